/*
 * Plays one event video taken from the intent's "info" extra, switching between a portrait layout
 * (action bar, fixed video height, download button) and a landscape layout with the bar and
 * download button hidden. The switch comes from the player's expand/shrink callbacks, the back key
 * and accelerometer readings. onCreate reads the extras, builds the views, sets the video path and
 * starts the sensor. It then hides the download button if a saved row already exists for this
 * video. isHandOperation, set by onExpend and cleared by onShrik, stops sensor-driven rotation
 * while the user has chosen an orientation by hand.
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
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.j256.ormlite.dao.Dao;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseClickUtils;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.BaseActivity;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.event.view.VideoDetailsView;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreen;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.square.VideoShareActivity;
import com.prilalio.cartools.square.bean.ShareVideoInfo;
import com.prilalio.cartools.tools.EventShareVideoTools;
import com.prilalio.cartools.util.ApplicationIDUtils;
import com.prilalio.cartools.util.DialogTemplate;
import com.prilalio.cartools.util.FileUtils;
import com.prilalio.cartools.util.MediaFileUtils;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.Tools;
import com.prilalio.cartools.util.VideoPlayHelper;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.ShareDialog;
import com.prilalio.cartools.widget.VideoDetailsActionbarMenuPopupWindow;
import com.prilalio.libbase.utils.GlideUtil;
import com.prilalio.libbase.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放页
 *
 */
