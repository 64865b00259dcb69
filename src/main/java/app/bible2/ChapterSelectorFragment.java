/*
 * Builds the chapter grid page of the selector. Each time its view is created, it reads the book
 * name from the static SelectorState, maps that name to a chapter count, and fills a list with the
 * labels 1 to that count. The list goes to a ChapterAdapter in mode 0. Its cells pass their
 * position to GridItemClickListener, which reads this fragment's viewModel field, so that field
 * must be set before any tap. The view model is scoped to the hosting activity, so every fragment
 * that asks that activity's provider for SelectionViewModel gets the same instance.
 */
package app.bible2;

import app.bible.ui.ChapterItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

/**
 * Shows a grid of numbered buttons for the book named in the shared static SelectorState.book.
 */
public class ChapterSelectorFragment extends Fragment {
    /**
     * Labels "1" up to chapterTotal, in order, so the entry at position p carries the text of
     * chapter p + 1.
     */
    public ArrayList items;
    /**
     * Set by the switch below and always at least 1, since every branch assigns 1 or more.
     */
    public int chapterTotal;
    public GridView gridView;
    /**
     * Read by GridItemClickListener when a chapter cell is tapped, to post the chosen book and
     * chapter.
     */
    public SelectionViewModel viewModel;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View root = layoutInflater.inflate(2131427430, container, false);
        FragmentActivity m = requireActivity();
        // Scoped to the activity rather than this fragment, so the instance outlives this page's
        // view and is shared with sibling fragments of the same activity.
        this.viewModel = (SelectionViewModel) new ViewModelProvider(m).get(SelectionViewModel.class);
        this.gridView = (GridView) root.findViewById(2131231158);
        // chapterTotal holds the number of buttons, one per chapter; for example
        // "Genesis" gives 50 and "Psalms" gives 150. Matching is exact and case-sensitive, so any
        // name not listed, including a differently cased or spelled one, falls to 10. A null name
        // throws NullPointerException, because switching on a null String does.
        switch (SelectorState.book) {
            // Labels that share a count fall through to one assignment; for example "Joel" and
            // "Titus" both reach 3.
            case "Joel":
            case "Habakkuk":
            case "Zephaniah":
            case "2 Peter":
            case "2 Thessalonians":
            case "Nahum":
            case "Titus":
                this.chapterTotal = 3;
                break;
            case "Jude":
            case "Philemon":
            case "Obadiah":
            case "2 John":
            case "3 John":
                this.chapterTotal = 1;
                break;
            case "Haggai":
                this.chapterTotal = 2;
                break;
            case "Psalms":
                this.chapterTotal = 150;
                break;
            case "Romans":
            case "1 Corinthians":
            case "Mark":
                this.chapterTotal = 16;
                break;
            case "Isaiah":
                this.chapterTotal = 66;
                break;
            case "Judges":
            case "John":
                this.chapterTotal = 21;
                break;
            case "Colossians":
            case "Philippians":
            case "Ruth":
            case "Jonah":
            case "Malachi":
            case "2 Timothy":
                this.chapterTotal = 4;
                break;
            case "Matthew":
            case "Acts":
                this.chapterTotal = 28;
                break;
            case "Ephesians":
            case "1 Timothy":
            case "Galatians":
                this.chapterTotal = 6;
                break;
            case "Jeremiah":
                this.chapterTotal = 52;
                break;
            case "Numbers":
            case "2 Chronicles":
                this.chapterTotal = 36;
                break;
            case "Hebrews":
            case "2 Corinthians":
            case "Nehemiah":
                this.chapterTotal = 13;
                break;
            case "Proverbs":
            case "1 Samuel":
                this.chapterTotal = 31;
                break;
            case "James":
            case "1 John":
            case "1 Peter":
            case "1 Thessalonians":
            case "Lamentations":
                this.chapterTotal = 5;
                break;
            case "Amos":
                this.chapterTotal = 9;
                break;
            case "Micah":
                this.chapterTotal = 7;
                break;
            case "Hosea":
            case "Zechariah":
                this.chapterTotal = 14;
                break;
            case "Ezekiel":
                this.chapterTotal = 48;
                break;
            case "Leviticus":
                this.chapterTotal = 27;
                break;
            case "Daniel":
            case "Ecclesiastes":
                this.chapterTotal = 12;
                break;
            case "Song of Solomon":
                this.chapterTotal = 8;
                break;
            case "1 Chronicles":
                this.chapterTotal = 29;
                break;
            case "Revelation":
            case "1 Kings":
                this.chapterTotal = 22;
                break;
            case "Luke":
            case "2 Samuel":
            case "Joshua":
                this.chapterTotal = 24;
                break;
            case "Deuteronomy":
                this.chapterTotal = 34;
                break;
            case "Exodus":
                this.chapterTotal = 40;
                break;
            case "Genesis":
                this.chapterTotal = 50;
                break;
            case "Job":
                this.chapterTotal = 42;
                break;
            case "2 Kings":
                this.chapterTotal = 25;
                break;
            default:
                this.chapterTotal = 10;
                break;
        }
        // A new list on every call, so labels left from an earlier view never remain; for example
        // "Haggai" runs the loop for i2 = 1 and 2 and yields "1" and "2".
        this.items = new ArrayList();
        for (int i2 = 1; i2 <= this.chapterTotal; i2++) {
            ArrayList arrayList = this.items;
            StringBuilder sb = new StringBuilder();
            sb.append(i2);
            arrayList.add(new ChapterItem(sb.toString()));
        }
        // The same list object as items, so this fragment and the adapter share one list.
        ArrayList arrayList2 = this.items;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(0);
        // requireContext throws IllegalStateException when the fragment is not attached, which
        // cannot happen while onCreateView is running.
        Context app = requireContext();
        // Mode 0 makes a tap select the chapter and move the pager on, rather than pick a verse.
        this.gridView.setAdapter(new ChapterAdapter(this, app, arrayList2, 0));
        return root;
    }
}
