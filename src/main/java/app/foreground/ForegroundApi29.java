/*
 * Static helper that starts a service in the foreground with an explicit foreground service type,
 * through the three-argument startForeground.
 */
package app.foreground;

import android.app.Notification;
import android.app.Service;

public abstract class ForegroundApi29 {
    public static void startForegroundWithType(Service service, int id, Notification notification, int foregroundServiceType) {
        service.startForeground(id, notification, foregroundServiceType);
    }
}
