/*
 * Shows one reading plan's detail screen. It loads the plan's progress from PlanDatabase using the
 * "plan_id" intent extra, fills the header, status chip, reminder line and day list, and wires
 * clicks to small listener objects that call back into this activity. refreshUi is the central
 * redraw: it re-reads the plan, sets status colours, enables or disables controls, reloads the
 * adapter's days and, once per activity instance, shows a completion dialog with applause.
 * restartPlan rebuilds a plan's days and chapters in one transaction and then redraws. Whether the
 * plan counts as started comes from the "activated_once_<id>" flag in the "reading_plan_state"
 * preferences, which this class only reads.
 */
package com.dalvitra.bible.readingplan;

import events.ChapterReadEvents;

import androidx.core.view.WindowCompat;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import support.DataChangeObserver;

import app.reading.handlers.BackgroundTask;
import app.reading.handlers.DayAdapter;
import app.reading.handlers.DialogDismissClickListener;
import app.reading.handlers.MediaReleaseListener;
import app.reading.handlers.PlanDatabase;
import app.reading.handlers.PlanListener;
import app.reading.handlers.PlanMenuClickListener;
import app.reading.handlers.PlanToggleClickListener;
import app.reading.handlers.ReadingProgress;
import app.reading.handlers.ReminderTimeSetListener;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dalvitra.bible.R;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.WeakHashMap;

public class PlanDetailActivity extends AppCompatActivity {

    /**
     * Holds -1 when the launching intent has no "plan_id" extra; refreshUi returns early whenever
     * no progress row is found for the id.
     */
    public long planId;
    public PlanDatabase planDb;
    public ReadingProgress plan;

    public RecyclerView recyclerView;
    public TextView dateText, daysRemainingText;
    public TextView statusText;
    public TextView reminderText;
    public TextView titleText;

    public CircularProgressView progressView;
    public DayAdapter adapter;
    public ImageView previousButton, reminderIcon, playButton, backButton, reminderToggleButton;

    public View statusBackground;

    /**
     * Lets refreshUi show the completion dialog at most once per activity instance; it is set to
     * true and never reset here.
     */
    public boolean dialogShown = false;

    // Messaging token, used to remove the plan's reminder on the server
    public String planKey;

