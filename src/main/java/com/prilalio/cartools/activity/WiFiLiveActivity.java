/*
 * Shows a live RTSP video stream from a vehicle device reached over the phone's Wi-Fi connection,
 * with a two-page guide shown whenever the connection cannot be made. When mIsLianYongWifiRecord
 * is set, two HTTP commands are sent together and a successful reply reveals the live view.
 * Otherwise the vehicle's hotspot IP must equal the current gateway, and then init opens a
 * non-blocking SocketChannel on a background thread. That thread writes commands queued in
 * mCmdQueue and passes received bytes through MyHandler to parseKCodeByte on the main thread,
 * where a matching IMEI reply switches to the live view and queues the start-stream command.
 * Playback starts only when the user taps play, and the live view also offers recording,
 * screenshots, a control lock and camera switching. When the activity finishes, a stop command is
 * queued and the queue is flushed on another thread before stop() closes the channel.
 */
package com.prilalio.cartools.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilalio.cartools.CartoolsApplication;
import com.prilalio.cartools.MGBaseLibrary.BaseClickUtils;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.media.widget.media.IjkVideoViewRemotePlay;
import com.prilalio.cartools.util.BaseBitmapUtils;
import com.prilalio.cartools.util.Constant;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.MediaFileUtils;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.WifiUtils;
import com.prilalio.cartools.wifilive.ByteOperation;
import com.prilalio.cartools.wifilive.Command;
import com.prilalio.cartools.wifilive.PackageQueue;
import com.prilalio.libbase.model.DeviceDataRepository;
import com.prilalio.libbase.model.HttpMethods;
import com.prilalio.libbase.model.HttpObserver;
import com.prilalio.libbase.utils.LogUtil;
import com.prilalio.libbase.utils.ToastUtils;
import com.prilalio.libbase.utils.XmlUtils;
import com.prilalio.wifibean.LianYongWiFiRecordData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * WIFI直播
 */
