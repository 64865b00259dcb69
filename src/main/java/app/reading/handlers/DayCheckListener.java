/*
 * Toggles a whole day's completion by setting or clearing each of its chapters in the database,
 * but only when the day before it is already complete. Afterwards it asks the plan screen to
 * refresh and reloads the adapter's days, so every row rebinds from stored state.
 */
package app.reading.handlers;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

public final class DayCheckListener implements View.OnClickListener {
    public final int position;
    public final DayViewHolder holder;
    public final DayItem day;
    public final DayAdapter adapter;

    public DayCheckListener(int position, DayItem day, DayViewHolder holder, DayAdapter adapter) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.day = day;
    }

    @Override
    public void onClick(View v) {
        PlanDatabase dbHelper = adapter.dbHelper;

        // a day can only be toggled once the previous day is completed
        if (position == 0 || ((DayItem) adapter.days.get(position - 1)).completed == 1) {
            ArrayList<Map<String, Object>> chapters = dbHelper.getChaptersForDay(day.dayId);
            boolean hasIncomplete = false;
            for (Map<String, Object> chapter : chapters) {
                if ((int) chapter.get("completed") == 0) {
                    hasIncomplete = true;
                    break;
                }
            }

            for (Map<String, Object> chapter : chapters) {
                long id = (long) chapter.get("id");
                int completed = (int) chapter.get("completed");
                // If any chapter is unread, the click completes the rest; only when all are read
                // does it clear them. For example, states 1,0,1 mark the middle chapter, states
                // 1,1 clear both, and an empty list changes nothing.
                if (hasIncomplete) {
                    if (completed == 0) {
                        dbHelper.setChapterCompleted(id, true);
                    }
                } else {
                    if (completed == 1) {
                        dbHelper.setChapterCompleted(id, false);
                    }
                }
            }

            PlanListener cb = adapter.onOpen;
            if (cb != null) cb.activity.refreshUi();

            adapter.days = dbHelper.getDaysForPlan(day.planId);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(adapter.activity,
                    "Please finish previous days first",
                    Toast.LENGTH_SHORT).show();
            // The checkbox has already flipped itself by the time this runs, so it is reset to the
            // stored state.
            this.holder.checkBox.setChecked(this.day.completed == 1);
        }
    }
}
