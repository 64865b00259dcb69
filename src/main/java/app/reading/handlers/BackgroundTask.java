/*
 * Finds the plans changed locally in the last hour, at or after their last server sync, and passes
 * them on for syncing. Task 0 reads plan ids from plan_sync_log. It then asks Firebase Messaging
 * for the device token and, only if that request succeeds, gives the ids, the same database helper
 * and the context to PlanSyncListener. Any taskId other than 0 does nothing.
 */
package app.reading.handlers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.messaging.FirebaseMessaging;

import app.reading.remote.PlanSyncListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable whose behaviour is chosen by taskId; task 0 sends the plans changed within the last hour
 * to the plan server.
 */
public final class BackgroundTask implements Runnable {
    public final int taskId;
    public final Context context;

    public BackgroundTask(
            Context context, int taskId) {
        this.taskId = taskId;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                long currentTime = System.currentTimeMillis();
                PlanDatabase dbHelper = new PlanDatabase(context);
                // 3600000 ms is 60 × 60 × 1000. With now at 10,000,000 the cutoff is 6,400,000, so
                // a row changed at 6,400,000 still qualifies.
                long recentChangeThreshold = currentTime - 3600000; // now - 1 hour
                List<Long> planIdsToSync = new ArrayList<>();

                SQLiteDatabase db = dbHelper.getReadableDatabase();
                String query = "SELECT plan_id FROM plan_sync_log " +
                        "WHERE last_local_change >= last_server_sync " +
                        "AND last_local_change >= ?";
                Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(recentChangeThreshold)});

                while (cursor.moveToNext()) {
                    planIdsToSync.add(cursor.getLong(0));
                }
                cursor.close();

                // When no rows match, no token is requested and nothing is sent.
                if (!planIdsToSync.isEmpty()) {
                    FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new PlanSyncListener(planIdsToSync, dbHelper, context));
                }
                break;
        }
    }
}
