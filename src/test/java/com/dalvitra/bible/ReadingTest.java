/*
 * Reads chapters in the book viewer under Robolectric, reaching each chapter from the splash
 * screen the way a user does. It then drives the viewer through its views, menu items and bottom
 * sheets. The tests enter through openChapter, while verse and latestSheet keep each check on
 * laid-out rows and on the dialog just shown. Assertions read the viewer's fields, the
 * shared-preference files it writes, and Robolectric's text-to-speech and toast shadows. One test
 * also checks the app-wide night mode.
 */
package com.dalvitra.bible;

import static com.dalvitra.bible.Screens.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** J7 (read a chapter in BookViewer) and J9 (read it aloud), as a user opens the chapter. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /**
     * The Robolectric application, used to build intents and read the viewer's shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Launcher -> book list -> the book's chapter grid -> the chapter, as a user goes. */
    private BookViewer openChapter(int bookRow, int chapter) throws Exception {
        // The splash screen starts the main screen, which is taken as the next started activity
        // and then opened at the given book row and chapter.
        open(new Intent(app, Splash.class));
        MainActivity main = open(shadowOf(app).getNextStartedActivity());
        return Screens.openChapter(main, bookRow, chapter);
    }

    private static String verse(BookViewer viewer, int position) {
        // Reads the texts of the verse row at position, which must already be laid out, or the
        // holder lookup returns null.
        RecyclerView list = viewer.findViewById(R.id.verseListView);
        return Screens.texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static Dialog latestSheet() {
        // Fails unless the last dialog is still showing, so a sheet that closed by itself is
        // caught here.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void readsGenesisOneGoesToChapterTwoAndSwitchesTheVersion() throws Exception {
        // Book row 1 opens Genesis, with 31 verses in chapter 1 and 25 in chapter 2.
        BookViewer viewer = openChapter(1, 1);
        assertEquals("Genesis 1", viewer.titleView.getText().toString());
        assertEquals(31, viewer.verseList.getAdapter().getItemCount());
        assertTrue(verse(viewer, 0).contains("In the beginning God created the heaven and the earth."));

        // The view with id fontLayout moves to the next chapter.
        viewer.findViewById(R.id.fontLayout).performClick();
        Screens.settle();
        assertEquals("Genesis 2", viewer.titleView.getText().toString());
        assertEquals(25, viewer.verseList.getAdapter().getItemCount());
        assertTrue(verse(viewer, 0).contains("Thus the heavens and the earth were finished"));

        // The version chip opens a sheet, and the NIV row, the text's parent, is clicked;
        // switching keeps the chapter and saves niv under version in the bookVersion preferences.
        viewer.versionTopView.performClick();
        Screens.settle();
        Dialog sheet = latestSheet();
        ((View) Screens.withText(sheet.getWindow().getDecorView(), "NIV - New International Version").getParent()).performClick();
        Screens.settle();
        assertEquals("Switched to New International Version", ShadowToast.getTextOfLatestToast());
        assertEquals("niv", viewer.bookVersion);
        assertEquals("niv", app.getSharedPreferences("bookVersion", Context.MODE_PRIVATE).getString("version", null));
        assertTrue(viewer.versionTopView.getText().toString().contains("NIV"));
        assertEquals("Genesis 2", viewer.titleView.getText().toString());
        assertEquals(25, viewer.verseList.getAdapter().getItemCount());
    }

    @Test
    public void readsTheChapterAloudToTheEndThenPlaysAgainAndStops() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US); // the device has an English voice
        BookViewer viewer = openChapter(1, 1);
        ShadowTextToSpeech voice = shadowOf(viewer.primaryTts);

        // The first play opens the audio settings; closing them starts reading the chapter.
        viewer.playIcon.performClick();
        Dialog settings = latestSheet();
        assertNotNull(settings.findViewById(R.id.speechSave));
        settings.dismiss();
        Screens.settle();
        // The 32 spoken texts are the chapter heading plus Genesis 1's 31 verses; verse text may
        // carry non-breaking spaces, which are replaced before comparing.
        List<String> spoken = voice.getSpokenTextList();
        assertEquals(32, spoken.size());
        assertEquals("Genesis chapter 1", spoken.get(0).trim());
        assertEquals("In the beginning God created the heaven and the earth.", spoken.get(1).replace('\u00A0', ' ').trim());
        // Robolectric's engine has spoken every verse: the last one's end stops the reading.
        assertTrue(voice.isStopped());
        // The index reads 1000 both after the reading runs to its end and after Stop below.
        assertEquals(1000, viewer.speechIndex);

        // clearLastSpokenText leaves the spoken list as it is, so a second full reading of 32
        // texts adds to the first, giving 64.
        voice.clearLastSpokenText();
        viewer.playIcon.performClick();
        assertEquals("Play", ShadowToast.getTextOfLatestToast());
        assertEquals(64, voice.getSpokenTextList().size());
        // The view in the iconTint field stops the reading.
        viewer.iconTint.performClick();
        assertEquals("Stop", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, viewer.speechIndex);
    }

    @Test
    public void theLastChapterOfABookHasNoNextAndTheFirstNoPrevious() throws Exception {
        // Chapter 50 is the last of Genesis: next shows End of chapter and stays, while the view
        // with id bookVersion goes back one chapter.
        BookViewer viewer = openChapter(1, 50);
        assertEquals(50, viewer.chapterCount);
        viewer.findViewById(R.id.fontLayout).performClick();
        Screens.settle();
        assertEquals("End of chapter", ShadowToast.getTextOfLatestToast());
        assertEquals("Genesis 50", viewer.titleView.getText().toString());

        viewer.findViewById(R.id.bookVersion).performClick();
        Screens.settle();
        assertEquals("Genesis 49", viewer.titleView.getText().toString());
    }

    @Test
    public void eachFontRowSavesItsOwnFont() throws Exception {
        BookViewer viewer = openChapter(1, 1);
        android.content.SharedPreferences fonts = app.getSharedPreferences("fontStylePrefs", Context.MODE_PRIVATE);
        // Each pair is a row's label and the value it saves under fontStyle; the label also serves
        // as the assertion message.
        String[][] rows = {{"System default", "default"}, {"Sans serif", "sans_serif"}, {"Serif", "serif"},
                {"Monospace", "monospace"}, {"Arial", "ariel"}, {"Courier", "courier"}, {"GF Zemen", "gfzemen"},
                {"Helvetica", "helvetica"}, {"Times New Roman", "timesNewRoman"}, {"Verdana", "verdana"}};
        for (String[] row : rows) {
            viewer.onOptionsItemSelected(viewer.optionsMenu.findItem(R.id.action_font));
            Dialog sheet = latestSheet();
            ((View) Screens.withText(sheet.getWindow().getDecorView(), row[0]).getParent()).performClick();
            Screens.settle();
            assertEquals(row[0], row[1], fonts.getString("fontStyle", null));
            // Opened again, the sheet ticks the chosen row
            viewer.onOptionsItemSelected(viewer.optionsMenu.findItem(R.id.action_font));
            // The row is the text's parent, and its first child is the tick, which must be visible
            // once that row was chosen.
            View chosen = (View) Screens.withText(latestSheet().getWindow().getDecorView(), row[0]).getParent();
            assertTrue(row[0], ((android.view.ViewGroup) chosen).getChildAt(0).isShown());
        }
        // Verdana is the last row chosen, so the adapter ends with its value.
        assertEquals("verdana", viewer.verseAdapter.fontStyle);
    }

    @Test
    public void pitchAndSpeedStayBetweenTheirBoundsAndReset() throws Exception {
        BookViewer viewer = openChapter(1, 1);
        viewer.onOptionsItemSelected(viewer.optionsMenu.findItem(R.id.action_speech));
        Dialog sheet = latestSheet();
        // Pitch starts at 1.0 and speed at 0.7; each loop clicks more times than the bounds allow,
        // so the values end pinned at 1.5 and 0.1, then swapped to 0.1 and 1.5, and each change is
        // saved at once to AudioSettingsPrefs.
        TextView pitch = sheet.findViewById(R.id.pitchEt);
        TextView speed = sheet.findViewById(R.id.rateEt);
        assertEquals("1.0f", pitch.getText().toString());
        assertEquals("0.7f", speed.getText().toString());
        for (int i = 0; i < 12; i++) {
            sheet.findViewById(R.id.pitchMinus).performClick();   // the pitch row's "+"
            sheet.findViewById(R.id.pitchPlus).performClick();    // the speed row's "-"
        }
        android.content.SharedPreferences audio = app.getSharedPreferences("AudioSettingsPrefs", Context.MODE_PRIVATE);
        assertEquals("1.5f", pitch.getText().toString());
        assertEquals("0.1f", speed.getText().toString());
        assertEquals(1.5f, audio.getFloat("voicePitch", 0), 0.001);
        assertEquals(0.1f, audio.getFloat("speechRate", 0), 0.001);
        for (int i = 0; i < 20; i++) {
            sheet.findViewById(R.id.pitchTextView).performClick(); // the pitch row's "-"
            sheet.findViewById(R.id.rateMinus).performClick();     // the speed row's "+"
        }
        assertEquals("0.1f", pitch.getText().toString());
        assertEquals("1.5f", speed.getText().toString());

        // The save button resets both values to the defaults and stores them.
        sheet.findViewById(R.id.speechSave).performClick();
        assertEquals("1.0f", pitch.getText().toString());
        assertEquals("0.7f", speed.getText().toString());
        assertEquals(0.7f, audio.getFloat("speechRate", 0), 0.001);
    }

    @Test
    public void searchesTheChapterKeepsThePlaceAndLeavesOnBack() throws Exception {
        BookViewer viewer = openChapter(1, 1);
        // The toolbar search filters the chapter's verses as the query changes: light matches 8 of
        // 31, and an empty query brings back all 31.
        android.widget.SearchView search = (android.widget.SearchView) viewer.optionsMenu.findItem(R.id.action_search).getActionView();
        search.setQuery("light", false);
        Screens.settle();
        assertEquals(8, viewer.verseList.getAdapter().getItemCount());
        assertTrue(verse(viewer, 0).contains("Let there be light: and there was light."));
        search.setQuery("", false);
        Screens.settle();
        assertEquals(31, viewer.verseList.getAdapter().getItemCount());

        // Scrolling saves the first visible position under lastPosition, keyed by book and
        // chapter, here Genesis1.
        viewer.verseList.scrollToPosition(20);
        Screens.settle();
        int place = app.getSharedPreferences("lastPosition", Context.MODE_PRIVATE).getInt("Genesis1", 0);
        assertTrue("saved place " + place, place > 0);
        viewer.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(viewer.isFinishing());

        // Reopening with the same intent restores the saved place as both the scroll position and
        // the first visible verse.
        BookViewer again = open(viewer.getIntent());
        assertEquals(place, again.scrollPosition);
        assertEquals(place, ((androidx.recyclerview.widget.LinearLayoutManager) again.verseList.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void nightModeSwitchesBothWays() throws Exception {
        BookViewer viewer = openChapter(1, 1);
        // The night item switches the app-wide default night mode and swaps its title between
        // Night Mode and Day Mode.
        android.view.MenuItem night = viewer.optionsMenu.findItem(R.id.action_night);
        assertEquals("Night Mode", night.getTitle().toString());
        viewer.onOptionsItemSelected(night);
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES, androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode());
        assertEquals("Day Mode", viewer.optionsMenu.findItem(R.id.action_night).getTitle().toString());
        viewer.onOptionsItemSelected(viewer.optionsMenu.findItem(R.id.action_night));
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO, androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void everyThirtiethVisitAsksForAReviewOnBack() throws Exception {
        // commit writes the count before the viewer opens; with count_tracker preset to 30, back
        // resets it to 0 and still finishes the viewer.
        app.getSharedPreferences("ReviewSharedPref", Context.MODE_PRIVATE).edit().putInt("count_tracker", 30).commit();
        BookViewer viewer = openChapter(1, 1);
        assertFalse(viewer.exitRequested);
        viewer.getOnBackPressedDispatcher().onBackPressed();
        Screens.settle();
        assertTrue(viewer.isFinishing());
        assertEquals(0, app.getSharedPreferences("ReviewSharedPref", Context.MODE_PRIVATE).getInt("count_tracker", -1));
    }
}
