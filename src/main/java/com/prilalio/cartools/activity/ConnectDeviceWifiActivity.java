/*
 * Guides the user onto the vehicle recorder's Wi-Fi hotspot and then opens video playback.
 * initParams keeps the launch extras and the VEHICLE bean that supplies the hotspot name and
 * password. doBusiness gets the WifiManager, switches Wi-Fi on and registers WifiStateReceiver;
 * scanWifi does nothing until that manager is set. The receiver turns scan results into the list,
 * keeping only target-device SSIDs, and on a CONNECTED event marks the matching BSSID and moves on
 * to playback. Tapping a row either reuses a saved network or hands the row to a password dialog
 * whose listener starts the connection.
 */
package com.prilalio.cartools.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.DeviceWifiInfo;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.NetworkUtil;
import com.prilalio.cartools.util.Tools;
import com.prilalio.cartools.util.WifiUtils;
import com.prilalio.cartools.widget.ConnectDeviceWifiDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接设备wifi
 */
public class ConnectDeviceWifiActivity extends BaseActivity {

    /**
     * Distinct status tags for changeSelectionItemStatus; they are only compared to each other,
     * never to platform values.
     */
    private static final int TYPE_CONNECTING = 0x2CC;
    private static final int TYPE_CONNECTED = 0x73;
    private static final int S_CLICK_INTERVAL = 6 * 1000;

    private SwipeRefreshLayout mRefreshLayout;
    private BaseQuickAdapter<DeviceWifiInfo, BaseViewHolder> mAdapter;
    private ConnectDeviceWifiDialog mConnectDeviceWifiDialog;
    private VehicleBean mVehicle;
    private WifiManager mWifiManager;
    private RecyclerView mRvWifiList;
    private ConstraintLayout mClTipContainer;
    private Button mBtnNext;
    private ImageView iv_tips;
    private TextView tv_tip_1, tv_tip_2;
    private Bundle mExtras;
    private WifiStateReceiver mWifiStateReceiver;
    private TextView mTvTip;
    private ImageView mIvClose;
    private long mLastClickTime = 0;

    @Override
    public void initParams(Bundle extras) {
        // Kept whole so start2VideoPlayBack can forward every launch extra, VEHICLE included, to
        // the next screen.
        mExtras = extras;
        // Every hotspot check, tip text and device request below reads this bean, so it must be
        // set before doBusiness or the receiver runs.
        mVehicle = extras.getParcelable("VEHICLE");
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar("连接设备WIFI", "刷新");
        setShowNaviBar(false);
        mClTipContainer = findViewById(R.id.cl_tip_container);
        mClTipContainer.setVisibility(View.VISIBLE);
        mBtnNext = findViewById(R.id.btn_next);
        iv_tips = findViewById(R.id.iv_tips);
        tv_tip_1 = findViewById(R.id.tv_tip_1);
        tv_tip_2 = findViewById(R.id.tv_tip_2);
        mIvClose = findViewById(R.id.iv_close);
        mRvWifiList = findViewById(R.id.rv_wifi_list);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mTvTip = findViewById(R.id.tv_tip);

        // Pull-to-refresh is turned off; the spinner is only driven in code, set by scanWifi and
        // cleared on scan results or onStop.
        mRefreshLayout.setEnabled(false);
        mRvWifiList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<DeviceWifiInfo, BaseViewHolder>(R.layout.item_wifi_info) {
            @SuppressLint("CheckResult")
            @Override
            protected void convert(BaseViewHolder helper, DeviceWifiInfo item) {

                // While a row is connecting it shows the progress view instead of the status icon;
                // the icon's selected state marks the connected row.
                helper.setText(R.id.tv_wifi_name, item.getSsid())
                        .setVisible(R.id.progress, item.isConnecting())
                        .setVisible(R.id.iv_status, !item.isConnecting())
                        .getView(R.id.iv_status).setSelected(item.isConnected());
            }
        };
        mAdapter.bindToRecyclerView(mRvWifiList);
        mConnectDeviceWifiDialog = new ConnectDeviceWifiDialog(this);
        // Shown while the adapter holds no rows, i.e. until a scan finds an SSID that matches the
        // hotspot name.
        mAdapter.setEmptyView(R.layout.empty_no_device_wifi);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_connect_device_wifi;
    }

