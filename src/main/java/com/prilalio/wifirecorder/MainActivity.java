/*
 * Hosts the live view and recorded-video timeline for a Wi‑Fi recorder reached at the phone's
 * gateway address. onCreate wires the views, loads the device's file list through loadDataVideo
 * and resolves the live stream URL through getPlayPath. The timeline callback then plays either
 * the RTSP stream or an HTTP file URL built from mIp and a file name. Screenshots and local
 * recordings go through the IjkMediaPlayer inside video_view, and luzhi ends any recording on
 * pause or disconnect. A connectivity receiver and onResume compare the current SSID with the
 * saved device SSID, refetching data on a match and showing a reconnect dialog otherwise.
 */
package com.prilalio.wifirecorder;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.VolleyError;
import com.prilalio.MGBaseLibrary.NetworkUtils;
import com.prilalio.MGBaseLibrary.Tools;
import com.prilalio.libbase.bean.SnapShotVideoListBean;
import com.prilalio.libbase.model.DeviceDataRepository;
import com.prilalio.libbase.model.HttpMethods;
import com.prilalio.libbase.model.HttpObserver;
import com.prilalio.libbase.utils.RxUtils;
import com.prilalio.libbase.utils.ToastUtils;
import com.prilalio.libbase.utils.XmlUtils;
import com.prilalio.wifiapi.api.ApiClient;
import com.prilalio.wifiapi.api.MyVolley;
import com.prilalio.wifiapi.api.listener.BaseListener;
import com.prilalio.wifirecorder.timebar.FileItem;
import com.prilalio.wifirecorder.timebar.OnTimeBarCallBack;
import com.prilalio.wifirecorder.timebar.TimeBarView;
import com.prilalio.wifiutils.AppGlobals;
import com.prilalio.wifiutils.BaseClickUtils;
import com.prilalio.wifiutils.BaseTextUtils;
import com.prilalio.wifiutils.DatabaseHelper;
import com.prilalio.wifiutils.MediaFileUtils;
import com.prilalio.wifiutils.NetworkUtil;
import com.prilalio.wifiutils.QuickShPref;
import com.prilalio.wifiutils.SPUtils;
import com.prilalio.wifiutils.WifiUtils;
import com.prilalio.wifiwigets.BaseTextView;
import com.prilalio.wifiwigets.IjkVideoViewOldFullScreens;
import com.prilalio.wifiwigets.MGWarmDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MainActivity extends BaseActivity implements IjkVideoViewOldFullScreens.OnHttpVideoListener, View.OnClickListener {

    /**
     * Gateway IP of the current network, used as host for every device request and for both RTSP
     * and HTTP playback URLs; the connectivity receiver refreshes it on reconnect.
     */
    private String mIp;
    /**
     * Live stream URL chosen by getPlayPath from the device's stream type; it stays null until
     * that request succeeds, which is why onLivePlay and chongShiRunnable test it before playing.
     */
    private String mRTSP;
    private TimeBarView mTimeBar;
    BaseTextView tvRecordTime;

    IjkVideoViewOldFullScreens video_view;
    LinearLayout ll_main_jietu;
    LinearLayout ll_main_xiazha;
    LinearLayout ll_main_xiangce;
    private LinearLayout ll_main_gongneng;
    private TextView tvTitle;
    /**
     * Handle of the one-second elapsed-time ticker started in videoRecord; every stop path
     * disposes it so the label stops updating.
     */
    private Disposable mRecordCountDownDispo;
    /**
     * Absolute path of the file the player is recording into; cancel, short recordings and luzhi
     * delete this file, so it must be set by videoRecord before any of them run.
     */
    private String mRecordPath;
    private LinearLayout ll_main_luzhi;
    private ImageView iv_main_xiazaiweiwancheng;
    private ImageView iv_main_xiazaiwancheng;
    private ImageView iv_main_xiazaiquxiao;
    MGWarmDialog mgWarmDialog;
    private boolean isMonitor = true;
    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the activity; onDestroy removes its pending retries.
     */
    private Handler chongShihandler = new Handler();

    // Retries live playback every 500 ms until the RTSP address is known
    private Runnable chongShiRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs the same play sequence as onLivePlay; the else branch reposts this runnable, so
            // polling continues until getPlayPath fills mRTSP or onDestroy removes the callback.
            if (!TextUtils.isEmpty(mRTSP)) {
                Log.i("11李明实时播放", mRTSP);
                video_view.setVideoPath(mRTSP);
                video_view.setURL(mRTSP);
                video_view.liveBoFang();
            } else {
                chongShihandler.postDelayed(chongShiRunnable, 500);
            }
        }
    };

    private ImageView iv_moren_meishuju;
    private ImageView iv_setting;
    RelativeLayout rl_main_title;
    RelativeLayout llVideo;
    RelativeLayout llFullLeft;
    RelativeLayout llFullRight;
    ConstraintLayout cl_video;
    private boolean isRotate = true;
    /**
     * Set to 1 when a file list arrives while the activity is not resumed; onResume then applies
     * fileBeanList to fileItems and the timeline. Nothing in this class resets it to 0, so later
     * resumes reapply the last list.
     */
    private int pauseSheZhi = 0;
    /**
     * Milliseconds since the current recording started, refreshed on each ticker tick; luzhi
     * compares it with 5000 to decide whether to keep or delete the file.
     */
    private long luzhishichang;
    /**
     * Wall-clock start of the current recording in epoch milliseconds.
     */
    private long recordtime;
    FileItem fileItems;
    private List<FileItem.FileBean> fileBeanList;
    /**
     * Formats a duration as minutes and seconds; onCreate sets UTC so that a Date built from a
     * duration is not shifted by the local offset. For example 75000 ms gives "01:15"; hours are
     * not shown, so 3665000 ms gives "01:05".
     */
    private SimpleDateFormat simpleDateFormatfenmiao = new SimpleDateFormat("mm:ss");
    /**
     * Set to 1 when playback was running before leaving for the album or settings screen, or when
     * onPaseLive paused it.
     */
    private int pase = 0;
    /**
     * isPause and isResume are flipped by onPause and onResume; loadDataVideo reads them to decide
     * whether to apply a list now or defer it.
     */
    private int isPause = 0;
    private int isResume = 0;
    private ImageView ivExitfullscreen;
    private ImageView iv_fullscreenright;
    private boolean isCanRotate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainwifi_recorder);
        // Must be set before the ticker formats any elapsed time, otherwise the label would show
        // the zone offset added to the duration.
        simpleDateFormatfenmiao.setTimeZone(TimeZone.getTimeZone("UTC"));
        MyVolley.init(this);
        ApiClient.initAppKey(AppGlobals.getApplication());
        QuickShPref.init(AppGlobals.getApplication());

        // Read before loadDataVideo and getPlayPath below because both build their requests from
        // mIp.
        mIp = NetworkUtils.getGatewayIp(this);

        initView();

        DatabaseHelper.init(this);

        mTimeBar.setOnTimeBarCallBack(new OnTimeBarCallBack() {
            @Override
            public void onLivePlay() {
                // Plays at once when the stream URL is known; otherwise hands off to
                // chongShiRunnable, which keeps retrying every 500 ms.
                if (!TextUtils.isEmpty(mRTSP)) {
                    Log.i("李明实时播放", mRTSP);
                    video_view.setVideoPath(mRTSP);
                    video_view.setURL(mRTSP);

                    video_view.liveBoFang();
                } else {
                    chongShihandler.post(chongShiRunnable);
                }
            }

            @Override
            public void onVideoPlay(int poistion, FileItem.FileBean fileBean, int p, long millsTime) {
                if (fileItems != null && fileItems.getFile() != null) {
                    Log.i("李明播放前面的", "http://" + mIp + fileItems.getFile().get(poistion).getName());
                    video_view.setVideoPath("http://"
                            + mIp + fileItems.getFile().get(poistion).getName());
                    video_view.setURL("http://"
                            + mIp + fileItems.getFile().get(poistion).getName());
                    video_view.liveBoFang();
                    video_view.seekto(p);

                }

            }
        });

        // Listens for connectivity changes so the receiver can refetch data or prompt for
        // reconnection; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(wangLuoJianTing, filter);


        // Asks for up to 9999 entries starting at index 0, in backward order.
        loadDataVideo("dir", "Normal", "all",
                "0", "9999", "backward");

        getPlayPath();
    }

    /**
     * Fetches the device's file list through the repository, with threading from
     * RxUtils.rxScheduler and the subscription bound to this activity's lifecycle. Each success
     * replaces fileBeanList and fileItems with new objects.
     */
    public void loadDataVideo(String type, String mode, String filter, String start, String count, String order) {
        DeviceDataRepository.getInstance().getSnapShotVideoList(mIp, type, mode, filter, start, count, order)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<List<SnapShotVideoListBean.EventEntity>>() {
                    @Override
                    public void onNext(List<SnapShotVideoListBean.EventEntity> list) {
                        Log.i("李明", "李明时间轴数量" + list.toString());
                        fileBeanList = new ArrayList<>();
                        fileItems = new FileItem();
                        for (int i = 0; i < list.size(); i++) {

                            try {
                                Log.i("李明", "李明时间轴单个" + list.get(i).getName());
                                FileItem.FileBean fileBean = new FileItem.FileBean();
                                fileBean.setAttr(list.get(i).getAttr());
                                fileBean.setFormat(list.get(i).getFormat());
                                fileBean.setName(list.get(i).getName());
                                // The size arrives as a string; an entry whose size fails
                                // Integer.parseInt throws, is caught below and is left out of the
                                // list, while the other entries are kept.
                                fileBean.setSize(Integer.parseInt(list.get(i).getSize()));
                                fileBean.setTime(list.get(i).getTime());

                                fileBeanList.add(fileBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        // Only a resumed, unpaused activity pushes the list to the timeline;
                        // otherwise pauseSheZhi defers it to onResume.
                        if (isResume == 1 && isPause == 0) {

                            fileItems.setFile(fileBeanList);
                            mTimeBar.setFileList(fileBeanList);
                        } else {
                            pauseSheZhi = 1;
                        }

                    }

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        // A failed list request only stops the loading animation; the previous
                        // list, if any, stays on the timeline.
                        video_view.stopAnim();
                    }
                });
    }

    /**
     * Looks up and wires all views, so it must run before anything in onCreate touches mTimeBar or
     * video_view.
     */
    public void initView() {
        mTimeBar = findViewById(R.id.timeBar);
        video_view = findViewById(R.id.video_view);
        ll_main_jietu = (LinearLayout) findViewById(R.id.ll_main_jietu);
        ll_main_jietu.setOnClickListener(this);
        ll_main_xiazha = (LinearLayout) findViewById(R.id.ll_main_xiazha);
        ll_main_xiazha.setOnClickListener(this);
        ll_main_xiangce = (LinearLayout) findViewById(R.id.ll_main_xiangce);
        ll_main_xiangce.setOnClickListener(this);
        tvRecordTime = (BaseTextView) findViewById(R.id.tvRecordTime);
        tvRecordTime.setOnClickListener(this);
        video_view.setOnOnHttpVideoListener(this);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);


        iv_main_xiazaiweiwancheng = (ImageView) findViewById(R.id.iv_main_xiazaiweiwancheng);
        iv_main_xiazaiweiwancheng.setOnClickListener(this);
        iv_main_xiazaiwancheng = (ImageView) findViewById(R.id.iv_main_xiazaiwancheng);
        iv_main_xiazaiwancheng.setOnClickListener(this);
        iv_main_xiazaiquxiao = (ImageView) findViewById(R.id.iv_main_xiazaiquxiao);
        iv_main_xiazaiquxiao.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ll_main_luzhi = (LinearLayout) findViewById(R.id.ll_main_luzhi);
        ll_main_gongneng = (LinearLayout) findViewById(R.id.ll_main_gongneng);
        // The player reports the recorded length when a recording stops, and onRecordStop decides
        // from it whether to keep the file.
        video_view.setOnRecordStopListener(i -> {
            onRecordStop(i);
        });
        ivExitfullscreen = (ImageView) findViewById(R.id.ivExitfullscreen);

        ivExitfullscreen.setOnClickListener(this);
        iv_fullscreenright = (ImageView) findViewById(R.id.iv_fullscreenright);

        iv_fullscreenright.setOnClickListener(this);

        cl_video = findViewById(R.id.cl_video);
        llVideo = findViewById(R.id.llVideo);
        llFullLeft = findViewById(R.id.llFullLeft);
        llFullRight = findViewById(R.id.llFullRight);
        rl_main_title = (RelativeLayout) findViewById(R.id.rl_main_title);

        // Hides the player's own bottom control bar, since this screen supplies its own controls.
        video_view.setmControlLayoutBottomHide(true);
        iv_moren_meishuju = (ImageView) findViewById(R.id.iv_moren_meishuju);
        findViewById(R.id.ll_mainwifi_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }


    /**
     * Sends two device commands in parallel and combines their results: it emits a fixed RTSP URL
     * only when both report success, and an empty string otherwise. onNext sets whichever value
     * arrives as the video path.
     */
    private void getRTSPData() {
        Observable.zip(isLianYongWifiConnect(), switchToVideoMode(), (aBoolean, aBoolean2) -> {
            if (aBoolean && aBoolean2) {
               return "rtsp://192.168.1.254/xxxx.mp4";
            }
            return "";
        })
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(MainActivity.this))
                .subscribe(new com.prilalio.MGBaseLibrary.HttpObserver<String>() {
                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        toast("实时录像播放失败");
                        Log.d("zhj", "getRTSPData onErrorMsg: " + msg);
                    }

                    @Override
                    public void onNext(String mRTSP) {
                        Log.d("zhj", "getRTSPData: " + mRTSP);
                        video_view.stopPlayback();
                        video_view.cover("");
                        video_view.setVideoPath(mRTSP);
                        video_view.setURL(mRTSP);
                        iv_moren_meishuju.setVisibility(View.GONE);

                    }
                });
    }


    /**
     * Sends command 3016 and maps the XML reply to true only when its Function.Status is "0". A
     * null parse result or any exception, including reading the body, becomes false instead of a
     * stream error, so the zip in getRTSPData still completes.
     */
    private Observable<Boolean> isLianYongWifiConnect() {
        return HttpMethods.getInstance().getLianYongApi()
                .executeCommand(3016)
                .map(responseBody -> {
                    try {
                        JSONObject jsonObject = XmlUtils.convertXmlToJson(responseBody.string());
                        if (jsonObject == null) return false;
                        boolean functionStatus = getCmdFunctionStatus(jsonObject);
                        Log.d("zhj", "isLianYongWifiConnect: " + functionStatus);
                        return functionStatus;
                    } catch (Exception e) {
                        Log.d("zhj", "switchToVideoMode onErrorMsg: " + e.getMessage());
                        e.printStackTrace();
                    }
                    return false;
                });
    }


    /**
     * Sends command 3001 with parameter 1; the reply is handled the same way as in
     * isLianYongWifiConnect, so failures come back as false.
     */
    private Observable<Boolean> switchToVideoMode() {
        return HttpMethods.getInstance().getLianYongApi()
                .executeCommandByPar(3001, 1)
                .map(responseBody -> {
                    try {
                        JSONObject jsonObject = XmlUtils.convertXmlToJson(responseBody.string());
                        if (jsonObject == null) return false;
                        boolean functionStatus = getCmdFunctionStatus(jsonObject);
                        Log.d("zhj", "switchToPhotoMode: " + functionStatus);
                        return functionStatus;
                    } catch (Exception e) {
                        Log.d("zhj", "switchToVideoMode onErrorMsg: " + e.getMessage());
                        e.printStackTrace();
                    }
                    return false;
                });
    }

    /**
     * Returns true only for an exact "0" in Function.Status; a missing Function object or Status
     * key throws inside the try and gives false.
     */
    private boolean getCmdFunctionStatus(JSONObject jsonObject) {
        if (jsonObject == null) return false;
        try {
            String status = jsonObject
                    .getJSONObject("Function")
                    .getString("Status");
            return status.equals("0");
        } catch (Exception e) {
            Log.d("zhj", "getCmdFunctionStatus: " + e.getMessage());
        }
        return false;
    }

    private void getPlayPath() {

        DeviceDataRepository.getInstance().getRTSPAvConfig(mIp)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(MainActivity.this))
                .subscribe(new com.prilalio.MGBaseLibrary.HttpObserver<String>() {

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        Log.i("李明", "李明" + msg);
                        video_view.stopAnim();
                    }

                    @Override
                    public void onNext(String streamType) {
                        switch (streamType) {
                            case "1":
                                mRTSP = "rtsp://" + mIp + "/liveRTSP/av1";
                                break;
                            case "2":
                                mRTSP = "rtsp://" + mIp + "/liveRTSP/v1";
                                break;
                            case "3":
                                mRTSP = "rtsp://" + mIp + "/liveRTSP/av2";
                                break;
                            case "4":
                                mRTSP = "rtsp://" + mIp + "/liveRTSP/av4";
                                break;
                            default:
                                mRTSP = "rtsp://" + mIp + "/cgi-bin/liveMJPEG";
                                break;
                        }
                        // Stops the current playback and loads the new URL but does not call
                        // liveBoFang; playback starts from the timeline callback, the retry
                        // runnable or onResume.
                        video_view.stopPlayback();
                        video_view.cover("");
                        video_view.setVideoPath(mRTSP);
                        video_view.setURL(mRTSP);
                        iv_moren_meishuju.setVisibility(View.GONE);

                    }
                });


    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // In landscape the back key does nothing; only portrait passes it to the default handler,
        // so the fullscreen buttons are the way out of landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else {
            super.onBackPressed();

        }

    }


    //截图功能
    private void screenShot() {
        // Checked before asking for permissions, and again in the filter below, because playback
        // may stop while the permission prompt is open; in that case the filter drops the emission
        // and no toast is shown.
        if (!video_view.mMediaPlayer.isPlaying()) {
            toast("请先播放视频，在截图");
            return;
        }

        checkPermissions("权限获取失败", "请打开外置存储读写权限",
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .filter(b -> video_view != null && video_view.mMediaPlayer.isPlaying())
                .map(b -> {
                    // Writes the current frame into a new JPEG cache file; the file is then copied
                    // into MediaStore and announced to the media scanner so gallery apps pick it
                    // up.
                    File cacheFile = MediaFileUtils.genJpgCacheFile();
                    video_view.screenShot(cacheFile);
                    Log.i("李明图片", "李明路径" + cacheFile);
                    return cacheFile;
                })
                .as(RxUtils.bindLifecycle(MainActivity.this))
                .subscribe(file -> {
                    MyToast("截屏成功，可在手机相册中查看", 2);
                    MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), "123", null);
                    //最后通知图库更新
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }, e -> {
                    toast("截屏失败");
                });
    }


    /**
     * Shows a custom-layout toast near the bottom centre; a duration of 1 equals
     * Toast.LENGTH_LONG.
     */
    public void MyToast(String msg, int time) {
        View view = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.view_toast_custom, null);
        TextView tvToast = view.findViewById(R.id.tvToast);
        tvToast.setText(msg);
        Toast toast = new Toast(AppGlobals.getApplication());
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.setDuration(1);
        toast.setView(view);
        toast.show();
    }

    /**
     * Called through the player's record-stop listener. A reported length below 3 deletes the file
     * and reports failure; otherwise the file is copied into a gallery location and the result is
     * reported. Both paths switch the icons back to the not-finished state, and mRecordPath must
     * be non-null here.
     */
    private void onRecordStop(int time) {
        File src = new File(mRecordPath);
        if (time < 3) {
            showCenterToast("录制失败,请重试");
            src.delete();
            iv_main_xiazaiweiwancheng.setVisibility(View.VISIBLE);
            iv_main_xiazaiwancheng.setVisibility(View.GONE);
            return;
        }

        File dst = MediaFileUtils.inserVideoCopyLuJing(mContext, src);
        boolean isInsert = MediaFileUtils.inserVideo2Gallery(mContext, src, dst);
        if (isInsert) {
            showCenterToast("录制视频成功，请在手机相册中查看");
        } else {
            showCenterToast("录制失败,请重试");
        }
        iv_main_xiazaiweiwancheng.setVisibility(View.VISIBLE);
        iv_main_xiazaiwancheng.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_main_jietu) {
            // Ignores a second screenshot tap within 2000 ms.
            if (BaseClickUtils.isFastClick(2000)) return;
            if (video_view.mMediaPlayer == null || !video_view.mMediaPlayer.isPlaying()) {
                ToastUtils.show("请先播放视频再进行截图");
                return;
            }
            screenShot();
        } else if (id == R.id.ll_main_xiazha) {
            // Recording needs a playing stream and storage permission; once granted, the screen
            // switches to recording mode and videoRecord toggles based on this button's selected
            // state.
            if ((video_view.mMediaPlayer == null || !video_view.mMediaPlayer.isPlaying())) {
                ToastUtils.show("请先播放视频再进行录制");
                return;
            }
            checkPermissions("权限获取失败", "请打开外置存储读写权限", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .as(RxUtils.bindLifecycle(MainActivity.this))
                    .subscribe(b -> {
                        if (b) {
                            tvTitle.setText("下载");
                            iv_setting.setVisibility(View.GONE);
                            ll_main_luzhi.setVisibility(View.VISIBLE);
                            ll_main_gongneng.setVisibility(View.GONE);
                            mTimeBar.setVisibility(View.GONE);
                            videoRecord(v);
                        }
                    });

        } else if (id == R.id.ll_main_xiangce) {
            // Remembers that playback was running before pausing it to open another screen.
            if (video_view.mMediaPlayer != null && video_view.mMediaPlayer.isPlaying()) {
                pase = 1;
            }
            video_view.pause();
            Intent intent = new Intent(this, PhotoAlbumActivity.class);
            startActivity(intent);

        } else if (id == R.id.iv_setting) {
            if (video_view.mMediaPlayer != null && video_view.mMediaPlayer.isPlaying()) {
                pase = 1;
            }
            video_view.pause();
            Intent shezhi = new Intent(this, SettingActivity.class);
            startActivity(shezhi);
        } else if (id == R.id.iv_main_xiazaiquxiao) {
            iv_setting.setVisibility(View.VISIBLE);
            ll_main_gongneng.setVisibility(View.VISIBLE);
            ll_main_luzhi.setVisibility(View.GONE);
            mTimeBar.setVisibility(View.VISIBLE);
            tvTitle.setText("粤B 88888");


            File src = new File(mRecordPath);
            src.delete();
            ((IjkMediaPlayer) video_view.mMediaPlayer).stopRecord();
            video_view.setIsRecord(false);
            ll_main_xiazha.setSelected(false);
            if (mRecordCountDownDispo != null)
                mRecordCountDownDispo.dispose();
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");

        } else if (id == R.id.iv_main_xiazaiwancheng) {
            iv_setting.setVisibility(View.VISIBLE);
            ll_main_gongneng.setVisibility(View.VISIBLE);
            ll_main_luzhi.setVisibility(View.GONE);
            mTimeBar.setVisibility(View.VISIBLE);
            tvTitle.setText("粤B 88888");


            ((IjkMediaPlayer) video_view.mMediaPlayer).stopRecord();
            video_view.setIsRecord(false);
            ll_main_xiazha.setSelected(false);
            if (mRecordCountDownDispo != null) mRecordCountDownDispo.dispose();
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");
        //横屏
        } else if (id == R.id.ivExitfullscreen) {
            isVideoFullScreen(View.GONE);
            isRotate = false;
            isCanRotate = true;
        } else if (id == R.id.iv_fullscreenright) {
            isVideoFullScreen(View.VISIBLE);
            isRotate = false;
            isCanRotate = false;
        }
    }

    //录制--
    public void videoRecord(View v) {
        // Two guards in turn: a null player and a stopped player both refuse to record.
        if (video_view.mMediaPlayer == null) {
            toast("尚未开始直播，无法进行视频录制");
            return;
        }
        if (!video_view.mMediaPlayer.isPlaying()) {
            toast("尚未开始直播，无法进行视频录制");
            return;
        }

        // The button's selected state is the recording flag: unselected starts a recording,
        // selected stops it.
        if (!v.isSelected()) {
            // Names the file after the start time to the second under the app's Movies directory,
            // for example a name of the form yyyyMMddHHmmss.mp4.
            mRecordPath = AppGlobals.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
            Log.i("李明录制", "李明录制路径" + mRecordPath);
            ((IjkMediaPlayer) video_view.mMediaPlayer).startRecord(mRecordPath, 0, 0);
            video_view.setIsRecord(true);
            video_view.setHorizontalScrollBarEnabled(false);
            ll_main_xiazha.setSelected(true);
            showCenterToast("开始录制");
            recordtime = new Date().getTime();
            tvRecordTime.setVisibility(View.VISIBLE);

            // Starts at 0 ms so the label updates at once. Each tick measures elapsed time from
            // the wall clock rather than counting ticks, so drift does not build up. At 5000 ms or
            // more the finish icon replaces the not-finished one; for example a tick at 6200 ms
            // shows "00:06" with finish enabled.
            mRecordCountDownDispo = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .compose(RxUtils.rxScheduler())
                    .as(RxUtils.bindLifecycle(MainActivity.this))
                    .subscribe(tick -> {
                        Log.i("李明时间", new Date().getTime() + "李明时间" + recordtime);
                        luzhishichang = new Date().getTime() - recordtime;
                        if (luzhishichang >= 5000) {
                            iv_main_xiazaiweiwancheng.setVisibility(View.GONE);
                            iv_main_xiazaiwancheng.setVisibility(View.VISIBLE);
                        }
                        String time = simpleDateFormatfenmiao.format(new Date(new Date().getTime() - recordtime));
                        tvRecordTime.setText(time);
                    }, e -> {
                        e.printStackTrace();
                    });
        } else {
            ((IjkMediaPlayer) video_view.mMediaPlayer).stopRecord();
            video_view.setIsRecord(false);
            ll_main_xiazha.setSelected(false);
            if (mRecordCountDownDispo != null) mRecordCountDownDispo.dispose();
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");

            // Stopping through this toggle leaves the not-finished icon visible, as for a fresh
            // screen.
            iv_main_xiazaiweiwancheng.setVisibility(View.VISIBLE);
            iv_main_xiazaiwancheng.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering and removing pending retries stops the receiver and chongShiRunnable from
        // touching video_view after destruction.
        unregisterReceiver(wangLuoJianTing);
        chongShihandler.removeCallbacks(chongShiRunnable);

    }

    public void showCenterToast(String msg) {

        // Drops toasts requested within 207 ms of the previous one, and messages that
        // BaseTextUtils.isNull rejects.
        if (BaseClickUtils.isFastClick(207)) {
            return;
        }
        if (BaseTextUtils.isNull(msg)) return;
        ToastUtils.show(msg);

    }

    /**
     * Ends any recording first. The parameter shadows the field: 0 pauses and marks the field 1,
     * any other value stops playback and marks it 0.
     */
    @Override
    public void onPaseLive(int pase) {

        luzhi();

        if (pase == 0) {
            this.pase = 1;
            video_view.pausePlay();
        } else {
            this.pase = 0;
            video_view.stopPlayback();
        }
    }

    @Override
    public void onStartLive(String url) {
        video_view.Play();

    }

    @Override
    public void onDianJiBoFang() {
        video_view.liveBoFang();
    }

    @Override
    public void onTuoDongDianJi() {

    }

    @Override
    public void onTuoDongYiDong(int x1, int y1, int x2, int y2) {

    }

    @Override
    public void onTuoDongTaiQi(int x1, int y1, int x2, int y2) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        Log.i("aa", "aa");
    }

    @Override
    public void onQieHuan() {

    }

    /**
     * Marks the activity paused so list results arriving now are deferred, tells the device the
     * app connection is exiting, closes the dialog, ends any recording and stops playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPause = 1;
        isResume = 0;
        setMenu("set", "Camera.Menu.APPConnection", "exit");
        if (null != mgWarmDialog) {
            mgWarmDialog.dismiss();

        }
        luzhi();
        video_view.stopPlayback();
    }

    /**
     * Sends a menu setting to the device with no follow-up; errors are ignored and success is only
     * logged.
     */
    private void setMenu(String cmd, String name, String value) {
        DeviceDataRepository.getInstance().setMenu(mIp, cmd, name, value)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(MainActivity.this))
                .subscribe(new HttpObserver<ResponseBody>() {

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        Log.i("李明", "退出");
                    }
                });
    }

    /**
     * View.GONE requests landscape, hides the status bar and title, removes the video margins and
     * uses the full screen height. View.VISIBLE requests portrait with 5 dp margins.
     */
    public void isVideoFullScreen(int isVideoFullScreen) {
        if (isVideoFullScreen == View.GONE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Tools.hideStatusBar(this);
            llFullLeft.setVisibility(View.GONE);
            llFullRight.setVisibility(View.VISIBLE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Tools.showStatusBar(this);
            llFullLeft.setVisibility(View.VISIBLE);
            llFullRight.setVisibility(View.GONE);
        }

        ConstraintLayout.LayoutParams valueAnimator = (ConstraintLayout.LayoutParams) cl_video.getLayoutParams();
        ConstraintLayout.LayoutParams valueAnimator1 = (ConstraintLayout.LayoutParams) llVideo.getLayoutParams();
        int currentValue4 = Tools.dip2px(mContext, 5);
        if (isVideoFullScreen == View.GONE) {
            valueAnimator.setMargins(0, 0, 0, 0);
            valueAnimator1.height = Tools.getFullScreenHeight(mContext);
            rl_main_title.setVisibility(View.GONE);
        } else {
            valueAnimator.setMargins(currentValue4, currentValue4, currentValue4, currentValue4);
            // Uses the shorter screen side so the height is right even before the requested
            // orientation takes effect; a shorter side of 1080 px gives 1080 * 9 / 16 = 607 px
            // after integer division.
            valueAnimator1.height = Math.min(Tools.getScreenWidth(mContext), Tools.getScreenHeight(mContext)) * 9 / 16;
            rl_main_title.setVisibility(View.VISIBLE);

        }

        cl_video.setLayoutParams(valueAnimator);
        llVideo.setLayoutParams(valueAnimator1);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any SSID other than the one saved for the device counts as disconnected: recording and
        // playback stop and the reconnect dialog is shown.
        if (!(WifiUtils.getConnectWifiSsid(this)).equals(SPUtils.getString("deviceWifiSSID"))) {
            luzhi();
            video_view.stopPlayback();
            // The dialog is built once and reused while shown; both buttons dismiss it and null
            // the field, so the next mismatch builds a fresh one.
            if (mgWarmDialog == null) {


                mgWarmDialog = new MGWarmDialog(MainActivity.this)
                        .setContent("网络连接已断开，请重新连接记录仪WIFI  " + SPUtils.getString("deviceWifiSSID"))
                        .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                            @Override
                            public void onConfirmClickListener() {

                                //重新连接wifi
                                Intent intent = new Intent();
                                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                startActivity(intent);
                                mgWarmDialog.dismiss();
                                mgWarmDialog = null;
                            }

                            @Override
                            public void onCancelClickListener() {

                                mgWarmDialog.dismiss();
                                mgWarmDialog = null;
                            }
                        })
                        .setConfirmText("确认")
                        .setCancelText("取消");

            }
            if (!mgWarmDialog.isShowing()) {
                mgWarmDialog.show();
            }
        } else {
            if (null != mgWarmDialog && mgWarmDialog.isShowing()) {

                mgWarmDialog.dismiss();
            }
        }

        // Applies a list that loadDataVideo received while the activity was not resumed.
        if (pauseSheZhi == 1) {
            fileItems.setFile(fileBeanList);
            mTimeBar.setFileList(fileBeanList);
        }
        // Flags are flipped only after the deferred list is applied, so later list results go
        // straight to the timeline.
        isPause = 0;
        isResume = 1;
        video_view.start();
    }

    /**
     * On every connectivity change: connected on the device SSID refreshes mIp, the file list and
     * the stream URL; connected elsewhere, or not connected, stops recording and playback and
     * shows the same reconnect dialog as onResume.
     */
    BroadcastReceiver wangLuoJianTing = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean hasNet = NetworkUtil.isNetworkConnected(MainActivity.this);
                if (hasNet) {

                    if ((WifiUtils.getConnectWifiSsid(MainActivity.this)).equals(SPUtils.getString("deviceWifiSSID"))) {
                        mIp = NetworkUtils.getGatewayIp(MainActivity.this);

                        loadDataVideo("dir", "Normal", "all",
                                "0", "9999", "backward");

                        getPlayPath();

                    } else {

                        luzhi();
                        video_view.stopPlayback();
                        if (mgWarmDialog == null) {


                            mgWarmDialog = new MGWarmDialog(MainActivity.this)
                                    .setContent("网络连接已断开，请重新连接记录仪WIFI  " + SPUtils.getString("deviceWifiSSID"))
                                    .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                                        @Override
                                        public void onConfirmClickListener() {

                                            //重新连接wifi
                                            Intent intent = new Intent();
                                            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                            startActivity(intent);
                                            mgWarmDialog.dismiss();
                                            mgWarmDialog = null;
                                        }

                                        @Override
                                        public void onCancelClickListener() {

                                            mgWarmDialog.dismiss();
                                            mgWarmDialog = null;
                                        }
                                    })
                                    .setConfirmText("确认")
                                    .setCancelText("取消");
                        }
                        if (!mgWarmDialog.isShowing()) {
                            mgWarmDialog.show();
                        }
                    }

                } else {
                    luzhi();
                    video_view.stopPlayback();
                    if (mgWarmDialog == null) {


                        mgWarmDialog = new MGWarmDialog(MainActivity.this)
                                .setContent("网络连接已断开，请重新连接记录仪WIFI  " + SPUtils.getString("deviceWifiSSID"))
                                .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                                    @Override
                                    public void onConfirmClickListener() {

                                        //重新连接wifi
                                        Intent intent = new Intent();
                                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                        startActivity(intent);
                                        mgWarmDialog.dismiss();
                                        mgWarmDialog = null;
                                    }

                                    @Override
                                    public void onCancelClickListener() {

                                        mgWarmDialog.dismiss();
                                        mgWarmDialog = null;
                                    }
                                })
                                .setConfirmText("确认")
                                .setCancelText("取消");

                    }
                    if (!mgWarmDialog.isShowing()) {
                        mgWarmDialog.show();
                    }
                }
            }
        }
    };

    /**
     * Sends a "set StreamStatus ON" request through ApiClient; all callbacks only log.
     */
    public void xintiao() {
        ApiClient.getxintiao("set", "StreamStatus", "ON", new BaseListener() {

            @Override
            public void onReqStart() {

            }

            @Override
            public void onNoNetWork() {
                Log.i("111", "333");
            }

            @Override
            public void onResponse(String response) {
                Log.i("李明李明111", "222" + response);

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("李明李明222", "222" + error.getMessage());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    // Stops an ongoing recording; recordings shorter than 5 seconds are deleted
    public void luzhi() {

        // Acts only while the record button is selected, that is, while a recording is running.
        if (ll_main_xiazha.isSelected()) {
            // Uses the same 5000 ms limit as the ticker, so a recording is kept here only once the
            // finish icon would have appeared.
            if (luzhishichang >= 5000) {

                iv_setting.setVisibility(View.VISIBLE);
                ll_main_gongneng.setVisibility(View.VISIBLE);
                ll_main_luzhi.setVisibility(View.GONE);
                mTimeBar.setVisibility(View.VISIBLE);
                tvTitle.setText("粤B 88888");
                ((IjkMediaPlayer) video_view.mMediaPlayer).stopRecord();
                video_view.setIsRecord(false);
                ll_main_xiazha.setSelected(false);
                if (mRecordCountDownDispo != null) mRecordCountDownDispo.dispose();
                tvRecordTime.setVisibility(View.GONE);
                tvRecordTime.setText("00:00");

            } else {

                iv_setting.setVisibility(View.VISIBLE);
                ll_main_gongneng.setVisibility(View.VISIBLE);
                ll_main_luzhi.setVisibility(View.GONE);
                mTimeBar.setVisibility(View.VISIBLE);
                tvTitle.setText("粤B 88888");


                // This branch deletes the short recording file before stopping the recorder; the
                // rest matches the branch above.
                File src = new File(mRecordPath);
                src.delete();
                ((IjkMediaPlayer) video_view.mMediaPlayer).stopRecord();
                video_view.setIsRecord(false);
                ll_main_xiazha.setSelected(false);
                if (mRecordCountDownDispo != null)
                    mRecordCountDownDispo.dispose();
                tvRecordTime.setVisibility(View.GONE);
                tvRecordTime.setText("00:00");
            }
        }
    }
}
