/*
 * One RecyclerView adapter with two layouts, chosen by the constructor. Mode 0 shows a list of
 * strings and tints every case-insensitive match of a filter text. Mode 1 shows reading plan cards
 * with progress and a status badge. The untyped fields change meaning with the mode: in mode 0,
 * source holds the strings and filter holds the text; in mode 1, source must be the MainActivity,
 * store the PlanDatabase and filter the list of ReadingProgress. The no-argument constructor sets
 * none of these, so they must be assigned before the RecyclerView first asks for a count.
 */
package app.bible2;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.reading.handlers.PlanViewHolder;
import app.reading.handlers.PlanDatabase;
import app.reading.handlers.ReadingProgress;
import app.bible.ui.ViewActionListener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvitra.bible.readingplan.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ReadingPlanListAdapter extends RecyclerView.Adapter {
    public final int mode;
    /**
     * Mode 0: the raw List of strings to show. Mode 1: the MainActivity, used for inflation and
     * for shared preferences.
     */
    public Object source;
    /**
     * Used only in mode 1, as the PlanDatabase that reports whether a plan is paused.
     */
    public Object store;
    /**
     * Mode 0: the current filter String, where null or empty means no filter. Mode 1: the
     * ArrayList of ReadingProgress rows.
     */
    public Serializable filter;

    public ReadingPlanListAdapter(String filter,ArrayList source) {
        mode = 0;
        this.source = source;
        this.filter = filter;
    }
    public ReadingPlanListAdapter() {
        mode = 1;
    }


    @Override
    public final int getItemCount() {
        switch (mode)
        {
            case 0:
                // The count comes from whichever list the mode uses; if that list is still null
                // when the RecyclerView asks, a NullPointerException is thrown.
                return ((List) source).size();
            default:
                return ((ArrayList) filter).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (mode)
        {
            case 0:
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                String item = (String) ((List) this.source).get(position);
                String filter = (String) this.filter;
                TextView title = textViewHolder.title;
                View view = textViewHolder.itemView;
                // An empty filter must take this branch. An empty string matches at every index,
                // and the next search would start at that same index, so the loop below would
                // never end.
                if (filter == null || filter.isEmpty() || !item.toLowerCase().contains(filter.toLowerCase())) {
                    title.setText(item);
                } else {
                    SpannableString spannableString = new SpannableString(item);
                    String lowerCase = item.toLowerCase();
                    String lowerFilter = filter.toLowerCase();
                    int indexOf = lowerCase.indexOf(lowerFilter);
                    // Each search resumes at the end of the last match, so matches never overlap.
                    // "Genesis" with filter "es" matches only at index 3, so characters 3 and 4
                    // are tinted, and the search from index 5 finds nothing.
                    while (indexOf >= 0) {
                        int length = filter.length() + indexOf;
                        // Text inserted at either edge is not tinted.
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(view.getContext(), 2131034957)), indexOf, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        indexOf = lowerCase.indexOf(lowerFilter, length);
                    }
                    title.setText(spannableString);
                }
                // The click listener carries the item string with mode 2; plan rows below pass
                // their ReadingProgress with mode 3.
                view.setOnClickListener(new ViewActionListener(this, item, 2));
                return;
            default:
                PlanViewHolder adapter = (PlanViewHolder) holder;
                ReadingProgress progress = (ReadingProgress) ((ArrayList) this.filter).get(position);
                int i3 = progress.getPercent();
                int i4 = progress.done;
                PlanDatabase store = (PlanDatabase) this.store;
                long id = progress.id;
                boolean planPaused = store.isPaused(id);
                // A plan counts as started only once the key "activated_once_" plus its id has
                // been stored as true in the "reading_plan_state" preferences; a missing key reads
                // as false.
                boolean l = ((MainActivity) this.source).getSharedPreferences("reading_plan_state", Context.MODE_PRIVATE).getBoolean("activated_once_" + id, false);
                // Completion needs a positive total, so a plan with total 0 is never marked
                // complete, while 30 of 30 days is.
                boolean z = progress.total > 0 && i4 >= progress.total;
                TextView titleTv = adapter.titleView;
                ProgressBar progressBar = adapter.progressBar;
                View container = adapter.container;
                TextView statusView = adapter.statusView;
                titleTv.setText(progress.name);
                // The percent is shown as it is, so 40 becomes "40%", and the day line reads like
                // "12 / 30 days".
                adapter.subtitleView.setText(i3 + "%");
                adapter.dayView.setText(i4 + " / " + progress.total + " days");
                progressBar.setProgress(i3);
                // The checks run in order: completion wins over everything else, and a plan that
                // was never activated shows "Not started" even if it is paused.
                if (z) {
                    statusView.setText("Completed \uD83C\uDF89");
                    statusView.setTextColor(Color.parseColor("#2E7D32"));
                    tintBackground(container, "#C9A227");
                    progressBar.getProgressDrawable().setColorFilter(Color.parseColor("#2E7D32"), PorterDuff.Mode.SRC_IN);
                } else if (!l) {
                    statusView.setText("Not started");
                    statusView.setTextColor(Color.parseColor("#888888"));
                    tintBackground(container, "#AAAAAA");
                } else if (planPaused) {
                    statusView.setText("Paused");
                    statusView.setTextColor(Color.parseColor("#FF8800"));
                    tintBackground(container, "#FF8800");
                } else {
                    statusView.setText("Active");
                    statusView.setTextColor(Color.parseColor("#25C935"));
                    tintBackground(container, "#25C935");
                }
                adapter.itemView.setOnClickListener(new ViewActionListener(this, progress, 3));
                return;
        }
    }

    /**
     * Any failure, such as a view with no background or a color string that cannot be parsed, is
     * swallowed, and the view keeps its old tint.
     */
    public static void tintBackground(View view, String color) {
        try {
            view.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i2) {
        switch (mode) {
            case 0:
                return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131427498, parent, false));
            default:
                // Inflates with the activity held in source, so in mode 1 source must be a
                // MainActivity or the cast throws.
                View view = LayoutInflater.from((MainActivity) source).inflate(2131427443, parent, false);
                PlanViewHolder adapter = new PlanViewHolder(view);
                // The child views are looked up once here and kept on the holder, so binding reads
                // them without searching the view tree.
                adapter.titleView = (TextView) view.findViewById(2131231463);
                adapter.subtitleView = (TextView) view.findViewById(2131231460);
                adapter.dayView = (TextView) view.findViewById(2131231462);
                adapter.progressBar = (ProgressBar) view.findViewById(2131231461);
                adapter.container = view.findViewById(2131231623);
                adapter.statusView = (TextView) view.findViewById(2131231624);
                return adapter;
        }
    }
}
