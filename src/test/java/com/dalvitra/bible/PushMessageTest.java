/*
 * Feeds RemoteMessage objects straight into MyFirebaseMessagingService.onMessageReceived. For each
 * message type it checks the notification that results: its texts, and the activity and extras its
 * content intent carries. A plan reminder depends on rows in PlanDatabase, which the tests change
 * first with setReminderEnabled, setPaused and setReminderTime. onNewToken is checked through the
 * POST bodies that the StubServer records; start passes the server's URL in the bible.server
 * property, and stop clears it.
 */
package com.dalvitra.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvitra.bible.readingplan.PlanDetailActivity;
import com.dalvitra.bible.receivers.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.reading.handlers.PlanDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.server.StubServer;

/** J21 (push): each message type the service gets becomes its notification; a new token is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private MyFirebaseMessagingService service;

    @Before
    public void start() throws Exception {
        server = StubServer.start(new File("stubs/server-files"), 0);
        System.setProperty("bible.server", server.baseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // setupService takes the service through its creation, so its callbacks can be invoked as
        // the messaging host would invoke them.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    @After
    public void stop() {
        System.clearProperty("bible.server");
        server.stop();
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a message with these data pairs, as the messaging host does. */
    private void deliver(String... pairs) {
        // The builder needs a destination, and this address only satisfies that need.
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        // Arguments alternate between key and value. An odd count would fail on the read of
        // pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) message.addData(pairs[i], pairs[i + 1]);
        service.onMessageReceived(message.build());
    }

    private static String texts(Notification shown) {
        // Reuses the view walk from the prayer tests on the inflated custom layout.
        return PrayerReminderTest.viewTexts(shown.contentView.apply(RuntimeEnvironment.getApplication(), null));
    }

    private Intent target(Notification shown) {
        // The PendingIntent's saved Intent tells which screen a tap would open.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void eachMessageTypePostsItsNotification() throws Exception {
        // Each row holds a message type, the heading its notification must show and the greeting
        // extra handed to VerseOfTheDay. The type default is covered too.
        String[][] prayers = {{"morning", "Morning Prayer", "Good morning"}, {"afternoon", "Afternoon Prayer", "Good afternoon"},
                {"evening", "Evening Prayer", "Good evening"}, {"night", "Night Prayer", "Good night"}, {"default", "Today's Inspiration", "Good Day"}};
        for (String[] prayer : prayers) {
            deliver("type", prayer[0], "title", "t", "body", "Pray for " + prayer[0]);
            Notification shown = shadowOf(manager()).getNotification(12489763);
            assertTrue(texts(shown), texts(shown).contains(prayer[1] + "") && texts(shown).contains("Pray for " + prayer[0]));
            assertEquals(VerseOfTheDay.class.getName(), target(shown).getComponent().getClassName());
            assertEquals(prayer[2], target(shown).getStringExtra("greeting"));
            // Clearing the notifications between messages makes each read see only the newest one.
            manager().cancelAll();
        }

        // A bundle with only gcm.n.title and gcm.n.body is a notification payload with no type in
        // its data.
        Bundle plain = new Bundle();
        plain.putString("gcm.n.title", "Sunday service");
        plain.putString("gcm.n.body", "Join us at ten");
        service.onMessageReceived(new RemoteMessage(plain));
        Notification shown = shadowOf(manager()).getNotification(12489763);
        assertTrue(texts(shown), texts(shown).contains("Sunday service\nJoin us at ten"));
        manager().cancelAll();

        deliver("type", "christian_event", "emoji", "\u2728", "title", "Easter", "body", "He is risen", "event_key", "easter");
        // The first notification is read without relying on its id.
        shown = shadowOf(manager()).getAllNotifications().get(0);
        // The emoji is put straight in front of the title, with no space between them.
        assertEquals("\u2728Easter", shadowOf(shown).getContentTitle().toString());
        assertEquals("He is risen", shadowOf(shown).getContentText().toString());
        assertEquals(Splash.class.getName(), target(shown).getComponent().getClassName());
        assertEquals("easter", target(shown).getStringExtra("event_key"));
        manager().cancelAll();

        PlanDatabase plans = new PlanDatabase(app);
        plans.open();
        // Reminders are on for plan 2, so its message must post a notification under the id read
        // below.
        plans.setReminderEnabled(2, true);
        deliver("type", "plan_reminder", "plan_id", "2");
        shown = shadowOf(manager()).getNotification(200002);
        assertEquals("\ud83c\udf3f Bible in Two Years", shadowOf(shown).getContentTitle().toString());
        assertEquals(PlanDetailActivity.class.getName(), target(shown).getComponent().getClassName());
        // The plan id arrives as the string "2" and must reach the detail screen as a long extra.
        assertEquals(2L, target(shown).getLongExtra("plan_id", -1));
    }

    @Test
    public void aPlanReminderForAPausedOrSilentPlanPostsNothing() throws Exception {
        PlanDatabase plans = new PlanDatabase(app);
        plans.open();
        // This first delivery comes before reminders are on. The next one has reminders on but the
        // plan paused, and the last has an id that is not a number. None of the three may post.
        deliver("type", "plan_reminder", "plan_id", "3");
        plans.setReminderEnabled(3, true);
        plans.setPaused(3, true);
        deliver("type", "plan_reminder", "plan_id", "3");
        deliver("type", "plan_reminder", "plan_id", "three");
        assertEquals(0, shadowOf(manager()).size());
    }

    @Test
    public void aNewTokenIsUploadedWithThePrayerSlotsAndThePlansWithReminders() throws Exception {
        // commit writes synchronously, so the preference is stored before onNewToken reads it.
        app.getSharedPreferences("prayer_prefs", 0).edit().putBoolean("evening_enabled", false).commit();
        PlanDatabase plans = new PlanDatabase(app);
        plans.open();
        plans.setReminderTime(1, 7, 15);
        plans.setReminderEnabled(1, true);
        service.onNewToken("new-token");
        boolean prayers = false, plan = false;
        // Polls for up to about five seconds and stops as soon as both uploads have been seen.
        for (int wait = 0; wait < 100 && !(prayers && plan); wait++) {
            Thread.sleep(50);
            for (StubServer.Request post : server.posts()) {
                // evening=0 comes from the preference set above; the other slots are still 1.
                prayers |= post.body.startsWith("token=new-token&") && post.body.contains("&morning=1&afternoon=1&evening=0&night=1");
                // The plan upload carries the reminder time set above, 7:15, for plan 1.
                plan |= post.body.startsWith("token=new-token&plan_id=1&reminder_enabled=1&hour=7&minute=15");
            }
        }
        assertTrue(server.posts().toString(), prayers && plan);
    }
}
