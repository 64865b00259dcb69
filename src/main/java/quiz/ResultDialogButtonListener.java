/*
 * Click handler for the result dialog buttons. It sets the activity's answerLocked flag, which
 * ResultDialogDismissListener reads on dismiss to decide whether to recreate the activity. It then
 * dismisses the dialog and may also finish the activity or reload questions.
 */
package quiz;

import android.view.View;

import com.dalvitra.bible.myquiz.QuizActivity;

import androidx.appcompat.app.AlertDialog;

public final class ResultDialogButtonListener implements View.OnClickListener {
    public final QuizActivity activity;
    public final AlertDialog dialog;
    public final int action; // 0, 3 = dismiss; 1, 4 = dismiss and finish; any other value = reload questions and dismiss.

    public ResultDialogButtonListener(QuizActivity activity, AlertDialog dialog, int action) {
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
            case 3:
                activity.answerLocked = true;
                dialog.dismiss();
                break;
            case 1:
            case 4:
                // answerLocked is cleared so the dismiss listener does not recreate an activity
                // that is finishing.
                activity.answerLocked = false;
                dialog.dismiss();
                activity.finish();
                break;
            // Action 2 and every other value, including 5, do the same thing: lock, reload
            // questions, then dismiss.
            case 2:
                activity.answerLocked = true;
                activity.loadQuestions();
                dialog.dismiss();
                break;
            case 5:
            default:
                activity.answerLocked = true;
                activity.loadQuestions();
                dialog.dismiss();
                break;
        }
    }
}
