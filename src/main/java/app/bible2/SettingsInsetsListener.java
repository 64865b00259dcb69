/*
 * Serves the settings screen in two roles. As an insets listener, it sets margins on one view to
 * keep it clear of the system bars and display cutout, and it sets the status bar icon contrast
 * from the stored night flag. As a task listener, it stores a fetched token on the activity and
 * then saves settings.
 */
package app.bible2;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dalvitra.bible.newstyle.SettingsActivity;

public final class SettingsInsetsListener implements OnApplyWindowInsetsListener, OnCompleteListener {
    public final SettingsActivity activity;

    public SettingsInsetsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Bars and cutout are combined, so each side takes the larger of the two; a 24-pixel
        // status bar under a 40-pixel cutout gives a top margin of 40.
        Insets margins = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        SettingsActivity activity = this.activity;
        boolean z = activity.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false);
        WindowInsetsControllerCompat controller;
        Window window = activity.getWindow();
        Window settingsWindow = activity.getWindow();
        View decorView = settingsWindow.getDecorView();
        controller = WindowCompat.getInsetsController(window, decorView);
        // Icons are dark unless the "IS_NIGHT" flag is true, and a missing flag counts as day.
        controller.setAppearanceLightStatusBars(!z);
        ((ViewGroup.MarginLayoutParams) activity.findViewById(2131230868).getLayoutParams()).setMargins(margins.left, margins.top, margins.right, margins.bottom);
        // Changing the layout params in place does not trigger a new layout, so this request makes
        // the new margins take effect.
        activity.findViewById(2131230868).requestLayout();
        // Returning CONSUMED stops these insets from reaching child views, so no child adds
        // padding for them again.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onComplete(Task task) {
        SettingsActivity activity = this.activity;
        // On failure the token field keeps its old value and settings are not saved.
        if (!task.isSuccessful()) {
            Log.w("SettingsActivity", "Fetching FCM token failed", task.getException());
            return;
        }
        activity.fcmToken = (String) task.getResult();
        Log.i("SettingsActivity", "FCM Token received");
        activity.saveSettings();
    }
}
