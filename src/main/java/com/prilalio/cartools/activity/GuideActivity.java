/*
 * Shows a swipeable guide of four images with a page indicator, where the last page carries a
 * start button. The intent's "class" extra decides whether a skip control appears, and its "type"
 * extra decides whether the start button also opens LoginActivity. Pressing start writes a false
 * boolean under the "peference_first_use_app" preference key before finishing. The adapter field
 * builds pages from the images array and relies on inflate, which onCreate sets before attaching
 * the adapter.
 */
package com.prilalio.cartools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilalio.cartools.R;
import com.prilalio.cartools.util.PreferenceUtil;
import com.prilalio.cartools.widget.CustomActionBar;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class GuideActivity extends BaseActivity implements CustomActionBar.OnMenuClickListener {
    private final static String TAG = GuideActivity.class.getSimpleName();
    private LayoutInflater inflate;
    private ViewPager mViewPager;
    private IndicatorViewPager indicatorViewPager;
    private TextView skiptext;

    /**
     * The array length sets the page count and which page is last.
     */
    private int[] images = { R.drawable.ic_guide_1,
            R.drawable.ic_guide_2, R.drawable.ic_guide_3,
            R.drawable.ic_guide_4 };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        String clazz = getIntent().getStringExtra("class");
        skiptext = (TextView) findViewById(R.id.skip);
        // The skip control is made visible only when the caller passes "AboutActivity" as the
        // "class" extra; a missing extra leaves its layout visibility unchanged.
        if (clazz != null) {
            if (clazz.equals("AboutActivity")) {
                skiptext.setVisibility(View.VISIBLE);
            }
        }
        skiptext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 5 is above the four pages, so the pager keeps every page alive instead of
        // rebuilding them while swiping.
        mViewPager.setOffscreenPageLimit(5);
        Indicator indicator = (Indicator) findViewById(R.id.guide_indicator);
        indicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
        inflate = LayoutInflater.from(getApplicationContext());
        // inflate must be set before this call, because the adapter's tab views use it.
        indicatorViewPager.setAdapter(adapter);

    }

    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.guide_indicator_layout, container, false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            // A new page view is inflated on every call, so convertView is never reused.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.guide_item, null);
            ImageView mImageView = (ImageView) convertView.findViewById(R.id.iv_bg);
            mImageView.setImageResource(images[position]);

            // True only for the last page; with four images that is position 3.
            if ((position + 1) == images.length) {
                TextView tvStart = (TextView) convertView.findViewById(R.id.tv_start);
                convertView.findViewById(R.id.tv_start).setVisibility(View.VISIBLE);
                tvStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With the "type" extra set to true, LoginActivity is started before this
                        // screen finishes; otherwise the guide simply closes.
                        if (getIntent().getBooleanExtra("type", false)) {
                            // 跳转到登录页面
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));

                        }
                        PreferenceUtil.commitBoolean("peference_first_use_app", false);
                        finish();
                    }
                });
            }
            return convertView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed when the data set is
            // refreshed, so pages are recreated.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return images.length;
        }
    };

    @Override
    public void onMenuClick(int viewId) {
        switch (viewId) {
            case R.id.iv_customactionbar_back:
                finish();
                break;
            default:
                break;
        }
    }

}
