// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not served here.
// This is NOT the real SDK: accounts are held in memory (see stubs/README.md).
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