public class WiFiLiveActivity extends com.prilalio.cartools.MGBaseLibrary.BaseActivity
        implements IjkVideoViewRemotePlay.OnLiveListener {
    /**
     * Capacity of r_buff, so one read returns at most 1024 bytes; longer messages arrive in
     * several chunks, and parseKCodeByte joins them through lastBytes.
     */
    private final int MAX_LENGTH = 1024;
    /**
     * Loop flag for the selector loop in init. It is cleared by stop(), by an EXIT reply, by end
     * of stream, by a write failure and by any exception, and the loop notices the change within
     * one 30 ms select.
     */
    public boolean mRunning = false;
    /**
     * Values for linkStatus. MyHandler also uses BEGIN_LINK (1) as its message code, which matches
     * the msg.what = 1 that init sets on received data.
     */
    public static final int NO_LINK = 0;
    public static final int BEGIN_LINK = 1;
    public static final int LINK_SUCCESS = 2;
    public static final int LINK_FAILURE = 3;    //连接异常，需要重连
    /**
     * Written from the socket thread in init; connect() only closes an existing link first when
     * this reads LINK_SUCCESS.
     */
    public int linkStatus = 0;
    @BindView(R.id.video_view)
    IjkVideoViewRemotePlay videoView;
    @BindView(R.id.tv_test)
    TextView tv_test;
    @BindView(R.id.iv_play_pause)
    ImageView ivPlayPause;
    @BindView(R.id.ll_quanquan)
    LinearLayout ll_quanquan;

    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_screen_shot)
    ImageView ivScreenShot;
    @BindView(R.id.iv_switch_camera)
    ImageView ivSwitchCamera;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.iv_exit)
    ImageView ivExit;
    @BindView(R.id.iv_close)
    ImageView ivClose;//关闭提示页面按钮
    @BindView(R.id.cl_connect_hint)
    ConstraintLayout clConnectHint;//连接提示页面，包裹截图指示和按钮
    @BindView(R.id.cl_wifi_live)
    ConstraintLayout clWifiLive;//wifi推流页面
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    /**
     * Set once the connect timeout has shown the hint page, so that a later exception in init does
     * not show the hint a second time.
     */
    boolean isTohintConnect = false;

    //初始化
    private ByteBuffer r_buff = ByteBuffer.allocate(MAX_LENGTH);
    private int mPort = 6132;// 端口
    private SocketChannel mSc;
    /**
     * Created in initView on the main thread, so postDelayed tasks and handleMessage run there;
     * connect() needs it because it schedules the timeout on it.
     */
    private MyHandler mHandler;
    /**
     * Created in doSocketBusiness; sendCommand pushes into it without a null check, so commands
     * can be queued only after the socket path has started.
     */
    PackageQueue mCmdQueue;
    private VehicleBean mVehicle;
    /**
     * Output file for the recording in progress; set in videoRecord and read by onRecordStop when
     * the player reports that recording has ended.
     */
    private String mRecordPath;
    private String imei;//设备ID
    public static final String KEY_VEHICLE = "VEHICLE";
    /**
     * False until the first playLiveRecord call, which builds the stream address and sets the
     * player's rtsp_transport option to tcp once.
     */
    private boolean isSetUrl;
    private Disposable mDisposable;
    /**
     * One-second ticker that updates tvRecordTime while recording; disposed when recording stops
     * or in stopPlay.
     */
    private Disposable mRecordCountDownDispo;
    /**
     * Wall-clock start of the recording in milliseconds; the ticker subtracts it from the current
     * time.
     */
    private long recordtime;
    /**
     * Delay in milliseconds before the control buttons hide again after a touch or a button press.
     */
    public static long HIDE_DELAY_TIME = 5000;

    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.fl_indicator)
    FrameLayout flIndicator;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.v_1)
    View v1;
    @BindView(R.id.v_2)
    View v2;
    @BindView(R.id.tv_tip_1)
    TextView tvTip1;
    @BindView(R.id.tv_tip_2)
    TextView tvTip2;

    @BindView(R.id.tvRecordTime)
    BaseTextView tvRecordTime;//录制时间

    /**
     * Drawable ids of the guide pages; the length decides when the next button leaves the guide
     * (see onViewClicked).
     */
    private int[] mDataRes;
    private List<View> mData;
    private MyPagerAdapter myPagerAdapter;

    /**
     * Hides all six control buttons; ivLock becomes GONE, and the touch listener and onResume use
     * that state as the sign that the controls are hidden. ivExit only becomes INVISIBLE, so it
     * keeps its space in the layout.
     */
    private Runnable mHideControlerBarRunnable = () -> {
        ivLock.setVisibility(View.GONE);
        ivExit.setVisibility(View.INVISIBLE);
        ivPlayPause.setVisibility(View.GONE);
        ivScreenShot.setVisibility(View.GONE);
        ivRecord.setVisibility(View.GONE);
        ivSwitchCamera.setVisibility(View.GONE);
    };//隐藏控制条

    /**
     * 格式化速度  1100 -> 1.1kB/s
     */
    private static String formatedSpeed(long bytes, long elapsed_milli) {
        if (elapsed_milli <= 0) {
            return "";
        }
        if (bytes <= 0) {
            return "";
        }
        float bytes_per_sec = ((float) bytes) * 1000.f / elapsed_milli;
        if (bytes_per_sec >= 1000 * 1000) {
            return String.format(Locale.US, "%.2f MB/S", (bytes_per_sec / 1000) / 1000);
        } else if (bytes_per_sec >= 1000) {
            return String.format(Locale.US, "%.1f KB/S", (bytes_per_sec / 1000));
        } else {
            return String.format(Locale.US, "%d B/S", (long) bytes_per_sec);
        }
    }

    /**
     * 格式化文件大小  1100 -> 1.1KB  使用 1000 作为进制基数
     */
    private static String formatedSize(long bytes) {
        if (bytes >= 100 * 1000) {
            return String.format(Locale.US, "%.2f MB", ((float) bytes / 1000) / 1000);
        } else if (bytes >= 100) {
            return String.format(Locale.US, "%.1f KB", ((float) bytes / 1000));
        } else {
            return String.format(Locale.US, "%d B", bytes);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_wifi_live;
    }

    @Override
    public void initParams(Bundle parms) {

    }

    @Override
    protected void initBundle() {
        super.initBundle();
        // imei is only set when the VEHICLE extra is present.
        mVehicle = getIntent().getParcelableExtra(KEY_VEHICLE);
        if (mVehicle != null) {
            imei = mVehicle.getDeviceIMEI();
        }
        // Only an extra value of 1 selects the HTTP path; a missing extra reads as 0 and selects
        // the socket path.
        mIsLianYongWifiRecord = getIntent().getIntExtra("LianYongWifiRecord", 0) == 1;//默认为0 不是 连勇WiFi记录仪
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (mIsLianYongWifiRecord) {
            // Writes a mode string into the static field Constant.wiFiLiveOrDevicesXiangce, where
            // code outside this activity can read it.
            Constant.wiFiLiveOrDevicesXiangce = "wifirecorder";
        } else {
            Constant.wiFiLiveOrDevicesXiangce = "wiFiLive";
        }
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setShowNaviBar(false);
        // Player tuning values are passed as strings; they only take effect on streams opened
        // after this call.
        videoView.resetVideoParam();
        videoView.setMax_duration_start_play("100");
        videoView.setMin_multiple_play_threshold("50");
        // The loading dialog stays up until toWifiLive or tohintConnect dismisses it.
        showLoadDialog("loading...");
        //设置监听
        videoView.setOnLiveListener(this);
        mHandler = new MyHandler(this);
    }

    /**
     * 引导页翻页指示、录制结束及触摸显示控制条的监听
     */
    @Override
    public void setListener() {
        // Animates a two-bar page indicator. v1 is 20 - 16*offset dp wide and v2 is 4 + 16*offset
        // dp, so together they always span 24 dp: offset 0 gives 20/4, offset 0.5 gives 12/12 and
        // offset 1 gives 4/20. Forcing the offset to 1 on page 1 keeps the indicator fully moved
        // on the last page.
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 1) {
                    positionOffset = 1;
                }
                Log.d(TAG, "onPageScrolled: position:" + position + " positionOffset:" + positionOffset +
                        " positionOffsetPixels:" + positionOffsetPixels);
                FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) v1.getLayoutParams();//剩余区域
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) v2.getLayoutParams();//占比区域
                lp1.width = BaseBitmapUtils.dp2px(mContext, 20 - 16 * positionOffset);
                lp2.width = BaseBitmapUtils.dp2px(mContext, 4 + 16 * positionOffset);
                v1.setLayoutParams(lp1);
                v2.setLayoutParams(lp2);
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the next-step label and highlights v1; the last page shows the
                // got-it label and moves the highlight to v2.
                if (position == 0) {
                    btnNext.setText("下一步");
                    v1.setBackgroundResource(R.drawable.rect_radius2_blue_2bd8fe);
                    v2.setBackgroundResource(R.drawable.rect_radius2_gray_c5c5c5);
                } else {
                    btnNext.setText("我知道了");
                    v1.setBackgroundResource(R.drawable.rect_radius2_gray_c5c5c5);
                    v2.setBackgroundResource(R.drawable.rect_radius2_blue_2bd8fe);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The player reports how many frames it wrote when recording ends; onRecordStop decides
        // from that count whether to keep the file.
        videoView.setOnRecordStopListener(frameCount -> WiFiLiveActivity.this.onRecordStop(frameCount));
        // A touch on the live view shows the controls if they are hidden and restarts the hide
        // delay. Returning false leaves the touch unconsumed, so the player view beneath still
        // receives it.
        clWifiLive.setOnTouchListener((v, event) -> {
            if (ivLock.getVisibility() == View.GONE) {
                ivLock.setVisibility(View.VISIBLE);
                ivExit.setVisibility(View.VISIBLE);
                ivPlayPause.setVisibility(View.VISIBLE);
                ivScreenShot.setVisibility(View.VISIBLE);
                ivRecord.setVisibility(View.VISIBLE);
                ivSwitchCamera.setVisibility(View.VISIBLE);
            }
            videoView.removeCallbacks(mHideControlerBarRunnable);//重置隐藏控制条的延时任务
            videoView.postDelayed(mHideControlerBarRunnable, HIDE_DELAY_TIME);
            return false;//这里要改为false 否则后续touch无法穿透到播放控件。
        });
    }

    /**
     * 通用toast提示
     *
     * @param msg
     */
    public void showCenterToast(String msg) {
        // Returns without a toast when BaseClickUtils.isFastClick(207) reports true, and also when
        // the message is empty.
        if (BaseClickUtils.isFastClick(207)) {
            return;
        }
        if (BaseTextUtils.isNull(msg)) {
            return;
        }
        ToastUtils.show(msg);
    }

    /**
     * Fewer than 3 recorded frames counts as a failure and the file is deleted; otherwise the file
     * goes into the phone's gallery. For example, a count of 2 deletes the file, while 3 or more
     * tries to insert it.
     */
    private void onRecordStop(int recordFrameCount) {
        final File sourceFile = new File(mRecordPath);
        GlobalLog.D("save_record", "源文件" + sourceFile.getAbsolutePath() + "  size" + sourceFile.length() + "  frame" + recordFrameCount);
        if (recordFrameCount < 3) {
            showCenterToast("录制失败,请重试");
            sourceFile.delete();
            return;
        }
        if (MediaFileUtils.inserVideo2Gallery(mContext, sourceFile)) {
            toast("录制视频成功，请在手机相册中查看");
        } else {
            toast("录制失败,请重试");
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Builds one ImageView per guide drawable up front; MyPagerAdapter reuses these same views
        // instead of inflating new ones.
        mDataRes = new int[]{R.drawable.ic_add_device_guide_step_1, R.drawable.ic_add_device_guide_step_3};
        //1.准备数据
        mData = new ArrayList<>();
        for (int res : mDataRes) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(res);
            mData.add(imageView);
        }
        myPagerAdapter = new MyPagerAdapter(mContext, mData);
        vpPager.setAdapter(myPagerAdapter);
        //2.判断是否连上wifi
        if (WifiUtils.isWifiConnect(this)) {
            openConnectByWiFiProtocol();
        } else {
            LogUtil.d("没连WiFi打开提示页面");
            showHintDialog("请先打开手机WiFi开关并连接到设备热点");
            tohintConnect();
        }
    }

    private void openConnectByWiFiProtocol() {
        if (mIsLianYongWifiRecord) {
            isLianYongWifiRecord();
        } else {
            // The socket path only starts when the vehicle's stored hotspot IP equals the phone's
            // current gateway, which tells whether the phone is on that device's hotspot.
            if (mVehicle.getWifiHotPotLocalIP().equals(WifiUtils.getGateway(mContext))) {
                doSocketBusiness();
            } else {
                showHintDialog("当前连接WIFI不是设备热点请先连接到设备热点");
                tohintConnect();
            }
        }
    }

    private void isLianYongWifiRecord() {
        // zip emits only after both HTTP commands have replied, and the combined value is the
        // first command's result alone. An error in either request, including the error RxJava 2
        // raises when a map function returns null, ends in onErrorMsg and shows the guide page.
        Observable.zip(switchToRecordMode(), openLiveStream(),
                (aBoolean, aBoolean2) -> aBoolean)//以切换录制模式的结果作为连接结果
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        dismissLoadDialog();
                        // isConnectLianYongWiFiSuccess is the condition playLiveRecord checks
                        // before it plays in this mode.
                        if (aBoolean) {//连勇记录仪连接成功，显示直播画面。
                            isConnectLianYongWiFiSuccess = true;//连勇WIFI连接成功
                            toWifiLive();
                        } else {
                            toast("联咏记录仪直播开启失败");
                        }
                    }

                    @Override
                    protected void onErrorMsg(int errorCode, String msg) {
                        dismissLoadDialog();
                        tohintConnect();
                        toast("请连接至联咏记录仪设备WiFi后重新尝试");
                        LogUtil.d("zhj", "isConnectLianYongWiFi onErrorMsg: " + msg);

                    }
                });
    }

    /**
     * Sends command code 3001 with parameter 1, converts the XML reply to JSON and reduces it to
     * one status through getCmdFunctionStatus. A parse exception gives false; a null JSON result
     * gives null, which fails the stream.
     */
    private Observable<Boolean> switchToRecordMode() {
        return HttpMethods.getInstance().getLianYongApi()
                .executeCommandByPar(3001, 1)
                .map(new Function<ResponseBody, Boolean>() {
                    @Override
                    public Boolean apply(ResponseBody responseBody) {
                        try {
                            JSONObject jsonObject = XmlUtils.convertXmlToJson(responseBody.string());
                            if (jsonObject == null) {
                                return null;
                            }
                            boolean b = LianYongWiFiRecordData.getInstance().getCmdFunctionStatus(jsonObject);
                            LogUtil.d("zhj", "switchToRecordMode: " + b);
                            return b;
                        } catch (Exception e) {
                            LogUtil.d("zhj", "switchToRecordMode onErrorMsg: " + e.getMessage());
                            e.printStackTrace();
                            return false;
                        }
                    }
                });
    }

    /**
     * Same request-and-parse pattern as switchToRecordMode, with command code 2001; its result
     * only has to arrive without error, because the zip in isLianYongWifiRecord ignores its value.
     */
    private Observable<Boolean> openLiveStream() {
        return HttpMethods.getInstance().getLianYongApi()
                .executeCommandByPar(2001, 1)
                .map(new Function<ResponseBody, Boolean>() {
                    @Override
                    public Boolean apply(ResponseBody responseBody) {
                        try {
                            JSONObject jsonObject = XmlUtils.convertXmlToJson(responseBody.string());
                            if (jsonObject == null) {
                                return null;
                            }
                            boolean b = LianYongWiFiRecordData.getInstance().getCmdFunctionStatus(jsonObject);
                            LogUtil.d("zhj", "openLiveStream: " + b);
                            return b;
                        } catch (Exception e) {
                            LogUtil.d("zhj", "openLiveStream onErrorMsg: " + e.getMessage());
                            e.printStackTrace();
                            return false;
                        }
                    }
                });
    }

    /**
     * The next button moves forward one page until the last page; there it opens the system Wi-Fi
     * settings and finishes. With two pages, a tap on page 0 goes to page 1, and a tap on page 1
     * leaves for the settings.
     */
    @OnClick({R.id.btn_next, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                int cur = vpPager.getCurrentItem();
                if (cur < mDataRes.length - 1) {
                    vpPager.setCurrentItem(++cur);
                } else {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the live-view controls. Each action except exit and camera switch restarts the hide
     * delay itself; switchCamera restarts it on its own.
     */
    @OnClick({R.id.iv_record, R.id.iv_play_pause, R.id.iv_screen_shot, R.id.iv_switch_camera, R.id.iv_lock, R.id.iv_exit})
    public void onViewClicked1(View view) {
        switch (view.getId()) {
            case R.id.iv_record:
                //视频录制
                checkPermissions("权限获取失败", "请打开外置存储读写权限",
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .filter(granted -> videoView != null && videoView.isPlaying())
                        .as(RxUtils.bindLifecycle(this))
                        .subscribe(granted -> {
                            if (granted) {
                                videoRecord(view);
                            }
                        }, Throwable::printStackTrace);

                videoView.removeCallbacks(mHideControlerBarRunnable);//重置隐藏控制条的延时任务
                videoView.postDelayed(mHideControlerBarRunnable, HIDE_DELAY_TIME);
                break;
            case R.id.iv_screen_shot:
                // After permission and only while playing, the frame is written to a fresh JPEG
                // cache file and then inserted into the gallery; any error in the chain shows the
                // screenshot-failed toast.
                checkPermissions("权限获取失败", "请打开外置存储读写权限",
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .filter(granted -> videoView != null && videoView.isPlaying())
                        .map(granted -> {
                            File jpgCacheFile = MediaFileUtils.genJpgCacheFile();
                            videoView.screenShot(jpgCacheFile);
                            return jpgCacheFile;
                        })
                        .as(RxUtils.bindLifecycle(this))
                        .subscribe(file -> {
                            MediaFileUtils.inserImage2Gallery(mContext, file);
                            toast("截屏成功，可在手机相册中查看");
                        }, throwable -> toast("截屏失败"));

                videoView.removeCallbacks(mHideControlerBarRunnable);//重置隐藏控制条的延时任务
                videoView.postDelayed(mHideControlerBarRunnable, HIDE_DELAY_TIME);
                break;
            case R.id.iv_lock:
                //锁定
                ivLock.setSelected(!ivLock.isSelected());
                ivExit.setEnabled(!ivLock.isSelected());
                ivPlayPause.setEnabled(!ivLock.isSelected());
                ivScreenShot.setEnabled(!ivLock.isSelected());
                ivRecord.setEnabled(!ivLock.isSelected());
                ivSwitchCamera.setEnabled(!ivLock.isSelected());

                videoView.removeCallbacks(mHideControlerBarRunnable);//重置隐藏控制条的延时任务
                videoView.postDelayed(mHideControlerBarRunnable, HIDE_DELAY_TIME);
                break;
            case R.id.iv_exit:
                finish();
                break;
            case R.id.iv_play_pause:
                //播放/暂停
                if (first == 0) {
                    ll_quanquan.setVisibility(View.VISIBLE);
                    ivPlayPause.setVisibility(View.GONE);
                    first = 1;
                }
                videoView.removeCallbacks(mHideControlerBarRunnable);//重置隐藏控制条的延时任务
                videoView.postDelayed(mHideControlerBarRunnable, HIDE_DELAY_TIME);
                playPause();
                break;
            case R.id.iv_switch_camera:
                switchCamera();
                break;
            default:
                break;
        }
    }

    /**
     * Refused in mIsLianYongWifiRecord mode, when the cameraInfo extra is "0", or when the
     * cameraSize extra is at most 1 (a missing extra counts as 0). While playing, it flips
     * isBackCamera and queues the matching command; a type 5 reply handled in parseKCodeByte
     * reports a failed switch.
     */
    private void switchCamera() {
        if (mIsLianYongWifiRecord) {
            toast("当前设备不支持多路切换");
            return;
        }
        if (getIntent().getStringExtra("cameraInfo").equals("0")) {
            toast("当前设备不支持多路切换");
            return;
        }
        if (getIntent().getIntExtra("cameraSize", 0) <= 1) {
            toast("当前设备不支持多路切换");
            return;
        }

        if (videoView.isPlaying()) {
            isBackCamera = !isBackCamera;
            ivSwitchCamera.setSelected(isBackCamera);
            if (isBackCamera) {
                sendCommand(Command.getSwitchBackCommand());
            } else {
                sendCommand(Command.getSwitchFrontCommand());
            }
        } else {
            toast("尚未开始直播，无法切换摄像头");
        }

        videoView.removeCallbacks(mHideControlerBarRunnable);//重置隐藏控制条的延时任务
        videoView.postDelayed(mHideControlerBarRunnable, HIDE_DELAY_TIME);
    }

    /**
     * Camera currently requested, false for front; it is also mirrored in ivSwitchCamera's
     * selected state.
     */
    private boolean isBackCamera = false;

    /**
     * Pauses when playing, otherwise starts playback through playLiveRecord; ivPlayPause's
     * selected state tracks whether the video is playing.
     */
    private void playPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            ivPlayPause.setSelected(false);
            if (mDisposable != null) {
                mDisposable.dispose();
            }
        } else {
            playLiveRecord();
        }
    }

    private String lianYongRTSPAddress = "rtsp://192.168.1.254/xxxx.mp4";
    /**
     * Stays false unless both HTTP commands in isLianYongWifiRecord succeed.
     */
    private boolean isConnectLianYongWiFiSuccess = false;//连勇WiFi记录仪设备连接成功

    private void playLiveRecord() {
        if (!isSetUrl) {
            //设置播放地址
            if (mIsLianYongWifiRecord) {
                if (!isConnectLianYongWiFiSuccess) {
                    toast("联咏记录仪连接失败,请连接至设备的WiFi之后重试");
                    return;
                }
                videoView.setVideoPath(lianYongRTSPAddress);//连勇WiFi记录仪RTSP直播地址（ 默认值）
            } else {
                // This branch reads mVehicle, so the socket path assumes the VEHICLE extra was
                // given.
                if (mVehicle.getLocalRtspPort() == 0) {
                    localRtspPort = 8086;
                } else {
                    localRtspPort = mVehicle.getLocalRtspPort();
                }
                if (mVehicle.getWifiHotPotLocalIP() == null || mVehicle.getWifiHotPotLocalIP().equals("")) {
                    HOST = "192.168.43.1";//网关地址
                } else {
                    HOST = mVehicle.getWifiHotPotLocalIP();//网关地址
                }
                otherWiFiRecordAddress = "rtsp://" + HOST + ":" + localRtspPort;
                videoView.setVideoURI(Uri.parse(otherWiFiRecordAddress));
            }
            ((IjkMediaPlayer) videoView.mMediaPlayer)
                    .setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                            "rtsp_transport", "tcp");
            isSetUrl = true;
        }
        if (mIsLianYongWifiRecord) {
            videoView.setVideoPath(lianYongRTSPAddress);//连勇WiFi记录仪RTSP直播地址（ 默认值）
        } else {
            videoView.setVideoURI(Uri.parse(otherWiFiRecordAddress));
        }
        videoView.start();
        ivPlayPause.setSelected(true);
    }

    /**
     * 0 until the play button has been tapped once; it makes the loading circle appear only for
     * the first play.
     */
    private int first = 0;

    /**
     * The button's selected state is the recording flag. Starting writes to a file named by the
     * current time, yyyyMMddHHmmss.mp4, in the app's external movies directory, and a ticker shows
     * elapsed seconds as mm:ss, so 125 s shows 02:05. Stopping resets the display; the file itself
     * is handled later by onRecordStop through the listener set in setListener.
     */
    public void videoRecord(View v) {
        if (videoView.mMediaPlayer == null) {
            toast("尚未开始直播，无法进行视频录制");
            return;
        }
        if (!videoView.isPlaying()) {
            toast("尚未开始直播，无法进行视频录制");
            return;
        }
        if (!v.isSelected()) {

            File moviesDir_shuidi = CartoolsApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);

            mRecordPath = moviesDir_shuidi.getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
            if (videoView.mMediaPlayer != null) {
                ((IjkMediaPlayer) (videoView.mMediaPlayer)).startRecord(mRecordPath, 0, 0);
            }
            ivRecord.setSelected(true);
            toast("开始录制");
            recordtime = new Date().getTime();
            tvRecordTime.setVisibility(View.VISIBLE);
            mRecordCountDownDispo = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .compose(RxUtils.rxScheduler())
                    .as(RxUtils.bindLifecycle(this))
                    .subscribe(aLong -> {
                        //时间格式化
                        long elapsed = (new Date().getTime() - recordtime) / 1000;
                        String sdate = String.format(Locale.US, "%02d:%02d", elapsed / 60, elapsed % 60);
                        tvRecordTime.setText(sdate);
                    }, Throwable::printStackTrace);
        } else {
            if (videoView.mMediaPlayer != null) {
                videoView.mMediaPlayer.stopRecord();
            }
            ivRecord.setSelected(false);
            if (mRecordCountDownDispo != null) {
                mRecordCountDownDispo.dispose();
            }
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");
        }
    }

    /**
     * Stops the player and, if recording, resets the record button and timer display to 00:00.
     */
    public void stopPlay() {
        videoView.stopPlay();
        if (ivRecord.isSelected()) {//录制中 保存
            ivRecord.setSelected(false);
            if (mRecordCountDownDispo != null) {
                mRecordCountDownDispo.dispose();
            }
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");
        }
    }

    private void stopPushStream() {
        //关闭推流功能
        sendCommand(Command.getStopVideoStreamCommand());
    }

    private boolean onPlayError(IMediaPlayer mp, int what, int extra) {
        new AlertDialog.Builder(this, R.style.base_dialog)
                .setTitle("连接断开，请重新播放")
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                }).show();
        stopPlay();
        return false;
    }

    /**
     * When the controls are hidden it shows them and then posts the hide runnable without delay,
     * so they disappear again right after the next frame. Playback paused in onPause resumes here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ivLock.getVisibility() == View.GONE) {
            ivLock.setVisibility(View.VISIBLE);
            ivExit.setVisibility(View.VISIBLE);
            ivPlayPause.setVisibility(View.VISIBLE);
            ivScreenShot.setVisibility(View.VISIBLE);
            ivRecord.setVisibility(View.VISIBLE);
            ivSwitchCamera.setVisibility(View.VISIBLE);
            videoView.post(mHideControlerBarRunnable);
        }
        if (videoView.isPause()) {
            videoView.resumePlay();
            ivPlayPause.setSelected(true);
        }
    }

    /**
     * A plain pause only pauses playback, which onResume restores. When finishing, it queues the
     * stop-stream command only if toWifiLive sent a start, cancels every pending task and stops
     * the player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            LogUtil.d("WiFi直播页面回收资源");
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            if (isSendStart)
                sendCommand(Command.getStopVideoStreamCommand());

            videoView.removeCallbacks(mHideControlerBarRunnable);
            mHandler.removeCallbacks(isConnectTimeout);
            mHandler.removeCallbacks(mRespHeartRunnable);
            stopPlay();
            // What is still queued, such as the stop command above, is written before stop()
            // discards the queue and closes the channel; off the main thread, as it writes.
            new Thread(() -> {
                try {
                    // Each writeEvent call sends one queued message; the loop ends when a call
                    // writes nothing (returns 0) or fails (returns -1).
                    while (mSc != null && mCmdQueue != null && writeEvent(mSc) > 0) {
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                stop();
            }).start();
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            ivPlayPause.setSelected(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void stopStreamForLianYong() {
        DeviceDataRepository.getInstance().executeCommandByPar(2015, 0)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        LogUtil.d(TAG, "联咏-关闭直播流成功");
                    }

                    @Override
                    protected void onErrorMsg(int errorCode, String msg) {
                        LogUtil.d(TAG, "联咏-关闭直播流失败");
                    }
                });
    }


    private Disposable showPlayInfo() {
        IjkMediaPlayer mp = (IjkMediaPlayer) videoView.mMediaPlayer;
        if (mp == null)
            return null;
        Disposable submit = Observable.interval(5, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(aLong -> {
                    IjkMediaPlayer mediaPlayer = ((IjkMediaPlayer) videoView.mMediaPlayer);
                    long tcpSpeed = mediaPlayer == null ? 0 : ((IjkMediaPlayer) videoView.mMediaPlayer).getTcpSpeed();

                    StringBuilder info = new StringBuilder()
                            .append("speed:  ").append(formatedSpeed(tcpSpeed, 1000)).append(System.getProperty("line.separator"))
                            .append("fps:   ").append(String.format(Locale.US, "%.2f / %.2f",
                                    ((IjkMediaPlayer) videoView.mMediaPlayer).getVideoDecodeFramesPerSecond(),
                                    ((IjkMediaPlayer) videoView.mMediaPlayer).getVideoOutputFramesPerSecond())).append(System.getProperty("line.separator"));
                    long vCacheSize = ((IjkMediaPlayer) videoView.mMediaPlayer).getVideoCachedBytes();
                    long aCacheSize = ((IjkMediaPlayer) videoView.mMediaPlayer).getAudioCachedBytes();
                    info
                            .append("vCache:  ").append(String.format(Locale.US, "%s", formatedSize(vCacheSize))).append(System.getProperty("line.separator"))
                            .append("aCache:  ").append(String.format(Locale.US, "%s", formatedSize(aCacheSize))).append(System.getProperty("line.separator"))
                            .append("分辨率:  ").append(((IjkMediaPlayer) videoView.mMediaPlayer).getVideoWidth() + ":" + ((IjkMediaPlayer) videoView.mMediaPlayer).getVideoHeight())
                            .append(System.getProperty("line.separator"))
                            .append(formatedSpeed(((IjkMediaPlayer) videoView.mMediaPlayer).getTcpSpeed(), 1000));
                    tv_test.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    tv_test.setText(info.toString());
                });
        return submit;
    }


    //Socket相关操作
    int flags;
    /**
     * The queue must exist before connect, because init queues the IMEI command as soon as the
     * socket opens.
     */
    private void doSocketBusiness() {
        mCmdQueue = new PackageQueue();
        connect();
    }

    /**
     * Closes a link that is already up, arms a 5 s timeout, then runs the blocking init on a new
     * thread. The timeout is cancelled by judgeImei on the first type 1 reply, or by the exception
     * handler in init.
     */
    public void connect() {
        try {
            if (linkStatus == LINK_SUCCESS) {
                stop();    //关闭连接
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            toast(R.string.load_error);
        }
        //开启连接异常的计时任务
        GlobalLog.D("开始判断超时任务");

        // Removing first keeps only one timeout pending when connect is called again.
        mHandler.removeCallbacks(isConnectTimeout);
        mHandler.postDelayed(isConnectTimeout, 5000);

        Runnable run = new Runnable() {
            @Override
            public void run() {
                init();
            }
        };
        Thread td = new Thread(run);
        td.start();
    }

    /**
     * Runs on the main thread through mHandler; if no IMEI reply arrives within 5 s, it shows the
     * guide page and blocks the duplicate hint from init.
     */
    private Runnable isConnectTimeout = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("超时打开提示页面");
            showHintDialog("连接设备端服务超时请检查WiFi连接");
            tohintConnect();
            isTohintConnect = true;
        }
    };

    /**
     * Runs on its own thread until the link ends. SocketChannel.open with an address connects in
     * blocking mode, so finishConnect already returns true. The IMEI command is only queued here,
     * and the selector loop writes it once the channel reports writable. OP_WRITE stays
     * registered, so nearly every pass polls the queue through writeEvent, and select(30) wakes at
     * least every 30 ms to check mRunning.
     */
    public void init() {
        Selector selector = null;
        try {
            linkStatus = BEGIN_LINK;
            //初始化socket
            mSc = SocketChannel.open(new InetSocketAddress(mVehicle.getWifiHotPotLocalIP(), mPort));
            sendCommand(Command.getSendIMEICommand(null));
            //非阻塞模式
            mSc.configureBlocking(false);
            while (!mSc.finishConnect()) {
            }
            Log.d(TAG, "connection has been established!...");
            linkStatus = LINK_SUCCESS;
            //创建selector
            selector = Selector.open();
            mSc.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
            //设置运行标志
            mRunning = true;
            while (mRunning) {
                //select阻塞监听,多长时间执行一次
                int nkeys = selector.select(30);

                if (nkeys > 0) {
                    Iterator<SelectionKey> iter = selector.selectedKeys().iterator();//“已选择的键”的集合（因为有“已注册的键”的概念，） selectionKeys()

                    while (iter.hasNext()) {
                        SelectionKey key = iter.next();
                        // Selected keys must be removed by hand, or the same key would be handled
                        // again on the next select.
                        iter.remove();
                        SocketChannel client_socketChannel = (SocketChannel) key.channel();

                        if (key.isReadable()) {//收到服务端发来的消息了
                            int length = -1;
                            // Reads chunks until none is available (0) or the peer closes (-1).
                            // Each chunk is copied out and r_buff cleared, so the next read starts
                            // at position 0.
                            while ((length = client_socketChannel.read(r_buff)) != -1) {  //排除空的数据，长度必须>0
                                if (length == 0) {
                                    break;
                                }
                                r_buff.flip();
                                // 4.2 根据缓冲区可读字节数创建字节数组
                                byte[] array = new byte[length];
                                // 4.3 将缓冲区的可读字节数 复制到 字节数组中
                                r_buff.get(array);

                                String rev_temp = new String(array);
                                Log.d(TAG, "read from server " + rev_temp);

                                r_buff.clear();

                                // The chunk is decoded with the platform's default charset only to
                                // test for the trailing EXIT text; the raw bytes still go to the
                                // handler.
                                if (rev_temp.endsWith("EXIT")) {
                                    Log.d(TAG, "EXIT ");
                                    //关闭连接
                                    mRunning = false;
                                    stop();
                                    linkStatus = NO_LINK;
                                    return;
                                }
                                //处理获取的数据
                                Message msg = new Message();
                                msg.obj = array;
                                msg.arg1 = length;
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            }
                            // End of stream marks the link as failed and leaves the loop, and the
                            // finally block closes the selector.
                            if (length == -1) {
                                linkStatus = LINK_FAILURE;
                                mRunning = false;
                                return;
                            }

                        }

                        //SocketChannel是否处于可写状态，可将任务从队列中取出，执行网络写操作
                        if (key.isWritable()) {
                            //写事件就绪
                            int event = writeEvent(client_socketChannel);
                            //写异常时处理
                            if (event == -1) {
                                Log.d(TAG, "----isWritable ");
                                linkStatus = LINK_FAILURE;
                                mRunning = false;
                                return;
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            mHandler.removeCallbacks(isConnectTimeout);
            Log.d(TAG, "----Exception " + "取消判断超时任务");
            e.printStackTrace();
            mRunning = false;
            linkStatus = LINK_FAILURE;//链接异常，重连

            if (!isTohintConnect) {
                GlobalLog.D("连接异常打开提示页面");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showHintDialog("设备连接异常请检查WiFi连接");
                        tohintConnect();
                    }
                });
            }

        } finally {
            if (selector != null) {
                try {
                    selector.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when the loop ends without one of the early returns, such as after stop()
        // clears mRunning; the link is then marked failed.
        linkStatus = LINK_FAILURE;
        mRunning = false;


    }

    /**
     * A null command is ignored; otherwise the bytes are queued, and the socket thread writes them
     * at its next writable pass.
     */
    public void sendCommand(String command) {
        if (command == null) {
            return;
        }
        mCmdQueue.pushMsgs(command.getBytes());
    }

    public void sendCommand(byte[] command) {
        if (command == null) {
            return;
        }
        mCmdQueue.pushMsgs(command);
    }

    /**
     * Undecoded tail of the previous chunk; the next call to parseKCodeByte puts it in front of
     * the new bytes.
     */
    private byte[] lastBytes = null;

    /**
     * 解析Socket传回来的数据
     *
     * @param length
     * @param datas
     */
    private void parseKCodeByte(int length, byte[] datas) {
        // Each frame is a 1-byte type, a 4-byte length and a body of that length. For example, a
        // 7-byte chunk of type 1 with length 5 holds only 2 body bytes, so 5 > 7 - 5 sends iPos
        // back to 0 and keeps all 7 bytes. A following 3-byte chunk makes 10 bytes, and the 5-byte
        // body ending at index 9 then decodes.
        int iPos = 0;   // 解析的游标，代表当前解析的字节，范围 0~（length-1）
        if (lastBytes != null) {
            byte[] datas_1 = new byte[lastBytes.length + length];//合并上一次解析剩下的数据
            System.arraycopy(lastBytes, 0, datas_1, 0, lastBytes.length);
            System.arraycopy(datas, 0, datas_1, lastBytes.length, length);

            length = lastBytes.length + length;
            lastBytes = null;
            datas = datas_1;
        }
        int msgType = 0;   //第1个字节是  消息类型

        // A type byte other than 1, 4 or 5 is skipped one byte at a time. A negative length drops
        // the rest of the data and any saved tail.
        while (iPos <= length - 1) {
            //获取第1个字节的值 消息类型
            msgType = ByteOperation.parser1ByteToInt(datas, iPos);
            iPos += 1;//调整iPos

            if (msgType == 1) {//IMEI/车牌/车牌号回复
                Log.e(TAG, "----msgContent=0x01");
                //消息长度字段是否完整 3+1==4
                if (iPos + 3 > length - 1) {
                    Log.e(TAG, "----消息长度字节被截断");
                    iPos -= 1;//回退指针
                    lastBytes = ByteOperation.getSubBytes(datas, iPos, length - iPos);//截取剩余未解析的数据 剩余多少截取多少
                    break;
                }
                //消息长度字段完整，取出值 4个字节
                if (iPos + 3 <= length - 1) {
                    int msgLength = ByteOperation.parser4ByteToInt(datas, iPos);//消息长度
                    Log.i(TAG, "msgLength=" + msgLength);
                    iPos += 4;//调整iPos
                    if (msgLength < 0) {
                        Log.e(TAG, "----消息长度无效");
                        lastBytes = null;
                        break;
                    }
                    //消息主体字段是否完整
                    if (msgLength > length - iPos) {
                        Log.e(TAG, "----消息主体内容被截断 ");
                        // Goes back over the 4 length bytes and the type byte, so the whole frame
                        // is saved and parsed again from its start.
                        iPos -= 5;//回退指针
                        lastBytes = ByteOperation.getSubBytes(datas, iPos, length - iPos);//截取剩余未解析的数据 剩余多少截取多少
                        break;
                    }
                    //消息主体字段完整
                    if (iPos + msgLength - 1 <= length - 1) {
                        try {
                            String msgContent = ByteOperation.parserByteTostring(datas, iPos, msgLength);
                            iPos += msgLength;
                            GlobalLog.D("收到了消息：" + msgContent);
                            if (null == msgContent) {
                                Log.e(TAG, "----msgContent==NULL");
                                continue;
                            }
                            // iPos has already moved past the body, so parsing continues with the
                            // next frame after the IMEI check.
                            judgeImei(msgContent);
                        } catch (UnsupportedEncodingException e) {
                            Log.d(TAG, "UnsupportedEncodingException");
                            e.printStackTrace();
                        }
                    }
                }
            } else if (msgType == 4) {//心跳(完全不需要带imei)
                Log.e(TAG, "----msgContent=0x04");
                //消息长度字段是否完整 3+1==4
                if (iPos + 3 > length - 1) {
                    Log.e(TAG, "----消息长度字节被截断");
                    iPos -= 1;//回退指针
                    lastBytes = ByteOperation.getSubBytes(datas, iPos, length - iPos);//截取剩余未解析的数据 剩余多少截取多少
                    break;
                }
                //消息长度字段完整，取出值 4个字节
                if (iPos + 3 <= length - 1) {
                    int msgLength = ByteOperation.parser4ByteToInt(datas, iPos);//消息长度
                    Log.i(TAG, "msgLength=" + msgLength);
                    iPos += 4;//调整iPos
                    if (msgLength < 0) {
                        Log.e(TAG, "----消息长度无效");
                        lastBytes = null;
                        break;
                    }
                    //消息主体字段是否完整
                    if (msgLength > length - iPos) {
                        Log.e(TAG, "----消息主体内容被截断 ");
                        iPos -= 5;//回退指针
                        lastBytes = ByteOperation.getSubBytes(datas, iPos, length - iPos);//截取剩余未解析的数据 剩余多少截取多少
                        break;
                    }
                    //消息主体字段完整
                    if (iPos + msgLength - 1 <= length - 1) {
                        GlobalLog.D("收到了心跳：");
                        // Every heartbeat pushes mRespHeartRunnable RESP_HEART_TIME further out.
                        mHandler.removeCallbacks(mRespHeartRunnable);
                        mHandler.postDelayed(mRespHeartRunnable, RESP_HEART_TIME);
                        iPos += msgLength;
                        continue;
                    }
                }
            } else if (msgType == 5) {//切换前后摄像头的回复
                Log.e(TAG, "----msgContent=0x05");
                //消息长度字段是否完整 3+1==4
                if (iPos + 3 > length - 1) {
                    Log.e(TAG, "----消息长度字节被截断");
                    iPos -= 1;//回退指针
                    lastBytes = ByteOperation.getSubBytes(datas, iPos, length - iPos);//截取剩余未解析的数据 剩余多少截取多少
                    break;
                }
                //消息长度字段完整，取出值 4个字节
                if (iPos + 3 <= length - 1) {
                    int msgLength = ByteOperation.parser4ByteToInt(datas, iPos);//消息长度
                    Log.i(TAG, "msgLength=" + msgLength);
                    iPos += 4;//调整iPos
                    if (msgLength < 0) {
                        Log.e(TAG, "----消息长度无效");
                        lastBytes = null;
                        break;
                    }
                    //消息主体字段是否完整
                    if (msgLength > length - iPos) {
                        Log.e(TAG, "----消息主体内容被截断 ");
                        iPos -= 5;//回退指针
                        lastBytes = ByteOperation.getSubBytes(datas, iPos, length - iPos);//截取剩余未解析的数据 剩余多少截取多少
                        break;
                    }
                    //消息主体字段完整
                    if (iPos + msgLength - 1 <= length - 1) {
                        GlobalLog.D("收到了切换摄像头失败：");
                        // The body of a type 5 frame is skipped; its arrival alone triggers the
                        // failure hint.
                        showHintDialog("打开摄像头失败，请重试");
                        iPos += msgLength;
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Cancels the connect timeout. A non-empty reply matches if either string contains the other,
     * so a local imei "123456" matches the reply "3456". A match queues the phone-brand command,
     * shows the live view and arms the heartbeat task; any other reply shows the guide page.
     */
    private void judgeImei(String msgContent) {
        mHandler.removeCallbacks(isConnectTimeout);
        GlobalLog.D("取消判断超时任务");

        if (!msgContent.isEmpty() && (imei.contains(msgContent) || msgContent.contains(imei))) {
            sendCommand(Command.getSendPhoneBrandCommand());
            toWifiLive();
            mHandler.removeCallbacks(mRespHeartRunnable);
            mHandler.postDelayed(mRespHeartRunnable, RESP_HEART_TIME);
        } else {
            LogUtil.d("IMEI不正确打开提示页面 " + "本地imei:" + imei + " 服务端imei:" + msgContent);
            showHintDialog("IMEI号校验失败，检查是否连接到其他设备热点");
            tohintConnect();
        }
    }

    /**
     * Switches to the live view in landscape and sizes its container to the longer screen side by
     * the shorter one. Taking max and min gives the same result whichever orientation the metrics
     * still report: 1080x2340 gives 2340 wide and 1080 high. Only the socket path queues the
     * start-stream command, and isSendStart records that for onPause.
     */
    private void toWifiLive() {
        dismissLoadDialog();
        clConnectHint.setVisibility(View.GONE);
        clWifiLive.setVisibility(View.VISIBLE);
        flags = 5893;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().getDecorView().setSystemUiVisibility(flags);
        if (!mIsLianYongWifiRecord) {//非连勇WiFi记录仪,需要开启直播流
            sendCommand(Command.getStartVideoStreamCommand());
            isSendStart = true;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) clWifiLive.getLayoutParams();
        layoutParams.width = Math.max(width, height);
        layoutParams.height = Math.min(height, width);
        clWifiLive.setLayoutParams(layoutParams);
    }

    /**
     * Mirror of toWifiLive: it shows the guide page in portrait and sizes the live container to
     * the shorter side by the longer side.
     */
    private void tohintConnect() {
        dismissLoadDialog();
        clConnectHint.setVisibility(View.VISIBLE);
        clWifiLive.setVisibility(View.GONE);

        flags = 1792;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().getDecorView().setSystemUiVisibility(flags);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) clWifiLive.getLayoutParams();
        layoutParams.width = Math.min(width, height);
        layoutParams.height = Math.max(height, width);
        LogUtil.d("width=" + width + "heigth=" + height);
        clWifiLive.setLayoutParams(layoutParams);
    }


    /**
     * 功能：将命令队列中的命令转化为字节数据,
     * 通过SocketChannel写到其缓冲区中
     *
     * @param sc
     * @return int 返回-1表示失败，发生异常
     */
    private int writeEvent(SocketChannel sc) throws IOException {
        // Sends at most one queued message per call and returns the byte count, 0 when the queue
        // gave nothing, or -1 after an IOException. Both the selector loop and the flush thread in
        // onPause call it.
        int ret = 0;
        try {
            byte data[] = mCmdQueue.takeMsgs();

            if (data != null) {
                ByteBuffer wrap = ByteBuffer.wrap(data);    //直接封装byte数组，
                ret = sc.write(wrap);    //将缓冲区的数据发往通道
            }
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
            return -1;
        }
        return ret;
    }

    public void rec() throws IOException {
        r_buff.clear();
        while (mSc.read(r_buff) > 0) {
        }
        r_buff.flip();
        byte[] buf = new byte[r_buff.limit()];
    }

    /**
     * Makes the selector loop exit on its next pass, drops queued commands and closes the channel.
     * It is called from connect, on an EXIT reply and from the flush thread in onPause.
     */
    public void stop() {
        mRunning = false;
        if (mCmdQueue != null) {
            mCmdQueue.clear();
        }
        try {
            if (mSc != null) {
                mSc.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onStartLive() {
        // Called by the player when the live stream starts; the loading circle from the first play
        // tap gives way to the play button.
        ll_quanquan.setVisibility(View.GONE);
        ivPlayPause.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int errorCode) {
        ll_quanquan.setVisibility(View.GONE);
        ivPlayPause.setVisibility(View.VISIBLE);
        toast("播放异常");
    }

    @Override
    protected void onDestroy() {
        // Removes pending timeouts, heartbeat tasks and undelivered data messages.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the activity through a WeakReference and drops messages once the activity is gone or
     * finishing, so data arriving after exit is not parsed.
     */
    private static class MyHandler extends Handler {

        private WeakReference<WiFiLiveActivity> mReference;

        public MyHandler(WiFiLiveActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            WiFiLiveActivity activity = mReference.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case BEGIN_LINK:
                        activity.parseKCodeByte(msg.arg1, (byte[]) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * Set only when toWifiLive queued the start-stream command; onPause sends the stop command
     * only in that case.
     */
    private boolean isSendStart;
    private final Runnable mRespHeartRunnable = () -> {
        LogUtil.d("停止心跳打开提示页面");
    };
    /**
     * Delay in milliseconds before mRespHeartRunnable runs, restarted by each heartbeat frame and
     * by a successful IMEI check.
     */
    public static long RESP_HEART_TIME = 8000;//心跳超时任务的延时
    /**
     * Socket-path stream address, built on the first playLiveRecord call and reused on every later
     * call.
     */
    private String otherWiFiRecordAddress = "";
    /**
     * 网关地址
     */
    private String HOST = "192.168.43.1";
    /**
     * 本地RTSP服务端口号
     */
    private int localRtspPort = 8086;
    /**
     * 是否是联咏WiFi记录仪
     */
    private boolean mIsLianYongWifiRecord;

    /**
     * Shows the prebuilt guide views. instantiateItem returns the view itself, so the identity
     * comparison in isViewFromObject matches, and destroyItem only detaches the view so it can be
     * added again later.
     */
    public class MyPagerAdapter extends PagerAdapter {

        private Context mContext;
        private List<View> mData;

        public MyPagerAdapter(Context context, List<View> data) {
            this.mContext = context;
            this.mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = mData.get(position);
            container.addView(view);
            return mData.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

    }

}
