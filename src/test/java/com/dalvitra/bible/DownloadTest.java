/*
 * Exercises the translations screen against a local stub HTTP server that serves a fresh copy of
 * target/server-files. WorkManager is replaced so download work runs at once on the calling
 * thread. Each test points the app at the server through the bible.server system property. It
 * refreshes the list with a simulated pull gesture, filters it with the toolbar search, and starts
 * or resumes downloads from row buttons. It then checks row texts, the installed database and the
 * saved list file. Server changes, partial downloads and failures are modelled by editing or
 * deleting files in the served copy, or by swapping in a server that breaks mid-response.
 */
package com.dalvitra.bible;

import static com.dalvitra.bible.Screens.open;
import static com.dalvitra.bible.Screens.nextStarted;
import static com.dalvitra.bible.Screens.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** J23 (translations): the config server's list, refresh, download, and the new version in the pickers. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private File served;

    /**
     * Each test gets its own temporary copy, so tests may delete or alter served files without
     * affecting one another. Port 0 lets the stub take any free port, and its base URL is then
     * published to the app.
     */
    @Before
    public void startServer() throws Exception {
        served = Files.createTempDirectory("server-files").toFile();
        copy(new File("target/server-files"), served);
        server = StubServer.start(served, 0);
        System.setProperty("bible.server", server.baseUrl());
        // WorkManager as androidx.work.testing sets it up (not served here): work runs at once on the calling thread
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(app.getPackageName()).setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // With the test instance set as the delegate, the app's WorkManager requests are answered
        // by synchronous executors, so a download has finished when the click and settle return.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(app, configuration, new WorkManagerTaskExecutor(Runnable::run)));
    }

    /**
     * Clearing the property keeps a later test from addressing this stopped server.
     */
    @After
    public void stopServer() {
        System.clearProperty("bible.server");
        server.stop();
    }

    /**
     * listFiles returns null when the source is not a directory, so target/server-files must exist
     * before the tests run. Files.copy refuses to overwrite, which holds here because the
     * destination is a new temporary directory.
     */
    private static void copy(File from, File to) throws IOException {
        to.mkdirs();
        for (File f : from.listFiles()) {
            if (f.isDirectory()) copy(f, new File(to, f.getName()));
            else Files.copy(f.toPath(), new File(to, f.getName()).toPath());
        }
    }

    /** Pulls the list down as a finger does. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // The spinner's animation is finished before the gesture and again after it and after
        // settling, so any frame-driven refresh callback fires. The finger goes down at y 10. It
        // moves in 60-pixel steps from y 20 to y 1160, 20 moves, with event times offset by the y
        // value in milliseconds, and lifts at y 1200.
        endSpinnerAnimation(layout);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 1200; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, 1200, 0));
        endSpinnerAnimation(layout);
        Screens.settle();
        endSpinnerAnimation(layout);
    }

    /**
     * The spinner calls the refresh listener when its animation ends on a frame; Robolectric draws
     * none, so the test draws the frames with the animation over.
     */
    private static void endSpinnerAnimation(SwipeRefreshLayout layout) {
        // A start time far in the past makes the next drawn frame see each animation as already
        // over.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() != null) layout.getChildAt(i).getAnimation().setStartTime(-1_000_000);
        }
        // The bitmap takes the layout's measured size. An unlaid-out layout, with width or height
        // 0, makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888));
        layout.draw(canvas);
        layout.draw(canvas);
    }

    /** Opens the translations screen from the main screen's drawer. */
    private com.dalvitra.bible.downloader.MainActivity openTranslations(MainActivity main) throws Exception {
        // The drawer item with this id leads to the translations screen.
        main.navigationView.getMenu().performIdentifierAction(R.id.aboutUs, 0);
        return open(nextStarted());
    }

    /** Types the query into the screen's search field. */
    private static void search(Activity activity, String query) throws Exception {
        // The search action is expanded first so its SearchView exists. The query is set without
        // submitting, and settling lets the list filter.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_search, 0);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(query, false);
        Screens.settle();
    }

    @Test
    public void aTranslationFromTheServerIsDownloadedAndReadInBookViewer() throws Exception {
        MainActivity main = launch();
        com.dalvitra.bible.downloader.MainActivity translations = openTranslations(main);
        RecyclerView list = translations.findViewById(R.id.downloadHistory);
        // Refreshing first makes the list come from the stub server. The search then narrows it to
        // the single matching row at position 0.
        pull(translations.findViewById(R.id.swipeRefresh));
        search(translations, "world");
        assertEquals("World English Bible\nNot downloaded", Screens.texts(list));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_start).performClick();
        Screens.settle();
        assertEquals("World English Bible\nDownloaded", Screens.texts(list));
        assertTrue(app.getDatabasePath("bible_web").exists());
        ((Toolbar) translations.findViewById(R.id.toolbar)).collapseActionView();
        translations.findViewById(R.id.backIcon).performClick();
        assertTrue(translations.isFinishing());

        // The main screen's version sheet offers it, and the chapter opens in it
        main.versionLabel.performClick();
        Screens.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.withText(sheet.getWindow().getDecorView(), "WEB - World English Bible").performClick();
        Screens.settle();
        // The label shows the chosen version's code with a trailing ▼, and trim drops any padding
        // around it.
        assertEquals("WEB▼", main.versionLabel.getText().toString().trim());
        BookViewer viewer = Screens.openChapter(main, 1, 1);
        RecyclerView verses = viewer.findViewById(R.id.verseListView);
        // the chapter loads on a background thread
        for (int i = 0; i < 20 && verses.getChildCount() == 0; i++) Screens.settle();
        assertTrue(Screens.texts(verses.getChildAt(0)).contains("In the beginning, God created the heavens and the earth."));
        // The viewer's own version menu also offers the downloaded translation.
        viewer.versionMenuView.performClick();
        Screens.settle();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("WEB - World English Bible"));
    }

    /** Opens the translations screen as the drawer does. */
    private com.dalvitra.bible.downloader.MainActivity openTranslations() throws Exception {
        return open(new Intent(app, com.dalvitra.bible.downloader.MainActivity.class));
    }

    /**
     * The list the screen saved from the server, kept in the app's files directory.
     */
    private File config() {
        return new File(app.getFilesDir(), "bibleconfig/bibles_default.json");
    }

    @Test
    public void theListIsDownloadedAgainOnlyWhenTheServersETagChanges() throws Exception {
        com.dalvitra.bible.downloader.MainActivity translations = openTranslations();
        RecyclerView list = translations.findViewById(R.id.downloadHistory);
        // A recognisable list is written over the saved one. The first pull, with the server file
        // unchanged, is expected to leave it as it is.
        Files.writeString(config().toPath(), "[{\"code\": \"old\", \"name\": \"Kept List\"}]");

        pull(translations.findViewById(R.id.swipeRefresh));
        assertEquals("Kept List\nNot downloaded", Screens.texts(list));

        File serverList = new File(served, "bibles_default.json");
        // The test relies on a minute's change in the served file's modification time giving it a
        // new ETag. The next pull must then fetch the server's list again.
        assertTrue(serverList.setLastModified(serverList.lastModified() + 60_000));
        pull(translations.findViewById(R.id.swipeRefresh));
        assertTrue(Screens.texts(list).startsWith("New Living Translation\nNot downloaded"));
    }

    @Test
    public void aPartialDownloadResumesWhereItStoppedAndAFinishedOneIsInstalled() throws Exception {
        // The server's copy has its first half blanked: only a download that resumes from the
        // partial file, which holds the real first half, gives a readable database.
        File db = new File(served, "bibles/bible_web.db");
        // With a 1000-byte database, half is 500. The partial file holds the real bytes 0–499, and
        // the server's copy has those same bytes zeroed.
        byte[] bytes = Files.readAllBytes(db.toPath());
        int half = bytes.length / 2;
        File partial = new File(app.getCacheDir(), "bibles_tmp/web.tmp");
        partial.getParentFile().mkdirs();
        Files.write(partial.toPath(), java.util.Arrays.copyOf(bytes, half));
        byte[] blanked = bytes.clone();
        java.util.Arrays.fill(blanked, 0, half, (byte) 0);
        Files.write(db.toPath(), blanked);
        // The stored total is the full size, so the row reads 500 of 1000 as "Paused" at 50%.
        app.getSharedPreferences("downloadInfo", 0).edit().putLong("webtotal", bytes.length).commit();

        com.dalvitra.bible.downloader.MainActivity translations = openTranslations();
        RecyclerView list = translations.findViewById(R.id.downloadHistory);
        search(translations, "world");
        assertEquals("World English Bible\nPaused\n50%", Screens.texts(list));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_resume).performClick();
        Screens.settle();
        assertEquals("World English Bible\nDownloaded", Screens.texts(list));
        // Once the download finishes, the partial file is gone and a verse that the test expects
        // from the database's first half reads correctly.
        assertFalse(partial.exists());
        try (SQLiteDatabase web = SQLiteDatabase.openDatabase(app.getDatabasePath("bible_web").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor verse = web.rawQuery("SELECT content FROM bible WHERE book = 43 AND chapter = 1 AND verse = 1", null)) {
            assertTrue(verse.moveToFirst());
            assertEquals("In the beginning was the Word, and the Word was with God, and the Word was God.", verse.getString(0));
        }

        // A partial file that is already whole is answered 416 and installed as it is
        app.getDatabasePath("bible_web").delete();
        Files.write(partial.toPath(), bytes);
        translations = openTranslations();
        list = translations.findViewById(R.id.downloadHistory);
        search(translations, "world");
        assertEquals("World English Bible\nNot downloaded", Screens.texts(list));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_start).performClick();
        Screens.settle();
        assertEquals("World English Bible\nDownloaded", Screens.texts(list));
        assertEquals(bytes.length, app.getDatabasePath("bible_web").length());
    }

    @Test
    public void aFailedRefreshKeepsTheListAndAFailedDownloadInstallsNothing() throws Exception {
        com.dalvitra.bible.downloader.MainActivity translations = openTranslations();
        RecyclerView list = translations.findViewById(R.id.downloadHistory);
        String shown = Screens.texts(list);
        assertTrue(shown.startsWith("New Living Translation"));

        // With the served list and database both removed, the refresh and the download both fail.
        assertTrue(new File(served, "bibles_default.json").delete());
        assertTrue(new File(served, "bibles/bible_web.db").delete());
        pull(translations.findViewById(R.id.swipeRefresh));
        // The list shown before the failed refresh is still shown after it.
        assertEquals(shown, Screens.texts(list));

        search(translations, "world");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_start).performClick();
        Screens.settle();
        assertFalse(app.getDatabasePath("bible_web").exists());
        assertFalse(Screens.texts(list).contains("Downloaded"));

        // A connection that drops halfway through the list leaves the saved list whole
        String saved = Files.readString(config().toPath());
        // This server answers 200 with a length of 0, which HttpServer sends as chunked. It writes
        // half of the saved list and then throws, so the connection ends partway through.
        HttpServer dropping = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        dropping.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(saved.substring(0, saved.length() / 2).getBytes());
            ex.getResponseBody().flush();
            throw new IOException("connection dropped");
        });
        dropping.start();
        // The property now points at the dropping server. The stub server is still stopped and the
        // property cleared by the after-test hook.
        System.setProperty("bible.server", "http://127.0.0.1:" + dropping.getAddress().getPort());
        pull(translations.findViewById(R.id.swipeRefresh));
        dropping.stop(0);
        // The saved list must be byte-for-byte what it was, not overwritten with the half that
        // arrived.
        assertEquals(saved, Files.readString(config().toPath()));
    }
}
