package X3;

import android.content.Context;

/**
 * Start-up work NotificationService ("BootService") runs before it posts its notification. What
 * the released app did here could not be read from its code (see the project map: UNKNOWN), so
 * constructing it does nothing.
 */
public final class BootTasks {
    public final Context context;

    public BootTasks(Context context) {
        this.context = context;
    }
}
