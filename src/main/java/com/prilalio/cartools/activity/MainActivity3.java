package com.prilalio.cartools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.fragment.BaseFragment;
import com.prilalio.cartools.fragment.CloudDiskFragment;
import com.prilalio.cartools.fragment.CloudStorageFragment;
import com.prilalio.cartools.fragment.FragmentSquare;
import com.prilalio.cartools.fragment.TabFragment;
import com.prilalio.cartools.personpage.CPersonFragment;
import com.prilalio.cartools.ui.device.fragment.DeviceLocationFragment;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.libbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen that login and notifications open. Tabs are fragments shown one at a time:
 * position 0 the square feed (动态), 1 the cloud page, 2 the device page (TabFragment with
 * NewSnapshotFragment), 3 the personal page, 4 the vehicle location. mFragments holds them at
 * those indices; the cloud page is mFragments[1] (cloud recorder) or mFragments[5] (event cloud
 * storage), as isClouddisk chose.
 */
public class MainActivity3 extends BaseActivity {

    public static final int POSITION_SQUARE = 0;
    public static final int POSITION_CLOUD = 1;
    public static final int POSITION_DEVICE = 2;
    public static final int POSITION_PERSON = 3;
    public static final int POSITION_LOCATION = 4;

    /** Index of the selected tab. */
    public int position = POSITION_DEVICE;
    public List<Fragment> mFragments = new ArrayList<>();

    private View[] mTabs;
    private View mBottomMenu;
    private View mTopSpace;
    private View mMessageRedDot;
    /** 0 no cloud service, 1 cloud recorder, 2 event cloud storage. */
    private int mCloudType;
    private long mLastBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        mBottomMenu = findViewById(R.id.ll_main3_bottom_menu);
        mTopSpace = findViewById(R.id.v_main3_top);
        mMessageRedDot = findViewById(R.id.v_main3_message_dot);
        mTabs = new View[]{findViewById(R.id.tv_main3_tab_square), findViewById(R.id.tv_main3_tab_cloud),
                findViewById(R.id.tv_main3_tab_device), findViewById(R.id.tv_main3_tab_person),
                findViewById(R.id.tv_main3_tab_location)};
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTag(i);
            mTabs[i].setOnClickListener(this);
        }

        mFragments.add(FragmentSquare.getInstance(0, 0));
        mFragments.add(new CloudDiskFragment());
        mFragments.add(new TabFragment());
        mFragments.add(new CPersonFragment());
        mFragments.add(new DeviceLocationFragment());
        mFragments.add(new CloudStorageFragment());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            transaction.add(R.id.fl_main3_content, fragment).hide(fragment);
        }
        transaction.commitNow();

        isClouddisk(0);
        hiddenCurrentVehicleNull();
        selectTab(POSITION_DEVICE);
        if (GlobalUserInfo.islogin()) {
            GlobalUserInfo.registerJpush(mContext);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            selectTab((Integer) v.getTag());
        }
    }

    /** Shows the page of the tab at index and hides the others. */
    public void selectTab(int index) {
        position = index;
        Fragment shown = index == POSITION_CLOUD && mCloudType == 2 ? mFragments.get(5) : mFragments.get(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            if (fragment == shown) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        // As a pager does: the shown page loads its data once it is seen (the square list, the cloud pages).
        if (shown instanceof BaseFragment) {
            shown.setUserVisibleHint(true);
        }
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
    }

    /** Chooses the cloud tab: 0 hides it, 1 shows the cloud recorder, 2 the event cloud storage. */
    public void isClouddisk(int type) {
        mCloudType = type;
        mTabs[POSITION_CLOUD].setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        if (position == POSITION_CLOUD) {
            selectTab(type == 0 ? POSITION_DEVICE : POSITION_CLOUD);
        }
    }

    /** A Wi-Fi recorder is current: it has no cloud page and no location. */
    public void hidden() {
        mTabs[POSITION_CLOUD].setVisibility(View.GONE);
        mTabs[POSITION_LOCATION].setVisibility(View.GONE);
        if (position == POSITION_CLOUD || position == POSITION_LOCATION) {
            selectTab(POSITION_DEVICE);
        }
    }

    /** Shows the square (动态) tab. */
    public void VisDongTai() {
        mTabs[POSITION_SQUARE].setVisibility(View.VISIBLE);
    }

    /** A cloud-connected device is current: its location tab shows again. */
    public void visible() {
        mTabs[POSITION_LOCATION].setVisibility(View.VISIBLE);
        mTabs[POSITION_CLOUD].setVisibility(mCloudType == 0 ? View.GONE : View.VISIBLE);
    }

    /** No vehicle is current: the pages that need one are hidden. */
    public void hiddenCurrentVehicleNull() {
        hidden();
    }

    /** Clears the cloud recorder page when another vehicle is chosen. */
    public void clearData() {
        ((CloudDiskFragment) mFragments.get(POSITION_CLOUD)).clearData();
    }

    /** Reloads the vehicle list of the device page. */
    public void refreshCarList() {
        ((TabFragment) mFragments.get(POSITION_DEVICE)).refreshCarList();
    }

    /** Full-screen video hides the tab bar: 8 (View.GONE, or landscape) hides it, else it shows. */
    public void isVideoFullScreen(int visibility) {
        mBottomMenu.setVisibility(visibility == View.GONE ? View.GONE : View.VISIBLE);
    }

    /** Shows or hides the space above the pages, as the device page's video does. */
    public void setTopVis(int visibility) {
        mTopSpace.setVisibility(visibility);
    }

    public void setMessageRedDotVisibility(boolean hasMessage) {
        mMessageRedDot.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
    }

    /** Dims the window behind a popup: 1 is clear, lower is darker. */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /** Offers to bind a device; confirming opens the recorder type choice. */
    public void showBindDeviceWarmDialog() {
        new MGWarmDialog(this)
                .setContent(getResources().getString(R.string.bind_device_content))
                .setConfirmText(getResources().getString(R.string.bind_device_now))
                .setCancelText(getResources().getString(R.string.bind_device_later))
                .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                    @Override
                    public void onCancelClickListener() {
                    }

                    @Override
                    public void onConfirmClickListener() {
                        startActivity(new Intent(mContext, RecorderTypeActivity.class));
                    }
                })
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 3000 ms exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            if (now - mLastBackPressed > 3000) {
                mLastBackPressed = now;
                ToastUtils.show(getResources().getString(R.string.tunout_after_retry));
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
