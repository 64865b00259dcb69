/*
 * When its dialog closes, hides the completed panel and stops the parallel speech engine. On the
 * first close only, it also clears isFirstPlay, shows a hint and presses the play button.
 */
package app.reading.handlers;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalvitra.bible.readingplan.BibleReading;

public final class PlayerDismissListener implements DialogInterface.OnDismissListener {
    public final BibleReading reading;
    public final SharedPreferences preferences;

    public PlayerDismissListener(BibleReading readingActivity, SharedPreferences sharedPreferences) {
        this.reading = readingActivity;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        BibleReading reading = this.reading;
        SharedPreferences prefs = this.preferences;

        reading.completedLayout.setVisibility(View.GONE);
        try {
            // Stop errors are ignored so they cannot skip the first-play step below.
            if (reading.parallelTts != null) reading.parallelTts.stop();
        } catch (Exception ignored) {}

        if (prefs.getBoolean("isFirstPlay", true)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isFirstPlay", false);
            editor.apply();

            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(reading, "You can change Audio Settings anytime in options above", 1).show();

            // Trigger play button click
            ImageView playPauseButton = reading.playPauseIcon;
            // The flag is written before this synchronous click. If these are the same preferences
            // the play button reads, play then starts instead of reopening settings.
            playPauseButton.performClick();
        }
    }
}
