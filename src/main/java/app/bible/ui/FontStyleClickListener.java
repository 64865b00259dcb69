package app.bible.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.dalvitra.bible.BookViewer;

// Each index stores one font style, then reloads the chapter and closes the settings dialog.
public final class FontStyleClickListener implements View.OnClickListener {
    /**
     * Values 0 to 8 each pick a fixed name. Any other value, negative ones included, stores
     * "verdana".
     */
    public final int styleIndex;

    public final BookViewer viewer;
    public final SharedPreferences preferences;

    /**
     * Argument order differs from field order: viewer, preferences, then the index.
     */
    public FontStyleClickListener(com.dalvitra.bible.BookViewer viewer, android.content.SharedPreferences preferences, int styleIndex) {
        this.styleIndex = styleIndex;
        this.viewer = viewer;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        // Every branch runs the same steps in the same order. It writes "fontStyle", hides the
        // popup, reloads the chapter and only then dismisses the dialog. The stored value is the
        // literal string, so changing a spelling changes what is saved.
        switch (styleIndex) {
            case 0:
                UrlStringJoiner.putString(preferences, "fontStyle", "monospace");
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            case 1:
                UrlStringJoiner.putString(preferences, "fontStyle", "sans_serif");
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            case 2:
                UrlStringJoiner.putString(preferences, "fontStyle", "serif");
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            case 3:
                UrlStringJoiner.putString(preferences, "fontStyle", "default");
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            case 4:
                UrlStringJoiner.putString(preferences, "fontStyle", "ariel");
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            case 5:
                UrlStringJoiner.putString(preferences, "fontStyle", "courier");
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            case 6:
                UrlStringJoiner.putString(preferences, "fontStyle", "gfzemen");
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            case 7:
                UrlStringJoiner.putString(preferences, "fontStyle", "helvetica");
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            case 8:
                UrlStringJoiner.putString(preferences, "fontStyle", "timesNewRoman");
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
            // Reached by every index outside 0 to 8, not only 9.
            default:
                UrlStringJoiner.putString(preferences, "fontStyle", "verdana");
                viewer.popupLayout.setVisibility(View.GONE);
                viewer.loadChapter();
                viewer.settingsDialog.dismiss();
                break;
        }
    }

    /**
     * The preference helper the calls above name: writes one string value and applies it.
     */
    static final class UrlStringJoiner {
        static void putString(SharedPreferences preferences, String key, String value) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
