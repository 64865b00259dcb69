/*
 * Handles a prayer alarm broadcast named by the alarm_id extra. For the four known ids it sets a
 * cutoff time today. If the broadcast arrives before that cutoff and PrayerNotificationTracker
 * allows it, it posts a custom-layout notification whose title, note and icon depend on the id and
 * which opens VerseOfTheDay with a greeting. On Android 12L and below it then asks AlarmScheduler
 * to set the next alarm for the same id at a fixed time. The context field is assigned first so
 * the channel setup and getNotificationSound can use it.
 */
package com.dalvitra.bible.receivers;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

import app.bible2.ChannelFactory;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.dalvitra.bible.R;
import com.dalvitra.bible.VerseOfTheDay;

import alarms.AlarmScheduler;
import alarms.PrayerNotificationTracker;

import java.util.Calendar;

public class PrayersReceiverLocal extends BroadcastReceiver {


    /**
     * Assigned at the start of onReceive; the channel block and getNotificationSound read it.
     */
    public Context context;

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.context = context;
        String alarmId = intent.getStringExtra("alarm_id");
        Calendar now = Calendar.getInstance();
        Calendar alarmTime = Calendar.getInstance();

        // Each case sets today's cutoff; seconds keep their current value. A "morning" broadcast
        // at 06:00 is before the 12:00 cutoff and may notify, while one delivered at 13:10 does
        // not.
        switch (alarmId) {
            case "morning":
                alarmTime.set(Calendar.HOUR_OF_DAY, 12);
                alarmTime.set(Calendar.MINUTE, 0);
                break;
            case "afternoon":
                alarmTime.set(Calendar.HOUR_OF_DAY, 18);
                alarmTime.set(Calendar.MINUTE, 0);
                break;
            case "evening":
                alarmTime.set(Calendar.HOUR_OF_DAY, 21);
                alarmTime.set(Calendar.MINUTE, 0);
                break;
            case "night":
                alarmTime.set(Calendar.HOUR_OF_DAY, 23);
                alarmTime.set(Calendar.MINUTE, 59);
                break;
        }

