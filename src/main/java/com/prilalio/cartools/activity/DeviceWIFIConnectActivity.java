/*
 * Runs a two-page swipeable guide for connecting to a device over Wi-Fi, with a tab indicator
 * above the pages. onCreate sets the layout and calls initView, which pairs the ViewPager with the
 * indicator, stores the tab inflater and only then attaches the adapter. The adapter builds each
 * page from the `images` array; the last page swaps in a second button group whose button opens
 * the system Wi-Fi picker. That button also sets a result code from the launching intent's extra
 * and finishes the activity.
 */
package com.prilalio.cartools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilalio.cartools.R;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class DeviceWIFIConnectActivity extends BaseActivity {
    /**
     * Links the tab indicator to the pager; created in initView and used there to attach the
     * adapter.
     */
    private IndicatorViewPager indicatorViewPager;
    /**
     * Inflater for tab views, assigned in initView before setAdapter because getViewForTab calls
     * it as soon as tabs are built.
     */
    private LayoutInflater inflate;
    private View view;
    private ViewPager mViewPager;
    /**
     * The initializer runs before `images` is assigned, but none of these methods is called until
     * initView attaches the adapter, and by then `images` holds both drawables.
     */
    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        @Override
        public int getCount() {
            // One page per background image, so two pages here.
            return images.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the data set is
            // notified, so pages are rebuilt instead of reused.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Tab views are reused when the indicator supplies one; the inflated layout has no
            // per-position content.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.guide_indicator_layout, container, false);
            }

            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.device_wifi_connect_item, null);
            ImageView iv_bg = (ImageView) inflate.findViewById(R.id.iv_bg);
            iv_bg.setImageResource(images[position]);

            LinearLayout ll_deivcewificonnectitem_yi = (LinearLayout) inflate.findViewById(R.id.ll_deivcewificonnectitem_yi);
            LinearLayout ll_deivcewificonnectitem_er = (LinearLayout) inflate.findViewById(R.id.ll_deivcewificonnectitem_er);
            // Only the last page shows the second button group; with two images, position 1 gets
            // it and position 0 keeps the first group.
            if ((position + 1) == images.length) {
                ll_deivcewificonnectitem_yi.setVisibility(View.GONE);
                ll_deivcewificonnectitem_er.setVisibility(View.VISIBLE);
            } else {
                ll_deivcewificonnectitem_yi.setVisibility(View.VISIBLE);
                ll_deivcewificonnectitem_er.setVisibility(View.GONE);
            }

            TextView tv_xiayibu = (TextView) inflate.findViewById(R.id.tv_xiayibu);
            tv_xiayibu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps to index 1, which with two images is the last page holding the connect
                    // button.
                    mViewPager.setCurrentItem(1);
                }
            });

            TextView tv_qulianjie = (TextView) inflate.findViewById(R.id.tv_qulianjie);
            tv_qulianjie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Opens the system screen for choosing a Wi-Fi network.
                    intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                    startActivity(intent);

                    // result code tells the caller where the guide was started from
                    if (getIntent().getIntExtra("LianYongWifiRecord", 0) == 1) {
                        // An extra of 1 yields 666; an absent extra defaults to 0 and, like any
                        // other value, yields 999.
                        setResult(666);
                    } else {
                        setResult(999);
                    }
                    // Finishing right after launching the picker means the caller receives the
                    // result code once the user leaves the Wi-Fi screen.
                    finish();
                }
            });

            return inflate;
        }
    };
    /**
     * Order of this array is the page order; its length sets the page count and which page counts
     * as last.
     */
    private int[] images = {R.drawable.device_wifi_connect_tishiyi, R.drawable.device_wifi_connect_tishier};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_device_wifi_connect, null);
        setContentView(view);
        initView();
    }

    @Override
    public void onMenuClick(int menuId) {
        switch (menuId) {
            // The back icon in the custom action bar closes the guide without setting a result.
            case R.id.iv_customactionbar_back:
                finish();
                break;
        }
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 5 exceeds the two pages, so both stay alive while swiping.
        mViewPager.setOffscreenPageLimit(5);
        Indicator guideIndicator = (Indicator) findViewById(R.id.guide_indicator);
        indicatorViewPager = new IndicatorViewPager(guideIndicator, mViewPager);

        inflate = LayoutInflater.from(getApplicationContext());

        indicatorViewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
