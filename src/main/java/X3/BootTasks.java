package X3;

import android.content.Context;

/**
 * Start-up work NotificationService ("BootService") runs before it posts its notification.
 * Constructing it does nothing.
 */
public final class BootTasks {
    public final Context context;

    /**
     * This only stores the context; none of the start-up work runs here.
     */
    public BootTasks(Context context) {
        this.context = context;
    }
}
