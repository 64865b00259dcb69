// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which is not served
// here. This is NOT the real SDK: no messages arrive by themselves (see stubs/README.md).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Base of the app's messaging service. Nothing delivers messages here; a test (or the start) does
 * the host's part by calling onMessageReceived / onNewToken, or by starting the service with an
 * intent whose extras are the message ("com.google.firebase.messaging.NEW_TOKEN" with a "token"
 * extra delivers a new token instead).
 */
public class FirebaseMessagingService extends Service {
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public FirebaseMessagingService() {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onDeletedMessages() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any other action becomes a message; unlike FCM, nothing here ever calls
        // onDeletedMessages.
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else {
                Bundle extras = intent.getExtras();
                onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
            }
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }
}