public class VideoShowNoMapActivity extends BaseActivity implements CustomActionBar.OnMenuClickListener,
        IjkVideoViewOldFullScreen.FullScreenListener, VideoDetailsActionbarMenuPopupWindow.OnMenuClickListener,
        ShareDialog.ShareDialogClickListener, VideoDetailsView, SensorEventListener {

    /**
     * Created in initVideoView around mVideoView. The activity forwards full-screen state, pause,
     * stop and back signals to it, so it must exist before any of those callbacks run.
     */
    private VideoPlayHelper mVideoPlayHelper;

    /**
     * 视频播放器
     */
    private IjkVideoViewOldFullScreen mVideoView;

    private CardView mCvActionbar;

    /**
     * Drop-down shown under the action bar for the action_more item; its choices arrive in
     * onMenuDelete and onMenuShare. Every orientation toggle dismisses it, and the back key
     * dismisses it first when it is showing.
     */
    private VideoDetailsActionbarMenuPopupWindow mVideoDetailMenuPop;

    /**
     * 屏幕宽度
     */
    private int mScreenWidth;

    /**
     * 视频默认高度
     */
    private int mVideoDefaultHeight;

    /**
     * Loaded from the "info" extra in initView and dereferenced without a null check, so that
     * extra must be present. Its video URL drives playback, the saved-copy lookup, the download
     * and sharing.
     */
    private EventInfo mEventInfo;

    /**
     * Built in initView with the square share option enabled; the chosen target comes back through
     * onShareClick.
     */
    private ShareDialog mShareDialog;

    /**
     * Created lazily on the first checkPermissions call and then reused.
     */
    private RxPermissions mRxPermissions;

    private FrameLayout fl_download;
    /**
     * Parcelable "video" extra, read only when the intent has extras. saveVideo fills in and
     * stores this object and calls getPos() on it, so it must carry a position.
     */
    private ImgVideoBean bean;

    /**
     * Treated as "no reading": -1 falls outside both bands in onSensorChanged, so no rotation is
     * requested.
     */
    public static final int ORIENTATION_UNKNOWN = -1;

    /**
     * Looked up once in initSensor; onDestroy unregisters this activity from it.
     */
    private SensorManager sensorManager;

    private Sensor sensor;

    /**
     * From the "isShare" extra (false when there are no extras); in initView it gates the share
     * menu item for remote URLs.
     */
    private boolean isShare;

    /**
     * Set in onCreate when a saved copy is found; from then on showDownload never makes the button
     * visible.
     */
    private boolean isDownloadGone;

    /**
     * True between onExpend and onShrik; while true, onSensorChanged returns before reading any
     * values.
     */
    private boolean isHandOperation;

    //加速度传感器数据下标
    private static final int _DATA_X = 0;
    private static final int _DATA_Y = 1;
    private static final int _DATA_Z = 2;

    /**
     * Formats the save day for the stored row; sdf1 gives the time of day for the same row.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_no_map_show);
        // Keeps the display awake while the video page is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With no extras, bean stays null and isShare stays false.
        if (getIntent().getExtras() != null) {
            bean = getIntent().getExtras().getParcelable("video");
            isShare = getIntent().getExtras().getBoolean("isShare");
        }
        // initView creates mVideoView and loads mEventInfo, so it must run before the next lines
        // use them.
        initView(savedInstanceState);
        mVideoView.setDuration(getIntent().getIntExtra("duration", 0));
        mVideoView.setPlayMode(getIntent().getIntExtra("playMode", 0));
        // This must run after initView, which loads mEventInfo from the "info" extra. The URL is
        // played, looked up among saved videos and downloaded as the server gave it.
        if (mEventInfo.getKey_video_url() != null) {
            mVideoView.setVideoPath(mEventInfo.getKey_video_url());
        }

        // Registers for accelerometer updates that drive automatic rotation.
        initSensor();


        // saveVideo writes rows with type 1 and copies the original video URL into oldVideourl, so
        // a match here means this video was saved before.
        Dao<ImgVideoBean, Integer> dao = ImgVideoBean.getDao();
        try {
            List<ImgVideoBean> beans = dao.queryBuilder()
                    .where()
                    .eq("oldVideourl", mEventInfo.getKey_video_url())
                    .and()
                    .eq("type", 1)
                    .query();
            if (beans == null || beans.size() == 0) {
            } else {
                // The flag must be set before showDownload, which then leaves the button hidden.
                isDownloadGone = true;
                fl_download.setVisibility(View.GONE);
                showDownload();
            }
        } catch (SQLException e) {
            // A failed query is only logged; the button stays as initView left it.
            e.printStackTrace();
        }
    }

    /**
     * Builds a media store row for a file already on disk. All three dates come from one time in
     * milliseconds; modified and added take it in seconds. The size is read now, so the file must
     * be complete first. The MIME type is always video/3gp, whatever the extension.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gpp");
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        // Integer division drops the milliseconds; for example, a time of 5500 ms stores 5
        // seconds.
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    private void showDownload() {
        // Only ever shows the button; callers that need it hidden set GONE themselves.
        if (!isDownloadGone) {
            fl_download.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Emits true only when the request reports both storage permissions granted. A denial shows a
     * dialog, and the filter then drops the false value, so subscribers receive nothing.
     */
    public Observable<Boolean> checkPermissions() {
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        return mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .doOnNext(aBoolean -> {
                    if (!aBoolean) {
                        DialogTemplate.showPermisstionDialog(this,
                                "保存失败", "请打开读写外置存储权限");
                    }
                }).filter(aBoolean -> aBoolean);
    }

    /**
     * Each step checks for null first, so a device without an accelerometer simply registers no
     * listener.
     */
    private void initSensor() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null && sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void initView(Bundle savedInstanceState) {
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setHomeButtonEnabled(true);
        mCustomActionBar.setTitle(getResources().getString(R.string.eventdetail));

        mCvActionbar = (CardView) findViewById(R.id.cv_actionbar);
        mCvActionbar.setBackgroundColor(getResources().getColor(R.color.black));
        mCustomActionBar.setBackgroundColor(getResources().getColor(R.color.black));
        mCustomActionBar.setBackImageResource(R.drawable.ic_videodetail_download_file_deleted);

        mScreenWidth = Tools.getScreenWidth(mContext);

        mVideoDefaultHeight = getResources().getDimensionPixelOffset(R.dimen.fragment_event_video_height);

        fl_download = (FrameLayout) findViewById(R.id.fl_download);
        // Clicks on the download button reach onClick below.
        fl_download.setOnClickListener(this);

        getWindow().getDecorView();
        Intent intent = getIntent();

        mEventInfo = intent.getParcelableExtra("info");

        // With a remote URL (containing "http") the share-more item is added only when isShare is
        // set and the app id check passes. A local path gets the listener but no extra item, and a
        // null URL gets no listener here.
        if (mEventInfo.getKey_video_url() != null) {
            if (mEventInfo.getKey_video_url().contains("http")) {
                mCustomActionBar.setOnMenuClickListener(this);
                if (isShare && ApplicationIDUtils.isSelectAppId("com.prilalio.cartools")) {
                    mCustomActionBar.addCustomActionBarImageMenu(R.id.action_more, R.drawable.ic_videodetail_title_share_more);
                }
            } else {
                mCustomActionBar.setOnMenuClickListener(this);
            }
        }

        // Must run before the thumbnail and helper calls below, which use mVideoView and
        // mVideoPlayHelper.
        initVideoView();

        GlideUtil.getInstance().showImageView(mVideoView.thumbImageView, mEventInfo.getKey_thum_url());

        mVideoDetailMenuPop = new VideoDetailsActionbarMenuPopupWindow(mContext);
        mVideoDetailMenuPop.setMenuClickListener(this);

        mShareDialog = new ShareDialog(this);
        mShareDialog.setSharePopupClickListener(this);
        mShareDialog.showSquareShare();

        // The page can start in either orientation, so the first layout follows the current
        // configuration. Landscape hides the bar and download button and lets the video fill its
        // parent.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCustomActionBar.setVisibility(View.VISIBLE);
            showDownload();

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVideoView.getLayoutParams();
            layoutParams.height = mVideoDefaultHeight;

            mVideoPlayHelper.setFullScreenState(false);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCustomActionBar.setVisibility(View.GONE);
            fl_download.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVideoView.getLayoutParams();
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;

            mVideoPlayHelper.setFullScreenState(true);

        }


    }

    public void saveVideo() {
        // zip waits for both downloads. The combiner receives the saved image path s and video
        // path s2; if either download fails it never runs and onErrorMsg is called instead.
        Observable.zip(downLoadImage(), downloadVidoe(), (s, s2) -> {
            bean.setType(1);
            bean.setSaveDay(sdf.format(new Date()));
            bean.setSaveDate(sdf1.format(new Date()));
            bean.setLat(bean.getPos().getLat());
            bean.setLng(bean.getPos().getLng());
            bean.setUserid(GlobalUserInfo.getUserInfo().getUserid());
            // The original URLs are moved into the old* fields before being replaced by local
            // paths; the oldVideourl value is what onCreate matches against later.
            bean.setOldImgurl(bean.getImgurl());
            bean.setImgurl(s);
            bean.setOldVideourl(bean.getVideourl());
            bean.setVideourl(s2);
            Dao<ImgVideoBean, Integer> dao = ImgVideoBean.getDao();
            try {
                // createIfNotExists adds the row only if no row with the same id exists. A
                // SQLException is logged and passed on, so it reaches onErrorMsg.
                dao.createIfNotExists(bean);
            } catch (SQLException e) {
                e.printStackTrace();
                throw e;
            }
            return bean;
        }).compose(RxUtils.rxScheduler()).as(RxUtils.bindLifecycle(this)).subscribe(new HttpObserver<ImgVideoBean>() {
            @Override
            protected void onStart() {
                super.onStart();
                showProgress("开始保存视频");
            }

            @Override
            public void onNext(ImgVideoBean bean) {
                // Hides the button after a successful save; isDownloadGone is left unchanged.
                fl_download.setVisibility(View.GONE);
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
        return DataRepository.getInstance().downloadFile(bean.getImgurl())
                .map(body -> {
                    // The file name is the text after the last "/", so ".../a/thumb.jpg" gives
                    // "thumb.jpg". A URL with no slash gives the whole string, because -1 + 1 = 0.
                    String name = bean.getImgurl().substring(bean.getImgurl().lastIndexOf("/") + 1);
                    return FileUtils.saveFile(body.byteStream(), MediaFileUtils.FILE_PATH_MEDIA, name);
                });
    }

    public Observable<String> downloadVidoe() {
        return DataRepository.getInstance().downloadFile(mEventInfo.getKey_video_url())
                .map(body -> {
                    String name = mEventInfo.getKey_video_url().substring(mEventInfo.getKey_video_url().lastIndexOf("/") + 1);
                    // For example, ".../v/clip123" is saved as "clip123.mp4", while "clip.mp4"
                    // keeps its name.
                    if (!name.endsWith(".mp4"))
                        name = name + ".mp4";
                    return FileUtils.saveFile(body.byteStream(), MediaFileUtils.FILE_PATH_MEDIA, name);
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.control_back:
                onShrik();
                break;
            case R.id.fl_download:
                // Clicks for which isFastClick(502) returns true are ignored.
                if (!BaseClickUtils.isFastClick(502)) {
                    checkPermissions().as(RxUtils.bindLifecycle(this))
                            .subscribe(aBoolean -> {
                                showProgress("开始保存视频");
                                // A remote URL is downloaded and recorded in the database. Any
                                // other value is treated as a local file path and only added to
                                // the media store.
                                if (mEventInfo.getKey_video_url().contains("http")) {
                                    saveVideo();
                                } else {
                                    updateVideo(mEventInfo.getKey_video_url());
                                }
                            }, Throwable::printStackTrace);
                }
                break;
            default:

                break;
        }
    }

    /**
     * 初始化播放器
     */
    private void initVideoView() {
        mVideoView = findViewById(R.id.video_view);
        mVideoPlayHelper = new VideoPlayHelper(this, mVideoView);
        mVideoPlayHelper.setFullScreenListener(this);
    }

    /**
     * 点击actionbar菜单事件处理
     */
    @Override
    public void onMenuClick(int menuId) {
        switch (menuId) {
            case R.id.action_more:
                mVideoDetailMenuPop.showAsDropDown(mCustomActionBar);
                break;
            case R.id.iv_customactionbar_back:
                // In full screen the back icon first leaves full screen; otherwise setBack(true)
                // is set before finishing so the helper knows the page is exiting.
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
     * 视频全屏事件处理
     */
    @Override
    public void onExpend() {
        // Blocks sensor rotation until onShrik. From portrait it requests landscape and hides the
        // download button; from landscape it returns to portrait at the default video height.
        isHandOperation = true;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoDetailMenuPop.dismiss();
            mVideoPlayHelper.setFullScreenState(true);
            fl_download.setVisibility(View.GONE);


            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Tools.hideStatusBar(this);
        } else {
            mVideoDetailMenuPop.dismiss();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mCustomActionBar.setVisibility(View.VISIBLE);
            showDownload();

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVideoView.getLayoutParams();
            layoutParams.height = mVideoDefaultHeight;

            mVideoPlayHelper.setFullScreenState(false);
            Tools.hideStatusBar(this);

        }
    }

    /**
     * 关闭视频全屏事件处理
     */
    @Override
    public void onShrik() {
        // Re-enables sensor rotation. Like onExpend, each branch requests the opposite of the
        // current orientation.
        isHandOperation = false;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoDetailMenuPop.dismiss();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fl_download.setVisibility(View.GONE);
            mVideoPlayHelper.setFullScreenState(true);
        } else {
            mVideoDetailMenuPop.dismiss();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mCustomActionBar.setVisibility(View.VISIBLE);
            showDownload();

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVideoView.getLayoutParams();
            layoutParams.height = mVideoDefaultHeight;
            mVideoPlayHelper.setFullScreenState(false);
        }
    }

    /**
     * 删除事件，目前此界面不能删除事件
     */
    @Override
    public void onMenuDelete() {

    }

    /**
     * 分享事件点击，弹出分享对话框
     */
    @Override
    public void onMenuShare() {
        mShareDialog.show();
    }

    @Override
    public void onShareClick(final int appId, int shareIndex) {
        // Id 5 opens VideoShareActivity with the video URL, thumbnail URL and event type; every
        // other id goes through EventShareVideoTools.
        if (appId == 5) {
            Intent intent = new Intent(mContext, VideoShareActivity.class);
            intent.putExtra("info", new ShareVideoInfo(mEventInfo.getKey_video_url(), mEventInfo.getKey_thum_url(), mEventInfo.getEvent_type()));
            startActivity(intent);
        } else {
            EventShareVideoTools.shareVideo(mEventInfo, this, appId, shareIndex);
        }
    }

    /**
     * 删除事件成功回调
     */
    @Override
    public void onDeleteSuccess() {
    }

    /**
     * 请求失败回调
     *
     * @param errStr 错误信息
     */
    @Override
    public void onReqFailed(String errStr) {
        mProgressDialog.dismiss();
        ToastUtils.show(errStr);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (sensorManager != null) {
            // Stops accelerometer callbacks once the page is destroyed.
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    /**
     * 界面处理暂停状态
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Lets the helper react to the page pausing.
        mVideoPlayHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 界面按返回键处理退出事件
     */
    @Override
    public void onBackPressed() {
        // Set before the default back handling finishes the page, so the helper sees the exit.
        mVideoPlayHelper.setBack(true);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoPlayHelper.onStop();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Read after super, so this is the new orientation.
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            mCustomActionBar.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVideoView.getLayoutParams();
            layoutParams.height = mVideoDefaultHeight;

            mVideoView.setFullScreen(false);
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            mCustomActionBar.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVideoView.getLayoutParams();
            // Uses the width measured in initView rather than measuring again.
            layoutParams.height = mScreenWidth;

            mVideoView.setFullScreen(true);
        }
    }

    /**
     * 监听到返回键点击，全屏状态处理退出全屏事件，非全屏退出界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back is handled in order: leave full screen, then close the popup, and only then
            // fall through to the default handling (onBackPressed).
            if (mVideoView.isFullScreen()) {
                onShrik();
                return true;
            } else if (mVideoDetailMenuPop.isShowing()) {
                mVideoDetailMenuPop.dismiss();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Adds a media store row for the existing file at path using the current time; the file is not
     * copied. This also closes the progress dialog opened in onClick.
     */
    public void updateVideo(String path) {
        File file = new File(path);
        ContentResolver contentResolver = getContentResolver();
        ContentValues values = getVideoContentValues(this, file, System.currentTimeMillis());
        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        dismissProgress();
        toast("保存成功，可在手机相册中查看");
    }

    /**
     * Starts true, so onSensorChanged requests orientations as the device turns.
     */
    private boolean isRotate = true;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (isHandOperation)
            return;
        int orientation;
        float x = -sensorEvent.values[_DATA_X];
        float y = -sensorEvent.values[_DATA_Y];
        float z = -sensorEvent.values[_DATA_Z];
        // This is the squared length in the x-y plane. A phone lying flat reads about x = 0, y =
        // 0, z = -9.8, so 0 * 4 >= 96 fails and the orientation stays unknown.
        float magnitude = x * x + y * y;
        // Don't trust the angle if the magnitude is small compared to the z value
        if (magnitude * 4 >= z * z) {
            // Degrees per radian.
            float oneEightyOverPi = 57.29577957855f;
            // Upright portrait reads about y = -9.8, so y here is 9.8 and atan2(9.8, 0) gives 90.
            // Turned onto its side with x = -9.8, atan2(0, -9.8) gives 180, which maps to (90 -
            // 180 + 360) % 360 = 270.
            float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
            int sectionStartAngle = 90;
            // Shifts the angle so upright portrait is 0. An angle of 80 gives 10, which is
            // portrait. The -170 above gives 90 + 170 = 260, which is in the landscape band.
            orientation = ((sectionStartAngle - Math.round(angle)) % 360 + 360) % 360;
        } else {
            orientation = ORIENTATION_UNKNOWN;
        }

        if (isRotate) {
            // Landscape covers 226 to 314 and portrait 316 to 359 or 1 to 44. The values 0, 45 to
            // 225, 315 and -1 leave the request unchanged, so an exactly upright 0 does nothing.
            if (orientation > 225 && orientation < 315) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            // While isRotate is false, no rotation is requested. It turns true again when the tilt
            // is in the landscape band while landscape is already requested.
            if ((orientation > 225 && orientation < 315) && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                isRotate = true;
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45) && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                isRotate = true;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

}
