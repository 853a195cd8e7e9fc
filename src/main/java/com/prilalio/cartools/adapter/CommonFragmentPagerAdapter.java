/*
 * Serves a ViewPager from two parallel lists held by reference, not copied: the page count follows
 * the fragment list, and each title is looked up at the same index.
 */
package com.prilalio.cartools.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages are the given fragments; each page's title is the title at the same index.
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public CommonFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, or this throws IndexOutOfBoundsException
        // for the extra pages.
        return mTitles.get(position);
    }
}
