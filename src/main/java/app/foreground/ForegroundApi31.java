/*
 * Starts a service in the foreground with a service type and catches the exception thrown when the
 * start is not allowed, logging a warning instead of letting it propagate.
 */
package app.foreground;

import logging.WorkLogger;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;

public abstract class ForegroundApi31 {
    public static void startForegroundSafely(Service service, int id, Notification notification, int foregroundServiceType) {
        try {
            service.startForeground(id, notification, foregroundServiceType);
        } catch (ForegroundServiceStartNotAllowedException e) {
            WorkLogger logger = WorkLogger.get();
            String tag = SystemForegroundService.f;
            // The warning is written only when the logger's level is at most 5, which equals
            // Log.WARN.
            if (5 >= logger.level) {
                Log.w(tag, "Unable to start foreground service", e);
            }
        }
    }
}
