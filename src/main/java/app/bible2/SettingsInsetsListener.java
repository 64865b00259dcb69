package app.bible2;

import Q.w0_2;
import Q.x0_2;
import Q.y0_2;
import Q.z0_2;

import I.c_2;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dalvitra.bible.newstyle.SettingsActivity;

/**
 * Serves as both the window-insets callback and the FCM token completion callback for one
 * SettingsActivity.
 */
public final class SettingsInsetsListener implements Q.p_2, OnCompleteListener {
    public final SettingsActivity activity;

    public SettingsInsetsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public w0_2 g(View view, w0_2 insets) {
        int i2 = SettingsActivity.SETTINGS_MARKER;
        c_2 margins = insets.a.f(135);
        SettingsActivity activity = this.activity;
        boolean z = activity.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
        z0_2 controllerApi30;
        T2.h_2 controller;
        Window window = activity.getWindow();
        Window window2 = activity.getWindow();
        View decorView = window2.getDecorView();
        A4.f helper = new A4.f(decorView);
        // The controller type follows the API level: 30 and above wrap the platform insets
        // controller, while 26 to 29 and older versions each get a window-based variant.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController insetsController = window.getInsetsController();
            controllerApi30 = new z0_2(insetsController, helper);
            controllerApi30.g = window;
            controller = controllerApi30;
        }
        else {
            controller = Build.VERSION.SDK_INT >= 26
                    ? new y0_2(window, helper)
                    : new x0_2(window, helper);
        }
        // Passes true in day mode and false at night. Night mode is read from the "day_night"
        // preferences and defaults to day.
        controller.L(!z);
        ((ViewGroup.MarginLayoutParams) activity.findViewById(2131230868).getLayoutParams()).setMargins(margins.a, margins.b, margins.c, margins.d);
        activity.findViewById(2131230868).requestLayout();
        return w0_2.b;
    }

    @Override
    public void onComplete(Task task) {
        int i2 = SettingsActivity.SETTINGS_MARKER;
        SettingsActivity activity = this.activity;
        // On failure the existing token is kept and settings are not saved; the exception is only
        // logged.
        if (!task.isSuccessful()) {
            Log.w("SettingsActivity", "Fetching FCM token failed", task.getException());
            return;
        }
        activity.fcmToken = (String) task.getResult();
        Log.i("SettingsActivity", "FCM Token received");
        // Saving happens after the token is stored, so the saved settings include it.
        activity.saveSettings();
    }
}
