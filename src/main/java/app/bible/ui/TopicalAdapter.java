/*
 * Each kind gets its own holder type and row layout, built in code, and the filter, a ListFilter
 * with a mode picked by kind, refills the shared items list from the allItems snapshot. Null
 * entries become ad slots through the same null check in getItemViewType and onBindViewHolder.
 * Clicks go through the holders: kind 0 rows open SelectChapter, kind 1 and 2 rows are their own
 * click listeners and receive a listener or callback pointing back at this adapter on each bind.
 * The static helpers build rows, load ads and store the testament, and SearchResultAdapter uses
 * them too.
 */
package app.bible.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bible.BibleData;

import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.R;
import com.dalvitra.bible.SelectChapter;
import com.dalvitra.bible.data.DiscipleshipPojo;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * One list adapter for three screens, chosen by kind: 0 the books of MainActivity (BookRecord rows,
 * with a null slot every 10th position that shows a native ad), 1 the discipleship studies of
 * DiscipleshipList (DiscipleshipPojo rows), 2 the topics of ShortTopicalBible (String rows).
 */
public final class TopicalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Ad unit id passed to AdLoader.Builder by every ad slot this adapter or SearchResultAdapter
     * binds.
     */
    public static final String NATIVE_AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
    private static final int VIEW_AD = 0;
    private static final int VIEW_ROW = 1;

    public final int kind;
    public final Context context;
    /** Rows shown now; ListFilter refills it from allItems. */
    public final List items;
    /** Same list as items, under the name the topic rows read. */
    public final List topics;
    /**
     * A copy taken at construction, so filtering the shown list never shrinks the source the
     * filter restores from.
     */
    public final ArrayList allItems;
    public final View emptyView;
    public final String testament;
    public final Filter filter;
    public String query = "";

    /** Books of MainActivity for the given testament ("all", "old" or "new"). */
    public TopicalAdapter(MainActivity activity, List bookList, TextView titleTextView, String testament) {
        // The books screen passes its title TextView, which this adapter keeps as emptyView.
        this(activity, bookList, titleTextView, 0, testament);
    }

    /** Kind 1: discipleship studies; kind 2: topics. */
    public TopicalAdapter(Context context, List items, View emptyView, int kind) {
        // Testament stays null for these kinds; only openBook reads it.
        this(context, items, emptyView, kind, null);
    }

    private TopicalAdapter(Context context, List items, View emptyView, int kind, String testament) {
        this.kind = kind;
        this.context = context;
        this.items = items;
        this.topics = items;
        this.allItems = new ArrayList(items);
        this.emptyView = emptyView;
        this.testament = testament;
        // Filter mode by kind: books 3, studies 4, topics 7.
        this.filter = new ListFilter(this, kind == 0 ? 3 : kind == 1 ? 4 : 7);
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return this.items.get(position) == null ? VIEW_AD : VIEW_ROW;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        if (viewType == VIEW_AD) {
            return new AdViewHolder(newAdRow(ctx));
        }
        // Holder types per kind must match the casts in onBindViewHolder; kind is final, so they
        // cannot drift apart.
        switch (this.kind) {
            case 0: {
                LinearLayout row = newRow(ctx);
                TextItemHolder holder = new TextItemHolder(row);
                holder.titleView = newText(ctx, 18);
                holder.subtitleView = newText(ctx, 14);
                row.addView(holder.titleView);
                row.addView(holder.subtitleView);
                return holder;
            }
            case 1: {
                LinearLayout row = newRow(ctx);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setId(2131231027);
                ActionViewHolder holder = new ActionViewHolder(row);
                holder.container = row;
                holder.label = newText(ctx, 18);
                // Zero width with weight 1 lets the label take the remaining width, pushing the
                // read icon to the row's end.
                holder.label.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                holder.icon = new ImageView(ctx);
                holder.icon.setImageResource(android.R.drawable.checkbox_on_background);
                row.addView(holder.label);
                row.addView(holder.icon);
                // The holder handles the click; bind supplies the ItemSelectionListener it works
                // through.
                row.setOnClickListener(holder);
                return holder;
            }
            default: {
                LinearLayout row = newRow(ctx);
                row.setId(2131231027);
                TopicalViewHolder holder = new TopicalViewHolder(row);
                holder.titleView = newText(ctx, 18);
                row.addView(holder.titleView);
                row.setOnClickListener(holder);
                return holder;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = this.items.get(position);
        if (item == null) {
            loadNativeAd(this.context, (AdViewHolder) holder);
            return;
        }
        switch (this.kind) {
            case 0: {
                BookRecord book = (BookRecord) item;
                TextItemHolder row = (TextItemHolder) holder;
                row.titleView.setText(book.englishBook);
                // The count is text compared with "1": "1" gives "1 chapter", "50" gives "50
                // chapters".
                row.subtitleView.setText(book.number + ("1".equals(book.number) ? " chapter" : " chapters"));
                row.itemView.setOnClickListener(v -> openBook(book));
                return;
            }
            case 1: {
                DiscipleshipPojo study = (DiscipleshipPojo) item;
                ActionViewHolder row = (ActionViewHolder) holder;
                row.label.setText(study.getDiscipleship_name());
                // The check icon shows only for studies already read, and is removed from layout
                // otherwise.
                row.icon.setVisibility(study.getIs_read() ? View.VISIBLE : View.GONE);
                // A fresh listener is created on every bind.
                row.listener = new ItemSelectionListener(this);
                return;
            }
            default: {
                TopicalViewHolder row = (TopicalViewHolder) holder;
                row.titleView.setText((String) item);
                // Each bind gives the row a new callback targeting this adapter.
                TopicalViewHolder.MultiCallback callback = new TopicalViewHolder.MultiCallback();
                callback.target = this;
                row.callback = callback;
            }
        }
    }

    /** A book row opens its chapter grid. */
    private void openBook(BookRecord book) {
        storeTestament(this.context, book.englishBook);
        Intent intent = new Intent(this.context, SelectChapter.class);
        intent.putExtra("bookName", book.englishBook);
        intent.putExtra("chapterCount", book.number);
        intent.putExtra("testament", this.testament);
        this.context.startActivity(intent);
    }

    /**
     * Stores the testament of the book about to be opened as "oldOrNew", as a history row does,
     * so that BibleData looks the book up in that testament's list (a verse's note).
     */
    public static void storeTestament(Context context, String bookName) {
        // A book number that is not numeric throws NumberFormatException here.
        int number = Integer.parseInt(new BibleData(context).getBookNumberFromAll(bookName));
        // Numbers 1 to 39 count as "old" and 40 onward as "new", so book 40 stores "new". apply()
        // writes in the background.
        context.getSharedPreferences("testament", Context.MODE_PRIVATE).edit().putString("oldOrNew", number <= 39 ? "old" : "new").apply();
    }

    /** Loads a native ad into the row's TemplateView through the Mobile Ads SDK. */
    public static void loadNativeAd(Context context, AdViewHolder holder) {
        TemplateView templateView = holder.templateView;
        // A row without the TemplateView requests no ad.
        if (templateView == null) {
            return;
        }
        // The view is hidden while loading. The two listeners both get this view with mode 0.
        templateView.setVisibility(View.GONE);
        AdLoader adLoader = new AdLoader.Builder(context, NATIVE_AD_UNIT)
                .forNativeAd(new TemplateNativeAdListener(templateView, 0))
                .withAdListener(new TemplateAdListener(templateView, 0))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /** An ad row: a TemplateView with the id AdViewHolder looks up. */
    public static View newAdRow(Context ctx) {
        FrameLayout frame = new FrameLayout(ctx);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TemplateView templateView = new TemplateView(ctx);
        templateView.setId(R.id.my_template);
        // Starting hidden keeps an unfilled ad slot at zero height inside the wrap-content frame.
        templateView.setVisibility(View.GONE);
        frame.addView(templateView);
        return frame;
    }

    static LinearLayout newRow(Context ctx) {
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is 16 dp on the sides and half that top and bottom: at density 3 that is 48 px
        // and 24 px.
        int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's selectable background so rows show touch feedback.
        ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        row.setBackgroundResource(typedValue.resourceId);
        return row;
    }

    private static TextView newText(Context ctx, int sizeSp) {
        TextView text = new TextView(ctx);
        text.setTextSize(sizeSp);
        // Only sizes above 16 are bold: 18 sp titles are bold and 14 sp subtitles are regular.
        if (sizeSp > 16) {
            text.setTypeface(text.getTypeface(), Typeface.BOLD);
        }
        return text;
    }
}
