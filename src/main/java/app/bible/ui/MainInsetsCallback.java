/*
 * Serves the main screen in two roles. As an insets listener, it reads the saved night flag to
 * pick the status-bar icon style and sets the main container's margins to the system-bar and
 * cutout insets. As a task completion listener, it takes the messaging registration token and, on
 * success, uploads it on a new thread. The upload carries the device time zone and four reminder
 * flags read from preferences.
 */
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

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import messaging.TokenUploader;

import java.util.TimeZone;

public final class MainInsetsCallback implements OnCompleteListener, OnApplyWindowInsetsListener{
    public final MainActivity activity;

    public MainInsetsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat insets) {
        // The union of both inset types, so content clears a status bar and a notch, whichever is
        // larger on each side.
        Insets margin = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

        MainActivity act = this.activity;

        SharedPreferences dayNightPrefs = act.getSharedPreferences("day_night", Context.MODE_PRIVATE);

        boolean isNightOn = dayNightPrefs.getBoolean("IS_NIGHT", false);

        final Window window = act.getWindow();
        final View windowDecor = act.getWindow().getDecorView();
        WindowInsetsControllerCompat statusController = WindowCompat.getInsetsController(window, windowDecor);

        // Change status bar text color
        boolean lightStatusBar = !isNightOn;
        // A light status bar means dark icons, which suit the day background; in night mode the
        // icons stay light.
        statusController.setAppearanceLightStatusBars(lightStatusBar);

        ((ViewGroup.MarginLayoutParams) act.findViewById(R.id.parent_main_container).getLayoutParams()).setMargins(margin.left, margin.top, margin.right, margin.bottom);
        act.findViewById(R.id.parent_main_container).requestLayout();

        // Returning CONSUMED stops these insets from reaching child views, which would otherwise
        // apply the same offsets a second time on top of the margins.
        return WindowInsetsCompat.CONSUMED;
    }
    @Override
    public void onComplete(Task task) {
        // On failure the exception is logged and nothing is uploaded.
        if (!task.isSuccessful()) {
            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
            return;

        }

        // A zone ID such as "America/New_York" is sent along with the token.
        String tz = TimeZone.getDefault().getID();

        String token = (String) task.getResult();
        String msg = "FCM Token received";
        Log.i("TAG", msg);
        MainActivity mainActivity = this.activity;
        // The upload runs on its own thread, which keeps network work off the thread that
        // delivered this callback.
        SharedPreferences prayerPrefs = mainActivity.getSharedPreferences("prayer_prefs", Context.MODE_PRIVATE);
        // The reminder flags the user chose are sent as they are; each defaults to enabled.
        new Thread(new TokenUploader(token, tz, prayerPrefs.getBoolean("morning_enabled", true) ? 1 : 0,
                prayerPrefs.getBoolean("afternoon_enabled", true) ? 1 : 0,
                prayerPrefs.getBoolean("evening_enabled", true) ? 1 : 0,
                prayerPrefs.getBoolean("night_enabled", true) ? 1 : 0)).start();
    }
}
