package setup;

import android.app.Activity;

/**
 * Hook the main screen calls right after setting its content view. It does nothing.
 */
public final class ActivityInit {
    /**
     * Not instantiable; apply is the only entry point.
     */
    private ActivityInit() {
    }

    public static void apply(Activity activity) {
    }
}
