/*
 * Runs the device home page: it picks the current vehicle, fetches that vehicle's status, feature
 * list, data-card balance and location, and plays, records and captures its remote live stream.
 * Tilting the phone can switch the video to full screen. Every vehicle change goes through
 * setCurrentVehicle, which saves the choice and then calls refreshDeviceStatus, getCardInfo,
 * initDeviceActionMenu, getDeviceTracks and the local album probe. Server feature names become
 * grid MenuItems, whose drawable resource also acts as the action key in clickItemMenu and whose
 * enabled state follows mStatus. Live view starts in onPlayClick, and camera changes pass through
 * isLiveUrlChange and then switchCamera. Recording state is shared through recod's selected flag,
 * tvRecordTime and mRecordCountDownDispo. Live package expiry arrives over EventBus as a JSON
 * array, which is kept until the page is visible and then turned into a reminder dialog.
 */
package com.prilalio.cartools.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilalio.cartools.CartoolsApplication;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseClickUtils;
import com.prilalio.cartools.MGBaseLibrary.BaseDialogFragment;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.CarInfoActivity;
import com.prilalio.cartools.activity.CarParkActivity;
import com.prilalio.cartools.activity.ConnectDeviceWifiActivity;
import com.prilalio.cartools.activity.DeviceBindActivity;
import com.prilalio.cartools.activity.DeviceWIFIConnectActivity;
import com.prilalio.cartools.activity.FenceActivity;
import com.prilalio.cartools.activity.ForCarPositioningActivity;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.activity.RecorderTypeActivity;
import com.prilalio.cartools.activity.VideoPlayBackActivity;
import com.prilalio.cartools.activity.WiFiLiveActivity;
import com.prilalio.cartools.activity.WiFiSettingGuideActivity;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.NetworkUrls;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.AppFunState;
import com.prilalio.cartools.bean.DeviceAppInfoBean;
import com.prilalio.cartools.bean.DeviceCardTypeBean;
import com.prilalio.cartools.bean.InviteListBean;
import com.prilalio.cartools.bean.ObjectTracksBean;
import com.prilalio.cartools.bean.SsvidInfoBean;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.dialog.PopVehicleListMenu;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.exception.TipException;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreen;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.qrcode.ZxingScanActivity;
import com.prilalio.cartools.ui.device.activity.DeviceControlActivity;
import com.prilalio.cartools.ui.device.activity.DeviceRemoteVideoPlayActivity;
import com.prilalio.cartools.ui.device.activity.DeviceSettingActivity;
import com.prilalio.cartools.ui.device.activity.ParkingMonitorActivity;
import com.prilalio.cartools.ui.device.activity.SnapshotListActivity;
import com.prilalio.cartools.ui.device.fragment.DeviceLocationFragment;
import com.prilalio.cartools.ui.member.activity.MyApplyHistroyActivity;
import com.prilalio.cartools.ui.messagebox.activity.MessageManagerActivity;
import com.prilalio.cartools.util.Constant;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.MediaFileUtils;
import com.prilalio.cartools.util.PreferenceUtil;
import com.prilalio.cartools.util.QuickShPref;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.Tools;
import com.prilalio.cartools.util.VideoPlayHelper;
import com.prilalio.cartools.util.WifiUtils;
import com.prilalio.cartools.viewmodel.SnapshotViewModel;
import com.prilalio.cartools.widget.BaseRecyclerDialog;
import com.prilalio.cartools.widget.DialogFindCarOrderSendSuccess;
import com.prilalio.cartools.widget.VerticalSwipeRefreshLayout;
import com.prilalio.libbase.model.DeviceDataRepository;
import com.prilalio.libbase.utils.LogUtil;
import com.prilalio.libbase.utils.ToastUtils;
import com.prilalio.wifirecorder.SettingActivity;
import com.prilalio.wifiutils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 主页
 */