        // Only a broadcast that arrives before the cutoff can notify; the rescheduling further
        // down runs either way.
        if (now.before(alarmTime)) {
            // shouldNotify is consulted per alarm id; markShown is called later, and only when the
            // permission check lets the post through.
            if (PrayerNotificationTracker.shouldNotify(context, alarmId)) {

                // An id outside the four, such as "default", keeps this empty string as its note.
                String subject = "";
                if (alarmId.equals("morning")) {
                    subject = "Start your day with God.";
                }
                if (alarmId.equals("afternoon")) {
                    subject = "Take a moment to pray this afternoon.";
                }
                if (alarmId.equals("evening")) {
                    subject = "Commit your evening to the Lord.";
                }
                if (alarmId.equals("night")) {
                    subject = "End your day with prayer and gratitude.";
                }

                Intent openIntent = new Intent(context, VerseOfTheDay.class);
                // Each id sets its own greeting extra, and "default" gets "Good Day".
                openIntent.putExtra("randomise", true);
                if (alarmId.equals("morning")) {
                    openIntent.putExtra("greeting", "Good morning");
                }
                if (alarmId.equals("afternoon")) {
                    openIntent.putExtra("greeting", "Good afternoon");
                }
                if (alarmId.equals("evening")) {
                    openIntent.putExtra("greeting", "Good evening");
                }
                if (alarmId.equals("night")) {
                    openIntent.putExtra("greeting", "Good night");
                }
                if (alarmId.equals("default")) {
                    openIntent.putExtra("greeting", "Good Day");
                }


                // All ids share request code 12489763 with FLAG_UPDATE_CURRENT, so each
                // notification's greeting overwrites the extras of any earlier pending intent.
                // From API 31 a mutability flag is required, hence FLAG_IMMUTABLE only there.
                PendingIntent openPendingIntent =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                                PendingIntent.getActivity(context, 12489763, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                                PendingIntent.getActivity(context, 12489763, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    /* because version O and above, we get a notification channel  */
                    NotificationManager notificationManager = this.context.getSystemService(NotificationManager.class);
                    NotificationChannel channel = ChannelFactory.createDailyVerseChannel();
                    ChannelFactory.describeDailyVerse(channel);
                    // The channel uses the same raw sound as getNotificationSound. On API 26 and
                    // up the channel's sound is what plays, and a channel's sound cannot be
                    // changed after its first creation. builder.setSound only takes effect on
                    // older releases.
                    Uri newSoundUri = Uri.parse("android.resource://" + this.context.getPackageName() + "/2131820562");
                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
                    channel.setSound(newSoundUri, attributes);
                    notificationManager.createNotificationChannel(channel);
                }
                // The layout is filled per id below. Views an id does not set keep the layout's
                // own values; for example, the icon is replaced only for evening and night.
                RemoteViews contentView = new RemoteViews(context.getPackageName(), 2131427527);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "daily_verse_channel");
                builder.setSmallIcon(2131165375);
                if (alarmId.equals("morning")) {
                    contentView.setTextViewText(R.id.prayerTitle, "\u2600\ufe0fMorning Prayer\u2600\ufe0f");
                    contentView.setTextViewText(R.id.verseNote, subject);
                }
                if (alarmId.equals("afternoon")) {
                    contentView.setTextViewText(R.id.prayerTitle, "Afternoon Prayer");
                    contentView.setTextViewText(R.id.verseNote, subject);
                }

                if (alarmId.equals("evening")) {
                    contentView.setTextViewText(R.id.prayerTitle, "Evening Prayer");
                    contentView.setImageViewResource(R.id.icon, 2131165569);
                    contentView.setTextViewText(R.id.verseNote, subject);
                }

                if (alarmId.equals("night")) {
                    contentView.setTextViewText(R.id.prayerTitle, "Night Prayer");
                    contentView.setTextViewText(R.id.verseNote, subject);
                    contentView.setImageViewResource(R.id.icon, 2131165569);
                }

                if (alarmId.equals("default")) {
                    contentView.setTextViewText(R.id.prayerTitle, "Today's Inspiration");
                    contentView.setTextViewText(R.id.verseNote, subject);
                }

                // The logo is set for every id, whatever the branch above.
                contentView.setImageViewResource(R.id.ihccLogo, 2131623936);
                builder.setCustomContentView(contentView);
                builder.setContentIntent(openPendingIntent);
                builder.setSound(getNotificationSound());
                builder.setAutoCancel(true);


                Context appContext = context.getApplicationContext();
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(appContext);
                // Without POST_NOTIFICATIONS the notification is neither posted nor marked shown.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    PrayerNotificationTracker.markShown(context, alarmId);
                    // The fixed id means a new prayer notification replaces any one still showing,
                    // whatever its alarm id.
                    notificationManagerCompat.notify(12489763, builder.build());
                }
            }

        }

        // On Android 12L and below the alarm is re-armed after every broadcast, including late
        // ones past the cutoff. Ids outside the four schedule nothing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            AlarmScheduler alarmScheduler = new AlarmScheduler(context);

            // Each id re-arms at a fixed time with its own request code. "afternoon", for example,
            // becomes 12:30 with code 1002, which is before its 18:00 cutoff.
            switch (alarmId) {
                case "morning":
                    alarmScheduler.scheduleAlarm(6, 0, "morning", 1001);
                    break;
                case "afternoon":
                    alarmScheduler.scheduleAlarm(12, 30, "afternoon", 1002);
                    break;
                case "evening":
                    alarmScheduler.scheduleAlarm(19, 0, "evening", 1003);
                    break;
                case "night":
                    alarmScheduler.scheduleAlarm(21, 30, "night", 1004);
                    break;
            }
        }
    }


    private Uri getNotificationSound() {
        try {
            // Same raw resource as the channel sound. Uri.parse does not validate it, so the
            // default notification sound is returned only if building the string throws.
            return Uri.parse(android.content.ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/2131820562");
        } catch (Exception e) {
            return android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION);
        }
    }

}
