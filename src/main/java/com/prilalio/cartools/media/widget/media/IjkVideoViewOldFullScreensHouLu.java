/*
 * Extends the player view with a control overlay, live-connection tips, a debug speed readout and
 * drag-to-move touch handling, and reports user actions to host listeners. Most UI decisions
 * branch on the inherited mCurrentState and mTargetState numbers, and each status method such as
 * loadingStatus or playingOrPausStatus sets the whole overlay's visibility at once. A Handler
 * polls the player every 500 ms for throughput text. The same Handler runs a staged chain of tip
 * messages that ends in a teardown if loading never finishes. In live mode, pausing and errors
 * release the player and clear mUri instead of pausing it, so playback must be reopened; the host
 * learns of each change through OnPlayClickListener and OnHttpVideoListener.
 */
package com.prilalio.cartools.media.widget.media;

import android.app.Activity;
import android.content.Context;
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

import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.R;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.QuickShPref;
import com.prilalio.cartools.util.RxTimer;
import com.prilalio.libbase.utils.GlideUtil;
import com.prilalio.libbase.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频View封装层，提供全屏、直播状态提示、悬浮拖动等功能
 */
public class IjkVideoViewOldFullScreensHouLu extends MGVideoViewHouLu implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = IjkVideoViewOldFullScreensHouLu.class.getSimpleName();
    private FullScreenListener mFullScreenListener;

    /**
     * 播放停止监听
     */
    private IjkVideoViewSimple.VideoPlayComptitionListener mVideoPlayComptitionListener;
    private BackClickListener mBackClickListener;
    /**
     * Static, so one timer slot is shared by every instance: starting or cancelling it in any view
     * replaces or stops the one another view scheduled.
     */
    protected static Timer UPDATE_PROGRESS_TIMER;
    /**
     * Also static and shared by all instances, like the progress timer above.
     */
    protected static Timer DISSMISS_CONTROL_VIEW_TIMER;
    private OnPlayClickListener mOnPlayClickListener;
    private ProgressBar mControlLoading;
    private ImageView mControlStart;
    private SeekBar mProgressBar;
    private LinearLayout ll_cloud_load;
    private ImageView iv_cloud_load;
    private ImageView mControlBack;
    private ImageView mFullScreen;
    private LinearLayout mControlLayoutBottom;
    private LinearLayout mControlLayoutTop;
    private ProgressBar mControlBottomProgressBar;

    /**
     * 新增封装后需要实现的接口，控制直播视频的暂停播放和完成播放
     */
    private OnHttpVideoListener mOnHttpVideoListener;
    private RelativeLayout control_layout;
    private TextView tvTip;
    private TextView tvSpeed;
    private ImageView ivBg;
    public ImageView thumbImageView; //第一帧截图
    /**
     * Read by playingOrPausStatus to keep the bottom bar gone even while the other controls are
     * shown.
     */
    private boolean isAlwaysHideBottom = false;
    private TextView mCurrentTime;
    private TextView mDurationTime;
    private ImageView mControlCover;
    private boolean ismFullScreen;
    private boolean mBackBtnShowAlways;
    /**
     * Non-null marks live mode: completion, error and pause take their live branches, and the
     * polling loop updates timeout only then.
     */
    private String liveUrl;
    /**
     * Remembered so the delayed start in onPreparedListener can reapply the level to a newly
     * prepared player.
     */
    public float volume = 1;
    /**
     * Set by setURL; the start button refuses to act while it is null or blank, and yemianstart
     * passes it to onStartLiveHouLu.
     */
    private String videoURL;

    RxTimer rxTimer = new RxTimer();
    /**
     * Compared with 0 in the start-button handler, where 0 tears playback down instead of
     * following the state checks.
     */
    private int status = 1;

    private int reStart = 6;

    /**
     * Returned by isPlaying instead of the player's own flag; set true once playback starts and
     * false on completion or error.
     */
    private boolean isPrepare = false;
    /**
     * Formats the click and prepare timestamps for the LiveTest log and the debug overlay.
     */
    private SimpleDateFormat liveTestSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSSS");
    /**
     * Click-to-prepare latency: set when the start button requests playback, while mPrepareTime is
     * set on prepare; the overlay shows their difference, e.g. 1,000 and 3,400 give 2400.
     */
    private long mPlayClickTime;
    private long mPrepareTime;
    /**
     * Read on prepare: 2 shows a locked progress bar, 1 hides the bar and both time texts, any
     * other value shows a draggable bar.
     */
    private int playMode;

    public void setStatus(int state) {
        status = state;
        // Clears the speed text whatever the value, so the next 500 ms tick repaints it; only 1
        // and 2 also reset the background.
        tvSpeed.setText("");
        if (state == 1 || state == 2) {
            ivBg.setBackgroundResource(R.drawable.ic_home_page_live_default_bg);
        }
    }

    public int getStatus() {
        return status;
    }

    /**
     * 显示在上面: of the two overlapping players, this one draws over the other.
     */
    public void setgaibianqianhoulushangceng() {
        setTranslationZ(1f);
    }

    /**
     * 显示在下面: this player draws under the other one.
     */
    public void setgaibianqianhouluxiaceng() {
        setTranslationZ(0f);
    }

    /**
     * 销毁后录: releases this player while its window is hidden.
     */
    public void removeViewHou() {
        release(true);
    }

    public void isLive() {
        ivBg.setVisibility(VISIBLE);
        tvSpeed.setVisibility(VISIBLE);
    }

    public boolean isLiving() {
        // True only for state 3, the state that Play, Plays and the prepared start set.
        if (mCurrentState == 3) {
            return true;
        }
        return false;
    }

    /**
     * Message ids for the tip chain and its timeout; they only have to differ from 0, which the
     * polling loop uses.
     */
    private static final int MSG_TIPS_WAITE = 592;
    private static final int MSG_TIPS_WAITE_TIME_OUT = 815;

    public IjkVideoViewOldFullScreensHouLu(Context context) {
        super(context);
        // Each constructor starts the 500 ms polling loop; onAttachedToWindow restarts it and
        // onDetachedFromWindow stops it.
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    public IjkVideoViewOldFullScreensHouLu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    public IjkVideoViewOldFullScreensHouLu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    public IjkVideoViewOldFullScreensHouLu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }


    /**
     * Wall-clock time the polling loop last refreshed; it moves forward while live data arrives or
     * once 32 s have passed.
     */
    private long timeout;

    /**
     * Turns a byte count over an elapsed time into a decimal rate string; callers pass the TCP
     * speed with 1000 ms, so the value is treated as bytes per second. Non-positive bytes or time
     * give an empty string. Example: 2,500,000 gives 2.50 MB/S, 1,500 gives 1.5 KB/S, 800 gives
     * 800 B/S.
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
            return String.format(Locale.US, "%.2f MB/S", bytes_per_sec / 1000 / 1000);
        } else if (bytes_per_sec >= 1000) {
            return String.format(Locale.US, "%.1f KB/S", bytes_per_sec / 1000);
        } else {
            return String.format(Locale.US, "%d B/S", (long) bytes_per_sec);
        }
    }

    /**
     * Example: 1500 gives 1.50 sec, 999 gives 999 msec.
     */
    private static String formatedDurationMilli(long duration) {
        if (duration >= 1000) {
            return String.format(Locale.US, "%.2f sec", ((float) duration) / 1000);
        } else {
            return String.format(Locale.US, "%d msec", duration);
        }
    }

    /**
     * The MB branch starts at 100,000 bytes, so 150,000 prints as 0.15 MB and 500 as 0.5 KB; below
     * 100 the raw count is printed.
     */
    private static String formatedSize(long bytes) {
        if (bytes >= 100 * 1000) {
            return String.format(Locale.US, "%.2f MB", ((float) bytes) / 1000 / 1000);
        } else if (bytes >= 100) {
            return String.format(Locale.US, "%.1f KB", ((float) bytes) / 1000);
        } else {
            return String.format(Locale.US, "%d B", bytes);
        }
    }

    /**
     * Forces the full debug overlay regardless of the tap counter.
     */
    private boolean bShowStreamInfo;
    //用户点击次数计数器
    private int debugclick = 0;

    public void setShowStreamInfo(boolean _bShowStreamInfo) {
        bShowStreamInfo = _bShowStreamInfo;
        // Also persisted in QuickShPref under KEY_SHOW_LIVE_STREAM_INFO; the handler reads only
        // this in-memory field.
        QuickShPref.putValueObject("KEY_SHOW_LIVE_STREAM_INFO", _bShowStreamInfo);
    }

    /**
     * Created with no Looper argument, so it runs on the thread that builds the view. Message 0 is
     * the self-rescheduling poll, MSG_TIPS_WAITE carries a stage number in obj, and
     * MSG_TIPS_WAITE_TIME_OUT ends a load that never finished.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Skipped while no player exists, but the loop still reschedules itself below.
                    if (mMediaPlayer != null) {
                        StringBuilder builder = new StringBuilder();
                        GlobalLog.E(formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000));
                        // Full overlay when the tap counter is 6, 7 or 8 or stream info is forced;
                        // otherwise only the rate line is shown.
                        if (debugclick > 5 || bShowStreamInfo) {
                            builder.append("speed:  " + formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000));
                            builder.append(System.getProperty("line.separator"));
                            builder.append("fps:   ");

                            float outputFps = ((IjkMediaPlayer) mMediaPlayer).getVideoOutputFramesPerSecond();
                            float decodefps = ((IjkMediaPlayer) mMediaPlayer).getVideoDecodeFramesPerSecond();
                            builder.append(String.format(Locale.US, "%.2f / %.2f", decodefps, outputFps));
                            builder.append(System.getProperty("line.separator"));
                            long videoCachedBytes = ((IjkMediaPlayer) mMediaPlayer).getVideoCachedBytes();
                            long audioCachedBytes = ((IjkMediaPlayer) mMediaPlayer).getAudioCachedBytes();


                            builder.append("vCache:  " + String.format(Locale.US, "%s", formatedSize(videoCachedBytes)));
                            builder.append(System.getProperty("line.separator"));
                            builder.append("aCache:  " + String.format(Locale.US, "%s", formatedSize(audioCachedBytes)));
                            builder.append(System.getProperty("line.separator"));


                            builder.append("分辨率:  " +
                                    ((IjkMediaPlayer) mMediaPlayer).getVideoWidth() + ":" +
                                    ((IjkMediaPlayer) mMediaPlayer).getVideoHeight());
                            builder.append(System.getProperty("line.separator"));
                            builder.append("点击播放：" + liveTestSdf.format(new Date(mPlayClickTime)) + "\n");
                            builder.append("开始播放：" + liveTestSdf.format(new Date(mPrepareTime)) + "\n");
                            builder.append("差值" + (mPrepareTime - mPlayClickTime));
                        } else {
                            builder.append(formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000));
                        }

                        // Hides the text while the start button is shown and state is not 3, so a
                        // stopped view shows no stale rate.
                        if (mControlStart.getVisibility() == VISIBLE && mCurrentState != 3) {
                            tvSpeed.setText("");
                        } else {
                            tvSpeed.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            tvSpeed.setText(builder.toString());
                        }

                        // In live mode, while the spinner is hidden, timeout moves to now whenever
                        // bytes are arriving or it is at least 32,000 ms old; e.g. with no traffic
                        // and timeout set 10 s ago it stays unchanged.
                        if (liveUrl != null) {
                            if (mControlLoading.getVisibility() == GONE || mControlLoading.getVisibility() == INVISIBLE) { //加载转圈时不进行超时计时
                                if (((IjkMediaPlayer) mMediaPlayer).getTcpSpeed() > 0 || System.currentTimeMillis() - timeout >= 32000) { //有下载速率或超过32秒就更新超时时间
                                    timeout = System.currentTimeMillis();
                                }
                            }
                        }
                    }

                    // Removing before re-sending keeps a single pending tick even though the
                    // constructor and onAttachedToWindow both start the loop.
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 500);
                    break;
                }
                //消息计时器
                case MSG_TIPS_WAITE: {
                    // obj must be an Integer; values other than 1 to 4 are ignored.
                    int object = (int) msg.obj;
                    switch (object) {
                        // Stage 1 comes from the start button: it shows the spinner and sets the
                        // target to 3, but schedules nothing further.
                        case 1: {
                            tvTip.setText("正在建立连接");
                            showLoading();
                            break;
                        }
                        // Stage 2 comes from setLiveUrl and starts a timed chain: stage 3 after 10
                        // s, stage 4 after another 20 s, then the timeout after 25 s more, 55 s in
                        // all. onPreparedListener (with target 3), pausePlay and stopPlayback
                        // remove pending stages.
                        case 2: {
                            tvTip.setText("正在连接设备");
                            Message msg2 = Message.obtain(this, MSG_TIPS_WAITE, Integer.valueOf(3));
                            sendMessageDelayed(msg2, 10 * 1000);
                            break;
                        }
                        case 3: {
                            tvTip.setText("等待设备启动");

                            Message msg2 = Message.obtain(this, MSG_TIPS_WAITE, Integer.valueOf(4));
                            sendMessageDelayed(msg2, 20 * 1000);

                            break;
                        }
                        case 4: {
                            tvTip.setText("正在开启摄像");
                            //25秒仍在加载则超时关闭连接
                            sendEmptyMessageDelayed(MSG_TIPS_WAITE_TIME_OUT, 25 * 1000);
                            break;
                        }
                    }
                    break;
                }
                // Acts only if the spinner is still visible, so a load that finished meanwhile is
                // left alone even though this message is not removed on prepare.
                case MSG_TIPS_WAITE_TIME_OUT:
                    if (mControlLoading.getVisibility() == VISIBLE) {
                        Toast toast = Toast.makeText(getContext(), "车辆当前网络不稳定，请稍后再试", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        stopPlayback();
                        release(true);
                        stopBackgroundPlay();
                        // Clearing mUri and setting state 0 makes the next start tap take the
                        // first-open paths.
                        mUri = null;
                        mCurrentState = 0;

                        // stopPlayback above already ran reSetControllView, which reported
                        // onPlayClick(this, false); the listener now also gets onPlayClick(null,
                        // false).
                        if (mOnPlayClickListener != null) {
                            mOnPlayClickListener.onPlayClick(null, false);
                        }
                        if (mControlStart.getVisibility() == VISIBLE)
                            tvSpeed.setText("");
                    }
                    break;
            }
        }
    };
    private long tiaozhuanshijian;

    /**
     * Same teardown as the timeout message with a different toast, and likewise does nothing
     * unless the spinner is still visible.
     */
    private Runnable playrunnable = new Runnable() {
        @Override
        public void run() {
            if (mControlLoading.getVisibility() == VISIBLE) {
                Toast toast = Toast.makeText(getContext(), "缓冲数据失败，请尝试重连", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                stopPlayback();
                release(true);
                stopBackgroundPlay();
                mUri = null;
                mCurrentState = 0;

                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.onPlayClick(null, false);
                }
                if (mControlStart.getVisibility() == VISIBLE)
                    tvSpeed.setText("");
            }
        }
    };

    @Override
    public void setVolume(float volume) {
        // Stores the level so onPreparedListener can reapply it after a new player starts.
        super.setVolume(volume);
        this.volume = volume;
    }

    @Override
    protected void addControllLayout() {
        // Inflates the overlay layout with no parent, then attaches it as a child of this view.
        mControllLayout = LayoutInflater.from(mAppContext).inflate(R.layout.ijk_layout_standard, null);
        addView(mControllLayout);
    }

    @Override
    public void yemianstart() {
        // Marks playback as started for isPlaying, hides the cover and reports videoURL;
        // mOnHttpVideoListener must be set before this runs, as it is used without a check.
        isPrepare = true;
        ivBg.setVisibility(GONE);
        mOnHttpVideoListener.onStartLiveHouLu(videoURL);
        stopAnim();
    }

    @Override
    public void onPreparedListener() {
        // Runs once the player is prepared: fills the duration text, configures the progress bar
        // from playMode, and, when the target state is 3, stops the tip chain and starts the
        // player on a later main-loop pass.
        mPrepareTime = System.currentTimeMillis();
        Log.e("LiveTest", "开始播放:" + liveTestSdf.format(new Date(mPrepareTime)) + "   差值:" + (mPrepareTime - mPlayClickTime));

        mDurationTime.setText(buildTimeMilli(mMediaPlayer.getDuration()));
        if (playMode == 2) {
            mProgressBar.setVisibility(VISIBLE);
            mDurationTime.setVisibility(VISIBLE);
            mCurrentTime.setVisibility(VISIBLE);
            // Returning true consumes every touch, so in mode 2 the bar shows progress but cannot
            // be dragged.
            mProgressBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else if (playMode == 1) {
            mProgressBar.setVisibility(GONE);
            mDurationTime.setVisibility(GONE);
            mCurrentTime.setVisibility(GONE);
        } else {
            mProgressBar.setVisibility(VISIBLE);
            mDurationTime.setVisibility(VISIBLE);
            mCurrentTime.setVisibility(VISIBLE);
            // Returning false lets the SeekBar handle touches, so user drags reach
            // onProgressChanged.
            mProgressBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        GlobalLog.E("video prepare");
        // 根据目标播放状态修改界面显示
        if (mTargetState == 3) {
            mHandler.removeMessages(MSG_TIPS_WAITE);
            tvTip.setText("");
            // Posted rather than run inline; mMediaPlayer is rechecked because it may have been
            // released before the post runs.
            postDelayed(() -> {
                if (mMediaPlayer != null) {
                    isPrepare = true;
                    mMediaPlayer.start();
                    mCurrentState = 3;
                    playingOrPausStatus();
                    setVolume(volume);
                    if (mOnPlayClickListener != null) {
                        mOnPlayClickListener.onStartLive();
                    }
                }
            }, 0);
        }
    }



    @Override
    public boolean isPlaying() {
        // Reports isPrepare, not the player's own flag, so a view paused by pausePlay still counts
        // as playing until completion or error.
        return isPrepare;
    }

    @Override
    public void onCompletionListener() {
        GlobalLog.E("video complet");
        isPrepare = false;
        // Non-live: controls reset and the completion listener fires. Live: only the cover returns
        // and the host is told with onPaseLiveHouLu(1).
        if (liveUrl == null) {
            reSetControllView();
            if (this.mVideoPlayComptitionListener != null) {
                this.mVideoPlayComptitionListener.onPlayComptition();
            }
        } else {
            ivBg.setVisibility(VISIBLE);

            if (mOnHttpVideoListener != null) {
                mOnHttpVideoListener.onPaseLiveHouLu(1);
            }
        }
    }

    @Override
    public void onErrorListener() {
        GlobalLog.E("video error");
        isPrepare = false;
        // Non-live errors only switch the overlay to errorStatus. Live errors while state is 4 are
        // ignored; otherwise pausePlay releases the live player, then a toast and
        // onPaseLiveHouLu(1) follow.
        if (liveUrl == null) {
            errorStatus();
        } else {
            GlobalLog.E("error" + mCurrentState);
            if (mCurrentState != 4) {
                pausePlay();
                ToastUtils.show("直播连接异常，请选择有效视频");
                mOnHttpVideoListener.onPaseLiveHouLu(1);
            }
        }
    }

    @Override
    public void mBufferingUpdateListener(int percent) {
        // The buffering percent becomes the SeekBar's secondary progress; see setTextAndProgress.
        setTextAndProgress(percent);
    }

    /**
     * Returns the overlay to its idle look: timers cancelled, start icon matched to the state,
     * progress zeroed, cover shown, host told with onPlayClick(this, false). stopPlayback calls
     * this, so every teardown through stopPlayback notifies the host.
     */
    private void reSetControllView() {
        cancelDismissControlViewTimer();
        cancelProgressTimer();
        normalStatus();
        updateStartImage();
        reSetTextAndProgress();
        ivBg.setVisibility(View.VISIBLE);
        tvSpeed.setText("");
        if (mOnPlayClickListener != null) {
            mOnPlayClickListener.onPlayClick(this, false);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Binds the overlay views by id and wires clicks; settingMove(false) installs drag
        // handling at once, matching the initial isxiaochuankou of 1.
        super.onFinishInflate();
        mControlCover = (ImageView) findViewById(R.id.control_cover);
        thumbImageView = (ImageView)findViewById(R.id.control_thumb);
        mControlLayoutBottom = (LinearLayout) findViewById(R.id.control_layout_bottom);
        mControlLayoutTop = (LinearLayout) findViewById(R.id.control_layout_top);
        mControlLoading = (ProgressBar) findViewById(R.id.control_loading);
        mControlStart = (ImageView) findViewById(R.id.control_start);
        mControlBottomProgressBar = (ProgressBar) findViewById(R.id.control_bottom_progressbar);
        mControlBack = (ImageView) findViewById(R.id.control_back);
        mControlBack.setImageResource(R.drawable.jc_back);
        mCurrentTime = (TextView) findViewById(R.id.control_current);
        mDurationTime = (TextView) findViewById(R.id.control_total);
        tvTip = findViewById(R.id.tvTip);
        tvSpeed = findViewById(R.id.tvSpeed);
        ivBg = findViewById(R.id.livebg);


        control_layout = findViewById(R.id.control_layout);
        control_layout.setOnClickListener(this);
        settingMove(false);

        mControlStart.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        mProgressBar = (SeekBar) findViewById(R.id.control_progress);
        mProgressBar.setOnSeekBarChangeListener(this);
        mFullScreen = (ImageView) findViewById(R.id.control_fullscreen);
        mFullScreen.setOnClickListener(this);
        mControlBack.setOnClickListener(this);

        ll_cloud_load = findViewById(R.id.ll_cloud_load);
        iv_cloud_load = findViewById(R.id.iv_cloud_load);


    }

    public void setmControlLayoutBottomHide(boolean isAlwaysHideBottom) {
        // Hides the bottom bar and thin progress bar immediately whatever the argument; the flag
        // only decides whether later playingOrPausStatus calls show the bar again.
        this.isAlwaysHideBottom = isAlwaysHideBottom;
        mControlLayoutBottom.setVisibility(GONE);
        mControlBottomProgressBar.setVisibility(GONE);
    }

    public void showLoading() {
        loadingStatus();

        // Setting the target to 3 lets onPreparedListener start playback as soon as the player is
        // ready.
        mTargetState = 3;
    }


    //立即播放
    public void Play() {
        // Unlike Plays, this uses playingStatus, which keeps the bottom bar and start button
        // hidden.
        mCurrentState = 3;
        mTargetState = 3;
        playingStatus();
        start();
    }

    public void Plays() {
        // Same state change as Play but shows the full controls through playingOrPausStatus, which
        // hide again after 2.5 s.
        mCurrentState = 3;
        mTargetState = 3;
        playingOrPausStatus();
        start();
    }

    //每秒更新播放时间和进度
    public void refreshTime() {
        // Progress is a percentage, position*100/duration with zero duration treated as 1; e.g.
        // 30,000 of 120,000 ms gives 25. The bar moves only when that is nonzero and the bar is
        // behind or more than 2 ahead: at 27 it stays, at 28 or 24 it jumps to 25.
        rxTimer.interval(1000, number -> {

            if (mMediaPlayer != null && mCurrentTime != null) {
                Log.i("DemoDev", mMediaPlayer.getCurrentPosition() + "");
                mCurrentTime.setText(buildTimeMilli(mMediaPlayer.getCurrentPosition()));
                int progress = (int) (mMediaPlayer.getCurrentPosition() * 100 / (mMediaPlayer.getDuration() == 0 ? 1 : mMediaPlayer.getDuration()));
                GlobalLog.V("setTextAndProgress", "currentpostion:" + mMediaPlayer.getCurrentPosition() + " duration:" + mMediaPlayer.getDuration() + " progress:" + progress);
                if (progress != 0) {
                    if (mProgressBar.getProgress() - progress > 2 || mProgressBar.getProgress() - progress < 0) {
                        mProgressBar.setProgress(progress);
                        mControlBottomProgressBar.setProgress(progress);
                    }
                }
            }
        });
    }

    /**
     * 暂停播放
     *
     */
    public void pausePlay() {
        // Sets both states to 4 and drops pending tip stages. Non-live (liveUrl null or empty)
        // just pauses; live releases the player and clears mUri, so resuming needs a fresh open
        // rather than start().
        mCurrentState = 4;
        mTargetState = 4;
        playingOrPausStatus();
        mHandler.removeMessages(MSG_TIPS_WAITE);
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

    public void resetMuri ( ) {
        mUri = null;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;

        // If BaseTextUtils.isNull returns false, tip stage 2 and its 55 s timeout chain begin
        // before setVideoPath; otherwise playback is torn down and state set to 0 without clearing
        // mUri.
        if(!BaseTextUtils.isNull(liveUrl)) {
            mHandler.sendMessage(Message.obtain(mHandler, MSG_TIPS_WAITE, Integer.valueOf(2)));
            setVideoPath(liveUrl);
        } else {
            stopPlayback();
            release(true);
            stopBackgroundPlay();
            mCurrentState = 0;
        }
    }

    /**
     * Parses s as epoch milliseconds and formats it with the given format; a null or non-numeric
     * string throws NumberFormatException.
     */
    public static String stampToDate(String s, SimpleDateFormat simpleDateFormat) {
        String res;
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Cleared by each accepted start tap; setIsOnclickLive sets it and isOnclickLive reads it.
     */
    public boolean isQuanBuBoFang = false;

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The full-screen flag is not changed here, so the host must call
        // setFullScreen after onExpend or onShrik for the next tap to toggle the other way.
        int i = v.getId();
        if (i == R.id.control_fullscreen) {
            //点击全屏
            if (mFullScreenListener != null) {
                if (ismFullScreen) {
                    //缩小
                    mFullScreenListener.onShrik();
                } else {
                    //放大
                    mFullScreenListener.onExpend();

                }
            }
        } else if (i == R.id.control_back) {

            // In full screen, back shrinks through mFullScreenListener, which must then be set.
            if (ismFullScreen) {
                this.mFullScreenListener.onShrik();
            } else {
                if (mBackClickListener != null) {
                    mBackClickListener.onBackClick();
                }
            }

        } else if (i == R.id.control_layout) {
            // Tapping the surface while loading cancels the load and tells the host; in state 3 or
            // 4 it re-shows the controls and restarts their 2.5 s hide timer.
            if (mControlLoading.getVisibility() == VISIBLE) {
                pause();
                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.onPlayClick(this, false);
                }
            } else if (mCurrentState == 3 || mCurrentState == 4) {
                playingOrPausStatus();
            }
            // With isxiaochuankou 1 each surface tap, including a short drag turned into a click,
            // also asks the host to switch views.
            if(isxiaochuankou == 1){
                mOnHttpVideoListener.onQieHuan();
            }
        } else if (i == R.id.control_start) {//点击直播
            // With no video chosen, the toast names which QuickShPref service flag is "0",
            // checking cloud disk before cloud storage.
            if (videoURL == null || videoURL.trim().equals("")) {
                if (QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_disk").equals("0")) {
                    Toast.makeText(getContext(), "该设备暂不支持云盘服务功能", Toast.LENGTH_SHORT).show();
                } else if (QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_STORAGE").equals("0")) {
                    Toast.makeText(getContext(), "该设备暂不支持云存储服务功能", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "请选择有效视频", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (isRecord) {
                Toast toast = Toast.makeText(getContext(), "您正在进行视频录制,请停止录制后在继续操作", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            isQuanBuBoFang = false;
            // With a listener, states 0, 1, 2 and 4 start tip stage 1 and hand the start to the
            // host; the branches below read mCurrentState again after the callback, so a listener
            // that changes state steers which one runs.
            if ((mCurrentState == 4 || mCurrentState == 2 ||
                    mCurrentState == 1 || mCurrentState == 0) && mOnPlayClickListener != null) {
                mHandler.sendMessage(Message.obtain(mHandler, MSG_TIPS_WAITE, Integer.valueOf(1)));
                mPlayClickTime = System.currentTimeMillis();
                Log.e("LiveTest", "开始点击:" + liveTestSdf.format(new Date(mPlayClickTime)));
                mOnPlayClickListener.onPlayClick(this, true);
            }
            // status 0 overrides the state checks and tears playback down.
            if (status == 0) {
                stopPlayback();
                release(true);
                stopBackgroundPlay();
            } else if (mCurrentState == 3) {
                // Pausing from state 3 reports to both listeners; onPaseLiveHouLu gets 0 here,
                // whereas completion, errors and states -1 and 5 pass 1.
                pausePlay();
                if (null != mOnPlayClickListener) {
                    mOnPlayClickListener.onPlayClick(null, false);
                }
                if (null != mOnHttpVideoListener) {
                    mOnHttpVideoListener.onPaseLiveHouLu(0);
                }
            } else if (mCurrentState == 1 || mCurrentState == 2) {
                mOnHttpVideoListener.onDianJiLiveHouLu();
            } else if (mCurrentState == 4) {
                if (null == mOnPlayClickListener) {
                    Plays();
                    //点击播放      请求云存储服务
                    mOnHttpVideoListener.onStartLiveHouLu("zhantinghoubofang");
                }
            } else if (mCurrentState == 5) {
                // State 5 resumes the existing player directly, without the tip chain or host
                // notification.
                mCurrentState = 3;
                mTargetState = 3;
                playingOrPausStatus();
                ivBg.setVisibility(View.GONE);
                mMediaPlayer.start();
            } else if (mCurrentState == 0 || mCurrentState == -1) {//点击页面初次点击
                if (null == mOnPlayClickListener) {//点击播放          创建视频
                    mCurrentState = 1;
                    mTargetState = 3;
                    startanim(); //start 开始创建
                    openVideo();
                }
            }

        }else if(i == R.id.tvSpeed){
            // The counter runs 1 to 8 and wraps to 0 on the ninth tap; values 6 to 8 show the
            // debug overlay on the next poll.
            debugclick++;
            if(debugclick > 8){
                debugclick = 0;
            }
            GlobalLog.E(debugclick + " ");
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only user drags seek; programmatic setProgress passes false. The percent maps to
        // milliseconds, e.g. 40 of a 200,000 ms duration seeks to 80,000.
        if (b) {
            int setPrecent = i;
            int duration = getDuration();
            int newPostion = (setPrecent * duration) / 100;
            mMediaPlayer.seekTo(newPostion);
            GlobalLog.V(TAG, "seekTo " + newPostion + " [" + this.hashCode() + "] ");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void playingOrPausStatus() {
        // Shows controls for states 3 and 4 and schedules them to hide after 2.5 s; the start
        // button appears only when isxiaochuankou is 0, the bottom bar unless isAlwaysHideBottom
        // is set.
        mControlCover.setVisibility(View.INVISIBLE);
        thumbImageView.setVisibility(View.INVISIBLE);
        if(!isAlwaysHideBottom) {
            mControlLayoutBottom.setVisibility(VISIBLE);
        } else {
            mControlLayoutBottom.setVisibility(GONE);
        }
        mControlLayoutTop.setVisibility(View.VISIBLE);
        mControlLoading.setVisibility(View.INVISIBLE);
        tvTip.setVisibility(View.INVISIBLE);
        if(isxiaochuankou == 0){
            mControlStart.setVisibility(VISIBLE);
        }else{
            mControlStart.setVisibility(GONE);
        }
        mControlBottomProgressBar.setVisibility(View.INVISIBLE);
        startDismissControlViewTimer();
        updateStartImage();
        startProgressTimer();
    }

    private void playingStatus() {
        // Like playingOrPausStatus, but the bottom bar and start button are gone in both branches.
        mControlCover.setVisibility(View.INVISIBLE);
        thumbImageView.setVisibility(View.INVISIBLE);
        if(!isAlwaysHideBottom) {
            mControlLayoutBottom.setVisibility(GONE);
        } else {
            mControlLayoutBottom.setVisibility(GONE);
        }
        mControlLayoutTop.setVisibility(View.VISIBLE);
        mControlLoading.setVisibility(View.INVISIBLE);
        tvTip.setVisibility(View.INVISIBLE);
        mControlStart.setVisibility(GONE);
        mControlBottomProgressBar.setVisibility(View.INVISIBLE);
        startDismissControlViewTimer();
        updateStartImage();
        startProgressTimer();
    }

    private void playingOrPauseIsHideStatus() {
        // Target of the hide timer: the bottom bar becomes invisible while the top bar and
        // start-button choice stay as before.
        mControlCover.setVisibility(View.INVISIBLE);
        thumbImageView.setVisibility(View.INVISIBLE);
        mControlLayoutBottom.setVisibility(View.INVISIBLE);
        mControlLayoutTop.setVisibility(View.VISIBLE);
        mControlLoading.setVisibility(View.INVISIBLE);
        tvTip.setVisibility(View.INVISIBLE);
        if(isxiaochuankou == 0){
            mControlStart.setVisibility(VISIBLE);
        }else{
            mControlStart.setVisibility(GONE);
        }
        mControlBottomProgressBar.setVisibility(View.INVISIBLE);
    }

    private void loadingStatus() {
        // The only status method that shows the spinner and tip text; the timeout, buffering
        // runnable and surface tap all test that spinner's visibility.
        mControlCover.setVisibility(View.VISIBLE);
        thumbImageView.setVisibility(View.INVISIBLE);
        mControlLayoutBottom.setVisibility(View.INVISIBLE);
        mControlLayoutTop.setVisibility(View.VISIBLE);
        mControlLoading.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.VISIBLE);
        mControlStart.setVisibility(View.INVISIBLE);
        mControlBottomProgressBar.setVisibility(View.INVISIBLE);
    }

    private void normalStatus() {
        // Idle overlay with cover and thumbnail shown.
        mControlCover.setVisibility(View.VISIBLE);
        thumbImageView.setVisibility(View.VISIBLE);
        mControlLayoutBottom.setVisibility(View.INVISIBLE);
        mControlLayoutTop.setVisibility(View.VISIBLE);
        mControlLoading.setVisibility(View.INVISIBLE);
        tvTip.setVisibility(View.INVISIBLE);
        if(isxiaochuankou == 0){
            mControlStart.setVisibility(VISIBLE);
        }else{
            mControlStart.setVisibility(GONE);
        }
        mControlBottomProgressBar.setVisibility(View.INVISIBLE);
    }

    private void errorStatus() {
        // Same as normalStatus except the thumbnail stays hidden and the start icon is refreshed,
        // which in state -1 also shows the cover and notifies the host.
        mControlCover.setVisibility(View.VISIBLE);
        thumbImageView.setVisibility(View.INVISIBLE);
        mControlLayoutBottom.setVisibility(View.INVISIBLE);
        mControlLayoutTop.setVisibility(View.VISIBLE);
        mControlLoading.setVisibility(View.INVISIBLE);
        tvTip.setVisibility(View.INVISIBLE);
        if(isxiaochuankou == 0){
            mControlStart.setVisibility(VISIBLE);
        }else{
            mControlStart.setVisibility(GONE);
        }
        mControlBottomProgressBar.setVisibility(View.INVISIBLE);
        updateStartImage();
    }

    private void startDismissControlViewTimer() {
        // Cancels any earlier timer first. The task fires on a Timer thread and hops to the UI
        // thread through the Activity; if the context is not an Activity nothing is hidden, and
        // the hide applies only if the state is still 3 or 4.
        cancelDismissControlViewTimer();
        DISSMISS_CONTROL_VIEW_TIMER = new Timer();
        DISSMISS_CONTROL_VIEW_TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
        // Cancels without clearing the field; a cancelled Timer cannot schedule again, so each
        // start creates a new one.
        if (DISSMISS_CONTROL_VIEW_TIMER != null) {
            DISSMISS_CONTROL_VIEW_TIMER.cancel();
        }

    }

    private void updateStartImage() {
        // Picks the start icon from the state and controls the 1 s refresh: state 3 starts
        // refreshTime, every other state cancels rxTimer. States -1 and 5 also show the cover and
        // report onPaseLiveHouLu(1).
        if (mCurrentState == 3) {
            mControlStart.setImageResource(R.drawable.pause_big);
            refreshTime();
        } else if (mCurrentState == -1) {
            mControlStart.setImageResource(R.drawable.jc_click_error_selector);
            ivBg.setVisibility(VISIBLE);

            if (mOnHttpVideoListener != null) {
                mOnHttpVideoListener.onPaseLiveHouLu(1);
            }

            rxTimer.cancel();
        } else if (mCurrentState == 4) {
            mControlStart.setImageResource(R.drawable.jc_play_normal);
            rxTimer.cancel();
        } else if (mCurrentState == 5) {
            mControlStart.setImageResource(R.drawable.jc_play_normal);
            ivBg.setVisibility(VISIBLE);
            if (mOnHttpVideoListener != null) {
                mOnHttpVideoListener.onPaseLiveHouLu(1);
            }
            rxTimer.cancel();
        } else {
            mControlStart.setImageResource(R.drawable.jc_play_normal);
            rxTimer.cancel();
        }
    }

    private void startProgressTimer() {
        // Scheduled at a 500 ms period starting now, but the first run, once on the UI thread,
        // cancels the timer and clears the static field.
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        UPDATE_PROGRESS_TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelProgressTimer();
                            UPDATE_PROGRESS_TIMER = null;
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

    private void setTextAndProgress(int secProgress) {
        // A zero buffering percent leaves the secondary bar unchanged. With no player, position
        // and duration stay 0 and progress is 0, so nothing moves; otherwise the same lag rule as
        // refreshTime applies.
        if (secProgress != 0)
            mProgressBar.setSecondaryProgress(secProgress);
        long currentPosition = 0;
        long duration = 0;
        if (mMediaPlayer != null) {
            currentPosition = mMediaPlayer.getCurrentPosition();
            duration = mMediaPlayer.getDuration();
        }
        int progress = (int) (currentPosition * 100 / (duration == 0 ? 1 : duration));
        GlobalLog.V("setTextAndProgress", "currentpostion:" + currentPosition + " duration:" + duration + " progress:" + progress);
        if (progress != 0) {
            if (mProgressBar.getProgress() - progress > 2 || mProgressBar.getProgress() - progress < 0) {
                mProgressBar.setProgress(progress);
                mControlBottomProgressBar.setProgress(progress);
            }
        }

    }


    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        mOnPlayClickListener = onPlayClickListener;
    }

    public void setOnOnHttpVideoListener(OnHttpVideoListener onOnHttpVideoListener) {
        mOnHttpVideoListener = onOnHttpVideoListener;
    }

    public void setFullScreenListener(FullScreenListener onClickListener) {
        mFullScreenListener = onClickListener;
    }

    public void showBackBtnAlwaysShow(boolean alwaysShow) {
        // Also read by setFullScreen, which keeps back visible when this is set even outside full
        // screen.
        mBackBtnShowAlways = alwaysShow;
        if (alwaysShow) {
            mControlBack.setVisibility(View.VISIBLE);
        } else {
            mControlBack.setVisibility(View.GONE);
        }
    }

    public void setBackClickListener(BackClickListener onClickListener) {
        mBackClickListener = onClickListener;
    }

    public boolean isFullScreen() {
        return ismFullScreen;
    }

    public void setFullScreen(boolean isFullScreen) {
        // Swaps the toggle icon and shows the back button and top bar only in full screen, unless
        // mBackBtnShowAlways keeps back visible.
        ismFullScreen = isFullScreen;
        if (isFullScreen) {
            mFullScreen.setImageResource(R.drawable.jc_shrink);
            mControlBack.setVisibility(View.VISIBLE);
            mControlLayoutTop.setVisibility(View.VISIBLE);
        } else {
            mFullScreen.setImageResource(R.drawable.jc_enlarge);
            mControlBack.setVisibility(View.GONE);
            mControlLayoutTop.setVisibility(View.GONE);
        }
        if (mBackBtnShowAlways) {
            mControlBack.setVisibility(View.VISIBLE);
        }
    }

    public int getCurrentPositionWhenPlaying() {
        // Returns whole seconds, truncated: 65,400 ms gives 65. Outside states 3 and 4, or if the
        // player throws IllegalStateException, it returns 0.
        int position = 0;
        if (mCurrentState == 3 ||
                mCurrentState == 4) {
            try {
                position = (int) mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return position / 1000;
    }

    public void hidePlayBtn() {
        mControlStart.setVisibility(View.INVISIBLE);
    }

    public void setThumbImageViewScaleType(ImageView.ScaleType scaleType) {
        thumbImageView.setScaleType(scaleType);
    }

    private void reSetTextAndProgress() {
        // Zeroes both bars and the elapsed text; the duration text is left as it was.
        mProgressBar.setSecondaryProgress(0);
        mProgressBar.setProgress(0);
        mCurrentTime.setText("00:00");
        mControlBottomProgressBar.setProgress(0);
    }

    @Override
    public void stopPlayback() {
        // After the base stop, clears the animation and resets the overlay, then removes pending
        // tip and timeout messages so an old chain cannot show loading or tear down a later
        // session.
        super.stopPlayback();
        stopAnim();
        reSetControllView();
        mHandler.removeMessages(MSG_TIPS_WAITE);
        mHandler.removeMessages(MSG_TIPS_WAITE_TIME_OUT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first avoids a second loop while the constructor's tick is still pending.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so no polling runs while detached.
        mHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void pause() {
        // Re-shows the controls after the base pause, which also restarts their hide timer and
        // updates the icon by state.
        super.pause();
        playingOrPausStatus();
    }

    public void setVideoPlayComptitionListener(IjkVideoViewSimple.VideoPlayComptitionListener videoPlayComptitionListener) {
        this.mVideoPlayComptitionListener = videoPlayComptitionListener;
    }

    public void cover(String url, Context context) {
        // Shows the cover and loads url into it through GlideUtil; the context argument is only
        // checked for null.
        ivBg.setVisibility(VISIBLE);

        if (context != null) {
            GlideUtil.getInstance().showImageView(ivBg, url);
        }
    }

    private void startanim() {
        // Sets a fresh frame animation as the background each time and starts it; stopAnim hides
        // the container and stops whatever background is set.
        ll_cloud_load.setVisibility(VISIBLE);
        iv_cloud_load.setBackground(getResources().getDrawable(R.drawable.anim_round_load));
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_cloud_load.getBackground();
        animationDrawable.start();
    }

    public void stopAnim() {
        ll_cloud_load.setVisibility(GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_cloud_load.getBackground();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    public void setURL(String s) {
        videoURL = s;
    }

    /**
     * Changes playback speed on the IJK player; a player must exist, since mMediaPlayer is cast
     * and used directly.
     */
    public void setMultiple(float x) {
        ((IjkMediaPlayer) mMediaPlayer).setSpeed(x);
    }

    public void liveBoFang() {
        // Shows the loading animation and enters state 3 through Play; the repeated target
        // assignment leaves it at 3.
        startanim();
        Play();
        mTargetState = 3;
    }

    public boolean isOnclickLive() {
        return isQuanBuBoFang;
    }

    public void setIsOnclickLive(Boolean onclickLive) {
        isQuanBuBoFang = onclickLive;
    }

    public long getPlayDuration() {
        // Returns -1 when there is no player, otherwise the IJK player's own play duration.
        if ((IjkMediaPlayer) mMediaPlayer == null) {
            return -1;
        } else {
            return ((IjkMediaPlayer) mMediaPlayer).getPlayDuration();
        }
    }

    private boolean isRecord = false;

    /**
     * While true, the start button only shows a toast and does nothing else.
     */
    public void setIsRecord(boolean record) {
        isRecord = record;
    }

    public void setIsTuoDong (boolean status) {
        // Disabling removes the start button's click listener, so taps on it do nothing until
        // re-enabled.
        if (status) {
            mControlStart.setOnClickListener(this);
        } else {
            mControlStart.setOnClickListener(null);
        }
    }

    public interface FullScreenListener {
        //打开全屏
        void onExpend();

        //退出全屏
        void onShrik();
    }


    public interface BackClickListener {
        void onBackClick();
    }

    public interface VideoPlayComptitionListener {
        void onPlayComptition();
    }

    /**
     * onPlayClick gets (this, true) when the start button requests playback, (this, false) from
     * reSetControllView and surface taps during loading, and (null, false) after timeouts and user
     * pauses; onStartLive follows the prepared start.
     */
    public interface OnPlayClickListener {
        void onPlayClick(IjkVideoViewOldFullScreensHouLu mgvv, boolean isLogin);

        void onStartLive();

        void onPaseLive();
    }

    public boolean getIsRecord() {
        return isRecord;
    }

    /**
     * onTuoDongYiDongHouLu receives the drag delta since the previous move, passed twice;
     * onQieHuan follows surface taps in isxiaochuankou 1 mode; onStartLiveHouLu gets videoURL from
     * yemianstart or a fixed string when state 4 resumes without an OnPlayClickListener.
     */
    public interface OnHttpVideoListener {
        void onStartLiveHouLu(String videoURL);

        void onPaseLiveHouLu(int zantingState);

        void onTuoDongDianJiHouLu();

        void onTuoDongYiDongHouLu(int dx, int dy, int dtx, int dty);

        void onTuoDongTaiQiHouLu(int top , int bottom , int left , int right);

        void onQieHuan();

        void onDianJiLiveHouLu();

    }


    public void seekto (long timer){
        tiaozhuanshijian = timer;
    }

    /**
     * Takes effect at the next onPreparedListener.
     */
    public void setPlayMode ( int mode ) {
        playMode = mode;
    }

    /**
     * 1 (the default) hides the start button, enables drag handling and makes surface taps call
     * onQieHuan; 0 shows the start button and removes drag handling.
     */
    private int isxiaochuankou = 1;

    /**
     * Applies the mode to the start button and touch handling immediately, not only at the next
     * status change.
     */
    public void isBoFangTuPianVis(boolean type) {

        if (type) {
            isxiaochuankou = 0;
            mControlStart.setVisibility(VISIBLE);
            settingMove(type);
        }else {
            isxiaochuankou = 1;
            mControlStart.setVisibility(GONE);
            settingMove(type);
        }
    }
    private boolean isPlaystart;

    public void setPlaystart(boolean playstart){
        isPlaystart = playstart;
    }
    private int chuShiTop = -1;
    private int chuShibottom = -1;
    private int chuShileft = -1;
    private int chuShiright = -1;

    private int xuixianY;
    private int xuixianX;

    public void setChuShi (int Top , int bottom , int left , int right ) {
        chuShiTop = Top;
        chuShibottom = bottom;
        chuShileft = left;
        chuShiright = right;
    }

    private int markX;
    private int markY;

    /**
     * true removes the touch listener; false installs one that turns drags into move reports and
     * short gestures into clicks.
     */
    private void settingMove (boolean type) {
        if (type) {
            control_layout.setOnTouchListener(null);
        }else {

            control_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //当触屏的时候获取手指的x，y坐标
                    switch(event.getAction()){
                        // Down records the start point twice: markX/markY advance on each move,
                        // while xuixianX/xuixianY stay fixed for the click test.
                        case MotionEvent.ACTION_DOWN:
                            //记录开始移动的位置
                            markX= (int) event.getRawX();
                            markY= (int) event.getRawY();
                            xuixianX = markX;
                            xuixianY = markY;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Delta since the previous event, e.g. raw x from 100 to 112 gives 12;
                            // mOnHttpVideoListener must be set to receive it.
                            int x0= (int) event.getRawX()-markX;
                            int y0= (int) event.getRawY()-markY;
                            mOnHttpVideoListener.onTuoDongYiDongHouLu(x0,y0,x0,y0);
                            markX=(int) event.getRawX();
                            markY=(int) event.getRawY();
                            break;
                        // Up measures total travel from the down point. Down at (100, 200), up at
                        // (103, 204) moves 3 and 4, under 5, so it is a tap; up at (100, 206)
                        // moves 6 and is a drag. Both return true, so the view's own handling does
                        // not fire a second click.
                        case MotionEvent.ACTION_UP:
                            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                            markX=(int) event.getRawX();
                            markY=(int) event.getRawY();

                            //移动距离小于5像素视为点击
                            if(Math.abs(markX-xuixianX)>=5 || Math.abs(markY-xuixianY)>=5){
                                return true;
                            }else {
                                control_layout.callOnClick();
                                return true;
                            }
                    }
                    // Down, move and any other action return false, so the view's own touch
                    // handling still sees them.
                    return false;
                }
            });
        }
    }

    public void setMoveXianShi (int markX , int markY) {
        // Offsets control_layout's current bounds by the given deltas; e.g. (10, -5) shifts it 10
        // px right and 5 px up.
        control_layout.layout(control_layout.getLeft() + markX, control_layout.getTop() + markY,control_layout.getRight() + markX,control_layout.getBottom() + markY);
    }



}
