/*
 * Lists a reading plan's days as rows, each with a day label, a title, a completion checkbox and a
 * collapsible chapter list. Binding attaches DayCheckListener to the checkbox and
 * DayExpandListener to both the expand button and the row. Both listeners reach back into this
 * adapter for its activity, PlanDatabase helper, day list and listeners. DayCheckListener replaces
 * the day list after changing completion and then calls notifyDataSetChanged so every row rebinds.
 */
package app.reading.handlers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bible.R;
import com.dalvitra.bible.readingplan.PlanDetailActivity;

import java.util.ArrayList;

public final class DayAdapter extends RecyclerView.Adapter {
    public final PlanDetailActivity activity;
    public final PlanDatabase dbHelper;
    /**
     * Not final because DayCheckListener swaps in a fresh list from the database after each
     * toggle.
     */
    public ArrayList days;
    public final PlanListener onOpen;
    public final PlanListener onCheck;
    /**
     * When true, every row is dimmed and its controls are disabled, and that bind attaches no
     * listeners.
     */
    public boolean disabled = false;

    public DayAdapter(PlanDetailActivity activity, ArrayList days, PlanListener onOpen, PlanListener onCheck) {
        this.activity = activity;
        this.days = days;
        this.onOpen = onOpen;
        this.onCheck = onCheck;
        this.dbHelper = new PlanDatabase(activity);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayViewHolder dayHolder = (DayViewHolder) holder;
        DayItem day = (DayItem) this.days.get(position);
        TextView textView = dayHolder.dayLabel;
        TextView expandButton = dayHolder.expandButton;
        View itemView = dayHolder.itemView;
        textView.setText("Day " + day.dayNumber);
        dayHolder.titleView.setText(day.title);
        // Only the value 1 counts as done; any other value shows as unchecked.
        dayHolder.checkBox.setChecked(day.completed == 1);
        if (this.disabled) {
            itemView.setAlpha(0.45f);
            dayHolder.checkBox.setEnabled(false);
            expandButton.setEnabled(false);
            dayHolder.chaptersList.setVisibility(View.GONE);
        } else {
            itemView.setAlpha(1.0f);
            dayHolder.checkBox.setEnabled(true);
            expandButton.setEnabled(true);
            dayHolder.checkBox.setOnClickListener(new DayCheckListener(position, day, dayHolder, this));
            // Mode 0 marks the expand button and mode 1 the row itself; DayExpandListener turns
            // these into the chapter list's ListenerRef mode.
            expandButton.setOnClickListener(new DayExpandListener(0, day, dayHolder, this));
            itemView.setOnClickListener(new DayExpandListener(1, day, dayHolder, this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day, parent, false);
        DayViewHolder holder = new DayViewHolder(view);
        holder.dayLabel = view.findViewById(R.id.dayTitle);
        holder.titleView = view.findViewById(R.id.dayDescription);
        holder.checkBox = view.findViewById(R.id.checkboxDayDone);
        holder.expandButton = view.findViewById(R.id.btnExpandChapters);
        holder.chaptersList = view.findViewById(R.id.chaptersRecyclerView);
        return holder;
    }
}
