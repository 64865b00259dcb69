/*
 * Passes each change of a search box's text to the list filter of the screen picked by kind, so
 * the results narrow as the user types. onQueryTextChange returns true only for kind 7, marking
 * the change as handled, and false for every other kind. Submitting adds nothing and returns
 * false, leaving the SearchView's default submit handling in place.
 */
package app.bible.ui;

import android.widget.SearchView;

import com.dalvitra.bible.BibleNames;
import com.dalvitra.bible.BookMarkList;
import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.DiscipleshipList;
import com.dalvitra.bible.Highlights;
import com.dalvitra.bible.NotesList;
import com.dalvitra.bible.ShortTopicalBible;
import com.dalvitra.bible.VerseHistory;
import com.dalvitra.bible.downloader.MainActivity;
import com.dalvitra.bible.readingplan.BibleReading;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity target;

    public SearchQueryListener(androidx.appcompat.app.AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        TopicalAdapter adapter;
        DownloadHistoryAdapter historyAdapter;
        boolean z = false;
        switch (this.kind) {
            // Kinds 0 to 5 are BibleNames, BookMarkList, BookViewer, DiscipleshipList, Highlights
            // and NotesList; 6 is ShortTopicalBible, 7 VerseHistory, 8 the downloader
            // MainActivity, and any other value BibleReading. Only kinds 6 and 7 and the default
            // skip an adapter that is null.
            case 0:
                ((ListFilter) ((BibleNames) this.target).adapter.verseFilter).filter(str);
                break;
            case 1:
                ((ListFilter) ((BookMarkList) this.target).adapter.verseFilter).filter(str);
                break;
            case 2:
                ((BookViewer) this.target).verseAdapter.searchFilter.filter(str);
                break;
            case 3:
                ((ListFilter) ((DiscipleshipList) this.target).adapter.filter).filter(str);
                break;
            case 4:
                ((ListFilter) ((Highlights) this.target).adapter.verseFilter).filter(str);
                break;
            case 5:
                ((NotesList) this.target).adapter.verseFilter.filter(str);
                break;
            case 6:
                adapter = ((ShortTopicalBible) this.target).topicsAdapter;
                if (adapter != null) {
                    ((ListFilter) adapter.filter).filter(str);
                    break;
                }
                break;
            case 7:
                historyAdapter = ((VerseHistory) this.target).historyHelper;
                if (historyAdapter != null) {
                    // Kinds 7 and 8 build a new ListFilter on each keystroke, with codes 8 and 9,
                    // instead of using a filter kept on the adapter.
                    ListFilter listFilter = new ListFilter(historyAdapter, 8);
                    listFilter.filter(str);
                }
                z = true;
                break;
            case 8:
                historyAdapter = ((MainActivity) this.target).bibleAdapter;
                // Unlike kind 7, there is no null check here.
                new ListFilter(historyAdapter, 9).filter(str);
                break;
            default:
                VerseAdapter readingAdapter = ((BibleReading) this.target).adapter;
                if (readingAdapter != null) {
                    readingAdapter.searchFilter.filter(str);
                }
                break;
        }
        return z;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        return false;
    }
}
