/*
 * Lets the user turn four daily prayer reminders on or off and keeps local preferences, device
 * alarms and a server record in step. onCreate restores each switch from "prayer_prefs", attaches
 * one shared change listener and requests the Firebase messaging token asynchronously.
 * saveSettings reads the switches and writes them back. When fcmToken is set it also uploads them
 * with the time zone on a new thread. It then schedules or cancels one alarm per slot through
 * scheduleReminder.
 */
package com.dalvitra.bible.newstyle;

import com.dalvitra.bible.R;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import app.bible2.SettingsInsetsListener;
import app.bible2.SettingsCheckListener;
import messaging.TokenUploader;

import app.bible.ui.MultiActionClickListener;

import alarms.AlarmScheduler;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.messaging.FirebaseMessaging;

import androidx.appcompat.app.AppCompatActivity;

import java.util.TimeZone;

public class SettingsActivity extends AppCompatActivity {
    public static final int UNSET = 0;

    public AlarmScheduler reminderScheduler;
    /**
     * While this is null, saveSettings skips the server upload but still saves and reschedules
     * locally.
     */
    public String fcmToken = null;
    public Switch morningSwitch, afternoonSwitch, eveningSwitch, nightSwitch;
    public ImageView backButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                View contentView = findViewById(R.id.main_container);

                ViewCompat.setOnApplyWindowInsetsListener(contentView, new SettingsInsetsListener(this));
            }
        }
        catch (Exception e) {
        }

        reminderScheduler = new AlarmScheduler(this);

        Toolbar toolbar = findViewById(R.id.toolbar_settings);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        backButton = findViewById(R.id.back_show_bookmark);
        TextView titleView = findViewById(R.id.toolbar_title);
        titleView.setText("Prayer Settings");

        backButton.setOnClickListener(new MultiActionClickListener(this, 5));

        morningSwitch   = findViewById(R.id.switch_morning);
        afternoonSwitch = findViewById(R.id.switch_afternoon);
        eveningSwitch   = findViewById(R.id.switch_evening);
        nightSwitch     = findViewById(R.id.switch_night);

        // Missing keys default to true, so on first run all four reminders show as enabled.
        SharedPreferences prefs = getSharedPreferences("prayer_prefs", MODE_PRIVATE);
        boolean morning = prefs.getBoolean("morning_enabled", true);
        boolean afternoon = prefs.getBoolean("afternoon_enabled", true);
        boolean evening = prefs.getBoolean("evening_enabled", true);
        boolean night = prefs.getBoolean("night_enabled", true);

        morningSwitch.setChecked(morning);
        afternoonSwitch.setChecked(afternoon);
        eveningSwitch.setChecked(evening);
        nightSwitch.setChecked(night);

        // One listener instance serves all four switches. It is attached only after the setChecked
        // calls above, so restoring the saved states does not trigger it.
        android.widget.CompoundButton.OnCheckedChangeListener l = new SettingsCheckListener(this, UNSET);
        morningSwitch.setOnCheckedChangeListener(l);
        afternoonSwitch.setOnCheckedChangeListener(l);
        eveningSwitch.setOnCheckedChangeListener(l);
        nightSwitch.setOnCheckedChangeListener(l);

        // The token arrives asynchronously, and its result goes to a SettingsInsetsListener, the
        // same listener type installed for insets above.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new SettingsInsetsListener(this));
    }

    /**
     * Maps a slot tag to a fixed time and request code: morning 6:00/1001, afternoon 12:30/1002,
     * evening 19:00/1003, night 21:30/1004. Scheduling and cancelling a slot use the same code, so
     * disabling "afternoon" cancels the alarm scheduled with 1002. An unknown tag does nothing,
     * and a null tag throws NullPointerException from the string switch.
     */
    public final void scheduleReminder(String tag, boolean enabled) {
        switch (tag) {
            case "morning":
                if (enabled) { reminderScheduler.scheduleAlarm(6, 0, tag, 1001);  }
                else         { reminderScheduler.cancel(1001); }
                break;
            case "afternoon":
                if (enabled) { reminderScheduler.scheduleAlarm(12, 30, tag, 1002); }
                else         { reminderScheduler.cancel(1002); }
                break;
            case "evening":
                if (enabled) { reminderScheduler.scheduleAlarm(19, 0, tag, 1003); }
                else         { reminderScheduler.cancel(1003); }
                break;
            case "night":
                if (enabled) { reminderScheduler.scheduleAlarm(21, 30, tag, 1004); }
                else         { reminderScheduler.cancel(1004); }
                break;
        }
    }

    public final void saveSettings() {
        SharedPreferences.Editor editor = getSharedPreferences("prayer_prefs", MODE_PRIVATE).edit();
        boolean morning = morningSwitch.isChecked();
        boolean afternoon = afternoonSwitch.isChecked();
        boolean evening = eveningSwitch.isChecked();
        boolean night = nightSwitch.isChecked();

        // apply writes the preferences asynchronously, so this method goes on before the values
        // reach disk.
        editor.putBoolean("morning_enabled", morning)
                .putBoolean("afternoon_enabled", afternoon)
                .putBoolean("evening_enabled", evening)
                .putBoolean("night_enabled", night)
                .apply();

        if (fcmToken != null) {
            String timeZone = TimeZone.getDefault().getID();
            String uuid = fcmToken;

            // The server gets each slot as 1 or 0 together with the default time zone ID; e.g.
            // morning and night enabled gives 1, 0, 0, 1. A new thread is started on every save
            // that has a token.
            TokenUploader uploader = new TokenUploader(
                    uuid,
                    timeZone,
                    morning ? 1 : 0,
                    afternoon ? 1 : 0,
                    evening ? 1 : 0,
                    night ? 1 : 0
            );
            new Thread(uploader).start();
        }

        // All four slots are rescheduled or cancelled on every save, not only the one whose switch
        // changed.
        scheduleReminder("morning", morning);
        scheduleReminder("afternoon", afternoon);
        scheduleReminder("evening", evening);
        scheduleReminder("night", night);
    }
}
