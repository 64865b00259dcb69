/*
 * Static one-line helpers over Android platform calls. They build notification channels with fixed
 * ids, names and importance, set channel descriptions, lights and lock screen visibility, and pass
 * audio focus, StrictMode, job constraint and broadcast receiver calls straight through. No helper
 * keeps state; each one acts only on the object it is given. A channel's lights, light color and
 * lock screen visibility take effect only if they are applied before the channel is first
 * registered with a NotificationManager.
 */
package app.bible2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.StrictMode;

public abstract class ChannelFactory {
    /**
     * High importance lets notifications from this channel make sound and appear as heads-up
     * alerts.
     */
    public static NotificationChannel createChristianEventsChannel() {
        return new NotificationChannel("christian_events_channel", "Christian Events", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    /**
     * Looks up the same id that createChristianEventsChannel uses; the manager returns null when
     * no channel with that id has been registered.
     */
    public static NotificationChannel getChristianEventsChannel(NotificationManager manager) {
        return manager.getNotificationChannel("christian_events_channel");
    }

    /**
     * Low importance: notifications from this channel show without sound or heads-up display.
     */
    public static NotificationChannel createBibleDashboardChannel() {
        return new NotificationChannel("bible_dashboard_channel", "Bible Dashboard", NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * The request must be the same AudioFocusRequest object that was earlier used to request
     * focus.
     */
    public static void abandonAudioFocus(AudioManager manager, AudioFocusRequest request) {
        manager.abandonAudioFocusRequest(request);
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static NotificationChannel createPlanReminderChannel() {
        return new NotificationChannel("plan_reminder_channel", "Plan reminders", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * With true, the scheduler does not start the job while the device reports low battery; false
     * removes that constraint.
     */
    public static void requireBatteryNotLow(JobInfo.Builder baseBuilder, boolean b) {
        baseBuilder.setRequiresBatteryNotLow(b);
    }

    /**
     * With false, the platform may lower this app's volume itself when it is ducked, instead of
     * expecting the app to pause; the builder is returned for chaining.
     */
    public static AudioFocusRequest.Builder withoutPauseWhenDucked(AudioFocusRequest.Builder builder)
    {
        return builder.setWillPauseWhenDucked(false);
    }

    public static void requireStorageNotLow(JobInfo.Builder builder, boolean arg) {
        builder.setRequiresStorageNotLow(arg);
    }

    public static void hideOnLockscreen(NotificationChannel channel) {
        // Nothing from this channel shows on a secure lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
    }

    public static void describeDailyVerse(NotificationChannel channel) {
        channel.setDescription("Daily verse and inspirational notifications");
    }

    /**
     * Passing a null receiver registers nothing and returns the current sticky broadcast that
     * matches the filter, or null when there is none.
     */
    public static Intent registerUnexportedReceiver(Context context, IntentFilter filter) {
        return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static NotificationChannel createDailyVerseChannel() {
        return new NotificationChannel("daily_verse_channel", "Daily Verse Channel", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void describeChristianEvents(NotificationChannel channel) {
        channel.setDescription("Christian holidays and faith reminders");
    }

    public static void doNothing() {

    }

    public static void describeReadingPlans(NotificationChannel channel) {
        channel.setDescription("Reminders for reading plans");
    }

    public static void describeReadingReminder(NotificationChannel channel) {
        channel.setDescription("Notifies you to read your daily Bible plan.");
    }

    public static NotificationChannel createReadingReminderChannel() {
        return new NotificationChannel("reading_reminder", "Daily Reading Reminder", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Magenta shows only if lights are also turned on with enableLights.
     */
    public static void setPinkLightColor(NotificationChannel channel) {
        channel.setLightColor(Color.MAGENTA);
    }
}
