// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not served here.
// This is NOT the real SDK: accounts are held in memory (see stubs/README.md).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";
    public static final String GOOGLE_SIGN_IN_METHOD = "google.com";

    private GoogleAuthProvider() {
    }

    /**
     * The accessToken is dropped here; Firebase keeps it in the credential.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken) {
        };
    }
}
