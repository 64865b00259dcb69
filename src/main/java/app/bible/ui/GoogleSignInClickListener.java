/*
 * Handles a login-screen click in one of two ways, fixed by the action code given at construction.
 * Code 0 starts the Google sign-in flow through the activity's result launcher. Any other value
 * calls addDeviceAccount, opens MainActivity with CLEAR_TOP and finishes the login screen.
 */
package app.bible.ui;

import android.content.Intent;
import android.view.View;

import com.dalvitra.bible.LoginActivity;
import com.dalvitra.bible.MainActivity;

public final class GoogleSignInClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int action;

    public GoogleSignInClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (action){

            case 0:

            LoginActivity mActivity = this.activity;
            // Progress is shown before launching; the sign-in result comes back through
            // activityLauncher, not this listener.
            mActivity.showResetProgress(true);

            Intent signInIntent = mActivity.googleSignInClient.getSignInIntent();

            mActivity.activityLauncher.launch(signInIntent);

            break;
            default:
            LoginActivity aActivity = this.activity;
            LoginActivity.addDeviceAccount(aActivity);

            Intent intent = new Intent(aActivity,MainActivity.class);
            intent.addFlags(Intent. FLAG_ACTIVITY_NEW_TASK);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            aActivity.startActivity(intent);
            aActivity.finish();

    }
    }
}
