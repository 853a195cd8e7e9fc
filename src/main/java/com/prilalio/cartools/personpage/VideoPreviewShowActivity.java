/*
 * Plays the video of one event passed in the launching intent, shows where and when it happened on
 * a map and in text, and lets the user save, share or delete it. onCreate reads the event under
 * "info" and an optional saved-media bean under "video", builds the views in initView, then points
 * the player at the event's video URL. Saving either downloads the image and video together and
 * records the bean in the local database, or registers a local file with the gallery. Layout
 * switches between a portrait view with map and a landscape full-screen player, driven by the
 * player's expand and shrink callbacks, the accelerometer and configuration changes, which all
 * apply the same height and visibility rules.
 */
package com.prilalio.cartools.personpage;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.j256.ormlite.dao.Dao;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseClickUtils;
import com.prilalio.cartools.MGBaseLibrary.IBaseView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.BaseActivity;
import com.prilalio.cartools.api.NetworkUrls;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.bean.VideoInfo;
import com.prilalio.cartools.event.persenter.VideoDetailsPersenter;
import com.prilalio.cartools.event.persenter.VideoDetailsPersenterImpl;
import com.prilalio.cartools.event.view.VideoDetailsView;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreen;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.square.VideoShareActivity;
import com.prilalio.cartools.square.bean.ShareVideoInfo;
import com.prilalio.cartools.tools.EventShareVideoTools;
import com.prilalio.cartools.util.ApplicationIDUtils;
import com.prilalio.cartools.util.Constant;
import com.prilalio.cartools.util.DialogTemplate;
import com.prilalio.cartools.util.FileUtils;
import com.prilalio.cartools.util.MediaFileUtils;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.TimeUtils;
import com.prilalio.cartools.util.Tools;
import com.prilalio.cartools.util.VideoPlayHelper;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.MGRelativeLayoutCustomHeightWidthRatio;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.cartools.widget.RoundProgressBar;
import com.prilalio.cartools.widget.ShareDialog;
import com.prilalio.cartools.widget.VideoDetailsActionbarMenuPopupWindow;
import com.prilalio.libbase.utils.GlideUtil;
import com.prilalio.libbase.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity itself is the listener for the action bar, the player's full-screen toggles, the
 * more-menu popup, the share dialog, the delete presenter and the accelerometer; the pager,
 * map-loaded, accuracy and load-dialog callbacks have empty bodies.
 */
