package com.dalvitra.bible.readingplan;

import F.G_2;
import F.r_2;

import G.h_2;

import components.ReminderChannels;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Posts the reading reminder when its alarm fires.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Channels exist only on API 26+; re-creating an existing one is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = ReminderChannels.createChannel();
            ReminderChannels.setChannelName(channel);
            ReminderChannels.setChannelDescription(channel);
            ReminderChannels.configureChannel(channel);

            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        // Channel id must match the one the channel helper creates, or nothing shows on API 26+.
        r_2 builder = new r_2(context, "reading_reminder");

        builder.w.icon = android.R.drawable.ic_dialog_info;
        builder.e = r_2.b("Bible Reading Reminder");
        builder.f = r_2.b("It's time to read your daily Bible plan.");
        builder.j = 1; // high priority
        builder.c(16, true); // auto-cancel

        G_2 notificationManager = new G_2(context);
        // Without notification permission nothing is posted and the broadcast ends quietly.
        if (h_2.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Fixed id 1001, so a new reminder replaces any still showing.
        notificationManager.b(1001, builder.a());
    }

}
