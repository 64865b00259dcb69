/*
 * Turns push messages into local notifications, branching on the data field "type". A
 * "plan_reminder" message names a plan; the plan is looked up in PlanDatabase, and a notification
 * opening PlanDetailActivity is posted only if its reminder is on and it is neither paused nor
 * complete. A "christian_event" message posts a notification that opens Splash with the event
 * fields as extras, creating its channel first when it is missing. Any other message becomes a
 * prayer notification with a custom layout that opens VerseOfTheDay, gated by
 * PrayerNotificationTracker. onNewToken hands the new token, prayer-slot choices and time zone to
 * TokenUploader and TokenSyncTask on two background threads.
 */
package com.dalvitra.bible.receivers;

import tasks.TokenSyncTask;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;

import app.bible2.ChannelFactory;
import messaging.TokenUploader;

import app.reading.handlers.PlanDatabase;
import app.reading.handlers.ReadingProgress;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.dalvitra.bible.Splash;
import com.dalvitra.bible.VerseOfTheDay;
import com.dalvitra.bible.readingplan.PlanDetailActivity;

import alarms.PrayerNotificationTracker;

import java.util.Map;
import java.util.TimeZone;

public class MyFirebaseMessagingService extends FirebaseMessagingService {



    /**
     * The platform creates the service through this no-argument constructor.
     */
    public MyFirebaseMessagingService() {


    }



    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();



        // Comparing with the literal first means a missing type is null, matches neither named
        // branch and falls through to the prayer branch.
        String type = remoteMessage.getData().get("type");

