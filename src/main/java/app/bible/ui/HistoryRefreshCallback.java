/*
 * When Mobile Ads initialization completes, starts a new BibleLoadTask of kind 8 for the held
 * VerseHistory screen, executed with an empty argument array.
 */
package app.bible.ui;

import com.dalvitra.bible.VerseHistory;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class HistoryRefreshCallback implements OnInitializationCompleteListener {
    public final VerseHistory history;

    public HistoryRefreshCallback(VerseHistory history) {
        this.history = history;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        BibleLoadTask bibleLoadTask = new BibleLoadTask(history, 8);
        bibleLoadTask.execute(new Void[0]);
    }
}
