package app.reading.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.reading.handlers.PlanDatabase;
import app.reading.handlers.ReadingProgress;

import com.dalvitra.bible.receivers.PlanReminderReceiverLocal;

import java.util.Calendar;

/**
 * Arms the daily reminder alarm of every plan whose reminder is on and that is neither paused nor
 * finished, and cancels the alarm of every other plan. The alarm goes to PlanReminderReceiverLocal
 * with the plan id, which posts the notification and re-arms itself.
 */
public final class PlanReminderScheduler {

    public static void reschedule(Context context) {
        PlanDatabase db = new PlanDatabase(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ReadingProgress plan : db.getPlans()) {
            long planId = plan.id;
            Intent intent = new Intent(context, PlanReminderReceiverLocal.class);
            intent.putExtra("plan_id", planId);
            // Same request code as the receiver uses when it re-arms the alarm.
            int requestCode = (int) (planId & 0x7FFFFFFF);
            // FLAG_UPDATE_CURRENT puts this intent's extras into an existing matching
            // PendingIntent.
            PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // A paused or finished plan loses its alarm even when its reminder is on.
            if (db.isReminderEnabled(planId) && !db.isPaused(planId) && !plan.complete) {
                Calendar next = Calendar.getInstance();
                next.set(Calendar.HOUR_OF_DAY, db.getReminderHour(planId));
                next.set(Calendar.MINUTE, db.getReminderMinute(planId));
                next.set(Calendar.SECOND, 0);
                next.set(Calendar.MILLISECOND, 0);
                // A time that is now or already past moves to tomorrow. With a 08:00 reminder at
                // 09:30, the first alarm is tomorrow at 08:00.
                if (!next.after(Calendar.getInstance())) next.add(Calendar.DAY_OF_YEAR, 1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From Android 12 the system repeats the alarm daily at an inexact time. Below
                    // it the alarm fires once, exactly and even while idle, and the receiver arms
                    // the next one.
                    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY, pending);
                } else {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pending);
                }
            } else {
                // The PendingIntent matches on request code and target class, not on extras, so
                // this cancels the alarm armed for this plan.
                alarmManager.cancel(pending);
            }
        }
    }
}
