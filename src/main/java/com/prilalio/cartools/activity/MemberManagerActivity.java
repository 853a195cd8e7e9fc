/*
 * Manages members on two tabbed pages, a member list and friend applications, under one
 * pull-to-refresh layout. doBusiness installs the adapter and links the TabLayout to the pager. A
 * pull calls onRefresh on the current fragment, and refreshComplete or setrefresh stops the
 * spinner. After layout, a posted task resizes each tab to its text width and gives it fixed side
 * margins.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.os.Bundle;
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
import com.prilalio.cartools.commoninterface.RefreshComplete;
import com.prilalio.cartools.fragment.MemberApplyFragment;
import com.prilalio.cartools.fragment.MemberListFragment;
import com.prilalio.cartools.util.DimenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 成员管理
 */
public class MemberManagerActivity extends com.prilalio.cartools.MGBaseLibrary.BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshComplete {
    private TabLayout mTabLayout;
    private ViewPager mViewpager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyFragmentAdapter myFragmentAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_member_manager;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Posted so that it runs after the TabLayout has been laid out and its tab views exist.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first child of the TabLayout is taken as the strip that holds one view
                    // per tab.
                    LinearLayout mTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
                    int left = DimenUtils.dip2px(mTabLayout.getContext(), 30);
                    int right = DimenUtils.dip2px(mTabLayout.getContext(), 30);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的TextViewField直接设置宽度为内容宽度
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        // The field is private, so access is forced before it is read. Any
                        // reflection failure goes to the empty catch, which leaves the tabs at
                        // their default layout.
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = 0;
                        width = mTextView.getWidth();
                        // A width of 0 means the text has not been laid out yet; measure(0, 0)
                        // passes unspecified specs, which gives the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距为30dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Example: text measuring 120 px, on a screen where 30 dp is 90 px, gives
                        // a 120 px tab with a 90 px margin on each side.
                        params.width = width;
                        params.leftMargin = left;
                        params.rightMargin = right;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (Exception e) {
                }
            }
        });
        initTitleBar("成员管理");
    }

    @Override
    public void initParams(Bundle parms) {

    }

    @Override
    public void setListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void viewClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(myFragmentAdapter);
        // A limit of 3 covers the single neighbour of each of the two pages, so both fragments
        // stay attached.
        mViewpager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewpager);
    }

    @Override
    public void onRefresh() {
        MyFragmentAdapter adapte = (MyFragmentAdapter) mViewpager.getAdapter();
        // The current fragment must implement SwipeRefreshLayout.OnRefreshListener or the cast
        // throws.
        SwipeRefreshLayout.OnRefreshListener onRefreshListener = (SwipeRefreshLayout.OnRefreshListener) adapte.fragmentList.get(mViewpager.getCurrentItem());
        onRefreshListener.onRefresh();
    }

    /**
     * Lets callers start or stop the spinner directly.
     */
    public void setrefresh(boolean refresh) {
        swipeRefreshLayout.setRefreshing(refresh);
    }

    @Override
    public void barLeftClick(View view) {

    }

    @Override
    public void barRightClick(View view) {

    }

    @Override
    public void refreshComplete(String string) {
        // Stops the spinner whatever string is passed.
        swipeRefreshLayout.setRefreshing(false);
    }


    private class MyFragmentAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragmentList = new ArrayList<Fragment>();

        public MyFragmentAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            fragmentList.add(new MemberListFragment());
            fragmentList.add(new MemberApplyFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // super.instantiateItem may return a fragment the FragmentManager already holds, for
            // example after recreation. The list is updated to that attached instance, so
            // onRefresh calls the fragment that is on screen.
            fragmentList.set(position, fragment);
            return fragment;
        }

        /**
         * Titles follow the order of fragmentList: the member list first, applications second.
         */
        private List<String> titleList = Arrays.asList(new String[]{"成员管理", "好友申请"});

        public List<String> getTitleList() {
            return titleList;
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