        if ("plan_reminder".equals(type)) {
            MyFirebaseMessagingService service = this;
            // Any exception in this branch is logged under "PlanFcmSvc" and the message is dropped
            // without a notification.
            try {
                String messageType = (remoteMessage.getData() != null)
                        ? remoteMessage.getData().get("type")
                        : null;
                if (!"plan_reminder".equals(messageType)) {
                    Log.d("PlanFcmSvc", "Non-plan message received");
                } else {
                    // "42" parses to 42. A missing or non-numeric id leaves null, and nothing is
                    // posted.
                    String planIdText = remoteMessage.getData().get("plan_id");
                    Long parsedPlanId = null;
                    if (planIdText != null) {
                        try {
                            parsedPlanId = Long.parseLong(planIdText);
                        } catch (Exception e) {
                            parsedPlanId = null;
                        }
                    }
                    if (parsedPlanId != null) {
                        long planId = parsedPlanId;
                        PlanDatabase planDb = new PlanDatabase(service);
                        // Both stored switches are checked on every message, so turning off or
                        // pausing a plan stops its reminders without any change on the server.
                        if (planDb.isReminderEnabled(planId) && !planDb.isPaused(planId)) {
                            ReadingProgress progress = planDb.getProgress(planId);
                            if (progress != null && !progress.complete) {
                                String title = "\ud83c\udf3f " + progress.name;
                                String body = "Today\u2019s reading is ready \u2022 " + progress.getPercent() + "% complete";
                                Intent intent = new Intent(service, PlanDetailActivity.class);
                                intent.putExtra("plan_id", planId);
                                // If the plan screen is already on top, it is reused instead of a
                                // second copy being stacked.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // Each plan gets its own PendingIntent, and FLAG_UPDATE_CURRENT
                                // refreshes that plan's extras. Ids beyond the int range wrap when
                                // cast.
                                int requestCode = (int) planId;
                                PendingIntent pendingIntent = PendingIntent.getActivity(service, requestCode, intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "plan_reminder_channel");
                                builder.setSmallIcon(2131165375);
                                builder.setContentTitle(title);
                                builder.setContentText(body);
                                builder.setAutoCancel(true);
                                builder.setSound(Uri.parse("android.resource://" + service.getPackageName() + "/2131820562"));
                                builder.setContentIntent(pendingIntent);
                                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                                // Without the grant, nothing is posted and no error is raised.
                                if (ContextCompat.checkSelfPermission(service, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                                    // Plan 7 posts under id 200007, so a later reminder for the
                                    // same plan replaces the earlier one instead of stacking.
                                    NotificationManagerCompat.from(service).notify(requestCode + 200000, builder.build());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.w("PlanFcmSvc", "onMessageReceived error", e);
            }
        } else if ("christian_event".equals(type)) {
            // A message with empty data posts nothing.
            if (!remoteMessage.getData().isEmpty()) {
                Map<String, String> eventData = remoteMessage.getData();
                String emoji = eventData.get("emoji");
                String title = eventData.get("title");
                String body = eventData.get("body");
                String eventKey = eventData.get("event_key");
                String planIdText = eventData.get("plan_id");
                String planName = eventData.get("plan_name");
                Context context = this;
                // Channels exist only from API 26, and this one is created only when the lookup
                // returns null. A channel's sound cannot be changed after creation, so the sound
                // set here applies only to the first creation.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationManager manager = context.getSystemService(NotificationManager.class);
                    if (ChannelFactory.getChristianEventsChannel(manager) == null) {
                        NotificationChannel channel = ChannelFactory.createChristianEventsChannel();
                        ChannelFactory.describeChristianEvents(channel);
                        channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131820562"),
                                new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .build());
                        manager.createNotificationChannel(channel);
                    }
                }
                Intent intent = new Intent(context, Splash.class);
                intent.putExtra("notification_type", "christian_event");
                intent.putExtra("event_key", eventKey);
                // The plan id is forwarded as the raw string; it is not parsed here.
                intent.putExtra("plan_id", planIdText);
                intent.putExtra("plan_name", planName);
                intent.putExtra("emoji", emoji);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // A null emoji leaves the title alone. When the title itself is null, the fixed
                // default title below is used instead.
                String fullTitle = (emoji != null ? emoji : "") + title;
                // Each event key gets its own PendingIntent through its hash, and a null key uses
                // request code 0.
                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        eventKey != null ? eventKey.hashCode() : 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "christian_events_channel");
                builder.setSmallIcon(2131623936);
                builder.setContentTitle(title == null ? "\u271d\ufe0f Special Day" : fullTitle);
                builder.setContentText(body != null ? body : "Today is a special day that the Lord has made");
                Uri soundUri;
                try {
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131820562");
                } catch (Exception e) {
                    // If building the resource URI throws, the system default notification sound
                    // is used.
                    soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                builder.setSound(soundUri);
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(body);
                builder.setStyle(style);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setCategory("event");
                builder.setAutoCancel(true);
                builder.setContentIntent(pendingIntent);
                if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                    // The id comes from the current time cut to an int, so each event posts a
                    // separate notification instead of replacing the last one.
                    NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
                }
            }
        } else {
            Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
            Map<String, String> messageData = remoteMessage.getData();
            String title = null;
            String body;
            String messageType;
            // Data-payload fields take priority, and the notification payload fills only the gaps.
            if (messageData != null && !messageData.isEmpty()) {
                title = messageData.get("title");
                body = messageData.get("body");
                messageType = messageData.get("type");
            } else {
                messageType = null;
                body = null;
            }
            if (remoteMessage.getNotification() != null) {
                if (title == null) {
                    title = remoteMessage.getNotification().getTitle();
                }
                if (body == null) {
                    body = remoteMessage.getNotification().getBody();
                }
            }
            // When both fields are missing, a default body is used and the type becomes
            // "morning_prayer". That type matches none of the greeting branches below.
            if (title == null && body == null) {
                body = "God Loves you \u2764\ufe0f";
                messageType = "morning_prayer";
            }
            Context context = this;
            // When the tracker says no for this type, nothing is built or posted.
            if (PrayerNotificationTracker.shouldNotify(context, messageType)) {
                Intent intent = new Intent(context, VerseOfTheDay.class);
                intent.putExtra("randomise", true);
                // Only the five named types add a greeting extra; a null type or "morning_prayer"
                // opens the screen without one.
                if ("morning".equals(messageType)) {
                    intent.putExtra("greeting", "Good morning");
                }
                if ("afternoon".equals(messageType)) {
                    intent.putExtra("greeting", "Good afternoon");
                }
                if ("evening".equals(messageType)) {
                    intent.putExtra("greeting", "Good evening");
                }
                if ("night".equals(messageType)) {
                    intent.putExtra("greeting", "Good night");
                }
                if ("default".equals(messageType)) {
                    intent.putExtra("greeting", "Good Day");
                }
                int sdk = Build.VERSION.SDK_INT;
                // From API 31, a PendingIntent must declare whether it is mutable, so
                // FLAG_IMMUTABLE is added there. The fixed request code means each prayer replaces
                // the previous one's extras.
                PendingIntent pendingIntent = sdk >= 31
                        ? PendingIntent.getActivity(context, 12489763, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                        : PendingIntent.getActivity(context, 12489763, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The channel is created on every message. Re-creating an existing channel keeps
                // its sound and importance.
                if (sdk >= 26) {
                    NotificationManager manager = context.getSystemService(NotificationManager.class);
                    NotificationChannel channel = ChannelFactory.createDailyVerseChannel();
                    ChannelFactory.describeDailyVerse(channel);
                    channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131820562"),
                            new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build());
                    manager.createNotificationChannel(channel);
                }
                // Every branch below writes the same two view ids for title and body; evening and
                // night also swap one image.
                RemoteViews views = new RemoteViews(context.getPackageName(), 2131427527);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "daily_verse_channel");
                builder.setSmallIcon(2131165375);
                if ("morning".equals(messageType)) {
                    views.setTextViewText(2131231745, "\u2600\ufe0fMorning Prayer\u2600\ufe0f");
                    views.setTextViewText(2131231698, body);
                }
                if ("afternoon".equals(messageType)) {
                    views.setTextViewText(2131231745, "Afternoon Prayer");
                    views.setTextViewText(2131231698, body);
                }
                if ("evening".equals(messageType)) {
                    views.setTextViewText(2131231745, "Evening Prayer");
                    views.setTextViewText(2131231698, body);
                    views.setImageViewResource(2131231205, 2131165569);
                }
                if ("night".equals(messageType)) {
                    views.setTextViewText(2131231745, "Night Prayer");
                    views.setTextViewText(2131231698, body);
                    views.setImageViewResource(2131231205, 2131165569);
                }
                if ("default".equals(messageType)) {
                    views.setTextViewText(2131231745, "Today's Inspiration");
                    views.setTextViewText(2131231698, body);
                }
                // A plain notification (no type, or the fallback type) shows its own title and text
                if (messageType == null || "morning_prayer".equals(messageType)) {
                    views.setTextViewText(2131231745, title != null ? title : "Today's Inspiration");
                    views.setTextViewText(2131231698, body);
                }
                // This icon image is set for every message type.
                views.setImageViewResource(2131231203, 2131623936);
                builder.setCustomContentView(views);
                builder.setContentIntent(pendingIntent);
                Uri soundUri;
                try {
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131820562");
                    Log.d("MyFirebaseMsgService", "Sound URI: " + soundUri.toString());
                    Log.d("MyFirebaseMsgService", "Sound resource ID: 2131820562");
                } catch (Exception e) {
                    Log.e("MyFirebaseMsgService", "Error with custom sound: " + e.getMessage());
                    soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                builder.setSound(soundUri);
                builder.setAutoCancel(true);
                Context applicationContext = context.getApplicationContext();
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(applicationContext);
                if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                    // The slot is recorded as shown only when posting is allowed, so a missing
                    // permission leaves the slot unmarked for a later try.
                    PrayerNotificationTracker.markShown(context, messageType);
                    // The fixed id makes each prayer notification replace the previous one.
                    notificationManager.notify(12489763, builder.build());
                }
            }
        }
    }

    // 🔥 TOKEN REFRESH
    @Override
    public final void onNewToken(String token) {

        // Each prayer slot counts as on (1) unless it was explicitly saved as false.
        SharedPreferences prefs = getSharedPreferences("prayer_prefs", MODE_PRIVATE);

        int morning   = prefs.getBoolean("morning_enabled", true) ? 1 : 0;
        int afternoon = prefs.getBoolean("afternoon_enabled", true) ? 1 : 0;
        int evening   = prefs.getBoolean("evening_enabled", true) ? 1 : 0;
        int night     = prefs.getBoolean("night_enabled", true) ? 1 : 0;

        // This is the device's zone id, such as "Europe/London".
        String timezone = TimeZone.getDefault().getID();

        Log.d("MyFirebaseMsgService", "Refreshed token");

        // The two tasks run on separate threads, so their order is not fixed.
        new Thread(new TokenUploader(token, timezone, morning, afternoon, evening, night)).start();

        new Thread(new TokenSyncTask(4, this, token)).start();

    }
}
