/*
 * Shows one day's chapters as checkable rows in a RecyclerView, each row bound from a map with
 * book, chapter, id and completed entries. Ticking a row's checkbox goes through
 * ChapterCheckListener to the owning day adapter's check listener with the chapter id. Tapping the
 * row goes through ChapterOpenListener, which uses this adapter's context, plan id and BibleData
 * helper to open the reader.
 */
package app.reading.handlers;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.bible.BibleData;

import com.dalvitra.bible.R;
import com.dalvitra.bible.readingplan.PlanDetailActivity;

import java.util.ArrayList;
import java.util.Map;

public final class ChapterAdapter extends RecyclerView.Adapter {

    public final Long planId;
    public final ArrayList items;
    public final ListenerRef callbacks;
    public final Context context;
    public final BibleData dbHelper;

    public ChapterAdapter(PlanDetailActivity activity, Long planId, ArrayList items, ListenerRef callbacks) {
        this.planId = planId;
        this.items = items;
        this.callbacks = callbacks;
        this.context = activity;
        this.dbHelper = new BibleData(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChapterViewHolder vh = (ChapterViewHolder) holder;
        // The casts unbox stored Integer and Long values, so a missing key or a differently boxed
        // number throws at bind time.
        Map<String, Object> item = (Map<String, Object>) items.get(position);
        String book = (String) item.get("book");
        int chapter = (int) item.get("chapter");
        long id = (long) item.get("id");
        int completed = (int) item.get("completed");
        vh.titleView.setText(book + " " + chapter);
        vh.checkBox.setChecked(completed == 1);
        // Listeners are made on every bind so that a recycled holder acts on the item now shown,
        // not on an earlier one.
        vh.checkBox.setOnClickListener(new ChapterCheckListener(this, id));
        vh.itemView.setOnClickListener(new ChapterOpenListener(this, book, chapter));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter, parent, false);
        ChapterViewHolder holder = new ChapterViewHolder(view);
        holder.titleView = view.findViewById(R.id.chapterTitle);
        holder.checkBox = view.findViewById(R.id.checkboxChapterDone);
        return holder;
    }
}
