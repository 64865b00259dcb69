package app.bible.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.R;

import decor.DecorViewHelper;
import geometry.Margins;
import insets.InsetsControllerApi20;
import insets.InsetsControllerApi26;
import insets.InsetsControllerApi30;
import insets.InsetsListener;
import insets.InsetsState;
import messaging.TokenUploader;
import compat.core.StatusBarController;

import java.util.TimeZone;

/**
 * Applies window insets as margins on the main container and sets the status bar icon contrast. It
 * also handles the messaging token fetch result.
 */
public final class MainInsetsCallback implements OnCompleteListener, InsetsListener{
    public final MainActivity activity;

    public MainInsetsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public InsetsState onApplyInsets(final View view, final InsetsState insets) {
        // The mask value selects which inset types to add together. The container then takes those
        // insets as its margins.
        Margins margin = insets.impl.getInsets(135);

        MainActivity act = this.activity;

        SharedPreferences getDayNightTheme = act.getSharedPreferences("day_night", Context.MODE_PRIVATE);

        boolean isNightOn = getDayNightTheme.getBoolean("IS_NIGHT", false);

        final Window window = act.getWindow();
        final View viewForApi30 = act.getWindow().getDecorView();
        DecorViewHelper controller1 = new DecorViewHelper(viewForApi30);
        int sdkVersion = Build.VERSION.SDK_INT;
        StatusBarController statusController;
        // The status bar controller is chosen by API level: 30 and up, 26 to 29, or older.
        if (sdkVersion >= 30) {
            InsetsControllerApi30 controllerApi30 = new InsetsControllerApi30(window.getInsetsController(), controller1);
            statusController = controllerApi30;
            controllerApi30.window = window;
        } else {
            statusController = sdkVersion >= 26 ? new InsetsControllerApi26(window, controller1) : new InsetsControllerApi20(window, controller1);
        }

        // Change status bar text color
        boolean isLightStatuBar = !isNightOn;
        statusController.setLightStatusBars(isLightStatuBar);

        ((ViewGroup.MarginLayoutParams) act.findViewById(R.id.parent_main_container).getLayoutParams()).setMargins(margin.left, margin.top, margin.right, margin.bottom);
        act.findViewById(R.id.parent_main_container).requestLayout();

        // The insets are consumed, so child views do not apply them again.
        return InsetsState.CONSUMED;
    }
    @Override
    public void onComplete(Task task) {
        // On failure nothing is uploaded and the prayer preferences are left as they were.
        if (!task.isSuccessful()) {
            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
            return;

        }

        String tz = TimeZone.getDefault().getID();

        String token = (String) task.getResult();
        String msg = "FCM Token received";
        Log.i("TAG", msg);
        // The upload runs on a new thread to keep network work off the thread that delivers this
        // callback.
        new Thread(new TokenUploader(token, tz, 1, 1, 1, 1)).start();

        MainActivity mainActivity = this.activity;
        SharedPreferences modSharedPreferences = mainActivity.getSharedPreferences("prayer_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = modSharedPreferences.edit();
        // All four reminder flags are turned on every time a token arrives, which overwrites any
        // earlier user choice.
        editor.putBoolean("morning_enabled", true);
        editor.putBoolean("afternoon_enabled", true);
        editor.putBoolean("evening_enabled", true);
        editor.putBoolean("night_enabled", true);

        editor.apply();
    }
}
