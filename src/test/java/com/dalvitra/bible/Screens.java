package com.dalvitra.bible;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Test helpers: let background tasks and posted work finish, and read what a screen shows. */
final class Screens {

    /**
     * Runs the main looper until posted work, work due within the next few seconds of the app's
     * clock (e.g. the splash delay) and background tasks (AsyncTask, threads) are done.
     */
    static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Scheduled work more than 5 s ahead on the app's clock stays queued, so long timers never
        // fire here.
        long clockLimit = SystemClock.uptimeMillis() + 5000;
        long quietSince = System.currentTimeMillis();
        // This gives up after 15 s of real time without failing, and the test's asserts then
        // decide.
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            if (!looper.isIdle()) {
                looper.idle();
                quietSince = System.currentTimeMillis();
            } else if (looper.getNextScheduledTaskTime().toMillis() > 0 && looper.getNextScheduledTaskTime().toMillis() <= clockLimit) {
                // Advances the app's clock exactly to the next due task.
                looper.idleFor(Duration.ofMillis(looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis()));
                quietSince = System.currentTimeMillis();
            } else if (backgroundBusy()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** Whether an AsyncTask or a list filter is still running or queued (a slow machine can take longer than the quiet wait). */
    private static boolean backgroundBusy() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) return true;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {   // android.widget.Filter's worker
            // Only a RUNNABLE worker counts. An idle Filter thread waits, so it does not block
            // settling.
            if (thread.getName().equals("Filter") && thread.getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }

    /** The screen's options menu as its onCreateOptionsMenu builds it (its action bar keeps its own copy). */
    static android.view.Menu optionsMenu(android.app.Activity activity) {
        // Each call builds a new menu, so its items are not the ones the action bar shows.
        android.view.Menu menu = new androidx.appcompat.view.menu.MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Starts the activity the intent names, as the app's own start would, lets it settle and returns it. */
    static <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull("no activity was started", intent);
        // The intent must name its component explicitly.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        @SuppressWarnings("unchecked") T result = (T) activity;
        return result;
    }

    /** The next activity the app started, or null. */
    static Intent nextStarted() {
        // Each call takes the started intent off the queue, so the next call returns the following
        // one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the launcher activity through the manifest's MAIN/LAUNCHER intent and returns the main screen it opens. */
    static MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        open(launcher.setClassName(app, info.activityInfo.name));
        return open(nextStarted());
    }

    /** From the main screen's book list: the book's chapter grid, then the chapter in BookViewer. */
    static BookViewer openChapter(MainActivity main, int bookRow, int chapter) throws Exception {
        // bookRow is an adapter position, and its row must be laid out.
        main.recyclerView.findViewHolderForAdapterPosition(bookRow).itemView.performClick();
        SelectChapter chapters = open(nextStarted());
        android.widget.GridView grid = chapters.findViewById(R.id.grid_view_1);
        // chapter is 1-based, so chapter 1 is grid position 0. getView with no recycled view
        // builds a fresh cell, and its click listener handles the click.
        grid.getAdapter().getView(chapter - 1, null, grid).performClick();
        return open(nextStarted());
    }

    /** The texts of the shown TextViews under root, one a line, in layout order. */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString().trim();
    }

    /** The shown view under root whose text is exactly text, or null. */
    static View withText(View root, String text) {
        // A hidden view and everything under it are skipped. The search is depth-first and returns
        // the first match.
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out, so there are no empty lines.
            if (text != null && text.toString().trim().length() > 0) out.append(text.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
