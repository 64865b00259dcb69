package alarms;

import android.content.Context;

/**
 * Remembers, per trigger (a prayer alarm id or a push message type), the local day its prayer
 * notification was last shown, so each trigger notifies at most once a day.
 */
public final class PrayerNotificationTracker {
    private PrayerNotificationTracker() {
    }

    /**
     * True when nothing was shown for this trigger today.
     */
    public static boolean shouldNotify(Context context, String triggerType) {
        return !wasShownToday(context, triggerType);
    }

    /**
     * Records that the notification for this trigger was shown today.
     */
    public static void markShown(Context context, String triggerType) {
        markShownToday(context, triggerType);
    }

    /**
     * State is kept per triggerType under "last_shown_" + triggerType.
     */
    public static boolean wasShownToday(Context context, String triggerType) {
        // Every trigger type shares this one preferences file. Only the key suffix keeps them
        // apart.
        android.content.SharedPreferences prefs =
            context.getSharedPreferences("prayer_notif_state", Context.MODE_PRIVATE);
        // Locale.US keeps ASCII digits. The date uses the device's default time zone, so "today"
        // changes at local midnight.
        String todayLocal = new java.text.SimpleDateFormat("yyyy-MM-dd",
            java.util.Locale.US).format(new java.util.Date());
        // The default never matches the yyyy-MM-dd form, so a trigger that was never marked reads
        // as not shown.
        String last = prefs.getString("last_shown_" + triggerType, "scdf");
        // A day stored yesterday, or under another time zone's date, does not match, so the
        // trigger may notify again.
        return todayLocal.equals(last);
    }

    public static void markShownToday(Context context, String triggerType) {
        android.content.SharedPreferences prefs =
            context.getSharedPreferences("prayer_notif_state", Context.MODE_PRIVATE);
        // The format, locale and zone must stay the same as in wasShownToday, or the stored day
        // never matches.
        String todayLocal = new java.text.SimpleDateFormat("yyyy-MM-dd",
            java.util.Locale.US).format(new java.util.Date());
        // apply() writes asynchronously. A wasShownToday call in the same process still sees the
        // new value.
        prefs.edit().putString("last_shown_" + triggerType, todayLocal).apply();
    }
}
