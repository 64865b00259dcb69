package alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalvitra.bible.receivers.PrayersReceiverLocal;

import java.util.Calendar;

/**
 * Daily prayer-reminder alarms. Each slot ("morning", "afternoon", "evening", "night") has its own
 * request code, and its alarm reaches PrayersReceiverLocal with the slot as "alarm_id". Up to API
 * 32 the receiver re-arms the next day's alarm itself; from API 33 the alarm repeats daily.
 */
public final class AlarmScheduler {
    public final Context context;

    public AlarmScheduler(Context context) {
        this.context = context;
    }

    public PendingIntent pendingIntent(String alarmId, int requestCode) {
        Intent intent = new Intent(context, PrayersReceiverLocal.class);
        if (alarmId != null) intent.putExtra("alarm_id", alarmId);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same request
        // code. FLAG_IMMUTABLE is required when targeting API 31 and later.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the slot's alarm at the next hour:minute, today or tomorrow. */
    public void scheduleAlarm(int hour, int minute, String alarmId, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time equal to now or already past moves to tomorrow. At 9:30, asking for 9:00 sets the
        // alarm for 9:00 the next day.
        if (!next.after(Calendar.getInstance())) next.add(Calendar.DAY_OF_YEAR, 1);
        PendingIntent pending = pendingIntent(alarmId, requestCode);
        // Above S_V2, which is API 32, the alarm repeats daily and inexactly, so the receiver does
        // not re-arm it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            // On API 31 and 32 without exact-alarm permission, setExactAndAllowWhileIdle would
            // throw SecurityException, so an inexact alarm that still fires in idle is used.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pending);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pending);
        }
    }

    public void cancel(int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching ignores extras, so the slot's alarm is found by request code
        // alone and no alarm id is needed.
        PendingIntent pending = pendingIntent(null, requestCode);
        alarmManager.cancel(pending);
        pending.cancel();
    }
}
