/*
 * Settings screen: shows the app's cache size and sends each settings row to its action through
 * one Butterknife click handler. doBusiness fills the cache label once after binding.
 * onViewClicked either opens a sub-screen, opens a web page for device settings, shows a confirm
 * dialog for clearing the cache, or runs the logout sequence. Logout is guarded by isFastClick,
 * whose timestamp is static and shared by every instance. Logout ends by setting result 998,
 * wiping the stored vehicle lists, opening LoginActivity and finishing.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.ui.messagebox.activity.NotificationSettingActivity;
import com.prilalio.cartools.util.BaseClearCacheUtils;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.Tools;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.libbase.utils.SPUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 类描述：设置界面
 */
public class SettingActivity extends com.prilalio.cartools.MGBaseLibrary.BaseActivity {
    /**
     * Assigned by SettingActivity_ViewBinding; it is null before binding and after unbind.
     */
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;

    @Override
    public int bindLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(View view, Bundle state) {
        initTitleBar("设置");
    }

    @Override
    public void initParams(Bundle state) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // Any exception while computing the size is only printed, so the label keeps whatever text
        // the layout gave it.
        try {
            tvCacheSize.setText(BaseClearCacheUtils.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void viewClick(View v) {

    }

    @Override
    public void barLeftClick(View view) {

    }

    @Override
    public void barRightClick(View view) {

    }

    /**
     * Butterknife routes exactly these six ids here. Clicks on any other view never reach this
     * switch.
     */
    @OnClick({R.id.tv_notification_setting, R.id.tv_device_setting, R.id.tv_clear_cache, R.id.tv_modif_password, R.id.btn_logout, R.id.tv_setting_guanyu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_notification_setting://通知消息设置
                startActivity(new Intent(this, NotificationSettingActivity.class));
                break;
            // The %d placeholder needs getUserid to return an integer type; otherwise
            // String.format throws when the row is tapped.
            case R.id.tv_device_setting://设备设置
                //直接通过其它网址跳转到该页面
                BrowserActivity.start(mContext, String.format("http://api.vendor.example/znml/H5/wxpage/infos/PushSwitch.html?userId=%d&appType=app", GlobalUserInfo.getUserInfo().getUserid()));
                break;
            case R.id.tv_clear_cache://清除缓存
                // The cache is cleared only when the user confirms. The label is then set to a
                // fixed "0 KB" rather than recomputed.
                MGWarmDialog mgWarmDialog = new MGWarmDialog(this);
                mgWarmDialog.setConfirmText("清空")
                        .setCancelText("取消")
                        .setContent("是否清空缓存？")
                        .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                            @Override
                            public void onConfirmClickListener() {
                                BaseClearCacheUtils.clearAllCache(getApplicationContext());
                                tvCacheSize.setText("0 KB");
                            }

                            @Override
                            public void onCancelClickListener() {

                            }
                        })
                        .show();


                break;
            case R.id.tv_modif_password://修改密码
                startActivity(new Intent(mContext, PasswordReSetActivity.class));
                break;
            case R.id.btn_logout://注销
                // Returns early if the previous logout tap was less than 3000 ms ago, so a double
                // tap runs the sequence only once.
                if (isFastClick()) {
                    return;
                }
                //注销极光推送消息。。。。；
                JPushInterface.setAliasAndTags(
                        getApplicationContext(),
                        "",
                        new HashSet<String>(),
                        new TagAliasCallback() {
                            @Override
                            public void gotResult(
                                    int responseCode, String alias,
                                    Set<String> tags) {
                                // A responseCode of 0 counts as success, but either way only a log
                                // line is written. The logout steps below do not wait for this
                                // callback.
                                if (responseCode == 0) {
                                    GlobalLog.E("极光推送注销设置TAG和Aliac成功");
                                } else {
                                    GlobalLog.E("极光推送注销设置TAG和Aliac异常responseCode="
                                            + responseCode);

                                }
                            }
                        });
                //清理掉通知消息。。。。
                JPushInterface.clearAllNotifications(getApplicationContext());
                Tools.reLogin(this);
                // The result code is set before finish, so the activity that launched this screen
                // receives 998.
                setResult(998);
                // Empties both stored lists and the current vehicle, so the next login starts
                // without the previous user's vehicles.
                SPUtils.putString("vehicleBeanList", "");
                SPUtils.putString("weiZhuCeList", "");
                DataRepository.getInstance().setCurrentVehicle(null);
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                break;
            case R.id.tv_setting_guanyu://关于
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    /**
     * 快速双击检测（默认）
     */
    private static final int MIN_DELAY_TIME = 3000;  // 快速双击时间默认间隔（单位：毫秒）
    /**
     * Static, so it is shared by all instances and outlives any single activity.
     */
    private static long lastClickTime;

    /**
     * Returns true when called again within MIN_DELAY_TIME of the previous call. lastClickTime
     * starts at 0, so the first call returns false. Every call, accepted or not, moves
     * lastClickTime forward. For example, calls at 10000, 11500 and 13000 ms return false, true
     * and true, because each gap is 1500 ms measured from the last call, not from the last
     * accepted one.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }
}
