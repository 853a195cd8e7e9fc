/*
 * Provides a video player view on top of MGVideoView that draws its own control overlay (start
 * button, seek bar, times, loading spinner, tip text, background cover) and switches it between
 * panel layouts as the inherited mCurrentState and mTargetState change. Clicks on the start button
 * and the overlay go through onClick, which either pauses, resumes, checks the device Wi-Fi and
 * opens the video, or hands the decision to OnPlayClickListener and OnHttpVideoListener. A
 * non-empty liveUrl selects the live path, where pausing tears the player down and errors or
 * completion report onPaseLive(1); otherwise the player is only paused or reset. A Handler runs a
 * 500 ms polling loop on message 0, plus a staged connection-tip chain ending in
 * MSG_TIPS_WAITE_TIME_OUT. Two static java.util.Timer fields hide the controls after 2500 ms and
 * tick every 500 ms, and they are shared by every instance of this view.
 */
package com.prilalio.wifiwigets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prilalio.libbase.utils.ToastUtils;
import com.prilalio.wifirecorder.R;
import com.prilalio.wifiutils.BaseTextUtils;
import com.prilalio.wifiutils.QuickShPref;
import com.prilalio.wifiutils.RxTimer;
import com.prilalio.wifiutils.SPUtils;
import com.prilalio.wifiutils.WifiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoViewOldFullScreens extends MGVideoView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = IjkVideoViewOldFullScreens.class.getSimpleName();

    private ImageView ivBg;
    private TextView tvTip;
    private TextView tvSpeed;
    private ProgressBar mControlBottomProgressBar;
    private ImageView mControlCover;
    public ImageView thumbImageView;
    private LinearLayout mControlLayoutBottom;
    private LinearLayout mControlLayoutTop;
    private ProgressBar mControlLoading;
    private ImageView mControlStart;
    private SeekBar mProgressBar;
    private ImageView mFullScreen;
    private ImageView mControlBack;
    private TextView mCurrentTime;
    private TextView mDurationTime;
    private LinearLayout ll_cloud_load;
    private ImageView iv_cloud_load;

    /**
     * Static, so every instance of this view shares these two timers, and starting one in any view
     * cancels the pending one started by another.
     */
    protected static Timer UPDATE_PROGRESS_TIMER;
    protected static Timer DISSMISS_CONTROL_VIEW_TIMER;

    /**
     * Last volume passed to setVolume; onPreparedListener applies it again right after the player
     * starts.
     */
    public float volume = 1.0f;

    private boolean ismFullScreen;
    private boolean mBackBtnShowAlways;

    /**
     * Message codes for mHandler: MSG_TIPS_WAITE carries an Integer stage in msg.obj, and
     * MSG_TIPS_WAITE_TIME_OUT fires after the last stage if loading is still shown.
     */
    private static final int MSG_TIPS_WAITE = 592;
    private static final int MSG_TIPS_WAITE_TIME_OUT = 815;
    /**
     * Moment the polling loop last saw a positive TCP speed, or last reset after 32000 ms without
     * one.
     */
    private long timeout;

    private boolean isAlwaysHideBottom = false;
    private String liveUrl;

    private OnPlayClickListener mOnPlayClickListener;
    private OnHttpVideoListener mOnHttpVideoListener;
    private FullScreenListener mFullScreenListener;
    private BackClickListener mBackClickListener;
    /**
     * Formats the click and prepare timestamps for the log lines and the detailed stream info
     * text.
     */
    private SimpleDateFormat liveTestSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSSS");
    private long mPlayClickTime;
    private long mPrepareTime;
    /**
     * Value 0 makes a start-button click tear the player down; 1 and 2 set the default background
     * in setStatus.
     */
    private int status = 1;
    private int reStart = 6;
    /**
     * Backs isPlaying(); set true once frames show or the prepared start runs, false on completion
     * or error.
     */
    private boolean isPrepare = false;
    /**
     * Created lazily on the first Wi-Fi mismatch and set back to null by its own buttons, so the
     * next mismatch builds a fresh dialog.
     */
    MGWarmDialog mgWarmDialog;
    /**
     * Each constructor starts the 500 ms polling loop; mHandler is a field initializer, so it
     * already exists when the constructor body runs.
     */
    public IjkVideoViewOldFullScreens(Context context) {
        super(context);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    public IjkVideoViewOldFullScreens(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    public IjkVideoViewOldFullScreens(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    public IjkVideoViewOldFullScreens(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Parses s as epoch milliseconds and formats it with sdf; a non-numeric s throws
     * NumberFormatException from the Long constructor.
     */
    public static String stampToDate(String s, SimpleDateFormat sdf) {
        Long time = new Long(s);
        String date = sdf.format(new Date(time));
        return date;
    }

    /**
     * Persists the flag under KEY_SHOW_LIVE_STREAM_INFO; the polling loop reads the field to
     * choose the detailed info text.
     */
    public void setShowStreamInfo(boolean bShowStreamInfo) {
        this.bShowStreamInfo = bShowStreamInfo;
        QuickShPref.putValueObject("KEY_SHOW_LIVE_STREAM_INFO", bShowStreamInfo);
    }

    @Override
    public void setVolume(float volume) {
        super.setVolume(volume);
        this.volume = volume;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Clears the speed text on every change; only status 1 or 2 resets the background to the
     * default image.
     */
    public void setStatus(int status) {
        this.status = status;
        tvSpeed.setText("");
        if (status == 1 || status == 2) {
            ivBg.setBackgroundResource(R.mipmap.ic_home_page_live_default_bg);
        }
    }

    public void isLive() {
        ivBg.setVisibility(View.VISIBLE);
        tvSpeed.setVisibility(View.VISIBLE);
    }

    /**
     * True only while mCurrentState is 3, the value the prepared-start runnable and Play set.
     */
    public boolean isLiving() {
        return mCurrentState == 3;
    }


    @Override
    protected void addControllLayout() {
        // Inflates the standard control layout with no parent and adds it as a child of this view.
        mControllLayout = LayoutInflater.from(mAppContext).inflate(R.layout.ijk_layout_standard, null);
        this.addView(mControllLayout);
    }

    @Override
    public void yemianstart() {
        // Marks playback as prepared, hides the cover image and stops the cloud loading animation;
        // mOnHttpVideoListener must be set before this runs, since it is called without a null
        // check.
        isPrepare = true;
        ivBg.setVisibility(View.GONE);
        mOnHttpVideoListener.onStartLive(videoURL);
        Log.i("张小明", "张小明显示画面");
        stopAnim();
    }

    @Override
    public void onPreparedListener() {
        // Stored so the detailed info text can show the gap between the play click and
        // preparation.
        mPrepareTime = System.currentTimeMillis();
        Log.e("LiveTest", "开始播放:" + liveTestSdf.format(new Date(mPrepareTime)) + "   差值:" + (mPrepareTime - mPlayClickTime));
        mDurationTime.setText(buildTimeMilli(mMediaPlayer.getDuration()));
        // playMode 2 shows the seek bar but its touch listener returns true and swallows touches,
        // so the user cannot drag it; 1 hides bar and times; any other value shows them and lets
        // touches through.
        if (playMode == 2){
            mProgressBar.setVisibility(VISIBLE);
            mDurationTime.setVisibility(VISIBLE);
            mCurrentTime.setVisibility(VISIBLE);
            mProgressBar.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return true;
                }
            });
        }else if (playMode == 1){
            mProgressBar.setVisibility(GONE);
            mDurationTime.setVisibility(GONE);
            mCurrentTime.setVisibility(GONE);
        }else {
            mProgressBar.setVisibility(View.VISIBLE);
            mDurationTime.setVisibility(View.VISIBLE);
            mCurrentTime.setVisibility(View.VISIBLE);
            mProgressBar.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return false;
                }
            });
        }


        // Playback starts here only when something has set mTargetState to 3 beforehand, such as
        // showLoading, Play or the -1/0 click path.
        if (mTargetState == 3) {
            // Stops the staged tip chain so no later stage or timeout fires once the stream is
            // ready.
            mHandler.removeMessages(MSG_TIPS_WAITE);
            tvTip.setText("");
            // postDelayed with 0 runs the start after the current callback returns; the null check
            // covers a release that happens in between.
            postDelayed(() -> {
                if (mMediaPlayer != null) {

                    isPrepare = true;
                    mMediaPlayer.start();
                    // A position queued by seekto is applied once and then cleared, so a later
                    // prepare starts from the beginning.
                    if (tiaozhuanshijian > 0) {
                        mMediaPlayer.seekTo(tiaozhuanshijian);
                        tiaozhuanshijian = 0;
                    }
                    mCurrentState = 3;
                    playingOrPausStatus();
                    setVolume(volume);
                    if (mOnPlayClickListener != null){
                        mOnPlayClickListener.onStartLive();
                    }
                }
            }, 0);

        }
    }

    @Override
    public boolean isPlaying() {
        return isPrepare;
    }

    @Override
    public void onCompletionListener() {
        // With no liveUrl the whole overlay is reset and the completion listener told; for live
        // playback only the cover returns and the live listener gets onPaseLive(1).
        isPrepare = false;
        if (liveUrl == null) {
            reSetControllView();
            if (mVideoPlayComptitionListener != null) {
                mVideoPlayComptitionListener.onPlayComptition();
            }
        } else {
            ivBg.setVisibility(View.VISIBLE);
            if (mOnHttpVideoListener != null) {
                mOnHttpVideoListener.onPaseLive(1);
            }
        }
    }

    @Override
    public void onErrorListener() {
        isPrepare = false;
        // State 4 is skipped on the live path so an error after a deliberate pause does not toast
        // or notify a second time.
        if (liveUrl == null) {
            errorStatus();
        } else {
            if (mCurrentState != 4) {
                pausePlay();
                ToastUtils.show("直播连接异常，请选择有效视频");
                mOnHttpVideoListener.onPaseLive(1);
            }
        }
    }

    @Override
    public void mBufferingUpdateListener(int percent) {
        Log.d(TAG, "mBufferingUpdateListener: -------" + percent);
        // percent becomes the seek bar's secondary progress; the primary progress is recomputed
        // from the player position.
        setTextAndProgress(percent);
    }

    /**
     * Cancels both timers, shows the idle panel, resets progress bars and time text, and reports
     * onPlayClick(this, false); stopPlayback calls it, so every teardown notifies the listener.
     */
    private void reSetControllView() {
        cancelDismissControlViewTimer();
        cancelProgressTimer();
        normalStatus();
        updateStartImage();
        reSetTextAndProgress();
        if (liveUrl != null) {
            ivBg.setVisibility(View.VISIBLE);
        }
        tvSpeed.setText("");
        if (mOnPlayClickListener != null){
            mOnPlayClickListener.onPlayClick(this,false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mControlCover = findViewById(R.id.control_cover);
        thumbImageView = findViewById(R.id.control_thumb);
        mControlLayoutBottom = findViewById(R.id.control_layout_bottom);
        mControlLayoutTop = findViewById(R.id.control_layout_top);
        mControlLoading = findViewById(R.id.control_loading);
        mControlStart = findViewById(R.id.control_start);
        mControlBottomProgressBar = findViewById(R.id.control_bottom_progressbar);
        mControlBack = findViewById(R.id.control_back);
        mControlBack.setImageResource(R.drawable.jc_back);
        mCurrentTime = findViewById(R.id.control_current);
        mDurationTime = findViewById(R.id.control_total);
        tvTip = findViewById(R.id.tvTip);
        tvSpeed = findViewById(R.id.tvSpeed);
        ivBg = findViewById(R.id.livebg);
        control_layout = findViewById(R.id.control_layout);
        control_layout.setOnClickListener(this);
        mControlStart.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        mProgressBar = findViewById(R.id.control_progress);
        mProgressBar.setOnSeekBarChangeListener(this);
        mFullScreen = findViewById(R.id.control_fullscreen);
        mFullScreen.setOnClickListener(this);
        mFullScreen.setImageResource(R.mipmap.quanping);
        mControlBack.setOnClickListener(this);

        ll_cloud_load = findViewById(R.id.ll_cloud_load);
        iv_cloud_load = findViewById(R.id.iv_cloud_load);
    }


    /**
     * The flag keeps playingOrPausStatus from showing the bottom bar again later.
     */
    public void setmControlLayoutBottomHide(boolean alwaysHideBottom) {
        isAlwaysHideBottom = alwaysHideBottom;
        mControlLayoutBottom.setVisibility(GONE);
        mControlBottomProgressBar.setVisibility(GONE);
    }


    /**
     * Setting mTargetState to 3 makes onPreparedListener start playback once the player is ready.
     */
    public void showLoading() {
        loadingStatus();
        mTargetState = 3;
    }


    /**
     * Play uses playingStatus, which keeps the bottom bar and start button hidden, while Plays
     * uses playingOrPausStatus, which shows them until the dismiss timer fires.
     */
    public void Play() {
        mCurrentState = 3;
        mTargetState = 3;
        playingStatus();
        start();
    }


    public void Plays() {
        mCurrentState = 3;
        mTargetState = 3;
        playingOrPausStatus();
        start();
    }

    RxTimer rxTimer = new RxTimer();

    /**
     * Every 1000 ms updates the current-time text and both progress bars from the player;
     * updateStartImage starts this in state 3 and cancels it in all other states.
     */
    public void refreshTime() {
        rxTimer.interval(1000, new RxTimer.RxAction() {
            @Override
            public void action(long number) {
                if (mMediaPlayer != null && mCurrentTime != null) {
                    mCurrentTime.setText(buildTimeMilli(mMediaPlayer.getCurrentPosition()));

                    // Percent of duration played, with a zero duration divided by 1; for example
                    // position 30000 ms of 120000 ms gives 25.
                    int pos =
                            (int) (mMediaPlayer.getCurrentPosition() * 100 / (mMediaPlayer.getDuration() == 0 ? 1 : mMediaPlayer.getDuration()));
                    if (pos != 0) {
                        // A value 0 to 2 below the current bar is skipped, so the bar does not
                        // step back by small amounts; for example bar 26 and pos 25 keeps 26.
                        if (mProgressBar.getProgress() - pos <= 2 && mProgressBar.getProgress() - pos >= 0) {
                            return;
                        }
                        mProgressBar.setProgress(pos);
                        mControlBottomProgressBar.setProgress(pos);
                    }

                }
            }
        });
    }

    /**
     * Sets both states to 4 and cancels the whole tip chain including the timeout before pausing.
     */
    public void pausePlay() {

        mCurrentState = 4;
        mTargetState = 4;

        playingOrPausStatus();
        mHandler.removeMessages(MSG_TIPS_WAITE);
        mHandler.removeMessages(MSG_TIPS_WAITE_TIME_OUT);
        // TextUtils.isEmpty is true for null or "", so only file playback is paused in place; a
        // live stream is stopped, released and mUri cleared so the next start opens it again.
        if (TextUtils.isEmpty(liveUrl)) {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        } else {
            stopPlayback();
            release(true);
            stopBackgroundPlay();
            mUri = null;
        }
    }

    public void resetMuri() {
        mUri = null;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    /**
     * A value BaseTextUtils.isNull accepts starts the tip chain at stage 2 and opens the path;
     * otherwise playback is torn down and the state reset to 0.
     */
    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
        if (!BaseTextUtils.isNull(liveUrl)) {
            mHandler.sendMessage(Message.obtain(mHandler, MSG_TIPS_WAITE, 2));
            setVideoPath(liveUrl);
        } else {
            stopPlayback();
            release(true);
            stopBackgroundPlay();
            mCurrentState = 0;
        }
    }

    /**
     * 显示网络速度
     */
    private static String formatedSpeed(long bytes, long elapsed_milli) {
        // Converts bytes over elapsed_milli to bytes per second and picks a unit; 2500000 bytes
        // over 1000 ms gives "2.50 MB/S", 1500 gives "1.5 KB/S", and zero or negative input gives
        // "".
        if (elapsed_milli <= 0) {
            return "";
        }

        if (bytes <= 0) {
            return "";
        }

        float bytes_per_sec = ((float) bytes) * 1000.f / elapsed_milli;
        if (bytes_per_sec >= 1000 * 1000) {
            return String.format(java.util.Locale.US, "%.2f MB/S", bytes_per_sec / 1000 / 1000);
        } else if (bytes_per_sec >= 1000) {
            return String.format(java.util.Locale.US, "%.1f KB/S", bytes_per_sec / 1000);
        } else {
            return String.format(java.util.Locale.US, "%d B/S", (long) bytes_per_sec);
        }
    }

    /**
     * 缓冲时长
     */
    private static String formatedDurationMilli(long duration) {
        // 1500 gives "1.50 sec"; 800 gives "800 msec".
        if (duration >= 1000) {
            return String.format(java.util.Locale.US, "%.2f sec", ((float) duration) / 1000);
        } else {
            return String.format(java.util.Locale.US, "%d msec", duration);
        }
    }

    /**
     * 缓冲大小
     */
    private static String formatedSize(long bytes) {
        // Switches to MB from 100000 bytes, so 250000 gives "0.25 MB", 500 gives "0.5 KB" and 99
        // gives "99 B".
        if (bytes >= 100 * 1000) {
            return String.format(java.util.Locale.US, "%.2f MB", ((float) bytes) / 1000 / 1000);
        } else if (bytes >= 100) {
            return String.format(java.util.Locale.US, "%.1f KB", ((float) bytes) / 1000);
        } else {
            return String.format(java.util.Locale.US, "%d B", bytes);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.control_start) {
            // With no URL the toast depends on the stored cloud disk flag, then the cloud storage
            // flag, and the click ends here.
            if (videoURL == null || videoURL.trim().equals("")) {
                String cloualStatus = QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_disk");
                if (cloualStatus.equals("0")) {
                    Toast.makeText(getContext(), "该设备暂不支持云盘服务功能", Toast.LENGTH_SHORT).show();
                } else {
                    String cloualStorage = QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_STORAGE");
                    if (cloualStorage.equals("0")) {
                        Toast.makeText(getContext(), "该设备暂不支持云存储服务功能", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "请选择有效视频", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }

            // Start and pause are blocked while recording.
            if (isRecord) {
                Toast.makeText(getContext(), "您正在进行视频录制,请停止录制后在继续操作", Toast.LENGTH_SHORT).show();
                return;
            }
            isQuanBuBoFang = false;
            // In states 4, 2, 1 or 0 with a play listener, stage 1 of the tip chain is queued,
            // which shows the loading panel and sets mTargetState to 3 once the handler runs, and
            // the listener decides what to play.
            if ((mCurrentState == 4 || mCurrentState == 2 || mCurrentState == 1 || mCurrentState == 0) && mOnPlayClickListener != null) {
                mHandler.sendMessage(Message.obtain(mHandler, MSG_TIPS_WAITE, 1));
                mPlayClickTime = System.currentTimeMillis();
                Log.e("LiveTest", "开始点击:" + liveTestSdf.format(new Date(mPlayClickTime)));
                mOnPlayClickListener.onPlayClick(this,true);
            }
            // The branches below are exclusive and run after the block above, so a click in state
            // 4 with a listener reports onPlayClick and skips Plays.
            if (status == 0) {
                stopPlayback();
                release(true);
                stopBackgroundPlay();
            } else if (mCurrentState == 3) {
                pausePlay();
                if (mOnPlayClickListener != null){
                    mOnPlayClickListener.onPlayClick(null,false);
                }
                if (mOnHttpVideoListener != null){
                    mOnHttpVideoListener.onPaseLive(0);
                }
            } else if (mCurrentState == 1 || mCurrentState == 2) {
                mOnHttpVideoListener.onDianJiBoFang();
            } else if (mCurrentState == 4) {
                if (mOnPlayClickListener == null) {
                    Plays();
                    mOnHttpVideoListener.onStartLive("zhantinghoubofang");
                }
            } else if (mCurrentState == 5) {
                mCurrentState = 3;
                mTargetState = 3;
                playingOrPausStatus();
                ivBg.setVisibility(GONE);
                mMediaPlayer.start();
            } else if ((mCurrentState == -1 || mCurrentState == 0) && mOnPlayClickListener == null) {
                if (!WifiUtils.getConnectWifiSsid(getContext()).equals(SPUtils.getString("deviceWifiSSID"))) {
                    if (mgWarmDialog == null) {
                        mgWarmDialog = new MGWarmDialog(getContext())
                                .setContent("网络连接已断开，请重新连接记录仪WIFI  " + SPUtils.getString("deviceWifiSSID"))
                                .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                                    @Override
                                    public void onConfirmClickListener() {
                                        Intent intent = new Intent();
                                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                        getContext().startActivity(intent);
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
                    // Shown only if not already visible, so repeated clicks do not stack it.
                    if (!mgWarmDialog.isShowing()) {
                        mgWarmDialog.show();
                    }
                    return;
                }
                if (mgWarmDialog != null && mgWarmDialog.isShowing()) {
                    mgWarmDialog.dismiss();
                }
                // State 1 with target 3 lets onPreparedListener start playback as soon as
                // openVideo finishes preparing.
                mCurrentState = 1;
                mTargetState = 3;
                mOnHttpVideoListener.onDianJiBoFang();
                startanim();
                openVideo();
            }
        } else if (id == R.id.control_layout) {
            // Tapping while the spinner is visible cancels loading; otherwise in states 3 or 4 the
            // controls are shown again and the dismiss timer restarts.
            if (mControlLoading.getVisibility() == View.VISIBLE) {
                pause();
                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.onPlayClick(this,false);
                }
            } else if (mCurrentState == 3 || mCurrentState == 4) {
                playingOrPausStatus();
            }
            // When isxiaochuankou is 1, set by isBoFangTuPianVis(false), every overlay tap also
            // reports onQieHuan.
            if (isxiaochuankou == 1){
                mOnHttpVideoListener.onQieHuan();
            }
        } else if (id == R.id.control_fullscreen) {
            if (mFullScreenListener != null) {
                if (ismFullScreen) {
                    mFullScreenListener.onShrik();
                } else {
                    mFullScreenListener.onExpend();
                }
            }
        } else if (id == R.id.control_back) {
            // In full screen the back button shrinks instead of calling the back listener;
            // mFullScreenListener is called here without a null check.
            if (ismFullScreen) {
                mFullScreenListener.onShrik();
            } else {
                if (mBackClickListener != null) {
                    mBackClickListener.onBackClick();
                }
            }
        } else if (id == R.id.tvSpeed) {
            // Counts taps on the speed text from 0 to 8 and wraps to 0 on the ninth; values 6 to 8
            // switch the polling loop to the detailed info text.
            debugclick = debugclick + 1;
            if (debugclick > 8) {
                debugclick = 0;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Maps a percent back to milliseconds; dragging to 40 on a 200000 ms video seeks to
            // 80000.
            int time = progress * getDuration() / 100;
            mMediaPlayer.seekTo(time);
        }
    }

    /**
     * Shows the playing or paused controls without the seek bar and total time, hides the start
     * button when isxiaochuankou is 1, and restarts the 2500 ms dismiss timer.
     */
    private void playingOrPausStatus() {
        mControlCover.setVisibility(INVISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        if (!isAlwaysHideBottom) {
            mControlLayoutBottom.setVisibility(VISIBLE);
            mProgressBar.setVisibility(INVISIBLE);
            mDurationTime.setVisibility(INVISIBLE);
        } else {
            mControlLayoutBottom.setVisibility(GONE);
        }
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        tvTip.setVisibility(INVISIBLE);
        if (isxiaochuankou == 0){
            mControlStart.setVisibility(VISIBLE);
        }else {
            mControlStart.setVisibility(GONE);
        }
        mControlBottomProgressBar.setVisibility(INVISIBLE);

        startDismissControlViewTimer();
        updateStartImage();
        startProgressTimer();
    }

    /**
     * Playing panel with the bottom bar and start button hidden, used by Play.
     */
    private void playingStatus() {
        mControlCover.setVisibility(INVISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        if (!isAlwaysHideBottom) {
            mControlLayoutBottom.setVisibility(GONE);
        } else {
            mControlLayoutBottom.setVisibility(GONE);
        }
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        tvTip.setVisibility(INVISIBLE);
        mControlStart.setVisibility(GONE);
        mControlBottomProgressBar.setVisibility(INVISIBLE);

        startDismissControlViewTimer();
        updateStartImage();
        startProgressTimer();
    }

    /**
     * Panel the dismiss timer switches to: only the top bar stays visible.
     */
    private void playingOrPauseIsHideStatus() {
        mControlCover.setVisibility(INVISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        mControlLayoutBottom.setVisibility(INVISIBLE);
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        tvTip.setVisibility(INVISIBLE);
        mControlStart.setVisibility(INVISIBLE);
        mControlBottomProgressBar.setVisibility(INVISIBLE);
    }

    /**
     * Loading panel: cover, spinner and tip text visible; mControlLoading being visible is what
     * the tap, timeout and playrunnable checks test for.
     */
    private void loadingStatus() {
        mControlCover.setVisibility(VISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        mControlLayoutBottom.setVisibility(INVISIBLE);
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(VISIBLE);
        tvTip.setVisibility(VISIBLE);
        mControlStart.setVisibility(INVISIBLE);
        mControlBottomProgressBar.setVisibility(INVISIBLE);
    }

    /**
     * Idle panel with the cover and thumbnail shown.
     */
    private void normalStatus() {
        mControlCover.setVisibility(VISIBLE);
        thumbImageView.setVisibility(VISIBLE);
        mControlLayoutBottom.setVisibility(INVISIBLE);
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        tvTip.setVisibility(INVISIBLE);
        if (isxiaochuankou == 0){
            mControlStart.setVisibility(VISIBLE);
        }else {
            mControlStart.setVisibility(GONE);
        }
        mControlBottomProgressBar.setVisibility(INVISIBLE);
    }

    /**
     * Error panel; updateStartImage shows the error icon when mCurrentState is -1.
     */
    private void errorStatus() {
        mControlCover.setVisibility(VISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        mControlLayoutBottom.setVisibility(INVISIBLE);
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        tvTip.setVisibility(INVISIBLE);
        if (isxiaochuankou == 0){
            mControlStart.setVisibility(VISIBLE);
        }else {
            mControlStart.setVisibility(GONE);
        }
        mControlBottomProgressBar.setVisibility(INVISIBLE);

        updateStartImage();
    }

    /**
     * The timer runs on its own thread, so the panel change hops to the UI thread, and only when
     * the context is an Activity; otherwise the controls stay visible.
     */
    private void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        DISSMISS_CONTROL_VIEW_TIMER = new Timer();
        DISSMISS_CONTROL_VIEW_TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Hides the controls only in states 3 or 4, so a panel shown in any
                            // other state stays up.
                            if (mCurrentState == 4 || mCurrentState == 3) {
                                playingOrPauseIsHideStatus();
                            }
                            DISSMISS_CONTROL_VIEW_TIMER = null;
                        }
                    });
                }
            }
        }, 2500);
    }

    private void cancelDismissControlViewTimer() {
        if (DISSMISS_CONTROL_VIEW_TIMER != null) {
            DISSMISS_CONTROL_VIEW_TIMER.cancel();
        }
    }

    /**
     * Besides choosing the icon, this starts the one-second refresh in state 3 and cancels it
     * otherwise; states -1 and 5 also show the cover and report onPaseLive(1).
     */
    private void updateStartImage() {
        if (mCurrentState == 3) {
            mControlStart.setImageResource(R.drawable.pause_big);
            refreshTime();
        } else if (mCurrentState == -1) {
            mControlStart.setImageResource(R.drawable.jc_click_error_selector);
            ivBg.setVisibility(View.VISIBLE);
            if (mOnHttpVideoListener != null) {
                mOnHttpVideoListener.onPaseLive(1);
            }
            rxTimer.cancel();
        } else if (mCurrentState == 4) {
            mControlStart.setImageResource(R.drawable.jc_play_normal);
            rxTimer.cancel();
        } else if (mCurrentState == 5) {
            mControlStart.setImageResource(R.drawable.jc_play_normal);
            ivBg.setVisibility(View.VISIBLE);
            if (mOnHttpVideoListener != null) {
                mOnHttpVideoListener.onPaseLive(1);
            }
            rxTimer.cancel();
        } else {
            mControlStart.setImageResource(R.drawable.jc_play_normal);
            rxTimer.cancel();
        }
    }

    /**
     * Cancels any earlier progress timer, then schedules a task at once and every 500 ms that runs
     * on the UI thread when the context is an Activity.
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        UPDATE_PROGRESS_TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrentState != 4) {
                            }
                        }
                    });
                }
            }
        }, 0, 500);
    }

    private void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
    }

    /**
     * A secondary progress of 0 leaves the buffer bar as it is, and the primary progress follows
     * the same percent and 0 to 2 skip rule as refreshTime.
     */
    private void setTextAndProgress(int secProgress) {
        if (secProgress != 0) {
            mProgressBar.setSecondaryProgress(secProgress);
        }
        long duration = 0;
        long position = 0;
        if (mMediaPlayer != null) {
            position = mMediaPlayer.getCurrentPosition();
            duration = mMediaPlayer.getDuration();
        }
        int progress = (int) (position * 100 / (duration == 0 ? 1 : duration));
        if (progress != 0) {
            if (mProgressBar.getProgress() - progress <= 2 && mProgressBar.getProgress() - progress >= 0) {
                return;
            }
            mProgressBar.setProgress(progress);
            mControlBottomProgressBar.setProgress(progress);
        }
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        mOnPlayClickListener = onPlayClickListener;
    }

    public void setOnOnHttpVideoListener(OnHttpVideoListener OnHttpVideoListener) {
        mOnHttpVideoListener = OnHttpVideoListener;
    }


    /**
     * onPlayClick receives this view with true on a start click, and null or this view with false
     * when playback stops, pauses or is reset.
     */
    public interface OnPlayClickListener {
        void onPlayClick(IjkVideoViewOldFullScreens tt,boolean isonclick);
        void onStartLive();
        void onPaseLive();
    }

    /**
     * Callbacks to the host for the live path: start and pause notices, drag movement from the
     * overlay, overlay taps and play clicks.
     */
    public interface OnHttpVideoListener {
        void onStartLive(String videoURL);
        void onPaseLive(int status);
        void onTuoDongTaiQi(int x, int y, int markX, int markY);
        void onTuoDongYiDong(int x, int y, int markX, int markY);
        void onTuoDongDianJi();
        void onQieHuan();
        void onDianJiBoFang();
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        mFullScreenListener = fullScreenListener;
    }

    public void showBackBtnAlwaysShow(boolean showAlwaysShow) {
        mBackBtnShowAlways = showAlwaysShow;
        if (showAlwaysShow) {
            mControlBack.setVisibility(VISIBLE);
        } else {
            mControlBack.setVisibility(GONE);
        }
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        mBackClickListener = backClickListener;
    }

    public interface BackClickListener {
        void onBackClick();
    }

    public boolean isFullScreen() {
        return ismFullScreen;
    }

    /**
     * mBackBtnShowAlways overrides the hide, so the back button stays visible outside full screen
     * when showBackBtnAlwaysShow(true) was called.
     */
    public void setFullScreen(boolean fullScreen) {
        ismFullScreen = fullScreen;
        if (fullScreen) {
            mFullScreen.setImageResource(R.drawable.jc_shrink);
            mControlBack.setVisibility(VISIBLE);
            mControlLayoutTop.setVisibility(VISIBLE);
        } else {
            mFullScreen.setImageResource(R.drawable.jc_enlarge);
            mControlBack.setVisibility(GONE);
            mControlLayoutTop.setVisibility(GONE);
        }
        if (mBackBtnShowAlways) {
            mControlBack.setVisibility(VISIBLE);
        }
    }

    //获取播放时长
    public int getCurrentPositionWhenPlaying() {
        // Reads the position only in states 3 or 4 and returns whole seconds, so 65400 ms gives
        // 65; if the player throws IllegalStateException, 0 is returned.
        int position = 0;
        if (mCurrentState == 3 ||
                mCurrentState == 4) {
            try {
                position = (int) mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return position;
            }
        }
        return position / 1000;
    }

    public void hidePlayBtn() {
        mControlStart.setVisibility(INVISIBLE);
    }

    public void setThumbImageViewScaleType(ImageView.ScaleType scaleType) {
        thumbImageView.setScaleType(scaleType);
    }

    /**
     * Clears both bars and sets the time text to "00:00"; the total time text is left as it was.
     */
    private void reSetTextAndProgress() {
        mProgressBar.setSecondaryProgress(0);
        mProgressBar.setProgress(0);
        mCurrentTime.setText("00:00");
        mControlBottomProgressBar.setProgress(0);

    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        stopAnim();
        reSetControllView();
        mHandler.removeMessages(MSG_TIPS_WAITE);
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void pause() {
        super.pause();
        playingOrPausStatus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private int debugclick = 0;
    private boolean bShowStreamInfo;

    public interface FullScreenListener {
        void onExpend();

        void onShrik();
    }

    private IjkVideoViewSimple.VideoPlayComptitionListener mVideoPlayComptitionListener;

    public void setVideoPlayComptitionListener(IjkVideoViewSimple.VideoPlayComptitionListener videoPlayComptitionListener) {
        mVideoPlayComptitionListener = videoPlayComptitionListener;
    }

    public interface VideoPlayComptitionListener {
        void onPlayComptition();
    }

    /**
     * If the spinner is still visible when this runs, it shows a centered toast, tears playback
     * down, resets the state to 0 and reports onPlayClick(null, false), the same steps as the tip
     * timeout.
     */
    private Runnable playrunnable = new Runnable() {
        public void run() {
            if (mControlLoading.getVisibility() == View.VISIBLE) {
                Toast t = Toast.makeText(getContext(), "缓冲数据失败，请尝试重连", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                stopPlayback();
                release(true);
                stopBackgroundPlay();
                mUri = null;
                mCurrentState = 0;
                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.onPlayClick(null,false);
                }
                if (mControlStart.getVisibility() == VISIBLE){
                    tvSpeed.setText("");
                }
            }
        }
    };

    /**
     * Created on the thread that builds the view, so messages run on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Polling tick every 500 ms: reads TCP speed, frame rates, cache sizes and
                // resolution from the IjkMediaPlayer, then re-queues itself.
                case 0:
                    if (mMediaPlayer != null) {
                        StringBuilder sb = new StringBuilder();
                        // The detailed text is chosen when the tap counter is above 5 or stream
                        // info was enabled; otherwise only the speed is formatted.
                        if (debugclick > 5 || bShowStreamInfo) {
                            // getTcpSpeed is passed with an elapsed time of 1000 ms, so
                            // formatedSpeed treats it as bytes per second unchanged.
                            sb.append("speed:  ").append(formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000)).append(System.getProperty("line.separator"));
                            sb.append("fps:   ").append(String.format(java.util.Locale.US, "%.2f / %.2f", ((IjkMediaPlayer) mMediaPlayer).getVideoDecodeFramesPerSecond(), ((IjkMediaPlayer) mMediaPlayer).getVideoOutputFramesPerSecond())).append(System.getProperty("line.separator"));
                            sb.append("vCache:  ").append(String.format(java.util.Locale.US, "%s", formatedSize(((IjkMediaPlayer) mMediaPlayer).getVideoCachedBytes()))).append(System.getProperty("line.separator"));
                            sb.append("aCache:  ").append(String.format(java.util.Locale.US, "%s", formatedSize(((IjkMediaPlayer) mMediaPlayer).getAudioCachedBytes()))).append(System.getProperty("line.separator"));
                            sb.append("分辨率:  ").append(((IjkMediaPlayer) mMediaPlayer).getVideoWidth()).append(":").append(((IjkMediaPlayer) mMediaPlayer).getVideoHeight()).append(System.getProperty("line.separator"));
                            sb.append("点击播放：").append(liveTestSdf.format(new Date(mPlayClickTime))).append("\n");
                            sb.append("开始播放：").append(liveTestSdf.format(new Date(mPrepareTime))).append("\n");
                            sb.append("差值").append(mPrepareTime - mPlayClickTime);

                        } else {
                            sb.append(formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000));
                        }
                        tvSpeed.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        // Only for a live URL with the spinner hidden.
                        if (liveUrl != null && (mControlLoading.getVisibility() == View.GONE || mControlLoading.getVisibility() == View.INVISIBLE)) {
                            // Resets timeout to now when the TCP speed is positive or 32000 ms
                            // have passed since the last reset.
                            if (((IjkMediaPlayer) mMediaPlayer).getTcpSpeed() > 0 || System.currentTimeMillis() - timeout >= 32000) {
                                timeout = System.currentTimeMillis();
                            }
                            if (System.currentTimeMillis() - timeout < 32000) {
                            }
                        }
                    }
                    // Removing before sending keeps one pending tick even if another path also
                    // queued message 0.
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 500);
                    break;
                case MSG_TIPS_WAITE:
                    // msg.obj must be an Integer, since it is unboxed here; every sender passes an
                    // int that gets autoboxed.
                    switch ((int) msg.obj) {
                        case 1:
                            tvTip.setText("正在建立连接");
                            showLoading();
                            break;
                        // From stage 2 the chain advances to 3 after 10000 ms, to 4 after a
                        // further 20000 ms, and queues the timeout 25000 ms later, 55 s in all;
                        // stage 1 only shows loading and queues nothing.
                        case 2:
                            tvTip.setText("正在连接设备");
                            sendMessageDelayed(Message.obtain(this, MSG_TIPS_WAITE, 3), 10000);
                            break;
                        case 3:
                            tvTip.setText("等待设备启动");
                            sendMessageDelayed(Message.obtain(this, MSG_TIPS_WAITE, 4), 20000);
                            break;
                        case 4:
                            tvTip.setText("正在开启摄像");
                            sendEmptyMessageDelayed(MSG_TIPS_WAITE_TIME_OUT, 25000);
                            break;
                        default:
                            break;
                    }
                    break;
                // Gives up only if the spinner is still visible: toast, full teardown, state 0 and
                // onPlayClick(null, false).
                case MSG_TIPS_WAITE_TIME_OUT:
                    if (mControlLoading.getVisibility() == View.VISIBLE) {
                        Toast t = Toast.makeText(getContext(), "车辆当前网络不稳定，请稍后再试", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                        stopPlayback();
                        release(true);
                        stopBackgroundPlay();
                        mUri = null;
                        mCurrentState = 0;
                        if (mOnPlayClickListener != null) {
                            mOnPlayClickListener.onPlayClick(null,false);
                        }
                        if (mControlStart.getVisibility() == VISIBLE){
                            tvSpeed.setText("");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void cover(String picturURL) {
        ivBg.setVisibility(View.VISIBLE);
        // An empty string uses the default background; any other URL is loaded by Glide with
        // memory and disk caching off, so each call fetches the image again, with the default
        // shown while loading and on error.
        if (picturURL.equals("")){
            ivBg.setImageResource(R.mipmap.ic_home_page_live_default_bg);
        }else {
            Glide.with(getContext()).load(picturURL).placeholder(R.mipmap.ic_home_page_live_default_bg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.ic_home_page_live_default_bg).into(ivBg);
        }
    }


    /**
     * Sets a fresh animation drawable as the icon's background each time and starts it; stopAnim
     * stops whatever AnimationDrawable is currently set there.
     */
    private void startanim(){
        ll_cloud_load.setVisibility(View.VISIBLE);
        iv_cloud_load.setBackground(getResources().getDrawable(R.drawable.anim_round_load));
        AnimationDrawable drawable = (AnimationDrawable) iv_cloud_load.getBackground();
        drawable.start();
    }

    public void stopAnim(){
        ll_cloud_load.setVisibility(View.GONE);
        AnimationDrawable drawable = (AnimationDrawable) iv_cloud_load.getBackground();
        if (drawable !=null){
            drawable.stop();
        }
    }

    private String videoURL;

    public void setURL(String videoURL) {
        this.videoURL = videoURL;
    }

    /**
     * Changes playback speed through IjkMediaPlayer, so mMediaPlayer must be an IjkMediaPlayer.
     */
    public void setMultiple(float multiple) {
        ((IjkMediaPlayer)mMediaPlayer).setSpeed(multiple);
    }

    /**
     * Play already sets mTargetState to 3; it is set again after start() returns.
     */
    public void liveBoFang() {
        Play();
        mTargetState = 3;
    }


    public boolean isOnclickLive() {
        return isQuanBuBoFang;
    }

    public void setIsOnclickLive(Boolean isquanbu) {
        isQuanBuBoFang = isquanbu;
    }

    public boolean isQuanBuBoFang =false;

    /**
     * Returns -1 while there is no player.
     */
    public long getPlayDuration() {
        if ((IjkMediaPlayer) mMediaPlayer == null) {
            return -1;
        } else {
            return ((IjkMediaPlayer) mMediaPlayer).getPlayDuration();
        }
    }

    private boolean isRecord = false;

    public void setIsRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    public boolean getIsRecord() {
        return isRecord;
    }


    /**
     * Detaching the start button's listener makes taps on it do nothing until true is passed
     * again.
     */
    public void setIsTuoDong(boolean istuoDong) {
        if (istuoDong){
            mControlStart.setOnClickListener(this);
        }else {
            mControlStart.setOnClickListener(null);
        }

    }

    private boolean isPlaystart;
    private long tiaozhuanshijian;

    /**
     * Stored only; onPreparedListener seeks to it after the next start and then clears it.
     */
    public void seekto(long time) {
        tiaozhuanshijian = time;
    }
    private int playMode;
    /**
     * 设置播放模式
     * @param mode
     * 直播或者回放
     */

    public void setPlayMode(int mode){
        this.playMode = mode;
    }
    private int isxiaochuankou = 0;
    /**
     * true shows the start button and removes the drag handler from the overlay; false hides it,
     * sets isxiaochuankou to 1 and makes the overlay draggable.
     */
    public void isBoFangTuPianVis(boolean ss) {
        if (ss){
            isxiaochuankou = 0;
            mControlStart.setVisibility(VISIBLE);

            settingMove(ss);
        }else {
            isxiaochuankou = 1;
            mControlStart.setVisibility(GONE);
            settingMove(ss);
        }
    }

    private RelativeLayout control_layout;

    public void setPlaystart(boolean isplaystart) {
        isPlaystart = isplaystart;
    }


    private int chuShiTop = -1;
    private int chuShibottom = -1;
    private int chuShileft = -1;
    private int chuShiright = -1;

    public void setChuShi(int t, int b, int l, int r) {
        chuShiTop = t;
        chuShibottom = b;
        chuShileft = l;
        chuShiright = r;

    }

    /**
     * Shifts the overlay by x and y through layout(); for example left 10 and top 20 with x 5 and
     * y -3 gives left 15 and top 17, kept until the parent lays it out again.
     */
    public void setMoveXianShi(int x, int y) {
        int left = control_layout.getLeft() + x;
        int top = control_layout.getTop() + y;
        int right = control_layout.getRight() + x;
        int bottom = control_layout.getBottom() + y;
        control_layout.layout(left, top, right, bottom);
    }

    private int markX = 0;
    private int markY = 0;
    private int xuixianX = 0;
    private int xuixianY = 0;
    /**
     * The touch handler returns true for every event, so normal click handling on the overlay is
     * bypassed and taps are recognised by hand in ACTION_UP.
     */
    private void settingMove(boolean ss) {
        if (ss){
            control_layout.setOnTouchListener(null);
        }else {
            control_layout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // markX/markY follow the last event, while xuixianX/xuixianY keep the
                            // press point for the click test.
                            markX = (int) motionEvent.getRawX();
                            markY = (int) motionEvent.getRawY();
                            xuixianX = markX;
                            xuixianY = markY;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int rawX = (int) motionEvent.getRawX();
                            int rawY = (int) motionEvent.getRawY();
                            // Movement since the previous event, not since the press; the same
                            // delta is passed twice to onTuoDongYiDong, and the host is expected
                            // to move the view.
                            int right = rawX - markX;
                            int bottom = rawY - markY;

                            mOnHttpVideoListener.onTuoDongYiDong(right, bottom, right, bottom);

                            markX = (int) motionEvent.getRawX();
                            markY = (int) motionEvent.getRawY();

                            break;
                        case MotionEvent.ACTION_UP:

                            // On release the press point is compared with the final point; down at
                            // (100,200) and up at (103,202) counts as a tap.
                            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            markX = (int) motionEvent.getRawX();
                            markY = (int) motionEvent.getRawY();
                            // a drag of 5px or more is not treated as a click
                            if (Math.abs(markX - xuixianX) >= 5 || Math.abs(markY - xuixianY) >= 5) {
                                return true;
                            } else {
                                // callOnClick routes the tap into onClick's control_layout branch,
                                // so spinner cancel, control reshow and onQieHuan still happen.
                                control_layout.callOnClick();
                            }


                            break;


                        default:
                            break;
                    }
                    return true;
                }
            });
        }

    }

}
