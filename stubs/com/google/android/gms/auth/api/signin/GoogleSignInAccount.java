// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which is not served here.
// This is NOT the real SDK: the sign-in intent always comes back unsuccessful (see stubs/README.md).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** Never produced by this stand-in (sign-in never succeeds); present for the types callers use. */
public class GoogleSignInAccount {
    private final String idToken;
    private final String email;
    private final String displayName;

    private GoogleSignInAccount(String idToken, String email, String displayName) {
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
