/*
 * Handles the create-account screen's buttons. Kind 0 validates the three fields and then
 * registers the user with Firebase Auth, and any other kind closes the screen. The checks run in
 * order and stop at the first failure: email format, then password length, then whether the
 * confirmation matches.
 */
package app.bible.ui;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import listeners.AuthTaskListener;

import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bible.CreateAccountActivity;

public final class CreateAccountClickListener implements View.OnClickListener {
    public final int kind;
    public final CreateAccountActivity activity;

    public CreateAccountClickListener(CreateAccountActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                String email = this.activity.emailInput.getText().toString();
                String password = this.activity.passwordInput.getText().toString();
                String confirmPassword = this.activity.confirmPasswordInput.getText().toString();
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    this.activity.emailInput.setError("Email is invalid");
                    return;
                } else if (password.length() < 6) {
                    Toast.makeText(this.activity, "Password length must be more than 6 characters", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!password.equals(confirmPassword)) {
                    Toast.makeText(this.activity, "Passwords not matching", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Loading is switched on before the asynchronous call. The AuthTaskListener,
                    // with code 5, receives the result.
                    this.activity.setLoading(true);
                    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                    // Because the listener is registered against the activity, it is removed when
                    // the activity stops and will not be called after that.
                    firebaseAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(this.activity, new AuthTaskListener(this.activity, firebaseAuth, 5, false));
                    return;
                }
            default:
                this.activity.finish();
                return;
        }
    }
}
