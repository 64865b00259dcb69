package actions;

import android.app.Activity;
import android.view.View;

/**
 * The toolbar back button of a screen with a custom toolbar (kind 6: VerseHistory): goes back.
 */
public final class OnClickAction implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public OnClickAction(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The kind is not read: every kind goes back through the activity's normal back handling.
        activity.onBackPressed();
    }
}
