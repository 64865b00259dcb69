package downloads;

import android.view.View;

import com.dalvitra.bible.downloader.MainActivity;

/**
 * Clicks of the translations screen: kind 0 is the back icon, kind 1 opens the search field (the
 * title gives it room).
 */
public final class ActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ActionClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Any kind other than 0 acts as the search opener.
        switch (kind) {
            case 0:
                // Goes through the back dispatcher, so registered back callbacks run instead of a
                // plain finish.
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                activity.titleText.setVisibility(View.GONE);
                break;
        }
    }
}
