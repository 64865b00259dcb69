package app.bible2;

import androidx.fragment.app.Fragment;

import com.dalvitra.bible.newstyle.BibleSelectorTabContainerFragment;

public final class BibleSelectorPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    public BibleSelectorPagerAdapter(BibleSelectorTabContainerFragment fragment) {
        super(fragment);
    }

    /**
     * The page count is fixed at three; adding a tab means changing this value.
     */
    @Override
    public final int getItemCount() {
        return 3;
    }

    /**
     * Page 0 lists the books, page 1 the chapters of the chosen book, page 2 the verses of the
     * chosen chapter.
     */
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new SearchFragment();
            case 1:
                return new ChapterSelectorFragment();
            default:
                return new VerseSelectorFragment();
        }
    }
}
