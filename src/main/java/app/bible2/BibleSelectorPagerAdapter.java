package app.bible2;

import com.dalvitra.bible.newstyle.BibleSelectorTabContainerFragment;

public final class BibleSelectorPagerAdapter extends androidx.viewpager2.adapter.c_2 {
    public BibleSelectorPagerAdapter(BibleSelectorTabContainerFragment fragment) {
        super(fragment);
    }

    /**
     * The page count is fixed at three; adding a tab means changing this value.
     */
    @Override
    public final int a() {
        return 3;
    }
}
