/*
 * Handles a reminder broadcast for one reading plan. It reads the plan id extra and checks in
 * PlanDatabase that reminders are on, the plan is not paused and it is incomplete. It then builds
 * a notification that opens PlanDetailActivity. Afterwards it reads the database again, re-checks
 * the same conditions and sets the next wake-up alarm at the stored hour and minute, aimed at this
 * same receiver with the same plan id so the cycle repeats. The context field is set first so
 * getNotificationSound can read the package name.
 */
package com.dalvitra.bible.receivers;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

import app.bible2.ChannelFactory;

import app.reading.handlers.PlanDatabase;
import app.reading.handlers.ReadingProgress;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.dalvitra.bible.readingplan.PlanDetailActivity;

import java.util.Calendar;

/**
 * Broadcast receiver that posts a daily reading-plan reminder and schedules the next alarm for
 * the same plan, also when notifications are not permitted.
 */
public class PlanReminderReceiverLocal extends BroadcastReceiver {
    /**
     * Assigned at the start of onReceive and read by getNotificationSound; null before the first
     * broadcast.
     */
    public Context context;

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.context = context;
        long planId = intent.getLongExtra("plan_id", -1);
        // -1 is the default when the extra is absent, so a broadcast without a plan id does
        // nothing.
        if (planId == -1) return;

        PlanDatabase db = new PlanDatabase(context);
        if (!db.isReminderEnabled(planId) || db.isPaused(planId)) return;

        ReadingProgress progress = db.getProgress(planId);
        // A missing or finished plan gets neither a notification nor a new alarm, so the reminder
        // chain ends once the plan completes.
        if (progress == null || progress.complete) return;

        // Create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            NotificationChannel channel = ChannelFactory.createPlanReminderChannel();
            ChannelFactory.describeReadingPlans(channel);
            // Creating a channel that already exists does not recreate it, so this can run on
            // every broadcast.
            manager.createNotificationChannel(channel);
        }

        // Intent to open the plan detail screen when notification is clicked
        Intent intentNotif = new Intent(context, PlanDetailActivity.class);
        intentNotif.putExtra("plan_id", planId);
        intentNotif.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The request code is per plan, so each plan has its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an earlier one with the same code. The cast
        // keeps only the low 32 bits of the id.
        int reqCode = (int) planId;
        PendingIntent pi = PendingIntent.getActivity(
                context, reqCode, intentNotif,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = "\uD83C\uDF3F " + progress.name;
        String body = "Today\u2019s reading is ready" + " \u2022 " + progress.getPercent() + "% complete";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "plan_reminder_channel");
        builder.setSmallIcon(2131623936);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setAutoCancel(true);
        builder.setSound(getNotificationSound());
        builder.setContentIntent(pi);
        // High priority
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // The notification id is the request code plus 100000; for example, plan 7 posts as
            // 100007. A repeat reminder for the same plan replaces the one still showing.
            NotificationManagerCompat.from(context).notify(reqCode + 100000, builder.build());
        }

        // Schedule the next reminder
        PlanDatabase db2 = new PlanDatabase(context);
        ReadingProgress prog2 = db2.getProgress(planId);
        if (prog2 != null && !db2.isPaused(planId) && !prog2.complete
                && db2.isReminderEnabled(planId)) {
            int hour = db2.getReminderHour(planId);
            int minute = db2.getReminderMinute(planId);

            Calendar now = Calendar.getInstance();
            Calendar nextTime = Calendar.getInstance();
            nextTime.set(Calendar.HOUR_OF_DAY, hour);
            nextTime.set(Calendar.MINUTE, minute);
            nextTime.set(Calendar.SECOND, 0);
            nextTime.set(Calendar.MILLISECOND, 0);
            // If today's reminder time has already passed, the alarm moves to tomorrow. At 20:15
            // with a 07:30 reminder, nextTime becomes 07:30 the next day, while a 21:00 reminder
            // stays today.
            if (nextTime.before(now)) nextTime.add(Calendar.DAY_OF_YEAR, 1);

            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, PlanReminderReceiverLocal.class);
            i.putExtra("plan_id", planId);
            // Clearing the sign bit keeps the request code non-negative. It differs from reqCode
            // only when bit 31 of planId is set.
            int rc = (int) (planId & 0x7FFFFFFF);
            PendingIntent pLogic = PendingIntent.getBroadcast(context, rc, i,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Setting an alarm with an equal PendingIntent replaces the earlier one, so each
            // broadcast re-arms a single alarm per plan. API 31 and up get a daily inexact
            // repeating alarm; older releases get a one-shot exact alarm that also fires in Doze,
            // and the next broadcast sets it again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextTime.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, pLogic);
            } else {
                mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTime.getTimeInMillis(),
                        pLogic);
            }
        }
    }

    private Uri getNotificationSound() {
        try {
            // Builds a URI to a raw resource in this package by numeric id. Uri.parse does not
            // check that the resource exists, so the fallback runs only if building the string
            // throws, for example when context is null.
            return Uri.parse("android.resource://" + context.getPackageName() + "/2131820562");
        } catch (Exception e) {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
    }
}
