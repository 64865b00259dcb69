package app.bible.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import app.bible.BibleData;

/**
 * "Ok" of the "Delete this bookmark?" dialog on a verse row (EditActionClickListener): removes the
 * bookmark row (keyed "shareTitle:verse", as SelectionActionListener stores it), clears the
 * bookmarked flag of the verse in every installed version, and refreshes the verse list.
 */
public final class DeleteBookmarkListener implements DialogInterface.OnClickListener {
    public final VerseAdapter adapter;
    public final String bookNumber;
    public final String verseNumber;
    public final Verse verse;

    public DeleteBookmarkListener(VerseAdapter adapter, String bookNumber, String verseNumber, Verse verse) {
        this.adapter = adapter;
        this.bookNumber = bookNumber;
        this.verseNumber = verseNumber;
        this.verse = verse;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The key must be built exactly as it was stored, for example "John 3" + ":" + "16", or no
        // bookmark row matches.
        String verseNumbers = adapter.shareTitle + ":" + verseNumber;
        new BibleDatabaseHelper(adapter.activity).deleteBookmark(verseNumbers);
        // Every installed version keeps its own flag, so each database is cleared, not only the
        // one on screen.
        for (VersionDatabaseHelper database : new BibleData(adapter.activity).getBibleDatabases()) {
            database.setBookmarked(bookNumber, adapter.chapter, verseNumber, false);
        }
        // The in-memory verse is cleared too, because notifyDataSetChanged redraws from it without
        // reloading.
        verse.bookmarked = false;
        adapter.notifyDataSetChanged();
        Toast.makeText(adapter.activity, verseNumbers + " removed from bookmarks", Toast.LENGTH_SHORT).show();
    }
}
