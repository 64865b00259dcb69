/*
 * Carries out the choices made in the plan detail screen's dialogs, picked by the type given at
 * construction. Most branches change the plan's rows through activity.planDb, then call
 * activity.refreshUi so the screen matches the stored state. Reminder changes also call
 * PlanReminderScheduler.reschedule. Starting a plan requests the messaging token, and PlanListener
 * type 0 then posts the plan stats. Disabling reminders posts through PlanReminderPoster using the
 * token that PlanListener keeps in activity.planKey. The default branch handles the restart-length
 * list built by PlanMenuClickListener.
 */
package app.reading.handlers;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.reading.schedule.PlanReminderScheduler;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dalvitra.bible.R;
import com.dalvitra.bible.readingplan.PlanDetailActivity;

import java.util.Calendar;

public final class PlanDialogClickListener implements DialogInterface.OnClickListener {

  /**
   * Action code: 0 edits the reminder time, 1 disables reminders, 2 resumes, 3 resets, 4 pauses
   * and 5 starts the plan; any other value treats which as an item of the restart-length list.
   */
  public final int type;
  public final PlanDetailActivity activity;

  public PlanDialogClickListener(PlanDetailActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface d, int which) {
    switch (type) {
      case 0:
        activity.showTimePicker();
        break;
      case 1:
        // Disables the reminder locally and reschedules; the server is told only when a messaging
        // token is held.
        activity.planDb.setReminderEnabled(activity.planId, false);
        PlanReminderScheduler.reschedule(activity);
        final String token = activity.planKey;
        final long planId = activity.planId;
        // A null or empty token skips the remote call, but the local disable still stands and the
        // UI still refreshes.
        if (token != null && !token.isEmpty()) {
          // The post runs on its own thread, so the dialog callback returns without waiting for
          // it.
          new Thread(new PlanReminderPoster(0, 0, 0, 0, 0, 1, planId, "UTC", token)).start();
        } else {
          Log.w("PlanTokenPoster", "FCM token missing, skipping postPlanReminderDelete");
        }
        activity.refreshUi();
        break;
      case 2:
        activity.planDb.setPaused(activity.planId, false);
        activity.refreshUi();
        break;
      case 3: {
        // Reset the plan's progress and rebuild its days for the plan's length
        SQLiteOpenHelper helper = activity.planDb;
        long id = activity.planId;
        String key = null;
        // The deletes, the plans update and the day rebuild share one transaction; endTransaction
        // commits only if setTransactionSuccessful ran, so an exception midway rolls every step
        // back.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
          Cursor cursor =
                  db.rawQuery("SELECT plan_key FROM plans WHERE id=?", new String[] {String.valueOf(id)});
          if (cursor.moveToFirst()) {
            key = cursor.getString(0);
          }
          cursor.close();
          // An id with no plans row leaves key null: nothing is deleted and the transaction ends
          // without being marked successful.
          if (key != null) {
            db.delete("chapters", "plan_id=?", new String[] {String.valueOf(id)});
            db.delete("days", "plan_id=?", new String[] {String.valueOf(id)});
            helper.getWritableDatabase()
                    .delete("plan_reminders", "plan_id=?", new String[] {String.valueOf(id)});
            int totalDays;
            // The length comes from the plan key, e.g. "nt" gives 90 days and "bible_2y" gives
            // 730; any unmatched key falls back to 365.
            if ("ot".equals(key)) totalDays = 180;
            else if ("nt".equals(key)) totalDays = 90;
            else if ("lent".equals(key)) totalDays = 40;
            else if ("psalms30".equals(key)) totalDays = 30;
            else if ("proverbs31".equals(key)) totalDays = 31;
            else if ("prayer30".equals(key) || "gospels_30".equals(key)) totalDays = 30;
            else if ("psalms_proverbs_60".equals(key)) totalDays = 60;
            else if ("youth_90".equals(key)) totalDays = 90;
            else if ("leaders_180".equals(key)) totalDays = 180;
            else if ("foundations_260".equals(key)) totalDays = 260;
            else if ("bible_2y".equals(key)) totalDays = 730;
            else totalDays = 365;
            // Completed days return to zero and the finished flag clears before insertDays
            // regenerates the days for the new total.
            ContentValues values = new ContentValues();
            values.put("completed_days", 0);
            values.put("total_days", totalDays);
            values.put("isFinished", 0);
            db.update("plans", values, "id=?", new String[] {String.valueOf(id)});
            PlanDatabase.insertDays(db, id, key, totalDays);
            db.setTransactionSuccessful();
          }
        } finally {
          db.endTransaction();
        }
        // refreshUi and showDay run after the transaction has closed, whether or not it committed.
        activity.refreshUi();
        activity.showDay(activity.plan.total);
        break;
      }
      case 4:
        activity.planDb.setPaused(activity.planId, true);
        activity.refreshUi();
        break;
      case 5:
        // The start flag is stored under activated_once_ plus the plan id, e.g. activated_once_7
        // for plan 7.
        activity.getSharedPreferences("reading_plan_state", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("activated_once_" + activity.planId, true)
                .apply();
        activity.planDb.setPaused(activity.planId, false);
        // The first reminder takes the current wall-clock time, e.g. 14:05 if the plan is started
        // then.
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // Auto-set the reminder time to current time and enable reminders
        activity.planDb.setReminderTime(activity.planId, hour, minute);
        activity.planDb.setReminderEnabled(activity.planId, true);
        // Send the plan state along with the messaging token now that the plan is active
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new PlanListener(activity, 0));
        PlanReminderScheduler.reschedule(activity);
        activity.refreshUi();
        break;
      default:
        // which is the index in the list "365 days", "180 days", "90 days", "Custom": indexes 0 to
        // 2 restart at that length, and any other index opens the custom-length dialog.
        if (which == 0) activity.restartPlan(365);
        else if (which == 1) activity.restartPlan(180);
        else if (which == 2) activity.restartPlan(90);
        else {
          View dialogView =
                  activity.getLayoutInflater()
                          .inflate(R.layout.dialog_custom_plan, null);
          EditText daysInput = dialogView.findViewById(R.id.etDays);
          TextView tvErr = dialogView.findViewById(R.id.tvErr);
          AlertDialog dialog =
                  new AlertDialog.Builder(activity)
                          .setView(dialogView)
                          .setCancelable(true)
                          .create();
          // The cancel button only dismisses the dialog; the create button passes the input and
          // error views to ClickActionListener.
          dialogView.findViewById(R.id.btnCancel).setOnClickListener(new DialogDismissClickListener(dialog, 0));
          dialogView.findViewById(R.id.btnCreate)
                  .setOnClickListener(new ClickActionListener(activity, daysInput, tvErr, dialog));
          // getWindow can return null, so the transparent background is applied only when a window
          // exists.
          if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
          dialog.show();
        }
        break;
    }
  }
}
