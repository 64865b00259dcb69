/*
 * Exercises the main screen's search and its version picker. The search tests take these steps in
 * order: open the search dialog from the toolbar's action view, type "beginning", press Search,
 * wait in finished until the progress dialog reports it is complete, press Show results, then read
 * the results list. searchIn wraps those steps and first picks a scope on the spinner. The version
 * tests open the sheet from the toolbar label, read its rows, pick one, and check that both the
 * label and a fresh MainActivity show the choice. click finds a view by its visible text and
 * settles the looper after pressing it.
 */
package com.dalvitra.bible;

import static com.dalvitra.bible.Screens.open;
import static com.dalvitra.bible.Screens.nextStarted;
import static com.dalvitra.bible.Screens.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J3 (search) and J4 (versions) from the main screen, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The Robolectric application, used for files, shared preferences and intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A dialog's contents live in its window's decor view, so every text lookup in a dialog starts
     * there.
     */
    private static View dialogView(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    private static void click(View root, String text) throws Exception {
        View view = Screens.withText(root, text);
        // A missing view fails with the text that was sought, rather than with a
        // NullPointerException on performClick.
        assertNotNull("no view shows " + text, view);
        view.performClick();
        // Settling lets posted work run before the next check, such as a dialog closing or the
        // search starting.
        Screens.settle();
    }

    @Test
    public void searchForBeginningListsTheHitsAndAHitOpensItsVerse() throws Exception {
        MainActivity main = launch();
        // The search item uses a custom action view, so the click goes to that view, not through
        // the menu item.
        main.toolbar.getMenu().findItem(R.id.main_search).getActionView().performClick();
        Screens.settle();
        Dialog search = ShadowDialog.getLatestDialog();
        EditText query = search.findViewById(R.id.search_query);
        query.setText("beginning");
        click(dialogView(search), "Search");
        assertFalse(search.isShowing());

        // Without this wait the progress text could still lack "complete" while the background
        // search runs.
        Dialog progress = finished();
        assertTrue(Screens.texts(dialogView(progress)).contains("Search for beginning complete"));
        click(dialogView(progress), "Show results");
        assertFalse(progress.isShowing());

        // The header reports 5 hits for "beginning" in the default KJV text.
        assertEquals("5 Search results for beginning", Screens.texts(main.findViewById(R.id.tvSavedSearchName)));
        RecyclerView results = main.findViewById(R.id.recyclerViewSearchResults);
        String shown = Screens.texts(results);
        assertTrue(shown, shown.contains("Genesis 1:1") && shown.contains("John 1:1") && shown.contains("John 1:2"));

        ((View) Screens.withText(results, "John 1:2").getParent()).performClick();
        Intent opened = nextStarted();
        BookViewer viewer = open(opened);
        assertEquals("John", opened.getStringExtra("bookName"));
        // The chapter number travels as a string extra, so it is compared as the text "1".
        assertEquals("1", opened.getStringExtra("chapterNumber"));
        RecyclerView verses = viewer.findViewById(R.id.verseListView);
        String chapter = Screens.texts(verses);
        assertTrue(chapter, chapter.contains("The same was in the beginning with God."));
    }

    @Test
    public void theVersionLabelOffersTheInstalledVersionsAndKeepsTheChoice() throws Exception {
        MainActivity main = launch();
        View label = main.toolbar.getMenu().findItem(R.id.main_version).getActionView();
        // The label shows the upper-case version code followed by ▼. trim strips any padding
        // around it.
        assertEquals("KJV▼", ((android.widget.TextView) label).getText().toString().trim());
        label.performClick();
        Screens.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        String rows = Screens.texts(dialogView(sheet));
        // Each installed version other than the current KJV must appear as a row that reads code,
        // dash, full name.
        for (String code : new String[]{"NIV", "NLT", "ESV", "CSB", "NKJV", "AMP", "MSG"}) {
            assertTrue(rows, rows.contains(code + " - "));
        }
        click(dialogView(sheet), "NIV - New International Version");
        assertFalse(sheet.isShowing());
        assertEquals("NIV▼", ((android.widget.TextView) label).getText().toString().trim());

        // A second MainActivity checks that the choice was stored, not only shown on the label.
        MainActivity again = open(new Intent(app, MainActivity.class));
        View againLabel = again.toolbar.getMenu().findItem(R.id.main_version).getActionView();
        assertEquals("NIV▼", ((android.widget.TextView) againLabel).getText().toString().trim());
    }

    /** The search progress dialog once its search is over (the search runs on a background thread). */
    private static Dialog finished() throws Exception {
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls up to 100 times at 50 ms, about five seconds. Each pass settles the looper so the
        // main thread can apply the result from the background search. If "complete" never
        // appears, the dialog is returned anyway and the caller's assertions fail.
        for (int wait = 0; wait < 100 && !Screens.texts(dialogView(progress)).contains("complete"); wait++) {
            Thread.sleep(50);
            Screens.settle();
        }
        return progress;
    }

    /** Searches "beginning" in the given scope and returns what the results screen lists. */
    private String searchIn(MainActivity main, int scope) throws Exception {
        main.toolbar.getMenu().findItem(R.id.main_search).getActionView().performClick();
        Screens.settle();
        Dialog search = ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) search.findViewById(R.id.search_scope)).setSelection(scope);
        Screens.settle();
        ((EditText) search.findViewById(R.id.search_query)).setText("beginning");
        click(dialogView(search), "Search");
        click(dialogView(finished()), "Show results");
        return Screens.texts(main.findViewById(R.id.recyclerViewSearchResults));
    }

    @Test
    public void theScopeLimitsTheSearchToOneTestament() throws Exception {
        MainActivity main = launch();
        String old = searchIn(main, 1);
        assertTrue(old, old.contains("Genesis 1:1") && !old.contains("John"));
        // Leaving the results screen makes the toolbar's search action reachable again for the
        // second search.
        main.findViewById(R.id.btn_back).performClick();
        String newer = searchIn(main, 2);
        // The New Testament search must reach past John 1, as John 2:11 shows, and must list
        // nothing from Genesis.
        assertTrue(newer, newer.contains("John 1:1") && newer.contains("John 2:11") && !newer.contains("Genesis"));
    }

    @Test
    public void onlyInstalledVersionsAreOfferedAndAMissingChoiceFallsBack() throws Exception {
        MainActivity main = launch();
        // The config server's list (as FileDownloadWorker stores it) names "web", which is not installed.
        java.io.File config = new java.io.File(app.getFilesDir(), "bibleconfig/bibles_default.json");
        config.getParentFile().mkdirs();
        // The source path is relative, so it resolves against the working directory of the test
        // run.
        java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/server-files/bibles_default.json"), config.toPath());
        main.toolbar.getMenu().findItem(R.id.main_version).getActionView().performClick();
        Screens.settle();
        String rows = Screens.texts(dialogView(ShadowDialog.getLatestDialog()));
        assertTrue(rows, rows.contains("MSG - The Message") && !rows.contains("WEB"));

        // The stored choice names a version that is not installed. The next start is expected to
        // replace it with kjv and label the toolbar KJV.
        app.getSharedPreferences("bookVersion", 0).edit().putString("version", "web").apply();
        MainActivity again = open(new Intent(app, MainActivity.class));
        assertEquals("kjv", app.getSharedPreferences("bookVersion", 0).getString("version", null));
        View label = again.toolbar.getMenu().findItem(R.id.main_version).getActionView();
        assertEquals("KJV▼", ((android.widget.TextView) label).getText().toString().trim());
    }
}
