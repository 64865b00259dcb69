/*
 * Click handler whose mode picks the action. Mode 0 acts like the activity's back button, and any
 * other value opens an "Order By" dialog that lists three sort choices.
 */
package app.bible2;

import android.view.View;

import com.dalvitra.bible.newstyle.BibleSelectorActivity;

public final class SelectorClickListener implements View.OnClickListener {
    public final int mode;
    public final BibleSelectorActivity activity;

    public SelectorClickListener(BibleSelectorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle("Order By");
                String[] str = { "Alphabetical", "Canonical Order", "Most Read" };
                // This listener ignores the choice, so picking an order only closes the dialog.
                NoOpDialogClickListener f = new NoOpDialogClickListener();
                // The items and their listener are set before show(), so both are in place.
                builder.setItems(str, f);
                builder.show();
                break;
        }
    }
}
