/*
 * Checks the main screen's navigation drawer under Robolectric: which screen each item starts, the
 * actions that share, switch night mode, follow links and exit, and the header and item titles for
 * signed-out and signed-in users. Screens are started through the menu's performIdentifierAction.
 * The started intents are read in order and drained until nextStarted returns null, so each check
 * sees only what its own tap started. The drawer's opening and closing animations are stepped
 * frame by frame so its open state can be asserted.
 */
package com.dalvitra.bible;

import static com.dalvitra.bible.Screens.open;
import static com.dalvitra.bible.Screens.nextStarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J5: the main screen's drawer, its items and its header. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Night mode is a process-wide default, so the toggle test's change is undone here along with
     * any sign-in.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** The main screen, with what it started on its way discarded. */
    private MainActivity launch() throws Exception {
        MainActivity main = Screens.launch();
        while (nextStarted() != null) { }
        return main;
    }

    /** Opens the drawer and lets it slide over the frames that would draw it. */
    private static void openDrawer(MainActivity main) {
        main.drawerLayout.openDrawer(GravityCompat.START);
        slide(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /**
     * Sixty 16 ms frames, about 960 ms, give the drawer's scroller time to finish in either
     * direction.
     */
    private static void slide(MainActivity main) {
        for (int frame = 0; frame < 60; frame++) {
            main.drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void tap(MainActivity main, int item) throws Exception {
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        Screens.settle();
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        MainActivity main = launch();
        // Each row pairs a drawer item id with the screen class its tap is expected to start.
        Object[][] screens = {
                {R.id.my_account, LoginActivity.class},
                {R.id.zoomin, Highlights.class},
                {R.id.btnotes, BookMarkList.class},
                {R.id.notes, NotesList.class},
                {R.id.studylanguages, VerseHistory.class},
                {R.id.readingplan, com.dalvitra.bible.readingplan.MainActivity.class},
                {R.id.mybooks, com.dalvitra.bible.myquiz.MainActivity.class},
                {R.id.aboutUs, com.dalvitra.bible.downloader.MainActivity.class},
                {R.id.startUsing, ShortTopicalBible.class},
                {R.id.etcontribute, BibleNames.class},
                {R.id.zoomout, DiscipleshipList.class},
                {R.id.selectVerses, com.dalvitra.bible.newstyle.SettingsActivity.class},
                {R.id.etdonatetous, About.class},
        };
        for (Object[] screen : screens) {
            // The drawer is opened on every pass because each tap closes it, and the closing slide
            // is run before asserting it is shut.
            openDrawer(main);
            tap(main, (Integer) screen[0]);
            Intent started = nextStarted();
            assertNotNull(screen[1].toString(), started);
            assertEquals(((Class<?>) screen[1]).getName(), started.getComponent().getClassName());
            // The translations screen needs WorkManager, which androidx.startup's provider
            // initialises on a device; Robolectric starts no providers (J23 tests that screen).
            if (screen[1] != com.dalvitra.bible.downloader.MainActivity.class) {
                Activity opened = open(started);
                assertFalse(screen[1].toString(), opened.isFinishing());
            }
            while (nextStarted() != null) { }
            slide(main);
            assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        }

        // A unique email from nanoTime keeps repeated runs from hitting an existing user. Creating
        // the user signs it in, so "My Account" now leads to the profile screen.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader" + System.nanoTime() + "@example.com", "secret1");
        Screens.settle();
        tap(main, R.id.my_account);
        assertEquals(UserProfile.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theDrawerActionsShareSwitchNightModeFollowLinksAndExit() throws Exception {
        MainActivity main = launch();
        // The share item starts a chooser wrapping a send intent whose text carries the app's
        // store link.
        tap(main, R.id.btshareapp);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.dalvitra.bible"));

        // Each tap flips the default night mode: the first to yes, the second to no.
        tap(main, R.id.btdayandnight);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        tap(main, R.id.btdayandnight);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        while (nextStarted() != null) { }

        // These two items start view intents for external web pages.
        tap(main, R.id.privacy_policy);
        assertTrue(nextStarted().getDataString().startsWith("https://www.freeprivacypolicy.com/"));
        tap(main, R.id.adMob);
        assertTrue(nextStarted().getDataString().startsWith("https://www.facebook.com/"));

        // What these two open can't be worked out from the code; they do nothing of their own.
        tap(main, R.id.bible_diary);
        tap(main, R.id.btencouragementcenter);
        assertNull(nextStarted());

        // The exit item finishes the main screen.
        tap(main, R.id.exitMainApp);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theHeaderShowsTheSignedInStateAndNewMarksGoOnceOpened() throws Exception {
        MainActivity main = launch();
        openDrawer(main);
        TextView name = main.findViewById(R.id.nav_hd_name1);
        // Signed out, the header name reads "Login", and two items carry a "[New]" mark.
        assertEquals("Login", name.getText().toString());
        Menu menu = main.navigationView.getMenu();
        assertEquals("Bible Quiz [New]", menu.findItem(R.id.mybooks).getTitle().toString());
        assertEquals("More Versions [New]", menu.findItem(R.id.aboutUs).getTitle().toString());
        main.findViewById(R.id.header1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Opening the quiz once clears its mark. The versions item, never opened, keeps its mark
        // on the next main screen.
        tap(main, R.id.mybooks);
        while (nextStarted() != null) { }
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader" + System.nanoTime() + "@example.com", "secret1");
        Screens.settle();

        MainActivity again = open(new Intent(app, MainActivity.class));
        openDrawer(again);
        // Signed in, the header name changes and a header click leads to the profile screen.
        assertEquals("Bible", ((TextView) again.findViewById(R.id.nav_hd_name1)).getText().toString());
        Menu menu2 = again.navigationView.getMenu();
        assertEquals("Bible Quiz", menu2.findItem(R.id.mybooks).getTitle().toString());
        assertEquals("More Versions [New]", menu2.findItem(R.id.aboutUs).getTitle().toString());
        again.findViewById(R.id.header1).performClick();
        assertEquals(UserProfile.class.getName(), nextStarted().getComponent().getClassName());
    }
}
