// Stand-in for Firebase common (com.google.firebase:firebase-common), which is not served here.
// This is NOT the real SDK (see stubs/README.md).
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
