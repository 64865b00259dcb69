/*
 * Handles two unrelated clicks, and the constructor used decides which. Mode 0 resets the reading
 * screen's speech to pitch 1.0 and rate 0.7, then shows, saves and applies both values. Mode 1
 * checks a day count typed into a plan dialog. Only for a whole number from 7 to 365 does it close
 * the dialog, restart the plan with that length and call showDay with it.
 */
package app.reading.handlers;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvitra.bible.readingplan.BibleReading;
import com.dalvitra.bible.readingplan.PlanDetailActivity;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Only the constructor sets this: 0 for the speech reset, 1 for the day-count dialog. onClick
     * treats any value other than 0 as the dialog case.
     */
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity target;
    /**
     * labelView, valueView and data hold different things per mode. In mode 0 they are the pitch
     * view, the rate view and SharedPreferences; in mode 1 they are the error view, the day input
     * and the AlertDialog. onClick casts them back, so mode and stored types must match.
     */
    public final TextView labelView;
    public final TextView valueView;
    public final Object data;

    public ClickActionListener(BibleReading readingActivity, TextView voicePitch, TextView speechRate, SharedPreferences sharedPreferences ) {
        this.mode = 0;
        this.target = readingActivity;
        this.labelView = voicePitch;
        this.valueView = speechRate;
        this.data = sharedPreferences;
    }

    public ClickActionListener(PlanDetailActivity activity, EditText daysInput, TextView errorMessage, AlertDialog dialog) {
        this.mode = 1;
        this.target = activity;
        this.valueView = daysInput;
        this.labelView = errorMessage;
        this.data = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                BibleReading readingActivity = (BibleReading) this.target;
                SharedPreferences prefs = (SharedPreferences) this.data;
                // Reset pitch to 1.0 and rate to 0.7
                readingActivity.speechRate=.7f;
                readingActivity.voicePitch=1.0f;
                // Both fields are set before rounding, so the text, the saved floats and the later
                // applySpeechSettings call all start from 1.0 and 0.7.
                float defaultPitch = (float) BibleReading.roundToOneDecimal(readingActivity.voicePitch);
                float defaultRate = (float) BibleReading.roundToOneDecimal(readingActivity.speechRate);
                // Update the UI to display the default values
                labelView.setText(BibleReading.roundToOneDecimal(readingActivity.voicePitch) + "f");
                valueView.setText(BibleReading.roundToOneDecimal(readingActivity.speechRate) + "f");
                // Save the default values in SharedPreferences
                SharedPreferences.Editor editor = prefs.edit();
                editor.putFloat("voicePitch", defaultPitch);
                editor.putFloat("speechRate", defaultRate);
                editor.apply();
                // Update the TextToSpeech settings
                readingActivity.applySpeechSettings();
                break;
            default:
                PlanDetailActivity activity = (PlanDetailActivity) this.target;
                EditText daysInput = (EditText) this.valueView;
                TextView errorMessage = (TextView) this.labelView;
                AlertDialog dialog = (AlertDialog) this.data;

                // Trimmed first, so " 30 " parses as 30.
                String inputText = daysInput.getText().toString().trim();

                if (inputText.isEmpty()) {
                    errorMessage.setText("Please enter number of days");
                    errorMessage.setVisibility(View.VISIBLE);
                    return;
                }

                int newDays;
                try {
                    // Text that is not an int, such as "abc" or "99999999999" (past the int
                    // range), lands in the catch. "-5" parses and is then rejected by the range
                    // check.
                    newDays = Integer.parseInt(inputText);
                } catch (NumberFormatException e) {
                    errorMessage.setText("Invalid number");
                    errorMessage.setVisibility(View.VISIBLE);
                    return;
                }

                if (newDays < 7 || newDays > 365) {
                    errorMessage.setText("Days must be between 7 and 365");
                    errorMessage.setVisibility(View.VISIBLE);
                    return;
                }

                // Reached only when all three checks pass; on any error the dialog stays open with
                // the message shown.
                dialog.dismiss();
                activity.restartPlan(newDays);

                activity.showDay(newDays);
                break;
        }
    }
}
