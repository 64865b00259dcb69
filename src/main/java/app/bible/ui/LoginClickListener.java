/*
 * Handles the login screen's buttons. Mode 0 validates the typed email and password and starts a
 * Firebase email sign-in, and any other mode opens CreateAccountActivity. Both fields are read
 * from the LoginActivity at click time, so the listener keeps no input of its own.
 */
package app.bible.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bible.CreateAccountActivity;
import com.dalvitra.bible.LoginActivity;

import listeners.AuthTaskListener;

public final class LoginClickListener implements View.OnClickListener {
    public final int mode;

    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity2, int i) {
        this.mode = i;
        this.activity = activity2;
    }

    @Override 
    public final void onClick(View view) {
        int i = this.mode;
        LoginActivity activity2 = this.activity;
        switch (i) {
            case 0:
                String email = activity2.emailField.getText().toString();
                String password = activity2.passwordField.getText().toString();
                // The email format is checked first. An invalid address puts an error on the field
                // and returns before the password is examined.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    activity2.emailField.setError("Email is invalid");
                    return;
                } else if (password.length() < 6) {
                    // A password shorter than six characters is refused with a toast. Exactly six
                    // characters passes this check.
                    Toast.makeText(activity2, "Password length must be more than 6 characters", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The email is saved under key default in the registeredEmail preferences
                    // before sign-in starts, so it is stored even when the sign-in later fails.
                    activity2.getSharedPreferences("registeredEmail", Context.MODE_PRIVATE).edit().putString("default", email).apply();
                    FirebaseAuth instance = FirebaseAuth.getInstance();
                    // Progress is shown before the request is sent. The completion goes to
                    // AuthTaskListener, which is given the activity and the same auth instance.
                    activity2.showSignInProgress(true);
                    instance.signInWithEmailAndPassword(email, password).addOnCompleteListener(new AuthTaskListener(activity2, instance, 7, false));
                    return;
                }
            default:
                Intent intent = new Intent(activity2, CreateAccountActivity.class);
                activity2.startActivity(intent);
        }
    }
}
