/*
 * Steps the voice pitch or speech rate by 0.1 per click and shows the new value in the one display
 * view passed in. It stops when the rounded value reaches 0.1 going down or 1.5 going up. Each
 * accepted click writes both pitch and rate to the preferences, then calls applySpeechSettings. A
 * click at a bound changes, saves and shows nothing.
 */
package app.reading.handlers;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.dalvitra.bible.readingplan.BibleReading;

public final class SpeechAdjustListener implements View.OnClickListener {
    /**
     * 0 and 1 lower and raise pitch, 2 lowers rate, and 3 or any other value raises rate.
     */
    public final int action;
    public final BibleReading reading;
    public final TextView display;
    public final SharedPreferences preferences;

    public SpeechAdjustListener(BibleReading readingActivity, TextView display, SharedPreferences sharedPreferences, int action) {
        this.action = action;
        this.reading = readingActivity;
        this.display = display;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:  // voice pitch decrease
                // The bound is tested on the rounded value because repeated 0.1f steps drift in
                // float. For example, 0.2 stepped down gives 0.1, and the next click sees 0.1 and
                // stops.
                if (BibleReading.roundToOneDecimal(reading.voicePitch) != 0.1) {
                    reading.voicePitch -= 0.1f;
                    display.setText((BibleReading.roundToOneDecimal(reading.voicePitch) + "f"));

                    // Update and save the SharedPreferences
                    SharedPreferences.Editor editor = preferences.edit();
                    // Rounded before storing, so the saved floats hold the one-decimal values
                    // rather than the drifted sums.
                    editor.putFloat("voicePitch", (float) BibleReading.roundToOneDecimal(reading.voicePitch));
                    // The unchanged rate is saved too, so both keys always match the current
                    // fields.
                    editor.putFloat("speechRate", (float) BibleReading.roundToOneDecimal(reading.speechRate));
                    editor.apply();

                    // Update TextToSpeech settings
                    reading.applySpeechSettings();
                }
                break;
            case 1:  // voice pitch increase
                // For example, 1.4 steps to 1.5 and the display shows it; the following click is
                // skipped.
                if (BibleReading.roundToOneDecimal(reading.voicePitch) != 1.5) {
                    reading.voicePitch += 0.1f;
                    display.setText((BibleReading.roundToOneDecimal(reading.voicePitch) + "f"));

                    // Update and save the SharedPreferences
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putFloat("voicePitch", (float) BibleReading.roundToOneDecimal(reading.voicePitch));
                    editor.putFloat("speechRate", (float) BibleReading.roundToOneDecimal(reading.speechRate));
                    editor.apply();

                    // Update TextToSpeech settings
                    reading.applySpeechSettings();
                }
                break;

            case 2:  // speech rate decrease
                if (BibleReading.roundToOneDecimal(reading.speechRate) != 0.1) {
                    reading.speechRate -= 0.1f;
                    // The display shows whichever value this action changes, so each instance
                    // needs the matching pitch or rate view.
                    display.setText((BibleReading.roundToOneDecimal(reading.speechRate) + "f"));

                    // Update and save the SharedPreferences
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putFloat("voicePitch", (float) BibleReading.roundToOneDecimal(reading.voicePitch));
                    editor.putFloat("speechRate", (float) BibleReading.roundToOneDecimal(reading.speechRate));
                    editor.apply();

                    // Update TextToSpeech settings
                    reading.applySpeechSettings();
                }
                break;

            default:  // case 3: speech rate increase
                if (BibleReading.roundToOneDecimal(reading.speechRate) != 1.5) {
                    reading.speechRate += 0.1f;
                    display.setText((BibleReading.roundToOneDecimal(reading.speechRate) + "f"));

                    // Update and save the SharedPreferences
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putFloat("voicePitch", (float) BibleReading.roundToOneDecimal(reading.voicePitch));
                    editor.putFloat("speechRate", (float) BibleReading.roundToOneDecimal(reading.speechRate));
                    editor.apply();

                    // Update TextToSpeech settings
                    reading.applySpeechSettings();
                }
                break;
        }
    }
}
