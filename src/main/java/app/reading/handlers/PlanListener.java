/*
 * Serves three roles for the plan detail screen: toggling a chapter's completed state, padding a
 * view for system bars, and receiving the messaging token. With type 0 a finished token fetch
 * posts the plan's reminder settings and progress through PlanStatsPoster. With any other type it
 * stores the token in activity.planKey, where PlanDialogClickListener reads it when reminders are
 * disabled. The plan values come from activity.planDb at the moment the callback runs.
 */
package app.reading.handlers;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;

import app.reading.remote.PlanStatsPoster;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dalvitra.bible.readingplan.PlanDetailActivity;

public final class PlanListener implements OnCompleteListener<String>, OnApplyWindowInsetsListener {

  public final int type;
  public final PlanDetailActivity activity;

  public PlanListener(PlanDetailActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  /**
   * Every exit calls refreshUi, including the early returns for an unknown chapter or a paused
   * plan.
   */
  public void markChapterCompleted(long chapterId) {
    SQLiteDatabase db = activity.planDb.getWritableDatabase();
    Cursor planCursor =
        db.rawQuery(
            "SELECT plan_id FROM chapters WHERE id=?", new String[] {String.valueOf(chapterId)});
    if (!planCursor.moveToFirst()) {
      planCursor.close();
      activity.refreshUi();
      return;
    }
    long planId = planCursor.getLong(0);
    planCursor.close();
    // Do not mark chapters as done on paused plans
    if (activity.planDb.isPaused(planId)) {
      activity.refreshUi();
      return;
    }
    // Toggle the chapter's completed state
    Cursor chapterCursor =
        db.rawQuery(
            "SELECT completed FROM chapters WHERE id=?", new String[] {String.valueOf(chapterId)});
    if (!chapterCursor.moveToFirst()) {
      chapterCursor.close();
      activity.refreshUi();
      return;
    }
    // Flips the flag: a stored 1 becomes false, and 0 or any other value becomes true.
    boolean done = chapterCursor.getInt(0) != 1;
    chapterCursor.close();
    activity.planDb.setChapterCompleted(chapterId, done);
    activity.refreshUi();
  }

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
    // The padding covers both system bars and the display cutout, so the content clears each of
    // them.
    Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
    v.setPadding(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom);

    SharedPreferences prefs = activity.getSharedPreferences("day_night", Context.MODE_PRIVATE);
    boolean isNight = prefs.getBoolean("IS_NIGHT", false);
    Window window = activity.getWindow();
    WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
    // Dark status bar icons in day mode
    insetsController.setAppearanceLightStatusBars(!isNight);
    // Returning CONSUMED keeps the insets from reaching child views, so only v is padded.
    return WindowInsetsCompat.CONSUMED;
  }

  @Override
  public void onComplete(Task<String> task) {
    switch (type) {
      case 0:
        // A failed token task posts nothing.
        if (task.isSuccessful()) {
          ReadingProgress planProgress = activity.planDb.getProgress(activity.planId);
          String messagingToken = task.getResult();
          long planId = activity.planId;
          int enabled = activity.planDb.isReminderEnabled(planId) ? 1 : 0;
          int hour = activity.planDb.getReminderHour(activity.planId);
          int minute = activity.planDb.getReminderMinute(activity.planId);
          String timeZone = activity.planDb.getReminderTimeZone(activity.planId);
          int total = planProgress.total, done = planProgress.done;
          // finished is 1 only when a plan is loaded and done has reached total, e.g. 30 of 30; a
          // null plan gives 0.
          int finished = activity.plan != null &&
              activity.plan.done >= activity.plan.total ? 1 : 0;
          PlanStatsPoster.postPlanStats(enabled, hour, minute, total, done, finished,
                  planId, messagingToken, timeZone);
        }
        break;
      default:
        // Any type other than 0 only keeps the token, and a failed task leaves planKey unchanged.
        if (task.isSuccessful()) {
          activity.planKey = task.getResult();
        }
        break;
    }
  }
}
