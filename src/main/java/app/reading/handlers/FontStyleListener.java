package app.reading.handlers;

import android.content.SharedPreferences;
import android.view.View;

import com.dalvitra.bible.readingplan.BibleReading;

/**
 * Each option saves one font style name under "fontStyle", hides the completed panel, reloads the
 * verses and closes the dialog; option 9 and above save "verdana".
 */
public final class FontStyleListener implements View.OnClickListener {
    public final int option;
    public final BibleReading reading;
    public final SharedPreferences preferences;

    public FontStyleListener(BibleReading readingActivity, SharedPreferences prefs, int option) {
        this.option = option;
        this.reading = readingActivity;
        this.preferences = prefs;
    }

    @Override
    public final void onClick(View view) {
        BibleReading reading = this.reading;
        SharedPreferences preferences = this.preferences;

        switch (this.option) {
            case 0:
                // The style name strings are what the prefs store, so changing their spelling
                // changes what is read back.
                B.d_2.s(preferences, "fontStyle", "monospace");
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;
            case 1:
                B.d_2.s(preferences, "fontStyle", "sans_serif");
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;

            case 2:
                B.d_2.s(preferences, "fontStyle", "serif");
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;

            case 3:
                B.d_2.s(preferences, "fontStyle", "default");
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;
            case 4:
                B.d_2.s(preferences, "fontStyle", "ariel");
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;
            case 5:
                B.d_2.s(preferences, "fontStyle", "courier");
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;
            case 6:
                B.d_2.s(preferences, "fontStyle", "gfzemen");
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;
            case 7:
                B.d_2.s(preferences, "fontStyle", "helvetica");
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;
            case 8:
                B.d_2.s(preferences, "fontStyle", "timesNewRoman");
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;
            default:
                B.d_2.s(preferences, "fontStyle", "verdana");
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;
        }

    }
}
