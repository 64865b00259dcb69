/*
 * Starts at the Splash screen, opens Genesis 1, and acts on its verses as a user would. It then
 * checks the rows, the toasts, and the verse data read back through BibleData, mostly in both the
 * kjv and niv versions. openGenesisOne sets main, which fromDrawer and the John steps reuse, so it
 * must run first in each test. Each new screen is the intent the application started, taken with
 * next() and opened through Screens.open. Rows come from their view holders, texts from
 * Screens.texts, and confirmations from the latest dialog.
 */
package com.dalvitra.bible;

import static com.dalvitra.bible.Screens.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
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
    /**
     * Set by openGenesisOne and read by fromDrawer and the John steps; both fail on a null main if
     * run first.
     */
    private MainActivity main;

    private <T extends Activity> T next() throws Exception {
        // getNextStartedActivity removes and returns the earliest intent not yet taken. The type T
        // comes from the caller's variable, so opening an unexpected screen fails at that
        // assignment.
        return open(shadowOf(app).getNextStartedActivity());
    }

    /** Launcher -> book list -> Genesis -> chapter 1. */
    private BookViewer openGenesisOne() throws Exception {
        open(new Intent(app, Splash.class));
        main = next();
        return Screens.openChapter(main, 1, 1);
    }

    private <T extends Activity> T fromDrawer(int item) throws Exception {
        // Calls the drawer's item handler directly with the menu item; the activity it starts is
        // then opened by next().
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(item));
        return next();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and
        // itemView then throws. The tall-screen qualifier on the class keeps the tapped verses
        // laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps verses (1-based) to select them, as a user taps the rows. */
    private static void select(BookViewer viewer, int... verses) throws Exception {
        for (int verse : verses) {
            // Verses are 1-based and adapter positions 0-based, so verse 3 is row 2.
            row(viewer.verseList, verse - 1).findViewById(R.id.highlight_layout).performClick();
        }
        Screens.settle();
        assertEquals(View.VISIBLE, viewer.popupLayout.getVisibility());
    }

    private static void colour(BookViewer viewer, int swatch) throws Exception {
        RecyclerView swatches = viewer.findViewById(R.id.recycler_view);
        // Swatches are 1-based like verses, and swatch n stores colour "n": swatch 3 gives "3" and
        // swatch 6 gives "6" in the first test.
        row(swatches, swatch - 1).performClick();
        Screens.settle();
    }

    private String colourIn(String version, int verse) {
        // Loads book 1, chapter 1 in the given version and reads one verse's colour; "0" is what a
        // cleared or deleted highlight reads back.
        return new BibleData(app).loadVerses("1", "1", version).get(verse - 1).color;
    }

    private static void confirm() throws Exception {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(android.R.id.button1).performClick();   // the positive button
        Screens.settle();
    }

    @Test
    public void aHighlightedVerseIsListedInHighlightsOpensDeletesAndClears() throws Exception {
        BookViewer viewer = openGenesisOne();
        select(viewer, 3);
        colour(viewer, 3);
        // Picking a colour ends the selection and hides the action popup.
        assertEquals(View.GONE, viewer.popupLayout.getVisibility());
        assertEquals("3", ((Verse) viewer.verses.get(2)).color);
        // The colour appears in both kjv and niv, so a highlight follows the verse reference
        // across versions.
        assertEquals("3", colourIn("kjv", 3));
        assertEquals("3", colourIn("niv", 3));

        // Verses 1 and 2 both take colour 6; then verse 2 alone is selected and cleared with the
        // fab, leaving verse 1 at "6".
        select(viewer, 1, 2);
        colour(viewer, 6);
        select(viewer, 2);
        viewer.findViewById(R.id.fab).performClick();   // clear the selected verse's colour
        Screens.settle();
        assertEquals("0", colourIn("kjv", 2));
        assertEquals("6", colourIn("kjv", 1));

        Highlights highlights = fromDrawer(R.id.zoomin);
        RecyclerView list = highlights.recyclerView;
        // Two highlights are listed, verses 1 and 3, because verse 2's colour was cleared.
        assertEquals(2, list.getAdapter().getItemCount());
        String shown = Screens.texts(list);
        assertTrue(shown, shown.contains("Genesis 1:3"));
        assertTrue(shown, shown.contains("And God said, Let there be light: and there was light."));
        assertTrue(shown, shown.contains("Genesis 1:1"));

        // The row of verse 3 is found from the joined list text. If "Genesis 1:3" appears before
        // "Genesis 1:1", it is row 0, otherwise row 1.
        int third = shown.indexOf("Genesis 1:3") < shown.indexOf("Genesis 1:1") ? 0 : 1;
        row(list, third).performClick();
        BookViewer opened = next();
        assertEquals("Genesis 1", opened.titleView.getText().toString());
        // scrollPosition is the 0-based verse position, so 2 is verse 3.
        assertEquals(2, opened.scrollPosition);

        row(list, third).findViewById(R.id.content_item_delete).performClick();
        confirm();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(Screens.texts(list).contains("Genesis 1:3"));
        // Deleting from the list clears verse 3 in kjv and niv, while verse 1 keeps colour 6.
        assertEquals("0", colourIn("kjv", 3));
        assertEquals("0", colourIn("niv", 3));
        assertEquals("6", colourIn("niv", 1));

        // The options-menu delete_highlight item, once confirmed, removes every remaining
        // highlight. The empty layout shows and verse 1 reads "0" again.
        highlights.onOptionsItemSelected(Screens.optionsMenu(highlights).findItem(R.id.delete_highlight));
        confirm();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, highlights.emptyLayout.getVisibility());
        assertEquals("0", colourIn("kjv", 1));
    }

    /**
     * Reads the bookmark flag of a Genesis 1 verse in the given version.
     */
    private boolean bookmarkedIn(String version, int verse) {
        return new BibleData(app).loadVerses("1", "1", version).get(verse - 1).bookmarked;
    }

    @Test
    public void aBookmarkedVerseIsListedInBookmarksSearchedOpenedCopiedSharedAndDeleted() throws Exception {
        BookViewer viewer = openGenesisOne();
        select(viewer, 2);
        viewer.findViewById(R.id.stopLayout).performClick();
        Screens.settle();
        assertEquals("Genesis 1:2 added to bookmarks", ShadowToast.getTextOfLatestToast());
        // Row 1 is verse 2; its bookmark icon shows right after the action, without reopening the
        // chapter.
        assertEquals(View.VISIBLE, row(viewer.verseList, 1).findViewById(R.id.bookmark_image_view).getVisibility());
        assertTrue(bookmarkedIn("kjv", 2));
        assertTrue(bookmarkedIn("niv", 2));
        select(viewer, 3);
        viewer.findViewById(R.id.stopLayout).performClick();
        Screens.settle();

        BookMarkList bookmarks = fromDrawer(R.id.btnotes);
        RecyclerView list = bookmarks.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        // The SearchView is the action view of the options menu item, so a query set on it filters
        // the list directly.
        android.widget.SearchView search = (android.widget.SearchView) Screens.optionsMenu(bookmarks).findItem(R.id.action_search).getActionView();
        search.setQuery("1:2", false);   // bookmarks are searched by their reference
        Screens.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        View found = row(list, 0);
        // A bookmark row's text is the reference, a newline, then the verse text.
        assertTrue(Screens.texts(found), Screens.texts(found).startsWith("Genesis 1:2\nAnd the earth was without form"));

        found.performClick();
        BookViewer opened = next();
        assertEquals("Genesis 1", opened.titleView.getText().toString());
        // scrollPosition 1 is verse 2.
        assertEquals(1, opened.scrollPosition);

        found.findViewById(R.id.content_item_copy).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied text is the reference, the version in parentheses, a blank line, then the
        // verse: "Genesis 1:2 (KJV)", then "And the earth was without form...".
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Genesis 1:2 (KJV)\n\nAnd the earth was without form"));
        found.findViewById(R.id.content_item_share).performClick();
        // Share starts a chooser, and the text to share sits in the intent it wraps under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Genesis 1:2 (KJV)"));

        found.findViewById(R.id.content_item_delete).performClick();
        confirm();
        assertEquals("Genesis 1:2 removed from bookmarks", ShadowToast.getTextOfLatestToast());
        // The filtered list is now empty, but verse 3's bookmark is untouched, as the next lines
        // show.
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(bookmarkedIn("kjv", 2));
        assertTrue(bookmarkedIn("kjv", 3));
        // Clearing the query brings back the one bookmark left, verse 3.
        search.setQuery("", false);
        Screens.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(list).startsWith("Genesis 1:3"));
    }

    private String noteIn(String version, int verse) {
        return new BibleData(app).loadVerses("1", "1", version).get(verse - 1).note;
    }

    /**
     * Book 43, chapter 3 in kjv, the John chapter opened later through the book list.
     */
    private String johnThreeNote(int verse) {
        return new BibleData(app).loadVerses("43", "3", "kjv").get(verse - 1).note;
    }

    /** Selects the verse and saves a note on it through the selection's "Note" button. */
    private static void writeNote(BookViewer viewer, int verse, String note) throws Exception {
        select(viewer, verse);
        viewer.findViewById(R.id.nextChapterLayout).performClick();   // "Note"
        android.app.Dialog maker = sheet();
        ((android.widget.EditText) maker.findViewById(R.id.edit_note)).setText(note);
        maker.findViewById(R.id.saveNote).performClick();
        Screens.settle();
    }

    /** Edits the note of the row in Notes through its sheet. */
    private static void editNote(RecyclerView list, int position, String note) throws Exception {
        // Tapping a Notes row opens an options sheet. Edit replaces it with the editor sheet,
        // which is fetched again as the latest dialog.
        row(list, position).performClick();
        sheet().findViewById(R.id.note_option_edit).performClick();
        android.app.Dialog editor = sheet();
        ((android.widget.EditText) editor.findViewById(R.id.txtNote)).setText(note);
        editor.findViewById(R.id.btnSaveNote).performClick();
        Screens.settle();
    }

    /**
     * Asserts the latest dialog is showing before handing it back, so a tap that opened nothing
     * fails here.
     */
    private static android.app.Dialog sheet() {
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void aVerseNoteAndANewNoteAreListedInNotesEditedSearchedAndDeleted() throws Exception {
        BookViewer viewer = openGenesisOne();
        writeNote(viewer, 4, "Light is good");
        assertEquals("Note successfully saved", ShadowToast.getTextOfLatestToast());
        // Row 3 is verse 4; the note icon shows on it at once.
        assertEquals(View.VISIBLE, row(viewer.verseList, 3).findViewById(R.id.note_image_view).getVisibility());
        assertEquals("Light is good", noteIn("kjv", 4));
        assertEquals("Light is good", noteIn("niv", 4));

        NotesList notes = fromDrawer(R.id.notes);
        RecyclerView list = notes.recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(list).startsWith("Genesis 1:4\nLight is good"));

        // action_plus shows the new-note fields inside the Notes screen itself, so they are found
        // on notes rather than on a dialog.
        notes.onOptionsItemSelected(Screens.optionsMenu(notes).findItem(R.id.action_plus));
        Screens.settle();
        ((android.widget.EditText) notes.findViewById(R.id.note_title_input)).setText("Prayer");
        ((android.widget.EditText) notes.findViewById(R.id.note_text_input)).setText("Give thanks every morning");
        notes.findViewById(R.id.note_save_button).performClick();
        Screens.settle();
        assertEquals("Note saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
        // The new note takes row 0, ahead of the verse note, and its text is the title, a newline,
        // then the body.
        assertTrue(Screens.texts(row(list, 0)).startsWith("Prayer\nGive thanks every morning"));

        editNote(list, 1, "Light is very good");
        assertTrue(Screens.texts(row(list, 1)).startsWith("Genesis 1:4\nLight is very good"));
        // Editing from Notes writes back to the verse data as well.
        assertEquals("Light is very good", noteIn("kjv", 4));

        android.widget.SearchView search = (android.widget.SearchView) Screens.optionsMenu(notes).findItem(R.id.action_search_notes).getActionView();
        search.setQuery("thanks", false);   // notes are searched by their text
        Screens.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("", false);
        Screens.settle();
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 1).performClick();
        sheet().findViewById(R.id.note_option_open).performClick();
        BookViewer opened = next();
        assertEquals("Genesis 1", opened.titleView.getText().toString());

        // Row 1 is the Genesis 1:4 note; deleting it empties the note on that verse in both
        // versions.
        row(list, 1).performClick();
        sheet().findViewById(R.id.note_option_delete).performClick();
        confirm();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("", noteIn("kjv", 4));
        assertEquals("", noteIn("niv", 4));

        row(list, 0).performClick();
        sheet().findViewById(R.id.note_option_delete).performClick();
        confirm();
        assertEquals(0, list.getAdapter().getItemCount());
        // With both notes deleted, the empty view shows.
        assertEquals(View.VISIBLE, notes.emptyView.getVisibility());

        // A New Testament verse, opened through the book list: its note, edit and delete reach the verse.
        main.recyclerView.scrollToPosition(47);   // John (book 43; every 10th row of the list is an ad)
        // The scroll lays out John's row before openChapter taps it.
        Screens.settle();
        // Position 47 is John's row and 3 is the chapter; its verse 6 is row 5 below.
        BookViewer john = Screens.openChapter(main, 47, 3);
        writeNote(john, 6, "Flesh and Spirit differ");
        assertEquals(View.VISIBLE, row(john.verseList, 5).findViewById(R.id.note_image_view).getVisibility());
        assertEquals("Flesh and Spirit differ", johnThreeNote(6));
        // A fresh Notes screen is opened so it lists the new note; it holds only the John note, at
        // row 0.
        list = ((NotesList) fromDrawer(R.id.notes)).recyclerView;
        editNote(list, 0, "Flesh and Spirit are born apart");
        assertEquals("Flesh and Spirit are born apart", johnThreeNote(6));
        row(list, 0).performClick();
        sheet().findViewById(R.id.note_option_delete).performClick();
        confirm();
        assertEquals("", johnThreeNote(6));
    }

    @Test
    public void aNoteDeletedInNotesAfterReadingTheOtherTestamentLeavesItsVerse() throws Exception {
        // Writes a note on Genesis 1:4, reads John 3, then deletes the only note from Notes. The
        // Genesis verse must lose its note even though another testament was read last.
        writeNote(openGenesisOne(), 4, "Light is good");
        main.recyclerView.scrollToPosition(47);   // John
        Screens.settle();
        Screens.openChapter(main, 47, 3);
        RecyclerView list = ((NotesList) fromDrawer(R.id.notes)).recyclerView;
        row(list, 0).performClick();
        sheet().findViewById(R.id.note_option_delete).performClick();
        confirm();
        assertEquals("", noteIn("kjv", 4));
    }

    @Test
    public void highlightsSortBothWaysAndAreSearchedByReference() throws Exception {
        BookViewer viewer = openGenesisOne();
        select(viewer, 1);
        colour(viewer, 2);
        select(viewer, 3);
        colour(viewer, 4);

        Highlights highlights = fromDrawer(R.id.zoomin);
        RecyclerView list = highlights.recyclerView;
        String newestFirst = Screens.texts(list);
        // The default order is newest first, so verse 3, coloured after verse 1, appears earlier
        // in the text.
        assertTrue(newestFirst, newestFirst.indexOf("Genesis 1:3") < newestFirst.indexOf("Genesis 1:1"));

        android.view.Menu menu = Screens.optionsMenu(highlights);
        // menu_order flips the order, announces it in a toast and stores the new order under
        // highlights_order in HighlightsPrefs.
        highlights.onOptionsItemSelected(menu.findItem(R.id.menu_order));
        Screens.settle();
        assertEquals("Oldest to newest", ShadowToast.getTextOfLatestToast());
        String oldestFirst = Screens.texts(list);
        assertTrue(oldestFirst, oldestFirst.indexOf("Genesis 1:1") < oldestFirst.indexOf("Genesis 1:3"));
        // The getBoolean default is true, so the assertion passes only if false was actually
        // written.
        assertFalse(app.getSharedPreferences("HighlightsPrefs", android.content.Context.MODE_PRIVATE).getBoolean("highlights_order", true));

        android.widget.SearchView search = (android.widget.SearchView) menu.findItem(R.id.search_view).getActionView();
        search.setQuery("1:3", false);
        Screens.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(list).contains("Genesis 1:3"));
    }

    @Test
    public void selectedVersesAreCopiedSharedAndTheirBookmarkAndNoteIconsEditAndDelete() throws Exception {
        BookViewer viewer = openGenesisOne();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        select(viewer, 1);
        viewer.findViewById(R.id.pauseLayout).performClick();            // "Select all"
        // Select all marks every verse of Genesis 1, 31 of them.
        assertEquals(31, viewer.verseAdapter.selectedPositions.size());
        viewer.findViewById(R.id.previousChapterLayout).performClick();  // "Copy"
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("Genesis 1 (KJV)"));
        assertTrue(copied, copied.contains("And God saw every thing that he had made, and, behold, it was very good."));   // verse 31
        Screens.settle();
        // The copy also ended the selection and hid the popup.
        assertEquals(View.GONE, viewer.popupLayout.getVisibility());

        select(viewer, 2);
        viewer.findViewById(R.id.playLayout).performClick();             // "Share"
        // Share starts a chooser; the text is in the intent it wraps under EXTRA_INTENT.
        Intent shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Genesis 1:2 (KJV)"));
        Screens.settle();

        select(viewer, 2);
        viewer.findViewById(R.id.stopLayout).performClick();             // "Bookmark"
        Screens.settle();
        // Tapping the row's bookmark icon asks for confirmation; confirming removes the bookmark
        // and hides the icon.
        row(viewer.verseList, 1).findViewById(R.id.bookmark_image_view).performClick();
        confirm();
        assertEquals("Genesis 1:2 removed from bookmarks", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(viewer.verseList, 1).findViewById(R.id.bookmark_image_view).getVisibility());
        assertFalse(bookmarkedIn("kjv", 2));

        writeNote(viewer, 3, "Light first");
        // Row 2 is verse 3; its note icon opens the editor already filled with the saved text.
        row(viewer.verseList, 2).findViewById(R.id.note_image_view).performClick();
        android.app.Dialog editor = sheet();
        android.widget.EditText text = editor.findViewById(R.id.note_text_input);
        assertEquals("Light first", text.getText().toString());
        text.setText("Light before the sun");
        editor.findViewById(R.id.note_save_button).performClick();
        Screens.settle();
        assertEquals("Light before the sun", noteIn("kjv", 3));

        row(viewer.verseList, 2).findViewById(R.id.note_image_view).performClick();
        // Deleting takes two dialogs: the note sheet's delete button, then a confirmation whose
        // button2 carries the delete.
        sheet().findViewById(R.id.note_delete_button).performClick();
        Screens.settle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();   // "Delete"
        Screens.settle();
        assertEquals("Note successfully deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("", noteIn("kjv", 3));
        // The icon on verse 3's row is hidden once its note is deleted.
        assertEquals(View.GONE, row(viewer.verseList, 2).findViewById(R.id.note_image_view).getVisibility());
    }
}
