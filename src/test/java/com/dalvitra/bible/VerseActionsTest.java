package com.dalvitra.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.bible.BibleData;
import app.bible.ui.Verse;

/**
 * J8 (verse actions in BookViewer) and the lists they feed: J11 Highlights, J12 BookMarkList,
 * J13 NotesList, each opened from the main screen's drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a tall screen, so the verses tapped are all on it
public class VerseActionsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    private <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull("no activity was started", intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle();
        @SuppressWarnings("unchecked") T result = (T) activity;
        return result;
    }

    private <T extends Activity> T next() throws Exception {
        return open(shadowOf(app).getNextStartedActivity());
    }

    /** Launcher -> book list -> Genesis -> chapter 1. */
    private BookViewer openGenesisOne() throws Exception {
        open(new Intent(app, Splash.class));
        main = next();
        main.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        SelectChapter chapters = next();
        GridView grid = chapters.findViewById(R.id.grid_view_1);
        grid.getAdapter().getView(0, null, grid).performClick();
        return next();
    }

    private <T extends Activity> T fromDrawer(int item) throws Exception {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(item));
        return next();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps verses (1-based) to select them, as a user taps the rows. */
    private static void select(BookViewer viewer, int... verses) throws Exception {
        for (int verse : verses) {
            row(viewer.verseList, verse - 1).findViewById(R.id.highlight_layout).performClick();
        }
        Screens.settle();
        assertEquals(View.VISIBLE, viewer.popupLayout.getVisibility());
    }

    private static void colour(BookViewer viewer, int swatch) throws Exception {
        RecyclerView swatches = viewer.findViewById(R.id.recycler_view);
        row(swatches, swatch - 1).performClick();
        Screens.settle();
    }

    private String colourIn(String version, int verse) {
        return new BibleData(app).loadVerses("1", "1", version).get(verse - 1).color;
    }

    private static void confirm() throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    @Test
    public void aHighlightedVerseIsListedInHighlightsOpensDeletesAndClears() throws Exception {
        BookViewer viewer = openGenesisOne();
        select(viewer, 3);
        colour(viewer, 3);
        assertEquals(View.GONE, viewer.popupLayout.getVisibility());
        assertEquals("3", ((Verse) viewer.verses.get(2)).color);
        assertEquals("3", colourIn("kjv", 3));
        assertEquals("3", colourIn("niv", 3));

        select(viewer, 1, 2);
        colour(viewer, 6);
        select(viewer, 2);
        viewer.findViewById(R.id.fab).performClick();   // clear the selected verse's colour
        Screens.settle();
        assertEquals("0", colourIn("kjv", 2));
        assertEquals("6", colourIn("kjv", 1));

        Highlights highlights = fromDrawer(R.id.zoomin);
        RecyclerView list = highlights.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        String shown = Screens.texts(list);
        assertTrue(shown, shown.contains("Genesis 1:3"));
        assertTrue(shown, shown.contains("And God said, Let there be light: and there was light."));
        assertTrue(shown, shown.contains("Genesis 1:1"));

        int third = shown.indexOf("Genesis 1:3") < shown.indexOf("Genesis 1:1") ? 0 : 1;
        row(list, third).performClick();
        BookViewer opened = next();
        assertEquals("Genesis 1", opened.titleView.getText().toString());
        assertEquals(2, opened.scrollPosition);

        row(list, third).findViewById(R.id.content_item_delete).performClick();
        confirm();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(Screens.texts(list).contains("Genesis 1:3"));
        assertEquals("0", colourIn("kjv", 3));
        assertEquals("0", colourIn("niv", 3));
        assertEquals("6", colourIn("niv", 1));

        highlights.onOptionsItemSelected(Screens.optionsMenu(highlights).findItem(R.id.delete_highlight));
        confirm();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, highlights.emptyLayout.getVisibility());
        assertEquals("0", colourIn("kjv", 1));
    }
}
