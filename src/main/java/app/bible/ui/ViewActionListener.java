package app.bible.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.bible.BibleData;
import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.newstyle.BibleSelectorTabContainerFragment;
import com.dalvitra.bible.readingplan.MainActivity;
import com.dalvitra.bible.readingplan.PlanDetailActivity;

import app.reading.handlers.ReadingProgress;
import app.bible2.ReadingPlanListAdapter;
import app.bible2.SelectorState;
import app.bible.ui.ListFilter;

/**
 * Dispatches one of several click actions chosen by kind; owner and data are cast to the types
 * each kind expects, so a mismatched pair throws ClassCastException on click.
 */
public final class ViewActionListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final Object data;

    public ViewActionListener(RecyclerView.Adapter owner, Object data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                VerseAdapter fragment = (VerseAdapter) owner;
                VerseViewHolder holder = (VerseViewHolder) data;
                // The first tap on a verse starts selection mode with that verse; later taps only
                // toggle membership.
                if (!fragment.selectionMode) {
                    fragment.enterSelectionMode(holder);
                } else {
                    fragment.toggleSelection(holder);
                }
                break;
            case 1:
                DownloadHistoryAdapter fragment5 = (DownloadHistoryAdapter) owner;
                VerseInfo record5 = (VerseInfo) data;
                Context context5 = (Context) fragment5.source;
                SharedPreferences sharedPreferences5 = context5.getSharedPreferences("bookVersion", 0);
                BibleData bibleData5 = new BibleData(context5);
                SharedPreferences.Editor editor5 = context5.getSharedPreferences("testament", 0).edit();
                String bookId5 = bibleData5.getBookNumberFromAll(record5.highlight);
                // Books numbered 1 to 39 are stored as the old testament and anything higher as
                // new; a non-numeric book id throws NumberFormatException here.
                if (Integer.parseInt(bookId5) <= 39) {
                    editor5.putString("oldOrNew", "old");
                } else {
                    editor5.putString("oldOrNew", "new");
                }
                // The testament preference is written before the viewer starts so it can read the
                // matching value.
                editor5.apply();
                Intent openBookViewer2 = new Intent(context5, BookViewer.class);
                openBookViewer2.putExtra("bookName", record5.highlight);
                openBookViewer2.putExtra("chapterNumber", record5.reference);
                openBookViewer2.putExtra("chapterCount", record5.note);
                // Falls back to "kjv" when no version has been saved.
                openBookViewer2.putExtra("bookVersion", sharedPreferences5.getString("version", "kjv"));
                openBookViewer2.addFlags(0x10000000);
                // setFlags replaces the whole flag set, so the flag added on the line above is
                // dropped and only FLAG_ACTIVITY_CLEAR_TOP remains.
                openBookViewer2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context5.startActivity(openBookViewer2);
                break;
            case 2:
                String link = (String) data;
                // The book list's own fragment is found from the tapped row.
                Fragment pageFragment = FragmentManager.findFragment(view);
                {
                    // These static fields are set before the page switch so the second page can
                    // read the chosen link.
                    SelectorState.book = link;
                    SelectorState.chapter = 1;
                    Fragment parent = pageFragment.getParentFragment();
                    // Move the surrounding tab container to its second page
                    if (parent instanceof BibleSelectorTabContainerFragment) {
                        ViewPager2 viewPager = ((BibleSelectorTabContainerFragment) parent).viewPager;
                        if (viewPager != null) {
                            viewPager.setCurrentItem(1);
                        }
                    }
                }
                break;
            // Every kind other than 0, 1 and 2 opens the plan detail screen, keyed by the plan id.
            default:
                ReadingPlanListAdapter fragment4 = (ReadingPlanListAdapter) owner;
                ReadingProgress plan4 = (ReadingProgress) data;
                MainActivity context4 = (MainActivity) fragment4.source;
                Intent intent = new Intent(context4, PlanDetailActivity.class);
                intent.putExtra("plan_id", plan4.id);
                context4.startActivity(intent);
                break;
        }
    }
}
