/*
 * Binds one chapter's verses to RecyclerView rows and can pair each verse with the verse at the
 * same index from a second translation. Each bind applies the saved font and size, bold red search
 * matches, the stored highlight color as a background, and the bookmark and note icons. A long
 * press enters selection mode: it shows the top action bar, builds the color swatch list once, and
 * adds row positions to a sorted list. The swatch adapter and the selection bar listeners share
 * that list, and buildShareText reads it. Filtering is delegated to ListFilter, which calls
 * refresh afterwards.
 */
package app.bible.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bible.R;

import com.google.firebase.auth.FirebaseUser;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.bible.BibleData;
import androidx.core.content.ContextCompat;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class VerseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public final ConstraintLayout noResultsLayout;
    /**
     * Rows currently shown; when hasSecondary is true, index i here pairs with index i of
     * secondaryVerses.
     */
    public final List verses;
    public boolean hasSecondary = false;
    public final List secondaryVerses;

    /**
     * Copies taken in the constructor, so later changes to verses do not alter them;
     * allSecondaryVerses stays null when there is no secondary translation.
     */
    public final ArrayList allVerses;
    public ArrayList allSecondaryVerses;
    public final ArrayList filteredItems =  new ArrayList<>();
    public final String translationName, book, chapter, fontStyle;
    public final int colorStyle;
    /**
     * True from the first long press until clearSelection; while it is true, further long presses
     * only toggle rows.
     */
    public boolean selectionMode = false;
    /**
     * Adapter positions as boxed Integers, kept ascending by toggleSelection and shared by
     * reference with the swatch adapter.
     */
    public final ArrayList selectedPositions = new ArrayList<>();
    public final ImageView iconView;
    public final String shareTitle;
    public final ConstraintLayout topLayout;
    public final RecyclerView swatchList;
    public final AppCompatActivity activity;
    /**
     * Self reference handed to the swatch adapter in enterSelectionMode.
     */
    public final VerseAdapter adapter;
    public final int chapterSize, bookIndex;
    /**
     * When isChecked is true, every bound row fades in its selection overlay; highlightMatches
     * turns on search-match styling and needs searchQuery set.
     */
    public boolean isChecked, highlightMatches = false;
    /**
     * Text size in sp, read once here with a default of 24, so a later preference change only
     * shows in a new adapter.
     */
    public final int fontSize;

    /**
     * Ensures the swatch list is built only on the first entry into selection mode.
     */
    public boolean swatchesLoaded = false;

    public String searchQuery;

    /**
     * Keeps the lists and layouts, copies the verse lists, reads the font style and size once, and
     * attaches the selection bar listeners; secondaryVerses must be non-null when hasSecondary is
     * true.
     */
    public VerseAdapter(AppCompatActivity activity, ArrayList verses, ArrayList secondaryVerses, boolean hasSecondary, ConstraintLayout noResultsLayout, final String translationName, final int chapterSize, final int bookIndex, ConstraintLayout cancel, ConstraintLayout selectversion, ConstraintLayout share, ConstraintLayout topLayout, final String shareTitle, ConstraintLayout more, ConstraintLayout less, RecyclerView swatchList, ImageView iconView, int colorStyle, String book, String chapter) {
        this.activity = activity;
        adapter = this;
        this.hasSecondary=hasSecondary;
        this.verses = verses;
        this.secondaryVerses = secondaryVerses;
        // A new list, so a filter that empties or reorders verses can still restore from this
        // copy.
        this.allVerses= new ArrayList(verses);
        if(hasSecondary){
            allSecondaryVerses=new ArrayList<>(secondaryVerses);
        }
        this.noResultsLayout = noResultsLayout;
        this.translationName = translationName;
        this.book = book;
        this.chapter = chapter;
        this.chapterSize = chapterSize;
        this.bookIndex = bookIndex;
        this.topLayout = topLayout;
        this.iconView = iconView;
        this.shareTitle = shareTitle;
        this.swatchList = swatchList;
        this.colorStyle = colorStyle;

        activity.getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false);

        SharedPreferences saveFontStyle = activity.getSharedPreferences("fontStylePrefs", Context.MODE_PRIVATE);
        // The fallback "default" maps to the Gentium asset font when rows are bound.
        fontStyle = saveFontStyle.getString("fontStyle", "default");

        SharedPreferences dataFontSize = activity.getSharedPreferences("fontSizePrefs", Context.MODE_PRIVATE);
        fontSize = dataFontSize.getInt("fontSize",24);


        // The second argument tells SelectionActionListener which button fired: 0 less, 1 cancel, 2
        // more, 3 select version, 4 share.
        less.setOnClickListener(new SelectionActionListener(this,0));
        cancel.setOnClickListener(new SelectionActionListener(this,1));
        more.setOnClickListener(new SelectionActionListener(this,2));
        selectversion.setOnClickListener(new SelectionActionListener(this,3));
        share.setOnClickListener(new SelectionActionListener(this,4));
    }
    /**
     * Asks before removing a verse note, with a title like "Note for : John 3:16". The button
     * labelled Cancel just dismisses; the one labelled Delete calls deleteNote with a toast. If
     * building the dialog throws, the exception is swallowed and no dialog appears.
     */
    public static void showDeleteNoteDialog(final VerseAdapter adapter, final Verse verse) {
        try {

            final String noteTitle =  ""+"Note for : " + adapter.book + " " + adapter.chapter + ":" + verse.verse;
            //Alert Dialog


            AppCompatActivity mActivity = adapter.activity;
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setIcon(R.drawable.ic_delete_note);
            builder.setTitle("Delete this note?");
            builder.setMessage(noteTitle);
            builder.setPositiveButton("Cancel", null);
            builder.setNegativeButton("Delete", (dialog, which) -> adapter.deleteNote(verse, true));
            builder.setCancelable(true);
            builder.show();


        }
        catch(Exception e) {
        }
    }
    /**
     * Alpha goes to 0 before the view becomes visible, so it never flashes at full opacity; it
     * then fades in over 120 ms. Calling this on a view that is already shown restarts the fade
     * from transparent.
     */
    public static void fadeIn(ConstraintLayout v) {
        v.setAlpha(0f);
        v.setVisibility(View.VISIBLE);
        v.animate().alpha(1f).setDuration(120).start();
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return verses != null ? verses.size() : 0;
    }

    /**
     * Fills one row. An out-of-range position only writes an error entry. A valid one sets fonts,
     * text, search styling, the highlight background, icons, the last-row margin, click listeners
     * and the overlay, in that order.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The check uses the live verses size, so a position requested after the list shrank lands
        // here instead of throwing.
        if (position < 0 || position >= this.verses.size()) {
            // Position out of range: write an error entry for the signed-in user
            try {
                final Date timestamp = new Date();
                final String pattern = "dd/MM/yyyy HH:mm:ss";
                final SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                // The pattern contains slashes, and child() treats slashes as path separators, so
                // the entry nests as Error/uid/day/month/year time, at one-second resolution.
                final String date = sdf.format(timestamp);
                final String loginPrefsName = "loggedInWithGoogle";
                final String dataType = "default";
                SharedPreferences loginPrefs = activity.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
                // Reads the flag saved at login; it is false when it was never written.
                boolean googleLogin = loginPrefs.getBoolean(dataType, false);
                FirebaseDatabase.getInstance().getReference("Highlights");
                FirebaseDatabase.getInstance().getReference("BookMarks");
                FirebaseDatabase.getInstance().getReference("Notes");
                DatabaseReference record = FirebaseDatabase.getInstance().getReference("Error");
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                String uID = null;
                if (user != null) {
                    uID = user.getUid();
                }
                boolean skipErrorEntry;

                // skipErrorEntry is true when no entry should be written. That covers no signed-in
                // user, or an account flagged as Google login of false whose profile is not
                // verified. A Google login always writes.
                boolean noUser = user == null;
                if(noUser){
                    skipErrorEntry = true;
                }else{
                    if (googleLogin == true) {
                        skipErrorEntry = false;
                    } else {
                        // XOR with true negates verified, so skipErrorEntry is true exactly when
                        // the profile is unverified.
                        skipErrorEntry = true ^ user.isEmailVerified() ;
                    }
                }
                String deviceModel = android.os.Build.MODEL;
                String androidRelease = android.os.Build.VERSION.RELEASE;
                // Produces text like "Verse position 12 out of range on <model>, Android
                // <release>".
                String errorEntry = "Verse position " + position + " out of range on " + deviceModel + ", Android " + androidRelease;
                // uID is non-null here, because skipErrorEntry can only be false when user is
                // non-null.
                if (skipErrorEntry == false) {
                    // The write is asynchronous and its outcome is not awaited; exceptions thrown
                    // here are swallowed by the catch below.
                    record
                            .child(uID)
                            .child(date)
                            .setValue(errorEntry);
                }
            } catch (Exception e) {
            }
        } else {

            // The cast holds because onCreateViewHolder returns only VerseViewHolder instances.
            VerseViewHolder verseholder = (VerseViewHolder) holder;
            final Verse verse;
            Verse secondaryVerse = null;

            verse = (Verse) this.verses.get(position);
            if (hasSecondary) {
                verseholder.secondaryLayout.setVisibility(View.VISIBLE);
                // secondaryVerses must be at least as long as verses, or this get throws
                // IndexOutOfBoundsException.
                secondaryVerse = (Verse) secondaryVerses.get(position);

            } else {
                verseholder.secondaryLayout.setVisibility(View.GONE);
            }
            final TextView primaryVerseTextView = verseholder.verseText;
            final TextView secondaryVerseTextView = verseholder.secondaryVerseText;
            final TextView referenceTextView = verseholder.referenceText;
            final TextView secondaryReferenceTextView = verseholder.secondaryReferenceText;
            final ImageView bookmarkImage = verseholder.bookmarkImage;
            final ImageView noteIconView = verseholder.noteImage;
            final ConstraintLayout rowHighlight = verseholder.highlightLayout;
            final ConstraintLayout rowSelection = verseholder.selectionLayout;
            final View itemView = holder.itemView;
            // setTextSize(float) treats the value as sp, so 24 means 24 sp whatever the screen
            // density.
            float defaultFontSize = (float) fontSize;

            primaryVerseTextView.setTextSize(defaultFontSize);
            if (hasSecondary) {
                secondaryVerseTextView.setTextSize(defaultFontSize);
                primaryVerseTextView.setTextSize(defaultFontSize);
                // fontStyle is tested against each known key in turn; an unknown key sets no
                // typeface, so a recycled view keeps its previous one. Asset fonts are loaded
                // again on every bind.
                if (fontStyle.equals("default")) {

                    primaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "gentium_book_basic.ttf"));

                    secondaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "gentium_book_basic.ttf"));
                }
                if (fontStyle.equals("ariel")) {
                    primaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "ArialMT.ttf"));

                    secondaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "ArialMT.ttf"));
                }
                if (fontStyle.equals("courier")) {
                    primaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "courier.ttf"));

                    secondaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "courier.ttf"));
                }
                if (fontStyle.equals("gfzemen")) {
                    primaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "gfzemen.ttf"));

                    secondaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "gfzemen.ttf"));
                }
                if (fontStyle.equals("helvetica")) {
                    primaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "helvetica.ttf"));

                    secondaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "helvetica.ttf"));
                }
                if (fontStyle.equals("timesNewRoman")) {
                    primaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "TimesNewRomanPSMT.ttf"));

                    secondaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "TimesNewRomanPSMT.ttf"));
                }
                if (fontStyle.equals("verdana")) {
                    primaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "verdana.ttf"));

                    secondaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "verdana.ttf"));
                }
                if (fontStyle.equals("sans_serif")) {
                    primaryVerseTextView.setTypeface(Typeface.SANS_SERIF);

                    secondaryVerseTextView.setTypeface(Typeface.SANS_SERIF);
                }
                if (fontStyle.equals("serif")) {
                    primaryVerseTextView.setTypeface(Typeface.SERIF);

                    secondaryVerseTextView.setTypeface(Typeface.SERIF);
                }
                if (fontStyle.equals("monospace")) {
                    primaryVerseTextView.setTypeface(Typeface.MONOSPACE);

                    secondaryVerseTextView.setTypeface(Typeface.MONOSPACE);
                }
            } else {
                // Same key-to-typeface mapping as the branch above, applied to the primary text
                // only.
                if (fontStyle.equals("default")) {

                    primaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "gentium_book_basic.ttf"));
                }
                if (fontStyle.equals("ariel")) {
                    primaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "ArialMT.ttf"));
                }
                if (fontStyle.equals("courier")) {
                    primaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "courier.ttf"));
                }
                if (fontStyle.equals("gfzemen")) {
                    primaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "gfzemen.ttf"));
                }
                if (fontStyle.equals("helvetica")) {
                    primaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "helvetica.ttf"));
                }
                if (fontStyle.equals("timesNewRoman")) {
                    primaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "TimesNewRomanPSMT.ttf"));
                }
                if (fontStyle.equals("verdana")) {
                    primaryVerseTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "verdana.ttf"));
                }
                if (fontStyle.equals("sans_serif")) {
                    primaryVerseTextView.setTypeface(Typeface.SANS_SERIF);
                }
                if (fontStyle.equals("serif")) {
                    primaryVerseTextView.setTypeface(Typeface.SERIF);
                }
                if (fontStyle.equals("monospace")) {
                    primaryVerseTextView.setTypeface(Typeface.MONOSPACE);
                }
            }
            if (hasSecondary) {

                secondaryVerseTextView.setText(secondaryVerse.text);
                // A line-height multiplier of 1.4 and letter spacing of 0.02 em; the subpixel flag
                // is OR-ed in so existing paint flags stay set.
                secondaryVerseTextView.setLineSpacing(0, 1.4f);
                secondaryVerseTextView.setLetterSpacing(0.02f);
                secondaryVerseTextView.setPaintFlags(secondaryVerseTextView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

            }
            String verseContent = verse.text;


            // Plain text goes in first; the search and highlight steps below may replace it with
            // styled versions.
            primaryVerseTextView.setText(verseContent);

            primaryVerseTextView.setLineSpacing(0, 1.4f);
            secondaryVerseTextView.setLetterSpacing(0.02f);
            secondaryVerseTextView.setPaintFlags(secondaryVerseTextView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            //Highlight search keywords
            if (highlightMatches) {
                // The lowercased verse is compared with the lowercased query. searchQuery must be
                // non-null whenever highlightMatches is true.
                if (searchQuery.isEmpty() || !verseContent.toLowerCase().contains(searchQuery.toLowerCase())) {
                    primaryVerseTextView.setText(verseContent);
                    if (hasSecondary) {
                        secondaryVerseTextView.setText(secondaryVerse.text);
                    }
                } else {
                    final Spannable spannable = new SpannableString(verseContent);
                    final String lowerCaseVerseContent = verseContent.toLowerCase();
                    final String lowerCaseSearchQuery = searchQuery.toLowerCase();

                    // Matches are found on lowercased copies but the spans go on the original
                    // text, so the offsets line up only while lowercasing keeps the string length.
                    int searchStartIndex = lowerCaseVerseContent.indexOf(lowerCaseSearchQuery);
                    while (searchStartIndex >= 0) {
                        final int endIndex = searchStartIndex + lowerCaseSearchQuery.length();
                        int colorRes;
                        colorRes = R.color.red;
                        // The color is fetched again for every match; each match gets both a red
                        // foreground and bold style.
                        final int color = ContextCompat.getColor(activity, colorRes);
                        spannable.setSpan(new ForegroundColorSpan(color),
                                searchStartIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                searchStartIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Searching resumes at endIndex, so matches never overlap: the query "aa"
                        // in "aaaa" marks 0–2 and 2–4, then indexOf returns -1.
                        searchStartIndex = lowerCaseVerseContent.indexOf(lowerCaseSearchQuery, endIndex);
                    }
                    // Only the primary text gets match styling; the secondary text stays plain.
                    primaryVerseTextView.setText(spannable);
                }
            }

            referenceTextView.setText(verse.verse);
            if (hasSecondary) {
                secondaryReferenceTextView.setText(secondaryVerse.verse);
            }

            // "0" means no highlight; any other value must parse as an integer, or parseInt
            // throws.
            if (verse.color.equals("0")) {

            } else {
                // This spannable is built from the text set above, so the highlight keeps any
                // search-match styling.
                final Spannable spannable = new SpannableString(primaryVerseTextView.getText());
                final int verseHighlight = getHighlightColor(Integer.parseInt(verse.color));
                spannable.setSpan(new BackgroundColorSpan(verseHighlight), 0, verseContent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                primaryVerseTextView.setText(spannable);
                if (hasSecondary) {
                    String secondaryText = secondaryVerse.text;


                    final Spannable secondarySpannable = new SpannableString(secondaryText);
                    // The secondary row uses the primary verse's color, so both translations show
                    // the same background; search styling does not carry over, because this span
                    // is built from the raw text.
                    final int secondaryHighlight = getHighlightColor(Integer.parseInt(verse.color));
                    secondarySpannable.setSpan(new BackgroundColorSpan(secondaryHighlight), 0, secondaryText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    secondaryVerseTextView.setText(secondarySpannable);
                }

            }


            // The icon is set visible or gone on every bind, so a recycled row never keeps a stale
            // bookmark.
            if (verse.bookmarked == true) {
                bookmarkImage.setVisibility(View.VISIBLE);
            } else {

                bookmarkImage.setVisibility(View.GONE);
            }

            // An empty note hides the icon; note must be non-null, or equals throws.
            if (verse.note.equals("")) {
                noteIconView.setVisibility(View.GONE);
            } else {
                noteIconView.setVisibility(View.VISIBLE);
            }
            // The last row gets an 80 dp bottom margin; all other rows reset it to 0, since a
            // recycled view may still carry it.
            if ((position + 1) == getItemCount()) {
                // Get screen density
                float scale = Resources.getSystem().getDisplayMetrics().density;

                // Convert dp to pixels
                int marginBottomInDp = 80;
                // For example, at density 3.0 this gives 80 × 3.0 = 240 px.
                int marginBottomInPixels = (int) (marginBottomInDp * scale);

                // The check passes because onCreateViewHolder inflates with the parent, giving the
                // row the parent's margin layout params.
                if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, marginBottomInPixels);
                    itemView.requestLayout();
                }

            } else {

                if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, (int)0);
                    itemView.requestLayout();
                }

            }


            // Listeners are replaced on every bind so they act on the verse shown now, not on one
            // from the view's earlier use; code 0 goes with the note icon and code 1 with the
            // bookmark icon.
            noteIconView.setOnClickListener(new EditActionClickListener(this,verse,0));
            bookmarkImage.setOnClickListener(new EditActionClickListener(this,verse,1));
            // Returning true consumes the long press, so the click listener does not also fire.
            rowHighlight.setOnLongClickListener(v -> { enterSelectionMode(verseholder); return true; });
            rowHighlight.setOnClickListener(new ViewActionListener(this,verseholder,0));

            // isChecked shows the overlay on every row at once; otherwise bind hides it, and
            // onViewAttachedToWindow restores it per position.
            if(isChecked){
                fadeIn(rowSelection);
            } else {
                rowSelection.setVisibility(View.GONE);
            }
            rowSelection.invalidate();

        }
    }

    // filter to search and filter verses
    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    /**
     * Built during field initialization, which runs before the constructor body, so the adapter
     * passed in does not yet have verses or its other fields set; getFilter returns this same
     * instance each time.
     */
    public final ListFilter searchFilter = new ListFilter(this, 1);




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: RecyclerView adds the row itself, but passing the parent still
        // gives it the right layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent, false);
        final VerseViewHolder vh = new VerseViewHolder(v);

        // Views are looked up once per holder and cached, so binding needs no findViewById calls.
        vh.verseText = (TextView) v.findViewById(R.id.item_view);
        vh.secondaryVerseText = (TextView) v.findViewById(R.id.a_item_view);
        vh.referenceText = (TextView) v.findViewById(R.id.verse_view_heading);
        vh.secondaryReferenceText = (TextView) v.findViewById(R.id.a_verse_view_heading);
        vh.bookmarkImage = (ImageView) v.findViewById(R.id.bookmark_image_view);
        vh.noteImage = (ImageView) v.findViewById(R.id.note_image_view);
        vh.highlightLayout = (ConstraintLayout) v.findViewById(R.id.highlight_layout);
        vh.selectionLayout = (ConstraintLayout) v.findViewById(R.id.view_item_layout);
        vh.secondaryLayout= (ConstraintLayout) v.findViewById(R.id.constraint_layout2);

        return vh;
    }
    /**
     * Restores the overlay for a row scrolling into view by checking selectedPositions, so a
     * recycled view does not keep the overlay state of the row it showed before.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        VerseViewHolder vh = (VerseViewHolder) holder;
        // Set state when view is in view
        int position = vh.getAdapterPosition();
        ConstraintLayout selectedItem = vh.selectionLayout;
        // Boxing makes contains compare by value with the stored Integers.
        final Integer idx = position;
        if(selectedPositions.contains(idx)){
            fadeIn(selectedItem);
        } else {
            selectedItem.setVisibility(View.GONE);
        }
    }
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        VerseViewHolder vh = (VerseViewHolder) holder;
    }
    /**
     * Adds or removes the holder's position and shows or hides its overlay to match, so the list
     * and the screen stay in step.
     */
    public void toggleSelection(VerseViewHolder holder) {
        int position = holder.getAdapterPosition();
        ConstraintLayout selectedItem = holder.selectionLayout;
        final Integer idx = position;
        if (!selectedPositions.contains(idx)) {
            fadeIn(selectedItem);
            selectedPositions.add(idx);
        } else {
            selectedItem.setVisibility(View.GONE);
            // With a boxed Integer this is remove(Object), which deletes by value; passing a plain
            // int would delete by index instead.
            selectedPositions.remove(idx);
        }
        // Keeps positions ascending, so shared text follows verse order: selecting 5 then 2 gives
        // [2, 5].
        Collections.sort(selectedPositions);
    }

    /** Rebinds every row (ListFilter calls this after filtering). */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Resets all selection state and hides the bar; the rebind then hides every overlay, because
     * isChecked is false.
     */
    public void clearSelection() {
        selectionMode = false;
        isChecked = false;
        selectedPositions.clear();
        topLayout.setVisibility(View.GONE);
        notifyDataSetChanged();
    }
    /**
     * Clears the note in three places, in order: BibleData, the in-memory Verse (so the icon hides
     * on rebind), and the database helper, keyed like "John 3:16". showToast must be non-null,
     * because comparing it with true unboxes it.
     */
    public void deleteNote(final Verse verse, final Boolean showToast) {

        String verseID =  ""+book + " " + chapter + ":" + verse.verse;

        new BibleData(this.activity)
                .updateNotes(book,chapter,verse.verse,"");

        verse.note = "";

        new BibleDatabaseHelper(this.activity).deleteNote(verseID);

        this.notifyDataSetChanged();

        if(showToast == true){
            String snackTitle = ""+"Note successfully deleted";
            Toast.makeText(activity, snackTitle, Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Needs at least one selected position; with none, the single-verse branch calls get(0) and
     * throws. Every position must index the current verses list.
     */
    public String buildShareText() {

        String verseContent = "";
        StringBuilder sb = new StringBuilder();
        String shareBody="";
        // With several verses, each entry is the verse field, a space, the text and a blank line,
        // placed under a header of shareTitle and " (KJV) " with the translation name in upper
        // case.
        if(selectedPositions.size() > 1){
            for (int i = 0; i < selectedPositions.size(); i++){
                Verse selectedVerse;
                selectedVerse = (Verse) verses.get((Integer) selectedPositions.get(i));
                sb.append(selectedVerse.verse + " ");

                sb.append(selectedVerse.text).append("\n\n");
            }

            verseContent = sb.toString();
            String temp = "";
            StringBuilder sb2 = new StringBuilder();
            sb2.append(" (" + translationName.toUpperCase() + ") ");
            temp = sb2.toString();
            StringBuilder sb3 = new StringBuilder();
            sb3.append("\n\nGet the latest Pocket Scripture Reader with KJV,NIV,NLT,NKJV and more bible versions from the Google Play Store. \n\nhttps://play.google.com/store/apps/details?id=com.example.scripturereader");
            shareBody = shareTitle + temp + "\n\n" + verseContent + sb3.toString();
        }
        else {
        // sb is still empty in this branch, so sb3 holds only " (KJV) " once the translation name
        // is appended.
        Verse selectedVerse = (Verse) verses.get((Integer) selectedPositions.get(0));
        StringBuilder sb2 = new StringBuilder();
        sb2.append(selectedVerse.verse + " ");
        StringBuilder sb3 = new StringBuilder(sb);
        verseContent=sb2.append(selectedVerse.text).append("\n\n").toString();
        String temp = "";
        sb3.append(" (" + translationName.toUpperCase() + ") ");
        temp = sb3.toString();
        String verseTitle = "";
        verseTitle = selectedVerse.verse;
        Log.e("verseContent1",verseContent);

        //Removing Verse number and space from the beginning of the VerseContent String
        String withoutNumber = "";
        String shareVerseText = "";
        // Strips the leading digits, then the first space followed by two non-breaking
        // spaces. For example, "12  In the…" becomes "In the…".
        String stripPattern ="[0-9]*";
        // [0-9]* also matches the empty string, so replaceFirst always matches at index 0; when
        // the text does not start with a digit, nothing is removed.
        withoutNumber  = verseContent.replaceFirst(stripPattern,"");
        // This pattern is removed at its first occurrence anywhere in the string, not only at the
        // start.
        stripPattern =" \u00A0\u00A0";
        shareVerseText = withoutNumber.replaceFirst(stripPattern,"");
        StringBuilder sb4 = new StringBuilder();
        // Gives, for example, "John:16 (KJV) " followed by a blank line and the verse text, when
        // shareTitle is "John" and the verse field is "16".
        sb4.append(shareTitle + ":" + verseTitle + temp + "\n\n" + shareVerseText);
        StringBuilder sb5 = new StringBuilder(sb4);
        sb5.append("\n\nGet the latest Pocket Scripture Reader with KJV,NIV,NLT,NKJV and more bible versions from the Google Play Store. \n\nhttps://play.google.com/store/apps/details?id=com.example.scripturereader");
        shareBody = sb5.toString();}
        return shareBody;
    }
    /**
     * Maps a highlight ID to a color: 1 and any ID outside 1 to 13 give yellow, 13 gives maroon,
     * and 2 to 12 use fixed resource ID literals. Resources.getColor(int) is called without a
     * theme.
     */
    public int getHighlightColor(int colorID) {
        final Resources res = activity.getResources();
        int selectionHighlightColor;
        switch(colorID) {
            case 1:
                selectionHighlightColor = R.color.yellow;
                break;
            case 2:
                selectionHighlightColor = 2131034282;
                break;
            case 3:
                selectionHighlightColor = 2131034283;
                break;
            case 4:
                selectionHighlightColor = 2131034284;
                break;
            case 5:
                selectionHighlightColor = 2131034285;
                break;
            case 6:
                selectionHighlightColor = 2131034286;
                break;
            case 7:
                selectionHighlightColor = 2131034287;
                break;
            case 8:
                selectionHighlightColor = 2131034288;
                break;
            case 9:
                selectionHighlightColor = 2131034289;
                break;
            case 10:
                selectionHighlightColor = 2131034278;
                break;
            case 11:
                selectionHighlightColor = 2131034279;
                break;
            case 12:
                selectionHighlightColor = 2131034280;
                break;
            case 13:
                selectionHighlightColor = R.color.maroon;
                break;
            default:
                selectionHighlightColor = R.color.yellow;
        }
        return res.getColor(selectionHighlightColor);
    }

    /**
     * The first long press starts selection mode and shows the bar; later long presses skip this
     * block and only toggle the pressed row.
     */
    public void enterSelectionMode(VerseViewHolder holder) {
        if (!selectionMode) {
            selectionMode = false;
            isChecked = false;
            selectedPositions.clear();
            topLayout.setVisibility(View.GONE);
            selectionMode = true;
            topLayout.setVisibility(View.VISIBLE);
            if ( ! swatchesLoaded ) {

                final ArrayList<String> swatchColorIds = new ArrayList<String>();
                // Produces IDs "1" through "13", one for each case in getHighlightColor.
                for (int i = 1; i <  14 ; i++) {
                    swatchColorIds.add(String.valueOf(i));
                }

                // The swatch adapter gets verses and selectedPositions by reference, so it always
                // sees this adapter's current selection.
                ColorSwatchAdapter swatchAdapter = new ColorSwatchAdapter();
                swatchAdapter.activity = this.activity;
                swatchAdapter.colorIds = swatchColorIds;
                swatchAdapter.entries = this.verses;
                swatchAdapter.selectedPositions = this.selectedPositions;
                swatchAdapter.verseAdapter = adapter;
                swatchAdapter.button = iconView;
                swatchAdapter.bookName = book;
                swatchAdapter.chapter = chapter;
                swatchAdapter.bookVersion = translationName;
                swatchAdapter.chapterCount = chapterSize;
                swatchAdapter.bookNumber = bookIndex;
                swatchAdapter.bibleData = new BibleData(activity);
                swatchAdapter.databaseHelper = new BibleDatabaseHelper(this.activity);

                // Swatches scroll sideways in one row.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                swatchList.setLayoutManager(linearLayoutManager);
                swatchList.setAdapter(swatchAdapter);
                swatchesLoaded = true;
            }
        }
        // Runs in both cases; on first entry the list was just cleared, so the pressed row becomes
        // the only selection.
        toggleSelection(holder);
    }

}
