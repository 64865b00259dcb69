package com.dalvitra.bible.newstyle;

import B0.Q_2;
import B0.j0_2;

import C0.e_2;

import K3.i;
import K3.j_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import components.SelectorPagerAdapter;

import java.util.ArrayList;

import pages.FragmentPageCallback;

import tabs.CancelListener;

/**
 * Hosts the selector pages in a ViewPager2 with a TabLayout kept in step with it.
 */
public class BibleSelectorTabContainerFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    @Override
    public final View z(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.tab_bible_selector, container, false);

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.bible_selector_viewpager);

        SelectorPagerAdapter pagerAdapter = new SelectorPagerAdapter(this);
        // The adapter must be set before the mediator attaches, since attaching throws when
        // getAdapter() is null.
        viewPager.setAdapter(pagerAdapter);

        // Attach the tabs to the pager, the way TabLayoutMediator.attach() does
        new CancelListener(19);
        e_2 mediator = new e_2(0);
        mediator.b = tabLayout;
        mediator.c = viewPager;
        // Attaching twice is rejected; the flag is set only after both checks pass.
        if (mediator.a) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        if ((mediator.d = viewPager.getAdapter()) == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        mediator.a = true;
        ((ArrayList) viewPager.c.b).add(new i(tabLayout));
        j_2 tabSelectedListener = new j_2(viewPager, 0);
        ArrayList selectedListeners = tabLayout.d0;
        // Guards against the same tab-selected listener being added twice.
        if (!selectedListeners.contains(tabSelectedListener)) {
            selectedListeners.add(tabSelectedListener);
        }
        ((Q_2) mediator.d).a.registerObserver(new j0_2(mediator, 1));
        mediator.l();

        // Syncs the indicator to the pager's current page, which may be restored rather than page
        // 0.
        tabLayout.k(viewPager.getCurrentItem(), 0f, true, true, true);

        ((ArrayList) viewPager.c.b).add(new FragmentPageCallback(this, 1));
        return view;
    }

}
