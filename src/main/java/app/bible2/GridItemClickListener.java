/*
 * Handles a tap on one cell of the chapter or verse grid. It writes the choice into the shared
 * static SelectorState and posts a BookSelection to the tapped fragment's selection holder. Both
 * paths cast the adapter to ChapterAdapter and its fragment to the matching selector fragment, so
 * an adapter must be built with the fragment type that fits its mode.
 */
package app.bible2;

import android.view.View;
import android.widget.BaseAdapter;

import com.dalvitra.bible.newstyle.BibleSelectorTabContainerFragment;

/**
 * Mode 0 picks a chapter in the chapter grid. Any other mode picks a verse in the verse grid and
 * then closes the activity. position is zero-based, so the stored numbers are position + 1.
 */
public final class GridItemClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseAdapter adapter;
    public final int position;

    public GridItemClickListener(BaseAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                ChapterAdapter chapterGrid = (ChapterAdapter) adapter;
                // Written before the reads below, so chosenChapter gets the tapped number;
                // position 4 stores chapter 5.
                SelectorState.chapter = position + 1;
                ChapterSelectorFragment fragment = (ChapterSelectorFragment) chapterGrid.fragment;
                SelectionViewModel viewModel = fragment.viewModel;
                String chosenBook = SelectorState.book;
                int chosenChapter = SelectorState.chapter;
                viewModel.selection.setValue(new BookSelection(chosenBook, chosenChapter, 1));

                // Moves to page 2, the verse page, only when the parent is the tab container and
                // its viewPager is set; otherwise the selection is stored but the page stays where
                // it is.
                androidx.fragment.app.Fragment host = fragment.getParentFragment();

                if (host instanceof BibleSelectorTabContainerFragment) {
                    BibleSelectorTabContainerFragment container = (BibleSelectorTabContainerFragment) host;
                    if (container.viewPager != null) {
                        container.viewPager.setCurrentItem(2);
                    }
                }

                break;
            default:
                ChapterAdapter verseGrid = (ChapterAdapter) adapter;
                String verseBook = SelectorState.book;
                int verseChapter = SelectorState.chapter;
                VerseSelectorFragment verseSelector = (VerseSelectorFragment) verseGrid.fragment;
                // The chapter comes from the earlier chapter tap, and the third value is the
                // verse, so tapping the third cell gives verse 3.
                BookSelection bookSelection = new BookSelection(verseBook, verseChapter, position + 1);
                verseSelector.store.selection.setValue(bookSelection);
                // The selection is set before finish() is called, so the value is stored before
                // the activity closes.
                verseSelector.requireActivity().finish();
                break;
        }
    }
}
