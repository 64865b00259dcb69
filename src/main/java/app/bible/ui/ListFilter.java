/*
 * Text filter shared by several list adapters. The mode chosen at construction decides which
 * adapter class owner is cast to, which list is searched and which field is matched; the cast
 * throws ClassCastException if owner is the wrong class. performFiltering runs on the Filter
 * worker thread and builds a new list from the adapter's full list with a substring test against
 * the trimmed, lower-cased query. It also writes query and flag fields on the adapter.
 * publishResults runs on the UI thread, swaps the result into the displayed list, refreshes, and
 * for most modes toggles an empty-state view.
 */
package app.bible.ui;

import android.view.View;
import android.widget.Filter;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvitra.bible.data.BookMarksPojo;
import com.dalvitra.bible.data.DiscipleshipPojo;
import com.dalvitra.bible.data.HighLightsPojo;
import com.dalvitra.bible.data.NotesPojo;

import downloads.BibleDownloadItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public final class ListFilter extends Filter {
    /**
     * Adapter whose lists and search fields this filter reads and writes.
     */
    public final RecyclerView.Adapter owner;
    /**
     * Matches by mode, going by the casts: 0 BibleNameEntry names, 1 Verse text with an aligned
     * secondary list, 2 bookmark verse numbers, 3 BookRecord englishBook, 4 discipleship names, 5
     * highlight references, 6 note text, 7 plain strings, 8 ResultItem verse text, anything else
     * download names.
     */
    public final int mode;

    public ListFilter(RecyclerView.Adapter adapter, int code)
    {
        this.mode = code;
        this.owner = adapter;
    }

    /**
     * The returned FilterResults.values is read back in publishResults under the same mode, so
     * each branch pair must agree on the value's shape.
     */
    @Override
    public final FilterResults performFiltering(CharSequence sequence)
    {
        // Each branch lower-cases and trims the query but only lower-cases the item field. A query
        // of "  John " therefore matches any entry whose name contains "john". An empty or null
        // query returns a copy of the whole list.
        switch (mode) {
            case 0: {
                final FilterResults result = new FilterResults();
                final ContentAdapter owner2 = (ContentAdapter) this.owner;
                // Searches allItems, the full set, not the displayed items, so each new query
                // starts from every entry rather than from the previous result.
                final ArrayList items = owner2.allItems;
                final ArrayList arrayList2 = new ArrayList();
                if (sequence == null || sequence.length() == 0) {
                    arrayList2.addAll(items);
                    // filtering tells the adapter whether a search is active. The query field is
                    // not reset here, so it keeps the last non-empty query.
                    owner2.filtering = false;
                } else {
                    owner2.query = sequence.toString().toLowerCase().trim();
                    Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        final BibleNameEntry item = (BibleNameEntry) iterator.next();
                        // Null entries in allItems are skipped, never matched.
                        if (item != null) {
                            final String lowerCase = item.name.toLowerCase();
                            final String query = owner2.query;
                            if (!lowerCase.contains(query)) {
                                continue;
                            }
                            arrayList2.add(item);
                        }
                    }
                    // insert a null placeholder at every tenth position
                    for (int k = 0; k < arrayList2.size(); ++k) {
                        // Each insertion grows the list, so the placeholders land at indexes 0,
                        // 10, 20 and so on, with nine matches between them. Example: 12 matches
                        // become 14 entries, with null at index 0 and index 10. Zero matches or an
                        // empty query adds no placeholders.
                        if (k % 10 == 0) {
                            arrayList2.add(k, null);
                        }
                    }
                    owner2.filtering = true;
                }
                result.values = arrayList2;
                return result;
            }
            // Verses and secondary verses are parallel lists joined by index, so a hit at index i
            // in allVerses takes allSecondaryVerses.get(i). When hasSecondary is set, that list
            // must be at least as long as allVerses.
            case 1: {
                final FilterResults filterResult = new FilterResults();
                final ArrayList list2 = new ArrayList<>();
                final VerseAdapter owner3 = (VerseAdapter) this.owner;
                final ArrayList list3 = owner3.allVerses;
                // Each pass fills its own secondary list, so its entries line up with the verses
                // chosen in list2 even while an earlier pass is being published.
                final ArrayList secondary = new ArrayList<>();
                if (sequence == null || sequence.length() == 0) {
                    list2.addAll(list3);
                    if (owner3.hasSecondary) {
                        secondary.addAll(owner3.allSecondaryVerses);
                    }
                    // Turns off match marking for an empty query; searchQuery keeps its previous
                    // value.
                    owner3.highlightMatches = false;
                } else {
                    owner3.searchQuery = sequence.toString().toLowerCase().trim();
                    // Set before scanning so the adapter marks the query inside verse text once
                    // the results are shown.
                    owner3.highlightMatches = true;
                    int i = 0;
                    while (i < list3.size()) {
                        final Verse searchableVerse = (Verse) list3.get(i);
                        if (searchableVerse.text.toLowerCase().contains(owner3.searchQuery)) {
                            list2.add(searchableVerse);
                            if (owner3.hasSecondary) {
                                secondary.add((Verse) owner3.allSecondaryVerses.get(i));
                            }
                        }
                        i = i + 1;
                    }
                }
                // Both lists travel in one two-element array. Index 0 holds the matching verses
                // and index 1 the aligned secondary verses; index 1 stays empty without a
                // secondary list.
                filterResult.values = new List[]{list2, secondary};
                return filterResult;
            }
            // Bookmarks match only on their verse-number text, and publishResults toggles no empty
            // view for this mode.
            case 2: {
                final FilterResults filterResults = new FilterResults();
                final ArrayList arrayList = new ArrayList<>();
                final ContentAdapter category = (ContentAdapter) this.owner;
                final ArrayList allObjects = category.allItems;
                ArrayList list4;
                Iterator iterator2;
                BookMarksPojo item2;
                if (sequence == null || sequence.length() == 0) {
                    list4 = arrayList;
                    arrayList.addAll(allObjects);
                    category.filtering = false;
                }
                else {
                    category.query = sequence.toString().toLowerCase().trim();
                    iterator2 = allObjects.iterator();
                    while (iterator2.hasNext()) {
                        item2 = (BookMarksPojo)iterator2.next();
                        if (item2.getVerse_numbers().toLowerCase().contains(category.query)) {
                            arrayList.add(item2);
                        }
                    }
                    category.filtering = true;
                    list4 = arrayList;
                }
                filterResults.values = list4;
                return filterResults;
            }
            // Same steps as mode 0 over BookRecord englishBook values, including the null
            // placeholders, but no query or filtering flag is stored on the adapter.
            case 3: {
                final FilterResults result = new FilterResults();
                final ArrayList arrayList2 = new ArrayList();
                final TopicalAdapter owner = (TopicalAdapter) this.owner;
                final ArrayList items = owner.allItems;
                if (sequence == null || sequence.length() == 0) {
                    arrayList2.addAll(items);
                } else {
                    final String lowerCase = sequence.toString().toLowerCase().trim();
                    for (final Object entry : items) {
                        final BookRecord item = (BookRecord) entry;
                        if (item != null && item.englishBook.toLowerCase().contains(lowerCase)) {
                            arrayList2.add(item);
                        }
                    }
                    // insert a null placeholder at every tenth position
                    for (int k = 0; k < arrayList2.size(); ++k) {
                        if (k % 10 == 0) {
                            arrayList2.add(k, null);
                        }
                    }
                }
                result.values = arrayList2;
                return result;
            }
            case 4: {
                final ArrayList arrayList;
                final TopicalAdapter category2;
                final FilterResults filterResult;
                filterResult = new FilterResults();
                arrayList = new ArrayList();
                category2 = (TopicalAdapter) this.owner;
                ArrayList list5;
                // This mode has no filtering flag. An empty query is stored as "", so query alone
                // shows whether a search is active.
                if (sequence != null && sequence.length() != 0) {
                    final String query = category2.query = sequence.toString().toLowerCase().trim();
                    list5 = arrayList;
                    for (final Object entry : category2.allItems) {
                        final DiscipleshipPojo discipleshipPojo = (DiscipleshipPojo) entry;
                        // No null placeholders are inserted for this mode, unlike modes 0 and 3.
                        if (discipleshipPojo.getDiscipleship_name().toLowerCase().contains(query)) {
                            list5.add(discipleshipPojo);
                        }
                    }
                }
                else {
                    arrayList.addAll(category2.allItems);
                    category2.query = "";
                    list5 = arrayList;
                }
                filterResult.values = list5;
                return filterResult;
            }
            case 5: {
                final FilterResults filterResults2 = new FilterResults();
                final ArrayList list6 = new ArrayList<>();
                final ContentAdapter category3 = (ContentAdapter) this.owner;
                ArrayList list7;
                Iterator iterator4;
                HighLightsPojo item3;
                if (sequence == null || sequence.length() == 0) {
                    list7 = list6;
                    list6.addAll(category3.allItems);
                    category3.filtering = false;
                }
                else {
                    category3.query = sequence.toString().toLowerCase().trim();
                    iterator4 = category3.allItems.iterator();
                    while (iterator4.hasNext()) {
                        item3 = (HighLightsPojo)iterator4.next();
                        // Matches against a reference built as book, space, chapter, colon and
                        // verse. Book Genesis, chapter 1, verse 3 gives "genesis 1:3", which the
                        // query "s 1:" matches.
                        if ((item3.getBookName() + " " + item3.getChapter() + ":" + item3.getVerseNumber()).toLowerCase().contains(category3.query)) {
                            list6.add(item3);
                        }
                    }
                    category3.filtering = true;
                    list7 = list6;
                }
                filterResults2.values = list7;
                return filterResults2;
            }
            // Notes match on their note text; publishResults writes the result to displayedNotes
            // while allNotes stays the full set.
            case 6: {
                final FilterResults filterResults3 = new FilterResults();
                final ArrayList arrayList3 = new ArrayList<>();
                final NotesAdapterHolder category4 = (NotesAdapterHolder) this.owner;
                final ArrayList allNotes = category4.allNotes;
                ArrayList list8;
                Iterator iterator5;
                NotesPojo item4;
                if (sequence == null || sequence.length() == 0) {
                    list8 = arrayList3;
                    arrayList3.addAll(allNotes);
                    category4.filtering = false;
                }
                else {
                    category4.query = sequence.toString().toLowerCase().trim();
                    iterator5 = allNotes.iterator();
                    while (iterator5.hasNext()) {
                        item4 = (NotesPojo)iterator5.next();
                        if (item4.getNote().toLowerCase().contains(category4.query)) {
                            arrayList3.add(item4);
                        }
                    }
                    category4.filtering = true;
                    list8 = arrayList3;
                }
                filterResults3.values = list8;
                return filterResults3;
            }
            case 7: {
                final FilterResults filterResults4 = new FilterResults();
                final ArrayList arrayList4 = new ArrayList<>();
                final TopicalAdapter category5 = (TopicalAdapter) this.owner;
                final ArrayList allRecords = category5.allItems;
                String query5;
                ArrayList list9;
                Iterator iterator6;
                String item5;
                if (sequence == null || sequence.length() == 0) {
                    list9 = arrayList4;
                    arrayList4.addAll(allRecords);
                    // Clears the stored query to "", the same convention as mode 4.
                    category5.query = "";
                }
                else {
                    query5 = category5.query = sequence.toString().toLowerCase().trim();
                    iterator6 = allRecords.iterator();
                    while (iterator6.hasNext()) {
                        // allItems holds plain strings in this mode, each compared directly.
                        item5 = (String)iterator6.next();
                        if (item5.toLowerCase().contains(query5)) {
                            arrayList4.add(item5);
                        }
                    }
                    list9 = arrayList4;
                }
                filterResults4.values = list9;
                return filterResults4;
            }
            // Takes backupItems as the full set, so publishing results into items does not lose
            // the unfiltered entries.
            case 8: {
                final FilterResults filterResults5 = new FilterResults();
                final ArrayList arrayList5 = new ArrayList<>();
                final DownloadHistoryAdapter category6 = (DownloadHistoryAdapter) this.owner;
                ArrayList arrayList6;
                if (sequence == null || sequence.length() == 0) {
                    category6.filterActive = false;
                    arrayList6 = arrayList5;
                    arrayList5.addAll((ArrayList) category6.backupItems);
                }
                else {
                    category6.filterActive = true;
                    category6.filterText = sequence.toString().toLowerCase().trim();
                    final Iterator iterator7 = ((ArrayList) category6.backupItems).iterator();
                    while (iterator7.hasNext()) {
                        final ResultItem highlightEntry = (ResultItem) iterator7.next();
                        // Only ResultItem entries of kind 1 can match, tested on their verse text.
                        // Entries of other kinds drop out of any non-empty search and return when
                        // the query is cleared.
                        if (highlightEntry.kind == 1 && highlightEntry.verseRef.text.toLowerCase().contains(category6.filterText)) {
                            arrayList5.add(highlightEntry);
                        }
                    }
                    arrayList6 = arrayList5;
                }
                filterResults5.values = arrayList6;
                return filterResults5;
            }
            // Covers download items; the owner here is cast to DownloadHistoryAdapter.
            default: {
                final FilterResults filterResults6 = new FilterResults();
                final ArrayList arrayList7 = new ArrayList<>();
                // Reads the adapter's items list; publishResults for this mode replaces the
                // contents of source, not items.
                final DownloadHistoryAdapter category7 = (DownloadHistoryAdapter)this.owner;
                final ArrayList arrayList8;
                if (sequence == null || sequence.length() == 0) {
                    arrayList8 = arrayList7;
                    arrayList7.addAll(category7.items);
                    category7.filterActive = false;
                }
                else {
                    category7.filterText = sequence.toString().toLowerCase().trim();
                    category7.filterActive = true;
                    arrayList8 = arrayList7;
                    final Iterator iterator8 = category7.items.iterator();
                    while (iterator8.hasNext()) {
                        final BibleDownloadItem BibleDownloadItem = (BibleDownloadItem)iterator8.next();
                        if (BibleDownloadItem.name.toLowerCase().contains(category7.filterText)) {
                            arrayList8.add(BibleDownloadItem);
                        }
                    }
                }
                filterResults6.values = arrayList8;
                return filterResults6;
            }
        }
    }

    /**
     * Each branch clears the displayed list before adding the results, so old and new rows are
     * never mixed.
     */
    @Override
    public final void publishResults(CharSequence sequence, FilterResults filterResults)
    {
        switch (mode) {
            case 0: {
                final ContentAdapter category = (ContentAdapter) this.owner;
                category.items.clear();
                category.items.addAll((List)filterResults.values);
                category.refresh();
                // Placeholders count towards the size. One match gives [null, match] with size 2,
                // so the empty view stays hidden; only zero entries show it.
                if (category.items.size() == 0) {
                    ((ConstraintLayout) category.emptyView).setVisibility(View.VISIBLE);
                }
                else {
                    ((ConstraintLayout) category.emptyView).setVisibility(View.GONE);
                }
                ((ConstraintLayout) category.emptyView).invalidate();
                break;
            }
            // The checked state and selected positions are cleared first because those positions
            // index the previous verse list and would point at other verses after the swap.
            case 1: {
                final VerseAdapter category2 = (VerseAdapter) this.owner;
                final List items = category2.secondaryVerses;
                final List verses = category2.verses;
                try {
                    category2.selectionMode = false;
                    category2.isChecked = false;
                    category2.selectedPositions.clear();
                    category2.topLayout.setVisibility(View.GONE);
                    final ArrayList list = new ArrayList<>(((List[]) filterResults.values)[0]);
                    final ArrayList list2 = new ArrayList<>();
                    // The secondary result is used only when the adapter has a secondary list,
                    // which keeps verses and secondaryVerses the same length.
                    if (category2.hasSecondary) {
                        list2.addAll(((List[]) filterResults.values)[1]);
                    }
                    verses.clear();
                    verses.addAll(list);
                    items.clear();
                    if (category2.hasSecondary) {
                        items.addAll(list2);
                    }
                    // Each pass's secondary verses come with its results, so filteredItems stays
                    // empty.
                    category2.filteredItems.clear();
                    // The no-results layout is visible only when no verse matched.
                    if (verses.isEmpty()) {
                        category2.noResultsLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        category2.noResultsLayout.setVisibility(View.GONE);
                    }
                    category2.refresh();
                }catch (Exception ex){
                    ex.printStackTrace();
                    // On any failure, both lists are reset to the unfiltered verses (and secondary
                    // verses when present), replacing a half-applied result. A failure inside this
                    // fallback is ignored.
                    final ArrayList allSecondaryVerses = category2.allSecondaryVerses;
                    try {
                        if (verses != null) {
                            verses.clear();
                            verses.addAll(category2.allVerses);
                        }
                        if (category2.hasSecondary && items != null && allSecondaryVerses != null) {
                            items.clear();
                            items.addAll(allSecondaryVerses);
                        }
                        category2.refresh();
                    } catch (Exception ex2) {

                    }
                }
                break;
            }
            // Bookmark results only replace items and refresh; no empty view changes.
            case 2: {
                final ContentAdapter category3 = (ContentAdapter) this.owner;
                category3.items.clear();
                category3.items.addAll((List)filterResults.values);
                category3.refresh();
                break;
            }
            // Modes 3, 4 and 7 share this sequence on a TopicalAdapter: replace items, refresh,
            // show emptyView for zero entries, then invalidate it.
            case 3: {
                final TopicalAdapter category4 = (TopicalAdapter) this.owner;
                category4.items.clear();
                category4.items.addAll((List)filterResults.values);
                category4.refresh();
                if (category4.items.size() == 0) {
                    category4.emptyView.setVisibility(View.VISIBLE);
                }
                else {
                    category4.emptyView.setVisibility(View.GONE);
                }
                category4.emptyView.invalidate();
                break;
            }
            case 4: {
                final TopicalAdapter category5 = (TopicalAdapter) this.owner;
                category5.items.clear();
                category5.items.addAll((List)filterResults.values);
                category5.refresh();
                if (category5.items.size() == 0) {
                    category5.emptyView.setVisibility(View.VISIBLE);
                }
                else {
                    category5.emptyView.setVisibility(View.GONE);
                }
                category5.emptyView.invalidate();
                break;
            }
            case 5: {
                final ContentAdapter category6 = (ContentAdapter) this.owner;
                category6.items.clear();
                category6.items.addAll((List)filterResults.values);
                category6.refresh();
                // Same empty-state handling as mode 0, with the empty view cast to
                // ConstraintLayout.
                if (category6.items.size() == 0) {
                    ((ConstraintLayout) category6.emptyView).setVisibility(View.VISIBLE);
                }
                else {
                    ((ConstraintLayout) category6.emptyView).setVisibility(View.GONE);
                }
                ((ConstraintLayout) category6.emptyView).invalidate();
                break;
            }
            case 6: {
                final NotesAdapterHolder category7 = (NotesAdapterHolder) this.owner;
                // Notes are shown from displayedNotes, so only that list is replaced.
                category7.displayedNotes.clear();
                category7.displayedNotes.addAll((List)filterResults.values);
                category7.refresh();
                break;
            }
            case 7: {
                final TopicalAdapter category8 = (TopicalAdapter) this.owner;
                category8.items.clear();
                category8.items.addAll((List)filterResults.values);
                category8.refresh();
                if (category8.items.size() == 0) {
                    category8.emptyView.setVisibility(View.VISIBLE);
                }
                else {
                    category8.emptyView.setVisibility(View.GONE);
                }
                category8.emptyView.invalidate();
                break;
            }
            case 8: {
                final DownloadHistoryAdapter category9 = (DownloadHistoryAdapter) this.owner;
                category9.items.clear();
                category9.items.addAll((List)filterResults.values);
                // The host view serves as the empty state and is visible exactly when no items
                // remain.
                category9.refresh();
                ((ConstraintLayout) category9.host).setVisibility(category9.items.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            }
            default: {
                // Results replace the contents of source, then the adapter refreshes.
                final DownloadHistoryAdapter category7 = (DownloadHistoryAdapter) this.owner;
                ((List)category7.source).clear();
                ((List)category7.source).addAll((List)filterResults.values);
                category7.refresh();
                break;
            }
        }
    }

}
