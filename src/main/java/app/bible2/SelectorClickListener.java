package app.bible2;

import android.view.View;

import com.dalvitra.bible.newstyle.BibleSelectorActivity;

/**
 * One listener class serves two buttons: mode 0 acts as back, and any other value opens the sort
 * dialog.
 */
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
                int i = BibleSelectorActivity.SELECTOR_MARKER;
                activity.onBackPressed();
                break;
            default:
                int i2 = BibleSelectorActivity.SELECTOR_MARKER;
                N.i builder = new N.i(activity);
                h.d_2 params = (h.d_2) builder.b;
                params.e = "Order By";
                String[] str = { "Alphabetical", "Canonical Order", "Most Read" };
                NoOpDialogClickListener f = new NoOpDialogClickListener();
                // The items and their listener are set on the params before g() is called, so both
                // are in place when it runs.
                params.n = str;
                params.p = f;
                builder.g();
                break;
        }
    }
}
