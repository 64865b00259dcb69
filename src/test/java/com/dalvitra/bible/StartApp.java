package com.dalvitra.bible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

import java.io.File;

/**
 * Starts the app under Robolectric the way the launcher does (the manifest's MAIN/LAUNCHER
 * activity), follows every activity that a screen starts, and prints the texts each screen
 * shows, with the local stub server (target/server-files, the build's copy of stubs/server-files) standing in for the outside servers. With -Dstart.component=<activity class> (and optional
 * -Dstart.extras="key=value;key:int=3;key:bool=true") it starts that activity instead.
 * Run it with tools/start (see README); the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")   // a tall window, so that whole lists print
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the stub server pick a free port, and its URL is read back from the server.
        // The property is set before any activity is built, so anything reading bible.server
        // during start sees the stub.
        StubServer server = StubServer.start(new File("target/server-files"), 0);
        System.setProperty("bible.server", server.baseUrl());
        System.out.println("stub server: " + server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // As androidx.startup's provider does on a device (Robolectric starts no providers and names no process)
        WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build());
        String component = System.getProperty("start.component", "");
        Intent intent;
        if (component.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // This is null when the manifest has no launcher activity, and the next line then
            // throws.
            ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
            intent = launcher.setClassName(app, info.activityInfo.name);
        } else {
            // A leading dot is taken as relative to the package, as in the manifest: with package
            // p, ".X" becomes "p.X".
            intent = new Intent().setClassName(app, component.startsWith(".") ? app.getPackageName() + component : component);
            // Pairs are split on ';' and then at the first '=', so a value may itself contain '='.
            // A pair without '=' is skipped, and so is the empty default. For example "book:int=3"
            // puts int 3 under "book", and "on:bool=yes" puts false, because only "true" parses as
            // true. A non-number after ":int" throws.
            for (String pair : System.getProperty("start.extras", "").split(";")) {
                if (!pair.contains("=")) continue;
                String key = pair.substring(0, pair.indexOf('='));
                String value = pair.substring(pair.indexOf('=') + 1);
                if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                else if (key.endsWith(":bool")) intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
                else intent.putExtra(key, value);
            }
        }
        // At most 8 screens, so an activity that keeps starting another cannot loop forever. The
        // walk stops early when a screen starts nothing.
        for (int screen = 0; intent != null && screen < 8; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("=== " + type.getName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Screens.settle();
            // Waits while any WorkManager job is enqueued, running or blocked, for up to 300
            // settles. Work still pending after that is not waited for, and its results may not be
            // printed.
            WorkQuery unfinished = WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED);
            for (int wait = 0; wait < 300 && !WorkManager.getInstance(app).getWorkInfos(unfinished).get().isEmpty(); wait++) {
                Screens.settle();
            }
            System.out.println(Screens.texts(activity.getWindow().getDecorView()));
            // Only the latest dialog is printed, and only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("--- dialog");
                System.out.println(Screens.texts(dialog.getWindow().getDecorView()));
            }
            intent = shadowOf(app).getNextStartedActivity();
            // An intent without a component cannot be built as an activity here, so only its
            // action is printed.
            while (intent != null && intent.getComponent() == null) {   // e.g. the permission request
                System.out.println("--- started " + intent.getAction());
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        server.stop();
    }
}