    // The day whose date is shown; the previous button steps it back
    public int currentDay = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plan_detail);

        // ✅ TOOLBAR
        Toolbar toolbar = findViewById(R.id.toolbar);
        // This must come before getSupportActionBar, which returns the toolbar only once it is
        // installed as the action bar.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


        backButton = findViewById(R.id.back_button);
        reminderToggleButton = findViewById(R.id.load_more_reminders_button);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);


        // The in-layout back arrow finishes the screen, the same as the home item in
        // onOptionsItemSelected.
        backButton.setOnClickListener(v -> finish());


        // The chosen time reaches ReminderTimeSetListener, which is built with this activity.
        reminderToggleButton.setOnClickListener(v -> showTimePicker());



        // ✅ STATUS BAR PADDING
        try {
            // Drawing edge to edge would put the app bar under the status bar, so the listener
            // below adds the system-bar top inset as top padding and keeps the other paddings. If
            // setup throws, the layout stays as inflated.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

            View appBar = findViewById(R.id.header_appbar);

            ViewCompat.setOnApplyWindowInsetsListener(appBar, (v, insets) -> {
                int topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;

                v.setPadding(
                        v.getPaddingLeft(),
                        topInset,
                        v.getPaddingRight(),
                        v.getPaddingBottom()
                );
                // The insets are passed on unconsumed, so child views still receive them.
                return insets;
            });
        } catch (Exception e) {
            // ignored
        }


            // The token arrives asynchronously on PlanListener mode 1; nothing below in onCreate
            // waits for it.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new PlanListener(this, 1));







        planDb = new PlanDatabase(this);
        planId = getIntent().getLongExtra("plan_id", -1);

        // This may be null for an unknown id; the blocks below check for that before reading it.
        plan = planDb.getProgress(planId);

        SharedPreferences prefs = getSharedPreferences("reading_plan_state", MODE_PRIVATE);
        boolean hasStarted = prefs.getBoolean("activated_once_" + planId, false);

        // While the started flag is unset, the plan is marked activated and unpaused in the
        // database each time the screen opens. This method does not write the flag itself, so
        // refreshUi keeps showing "Not started" until the flag is set.
        if (!hasStarted) {
            planDb.setActivated(planId, true);

            planDb.setPaused(planId, false);
        }

        progressView = findViewById(R.id.progress_circle);
        dateText = findViewById(R.id.current_scripture);
        daysRemainingText = findViewById(R.id.current_date);
        titleText = findViewById(R.id.reading_title);
        recyclerView = findViewById(R.id.reading_section_rv);

        LinearLayout statusLayout = findViewById(R.id.plan_status);

        statusBackground = findViewById(R.id.status_bar);
        statusText = findViewById(R.id.status_text);

        reminderText = findViewById(R.id.reminder_text);

        previousButton = findViewById(R.id.previous_date);
        reminderIcon = findViewById(R.id.set_reminder);
        playButton = findViewById(R.id.start_reading);


        if (plan != null) {
            titleText.setText(plan.name + " \u2014 " + plan.getPercent() + "%");
            progressView.setProgress(plan.getPercent());
            // The date line shows today plus total − 1 days; a 30-day plan shows the date 29 days
            // ahead.
            showDay(plan.total);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ArrayList days = planDb.getDays(planId);

        // Each of the two listener slots gets its own PlanListener instance in mode 0.
        adapter = new DayAdapter(
                this,
                days,
                new PlanListener(this, 0),
                new PlanListener(this, 0)
        );

        recyclerView.setAdapter(adapter);

        previousButton.setOnClickListener(v -> {
            // Steps back one day at a time and never below day 1. A later refreshUi leaves
            // currentDay unchanged.
            if (currentDay > 1) showDay(currentDay - 1);
        });


        // refreshUi disables this icon once the plan is complete, so this menu cannot be opened
        // then.
        reminderIcon.setOnClickListener(new PlanMenuClickListener(this, 2));
        // The plan's title offers its lengths (a restart), the progress ring a reset of the progress
        titleText.setOnClickListener(new PlanMenuClickListener(this, 0));
        progressView.setOnClickListener(new PlanMenuClickListener(this, 1));

        // This runs after the adapter is attached, so refreshUi's adapter branch already applies
        // on the first load.
        refreshUi();

        // The shared ChapterReadEvents instance is created lazily. The observer is tied to this
        // activity's lifecycle, so it stops receiving updates once the activity is destroyed.
        if (ChapterReadEvents.instance == null) {
            ChapterReadEvents.instance = new ChapterReadEvents(13);
        }

        ((LiveData) ChapterReadEvents.instance.liveData).observe(this, new DataChangeObserver(this, 2));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ✅ 12-HOUR FORMAT
    public final String formatReminderTime() {
        // Today's calendar gets the stored hour and minute. The "h:mm a" pattern gives 12-hour
        // text, so a stored 18:05 shows as "6:05 PM" in an English locale.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, planDb.getReminderHour(planId));
        cal.set(Calendar.MINUTE, planDb.getReminderMinute(planId));

        return new SimpleDateFormat("h:mm a", Locale.getDefault())
                .format(cal.getTime());
    }

    /**
     * Reads the same flag that onCreate checks, with false when the flag is unset.
     */
    public final boolean isActivatedOnce() {
        SharedPreferences prefs = getSharedPreferences("reading_plan_state", MODE_PRIVATE);
        return prefs.getBoolean("activated_once_" + planId, false);
    }

    public final void refreshUi() {
        // Progress is reloaded on every call, so changes made by restartPlan or the listeners show
        // up.
        plan = planDb.getProgress(planId);
        // An unknown plan id has nothing to show
        if (plan == null) return;

        boolean isPaused = planDb.isPaused(planId);
        boolean hasStarted = isActivatedOnce();
        // For example, 30 done of 30 total counts as completed.
        boolean isCompleted = plan != null && plan.done >= plan.total;

        titleText.setText(plan.name + " \u2014 " + plan.getPercent() + "%");
        progressView.setProgress(plan.getPercent());

        // Checks run in priority order: not started, then completed, then paused, then active. A
        // plan that is both completed and paused therefore shows "Completed".
        if (!hasStarted) {
            statusText.setText("Not started");
            statusText.setTextColor(Color.GRAY);
            // SRC_IN tints the whole background drawable's shape with the given colour.
            statusBackground.getBackground()
                    .setColorFilter(Color.parseColor("#BBBBBB"), PorterDuff.Mode.SRC_IN);

        } else if (plan != null && plan.done >= plan.total) {
            statusText.setText("Completed");
            statusText.setTextColor(Color.parseColor("#C9A227"));
            statusBackground.getBackground()
                    .setColorFilter(Color.parseColor("#C9A227"), PorterDuff.Mode.SRC_IN);

        } else if (isPaused) {
            statusText.setText("Paused");
            statusText.setTextColor(Color.parseColor("#FF8800"));
            statusBackground.getBackground()
                    .setColorFilter(Color.parseColor("#FF8800"), PorterDuff.Mode.SRC_IN);

        } else {
            statusText.setText("Active");
            statusText.setTextColor(Color.parseColor("#25C935"));
            statusBackground.getBackground()
                    .setColorFilter(Color.parseColor("#25C935"), PorterDuff.Mode.SRC_IN);
        }

        // The pause icon appears only when the plan is started and not paused. A completed plan
        // keeps one of these icons but is disabled below.
        if (!hasStarted) {
            playButton.setImageResource(android.R.drawable.ic_media_play);
        } else if (isPaused) {
            playButton.setImageResource(android.R.drawable.ic_media_play);
        } else {
            playButton.setImageResource(android.R.drawable.ic_media_pause);
        }

        // ✅ REMINDER UI
        if (planDb.isReminderEnabled(planId)) {

            reminderIcon.setColorFilter(Color.parseColor("#25C935"));
            reminderText.setVisibility(TextView.VISIBLE);
            reminderText.setText("Reminder: " + formatReminderTime());

        } else {

            reminderIcon.setColorFilter(Color.GRAY);
            reminderText.setVisibility(TextView.GONE);
        }

        // ❌ disable if completed
        if (isCompleted) {
            // A dimmed alpha of 0.4 signals that the control is disabled.
            playButton.setEnabled(false);
            playButton.setAlpha(0.4f);

            reminderIcon.setEnabled(false);
            reminderIcon.setAlpha(0.4f);
        } else {
            // enabled again once a restart or reset leaves the plan unfinished
            playButton.setEnabled(true);
            playButton.setAlpha(1f);

            reminderIcon.setEnabled(true);
            reminderIcon.setAlpha(1f);
        }

        // ✅ RecyclerView control
        if (adapter != null) {
            // Day rows are disabled while the plan is paused or complete. The day list is then
            // reloaded from the database, so rows reflect marks made elsewhere.
            adapter.disabled = isPaused || isCompleted;
            adapter.notifyDataSetChanged();

            adapter.days = planDb.getDays(planId);
            adapter.notifyDataSetChanged();
        }

        // ✅ SHOW COMPLETION DIALOG
        if (!isPaused && isCompleted && !dialogShown) {

            if (!dialogShown) {

                // The flag is set before the dialog is built, so any later refresh skips this
                // block.
                dialogShown = true;

                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.mark_as_done, null);

                TextView btnDone = view.findViewById(R.id.doneButton);

                // Because the dialog is not cancelable, only the done button closes it.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setView(view)
                        .setCancelable(false)
                        .create();

                if (dialog.getWindow() != null) {
                    // A transparent window lets the inflated layout's own background shape show
                    // instead of the dialog frame.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }

                // ✅ ANIMATION (scale in)
                view.setScaleX(0.85f);
                view.setScaleY(0.85f);
                view.setAlpha(0f);

                view.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .alpha(1f)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();

                // 🔊 PLAY SOUND
                MediaPlayer player = MediaPlayer.create(this, R.raw.applause);
                // MediaPlayer.create returns null when the sound cannot be loaded, and then no
                // sound plays. The completion listener releases the player once playback ends.
                if (player != null) {
                    player.setOnCompletionListener(new MediaReleaseListener());
                    player.start();
                }

                btnDone.setOnClickListener(new DialogDismissClickListener(dialog, 1));

                dialog.show();
            }
        }

        // ✅ PLAY BUTTON LOGIC
        playButton.setOnClickListener(new PlanToggleClickListener(this, isCompleted));


        // Every refresh starts a new thread for BackgroundTask mode 0, so repeated refreshes start
        // repeated threads.
        new Thread(new BackgroundTask(this, 0)).start();
    }

    public final void restartPlan(int total) {
        PlanDatabase planDb = this.planDb;
        long id = this.planId;
        // Rebuilds the plan with total new days. When no plans row matches the id, no rows are
        // changed, but the screen is still refreshed.
        SQLiteDatabase db = planDb.getWritableDatabase();

        String key = null;
        Cursor c = db.rawQuery("SELECT plan_key FROM plans WHERE id=?", new String[]{String.valueOf(id)});

        if (c.moveToFirst()) key = c.getString(0);
        c.close();

        if (key != null) {
            // The chapter and day deletes, the day inserts and the counter reset commit together.
            // If any step throws, endTransaction runs without success being marked and everything
            // rolls back.
            db.beginTransaction();
            try {
                db.delete("chapters", "plan_id=?", new String[]{String.valueOf(id)});
                db.delete("days", "plan_id=?", new String[]{String.valueOf(id)});

                PlanDatabase.insertDays(db, id, key, total);

                ContentValues cv = new ContentValues();
                cv.put("total_days", total);
                cv.put("completed_days", 0);
                cv.put("isFinished", 0);

                db.update("plans", cv, "id=?", new String[]{String.valueOf(id)});

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        refreshUi();
        // After the redraw, the date line moves to the new length, the same as in onCreate.
        showDay(total);

        // The token is requested again, this time handled by PlanListener mode 0.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new PlanListener(this, 0));
    }


    public final void showTimePicker() {
        // The picker opens at the stored reminder time. The false argument keeps it in 12-hour
        // mode, matching formatReminderTime.
        int hour = planDb.getReminderHour(planId);
        int minute = planDb.getReminderMinute(planId);

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                this,
                new ReminderTimeSetListener(this),
                hour,
                minute,
                false
        );

        timePickerDialog.show();
    }


    public final void showDay(int day) {
        // The date is today plus day − 1 days, so day 1 is today and day 5 is four days ahead. The
        // day also becomes currentDay for the previous button.
        Calendar cal = (Calendar) Calendar.getInstance().clone();
        cal.add(Calendar.DAY_OF_YEAR, day - 1);
        currentDay = day;

        dateText.setText(new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(cal.getTime()));

        // This reads plan.done, so plan must already be loaded. For example, day 30 with 12 days
        // done shows "Days remaining: 18".
        int remaining = day - plan.done;
        daysRemainingText.setText("Days remaining: " + remaining);
    }
}
