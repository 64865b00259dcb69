// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which is not served
// here. This is NOT the real SDK: no messages arrive by themselves (see stubs/README.md).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** Hands out one registration token per process. */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /**
     * New random token each process, unlike FCM, whose token survives restarts.
     */
    private final String token = "stub-fcm-token-" + UUID.randomUUID();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
