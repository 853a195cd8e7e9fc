/*
 * Shows a two-tab pager of PhotoVideoFragment pages, titled 图片 and 视频, in one of two modes chosen
 * by the type value in the params. With type 0 it is a local album: the title-bar button toggles
 * delete mode on both pages, and pull-to-refresh stays disabled. With type 1 it lists captures for
 * a vehicle. When that vehicle has more than one camera, a dropdown picks a camera, and the pages
 * can read its channel through getChannel. A refresh fans out from onRefresh to both pages, and
 * refreshComplete stops the spinner. The adapter's fragmentList is the handle through which the
 * activity reaches the live page fragments.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.commoninterface.RefreshComplete;
import com.prilalio.cartools.dialog.PopListMenu;
import com.prilalio.cartools.personpage.PhotoVideoFragment;
import com.prilalio.cartools.util.DimenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用相册
 */
public class AlbumActivity extends com.prilalio.cartools.MGBaseLibrary.BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, RefreshComplete {

    //类型值
    public static final String KEY_TYPE = "type";
    /**
     * Key for the VehicleBean parcelable, read only when type is 1 to get its camera list.
     */
    public static final String KEY_VEHICLE = "VEHICLE";

    private SwipeRefreshLayout swipeRefreshLayout;
    private TabLayout mTabLayout;
    private ViewPager mViewpager;

    private PopListMenu popListMenu;
    /**
     * Camera chosen in the dropdown; null means all cameras, which makes getChannel return null.
     */
    private VehicleBean.CameraInfo mCurrentCamera;
    private List<VehicleBean.CameraInfo> cameraInfoList;
    private MyFragmentAdapter myFragmentAdapter;
    /**
     * Stays 0 when no params are passed.
     */
    private int type = 0;

    @Override
    public void initParams(Bundle params) {
        if (params != null) {
            type = params.getInt(KEY_TYPE);
        }
        // Type 1 requires params carrying a VehicleBean under KEY_VEHICLE; its camera list decides
        // the title bar and the dropdown.
        if (type == 1) {
            cameraInfoList = ((VehicleBean) params.getParcelable(KEY_VEHICLE)).getCameraInfo();
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Posted so the tab styling runs later on the UI thread rather than during initView. Any
        // exception, such as a tab class lacking a mTextView field, is swallowed and stops the
        // loop, leaving later tabs with default styling.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
                    // Pixel value that dip2px gives for 30, used below as each tab's left and
                    // right margin.
                    int dp10 = DimenUtils.dip2px(mTabLayout.getContext(), 30);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = 0;
                        width = mTextView.getWidth();
                        // A zero width means the text view has not been laid out yet; measure(0,
                        // 0) passes UNSPECIFIED specs, so the measured width is the text's natural
                        // width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距 注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (Exception e) {
                }
            }
        });
        if (type == 0) {
            initTitleBar("应用相册", "选择");
            swipeRefreshLayout.setEnabled(false);
        } else {
            // With no cameras or a single one, only a plain title is shown and popListMenu stays
            // null.
            if (cameraInfoList == null || cameraInfoList.size() <= 1) {
                initTitleBar("抓拍文件");
            } else {
                initTitleBar(null, R.drawable.ic_nav_back, "抓拍文件",
                        0, "全部", R.drawable.ic_more_options);
                initMultiCameraMeun();
            }
        }
    }

    /**
     * Builds the camera dropdown, where item 0 is 全部 and item n is camera n-1. For cameras [A, B],
     * tapping position 2 selects B, relabels the bar button B and triggers a refresh.
     */
    public void initMultiCameraMeun() {
        popListMenu = new PopListMenu(this);
        popListMenu.addItem(new PopListMenu.Item("全部"));
        for (VehicleBean.CameraInfo cameraInfo : cameraInfoList) {
            popListMenu.addItem(new PopListMenu.Item(cameraInfo.getName()));
        }
        popListMenu.setOnItemClickListener((parent, view, position) -> {
            if (position == 0) {
                mCurrentCamera = null;
            } else {
                mCurrentCamera = cameraInfoList.get(position - 1);
            }
            tvBarRight.setText(mCurrentCamera == null ? "全部" : mCurrentCamera.getName());
            onRefresh();
            popListMenu.dismiss();
        });
    }

    /**
     * Returns the selected camera's channel as text, or null when 全部 is chosen or no dropdown
     * exists.
     */
    public String getChannel() {
        if (mCurrentCamera != null) {
            return String.valueOf(mCurrentCamera.getChannel());
        }
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_album;
    }

    @Override
    public void setListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void viewClick(View view) {

    }

    @Override
    public void barRightClick(View view) {
        if (type == 0) {
            // The view's selected flag holds the delete-mode state, so each tap flips the label,
            // the flag and the delete visibility on both pages together.
            if (!view.isSelected()) {
                tvBarRight.setText("完成");
                ((PhotoVideoFragment) myFragmentAdapter.fragmentList.get(0)).isShowDelete(true);
                ((PhotoVideoFragment) myFragmentAdapter.fragmentList.get(1)).isShowDelete(true);
                view.setSelected(true);
            } else {
                tvBarRight.setText("选择");
                ((PhotoVideoFragment) myFragmentAdapter.fragmentList.get(0)).isShowDelete(false);
                ((PhotoVideoFragment) myFragmentAdapter.fragmentList.get(1)).isShowDelete(false);
                view.setSelected(false);
            }
        } else {
            // popListMenu exists only when the vehicle has more than one camera, so in other
            // capture cases the tap does nothing.
            if (popListMenu != null) {
                popListMenu.showAsDropDown(tvBarRight);
            }
        }
    }

    @Override
    public void barLeftClick(View view) {
        finish();
    }

    @Override
    public void doBusiness(Context mContext) {
        myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(myFragmentAdapter);
        // A limit of 3 exceeds the two pages, so both page fragments stay alive while switching
        // tabs.
        mViewpager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewpager);
        if (type == 1) {
            // Posted so the spinner shows after layout; setRefreshing(true) does not invoke the
            // OnRefreshListener, so onRefresh is not run here.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        if (type == 1) {
            // Shows the spinner, then asks both pages to reload, for example after a camera
            // change; a refreshComplete call with any agentName hides it again.
            swipeRefreshLayout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) myFragmentAdapter.fragmentList.get(0)).onRefresh();
            ((SwipeRefreshLayout.OnRefreshListener) myFragmentAdapter.fragmentList.get(1)).onRefresh();
        }
    }

    @Override
    public void refreshComplete(String agentName) {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 相册Adapter
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {
        /**
         * fragmentList is declared below, but its initializer runs right after super(fm) and
         * before this body, so the list already exists here. Type 0 pages get arguments 2 and 3,
         * type 1 pages get 0 and 1; index 0 is titled 图片 and index 1 视频.
         */
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
            if (type == 0) {
                fragmentList.add(PhotoVideoFragment.newInstance(2));
                fragmentList.add(PhotoVideoFragment.newInstance(3));
            } else {
                fragmentList.add(PhotoVideoFragment.newInstance(0));
                fragmentList.add(PhotoVideoFragment.newInstance(1));
            }
        }

        public List<Fragment> fragmentList = new ArrayList<>();
        private List<String> titleList = Arrays.asList("图片", "视频");

        public List<String> getTitleList() {
            return titleList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the FragmentManager may hand back a restored fragment instead of
            // calling getItem. Storing it keeps fragmentList pointing at the fragments actually
            // shown, which barRightClick and onRefresh cast and call.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
