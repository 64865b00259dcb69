/*
 * Click handler for the quiz screen. Action 0 goes back and closes the activity. Any other action
 * flips the volume flag, swaps the volume button icon to match and saves the flag to preferences.
 */
package quiz;

import android.content.SharedPreferences;
import android.view.View;

import com.dalvitra.bible.myquiz.QuizActivity;
import com.dalvitra.bible.R;

public final class BackOrVolumeClickListener implements View.OnClickListener {
    public final QuizActivity activity;
    public final int action; // 0 = back, any other value = toggle volume.

    public BackOrVolumeClickListener(QuizActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            QuizActivity act = activity;
            act.onBackPressed();
            // finish is called after onBackPressed so the screen closes however the back press is
            // handled.
            act.finish();
        } else {
            QuizActivity act = activity;
            if (act.volumeOn) {
                act.volumeOn = false;
                act.volumeButton.setImageDrawable(act.getDrawable(R.drawable.volume_off));
            } else {
                act.volumeOn = true;
                act.volumeButton.setImageDrawable(act.getDrawable(R.drawable.volume_up));
            }

            // Saved under isVolumeOn with apply, which writes in the background, so the choice is
            // kept after the activity ends.
            SharedPreferences.Editor volumeEditor = act.volumePrefs.edit();
            volumeEditor.putBoolean("isVolumeOn", act.volumeOn);
            volumeEditor.apply();
        }
    }
}
