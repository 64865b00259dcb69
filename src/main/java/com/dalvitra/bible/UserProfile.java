/*
 * Shows the signed-in Firebase user and the last sync time from the "lastSync" preferences, and
 * wires three buttons: back closes, sync calls startSync and sign out calls FirebaseAuth.signOut.
 * authStateHandler is attached in onStart and removed in onStop, so auth changes reach it only
 * while the screen is visible. onCreate starts loading a rewarded ad into syncAd. startSync shows
 * that ad with Dispatcher kind 6 as the reward listener, or calls the listener directly, so the
 * sync starts through the same object with or without an ad.
 */
package com.dalvitra.bible;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import app.bible.BibleData;
import app.bible.dispatch.InsetsListener;
import app.bible.ui.ActivityStaticInit;
import app.bible.ui.AdCallbackAdapter;
import app.bible.ui.AuthStateHandler;
import app.versions.Dispatcher;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * The signed-in account: who is signed in, the last sync time, a sync button (a rewarded ad whose
 * reward starts SyncTask, see app.versions.Dispatcher) and sign out (AuthStateHandler).
 */
public class UserProfile extends AppCompatActivity {

    public static final int ZERO = 0;
    public View syncContent;
    public ProgressBar progressBar;
    public TextView statusText;
    public GoogleSignInClient googleSignInClient;
    /**
     * The loaded rewarded ad; AdCallbackAdapter kind 5 clears it once it is dismissed or fails.
     */
    public RewardedAd syncAd;
    /**
     * Built once in onCreate. onStart and onStop pass this same instance, so removal detaches
     * exactly what was added.
     */
    public AuthStateHandler authStateHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);
        FirebaseApp.initializeApp(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        syncContent = findViewById(R.id.sync_content);
        progressBar = findViewById(R.id.sync_progress);
        statusText = findViewById(R.id.last_sync_text);
        TextView userName = findViewById(R.id.profile_name);
        TextView userEmail = findViewById(R.id.profile_email);
        Button syncButton = findViewById(R.id.sync_button);
        Button signOutButton = findViewById(R.id.sign_out_button);
        ImageView back = findViewById(R.id.profile_back);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user, both views keep their layout text; a user without a display name
        // is shown as "Bible".
        if (user != null) {
            userName.setText(user.getDisplayName() != null ? user.getDisplayName() : "Bible");
            userEmail.setText(user.getEmail());
        }
        // A missing key gives null, shown as "Not synced yet"; any stored value is formatted by
        // BibleData.getRelativeDayTime.
        String last = getSharedPreferences("lastSync", MODE_PRIVATE).getString("last", null);
        statusText.setText(last == null ? "Not synced yet" : "Last Sync : " + BibleData.getRelativeDayTime(last));

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        authStateHandler = new AuthStateHandler(this, 1);

        back.setOnClickListener(v -> finish());
        syncButton.setOnClickListener(v -> startSync());
        // Signing out fires the auth state listener, which also signs out of Google and leaves.
        signOutButton.setOnClickListener(v -> FirebaseAuth.getInstance().signOut());

        // The ad load is started right after, without waiting for the initialization callback
        // (ActivityStaticInit kind 6).
        MobileAds.initialize(this, new ActivityStaticInit(6));
        loadRewardedAd();

        try {
            if (Build.VERSION.SDK_INT >= 35) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                View root = findViewById(R.id.user_profile_main);
                ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(this, 22));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Adding the listener makes Firebase call it once with the current auth state, in addition
        // to later changes.
        FirebaseAuth.getInstance().addAuthStateListener(authStateHandler);
    }

    @Override
    public final void onStop() {
        super.onStop();
        FirebaseAuth.getInstance().removeAuthStateListener(authStateHandler);
    }

    /**
     * The sync runs as the reward of the rewarded ad; with no ad loaded it runs at once.
     */
    public final void startSync() {
        Dispatcher reward = new Dispatcher(this, 6);
        if (syncAd != null) {
            // The Dispatcher is passed as the reward listener, so the sync starts only if the user
            // earns the reward; an ad closed early gives none.
            syncAd.show(this, reward);
        } else {
            // Used when no ad has loaded yet, the load failed or syncAd was cleared; the listener
            // then receives null instead of a reward item.
            reward.onUserEarnedReward(null);
        }
    }

    public final void loadRewardedAd() {
        // Asynchronous: syncAd stays null until onAdLoaded, so a sync tapped earlier runs without
        // an ad.
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        syncAd = rewardedAd;
                        // The full-screen callback is attached here, before any show, so it is in
                        // place for the dismiss or failure that clears syncAd.
                        rewardedAd.setFullScreenContentCallback(new AdCallbackAdapter(UserProfile.this, 5));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // After a failed load startSync finds no ad and runs the sync directly.
                        syncAd = null;
                    }
                });
    }
}
