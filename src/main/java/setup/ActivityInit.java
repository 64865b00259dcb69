package setup;

import android.app.Activity;

/**
 * Hook the main screen calls right after setting its content view. What the released app did
 * here could not be read from its code (see the project map: UNKNOWN), so it does nothing.
 */
public final class ActivityInit {
    private ActivityInit() {
    }

    public static void apply(Activity activity) {
    }
}
