// Stand-in for the shizhefei ViewPagerIndicator library (com.shizhefei.view.indicator.IndicatorViewPager),
// which no reachable registry serves. Own code written from this app's callers.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Joins an Indicator and a ViewPager: one adapter gives both the tab views and the page views,
 * the indicator follows the page shown and, when clickable, a tapped tab turns the pager.
 */
public class IndicatorViewPager {

    /**
     * Keeps an Indicator and a ViewPager in step: a page change selects the matching tab, and a
     * tapped tab turns the pager when clickable, or else snaps the tab back to the page shown.
     * setAdapter gives each side its own adapter from one IndicatorPagerAdapter, then syncs the
     * tab to the pager without animation. IndicatorViewPagerAdapter builds both sides from
     * getCount, getViewForTab and getViewForPage, and it makes each page afresh with a null
     * convertView.
     */
    protected final Indicator indicatorView;
    protected final ViewPager viewPager;
    protected IndicatorPagerAdapter indicatorPagerAdapter;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this(indicator, viewPager, true);
    }

    public IndicatorViewPager(Indicator indicator, final ViewPager viewPager, final boolean indicatorClickable) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentItem(position, true);
            }
        });
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                if (indicatorClickable) {
                    viewPager.setCurrentItem(select, true);
                } else {
                    indicatorView.setCurrentItem(viewPager.getCurrentItem(), false);
                }
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        indicatorPagerAdapter = adapter;
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicatorView.setAdapter(adapter.getIndicatorAdapter());
        indicatorView.setCurrentItem(viewPager.getCurrentItem(), false);
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        indicatorView.setCurrentItem(item, anim);
    }

    /** Gives an IndicatorViewPager its pager adapter and its indicator adapter. */
    public abstract static class IndicatorPagerAdapter {
        abstract PagerAdapter getPagerAdapter();

        abstract Indicator.IndicatorAdapter getIndicatorAdapter();

        /** Rebuilds the tabs and the pages. */
        public void notifyDataSetChanged() {
            getIndicatorAdapter().notifyDataSetChanged();
            getPagerAdapter().notifyDataSetChanged();
        }
    }

    /** Tabs and pages as plain views. */
    public abstract static class IndicatorViewPagerAdapter extends IndicatorPagerAdapter {

        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getViewForPage(position, null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return IndicatorViewPagerAdapter.this.getItemPosition(object);
            }
        };

        private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        /** As PagerAdapter.getItemPosition: POSITION_NONE rebuilds the page on notifyDataSetChanged. */
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        @Override
        Indicator.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }
    }
}
