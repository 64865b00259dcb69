/*
 * Posts a custom-layout prayer notification for each intent the service handles. onHandleIntent
 * first constructs BootTasks with this service, then reads the "alarm_id" extra and passes it to
 * showPrayerNotification. That method maps the four recognised ids to a greeting extra on a
 * VerseOfTheDay launch intent and to a title and icon in a RemoteViews layout, then posts the
 * notification. Exceptions from either step are caught and dropped.
 */
package com.dalvitra.bible;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import X0.NotificationChannelFactory;

import X3.BootTasks;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.widget.RemoteViews;

public class NotificationService extends IntentService {

    public NotificationService() {
        // IntentService uses this string to name its worker thread, and onHandleIntent calls run
        // there one at a time.
        super("BootService");
    }

    public final void showPrayerNotification(String id) {
        Intent intentView1 = new Intent(this, VerseOfTheDay.class);
        intentView1.putExtra("randomise", true);
        // Ids are matched exactly, so any other value adds no greeting, and a null id throws here
        // before anything is posted.
        if (id.equals("morning")) {
            intentView1.putExtra("greeting", "Good morning");
        }
        if (id.equals("afternoon")) {
            intentView1.putExtra("greeting", "Good afternoon");
        }
        if (id.equals("evening")) {
            intentView1.putExtra("greeting", "Good evening");
        }
        if (id.equals("night")) {
            intentView1.putExtra("greeting", "Good night");
        }
        PendingIntent pendingIntent1;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there; FLAG_UPDATE_CURRENT makes the reused request code carry this call's extras.
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent1 = PendingIntent.getActivity(this, 12489763, intentView1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent1 = PendingIntent.getActivity(this, 12489763, intentView1, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // Create the NotificationChannel
            NotificationChannel channel = NotificationChannelFactory.createChannel();
            NotificationManager mNotificationManager = this.getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(channel);
        }
        RemoteViews layout = new RemoteViews(this.getPackageName(), R.layout.progress_notification);

        // On API 26 and up the notification goes to the channel with id "1241224".
        NotificationCompat.Builder notificationBuilderPlayer = new NotificationCompat.Builder(this, "1241224");
        notificationBuilderPlayer.setSmallIcon(R.drawable.ripple);


        // For an unrecognised id neither title nor icon is set here, so the layout's own defaults
        // show.
        if (id.equals("morning")) {
            layout.setTextViewText(R.id.textTitle, "Morning Prayer");
            layout.setImageViewResource(R.id.icon, R.drawable.sunrise);
        }
        if (id.equals("afternoon")) {
            layout.setTextViewText(R.id.textTitle, "Afternoon Prayer");
            layout.setImageViewResource(R.id.icon, R.drawable.sunrise);
        }
        if (id.equals("evening")) {
            layout.setTextViewText(R.id.textTitle, "Evening Prayer");
            layout.setImageViewResource(R.id.icon, R.drawable.moon);
        }
        if (id.equals("night")) {
            layout.setTextViewText(R.id.textTitle, "Night Prayers");
            layout.setImageViewResource(R.id.icon, R.drawable.moon);
        }

        layout.setImageViewResource(R.id.close, R.drawable.close);

        notificationBuilderPlayer.setContent(layout);
        notificationBuilderPlayer.setContentIntent(pendingIntent1);

        Context applicationContext = getApplicationContext();
        Notification notification = notificationBuilderPlayer.build();
        // The fixed id 12489763 means each new prayer replaces the previous one.
        NotificationManagerCompat.from(applicationContext).notify(12489763, notification);
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        try {
            new BootTasks(this);
        } catch (Exception e) {
        }

        try {
            // A missing extras bundle or missing "alarm_id" ends in an exception here or in
            // showPrayerNotification, which the catch below absorbs.
            String id = intent.getExtras().getString("alarm_id");
            showPrayerNotification(id);
        } catch (Exception e) {
        }
    }

}
