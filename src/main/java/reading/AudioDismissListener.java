package reading;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dalvitra.bible.BookViewer;

/**
 * Closing the reader's audio settings sheet stops the preview voice. The first time (no
 * "isFirstPlay" yet in the audio preferences) it tells where the settings are and starts reading
 * the chapter by clicking the play icon.
 */
public final class AudioDismissListener implements DialogInterface.OnDismissListener {
    public final BookViewer viewer;
    public final SharedPreferences preferences;

    public AudioDismissListener(BookViewer viewer, SharedPreferences preferences) {
        this.viewer = viewer;
        this.preferences = preferences;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A failure to stop the preview engine is ignored, so the first-run steps below still
        // happen.
        try {
            if (this.viewer.secondaryTts != null) {
                this.viewer.secondaryTts.stop();
            }
        } catch (Exception ignored) {
        }
        // A missing key counts as the first time. The flag is cleared before the toast and click,
        // so this block runs once per preference store.
        if (this.preferences.getBoolean("isFirstPlay", true)) {
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putBoolean("isFirstPlay", false);
            editor.apply();
            Toast.makeText(this.viewer, "You can change Audio Settings anytime in options above", Toast.LENGTH_LONG).show();
            // Clicking the icon sends playback through the same handler as a user's tap.
            this.viewer.playIcon.performClick();
        }
    }
}
