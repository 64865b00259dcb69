// OUT OF THE BUILD. The inlined androidx WindowInsetsControllerCompat block moved unchanged out of
// BookViewerCallback.onApplyWindowInsets, which now makes the one call it stands for:
// WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(z).
package app.bible.ui;

import android.os.Build;
import android.view.View;
import android.view.Window;

import A4.DecorViewHelper;
import Q.InsetsControllerApi26;
import Q.InsetsControllerApi30;
import Q.InsetsControllerLegacy;
import T2.StatusBarController;

final class BookViewerCallback {
    /**
     * Sets whether the status bar uses dark icons for a light background, choosing the insets
     * controller by API level: the platform WindowInsetsController from 30, InsetsControllerApi26
     * from 26, and the legacy controller below that. On API 30 and later the window is also stored
     * on the controller before the flag is applied.
     */
    static void setLightStatusBars(Window window, View decorView, boolean z) {
        DecorViewHelper viewFlags = new DecorViewHelper(decorView);
        int i = Build.VERSION.SDK_INT;
        StatusBarController statusBarController;
        if (i >= 30) {
            InsetsControllerApi30 insetsControllerCompat = new InsetsControllerApi30(window.getInsetsController(),
                    viewFlags);
            statusBarController = insetsControllerCompat;
            insetsControllerCompat.window = window;
        } else {
            if (i >= 26) {
                statusBarController = new InsetsControllerApi26(window, viewFlags);
            } else {
                statusBarController = new InsetsControllerLegacy(window, viewFlags);
            }
        }
        statusBarController.setLightStatusBars(z);
    }
}
