/*
 * Checks the reading history: chapters opened in BookViewer are recorded, then listed, searched,
 * reopened and deleted in VerseHistory, which is reached from the drawer. One test opens chapters
 * through the main screen and by direct intent and walks the list's search, row click and delete
 * dialog. The other ages entries by rewriting their stored times in the history table, to check
 * the grouping by day. A fresh history screen is opened for each reading of the list, so its
 * contents show the database's state.
 */
package com.dalvitra.bible;

import static com.dalvitra.bible.Screens.open;
import static com.dalvitra.bible.Screens.nextStarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

/** J10: the chapters BookViewer records, listed, searched, opened and deleted in VerseHistory. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * One day in milliseconds.
     */
    private static final long DAY = 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The main screen, with what it started on its way discarded. */
    private MainActivity launch() throws Exception {
        MainActivity main = Screens.launch();
        while (nextStarted() != null) { }
        return main;
    }

    private VerseHistory history(MainActivity main) throws Exception {
        main.navigationView.getMenu().performIdentifierAction(R.id.studylanguages, 0);
        Screens.settle();
        return open(nextStarted());
    }

    private static RecyclerView list(VerseHistory history) {
        return history.findViewById(R.id.recycler_view);
    }

    @Test
    public void aChapterReadIsListedFoundOpenedAndDeleted() throws Exception {
        MainActivity main = launch();
        Screens.openChapter(main, 1, 2);
        open(new Intent(app, BookViewer.class).putExtra("bookName", "John").putExtra("bookVersion", "kjv").putExtra("chapterNumber", "3"));

        VerseHistory history = history(main);
        // The two chapters are listed newest first under one "Today" header.
        assertEquals("Today\nJohn 3\nOpened Just now\nGenesis 2\nOpened Just now", Screens.texts(list(history)));

        // The query "gen" leaves only the Genesis row, without a header.
        SearchView search = (SearchView) ((androidx.appcompat.widget.Toolbar) history.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("gen", false);
        Screens.settle();
        assertEquals("Genesis 2\nOpened Just now", Screens.texts(list(history)));

        RecyclerView.ViewHolder row = list(history).findViewHolderForAdapterPosition(0);
        row.itemView.performClick();
        Intent opened = nextStarted();
        assertEquals("Genesis", opened.getStringExtra("bookName"));
        assertEquals("2", opened.getStringExtra("chapterNumber"));
        assertTrue(Screens.texts(open(opened).findViewById(R.id.verseListView)).contains("Thus the heavens and the earth were finished"));

        // The confirm dialog's first line names the chapter. Confirming deletes it, leaving the
        // filtered list empty and showing the empty view.
        row.itemView.findViewById(R.id.history_icon).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Genesis 2", Screens.texts(confirm.getWindow().getDecorView()).split("\n")[0]);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("", Screens.texts(list(history)));
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());

        // A freshly opened, unfiltered history still holds the other chapter, so the delete
        // removed only the chosen one.
        assertEquals("Today\nJohn 3\nOpened Just now", Screens.texts(list(history(main))));
    }

    @Test
    public void entriesAreGroupedByDaysAgoNewestFirst() throws Exception {
        MainActivity main = launch();
        for (String chapter : new String[]{"1", "2", "3"}) {
            open(new Intent(app, BookViewer.class).putExtra("bookName", "John").putExtra("bookVersion", "kjv").putExtra("chapterNumber", chapter));
        }
        long now = System.currentTimeMillis();
        // Insertion times are stored as millisecond strings. John 1 is moved back three days and
        // John 2 back one day and an hour, while John 3 stays at now.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("info").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE history SET inserted_time = ? WHERE book_and_chapter = 'John 1'", new Object[]{String.valueOf(now - 3 * DAY)});
        db.execSQL("UPDATE history SET inserted_time = ? WHERE book_and_chapter = 'John 2'", new Object[]{String.valueOf(now - DAY - 3600000L)});
        db.close();

        String shown = Screens.texts(list(history(main)));
        assertTrue(shown, shown.startsWith("Today\nJohn 3\nOpened Just now\nYesterday\nJohn 2\nOpened "));
        // The oldest entry falls in the "3 days ago" group, and its line ends with its time as
        // hours and minutes.
        assertTrue(shown, shown.endsWith("3 days ago\nJohn 1\nOpened 3 days ago at " + new java.text.SimpleDateFormat("HH:mm").format(now - 3 * DAY)));
    }
}
