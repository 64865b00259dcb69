/*
 * Builds the account-creation screen. onCreate binds the email, password and confirm fields, the
 * create button, the spinner, the login link and the Google icon. It then sets up a Google Sign-In
 * client and gives each click to a listener that holds this activity. setLoading locks the inputs
 * while a request runs, and the Google result comes back through signInLauncher.
 */
package com.dalvitra.bible;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import app.bible.dispatch.InsetsListener;
import app.bible.ui.CreateAccountClickListener;
import app.bible.ui.MultiActionClickListener;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.FirebaseApp;

import listeners.Dispatcher;

/**
 * Creates an email and password account (CreateAccountClickListener) or signs up with Google
 * (MultiActionClickListener 2, result in listeners.Dispatcher kind 9).
 */
public class CreateAccountActivity extends AppCompatActivity {

    public static final int unusedFlag = 0;
    public static final int PAGE_ID = 0;
    public EditText emailInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public Button createButton;
    public ProgressBar progressBar;
    public TextView loginLink;
    public ImageView googleSignUp;
    public GoogleSignInClient googleSignInClient;
    /**
     * Registered as a field initializer because AndroidX accepts result registrations only before
     * the activity is started. The Dispatcher gets this activity as a plain Object.
     */
    public final ActivityResultLauncher signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new Dispatcher((Object) this, 9));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_account_layout);
        // Set up before the click listeners are attached, so auth calls made from them find a
        // configured Firebase app.
        FirebaseApp.initializeApp(this);
        // Some themes supply no action bar, so hide() is called only when one exists; calling it
        // on null would throw.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        emailInput = findViewById(R.id.create_email_input);
        passwordInput = findViewById(R.id.create_password_input);
        confirmPasswordInput = findViewById(R.id.confirm_password_input);
        createButton = findViewById(R.id.create_account_button);
        progressBar = findViewById(R.id.create_account_progress);
        loginLink = findViewById(R.id.have_account);
        googleSignUp = findViewById(R.id.google_sign_up);

        // requestIdToken with the web client ID makes the Google result carry an ID token that
        // Firebase Auth can exchange for its own credential; requestEmail adds the address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // Both controls use the same listener class, and only the kind tells them apart: 0 creates
        // the account, 1 is the existing-account link.
        createButton.setOnClickListener(new CreateAccountClickListener(this, 0));
        loginLink.setOnClickListener(new CreateAccountClickListener(this, 1));
        googleSignUp.setOnClickListener(new MultiActionClickListener(this, 2));

        // Insets are handled only on API 35 and up, by InsetsListener kind 12. Any exception is
        // swallowed, so the screen still opens without inset handling.
        try {
            if (Build.VERSION.SDK_INT >= 35) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                View root = findViewById(R.id.create_account_main);
                ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(this, 12));
            }
        } catch (Exception e) {
        }
    }

    /**
     * While an account is being created or Google sign-up runs, the inputs are disabled and the
     * button is swapped for the spinner; false restores them.
     */
    public final void setLoading(boolean loading) {
        emailInput.setEnabled(!loading);
        passwordInput.setEnabled(!loading);
        confirmPasswordInput.setEnabled(!loading);
        // The Google icon is locked too, so a second sign-up cannot start while one is pending.
        googleSignUp.setEnabled(!loading);
        // The spinner and the button always take opposite states, so exactly one is visible:
        // loading true gives the spinner VISIBLE and the button GONE.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        createButton.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * The Google sign-up result (listeners.Dispatcher kind 9) ends the wait through this name.
     */
    public final void showProgress(boolean show) {
        setLoading(show);
    }
}
