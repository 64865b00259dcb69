/*
 * Countdown for a timed quiz. Each second it shows the time left as mm:ss in the activity title.
 * When time runs out it builds a result dialog with the score percentage and a pass or timeout
 * message. The dialog has three buttons wired to ResultDialogButtonListener, and its dismissal is
 * handled by ResultDialogDismissListener.
 */
package quiz;

import androidx.appcompat.app.AlertDialog;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dalvitra.bible.myquiz.QuizActivity;
import com.dalvitra.bible.R;

public final class ResultCountDownTimer extends CountDownTimer {
    public final QuizActivity activity;

    public ResultCountDownTimer(QuizActivity activity, long millisInFuture) {
        // Ticks every 1000 ms.
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For example, 125000 ms left is 125 s, which gives minutes 2 and seconds 5, shown as
        // 02:05.
        long seconds = millisUntilFinished / 1000L % 60L;
        long minutes = millisUntilFinished / 1000L / 60L;
        QuizActivity act = activity;

        // With under one full minute left the title turns purple. The color is set again on each
        // tick.
        if (minutes < 1L) {
            act.titleText.setTextColor(act.getResources().getColor(R.color.purple));
        }

        act.titleText.setText(String.format("%02d:%02d", minutes, seconds));
    }

    @Override
    public void onFinish() {
        QuizActivity act = activity;
        int total = act.questions.size();
        // Float division avoids integer truncation to 0, so 7 of 10 gives 70. With zero questions
        // the result is NaN, which the int cast turns into 0.
        int percentage = (int)((float)act.score / (float)total * 100.0F);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(act, 2131951946);
        ViewGroup viewGroup = act.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(act).inflate(R.layout.result_dialog, viewGroup, false);
        TextView titleText = dialogView.findViewById(R.id.percent_title_text);
        TextView percentageText = dialogView.findViewById(R.id.textViewPercent);
        TextView summaryText = dialogView.findViewById(R.id.num_correct_text);
        CircularProgressIndicator progressIndicator = dialogView.findViewById(R.id.progress_indicator_circular);
        Button btnExit = dialogView.findViewById(R.id.shareButton);
        Button btnClose = dialogView.findViewById(R.id.back_button);
        Button btnContinue = dialogView.findViewById(R.id.retake_quiz_button);

        progressIndicator.setProgress(percentage);
        percentageText.setText(percentage + " %");
        // Passing needs strictly more than 60, so exactly 60 percent shows the timeout message.
        if (percentage > 60) {
            titleText.setText("Congrats! You have passed");
            titleText.setTextColor(Color.GREEN);
            act.playPassSound();
        } else {
            titleText.setText("Oops! Time Out");
            titleText.setTextColor(Color.RED);
        }

        summaryText.setText(act.score + " out of " + total + " are correct");
        alertDialogBuilder.setView(dialogView);
        AlertDialog dialog = alertDialogBuilder.create();
        // Not cancelable, so a back press or an outside touch does not close the dialog.
        dialog.setCancelable(false);
        // btnClose uses action 5, which reloads questions. btnContinue uses 0, which only
        // dismisses. btnExit uses 1, which also finishes the activity.
        btnClose.setOnClickListener(new ResultDialogButtonListener(act, dialog, 5));
        btnContinue.setOnClickListener(new ResultDialogButtonListener(act, dialog, 0));
        btnExit.setOnClickListener(new ResultDialogButtonListener(act, dialog, 1));
        dialog.setOnDismissListener(new ResultDialogDismissListener(act, 0));

        // Any exception from show is swallowed, and then no dialog appears.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }
}
