/*
 * Saves a newly picked reminder time and turns reminders on. It then requests the messaging token
 * so PlanListener type 0 posts the plan stats, reschedules reminders and refreshes the screen.
 */
package app.reading.handlers;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import app.reading.schedule.PlanReminderScheduler;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dalvitra.bible.readingplan.PlanDetailActivity;

public final class ReminderTimeSetListener implements TimePickerDialog.OnTimeSetListener {

  public final PlanDetailActivity activity;

  public ReminderTimeSetListener(PlanDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTimeSet(TimePicker view, int hour, int min) {
    // The time and enabled flag are stored before the token request, because PlanListener reads
    // them from planDb when the token arrives.
    activity.planDb.setReminderTime(activity.planId, hour, min);
    activity.planDb.setReminderEnabled(activity.planId, true);
    // Send the plan state along with the messaging token
    FirebaseMessaging.getInstance()
            .getToken()
            .addOnCompleteListener(new PlanListener(activity, 0));
    PlanReminderScheduler.reschedule(activity);
    activity.refreshUi();
  }
}
