/*
 * Extends IjkVideoViewOld with a control overlay and drives it from player callbacks and user
 * taps. The overlay holds a cover, a thumbnail, a start button, seek bars, a loading spinner, tip
 * text and speed text. A Handler loop re-posted every 500 ms shows the TCP speed, or fuller stream
 * statistics. For a live URL the same loop also stops playback after 30 s with no traffic, and a
 * chain of tip messages advances the connecting text until a final timeout. Taps on the start
 * button either go to an OnPlayClickListener or drive the player directly through Play, pausePlay
 * and openVideo, and a live stream is reopened when it completes. Two static Timers hide the
 * controls after 2.5 s and refresh the progress bar every 500 ms, and a second Handler ends
 * playback once the player reports more than 300000 ms of play.
 */
package com.prilalio.cartools.media.widget.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.R;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.QuickShPref;
import com.prilalio.cartools.util.RxTimer;
import com.prilalio.libbase.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as the click listener for its own overlay views and as the change listener for its seek
 * bar, both wired in onFinishInflate.
 */
public class IjkVideoViewOldFullScreen extends IjkVideoViewOld implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = IjkVideoViewOldFullScreen.class.getSimpleName();
    private ImageView mControlCover;
    public ImageView thumbImageView;
    private LinearLayout mControlLayoutBottom;
    private LinearLayout mControlLayoutTop;
    private ProgressBar mControlLoading;
    private ImageView mControlStart;
    private ProgressBar mControlBottomProgressBar;
    private ImageView mControlBack;
    private ImageView mFullScreen;
    private SeekBar mProgressBar;
    private boolean mBackBtnShowAlways;//控制当横竖屏时，返回键的显示状态
    private BackClickListener mBackClickListener;//点击返回键时的回掉
    private TextView mCurrentTime;
    private TextView mDurationTime;
    private TextView tvTip;
    private TextView tvSpeed;
    private ImageView ivBg;
    /**
     * Static, so one timer per field is shared by every instance; starting a timer in any instance
     * cancels the one another instance started.
     */
    static protected Timer UPDATE_PROGRESS_TIMER;
    static protected Timer DISSMISS_CONTROL_VIEW_TIMER;
    /**
     * Message codes for the connecting-tip chain and its final timeout, kept apart from code 0,
     * which the stats loop uses.
     */
    private static final int MSG_TIPS_WAITE = 0x250;
    private static final int MSG_TIPS_WAITE_TIME_OUT = 0x32f;
    /**
     * Cached so that the prepared callback can apply the same volume again after it starts the
     * player.
     */
    public float volume = 1;
    /**
     * Updates the current-time label once per second; updateStartImage starts it in state 3 and
     * cancels it in every other state.
     */
    RxTimer rxTimer = new RxTimer();
    private OnPlayClickListener mOnPlayClickListener;//点击播放按钮的回掉
    /**
     * Counts taps on the speed text from 0 to 8, then wraps to 0; any value above 5 switches the
     * stats loop to the extended display.
     */
    private int debugclick = 0;
    /**
     * When true, playingOrPausStatus keeps the bottom control row gone instead of showing it.
     */
    private boolean isAlwaysHideBottom = false;
    /**
     * Click time and prepare time; their difference is logged and printed in the extended stats as
     * the start-up latency.
     */
    private long mPlayClickTime;
    private long mPrepareTime;
    /**
     * Typed as IjkVideoViewSimple's interface and called when a non-live video completes.
     */
    private IjkVideoViewSimple.VideoPlayComptitionListener mVideoPlayComptitionListener;

    public IjkVideoViewOldFullScreen(Context context) {
        super(context);
        // Field initialisers run after super() returns, so mHandler already exists here even
        // though it is declared further down; each constructor starts the 500 ms stats loop.
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    public IjkVideoViewOldFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    public IjkVideoViewOldFullScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    public IjkVideoViewOldFullScreen(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * The "SSSS" pattern prints milliseconds zero-padded to four digits, e.g. 123 ms becomes 0123.
     */
    private SimpleDateFormat liveTestSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSSS");

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * view. It serves three messages: the stats loop (0), the tip chain, and the tip timeout.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Stats tick: builds the speed text and runs the live no-traffic watchdog, then
                // always schedules itself again.
                case 0:
                    if (mMediaPlayer != null) {
                        StringBuilder sb = new StringBuilder();
                        GlobalLog.E(formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000));

                        // The compact form is the speed alone. The full block is used once the tap
                        // counter passes 5 or stream info has been switched on.
                        if (debugclick <= 5 && !bShowStreamInfo) {
                            sb.append(formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000));
                        } else {
                            sb.append("speed:  ");
                            sb.append(formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000));
                            sb.append(System.getProperty("line.separator"));
                            sb.append("fps:   ");

                            float outputFps = ((IjkMediaPlayer) mMediaPlayer).getVideoOutputFramesPerSecond();
                            float decodeFps = ((IjkMediaPlayer) mMediaPlayer).getVideoDecodeFramesPerSecond();
                            // Printed as decode fps / output fps with two decimals, e.g. "24.00 /
                            // 23.98".
                            sb.append(String.format(Locale.US, "%.2f / %.2f", decodeFps, outputFps));
                            sb.append(System.getProperty("line.separator"));

                            long videoCachedBytes = ((IjkMediaPlayer) mMediaPlayer).getVideoCachedBytes();
                            long audioCachedBytes = ((IjkMediaPlayer) mMediaPlayer).getAudioCachedBytes();
                            sb.append("vCache:  ");
                            sb.append(String.format(Locale.US, "%s", formatedSize(videoCachedBytes)));
                            sb.append(System.getProperty("line.separator"));
                            sb.append("aCache:  ");
                            sb.append(String.format(Locale.US, "%s", formatedSize(audioCachedBytes)));
                            sb.append(System.getProperty("line.separator"));
                            sb.append("分辨率:  ");
                            sb.append(((IjkMediaPlayer) mMediaPlayer).getVideoWidth() + ":" + ((IjkMediaPlayer) mMediaPlayer).getVideoHeight());
                            sb.append(System.getProperty("line.separator"));
                            sb.append("点击播放：" + liveTestSdf.format(new Date(mPlayClickTime)));
                            sb.append("\n");
                            sb.append("开始播放：" + liveTestSdf.format(new Date(mPrepareTime)));
                            sb.append("\n");
                            sb.append("差值" + (mPrepareTime - mPlayClickTime));
                        }
                        // While the start button is showing, stats appear only in state 3 and are
                        // cleared otherwise. While the controls are hidden, the text is always
                        // shown.
                        if (mControlStart.getVisibility() == View.VISIBLE)
                        {
                            if (mCurrentState == 3) {
                                tvSpeed.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                                tvSpeed.setText(sb.toString());
                            } else {
                                tvSpeed.setText("");
                            }
                        } else {
                            tvSpeed.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            tvSpeed.setText(sb.toString());
                        }
                        // Live watchdog, active only when the spinner is not showing. Any traffic
                        // resets the timer, and so does a gap of 32 s or more, which covers
                        // timeout being 0 after a previous trip. Example: last traffic at 100 s,
                        // so at 130 s the 30000 ms check trips before the 32000 ms reset can
                        // happen.
                        if (liveUrl != null) {
                            if (mControlLoading.getVisibility() == GONE || mControlLoading.getVisibility() == INVISIBLE) {
                                if (((IjkMediaPlayer) mMediaPlayer).getTcpSpeed() > 0 || System.currentTimeMillis() - timeout >= 32000) {
                                    timeout = System.currentTimeMillis();
                                }
                                if (System.currentTimeMillis() - timeout >= 30000) {
                                    // Zeroing the timer makes the next tick pass the 32000 ms test
                                    // and re-arm it, instead of tripping again right away.
                                    timeout = 0;
                                    Toast toast = Toast.makeText(getContext(), "直播失去连接，请尝试重连", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    stopPlayback();
                                    release(true);
                                    stopBackgroundPlay();
                                    mUri = null;
                                    mCurrentState = 0;
                                    tvSpeed.setText("");
                                    if (null != mOnPlayClickListener) {
                                        mOnPlayClickListener.onPlayClick(null, false);
                                    }
                                    if (mControlStart.getVisibility() == View.VISIBLE)
                                    {
                                        tvSpeed.setText("");
                                    }
                                }
                            }
                        }
                    }
                    // Removing before re-posting keeps exactly one pending tick, even though the
                    // constructor and onAttachedToWindow both queue one.
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 500);
                    break;
                // Tip chain. Stage 1 sets the text and shows loading and goes no further. Stage 2
                // leads to 3 after 10 s, 3 leads to 4 after 20 s, and 4 queues the timeout 55 s
                // later. Starting at stage 2 from setLiveUrl, the text changes at 0, 10 and 30 s
                // and the timeout fires at 85 s.
                case MSG_TIPS_WAITE:

                    // The stage travels as an autoboxed Integer in msg.obj and is unboxed here.
                    int state = (int) msg.obj;
                    switch (state) {
                        case 1:
                            tvTip.setText("正在建立连接");
                            showLoading();
                            break;
                        case 2:
                            tvTip.setText("正在连接设备");
                            mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_TIPS_WAITE, 3), 10000);
                            break;
                        case 3:
                            tvTip.setText("等待设备启动");
                            mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_TIPS_WAITE, 4), 20000);
                            break;
                        case 4:
                            tvTip.setText("正在开启摄像");
                            mHandler.sendEmptyMessageDelayed(MSG_TIPS_WAITE_TIME_OUT, 55000);
                            break;
                    }
                    break;
                // Acts only if the spinner is still visible. Once playback has begun,
                // playingOrPausStatus has hidden it, so a leftover timeout does nothing.
                case MSG_TIPS_WAITE_TIME_OUT:
                    if (mControlLoading.getVisibility() == VISIBLE) {
                        Toast toast = Toast.makeText(getContext(), "车辆当前网络不稳定，请稍后再试", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        stopPlayback();
                        release(true);
                        stopBackgroundPlay();
                        mUri = null;
                        mCurrentState = 0;
                        if (null != mOnPlayClickListener) {
                            mOnPlayClickListener.onPlayClick(null, false);
                        }
                        if (mControlStart.getVisibility() == View.VISIBLE)
                        {
                            tvSpeed.setText("");
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Time at which live traffic was last seen or the watchdog was last re-armed; 0 forces a
     * re-arm on the next tick.
     */
    private long timeout;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the stats loop on attach; detaching removes it so no ticks run while the view
        // is off-window.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    /**
     * Called with 1000 ms, so the byte count is shown as a per-second rate in decimal units.
     * Examples: 1500000 gives "1.50 MB/S", 2048 gives "2.0 KB/S", 512 gives "512 B/S". Zero or
     * negative bytes give "", which empties the compact speed text.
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
     * Examples: 1500 gives "1.50 sec" and 999 gives "999 msec".
     */
    private static String formatedDurationMilli(long duration) {
        if (duration >= 1000) {
            return String.format(Locale.US, "%.2f sec", ((float) duration) / 1000);
        } else {
            return String.format(Locale.US, "%d msec", duration);
        }
    }

    /**
     * Switches to MB at 100000 bytes, so 150000 prints "0.15 MB". From 100 to 99999 bytes it
     * prints KB, e.g. 5000 gives "5.0 KB"; below 100 it prints bytes, e.g. "42 B".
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

    private boolean bShowStreamInfo = false;

    /**
     * Turns on the full stats display at the next tick and also stores the flag in QuickShPref
     * under KEY_SHOW_LIVE_STREAM_INFO.
     */
    public void setShowStreamInfo(boolean show) {
        bShowStreamInfo = show;

        QuickShPref.putValueObject("KEY_SHOW_LIVE_STREAM_INFO", bShowStreamInfo);
    }

    @Override
    public void setVolume(float volume) {
        // Applies the volume through the base view first, then caches it for the start that
        // happens after prepare.
        super.setVolume(volume);
        this.volume = volume;
    }

    /**
     * status 0 makes the start button tear playback down instead of playing; 1 and 2 also restore
     * the default live background in setStatus.
     */
    private int status = 1;
    private int reStart = 6;
    /**
     * playMode 2 shows the seek bar but blocks dragging, 1 hides the seek bar and time labels, and
     * any other value allows dragging. durations is in seconds and is used only for paths ending
     * in "ts".
     */
    private int playMode;
    private int durations;

    public int getStatus() {
        return status;
    }

    /**
     * Also clears the speed text, so stale stats from the previous state disappear at once.
     */
    public void setStatus(int status) {
        this.status = status;
        this.tvSpeed.setText("");
        if (status == 1 || status == 2) {
            ivBg.setBackgroundResource(R.drawable.ic_home_page_live_default_bg);
        }
    }

    /**
     * Shows the live background and the speed text.
     */
    public void isLive() {
        ivBg.setVisibility(View.VISIBLE);
        tvSpeed.setVisibility(View.VISIBLE);
    }

    /**
     * True only in state 3, the state that Play and the prepared callback set when playback
     * starts.
     */
    public boolean isLiving() {
        return mCurrentState == 3;
    }

    /**
     * Inflates the standard control layout with no parent and adds it as a child; its views are
     * looked up in onFinishInflate.
     */
    @Override
    protected void addControllLayout() {
        mControllLayout = LayoutInflater.from(mAppContext).inflate(R.layout.ijk_layout_standard, null);
        addView(mControllLayout);
    }

    //MediaPlayer.OnPreparedListener
    @Override
    public void onPreparedListener() {
        // Records the prepare time for the latency figure. For a path whose last dot segment is
        // "ts" the total comes from durations: 90 s becomes 90000 ms. Otherwise it uses the
        // player's reported duration.
        mPrepareTime = System.currentTimeMillis();
        Log.e("LiveTest", "开始播放:" + liveTestSdf.format(new Date(mPrepareTime)) + "   差值:" + (mPrepareTime - mPlayClickTime));
        if (mUri.getPath().split("\\.")[(mUri.getPath().split("\\.")).length - 1].equals("ts")) {
            mDurationTime.setText(buildTimeMilli(durations * 1000));
        } else {
            mDurationTime.setText(buildTimeMilli(mMediaPlayer.getDuration()));
        }

        // Applies playMode at prepare time, so setPlayMode must be called before the video
        // prepares. A touch listener that returns true consumes every touch, which leaves the bar
        // visible but impossible to drag.
        if (playMode == 2) {
            mProgressBar.setVisibility(VISIBLE);
            mDurationTime.setVisibility(VISIBLE);
            mCurrentTime.setVisibility(VISIBLE);
            // 进度条不响应拖动
            mProgressBar.setOnTouchListener(new OnTouchListener() {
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
            mProgressBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        GlobalLog.E("video prepare");

        // isPlaying reports this flag; completion and error clear it.
        isPrepare = true;
        // Starts only if a start was requested. Removing the tip messages stops the chain of
        // connecting texts.
        if (mTargetState == 3) {
            mHandler.removeMessages(MSG_TIPS_WAITE);
            tvTip.setText("进入直播");
            // A zero delay defers the start until after this callback returns. mMediaPlayer is
            // checked again because the player may have been released in between.
            postDelayed(() ->{
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                    ivBg.setVisibility(View.GONE);
                    mCurrentState = 3;
                    playingOrPausStatus();
                    setVolume(volume);
                    // Starts the once-per-second play-duration check that ends playback after
                    // 300000 ms.
                    mHanderbofang.postDelayed(mCounterbofang, 1000);
                    if (mOnPlayClickListener != null) {
                        mOnPlayClickListener.onStartLive();
                    }
                }
            }, 0);
        }
    }

    private boolean isPrepare = false;

    /**
     * Reports the prepared flag rather than asking the player, so a paused but prepared video
     * still counts as playing.
     */
    @Override
    public boolean isPlaying() {
        return isPrepare;
    }

    @Override
    public void onCompletionListener() {
        // Non-live: resets the controls and reports completion. Live: pausePlay releases the
        // player and clears mUri, setLiveUrl restarts the tip chain at stage 2 and sets the path,
        // then the states are forced to loading and the stream is reopened. The reset must come
        // first because pausePlay sets state 4 and notifies the listener.
        GlobalLog.E("video complet");

        isPrepare = false;
        if (liveUrl == null) {
            reSetControllView();
            if (null != mVideoPlayComptitionListener) {
                mVideoPlayComptitionListener.onPlayComptition();
            }
        } else {
            pausePlay();
            setLiveUrl(liveUrl);
            mCurrentState = 1;
            mTargetState = 3;
            loadingStatus();
            openVideo();
        }
    }


    @Override
    public void onErrorListener(int i) {
        // Non-live errors show the error layout. A live error is ignored while paused (state 4);
        // otherwise the stream is released, the listener is told to stop, and a toast is shown.
        GlobalLog.E("video error");

        isPrepare = false;
        if (liveUrl == null) {
            errorStatus();
        } else {
            GlobalLog.E("error" + mCurrentState);
            if (mCurrentState != 4) {
                pausePlay();
                mOnPlayClickListener.onPlayClick(this, false);
                ToastUtils.show("直播连接异常");
            }

        }
    }


    // 这个是缓存进度改变的情况,人为拖动改变进度不会回调这
    @Override
    public void mBufferingUpdateListener(int percent) {
        // The percent becomes the seek bar's secondary progress; the primary progress is
        // recalculated from the current position.
        Log.d(TAG, "mBufferingUpdateListener: " + percent);
        setTextAndProgress(percent);
    }

    /**
     * Returns the overlay to idle. It stops both timers, shows the idle layout, updates the start
     * icon (which cancels the time refresh unless in state 3) and zeroes the bars. Because
     * stopPlayback calls this, every teardown also sends onPlayClick(this, false).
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
        if (null != mOnPlayClickListener) {
            mOnPlayClickListener.onPlayClick(this, false);
        }
    }

    // 各个控件的点击
    @Override
    protected void onFinishInflate() {
        // Finds the overlay's views by id and wires this view as their click and seek listener;
        // until this runs every view field is null.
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

        // Taps anywhere on the overlay either cancel loading or toggle the controls; taps on the
        // speed text feed the debug counter.
        findViewById(R.id.control_layout).setOnClickListener(this);
        mControlStart.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        mProgressBar = findViewById(R.id.control_progress);
        mProgressBar.setOnSeekBarChangeListener(this);
        mFullScreen = findViewById(R.id.control_fullscreen);
        mFullScreen.setOnClickListener(this);
        mControlBack.setOnClickListener(this);
    }

    //是否始终隐藏底层的bottom控制层,包括进度条状态下
    public void setmControlLayoutBottomHide(boolean isAlwaysHideBottom) {
        // Hides the bottom row right away; the flag keeps later playing layouts from showing it
        // again.
        this.isAlwaysHideBottom = isAlwaysHideBottom;
        mControlLayoutBottom.setVisibility(GONE);
        mControlBottomProgressBar.setVisibility(GONE);
    }

    /**
     * Setting the target state 3 is what lets onPreparedListener start the player when it becomes
     * ready.
     */
    public void showLoading() {
        loadingStatus();
        mTargetState = 3;
    }

    /**
     * Without a live URL it resumes the existing player. With one it reopens from liveUrl, because
     * pausePlay released the live player. The later loadingStatus call replaces the playing layout
     * with the spinner, while the timers started by playingOrPausStatus keep running.
     */
    public void Play() {
        mCurrentState = 3;
        mTargetState = 3;
        playingOrPausStatus();
        if (TextUtils.isEmpty(liveUrl)) {
            mMediaPlayer.start();
        } else {
            setVideoPath(liveUrl);
            loadingStatus();
            openVideo();
        }
    }

    /**
     * Each tick reads the player position and formats it into the current-time label.
     */
    public void refreshTime() {
        rxTimer.interval(1000, number -> {
            if (mMediaPlayer != null && mCurrentTime != null) {
                mCurrentTime.setText(buildTimeMilli(mMediaPlayer.getCurrentPosition()));
            }
        });
    }

    /**
     * A video is only paused, which keeps the player. A live stream is stopped, released and has
     * mUri cleared, so it can only resume by reopening. Because stopPlayback resets the controls,
     * the live path ends on the idle layout, not the paused one.
     */
    public void pausePlay() {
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

    /**
     * Clearing mUri makes the next open start without a source.
     */
    public void resetMuri() {
        mUri = null;
    }

    private String liveUrl;

    public String getLiveUrl() {
        return liveUrl;
    }

    /**
     * A non-empty URL, as BaseTextUtils.isNull judges it, starts the tip chain at stage 2 and sets
     * the path. Otherwise playback is torn down and the state goes to 0. A null liveUrl sends
     * completion, error and the watchdog down their non-live paths.
     */
    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
        if (!BaseTextUtils.isNull(this.liveUrl)) {
            mHandler.sendMessage(Message.obtain(mHandler, MSG_TIPS_WAITE, 2));
            setVideoPath(liveUrl);
        } else {
            stopPlayback();
            release(true);
            stopBackgroundPlay();
            mCurrentState = 0;
        }


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.control_layout:
                // Tapping the overlay while the spinner shows cancels the attempt and tells the
                // listener that playback stopped.
                if(mControlLoading.getVisibility() == VISIBLE){
                    pause();
                    if (null != mOnPlayClickListener) {
                        mOnPlayClickListener.onPlayClick(this, false);
                    }
                    return;
                }
                // In state 3 or 4 a null dismiss timer means the controls were already hidden, so
                // they are shown again. Otherwise the 2.5 s countdown restarts.
                if (mCurrentState == 3 ||
                        mCurrentState == 4) {
                    if (null == DISSMISS_CONTROL_VIEW_TIMER) {
                        playingOrPausStatus();
                    } else {
                        startDismissControlViewTimer();
                    }

                }
                break;
            case R.id.control_start:
                // In states 0, 1, 2 or 4 with a listener set, it starts the tip chain at stage 1,
                // records the click time and hands playback to the listener. The branches below
                // skip Play and openVideo whenever a listener exists.
                if (mCurrentState == 4 || mCurrentState == 2 || mCurrentState == 1 || mCurrentState == 0) {
                    if (null != mOnPlayClickListener) {
                        mHandler.sendMessage(Message.obtain(mHandler, MSG_TIPS_WAITE, 1));
                        mPlayClickTime = System.currentTimeMillis();
                        Log.e("LiveTest", "开始点击:" + liveTestSdf.format(new Date(mPlayClickTime)));
                        mOnPlayClickListener.onPlayClick(this, true);
                    }
                }
                // status 0 tears playback down whatever the current state is.
                if (status == 0) {
                    stopPlayback();
                    release(true);
                    stopBackgroundPlay();
                } else {
                    if (mCurrentState == 3) {
                        pausePlay();
                        if (null != mOnPlayClickListener) {
                            mOnPlayClickListener.onPlayClick(null, false);
                        }
                    } else if (mCurrentState == 4 || mCurrentState == 2) {
                        if (null == mOnPlayClickListener) {
                            Play();
                        }
                    } else if (mCurrentState == 1) {
                        showLoading();
                    } else if (mCurrentState == 5) {
                        mCurrentState = 3;
                        mTargetState = 3;
                        playingOrPausStatus();
                        mMediaPlayer.start();
                    } else if (mCurrentState == -1 || mCurrentState == 0) {
                        if (null == mOnPlayClickListener) {
                            mCurrentState = 1;
                            mTargetState = 3;
                            loadingStatus();
                            openVideo();
                        }
                    }
                }
                break;
            case R.id.control_fullscreen:
                // The tap never changes ismFullScreen itself; the listener has to call
                // setFullScreen so the icon and flag follow.
                if (null != mFullScreenListener) {
                    if (ismFullScreen) {
                        mFullScreenListener.onShrik();
                    } else {
                        mFullScreenListener.onExpend();
                    }
                }
                break;
            case R.id.control_back:
                if (ismFullScreen) {
                    mFullScreenListener.onShrik();
                } else {
                    if (null != mBackClickListener) {
                        mBackClickListener.onBackClick();
                    }
                }
                break;

            case R.id.tvSpeed:
                // Pre-increment wraps at 9, so the counter runs 0..8, and values 6 to 8 show the
                // extended stats.
                if (++debugclick > 8) debugclick = 0;

                GlobalLog.E(debugclick + " ");
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek; updates made in code are ignored. A percentage becomes
        // milliseconds: with a total of 200000 ms, progress 25 gives 25 * 200000 / 100 = 50000.
        if (fromUser) {
            long total = 0;
            if (mUri.getPath().split("\\.")[(mUri.getPath().split("\\.")).length - 1].equals("ts")) {
                total = durations * 1000;
            } else {
                total = mMediaPlayer.getDuration();
            }
            int time = progress * (int) total / 100;
            mMediaPlayer.seekTo(time);
            GlobalLog.V(TAG, "seekTo " + time + " [" + this.hashCode() + "] ");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Playing/paused layout: shows the controls, hides the bottom row only when isAlwaysHideBottom
     * is set, then starts the auto-hide and progress timers and updates the start icon.
     */
    private void playingOrPausStatus() {
        mControlCover.setVisibility(View.INVISIBLE);
        thumbImageView.setVisibility(View.INVISIBLE);
        if (!isAlwaysHideBottom) {
            mControlLayoutBottom.setVisibility(View.VISIBLE);
        } else {
            mControlLayoutBottom.setVisibility(View.GONE);
        }
        mControlLayoutTop.setVisibility(View.VISIBLE);
        mControlLoading.setVisibility(View.INVISIBLE);
        tvTip.setVisibility(View.INVISIBLE);
        mControlStart.setVisibility(View.VISIBLE);
        mControlBottomProgressBar.setVisibility(View.INVISIBLE);
        startDismissControlViewTimer();
        updateStartImage();
        startProgressTimer();
    }


    /**
     * Layout the auto-hide timer applies: the top bar stays, while the bottom row and the start
     * button are hidden.
     */
    private void playingOrPauseIsHideStatus() {

        mControlCover.setVisibility(View.INVISIBLE);
        thumbImageView.setVisibility(View.INVISIBLE);
        mControlLayoutBottom.setVisibility(View.INVISIBLE);
        mControlLayoutTop.setVisibility(View.VISIBLE);
        mControlLoading.setVisibility(View.INVISIBLE);
        tvTip.setVisibility(View.INVISIBLE);
        mControlStart.setVisibility(View.INVISIBLE);
        mControlBottomProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Loading layout: cover, spinner and tip text are visible, and the start button is hidden so
     * it can't be tapped again.
     */
    private void loadingStatus() {

        mControlCover.setVisibility(View.VISIBLE);
        thumbImageView.setVisibility(View.INVISIBLE);
        mControlLayoutBottom.setVisibility(View.INVISIBLE);
        mControlLayoutTop.setVisibility(View.VISIBLE);
        mControlLoading.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.VISIBLE);
        mControlStart.setVisibility(View.INVISIBLE);
        mControlBottomProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Idle layout: shows the cover, the thumbnail and the start button.
     */
    private void normalStatus() {

        mControlCover.setVisibility(View.VISIBLE);
        thumbImageView.setVisibility(View.VISIBLE);
        mControlLayoutBottom.setVisibility(View.INVISIBLE);
        mControlLayoutTop.setVisibility(View.VISIBLE);
        mControlLoading.setVisibility(View.INVISIBLE);
        tvTip.setVisibility(View.INVISIBLE);
        mControlStart.setVisibility(View.VISIBLE);
        mControlBottomProgressBar.setVisibility(View.INVISIBLE);

    }

    /**
     * Same as the idle layout but without the thumbnail, and it refreshes the start icon, which
     * shows the error image in state -1.
     */
    private void errorStatus() {

        mControlCover.setVisibility(View.VISIBLE);
        thumbImageView.setVisibility(View.INVISIBLE);
        mControlLayoutBottom.setVisibility(View.INVISIBLE);
        mControlLayoutTop.setVisibility(View.VISIBLE);
        mControlLoading.setVisibility(View.INVISIBLE);
        tvTip.setVisibility(View.INVISIBLE);
        mControlStart.setVisibility(View.VISIBLE);
        mControlBottomProgressBar.setVisibility(View.INVISIBLE);
        updateStartImage();
    }

    /**
     * Replaces any running timer with a one-shot 2.5 s task. The task runs on the Timer thread and
     * moves to the UI thread only when the context is an Activity; otherwise nothing happens and
     * the field stays set. On the UI thread it hides the controls in state 3 or 4 and clears the
     * field.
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

    /**
     * Leaves the field set, so onClick treats a cancelled timer like a running one and restarts it
     * instead of showing the controls.
     */
    private void cancelDismissControlViewTimer() {
        if (DISSMISS_CONTROL_VIEW_TIMER != null) {
            DISSMISS_CONTROL_VIEW_TIMER.cancel();
        }

    }

    /**
     * If the spinner is still showing when this runs, it shows a buffering-failed toast and tears
     * down the same way the watchdog does.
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
                if (null != mOnPlayClickListener) {
                    mOnPlayClickListener.onPlayClick(null, false);
                }
                if (mControlStart.getVisibility() == View.VISIBLE) {
                    tvSpeed.setText("");
                }
            }
        }
    };




    /**
     * State 3 shows the pause icon and starts the time refresh. State -1 shows the error selector.
     * Every other state shows the play icon. Every state except 3 cancels the time refresh.
     */
    private void updateStartImage() {
        if (mCurrentState == 3) {
            mControlStart.setImageResource(R.drawable.pause_big);
            refreshTime();
        } else if (mCurrentState == -1) {
            mControlStart.setImageResource(R.drawable.jc_click_error_selector);
            rxTimer.cancel();
        } else if (mCurrentState == 4) {
            mControlStart.setImageResource(R.drawable.play_big);
            rxTimer.cancel();
        } else if (mCurrentState == 5) {
            mControlStart.setImageResource(R.drawable.play_big);
            rxTimer.cancel();
        } else {
            mControlStart.setImageResource(R.drawable.play_big);
            rxTimer.cancel();
        }
    }

    /**
     * Repeats every 500 ms with no initial delay and moves to the UI thread through the Activity.
     * Passing 0 leaves the secondary progress unchanged and updates only the primary progress, and
     * only in states 3 and 4.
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

                            if (mCurrentState == 4 || mCurrentState == 3) {
                                setTextAndProgress(0);
                            }

                        }
                    });
                }
            }
        }, 0, 500);
    }

    /**
     * Nulls the field as well, so the next start creates a fresh Timer.
     */
    private void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
            UPDATE_PROGRESS_TIMER = null;
        }

    }

    /**
     * Despite its name it sets no text. Progress is the position as a percentage: 30000 ms of
     * 120000 gives 25, and a zero duration divides by 1 instead. A result of 0 is never applied.
     * The bar is also left alone when it is up to 2 points ahead, so 25 to 24 is skipped, while 25
     * to 26 or 25 to 20 is applied.
     */
    private void setTextAndProgress(int secProgress) {

        if (secProgress != 0) mProgressBar.setSecondaryProgress(secProgress);
        long currentPosition = mMediaPlayer.getCurrentPosition();
        long duration = 0;
        if (mUri.getPath().split("\\.")[(mUri.getPath().split("\\.")).length - 1].equals("ts")) {
            duration = durations * 1000;
        } else {

            duration = mMediaPlayer.getDuration();
        }
        int progress = (int) (currentPosition * 100 / (duration == 0 ? 1 : duration));
        GlobalLog.V("setTextAndProgress", "currentpostion:" + currentPosition + " duration:" + duration + " progress:" + progress);
        if (progress != 0) {
            if (mProgressBar.getProgress() - progress <= 2 && mProgressBar.getProgress() - progress >= 0) return;
            mProgressBar.setProgress(progress);
            mControlBottomProgressBar.setProgress(progress);
        }
    }

    /**
     * Once set, the start button hands play requests to this listener instead of opening the
     * player itself.
     */
    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        mOnPlayClickListener = onPlayClickListener;
    }

    /**
     * Changed only by setFullScreen; the fullscreen and back taps read it to pick onShrik or
     * onExpend.
     */
    private boolean ismFullScreen;
    private FullScreenListener mFullScreenListener;

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        mFullScreenListener = fullScreenListener;
    }

    /**
     * onPlayClick gets this view with true when the user asks to play. It gets false with this
     * view or null when playback stops or is cancelled. onStartLive follows a successful prepared
     * start.
     */
    public interface OnPlayClickListener {
        void onPlayClick(IjkVideoViewOldFullScreen videoView, boolean isNeedPlay);

        void onStartLive();
    }

    public interface FullScreenListener//全屏或者缩小
    {
        void onExpend();

        void onShrik();
    }

    public interface BackClickListener {
        void onBackClick();
    }

    /**
     * setFullScreen also reads this flag, so it can keep the back button visible when not
     * fullscreen.
     */
    public void showBackBtnAlwaysShow(boolean alwaysShow) {
        mBackBtnShowAlways = alwaysShow;
        if (mBackBtnShowAlways) {
            mControlBack.setVisibility(View.VISIBLE);
        } else {
            mControlBack.setVisibility(View.GONE);
        }
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        mBackClickListener = backClickListener;
    }

    public boolean isFullScreen() {
        return ismFullScreen;
    }

    /**
     * Swaps the fullscreen icon, and shows the back button and top bar only when fullscreen,
     * unless the back button was set to always show.
     */
    public void setFullScreen(boolean fullScreen) {
        ismFullScreen = fullScreen;

        if (ismFullScreen) {
            mFullScreen.setImageResource((R.drawable.jc_shrink));
            mControlBack.setVisibility(VISIBLE);
            mControlLayoutTop.setVisibility(View.VISIBLE);
        } else {
            mFullScreen.setImageResource((R.drawable.jc_enlarge));
            mControlBack.setVisibility(GONE);
            mControlLayoutTop.setVisibility(View.GONE);
        }
        if (mBackBtnShowAlways) {
            mControlBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns whole seconds by integer division, e.g. 65432 ms gives 65. Outside states 3 and 4,
     * or if the player throws IllegalStateException, it returns 0.
     */
    public int getCurrentPositionWhenPlaying() {
        int position = 0;
        if (mCurrentState == 3 || mCurrentState == 4) {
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

    public void setThumbImageViewScaleType(ImageView.ScaleType type) {
        thumbImageView.setScaleType(type);
    }


    /**
     * Zeroes both bars and the secondary progress and resets the time label to "00:00".
     */
    private void reSetTextAndProgress() {
        mProgressBar.setSecondaryProgress(0);
        mProgressBar.setProgress(0);
        mCurrentTime.setText("00:00");
        mControlBottomProgressBar.setProgress(0);
    }


    @Override
    public void stopPlayback() {
        // After the base stop it resets the overlay and notifies the listener, cancels the tip
        // chain and its timeout, and ends the play-duration check.
        super.stopPlayback();
        reSetControllView();
        mHandler.removeMessages(MSG_TIPS_WAITE);
        mHandler.removeMessages(MSG_TIPS_WAITE_TIME_OUT);

        mHanderbofang.removeCallbacks(mCounterbofang);

    }

    private Dialog dialog;

    /**
     * Built on first use and reused after that; tapping the tip text dismisses it.
     */
    private void dialog() {

        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.DialogTheme);
            View view = View.inflate(getContext(), R.layout.dialog_5fen_tishi, null);
            dialog.setContentView(view);
            TextView tv_tishi = view.findViewById(R.id.tv_tishi);
            tv_tishi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    @Override
    public void pause() {
        // Shows the playing/paused layout after the base pause, which also restarts both timers.
        super.pause();
        playingOrPausStatus();
    }

    public void setVideoPlayComptitionListener(IjkVideoViewSimple.VideoPlayComptitionListener playComptitionListener) {
        mVideoPlayComptitionListener = playComptitionListener;
    }

    public interface VideoPlayComptitionListener {
        void onPlayComptition();
    }

    /**
     * Seconds, multiplied by 1000 wherever the "ts" branch needs a total in milliseconds.
     */
    public void setDuration(int durations) {

        this.durations = durations;
    }

    /**
     * Read in onPreparedListener, so it takes effect at the next prepare.
     */
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * Hides the thumbnail; the idle layout shows it again.
     */
    public void isThumbImageView() {
        thumbImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Separate handler on the creating thread's looper for the play-duration check, so the
     * removeMessages calls on mHandler don't affect it.
     */
    private Handler mHanderbofang = new Handler();
    private int mCountbofang = 0;
    // 播放超过 300000 毫秒后弹出提示并停止播放
    private Runnable mCounterbofang = new Runnable() {
        // Checks once a second. Above 300000 ms of reported play it shows the dialog and stops
        // playback, and returning without re-posting ends the chain. A null player also ends it.
        @Override
        public void run() {
            if ((IjkMediaPlayer) mMediaPlayer != null) {
                if (((IjkMediaPlayer) mMediaPlayer).getPlayDuration() > 300000) {
                    dialog();
                    stopPlayback();
                    return;
                }
                mHanderbofang.postDelayed(this, 1000);
            }
        }


    };

}
