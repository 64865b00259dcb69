/*
 * A RecyclerView adapter that runs in one of two modes, fixed by which constructor is used. In
 * mode 0 the constructor turns a list of recently opened verses into a flat list of day-section
 * headers and verse rows, and binding shows each verse with a relative "Opened …" time. In mode 1
 * it shows download entries with a status line, a progress bar and one action button chosen by
 * download state. Every override switches on kind. The filterActive and filterText fields,
 * presumably set by the ListFilter from getFilter before it calls refresh, decide which matched
 * text is colored when rows are bound.
 */
package app.bible.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bible.downloader.MainActivity;

import downloads.BibleDownloadItem;
import downloads.DownloadClickListener;
import downloads.DownloadViewHolder;

import util.DownloadStateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class DownloadHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Holds 0 for the verse-history mode and 1 for the downloads mode, and every overridden method
     * switches on it; any value other than 0 takes the downloads path.
     */
    public final int kind;

    public final Object source;          // Context / list of downloads
    public final KeyEvent.Callback host;               // ConstraintLayout / MainActivity
    /**
     * In mode 0 this holds the header and verse rows that are counted and bound; in mode 1 it is a
     * copy of the downloads list, but counting and binding read source instead.
     */
    public final ArrayList items;          // ResultItem / copy of the downloads
    /**
     * In mode 0 this holds a second list with the same rows as items once construction ends; in
     * mode 1 it holds the activity passed as the third argument.
     */
    public final Object backupItems;        // ResultItem or MainActivity
    /**
     * When true, binding colors the first place filterText occurs in a verse's text or a
     * download's name.
     */
    public boolean filterActive = false;
    /**
     * Matched against lowercased text, so only lowercase letters in it can match. Mode 1 starts it
     * as "" and mode 0 leaves it null, which the mode 0 binding checks for.
     */
    public String filterText;

    // ── Constructors ───────────────────────────────────────────────────────────

    // Kind 1: DownloadHistoryAdapter(MainActivity, ArrayList, MainActivity)
    public DownloadHistoryAdapter(MainActivity host, ArrayList downloads, MainActivity mainActivity) {
        super();
        kind = 1;
        this.filterText = "";
        this.source = downloads;
        this.host = host;
        // A new ArrayList, so adding to or removing from this list does not change the list kept
        // in source.
        this.items = new ArrayList<>(downloads);
        this.backupItems = mainActivity;
    }

    // Kind 0: DownloadHistoryAdapter(Context, ArrayList, ConstraintLayout)
    public DownloadHistoryAdapter(Context context, ArrayList recentlyOpened, ConstraintLayout rootLayout) {
        super();
        kind = 0;
        this.items = new ArrayList<ResultItem>();
        this.backupItems = new ArrayList<ResultItem>();
        this.source = context;
        this.host = rootLayout;
        this.items.clear();
        ((ArrayList) backupItems).clear();
        // Starts as "", so a verse whose timestamp fails to parse (label stays "") adds no header
        // until a labelled verse comes first.
        String lastSectionHeader = "";
        Iterator<VerseInfo> it = recentlyOpened.iterator();
        while (it.hasNext()) {
            VerseInfo verse = it.next();
            String daysAgo = "";
            try {
                long ts = Long.parseLong(verse.bookmarked);
                // Counts whole 24-hour periods since the millisecond timestamp, not calendar days,
                // so a verse opened 30 hours ago gets 1 and falls under "Yesterday".
                long days = (System.currentTimeMillis() - ts) / 86400000L;
                if (days == 0) daysAgo = "Today";
                else if (days == 1) daysAgo = "Yesterday";
                else daysAgo = days + " days ago";
            } catch (Exception ignored) {}
            // A header is added only when the label differs from the previous verse's. Days 0, 0,
            // 1 give Today, verse, verse, Yesterday, verse, and input that is not sorted by time
            // can repeat a label.
            if (!daysAgo.equals(lastSectionHeader)) {
                lastSectionHeader = daysAgo;
                ResultItem header = new ResultItem();
                header.kind = 0; // section
                header.text = daysAgo;
                this.items.add(header);
            }
            ResultItem item = new ResultItem();
            item.kind = 1; // verse
            item.verseRef = verse;
            this.items.add(item);
        }
        ((ArrayList) backupItems).addAll(items);
    }

    // ── getItemCount ───────────────────────────────────────────────────────────

    @Override
    public final int getItemCount() {
        switch (kind) {
            case 0:
                return items.size();
            default:
                // Mode 1 counts the list it was given, so position here indexes that same list in
                // onBindViewHolder.
                return ((List) source).size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (kind) {
            case 0:
                // A row's view type is its ResultItem kind, 0 for a header and 1 for a verse;
                // onCreateViewHolder treats 0 as a header and any other value as a verse row.
                return ((ResultItem) items.get(position)).kind;
            default:
                // Mode 1 has a single row layout, so the default type is used.
                return super.getItemViewType(position);
        }
    }

    /** Rebinds every row (ListFilter calls this after filtering). */
    public final void refresh() {
        // Rebinds all rows, so highlights are drawn again from the current filter fields.
        notifyDataSetChanged();
    }

    // ── getFilter ──────────────────────────────────────────────────────────────

    @Override
    public final Filter getFilter() {
        // Each call makes a new filter bound to this adapter, with a different code for each mode.
        switch (kind) {
            case 0:
                return new ListFilter(this, 8);
            default:
                return new ListFilter(this, 9);
        }
    }

    // ── onCreateViewHolder ─────────────────────────────────────────────────────

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (kind) {
            case 0:
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (viewType == 0) {
                    View v = inflater.inflate(2131427436, parent, false); // header
                    SimpleViewHolder holder = new SimpleViewHolder(v);
                    holder.title = v.findViewById(2131231720);
                    return holder;
                } else {
                    View v = inflater.inflate(2131427525, parent, false); // verse row
                    TextItemHolder holder = new TextItemHolder(v);
                    holder.titleView = v.findViewById(2131231754);
                    holder.iconView = v.findViewById(2131231215);
                    holder.subtitleView = v.findViewById(2131231724);
                    return holder;
                }

            default:
                // Inflates through the host activity rather than the parent's context.
                LayoutInflater inflater2 = LayoutInflater.from((MainActivity) host);
                View v = inflater2.inflate(2131427439, parent, false);
                DownloadViewHolder holder = new DownloadViewHolder(v);
                ImageView icon = v.findViewById(2131231179);
                holder.nameView = v.findViewById(2131231771);
                holder.progressText = v.findViewById(2131231629);
                holder.statusView = v.findViewById(2131231621);
                holder.progressBar = v.findViewById(2131231476);
                holder.downloadButton = v.findViewById(2131230938);
                holder.pauseButton = v.findViewById(2131230945);
                holder.resumeButton = v.findViewById(2131230950);
                holder.completedButton = v.findViewById(2131230937);
                return holder;
        }
    }

    // ── onBindViewHolder ───────────────────────────────────────────────────────

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (kind) {
            case 0: {
                Context ctx = (Context) source;
                ResultItem item = (ResultItem) items.get(position);
                if (holder instanceof SimpleViewHolder) {
                    ((SimpleViewHolder) holder).title.setText(item.text);
                    return;
                }
                TextItemHolder verseHolder = (TextItemHolder) holder;
                VerseInfo verse = item.verseRef;
                // The typeface is loaded from the assets on every bind of a verse row.
                verseHolder.titleView.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "verdana.ttf"));
                // Plain text is set first, so a recycled row loses any earlier highlight when this
                // verse does not match.
                verseHolder.titleView.setText(verse.text);
                // Stays empty if the timestamp doesn't parse, and the subtitle then reads just
                // "Opened ".
                String openedAt = "";
                try {
                    long ts = Long.parseLong(verse.bookmarked);
                    long diff = System.currentTimeMillis() - ts;
                    long days = diff / 86400000L;
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    String time = sdf.format(new Date(ts));
                    Calendar today = Calendar.getInstance();
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(ts);
                    // Compares year and day of year in the default time zone, so this uses
                    // calendar days, unlike the 24-hour count for section headers.
                    boolean isToday = today.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
                    // Must come after isToday is computed, because it moves today back one day so
                    // the next line can test for yesterday.
                    today.add(Calendar.DAY_OF_YEAR, -1);
                    boolean isYesterday = today.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
                    // Checks minutes before calendar days, so a verse opened 30 minutes ago reads
                    // "30 mins ago" even on the same day.
                    if (diff < 60000L) openedAt = "Just now";
                    else if (diff < 3600000L) {
                        long mins = diff / 60000L;
                        openedAt = (mins == 1L) ? "1 min ago" : mins + " mins ago";
                    } else if (isToday) openedAt = "Today at " + time;
                    else if (isYesterday) openedAt = "Yesterday at " + time;
                    else if (days < 7L) openedAt = days + " days ago at " + time;
                    else if (days < 30L) {
                        long weeks = days / 7L;
                        openedAt = weeks == 1L ? "Last week" : weeks + " weeks ago";
                    } else if (days < 365L) {
                        long months = days / 30L;
                        openedAt = months == 1L ? "Last month" : months + " months ago";
                    } else {
                        long years = days / 365L;
                        openedAt = years == 1L ? "Last year" : years + " years ago";
                    }
                } catch (Exception ignored) {}
                verseHolder.subtitleView.setText("Opened " + openedAt);
                // Highlight of the filtered text
                if (filterActive && filterText != null) {
                    String verseText = verse.text;
                    String lowerVerse = verseText.toLowerCase();
                    if (lowerVerse.contains(filterText)) {
                        int idx = lowerVerse.indexOf(filterText);
                        int end = filterText.length() + idx;
                        SpannableString ss = new SpannableString(verse.text);
                        ss.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(2131034957)), idx, end, 33);
                        verseHolder.titleView.setText(ss);
                    }
                }
                // Listeners are attached again on each bind so a recycled row acts on the verse it
                // now shows.
                verseHolder.iconView.setOnClickListener(new VersionPickListener(this, verse, holder, 2));
                verseHolder.itemView.setOnClickListener(new ViewActionListener(this, verse, 1));
                return;
            }
            default: {
                DownloadViewHolder dHolder = (DownloadViewHolder) holder;
                // Reads the entry at this position from the list given to the constructor, not
                // from items.
                BibleDownloadItem d = (BibleDownloadItem) ((List) source).get(position);
                // Highlight of the name
                if (filterActive && d.name.toLowerCase().contains(filterText)) {
                    int index = d.name.toLowerCase().indexOf(filterText);
                    int end = filterText.length() + index;
                    SpannableString spannableMatch = new SpannableString(d.name);
                    int color = ((MainActivity) host).getColor(2131034957);
                    spannableMatch.setSpan(new ForegroundColorSpan(color), index, end, 33);
                    dHolder.nameView.setText(spannableMatch);
                } else {
                    // Resets to plain text so a recycled row drops any earlier highlight.
                    dHolder.nameView.setText(d.name);
                }
                // Status is mapped to 1, 2 or 3 for downloading, paused or downloaded; any other
                // result falls to the "Not downloaded" branch.
                int state = DownloadStateHelper.stateOf(d.status);
                TextView statusText, percentText;
                ProgressBar bar;
                // Every branch sets the visibility of all four buttons, so exactly one is visible
                // and no state is left over from a recycled row. The progress bar shows only while
                // downloading or paused.
                switch (state) {
                    default:
                        dHolder.statusView.setText("Not downloaded");
                        // a recycled row's percentage is not this one's
                        dHolder.progressText.setText("");
                        dHolder.progressBar.setVisibility(View.GONE);
                        dHolder.progressText.setVisibility(View.VISIBLE);
                        dHolder.downloadButton.setVisibility(View.VISIBLE);
                        dHolder.pauseButton.setVisibility(View.GONE);
                        dHolder.resumeButton.setVisibility(View.GONE);
                        dHolder.completedButton.setVisibility(View.GONE);
                        break;
                    case 1:
                        statusText = dHolder.statusView;
                        percentText = dHolder.progressText;
                        bar = dHolder.progressBar;
                        statusText.setText("Downloading");
                        bar.setVisibility(View.VISIBLE);
                        bar.setProgress(d.progress);
                        percentText.setVisibility(View.VISIBLE);
                        // Example: progress 42 gives "42% - " followed by the entry's detail text.
                        percentText.setText(d.progress + "% - " + d.detail);
                        dHolder.downloadButton.setVisibility(View.GONE);
                        dHolder.pauseButton.setVisibility(View.VISIBLE);
                        dHolder.resumeButton.setVisibility(View.GONE);
                        dHolder.completedButton.setVisibility(View.GONE);
                        break;
                    case 2:
                        statusText = dHolder.statusView;
                        percentText = dHolder.progressText;
                        bar = dHolder.progressBar;
                        statusText.setText("Paused");
                        bar.setVisibility(View.VISIBLE);
                        bar.setProgress(d.progress);
                        percentText.setVisibility(View.VISIBLE);
                        percentText.setText(d.progress + "%");
                        dHolder.downloadButton.setVisibility(View.GONE);
                        dHolder.pauseButton.setVisibility(View.GONE);
                        dHolder.resumeButton.setVisibility(View.VISIBLE);
                        dHolder.completedButton.setVisibility(View.GONE);
                        break;
                    case 3:
                        dHolder.statusView.setText("Downloaded");
                        dHolder.progressText.setText("");
                        dHolder.progressBar.setVisibility(View.GONE);
                        dHolder.progressText.setVisibility(View.VISIBLE);
                        dHolder.downloadButton.setVisibility(View.GONE);
                        dHolder.pauseButton.setVisibility(View.GONE);
                        dHolder.resumeButton.setVisibility(View.GONE);
                        dHolder.completedButton.setVisibility(View.VISIBLE);
                        break;
                }
                // The download button's listener gets the row position. The other three get a
                // constant equal to the state in which that button is shown: pause 1, resume 2,
                // completed 3.
                dHolder.downloadButton.setOnClickListener(new DownloadClickListener(this, d, position));
                dHolder.pauseButton.setOnClickListener(new DownloadClickListener(this, d, 1, (byte) 0));
                dHolder.resumeButton.setOnClickListener(new DownloadClickListener(this, d, 2, (byte) 0));
                dHolder.completedButton.setOnClickListener(new DownloadClickListener(this, d, 3, (byte) 0));
            }
        }
    }
}
