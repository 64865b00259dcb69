package tasks;

import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.myquiz.QuizActivity;

/**
 * Work posted with a delay. Kind 6: the main screen, two seconds after it resumes, selects the
 * tab of the saved testament filter once (the first time after it was created). Kind 9: the quiz,
 * after the answer colours have been on screen, shows the next question or the result.
 */
public final class DelayedAnswerTask implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedAnswerTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kinds other than 6 and 9 do nothing.
        switch (this.kind) {
            case 6: {
                MainActivity activity = (MainActivity) this.target;
                // The activity may have started finishing during the delay, and then no tab is
                // selected.
                if (activity.firstResume && !activity.isFinishing()) {
                    MainActivity.selectTestamentTab(activity);
                }
                break;
            }
            case 9:
                ((QuizActivity) this.target).showQuestionOrResult();
                break;
        }
    }
}
