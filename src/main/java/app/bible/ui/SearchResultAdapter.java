/*
 * Each position is either a null ad slot or a data row, and getItemViewType picks the holder type
 * from the same null check that onBindViewHolder uses, so the casts in both methods always line
 * up. Rows are built in code from TopicalAdapter's shared helpers: a bold title TextView and a
 * body TextView, plus an actions bar in kind 1. Binding then fills the title and body by kind. In
 * kind 0 the tap handler opens BookViewer. In kind 1 the Copy and Share buttons get
 * CopyShareClickListener instances that carry the topic group.
 */
package app.bible.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.MainActivity;

import java.util.List;

/**
 * Results list of two screens, chosen by kind: 0 the verse search of MainActivity (TextRecord rows,
 * the query marked in each verse, a tap opens the verse in BookViewer); 1 the verses of one topic
 * in TopicalBibleViewer (TopicGroup rows with copy and share). Null slots show a native ad.
 */
public final class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of a null slot, which shows an ad. VIEW_ROW below is every other slot.
     */
    private static final int VIEW_AD = 0;
    private static final int VIEW_ROW = 1;

    public final int kind;
    public final Context context;
    public final List items;
    /** The search text (kind 0) or the topic name (kind 1). */
    public final String query;
    /**
     * Kind 0 reads this at construction from activity.bibleVersion. A later reassignment of that
     * field does not reach this adapter.
     */
    public final String version;

    /** Search results of MainActivity for the given query. */
    public SearchResultAdapter(MainActivity activity, List<TextRecord> results, String query) {
        this.kind = 0;
        this.context = activity;
        this.items = results;
        this.query = query;
        this.version = activity.bibleVersion;
    }

    /** Verse groups of one topic, read from the given version. */
    public SearchResultAdapter(Context context, List groups, String version, String topicName) {
        this.kind = 1;
        this.context = context;
        this.items = groups;
        this.query = topicName;
        this.version = version;
    }

    /**
     * Copy and share text of one topic group: its title with the version, then each verse as
     * "number text".
     */
    public final String formatText(String title, List topics) {
        // Builds the header and body: title "Faith", version "kjv" and one verse ("Heb 11:1", "Now
        // faith") give "Faith (KJV)\n\nHeb 11:1 Now faith".
        StringBuilder sb = new StringBuilder(title);
        if (this.version != null) {
            sb.append(" (").append(this.version.toUpperCase()).append(")");
        }
        sb.append("\n\n");
        if (topics != null) {
            for (Object topic : topics) {
                VerseItem verse = (VerseItem) topic;
                sb.append(verse.title).append(" ").append(verse.text).append("\n");
            }
        }
        // trim drops the newline left after the last verse. With a null version and no topics,
        // only the title is returned.
        return sb.toString().trim();
    }

    @Override
    public final int getItemCount() {
        // A null list gives an empty list view, so the other callbacks never index into it.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return this.items.get(position) == null ? VIEW_AD : VIEW_ROW;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        if (viewType == VIEW_AD) {
            return new AdViewHolder(TopicalAdapter.newAdRow(ctx));
        }
        LinearLayout row = TopicalAdapter.newRow(ctx);
        TextItemHolder holder = new TextItemHolder(row);
        holder.titleView = new TextView(ctx);
        holder.titleView.setTextSize(16);
        holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        holder.subtitleView = new TextView(ctx);
        holder.subtitleView.setTextSize(16);
        holder.subtitleView.setLineSpacing(0f, 1.2f);
        row.addView(holder.titleView);
        row.addView(holder.subtitleView);
        // The actions bar must stay the third child added, after title and subtitle, because
        // onBindViewHolder finds it with getChildAt(2).
        if (this.kind == 1) {
            LinearLayout actions = new LinearLayout(ctx);
            actions.setOrientation(LinearLayout.HORIZONTAL);
            actions.setGravity(Gravity.END);
            actions.addView(newAction(ctx, "Copy"));
            actions.addView(newAction(ctx, "Share"));
            row.addView(actions);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = this.items.get(position);
        // Ad slots get a fresh ad request on every bind, including rebinding after scrolling.
        if (item == null) {
            TopicalAdapter.loadNativeAd(this.context, (AdViewHolder) holder);
            return;
        }
        TextItemHolder row = (TextItemHolder) holder;
        if (this.kind == 0) {
            TextRecord record = (TextRecord) item;
            // Titles read as "book chapter:verse", for example "John 3:16".
            row.titleView.setText(record.bookName + " " + record.chapter + ":" + record.verse);
            row.subtitleView.setText(markQuery(record.text));
            // The lambda captures this binding's record, so a recycled row opens the verse it now
            // shows.
            row.itemView.setOnClickListener(v -> openVerse(record));
            return;
        }
        TopicGroup group = (TopicGroup) item;
        row.titleView.setText(group.title);
        StringBuilder verses = new StringBuilder();
        if (group.topics != null) {
            for (Object topic : group.topics) {
                VerseItem verse = (VerseItem) topic;
                verses.append(verse.title).append(" ").append(verse.text).append("\n");
            }
        }
        // Same verse lines as formatText but without the title and version header.
        row.subtitleView.setText(verses.toString().trim());
        LinearLayout actions = (LinearLayout) ((LinearLayout) row.itemView).getChildAt(2);
        // The third argument is 0 for the Copy button and 1 for the Share button.
        actions.getChildAt(0).setOnClickListener(new CopyShareClickListener(this, group, 0));
        actions.getChildAt(1).setOnClickListener(new CopyShareClickListener(this, group, 1));
    }

    /** Every case-insensitive occurrence of the query is shown red and bold. */
    private CharSequence markQuery(String text) {
        // An empty query must return early: indexOf("") is always 0, so the loop below would never
        // advance.
        if (text == null || this.query == null || this.query.isEmpty()) {
            return text;
        }
        // Both strings are lowercased so the search ignores case, while the spans are set on the
        // original text.
        String lowerText = text.toLowerCase();
        String lowerQuery = this.query.toLowerCase();
        int start = lowerText.indexOf(lowerQuery);
        if (start < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        while (start >= 0) {
            int end = start + lowerQuery.length();
            spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes at the end of the last match, so overlapping matches are not
            // marked: query "aa" in "aaa" marks only the first two letters.
            start = lowerText.indexOf(lowerQuery, end);
        }
        return spannable;
    }

    /** Opens the chapter of a search hit in BookViewer, scrolled to the verse. */
    private void openVerse(TextRecord record) {
        // Stores the testament before the activity starts.
        TopicalAdapter.storeTestament(this.context, record.bookName);
        Intent intent = new Intent(this.context, BookViewer.class);
        intent.putExtra("bookName", record.bookName);
        intent.putExtra("bookVersion", this.version);
        intent.putExtra("chapterNumber", record.chapter);
        try {
            // The verse is one-based and lastPosition is zero-based: verse "16" gives 15. A verse
            // that does not parse as a number opens at position 0.
            intent.putExtra("lastPosition", Integer.parseInt(record.verse.trim()) - 1);
        } catch (NumberFormatException e) {
            intent.putExtra("lastPosition", 0);
        }
        this.context.startActivity(intent);
    }

    private static TextView newAction(Context ctx, String label) {
        TextView action = new TextView(ctx);
        action.setText(label);
        action.setTextSize(14);
        action.setTypeface(Typeface.DEFAULT_BOLD);
        // At density 2.0 this is 24 px on the sides and 12 px top and bottom.
        int pad = dp(ctx, 12);
        action.setPadding(pad, pad / 2, pad, pad / 2);
        return action;
    }

    private static int dp(Context ctx, int value) {
        // The cast truncates, so 12 dp at density 1.5 is exactly 18 px, and fractional results
        // round down.
        return (int) (value * ctx.getResources().getDisplayMetrics().density);
    }
}
