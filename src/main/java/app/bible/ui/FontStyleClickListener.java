/*
 * Click listener for the font-style choices in a BookViewer's settings dialog. The index given at
 * construction picks a fixed string to write under fontStyle. Every case then runs the same four
 * steps in the same order: write the value, hide popupLayout, reload the chapter, and dismiss
 * settingsDialog. Indexes 0 to 8 map to monospace, sans_serif, serif, default, ariel, courier,
 * gfzemen, helvetica and timesNewRoman, and every other index maps to verdana.
 */
package app.bible.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.dalvitra.bible.BookViewer;

// Each index stores one font style, then reloads the chapter and closes the settings dialog.
public final class FontStyleClickListener implements View.OnClickListener {
    /**
     * Chosen once at construction; the click itself carries no style information.
     */
    public final int styleIndex;

    public final BookViewer viewer;
    public final SharedPreferences preferences;

    public FontStyleClickListener(com.dalvitra.bible.BookViewer viewer, android.content.SharedPreferences preferences, int styleIndex) {
        this.styleIndex = styleIndex;
        this.viewer = viewer;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        switch (styleIndex) {
            case 0:
                // apply() changes the in-memory preferences at once and writes to disk later, so a
                // read of fontStyle during loadChapter() on the same preferences already sees the
                // new value.
                preferences.edit().putString("fontStyle", "monospace").apply();
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                // In each case dismissal follows the reload, and settingsDialog must be non-null
                // when a style is clicked.
                viewer.settingsDialog.dismiss();
                break;
            case 1:
                preferences.edit().putString("fontStyle", "sans_serif").apply();
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            case 2:
                preferences.edit().putString("fontStyle", "serif").apply();
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            case 3:
                preferences.edit().putString("fontStyle", "default").apply();
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            case 4:
                preferences.edit().putString("fontStyle", "ariel").apply();
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            case 5:
                preferences.edit().putString("fontStyle", "courier").apply();
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            case 6:
                preferences.edit().putString("fontStyle", "gfzemen").apply();
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            case 7:
                preferences.edit().putString("fontStyle", "helvetica").apply();
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            case 8:
                preferences.edit().putString("fontStyle", "timesNewRoman").apply();
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            default:
                // Negative and out-of-range indexes also land here and store verdana instead of
                // failing. Each string is written exactly as it stands, such as ariel, so any
                // reader of fontStyle must match it exactly.
                preferences.edit().putString("fontStyle", "verdana").apply();
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
        }
    }
}
