package X0;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The channel of the prayer-time notifications that NotificationService posts (id "1241224", the
 * id its notification builder uses). Android 8 and later only.
 */
public final class NotificationChannelFactory {
    private NotificationChannelFactory() {
    }

    public static NotificationChannel createChannel() {
        // The id must keep matching the one NotificationService's builder uses. IMPORTANCE_HIGH
        // lets these reminders show as heads-up alerts.
        NotificationChannel channel = new NotificationChannel("1241224", "Prayer Reminders", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Morning, afternoon, evening and night prayer reminders");
        return channel;
    }
}
