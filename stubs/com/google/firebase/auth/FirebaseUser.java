// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not served here.
// This is NOT the real SDK: accounts are held in memory (see stubs/README.md).
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A signed-in account. An email account becomes verified once a verification email was sent and
 * the user then signs in again or reloads (as if the link had been followed); Google accounts are
 * verified from the start.
 */
public class FirebaseUser {
    final String uid;
    final String email;
    final String password;
    final String displayName;
    final boolean google;
    volatile boolean emailVerified;
    volatile boolean verificationSent;

    FirebaseUser(String uid, String email, String password, String displayName, boolean google) {
        this.uid = uid;
        this.email = email;
        this.password = password;
        this.displayName = displayName;
        this.google = google;
        this.emailVerified = google;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Always null in this stub, unlike Firebase, which gives the account's photo when it has one.
     */
    public Uri getPhotoUrl() {
        return null;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isAnonymous() {
        return false;
    }

    public String getProviderId() {
        return "firebase";
    }

    public Task<Void> sendEmailVerification() {
        verificationSent = true;
        return Tasks.forResult(null);
    }

    public Task<Void> reload() {
        if (verificationSent) {
            emailVerified = true;
        }
        return Tasks.forResult(null);
    }
}
