package app.bible.ui;

import android.content.Intent;
import android.view.View;

import com.dalvitra.bible.LoginActivity;
import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.UserProfile;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Click on the navigation drawer's header (R.id.header1, set up by
 * app.callbacks.NavigationDrawerListener). Kind 0: the header shows the signed-in user's name, or
 * "Login" when nobody is signed in, so it opens the profile or the login screen accordingly.
 */
public final class MainMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainMenuClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The signed-in state is checked on each click, so signing in or out after the drawer was
        // built is taken into account.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            activity.startActivity(new Intent(activity, UserProfile.class));
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
