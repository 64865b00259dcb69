/*
 * Click handler shared by several list adapters, with kind choosing the action. Kind 0 enters or
 * extends verse selection in a VerseAdapter. Kind 1 reopens a history entry in BookViewer. Kind 2
 * records a chosen book in SelectorState and moves the selector tabs to their second page. Any
 * other kind opens a reading plan's detail screen. owner and data are cast to the types each
 * branch expects, so pairing them with the wrong kind throws ClassCastException.
 */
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

public final class ViewActionListener implements View.OnClickListener {
    /**
     * Fixed at construction; picks the branch in onClick.
     */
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
                // The first tap starts selection mode with this holder; later taps toggle the
                // holder in or out of the selection.
                if (!fragment.selectionMode) {
                    fragment.enterSelectionMode(holder);
                } else {
                    fragment.toggleSelection(holder);
                }
                break;
            case 1:
                DownloadHistoryAdapter historyListAdapter = (DownloadHistoryAdapter) owner;
                VerseInfo historyEntry = (VerseInfo) data;
                Context historyContext = (Context) historyListAdapter.source;
                SharedPreferences versionPrefs = historyContext.getSharedPreferences("bookVersion", Context.MODE_PRIVATE);
                BibleData bookData = new BibleData(historyContext);
                SharedPreferences.Editor testamentEditor = historyContext.getSharedPreferences("testament", Context.MODE_PRIVATE).edit();
                // The entry's highlight field carries the book name here, while reference and note
                // carry the chapter and chapter count passed below.
                String historyBookId = bookData.getBookNumberFromAll(historyEntry.highlight);
                // Book numbers up to 39 are saved as "old" and higher ones as "new", e.g. "40"
                // gives "new"; parseInt throws if the returned number is not numeric.
                if (Integer.parseInt(historyBookId) <= 39) {
                    testamentEditor.putString("oldOrNew", "old");
                } else {
                    testamentEditor.putString("oldOrNew", "new");
                }
                testamentEditor.apply();
                Intent viewerIntent = new Intent(historyContext, BookViewer.class);
                viewerIntent.putExtra("bookName", historyEntry.highlight);
                viewerIntent.putExtra("chapterNumber", historyEntry.reference);
                viewerIntent.putExtra("chapterCount", historyEntry.note);
                // Falls back to "kjv" when no version has been stored.
                viewerIntent.putExtra("bookVersion", versionPrefs.getString("version", "kjv"));
                viewerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                historyContext.startActivity(viewerIntent);
                break;
            case 2:
                String link = (String) data;
                // The book list's own fragment is found from the tapped row.
                Fragment pageFragment = FragmentManager.findFragment(view);
                {
                    // The static selection is updated before the page switch, and the chapter
                    // resets to 1 whenever a book is picked.
                    SelectorState.book = link;
                    SelectorState.chapter = 1;
                    Fragment parent = pageFragment.getParentFragment();
                    // Move the surrounding tab container to its second page
                    if (parent instanceof BibleSelectorTabContainerFragment) {
                        ViewPager2 viewPager = ((BibleSelectorTabContainerFragment) parent).viewPager;
                        // Nothing moves when the parent is another type or its pager has not been
                        // set.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(1);
                        }
                    }
                }
                break;
            default:
                // The adapter's source must be the reading-plan MainActivity; the plan's id is
                // passed to PlanDetailActivity under "plan_id".
                ReadingPlanListAdapter planAdapter = (ReadingPlanListAdapter) owner;
                ReadingProgress planProgress = (ReadingProgress) data;
                MainActivity planScreen = (MainActivity) planAdapter.source;
                Intent intent = new Intent(planScreen, PlanDetailActivity.class);
                intent.putExtra("plan_id", planProgress.id);
                planScreen.startActivity(intent);
                break;
        }
    }
}
