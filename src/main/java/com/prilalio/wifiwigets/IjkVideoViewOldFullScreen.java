/*
 * A video view built on IjkVideoViewOld that adds a control overlay and live-stream handling. The
 * overlay has a start button, seek bar, time labels, loading spinner, tip text, speed text, and
 * back and fullscreen buttons. mHandler polls every 500 ms to show network speed or a fuller stats
 * panel, and it tears down a live stream that stops receiving data. It also steps through a chain
 * of connection tips that ends in a timeout. Player callbacks and clicks move the overlay between
 * the loading, playing/paused, hidden, normal and error status methods. When an
 * OnPlayClickListener is set, starting playback is handed to it; otherwise the view opens or
 * starts the player itself.
 */
package com.prilalio.wifiwigets;

import android.app.Activity;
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

import com.prilalio.libbase.utils.ToastUtils;
import com.prilalio.wifirecorder.R;
import com.prilalio.wifiutils.BaseTextUtils;
import com.prilalio.wifiutils.QuickShPref;
import com.prilalio.wifiutils.RxTimer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoViewOldFullScreen extends IjkVideoViewOld
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = IjkVideoViewOldFullScreen.class.getSimpleName();
    /**
     * What codes for the connection-tip chain and its final timeout; they only need to differ from
     * each other and from 0, which is the poll's code.
     */
    private static final int MSG_TIPS_WAITE = 0x250;
    private static final int MSG_TIPS_WAITE_TIME_OUT = 0x32f;

    private ImageView mControlCover;
    private LinearLayout mControlLayoutBottom;
    private LinearLayout mControlLayoutTop;
    private ProgressBar mControlLoading;
    private ImageView mControlStart;
    private ProgressBar mControlBottomProgressBar;
    private ImageView mControlBack;
    private TextView mCurrentTime;
    private TextView mDurationTime;
    private SeekBar mProgressBar;
    private ImageView mFullScreen;
    /**
     * Static, so all instances of this class share a single slot for each timer; starting one on
     * any view cancels the timer held in the slot.
     */
    protected static Timer UPDATE_PROGRESS_TIMER;
    protected static Timer DISSMISS_CONTROL_VIEW_TIMER;
    private OnPlayClickListener mOnPlayClickListener;
    private FullScreenListener mFullScreenListener;
    private BackClickListener mBackClickListener;
    private boolean mBackBtnShowAlways;
    /**
     * Decides whether the fullscreen and back buttons call onShrik or onExpend/onBackClick; it is
     * set from outside through setFullScreen.
     */
    private boolean ismFullScreen;
    /**
     * Read in onPreparedListener: 1 hides the seek bar and time labels, 2 shows them but consumes
     * touches, and any other value shows them with dragging allowed.
     */
    private int playMode;
    public ImageView thumbImageView;
    private ImageView ivBg;
    private TextView tvTip, tvSpeed;
    private IjkVideoViewSimple.VideoPlayComptitionListener mVideoPlayComptitionListener;
    /**
     * Length in seconds, used instead of the player's duration when the URI path ends in ".ts";
     * callers multiply it by 1000 to get milliseconds.
     */
    private int durations;
    /**
     * The poll shows the detailed stats panel when this is true or when debugclick is above 5.
     */
    private boolean bShowStreamInfo;
    /**
     * Cached by setVolume so the delayed start in onPreparedListener can apply it again to the new
     * player.
     */
    public float volume = 1.0F;
    RxTimer rxTimer = new RxTimer();
    /**
     * Each tap on tvSpeed adds 1, and the value wraps to 0 after passing 8. Taps 1 to 5 keep the
     * compact speed text, taps 6 to 8 show the detailed panel, and the 9th tap resets the counter
     * to 0.
     */
    private int debugclick = 0;

    public IjkVideoViewOldFullScreen(Context context) {
        super(context);
        // Each constructor starts the 500 ms poll in mHandler; the poll dereferences views that
        // are only bound in onFinishInflate.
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
     * Converts bytes over elapsed milliseconds to bytes per second, using decimal 1000 steps. For
     * example, 250000 bytes over 1000 ms gives 250000 B/s, which prints as "250.0 KB/S". The poll
     * passes elapsed 1000, so it shows the TCP speed value as a per-second rate. Zero or negative
     * input yields an empty string.
     */
    private static String formatedSpeed(long bytes, long elapsed) {
        if (elapsed <= 0) return "";
        if (bytes <= 0) return "";

        float bytes_per_sec = ((float) bytes) * 1000.f / elapsed;
        if (bytes_per_sec >= 1000 * 1000) {
            return String.format(Locale.US, "%.2f MB/S", bytes_per_sec / 1000 / 1000);
        } else if (bytes_per_sec >= 1000) {
            return String.format(Locale.US, "%.1f KB/S", bytes_per_sec / 1000);
        } else {
            return String.format(Locale.US, "%d B/S", (long) bytes_per_sec);
        }
    }

    /**
     * Values of 1000 or more print as seconds with two decimals, so 1500 becomes "1.50 sec";
     * smaller values print as whole milliseconds, so 999 becomes "999 msec".
     */
    private static String formatedDurationMilli(long duration) {
        if (duration >= 1000) {
            return String.format(Locale.US, "%.2f sec", ((float) duration) / 1000);
        } else {
            return String.format(Locale.US, "%d msec", duration);
        }
    }

    /**
     * The MB branch starts at 100000 bytes and the KB branch at 100 bytes. So 150000 prints as
     * "0.15 MB", 500 prints as "0.5 KB", and 99 prints as "99 B".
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
     * Sets the flag the poll reads, and also stores it in shared preferences under the given key.
     */
    public void setShowStreamInfo(boolean bShowStreamInfo) {
        this.bShowStreamInfo = bShowStreamInfo;
        QuickShPref.putValueObject("KEY_SHOW_LIVE_STREAM_INFO", bShowStreamInfo);
    }

    @Override
    public void setVolume(float leftVolume) {
        super.setVolume(leftVolume);
        volume = leftVolume;
    }

    /**
     * 0 makes the start button stop and release the player instead of playing; setStatus with 1 or
     * 2 also restores the default live background.
     */
    private int status = 1;
    /**
     * A non-null value puts the view in live mode. This changes the completion, error, pause and
     * stall-watchdog paths, which reopen or tear down the stream instead of pausing or resetting.
     */
    private String liveUrl;

    public int getStatus() {
        return status;
    }

    /**
     * Clears the speed text first; tvSpeed and ivBg are bound in onFinishInflate, so calls must
     * come after inflation.
     */
    public void setStatus(int status) {
        this.status = status;
        tvSpeed.setText("");
        if (status == 1 || status == 2) {
            ivBg.setBackgroundResource(R.mipmap.ic_home_page_live_default_bg);
        }
    }

    /**
     * Makes the placeholder background and the speed label visible without changing player state.
     */
    public void isLive() {
        ivBg.setVisibility(VISIBLE);
        tvSpeed.setVisibility(VISIBLE);
    }

    /**
     * Reports the player state, whereas isPlaying reports only whether preparation has completed.
     */
    public boolean isLiving() {
        return mCurrentState == STATE_PLAYING;
    }

    @Override
    protected void addControllLayout() {
        // Inflated with a null parent and then added as a child; the views that onFinishInflate
        // looks up by id live in this layout.
        mControllLayout = LayoutInflater.from(mAppContext).inflate(R.layout.ijk_layout_standard, null);
        addView(mControllLayout);
    }

    /**
     * Time of the last moment the watchdog saw incoming data, or of its 32 s refresh; 0 after a
     * teardown, so the next tick sets it fresh.
     */
    private long timeout;
    /**
     * Click and prepare timestamps in milliseconds, shown in the detailed stats panel along with
     * their difference.
     */
    private long mPlayClickTime, mPrepareTime;
    private SimpleDateFormat liveTestSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSSS");
    private int reStart = 6;
    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that constructs
     * the view; the poll, tip chain and timeout all go through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mMediaPlayer != null) {
                        StringBuilder sb = new StringBuilder();
                        // Compact mode shows only the speed line; the else branch builds a
                        // multi-line panel with speed, fps, caches, resolution and timing.
                        if (debugclick <= 5 && !bShowStreamInfo) {
                            sb.append(
                                    formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000));
                        } else {
                            sb.append("speed:  ");
                            sb.append(
                                    formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000));
                            sb.append(System.getProperty("line.separator"));
                            sb.append("fps:   ");
                            // Output and decode frame rates are read separately and shown as
                            // "decode / output".
                            float vdps = ((IjkMediaPlayer) mMediaPlayer).getVideoOutputFramesPerSecond();
                            float rdps = ((IjkMediaPlayer) mMediaPlayer).getVideoDecodeFramesPerSecond();
                            sb.append(String.format(Locale.US, "%.2f / %.2f", rdps, vdps));
                            sb.append(System.getProperty("line.separator"));
                            long vcb = ((IjkMediaPlayer) mMediaPlayer).getVideoCachedBytes();
                            long acb = ((IjkMediaPlayer) mMediaPlayer).getAudioCachedBytes();
                            sb.append("vCache:  ");
                            sb.append(String.format(Locale.US, "%s", formatedSize(vcb)));
                            sb.append(System.getProperty("line.separator"));
                            sb.append("aCache:  ");
                            sb.append(String.format(Locale.US, "%s", formatedSize(acb)));
                            sb.append(System.getProperty("line.separator"));
                            sb.append("分辨率:  ");
                            sb.append(((IjkMediaPlayer) mMediaPlayer).getVideoWidth() + ":" + ((IjkMediaPlayer) mMediaPlayer).getVideoHeight());
                            sb.append(System.getProperty("line.separator"));
                            // Click time, prepare time and their difference in milliseconds give
                            // the startup latency for the last play request.
                            sb.append("点击播放：");
                            sb.append(liveTestSdf.format(new Date(mPlayClickTime)));
                            sb.append("\n");
                            sb.append("开始播放：");
                            sb.append(liveTestSdf.format(new Date(mPrepareTime)));
                            sb.append("\n");
                            sb.append("差值");
                            sb.append(mPrepareTime - mPlayClickTime);
                        }
                        //——————————若没有连接设备不显示网速-----------
                        if ((mControlStart.getVisibility() != VISIBLE) || mCurrentState == STATE_PLAYING) {
                            tvSpeed.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            tvSpeed.setText(sb.toString());
                        } else {
                            tvSpeed.setText("");
                        }

                        // The stall watchdog runs only in live mode and only while the loading
                        // spinner is not showing, so slow initial loading is not counted as a
                        // stall.
                        if (liveUrl != null && (mControlLoading.getVisibility() == GONE || mControlLoading.getVisibility() == INVISIBLE)) {
                            // The timestamp is refreshed whenever bytes arrive, or once 32 s have
                            // passed since it was last set. The 32 s rule also covers timeout ==
                            // 0: the first tick sets it to now instead of firing at once. With no
                            // data after that, ticks every 500 ms reach the 30 s check before 32
                            // s, so teardown happens at about 30 s.
                            if (((IjkMediaPlayer) mMediaPlayer).getTcpSpeed() > 0 || (System.currentTimeMillis() - timeout) >= (32 * 1000)) {
                                timeout = System.currentTimeMillis();
                            }
                            // Teardown for a lost live stream: a centred toast, player stop and
                            // release, cleared URI and idle state, then the listener hears
                            // onPlayClick(null, false).
                            if ((System.currentTimeMillis() - timeout) >= (30 * 1000)) {
                                timeout = 0;

                                Toast toast = Toast.makeText(getContext(), "直播失去连接，请尝试重连", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                                // The overridden stopPlayback also resets the overlay and removes
                                // pending tip messages, so it runs before the state fields are
                                // cleared here.
                                stopPlayback();
                                release(true);
                                stopBackgroundPlay();
                                mUri = null;
                                mCurrentState = STATE_IDLE;
                                tvSpeed.setText("");
                                if (mOnPlayClickListener != null)
                                    mOnPlayClickListener.onPlayClick(null, false);
                                //-------------若没有连接设备不显示网速-----------
                                if ((mControlStart.getVisibility() == VISIBLE)) {
                                    tvSpeed.setText("");
                                }
                            }
                        }
                    }
                    // Self-rescheduling 500 ms poll, started by every constructor and on attach,
                    // and stopped on detach. removeMessages keeps a single pending tick, so extra
                    // starts do not stack.
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 500);
                    break;

                // msg.obj holds the Integer step. onClick sends step 1, and setLiveUrl sends step
                // 2. From step 2 the chain goes to 3 after 10 s, to 4 after 20 s more, and to the
                // timeout after 55 s more, which is 85 s in total.
                case MSG_TIPS_WAITE:
                    // Unboxes the obj, so senders must pass an Integer step value.
                    int what = (int) msg.obj;
                    switch (what) {
                        // Step 1 shows the first tip and the loading overlay but schedules nothing
                        // further; the chain continues only when setLiveUrl sends step 2.
                        case 1:
                            tvTip.setText("正在建立连接");
                            showLoading();
                            break;
                        case 2:
                            tvTip.setText("正在连接设备");
                            // Called on the handler itself, so the next step comes back to this
                            // same switch.
                            sendMessageDelayed(Message.obtain(this, MSG_TIPS_WAITE, 3), 10 * 1000);
                            break;
                        case 3:
                            tvTip.setText("等待设备启动");
                            sendMessageDelayed(Message.obtain(this, MSG_TIPS_WAITE, 4), 20 * 1000);
                            break;
                        case 4:
                            tvTip.setText("正在开启摄像");
                            sendEmptyMessageDelayed(MSG_TIPS_WAITE_TIME_OUT, 55 * 1000);
                            break;
                    }
                    break;

                // stopPlayback removes only MSG_TIPS_WAITE, so a pending timeout can still arrive;
                // this visibility check makes it act only while the loading spinner is still
                // showing.
                case MSG_TIPS_WAITE_TIME_OUT:
                    if (mControlLoading.getVisibility() == VISIBLE) {

                        Toast toast = Toast.makeText(getContext(), "车辆当前网络不稳定，请稍后再试", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        stopPlayback();
                        release(true);
                        stopBackgroundPlay();
                        mUri = null;
                        mCurrentState = STATE_IDLE;
                        if (mOnPlayClickListener != null)
                            mOnPlayClickListener.onPlayClick(null, false);
                        //-------------若没有连接设备不显示网速-----------
                        if ((mControlStart.getVisibility() == VISIBLE)) {
                            tvSpeed.setText("");
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Teardown for failed buffering; like the timeout, it does nothing unless the loading spinner
     * is still visible when it runs.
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
                mCurrentState = STATE_IDLE;
                if (mOnPlayClickListener != null)
                    mOnPlayClickListener.onPlayClick(null, false);
                //-------------若没有连接设备不显示网速-----------
                if ((mControlStart.getVisibility() == VISIBLE)) {
                    tvSpeed.setText("");
                }
            }
        }
    };

    @Override
    public void onPreparedListener() {
        // The log pairs this prepare time with mPlayClickTime from onClick to give startup
        // latency.
        mPrepareTime = System.currentTimeMillis();
        Log.e("LiveTest", "开始播放:" + liveTestSdf.format(new Date(mPrepareTime)) + "   差值:" + (mPrepareTime - mPlayClickTime));

        // Takes the text after the last '.' in the URI path. "/rec/a.ts" splits into ["/rec/a",
        // "ts"], so durations*1000 is used. A path with no dot yields the whole path, so the
        // player's duration is used. mUri and its path must be non-null here.
        if (mUri.getPath().split("\\.")[mUri.getPath().split("\\.").length - 1].equals("ts")) {
            mDurationTime.setText(buildTimeMilli(durations * 1000));
        } else mDurationTime.setText(buildTimeMilli(mMediaPlayer.getDuration()));

        if (playMode == 2) {
            mProgressBar.setVisibility(VISIBLE);
            mDurationTime.setVisibility(VISIBLE);
            mCurrentTime.setVisibility(VISIBLE);
            // Returning true consumes every touch, so in mode 2 the seek bar is shown but cannot
            // be dragged.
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
            // Returning false passes touches on to the SeekBar, so the user can drag it and
            // onProgressChanged seeks.
            mProgressBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        // From here until completion or error, isPlaying returns true.
        isPrepare = true;
        // Starts only if something asked to play. Removing MSG_TIPS_WAITE stops the tip chain; a
        // pending timeout then finds the spinner hidden by playingOrPausStatus and does nothing.
        if (mTargetState == STATE_PLAYING) {
            mHandler.removeMessages(MSG_TIPS_WAITE);
            tvTip.setText("进入直播");
            // Runs on a later pass of the UI loop, so it checks mMediaPlayer again in case the
            // player was released in between. It then starts playback, hides the background, shows
            // the playing controls, reapplies the cached volume, starts the 1 s counter and calls
            // onStartLive.
            postDelayed(() -> {
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                    ivBg.setVisibility(GONE);
                    mCurrentState = STATE_PLAYING;
                    playingOrPausStatus();
                    setVolume(volume);
                    mHanderbofang.postDelayed(mCounterbofang, 1000);
                    if (mOnPlayClickListener != null) mOnPlayClickListener.onStartLive();
                }
            }, 0);
        }
    }

    private boolean isPrepare;

    /**
     * Returns the prepared flag rather than the player's state: true from onPreparedListener until
     * completion or error.
     */
    @Override
    public boolean isPlaying() {
        return isPrepare;
    }

    @Override
    public void onCompletionListener() {
        isPrepare = false;
        // Non-live completion resets the overlay and notifies the completion listener. Live
        // completion reconnects instead.
        if (liveUrl == null) {
            reSetControllView();
            if (mVideoPlayComptitionListener != null) mVideoPlayComptitionListener.onPlayComptition();
        } else {
            // pausePlay comes first because, in live mode, it releases the player and removes tip
            // messages. setLiveUrl then sets the path again and restarts the tip chain at step 2
            // before openVideo.
            pausePlay();
            setLiveUrl(liveUrl);
            mCurrentState = STATE_PREPARING;
            mTargetState = STATE_PLAYING;
            loadingStatus();
            openVideo();
        }
    }


    @Override
    public void onErrorListener() {
        isPrepare = false;
        // Non-live errors show the error overlay. Live errors tear the stream down through
        // pausePlay and notify the listener, unless the view is already paused, in which case
        // nothing happens.
        if (liveUrl == null) {
            errorStatus();
        } else if (mCurrentState != STATE_PAUSED) {
            pausePlay();
            if (mOnPlayClickListener != null)
                mOnPlayClickListener.onPlayClick(this, false);
            ToastUtils.show("直播连接异常");
        }
    }

    @Override
    public void mBufferingUpdateListener(int percent) {
        // The buffering percent goes to the seek bar's secondary progress.
        setTextAndProgress(percent);
    }

    /**
     * Returns the overlay to its idle look: timers cancelled, thumbnail and start button shown,
     * progress zeroed and speed cleared. It also calls onPlayClick(this, false), so every
     * stopPlayback notifies the listener.
     */
    private void reSetControllView() {
        cancelDismissControlViewTimer();
        cancelProgressTimer();
        normalStatus();
        updateStartImage();
        reSetTextAndProgress();
        if (liveUrl != null) {
            ivBg.setVisibility(VISIBLE);
        }
        tvSpeed.setText("");
        if (mOnPlayClickListener != null)
            mOnPlayClickListener.onPlayClick(this, false);
    }

    @Override
    protected void onFinishInflate() {
        // Binds every overlay view and wires the click and seek listeners; the poll, status
        // methods and setters dereference these fields, so they rely on this lookup having found
        // them.
        super.onFinishInflate();
        mControlCover = (ImageView) findViewById(R.id.control_cover);
        thumbImageView = (ImageView) findViewById(R.id.control_thumb);
        mControlLayoutBottom = (LinearLayout) findViewById(R.id.control_layout_bottom);
        mControlLayoutTop = (LinearLayout) findViewById(R.id.control_layout_top);
        mControlLoading = (ProgressBar) findViewById(R.id.control_loading);
        mControlStart = (ImageView) findViewById(R.id.control_start);
        mControlBottomProgressBar = (ProgressBar) findViewById(R.id.control_bottom_progressbar);
        mControlBack = (ImageView) findViewById(R.id.control_back);
        mControlBack.setImageResource(R.drawable.jc_back);
        mCurrentTime = (TextView) findViewById(R.id.control_current);
        mDurationTime = (TextView) findViewById(R.id.control_total);
        tvTip = (TextView) findViewById(R.id.tvTip);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        ivBg = (ImageView) findViewById(R.id.livebg);
        findViewById(R.id.control_layout).setOnClickListener(this);
        mControlStart.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        mProgressBar = (SeekBar) findViewById(R.id.control_progress);
        mProgressBar.setOnSeekBarChangeListener(this);
        mFullScreen = (ImageView) findViewById(R.id.control_fullscreen);
        mFullScreen.setOnClickListener(this);
        mControlBack.setOnClickListener(this);
    }

    private boolean isAlwaysHideBottom = false;

    /**
     * Both bottom bars are hidden right away, whatever the argument; the flag only decides what
     * later playingOrPausStatus calls show.
     */
    public void setmControlLayoutBottomHide(boolean isAlwaysHideBottom) {
        this.isAlwaysHideBottom = isAlwaysHideBottom;
        mControlLayoutBottom.setVisibility(GONE);
        mControlBottomProgressBar.setVisibility(GONE);

    }

    /**
     * Setting the target state to playing makes onPreparedListener start playback once preparation
     * finishes.
     */
    public void showLoading() {
        loadingStatus();
        mTargetState = STATE_PLAYING;
    }

    /**
     * Without a live URL, it starts the existing player directly, so mMediaPlayer must already be
     * prepared. With one, it reopens the stream, and loadingStatus replaces the playing controls
     * that playingOrPausStatus just showed.
     */
    public void Play() {
        mCurrentState = STATE_PLAYING;
        mTargetState = STATE_PLAYING;
        playingOrPausStatus();

        if (TextUtils.isEmpty(liveUrl)) {
            mMediaPlayer.start();

        } else {
            setVideoPath(liveUrl);
            loadingStatus();
            openVideo();
        }
    }

    public void refreshTime() {
        // Updates the current-time label every second; updateStartImage starts it in the playing
        // state and cancels rxTimer in every other state.
        rxTimer.interval(1000, aLong -> {
            if (mMediaPlayer != null && mCurrentTime != null)
                mCurrentTime.setText(buildTimeMilli(mMediaPlayer.getCurrentPosition()));
        });
    }

    private Handler mHanderbofang = new Handler();
    private int mCountbofang = 0;
    /**
     * Started by the delayed start in onPreparedListener. Each run calls getPlayDuration and
     * reposts itself after 1 s for as long as mMediaPlayer is non-null. stopPlayback removes it.
     */
    private Runnable mCounterbofang = new Runnable() {
        @Override
        public void run() {
            if ((IjkMediaPlayer) mMediaPlayer != null) {
                ((IjkMediaPlayer) mMediaPlayer).getPlayDuration();
                mHanderbofang.postDelayed(this, 1000);
            }
        }
    };


    public void pausePlay() {
        mCurrentState = STATE_PAUSED;
        mTargetState = STATE_PAUSED;
        playingOrPausStatus();
        // Cancels both the tip chain and its timeout, so a paused view shows no later connection
        // toasts.
        mHandler.removeMessages(MSG_TIPS_WAITE);
        mHandler.removeMessages(MSG_TIPS_WAITE_TIME_OUT);
        // Non-live media is simply paused. A live stream is stopped, released and has its URI
        // cleared, so resuming reopens it through Play or setLiveUrl.
        if (TextUtils.isEmpty(liveUrl)) {
            if (mMediaPlayer != null)
                mMediaPlayer.pause();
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

    public void setLiveUrl(String liveUrl) {
        // The URL is stored before the check, even when the else branch runs. A non-empty URL
        // starts the tip chain at step 2 and sets the video path. Otherwise playback is stopped
        // and released, and the state goes back to idle.
        this.liveUrl = liveUrl;
        if (!BaseTextUtils.isNull(liveUrl)) {
            mHandler.sendMessage(Message.obtain(mHandler, MSG_TIPS_WAITE, 2));
            setVideoPath(liveUrl);
        } else {
            stopPlayback();
            release(true);
            stopBackgroundPlay();
            mCurrentState = STATE_IDLE;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The start button is handled in two passes. In a startable state with a listener, it
        // shows the first tip, records the click time and asks the listener to start via
        // onPlayClick(this, true). The chain below then acts by state, and several branches act
        // only when no listener is set, leaving starting to the listener.
        if (i == R.id.control_start) {
            if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_PREPARED || mCurrentState == STATE_PREPARING || mCurrentState == STATE_IDLE) {
                if (mOnPlayClickListener != null) {
                    mHandler.sendMessage(Message.obtain(mHandler, MSG_TIPS_WAITE, 1));
                    mPlayClickTime = System.currentTimeMillis();
                    Log.e("LiveTest", "开始点击:" + liveTestSdf.format(new Date(mPlayClickTime)));
                    mOnPlayClickListener.onPlayClick(this, true);
                }
            }
            // status 0 overrides the state: the click only stops and releases playback.
            if (status == 0) {
                stopPlayback();
                release(true);
                stopBackgroundPlay();
            } else if (mCurrentState == STATE_PLAYING) {
                pausePlay();
                if (mOnPlayClickListener != null)
                    mOnPlayClickListener.onPlayClick(null, false);

            } else if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_PREPARED) {
                if (mOnPlayClickListener == null) Play();
            } else if (mCurrentState == STATE_PREPARING) {
                showLoading();
            } else if (mCurrentState == STATE_PLAYBACK_COMPLETED) {
                mCurrentState = STATE_PLAYING;
                mTargetState = STATE_PLAYING;
                playingOrPausStatus();
                mMediaPlayer.start();
            } else if (mCurrentState == STATE_ERROR || mCurrentState == STATE_IDLE) {
                if (mOnPlayClickListener == null) {
                    mCurrentState = STATE_PREPARING;
                    mTargetState = STATE_PLAYING;
                    loadingStatus();
                    openVideo();
                }
            }
        } else if (i == R.id.control_layout) {
            // Tapping the overlay while loading cancels the load and tells the listener that
            // playback is off.
            if (mControlLoading.getVisibility() == VISIBLE) {
                pause();
                if (mOnPlayClickListener != null)
                    mOnPlayClickListener.onPlayClick(this, false);
            } else if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED) {
                // The hide task sets the static field to null once it fires. A null field means
                // the controls were auto-hidden, so the tap brings them back. Otherwise the tap
                // restarts the 2.5 s countdown.
                if (DISSMISS_CONTROL_VIEW_TIMER != null) {
                    startDismissControlViewTimer();
                } else playingOrPausStatus();
            }
        } else if (i == R.id.control_fullscreen) {
            // Only asks the listener; ismFullScreen changes when the owner later calls
            // setFullScreen.
            if (mFullScreenListener != null) {
                if (ismFullScreen) {
                    mFullScreenListener.onShrik();
                } else {
                    mFullScreenListener.onExpend();
                }
            }
        } else if (i == R.id.control_back) {
            if (ismFullScreen) {
                if (mFullScreenListener != null)
                    mFullScreenListener.onShrik();
            } else {
                if (mBackClickListener != null)
                    mBackClickListener.onBackClick();
            }
        } else if (i == R.id.tvSpeed) {
            // Hidden debug toggle; see debugclick for which tap counts show the detailed stats.
            debugclick++;
            if (debugclick > 8) {
                debugclick = 0;
            }
        }


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The percent maps onto the duration in milliseconds: with a
        // duration of 120000 ms, progress 25 seeks to 30000 ms. For ".ts" paths, durations*1000 is
        // used instead.
        if (fromUser) {
            int a = mUri.getPath().split("\\.")[mUri.getPath().split("\\.").length - 1].equals("ts") ? durations * 1000 : (int) mMediaPlayer.getDuration();
            int newPosition = a * progress / 100;
            mMediaPlayer.seekTo(newPosition);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Callers set mCurrentState before calling this, because updateStartImage reads it to choose
     * the icon and to start or stop refreshTime. It also starts the 2.5 s auto-hide and the 500 ms
     * progress timer.
     */
    private void playingOrPausStatus() {
        mControlCover.setVisibility(INVISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        if (!isAlwaysHideBottom) {
            mControlLayoutBottom.setVisibility(VISIBLE);
        } else {
            mControlLayoutBottom.setVisibility(GONE);
        }
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        tvTip.setVisibility(INVISIBLE);
        mControlStart.setVisibility(VISIBLE);
        mControlBottomProgressBar.setVisibility(INVISIBLE);
        startDismissControlViewTimer();
        updateStartImage();
        startProgressTimer();
    }

    /**
     * The auto-hidden state still keeps the top bar visible; only the bottom bar and start button
     * disappear.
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
     * While this state is shown, the start button is hidden and the spinner is visible. The poll,
     * the watchdog, the tip timeout and playrunnable all decide what to do from these two
     * visibilities.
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

    private void normalStatus() {
        mControlCover.setVisibility(VISIBLE);
        thumbImageView.setVisibility(VISIBLE);
        mControlLayoutBottom.setVisibility(INVISIBLE);
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        tvTip.setVisibility(INVISIBLE);
        mControlStart.setVisibility(VISIBLE);
        mControlBottomProgressBar.setVisibility(INVISIBLE);
    }

    /**
     * Same as normalStatus but without the thumbnail; updateStartImage picks the error icon when
     * the state is STATE_ERROR.
     */
    private void errorStatus() {
        mControlCover.setVisibility(VISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        mControlLayoutBottom.setVisibility(INVISIBLE);
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        tvTip.setVisibility(INVISIBLE);
        mControlStart.setVisibility(VISIBLE);
        mControlBottomProgressBar.setVisibility(INVISIBLE);
        updateStartImage();
    }


    /**
     * A one-shot task fires after 2500 ms on the Timer thread. It reaches the UI only if the
     * context is an Activity. There it hides the controls if still playing or paused, then clears
     * the static field.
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
                            if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED) {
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
        // Cancels the Timer but leaves the field set; only the fired task sets it back to null.
        if (DISSMISS_CONTROL_VIEW_TIMER != null) {
            DISSMISS_CONTROL_VIEW_TIMER.cancel();
        }
    }

    //设置播放按钮的状态
    private void updateStartImage() {
        // Only the playing state shows the pause icon and starts the one-second time refresh;
        // every other state shows a play or error icon and cancels rxTimer.
        if (mCurrentState == STATE_PLAYING) {
            mControlStart.setImageResource(R.drawable.pause_big);
            refreshTime();
        } else if (mCurrentState == STATE_ERROR) {
            mControlStart.setImageResource(R.drawable.jc_click_error_selector);
            rxTimer.cancel();
        } else if (mCurrentState == STATE_PAUSED) {
            mControlStart.setImageResource(R.drawable.play_big);
            rxTimer.cancel();
        } else if (mCurrentState == STATE_PLAYBACK_COMPLETED) {
            mControlStart.setImageResource(R.drawable.play_big);
            rxTimer.cancel();
        } else {
            mControlStart.setImageResource(R.drawable.play_big);
            rxTimer.cancel();
        }
    }

    //不断记录播放进度
    private void startProgressTimer() {
        // Repeats every 500 ms, starting at once; passing 0 to setTextAndProgress leaves the
        // secondary (buffering) progress untouched.
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        UPDATE_PROGRESS_TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED) {
                                setTextAndProgress(0);
                            }
                        }
                    });
                }
            }
        }, 0, 500);
    }

    //关闭进度计时器
    private void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
    }

    // 在这里更新进度
    private void setTextAndProgress(int secProgress) {

        // Zero is treated as "no buffering update", so progress-timer calls never reset the buffer
        // bar.
        if (secProgress != 0) {
            mProgressBar.setSecondaryProgress(secProgress);
        }
        long currentPosition = mMediaPlayer.getCurrentPosition();
        long duration;
        if (mUri.getPath().split("\\.")[mUri.getPath().split("\\.").length - 1].equals("ts")) {
            duration = durations * 1000;
        } else {
            duration = mMediaPlayer.getDuration();
        }
        // The multiply uses long arithmetic, and a zero duration is replaced by 1 to avoid
        // division by zero. For example, position 45000 over duration 90000 gives 50.
        int progress = (int) (currentPosition * 100L / (duration == 0 ? 1 : duration));
        if (progress != 0) {
            // The bar moves forward on any increase but moves back only when the drop is more than
            // 2. With the bar at 50, a new value of 49 is ignored, 47 is applied, and 51 is
            // applied.
            if (mProgressBar.getProgress() - progress > 2 || mProgressBar.getProgress() - progress < 0) {
                mProgressBar.setProgress(progress);
                mControlBottomProgressBar.setProgress(progress);
            }
        }
    }

    /**
     * onPlayClick gets (this, true) when the user asks to start, and (this or null, false)
     * whenever playback stops or fails. onStartLive follows a successful start after preparation.
     */
    public interface OnPlayClickListener {
        void onPlayClick(IjkVideoViewOldFullScreen ijkVideoViewOld, boolean bIsStartPlay);

        void onStartLive();
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        mOnPlayClickListener = listener;
    }

    public interface FullScreenListener {
        void onExpend();

        void onShrik();
    }

    public void setFullScreenListener(FullScreenListener listener) {
        mFullScreenListener = listener;
    }

    public interface BackClickListener {
        void onBackClick();
    }

    /**
     * The flag is also read by setFullScreen, so an always-shown back button stays visible after
     * leaving fullscreen.
     */
    public void showBackBtnAlwaysShow(boolean alwaysShow) {
        mBackBtnShowAlways = alwaysShow;
        if (alwaysShow)
            mControlBack.setVisibility(VISIBLE);
        else
            mControlBack.setVisibility(GONE);
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        mBackClickListener = backClickListener;
    }

    public boolean isFullScreen() {
        return ismFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        // Fullscreen shows the shrink icon, the back button and the top bar. Leaving fullscreen
        // hides the back button and top bar unless mBackBtnShowAlways is set.
        ismFullScreen = fullScreen;
        if (ismFullScreen) {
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

    /**
     * Returns whole seconds, so 65432 ms gives 65. It returns 0 outside the playing and paused
     * states, or when the player throws IllegalStateException.
     */
    public int getCurrentPositionWhenPlaying() {
        int position = 0;
        if (mCurrentState == STATE_PLAYING ||
                mCurrentState == STATE_PAUSED) {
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

    private void reSetTextAndProgress() {
        mProgressBar.setSecondaryProgress(0);
        mProgressBar.setProgress(0);
        mCurrentTime.setText("00:00");
        mControlBottomProgressBar.setProgress(0);
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();

        // Runs after the superclass stop, so the overlay reset and the listener notification
        // follow the actual stop. Then the tip chain and the 1 s counter are cleared.
        reSetControllView();
        mHandler.removeMessages(MSG_TIPS_WAITE);
        mHanderbofang.removeCallbacks(mCounterbofang);
    }

    @Override
    public void pause() {
        super.pause();
        // Shows the controls again after pausing and restarts the auto-hide and progress timers.
        playingOrPausStatus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the poll on attach; removing first leaves a single pending tick even if the
        // constructor's tick is still queued.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the poll before detaching, so no tick runs against a detached view.
        mHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    public void setVideoPlayComptitionListener(IjkVideoViewSimple.VideoPlayComptitionListener listener) {
        mVideoPlayComptitionListener = listener;
    }

    /**
     * Seconds; used only for URIs whose path ends in ".ts", where it replaces the player's
     * reported duration.
     */
    public void setDuration(int durations) {
        this.durations = durations;
    }

    /**
     * Read only in onPreparedListener, so it must be set before preparation completes to take
     * effect.
     */
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void isThumbImageView() {
        thumbImageView.setVisibility(INVISIBLE);
    }

    /**
     * setVideoPlayComptitionListener and its field take
     * IjkVideoViewSimple.VideoPlayComptitionListener, not this nested interface.
     */
    public interface VideoPlayComptitionListener {
        void onPlayComptition();
    }
}
