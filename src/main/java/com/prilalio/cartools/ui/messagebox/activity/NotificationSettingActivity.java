/*
 * Shows the message settings screen: it inflates activity_notification_setting, titles the bar,
 * and has one action, closing the screen.
 */
package com.prilalio.cartools.ui.messagebox.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.R;

//消息中心-消息设置

public class NotificationSettingActivity extends BaseActivity {
    @Override
    public void viewClick(View v) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_notification_setting;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar("消息设置");
    }

    @Override
    public void initParams(Bundle arg) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * The title bar's left button finishes the activity; every other hook apart from initView is
     * empty.
     */
    @Override
    public void barLeftClick(View v) {
        finish();
    }

    @Override
    public void barRightClick(View v) {

    }

    @Override
    public void setListener() {

    }
}
