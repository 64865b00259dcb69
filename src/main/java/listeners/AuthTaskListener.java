/*
 * Finishes the two email auth flows once Firebase's task completes, choosing the flow by kind.
 * Kind 5 treats the activity as a CreateAccountActivity and any other kind as a LoginActivity, so
 * a kind paired with the wrong screen throws ClassCastException. Both flows end the screen's
 * loading state first and show the exception's message, or a fallback, on failure. Account
 * creation sends a verification email, signs out and sets the BibleData flag. Sign-in goes on to
 * MainActivity only when the current user's email is verified.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.bible.BibleData;

import com.dalvitra.bible.CreateAccountActivity;
import com.dalvitra.bible.LoginActivity;
import com.dalvitra.bible.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Completion of the email account calls: kind 5 is CreateAccountClickListener's account creation,
 * kind 7 LoginClickListener's sign-in. Each ends the screen's wait first.
 */
public final class AuthTaskListener implements OnCompleteListener {
    public final Activity activity;
    public final FirebaseAuth auth;
    public final int kind;

    /**
     * The boolean argument is not stored.
     */
    public AuthTaskListener(Activity activity, FirebaseAuth auth, int kind, boolean unused) {
        this.activity = activity;
        this.auth = auth;
        this.kind = kind;
    }

    @Override
    public final void onComplete(@NonNull Task task) {
        switch (kind) {
            case 5: {
                CreateAccountActivity createAccount = (CreateAccountActivity) activity;
                createAccount.setLoading(false);
                if (!task.isSuccessful()) {
                    Toast.makeText(createAccount, errorText(task), Toast.LENGTH_LONG).show();
                    return;
                }
                // The new account must confirm its email before it signs in, so it is signed out
                // again; the login screen then shows that the verification email was sent.
                FirebaseUser user = auth.getCurrentUser();
                if (user != null) {
                    user.sendEmailVerification();
                }
                auth.signOut();
                BibleData.verificationEmailSent = true;
                createAccount.finish();
                return;
            }
            default: {
                LoginActivity login = (LoginActivity) activity;
                login.showSignInProgress(false);
                if (!task.isSuccessful()) {
                    Toast.makeText(login, errorText(task), Toast.LENGTH_LONG).show();
                    return;
                }
                FirebaseUser user = auth.getCurrentUser();
                // A successful sign-in with an unverified email, or with no current user, is
                // undone by signing out, so such an account is not left signed in.
                if (user == null || !user.isEmailVerified()) {
                    auth.signOut();
                    Toast.makeText(login, "Please verify your email address first", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(login, "Signed in successfully", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(login, MainActivity.class);
                // If a MainActivity is already in the task, CLEAR_TOP closes the activities above
                // it. Finishing the login screen keeps it off the back stack in either case.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                login.startActivity(intent);
                login.finish();
            }
        }
    }

    /**
     * Prefers the exception's message. A task without an exception, or whose exception has a null
     * message, gives the generic "Authentication failed".
     */
    private static String errorText(Task task) {
        Exception e = task.getException();
        return e != null && e.getMessage() != null ? e.getMessage() : "Authentication failed";
    }
}
