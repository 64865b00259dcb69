/*
 * Robolectric tests that start the app the way the launcher does, open the topics, names and
 * discipleship screens from the main screen's drawer, and drive them by clicks, swipes and
 * searches. fromDrawer resolves and opens the launcher activity, then the main screen it starts,
 * drops any other queued starts, picks the drawer item and opens whatever that starts. Every
 * screen goes through open, which records its controller so a test can later drive that screen's
 * lifecycle. Content loads in the background, so tests wait with settleUntil before reading what a
 * screen shows.
 */
package com.dalvitra.bible;

import static com.dalvitra.bible.Screens.nextStarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** J14 (topics), J15 (names) and J16 (discipleship), each opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class StudyScreensTest {

    /**
     * The Robolectric application, used to resolve the launcher and to read the clipboard and
     * shared preferences the screens write.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each activity opened through open is mapped to its controller, so a test can later take an
     * earlier screen through pause, stop, restart and resume.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * Set by fromDrawer; the interstitial test reuses it to pick the drawer item again without
     * relaunching the app.
     */
    private MainActivity main;

    /**
     * Like Screens.open, but it keeps the controller; the intent must name its component, since
     * the class is loaded from that name.
     */
    private <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull("no activity was started", intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        controllers.put(activity, controller);
        Screens.settle();
        @SuppressWarnings("unchecked") T result = (T) activity;
        return result;
    }

    /** Settles until the screen's background load has shown its result. */
    private static void settleUntil(BooleanSupplier shown) throws Exception {
        // Checks before each round, so a screen that has already loaded returns at once; otherwise
        // it sleeps 100 ms and settles, for at most 40 rounds.
        for (int i = 0; i < 40 && !shown.getAsBoolean(); i++) {
            Thread.sleep(100);
            Screens.settle();
        }
        // Checked once more after the loop, so a screen that never loads fails here with a message
        // instead of failing later on an empty view.
        assertTrue("the screen never loaded", shown.getAsBoolean());
    }

    /** Starts the app from its launcher and picks the drawer item on the book list. */
    private <T extends Activity> T fromDrawer(int itemId) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        open(launcher.setClassName(app, info.activityInfo.name));
        // The launcher activity starts the main screen; the empty loop below drains any other
        // queued starts, so the next read after the drawer pick returns the drawer's screen.
        main = open(nextStarted());
        while (nextStarted() != null) ;
        // Flags 0 run the item's selection as a tap on it would.
        main.navigationView.getMenu().performIdentifierAction(itemId, 0);
        return open(nextStarted());
    }

    /**
     * Searches only the rows the list has laid out, so a row outside the tall test window is not
     * found; the failure shows what the list does show.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in\n" + Screens.texts(list));
    }

    /**
     * Depth-first, returning the first SearchView in child order, or null.
     */
    private static SearchView searchView(View root) {
        if (root instanceof SearchView) return (SearchView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the screen's search field as a user taps it, and types the query. */
    private static SearchView search(Activity activity, String query) throws Exception {
        SearchView field = searchView(activity.getWindow().getDecorView());
        assertNotNull("no search field", field);
        // Expanding the field first mirrors a tap; submit false only changes the text, so the
        // screen reacts to a text change rather than a submit.
        field.setIconified(false);
        field.setQuery(query, false);
        Screens.settle();
        return field;
    }

    /**
     * The topics screen sits under the drawer item startUsing; the verses load after the viewer
     * opens, hence the wait for rows.
     */
    private TopicalBibleViewer openTopic(String topic) throws Exception {
        ShortTopicalBible topics = fromDrawer(R.id.startUsing);
        row(topics.topicsList, topic).performClick();
        TopicalBibleViewer viewer = open(nextStarted());
        settleUntil(() -> viewer.recyclerView.getChildCount() > 0);
        return viewer;
    }

    // J14

    @Test
    public void aTopicOpensItsVersesInTheChosenVersion() throws Exception {
        TopicalBibleViewer viewer = openTopic("Salvation");
        String shown = Screens.texts(viewer.getWindow().getDecorView());
        // Pins the order of the texts: title, version label, reference, then the first verse
        // number.
        assertTrue(shown, shown.startsWith("Salvation\nKJV\nJohn 3:16-17\n16"));
        assertTrue(shown, shown.contains("For God so loved the world"));
        assertTrue(shown, shown.contains("17"));
        assertTrue(shown, shown.contains("John 3:36\n36"));
    }

    @Test
    public void theVersionSheetSwitchesTheTopicToAnotherVersion() throws Exception {
        TopicalBibleViewer viewer = openTopic("Creation");
        viewer.versionLabel.performClick();
        Screens.settle();
        // The tap on the version label has just shown the version sheet, so it is the latest
        // dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // nkjv is one of the versions whose verses once came from the wrong database.
        View nkjv = Screens.withText(sheet.getWindow().getDecorView(), "NKJV - New King James Version");
        assertNotNull(Screens.texts(sheet.getWindow().getDecorView()), nkjv);
        ((View) nkjv.getParent()).performClick();
        // Rows alone would pass at once on the previous version's rows, so the adapter's version
        // is checked too.
        settleUntil(() -> viewer.recyclerView.getChildCount() > 0 && "nkjv".equals(viewer.adapter.version));
        assertFalse(sheet.isShowing());
        assertEquals("NKJV", viewer.versionLabel.getText().toString());
        // The chosen version is kept in the bookVersion preferences under the key version.
        assertEquals("nkjv", app.getSharedPreferences("bookVersion", 0).getString("version", ""));
        assertTrue(Screens.texts(viewer.recyclerView).contains("In the beginning God created the heaven and the earth."));
    }

    @Test
    public void aVerseGroupIsCopiedAndShared() throws Exception {
        TopicalBibleViewer viewer = openTopic("Salvation");
        View group = row(viewer.recyclerView, "John 3:36");
        // Searching within the group row picks this group's Copy, not another group's.
        Screens.withText(group, "Copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("John 3:36 (KJV)\n\n36 "));
        assertTrue(copied, copied.contains("He that believeth on the Son hath everlasting life"));

        Screens.withText(group, "Share").performClick();
        // The share goes through a chooser; the intent actually sent is its EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(copied, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchNarrowsTheTopicsAndClosingItShowsTheTitleAgain() throws Exception {
        ShortTopicalBible topics = fromDrawer(R.id.startUsing);
        SearchView field = search(topics, "BIRTH");
        // Searching hides the title; "BIRTH" finding "New Birth" shows the match ignores case.
        assertEquals(View.GONE, topics.titleText.getVisibility());
        assertEquals("New Birth", Screens.texts(topics.topicsList));
        search(topics, "psalms");
        // With nothing matching, the list is empty but the display-mode control stays shown.
        assertEquals("", Screens.texts(topics.topicsList));
        assertEquals(View.VISIBLE, topics.displayMode.getVisibility());
        // The query is cleared before the field closes, so the full list is back, starting from
        // its first topics.
        field.setQuery("", false);
        field.setIconified(true);
        Screens.settle();
        assertEquals(View.VISIBLE, topics.titleText.getVisibility());
        assertTrue(Screens.texts(topics.topicsList).startsWith("Creation\nLight"));
    }

    // J15

    @Test
    public void theNamesShowTheirMeaningsAndASearchFindsAName() throws Exception {
        BibleNames names = fromDrawer(R.id.etcontribute);
        // The names load in the background after the screen opens.
        settleUntil(() -> names.recyclerView.getChildCount() > 0);
        assertTrue(Screens.texts(names.recyclerView).startsWith("Aaron\na teacher; lofty; mountain of strength\nAbel"));
        search(names, "sam");
        assertEquals("Samuel\nheard of God; asked of God", Screens.texts(names.recyclerView));
    }

    @Test
    public void aNameSearchMatchesNamesOnlyAndShowsWhenNothingMatches() throws Exception {
        BibleNames names = fromDrawer(R.id.etcontribute);
        settleUntil(() -> names.recyclerView.getChildCount() > 0);
        // "laughter" is Isaac's meaning, not a name.
        search(names, "laughter");
        assertEquals("", Screens.texts(names.recyclerView));
        // A search that matches nothing shows the empty view.
        assertTrue(names.emptyView.isShown());
        search(names, "");
        assertFalse(names.emptyView.isShown());
        // Clearing the search restores all 16 names; items can hold nulls, which are not counted.
        assertEquals(16, names.adapter.items.stream().filter(item -> item != null).count());
    }

    @Test
    public void everyThirdVisitToTheNamesShowsAnInterstitialOnLeaving() throws Exception {
        // The first visit closes at once on back; the second is only opened; the third has an
        // interstitial that holds back until it is dismissed.
        BibleNames first = fromDrawer(R.id.etcontribute);
        first.onBackPressed();
        assertTrue(first.isFinishing());
        // Reusing main keeps the visits in one app run, so the third pick is counted as the third
        // visit.
        main.navigationView.getMenu().performIdentifierAction(R.id.etcontribute, 0);
        open(nextStarted());
        main.navigationView.getMenu().performIdentifierAction(R.id.etcontribute, 0);
        BibleNames third = open(nextStarted());
        assertNotNull(third.interstitialAd);
        third.onBackPressed();
        // Back on the third visit does not finish while the ad is up; settling lets it be
        // dismissed, which clears the ad and then finishes the screen.
        assertFalse(third.isFinishing());
        Screens.settle();
        assertEquals(null, third.interstitialAd);
        assertTrue(third.isFinishing());
    }

    // J16

    private DiscipleshipViewer openStudy(DiscipleshipList list, String title) throws Exception {
        // Waits until the viewer shows this study's name and has body text.
        row(list.recyclerView, title).performClick();
        DiscipleshipViewer viewer = open(nextStarted());
        settleUntil(() -> title.equals(viewer.discipleshipName) && viewer.bodyText.length() > 0);
        return viewer;
    }

    @Test
    public void aStudyOpensGoesToTheNextAndIsMarkedReadInTheList() throws Exception {
        DiscipleshipList list = fromDrawer(R.id.zoomout);
        assertEquals("Following Jesus\nReading the Word\nPraying Daily\nLoving One Another", Screens.texts(list.recyclerView));
        DiscipleshipViewer viewer = openStudy(list, "Following Jesus");
        assertTrue(Screens.texts(viewer.getWindow().getDecorView()).contains("Follow me, and I will make you fishers of men"));

        viewer.nextStudy.performClick();
        settleUntil(() -> "Reading the Word".equals(viewer.discipleshipName));
        assertTrue(viewer.bodyText.getText().toString().contains("Thy word is a lamp unto my feet"));
        assertEquals("Reading the Word", viewer.titleView.getText().toString());
        // Marking read turns the button into a disabled "Completed".
        viewer.markReadButton.performClick();
        assertEquals("Completed", viewer.markReadButton.getText().toString().trim());
        assertFalse(viewer.markReadButton.isEnabled());

        // Back shows the interstitial loaded on this second study; its dismissal leaves the study.
        viewer.backButton.performClick();
        Screens.settle();
        assertTrue(viewer.isFinishing());
        // The list was left behind the viewer; taking its controller through restart and resume
        // gives it the callbacks of a user returning to it.
        controllers.get(list).pause().stop().restart().start().resume();
        Screens.settle();
        View read = row(list.recyclerView, "Reading the Word");
        // Child 1 of a row is its read mark: visible for the study just marked, gone for the one
        // left unread.
        assertEquals(View.VISIBLE, ((ViewGroup) read).getChildAt(1).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) row(list.recyclerView, "Following Jesus")).getChildAt(1).getVisibility());
    }

    /**
     * One down, move and up sequence at y 300, 10 ms apart; fromX greater than toX swipes left.
     */
    private static void swipe(DiscipleshipViewer viewer, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        View scroll = viewer.findViewById(R.id.discipleship_scroll_view);
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void swipesAndButtonsStopAtTheFirstAndLastStudy() throws Exception {
        DiscipleshipList list = fromDrawer(R.id.zoomout);
        DiscipleshipViewer viewer = openStudy(list, "Praying Daily");
        // A left swipe from the third study moves to the next, the last one.
        swipe(viewer, 400, 100);
        settleUntil(() -> "Loving One Another".equals(viewer.discipleshipName));
        viewer.nextStudy.performClick();
        Screens.settle();
        // Next on the last study shows "The End" and stays put.
        assertEquals("The End", ShadowToast.getTextOfLatestToast());
        assertEquals("Loving One Another", viewer.discipleshipName);

        swipe(viewer, 100, 400);
        settleUntil(() -> "Praying Daily".equals(viewer.discipleshipName));
        viewer.previousStudy.performClick();
        settleUntil(() -> "Reading the Word".equals(viewer.discipleshipName));
        viewer.previousStudy.performClick();
        settleUntil(() -> "Following Jesus".equals(viewer.discipleshipName));
        // Previous on the first study leaves the index at 0.
        viewer.previousStudy.performClick();
        Screens.settle();
        assertEquals(0, viewer.discipleshipIndex);
        assertEquals("Following Jesus", viewer.discipleshipName);
    }

    @Test
    public void aStudyIsSharedWithItsText() throws Exception {
        DiscipleshipList list = fromDrawer(R.id.zoomout);
        DiscipleshipViewer viewer = openStudy(list, "Loving One Another");
        // Calls the menu handler directly with a fake item instead of building the menu.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // As with the verse share, the share intent is the chooser's EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Loving One Another\n\n\"A new commandment I give unto you"));
        // The shared text ends with the app's store link.
        assertTrue(text, text.endsWith("https://play.google.com/store/apps/details?id=com.dalvitra.bible"));
    }

    @Test
    public void searchNarrowsTheStudies() throws Exception {
        DiscipleshipList list = fromDrawer(R.id.zoomout);
        SearchView field = search(list, "pray");
        // The search panel hides while a search is open.
        assertEquals(View.GONE, list.searchPanel.getVisibility());
        assertEquals("Praying Daily", Screens.texts(list.recyclerView));
        search(list, "fasting");
        // A search that matches no study shows the empty-study text.
        assertTrue(list.emptyStudyText.isShown());
        field.setQuery("", false);
        field.setIconified(true);
        Screens.settle();
        assertEquals(View.VISIBLE, list.searchPanel.getVisibility());
        // Closing the search brings back all four studies.
        assertEquals(4, list.recyclerView.getAdapter().getItemCount());
    }
}
