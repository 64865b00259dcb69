// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not served here.
// This is NOT the real SDK: accounts are held in memory (see stubs/README.md).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
