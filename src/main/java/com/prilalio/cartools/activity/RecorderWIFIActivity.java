/*
 * Hosts a ViewPager with a device fragment and a personal-page fragment, kept in step with radio
 * buttons in both directions: checking a button moves the pager, and swiping the pager checks the
 * matching button. On creation it stores the gateway IP and refreshes user info when logged in. It
 * then asks for storage, phone-state and location permissions, after which it runs an app update
 * check keyed by a device identifier from getDeviceUUID. That identifier comes from telephony IDs
 * on older systems, and from the wlan0 MAC address plus the device model on newer ones.
 */
package com.prilalio.cartools.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilalio.MGBaseLibrary.NetworkUtils;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.fragment.RecorderWifiDeviceFragment;
import com.prilalio.cartools.personpage.CPersonFragment;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.sdk.CheckVersionUtil;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class RecorderWIFIActivity extends BaseActivity {
    private RadioButton radiodevice;
    private RadioButton radioYunxiangce;
    private RadioButton radioMy;
    private ViewPager viewPager;
    private mPagerAdapter fpagerAdapter;
    private RadioGroup radioGroup;
    private List<Fragment> viewList;
    /**
     * Page indices that onPageSelected walks; each must be a valid index into radioButtons, which
     * holds two buttons.
     */
    private int[] all = {0, 1};

    /**
     * Buttons in list order map to pager positions: radiodevice is 0 and radioMy is 1;
     * radioYunxiangce is not listed, so checking it moves no page.
     */
    private List<RadioButton> radioButtons;
    private View view;

    private String mIp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIp = NetworkUtils.getGatewayIp(this);  // 获取当前网关的ip
        view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_wifi, null);
        setContentView(view);
        initView();
    }

    @Override
    public void onMenuClick(int menuId) {
        switch (menuId) {
            case R.id.iv_customactionbar_back:
                finish();
                break;
        }
    }

    private void initView() {

        if (GlobalUserInfo.islogin()) {
            GlobalUserInfo.getUserInfo(GlobalUserInfo.getUserInfo(), null);
        }

        radiodevice = (RadioButton) findViewById(R.id.radiodevice);
        radioYunxiangce = (RadioButton) findViewById(R.id.radioYunxiangce);
        radioMy = (RadioButton) findViewById(R.id.radioMy);
        radiodevice.setOnClickListener(this);
        radioYunxiangce.setOnClickListener(this);
        radioMy.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        RecorderWifiDeviceFragment recorderWifiDeviceFragment = new RecorderWifiDeviceFragment();
        CPersonFragment cPersonFragment = new CPersonFragment();

        viewList = new ArrayList<>();
        viewList.add(recorderWifiDeviceFragment);
        viewList.add(cPersonFragment);
        viewPager.setOnPageChangeListener(new pageChangeListener());
        radioGroup = (RadioGroup) findViewById(R.id.titleGroup);
        radioButtons = new ArrayList<>();
        radioButtons.add(radiodevice);
        radioButtons.add(radioMy);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the checked button's index in radioButtons and shows the page at that same
                // index; for example, checking radioMy selects page 1, the CPersonFragment.
                for (int i = 0; i < radioButtons.size(); i++) {
                    RadioButton radioButton = radioButtons.get(i);
                    if (radioButton.getId() == checkedId) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        });
        fpagerAdapter = new mPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fpagerAdapter);
        requestPermission();

    }

    private void requestPermission() {

        checkPermissions("无法检测升级", "请打开获取手机识别码权限", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .as(RxUtils.bindLifecycle(this))
                .subscribe(granted -> {
                    // The update check runs on any result, since the granted flag is not read; an
                    // error goes to the second handler and no check runs.
                    checkUpdata();
                }, throwable -> {
                    throwable.toString();
                });
    }

    private void checkUpdata() {

        CheckVersionUtil.getInstance().checkPhoneAppVersion(this, "YOUR_APP_KEY", "#FFFFFF", "#000000", "#000000", "#000000", "#000000", getDeviceUUID(this), false, new CheckVersionUtil.CheckVersionInterface() {
            @Override
            public void autoLoadApkSucess(String apkPath, String apkName) {

            }
        });

    }

    // 获取设备唯一识别码，高版本系统改用MAC地址加机型
    public static String getDeviceUUID(Activity ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        String uniqueName;
        // API level 26 and below builds a UUID from telephony and settings IDs; newer levels use
        // the MAC text followed by Build.MODEL.
        if (Build.VERSION.SDK_INT <= 26) {
            final String tmDevice, tmSerial, androidId;
            tmDevice = tm.getDeviceId();
            tmSerial = tm.getSimSerialNumber();
            androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID deviceUuid;
            if (tmSerial == null) {
                // Without a SIM serial, the low 64 bits hold only the device ID hash in their
                // upper half, leaving the lower 32 bits zero; the high 64 bits are the
                // sign-extended ANDROID_ID hash.
                deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32));
            } else {// 使用UUID存储唯一识别码

                deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            }
            uniqueName = deviceUuid.toString();
        } else {
            uniqueName = getMac() + Build.MODEL;
        }
        return uniqueName;
    }

    private static String getMac() {

        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // 只取无线网卡wlan0的地址
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // A wlan0 interface without a hardware address yields an empty string, not the
                    // fallback.
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A, 0x1B
                    // give "0A:1B:"; removing the trailing colon then leaves "0A:1B".
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when no wlan0 interface exists or enumerating interfaces throws.
        return "02:00:00:00:00:00";
    }

    /**
     * Returns the prebuilt fragments from viewList by position, so the page count follows that
     * list's size of two.
     */
    class mPagerAdapter extends FragmentPagerAdapter {
        public mPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }
    }

    class pageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Checks the button at the selected index and unchecks the other; checking it notifies
            // the group listener, which moves to the page already shown.
            for (int i : all) {

                int key = arg0;
                if (i == key) {

                    radioButtons.get(i).setChecked(true);

                } else {
                    radioButtons.get(i).setChecked(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
