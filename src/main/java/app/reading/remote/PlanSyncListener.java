/*
 * Runs when a messaging-token request succeeds. With a non-null token it walks the given plan ids,
 * reads each plan's progress and reminder settings from the plan database, and hands them to
 * PlanStatsPoster, which posts them on a new thread. Each plan's plan_sync_log row is then stamped
 * with the current time. The stamp is written as soon as that thread starts, not when the server
 * answers.
 */
package app.reading.remote;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.reading.handlers.PlanDatabase;
import app.reading.handlers.ReadingProgress;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

/**
 * Receives the messaging token and posts the state of each recently changed plan with it, then
 * records the time of this server sync for those plans.
 */
public final class PlanSyncListener implements OnSuccessListener<String> {
    public final List<Long> planIds;
    public final PlanDatabase database;
    public final Context context;

    public PlanSyncListener(List<Long> planIds, PlanDatabase database, Context context) {
        this.planIds = planIds;
        this.database = database;
        this.context = context;
    }

    @Override
    public void onSuccess(String token) {
        if (token == null) return;
        SQLiteDatabase db = database.getWritableDatabase();
        for (long planId : planIds) {
            ReadingProgress progress = database.getProgress(planId);
            // A plan with no progress record is neither posted nor stamped.
            if (progress == null) continue;
            PlanStatsPoster.postPlanStats(database.isReminderEnabled(planId) ? 1 : 0,
                    database.getReminderHour(planId), database.getReminderMinute(planId),
                    progress.total, progress.done, progress.complete ? 1 : 0, planId, token,
                    database.getReminderTimeZone(planId));
            // This only updates an existing row, so a plan with no plan_sync_log row is posted but
            // nothing is recorded for it.
            db.execSQL("UPDATE plan_sync_log SET last_server_sync=? WHERE plan_id=?",
                    new Object[]{System.currentTimeMillis(), planId});
        }
    }
}
