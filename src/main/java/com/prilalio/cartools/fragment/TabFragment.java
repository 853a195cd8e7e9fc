/*
 * Shows the device tab: it loads the account's vehicle list, keeps one vehicle selected, and
 * stacks two child fragments in fl_tab, showing only the one that fits the selected vehicle. Every
 * selection goes through setVehicleBean, which calls setCurrentVehicle to update the shared
 * DataRepository, the title, the stored selection id and the cached vehicle JSON, then shows
 * WIFIFragment for device form 64 or NewSnapshotFragment otherwise. A connectivity receiver
 * registered in initView and onResume both replay queued self-registrations stored under
 * "weiZhuCeList" through zhuce and then addDevice. getParme zips three HTTP queries sent to the
 * gateway IP to detect a device reached over its own Wi-Fi, and adds it locally when the stored
 * list lacks it. saveListVehicleBean is the list that all of these paths read and replace.
 */
package com.prilalio.cartools.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilalio.MGBaseLibrary.NetworkUtils;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseClickUtils;
import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.MGBaseLibrary.RecyclerDialogFragment;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.CarInfoActivity;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.activity.MemberManagerActivity;
import com.prilalio.cartools.activity.RecorderTypeActivity;
import com.prilalio.cartools.adapter.HomeAddAdapter;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.HomeAddBean;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.bean.WBean;
import com.prilalio.cartools.dialog.PopVehicleListMenu;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.qrcode.ZxingScanActivity;
import com.prilalio.cartools.ui.device.fragment.DeviceLocationFragment;
import com.prilalio.cartools.ui.messagebox.activity.MessageManagerActivity;
import com.prilalio.cartools.util.Constant;
import com.prilalio.cartools.util.NetworkUtil;
import com.prilalio.cartools.util.QuickShPref;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.WifiUtils;
import com.prilalio.cartools.viewmodel.SnapshotViewModel;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.cartools.widget.VerticalSwipeRefreshLayout;
import com.prilalio.libbase.model.DeviceDataRepository;
import com.prilalio.libbase.utils.LogUtil;
import com.prilalio.wifiutils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Acts as the swipe-refresh listener and as the item and child-click listener of the vehicle
 * popup, so taps on rows and on their delete or edit icons come back to onItemClick and
 * onItemChildClick.
 */
