/*
 * Handles the plan's start/pause toggle. It reads whether the plan was ever activated and whether
 * it is paused, then asks to confirm start, resume or pause. The confirm button runs
 * PlanDialogClickListener type 5, 2 or 4 respectively.
 */
package app.reading.handlers;

import android.app.AlertDialog;
import android.view.View;

import com.dalvitra.bible.readingplan.PlanDetailActivity;

public final class PlanToggleClickListener implements View.OnClickListener {

  public final boolean ignoreClicks;
  public final PlanDetailActivity activity;

  public PlanToggleClickListener(PlanDetailActivity activity, boolean ignoreClicks) {
    this.activity = activity;
    this.ignoreClicks = ignoreClicks;
  }

  @Override
  public void onClick(View v) {
    // With ignoreClicks set, the view can still be clicked but nothing happens.
    if (ignoreClicks){
      return;
    }
    boolean paused = activity.planDb.isPaused(activity.planId);
    boolean activated = activity.isActivatedOnce();
    if (!activated) {
      // Never activated before => show "Start" dialog
      new AlertDialog.Builder(activity)
              .setMessage("Start this reading plan?")
              .setPositiveButton(
                      "Start",
                      new PlanDialogClickListener(activity, 5))
              .setNegativeButton("Cancel", null)
              .show();
    } else if (activated && paused) {
      // Already activated => resume
      new AlertDialog.Builder(activity)
              .setMessage("Resume this plan?")
              .setPositiveButton(
                      "Resume",
                      new PlanDialogClickListener(activity, 2))
              .setNegativeButton("Cancel", null)
              .show();
    } else {
      // Active => pause
      new AlertDialog.Builder(activity)
              .setMessage("Pause this plan?")
              .setPositiveButton(
                      "Pause",
                      new PlanDialogClickListener(activity, 4))
              .setNegativeButton("Cancel", null)
              .show();
    }
  }
}
