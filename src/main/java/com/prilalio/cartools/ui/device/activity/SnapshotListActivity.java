/*
 * Shows the current vehicle's snapshots as ViewPager pages, one SnapshotFragment per camera with a
 * matching tab, and uses the title-bar right button to switch delete mode on every page.
 * initParams picks the title from the "title" extra and reads the camera list from DataRepository.
 * initView relies on that list when it builds the pages. mFragmentList and mTabTitles are filled
 * in step, so page i and tab title i describe the same camera.
 */
package com.prilalio.cartools.ui.device.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.adapter.CommonFragmentPagerAdapter;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.ui.device.fragment.SnapshotFragment;

import java.util.ArrayList;
import java.util.List;

public class SnapshotListActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewpager;

    private List<VehicleBean.CameraInfo> cameraInfoList;

    private VehicleBean.CameraInfo mCurrentCamera;
    private List<String> mTabTitles = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    /**
     * 启动Activity
     *
     * @param context
     */
    public static void start(Activity context) {
        context.startActivity(new Intent(context, SnapshotListActivity.class));
    }

    /**
     * The title travels as the "title" extra; a null or empty value makes initParams fall back to
     * the default title.
     */
    public static void start(Activity context, String title) {
        Intent intent = new Intent(context, SnapshotListActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void initParams(Bundle bundle) {
        if (getIntent().getStringExtra("title") != null && !getIntent().getStringExtra("title").equals("")) {
            initTitleBar(getIntent().getStringExtra("title"), getString(R.string.select));
        } else {
            initTitleBar(getString(R.string.snapshot_list_title), getString(R.string.select));
        }
        // Both null checks guard the call chain; if either value is null, cameraInfoList stays
        // null and initView builds a single page.
        if (DataRepository.getInstance().getCurrentVehicle() != null && DataRepository.getInstance().getCurrentVehicle().getCameraInfo() != null) {
            cameraInfoList = DataRepository.getInstance().getCurrentVehicle().getCameraInfo();
        }
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_common_multi_tab_viewpager;
    }

    /**
     * 初始化每个摄像头的标签页和ViewPager内容
     *
     * @param view
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Tabs appear only for two or more cameras; for example, a list of three gives three pages
        // and three tabs, each labelled with its camera's getName().
        if (cameraInfoList != null && cameraInfoList.size() > 1) {
            mTabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < cameraInfoList.size(); i++) {
                mFragmentList.add(SnapshotFragment.newInstance(cameraInfoList.get(i)));
                mTabTitles.add(cameraInfoList.get(i).getName());
            }
        } else {
            // A null, empty or one-entry list gives one page built from a new empty CameraInfo,
            // not from the list entry, under a fixed title with the tabs hidden.
            mTabLayout.setVisibility(View.GONE);
            mFragmentList.add(SnapshotFragment.newInstance(new VehicleBean.CameraInfo()));
            mTabTitles.add("摄像头1");
        }
        // The adapter is set before the TabLayout is linked below, because setupWithViewPager
        // builds the tabs from the current adapter.
        mViewpager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, mTabTitles));
        // 关联ViewPager
        mTabLayout.setupWithViewPager(mViewpager, false);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void barRightClick(View view) {
        // The button's selected state records the mode. Unselected means entering delete mode: the
        // right text changes, the left icon is hidden and every fragment is told to show delete.
        // The else branch undoes each of these steps.
        if (!view.isSelected()) {
            tvBarRight.setText("退出");
            ivBarLeft.setVisibility(View.GONE);
            // The cast holds because initView adds only SnapshotFragment instances to this list.
            for (int i = 0; i < mFragmentList.size(); i++) {
                ((SnapshotFragment) mFragmentList.get(i)).isShowDelete(true);
            }
            view.setSelected(true);
        } else {
            tvBarRight.setText("选择");
            ivBarLeft.setVisibility(View.VISIBLE);
            for (int i = 0; i < mFragmentList.size(); i++) {
                ((SnapshotFragment) mFragmentList.get(i)).isShowDelete(false);
            }
            view.setSelected(false);
        }
    }


}
