/*
 * Posts a reading-reminder notification each time the receiver gets a broadcast. On API 26 and
 * above it first builds a channel through ChannelFactory and registers it with the
 * NotificationManager. It then builds a notification on the "reading_reminder" channel and posts
 * it only if POST_NOTIFICATIONS is granted.
 */
package com.dalvitra.bible.readingplan;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.bible2.ChannelFactory;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = ChannelFactory.createReadingReminderChannel();
            ChannelFactory.enableLights(channel);
            ChannelFactory.describeReadingReminder(channel);
            ChannelFactory.setPinkLightColor(channel);

            // Registering an existing channel again leaves the user's changes to its settings in
            // place, so repeating this on each broadcast does not reset them.
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "reading_reminder");

        builder.setSmallIcon(android.R.drawable.ic_dialog_info);
        builder.setContentTitle("Bible Reading Reminder");
        builder.setContentText("It's time to read your daily Bible plan.");
        // Priority decides how the notification is shown only below API 26; from API 26 on, the
        // channel's importance decides it.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setAutoCancel(true); // auto-cancel

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Without the permission the method returns silently and nothing is posted.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The fixed ID 1001 means each reminder replaces the previous one if it is still showing.
        notificationManager.notify(1001, builder.build());
    }

}
