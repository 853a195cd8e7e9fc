/*
 * Shows a guide screen for binding a device. The title bar's right action opens the apply-history
 * list, and the scan button opens the QR scanner. The two clickable views are wired to
 * onViewClicked by ButterKnife through BindDeviceGuideActivity_ViewBinding.
 */
package com.prilalio.cartools.ui.device.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.qrcode.ZxingScanActivity;
import com.prilalio.cartools.ui.member.activity.MyApplyHistroyActivity;

/**
 * 绑定设备
 */
public class BindDeviceGuideActivity extends BaseActivity  {

    @Override
    public int bindLayout() {
        return R.layout.activity_bind_device_guide;
    }

    @Override
    public void initParams(Bundle params) {
        // The second argument is the right-side title bar label, and taps on it reach
        // barRightClick.
        initTitleBar("查找我的设备二维码", "历史申请");
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void barRightClick(View view) {
        // Opens the history of earlier apply requests.
        MyApplyHistroyActivity.start(this);
    }


    /**
     * Both ids must exist in activity_bind_device_guide, because the binding class requires them
     * and fails if either is missing.
     */
    @OnClick({R.id.tv_un_find_qrcode, R.id.btn_scan_qrcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_un_find_qrcode:
                break;
            case R.id.btn_scan_qrcode:
                // mContext is inherited from the library BaseActivity and is used as the Intent's
                // context.
                startActivity(new Intent(mContext, ZxingScanActivity.class));
                break;
            default:
                break;
        }
    }

}
