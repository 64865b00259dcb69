package com.dalvitra.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Switch;
import android.widget.TextView;

import com.dalvitra.bible.newstyle.SettingsActivity;
import com.dalvitra.bible.receivers.PrayersReceiverLocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import stubs.server.StubServer;

/** J20 (prayer reminders): the settings switches, their alarms and the prayer notification. */
@RunWith(RobolectricTestRunner.class)
public class PrayerReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TimeZone zone;
    private StubServer server;

    /** Runs each test at about 08:00 local time: after the morning alarm, before its cutoff. */
    @Before
    public void morning() throws Exception {
        zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = 8 - utcHour;
        if (offset < -12) offset += 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        server = StubServer.start(new File("stubs/server-files"), 0);
        System.setProperty("bible.server", server.baseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        System.clearProperty("bible.server");
        server.stop();
    }

    private <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull("no activity was started", intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle();
        @SuppressWarnings("unchecked") T result = (T) activity;
        return result;
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private MainActivity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        open(launcher.setClassName(app, info.activityInfo.name));
        return open(nextStarted());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The pending alarm whose broadcast carries this alarm_id, or null. */
    private ShadowAlarmManager.ScheduledAlarm alarm(String alarmId) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (alarm.operation != null && alarmId.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("alarm_id"))) return alarm;
        }
        return null;
    }

    private static Calendar at(ShadowAlarmManager.ScheduledAlarm alarm) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.getTriggerAtMs());
        return time;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private boolean posted(String part) throws InterruptedException {
        for (int wait = 0; wait < 100; wait++) {
            for (StubServer.Request post : server.posts()) if (post.body != null && post.body.contains(part)) return true;
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void theMorningSwitchSetsItsAlarmWhoseNotificationOpensTheGreeting() throws Exception {
        MainActivity main = launch();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.selectVerses));
        SettingsActivity settings = open(nextStarted());
        Switch morning = settings.findViewById(R.id.switch_morning);
        morning.performClick();
        Screens.settle();
        assertNull(alarm("morning"));
        assertFalse(app.getSharedPreferences("prayer_prefs", 0).getBoolean("morning_enabled", true));
        morning.performClick();
        Screens.settle();
        assertTrue(app.getSharedPreferences("prayer_prefs", 0).getBoolean("morning_enabled", false));
        assertTrue(server.posts().toString(), posted("&morning=1&afternoon=1&evening=1&night=1"));

        ShadowAlarmManager.ScheduledAlarm alarm = alarm("morning");
        assertEquals(6, at(alarm).get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at(alarm).get(Calendar.MINUTE));

        new PrayersReceiverLocal().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Notification shown = shadowOf(notifications()).getNotification(12489763);
        String texts = viewTexts(shown.contentView.apply(app, null));
        assertTrue(texts, texts.contains("Morning Prayer"));
        assertTrue(texts, texts.contains("Start your day with God."));

        VerseOfTheDay verse = open(shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals("Good morning", verse.getTitle().toString());
        assertEquals("Good Morning!", ((TextView) verse.findViewById(R.id.greetingText)).getText().toString());
    }

    /** The texts of a notification's custom view (it is never attached to a window here). */
    static String viewTexts(android.view.View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.append(viewTexts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
