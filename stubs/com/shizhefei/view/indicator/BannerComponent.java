// Stand-in for the shizhefei ViewPagerIndicator library (com.shizhefei.view.indicator.BannerComponent),
// which no reachable registry serves. Own code written from this app's callers.
package com.shizhefei.view.indicator;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

/**
 * An IndicatorViewPager that, while auto play runs, turns to the next page every auto-play time,
 * from the last page back to the first. A page the user turns to gets its full time.
 */
public class BannerComponent extends IndicatorViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long autoPlayTime = 3000;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                int item = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(item < count ? item : 0, item < count);
            }
            schedule();
        }
    };

    public BannerComponent(Indicator indicator, ViewPager viewPager, boolean indicatorClickable) {
        super(indicator, viewPager, indicatorClickable);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (playing) {
                    schedule();
                }
            }
        });
    }

    public void setAutoPlayTime(long autoPlayTime) {
        this.autoPlayTime = autoPlayTime;
        if (playing) {
            schedule();
        }
    }

    public void startAutoPlay() {
        playing = true;
        schedule();
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(next);
    }

    private void schedule() {
        handler.removeCallbacks(next);
        handler.postDelayed(next, autoPlayTime);
    }
}
