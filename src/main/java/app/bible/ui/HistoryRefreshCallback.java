package app.bible.ui;

import com.dalvitra.bible.VerseHistory;

import refresh.StaticInitListener;

/**
 * On refresh, starts a kind 8 load task for the history screen.
 */
public final class HistoryRefreshCallback implements StaticInitListener {
    public final VerseHistory history;

    public HistoryRefreshCallback(VerseHistory history) {
        this.history = history;
    }

    @Override
    public final void onRefresh() {
        int noSelection = VerseHistory.NO_SELECTION;
        BibleLoadTask bibleLoadTask = new BibleLoadTask(history, 8);
        bibleLoadTask.execute(new Void[0]);
    }
}
