// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which is not served here.
// This is NOT the real SDK: the sign-in intent always comes back unsuccessful (see stubs/README.md).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    /** An intent for the Play services sign-in screen; its result is always unsuccessful here. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }
}
