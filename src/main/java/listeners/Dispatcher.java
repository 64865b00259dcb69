/*
 * Routes one callback object through Google sign-in, Firebase authentication, a tutorial guide
 * chain and sign-out, with the integer kind picking the branch and the untyped target cast to
 * whatever screen that branch expects. For kinds 9 and 10 the activity result yields a Google ID
 * token, and the Firebase sign-in it starts reports back to this same instance through onComplete.
 * onDismiss and onSuccess cast target on their own terms, so the object passed in must match the
 * callback the instance is registered for.
 */
package listeners;

import com.google.firebase.auth.GoogleAuthProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvitra.bible.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import androidx.recyclerview.widget.RecyclerView;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

import app.bible.ui.AuthStateHandler;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bible.CreateAccountActivity;
import com.dalvitra.bible.LoginActivity;
import com.dalvitra.bible.readingplan.BibleReading;

import java.util.Objects;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

/**
 * One instance serves one callback role; any method called on an instance built for another role
 * fails its cast with a ClassCastException.
 */
public class Dispatcher implements ActivityResultCallback, OnSuccessListener, GuideListener, OnCompleteListener {
    // Selects which of the implemented callbacks this instance serves.
    public final int kind;
    /**
     * Holds the screen each callback works on: CreateAccountActivity or LoginActivity for kinds 9
     * and 10, BibleReading for onDismiss, AuthStateHandler for onSuccess.
     */
    public Object target;

    public Dispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 9 and 10 hide the progress indicator before checking the result, so it also goes away
     * on a cancel. Only RESULT_OK continues to the sign-in.
     */
    @Override
    public void onActivityResult(Object result) {
        // Only kinds 9 and 10 are handled here; any other kind returns without effect.
        switch (this.kind) {
            case 9: {
                ActivityResult activityResult = (ActivityResult) result;
                ((CreateAccountActivity) this.target).showProgress(false);
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Task<GoogleSignInAccount> signedInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(activityResult.getData());
                    try {
                        FirebaseAuth auth = FirebaseAuth.getInstance();
                        // getResult throws ApiException when the Google sign-in did not succeed,
                        // so the catch below logs it and no Firebase sign-in starts; the progress
                        // indicator is already hidden and no toast appears.
                        String idToken = signedInAccountTask.getResult(ApiException.class).getIdToken();
                        // Passing this keeps the same kind and target, so onComplete later casts
                        // the same screen to Activity.
                        auth.signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)).addOnCompleteListener(this);
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 10: {
                ActivityResult activityResult = (ActivityResult) result;
                ((LoginActivity) this.target).showProgress(false);
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Task<GoogleSignInAccount> signedInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(activityResult.getData());
                    try {
                        FirebaseAuth auth = FirebaseAuth.getInstance();
                        String idToken = signedInAccountTask.getResult(ApiException.class).getIdToken();
                        auth.signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)).addOnCompleteListener(this);
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onDismiss(View view) {
        // When a guide is dismissed, a follow-up guide is shown that points at the first verse
        // row.
        BibleReading bibleReading = (BibleReading) this.target;
        try {
            // The row exists only once the list has laid out position 0; a null holder makes
            // requireNonNull throw, and the empty catch then skips the guide silently.
            RecyclerView.ViewHolder viewHolder = bibleReading.verseList.findViewHolderForAdapterPosition(0);
            Objects.requireNonNull(viewHolder);
            View itemView = viewHolder.itemView;
            Typeface contentTypeface = Typeface.SANS_SERIF;
            Typeface titleTypeface = Typeface.SERIF;
            // The listener does nothing, so dismissing this second guide ends the chain instead of
            // re-entering onDismiss.
            GuideListener guideListener = next -> { };
            GuideView.Builder tutorialDialog = new GuideView.Builder(bibleReading).setTargetView(itemView);
            tutorialDialog.setGravity(Gravity.auto);
            tutorialDialog.setDismissType(DismissType.anywhere);
            tutorialDialog.setPointerType(PointerType.arrow);
            tutorialDialog.setTitle("More Options");
            tutorialDialog.setContentText("👆⏳ Long press any verse for more options.....");
            if (titleTypeface != null) {
                tutorialDialog.setTitleTypeFace(titleTypeface);
            }
            if (contentTypeface != null) {
                tutorialDialog.setContentTypeFace(contentTypeface);
            }
            tutorialDialog.setGuideListener(guideListener);
            // Dismissal by touching anywhere, set above, lets any tap close this guide.
            tutorialDialog.build().show();
        } catch (Exception unused) {
        }
    }

    /**
     * Kinds 9 and 10: the Firebase sign-in with the Google account has finished (CreateAccountActivity
     * or LoginActivity). On success the Google sign-in is remembered (prefs "loggedInWithGoogle",
     * read by the drawer header and the sync code) and the main screen opens; otherwise a toast.
     */
    @Override
    public void onComplete(Task task) {
        // Reached only through the listener added in kinds 9 and 10, so target is the screen that
        // started the sign-in.
        Activity activity = (Activity) this.target;
        if (!task.isSuccessful()) {
            Toast.makeText(activity, "Authentication failed", Toast.LENGTH_LONG).show();
            return;
        }
        // The flag is stored under key "default" and only on success; a failed attempt leaves any
        // earlier value in place.
        activity.getSharedPreferences("loggedInWithGoogle", Context.MODE_PRIVATE).edit().putBoolean("default", true).apply();
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP drops any activities above an existing MainActivity in the task, and finish()
        // below removes the sign-in screen, so Back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onSuccess(Object result) {
        // The result value is ignored; reaching onSuccess is taken to mean sign-out completed.
        AuthStateHandler authStateHandler = (AuthStateHandler) this.target;
        Toast.makeText(authStateHandler.profile, "Signed out successfully", Toast.LENGTH_SHORT).show();
        // Closes the profile screen, which also served as the toast's context.
        authStateHandler.profile.finish();
    }
}