    @Override
    public void setListener() {
        mBtnNext.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            // One tapped row flows through: rows still connecting are dropped; a connected target
            // row opens playback; a connected non-target row stops at the second filter; only an
            // unconnected row reaches the connect step.
            Observable.just(mAdapter.getItem(position))
                    .filter(item -> !item.isConnecting())
                    .doOnNext(item -> {
                        if (item.isConnected() && WifiUtils.checkSSIDIsTargetDevice(item.getSsid(), mVehicle.getHotspotName())) {
                            // 直接跳转到回放界面
                            start2VideoPlayBack();
                        }
                    })
                    .filter(item -> !item.isConnected())
                    .subscribe(item -> {
                        // A network the system already has saved for this SSID is rejoined without
                        // asking for a password; otherwise the row goes to the dialog.
                        WifiConfiguration existingWifi = WifiUtils.getConfiguredNetworks(mWifiManager, item.getSsid());
                        if (existingWifi != null) {
                            GlobalLog.V(TAG, "ready connect ssid " + existingWifi.SSID + " NetId" + existingWifi.networkId);
                            boolean connectSavedWifi = WifiUtils.connectSavedWifi(mWifiManager, existingWifi);
                            Log.i("aa", "" + connectSavedWifi);
                        } else {
                            mConnectDeviceWifiDialog.setSelectionWIfi(item);
                        }
                    });
        });

        // The password typed in the dialog is used to join the chosen SSID through WifiUtils.
        mConnectDeviceWifiDialog.setOnConnectDeviceWifiListener((wifiInfo, pwd) -> WifiUtils.connectToHotPot(getApplicationContext(), wifiInfo.getSsid(), pwd));
    }


    /**
     * Walks every row: the row whose BSSID matches gets the new flags and leads to playback, all
     * others are cleared. Example: rows A and B, event CONNECTED for B gives A connecting=false,
     * connected=false and B connecting=false, connected=true. If no row matches, every row is
     * cleared and playback is not opened.
     */
    public void changeSelectionItemStatus(String bssid, int status) {
        List<DeviceWifiInfo> data = mAdapter.getData();

        for (DeviceWifiInfo info : data) {

            if (info.getBssid().equals(bssid)) {
                // A repeat CONNECTING for a row already connecting returns at once, leaving every
                // row and the adapter untouched.
                if (info.isConnecting() && status == TYPE_CONNECTING) return;

                info.setConnecting(status == TYPE_CONNECTING);
                info.setConnected(status == TYPE_CONNECTED);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Reached for any status on the matching row, not only TYPE_CONNECTED; the pause
                // comes before the screen changes.
                start2VideoPlayBack();
            } else {
                info.setConnecting(false);
                info.setConnected(false);
            }
        }

        // Redraws once after all rows are updated, so progress views and status icons reflect the
        // new flags.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_next:
                // The button's own label holds the step: the first press shows the step-two
                // picture and the hotspot name and password and relabels the button; every later
                // press opens the system Wi-Fi picker.
                if (mBtnNext.getText().toString().equals("下一步")) {
                    iv_tips.setImageResource(R.drawable.connect_recoder_step2);
                    tv_tip_1.setText("在设置中选择" + mVehicle.getHotspotName() + "进行连接");
                    tv_tip_2.setText("(记录仪的初始密码为" + mVehicle.getHotspotPass() + ")");
                    mBtnNext.setText("我知道了");
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(mIntent);
                }
                break;
        }
    }

    @Override
    public void barRightClick(View v) {
        scanWifi();
    }

    @Override
    public void barLeftClick(View v) {
        finish();
    }

    @Override
    public void doBusiness(Context mContext) {
        // If the phone is already on the recorder's hotspot, the step-by-step tips are hidden and
        // the navigation bar comes back.
        if (WifiUtils.isConnectToTagetDevice(mVehicle.getHotspotName())) {
            mClTipContainer.setVisibility(View.GONE);
            setShowNaviBar(true);
        }
        // Must run before any scan, since it is the only place mWifiManager is assigned.
        connectToWifiOfRecoder();
        registerNetworkReceiver();
        // Tells the user which SSID prefix to pick and the default password, both taken from the
        // vehicle bean.
        mTvTip.setText(String.format("请选择WiFi名为%s开头的设备进行连接\n默认密码为%s", mVehicle.getHotspotName(), mVehicle.getHotspotPass()));
    }


    /**
     * Without location services on, a non-cancelable dialog offers only two ways out: leave this
     * screen or go to the location settings.
     */
    private void checkIsOpenLocation() {
        boolean flag = Tools.checkGPSIsOpen(this);
        if (!flag) {
            new AlertDialog.Builder(this, R.style.base_dialog)
                    .setTitle("当前应用需要打开定位功能")
                    .setMessage("请点击“设置”-“定位服务”-打开定位功能")
                    //  拒绝, 关闭当前页面
                    .setNegativeButton("取消", (dialog, which) -> finish())
                    .setPositiveButton("设置", (dialog, which) -> {
                        // Opens the system location settings; request code 112 is the tag any
                        // result for this request comes back with.
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 112);
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        }
    }


    /*关键是将无线模块打开*/
    private void connectToWifiOfRecoder() {
        //获取wifi服务
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //判断wifi是否开启
        if (!mWifiManager.isWifiEnabled()) {
            // Wi-Fi is switched on here, and the receiver switches it on again whenever it reports
            // DISABLED.
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * The receiver is created once and reused; it stays registered until onDestroy unregisters it.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        if (mWifiStateReceiver == null) mWifiStateReceiver = new WifiStateReceiver();

        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mWifiStateReceiver, intentFilter);
    }


    /**
     * Runs on each Wi-Fi or connectivity broadcast and keeps the list and screen flow in step with
     * the phone's Wi-Fi state.
     */
    private class WifiStateReceiver extends BroadcastReceiver {

        @SuppressLint("CheckResult")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);

                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        GlobalLog.V(TAG, "WIFI_STATE_CHANGED_ACTIONwifi disabled");
                        // Keeps Wi-Fi on for as long as this screen is listening.
                        mWifiManager.setWifiEnabled(true);

                        break;

                    case WifiManager.WIFI_STATE_DISABLING:
                        GlobalLog.V(TAG, "WIFI_STATE_CHANGED_ACTIONwifi disabling");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        GlobalLog.V(TAG, "WIFI_STATE_CHANGED_ACTIONwifi enabled");
                        break;

                    case WifiManager.WIFI_STATE_ENABLING:
                        GlobalLog.V(TAG, "WIFI_STATE_CHANGED_ACTIONwifi enabling");
                        break;

                    case WifiManager.WIFI_STATE_UNKNOWN:
                        GlobalLog.V(TAG, "WIFI_STATE_CHANGED_ACTIONwifi unknown");
                        break;

                    default:
                        break;
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                // Any scan result ends the spinner started by scanWifi, even if no target SSID is
                // found.
                mRefreshLayout.setRefreshing(false);
                //wifi is scanned

                List<ScanResult> scanResults = mWifiManager.getScanResults();
                GlobalLog.V(TAG, "SCAN_RESULTS_AVAILABLE_ACTIONwifi scanned  size:" + scanResults.size());

                // Rows already listed are reused, found through DeviceWifiInfo equality, so their
                // connecting and connected flags carry over; for them the connected flag just
                // computed from the scan is dropped.
                List<DeviceWifiInfo> data = mAdapter.getData();
                List<DeviceWifiInfo> destList = new ArrayList<>();

                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();


                // Each matching result resets the adapter to the same growing list. If no result
                // matches, setNewData is never called and the old rows remain.
                Observable.fromIterable(scanResults)
                        .filter(result -> WifiUtils.checkSSIDIsTargetDevice(result.SSID, mVehicle.getHotspotName()))
                        .map(scanResult -> {
                            DeviceWifiInfo info = new DeviceWifiInfo();
                            info.setSsid(scanResult.SSID);
                            info.setBssid(scanResult.BSSID);
                            if (wifiInfo != null) {
                                // Matched by BSSID, so only the access point the phone is actually
                                // on is marked connected.
                                info.setConnected(scanResult.BSSID.equals(wifiInfo.getBSSID()));
                            }
                            return info;
                        })
                        .doOnNext(info -> {
                            if (data.contains(info)) {
                                DeviceWifiInfo deviceWifiInfo = data.get(data.indexOf(info));
                                destList.add(deviceWifiInfo);
                            } else {
                                destList.add(info);
                            }

                        })
                        .subscribe(info -> mAdapter.setNewData(destList));

            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                //wifi connected is changed

                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo.State state = networkInfo.getState();
                WifiInfo connectionInfo = mWifiManager.getConnectionInfo();

                // Only CONNECTED changes the list; the other states are just logged.
                switch (state) {
                    case UNKNOWN:
                        GlobalLog.V(TAG, "NETWORK_STATE_CHANGED_ACTIONwifi unknown");
                        break;

                    case DISCONNECTING:

                        GlobalLog.V(TAG, "NETWORK_STATE_CHANGED_ACTIONwifi disconnecting");
                        break;
                    // DISCONNECTED falls through to the SUSPENDED case, which logs one message or
                    // the other.
                    case DISCONNECTED:

                    case SUSPENDED:
                        if (state == NetworkInfo.State.SUSPENDED) {
                            GlobalLog.V(TAG, "NETWORK_STATE_CHANGED_ACTIONwifi suspended");
                        } else {
                            GlobalLog.V(TAG, "NETWORK_STATE_CHANGED_ACTIONwifi disconnected" + connectionInfo.getSSID());
                        }

                        break;
                    case CONNECTING:
                        GlobalLog.V(TAG, "NETWORK_STATE_CHANGED_ACTIONwifi connecting" + connectionInfo.getSSID());
                        if (connectionInfo != null) {

                        }

                        break;
                    case CONNECTED:
                        GlobalLog.V(TAG, "NETWORK_STATE_CHANGED_ACTIONwifi connected:" + connectionInfo.getSSID()
                        );

                        if (connectionInfo != null) {
                            // Marks the joined access point as connected, which also leads on to
                            // playback.
                            changeSelectionItemStatus(connectionInfo.getBSSID(), TYPE_CONNECTED);
                        }
                        break;
                }
            } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                // wifi connecting
                // #state changed

                WifiInfo connectionInfo = mWifiManager.getConnectionInfo();

                // 123 is only the fallback when the broadcast has no error extra; it is not
                // compared against anything here.
                int supl_error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 123);
                if (supl_error == WifiManager.ERROR_AUTHENTICATING && WifiUtils.checkSSIDIsTargetDevice(connectionInfo.getSSID(), mVehicle.getHotspotName())) {
                    GlobalLog.V(TAG, "SUPPLICANT_STATE_CHANGED_ACTION ERROR_AUTHENTICATING" + connectionInfo.getSSID());
                    toast(connectionInfo.getSSID() + "密码错误，请重新连接");
                    // Forgetting the saved network means the next tap on that SSID finds no saved
                    // network and asks for the password again.
                    WifiUtils.removeWifiBySSID(mWifiManager, connectionInfo.getSSID());
                    // Rescanning refreshes the list after the wrong-password attempt.
                    mWifiManager.startScan();
                }

            } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                ///network connected is changed

                boolean isNetworkConnected = NetworkUtil.isNetworkConnected(mContext);
                WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

                // Logs only when there is a network, the phone is on a target SSID, and that SSID
                // equals the extra info of the network in the broadcast.
                if (isNetworkConnected && connectionInfo != null && WifiUtils.checkSSIDIsTargetDevice(connectionInfo.getSSID(), mVehicle.getHotspotName())
                        && connectionInfo.getSSID().equals(networkInfo.getExtraInfo())) {
                    GlobalLog.V(TAG, "CONNECTIVITY_ACTION isNetworkConnected :" + isNetworkConnected + " ssid:" + connectionInfo.getSSID());
                }
            } else {
                GlobalLog.V(TAG, "else " + action);
            }

        }

    }

    /**
     * 获取定位权限后扫描wifi热点
     */
    public void scanWifi() {
        // Scanning starts only once the permission request emits, and only if doBusiness has
        // already set mWifiManager.
        checkPermissions("权限获取失败", "请打开定位权限", Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION).subscribe(aBoolean -> {
            if (mWifiManager != null) {
                mRefreshLayout.setRefreshing(true);
                //开始扫描热点
                mWifiManager.startScan();
            }
        }, e -> e.printStackTrace());
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Each return to this screen rescans, then checks location services, so returning from the
        // settings re-runs both.
        scanWifi();
        checkIsOpenLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the spinner in case a scan was still pending when the screen left view.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWifiStateReceiver != null) {
            // Pairs with the registration in doBusiness; the field is cleared afterwards so this
            // runs once.
            unregisterReceiver(mWifiStateReceiver);
        }
        mWifiStateReceiver = null;
    }

    /*请求设备目录, 校验是否连接到当前设备*/
    private int lockType;

    /**
     * Asks the recorder, at its local IP and port, for its directory using the vehicle IMEI; a
     * reply with error 0 shows the phone is on this vehicle's device and opens playback.
     */
    public void checkImei() {
        // lockType is 2 when the launch extra is missing or 0, and 1 for any other value.
        if (getIntent().getIntExtra("isdevice_album_lock", 0) == 0) {
            lockType = 2;
        } else {
            lockType = 1;
        }

        ApiClient.getDeviceLocalDir(mVehicle.getWifiHotPotLocalIP(), mVehicle.getLocalHttpPort(), mVehicle.getDeviceIMEI(),
                0, 1, 1, lockType, new BaseListener() {
                    @Override
                    public void onReqStart() {

                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int error = response.getInt("error");
                            String reason = response.getString("reason");
                            // Every non-zero error code, 505 included, just shows the device's
                            // reason text.
                            if (error == 0) {
                                start2VideoPlayBack();

                            } else if (error == 505) {
                                toast(reason);
                            } else {
                                toast(reason);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unreadable reply is handled like a failed request, so the user
                            // sees the same wrong-device message.
                            onErrorResponse(new VolleyError("请求失败，请重试！"));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (error.networkResponse != null) {
                            GlobalLog.V("statusCode", error.networkResponse.statusCode + "");
                        } else if (error instanceof NoConnectionError) {

                        }
                        // Shown for every request failure, whatever the status code or error type.
                        toast("您选择的不是当前设备WiFi, 请重新选择");
                    }

                    @Override
                    public void onNoNetWork() {

                    }
                });
    }


    /**
     * Shared exit of this screen, reached from a connected row tap, a status change on the
     * matching row, or a good device check.
     */
    public void start2VideoPlayBack() {
        Intent mIntent = new Intent(mContext, VideoPlayBackActivity.class);
        // Passes on all launch extras, VEHICLE included, and then the lock flag, which defaults to
        // 0 when absent.
        mIntent.putExtras(mExtras);
        mIntent.putExtra("isdevice_album_lock", getIntent().getIntExtra("isdevice_album_lock", 0));
        startActivity(mIntent);
        // Finishing stops this screen's receiver and keeps back navigation from returning here.
        finish();
    }
}
