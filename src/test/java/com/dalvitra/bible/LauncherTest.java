/*
 * Drives the launcher and book-list flows under Robolectric. Each test starts the main screen with
 * Screens.launch, acts on its views as a user would, and checks what the screens show and which
 * activity is started next. The helper books counts the non-null entries in the main screen's
 * bookList, so the tests can compare it with 66 for all books, 39 for the Old Testament and 27 for
 * the New. Tab 1 selects the Old Testament and tab 2 the New. The persistence test expects the
 * chosen tab to carry over into a second MainActivity built from a fresh Intent.
 */
package com.dalvitra.bible;

import static com.dalvitra.bible.Screens.open;
import static com.dalvitra.bible.Screens.nextStarted;
import static com.dalvitra.bible.Screens.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J1 (start) and J2 (books): the launcher path as a user takes it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * The Robolectric application, used here to look up database paths and to build intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the number of books the list currently holds, whatever filter the selected tab
     * applies.
     */
    private static int books(MainActivity main) {
        int count = 0;
        // Null entries are skipped, so only real book objects add to the total.
        for (Object book : main.bookList) if (book != null) count++;
        return count;
    }

    @Test
    public void launcherInstallsTheBiblesAndOpensTheBookList() throws Exception {
        MainActivity main = launch();
        // Each version code is checked against a database file named bible_ followed by the code.
        // The code is the assertion message, so a failure names the missing file.
        for (String version : new String[]{"kjv", "niv", "nlt", "esv", "csb", "nkjv", "amp", "msg", "names"}) {
            assertTrue(version, app.getDatabasePath("bible_" + version).exists());
        }
        assertTrue(app.getDatabasePath("tp_bible").exists());
        // With no testament chosen after a fresh launch, all 66 books are listed.
        assertEquals(66, books(main));
        assertTrue(Screens.texts(main.recyclerView).startsWith("Genesis\n50 chapters\nExodus\n40 chapters"));
    }

    @Test
    public void oldTabListsItsBooksAndABookOpensItsChaptersAndVerses() throws Exception {
        MainActivity main = launch();
        main.tabLayout.getTabAt(1).select();
        Screens.settle();
        assertEquals(39, books(main));
        assertEquals("Old Testament", main.toolbar.getTitle().toString());

        RecyclerView list = main.recyclerView;
        // The row at adapter position 1 is expected to open Genesis, as the bookName check below
        // confirms.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        SelectChapter chapters = open(nextStarted());
        assertEquals("Genesis", chapters.getIntent().getStringExtra("bookName"));
        GridView grid = chapters.findViewById(R.id.grid_view_1);
        assertEquals(50, grid.getAdapter().getCount());

        // getView builds a fresh cell for chapter 1 outside the grid's own layout, and clicking
        // that cell is expected to start BookViewer.
        grid.getAdapter().getView(0, null, grid).performClick();
        BookViewer viewer = open(nextStarted());
        RecyclerView verses = viewer.findViewById(R.id.verseListView);
        assertTrue(Screens.texts(verses.getChildAt(0)).contains("In the beginning God created the heaven and the earth."));
        // Genesis 1 has 31 verses, so the adapter is expected to hold one item per verse.
        assertEquals(31, verses.getAdapter().getItemCount());
    }

    @Test
    public void theQuickSettingsTileOpensTheSplashScreen() {
        // setupService takes the service through its creation, so onClick can be called directly,
        // as the system would on a tap.
        MyTileService tile = Robolectric.setupService(MyTileService.class);
        tile.onClick();
        assertEquals(Splash.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theToolbarSheetChoosesTheTestament() throws Exception {
        MainActivity main = launch();
        main.toolbar.performClick();
        Screens.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.withText(sheet.getWindow().getDecorView(), "New Testament").performClick();
        Screens.settle();
        assertFalse(sheet.isShowing());
        // Tab 2 is the New Testament. The count of 27 confirms that the list was filtered again,
        // not only that the tab changed.
        assertEquals(2, main.tabLayout.getSelectedTabPosition());
        assertEquals(27, books(main));
    }

    @Test
    public void backClosesTheDrawerFirstThenLeavesTheApp() throws Exception {
        MainActivity main = launch();
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        main.getOnBackPressedDispatcher().onBackPressed();
        // The drawer slides closed over the frames that draw it; Robolectric draws none.
        for (int frame = 0; frame < 60; frame++) {
            // computeScroll advances the drawer's slide by hand; 60 frames of 16 ms give about 960
            // ms of animation time.
            main.drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The first back press may only close the drawer. The second one then finishes the
        // activity.
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theChosenTestamentIsKeptForTheNextStart() throws Exception {
        MainActivity main = launch();
        main.tabLayout.getTabAt(2).select();
        Screens.settle();

        // A new MainActivity started from a plain Intent carries no tab extra, so the test checks
        // that the choice outlived the first instance.
        MainActivity again = open(new Intent(app, MainActivity.class));
        assertEquals(2, again.tabLayout.getSelectedTabPosition());
        assertEquals("New Testament", again.toolbar.getTitle().toString());
        assertEquals(27, books(again));
        assertTrue(Screens.texts(again.recyclerView).startsWith("Matthew\n28 chapters"));
    }
}
