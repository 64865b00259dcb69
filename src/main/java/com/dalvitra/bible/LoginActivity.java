/*
 * Offers email and password sign-in, a sign-up link, a password reset and Google sign-in. onCreate
 * starts Firebase, binds the views, builds a GoogleSignInClient from the default options, and
 * hands clicks to LoginClickListener and GoogleSignInClickListener by kind number, while
 * activityLauncher sends activity results to Dispatcher kind 10. onResume reads static flags in
 * BibleData: verificationEmailSent shows a notice, and loginDone closes this screen.
 * showSignInProgress and showResetProgress lock the inputs while a request runs and restore them
 * when it ends.
 */
package com.dalvitra.bible;

import androidx.core.view.WindowCompat;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import listeners.Dispatcher;


import app.bible.BibleData;
import app.bible.ui.LoginClickListener;
import app.bible.ui.GoogleSignInClickListener;

import androidx.core.view.ViewCompat;

import com.google.firebase.FirebaseApp;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;

import androidx.activity.result.ActivityResultLauncher;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.dispatch.InsetsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

public class LoginActivity extends AppCompatActivity {

    public static final int defaultFlag = 0;

    public EditText emailField;
    public TextInputEditText passwordField;
    public Button signInButton;
    public ProgressBar signInProgress;
    public ProgressBar resetProgress;
    public TextView signUpView;
    public TextView forgotPasswordView;
    public TextView verificationMessage;

    public ImageView googleSignInImage;
    public GoogleSignInClient googleSignInClient;
    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity is started; Dispatcher kind 10 receives the result.
     */
    public final ActivityResultLauncher activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new Dispatcher((Object) this, 10));


    /**
     * Adds an account named after the app under a fixed account type, passing no extra data. A
     * false return from addAccountExplicitly is only logged, and any exception, such as a
     * SecurityException from AccountManager, is discarded.
     */
    public static void addDeviceAccount(LoginActivity loginActivity) {
        try {
            AccountManager accountManager = AccountManager.get(loginActivity);
            if (accountManager.addAccountExplicitly(new Account(loginActivity.getString(R.string.app_name), "com.dalvitra.bibleID"), "password", null)) {
                Log.d("TAG", "Account created");
            } else {
                Log.d("TAG", "Account creation failed. Look at previous logs to investigate");
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);

        // Starts the default FirebaseApp before FirebaseAuth.getInstance() needs it; the returned
        // instance is not kept.
        FirebaseApp.initializeApp(this);
        FirebaseAuth.getInstance();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        this.emailField = findViewById(R.id.email_input);
        this.passwordField = findViewById(R.id.password_input);
        this.signInButton = findViewById(R.id.sign_in_button);
        this.signInProgress = findViewById(R.id.sign_in_progress);
        this.resetProgress = findViewById(R.id.reset_progress);
        this.forgotPasswordView = findViewById(R.id.forgot_password);
        this.verificationMessage = findViewById(R.id.verifcation_message);
        TextView view = findViewById(2131231683);
        this.googleSignInImage = findViewById(R.id.google_sign_in);
        this.signUpView = findViewById(R.id.sign_up);

        // Sign-in options derived from the defaults, with an ID token for the web client id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();

        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // Sign-up uses GoogleSignInClickListener kind 0; the Google image uses kind 1.
        this.signUpView.setOnClickListener(new GoogleSignInClickListener(this, 0));
        // The Google sign-in image is shown and wired only when BibleData.openedFromMain is false.
        if (!BibleData.openedFromMain) {
            this.googleSignInImage.setVisibility(View.VISIBLE);
            this.googleSignInImage.setOnClickListener(new GoogleSignInClickListener(this, 1));
        }

        try{
            // On API 35 and above, InsetsListener kind 16 is attached to the root view; any
            // exception is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(),true);

                android.view.View rootView = findViewById(R.id.help_login_main);

                final InsetsListener listener = new InsetsListener(this, 16);
                ViewCompat.setOnApplyWindowInsetsListener(rootView, listener);
            }
        }catch (Exception e){

        }

        // Sign-in uses LoginClickListener kind 0; forgot-password uses kind 1.
        this.signInButton.setOnClickListener(new LoginClickListener(this, 0));
        this.forgotPasswordView.setOnClickListener(new LoginClickListener(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The flag is not cleared here, so the notice returns on every resume while it stays true.
        if (BibleData.verificationEmailSent) {
            this.verificationMessage.setText("Verification email has been sent check your email inbox");
            this.verificationMessage.setTextColor(getResources().getColor(R.color.holo_green_light));
        }

        // The flag is cleared before leaving so a later resume does not repeat the navigation; when
        // opened from the main screen it only finishes, without starting MainActivity.
        if (BibleData.loginDone) {
            BibleData.loginDone = false;
            if (BibleData.openedFromMain) {
                finish();
                return;
            }
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * true disables the email, password and sign-up views and replaces the sign-in button with a
     * spinner; false restores them. Unlike showResetProgress, this hides the sign-in button
     * instead of disabling it.
     */
    public final void showSignInProgress(boolean n) {
        if (n) {
            this.emailField.setEnabled(false);
            this.passwordField.setEnabled(false);
            this.signUpView.setEnabled(false);
            this.signInProgress.setVisibility(View.VISIBLE);
            this.signInButton.setVisibility(View.GONE);
            return;
        }
        this.emailField.setEnabled(true);
        this.passwordField.setEnabled(true);
        this.signUpView.setEnabled(true);
        this.signInProgress.setVisibility(View.GONE);
        this.signInButton.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the Google sign-in wait (listeners.Dispatcher kind 10) that GoogleSignInClickListener starts
     * with showResetProgress(true).
     */
    public final void showProgress(boolean show) {
        showResetProgress(show);
    }

    /**
     * true disables both fields and the sign-in button, shows the reset spinner and hides the
     * sign-up link; false reverses each step. Neither state changes googleSignInImage or
     * forgotPasswordView.
     */
    public final void showResetProgress(boolean show) {
        if (show) {
            this.emailField.setEnabled(false);
            this.passwordField.setEnabled(false);
            this.signInButton.setEnabled(false);
            this.resetProgress.setVisibility(View.VISIBLE);
            this.signUpView.setVisibility(View.GONE);
            return;
        }
        this.emailField.setEnabled(true);
        this.passwordField.setEnabled(true);
        this.signInButton.setEnabled(true);
        this.resetProgress.setVisibility(View.GONE);
        this.signUpView.setVisibility(View.VISIBLE);
    }
}
