/*
 * Responds to Firebase sign-in changes: when the listener fires and no user is signed in, it signs
 * the profile's Google client out. Once that succeeds, it passes control to a Dispatcher whose
 * code depends on kind: 12 for kind 0, 11 for any other kind.
 */
package app.bible.ui;

import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bible.UserProfile;

import listeners.Dispatcher;

public final class AuthStateHandler implements FirebaseAuth.AuthStateListener {
    public final int kind;
    public final UserProfile profile;

    public AuthStateHandler(UserProfile profile, int kind) {
        this.kind = kind;
        this.profile = profile;
    }

    public final void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        switch (kind) {
            case 0:
                if (firebaseAuth.getCurrentUser() == null) profile.googleSignInClient.signOut().addOnSuccessListener(new Dispatcher(this, 12));
                break;
            default:
                if (firebaseAuth.getCurrentUser() == null) profile.googleSignInClient.signOut().addOnSuccessListener(new Dispatcher(this, 11));
                break;
        }
    }
}
