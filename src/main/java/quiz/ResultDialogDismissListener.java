/*
 * When the result dialog is dismissed, it releases the player and recreates the activity if
 * answerLocked is set, which restarts the quiz screen.
 */
package quiz;

import android.content.DialogInterface;

import com.dalvitra.bible.myquiz.QuizActivity;

public final class ResultDialogDismissListener implements DialogInterface.OnDismissListener {
    public final QuizActivity activity;
    public final int step;

    public ResultDialogDismissListener(QuizActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        QuizActivity act = activity;

        // Both branches do the same work, so step does not change the outcome.
        if (step == 0) {
            act.releasePlayer();
            if (act.answerLocked) {
                act.recreate();
            }
        } else {
            act.releasePlayer();
            if (act.answerLocked) {
                act.recreate();
            }
        }
    }
}
