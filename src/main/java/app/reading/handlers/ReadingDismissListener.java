/*
 * When its dialog closes, hides the reading screen's completed panel and reloads the verses,
 * without touching preferences or speech.
 */
package app.reading.handlers;

import android.content.DialogInterface;
import android.view.View;

import com.dalvitra.bible.readingplan.BibleReading;

public final class ReadingDismissListener implements DialogInterface.OnDismissListener {
    public final BibleReading reading;

    public ReadingDismissListener(BibleReading readingActivity) {
        this.reading = readingActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        reading.completedLayout.setVisibility(View.GONE);
        reading.loadVerses();
    }
}
