/*
 * Checks the prayer reminders from end to end. The switches in SettingsActivity write flags to
 * prayer_prefs and set or clear one repeating alarm per slot; each alarm is told apart by an
 * alarm_id extra on its broadcast. PrayersReceiverLocal turns a delivered alarm intent into the
 * prayer notification, and its content intent opens VerseOfTheDay. Before each test, morning
 * shifts the default time zone so local time is about 08:00 and starts a StubServer whose URL goes
 * into the bible.server system property; posted polls the POST bodies that server records. restore
 * puts back the zone, the property and the server after every test.
 */
package com.dalvitra.bible;

import static com.dalvitra.bible.Screens.open;
import static com.dalvitra.bible.Screens.nextStarted;
import static com.dalvitra.bible.Screens.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.dalvitra.bible.newstyle.SettingsActivity;
import com.dalvitra.bible.receivers.PrayersReceiverLocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
    /**
     * The default zone from before the test, so restore can give later tests the real local time
     * again.
     */
    private TimeZone zone;
    /**
     * Receives the uploads the app posts; it is started before each test and stopped after it.
     */
    private StubServer server;

    /** Runs each test at about 08:00 local time: after the morning alarm, before its cutoff. */
    @Before
    public void morning() throws Exception {
        zone = TimeZone.getDefault();
        localHour(8);
        // Port 0 lets the system choose a free port, and baseUrl then reports it.
        server = StubServer.start(new File("stubs/server-files"), 0);
        System.setProperty("bible.server", server.baseUrl());
        // The notification permission is granted up front, so posting notifications is allowed on
        // platform levels that ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Moves the default time zone so that the local time now is hour:xx. */
    private static void localHour(int hour) {
        // Works in whole hours only. The offset is the wanted hour minus the current UTC hour,
        // folded into the range of real zones. Example: for hour 8 at 22 UTC the offset is -14;
        // that is below -12, so adding 24 gives +10, and it is 08:00 in GMT+10:00. For hour 22 at
        // 3 UTC the offset is 19; that is above 14, so it becomes -5.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = hour - utcHour;
        if (offset < -12) offset += 24;
        if (offset > 14) offset -= 24;
        // The format %+03d gives a sign and two digits, such as +10 or -05, so the zone ids read
        // like GMT+10:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        System.clearProperty("bible.server");
        server.stop();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The pending alarm whose broadcast carries this alarm_id, or null. */
    private ShadowAlarmManager.ScheduledAlarm alarm(String alarmId) {
        // Robolectric keeps every scheduled alarm. The one for a slot is found through the
        // alarm_id on the intent its PendingIntent saved.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // operation is null for alarms set with a listener instead of a PendingIntent, so
            // those are skipped.
            if (alarm.operation != null && alarmId.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("alarm_id"))) return alarm;
        }
        return null;
    }

    private static Calendar at(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Calendar.getInstance uses the shifted default zone, so the hour read back is the local
        // hour.
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.getTriggerAtMs());
        return time;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private boolean posted(String part) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, because the upload can arrive after
        // the triggering call returns.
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
        // The switch starts on. The first click turns the slot off and drops its alarm; the second
        // click turns it back on.
        morning.performClick();
        Screens.settle();
        assertNull(alarm("morning"));
        assertFalse(app.getSharedPreferences("prayer_prefs", 0).getBoolean("morning_enabled", true));
        morning.performClick();
        Screens.settle();
        assertTrue(app.getSharedPreferences("prayer_prefs", 0).getBoolean("morning_enabled", false));
        // The upload lists every slot with 1 for enabled, so all four must read 1 once morning is
        // on again.
        assertTrue(server.posts().toString(), posted("&morning=1&afternoon=1&evening=1&night=1"));

        ShadowAlarmManager.ScheduledAlarm alarm = alarm("morning");
        // The morning alarm is due at 06:00 local time.
        assertEquals(6, at(alarm).get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at(alarm).get(Calendar.MINUTE));

        // The saved broadcast intent is delivered by hand, as the alarm would deliver it when it
        // fires.
        new PrayersReceiverLocal().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Notification shown = shadowOf(notifications()).getNotification(12489763);
        // contentView holds the notification's remote views; apply inflates them so their texts
        // can be read.
        String texts = viewTexts(shown.contentView.apply(app, null));
        assertTrue(texts, texts.contains("Morning Prayer"));
        assertTrue(texts, texts.contains("Start your day with God."));

        // The tap target is built as an activity, so the greeting it shows can be checked.
        VerseOfTheDay verse = open(shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals("Good morning", verse.getTitle().toString());
        assertEquals("Good Morning!", ((TextView) verse.findViewById(R.id.greetingText)).getText().toString());
    }

    /** The texts of a notification's custom view (it is never attached to a window here). */
    static String viewTexts(android.view.View view) {
        // Each text view adds its text and a newline, so the texts of neighbouring views stay
        // apart. Groups recurse into their children in order; any other view adds nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.append(viewTexts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void theStartUploadsTheTokenAndTheNotificationPermissionSetsFourSeparateAlarms() throws Exception {
        MainActivity main = launch();
        assertTrue(server.posts().toString(), posted("&morning=1&afternoon=1&evening=1&night=1"));
        // The grant result 0 is PackageManager.PERMISSION_GRANTED, so this delivers a granted
        // notification permission.
        main.onRequestPermissionsResult(1101, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{0});
        for (String slot : new String[]{"morning", "afternoon", "evening", "night"}) assertNotNull(slot, alarm(slot));
        // Before 12:00 the morning alarm is due tomorrow, the others today.
        assertTrue(alarm("morning").getTriggerAtMs() - System.currentTimeMillis() > 20 * 3600_000L);
        assertTrue(alarm("afternoon").getTriggerAtMs() - System.currentTimeMillis() < 5 * 3600_000L);
    }

    @Test
    public void theSettingsScheduleEachSlotAtItsNextOccurrence() throws Exception {
        launch();
        SettingsActivity settings = open(new Intent(app, SettingsActivity.class));
        ((Switch) settings.findViewById(R.id.switch_night)).performClick();
        Screens.settle();
        assertNull(alarm("night"));
        Calendar now = Calendar.getInstance();
        Calendar morning = at(alarm("morning")), afternoon = at(alarm("afternoon")), evening = at(alarm("evening"));
        assertTrue(morning.after(now) && afternoon.after(now) && evening.after(now));
        // 06:00 has passed at 08:00, so it is tomorrow's; 12:30 and 19:00 are still today's.
        assertEquals(6, morning.get(Calendar.HOUR_OF_DAY));
        assertTrue(morning.getTimeInMillis() - now.getTimeInMillis() > 20 * 3600_000L);
        assertEquals(12, afternoon.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, afternoon.get(Calendar.MINUTE));
        assertEquals(now.get(Calendar.DAY_OF_YEAR), afternoon.get(Calendar.DAY_OF_YEAR));
        assertEquals(19, evening.get(Calendar.HOUR_OF_DAY));
        // The daily interval shows that the alarm repeats every day, not only once.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm("evening").getIntervalMs());
        assertFalse(app.getSharedPreferences("prayer_prefs", 0).getBoolean("night_enabled", true));
    }

    @Test
    public void aSlotNotifiesOnceADayAndOnlyBeforeItsCutoff() throws Exception {
        NotificationManager manager = notifications();
        Intent morning = new Intent(app, PrayersReceiverLocal.class).putExtra("alarm_id", "morning");
        // No launch is needed here: the receiver alone decides whether to post.
        new PrayersReceiverLocal().onReceive(app, morning);
        assertEquals(1, shadowOf(manager).size());
        // cancelAll only clears the shown notification. The second delivery still posts nothing,
        // so the once-a-day mark is kept outside the notification manager.
        manager.cancelAll();
        new PrayersReceiverLocal().onReceive(app, morning);
        assertEquals(0, shadowOf(manager).size());

        // At 22:00 the afternoon slot (shown until 18:00) is skipped; the night one (until 23:59) shows.
        localHour(22);
        // localHour moves the zone in the middle of the test; restore still uses the zone saved
        // before it.
        new PrayersReceiverLocal().onReceive(app, new Intent(app, PrayersReceiverLocal.class).putExtra("alarm_id", "afternoon"));
        assertEquals(0, shadowOf(manager).size());
        new PrayersReceiverLocal().onReceive(app, new Intent(app, PrayersReceiverLocal.class).putExtra("alarm_id", "night"));
        // The night notification is read from the same notification id as the morning one.
        assertTrue(viewTexts(shadowOf(manager).getNotification(12489763).contentView.apply(app, null)).contains("Night Prayer"));
    }
}