public class TabFragment extends com.prilalio.cartools.MGBaseLibrary.BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.fl_tab)
    FrameLayout fl_tab;
    @BindView(R.id.cvBar)
    CardView cvBar;
    @BindView(R.id.tvTitle)
    BaseTextView tvTitle;
    @BindView(R.id.swiprefresh)
    VerticalSwipeRefreshLayout swiprefresh;
    @BindView(R.id.btn_add_device)
    Button btn_add_device;
    @BindView(R.id.iv_fragment_shapshot_shuaxin)
    ImageView iv_fragment_shapshot_shuaxin;
    @BindView(R.id.iv_snapshotnew_xiaoxi)
    ImageView iv_snapshotnew_xiaoxi;
    @BindView(R.id.iv_scan)
    ImageView iv_scan;
    /**
     * Holds the activity's support fragment manager, not the child fragment manager; it is fetched
     * again before each add or hide/show transaction.
     */
    private FragmentManager fragmentManager;
    /**
     * Reused field; each use begins a new transaction, so it only ever refers to the most recent
     * add or hide/show batch.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Both children are added once in initView and are only hidden or shown after that, so they
     * keep their state across vehicle switches.
     */
    private NewSnapshotFragment newSnapshotFragment;
    private WIFIFragment wifiFragment;
    /**
     * clNoDevice is the empty-state layout; every branch that shows it hides cvBar and fl_tab, and
     * every branch that hides it shows them again.
     */
    @BindView(R.id.cl_no_device)
    ConstraintLayout clNoDevice;
    // 车辆列表
    private SnapshotViewModel mViewModel;
    /**
     * Popup that lists vehicles under cvBar; its setNewData, removeVehicle and clearVehicleList
     * calls keep it in step with saveListVehicleBean.
     */
    private PopVehicleListMenu mPopVehicleListMenu;
    /**
     * Last known vehicle list. getCarList replaces it with the server result, getParme rebuilds it
     * from the stored "vehicleBeanList" JSON, and remove shrinks it by popup position, so that
     * code assumes popup rows and this list share the same order.
     */
    private List<VehicleBean> saveListVehicleBean = new ArrayList<>();
    // 当前车辆
    private VehicleBean mCurrentVehicle;
    private int from = 0;
    /**
     * Filled from the gateway IP in refreshCarInfo just before getParme, because getVersion,
     * getMenuParameters and getUUID read it when their requests are built.
     */
    private String mIp;//连接的设备ip

    /**
     * In-memory copy of the queued registrations; each user clears it and reloads it from the
     * "weiZhuCeList" preference first, so the preference is the real queue and this list is only a
     * scratch copy.
     */
    private List<WBean> weiZhuCeList = new ArrayList<>();
    /**
     * Last parsed firmware version. getVersion returns this field, so a response it can't parse
     * yields the previous value, or "" before the first success.
     */
    private String version = "";
    /**
     * Last parsed device type, returned by getMenuParameters under the same
     * keep-the-previous-value rule as version.
     */
    private String deviceType = "";
    /**
     * Last parsed UUID; getUUID resets it to "" for an empty or HTML reply, which makes getParme
     * treat the probe as failed.
     */
    private String deviceTypeUUID = "";

    @Override
    public int bindLayout() {
        return R.layout.fragment_tab;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void initParams(Bundle params) {
        // Scopes the view model to this fragment through its own Factory; it must exist before any
        // getCarList call, which does nothing while mViewModel is null.
        mViewModel = ViewModelProviders.of(this, new SnapshotViewModel.Factory()).get(SnapshotViewModel.class);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Built before the first list load, because getCarList and setCurrentVehicle call the
        // popup unconditionally.
        mPopVehicleListMenu = new PopVehicleListMenu(mContext);
        mPopVehicleListMenu.setOnItemClickListener(this);
        mPopVehicleListMenu.setOnItemChildClickListener(this);
        newSnapshotFragment = NewSnapshotFragment.getInstance(0);
        wifiFragment = WIFIFragment.getInstance();
        // Both children go into the same container in one transaction, so until setVehicleBean
        // hides one of them they sit stacked together; commitAllowingStateLoss lets the commit run
        // even after the activity has saved its state.
        fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fl_tab, newSnapshotFragment);
            fragmentTransaction.add(R.id.fl_tab, wifiFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // Only the connectivity-change action is filtered, so onReceive normally enters its first
        // branch; the priority is set to the largest int value.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Registered on the activity rather than on this fragment, so onDestroyView must
        // unregister the same instance, or the activity would keep calling a detached fragment.
        getActivity().registerReceiver(wangLuoJianTing, intentFilter);
    }

    /**
     * True while the connected Wi-Fi answered command 3016; while set, pull-to-refresh only shows
     * a toast and onResume skips refreshCarInfo.
     */
    public boolean isLianYongWifi = false;

    /**
     * 设备wifi切换监听
     */
    BroadcastReceiver wangLuoJianTing = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A connectivity change is acted on only when a network is up; any other action skips
            // the checks and replays the stored registration queue directly.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetworkUtil.isNetworkConnected(getContext())) {
                    String connectWifiSsid = WifiUtils.getConnectWifiSsid(mContext);
                    LogUtil.d("zhj", "onReceive: connectWifiSsid=" + connectWifiSsid);
                    // An SSID containing "LGW754_" starts the asynchronous 3016 probe, which sets
                    // the flag later; any other network clears the flag at once and pushes false
                    // to the snapshot fragment.
                    if (connectWifiSsid.contains("LGW754_")) {
                        isLianYongWifiRecord();
                    } else {
                        isLianYongWifi = false;
                        if (newSnapshotFragment != null) {
                            newSnapshotFragment.setIsLianYongWifi(false);
                        }
                    }

                    // Queued registrations are replayed only when the phone is not on the network
                    // saved as "deviceWifiSSID", the SSID is not reported as "unknown", and the
                    // stored queue parses to a non-empty array.
                    if (!connectWifiSsid.equals(SPUtils.getString("deviceWifiSSID")) && connectWifiSsid.contains("unknown") == false
                            && JSONArray.parseArray(SPUtils.getString("weiZhuCeList")) != null && JSONArray.parseArray(SPUtils.getString("weiZhuCeList")).size() != 0 && !JSONArray.parseArray(SPUtils.getString("weiZhuCeList")).equals("") && !SPUtils.getString("weiZhuCeList").equals("")) {
                        // Cleared before reloading so repeated broadcasts don't append the same
                        // stored entries twice.
                        weiZhuCeList.clear();
                        JSONArray jsonArray = JSONArray.parseArray(SPUtils.getString("weiZhuCeList"));
                        if (jsonArray != null || !jsonArray.equals("")) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                weiZhuCeList.add(jsonArray.getJSONObject(i).toJavaObject(WBean.class));
                            }
                            // Each queued entry gets its own request; a success removes only that
                            // entry from the stored queue inside addDevice, so the loop itself
                            // never edits the list it walks.
                            for (int j = 0; j < weiZhuCeList.size(); j++) {
                                zhuce(weiZhuCeList.get(j));
                            }
                        }
                    }

                }
            } else {
                weiZhuCeList.clear();
                JSONArray jsonArray = JSONArray.parseArray(SPUtils.getString("weiZhuCeList"));
                if (jsonArray != null && !jsonArray.equals("")) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        weiZhuCeList.add(jsonArray.getJSONObject(i).toJavaObject(WBean.class));
                    }
                    for (int j = 0; j < weiZhuCeList.size(); j++) {
                        zhuce(weiZhuCeList.get(j));
                    }
                }
            }

        }
    };

    @Override
    public void setListener() {
        // Pull-to-refresh reaches onRefresh; the header buttons are wired separately through the
        // OnClick binding below.
        swiprefresh.setOnRefreshListener(this);
    }

    @OnClick({R.id.tvTitle, R.id.iv_scan, R.id.iv_fragment_shapshot_shuaxin, R.id.iv_snapshotnew_xiaoxi, R.id.btn_add_device})
    public void onViewClick(View v) {
        // Built up front but used only by the title case, which opens the QR scanner when there is
        // neither a loaded list nor a stored selection id.
        Intent intent = new Intent(getActivity(), ZxingScanActivity.class);
        switch (v.getId()) {
            case R.id.iv_snapshotnew_xiaoxi:
                startActivity(new Intent(getActivity(), MessageManagerActivity.class));
                break;
            case R.id.btn_add_device:
                startActivity(new Intent(getActivity(), RecorderTypeActivity.class));
                break;
            case R.id.iv_scan:
                try {
                    // The add/manage menu appears unless the current vehicle exists and has device
                    // form 64; in that case the scan button goes straight to RecorderTypeActivity.
                    if (DataRepository.getInstance().getCurrentVehicle() == null || DataRepository.getInstance().getCurrentVehicle().getDevice_form() != 64) {
                        ArrayList<HomeAddBean> datas = new ArrayList<HomeAddBean>();
                        datas.add(new HomeAddBean("设备添加", R.drawable.sys));
                        datas.add(new HomeAddBean("成员管理", R.drawable.membermanager));
                        // Row 0 opens device adding and row 1 member management; every tap
                        // dismisses the dialog, and a row 1 tap with no current vehicle does
                        // nothing else.
                        final RecyclerDialogFragment dialogFragment = RecyclerDialogFragment.newInstance(mContext, true);
                        dialogFragment.initRecyclerView(new HomeAddAdapter(R.layout.item_home_add, datas), new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if (position == 0) {
                                    startActivity(new Intent(getActivity(), RecorderTypeActivity.class));
                                } else if (mCurrentVehicle != null) {
                                    // A non-admin reaches member management only when the
                                    // repository's current vehicle has device form 64; otherwise a
                                    // permission toast is shown. Admins always reach it, and
                                    // Constant.systemMessageObjectId is blanked before either
                                    // start.
                                    if (!mCurrentVehicle.isAdmin()) {
                                        if (DataRepository.getInstance().getCurrentVehicle().getDevice_form() != 64) {
                                            toast("你没有该设备的管理员权限");
                                        } else {
                                            Constant.systemMessageObjectId = "";
                                            startActivity(new Intent(getActivity(), MemberManagerActivity.class));
                                        }

                                    } else {
                                        Constant.systemMessageObjectId = "";
                                        startActivity(new Intent(getActivity(), MemberManagerActivity.class));
                                    }
                                }
                                dialogFragment.dismiss();
                            }
                        });
                        // Places the 400-wide menu at the top-right corner, under the header icon.
                        dialogFragment.setGravity(Gravity.RIGHT | Gravity.TOP).setWidth(400);
                        dialogFragment.getView(R.id.cvCancel).setVisibility(View.GONE);
                        // The visible space view closes the dialog when tapped and takes the place
                        // of the hidden cancel card.
                        dialogFragment.getView(R.id.space).setVisibility(View.VISIBLE);
                        dialogFragment.setDialogAnimation(R.style.fadAnimation);
                        dialogFragment.getView(R.id.space).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFragment.dismiss();
                            }
                        });
                        // No dimming behind the menu, so the screen keeps its look while the menu
                        // is open.
                        dialogFragment.setDimAmount(0f);
                        dialogFragment.show(getChildFragmentManager(), "1");
                    } else
                        startActivity(new Intent(getActivity(), RecorderTypeActivity.class));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_fragment_shapshot_shuaxin:
                // A manual refresh shows the loading dialog and passes from=1, so the selection
                // may move to a different vehicle.
                getCarList(1, 100, true, 1);
                break;
            case R.id.tvTitle:
                // The popup opens when vehicles are loaded or a selection id was stored earlier;
                // with neither, the scanner opens so a first device can be added.
                if (saveListVehicleBean.size() > 0) {
                    mPopVehicleListMenu.showAsDropDown(cvBar);
                } else if (!TextUtils.isEmpty(QuickShPref.getString("KEY_SELECTED_VEHICLE_OBJECT_ID"))) {
                    mPopVehicleListMenu.showAsDropDown(cvBar);
                } else {
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // On that device Wi-Fi the server list is not requested; the spinner is stopped at once
        // and a toast explains why.
        if (isLianYongWifi) {
            swiprefresh.setRefreshing(false);
            toast(getString(R.string.lianyong_wifi_not_net_tip));
        } else {
            onRefreshCarList();
        }
    }

    /**
     * 刷新车辆列表
     */
    private void onRefreshCarList() {
        // A logged-out user only gets the title reset to the default text, with no request sent.
        if (GlobalUserInfo.getUserInfo() != null) {
            String connectWifiSsid = WifiUtils.getConnectWifiSsid(mContext);
            // When the phone is on the network saved as the device SSID, it is disconnected before
            // refreshCarList runs, and refreshCarList compares the SSID with that saved value
            // again.
            if (connectWifiSsid.equals(SPUtils.getString("deviceWifiSSID"))) {
                WifiUtils.disconnectWifi();
            }
            refreshCarList();
        } else {
            tvTitle.setText("设备");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the list and probes the device unless the current Wi-Fi was last
        // confirmed by the 3016 probe.
        if (!isLianYongWifi) {
            refreshCarInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView registered the Wi-Fi receiver with the activity.
        getActivity().unregisterReceiver(wangLuoJianTing);
    }

    /**
     * Runs two independent async paths: a quiet list load (no dialog, from=0, so an existing
     * repository selection is kept) and the getParme device probe. Both can call setVehicleBean,
     * and their completion order is not fixed.
     */
    private void refreshCarInfo() {
        getCarList(1, 100, false, 0);
        // mIp must be set before getParme builds its observables, since the three device queries
        // read it at that moment.
        mIp = NetworkUtils.getGatewayIp(getActivity());
        getParme();
        // The queue is replayed only when the stored JSON is present and parses to a non-empty
        // array, the same test the receiver uses.
        if (JSONArray.parseArray(SPUtils.getString("weiZhuCeList")) != null && !SPUtils.getString("weiZhuCeList").equals("") && JSONArray.parseArray(SPUtils.getString("weiZhuCeList")).size() != 0 && !JSONArray.parseArray(SPUtils.getString("weiZhuCeList")).equals("")) {
            weiZhuCeList.clear();
            JSONArray jsonArray = JSONArray.parseArray(SPUtils.getString("weiZhuCeList"));
            for (int i = 0; i < jsonArray.size(); i++) {
                weiZhuCeList.add(jsonArray.getJSONObject(i).toJavaObject(WBean.class));
            }
            for (int j = 0; j < weiZhuCeList.size(); j++) {
                zhuce(weiZhuCeList.get(j));
            }
        }


    }

    /**
     * 判断当前连接的WiFi是否为联通定制版设备
     */
    public void isLianYongWifiRecord() {
        // Any successful reply to command 3016 sets the flag, saves the current SSID as
        // "deviceWifiSSID" and tells the snapshot fragment; any error clears the flag and tells
        // the fragment too.
        DeviceDataRepository.getInstance().executeCommand(3016)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {
                        isLianYongWifi = true;
                        SPUtils.putString("deviceWifiSSID", WifiUtils.getConnectWifiSsid(mContext));
                        LogUtil.d("zhj", "isLianYongWifiRecord: true");
                        if (null != newSnapshotFragment) newSnapshotFragment.setIsLianYongWifi(true);
                    }

                    @Override
                    protected void onErrorMsg(int errorCode, String errorMag) {
                        isLianYongWifi = false;
                        LogUtil.d("zhj", "onNext: isLianYongWifiRecord onErrorMsg");
                        if (null != newSnapshotFragment) newSnapshotFragment.setIsLianYongWifi(false);
                    }
                });
    }

    public void refreshCarList() {
        // No server fetch happens while on the saved device network, but the spinner is stopped
        // either way; a started fetch keeps running in the background.
        String connectWifiSsid = WifiUtils.getConnectWifiSsid(mContext);
        if (!connectWifiSsid.equals(SPUtils.getString("deviceWifiSSID"))) {
            getCarList(1, 100, true, 1);
        }
        swiprefresh.setRefreshing(false);
    }

    public void setjinru() {
        // Forwards to the Wi-Fi fragment, so it assumes initView has already created wifiFragment.
        wifiFragment.setjinru();

    }

    /**
     * 获取车辆列表
     */
    private void getCarList(int page, int pageSize, boolean isVis, int from) {
        // isVis controls the loading dialog. from != 0 lets the result move the selection; from ==
        // 0 keeps the repository's current vehicle when one exists. Every caller asks for page 1
        // with 100 rows.
        if (GlobalUserInfo.getUserInfo() == null || mViewModel == null) {
            return;
        }
        Log.i("张三Tab", "isVis请求" + isVis);
        mViewModel.getVehicleList(page, pageSize)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<List<VehicleBean>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (isVis) {
                            showLoadDialog("获取设备列表中...");
                        }
                        // The swipe spinner is stopped as soon as the request starts; progress is
                        // shown only by the loading dialog, and only when isVis is true.
                        if (null != swiprefresh) swiprefresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(List<VehicleBean> resultBeans) {
                        Log.i("张三Tab", "resultBeans" + resultBeans.size());
                        clNoDevice.setVisibility(View.GONE);
                        cvBar.setVisibility(View.VISIBLE);
                        fl_tab.setVisibility(View.VISIBLE);


                        // Persisted so getParme can rebuild saveListVehicleBean from storage later
                        // without a server call.
                        SPUtils.putString("vehicleBeanList", JSONObject.toJSONString(resultBeans));
                        mPopVehicleListMenu.setNewData(resultBeans);

                        // 按本地保存的设备id查找选中设备
                        String objectid = QuickShPref.getString("KEY_SELECTED_VEHICLE_OBJECT_ID");
                        Log.i("张三Tab", "objectid" + objectid);
                        // The vehicle whose object id equals the stored selection id, or null when
                        // none matches or nothing was stored.
                        VehicleBean vehicleBean = null;
                        for (VehicleBean tp : resultBeans) {
                            if (tp.getObjectID().equals(objectid)) {
                                vehicleBean = tp;
                                break;
                            }
                        }
                        // Finds the first position in the new list whose IMEI is not among the
                        // previous list's entries; only previous entries at indices below
                        // resultBeans.size() are compared. Example: previous [A,B], new [A,C,B]
                        // gives index 1 (C). Previous [A,B], new [A,B] gives -1.
                        int index = -1;
                        boolean isCunZai = false;
                        for (int i = 0; i < resultBeans.size(); i++) {
                            isCunZai = false;
                            for (int j = 0; j < saveListVehicleBean.size(); j++) {
                                if (j < resultBeans.size() && resultBeans.get(i).getDeviceIMEI().equals(saveListVehicleBean.get(j).getDeviceIMEI())) {
                                    isCunZai = true;
                                }
                            }
                            if (isCunZai == true) {
                                continue;
                            } else {
                                index = i;
                                break;
                            }
                        }
                        if (index == -1) {
                            isCunZai = false;
                        }

                        Log.i("张三Tab", "isCunZai" + isCunZai);
                        Log.i("张三Tab", "from" + from);
                        // With no newly seen device, or on the first load, the stored selection
                        // wins, with the first server entry as fallback.
                        if (index == -1 || saveListVehicleBean.size() == 0) {
                            if (vehicleBean == null)
                                vehicleBean = resultBeans.get(0);
                            // For from == 0 with a repository vehicle already set, the matching
                            // server entry is re-applied by IMEI, which refreshes the selection
                            // with the server's latest data without switching devices.
                            if (from != 0) {
                                setVehicleBean(vehicleBean);
                            } else {
                                if (DataRepository.getInstance().getCurrentVehicle() == null) {
                                    setVehicleBean(vehicleBean);
                                } else {
                                    for (int i = 0; i < resultBeans.size(); i++) {
                                        if (resultBeans.get(i) != null) {
                                            if (DataRepository.getInstance().getCurrentVehicle().getDeviceIMEI().equals(resultBeans.get(i).getDeviceIMEI())) {
                                                setVehicleBean(resultBeans.get(i));
                                            }
                                        }
                                    }
                                }

                            }
                        } else {
                            // A newly seen device becomes the selection when from != 0, or when
                            // from == 0 and nothing is selected yet.
                            if (from != 0) {
                                setVehicleBean(resultBeans.get(index));
                            } else {
                                if (DataRepository.getInstance().getCurrentVehicle() == null) {
                                    setVehicleBean(resultBeans.get(index));
                                }
                            }
                        }
                        // Replaced only after the selection calls, so setVehicleBean computes the
                        // Wi-Fi fragment's index against the previous list during this callback.
                        saveListVehicleBean = resultBeans;
                        if (isVis) {
                            dismissLoadDialog();
                        }
                    }

                    @Override
                    public void onErrorMsg(int errorCode, String errorMag) {
                        // Error 30018 goes straight to the empty state and clears the selection.
                        // Any other error keeps the bar visible and restores the vehicle cached
                        // under "cachevehicle" when there is one.
                        if (errorCode != 30018) {
                            cvBar.setVisibility(View.VISIBLE);
                            fl_tab.setVisibility(View.VISIBLE);
                            clNoDevice.setVisibility(View.GONE);
                            SharedPreferences cache = mContext.getSharedPreferences("cache", Context.MODE_PRIVATE);
                            if (cache.getString("cachevehicle", "") != null && !cache.getString("cachevehicle", "").equals("")) {
                                // The cached JSON is the one setCurrentVehicle last wrote with
                                // Gson, so it is read back with a Gson VehicleBean type token.
                                Gson gson = new Gson();
                                Type type = new TypeToken<VehicleBean>() {
                                }.getType();
                                VehicleBean smsinfo = gson.fromJson(cache.getString("cachevehicle", ""), type);
                                setVehicleBean(smsinfo);
                            } else {
                                // With no cache and nothing loaded before, the cache key is
                                // blanked and the empty state is shown; with an earlier list the
                                // current screen is kept as it is.
                                if (saveListVehicleBean.size() == 0) {
                                    SharedPreferences cache1 = mContext.getSharedPreferences("cache", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = cache1.edit();
                                    editor.putString("cachevehicle", "");
                                    editor.commit();
                                    clNoDevice.setVisibility(View.VISIBLE);
                                    cvBar.setVisibility(View.GONE);
                                    fl_tab.setVisibility(View.GONE);
                                    setCurrentVehicle(null);
                                } else {
                                    clNoDevice.setVisibility(View.GONE);
                                    cvBar.setVisibility(View.VISIBLE);
                                    fl_tab.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            fl_tab.setVisibility(View.GONE);
                            cvBar.setVisibility(View.GONE);
                            clNoDevice.setVisibility(View.VISIBLE);
                            setCurrentVehicle(null);
                        }

                        if (isVis)
                            dismissLoadDialog();
                        // Stopped here as well, because an error can arrive while the swipe
                        // spinner is still showing.
                        swiprefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * 设置当前设备
     */
    public void setCurrentVehicle(VehicleBean mCurrentVehicle) {
        // The repository is updated first, so any code reading DataRepository during the later
        // steps sees the new vehicle.
        this.mCurrentVehicle = mCurrentVehicle;
        DataRepository.getInstance().setCurrentVehicle(mCurrentVehicle);
        String s = "设备";
        if (mCurrentVehicle != null) {
            // Splits the plate after its second character for display. Example: "AB12345" becomes
            // "AB 12345". A plate of two characters or fewer leaves the default title text.
            if (mCurrentVehicle.getVehicleNum().length() > 2) {
                s = mCurrentVehicle.getVehicleNum().substring(0, 2) + " " + mCurrentVehicle.getVehicleNum().substring(2, mCurrentVehicle.getVehicleNum().length());
            }
        }
        tvTitle.setText(s);
        // Only a vehicle with a non-empty object id refreshes the host's fragment at index 4, is
        // stored as the selection id, and is cached as JSON under "cachevehicle". This code needs
        // the host activity to be MainActivity3.
        if (mCurrentVehicle != null && !mCurrentVehicle.getObjectID().equals("")) {
            //设备信息
            DeviceLocationFragment deviceLocationFragment = (DeviceLocationFragment) ((MainActivity3) getActivity()).mFragments.get(4);
            deviceLocationFragment.refreshData();
            // 记录选中设备id
            QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_OBJECT_ID", mCurrentVehicle.getObjectID());
            mPopVehicleListMenu.notifyDataSetChanged();
            SharedPreferences cache = mContext.getSharedPreferences("cache", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = cache.edit();
            Gson gson = new Gson();
            String smsJsonAll = gson.toJson(mCurrentVehicle);
            editor.putString("cachevehicle", smsJsonAll);
            editor.commit();

        } else {
            // A null vehicle, or one with an empty object id, clears the stored selection id and
            // empties the popup list.
            QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_OBJECT_ID", "");
            mPopVehicleListMenu.clearVehicleList();
        }
        // With no vehicle, both cloud flags are stored as "0" and the host is told to hide the
        // parts that need a current vehicle.
        if (mCurrentVehicle==null) {
            ((MainActivity3) getActivity()).isClouddisk(0);
        ((MainActivity3) getActivity()).hiddenCurrentVehicleNull();
        QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_disk", "0");
        QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_STORAGE", "0");
        }else if ((mCurrentVehicle.getTypeCode() == null || mCurrentVehicle.getTypeCode().trim().equals("") || mCurrentVehicle.getVehicleNum().contains("设备")) && mCurrentVehicle.isAdmin()) {
            if (QuickShPref.getString("KEY_SELECTED_VEHICLE_GENG_XIN") != null && !QuickShPref.getString("KEY_SELECTED_VEHICLE_GENG_XIN").equals("")) {
                String gengXin = QuickShPref.getString("KEY_SELECTED_VEHICLE_GENG_XIN");
                String[] split = gengXin.split(",");
                boolean isTrue = false;
                for (int i = 0; i < split.length - 1; i++) {
                    if (split[i].equals(mCurrentVehicle.getObjectID() + "")) {
                        isTrue = true;
                    }
                }
                if (isTrue == false) {
                    QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_GENG_XIN", gengXin + "," + mCurrentVehicle.getObjectID());
                }

            } else {
                QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_GENG_XIN", mCurrentVehicle.getObjectID());
            }

        }



        // Posted after every change, including clearing to null, so subscribers re-read
        // DataRepository's current vehicle.
        EventBus.getDefault().post(new MessageEvent("event_message_refresh_vehicle"));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // ivDelete asks for confirmation before unbinding the vehicle; ivChange opens the editor
        // on the popup's whole data list.
        switch (view.getId()) {
            case R.id.ivDelete:
                final VehicleBean data = ((VehicleBean) adapter.getData().get(position));

                // A second tap within the BaseClickUtils.isFastClick(303) window is ignored, so
                // only one confirm dialog opens.
                if (BaseClickUtils.isFastClick(303)) {
                    return;
                }
                final CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(mContext, false);
                dialogFragment.setText(R.id.tvContent, "确定解除与" + data.getVehicleNum() + "的绑定关系吗？");
                dialogFragment.addItemClickListener(R.id.tvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFragment.dismiss();
                    }
                });
                dialogFragment.addItemClickListener(R.id.llSure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is read again from the popup at confirm time. An entry without
                        // an object id is removed only from local lists through remove; the rest
                        // are deleted on the server.
                        if (mPopVehicleListMenu.getVeicleitem(position).getObjectID() == null || mPopVehicleListMenu.getVeicleitem(position).getObjectID().equals("")) {
                            remove(position, mPopVehicleListMenu.getVeicleitem(position));
                        } else {
                            String connectWifiSsid = WifiUtils.getConnectWifiSsid(mContext);
                            if (!connectWifiSsid.equals(SPUtils.getString("deviceWifiSSID"))) {
                                deleteVehicle(mPopVehicleListMenu.getVeicleitem(position).getObjectID(), position);
                            } else {
                                // On the saved device network, the phone disconnects and waits
                                // 2000 ms before sending the delete request.
                                WifiUtils.disconnectWifi();
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                deleteVehicle(mPopVehicleListMenu.getVeicleitem(position).getObjectID(), position);
                            }

                        }
                        dialogFragment.dismiss();
                    }
                });
                dialogFragment.show(getChildFragmentManager(), "1");

                break;
            case R.id.ivChange:
                Intent intent = new Intent(getActivity(), CarInfoActivity.class);
                // The cast needs the adapter's data to be an ArrayList of Parcelable VehicleBeans;
                // CarInfoActivity receives the whole list plus the tapped position.
                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) adapter.getData());
                intent.putExtra("position", position);
                getActivity().startActivity(intent);
                break;
        }

    }

    public void deleteVehicle(final String objectid, final int position) {
        // On success the row is removed and the list is persisted. An emptied popup triggers a
        // reload with the dialog, and deleting the current vehicle selects the popup's first
        // remaining row. Error -901 triggers a quiet reload; every error shows its message.
        mViewModel.deleteVehicle(objectid).compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<BaseResponse>() {
                    @Override
                    protected void onStart() {
                        showLoadDialog("正在删除..");
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        mPopVehicleListMenu.dismiss();
                        toast("删除设备成功");
                        mPopVehicleListMenu.removeVehicle(position);
                        SPUtils.putString("vehicleBeanList", JSONObject.toJSONString(saveListVehicleBean));
                        if (mPopVehicleListMenu.getVeicleCount() == 0) {

                            getCarList(1, 100, true, 1);
                        } else {
                            if (objectid.equals(mCurrentVehicle.getObjectID())) {
                                setVehicleBean(mPopVehicleListMenu.getVeicleitem(0));
                            }
                        }
                        EventBus.getDefault().post(new MessageEvent("event_message_refresh_userinfo"));
                        dismissLoadDialog();
                    }

                    @Override
                    public void onErrorMsg(int errorCode, String errorMag) {
                        if (errorCode == -901) {
                            getCarList(1, 100, false, 1);
                        }
                        toast(errorMag);
                        dismissLoadDialog();
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Closes the popup, stops the spinner and switches to the tapped vehicle, then pauses the
        // snapshot fragment's video.
        mPopVehicleListMenu.dismiss();
        VehicleBean dataBean = (VehicleBean) adapter.getData().get(position);
        swiprefresh.setRefreshing(false);
        setVehicleBean(dataBean);
        newSnapshotFragment.videoPause();
    }

    public void stop() {
        // Forwards to the snapshot fragment, with a null guard so it is harmless before initView.
        if (newSnapshotFragment != null) {
            newSnapshotFragment.stop();
        }
    }

    public void isVideoFullScreen(int playType) {
        // Passes playType through unchanged; this class does not read it.
        if (newSnapshotFragment != null) {
            newSnapshotFragment.isVideoFullScreen(playType);
        }
    }

    /**
     * Passes the unread-message state to the snapshot fragment and swaps the header icon between
     * its two drawables; the icon is skipped until views are bound.
     */
    public void setMessage(boolean iscun) {
        if (newSnapshotFragment != null) {
            newSnapshotFragment.setMessage(iscun);
        }
        if (iv_snapshotnew_xiaoxi != null) {
            if (iscun == true) {
                iv_snapshotnew_xiaoxi.setImageDrawable(getResources().getDrawable(R.drawable.wodexiaoxidingzhihong));
            } else {
                iv_snapshotnew_xiaoxi.setImageDrawable(getResources().getDrawable(R.drawable.wodexiaoxidingzhi));
            }

        }

    }

    public void remove(int position, VehicleBean data) {
        // Removes by popup position, which assumes the popup rows and saveListVehicleBean are in
        // the same order.
        saveListVehicleBean.remove(position);
        mPopVehicleListMenu.setNewData(saveListVehicleBean);
        mPopVehicleListMenu.notifyDataSetChanged();
        weiZhuCeList.clear();
        JSONArray jsonArray = JSONArray.parseArray(SPUtils.getString("weiZhuCeList"));
        if (jsonArray != null && !jsonArray.equals("")) {
            for (int i = 0; i < jsonArray.size(); i++) {
                weiZhuCeList.add(jsonArray.getJSONObject(i).toJavaObject(WBean.class));
            }
        }
        // Keeps the last queue entry whose uuid equals the vehicle's IMEI; only that one is
        // dropped, so earlier duplicates stay queued.
        int index = -1;
        for (int j = 0; j < weiZhuCeList.size(); j++) {
            if (data.getDeviceIMEI().equals(weiZhuCeList.get(j).getUuid())) {
                index = j;
            }
        }
        if (index != -1) {
            weiZhuCeList.remove(index);
        }
        // Writes go through com.prilalio.libbase.utils.SPUtils, while reads of the same
        // "weiZhuCeList" key go through com.prilalio.wifiutils.SPUtils. Both must share storage for
        // the pending list to round-trip.
        com.prilalio.libbase.utils.SPUtils.putString("weiZhuCeList", JSONObject.toJSONString(weiZhuCeList));
        com.prilalio.libbase.utils.SPUtils.putString("vehicleBeanList", JSONObject.toJSONString(saveListVehicleBean));
        // An emptied list clears the cached vehicle and shows the empty state; otherwise the first
        // remaining vehicle becomes the selection.
        if (saveListVehicleBean.size() == 0) {
            SharedPreferences cache2 = mContext.getSharedPreferences("cache", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = cache2.edit();
            editor.putString("cachevehicle", "");
            editor.commit();
            clNoDevice.setVisibility(View.VISIBLE);
            cvBar.setVisibility(View.GONE);
            fl_tab.setVisibility(View.GONE);
            setCurrentVehicle(null);
        } else {
            clNoDevice.setVisibility(View.GONE);
            cvBar.setVisibility(View.VISIBLE);
            fl_tab.setVisibility(View.VISIBLE);
            setVehicleBean(saveListVehicleBean.get(0));
        }


    }

    public void delete() {

        // Applies the empty or non-empty state to the current list right away, then posts the
        // user-info refresh and starts a quiet reload with from=1 that may correct the selection
        // once the server answers.
        if (saveListVehicleBean.size() == 0) {
            SharedPreferences cache2 = mContext.getSharedPreferences("cache", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = cache2.edit();
            editor.putString("cachevehicle", "");
            editor.commit();
            clNoDevice.setVisibility(View.VISIBLE);
            cvBar.setVisibility(View.GONE);
            fl_tab.setVisibility(View.GONE);
            setCurrentVehicle(null);
        } else {
            clNoDevice.setVisibility(View.GONE);
            cvBar.setVisibility(View.VISIBLE);
            fl_tab.setVisibility(View.VISIBLE);
            setVehicleBean(saveListVehicleBean.get(0));
        }


        EventBus.getDefault().post(new MessageEvent("event_message_refresh_userinfo"));
        getCarList(1, 100, false, 1);

    }

    private void zhuce(final WBean wBean) {
        // Sends every field of the queued WBean. Only error == 0 goes on to addDevice with the
        // returned object_id and imei. Other error codes, JSON failures, no-network and Volley
        // errors are silently ignored, so the entry stays queued for the next replay.
        ApiClient.getRegisterDevice(wBean.getUuid(), wBean.getDeviceType(), wBean.getIccid(), wBean.getVersion(), wBean.getHotpot_name(), wBean.getHotpot_password(), wBean.getHotpot_ip(), wBean.getHotpot_port(), new BaseListener() {
            @Override
            public void onResponse(org.json.JSONObject response) {
                try {
                    int error = response.getInt("error");
                    if (error == 0) {
                        Log.i("张三自注册", "自注册成功");
                        org.json.JSONObject result = response.getJSONObject("result");
                        int object_id = result.getInt("object_id");
                        String imei = result.getString("imei");
                        addDevice(object_id, imei);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNoNetWork() {

            }

            @Override
            public void onReqStart() {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    private void addDevice(int object_id, String imei) {
        // Names the vehicle with the default name prefix plus the IMEI's last six characters.
        // Example: "861234567890" gives suffix "567890"; an IMEI of six characters or fewer is
        // used whole.
        ApiClient.AddVehicle(object_id, imei, "032031012", imei.length() > 6 ? "设备名 " + imei.substring(imei.length() - 6, imei.length()) : "设备名 " + imei, "", "", "", "", new BaseListener() {
            @Override
            public void onResponse(org.json.JSONObject response) {
                try {
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    if (error == 0) {
                        // A successful add triggers a quiet reload and removes the queued entry
                        // whose uuid equals the returned imei, so that device is not registered
                        // again.
                        getCarList(1, 100, false, 1);
                        if (com.prilalio.libbase.utils.SPUtils.getString("weiZhuCeList") != null && !com.prilalio.libbase.utils.SPUtils.getString("weiZhuCeList").equals("")) {
                            weiZhuCeList.clear();
                            JSONArray jsonArray = JSONArray.parseArray(SPUtils.getString("weiZhuCeList"));
                            if (jsonArray != null && !jsonArray.equals("")) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    weiZhuCeList.add(jsonArray.getJSONObject(i).toJavaObject(WBean.class));
                                }
                            }
                            int index = -1;
                            for (int j = 0; j < weiZhuCeList.size(); j++) {
                                if (weiZhuCeList.get(j).getUuid().equals(imei)) {
                                    index = j;
                                }
                            }
                            if (index != -1) {
                                weiZhuCeList.remove(index);
                            }
                            com.prilalio.libbase.utils.SPUtils.putString("weiZhuCeList", JSONObject.toJSONString(weiZhuCeList));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNoNetWork() {

            }

            @Override
            public void onReqStart() {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    public void setVehicleBean(VehicleBean vehicleBean) {
        // index is the last position in saveListVehicleBean with the same IMEI, or -1; it is
        // handed only to the Wi-Fi fragment.
        int index = -1;
        for (int i = 0; i < saveListVehicleBean.size(); i++) {
            if (saveListVehicleBean.get(i).getDeviceIMEI().equals(vehicleBean.getDeviceIMEI())) {
                index = i;
            }
        }
        setCurrentVehicle(vehicleBean);

        // Device form 64 hides the snapshot fragment, shows the Wi-Fi fragment with the list and
        // index, and calls the host's hidden and VisDongTai; the other branch stores cloud flags
        // and shows the snapshot fragment.
        if (vehicleBean.getDevice_form() == 64) {
            fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager != null) {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(newSnapshotFragment);
                fragmentTransaction.show(wifiFragment);
                fragmentTransaction.commitAllowingStateLoss();
                // The list reaches the Wi-Fi fragment only when the fragment manager is non-null,
                // while dataTransfer and setVis run in every case.
                wifiFragment.setVehicleBeanList(saveListVehicleBean);
            }
            wifiFragment.dataTransfer(vehicleBean, index);
            wifiFragment.setVis();
            ((MainActivity3) getActivity()).hidden();
            ((MainActivity3) getActivity()).VisDongTai();
        } else {
            // 是否为云空间设备
            if (vehicleBean.getIsCloudRecorder() == 1) {
                ((MainActivity3) getActivity()).isClouddisk(1);
                QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_disk", "1");
                QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_STORAGE", "0");
                ((MainActivity3) getActivity()).clearData();
            } else if(vehicleBean.getIsEventCloudStorage() == 1) {
                //是否为事件云空间
                ((MainActivity3) getActivity()).isClouddisk(2);
                QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_STORAGE", "1");
                QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_disk", "0");
            }else{
                ((MainActivity3) getActivity()).isClouddisk(0);
                QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_disk", "0");
                QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_STORAGE", "0");
            }
            fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager != null) {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(wifiFragment);
                fragmentTransaction.show(newSnapshotFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }

            // After the snapshot fragment gets the vehicle, the network check shows the warm
            // dialog through its callback when the phone reports no network; having a network does
            // nothing.
            newSnapshotFragment.setCurrentVehicle(vehicleBean);
            ((MainActivity3) getActivity()).visible();
            //切换手机无网络提示
            WifiUtils.checkNetwork(mContext, new WifiUtils.OnNotNetWorkListener() {
                @Override
                public void onShowDialog() {
                    showWarmDialog();
                }

                @Override
                public void onHaveNet() {

                }
            });
        }
    }

    private MGWarmDialog mgWarmDialog;

    //根据WIFI选择VehicleBean的时候，提示WIFI无网络服务
    private void showWarmDialog() {
        // Returns early while a dialog is already showing, so repeated network checks never stack
        // dialogs.
        if (mgWarmDialog != null && mgWarmDialog.isShowing()) {
            return;
        }
        mgWarmDialog = new MGWarmDialog(mContext);
        mgWarmDialog
                .setCancelText("切换网络", Color.RED)
                .setConfirmText("取消")
                .setContent("当前连接设备Wi-Fi，手机无网络服务，是否切换手机网络？")
                .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                    @Override
                    public void onCancelClickListener() {
                        // The red left button opens the system Wi-Fi picker through the
                        // "android.net.wifi.PICK_WIFI_NETWORK" action; the confirm button has an
                        // empty handler.
                        Intent intent = new Intent();
                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onConfirmClickListener() {
                    }
                });
        // Showing is skipped while the activity is finishing; requireActivity throws if the
        // fragment is detached.
        if (!requireActivity().isFinishing()) {
            mgWarmDialog.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void getParme() {
        // zip emits only once all three queries answer, giving one WBean built from version,
        // device type, UUID, the current SSID and mIp; ICCID, password and port are left as empty
        // strings.
        Observable.zip(getVersion("get", "Camera.menu.FWVersion"), getMenuParameters(), getUUID("get", "Camera.menu.UUID"), new Function3<String, String, String, WBean>() {

            @Override
            public WBean apply(String versionValue, String typeValue, String uuidValue) {
                WBean wBean = new WBean();
                wBean.setVersion(versionValue);
                wBean.setDeviceType(typeValue);
                wBean.setUuid(uuidValue);
                wBean.setIccid("");
                wBean.setHotpot_name(WifiUtils.getConnectWifiSsid(mContext));
                wBean.setHotpot_ip(mIp);
                wBean.setHotpot_password("");
                wBean.setHotpot_port("");
                return wBean;
            }
        }).compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<WBean>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(WBean o) {
                        // All three values must be non-blank to count as a device answering on the
                        // gateway; the list is then rebuilt from the stored "vehicleBeanList"
                        // JSON, not from the server.
                        if (o.getUuid().trim().equals("") == false && o.getDeviceType().trim().equals("") == false && o.getVersion().trim().equals("") == false) {
                            saveListVehicleBean.clear();
                            JSONArray jsonArray = JSONArray.parseArray(SPUtils.getString("vehicleBeanList"));
                            if (jsonArray != null && !jsonArray.equals("")) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    saveListVehicleBean.add(jsonArray.getJSONObject(i).toJavaObject(VehicleBean.class));
                                }
                            }
                            boolean isCunZai = false;
                            VehicleBean v = null;
                            // A stored entry whose IMEI equals the probed UUID and has device form
                            // 64 is selected, the views and popup are updated, and the method
                            // returns. A match of any other form only records v and isCunZai.
                            for (int i = 0; i < saveListVehicleBean.size(); i++) {
                                if (saveListVehicleBean.get(i).getDeviceIMEI().equals(o.getUuid())) {
                                    v = saveListVehicleBean.get(i);
                                    if (v.getDevice_form() == 64) {
                                        setVehicleBean(v);
                                        if (saveListVehicleBean.size() >= 1) {
                                            clNoDevice.setVisibility(View.GONE);
                                            cvBar.setVisibility(View.VISIBLE);
                                            fl_tab.setVisibility(View.VISIBLE);
                                            // The title still showing the default text means no
                                            // plate was applied, so the first stored vehicle is
                                            // selected as a fallback.
                                            if (tvTitle.getText().toString().equals("设备")) {
                                                setVehicleBean(saveListVehicleBean.get(0));
                                            }
                                        } else {
                                            clNoDevice.setVisibility(View.VISIBLE);
                                            cvBar.setVisibility(View.GONE);
                                            fl_tab.setVisibility(View.GONE);
                                        }
                                        mPopVehicleListMenu.setNewData(saveListVehicleBean);
                                        mPopVehicleListMenu.notifyDataSetChanged();
                                        return;
                                    }
                                    isCunZai = true;
                                }
                            }

                            // For a known device of another form, the stored selection id is
                            // re-applied when it matches an entry; otherwise the selection is left
                            // unchanged.
                            if (isCunZai) {
                                String objectid = QuickShPref.getString("KEY_SELECTED_VEHICLE_OBJECT_ID");
                                if (v != null && v.getObjectID() != null) {
                                    VehicleBean vehicleBean = null;
                                    for (VehicleBean tp : saveListVehicleBean) {
                                        if (tp.getObjectID().equals(objectid)) {
                                            vehicleBean = tp;
                                            break;
                                        }
                                    }
                                    if (vehicleBean != null) {
                                        setVehicleBean(vehicleBean);
                                    }
                                }
                            } else {
                                // An unknown device becomes a local form-64 entry built from the
                                // probe. An empty port maps to 0 and any other port is parsed as
                                // an int. It has no object id, so setCurrentVehicle will not cache
                                // or store it.
                                VehicleBean vehicleBean = new VehicleBean();
                                vehicleBean.setWifiHotPotLocalIP(o.getHotpot_ip());
                                vehicleBean.setDeviceIMEI(o.getUuid());
                                vehicleBean.setHotspotName(o.getHotpot_name());
                                if (o.getHotpot_port().trim().equals("")) {
                                    vehicleBean.setLocalHttpPort(0);
                                } else {
                                    vehicleBean.setLocalHttpPort(Integer.parseInt(o.getHotpot_port()));
                                }
                                vehicleBean.setApk_version(o.getVersion());
                                vehicleBean.setDevice_type(o.getDeviceType());
                                vehicleBean.setHotspotPass(o.getHotpot_password());
                                vehicleBean.setIccid(o.getIccid());
                                vehicleBean.setDevice_form(64);

                                String name = "设备名_";
                                // Example: UUID "AB12CD34EF" gives the default name prefix
                                // followed by "CD34EF"; a UUID of six characters or fewer is
                                // appended whole, and the name is then upper-cased.
                                if (o.getUuid().length() > 6) {
                                    name += o.getUuid().substring(o.getUuid().length() - 6, o.getUuid().length());
                                } else
                                    name += o.getUuid();
                                name = name.toUpperCase();
                                vehicleBean.setVehicleNum(name);
                                saveListVehicleBean.add(vehicleBean);
                                mPopVehicleListMenu.setNewData(saveListVehicleBean);
                                // The probe result is queued for self-registration unless an entry
                                // with the same uuid is already there; "vehicleBeanList" is
                                // re-saved only in this branch, where a stored queue already
                                // existed.
                                if (com.prilalio.libbase.utils.SPUtils.getString("weiZhuCeList") != null && !com.prilalio.libbase.utils.SPUtils.getString("weiZhuCeList").equals("")) {
                                    weiZhuCeList.clear();
                                    JSONArray jsonArray2 = JSONArray.parseArray(SPUtils.getString("weiZhuCeList"));
                                    if (jsonArray2 != null && !jsonArray2.equals("")) {
                                        for (int i = 0; i < jsonArray2.size(); i++) {
                                            weiZhuCeList.add(jsonArray2.getJSONObject(i).toJavaObject(WBean.class));
                                        }
                                    }
                                    boolean isExist = false;
                                    for (int j = 0; j < weiZhuCeList.size(); j++) {
                                        if (weiZhuCeList.get(j).getUuid().equals(o.getUuid())) {
                                            isExist = true;
                                        }
                                    }
                                    if (isExist == false) {
                                        weiZhuCeList.add(o);
                                        SPUtils.putString("weiZhuCeList", JSONArray.toJSONString(weiZhuCeList));
                                    }
                                    SPUtils.putString("vehicleBeanList", JSONArray.toJSONString(saveListVehicleBean));
                                } else {
                                    weiZhuCeList.add(o);
                                    SPUtils.putString("weiZhuCeList", JSONArray.toJSONString(weiZhuCeList));
                                }
                                // Selecting the new local entry makes it current before the
                                // generic visibility step below.
                                setVehicleBean(vehicleBean);
                            }

                            if (saveListVehicleBean.size() >= 1) {
                                clNoDevice.setVisibility(View.GONE);
                                cvBar.setVisibility(View.VISIBLE);
                                fl_tab.setVisibility(View.VISIBLE);
                                if (tvTitle.getText().toString().equals("设备")) {
                                    setVehicleBean(saveListVehicleBean.get(0));
                                }
                            } else {
                                clNoDevice.setVisibility(View.VISIBLE);
                                cvBar.setVisibility(View.GONE);
                                fl_tab.setVisibility(View.GONE);
                            }
                            mPopVehicleListMenu.setNewData(saveListVehicleBean);
                            mPopVehicleListMenu.notifyDataSetChanged();
                        } else {
                            // When the probe is incomplete, a non-empty list just restores the
                            // normal views; an empty one falls back to a quiet server reload.
                            if (saveListVehicleBean.size() > 0) {
                                clNoDevice.setVisibility(View.GONE);
                                cvBar.setVisibility(View.VISIBLE);
                                fl_tab.setVisibility(View.VISIBLE);
                                if (tvTitle.getText().toString().equals("设备")) {
                                    setVehicleBean(saveListVehicleBean.get(0));
                                }
                            } else
                                getCarList(1, 100, false, 1);
                        }

                    }

                    @Override
                    public void onErrorMsg(int errorCode, String errorMag) {
                        // A failed probe triggers a server reload only when nothing is loaded yet,
                        // so an existing list stays on screen.
                        if (saveListVehicleBean.size() <= 0) {
                            getCarList(1, 100, false, 1);
                        }
                    }
                });
    }

    public Observable<String> getVersion(String val, String name) {
        // A reply containing "HTML" is ignored. Otherwise the text after the last '=' is cut at
        // the first '$' or, failing that, '@'. Example: "k=v=1.2$x" gives "1.2". With neither
        // character present, the earlier version is returned.
        return DeviceDataRepository.getInstance().getVersion(mIp, val, name).map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody body) {
                try {
                    String value = body.string().toString();
                    if (value.contains("HTML") == false) {
                        String[] split2 = value.split("=");
                        if (value.contains("$")) {
                            String[] split3 = split2[split2.length - 1].split("\\$");
                            version = split3[0];
                        } else if (value.contains("@")) {
                            String[] split3 = split2[split2.length - 1].split("@");
                            version = split3[0];
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return version;
            }
        });
    }

    public Observable<String> getMenuParameters() {
        return DeviceDataRepository.getInstance().getConfig(mIp).map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody body) {
                try {
                    String value = body.string().toString();
                    Log.i("张三数据图片", "张三数据bbb" + value);
                    // Only the text after the last "OK" is scanned line by line; a line whose
                    // trimmed key is "Camera.Menu.DeviceType" supplies the text between its first
                    // and second '='. Example: "OK\nCamera.Menu.DeviceType=X" gives "X".
                    String[] s = value.split("OK");
                    String[] split = s[s.length - 1].split("\n");
                    for (int i = 0; i < split.length; i++) {
                        Log.i("张三数据图片", "张三数据单个" + split[i]);
                        if (split[i].equals("") == false) {

                            String[] split2 = split[i].split("=");
                            if (split2[0].trim().equals("Camera.Menu.DeviceType")) {
                                deviceType = split2[1];
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return deviceType;
            }
        });
    }

    public Observable<String> getUUID(String val, String name) {
        return DeviceDataRepository.getInstance().getUUID(mIp, val, name).map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody body) {
                try {
                    String value = body.string().toString().trim();
                    if (value.contains("HTML") == false && value.trim().equals("") == false) {
                        // The current SSID is saved as the device network before parsing, so any
                        // non-empty, non-HTML reply marks this Wi-Fi as the device's.
                        SPUtils.putString("deviceWifiSSID", WifiUtils.getConnectWifiSsid(mContext));
                        String[] s = value.split("OK");
                        String[] split = s[s.length - 1].split("\n");
                        // Takes the second line after the last "OK" and upper-cases its value.
                        // Example: "OK\nCamera.menu.UUID=ab12" splits into "" and
                        // "Camera.menu.UUID=ab12", giving "AB12".
                        String[] split2 = split[1].split("=");
                        deviceTypeUUID = split2[1].toUpperCase();
                        Log.i("张三数据图片", "张三数据bbb" + deviceTypeUUID);
                    } else {
                        deviceTypeUUID = "";
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return deviceTypeUUID;
            }
        });
    }

    public void setTopVis(int type) {
        // Expects a View visibility constant such as View.GONE, and applies it only to the header
        // card.
        cvBar.setVisibility(type);
    }


}
