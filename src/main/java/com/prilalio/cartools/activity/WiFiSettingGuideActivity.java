/*
 * Shows a two-page setup guide in a ViewPager with a tab indicator. Each page displays one
 * drawable from images. Every page except the last shows a "next" row that moves to the following
 * page; the last shows a "know" row that closes the activity. onCreate links the Indicator and
 * ViewPager through IndicatorViewPager and then installs the adapter. inflate must be assigned
 * before setAdapter because the tab views are built with it.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilalio.cartools.R;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class WiFiSettingGuideActivity extends AppCompatActivity {

    private final static String TAG = GuideActivity.class.getSimpleName();
    private ViewPager mViewPager;
    private LayoutInflater inflate;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Sets both the page count and each page's background, so adding an entry adds a page and
     * moves the "know" button to the new last page.
     */
    private int[] images = {R.drawable.ic_add_device_guide_step_1, R.drawable.ic_add_device_guide_step_3};

    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // The tab layout is the same for every position, so a recycled convertView is returned
            // unchanged.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.guide_indicator_layout, container, false);
            }
            return convertView;
        }

        @Override
        public int getItemPosition(Object object) {
            // With POSITION_NONE the pager treats every page as changed when the data set is
            // reported changed, so pages are rebuilt instead of kept.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup container) {

            // A new page view is inflated on every call, ignoring convertView. With a null parent,
            // the root's layout parameters from the item layout are not applied.
            convertView = LayoutInflater.from(WiFiSettingGuideActivity.this).inflate(R.layout.wifi_setting_guide_item, null);
            // 对View进行初始化或者填充
            ImageView ivBg = convertView.findViewById(R.id.iv_bg);
            ivBg.setImageResource(images[position]);
            LinearLayout llNext = convertView.findViewById(R.id.ll_next);
            LinearLayout llKnow = convertView.findViewById(R.id.ll_know);
            final TextView tvKnow = convertView.findViewById(R.id.tv_know);
            final TextView tvNext = convertView.findViewById(R.id.tv_next);
            // Checks for the last page. With two images, position 0 shows "next" and position 1
            // shows "know", because 1 + 1 equals images.length.
            if (position + 1 == images.length) {
                llNext.setVisibility(View.GONE);
                llKnow.setVisibility(View.VISIBLE);
                tvKnow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {
                llNext.setVisibility(View.VISIBLE);
                llKnow.setVisibility(View.GONE);
                tvNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured as final, so page 0's button always moves to page 1
                        // with a smooth scroll.
                        indicatorViewPager.setCurrentItem(position + 1, true);
                    }
                });
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return images.length;
        }
    };

    /**
     * Starts the guide from any Context. A non-activity context would need FLAG_ACTIVITY_NEW_TASK,
     * which is not added here.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WiFiSettingGuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wi_fi_setting_guide);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 5 is more than the two pages, so both pages stay created while the user
        // swipes.
        mViewPager.setOffscreenPageLimit(5);
        Indicator indicator = (Indicator) findViewById(R.id.guide_indicator);
        indicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
        // Must come before setAdapter, because the adapter's getViewForTab calls inflate.inflate
        // and would fail on a null field.
        inflate = LayoutInflater.from(getApplicationContext());
        indicatorViewPager.setAdapter(adapter);
    }
}