public class NewSnapshotFragment extends com.prilalio.cartools.MGBaseLibrary.BaseFragment implements ViewPagerChangedListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener, IjkVideoViewOldFullScreen.OnPlayClickListener, SeekBar.OnSeekBarChangeListener
        , RadioGroup.OnCheckedChangeListener, SensorEventListener, SimDialogVersionFragment.FragmentListener {
    /**
     * Public flag. When it is true as the page becomes visible, setUserVisibleHint clears it and
     * restarts playback through the play helper.
     */
    public boolean isFullScreen = false;
    /**
     * Value onSensorChanged keeps when the phone lies too flat to give a tilt angle. It falls in
     * neither rotation range, so such readings change nothing.
     */
    public static final int ORIENTATION_UNKNOWN = -1;
    private static final int _DATA_X = 0;
    private static final int _DATA_Y = 1;
    private static final int _DATA_Z = 2;
    /**
     * Request code for the device WiFi connection page. onActivityResult acts only on this code
     * when it comes back with result code 666.
     */
    private static final int REQUEST_CODE_OPEN_WIFI_PAGE = 0x94;
    /**
     * Vehicle the page shows. setCurrentVehicle sets it, and onDeviceActionMenuItemClick re-reads
     * it from DataRepository on each grid tap. It is null when no device is bound.
     */
    private VehicleBean mCurrentVehicle;
    /**
     * Camera currently streamed. It stays null for vehicles with fewer than two cameras, because
     * setCurrentCamera refuses them. The switch-camera buttons read that null as "switching not
     * supported".
     */
    private VehicleBean.CameraInfo mCurrentCamera;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.iv_switch_camera)
    BaseTextView ivSwitchCamera;
    @BindView(R.id.tvTitle)
    BaseTextView tvTitle;
    @BindView(R.id.cvBar)
    CardView cvBar;
    @BindView(R.id.videoSmall)
    IjkVideoViewOldFullScreen mVideoView;
    @BindView(R.id.recod)
    BaseTextView recod;
    @BindView(R.id.recordBig)
    ImageView recordBig;
    @BindView(R.id.screenshot)
    BaseTextView screenshot;
    @BindView(R.id.screenshotBig)
    ImageView screenshotBig;//全屏截图
    @BindView(R.id.ivVolume)
    BaseTextView ivVolume;
    @BindView(R.id.tvStop)
    BaseTextView tvStop;
    @BindView(R.id.tvPeople)
    BaseTextView tvPeople;
    @BindView(R.id.tv_flow_text)
    TextView tvFlowText;
    @BindView(R.id.tv_flow_count)
    TextView tvFlowCount;
    @BindView(R.id.ll_flow)
    LinearLayout llFlow;
    @BindView(R.id.tvPeoplebig)
    BaseTextView tvPeoplebig;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvStatusbig)
    TextView tvStatusbig;
    @BindView(R.id.tv_cloud_bangdinghoushiyong)
    TextView tv_cloud_bangdinghoushiyong;
    @BindView(R.id.rv_device_menu)
    RecyclerView rvDeviceMenu;
    @BindView(R.id.swiprefresh)
    VerticalSwipeRefreshLayout swiprefresh;//下拉刷新
    @BindView(R.id.tv_offline_hint)
    TextView tvOfflineHint;//设备离线状态

    @BindView(R.id.tvRecordTime)
    BaseTextView tvRecordTime;

    @BindView(R.id.iv_fragment_shapshot_shuaxin)
    ImageView iv_fragment_shapshot_shuaxin;
    @BindView(R.id.iv_fullscreen)
    /*全屏按钮*/ ImageView ivFullscreen;
    @BindView(R.id.iv_fullscreen_switch_camera)
    /*全屏切换摄像头按钮*/ ImageView ivFullscreenSwitchCamera;
    @BindView(R.id.ivExitfullscreen)
    /*退出横屏按钮*/ ImageView ivExitfullscreen;
    @BindView(R.id.tvMute)
    BaseTextView tvMute;//静音按钮
    @BindView(R.id.fullMute)
    ImageView fullMute;//横屏静音按钮
    @BindView(R.id.llVideo)
    RelativeLayout llVideo;
    @BindView(R.id.llvideobottom)
    LinearLayout llvideobottom;
    @BindView(R.id.llvideotop)
    LinearLayout llvideotop;
    @BindView(R.id.cl_video)
    ConstraintLayout cl_video;
    @BindView(R.id.ll_chongzhizhiboshiyong_new)
    RelativeLayout ll_chongzhizhiboshiyong_new;//直播套餐到期时的充值入口
    @BindView(R.id.cl_no_device)
    ConstraintLayout clNoDevice;
    @BindView(R.id.iv_snapshotnew_xiaoxi)
    ImageView iv_snapshotnew_xiaoxi;
    @BindView(R.id.ivFullVolume)
    ImageView ivFullVolume;
    @BindView(R.id.llFullLeft)
    RelativeLayout llFullLeft;
    @BindView(R.id.llFullRight)
    LinearLayout llFullRight;
    /**
     * Feature grid. Its convert reads mStatus, so setDeviceViewStatus calls notifyDataSetChanged
     * to re-bind each item's enabled state after a status change.
     */
    private BaseQuickAdapter<MenuItem, BaseViewHolder> mDeviceActionMenuAdapter;
    /**
     * Formats elapsed recording milliseconds. videoRecord sets it to UTC so that 75,000 ms reads
     * 01:15. Only minutes and seconds are shown, so the display starts again from 00:00 after each
     * full hour.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
    /**
     * 录制的计时器
     */
    private Disposable mRecordCountDownDispo;
    /**
     * 连接数
     */
    private Disposable connectCountLooperDisposable;
    /**
     * The volume, brightness and quality dialog opened last, in either its landscape or portrait
     * form. onCheckedChanged dismisses it after saving the quality choice.
     */
    private BaseDialogFragment volumeDialogFragment;
    private TextView tvVolume;
    private TextView tvLight;
    private SeekBar sbVolume;
    private SeekBar sbLight;
    private RadioGroup rgVideoType;
    /**
     * Dropdown of bound vehicles. This fragment listens for its item and child clicks, and
     * deleteVehicle edits it in place after a deletion.
     */
    private PopVehicleListMenu mPopVehicleListMenu;
    /**
     * Shows the success notices after a photo or video capture command has been sent.
     */
    private DialogFindCarOrderSendSuccess mDialogFindcar;
    /**
     * Creates the page and stores its pager position in the arguments under the key position.
     */
    public static NewSnapshotFragment getInstance(int position) {
        NewSnapshotFragment newSnapshotFragment = new NewSnapshotFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        newSnapshotFragment.setArguments(bundle);
        return newSnapshotFragment;
    }

    private SnapshotViewModel mViewModel;
    /**
     * 音量
     */
    private int volume = 100;
    /**
     * Brightness percentage. The host receives light / 100 + 0.3 as its background alpha, so 100
     * gives 1.3 and 0 gives 0.3. It is saved under the preference key light.
     */
    private int light = 100;
    /**
     * Picture quality: 0 is low, 1 normal and 2 high, matching the three radio buttons. It is
     * saved under videotype and is used here only to preselect a button in the dialog.
     */
    private int videotype = 1;
    private VideoPlayHelper mVideoPlayHelper;
    /**
     * Path of the clip being recorded. onRecordStop reads it to delete a clip that is too short or
     * to add a finished clip to the gallery.
     */
    private String mRecordPath;
    /**
     * Day-level pattern that tantaodialog uses to read a millisecond gap back as year, month and
     * day parts.
     */
    private SimpleDateFormat simpleDateFormatnianyueri = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 屏幕方向
     */
    private boolean isRotate = true;
    /**
     * Gate for onSensorChanged. Only the enter-full-screen button sets it and only the exit button
     * clears it, so tilting does nothing before the user first enters full screen by hand.
     */
    private boolean isCanRotate;
    /**
     * Update dialog built lazily by checkDevicesUpdate. It is set back to null on network
     * failures, bad JSON and the dialog's own start or cancel callbacks.
     */
    private SimDialogVersionFragment simDialogVersionFragment;
    /**
     * 远程直播是否支持
     */
    private boolean remoteLive = false;
    /**
     * Counts update dialogs shown. It is only ever incremented, so checkDevicesUpdate shows the
     * dialog at most once per fragment instance.
     */
    private int dialogFragmentToast = 0;
    /**
     * 1 when the feature names contain device_album_lock and 0 for a plain device_album.
     * openDeviceLocalVideo forwards it to the album pages.
     */
    private int isdevice_album_lock = 0;
    /**
     * Device type ID from the feature query. It is appended to the product introduction URL.
     */
    private int mdtTypeId = 0;
    /**
     * 车机状态
     */
    private int mStatus;
    /**
     * App version and firmware code from the device app info query. They stay empty strings when
     * that query fails, and are passed to DeviceSettingActivity.
     */
    private String appVersion = "";
    private String firmwareCode = "";
    /**
     * Location fields and hold ID filled by getDeviceTracks and handed to the fence page. They
     * stay empty strings until that query succeeds.
     */
    private String lat = "";
    private String lon = "";
    private String address = "";
    private String holdId = "";
    /**
     * True once command 3016 has answered over the phone's WiFi, or when setIsLianYongWifi sets
     * it. It blocks pull-to-refresh, and for WiFi protocol type 1 vehicles it blocks most grid
     * actions while WiFi is connected.
     */
    private boolean isLianYongWifi = false;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Stream address of the last playback. isLiveUrlChange compares the new address with it to
     * decide whether a camera switch needs the stream restarted.
     */
    private String remp = "";

    /**
     * Main-thread handler. Message 1 carries a vehicle and a target channel in its Bundle and runs
     * switchCamera with them. isLiveUrlChange sends that message when the stream address changes.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                VehicleBean vehicleBean = bundle.getParcelable("currentVehicle");
                int tagetChannel = bundle.getInt("tagetChannel");
                VehicleBean vehicleBean1 = bundle.getParcelable("currentVehicle");
                int tagetChannel1 = bundle.getInt("tagetChannel");
                switchCamera(vehicleBean1, tagetChannel1);
            }
        }
    };
    /**
     * Accelerometer access, set up lazily in initSensor. Both stay null on hardware without the
     * service or the sensor, and every registration is guarded by that.
     */
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Vehicle list from the previous successful getCarList. Its IMEIs are compared with a new list
     * so that a newly added device can be selected automatically.
     */
    private List<VehicleBean> saveListVehicleBean = new ArrayList<>();
    /**
     * Non-null while the cloud storage upsell dialog is open, which stops a second one from being
     * built.
     */
    private Dialog yuncunchutishidialog;
    /**
     * True when the device's local directory query last answered error 0. openDeviceLocalVideo
     * then opens playback directly instead of the WiFi connection page.
     */
    private boolean isshebeixiangceshuju = false;
    /**
     * Whether the data-card banner has been shown for the current vehicle. isVideoFullScreen
     * changes the banner's visibility only when it has.
     */
    private boolean isllFlowshow;

    /**
     * Callback from the update dialog. Dropping the reference makes the next update check build a
     * fresh dialog.
     */
    @Override
    public void startLoadApk() {
        simDialogVersionFragment = null;
    }

    /**
     * Same reset as startLoadApk, so a cancelled update does not leave a stale dialog behind.
     */
    @Override
    public void cancelLoadApk() {
        simDialogVersionFragment = null;
    }


    @Override
    public int bindLayout() {
        return R.layout.fragment_snapshot_new;
    }

    /**
     * Registers for EventBus here and unregisters in onDestroy, so events arrive for the whole
     * lifetime of the fragment, including while the page is hidden. It also adds the
     * keep-screen-on flag to the host window.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Lets the play helper stop its playback state when the page stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        mVideoPlayHelper.onStop();
    }

    /**
     * Builds the view model through its factory. getCarList returns early if this has not run yet.
     */
    @Override
    protected void initParams(@Nullable Bundle parms) {
        mViewModel = ViewModelProviders.of(this, new SnapshotViewModel.Factory()).get(SnapshotViewModel.class);
    }

    /**
     * Live package flag. It is 0 after tiShiDialog finds the package expired; the recharge entry
     * is then shown and every place that shows the offline hint hides it instead. It is 1
     * otherwise.
     */
    private int shifouzhichizhibotaocan = 1;


    /**
     * Builds the vehicle popup, the capture dialog, the play helper and the four-column feature
     * grid. The stream-info overlay follows the stored KEY_SHOW_LIVE_STREAM_INFO preference.
     * Player errors stop the connection-count polling, and the end of a recording goes to
     * onRecordStop.
     */
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        mPopVehicleListMenu = new PopVehicleListMenu(mContext);
        mPopVehicleListMenu.setOnItemClickListener(this);
        mPopVehicleListMenu.setOnItemChildClickListener(this);

        mDialogFindcar = new DialogFindCarOrderSendSuccess(mContext);
        // Both people labels start at zero, for example "0人".
        tvPeople.setText(String.format("%d人", 0));
        tvPeoplebig.setText(String.format("%d人", 0));
        mVideoView.isLive();
        // 视频播放帮助类
        mVideoPlayHelper = new VideoPlayHelper(mContext, mVideoView);
        boolean showLiveStreamInfo = QuickShPref.getBoolean("KEY_SHOW_LIVE_STREAM_INFO");
        //是否显示直播数据
        mVideoView.setShowStreamInfo(showLiveStreamInfo);


        mVideoView.setOnRecordStopListener(this::onRecordStop);
        // The error listener only stops the connection-count polling and returns false.
        mVideoView.setOnErrorListener((iMediaPlayer, i, i1) -> {
            stopConnectCountLooper();
            return false;
        });
        rvDeviceMenu.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mDeviceActionMenuAdapter = new BaseQuickAdapter<MenuItem, BaseViewHolder>(R.layout.item_device_menu) {
            @Override
            protected void convert(BaseViewHolder helper, MenuItem item) {
                TextView tvMenuItem = helper.getView(R.id.tv_device_menu_item);
                tvMenuItem.setText(item.name);
                tvMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, item.drawableRes, 0, 0);
                // Items that need the device online are enabled only when mStatus is not 0. The
                // device-setting item stays enabled for wifi protocol type 1 because those
                // settings are reached over the device's WiFi. That name check reads
                // mCurrentVehicle and treats a missing vehicle as not type 1.
                if (item.mustBeOnline) {
                    if (getString(R.string.device_home_page_menu_device_setting).equals(item.name)
                            && mCurrentVehicle != null && mCurrentVehicle.getWifiProtocolType() == 1) {
                        tvMenuItem.setEnabled(true);
                    } else {
                        tvMenuItem.setEnabled(mStatus != 0);
                    }
                } else {
                    tvMenuItem.setEnabled(true);
                }
            }
        };
        rvDeviceMenu.setAdapter(mDeviceActionMenuAdapter);
    }

    /**
     * 设备功能列表
     */
    private void initDeviceActionMenu() {
        // Two chained requests. The device app info query supplies the type ID and app version,
        // and the feature query uses them. If the first request fails it is replaced by a bean
        // with version "0", so the feature query still runs.
        DataRepository.getInstance().getDeviceAppInfo(mCurrentVehicle.getDeviceIMEI(), mCurrentVehicle.getObjectID())
                .compose(RxUtils.handlerNetWorkResult())
                .onErrorReturn(error->{
                    DeviceAppInfoBean appInfoBean=new DeviceAppInfoBean();
                    appInfoBean.setAppVersion("0");
                    return appInfoBean;
                })
                .flatMap(deviceAppInfoBean -> {
                    // An empty version is set to "0". The stored app version and firmware code
                    // change only when a real version arrives, so they keep the previous vehicle's
                    // values otherwise.
                    if (deviceAppInfoBean == null || TextUtils.isEmpty(deviceAppInfoBean.getAppVersion())) {
                        deviceAppInfoBean.setAppVersion("0");
                    } else {
                        appVersion = deviceAppInfoBean.getAppVersion();
                        firmwareCode = deviceAppInfoBean.getFirmwareCode();
                    }
                    return DataRepository.getInstance().appFunState(deviceAppInfoBean.getMdtTypeID(), deviceAppInfoBean.getAppVersion()).compose(RxUtils.handlerNetWorkResult());
                })
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<AppFunState>() {
                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        // On failure the grid is emptied and live support is turned off. The
                        // not-supported hint is shown unless the live package has expired.
                        Log.i("李四未知", "initDeviceActionMenu" + msg);
                        toast(msg);
                        mDeviceActionMenuAdapter.setNewData(null);
                        remoteLive = false;
                        tvMute.setEnabled(remoteLive);
                        ivVolume.setEnabled(remoteLive);
                        tvOfflineHint.setText(getResources().getString(R.string.home_live_nosupport_hint));
                        if (shifouzhichizhibotaocan == 0) {
                            tvOfflineHint.setVisibility(View.GONE);
                        } else {
                            tvOfflineHint.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(AppFunState appFunState) {
                        // A missing result or an empty feature string is treated the same as a
                        // failure: no grid items and no live support.
                        if (appFunState == null || TextUtils.isEmpty(appFunState.getFunName())) {
                            remoteLive = false;
                            tvMute.setEnabled(remoteLive);
                            ivVolume.setEnabled(remoteLive);
                            tvOfflineHint.setText(getResources().getString(R.string.home_live_nosupport_hint));
                            if (shifouzhichizhibotaocan == 0) {
                                tvOfflineHint.setVisibility(View.GONE);
                            } else {
                                tvOfflineHint.setVisibility(View.VISIBLE);
                            }
                            mDeviceActionMenuAdapter.setNewData(null);
                            return;
                        }
                        mdtTypeId = appFunState.getMdtTypeId();
                        List<MenuItem> menuItemList = new ArrayList<>();
                        // The feature string is cached under cacheDeviceFunName so that getCarList
                        // can rebuild the grid from it when the vehicle list request fails.
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("cache",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("cacheDeviceFunName", appFunState.getFunName());
                        editor.commit();
                        setItem(appFunState.getFunName(), menuItemList);
                        mDeviceActionMenuAdapter.setNewData(menuItemList);
                    }
                });

    }

    /**
     * Matches each key as a substring of funName, so any name that contains a key switches that
     * item on. Grid order is the order of these checks, not the server's order. For example, a
     * string holding remote_live and shot_list gives one grid item, the shot list, and turns live
     * support on.
     */
    private void setItem(String funName, List<MenuItem> menuItemList) {

        // With live support the offline hint is re-evaluated from the current mStatus. Without it
        // the not-supported hint is shown, unless the live package has expired.
        if (funName.contains("remote_live")) {
            remoteLive = true;
            tvMute.setEnabled(remoteLive);
            ivVolume.setEnabled(remoteLive);
            setDeviceViewStatus(mStatus);
        } else {
            remoteLive = false;
            tvMute.setEnabled(remoteLive);
            ivVolume.setEnabled(remoteLive);
            tvOfflineHint.setText(getResources().getString(R.string.home_live_nosupport_hint));
            if (shifouzhichizhibotaocan == 0) {
                tvOfflineHint.setVisibility(View.GONE);
            } else {
                tvOfflineHint.setVisibility(View.VISIBLE);
            }
        }
        // Items built with true need the device online. The two-argument items, and the device
        // control and WiFi live items built with false, stay enabled whatever the status.
        if (funName.contains("photo_shot"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_photo_shot), R.drawable.selector_device_home_page_menu_photo_shot, true));
        if (funName.contains("video_shot"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_video_shot), R.drawable.selector_device_home_page_menu_video_shot, true));
        if (funName.contains("shot_list"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_shot_list), R.drawable.ic_device_home_page_menu_shot_list));
        if (funName.contains("recharge"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_topup_renewal), R.drawable.ic_device_home_page_menu_topup_renewal));
        if (funName.contains("parking_monitor"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_parking_monitor), R.drawable.ic_device_home_page_menu_parking_monitor));
        // device_album_lock is tested first because a string containing it also contains
        // device_album. The else keeps the album to a single item and records whether it is
        // locked.
        if (funName.contains("device_album_lock")) {
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_device_album), R.drawable.selector_device_home_page_menu_device_album, true));
            isdevice_album_lock = 1;
        } else if (funName.contains("device_album")) {
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_device_album), R.drawable.selector_device_home_page_menu_device_album, true));
            isdevice_album_lock = 0;
        }

        if (funName.contains("onekey_find"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_find_car), R.drawable.ic_device_home_page_menu_find_car));
        if (funName.contains("device_setting"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_device_setting), R.drawable.selector_device_home_page_menu_device_setting, true));
        if (funName.contains("trip_report"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_xingcheng_baogao), R.drawable.ic_device_home_page_menu_xingche_baogao));
        if (funName.contains("track_play"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_guiji_huifang), R.drawable.ic_device_home_page_menu_guiji_huifang));
        if (funName.contains("parking_record"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_tingche_jilu), R.drawable.ic_device_home_page_menu_tingche_jilu));
        if (funName.contains("fictitious_fence"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_dianzi_weilan), R.drawable.ic_device_home_page_menu_dianzi_weilan));
        if (funName.contains("violation_query"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_weizhang_chaxun), R.drawable.ic_device_home_page_menu_weizhang_chaxun));
        if (funName.contains("month_driving_report"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_xingche_yuebao), R.drawable.ic_device_home_page_menu_xingche_yuebao));
        if (funName.contains("history_review"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_history_review), R.drawable.selector_device_home_page_menu_history_review));
        if (funName.contains("device_control"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_device_control), R.drawable.selector_device_home_page_menu_device_control, false));
        if (funName.contains("wifi_live"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_wifi_live), R.drawable.selector_device_home_page_menu_wifi_live, false));
        if (funName.contains("introduce"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_chanpin_jieshao), R.drawable.ic_device_home_page_menu_chanpin_jieshao));
        if (funName.contains("QA_crad"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_zhibaoka), R.drawable.ic_device_home_page_menu_zhibaoka));
        if (funName.contains("wifi_set"))
            menuItemList.add(new MenuItem(getResources().getString(R.string.device_home_page_menu_wifi_setting), R.drawable.selector_device_home_page_menu_wifi_setting, true));
    }

    /**
     * 检测设备更新
     */
    private void checkDevicesUpdate(final String imei) {
        // Asks the server about a firmware update for this IMEI. Only error 0 together with
        // new_version_exist 1 opens the dialog, which gets the current version, the new version
        // and the change notes.
        ApiClient.getCheckDevicesUpdate(imei, new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request clears the reference, so the next status change builds the
                // dialog again.
                simDialogVersionFragment = null;
            }

            @Override
            public void onNoNetWork() {
                if (getContext() == null) {
                    return;
                }
                simDialogVersionFragment = null;

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("error") == 0) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getInt("new_version_exist") == 1) {
                            if (simDialogVersionFragment == null) {
                                simDialogVersionFragment = new SimDialogVersionFragment(NewSnapshotFragment.this);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("dangqianVersion", result.getString("current_version"));
                            bundle.putString("new_version", result.getString("new_version"));
                            bundle.putString("version_update_content", result.getString("version_update_content"));
                            simDialogVersionFragment.setArguments(bundle);
                            // Runs pending transactions first, so that isAdded also counts a show
                            // that is still queued.
                            getFragmentManager().executePendingTransactions();
                            if (!simDialogVersionFragment.isAdded()) {
                                // The counter lets the dialog appear only once per fragment
                                // instance, even though both the online and the sleeping statuses
                                // call this check.
                                if (dialogFragmentToast == 0) {
                                    dialogFragmentToast = dialogFragmentToast + 1;
                                    simDialogVersionFragment.show(getFragmentManager(), "007");
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    simDialogVersionFragment = null;
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void setListener() {
        swiprefresh.setOnRefreshListener(this);
        mVideoView.setmControlLayoutBottomHide(true);
        mVideoView.setOnPlayClickListener(this);//点击了播放按钮
        mDeviceActionMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            onDeviceActionMenuItemClick(adapter, view, position);
        });
    }

    /*
     * 云存储套餐提示
     */
    private void yuncunchutishidialog() {//云存储套餐提示弹框
        // Shows the cloud storage upsell. It is a full-screen transparent dialog from the package
        // reminder layout, and it cannot be closed by an outside touch. The upgrade button and the
        // text both open the service purchase page for the current IMEI and SIM.
        if (yuncunchutishidialog != null) {
            return;
        }
        Dialog dialog = yuncunchutishidialog = new Dialog(mContext, R.style.DialogTheme);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(windowParams);
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        int width = d.getWidth();
        int height = d.getHeight();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        View view = View.inflate(mContext, R.layout.dialog_taocan_tishi, null);
        yuncunchutishidialog.setContentView(view, params);
        // Sets the host activity window, not the dialog, to match parent in both directions.
        getActivity().getWindow().setLayout(-1, -1);
        ImageView ivtaocan = view.findViewById(R.id.iv_cloud_taocandaojishi);
        Drawable drawable = getResources().getDrawable(R.drawable.yuncunchutishi);
        ivtaocan.setImageDrawable(drawable);
        TextView tv_cloud_daoji = view.findViewById(R.id.tv_cloud_daoji);
        Button btn_cloud_taocan = view.findViewById(R.id.btn_cloud_taocan);
        btn_cloud_taocan.setText("升级服务");
        ImageView iv_taocantishi_close = view.findViewById(R.id.iv_taocantishi_close);
        tv_cloud_daoji.setText("升级云存储高级服务,解锁事件提醒、一键寻车、视频抓拍等更多功能");
        // The message uses the HanFont.ttf font from the app assets.
        tv_cloud_daoji.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "HanFont.ttf"));
        yuncunchutishidialog.setCanceledOnTouchOutside(false);
        yuncunchutishidialog.show();
        btn_cloud_taocan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yuncunchutishidialog.dismiss();
                yuncunchutishidialog = null;
                BrowserActivity.start(getContext(), ApiClient.getOpenServiceUrl(mCurrentVehicle.getDeviceIMEI(), mCurrentVehicle.getDeviceSIM()));
            }
        });
        tv_cloud_daoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yuncunchutishidialog.dismiss();
                yuncunchutishidialog = null;
                BrowserActivity.start(getContext(), ApiClient.getOpenServiceUrl(mCurrentVehicle.getDeviceIMEI(), mCurrentVehicle.getDeviceSIM()));
            }
        });
        iv_taocantishi_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every exit clears the field, and the dismiss listener below does the same, so
                // the next call can show the dialog again.
                yuncunchutishidialog.dismiss();
                yuncunchutishidialog = null;
            }
        });
        yuncunchutishidialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                yuncunchutishidialog = null;

            }
        });
    }

    private void onDeviceActionMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores taps on positions without an item, then re-reads the current vehicle from
        // DataRepository before any check.
        MenuItem item = mDeviceActionMenuAdapter.getItem(position);
        if (item == null) return;
        mCurrentVehicle = DataRepository.getInstance().getCurrentVehicle();

        /*******wifi 连永相关判断逻辑**********/
        if (item.drawableRes == R.drawable.selector_device_home_page_menu_device_album
                || item.drawableRes == R.drawable.selector_device_home_page_menu_wifi_live
                || item.drawableRes == R.drawable.selector_device_home_page_menu_device_setting) {
            // Album, WiFi live and device setting are dispatched at once, skipping the online and
            // WiFi checks below. Their own handlers check the vehicle or the WiFi state.
            clickItemMenu(item);
            return;
        }
        /*****wifi链接以后的其他功能禁用**********/
        if (item.mustBeOnline && mStatus == 0) {
            toast("设备离线中");
        } else {
            // For WiFi protocol type 1 the action goes ahead only when the phone has no WiFi or
            // its WiFi has not been confirmed as the device's. Otherwise a tip is shown and
            // nothing opens.
            if (mCurrentVehicle.getWifiProtocolType() != 1) {
                clickItemMenu(item);
            } else {
                if (!WifiUtils.isWifiConnect(mContext) || !isLianYongWifi) {
                    clickItemMenu(item);
                } else {
                    showCenterToast(getString(R.string.lianyong_wifi_not_net_tip));
                }
            }
        }
    }

    private void clickItemMenu(MenuItem item) {
        // Dispatches on the item's drawable resource, so each icon doubles as the action ID: two
        // items given the same icon would share an action. Most branches read mCurrentVehicle, so
        // it must be set.
        switch (item.drawableRes) {
            case R.drawable.ic_device_home_page_menu_weizhang_chaxun:
                // The violation query page gets the object ID, or an empty objectid parameter when
                // there is no vehicle.
                if (mCurrentVehicle != null) {
                    BrowserActivity.start(mContext, "http://api.carservice.example/znml/H5/wxpage/service/illegalsearch.aspx?objectid=" + mCurrentVehicle.getObjectID() + "&fromapp=h5");
                } else {
                    BrowserActivity.start(mContext, "http://api.carservice.example/znml/H5/wxpage/service/illegalsearch.aspx?objectid=&fromapp=h5");
                }
                break;
            case R.drawable.ic_device_home_page_menu_dianzi_weilan:
                // The fence page receives the values from getDeviceTracks, which are empty strings
                // if that query has not succeeded.
                Intent intent = new Intent(mContext, FenceActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lon", lon);
                intent.putExtra("address", address);
                intent.putExtra("holdId", holdId);
                startActivity(intent);
                break;
            case R.drawable.selector_device_home_page_menu_photo_shot:
                IjkVideoViewOldFullScreen videoView = mVideoView;
                // Capture is refused while the live stream plays. With no camera list or exactly
                // one camera, channel 0 is used; otherwise the user picks a camera from a list.
                if (videoView != null && videoView.isLiving()) {
                    showCenterToast("正在直播中，无法进行图片抓拍");
                    return;
                }
                if (mCurrentVehicle.getCameraInfo() == null || mCurrentVehicle.getCameraInfo().size() == 1) {
                    takePhoto(0);
                    return;
                }
                createZhuaPaiDialog("请选择要抓拍的摄像头", mCurrentVehicle.getCameraInfo());
                break;
            case R.drawable.selector_device_home_page_menu_video_shot:
                IjkVideoViewOldFullScreen videoView1 = mVideoView;
                if (videoView1 != null && videoView1.isLiving()) {
                    showCenterToast("正在直播中，无法进行视频抓拍");
                    return;
                }
                if (mCurrentVehicle.getCameraInfo() == null || mCurrentVehicle.getCameraInfo().size() == 1) {
                    takeVideo(0);
                    return;
                }
                createZhuaPaiShiPinDialog("请选择要抓拍的摄像头", mCurrentVehicle.getCameraInfo());
                break;
            case R.drawable.ic_device_home_page_menu_shot_list:
                SnapshotListActivity.start(mContext);
                break;
            case R.drawable.ic_device_home_page_menu_find_car:
                findCard();
                break;
            case R.drawable.ic_device_home_page_menu_topup_renewal:
                // Recharge needs the card info from getCardInfo. setCurrentVehicle clears that
                // info on every vehicle change until the card query answers.
                if (mCardTypeBean == null) {
                    toast("暂不支持该流量卡充值");
                } else {
                    startUrlByAppId();
                }
                break;
            case R.drawable.ic_device_home_page_menu_parking_monitor:
                ParkingMonitorActivity.start(mContext);
                break;
            case R.drawable.selector_device_home_page_menu_device_album:
                openDeviceLocalVideo();
                break;
            case R.drawable.selector_device_home_page_menu_wifi_live:
                VehicleBean vehicleBean = DataRepository.getInstance().getCurrentVehicle();
                if (null == vehicleBean) {
                    toast("找不到车辆信息，无法查看WiFi直播");
                    return;
                }
                Intent intent2 = new Intent();
                intent2.putExtra("VEHICLE", vehicleBean);
                // With no camera list the page gets cameraSize 1 and cameraInfo "0"; otherwise it
                // gets the list size and "1". Type 1 vehicles also get LianYongWifiRecord 1.
                if (mCurrentVehicle.getCameraInfo() == null) {
                    intent2.putExtra("cameraSize", 1);
                    intent2.putExtra("cameraInfo", "0");//进入wiFi直播时是否有多路摄像头
                } else {
                    intent2.putExtra("cameraSize", mCurrentVehicle.getCameraInfo().size());
                    intent2.putExtra("cameraInfo", "1");//进入wiFi直播时是否有多路摄像头
                }
                if (mCurrentVehicle.getWifiProtocolType() == 1) {
                    intent2.putExtra("LianYongWifiRecord", 1);
                }
                startActivity(intent2.setClass(mContext, WiFiLiveActivity.class));
                break;
            case R.drawable.ic_device_home_page_menu_guiji_huifang:
                // Track playback and the trip report both need an object ID on the repository's
                // current vehicle, and toast instead when it is missing.
                if (BaseTextUtils.isNull(DataRepository.getInstance().getCurrentVehicle().getObjectID())) {
                    toast("尚未绑定设备，无法进行轨迹回放");
                    return;
                }
                BrowserActivity.start(mContext, "http://api.carservice.example/znml/H5/wxpage/tracks/playback.aspx?objectid="
                        + DataRepository.getInstance().getCurrentVehicle().getObjectID());
                break;
            case R.drawable.ic_device_home_page_menu_zhibaoka:
                BrowserActivity.start(mContext, NetworkUrls.WARRANTYCARDETAIL + "imei=" + mCurrentVehicle.getDeviceIMEI() + "&iccid=" + mCurrentVehicle.getDeviceSIM());
                break;
            case R.drawable.ic_device_home_page_menu_tingche_jilu:
                startActivity(new Intent(mContext, CarParkActivity.class));
                break;
            case R.drawable.ic_device_home_page_menu_xingche_baogao:
                if (BaseTextUtils.isNull(DataRepository.getInstance().getCurrentVehicle().getObjectID())) {
                    toast("尚未绑定设备，无法查看行程");
                    return;
                }
                BrowserActivity.start(mContext, "http://api.carservice.example/znml/H5/wxpage/obd/tripReport.html?objectId=" + DataRepository.getInstance().getCurrentVehicle().getObjectID());
                break;
            case R.drawable.ic_device_home_page_menu_xingche_yuebao:
                if (null != mCurrentVehicle) {
                    // The monthly report also carries the logged-in user's code, and opens nothing
                    // when there is no vehicle.
                    BrowserActivity.start(mContext, NetworkUrls.UBIFOUR + "?objectid=" + mCurrentVehicle.getObjectID() + "&fromapp=h5&" + "userCode=" + GlobalUserInfo.getUserInfo().getUserCode());
                }
                break;
            case R.drawable.selector_device_home_page_menu_device_setting:
                openSettingPageByModelType(mCurrentVehicle);
                break;
            case R.drawable.ic_device_home_page_menu_chanpin_jieshao:
                BrowserActivity.start(mContext, NetworkUrls.MODELPRODUCT + mdtTypeId);
                break;
            case R.drawable.selector_device_home_page_menu_history_review:
                DeviceRemoteVideoPlayActivity.start(mContext, mCurrentVehicle.getObjectID());
                break;
            case R.drawable.selector_device_home_page_menu_device_control:
                DeviceControlActivity.start(mContext, mCurrentVehicle.getDeviceIMEI());
                break;
            case R.drawable.selector_device_home_page_menu_wifi_setting:
                // With a WiFi connection the browser opens a fixed local address; without one the
                // WiFi setup guide opens.
                if (WifiUtils.checkWifiConnection(mContext)) {
                    BrowserActivity.start(getContext(), "http://192.168.0.1");
                } else {
                    WiFiSettingGuideActivity.start(getContext());
                }
                break;

        }
    }


    private void openSettingPageByModelType(VehicleBean currentVehicle) {
        // Type 1 vehicles open the WiFi recorder settings only when the phone is on WiFi already
        // confirmed as the device's. Otherwise a toast asks the user to connect and the connection
        // page opens for a result. Other types open DeviceSettingActivity with the IMEI, the
        // object ID and the versions from initDeviceActionMenu.
        if (currentVehicle.getWifiProtocolType() == 1) {
            if (WifiUtils.isWifiConnect(mContext) && isLianYongWifi) {
                openSettingActivity();
            } else {
                ToastUtils.show(getString(R.string.please_connect_lianyong_wifi));
                openWiFiTipActivity();
            }
        } else {
            Intent intent2 = new Intent(mContext, DeviceSettingActivity.class);
            intent2.putExtra("IMEI", currentVehicle.getDeviceIMEI());
            intent2.putExtra("OBJECT_ID", currentVehicle.getObjectID());
            intent2.putExtra("appVersion", appVersion);
            intent2.putExtra("firmwareCode", firmwareCode);
            startActivity(intent2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the WiFi page's request code with result code 666. If WiFi is connected at
        // that point, a test command checks that it is the device's WiFi; otherwise a
        // not-connected toast is shown.
        if (requestCode == REQUEST_CODE_OPEN_WIFI_PAGE && resultCode == 666) {
            LogUtil.d("ls", "onNext: onActivityResult");
            if (WifiUtils.isWifiConnect(mContext)) {
                testLianYongWiFiCommand();
            } else {
                ToastUtils.show(getString(R.string.not_connect_lianyong_wifi));
            }
        }
    }

    private void testLianYongWiFiCommand() {
        // Sends device command 3016 over the current connection. Any answer marks the WiFi as the
        // device's, saves its SSID under deviceWifiSSID and opens settings. A failure clears the
        // flag and toasts.
        DeviceDataRepository.getInstance().executeCommand(3016).compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        isLianYongWifi = true;
                        SPUtils.putString("deviceWifiSSID", WifiUtils.getConnectWifiSsid(mContext));
                        LogUtil.d("ls", "testLianYongWiFiCommand: true");
                        openSettingActivity();
                    }

                    @Override
                    protected void onErrorMsg(int errorCode, String msg) {
                        isLianYongWifi = false;
                        LogUtil.d("ls", "testLianYongWiFiCommand onErrorMsg" + msg);
                        ToastUtils.show(getString(R.string.not_connect_lianyong_wifi));
                    }
                });
    }

    private void openSettingActivity() {
        Bundle bundle = new Bundle();
        // The settings page is always told LianYongWifiRecord 1, the same extra the WiFi pages
        // receive.
        bundle.putInt("LianYongWifiRecord", 1);
        SettingActivity.startActivity(mContext, bundle);
    }

    private void openWiFiTipActivity() {
        Intent intent = new Intent(mContext, DeviceWIFIConnectActivity.class);
        intent.putExtra("LianYongWifiRecord", 1);
        startActivityForResult(intent, REQUEST_CODE_OPEN_WIFI_PAGE);
    }

    /**
     * 获取设备当前位置
     */
    private void getDeviceTracks() {
        // Fetches the current location and keeps it for the fence page.
        DataRepository.getInstance()
                .getDeviceTracks()
                .compose(RxUtils.handlerNetWorkResult())
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ObjectTracksBean>() {
                    @Override
                    protected void onErrorMsg(int errorCode, String msg) {
                        LogUtil.i("李四未知", "msg");

                    }

                    @Override
                    public void onNext(ObjectTracksBean objectTracksBean) {
                        if (objectTracksBean == null) {
                            return;
                        }
                        // GPS values are used when any of the four coordinate strings is empty.
                        // Base-station values are used only when bsLat and bsLon equal lat and lon
                        // as numbers; for example, "22.5" and "22.50" parse to the same double, so
                        // the base-station address is taken.
                        if (TextUtils.isEmpty(objectTracksBean.getBsLat()) || TextUtils.isEmpty(objectTracksBean.getLat()) || TextUtils.isEmpty(objectTracksBean.getBsLon()) || TextUtils.isEmpty(objectTracksBean.getLon())) {
                            lat = objectTracksBean.getGpsLat();
                            lon = objectTracksBean.getGpsLon();
                            address = objectTracksBean.getGpsLocatinAddr();
                        } else {
                            try {
                                if (Double.parseDouble(objectTracksBean.getBsLat()) == Double.parseDouble(objectTracksBean.getLat()) && Double.parseDouble(objectTracksBean.getBsLon()) == Double.parseDouble(objectTracksBean.getLon())) {
                                    lat = objectTracksBean.getBsLat();
                                    lon = objectTracksBean.getBsLon();
                                    address = objectTracksBean.getLbsLocatinAddr();
                                } else {
                                    lat = objectTracksBean.getGpsLat();
                                    lon = objectTracksBean.getGpsLon();
                                    address = objectTracksBean.getGpsLocatinAddr();
                                }
                            } catch (NumberFormatException e) {
                                // An unparseable number leaves the previous location in place, but
                                // holdId below is still updated.
                                e.printStackTrace();
                            }
                        }
                        holdId = objectTracksBean.getHoldId() + "";
                    }
                });
    }

    @Override
    public void doBusiness(Context mContext) {

        // The accelerometer is the only setup done here; data loading starts from refresh and the
        // vehicle flow.
        initSensor();//初始化方向感应器

    }

    @Override
    public void onStart() {
        super.onStart();
        // Checks for pending share invites each time the page starts, but only for a logged-in
        // user.
        if (GlobalUserInfo.islogin()) {
            GetInviteList(1);
        }
    }

    private void initSensor() {
        // Gets the sensor service and the accelerometer once, then registers at the normal rate.
        // setUserVisibleHint registers and unregisters as visibility changes, and onDestroy
        // unregisters.
        if (sensorManager == null) {
            sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            if (sensor == null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Does nothing while the phone is on the device's WiFi. Otherwise it re-applies the
        // repository's current vehicle, which re-fetches status, features, card, tracks and the
        // album probe, and it re-reads the connection count when a people label is visible.
        // Without a user the title is reset and playback pauses.
        if (GlobalUserInfo.getUserInfo() != null) {
            if (this.isLianYongWifi) {
                return;
            }
            refreshCarList();
            if (tvPeople.getVisibility() == View.VISIBLE || tvPeoplebig.getVisibility() == View.VISIBLE) {
                getConnectCounts();
            }
        } else {
            tvTitle.setText("设备");
            mVideoPlayHelper.onPause();
        }
    }


    public void setIsLianYongWifi(boolean isLianYongWifi) {
        this.isLianYongWifi = isLianYongWifi;
    }

    private DeviceCardTypeBean mCardTypeBean;

    //查询设备流量剩余情况
    public void getCardInfo(String iccid) {
        // An empty ICCID returns without a request. On success the card is stored, its text and
        // remaining amount fill the banner, and mCounter is posted to hide the banner again.
        if (TextUtils.isEmpty(iccid))
            return;

        mViewModel.deviceCardQuery(iccid)
                .compose(RxUtils.handlerNetWorkResult())
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<DeviceCardTypeBean>() {
                    @Override
                    protected void onErrorMsg(int errorCode, String msg) {
                        Log.i("李四未知", "deviceCardQuery" + msg);
                    }

                    @Override
                    public void onNext(DeviceCardTypeBean cardTypeBean) {
                        mCardTypeBean = cardTypeBean;
                        tvFlowText.setText(cardTypeBean.getText());
                        String flow = cardTypeBean.getSurplus();
                        tvFlowCount.setText(flow);
                        llFlow.setVisibility(View.VISIBLE);
                        mHander.post(mCounter);
                        isllFlowshow = true;
                    }
                });
    }

    /**
     * Tick count for the banner timer, reset to 0 when the banner hides.
     */
    private int mCount = 0;
    private Handler mHander = new Handler();
    /**
     * Runs once when posted and then every second. Counts 1 to 4 re-post it, and count 5 hides the
     * banner about four seconds after it appeared, then resets the count and removes pending runs.
     */
    private Runnable mCounter = new Runnable() {
        @Override
        public void run() {
            mCount++;
            if (mCount >= 5) {
                if (llFlow != null) {
                    llFlow.setVisibility(View.GONE);
                }
                mCount = 0;
                mHander.removeCallbacks(mCounter);
            } else {
                mHander.postDelayed(this, 1000);
            }
        }

    };

    @Override
    public void onDestroy() {
        // Unregisters EventBus and the sensor listener before the base class tears down.
        EventBus.getDefault().unregister(this);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    /**
     * Live package entries from the last package event. tantaodialog removes all of them at the
     * end of a pass that raises no exception, so later visibility changes find an empty array.
     */
    private JSONArray taocanjsonArray;

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // These three events all run a full refresh, including the one this fragment posts itself
        // after deleting a vehicle.
        if (event.message.equals("event_message_refresh_userinfo") ||
                event.message.equals("event_message_refresh_main_pagers")
                || event.message.equals("event_message_received_zhuapai_video_push")) {
            LogUtil.e("eventbus");
            onRefresh();
        }
        if (event.message.equals("event_message_taocan_live")) {
            try {
                taocanjsonArray = new JSONArray(event.shuju);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty array means there is no live package: the flag goes back to 1 and both
            // recharge notices are hidden.
            if (taocanjsonArray.length() == 0) {
                shifouzhichizhibotaocan = 1;
                ll_chongzhizhiboshiyong_new.setVisibility(View.GONE);
                tv_cloud_bangdinghoushiyong.setVisibility(View.GONE);
                return;
            }
            // The reminder is shown straight away only when the host's position field is 2.
            // Otherwise the array waits until setUserVisibleHint makes the page visible.
            if (((MainActivity3) getActivity()).position == 2) {
                tantaodialog();
            }

        }
    }

    /**
     * Non-null while the live package reminder is open, which stops tiShiDialog from stacking a
     * second one.
     */
    private Dialog tishidialog;

    private void tiShiDialog(int state, int daoqi) {
        // Shows the live package reminder. state 2 means expired: the flag becomes 0 and the
        // recharge entry and expiry notice appear. For state 1, daoqi 1 or 2 shows the days left
        // in bold blue, daoqi 0 shows "less than 1 day", and any other value is treated like
        // expiry. Other states show the layout's defaults.
        if (tishidialog != null) {
            return;
        }
        Dialog dialog = tishidialog = new Dialog(mContext, R.style.DialogTheme);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(windowParams);
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        int width = d.getWidth();
        int height = d.getHeight();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        View view = View.inflate(mContext, R.layout.dialog_taocan_tishi, null);
        tishidialog.setContentView(view, params);
        getActivity().getWindow().setLayout(-1, -1);
        ImageView ivtaocan = view.findViewById(R.id.iv_cloud_taocandaojishi);
        TextView tv_cloud_daoji = view.findViewById(R.id.tv_cloud_daoji);
        Button btn_cloud_taocan = view.findViewById(R.id.btn_cloud_taocan);
        ImageView iv_taocantishi_close = view.findViewById(R.id.iv_taocantishi_close);
        tv_cloud_daoji.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "HanFont.ttf"));
        if (state == 2) {
            ivtaocan.setImageResource(R.drawable.zhibojijiangdaoqi);
            tv_cloud_daoji.setText("您的直播服务已失效\n快去抢购");
            shifouzhichizhibotaocan = 0;
            ll_chongzhizhiboshiyong_new.setVisibility(View.VISIBLE);
            tv_cloud_bangdinghoushiyong.setText("远程直播服务已经到期！");
            tv_cloud_bangdinghoushiyong.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            shifouzhichizhibotaocan = 1;
            ll_chongzhizhiboshiyong_new.setVisibility(View.GONE);
            tv_cloud_bangdinghoushiyong.setVisibility(View.GONE);
            // daoqi 3 is outside this range and falls through to the expired text in the last
            // branch.
            if (daoqi < 3 && daoqi >= 1) {
                ivtaocan.setImageResource(R.drawable.zhibojijiangdaoqi);
                tv_cloud_daoji.setText(Html.fromHtml(new StringBuilder().append("您的直播服务还有").append("<font color='#1a7cff'><big><b><tt>").append(daoqi).append("天</tt></b></big></font>就失效啦 <br>快去抢购<br/>").toString()));
            } else if (daoqi == 0) {
                ivtaocan.setImageResource(R.drawable.zhibojijiangdaoqi);
                // Because daoqi is 0 here, daoqi + 1 always prints 1.
                tv_cloud_daoji.setText(Html.fromHtml("您的直播服务不足<font color='#1a7cff'><big><b><tt>" + (daoqi + 1) + "天</tt></b></big></font>啦 <br>快去抢购<br/>"));
            } else {
                ivtaocan.setImageResource(R.drawable.zhibojijiangdaoqi);
                tv_cloud_daoji.setText("您的直播服务已失效\n快去抢购");
                shifouzhichizhibotaocan = 0;
                ll_chongzhizhiboshiyong_new.setVisibility(View.VISIBLE);
                tv_cloud_bangdinghoushiyong.setText("远程直播服务已经到期！");
                tv_cloud_bangdinghoushiyong.setVisibility(View.VISIBLE);
            }
        }
        tishidialog.setCanceledOnTouchOutside(false);
        tishidialog.show();
        btn_cloud_taocan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tishidialog.dismiss();
                tishidialog = null;
                // The purchase page is opened for the current vehicle's IMEI and SIM.
                BrowserActivity.start(getContext(), ApiClient.getOpenServiceUrl(mCurrentVehicle.getDeviceIMEI(), mCurrentVehicle.getDeviceSIM()));
            }
        });
        tv_cloud_daoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tishidialog.dismiss();
                tishidialog = null;
                BrowserActivity.start(getContext(), ApiClient.getOpenServiceUrl(mCurrentVehicle.getDeviceIMEI(), mCurrentVehicle.getDeviceSIM()));
            }
        });
        iv_taocantishi_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tishidialog.dismiss();
                tishidialog = null;
            }
        });
        tishidialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tishidialog = null;

            }
        });
    }

    private void tantaodialog() {
        // Goes on only when no entry has state 0, and then reads the first entry's
        // live_package.expired_time. daoqi stays 999 unless expiry is within a week, and nian
        // stays 2020 unless a time is present.
        JSONArray array = taocanjsonArray;
        try {
            int state = -1;
            int couunt = 0;
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                state = jsonObject.getInt("state");
                if (state == 0) {
                    couunt++;
                }
            }
            if (array != null && array.length() != 0 && couunt < 1) {
                JSONObject jsonObject = array.getJSONObject(0);
                JSONObject livepackage = jsonObject.getJSONObject("live_package");
                String expiredTime = livepackage.getString("expired_time");
                int daoqi = 999;
                int nian = 2020;
                if (expiredTime != null && !expiredTime.trim().equals("")) {
                    Date inDate = new Date();
                    // 套餐到期时间
                    long monthDay = dateToStamp(expiredTime);
                    // 获取当前系统时间
                    long nowDate = inDate.getTime();
                    // The millisecond gap is formatted as a date. In UTC a gap of 2.5 days formats
                    // with year 1970, month 01 and day 3, so daoqi becomes 2. A gap of a week or
                    // more keeps 999, and a past expiry gives a year before 1970.
                    String date = (monthDay - nowDate) + "";
                    String string = stampToDate(date, simpleDateFormatnianyueri);
                    String[] nianyueri = string.split("-");
                    if (nianyueri[0].equals("1970") && nianyueri[1].equals("01") && Integer.parseInt(nianyueri[2]) <= 7) {
                        daoqi = Integer.parseInt(nianyueri[2]) - 1;
                    }
                    nian = Integer.parseInt(nianyueri[0]);
                }


                // For state 1 the dialog opens when daoqi is 3 or less, or when the expiry has
                // passed (year below 1970). State 2 always opens it.
                if (array.getJSONObject(0).getInt("state") == 1) {
                    shifouzhichizhibotaocan = 1;
                    ll_chongzhizhiboshiyong_new.setVisibility(View.GONE);
                    tv_cloud_bangdinghoushiyong.setVisibility(View.GONE);
                    if (daoqi <= 3) {
                        tiShiDialog(array.getJSONObject(0).getInt("state"), daoqi);
                    } else if (nian < 1970) {
                        tiShiDialog(array.getJSONObject(0).getInt("state"), daoqi);
                    }
                } else if (array.getJSONObject(0).getInt("state") == 2) {
                    tiShiDialog(array.getJSONObject(0).getInt("state"), daoqi);

                }
            }
            // 从后往前删除，清空全部数据
            for (int i = array.length() - 1; i >= 0; i--) {
                array.remove(i);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String stampToDate(String s, SimpleDateFormat simpleDateFormat) {
        // Parses s as a decimal long, which throws NumberFormatException otherwise, then formats
        // that epoch time with the caller's format.
        long lt = new Long(s);
        Date date = new Date(lt);
        String res = simpleDateFormat.format(date);
        return res;
    }

    public long dateToStamp(String s) throws ParseException {
        // Parses yyyy-MM-dd HH:mm:ss in the device's default time zone and returns epoch
        // milliseconds. A string that does not match throws ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = s;
        Date date1 = simpleDateFormat.parse(date);
        return date1.getTime();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible: tries the pending package reminder, re-registers the sensor, and
        // reloads volume, brightness and quality with defaults 100, 100 and 1. Brightness and
        // volume are applied only once the video view exists. When hidden, the sensor is released.
        if (isVisibleToUser) {
            tantaodialog();
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            volume = PreferenceUtil.getInt("volume", 100);
            light = PreferenceUtil.getInt("light", 100);
            videotype = PreferenceUtil.getInt("videotype", 1);
            if (null != mVideoView) {
                if (isFullScreen) {
                    isFullScreen = false;
                    mVideoPlayHelper.play();
                }
                // The older home (MainActivity) hosts this page too, and has no dimming.
                if (getActivity() instanceof MainActivity3) ((MainActivity3) getActivity()).backgroundAlpha((light / 100.0f) + 0.3f);
                mVideoView.setVolume(volume / 100.0f);
            }
        } else {
            if (null != sensor) {
                sensorManager.unregisterListener(this);
            }
        }

    }

    @Override
    public void onViewPagerChangedListener(int positon) {


    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A vehicle row in the popup was tapped: close the popup, switch to that vehicle, pause
        // playback and stop the refresh spinner.
        mPopVehicleListMenu.dismiss();
        //车辆切换
        setCurrentVehicle((VehicleBean) adapter.getData().get(position));
        mVideoPlayHelper.onPause();
        swiprefresh.setRefreshing(false);

    }

    public void videoPause() {
        mVideoPlayHelper.onPause();
    }

    /**
     * 流量换算
     *
     * @param usage KB
     * @return 流量值
     */
    private String switchUsage(double usage) {
        // Converts KB to MB, and to GB when the result is above 1024 MB, rounding half up to two
        // places. For example, 2,097,152 KB is 2048 MB, so it returns "2.0GB"; 512,000 KB returns
        // "500.0MB".
        double c = usage / 1024;

        if (c > 1024) {
            double d = c / 1024;
            BigDecimal big = new BigDecimal(d);
            big = big.setScale(2, BigDecimal.ROUND_HALF_UP);
            return big.doubleValue() + "GB";
        } else {
            BigDecimal big = new BigDecimal(c);
            big = big.setScale(2, BigDecimal.ROUND_HALF_UP);
            return big.doubleValue() + "MB";
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The edit icon opens CarInfoActivity with the whole vehicle list and the tapped position.
        // The delete icon asks for confirmation first.
        switch (view.getId()) {
            case R.id.ivChange:
                Intent intent = new Intent(getActivity(), CarInfoActivity.class);
                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) adapter.getData());
                intent.putExtra("position", position);
                getActivity().startActivity(intent);
                break;
            case R.id.ivDelete:
                VehicleBean vehicleBean = (VehicleBean) adapter.getData().get(position);
                //删除车辆
                if (BaseClickUtils.isFastClick(303))
                    return;
                CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(mContext, false);
                dialogFragment.setText(R.id.tvContent, "确定解除与" + vehicleBean.getVehicleNum() + "的绑定关系吗？");
                dialogFragment.addItemClickListener(R.id.tvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFragment.dismiss();
                    }
                });
                dialogFragment.addItemClickListener(R.id.llSure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The object ID is read from the popup's item at the tapped position when
                        // the user confirms, not when the dialog opens.
                        String objectid = mPopVehicleListMenu.getVeicleitem(position).getObjectID();
                        deleteVehicle(objectid, position);
                        dialogFragment.dismiss();
                    }
                });
                dialogFragment.show(getChildFragmentManager(), "1");

                break;

        }
    }


    private void deleteVehicle(String objectid, int position) {
        // After a successful delete the popup drops the row. An empty list clears the current
        // vehicle; deleting the current vehicle selects the first one left; deleting another
        // vehicle keeps the current one.
        mViewModel.deleteVehicle(objectid).compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<BaseResponse>() {
                    @Override
                    protected void onStart() {
                        showLoadDialog("正在删除..");
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        mPopVehicleListMenu.dismiss();
                        showCenterToast("删除设备成功");
                        mPopVehicleListMenu.removeVehicle(position);
                        if (mPopVehicleListMenu.getVeicleCount() == 0) {
                            setCurrentVehicle(null);
                        } else if (objectid.equals(mCurrentVehicle.getObjectID())) {
                            setCurrentVehicle(mPopVehicleListMenu.getVeicleitem(0));
                        }
                        // This event also comes back to this fragment's onMessageEvent, which then
                        // runs onRefresh.
                        EventBus.getDefault().post(new MessageEvent("event_message_refresh_userinfo"));
                        dismissLoadDialog();
                    }

                    @Override
                    public void onErrorMsg(int errorCode, String msg) {
                        Log.i("李四未知", "deleteVehicle" + msg);
                        ToastUtils.show(msg);
                        dismissLoadDialog();
                    }
                });
    }

    private void startConnectCountLooper() {
        // Stops any running poll first so that only one interval exists. It then reads the live
        // connection count at once and every 5 seconds after, tied to the fragment lifecycle.
        stopConnectCountLooper();
        connectCountLooperDisposable = Observable.interval(0, 5, TimeUnit.SECONDS)
                .compose(RxUtils.rxScheduler()).as(RxUtils.bindLifecycle(this)).subscribe(it -> {
                    GlobalLog.D("connectCountLooper");
                    getConnectCounts();
                });
    }

    private void stopConnectCountLooper() {
        // Safe to call when no poll was started: a null or already disposed handle is skipped.
        if (connectCountLooperDisposable != null && !connectCountLooperDisposable.isDisposed()) {
            connectCountLooperDisposable.dispose();
        }
    }

    @Override
    public void onPlayClick(IjkVideoViewOldFullScreen videoView, boolean isCheck) {
        GlobalLog.D("onPlayClick");
        if (BaseClickUtils.isFastClick(205)) return;
        if (isCheck) {
            if (mCurrentVehicle == null) return;
            tvStop.setVisibility(View.VISIBLE);
            //播放视频
            if (mCurrentVehicle.getSsvid() != 0) {
                mViewModel.getSSvidByRetry(mCurrentVehicle.getDeviceIMEI(), mCurrentVehicle.getSsvid(), 0, -1)
                        .compose(RxUtils.rxScheduler())
                        .doOnNext(ssvidInfoBean -> {
                            setDeviceViewStatus(ssvidInfoBean.getStatus());
                            // An offline status pauses playback, zeroes the count and stops
                            // polling. The TipException ends the chain only when live is
                            // supported; otherwise the stream is still tried.
                            if (ssvidInfoBean.getStatus() == 0) {
                                mVideoPlayHelper.onPause();
                                setlivingCount(0);
                                stopConnectCountLooper();
                                if (remoteLive)
                                    throw new TipException("设备正处于离线状态中，无法远程直播");
                            }
                        }).as(RxUtils.bindLifecycle(this))
                        .subscribe(new HttpObserver<SsvidInfoBean>() {
                            @Override
                            public void onNext(SsvidInfoBean ssvidInfoBean) {
                                remp = ssvidInfoBean.getRtmp();
                                // For single-camera vehicles getCameraByChannel returns null and
                                // setCurrentCamera ignores it, so mCurrentCamera stays unset.
                                setCurrentCamera(getCameraByChannel(0));
                                playVideo(ssvidInfoBean);
                                mSsvidInfo = ssvidInfoBean;
                            }

                            @Override
                            protected void onErrorMsg(int errorCode, String msg) {
                                Log.i("李四未知", "getSSvidByRetry" + msg);
                                showCenterToast(msg);
                                mVideoPlayHelper.onPause();
                            }
                        });
            } else {
                // An ssvid of 0 gets a no-remote-view toast, and every live control is disabled.
                mVideoView.setStatus(0);
                showCenterToast("该设备无法进行远程实景");
                mVideoPlayHelper.onPause();
                tvStop.setVisibility(View.GONE);
                ivSwitchCamera.setEnabled(false);
                ivFullscreenSwitchCamera.setEnabled(false);
                ivFullscreenSwitchCamera.setClickable(false);
                recod.setEnabled(false);
                recordBig.setEnabled(false);
                recordBig.setClickable(false);
                screenshot.setEnabled(false);
                screenshotBig.setEnabled(false);
                screenshotBig.setClickable(false);
                setlivingCount(0);
            }
        } else {
            if (tvRecordTime == null) {
                return;
            } else {

                // A visible record timer means recording is running, so it is stopped and the
                // timer reset before playback stops.
                if (tvRecordTime.getVisibility() == View.VISIBLE) {
                    if (mVideoView.mMediaPlayer != null) {
                        ((IjkMediaPlayer) mVideoView.mMediaPlayer).stopRecord();
                    }
                    recod.setSelected(false);
                    recordBig.setSelected(false);
                    if (mRecordCountDownDispo != null)
                        mRecordCountDownDispo.dispose();
                    tvRecordTime.setVisibility(View.GONE);
                    tvRecordTime.setText("00:00");

                }


            }
            if (mVideoPlayHelper != null) {
                mVideoView.stopPlayback();
            }
            tvStop.setVisibility(View.GONE);
            ivSwitchCamera.setEnabled(false);
            recod.setEnabled(false);
            screenshot.setEnabled(false);
            ivFullscreenSwitchCamera.setEnabled(false);
            recordBig.setEnabled(false);
            screenshotBig.setEnabled(false);
            ivFullscreenSwitchCamera.setClickable(false);
            recordBig.setClickable(false);
            screenshotBig.setClickable(false);
            setlivingCount(0);
            // Disposes the polling directly instead of going through stopConnectCountLooper.
            if (connectCountLooperDisposable != null) {
                connectCountLooperDisposable.dispose();
            }
        }
    }

    private void playVideo(SsvidInfoBean ssvidInfoBean) {
        // Tunes the player by device type ID before playing. 426 restores the view's defaults,
        // each listed type sets its own start duration and threshold, and unknown types get 500
        // and 1000. 474 only sets the shared Constant flag and keeps whatever player values were
        // set before; the flag is cleared first for every other type.
        Constant.wiFiLiveOrDevicesXiangce = "";
        switch (ssvidInfoBean.getMDTTypeID()) {
            case 426:
                // 默认值
                mVideoView.resetVideoParam();
                break;
            case 499:
                mVideoView.setMax_duration_start_play("1000");
                mVideoView.setMin_multiple_play_threshold("5000");
                break;
            case 428:
                mVideoView.setMax_duration_start_play("100");
                mVideoView.setMin_multiple_play_threshold("500");
                break;
            case 449:
                mVideoView.setMax_duration_start_play("2000");
                mVideoView.setMin_multiple_play_threshold("10000");
                break;
            case 453:
                mVideoView.setMax_duration_start_play("1000");
                mVideoView.setMin_multiple_play_threshold("5000");
                break;
            case 474:
                Constant.wiFiLiveOrDevicesXiangce = "wokeshi";

                break;
            case 533:
                mVideoView.setMax_duration_start_play("1000");
                mVideoView.setMin_multiple_play_threshold("2000");
                break;
            case 427:
                mVideoView.setMax_duration_start_play("1000");
                mVideoView.setMin_multiple_play_threshold("5000");
                break;

            default:
                // 默认值
                mVideoView.setMax_duration_start_play("500");
                mVideoView.setMin_multiple_play_threshold("1000");
                break;
        }
        // A missing address shows a toast and pauses. Otherwise the people labels are hidden and
        // the helper plays the address from getRtmp, built with the user ID and the current time
        // in epoch seconds.
        if (ssvidInfoBean == null || BaseTextUtils.isNull(ssvidInfoBean.getRtmp())) {
            showCenterToast("设备地址不存在，无法远程实景");
            mVideoPlayHelper.onPause();
        } else {
            tvPeople.setVisibility(View.GONE);
            tvPeoplebig.setVisibility(View.GONE);
            int userid = GlobalUserInfo.getUserInfo().getUserid();
            int deadline = (int) (System.currentTimeMillis() / 1000);
            mVideoPlayHelper.play(ssvidInfoBean.getRtmp(userid, deadline));
        }


    }

    @Override//开启直播
    public void onStartLive() {
        // Called once the stream is running. It starts connection-count polling and enables
        // switching, recording and screenshots in both layouts.
        tvStop.setVisibility(View.VISIBLE);
        startConnectCountLooper();
        ivSwitchCamera.setEnabled(true);
        recod.setEnabled(true);
        screenshot.setEnabled(true);
        ivFullscreenSwitchCamera.setEnabled(true);
        recordBig.setEnabled(true);
        screenshotBig.setEnabled(true);
        ivFullscreenSwitchCamera.setClickable(true);
        recordBig.setClickable(true);
        screenshotBig.setClickable(true);
    }


    /**
     * 更新设备状态UI显示
     *
     * @param status 0离线 1在线 2休眠
     */
    public void setDeviceViewStatus(int status) {
        // Stored before the notifyDataSetChanged below so that the grid re-binds with the new
        // status.
        mStatus = status;
        mVideoView.setStatus(status);
        mDeviceActionMenuAdapter.notifyDataSetChanged();
        switch (status) {
            case 0:
                tvStatus.setText("离线");
                tvStatusbig.setText("离线");
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.off_line, 0, 0, 0);
                tvStatusbig.setCompoundDrawablesWithIntrinsicBounds(R.drawable.off_line, 0, 0, 0);
                // When offline, the hint says the device is offline if live is supported, and that
                // live is not supported otherwise.
                if (remoteLive) {
                    tvOfflineHint.setText(getResources().getString(R.string.home_live_offline_hint));
                } else {
                    tvOfflineHint.setText(getResources().getString(R.string.home_live_nosupport_hint));
                }
                // With an expired live package the recharge entry takes the hint's place.
                if (shifouzhichizhibotaocan == 0) {
                    tvOfflineHint.setVisibility(View.GONE);
                } else {
                    tvOfflineHint.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                tvStatus.setText("在线");
                tvStatusbig.setText("在线");
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.on_line, 0, 0, 0);
                tvStatusbig.setCompoundDrawablesWithIntrinsicBounds(R.drawable.on_line, 0, 0, 0);
                // Online and sleeping hide the hint only when live is supported; without live
                // support the not-supported hint stays.
                if (remoteLive) {
                    tvOfflineHint.setVisibility(View.GONE);
                }
                // Both online and sleeping statuses start a firmware update check, which shows at
                // most one dialog per fragment.
                checkDevicesUpdate(mCurrentVehicle.getDeviceIMEI());
                break;
            case 2:
                tvStatus.setText("休眠");
                tvStatusbig.setText("休眠");
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state_sleep, 0, 0, 0);
                tvStatusbig.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state_sleep, 0, 0, 0);
                if (remoteLive) {
                    tvOfflineHint.setVisibility(View.GONE);
                }
                checkDevicesUpdate(mCurrentVehicle.getDeviceIMEI());
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the radio buttons to 0, 1 and 2, saves the choice and closes the dialog.
        switch (checkedId) {
            case R.id.low:
                videotype = 0;
                break;
            case R.id.normal:
                videotype = 1;
                break;
            case R.id.high:
                videotype = 2;
                break;
        }

        PreferenceUtil.commitInt("videotype", videotype);
        if (volumeDialogFragment.isVisible()) {
            volumeDialogFragment.dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applies and saves every progress change, not only when the finger lifts. Brightness
        // needs a MainActivity3 host for its cast.
        switch (seekBar.getId()) {
            case R.id.sbSound:
                volume = progress;
                mVideoView.setVolume(progress / 100.0f);
                PreferenceUtil.commitInt("volume", progress);
                tvVolume.setText(progress + "%");
                break;
            case R.id.sbLight:
                light = progress;
                PreferenceUtil.commitInt("light", progress);
                ((MainActivity3) getActivity()).backgroundAlpha((progress / 100.0f) + 0.3f);
                tvLight.setText(progress + "%");
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Does nothing until the full-screen button has been used, and again after the exit button
        // is used.
        if (!isCanRotate) return;
        float[] values = event.values;
        float x = -values[SensorManager.DATA_X];
        float y = -values[SensorManager.DATA_Y];
        float z = -values[SensorManager.DATA_Z];
        int orientation = ORIENTATION_UNKNOWN;
        float magnitude = x * x + y * y;
        float angle = (float) Math.atan2(-y, x);
        // The angle is trusted only when x² + y² is at least a quarter of z². For a phone lying
        // flat (x and y near 0) the orientation stays unknown, and neither range below matches.
        if (4.0f * magnitude >= z * z) {
            // 57.29578 converts radians to degrees. 90 minus the angle is wrapped into 0 to 359.
            // For example, an angle of 90° gives 0, −170° gives 260 and 135° gives 315.
            int tmp_orientation = Math.round(angle * 57.29578f);
            tmp_orientation = 90 - tmp_orientation;
            tmp_orientation = tmp_orientation % 360 + 360;
            orientation = tmp_orientation % 360;
        }
        if (isRotate) {
            // In auto mode, 226 to 314 degrees enters full screen, but only with a vehicle. 316 to
            // 359 and 1 to 44 return to portrait; exactly 315, 0 and the other angles do nothing.
            if (orientation > 225 && orientation < 315) {
                if (mCurrentVehicle == null) return;
                isVideoFullScreen(View.GONE);
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                isVideoFullScreen(View.VISIBLE);
            }
        } else {
            // In manual mode auto switching comes back once the tilt matches the orientation
            // requested, where 0 is landscape and 1 is portrait in ActivityInfo.
            if (getActivity() == null) return;
            if (orientation > 225 && orientation < 315 && getActivity().getRequestedOrientation() == 0) {

                isRotate = true;
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45) && getActivity().getRequestedOrientation() == 1) {

                isRotate = true;
            }
        }

    }


    @OnClick({R.id.tv_apply_histroy, R.id.recod, R.id.screenshot, R.id.recordBig, R.id.tvPeople, R.id.screenshotBig,
            R.id.tvStop, R.id.btn_add_device, R.id.tvTitle, R.id.iv_fullscreen, R.id.iv_fullscreen_switch_camera, R.id.ivExitfullscreen,
            R.id.iv_scan, R.id.iv_switch_camera, R.id.iv_fragment_shapshot_shuaxin, R.id.iv_snapshotnew_back, R.id.ivVolume, R.id.ivFullVolume,
            R.id.iv_snapshotnew_xiaoxi, R.id.ll_flow, R.id.btn_new_taocan, R.id.ll_chongzhizhiboshiyong_new, R.id.tvMute, R.id.fullMute})
    public void onViewClick(View view) {
        // Throttled against fast repeat taps. The scanner intent built here is used only by the
        // add-device and title cases.
        if (BaseClickUtils.isFastClick(501)) return;
        Intent intent = new Intent(getActivity(), ZxingScanActivity.class);
        switch (view.getId()) {
            case R.id.iv_snapshotnew_xiaoxi:
                //我的消息
                Intent messageIntent = new Intent(getActivity(), MessageManagerActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.fullMute:
            case R.id.tvMute:
                // The clicked view is one of the two synced mute buttons, so view.isSelected()
                // below already reads the new state.
                boolean isSelected = !view.isSelected();
                fullMute.setSelected(isSelected);
                tvMute.setSelected(isSelected);
                if (view.isSelected()) {
                    ToastUtils.show("声音：关");
                    mVideoView.setVolume(0.0f);
                } else {
                    ToastUtils.show("声音：开");
                    mVideoView.setVolume(volume / 100.0f);
                }
                break;
            case R.id.iv_fragment_shapshot_shuaxin:
                if (GlobalUserInfo.getUserInfo() != null) {
                    refreshCarList();
                    if (tvPeople.getVisibility() == View.VISIBLE || tvPeoplebig.getVisibility() == View.VISIBLE) {
                        getConnectCounts();
                    }
                }
                break;
            case R.id.iv_fullscreen:
                // Manual full screen: turns sensor handling on but stops auto switching until the
                // phone is turned to match.
                isVideoFullScreen(View.GONE);
                isRotate = false;
                isCanRotate = true;
                break;
            case R.id.ivFullVolume:
                // The landscape dialog slides in from the right at full height; the portrait one
                // in the next case slides up at full width. Both load the current values into
                // their controls and use this fragment as the listener.
                volumeDialogFragment = CommonDialogFragment.newInstance(mContext, true, R.layout.dialog_volume_horizatol)
                        .setHeight(-1)
                        .setGravity(Gravity.RIGHT)
                        .setDialogAnimation(R.style.showPopupAnimationRight)
                        .addItemClickListener(R.id.ivCancel, view13 -> volumeDialogFragment.dismiss());
                sbVolume = volumeDialogFragment.getView(R.id.sbSound);
                sbVolume.setProgress(volume);
                sbVolume.setOnSeekBarChangeListener(this);
                sbLight = volumeDialogFragment.getView(R.id.sbLight);
                sbLight.setProgress(light);
                sbLight.setOnSeekBarChangeListener(this);
                rgVideoType = volumeDialogFragment.getView(R.id.radioGroup);
                rgVideoType.setOnCheckedChangeListener(this);
                tvVolume = volumeDialogFragment.getView(R.id.tvSound);
                tvLight = volumeDialogFragment.getView(R.id.tvLight);
                Switch swiShowNumSwitch = volumeDialogFragment.getView(R.id.swi_show_live_steam_info);
                boolean showLiveStreamInfo = QuickShPref.getBoolean("KEY_SHOW_LIVE_STREAM_INFO");
                swiShowNumSwitch.setChecked(showLiveStreamInfo);
                // The switch only changes the overlay; nothing here writes the preference back.
                swiShowNumSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
                    mVideoView.setShowStreamInfo(b);
                });
                tvVolume.setText(volume + "%");
                tvLight.setText(light + "%");
                switch (videotype) {
                    case 0:
                        RadioButton low = volumeDialogFragment.getView(R.id.low);
                        low.setChecked(true);
                        break;
                    case 1:
                        RadioButton normal = volumeDialogFragment.getView(R.id.normal);
                        normal.setChecked(true);
                        break;
                    case 2:
                        RadioButton high = volumeDialogFragment.getView(R.id.high);
                        high.setChecked(true);
                        break;
                }
                volumeDialogFragment.show(getActivity().getSupportFragmentManager(), "1");
                break;
            case R.id.ivVolume:
                volumeDialogFragment = CommonDialogFragment.newInstance(mContext, true, R.layout.dialog_volume)
                        .setWidth(-1)
                        .setGravity(Gravity.BOTTOM)
                        .setDialogAnimation(R.style.showPopupAnimation)
                        .addItemClickListener(R.id.ivCancel, view1 -> volumeDialogFragment.dismiss());
                sbVolume = volumeDialogFragment.getView(R.id.sbSound);
                sbVolume.setProgress(volume);
                sbVolume.setOnSeekBarChangeListener(this);
                sbLight = volumeDialogFragment.getView(R.id.sbLight);
                sbLight.setProgress(light);
                sbLight.setOnSeekBarChangeListener(this);
                rgVideoType = volumeDialogFragment.getView(R.id.radioGroup);
                rgVideoType.setOnCheckedChangeListener(this);
                tvVolume = volumeDialogFragment.getView(R.id.tvSound);
                tvLight = volumeDialogFragment.getView(R.id.tvLight);
                Switch swiShowNumSwitch1 = volumeDialogFragment.getView(R.id.swi_show_live_steam_info);
                boolean showLiveStreamInfo1 = QuickShPref.getBoolean("KEY_SHOW_LIVE_STREAM_INFO");
                swiShowNumSwitch1.setChecked(showLiveStreamInfo1);
                swiShowNumSwitch1.setOnCheckedChangeListener((compoundButton, b) -> {
                    mVideoView.setShowStreamInfo(b);
                });
                tvVolume.setText(volume + "%");
                tvLight.setText(light + "%");
                switch (videotype) {
                    case 0:
                        RadioButton low = volumeDialogFragment.getView(R.id.low);
                        low.setChecked(true);
                        break;
                    case 1:
                        RadioButton normal = volumeDialogFragment.getView(R.id.normal);
                        normal.setChecked(true);
                        break;
                    case 2:
                        RadioButton high = volumeDialogFragment.getView(R.id.high);
                        high.setChecked(true);
                        break;
                }
                volumeDialogFragment.show(getActivity().getSupportFragmentManager(), "1");
                break;
            case R.id.iv_snapshotnew_back:
                getActivity().finish();
                break;
            case R.id.ivExitfullscreen:
                // Back to portrait with sensor handling off.
                isVideoFullScreen(View.VISIBLE);
                isRotate = false;
                isCanRotate = false;
                break;
            case R.id.iv_scan:
                startActivity(new Intent(getActivity(), RecorderTypeActivity.class));
                break;
            case R.id.iv_switch_camera:
            case R.id.iv_fullscreen_switch_camera:
                // No camera list, or no current camera, is reported as no multi-camera support.
                if (mCurrentVehicle.getCameraInfo() == null || mCurrentCamera == null) {
                    ToastUtils.show("当前设备不支持多路切换");
                    return;
                }
                List<VehicleBean.CameraInfo> cameraInfos = mCurrentVehicle.getCameraInfo();
                if (cameraInfos.size() <= 1) {//只有一路摄像头
                    ToastUtils.show("当前设备不支持多路切换");
                } else {
                    createListDialog("切换", cameraInfos);
                }
                break;
            case R.id.btn_add_device:
                startActivity(intent);
                break;
            case R.id.btn_new_taocan:
            case R.id.ll_chongzhizhiboshiyong_new:
                BrowserActivity.start(getContext(),
                        ApiClient.getOpenServiceUrl(mCurrentVehicle.getDeviceIMEI(), mCurrentVehicle.getDeviceSIM()));
                break;
            //车辆切换//
            case R.id.tvTitle:
                // A stored selection means vehicles exist, so the dropdown shows. Otherwise the
                // scanner opens to add one.
                if (!TextUtils.isEmpty(QuickShPref.getString("KEY_SELECTED_VEHICLE_OBJECT_ID"))) {
                    mPopVehicleListMenu.showAsDropDown(cvBar);
                } else {
                    startActivity(intent);
                }

                break;
            case R.id.ll_flow:
                if (mCardTypeBean == null) {
                    return;
                }
                startUrlByAppId();
                break;

            case R.id.recod:
            case R.id.recordBig:
                // 视频录制
                checkPermissions("权限获取失败", "请打开外置存储读写权限", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .filter(aBoolean -> mVideoView != null && mVideoView.isLiving())
                        .as(RxUtils.bindLifecycle(this))
                        .subscribe(aBoolean -> {
                            if (!aBoolean) {
                                return;
                            }
                            videoRecord(view);
                        }, throwable -> {
                            throwable.printStackTrace();
                        });

                break;

            case R.id.screenshot:
            case R.id.screenshotBig:
                // 截屏
                checkPermissions("权限获取失败", "请打开外置存储读写权限", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .filter(aBoolean -> aBoolean && mVideoView != null && mVideoView.isLiving())
                        .map(aBoolean -> {
                            File file = MediaFileUtils.genJpgCacheFile();
                            mVideoView.screenShot(file);
                            return file;
                        })
                        .as(RxUtils.bindLifecycle(this))
                        .subscribe(file -> {
                            MediaFileUtils.inserImage2Gallery(mContext, file);
                            toast("截屏成功，可在手机相册中查看");
                        }, throwable -> {
                            toast("截屏失败");
                        });
                break;
            case R.id.tvStop:
                // Ends any recording and pauses the stream, resetting the record buttons and the
                // timer.
                if (mVideoView.mMediaPlayer != null) {
                    ((IjkMediaPlayer) mVideoView.mMediaPlayer).stopRecord();
                }
                if (mVideoPlayHelper != null) {
                    mVideoPlayHelper.onPause();
                }
                recod.setSelected(false);
                recordBig.setSelected(false);
                if (mRecordCountDownDispo != null)
                    mRecordCountDownDispo.dispose();
                tvRecordTime.setVisibility(View.GONE);
                tvRecordTime.setText("00:00");
                break;
            case R.id.tvPeople:
                getConnectCounts();
                break;
            case R.id.tv_apply_histroy:
                MyApplyHistroyActivity.start(mContext);
                break;
            default:
                break;

        }

    }

    /**
     * 切换底部列表
     */
    private void createListDialog(String title, List<VehicleBean.CameraInfo> data) {
        // Picking the camera already playing only shows a toast. Switching while recording is
        // refused after the dialog closes.
        BaseRecyclerDialog dialog = BaseRecyclerDialog.newInstance(mContext, true);
        dialog.setTitle(title);
        dialog.initRecyclerView(getQuickAdapter1(data), (adapter, view, position) -> {
            if (data.get(position).getChannel() == mCurrentCamera.getChannel()) {
                ToastUtils.show("您当前播放的就是此摄像头");
            } else {
                dialog.dismiss();
                if (tvRecordTime.getVisibility() == View.VISIBLE) {
                    toast("请先停止录制在进行切换");
                    return;
                }
                isLiveUrlChange(mCurrentVehicle, data.get(position).getChannel());
            }


        });
        dialog.show(getFragmentManager(), "2");
    }

    private BaseQuickAdapter<VehicleBean.CameraInfo, BaseViewHolder> getQuickAdapter1(List<VehicleBean.CameraInfo> data) {
        BaseQuickAdapter<VehicleBean.CameraInfo, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<VehicleBean.CameraInfo, BaseViewHolder>(R.layout.item_list_dialog, data) {
            @Override
            protected void convert(BaseViewHolder helper, VehicleBean.CameraInfo item) {
                // The current camera's row text is red.
                if (item.getChannel() == mCurrentCamera.getChannel()) {
                    helper.setTextColor(R.id.tvListDialogItem, mContext.getResources().getColor(R.color.red));
                }
                helper.setText(R.id.tvListDialogItem, item.getName());
            }
        };
        return baseQuickAdapter;
    }

    /**
     * 抓拍
     */
    private void createZhuaPaiDialog(String title, List<VehicleBean.CameraInfo> data) {
        BaseRecyclerDialog dialog = BaseRecyclerDialog.newInstance(mContext, true);
        dialog.setTitle(title);
        // Each row sends a photo capture for its own channel, then closes the dialog.
        dialog.initRecyclerView(getQuickAdapter2(data), (adapter, view, position) -> {
            takePhoto(data.get(position).getChannel());
            dialog.dismiss();
        });
        dialog.show(getFragmentManager(), "2");
    }

    /**
     * 抓拍视频
     */
    private void createZhuaPaiShiPinDialog(String title, List<VehicleBean.CameraInfo> data) {
        BaseRecyclerDialog dialog = BaseRecyclerDialog.newInstance(mContext, true);
        dialog.setTitle(title);
        // Each row sends a video capture for its own channel, then closes the dialog.
        dialog.initRecyclerView(getQuickAdapterShiPin(data), (adapter, view, position) -> {
            takeVideo(data.get(position).getChannel());
            dialog.dismiss();
        });
        dialog.show(getFragmentManager(), "2");
    }


    private BaseQuickAdapter<VehicleBean.CameraInfo, BaseViewHolder> getQuickAdapter2(List<VehicleBean.CameraInfo> data) {
        BaseQuickAdapter<VehicleBean.CameraInfo, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<VehicleBean.CameraInfo, BaseViewHolder>(R.layout.item_list_dialog, data) {
            @Override
            protected void convert(BaseViewHolder helper, VehicleBean.CameraInfo item) {
                helper.setText(R.id.tvListDialogItem, item.getName());
            }
        };
        return baseQuickAdapter;
    }

    private BaseQuickAdapter<VehicleBean.CameraInfo, BaseViewHolder> getQuickAdapterShiPin(List<VehicleBean.CameraInfo> data) {
        BaseQuickAdapter<VehicleBean.CameraInfo, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<VehicleBean.CameraInfo, BaseViewHolder>(R.layout.item_list_dialog, data) {
            @Override
            protected void convert(BaseViewHolder helper, VehicleBean.CameraInfo item) {
                helper.setText(R.id.tvListDialogItem, item.getName());
            }
        };
        return baseQuickAdapter;
    }

    /**
     * Latest stream info from playback or a camera switch.
     */
    private SsvidInfoBean mSsvidInfo;


    /**
     * 切换摄像头时如果url发生变化则重新播放
     */
    @SuppressLint("CheckResult")
    public void isLiveUrlChange(VehicleBean currentVehicle, final int tagetChannel) {
        // Asks for the target channel's stream, with the current channel as the previous one.
        Observable<SsvidInfoBean> ssvidBySuspen = mViewModel.getSSvidByRetry(currentVehicle.getDeviceIMEI(),
                currentVehicle.getSsvid(), tagetChannel, mCurrentCamera.getChannel());
        // The result is delivered on the main thread, and the full switch is handed to mHandler
        // rather than run here. Errors are dropped, which leaves the current camera playing.
        ssvidBySuspen.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new Observer<SsvidInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SsvidInfoBean ssvidInfoBean) {
                        mSsvidInfo = ssvidInfoBean;

                        // If the address is unchanged, only the camera field is updated: nothing
                        // replays and the switch icons keep their state. A different address
                        // stores the new one and hands the full switch to mHandler.
                        if (ssvidInfoBean.getRtmp().equals(remp)) {
                            //如果地址不变则只更新当前摄像头
                            mCurrentCamera = getCameraByChannel(tagetChannel);
                            remp = ssvidInfoBean.getRtmp();
                        } else {
                            remp = ssvidInfoBean.getRtmp();
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("currentVehicle", currentVehicle);
                            bundle.putInt("tagetChannel", tagetChannel);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 获取到新的 SSvidInfoBean 并且设置到 mCurrentCamera后 再播放视频
     * 切换摄像头, 先查询连接数如果>1人 则无法切换摄像头
     */
    @SuppressLint("CheckResult")
    public void switchCamera(VehicleBean currentVehicle, final int tagetChannel) {
        // Steps run in this order: check the stream is live and the vehicle is multi-camera; show
        // loading; read the connection count on the current channel and refuse when it is above
        // one; stop any recording and wait one second; pause; fetch the target stream; apply its
        // status; then set the camera and play.
        Observable
                .just(currentVehicle)
                .doOnNext(vehicleBean -> {
                    if (!mVideoView.isLiving()) {
                        throw new TipException("尚未开始直播，无法切换摄像头");
                    }
                    if (!checkCameraInfoValid(vehicleBean) || mCurrentCamera == null) {
                        throw new TipException("当前设备不支持多路切换");
                    }
                })
                .doOnNext(vehicleBean -> showLoadDialog("正在切换摄像头"))
                //检查连接数
                .flatMap(vehicleBean -> mViewModel.getLiveConnectCount(vehicleBean.getDeviceIMEI(), mCurrentCamera.getChannel())
                        .subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(count -> {
                    setlivingCount(count);
                    if (count > 1) {
                        throw new TipException("有多个人正在直播，无法切换摄像头");
                    }
                })
                // 如果正在录制视频 则停止录制并且延时一秒在进行地址切换
                .flatMap(count -> {
                    // The recording button's selected state marks an active recording.
                    if (recod.isSelected()) {
                        ((IjkMediaPlayer) mVideoView.mMediaPlayer).stopRecord();
                        recod.setSelected(false);
                        recordBig.setSelected(false);
                        if (mRecordCountDownDispo != null)
                            mRecordCountDownDispo.dispose();
                        tvRecordTime.setVisibility(View.GONE);
                        tvRecordTime.setText("00:00");
                        return Observable.just(count).delay(1, TimeUnit.SECONDS);
                    }
                    return Observable.just(count);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(count -> {
                    mVideoPlayHelper.onPause();

                })
                .flatMap(count -> mViewModel.getSSvidByRetry(currentVehicle.getDeviceIMEI(), currentVehicle.getSsvid(), tagetChannel, mCurrentCamera.getChannel())
                        .subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(ssvidInfoBean -> {
                    setDeviceViewStatus(ssvidInfoBean.getStatus());
                    if (ssvidInfoBean.getStatus() == 0) {
                        mVideoPlayHelper.onPause();
                        setlivingCount(0);
                        stopConnectCountLooper();
                        if (remoteLive)
                            throw new TipException("设备正处于离线状态中，无法远程直播");
                    }
                })
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<SsvidInfoBean>() {
                    @Override
                    public void onNext(SsvidInfoBean ssvidInfoBean) {
                        // The camera is set only after the new stream info arrives, so the query
                        // above still uses the old channel as the previous one.
                        VehicleBean.CameraInfo cameraBean = getCameraByChannel(tagetChannel);
                        setCurrentCamera(cameraBean);
                        playVideo(ssvidInfoBean);
                        dismissLoadDialog();
                        mSsvidInfo = ssvidInfoBean;
                    }

                    @Override
                    public void onErrorMsg(int errorCode, String msg) {
                        // Failures and the TipExceptions above close the loading dialog and show
                        // the message.
                        Log.i("李四未知", "msg");
                        dismissLoadDialog();
                        showCenterToast(msg);
                    }
                });
    }

    /**
     * 根据路数获取 CameraInfo,
     *
     * @param channel 如果数组中没有则默认获取第一路
     */
    public VehicleBean.CameraInfo getCameraByChannel(int channel) {
        // Returns null when the vehicle has fewer than two cameras. An unknown channel falls back
        // to the first entry; with channels 0 and 1, asking for 3 returns channel 0.
        if (!checkCameraInfoValid(mCurrentVehicle)) {
            return null;
        }
        List<VehicleBean.CameraInfo> cameraInfos = mCurrentVehicle.getCameraInfo();
        for (VehicleBean.CameraInfo cameraInfo : cameraInfos) {
            if (cameraInfo.getChannel() == channel) {
                return cameraInfo;
            }
        }
        return mCurrentVehicle.getCameraInfo().get(0);

    }

    /**
     * 设置摄像头状态
     */
    public void setCurrentCamera(VehicleBean.CameraInfo cameraInfo) {
        // Null or single-camera input is ignored. Any channel other than 0 marks both switch icons
        // as selected.
        if (cameraInfo == null) return;
        if (!checkCameraInfoValid(mCurrentVehicle)) return;
        mCurrentCamera = cameraInfo;
        int channel = cameraInfo.getChannel();
        //UI设置
        ivFullscreenSwitchCamera.setSelected(channel != 0);
        ivSwitchCamera.setSelected(channel != 0);
    }

    /**
     * 检查CameraInfo是否支持多路摄像头
     *
     * @return true 如果CameraInfo 不为空,并且数量大于一 则是多路
     */
    public boolean checkCameraInfoValid(VehicleBean mCurrentVehicle) {
        // The parameter shadows the field, so each caller chooses which vehicle to check.
        return mCurrentVehicle != null
                && mCurrentVehicle.getCameraInfo() != null
                && mCurrentVehicle.getCameraInfo().size() >= 2;
    }

    @SuppressLint("CheckResult")
    private void getCarList(final int type, int isdefault) {
        // Needs a user and the view model, and returns quietly without them.
        if (GlobalUserInfo.getUserInfo() == null) {
            return;
        }

        if (mViewModel == null) {
            return;
        }
        mViewModel.getVehicleList(type, isdefault)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<List<VehicleBean>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoadDialog("获取设备列表中...");
                        swiprefresh.setRefreshing(false);

                    }

                    @Override
                    public void onNext(List<VehicleBean> vehicleBeans) {
                        clNoDevice.setVisibility(View.GONE);
                        //设置车辆列表
                        mPopVehicleListMenu.setNewData(vehicleBeans);
                        //选中指定车辆
                        String objectId = QuickShPref.getString("KEY_SELECTED_VEHICLE_OBJECT_ID");
                        // Finds the vehicle whose object ID matches the stored selection.
                        VehicleBean selected = null;
                        for (VehicleBean item : vehicleBeans) {
                            if (item.getObjectID().equals(objectId)) {
                                selected = item;
                                break;
                            }
                        }
                        // 查找上次列表中没有的新设备，没有则为-1
                        int gai = -1;
                        for (int i = 0; i < vehicleBeans.size(); i++) {
                            boolean isWeiYiYiCi = false;
                            for (int j = 0; j < saveListVehicleBean.size(); j++) {
                                if (j < vehicleBeans.size()) {
                                    if (vehicleBeans.get(i).getDeviceIMEI().equals(saveListVehicleBean.get(j).getDeviceIMEI())) {
                                        isWeiYiYiCi = true;
                                    }
                                }
                            }
                            if (!isWeiYiYiCi) {
                                gai = i;
                                break;
                            }
                        }
                        // A device missing from the previous list is picked only when a previous
                        // list exists. With A,B saved and A,B,C received, C is selected; on first
                        // load the stored choice, or else the first vehicle, is used.
                        if (gai != -1 && saveListVehicleBean.size() != 0) {
                            setCurrentVehicle(vehicleBeans.get(gai));
                        } else {
                            if (selected == null) {
                                selected = vehicleBeans.get(0);
                            }
                            setCurrentVehicle(selected);
                        }
                        saveListVehicleBean = vehicleBeans;
                        dismissLoadDialog();
                    }

                    @Override
                    public void onErrorMsg(int errorCode, String msg) {
                        // Error 30018 shows the no-device layout with no vehicle. Other errors
                        // load the vehicle JSON and feature names cached by setCurrentVehicle and
                        // initDeviceActionMenu, so the last device still shows.
                        if (errorCode != 30018) {
                            clNoDevice.setVisibility(View.GONE);
                            toast("获取车辆失败，" + msg);
                            SharedPreferences sharedPreferences = mContext.getSharedPreferences("cache", Context.MODE_PRIVATE);
                            if (sharedPreferences.getString("cachevehicle", "") != null && !"".equals(sharedPreferences.getString("cachevehicle", ""))) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<VehicleBean>() {
                                }.getType();
                                VehicleBean cacheVehicle = gson.fromJson(sharedPreferences.getString("cachevehicle", ""), type);
                                setCurrentVehicle(cacheVehicle);
                                if (!sharedPreferences.getString("cacheDeviceFunName", "").equals("")) {
                                    List<MenuItem> menuItemList = new ArrayList<>();
                                    setItem(sharedPreferences.getString("cacheDeviceFunName", ""), menuItemList);
                                    mDeviceActionMenuAdapter.setNewData(menuItemList);
                                }
                            } else {
                                setCurrentVehicle(null);
                            }
                        } else {
                            clNoDevice.setVisibility(View.VISIBLE);
                            setCurrentVehicle(null);
                        }
                        dismissLoadDialog();
                        swiprefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * 获取访问连接数
     */
    private void getConnectCounts() {
        // Needs a login and a vehicle. Without a current camera the count is read for channel 0.
        if (!GlobalUserInfo.islogin())
            return;
        if (mCurrentVehicle == null) return;
        int channel = mCurrentCamera == null ? 0 : mCurrentCamera.getChannel();
        mViewModel.getLiveConnectCount(mCurrentVehicle.getDeviceIMEI(), channel)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<Integer>() {
                    @Override
                    protected void onErrorMsg(int errorCode, String msg) {
                        Log.i("李四未知", "msg");
                        GlobalLog.D(errorCode + msg);
                    }

                    @Override
                    public void onNext(Integer count) {
                        setlivingCount(count);
                    }
                });

    }

    /*获取直播人数*/
    public void setlivingCount(int count) {
        // Writes the count into both labels; for example, 3 gives "3人".
        tvPeople.setText(String.format("%d人", count));
        tvPeoplebig.setText(String.format("%d人", count));
        tvPeople.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
        tvPeoplebig.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
        tvPeople.setVisibility(View.GONE);
        tvPeoplebig.setVisibility(View.GONE);
    }

    private Dialog gengXinDialog;

    //车辆切换
    public void setCurrentVehicle(VehicleBean vehicle) {
        // Also stores the vehicle in DataRepository, where refreshCarList and the menu click
        // handler read it back. Clears the card banner and the card info.
        mCurrentVehicle = vehicle;
        DataRepository.getInstance().setCurrentVehicle(vehicle);
        llFlow.setVisibility(View.GONE);
        isllFlowshow = false;
        mCardTypeBean = null;
        String title;
        // The title splits after two characters, so "AB1234" becomes "AB 1234". A null vehicle, or
        // a number of two characters or fewer, gives "设备".
        if (mCurrentVehicle != null && mCurrentVehicle.getVehicleNum().length() > 2) {
            String substring = mCurrentVehicle.getVehicleNum().substring(0, 2);
            String substring1 = mCurrentVehicle.getVehicleNum().substring(2, mCurrentVehicle.getVehicleNum().length());
            title = substring + " " + substring1;
        } else {
            title = "设备";
        }
        tvTitle.setText(title);
        ((DeviceLocationFragment) ((MainActivity3) getActivity()).mFragments.get(4)).refreshData();
        if (mCurrentVehicle == null) {
            // No vehicle: the stored selection becomes empty, the status shows offline and the
            // popup list is cleared.
            QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_OBJECT_ID", "");
            setDeviceViewStatus(0);
            mPopVehicleListMenu.clearVehicleList();
        } else {
            QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_OBJECT_ID", mCurrentVehicle.getObjectID());
            refreshDeviceStatus();
            getCardInfo(mCurrentVehicle.getDeviceSIM());
            mPopVehicleListMenu.notifyDataSetChanged();
            initDeviceActionMenu();
            // The vehicle is cached as JSON for getCarList's fallback when the list request fails.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("cache", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(mCurrentVehicle);
            editor.putString("cachevehicle", json);
            editor.commit();
        }
        if (mCurrentVehicle == null) {//未绑定设备
            ((MainActivity3) getActivity()).isClouddisk(0);
            QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_disk", "0");
            QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_STORAGE", "0");
        } else {
            // Admins of a vehicle with no type code, or whose number contains "设备", get the
            // bind-update dialog once per vehicle. KEY_SELECTED_VEHICLE_GENG_XIN keeps the object
            // IDs already prompted, joined by commas, so "11,12" plus vehicle 13 becomes
            // "11,12,13".
            if ((mCurrentVehicle.getTypeCode() == null || mCurrentVehicle.getTypeCode().trim().equals("") || mCurrentVehicle.getVehicleNum().contains("设备")) && mCurrentVehicle.isAdmin()) {
                if (QuickShPref.getString("KEY_SELECTED_VEHICLE_GENG_XIN") == null || QuickShPref.getString("KEY_SELECTED_VEHICLE_GENG_XIN").equals("")) {
                    QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_GENG_XIN", mCurrentVehicle.getObjectID());
                    dialog();
                } else {
                    String string = QuickShPref.getString("KEY_SELECTED_VEHICLE_GENG_XIN").toString();
                    String[] split = string.split(",");
                    boolean yikanshibushi = false;
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].equals("" + mCurrentVehicle.getObjectID())) {
                            yikanshibushi = true;
                        }
                    }
                    if (!yikanshibushi) {
                        String daxie = QuickShPref.getString("KEY_SELECTED_VEHICLE_GENG_XIN");
                        QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_GENG_XIN", daxie + "," + mCurrentVehicle.getObjectID());
                        dialog();

                    }
                }
            }
            // Cloud mode sent to the host: 1 for a cloud recorder, 2 for event cloud storage, 0
            // otherwise. The matching preference flags are stored as "1" or "0".
            if (mCurrentVehicle.getIsCloudRecorder() == 1) {
                ((MainActivity3) getActivity()).isClouddisk(1);
                QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_disk", "1");
                QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_STORAGE", "0");
            } else if (mCurrentVehicle.getIsEventCloudStorage() == 1) {//云存储套餐
                ((MainActivity3) getActivity()).isClouddisk(2);
                QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_STORAGE", "1");
                QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_disk", "0");
            } else {
                ((MainActivity3) getActivity()).isClouddisk(0);
                QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_disk", "0");
                QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_STORAGE", "0");
            }
        }
        // Tells other pages the selected vehicle changed, including when it changed to none.
        EventBus.getDefault().post(new MessageEvent("event_message_refresh_vehicle"));
        if (mCurrentVehicle != null) {
            // Type 1 vehicles skip the local album probe; every vehicle fetches its current
            // location.
            if (mCurrentVehicle.getWifiProtocolType() != 1)
                requestPageData(10, 1, 1, 0);
            getDeviceTracks();
        }
    }

    private void dialog() {
        // One Dialog is reused and its content replaced on each call. Tapping the text opens
        // DeviceBindActivity with the current vehicle.
        if (gengXinDialog == null) {
            gengXinDialog = new Dialog(getContext(), R.style.DialogTheme);
        }
        View inflate = View.inflate(getContext(), R.layout.dialog_geng_xin, null);
        gengXinDialog.setContentView(inflate);
        TextView tv_dialog_gengxin = inflate.findViewById(R.id.tv_dialog_gengxin);
        tv_dialog_gengxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DeviceBindActivity.class);
                intent.putExtra("data", mCurrentVehicle);
                getContext().startActivity(intent);
                gengXinDialog.dismiss();
            }
        });
        gengXinDialog.show();
    }

    /**
     * @param isVis View.GONE 进入横屏全屏，其他值恢复竖屏
     */
    public void isVideoFullScreen(int isVis) {
        // GONE enters landscape: the status bar is hidden, the side panels are shown and the title
        // bar and grid are hidden. The flow banner changes only if it has been shown.
        if (getActivity() == null) {
            return;
        }
        if (isVis == View.GONE) {//进入横屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Tools.hideStatusBar(getActivity());
            llFullLeft.setVisibility(View.VISIBLE);
            llFullRight.setVisibility(View.VISIBLE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Tools.showStatusBar(getActivity());
            llFullLeft.setVisibility(View.GONE);
            llFullRight.setVisibility(View.GONE);
        }

        llvideotop.setVisibility(isVis);
        ((MainActivity3) getActivity()).setTopVis(isVis);
        llvideobottom.setVisibility(isVis);
        cvBar.setVisibility(View.GONE);
        ivVolume.setVisibility(isVis);
        ivFullscreen.setVisibility(isVis);
        if (isllFlowshow) {
            llFlow.setVisibility(isVis);
        }
        rvDeviceMenu.setVisibility(isVis);
        Context context = mContext;
        ConstraintLayout.LayoutParams frameLayoutParams = (ConstraintLayout.LayoutParams) cl_video.getLayoutParams();
        //视频布局
        ConstraintLayout.LayoutParams videoFrameLayoutParams = (ConstraintLayout.LayoutParams) llVideo.getLayoutParams();
        int margin = Tools.dip2px(context, 5);
        // Full screen drops the margins and uses the full screen height. Portrait keeps 5 dp
        // margins and makes the video 9/16 of the shorter screen side; 1080 px gives 607 by
        // integer division.
        if (isVis == View.GONE) {
            frameLayoutParams.setMargins(0, 0, 0, 0);
            videoFrameLayoutParams.height = Tools.getFullScreenHeight(mContext);
        } else {
            frameLayoutParams.setMargins(margin, margin, margin, margin);
            int smallScreenSize = Math.min(Tools.getScreenWidth(mContext), Tools.getScreenHeight(mContext));
            videoFrameLayoutParams.height = (smallScreenSize * 9 / 16);

        }

        cl_video.setLayoutParams(frameLayoutParams);
        llVideo.setLayoutParams(videoFrameLayoutParams);
        ((MainActivity3) getActivity()).isVideoFullScreen(isVis);
    }


    public void showCenterToast(String msg) {
        // Repeated calls close together are dropped, and so are empty messages.
        if (BaseClickUtils.isFastClick(207)) return;
        if (BaseTextUtils.isNull(msg)) return;
        ToastUtils.show(msg);
    }

    /**
     * Epoch milliseconds when recording started. The timer subtracts it from the current time on
     * each tick.
     */
    private long recordtime;

    //视频录像
    public void videoRecord(View view) {
        // Needs a player and a live stream. The tapped button's selected state decides between
        // start and stop, and recod and recordBig are kept in step.
        if (mVideoView.mMediaPlayer == null) {
            showCenterToast("尚未开始直播，无法进行视频录制");
            return;
        }
        if (!mVideoView.isLiving()) {
            showCenterToast("尚未开始直播，无法进行视频录制");
            return;
        }
        if (!view.isSelected()) {
            File moviesDir = CartoolsApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            // The clip goes to the app's external movies directory, named yyyyMMddHHmmss.mp4 from
            // the start time.
            String filename = moviesDir.getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
            mRecordPath = filename;
            ((IjkMediaPlayer) mVideoView.mMediaPlayer).startRecord(filename, 0, 0);
            recod.setSelected(true);
            recordBig.setSelected(true);
            showCenterToast("开始录制");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            recordtime = new Date().getTime();
            tvRecordTime.setVisibility(View.VISIBLE);
            // Ticks at once and then every second, showing the time since recordtime.
            mRecordCountDownDispo = Observable.interval(0, 1000, TimeUnit.MILLISECONDS).compose(RxUtils.rxScheduler()).as(RxUtils.bindLifecycle(this))
                    .subscribe(it -> {
                        long mm = new Date().getTime() - recordtime;
                        String format = sdf.format(new Date(mm));
                        tvRecordTime.setText(format);
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        } else {
            ((IjkMediaPlayer) mVideoView.mMediaPlayer).stopRecord();
            recod.setSelected(false);
            recordBig.setSelected(false);
            if (mRecordCountDownDispo != null)
                mRecordCountDownDispo.dispose();
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");
        }
    }

    //录制结束//
    private void onRecordStop(int duration) {
        File file = new File(mRecordPath);
        GlobalLog.D("save_record", "源文件" + file.getAbsolutePath() + "  size" + file.length());
        // A duration below 3 counts as a failed recording, and the file is deleted.
        if (duration < 3) {
            showCenterToast("录制失败,请重试");
            file.delete();
            return;
        }
        // Otherwise success depends on adding the clip to the gallery.
        if (MediaFileUtils.inserVideo2Gallery(mContext, file)) {
            showCenterToast("录制视频成功，请在手机相册中查看");
        } else {
            showCenterToast("录制失败,请重试");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消掉所有的请求
        ApiClient.canceRequests("VolleyPatterns");
        if (recod.isSelected()) {
            ((IjkMediaPlayer) mVideoView.mMediaPlayer).stopRecord();
            recod.setSelected(false);
            recordBig.setSelected(false);
            if (mRecordCountDownDispo != null)
                mRecordCountDownDispo.dispose();
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");
        }
    }

    /**
     * One grid entry. The drawable resource also acts as its action key, and the two-argument
     * constructor leaves mustBeOnline false.
     */
    private class MenuItem {
        String name;
        int drawableRes;
        boolean mustBeOnline;
        private MenuItem(String name, int drawableRes) {
            this.name = name;
            this.drawableRes = drawableRes;
        }
        private MenuItem(String name, int drawableRes, boolean mustBeOnline) {
            this.name = name;
            this.drawableRes = drawableRes;
            this.mustBeOnline = mustBeOnline;
        }


    }

    public void GetInviteList(final int type) {
        // Shows one dialog for each pending invite, tagged "1" plus a running index so the tags
        // differ. Sure sends state 1 and Cancel sends state 2 with the invite's record code. A
        // JSON error is passed to the empty error handler.
        ApiClient.GetInviteList(type, new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    if (error == 0) {
                        InviteListBean inviteListBean = JSON.parseObject(response.toString(), InviteListBean.class);
                        List<InviteListBean.ResultBean> result = inviteListBean.getResult();
                        int i = 0;
                        for (InviteListBean.ResultBean resultBean : result) {
                            String userName = resultBean.getUserName();
                            final String othervalue = resultBean.getRecordCode();
                            String title = "您的好友【" + userName + "】邀请您查看TA的设备";
                            CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(mContext, false, R.layout.dialog_apply);
                            dialogFragment.setText(R.id.tvTitle, "好友分享邀请");
                            dialogFragment.setText(R.id.tvContent, title);
                            dialogFragment.addItemClickListener(R.id.tvCancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmInvite(2, GlobalUserInfo.getUserInfo().getUserCode(), othervalue);
                                    dialogFragment.dismiss();
                                }
                            });
                            dialogFragment.addItemClickListener(R.id.tvSure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmInvite(1, GlobalUserInfo.getUserInfo().getUserCode(), othervalue);
                                    dialogFragment.dismiss();
                                }
                            });
                            dialogFragment.show(getActivity().getSupportFragmentManager(), "1" + i++);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onNoNetWork() {
                if (getContext() == null) {
                    return;
                }

            }
        });
    }

    private void confirmInvite(int state, String usercode, String recordCode) {
        // State 1 shows "绑定中" and state 2 shows "已拒绝" while the request runs. Success resets
        // msgtype to -1, shows the server's reason and asks the host to refresh its vehicle list.
        mViewModel.confirmInvite(state, usercode, recordCode)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<BaseResponse>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (state == 1) {
                            showLoadDialog("绑定中");
                        } else if (state == 2) {
                            showLoadDialog("已拒绝");
                        }

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        QuickShPref.putValueObject("msgtype", -1);
                        ToastUtils.show(response.getReason());
                        ((MainActivity3) getActivity()).refreshCarList();
                        dismissLoadDialog();
                    }

                    @Override
                    protected void onErrorMsg(int errorCode, String msg) {
                        Log.i("李四未知", "msg");
                        dismissLoadDialog();
                        ToastUtils.show(msg);
                    }

                });
    }

    //刷新车辆列表//
    public void refreshCarList() {
        // Does not fetch a list: it re-applies the repository's current vehicle, which refreshes
        // everything tied to it, then stops the spinner.
        setCurrentVehicle(DataRepository.getInstance().getCurrentVehicle());
        swiprefresh.setRefreshing(false);
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


    //抓拍----跳转
    public void takePhoto(int channel) {
        // Reads the status first. Offline shows a retry toast and drops the command through the
        // filter; otherwise a photo capture is sent for the chosen channel along with the camera
        // list.
        getDeviceStatus()
                .doOnNext(status -> {
                    if (status == 0) {
                        showCenterToast(getResources().getString(R.string.device_uninline_retry_later));
                        dismissLoadDialog();
                    }
                })
                .filter(status -> status != 0)
                .flatMap(status -> mViewModel.imageCaptrue(mCurrentVehicle.getCameraInfo(), channel).compose(RxUtils.rxScheduler()))
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<BaseResponse>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoadDialog(getResources().getString(R.string.order_sending));
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        dismissLoadDialog();
                        mDialogFindcar.showImageCatrueSucceed();
                    }

                    @Override
                    public void onErrorMsg(int errorCode, String msg) {
                        Log.i("李四未知", "takePhoto" + msg);
                        showCenterToast(msg);
                        dismissLoadDialog();
                    }
                });

    }

    //抓拍视频----跳转
    public void takeVideo(int channel) {
        // Same status gate as takePhoto, but sends a video capture. Error 404 or 504, whether in a
        // normal response or as an error, opens the cloud storage upsell instead of the success
        // notice.
        getDeviceStatus()
                .doOnNext(status -> {
                    if (status == 0) {
                        showCenterToast(getResources().getString(R.string.device_uninline_retry_later));
                        dismissLoadDialog();
                    }
                })
                .filter(status -> status != 0)
                .flatMap(status -> mViewModel.videoCaptrue(mCurrentVehicle.getCameraInfo(), channel).compose(RxUtils.rxScheduler()))
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<BaseResponse>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoadDialog(getResources().getString(R.string.order_sending));
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        dismissLoadDialog();
                        if (baseResponse.getError() == 404 || baseResponse.getError() == 504) {
                            yuncunchutishidialog();
                        } else {
                            mDialogFindcar.showVideoCatrueSucceed();
                        }
                    }

                    @Override
                    public void onErrorMsg(int errorCode, String msg) {
                        if (errorCode == 404 || errorCode == 504) {
                            yuncunchutishidialog();
                        } else {
                            Log.i("李四未知", "takePhoto" + msg);
                            showCenterToast(msg);
                        }
                        dismissLoadDialog();
                    }
                });
    }

    /**
     * 设备状态
     *
     * @return 设备状态 0离线 1在线 2休眠
     */
    public Observable<Integer> getDeviceStatus() {
        // Each status is also applied to the UI through setDeviceViewStatus, so subscribers need
        // not apply it again.
        return mViewModel.getDeviceStatus()
                .map(status -> status.getStatus())
                .compose(RxUtils.rxScheduler())
                .doOnNext(status -> {
                    setDeviceViewStatus(status);
                });
    }

    public void refreshDeviceStatus() {
        // The status UI is applied inside getDeviceStatus, so onNext has nothing left to do.
        // Without a vehicle no request is made.
        if (mCurrentVehicle == null) return;
        getDeviceStatus()
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<Integer>() {
                    @Override
                    public void onNext(Integer status) {
                    }

                    @Override
                    protected void onErrorMsg(int errorCode, String msg) {
                        Log.i("李四未知", "refreshDeviceStatus" + msg);
                    }
                });
    }

    private void openDeviceLocalVideo() {
        // Non-type-1 vehicles need a hotspot IP, a non-zero port and a hotspot name, or a toast
        // says WiFi playback may be unsupported. Type 1 vehicles skip that check. Both go straight
        // to playback when the album probe succeeded, and to the WiFi connection page otherwise.
        VehicleBean vehicleBean = DataRepository.getInstance().getCurrentVehicle();
        Intent intent = new Intent();
        intent.putExtra("VEHICLE", vehicleBean);
        if (null == vehicleBean) {
            toast("找不到车辆信息，无法查看本地回放");
            return;
        } else if (vehicleBean.getWifiProtocolType() != 1) { // 连永wifi直接进
            if (!(TextUtils.isEmpty(vehicleBean.getWifiHotPotLocalIP()) || vehicleBean.getLocalHttpPort() == 0 || TextUtils.isEmpty(vehicleBean.getHotspotName()))) {
                if (isshebeixiangceshuju) {
                    intent.putExtra("isdevice_album_lock", isdevice_album_lock);
                    startActivity(intent.setClass(mContext, VideoPlayBackActivity.class));
                } else {
                    intent.putExtra("isdevice_album_lock", isdevice_album_lock);
                    startActivity(intent.setClass(mContext,
                            ConnectDeviceWifiActivity.class));
                }
            } else {
                toast("当前所选设备可能不支持WiFi回放功能");
            }

        } else {
            if (isshebeixiangceshuju) {
                intent.putExtra("isdevice_album_lock", isdevice_album_lock);
                startActivity(intent.setClass(mContext, VideoPlayBackActivity.class));
            } else {
                intent.putExtra("isdevice_album_lock", isdevice_album_lock);
                startActivity(intent.setClass(mContext,
                        ConnectDeviceWifiActivity.class));
            }
        }
    }

    public void requestPageData(final int pageSize, final int pageIndex,
                                final int fileType, final int mediaType) {

        // Probes the device's local file list through its hotspot IP and port. setCurrentVehicle
        // calls it with page size 10, index 1, file type 1 and media type 0.
        ApiClient.getDeviceLocalDir(mCurrentVehicle.getWifiHotPotLocalIP(), mCurrentVehicle.
                getLocalHttpPort(), mCurrentVehicle.getDeviceIMEI(), mediaType, pageIndex, pageSize, fileType, new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (error.networkResponse != null) {
                    GlobalLog.V("statusCode", error.networkResponse.statusCode + "");
                }
                isshebeixiangceshuju = false;

            }

            @Override
            public void onNoNetWork() {
                if (getContext() == null) {
                    return;
                }

            }

            @Override
            public void onResponse(JSONObject response) {
                GlobalLog.D(response.toString());
                try {
                    int error = response.getInt("error");

                    // Only error 0 allows direct album playback. Every other code, a network error
                    // or bad JSON leaves the flag false.
                    switch (error) {
                        case 0:
                            isshebeixiangceshuju = true;
                            break;
                        case 504:
                            isshebeixiangceshuju = false;
                            break;
                        default:
                            isshebeixiangceshuju = false;
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }
        });
    }


    //查找车辆
    public void findCard() {
        // Asks for location, storage and phone-state permissions, then fetches the vehicle's
        // tracks and opens the positioning page.
        checkPermissions("寻车失败", "请打开定位、读写外置存储、获取手机识别码等权限",
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
                .flatMap(aBoolean -> mViewModel.getDeviceTracks().compose(RxUtils.rxScheduler()))
                .as(RxUtils.bindLifecycle(this)).subscribe(new HttpObserver<ObjectTracksBean>() {

            @Override
            public void onStart() {
                showLoadDialog("正在获取车辆位置");

            }

            @Override
            public void onNext(ObjectTracksBean result) {
                Intent intent = new Intent(getContext(), ForCarPositioningActivity.class);
                try {
                    // Unlike getDeviceTracks, when any coordinate string is empty no position or
                    // name is passed at all.
                    if (!TextUtils.isEmpty(result.getBsLat()) && !TextUtils.isEmpty(result.getLat()) &&
                            !TextUtils.isEmpty(result.getBsLon()) && !TextUtils.isEmpty(result.getLon())) {
                        if (Double.parseDouble(result.getBsLat()) == Double.parseDouble(result.getLat()) && Double.parseDouble(result.getBsLon()) == Double.parseDouble(result.getLon())) {
                            intent.putExtra("lat", Double.parseDouble(result.getBsLat()));
                            intent.putExtra("lon", Double.parseDouble(result.getBsLon()));
                            intent.putExtra("name", mCurrentVehicle.getVehicleNum());
                            intent.putExtra("address", result.getLbsLocatinAddr());
                        } else {
                            intent.putExtra("lat", Double.parseDouble(result.getGpsLat()));
                            intent.putExtra("lon", Double.parseDouble(result.getGpsLon()));
                            intent.putExtra("name", mCurrentVehicle.getVehicleNum());
                            intent.putExtra("address", result.getGpsLocatinAddr());
                        }
                    }
                    // The image URL is skipped when it is null, blank or the literal text "null".
                    // The video URL and thumbnail are passed together, and any parse or start
                    // failure toasts.
                    if ("null".equals(result.getKeyImageUrl()) || result.getKeyImageUrl() == null || "".equals(result.getKeyImageUrl().trim())) {
                    } else {
                        intent.putExtra("imageurl", result.getKeyImageUrl());
                    }
                    if (result.getKeyVideoUrl() != null && !"".equals(result.getKeyVideoUrl().trim())) {
                        intent.putExtra("videoUrl", result.getKeyVideoUrl());
                        intent.putExtra("thumUrl", result.getKeyThumUrl());
                    }
                    Objects.requireNonNull(NewSnapshotFragment.this.getContext()).startActivity(intent);
                    dismissLoadDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadDialog();
                    toast("获取车辆位置失败");
                }
            }

            @Override
            public void onErrorMsg(int errorCode, String msg) {
                toast("获取车辆位置失败" + msg);
                dismissLoadDialog();

            }
        });
    }

    private void startUrlByAppId() {
        String baseUrl = NetworkUrls.APPRENEWALS;
        // Renewal URL built from the user code, the fixed app type 149 and service ID 0, and the
        // vehicle's IMEI, ICCID and object ID. It needs a logged-in user and a vehicle.
        String url = baseUrl + "?" + "userCode="
                + GlobalUserInfo.getUserInfo().getUserCode() + "&appType="
                + 149 + "&serviceID=" + 0
                + "&imei=" + mCurrentVehicle.getDeviceIMEI() + "&iccid="
                + mCurrentVehicle.getIccid() + "&objectid="
                + mCurrentVehicle.getObjectID();
        BrowserActivity.start(mContext, url);
    }

    public void stop() {
        // Ends any recording, stops playback if it is running, and resets the record buttons and
        // the timer.
        if (mVideoView.mMediaPlayer != null) {
            ((IjkMediaPlayer) mVideoView.mMediaPlayer).stopRecord();
        }
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
        recod.setSelected(false);
        recordBig.setSelected(false);
        if (mRecordCountDownDispo != null)
            mRecordCountDownDispo.dispose();
        tvRecordTime.setVisibility(View.GONE);
        tvRecordTime.setText("00:00");
    }


    public void setMessage(boolean message) {
        // Switches the message icon between its two drawables by the flag, and skips the call
        // before views are bound.
        if (iv_snapshotnew_xiaoxi != null) {
            if (message){
                iv_snapshotnew_xiaoxi.setImageDrawable(getResources().getDrawable(R.drawable.wodexiaoxidingzhihong));
            }else {
                iv_snapshotnew_xiaoxi.setImageDrawable(getResources().getDrawable(R.drawable.wodexiaoxidingzhi));
            }

        }
    }
}
