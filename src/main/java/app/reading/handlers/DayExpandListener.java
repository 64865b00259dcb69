/*
 * Shows or hides a day's chapter list when the expand button or the row is tapped.
 */
package app.reading.handlers;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bible.readingplan.PlanDetailActivity;

import java.util.ArrayList;
import java.util.Map;

public final class DayExpandListener implements View.OnClickListener {
    public final int mode;
    public final DayViewHolder holder;
    public final DayItem day;
    public final DayAdapter adapter;

    public DayExpandListener(int mode, DayItem day, DayViewHolder holder, DayAdapter adapter) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
        this.day = day;
    }

    @Override
    public void onClick(View v) {
        PlanDetailActivity activity = adapter.activity;
        RecyclerView chaptersList = holder.chaptersList;

        if (chaptersList.getVisibility() == View.GONE) {
            chaptersList.setVisibility(View.VISIBLE);
            // Chapters are reloaded, and a new adapter and layout manager are built, on every
            // expand, so the list shows current completion states.
            ArrayList<Map<String, Object>> chapters = adapter.dbHelper.getChaptersForDay(day.dayId);
            // Mode 0 yields a ListenerRef mode of 1, and any other mode yields 0.
            ChapterAdapter chapterAdapter = new ChapterAdapter(activity, day.planId, chapters, new ListenerRef(adapter, mode == 0 ? 1 : 0));
            chaptersList.setLayoutManager(new LinearLayoutManager(activity));
            chaptersList.setAdapter(chapterAdapter);
        } else {
            chaptersList.setVisibility(View.GONE);
        }
    }
}
