/*
 * Hosts a remote video playback screen made of one DeviceRemotePlaybackFragment in fl_container
 * and two buttons that choose its source. start passes an object id under "OBJECT_ID", initParams
 * builds the fragment from that key, and initView attaches it unless the fragment manager already
 * holds one in the container. Button clicks go through onViewClicked to setSourceType, which keeps
 * the button selection and the fragment's source in step. Orientation changes show or hide the
 * navigation bar.
 */
package com.prilalio.cartools.ui.device.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.ui.device.fragment.DeviceRemotePlaybackFragment;

/**
 * 云文件视频播放页
 */
public class DeviceRemoteVideoPlayActivity extends BaseActivity {
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.btn_cloud_playback)
    Button btnCloudPlayback;
    @BindView(R.id.btn_remote_playback)
    Button btnRemotePlayback;

    private DeviceRemotePlaybackFragment mDeviceRemotePlaybackFragment;

    /**
     * The "OBJECT_ID" key must match the key initParams reads from its bundle to build the
     * fragment.
     */
    public static void start(Activity activity, String objectId){
        Intent intent = new Intent(activity, DeviceRemoteVideoPlayActivity.class);
        intent.putExtra("OBJECT_ID", objectId);
        activity.startActivity(intent);
    }
    @Override
    public void initParams(Bundle bundle) {
        if (bundle != null) {
            mDeviceRemotePlaybackFragment = DeviceRemotePlaybackFragment.newInstance(bundle.getString("OBJECT_ID"));
        }
        setScreenRoate(true);
        initTitleBar(null);

    }

    @Override
    public void initView(View view, Bundle bundle) {
        // Marks remote playback as the initial choice, but the fragment is not sent a source type
        // here.
        btnRemotePlayback.setSelected(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // After the activity is recreated, the fragment manager restores the fragment into
        // fl_container. Reusing it keeps the field pointing at the visible instance and avoids
        // adding a second copy on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            mDeviceRemotePlaybackFragment = (DeviceRemotePlaybackFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_container,mDeviceRemotePlaybackFragment);
        ft.commit();

    }

    @Override
    public int getTitleBarCenterLayoutId() {
        return R.layout.layout_device_cloud_video_play_title_center;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void viewClick(View v) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void barLeftClick(View view) {

    }

    @Override
    public void barRightClick(View view) {

    }



    @Override
    public int bindLayout() {
        return R.layout.activity_device_cloud_activity;
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * 监听横竖屏
     */
    @Override

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from the resources after super has applied the change. Any value
        // other than portrait or landscape leaves the navigation bar as it is.
        int mOrientation=DeviceRemoteVideoPlayActivity.this.getResources().getConfiguration().orientation;
        if (mOrientation==Configuration.ORIENTATION_PORTRAIT){
            setShowNaviBar(true);
        }else if (mOrientation==Configuration.ORIENTATION_LANDSCAPE){
            setShowNaviBar(false);
        }
    }

    @OnClick({R.id.btn_cloud_playback, R.id.btn_remote_playback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cloud_playback:
                setSourceType(2);
                break;
            case R.id.btn_remote_playback:
                setSourceType(1);
                break;
        }
    }

    /**
     * 设置视频播放源
     * @param sourceType 1 SD卡  2 云文件
     */
    public void setSourceType(int sourceType) {
        // For example, sourceType 2 selects the cloud button and deselects remote. A value other
        // than 1 or 2 deselects both buttons but is still passed on to the fragment.
        btnCloudPlayback.setSelected(sourceType==2);
        btnRemotePlayback.setSelected(sourceType==1);
        mDeviceRemotePlaybackFragment.setSourceType(sourceType);

    }
}
