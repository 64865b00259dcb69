/*
 * Runnable that carries either a foreground-service start or an activity-resize call, chosen by
 * the kind each constructor sets. The SystemForegroundService constructor sets kind 0, and run
 * then picks the startForeground call that suits the running SDK level. The CallbackHolder
 * constructor sets kind 1, and run passes its two ints and the Bundle to the holder's callback.
 * The target and payload fields are cast back to the type that matches the kind, so kind and
 * constructor must stay paired.
 */
package app.foreground;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.work.impl.foreground.SystemForegroundService;

import callbacks.ActivityResizeCallback;
import callbacks.CallbackHolder;

// Kind 0 starts a foreground service, kind 1 forwards an activity resize
public final class ForegroundRunnable implements Runnable {

    /**
     * Only 0 is matched by name in run; any other value, including 1, falls to the default branch.
     */
    public final int kind;

    public final Object target;

    public final int firstValue;

    public final Parcelable payload;

    public final int secondValue;

    public ForegroundRunnable(SystemForegroundService service, int notificationId, Notification notification, int serviceType) {
        this.kind = 0;
        this.target = service;
        this.firstValue = notificationId;
        this.payload = notification;
        this.secondValue = serviceType;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Notification notification = (Notification) this.payload;
                SystemForegroundService service = (SystemForegroundService) this.target;
                int sdk = Build.VERSION.SDK_INT;
                int serviceType = this.secondValue;
                int notificationId = this.firstValue;
                // API 31 and up goes through the helper that catches the start-not-allowed
                // exception. API 29 and 30 pass the type directly. Older releases use the
                // two-argument call and drop the type, because the typed overload only exists from
                // API 29.
                if (sdk >= 31) {
                    ForegroundApi31.startForegroundSafely(service, notificationId, notification, serviceType);
                    return;
                } else if (sdk >= 29) {
                    ForegroundApi29.startForegroundWithType(service, notificationId, notification, serviceType);
                    return;
                } else {
                    service.startForeground(notificationId, notification);
                    return;
                }
            default:
                ActivityResizeCallback callback = ((CallbackHolder) this.target).callback;
                Bundle extras = (Bundle) this.payload;
                callback.onActivityResized(this.firstValue, this.secondValue, extras);
                return;
        }
    }

    public ForegroundRunnable(CallbackHolder holder, int first, int second, Bundle extras) {
        this.kind = 1;
        this.target = holder;
        this.firstValue = first;
        this.secondValue = second;
        this.payload = extras;
    }
}
