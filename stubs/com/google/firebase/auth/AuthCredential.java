// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not served here.
// This is NOT the real SDK: accounts are held in memory (see stubs/README.md).
package com.google.firebase.auth;

public abstract class AuthCredential {
    final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    public String getProvider() {
        return provider;
    }

    public String getSignInMethod() {
        return provider;
    }
}