public class VideoPreviewShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        CustomActionBar.OnMenuClickListener, AMap.OnMapLoadedListener,
        IjkVideoViewOldFullScreen.FullScreenListener, VideoDetailsActionbarMenuPopupWindow.OnMenuClickListener, ShareDialog.ShareDialogClickListener
        , VideoDetailsView, IBaseView, SensorEventListener {


    private static final int SEARCH_START = 0;
    private static final int SEARCH_END = 1;
    /**
     * Indexes into SensorEvent.values for the accelerometer's x, y and z axes, read by
     * onSensorChanged.
     */
    private static final int _DATA_X = 0;
    private static final int _DATA_Y = 1;
    private static final int _DATA_Z = 2;
    /**
     * Value onSensorChanged keeps when the tilt can't be read; it lies outside both orientation
     * bands, so no rotation is requested.
     */
    public static final int ORIENTATION_UNKNOWN = -1;
    private int mScreenWidth;
    private RelativeLayout mRlVideoLayout;
    private IjkVideoViewOldFullScreen mVideoView;
    private EventInfo mEventInfo;
    private TextView tvLeft;
    private AMap aMap;
    private TextureMapView mapView;
    private int mVideoDefaultHeight;
    private RelativeLayout mFlMapLayout;
    private MGRelativeLayoutCustomHeightWidthRatio mRlWebView;
    private int mSearchType = SEARCH_START;
    private int mReqType = -1;
    private VideoPlayHelper mVideoPlayHelper;
    private RoundProgressBar mProgressBar;
    private ShareDialog mShareDialog;
    private VideoDetailsPersenter mVideoDetailsPersenter;
    private VideoDetailsActionbarMenuPopupWindow mVideoDetailMenuPop;
    private VideoInfo mVideoInfo;
    private Marker regeoMarker;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Set to true by onExpend and to false by onShrik; while it is true, onSensorChanged ignores
     * every reading, so tilting can't undo a manual expand.
     */
    private boolean isHandOperation;
    /**
     * Stays null when the intent has no "video" extra; initView then hides the save button and
     * restoreSaveButton keeps it hidden.
     */
    private ImgVideoBean bean;
    private ImageView ivBack;
    private String imagePath;
    private String videoPath;
    private ImageView tvSave;
    private TextView tv_shijian;
    private TextView tv_weizhi;
    private RxPermissions mRxPermissions;
    /**
     * Formats the save day that saveVideo writes into the bean; sdf1 below formats the time of
     * day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
    /**
     * When true, onSensorChanged requests landscape or portrait from the tilt; when false,
     * readings only decide when to set it back to true.
     */
    private boolean isRotate = true;

    /**
     * 构建插入 VIDEO_CONTENT_URI 所需的 ContentValues
     */
    public static ContentValues getVideoContentValues(Context activity, File videoFile, long createTime) {
        // The MIME type is fixed to video/3gpp; DATE_TAKEN keeps milliseconds while DATE_MODIFIED
        // and DATE_ADDED are divided down to seconds, so a createTime of 5000 gives 5.
        ContentValues values = new ContentValues();
//设置文件标题
        values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
//设置文件名字
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
//设置文件类型
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gpp");
//设置视频时间
        values.put(MediaStore.Video.Media.DATE_TAKEN, createTime);
//设置创建时间
        values.put(MediaStore.Video.Media.DATE_MODIFIED, createTime / 1000);
//设置添加时间
        values.put(MediaStore.Video.Media.DATE_ADDED, createTime / 1000);
//设置绝对路径
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
//设置大小
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());
        return values;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared static string before the layout is built.
        Constant.wiFiLiveOrDevicesXiangce="";
        setContentView(R.layout.activity_video_preview_show);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getIntent().getExtras() != null) {
            bean=getIntent().getExtras().getParcelable("video");
        }

        // initView must run first: it reads mEventInfo from the intent and looks up tvLeft and the
        // player, which the next lines use.
        initView(savedInstanceState);
        tvLeft.setText(mEventInfo.getEvent_time());
        if (mEventInfo.getKey_video_url() != null) {
            // A null video URL leaves the player without a source, so only the thumbnail set in
            // initView is shown.
            mVideoView.setVideoPath(mEventInfo.getKey_video_url());
        }
        initSensor();
        try {
            // Type 1 marks a record written by saveVideo, and oldVideourl holds the remote URL it
            // was saved from; a match means this video is already saved, so the save button is
            // hidden. A database error only logs and leaves the button as initView set it.
            List<ImgVideoBean> query = ImgVideoBean.getDao().queryBuilder().where().eq("oldVideourl", mEventInfo.getKey_video_url()).and().eq("type", 1).query();
            if (query!=null&&query.size()!=0){
                tvSave.setVisibility(View.GONE);
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Requests both storage permissions together and emits one combined result; a denial shows the
     * permission dialog and is then dropped by the filter, so subscribers only ever receive true
     * and a denied request ends without a save.
     */
    public Observable<Boolean> checkPermissions() {
        if (mRxPermissions==null){
            mRxPermissions=new RxPermissions(VideoPreviewShowActivity.this);
        }
        return mRxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).doOnNext(aBoolean -> {
            if (!aBoolean) {
                DialogTemplate.showPermisstionDialog(this, "保存失败", "请打开读写外置存储权限");
            }
        }).filter(aBoolean -> aBoolean);
    }

    /**
     * 初始化传感器
     */
    private void initSensor() {
        // The manager and the sensor are cached, so the calls from onCreate and onResume look them
        // up only once; a device with no accelerometer leaves sensor null and nothing is
        // registered.
        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null && sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        //为加速度传感器注册事件监听
        if (sensor != null) {
            // This registration is undone in onPause and repeated from onResume.
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state, so it gets the same bundle; it is also handed
        // onCreate, onResume, onPause and onDestroy from this class.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 设置布局
     */
    private void initView(Bundle savedInstanceState) {
        //设置标题栏
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setHomeButtonEnabled(true);
        mCustomActionBar.setTitle(getResources().getString(R.string.parking_monitor_details));
        // Screen width is captured once here; onConfigurationChanged later uses it as the player
        // height in landscape.
        mScreenWidth = Tools.getScreenWidth(mContext);
        mVideoDefaultHeight = getResources().getDimensionPixelOffset(R.dimen.fragment_event_video_height);
        //初始化参数
        Intent extras = getIntent();
        mEventInfo = extras.getParcelableExtra("info");
        //设置功能菜单
        if (mEventInfo.getKey_video_url() != null) {

            // Remote (http) videos get the more-menu button, and only when isSelectAppId matches
            // that id; a local file path gets the menu listener without the extra button.
            if (mEventInfo.getKey_video_url().contains("http")) {
                mCustomActionBar.setOnMenuClickListener(this);
                if (ApplicationIDUtils.isSelectAppId("com.prilalio.cartools")) {
                    mCustomActionBar.addCustomActionBarImageMenu(R.id.action_more, R.drawable.more_btn);
                }
            } else {
                mCustomActionBar.setOnMenuClickListener(this);
            }
        }
        //设置视频播放器
        initVideoView();
        // tvSave is assigned after initVideoView; onExpend and onShrik test it for null so
        // callbacks arriving before this point do nothing.
        tvSave = (ImageView) findViewById(R.id.tvSave);
        tvSave.setOnClickListener(this);
        if (bean==null) {
            tvSave.setVisibility(View.GONE);
        }
        findViewById(R.id.fl_download).setOnClickListener(this);

        mProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);

        tv_shijian = (TextView) findViewById(R.id.tv_shijian);
        tv_shijian.setText(mEventInfo.getEvent_time());
        tv_weizhi = (TextView) findViewById(R.id.tv_weizhi);
        // Starts the reverse-geocoding request now; it returns at once when the event has no
        // position.
        geocoderV3(mEventInfo);
        //地图
        mFlMapLayout = (RelativeLayout) findViewById(R.id.fl_map);
        mRlWebView = (MGRelativeLayoutCustomHeightWidthRatio) findViewById(R.id.rl_webview);
        mRlVideoLayout = (RelativeLayout) findViewById(R.id.rl_video_layout);
        tvLeft = (TextView) findViewById(R.id.tvLeft);
        //初始化地图控制器对象
        mapView = findViewById(R.id.bmapView);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // The marker is anchored at its centre so its middle sits on the event point; it is moved
        // below only when a position exists.
        regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.poi_marker_red)));
        //设置视频播放器的默认图片
        GlideUtil.getInstance().showImageView(mVideoView.thumbImageView, mEventInfo.getKey_thum_url());
        if (mEventInfo.getPos() != null) {
            // The event's GPS position is converted to the map's coordinate system before use, and
            // the camera zooms to level 16 around it.
            LatLonPoint latLonPoint = Tools.fromGpsToAmap(mEventInfo.getPos().getLat(), mEventInfo.getPos().getLng(), mContext);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), 16f));
            regeoMarker.setPosition(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
        }
        //设置视频播放器的更多对话框
        mVideoDetailMenuPop = new VideoDetailsActionbarMenuPopupWindow(mContext);
        mVideoDetailMenuPop.setMenuClickListener(this);
        //分享对话框
        mShareDialog = new ShareDialog(this);
        mShareDialog.setSharePopupClickListener(this);
        mShareDialog.showSquareShare();

        //初始化 Presenter 层对象
        mVideoDetailsPersenter = new VideoDetailsPersenterImpl(this);
        //检查横竖屏，控制相应部分的显示
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Applies the same layout as onConfigurationChanged, so a start in either orientation
            // looks right: portrait uses the fixed video height from resources with map and action
            // bar shown, landscape fills the parent and hides them.
            Tools.showStatusBar(this);
            mCustomActionBar.setVisibility(View.VISIBLE);
            mFlMapLayout.setVisibility(View.VISIBLE);
            mRlWebView.setVisibility(View.GONE);
            //基本布局
            LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) mRlVideoLayout.getLayoutParams();
            linearParams1.height = mVideoDefaultHeight;
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            relativeParams.height = mVideoDefaultHeight;
            // setFullScreenState keeps the helper's record of the mode in step with the layout
            // just applied.
            mVideoPlayHelper.setFullScreenState(false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换到横屏
            Tools.hideStatusBar(this);
            mCustomActionBar.setVisibility(View.GONE);
            mFlMapLayout.setVisibility(View.GONE);
            mRlWebView.setVisibility(View.GONE);
            //基本布局
            LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) mRlVideoLayout.getLayoutParams();
            linearParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            relativeParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            mVideoPlayHelper.setFullScreenState(true);
        }
    }

    private void geocoderV3(EventInfo info) {
        // Without a position there is nothing to look up, and the address label stays as laid out.
        if (info.getPos() == null) {
            return;
        }

        // Longitude is passed before latitude; the call is composed with RxUtils.rxScheduler for
        // threading and bound to this activity's lifecycle.
        DataRepository.getInstance()
                .geocoderV3(info.getPos().getLng(), info.getPos().getLat(),
                        null, null)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(VideoPreviewShowActivity.this))
                .subscribe(new HttpObserver<ResponseBody>(VideoPreviewShowActivity.this) {
            @Override
            protected void onErrorMsg(int code, String msg) {
                toast(msg);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The whole response body is read as text and shown after the label prefix; a
                    // read failure only logs and leaves the label unchanged.
                    tv_weizhi.setText("报警位置：" + responseBody.string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void saveVideo() {
        // zip waits until both downloads have produced a saved path, then runs the combiner once
        // with the image path and the video path; if either download fails the combiner never
        // runs.
        Observable.zip(downLoadImage(), downloadVidoe(), (imgPath, videoPath) -> {
            bean.setType(1);
            bean.setSaveDay(sdf.format(new Date()));
            bean.setSaveDate(sdf1.format(new Date()));
            // Latitude and longitude are copied out of the bean's own position, so getPos must not
            // return null here.
            bean.setLat(bean.getPos().getLat());
            bean.setLng(bean.getPos().getLng());
            bean.setUserid(GlobalUserInfo.getUserInfo().getUserid());
            // Each remote URL is copied into its old field before being overwritten with the local
            // path; swapping either pair would lose the remote URL that onCreate and
            // restoreSaveButton search oldVideourl for.
            bean.setOldImgurl(bean.getImgurl());
            bean.setImgurl(imgPath);
            bean.setOldVideourl(bean.getVideourl());
            bean.setVideourl(videoPath);
            Dao<ImgVideoBean, Integer> dao = ImgVideoBean.getDao();
            try {
                // createIfNotExists inserts only when no row with the bean's id exists; a failure
                // is rethrown so the stream errors and the error callback runs instead of onNext.
                dao.createIfNotExists(bean);
            } catch (SQLException e) {
                e.printStackTrace();
                throw e;
            }
            return bean;
        }).compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(VideoPreviewShowActivity.this))
                .subscribe(new HttpObserver<ImgVideoBean>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showProgress("开始保存视频");
                    }

                    @Override
                    public void onNext(ImgVideoBean imgVideoBean) {
                        // A successful save hides the button, so the same video can't be stored
                        // twice from this screen.
                        tvSave.setVisibility(View.GONE);
                        toast("保存成功，可在应用相册中查看");
                        dismissProgress();
                    }

                    @Override
                    public void onErrorMsg(int code, String msg) {
                        toast("保存失败");
                        dismissProgress();
                    }
                });
    }

    public Observable<String> downLoadImage() {
        return DataRepository.getInstance().downloadFile(bean.getImgurl()).map(responseBody -> {
            // The file name is the text after the last slash, e.g. ".../img/a1.jpg" gives
            // "a1.jpg"; a URL with no slash is used whole, since lastIndexOf gives -1 and the
            // substring starts at 0.
            String substring = bean.getImgurl().substring(bean.getImgurl().lastIndexOf("/") + 1);
            String save = FileUtils.saveFile(responseBody.byteStream(), MediaFileUtils.FILE_PATH_MEDIA, substring);
            return save;
        });
    }

    public Observable<String> downloadVidoe() {
        return DataRepository.getInstance().downloadFile(mEventInfo.getKey_video_url()).map(responseBody -> {
            // Same naming rule as the image, plus ".mp4" when missing, so "clip7" becomes
            // "clip7.mp4" while "clip7.mp4" is left as it is.
            String substring = mEventInfo.getKey_video_url().substring(mEventInfo.getKey_video_url().lastIndexOf("/") + 1);
            if (!substring.endsWith(".mp4")) {
                substring = substring + ".mp4";
            }
            String save = FileUtils.saveFile(responseBody.byteStream(), MediaFileUtils.FILE_PATH_MEDIA, substring);
            return save;
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvSave:
                // Repeat taps caught by isFastClick(502) are ignored, keeping one press to one
                // save.
                if (!BaseClickUtils.isFastClick(502)) {
                    checkPermissions().as(RxUtils.bindLifecycle(VideoPreviewShowActivity.this))
                            .subscribe(aBoolean -> {
                                showProgress("开始保存视频");
                                // Remote URLs go through the download path; anything else is taken
                                // as a file already on the device and only registered with the
                                // gallery. The progress shown here is dismissed by saveVideo's
                                // callbacks or just below.
                                if (mEventInfo.getKey_video_url().contains("http")) {
                                    saveVideo();
                                } else {
                                    String videoPath = mEventInfo.getKey_video_url();

                                    MediaFileUtils.inserVideo2Gallery(mContext, new File(mEventInfo.getKey_video_url()));
                                    toast("保存成功，可在手机相册中查看");
                                    dismissProgress();
                                }
                            }, throwable -> {
                                // Errors from the permission request end here; a denial never
                                // does, because checkPermissions filters it out.
                                throwable.printStackTrace();
                                toast("保存失败");
                            });

                }
                break;
            // The player's back control leaves full screen through the same path as the shrink
            // callback.
            case R.id.control_back:
                onShrik();
                break;
        }
    }

    /**
     * 格式化视频的日期
     */
    public long formatForFragmentEvent(String obj) {
        //格式化时间
        long dateLong = TimeUtils.strToLong(obj, "yyyy-MM-dd HH:mm:ss");
        // A result of 0 from the dash pattern counts as a miss and the slash pattern is tried; if
        // that also yields 0, 0 is returned.
        if (dateLong == 0) {
            dateLong = TimeUtils.strToLong(obj, "yyyy/MM/dd HH:mm:ss");
        }
        return dateLong;
    }

    //***************************以下是抽出来的播放视频的部分**********************************************

    /**
     * 初始化视频播放器
     */
    private void initVideoView() {
        mVideoView = findViewById(R.id.video_view);
        // The helper wraps the player and sends its expand and shrink events back to this
        // activity.
        mVideoPlayHelper = new VideoPlayHelper(this, mVideoView);
        mVideoPlayHelper.setFullScreenListener(this);
    }

    //***************************以下是视频播放器的监听器**********************************************

    @Override
    public void onMenuClick(int menuId) {
        switch (menuId) {
            case R.id.action_more://显示对话框
                // Opens the more-menu popup just below the action bar.
                mVideoDetailMenuPop.showAsDropDown(mCustomActionBar);
                break;
            case R.id.iv_customactionbar_back://返回
                // Back while full screen only leaves full screen; otherwise the helper is told
                // setBack(true) before closing, as onBackPressed also does.
                if (mVideoView.isFullScreen()) {
                    onShrik();
                } else {
                    mVideoPlayHelper.setBack(true);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both branches test the current configuration, not the player's own flag: a portrait screen
     * is turned to landscape and any other goes back to portrait. Setting isHandOperation first
     * pauses sensor rotation even when the method returns early.
     */
    @Override
    public void onExpend() {
        //切换全屏状态
        isHandOperation = true;
        // Returns if initView has not yet looked up the save button, since both branches touch
        // views set there.
        if (tvSave == null) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoDetailMenuPop.dismiss();

            mVideoPlayHelper.setFullScreenState(true);
            // The save button is hidden in landscape and comes back only through restoreSaveButton
            // on the way to portrait.
            tvSave.setVisibility(View.GONE);
            //切换为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            //切换为竖屏
            mVideoDetailMenuPop.dismiss();
            // Portrait is requested, then the layout is reset to match the portrait case of
            // onConfigurationChanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            Tools.showStatusBar(this);
            mCustomActionBar.setVisibility(View.VISIBLE);
            mFlMapLayout.setVisibility(View.VISIBLE);
            mRlWebView.setVisibility(View.GONE);
            //基本布局
            LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) mRlVideoLayout.getLayoutParams();
            linearParams1.height = mVideoDefaultHeight;
            restoreSaveButton();
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            relativeParams.height = mVideoDefaultHeight;

            mVideoPlayHelper.setFullScreenState(false);
        }
    }

    /**
     * Clearing isHandOperation lets onSensorChanged drive rotation again.
     */
    @Override
    public void onShrik() {
        //切换全屏状态
        isHandOperation = false;
        if (tvSave == null) {
            return;
        }
        // Same test as onExpend, so in portrait this also requests landscape; the outcome depends
        // on the screen's current orientation, not on which callback fired.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoDetailMenuPop.dismiss();

            //锁定屏幕显示的方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            tvSave.setVisibility(View.GONE);

            mVideoPlayHelper.setFullScreenState(true);
        } else {
            //切换为竖屏
            mVideoDetailMenuPop.dismiss();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            Tools.showStatusBar(this);
            mCustomActionBar.setVisibility(View.VISIBLE);
            mFlMapLayout.setVisibility(View.VISIBLE);
            mRlWebView.setVisibility(View.GONE);
            //基本布局
            LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) mRlVideoLayout.getLayoutParams();
            linearParams1.height = mVideoDefaultHeight;

            restoreSaveButton();

            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            relativeParams.height = mVideoDefaultHeight;
            mVideoPlayHelper.setFullScreenState(false);
        }
    }

    private void restoreSaveButton() {
        // Without a bean there is nothing to save, so the button stays hidden.
        if (bean == null) {
            return;
        }
        try {
            // Same already-saved check as onCreate; a match keeps the button hidden, while a
            // database error falls through and shows it.
            List<ImgVideoBean> query = ImgVideoBean.getDao().queryBuilder().where().eq("oldVideourl", mEventInfo.getKey_video_url()).and().eq("type", 1).query();
            if (query != null && query.size() != 0) {
                return;
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        tvSave.setVisibility(View.VISIBLE);
    }

    //*******************************功能菜单的点击监听*********************************************

    @Override
    public void onMenuShare() {
        // The dialog was built in initView with the square-share option turned on.
        mShareDialog.show();
    }

    @Override
    public void onMenuDelete() {
        MGWarmDialog warmDialog = new MGWarmDialog(this);
        warmDialog.setTitle(getResources().getString(R.string.delete_event_dialog_title));
        warmDialog.setContent(getResources().getString(R.string.delete_event_warm));
        warmDialog.setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
            @Override
            public void onConfirmClickListener() {
                // The progress dialog stays up until the presenter calls onDeleteSuccess or
                // onReqFailed, both of which dismiss it.
                mProgressDialog.setMessage(getResources().getString(R.string.reqing));
                mProgressDialog.show();
                //调用删除的接口
                mVideoDetailsPersenter.deleteEvent(mEventInfo);
            }

            @Override
            public void onCancelClickListener() {
            }
        });
        warmDialog.setConfirmText(getResources().getString(R.string.confirm));
        warmDialog.show();
    }

    @Override
    public void onShareClick(int shareType, int shareChannel) {
        // Type 5 hands the video URL, thumbnail and event type to VideoShareActivity; every other
        // type goes to EventShareVideoTools with the type and channel unchanged.
        if (shareType == 5) {
            //分享视频到秀车圈
            Intent intent = new Intent(mContext, VideoShareActivity.class);
            intent.putExtra("info", new ShareVideoInfo(mEventInfo.getKey_video_url()
                    , mEventInfo.getKey_thum_url(), mEventInfo.getEvent_type()));
            startActivity(intent);
        } else {
            //分享视频到第三方
            EventShareVideoTools.shareVideo(mEventInfo, this, shareType, shareChannel);
        }
    }

    @Override
    public void onReqFailed(String message) {
        mProgressDialog.dismiss();
        ToastUtils.show(message);
    }

    @Override
    public void onDeleteSuccess() {
        mProgressDialog.dismiss();
        ToastUtils.show(getResources().getString(R.string.delete_event_success));
        // Closes the details screen once the event is gone.
        finish();
    }

    /**
     * 界面刷新
     */
    private void refreshView(VideoInfo videoInfo) {
        this.mVideoInfo = videoInfo;
        //文件状态 3:已下载
        if (videoInfo.getStatus() == 3) {
            // A downloaded file plays from its local path; otherwise the source path is appended
            // to the file host.
            mVideoView.setVideoPath(videoInfo.getLocalpath());
        } else {
            mVideoView.setVideoPath(NetworkUrls.CAR_HTTP_HOST_FILE + videoInfo.getSrcPath());
        }
        setProgress();
    }

    private void setProgress() {
        // A size of 0 or less would divide by zero, so it only resets the bar. The percentage
        // truncates: 250 of 1000 gives 25, and 999 of 1000 gives 99.9, shown as 99.
        if (mVideoInfo.getSize() > 0) {
            int progress = (int) (mVideoInfo.getCurrentsize() * 1.0 / mVideoInfo.getSize() * 100);
            // A zero percentage leaves the bar's visibility as it was.
            if (progress > 0) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);
            }
        } else {
            mProgressBar.setProgress(0);
        }
    }

