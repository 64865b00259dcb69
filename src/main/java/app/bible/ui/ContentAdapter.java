package app.bible.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.R;
import com.dalvitra.bible.data.BookMarksPojo;
import com.dalvitra.bible.data.HighLightsPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * One list adapter for three screens, chosen by kind: 0 BibleNames (BibleNameEntry rows, name and
 * meaning, with a null slot every 10th position that shows a native ad), 1 BookMarkList
 * (BookMarksPojo rows: a tap opens the verse, icons copy, share and delete it), 2 Highlights
 * (HighLightsPojo rows in their colour: a tap opens the verse, an icon deletes it). verseFilter
 * searches the rows (ListFilter modes 0, 2 and 5).
 */
public final class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null rows are ads, and every other row uses content_item, whatever the kind.
     */
    private static final int VIEW_AD = 0;
    private static final int VIEW_ROW = 1;

    public final int kind;
    public final Context context;
    /**
     * Rows shown now: the screen's own list, refilled by the filter and by BibleLoadTask.
     * BookmarkDeleteListener and BookmarkViewHolder call it bookmarks: the same list.
     */
    public final List items;
    public final List bookmarks;
    /**
     * Every row, searched by the filter. BibleLoadTask calls it filtered and ConfirmDialogListener
     * selectedItems: the three names hold the same list.
     */
    public final ArrayList allItems;
    public final ArrayList filtered;
    public final ArrayList selectedItems;
    /**
     * Shown when there are no rows: the screen's empty layout (a ConstraintLayout for names and
     * highlights, the "no bookmarks" TextView for bookmarks).
     */
    public final View emptyView;
    public final Filter verseFilter;
    public boolean filtering;
    public String query = "";
    /**
     * DiffUtil updates and BookmarkDeleteListener's removal notify this adapter through these names.
     */
    public final ContentAdapter adapter = this;
    public final ContentAdapter listAdapter = this;

    /** Bookmarks (kind 1). */
    public ContentAdapter(Context context, List items, View emptyView) {
        this(context, items, emptyView, 1);
    }

    public ContentAdapter(Context context, List items, View emptyView, int kind) {
        this.kind = kind;
        this.context = context;
        this.items = items;
        this.bookmarks = items;
        // allItems is a copy taken once, so later changes to items do not reach it. filtered and
        // selectedItems point to that same copy.
        this.allItems = new ArrayList(items);
        this.filtered = this.allItems;
        this.selectedItems = this.allItems;
        this.emptyView = emptyView;
        // Kind 0 searches with ListFilter mode 0, kind 1 with mode 2, and any other kind with mode
        // 5.
        this.verseFilter = new ListFilter(this, kind == 0 ? 0 : kind == 1 ? 2 : 5);
    }

    /**
     * Both refresh methods rebind every row; no finer change events are sent.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    public final void refreshList() {
        notifyDataSetChanged();
    }

    /** A row of R.layout.content_item. */
    public static final class Row extends RecyclerView.ViewHolder {
        public final TextView date;
        public final TextView title;
        public final TextView text;
        public final TextView time;
        public final View actions;
        public final View copy;
        public final View share;
        public final View delete;

        public Row(View view) {
            super(view);
            date = view.findViewById(R.id.content_item_date);
            title = view.findViewById(R.id.content_item_title);
            text = view.findViewById(R.id.content_item_text);
            time = view.findViewById(R.id.content_item_time);
            actions = view.findViewById(R.id.content_item_actions);
            copy = view.findViewById(R.id.content_item_copy);
            share = view.findViewById(R.id.content_item_share);
            delete = view.findViewById(R.id.content_item_delete);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // onCreateViewHolder and onBindViewHolder use the same null test, so they always agree on
        // which rows are ads.
        return items.get(position) == null ? VIEW_AD : VIEW_ROW;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_AD) {
            return new AdViewHolder(TopicalAdapter.newAdRow(parent.getContext()));
        }
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item == null) {
            TopicalAdapter.loadNativeAd(context, (AdViewHolder) holder);
            return;
        }
        Row row = (Row) holder;
        // A recycled row may still show a highlight's day, time or colour, so each bind resets
        // these before the kind sets its own.
        row.date.setVisibility(View.GONE);
        row.time.setVisibility(View.GONE);
        row.text.setBackgroundColor(0);
        switch (kind) {
            case 0: {
                BibleNameEntry entry = (BibleNameEntry) item;
                row.title.setText(entry.name);
                row.text.setText(entry.meaning);
                row.actions.setVisibility(View.GONE);
                // Clearing the listener stops a recycled bookmark or highlight row from still
                // opening its old verse.
                row.itemView.setOnClickListener(null);
                return;
            }
            case 1: {
                BookMarksPojo bookmark = (BookMarksPojo) item;
                row.title.setText(bookmark.getVerse_numbers());
                row.text.setText(bookmark.getVerse());
                row.actions.setVisibility(View.VISIBLE);
                row.copy.setVisibility(View.VISIBLE);
                row.share.setVisibility(View.VISIBLE);
                // Code 0 is the row tap, 2 is copy and 1 is share. The byte argument selects the
                // other constructor.
                row.itemView.setOnClickListener(new VerseActionListener(this, bookmark, 0));
                row.copy.setOnClickListener(new VerseActionListener(this, bookmark, 2, (byte) 0));
                row.share.setOnClickListener(new VerseActionListener(this, bookmark, 1, (byte) 0));
                // The position is read at tap time, so rows removed before it are accounted for.
                row.delete.setOnClickListener(v -> new NoteActionListener(this, bookmark, row.getBindingAdapterPosition(), 0).onClick(v));
                return;
            }
            default: {
                HighLightsPojo highlight = (HighLightsPojo) item;
                // The day label is set only on the first highlight of each day (BibleLoadTask 4).
                String day = highlight.getInserted_time();
                if (day != null && !day.isEmpty()) {
                    row.date.setText(day);
                    row.date.setVisibility(View.VISIBLE);
                }
                row.time.setText(highlight.getCurrentTime());
                row.time.setVisibility(View.VISIBLE);
                row.title.setText(reference(highlight));
                row.text.setText(highlight.getText());
                row.text.setBackgroundColor(highlightColor(highlight.getColor()));
                row.actions.setVisibility(View.VISIBLE);
                // Highlights keep only the delete icon.
                row.copy.setVisibility(View.GONE);
                row.share.setVisibility(View.GONE);
                row.itemView.setOnClickListener(v -> openHighlight(highlight));
                row.delete.setOnClickListener(new MultiClickListener(this, highlight, 0));
            }
        }
    }

    /** "Book C:V", the label the highlight search (ListFilter 5) matches. */
    public static String reference(HighLightsPojo highlight) {
        return highlight.getBookName() + " " + highlight.getChapter() + ":" + highlight.getVerseNumber();
    }

    /**
     * Asks before deleting one highlight; DeleteHighlightListener clears its colour in every
     * version and removes the row.
     */
    public final void showDeleteDialog(HighLightsPojo highlight) {
        // indexOf compares with equals and gives -1 when the highlight is no longer in the list.
        int position = items.indexOf(highlight);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(reference(highlight));
        builder.setMessage("Delete this highlight?");
        builder.setPositiveButton("Ok", new DeleteHighlightListener(this, highlight, position));
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /** Opens the highlighted verse's chapter in BookViewer, scrolled to the verse. */
    public final void openHighlight(HighLightsPojo highlight) {
        TopicalAdapter.storeTestament(context, highlight.getBookName());
        Intent intent = new Intent(context, BookViewer.class);
        intent.putExtra("bookName", highlight.getBookName());
        intent.putExtra("bookNumber", highlight.getBook());
        intent.putExtra("chapterNumber", highlight.getChapter());
        intent.putExtra("chapterCount", highlight.getChapter_count());
        intent.putExtra("bookVersion", highlight.getBook_version());
        // The stored verse number is 1-based text, so " 12" becomes position 11. Text that is not
        // a number throws NumberFormatException.
        intent.putExtra("lastPosition", Integer.parseInt(highlight.getVerseNumber().trim()) - 1);
        // CLEAR_TOP reuses a BookViewer already in the task and closes the screens above it, so no
        // second viewer is stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The text a bookmark is copied or shared as: its reference and version, the verse, and the
     * app's store link, as the verse share of BookViewer.
     */
    public static String buildShareText(ContentAdapter adapter, String label, String text, String version) {
        // String.valueOf turns a null version into "null" before upper-casing, so the call does
        // not throw. For example, "John 3:16" with "kjv" starts "John 3:16 (KJV)".
        return label + " (" + String.valueOf(version).toUpperCase() + ")\n\n" + text
                + "\n\nGet the latest Pocket Scripture Reader with KJV,NIV,NLT,NKJV and more bible versions from the Google Play Store. \n\nhttps://play.google.com/store/apps/details?id=com.example.scripturereader";
    }

    /** The highlight colour of a stored code 1 to 13 (as VerseAdapter shows it); others are yellow. */
    public final int highlightColor(String code) {
        int colorRes;
        int id;
        try {
            // A null or non-numeric code falls back to 1, which shows yellow.
            id = Integer.parseInt(code.trim());
        } catch (Exception e) {
            id = 1;
        }
        // Codes 2 to 9 and 10 to 12 are added to fixed base ids, so code 4 gives 2131034284. Those
        // colour resources must stay consecutive in this order.
        if (id >= 2 && id <= 9) {
            colorRes = 2131034280 + id;
        } else if (id >= 10 && id <= 12) {
            colorRes = 2131034268 + id;
        } else if (id == 13) {
            colorRes = R.color.maroon;
        } else {
            colorRes = R.color.yellow;
        }
        return ContextCompat.getColor(context, colorRes);
    }
}
