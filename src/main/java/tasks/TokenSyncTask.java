package tasks;

import android.content.Context;

import app.reading.handlers.PlanDatabase;
import app.reading.handlers.ReadingProgress;
import app.reading.remote.PlanStatsPoster;

/**
 * After the messaging token changes, registers every plan that has its reminder on again with the
 * new token, so the plan server's reminders reach this device.
 */
public final class TokenSyncTask implements Runnable {
    public final int kind;
    public final Context context;
    public final String token;

    public TokenSyncTask(int kind, Context context, String token) {
        this.kind = kind;
        this.context = context;
        this.token = token;
    }

    @Override
    public void run() {
        PlanDatabase db = new PlanDatabase(context);
        // An empty plan list posts nothing, and each enabled plan is posted once.
        for (ReadingProgress plan : db.getPlans()) {
            // Plans with the reminder off are not posted at all.
            if (!db.isReminderEnabled(plan.id)) continue;
            // The completed flag is sent as 1 or 0, and the token is the new one passed in.
            PlanStatsPoster.postPlanStats(1, db.getReminderHour(plan.id), db.getReminderMinute(plan.id),
                    plan.total, plan.done, plan.complete ? 1 : 0, plan.id, token, db.getReminderTimeZone(plan.id));
        }
    }
}
