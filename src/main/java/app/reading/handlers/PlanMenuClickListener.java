/*
 * Handles the plan screen's menu buttons by type: 0 offers restart lengths, 1 confirms a progress
 * reset, 2 manages reminders, and any other value goes back. Each dialog passes the chosen button
 * or item to PlanDialogClickListener, whose type selects the matching action.
 */
package app.reading.handlers;

import android.app.AlertDialog;
import android.view.View;

import com.dalvitra.bible.readingplan.PlanDetailActivity;

public final class PlanMenuClickListener implements View.OnClickListener {

  public final int type;
  public final PlanDetailActivity activity;

  public PlanMenuClickListener(PlanDetailActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (type) {
      case 0:
        String[] options = {"365 days", "180 days", "90 days", "Custom"};
        new AlertDialog.Builder(activity)
                .setItems(options, new PlanDialogClickListener(activity, 6))
                .show();
        break;
      case 1:
        new AlertDialog.Builder(activity)
                .setMessage("Reset all progress?")
                .setPositiveButton("Reset", new PlanDialogClickListener(activity, 3))
                .setNegativeButton("Cancel", null)
                .show();
        break;
      case 2:
        boolean activated = activity.isActivatedOnce();
        boolean paused = activity.planDb.isPaused(activity.planId);
        // Reminders are offered only for a started plan that isn't paused. If the reminder is off,
        // the time picker opens directly; if it is on, the user can edit the time or disable it.
        if (!activated) {
          new AlertDialog.Builder(activity)
                  .setTitle("Plan Not Started")
                  .setMessage("Start the plan before enabling reminders.")
                  .setPositiveButton("OK", null)
                  .show();
        } else if (paused) {
          new AlertDialog.Builder(activity)
                  .setTitle("Plan Paused")
                  .setMessage("Resume the plan before enabling reminders.")
                  .setPositiveButton("OK", null)
                  .show();
        } else if (!activity.planDb.isReminderEnabled(activity.planId)) {
          activity.showTimePicker();
        } else {
          new AlertDialog.Builder(activity)
                  .setTitle("Reminder Options")
                  .setMessage("Current reminder time: " + activity.formatReminderTime())
                  .setPositiveButton("Edit Time", new PlanDialogClickListener(activity, 0))
                  .setNegativeButton("Disable", new PlanDialogClickListener(activity, 1))
                  .setNeutralButton("Cancel", null)
                  .show();
        }
        break;
      default:
        activity.onBackPressed();
        break;
    }
  }
}
