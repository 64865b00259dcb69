/*
 * Ten branches differ only in the string stored, so a new style needs another case with the same
 * three follow-up calls in the same order. The dialog closed is whichever BottomSheetDialog
 * reading.versionDialog holds at click time. The toolbar's parallel-version action also reassigns
 * that field.
 */
package app.reading.handlers;

import android.content.SharedPreferences;
import android.view.View;

import com.dalvitra.bible.readingplan.BibleReading;

/**
 * Each option saves one font style name under "fontStyle", hides the completed panel, reloads the
 * verses and closes the dialog; option 9 and above save "serif".
 */
public final class FontStyleListener implements View.OnClickListener {
    /**
     * Fixed at construction. Negative values, like 9 and above, fall to the default branch and
     * store "serif".
     */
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
        switch (this.option) {
            case 0:
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a read of fontStyle during the reload already sees the new name.
                preferences.edit().putString("fontStyle", "gfzemen").apply();
                // The completed panel is hidden before loadVerses, as ReadingDismissListener and
                // VersionSwitchListener also do.
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                // versionDialog must be set before any click, since it is used only after the
                // style is saved and the verses reloaded.
                reading.versionDialog.dismiss();
                return;
            case 1:
                preferences.edit().putString("fontStyle", "ariel").apply();
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;

            case 2:
                preferences.edit().putString("fontStyle", "courier").apply();
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;

            case 3:
                preferences.edit().putString("fontStyle", "helvetica").apply();
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;
            case 4:
                preferences.edit().putString("fontStyle", "default").apply();
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;
            case 5:
                preferences.edit().putString("fontStyle", "timesNewRoman").apply();
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;
            case 6:
                preferences.edit().putString("fontStyle", "verdana").apply();
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;
            case 7:
                preferences.edit().putString("fontStyle", "sans_serif").apply();
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;
            case 8:
                preferences.edit().putString("fontStyle", "monospace").apply();
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;
            default:
                preferences.edit().putString("fontStyle", "serif").apply();
                reading.completedLayout.setVisibility(View.GONE);
                reading.loadVerses();
                reading.versionDialog.dismiss();
                return;
        }

    }
}
