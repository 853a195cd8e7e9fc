/*
 * Shows one driving event's video together with a map marker at the event's position, and lets the
 * user save, share or delete that event. onCreate reads the "info" EventInfo extra and the
 * optional "video" ImgVideoBean extra, builds the views through initView, sets the video source
 * and registers the accelerometer. It then hides the save button if the local database already
 * holds a saved copy of the video. The screen switches between a portrait layout (action bar, map,
 * fixed-height video) and a landscape layout (video only), driven by the player's full-screen
 * callbacks, onConfigurationChanged and device tilt in onSensorChanged. Saving a remote video
 * downloads the thumbnail and the video in parallel and then records the bean with local paths,
 * while a local file is inserted into the system gallery.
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
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频显示界面
 */
public class VideoShowActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, CustomActionBar.OnMenuClickListener, AMap.OnMapLoadedListener
        , IjkVideoViewOldFullScreen.FullScreenListener, VideoDetailsActionbarMenuPopupWindow.OnMenuClickListener
        , ShareDialog.ShareDialogClickListener, VideoDetailsView, SensorEventListener {
    /**
     * Event from the "info" extra, set in initView; onCreate dereferences it right after initView,
     * so the activity expects this extra to be present.
     */
    private EventInfo mEventInfo;

    private IjkVideoViewOldFullScreen mVideoView;//视频控制器

    private VideoInfo mVideoInfo;

    private RoundProgressBar mProgressBar;

    /**
     * Map view, its map, and the single marker that initView moves to the event position.
     */
    private TextureMapView mapView;
    private AMap aMap;
    private Marker regeoMarker;
    /**
     * Optional bean from the "video" extra. When null, initView hides the save button; saveVideo
     * rewrites its fields in place before storing it.
     */
    private ImgVideoBean bean;

    private ShareDialog mShareDialog;

    private RxPermissions mRxPermissions;

    /**
     * media状态控制
     */
    private VideoPlayHelper mVideoPlayHelper;
    /**
     * 事件详情菜单弹出框
     */
    private VideoDetailsActionbarMenuPopupWindow mVideoDetailMenuPop;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth;
    /**
     * 默认视频高度
     */
    private int mVideoDefaultHeight;
    /**
     * 事件文件请求类型
     */
    private int mReqType = -1;

    private VideoDetailsPersenter mVideoDetailsPersenter;
    private RelativeLayout mFlMapLayout;
    private MGRelativeLayoutCustomHeightWidthRatio mRlWebView;
    private RelativeLayout mRlVideoLayout;

    private static final int _DATA_X = 0;
    private static final int _DATA_Y = 1;
    private static final int _DATA_Z = 2;

    public static final int ORIENTATION_UNKNOWN = -1;
    private ImageView ivBack;
    private TextView tvLeft;
    private ImageView tvSave;
    private String videoPath;
    private Sensor sensor;
    private SensorManager sensorManager;
    private int mSearchType = 0;//地址清楚后重新搜索类型
    private static final int SEARCH_START = 0;
    private static final int SEARCH_END = 1;
    private String imagePath;
    /**
     * Formatters for the day and the time-of-day that saveVideo stamps onto the bean.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
    /**
     * Set by onExpend and cleared by onShrik; while true, onSensorChanged returns at once, so tilt
     * cannot override a full-screen choice the user made by hand.
     */
    private boolean isHandOperation;
    /**
     * While true, each tilt reading in the portrait or landscape range directly requests that
     * orientation.
     */
    private boolean isRotate = true;

    public VideoShowActivity() {

    }

    /**
     * Builds MediaStore column values for a video file. paramLong is in milliseconds and is stored
     * unchanged as datetaken, while date_modified and date_added are in seconds, e.g.
     * 1,700,000,000,123 becomes 1,700,000,000. The MIME type is always video/3gpp, whatever the
     * file's extension.
     */
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("title", paramFile.getName());
        localContentValues.put("_display_name", paramFile.getName());
        localContentValues.put("mime_type", "video/3gpp");
        localContentValues.put("datetaken", Long.valueOf(paramLong));
        localContentValues.put("date_modified", Long.valueOf(paramLong / 1000L));
        localContentValues.put("date_added", Long.valueOf(paramLong / 1000L));
        localContentValues.put("_data", paramFile.getAbsolutePath());
        localContentValues.put("_size", Long.valueOf(paramFile.length()));
        return localContentValues;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.wiFiLiveOrDevicesXiangce = "";
        setContentView(R.layout.activity_video_show);
        // Keeps the display on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The "video" extra is optional; without extras, bean stays null and initView hides the
        // save button.
        if (getIntent().getExtras() != null) {
            bean = getIntent().getExtras().getParcelable("video");
        }

        // Must run before the following lines, which read mEventInfo and use tvLeft, mVideoView
        // and tvSave found here.
        initView(savedInstanceState);

        tvLeft.setText(mEventInfo.getEvent_time());
        if (mEventInfo.getKey_video_url() != null) {
            mVideoView.setVideoPath(mEventInfo.getKey_video_url());
        }
        // Registered after the views exist because sensor callbacks request orientation changes
        // that the layout code relies on.
        initSensor();
        Dao<ImgVideoBean, Integer> studentDao;
        try {
            studentDao = ImgVideoBean.getDao();
            // saveVideo stores rows with type 1 and the remote URL in oldVideourl, so a match here
            // means this event was already saved and the save button is hidden. On a SQLException
            // the error is only logged and the button stays as it is.
            List<ImgVideoBean> list = studentDao.queryBuilder().where().eq("oldVideourl",
                    mEventInfo.getKey_video_url()).and().eq("type", 1).query();
            if (null != list && list.size() != 0) {
                tvSave.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * RxPermissions emits a single boolean for the combined request. On denial, doOnNext shows a
     * dialog and the filter drops the false value, so subscribers get onNext only when both
     * storage permissions are granted; otherwise the stream just completes.
     */
    public Observable<Boolean> checkPermissions() {
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        return mRxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            DialogTemplate.showPermisstionDialog(VideoShowActivity.this, "保存失败",
                                    "请打开读写外置存储权限");
                        }
                    }
                })
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                });
    }

    /**
     * Fetches the manager and the accelerometer lazily. On a device without an accelerometer
     * nothing is registered and tilt-driven rotation never happens. onDestroy unregisters the
     * listener.
     */
    private void initSensor() {
        if (sensorManager == null) {
            sensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
        }

        if (null != sensorManager && sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (sensor != null) {
            sensorManager.registerListener(VideoShowActivity.this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Wires the action bar, video player, save button, map, menu popup, share dialog and
     * presenter, then applies the layout for the current orientation.
     */
    private void initView(Bundle savedInstanceState) {
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setHomeButtonEnabled(true);
        mCustomActionBar.setTitle(getResources().getString(R.string.eventdetail));
        mScreenWidth = Tools.getScreenWidth(mContext);
        mVideoDefaultHeight = getResources().getDimensionPixelOffset(R.dimen.fragment_event_video_height);

        mEventInfo = getIntent().getParcelableExtra("info");

        // Both branches register the menu listener, but only a remote URL (containing "http") in
        // the matching app id adds the "more" item that opens the popup. A null URL registers no
        // menu listener at all.
        if (mEventInfo.getKey_video_url() != null) {
            if (mEventInfo.getKey_video_url().contains("http")) {
                mCustomActionBar.setOnMenuClickListener(this);
                if (ApplicationIDUtils.isSelectAppId("com.prilalio.cartools")) {
                    mCustomActionBar.addCustomActionBarImageMenu(R.id.action_more, R.drawable.more_btn);
                }
            } else {
                mCustomActionBar.setOnMenuClickListener(this);
            }
        }
        // Must come before the thumbnail and layout code below, which use mVideoView and
        // mVideoPlayHelper.
        initVideoView();
        tvSave = ((ImageView) findViewById(R.id.tvSave));
        // Clicks reach onClick, which calls super first and then handles tvSave; fl_download has
        // no case there.
        tvSave.setOnClickListener(this);
        if (null == bean) {
            tvSave.setVisibility(View.GONE);
        }

        findViewById(R.id.fl_download).setOnClickListener(this);
        mProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        mFlMapLayout = (RelativeLayout) findViewById(R.id.fl_map);
        mRlWebView = (MGRelativeLayoutCustomHeightWidthRatio) findViewById(R.id.rl_webview);
        mRlVideoLayout = (RelativeLayout) findViewById(R.id.rl_video_layout);
        tvLeft = (TextView) findViewById(R.id.tvLeft);

        //获取地图控件引用
        mapView = (TextureMapView) findViewById(R.id.bmapView);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // The marker is centre-anchored and starts at a default position; it is moved only when
        // the event carries a position.
        regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                .fromResource(R.drawable.poi_marker_red)));
        GlideUtil.getInstance().showImageView(mVideoView.thumbImageView, mEventInfo.getKey_thum_url());
        if (mEventInfo.getPos() != null) {
            // Event coordinates are GPS values and are converted before use, so the camera (zoom
            // 16) and the marker land on the map's coordinate system.
            LatLonPoint point = Tools.fromGpsToAmap(mEventInfo.getPos().getLat(), mEventInfo.getPos().getLng(),
                    mContext);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(), point.getLongitude()), 16));
            regeoMarker.setPosition(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        //构建 VideoDetailsActionbarMenuPopupWindow 对象
        mVideoDetailMenuPop = new VideoDetailsActionbarMenuPopupWindow(mContext);
        mVideoDetailMenuPop.setMenuClickListener(this);
        //构建 ShareDialog 对象
        mShareDialog = new ShareDialog(this);
        mShareDialog.setSharePopupClickListener(this);
        mShareDialog.showSquareShare();
        //构建presenter层对象
        mVideoDetailsPersenter = new VideoDetailsPersenterImpl(this);

        // Applies the same layouts as onConfigurationChanged so an activity started in landscape
        // opens full screen. This branch uses MATCH_PARENT and the helper's full-screen state
        // rather than mVideoView.setFullScreen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Tools.showStatusBar(this);
            mCustomActionBar.setVisibility(View.VISIBLE);
            mFlMapLayout.setVisibility(View.VISIBLE);
            mRlWebView.setVisibility(View.GONE);
            // Heights are changed on the existing params objects. The casts assume rl_video_layout
            // sits in a LinearLayout and video_view in a RelativeLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRlVideoLayout.getLayoutParams();
            lp.height = mVideoDefaultHeight;
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            lp1.height = mVideoDefaultHeight;
            mVideoPlayHelper.setFullScreenState(false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Tools.hideStatusBar(this);
            mCustomActionBar.setVisibility(View.GONE);
            mFlMapLayout.setVisibility(View.GONE);
            mRlWebView.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRlVideoLayout.getLayoutParams();
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            lp1.height = LinearLayout.LayoutParams.MATCH_PARENT;
            mVideoPlayHelper.setFullScreenState(true);
        }
    }

    public void saveVideo() {
        // zip waits for one emission from each download, and an error from either goes to
        // onErrorMsg. The lambda's imagePath and videoPath are the saved file paths and hide the
        // fields of the same name, which stay unchanged.
        Observable.zip(downLoadImage(), downloadVidoe(), (imagePath, videoPath) -> {
            // Type 1 and the old URLs are what the query in onCreate matches to hide the save
            // button later.
            bean.setType(1);
            bean.setSaveDay((sdf.format(new Date())));
            bean.setSaveDate(sdf1.format(new Date()));
            bean.setLat(bean.getPos().getLat());
            bean.setLng(bean.getPos().getLng());
            bean.setUserid(GlobalUserInfo.getUserInfo().getUserid());
            // Remote URLs move into the old fields before being replaced with local paths. The
            // download lambdas read the remote URLs earlier, when their responses arrive.
            bean.setOldImgurl(bean.getImgurl());
            bean.setImgurl(imagePath);
            bean.setOldVideourl(bean.getVideourl());
            bean.setVideourl(videoPath);
            Dao<ImgVideoBean, Integer> studentDao;
            try {
                studentDao = ImgVideoBean.getDao();
                // A database error is logged and passed on, so it reaches onErrorMsg.
                studentDao.createIfNotExists(bean);
            } catch (SQLException e) {
                e.printStackTrace();
                throw e;
            }
            // Runs on the scheduler set by RxUtils.rxScheduler, and the subscription is tied to
            // this activity's lifecycle through bindLifecycle.
            return bean;
        }).compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ImgVideoBean>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showProgress("开始保存视频");
                    }

                    @Override
                    public void onNext(ImgVideoBean bean) {
                        tvSave.setVisibility(View.GONE);
                        toast("保存成功，可在应用相册中查看");
                        dismissProgress();
                    }

                    @Override
                    public void onErrorMsg(int errorCode, String errorMsg) {
                        toast("保存失败");
                        dismissProgress();
                    }
                });
    }

    public Observable<String> downLoadImage() {
        return DataRepository.getInstance()
                .downloadFile(bean.getImgurl())
                .map(responseBody -> {
                    // Takes the text after the last slash, e.g. ".../img/thumb.jpg" gives
                    // "thumb.jpg"; with no slash, lastIndexOf returns -1, so the whole URL is
                    // used.
                    String name = bean.getImgurl().substring(bean.getImgurl().lastIndexOf("/") + 1);
                    return FileUtils.saveFile(responseBody.byteStream(), MediaFileUtils.FILE_PATH_MEDIA, name);
                });
    }

    public Observable<String> downloadVidoe() {
        return DataRepository.getInstance()
                .downloadFile(mEventInfo.getKey_video_url())
                .map(responseBody -> {
                    //获取视频名称
                    String name = mEventInfo.getKey_video_url().substring(mEventInfo.getKey_video_url()
                            .lastIndexOf("/") + 1);

                    // endsWith is case-sensitive, so "clip" becomes "clip.mp4" and "clip.MP4"
                    // becomes "clip.MP4.mp4", while "clip.mp4" is kept.
                    if (!(name.endsWith(".mp4"))) {
                        name = name.concat(".mp4");
                    }
                    return FileUtils.saveFile(responseBody.byteStream(), MediaFileUtils.FILE_PATH_MEDIA, name);
                });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.control_back:
                onShrik();
                break;
            case R.id.tvSave:
                // When isFastClick(502) reports a fast click, the handler returns, so repeated
                // taps do not start a second save.
                if (BaseClickUtils.isFastClick(502))
                    return;
                checkPermissions()
                        .as(RxUtils.bindLifecycle(this))
                        .subscribe(aBoolean -> {
                            showProgress("开始保存视频");
                            // A URL containing "http" is downloaded and stored through saveVideo.
                            // Any other value is treated as a local file path and inserted
                            // straight into the gallery.
                            if (mEventInfo.getKey_video_url().contains("http")) {
                                //保存视频
                                saveVideo();
                            } else {
                                MediaFileUtils.inserVideo2Gallery(mContext, new File(mEventInfo.getKey_video_url()));
                                toast("保存成功，可在手机相册中查看");
                                dismissProgress();
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            toast("保存失败");
                        });
                break;
        }
    }

    /**
     * Parses with the dash pattern first. A result of 0 is treated as a failed parse and retried
     * with the slash pattern; if that also fails, 0 is returned.
     */
    public long formatForFragmentEvent(String event_time) {
        long videoTime = TimeUtils.strToLong(event_time, "yyyy-MM-dd HH:mm:ss");
        if (videoTime == 0) {
            videoTime = TimeUtils.strToLong(event_time, "yyyy/MM/dd HH:mm:ss");
        }
        return videoTime;
    }

    /**
     * 初始化VideoView
     */
    private void initVideoView() {
        // VideoPlayHelper manages playback state and reports the player's full-screen button to
        // onExpend and onShrik through this listener.
        mVideoView = (IjkVideoViewOldFullScreen) findViewById(R.id.video_view);
        mVideoPlayHelper = new VideoPlayHelper(this, mVideoView);
        mVideoPlayHelper.setFullScreenListener(this);
    }

    @Override
    public void onMenuClick(int id) {
        switch (id) {
            case R.id.iv_customactionbar_back:
                // In full screen the back icon first returns to portrait; otherwise the helper is
                // flagged with setBack(true) before finishing, as in onBackPressed.
                if (mVideoView.isFullScreen()) {
                    onShrik();
                } else {
                    mVideoPlayHelper.setBack(true);
                    finish();
                }
                break;
            case R.id.action_more:
                mVideoDetailMenuPop.showAsDropDown(mCustomActionBar);
                break;
        }
    }

    @Override
    public void onExpend() {

        isHandOperation = true;
        // The guard returns early when tvSave has not yet been found by initView.
        if (tvSave == null)
            return;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoDetailMenuPop.dismiss();
            mVideoPlayHelper.setFullScreenState(true);
            tvSave.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mVideoDetailMenuPop.dismiss();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Tools.showStatusBar(this);
            mCustomActionBar.setVisibility(View.VISIBLE);
            mFlMapLayout.setVisibility(View.VISIBLE);
            mRlWebView.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRlVideoLayout.getLayoutParams();
            lp.height = mVideoDefaultHeight;
            tvSave.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            lp1.height = mVideoDefaultHeight;
            mVideoPlayHelper.setFullScreenState(false);
        }
    }

    @Override
    public void onShrik() {
        isHandOperation = false;
        if (tvSave == null)
            return;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoDetailMenuPop.dismiss();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            tvSave.setVisibility(View.GONE);
            mVideoPlayHelper.setFullScreenState(true);
        } else {
            mVideoDetailMenuPop.dismiss();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Tools.showStatusBar(this);
            mCustomActionBar.setVisibility(View.VISIBLE);
            mFlMapLayout.setVisibility(View.VISIBLE);
            mRlWebView.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRlVideoLayout.getLayoutParams();
            lp.height = mVideoDefaultHeight;
            tvSave.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            lp1.height = mVideoDefaultHeight;
            mVideoPlayHelper.setFullScreenState(false);
        }
    }

    @Override
    public void onMenuShare() {
        // The user's choice comes back through onShareClick.
        mShareDialog.show();

    }

    /**
     * 删除按钮点击事件
     */
    @Override
    public void onMenuDelete() {
        // After the user confirms, the presenter deletes the event and reports back through
        // onDeleteSuccess or onReqFailed, and both of those dismiss the progress dialog.
        new MGWarmDialog(this)
                .setTitle(getResources().getString(R.string.delete_event_dialog_title))
                .setContent(getResources().getString(R.string.delete_event_warm))
                .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                    @Override
                    public void onConfirmClickListener() {
                        mProgressDialog.setMessage(getResources().getString(R.string.reqing));
                        mProgressDialog.show();
                        mVideoDetailsPersenter.deleteEvent(mEventInfo);
                    }

                    @Override
                    public void onCancelClickListener() {
                    }
                })
                .setConfirmText(getResources().getString(R.string.confirm))
                .show();
    }

    @Override
    public void onShareClick(int type, int channel) {
        if (type == 5) {
            Intent intent = new Intent(mContext, VideoShareActivity.class);
            intent.putExtra("info", new ShareVideoInfo(mEventInfo.getKey_video_url(), mEventInfo.getKey_thum_url(),
                    mEventInfo.getEvent_type()));
            startActivity(intent);
        } else {
            EventShareVideoTools.shareVideo(mEventInfo, this, type, channel);
        }
    }

    @Override
    public void onReqFailed(String str) {
        mProgressDialog.dismiss();
        ToastUtils.show(str);
    }

    @Override
    public void onDeleteSuccess() {
        mProgressDialog.dismiss();
        ToastUtils.show(getResources().getString(R.string.delete_event_success));
        finish();
    }


    /**
     * Empty callbacks required by the implemented listener interfaces; nothing here reacts to page
     * changes or map loading.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * 传入新的 VideoInfo 刷新对应的视频信息
     *
     * @param info
     */
    private void refreshView(VideoInfo info) {
        this.mVideoInfo = info;
        if (info.getStatus() == 3) {
            mVideoView.setVideoPath(info.getLocalpath());
        } else {
            mVideoView.setVideoPath(NetworkUrls.CAR_HTTP_HOST_FILE + info.getSrcPath());
        }
        setProgress();
    }

    /**
     * 设置加载进度
     **/
    private void setProgress() {
        // Divides as a double so the ratio is not truncated, e.g. 30 of 120 gives 0.25 and a
        // progress of 25, where integer division would give 0. The bar becomes visible only once
        // progress exceeds 0, and a size of 0 or less resets it to 0 without dividing.
        if (mVideoInfo.getSize() > 0) {
            int progress = (int) (((mVideoInfo.getCurrentsize() * 1.0 / mVideoInfo.getSize()) * 100));
            if (progress > 0) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);
            }
        } else {
            mProgressBar.setProgress(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops accelerometer callbacks from requesting orientation changes after
        // the activity is gone.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，暂停地图的绘制
        mapView.onPause();
        // The helper pauses along with the map so playback does not continue while the activity is
        // paused.
        mVideoPlayHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    public void onBackPressed() {
        // Marks the helper as leaving before the default back handling finishes the activity.
        mVideoPlayHelper.setBack(true);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The helper is told when the activity stops, after the superclass has handled the stop.
        mVideoPlayHelper.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            Tools.showStatusBar(this);
            mCustomActionBar.setVisibility(View.VISIBLE);
            mFlMapLayout.setVisibility(View.VISIBLE);
            mRlWebView.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRlVideoLayout.getLayoutParams();
            lp.height = mVideoDefaultHeight;
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            lp1.height = mVideoDefaultHeight;
            mVideoView.setFullScreen(false);
        } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            Tools.hideStatusBar(this);
            mCustomActionBar.setVisibility(View.GONE);
            mFlMapLayout.setVisibility(View.GONE);
            mRlWebView.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRlVideoLayout.getLayoutParams();
            lp.height = mScreenWidth;
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            lp1.height = mScreenWidth;
            mVideoView.setFullScreen(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves full screen, then closes the menu popup, and only then falls through
        // to the default handling, which reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mVideoView.isFullScreen()) {
                onShrik();
                return true;
            } else if (mVideoDetailMenuPop.isShowing()) {
                mVideoDetailMenuPop.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void updateVideo(String path) {
        File file = new File(path);
        ContentResolver contentResolver = getContentResolver();
        // Registers the file in the external video collection with the current time as its
        // timestamp, then closes the progress dialog shown when saving began.
        ContentValues values = getVideoContentValues(this, file, System.currentTimeMillis());
        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        dismissProgress();
        toast("保存成功，可在手机相册中查看");
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Tilt is ignored while the user holds a full-screen choice made through onExpend.
        if (isHandOperation)
            return;
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        // Sum of the squared x and y components, the gravity share in the screen plane. With the
        // device flat on a table, x ≈ 0, y ≈ 0 and z ≈ -9.8 give 0 < 96, so the orientation stays
        // -1.
        float magnitude = x * x + y * y;
        // Don't trust the angle if the magnitude is small compared to the z value
        int ORIENTATION_UNKNOWN = -1;
        int orientation = ORIENTATION_UNKNOWN;
        // The angle is computed only when the in-plane component is at least half of |z|, since
        // 4·(x²+y²) ≥ z² means √(x²+y²) ≥ |z|/2.
        if (magnitude * 4 >= z * z) {
            float oneEightyOverPi = 57.29577957855f;
            float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
            // Java's % keeps the sign of the dividend, and adding 360 wraps it into 0..359. For
            // example, values (0.5, 9.8, z) give angle ≈ 93, 90 - 93 = -3, result 357 (portrait).
            // Values (9.8, -0.5, z) give angle ≈ -177, 90 + 177 = 267 (landscape).
            orientation = ((90 - Math.round(angle)) % 360 + 360) % 360;
        }

        if (isRotate) {
            // Landscape covers 226–314 and portrait covers 316–359 or 1–44. The values 0, 45–225,
            // 315 and -1 request nothing, so upside-down and reverse-landscape tilts leave the
            // orientation unchanged.
            if (orientation > 225 && orientation < 315) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation > 315 && orientation < 360 || (orientation > 0 && orientation < 45)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (orientation > 225 && orientation < 315 && (getRequestedOrientation() == ActivityInfo
                .SCREEN_ORIENTATION_LANDSCAPE)) {
            isRotate = true;
        } else if (orientation > 315 && orientation < 360 || (orientation > 0 && orientation < 45) && (
                getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
            isRotate = true;
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
