/*
 * Builds one notification with a fixed ID from the "pray" and "quiz" counts, so each call replaces
 * the shown notification instead of adding another. update first checks that notifications are
 * allowed and, for a refresh, that this notification is still showing. It then makes sure the
 * channel exists, reads the counts and notifies. A SecurityException is printed and dropped.
 */
package com.dalvitra.bible;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.bible2.ChannelFactory;

/**
 * The quiet "Bible Dashboard" notification: a summary of the counts kept in the "bible_dashboard"
 * preferences (prayers read on the verse-of-the-day screen, the quiz level reached). The main
 * screen posts it when it starts (post = true); the screens that change a count refresh it
 * (post = false), which only updates it while it is showing.
 */
public final class DashboardNotification {
    /**
     * Also the PendingIntent request code, so repeated calls update the same intent as well as the
     * same notification.
     */
    public static final int NOTIFICATION_ID = 12489764;
    public static final String CHANNEL_ID = "bible_dashboard_channel";

    private DashboardNotification() {
    }

    public static void update(Context context, boolean post) {
        try {
            Context app = context.getApplicationContext();
            NotificationManagerCompat manager = NotificationManagerCompat.from(app);
            // With notifications turned off nothing is built, even when post is true.
            if (!manager.areNotificationsEnabled()) {
                return;
            }
            NotificationManager platform = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // A refresh (post false) does nothing once the notification has left the status bar,
            // for example after the user swiped it away.
            if (!post && !isShowing(platform)) {
                return;
            }
            // Channels exist only from API 26. Creating a channel with an existing ID does not
            // reset the user's settings for it, so it is done on every call.
            if (Build.VERSION.SDK_INT >= 26) {
                platform.createNotificationChannel(ChannelFactory.createBibleDashboardChannel());
            }
            SharedPreferences dashboard = app.getSharedPreferences("bible_dashboard", Context.MODE_PRIVATE);
            // Missing keys read as 0, so a fresh install shows "Prayers: 0   Quiz level: 0".
            int prayers = dashboard.getInt("pray", 0);
            int quizLevel = dashboard.getInt("quiz", 0);
            Intent open = new Intent(app, MainActivity.class);
            // CLEAR_TOP brings an existing main screen forward and drops the screens above it;
            // NEW_TASK is needed because the application context starts the activity.
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT refreshes any earlier intent with this request code, and
            // FLAG_IMMUTABLE keeps the receiver from changing it.
            PendingIntent contentIntent = PendingIntent.getActivity(app, NOTIFICATION_ID, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ripple)
                    .setContentTitle("Bible Dashboard")
                    .setContentText("Prayers: " + prayers + "   Quiz level: " + quizLevel)
                    .setOnlyAlertOnce(true)
                    .setSilent(true)
                    .setContentIntent(contentIntent);
            manager.notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private static boolean isShowing(NotificationManager platform) {
        // Looks for NOTIFICATION_ID among the active notifications; with an empty array the loop
        // never runs and the result is false.
        for (StatusBarNotification notification : platform.getActiveNotifications()) {
            if (notification.getId() == NOTIFICATION_ID) {
                return true;
            }
        }
        return false;
    }
}
