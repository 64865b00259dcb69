/*
 * kind picks the screen, and target is cast to BibleReading for kind 1 and to PlanDetailActivity
 * for any other kind. For kind 1, only BookSelection values are handled, and they replace the
 * reader's whole passage state before reloading it.
 */
package support;

import androidx.lifecycle.Observer;

import app.bible2.BookSelection;

import com.dalvitra.bible.readingplan.BibleReading;
import com.dalvitra.bible.readingplan.PlanDetailActivity;

/**
 * LiveData observer of the plan screens. Kind 1: the plan reader opens the passage picked in the
 * passage selector. Kind 2: the plan screen refreshes after a chapter was marked read.
 */
public final class DataChangeObserver implements Observer<Object> {
    public final Object target;
    public final int kind;

    public DataChangeObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 1:
                if (value instanceof BookSelection) {
                    BookSelection selection = (BookSelection) value;
                    BibleReading reading = (BibleReading) target;
                    // A selection without a book name is ignored, and the current passage stays.
                    if (selection.bookName == null) return;
                    // Speech of the old passage stops before the fields switch to the new one.
                    reading.stopSpeech();
                    reading.bookName = selection.bookName;
                    // The book number arrives as text. A non-numeric value would throw
                    // NumberFormatException here.
                    reading.bookNumber = Integer.parseInt(reading.bookLookup.getBookNumberFromAll(selection.bookName));
                    reading.chapterCount = reading.bookLookup.getBookIndex(selection.bookName);
                    reading.chapterNumber = selection.chapter;
                    // mode 0 or 1 gives position 0, and mode 5 gives 4.
                    reading.savedPosition = Math.max(0, selection.mode - 1);
                    reading.updateTitle();
                    // Title, verses and the button are refreshed after all fields are set, so each
                    // reflects the new chapter.
                    reading.loadVerses();
                    reading.updateMarkReadButton();
                }
                break;
            default:
                ((PlanDetailActivity) target).refreshUi();
                break;
        }
    }
}
