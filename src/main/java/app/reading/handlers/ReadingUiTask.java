/*
 * Makes one reading-screen change chosen by action. Action 0 clears resumeSpeech and stops speech,
 * 1 refreshes the mark-read button, and any other value hides that button.
 * UtteranceCompletedListener posts action 0 to the UI thread.
 */
package app.reading.handlers;

import android.view.View;

import com.dalvitra.bible.readingplan.BibleReading;

public final class ReadingUiTask implements Runnable {
    public final int action;
    public final BibleReading reading;

    public ReadingUiTask(BibleReading readingActivity, int action) {
        this.action = action;
        this.reading = readingActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.reading.resumeSpeech = false;
                this.reading.stopSpeech();
                break;
            case 1:
                this.reading.updateMarkReadVisibility();
                break;
            default:
                this.reading.markReadButton.setVisibility(View.GONE);
        }
    }
}