//******************************以下是生命周期的部分***************************************

    @Override
    protected void onDestroy() {
        // The map view is destroyed after the activity's own teardown in super.onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // The helper is told of pause and stop; the sensor listener is dropped so nothing rotates
        // while hidden, and onResume registers it again through initSensor.
        mVideoPlayHelper.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        initSensor();
    }

    @Override
    public void onBackPressed() {
        // Tells the helper the activity is leaving before the default back handling finishes it.
        mVideoPlayHelper.setBack(true);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoPlayHelper.onStop();
    }
    // ***************横竖屏的监听*****************************************************

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //检查横竖屏，控制相应部分的显示
        int orientation = getResources().getConfiguration().orientation;
        // Portrait restores the fixed default height with map and action bar shown; landscape
        // hides them.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                //切换到竖屏
                Tools.showStatusBar(this);
                mCustomActionBar.setVisibility(View.VISIBLE);
                mFlMapLayout.setVisibility(View.VISIBLE);
                mRlWebView.setVisibility(View.GONE);
                //基本布局
                LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) mRlVideoLayout.getLayoutParams();
                linearParams1.height = mVideoDefaultHeight;
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
                relativeParams.height = mVideoDefaultHeight;
                mVideoView.setFullScreen(false);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                //切换到横屏
                Tools.hideStatusBar(this);
                mCustomActionBar.setVisibility(View.GONE);
                mFlMapLayout.setVisibility(View.GONE);
                mRlWebView.setVisibility(View.GONE);
                //基本布局
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mRlVideoLayout.getLayoutParams();
                // Landscape sets both heights to the width captured in initView rather than
                // MATCH_PARENT as initView does, and flags full screen on the player directly
                // instead of through the helper.
                linearParams.height = mScreenWidth;
                RelativeLayout.LayoutParams relativeParam = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
                relativeParam.height = mScreenWidth;

                mVideoView.setFullScreen(true);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first leaves full screen, then closes an open popup; only when neither applies
            // does the default handling run.
            if (mVideoView.isFullScreen()) {
                onShrik();
                return true;
            }
            if (mVideoDetailMenuPop.isShowing()) {
                mVideoDetailMenuPop.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * 更新视频信息
     */
    public void updateVideo(String videoPath) {
        // Registers an existing file with MediaStore, using the current time for its dates, then
        // dismisses the progress and shows the phone-gallery message.
        File videoFile = new File(videoPath);
        ContentResolver localContentResolver = this.getContentResolver();
        ContentValues localContentValues = getVideoContentValues(this, videoFile, System.currentTimeMillis());
        localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
        dismissProgress();
        toast("保存成功，可在手机相册中查看");
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A manual expand pauses sensor-driven rotation until onShrik clears the flag.
        if (isHandOperation) {
            return;
        }
        int orientation = ORIENTATION_UNKNOWN;
        float X = -event.values[_DATA_X];
        float Y = -event.values[_DATA_Y];
        float Z = -event.values[_DATA_Z];
        // magnitude is the squared tilt in the screen plane; when four times it is below Z squared
        // the device lies nearly flat, orientation stays ORIENTATION_UNKNOWN and neither band
        // below matches.
        float magnitude = X * X + Y * Y;
        // Don't trust the angle if the magnitude is small compared to the z value
        if (magnitude * 4 >= Z * Z) {
            // Degrees per radian, for turning the atan2 result into degrees.
            float oneEightyOverPi = 57.29577957855f;
            float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;
            // For example, raw values (9, -3, 0) give X = -9 and Y = 3. atan2(-3, -9) is about
            // -161.6°, which rounds to -162, and (90 + 162) mod 360 = 252. That falls inside (225, 315),
            // so landscape is requested.
            orientation = ((90 - Math.round(angle)) % 360 + 360) % 360;
        }
        if (isRotate) {
            // Above 225 and below 315 means landscape; above 315, or between 0 and 45 exclusive,
            // means portrait. Exactly 0 or 315, anything from 45 to 225, and -1 request nothing,
            // so the current orientation is kept.
            if (orientation > 225 && orientation < 315) {//设置横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {//设置竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            // While isRotate is false, a reading only sets it back to true: a landscape tilt when
            // landscape is already requested, any tilt above 315, or one between 0 and 45 when
            // portrait is requested.
            if (orientation > 225 && orientation < 315) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//锁定状态，横屏解锁
                    isRotate = true;
                }
            } else if ((orientation > 315 && orientation < 360)
                    || (orientation > 0 && orientation < 45 && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {//锁定状态，竖屏解锁
                isRotate = true;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void showLoadDialog(String msg) {

    }

    @Override
    public void dismissLoadDialog() {

    }
}
