/*
 * Builds the Book/Chapter/Verse selector: it inflates a tab layout, gives its ViewPager2 a pager
 * adapter created with this fragment, and links each tab to a page with a TabLayoutMediator whose
 * labels come from the page position.
 */
package com.dalvitra.bible.newstyle;

import com.dalvitra.bible.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.bible2.BibleSelectorPagerAdapter;

public class BibleSelectorTabContainerFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_bible_selector, container, false);

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.bible_selector_viewpager);

        BibleSelectorPagerAdapter pagerAdapter = new BibleSelectorPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // Attach the tabs to the pager, the way TabLayoutMediator.attach() does
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(position == 0 ? "Book" : position == 1 ? "Chapter" : "Verse")).attach();

        // Syncs the selected tab and the indicator to the pager's current page, which is 0 on
        // first creation; the two true flags update both the selected text and the indicator
        // position.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true, true);

        return view;
    }

}
