/*
 * Wraps an MGVideoView player in a controller overlay with a play button, progress bars,
 * full-screen and back buttons, a loading spinner, staged connection tips and a speed readout.
 * liveUrl picks the mode. Without it, pause pauses the player and completion resets the controls.
 * With it, pause and errors stop and release the player and report onPaseLive to
 * mOnHttpVideoListener. Player callbacks and clicks set mCurrentState and mTargetState, then call
 * a layout helper, which drives the start icon, rxTimer and the static hide and progress timers.
 * mHandler runs a 500 ms stats tick while attached and a delayed tip chain that gives up if the
 * spinner still shows.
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
 * Every view field below is bound in onFinishInflate from the layout that addControllLayout
 * inflates, so the methods that touch them assume both have run.
 */
public class IjkVideoViewOldFullScreens extends MGVideoView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Holds the last value passed to setVolume; onPreparedListener re-applies it once a newly
     * prepared player starts.
     */
    public float volume = 1.0f;
    RxTimer rxTimer = new RxTimer();
    /**
     * Counts taps on the speed text; the stats tick shows the detailed readout while it is above
     * 5.
     */
    private int debugclick = 0;
    public ImageView thumbImageView;
    private static final String TAG = IjkVideoViewOldFullScreens.class.getSimpleName();
    /**
     * Both timers are static and shared by all instances, so starting either one on any view
     * cancels the pending one started by another view.
     */
    protected static Timer UPDATE_PROGRESS_TIMER;
    protected static Timer DISSMISS_CONTROL_VIEW_TIMER;
    private LinearLayout mControlLayoutTop;
    private LinearLayout mControlLayoutBottom;
    private SeekBar mProgressBar;
    private TextView mCurrentTime;
    private TextView mDurationTime;
    private ImageView mFullScreen;
    private ImageView mControlStart;
    private ProgressBar mControlBottomProgressBar;
    private ProgressBar mControlLoading;
    private ImageView mControlCover;
    private ImageView mControlBack;
    private RelativeLayout control_layout;
    private LinearLayout ll_cloud_load;
    private ImageView iv_cloud_load;
    private TextView tvTip;
    private ImageView ivBg;
    private TextView tvSpeed;
    /**
     * Only setFullScreen changes this flag; the full-screen and back clicks ask
     * mFullScreenListener to switch and rely on it calling setFullScreen back.
     */
    private boolean ismFullScreen;
    private boolean mBackBtnShowAlways;
    private BackClickListener mBackClickListener;
    private OnPlayClickListener mOnPlayClickListener;
    private FullScreenListener mFullScreenListener;
    private OnHttpVideoListener mOnHttpVideoListener;
    private IjkVideoViewSimple.VideoPlayComptitionListener mVideoPlayComptitionListener;


    /**
     * Set through setURL; the start button ignores clicks while it is null or blank.
     */
    private String videoURL;

    /**
     * 是否一直显示隐藏底部布局的功能   true为禁用
     **/
    private boolean isAlwaysHideBottom = false;
    /**
     * The tip message carries an Integer step. Step 1 shows the connecting tip with the loading
     * overlay and ends there. Step 2 starts a sequence 2, 3, 4 and then the timeout, so from
     * setLiveUrl the timeout fires 10 + 20 + 25 = 55 s later unless onPreparedListener or
     * stopPlayback removes these messages first.
     */
    private static final int MSG_TIPS_WAITE = 592;
    private static final int MSG_TIPS_WAITE_TIME_OUT = 592 + 223;
    /**
     * setStatus changes it; with 0 a start-button click tears the player down instead of toggling
     * playback, and 1 or 2 restore the default live background.
     */
    private int status = 1;
    private int reStart = 6;
    /**
     * Read only in onPreparedListener, so a change takes effect at the next prepare.
     */
    private int playMode;
    /**
     * Returned by isPlaying. yemianstart and the posted start after prepare set it; completion and
     * errors clear it. Pausing leaves it unchanged.
     */
    private boolean isPrepare = false;

    /**
     * Formats mPlayClickTime and mPrepareTime, which feed the logged click-to-start delay and the
     * detailed stats readout.
     */
    private SimpleDateFormat liveTestSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSSS");
    //点击时间
    private long mPlayClickTime;
    //播放时间
    private long mPrepareTime;

    //直播流信息
    private boolean bShowStreamInfo;

    /**
     * Null means on-demand playback; non-null means a live stream whose pause, completion and
     * errors take the live branches.
     */
    private String liveUrl;

    public IjkVideoViewOldFullScreens(Context context) {
        super(context);

        // Field initializers run before the constructor body, so mHandler already exists here;
        // this queues the first stats tick, which then reschedules itself every 500 ms.
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    public IjkVideoViewOldFullScreens(Context context, AttributeSet attrs) {
        super(context, attrs);

        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    public IjkVideoViewOldFullScreens(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mHandler.sendEmptyMessageDelayed(0, 500);

    }

    public IjkVideoViewOldFullScreens(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        mHandler.sendEmptyMessageDelayed(0, 500);

    }

    private static String formatedSpeed(long bytes, long elapsed_milli) {
        // Both guards return an empty string, so a zero or negative reading blanks the speed text.
        // Example: 1,500,000 bytes over 1000 ms gives "1.50 MB/S"; 2,500 gives "2.5 KB/S"; 999
        // gives "999 B/S".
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

    private static String formatedDurationMilli(long duration) {
        // 1500 ms prints "1.50 sec"; 800 prints "800 msec".
        if (duration >= 1000) {
            return String.format(Locale.US, "%.2f sec", ((float) duration) / 1000);
        } else {
            return String.format(Locale.US, "%d msec", duration);
        }
    }

    private static String formatedSize(long bytes) {
        // The MB branch starts at 100,000 bytes, so 150,000 prints "0.15 MB". From 100 bytes the
        // KB branch applies: 2,500 prints "2.5 KB" and 100 prints "0.1 KB". Below that the raw
        // count is printed, e.g. "50 B".
        if (bytes >= 100 * 1000) {
            return String.format(Locale.US, "%.2f MB", ((float) bytes) / 1000 / 1000);
        } else if (bytes >= 100) {
            return String.format(Locale.US, "%.1f KB", ((float) bytes) / 1000);
        } else {
            return String.format(Locale.US, "%d B", bytes);
        }
    }

    /**
     * 设置是否显示码流信息
     *
     * @param bShowStreamInfo
     */
    public void setShowStreamInfo(boolean bShowStreamInfo) {
        // The field is what the stats tick reads: when true it shows the detailed readout whatever
        // debugclick is. The value is also persisted through QuickShPref.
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
     * 设置设备状态
     *
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
        // Clears the speed text at once; the next stats tick may refill it.
        tvSpeed.setText("");
        if (status == 1 || status == 2) {
            ivBg.setBackgroundResource(R.drawable.ic_home_page_live_default_bg);
        }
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
     * 销毁前录: releases this player while its window is hidden.
     */
    public void removeViewQian() {
        release(true);
    }

    public void isLive() {
        ivBg.setVisibility(VISIBLE);
        tvSpeed.setVisibility(VISIBLE);
    }

    /**
     * 获取直播状态
     *
     * @return true 正在直播
     */
    public boolean isLiving() {
        // Depends only on mCurrentState, unlike isPlaying, which reports isPrepare.
        return mCurrentState == STATE_PLAYING;
    }

    @Override
    protected void addControllLayout() {
        // Inflated without a parent, so the root's XML layout attributes are not applied; addView
        // then gives it this view's default layout params.
        mControllLayout = LayoutInflater.from(mAppContext).inflate(R.layout.ijk_layout_standard, null);
        addView(mControllLayout);
    }

    @Override
    public void yemianstart() {
        // Marks playback as started for isPlaying and hides the background image. It then reports
        // the URL through mOnHttpVideoListener, which must be set before this runs, and stops the
        // load animation.
        isPrepare = true;
        ivBg.setVisibility(GONE);
        mOnHttpVideoListener.onStartLive(videoURL);

        stopAnim();
    }


    @Override
    public void onPreparedListener() {

        // Pairs with mPlayClickTime from the start button to log the click-to-playback delay; if
        // no click has happened, mPlayClickTime is still 0 and the difference equals the raw
        // timestamp.
        mPrepareTime = System.currentTimeMillis();
        Log.e("LiveTest", "开始播放:" + liveTestSdf.format(new Date(mPrepareTime)) + "   差值:" + (mPrepareTime - mPlayClickTime));

        mDurationTime.setText(buildTimeMilli(mMediaPlayer.getDuration()));

        // A touch listener that returns true swallows every touch, which keeps the bar visible but
        // fixed in mode 2. The last branch installs one returning false, so a listener left from
        // an earlier mode-2 prepare no longer blocks dragging.
        if (playMode == 2) {
            mProgressBar.setVisibility(VISIBLE);
            mDurationTime.setVisibility(VISIBLE);
            mCurrentTime.setVisibility(VISIBLE);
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
        // Playback starts only when something has set the target to playing, such as showLoading,
        // Play or the start button; otherwise the player stays prepared.
        if (mTargetState == STATE_PLAYING) {
            // Stops the tip chain and its timeout message once the player is prepared.
            mHandler.removeMessages(MSG_TIPS_WAITE);
            mHandler.removeMessages(MSG_TIPS_WAITE_TIME_OUT);
            tvTip.setText("");
            // Posted rather than run inline so it runs after the current callback returns; the
            // null check covers a release that happens in between.
            postDelayed(() -> {
                if (mMediaPlayer != null) {
                    isPrepare = true;
                    mMediaPlayer.start();
                    mCurrentState = STATE_PLAYING;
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
        return isPrepare;
    }

    @Override
    public void onCompletionListener() {
        GlobalLog.E("video complet");
        isPrepare = false;
        // On-demand playback resets the controls to their idle look and notifies the completion
        // listener. A live stream instead shows the background image and reports onPaseLive(1).
        if (liveUrl == null) {
            reSetControllView();
            if (mVideoPlayComptitionListener != null) {
                mVideoPlayComptitionListener.onPlayComptition();
            }
        } else {
            ivBg.setVisibility(VISIBLE);
            if (mOnHttpVideoListener != null) {
                mOnHttpVideoListener.onPaseLive(1);
            }
        }
    }

    @Override
    public void onErrorListener() {
        GlobalLog.E("video error");
        isPrepare = false;
        // For a live stream, an error outside the paused state runs pausePlay, which releases the
        // player, then shows a toast and reports onPaseLive(1). This path needs
        // mOnHttpVideoListener to be set; in the paused state the error is ignored.
        if (liveUrl == null) {
            errorStatus();
        } else {
            GlobalLog.E("error" + mCurrentState);
            if (mCurrentState != STATE_PAUSED) {
                pausePlay();
                ToastUtils.show("直播连接异常，请选择有效视频");
                mOnHttpVideoListener.onPaseLive(1);
            }

        }

    }

    @Override
    public void mBufferingUpdateListener(int percent) {
        // The buffering percent becomes the SeekBar's secondary progress through
        // setTextAndProgress.
        setTextAndProgress(percent);
    }

    private void reSetControllView() {
        // Cancels both static timers so no pending hide or tick acts on the idle controls. For a
        // non-playing state, updateStartImage cancels rxTimer, and for error or state 5 it also
        // reports onPaseLive(1). Ends by telling mOnPlayClickListener the view stopped, passing
        // this view.
        cancelDismissControlViewTimer();
        cancelProgressTimer();
        normalStatus();
        updateStartImage();
        reSetTextAndProgress();
        if (liveUrl != null) {
            ivBg.setVisibility(VISIBLE);
        }
        tvSpeed.setText("");
        if (mOnPlayClickListener != null) {
            mOnPlayClickListener.onPlayClick(this, false);
        }
    }

    @Override
    protected void onFinishInflate() {
        // findViewById searches this view's children, so the controller layout must already be
        // attached. Android calls onFinishInflate only for XML-inflated views, so a view built in
        // code keeps every field here null.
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
        control_layout = (RelativeLayout) findViewById(R.id.control_layout);
        // The overlay, start button, speed text, full-screen and back buttons all route to
        // onClick; the SeekBar reports to onProgressChanged.
        control_layout.setOnClickListener(this);
        mControlStart.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        mProgressBar = (SeekBar) findViewById(R.id.control_progress);
        mProgressBar.setOnSeekBarChangeListener(this);
        mFullScreen = (ImageView) findViewById(R.id.control_fullscreen);
        mFullScreen.setOnClickListener(this);
        mControlBack.setOnClickListener(this);

        ll_cloud_load = (LinearLayout) findViewById(R.id.ll_cloud_load);
        iv_cloud_load = (ImageView) findViewById(R.id.iv_cloud_load);

    }

    public void setmControlLayoutBottomHide(boolean isAlwaysHideBottom) {
        // Hides the bottom bar now whatever the flag is; the flag only decides what
        // playingOrPausStatus shows later, so passing false still hides the bar until the next
        // play or pause.
        this.isAlwaysHideBottom = isAlwaysHideBottom;
        mControlLayoutBottom.setVisibility(GONE);
        mControlBottomProgressBar.setVisibility(GONE);
    }

    public void showLoading() {
        // Shows the loading layout and sets the target to playing, so onPreparedListener starts
        // playback once the player is ready.
        loadingStatus();
        mTargetState = STATE_PLAYING;
    }

    public void Play() {
        // Both states are set before the layout helper, because updateStartImage inside it reads
        // mCurrentState to pick the pause icon and start refreshTime. playingStatus always hides
        // the bottom bar and start button.
        mCurrentState = STATE_PLAYING;
        mTargetState = STATE_PLAYING;
        playingStatus();
        start();
    }

    public void Plays() {
        // Same as Play, but playingOrPausStatus shows the bottom bar and start button unless
        // isAlwaysHideBottom or isxiaochuankou hides them.
        mCurrentState = STATE_PLAYING;
        mTargetState = STATE_PLAYING;
        playingOrPausStatus();
        start();
    }


    public void refreshTime() {
        // Registers a callback with rxTimer at 1000. Each call updates the current-time text and
        // the progress bars. updateStartImage calls this for the playing state and cancels rxTimer
        // for every other state.
        rxTimer.interval(1000, number -> {

            if ((mMediaPlayer != null && mCurrentTime != null)) {
                Log.i("DemoUser", mMediaPlayer.getCurrentPosition() + "");
                mCurrentTime.setText(buildTimeMilli(mMediaPlayer.getCurrentPosition()));

                // A duration of 0 is replaced by 1 to avoid division by zero, which makes progress
                // the position times 100; ProgressBar clamps that to its max. Example: 30,000 ms
                // of 120,000 gives 25.
                int progress = (int) (mMediaPlayer.getCurrentPosition() * 100L / (mMediaPlayer.getDuration() == 0 ? 1 : mMediaPlayer.getDuration()));
                GlobalLog.V("setTextAndProgress", "currentpostion:" + mMediaPlayer.getCurrentPosition() + "" + " duration:" + mMediaPlayer.getDuration() + " progress:" + progress);
                if (progress != 0) {
                    int maxIntervalSize = 2;
                    // Updates only when the bar is behind, or ahead by more than 2. A backward
                    // drift of 1 or 2 returns early and also skips the bottom bar. Example: with
                    // the bar at 40, a new value of 39 is ignored, while 37 or 41 is applied.
                    if ((mProgressBar.getProgress() - progress > maxIntervalSize) || (mProgressBar.getProgress() - progress < 0)) {//进度差距超出范围时才更新进度
                        mProgressBar.setProgress(progress);
                    } else {
                        return;
                    }

                    mControlBottomProgressBar.setProgress(progress);
                }
            }
        });

    }

    public void pausePlay() {
        // The states are set first so updateStartImage inside playingOrPausStatus shows the play
        // icon and cancels rxTimer. Only the first tip message is removed here; the live branch's
        // stopPlayback also removes the timeout.
        mCurrentState = STATE_PAUSED;
        mTargetState = STATE_PAUSED;
        playingOrPausStatus();
        mHandler.removeMessages(MSG_TIPS_WAITE);
        // On-demand playback just pauses. A live stream is stopped and released and its URI
        // cleared, so resuming needs the URL set again, e.g. through setLiveUrl.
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
     * 如果传来的直播url是null,则停止播放。
     * 如果传来的直播url是非null，则开启新的播放。
     *
     * @param liveUrl
     */
    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
        // liveUrl is stored first because pausePlay, completion and errors read it to pick live
        // behaviour. A usable URL starts the tip chain at step 2 and goes to setVideoPath.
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

    public static String stampToDate(String s, SimpleDateFormat sdf) {
        // new Long(s) parses decimal millisecond text and throws NumberFormatException for
        // anything else. Example: "1000" formats the instant one second after the epoch in sdf's
        // time zone.
        String res;
        //String类型转成long类型
        long lt = new Long(s);
        //long类型转成Date类型
        Date date = new Date(lt);
        //使用指定的format格式转换
        res = sdf.format(date);
        return res;
    }

    /**
     * Last raw touch position in a drag; each MOVE reports the offset from it and then replaces
     * it.
     */
    private int markX;
    private int markY;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_layout:
                // A tap while the spinner shows cancels the attempt by pausing and reporting
                // onPlayClick(this, false). A tap on a playing or paused view shows the controls
                // again and restarts the 2.5 s hide timer. With isxiaochuankou 1, every tap also
                // calls onQieHuan, which needs mOnHttpVideoListener.
                if (mControlLoading.getVisibility() == VISIBLE) {
                    pause();
                    if (mOnPlayClickListener != null) {
                        mOnPlayClickListener.onPlayClick(this, false);
                    }
                } else if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED) {
                    playingOrPausStatus();
                }
                if (isxiaochuankou == 1) {
                    mOnHttpVideoListener.onQieHuan();
                }
                break;
            case R.id.control_start:
                // With no URL, the pref check only decides whether to show a toast; the click is
                // dropped either way.
                if (videoURL == null || videoURL.trim().equals("")) {
                    if (QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_disk").equals("0")) {
                        Toast.makeText(getContext(), "该设备暂不支持云盘服务功能", Toast.LENGTH_SHORT).show();
                    }
                    return;
                } else {
                    if (isRecord) {
                        Toast.makeText(getContext(), "您正在进行视频录制,请停止录制后在继续操作", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    isQuanBuBoFang = false;
                    // With a play listener set, a click from these states shows the connecting tip
                    // and loading overlay, records the click time and passes this view with true
                    // to the listener. The branches below then leave paused and error states to
                    // that listener.
                    if (mCurrentState == STATE_PAUSED || mCurrentState == 2 || mCurrentState == STATE_PREPARING || mCurrentState == STATE_IDLE) {
                        if (mOnPlayClickListener != null) {
                            mHandler.sendMessage(Message.obtain(mHandler, MSG_TIPS_WAITE, 1));
                            mPlayClickTime = System.currentTimeMillis();
                            Log.e("LiveTest", "开始点击:" + liveTestSdf.format(new Date(mPlayClickTime)));
                            mOnPlayClickListener.onPlayClick(this, true);
                        }
                    }
                    // status 0 takes precedence over every state and tears the player down, even
                    // right after the listener was told to start.
                    if (status == 0) {
                        stopPlayback();
                        release(true);
                        stopBackgroundPlay();
                    } else if (mCurrentState == STATE_PLAYING) {
                        pausePlay();
                        if (mOnPlayClickListener != null) {
                            mOnPlayClickListener.onPlayClick(null, false);
                        }
                        if (mOnHttpVideoListener != null) {
                            mOnHttpVideoListener.onPaseLive(0);
                        }
                    } else if (mCurrentState == STATE_PREPARING || mCurrentState == 2) {
                        mOnHttpVideoListener.onDianJiBoFang();
                    } else if (mCurrentState == STATE_PAUSED) {
                        if (mOnPlayClickListener == null) {
                            Plays();
                            mOnHttpVideoListener.onStartLive("zhantinghoubofang");
                        }
                    } else if (mCurrentState == 5) {
                        mCurrentState = STATE_PLAYING;
                        mTargetState = STATE_PLAYING;
                        playingOrPausStatus();
                        ivBg.setVisibility(GONE);
                        /**
                         * 从头开始播放
                         */
                        mMediaPlayer.start();
                    } else if (mCurrentState == STATE_ERROR || mCurrentState == 0) {
                        // Only without a play listener does the view reopen the source itself,
                        // showing the load animation and telling mOnHttpVideoListener first.
                        if (mOnPlayClickListener == null) {
                            mCurrentState = STATE_PREPARING;
                            mTargetState = STATE_PLAYING;
                            mOnHttpVideoListener.onDianJiBoFang();
                            startanim();
                            openVideo();
                        }
                    }
                }
                break;
            case R.id.control_fullscreen:
                if (mFullScreenListener != null) {
                    if (ismFullScreen) {
                        mFullScreenListener.onShrik();
                    } else {
                        mFullScreenListener.onExpend();
                    }
                }
                break;
            case R.id.control_back:
                // In full screen, back asks mFullScreenListener to shrink and needs it to be set;
                // otherwise the click goes to the back listener if there is one.
                if (ismFullScreen) {
                    mFullScreenListener.onShrik();
                } else {
                    if (mBackClickListener != null) {
                        mBackClickListener.onBackClick();
                    }
                }
                break;
            case R.id.tvSpeed:
                // Clicks 1 to 5 keep the brief readout, clicks 6 to 8 give the detailed one, and
                // the 9th wraps the counter to 0.
                debugclick++;
                if (debugclick > 8) {
                    debugclick = 0;
                }
                GlobalLog.E(debugclick + " " );
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; setProgress calls from the timers report fromUser false.
        // Multiplying before dividing keeps precision: progress 40 of a 90,000 ms duration seeks
        // to 36,000 ms.
        if (fromUser) {
            int currentPosition = progress * getDuration() / 100;
            mMediaPlayer.seekTo(currentPosition);
            GlobalLog.V(TAG, "seekTo " + currentPosition + " [" + this.hashCode() + "] ");

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void playingOrPausStatus() {
        // Controls for playing or paused. After showing them it starts the 2.5 s hide timer,
        // updates the icon and starts the progress timer.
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
        if (isxiaochuankou == 0) {
            mControlStart.setVisibility(VISIBLE);
        } else {
            mControlStart.setVisibility(GONE);
        }

        mControlBottomProgressBar.setVisibility(INVISIBLE);
        startDismissControlViewTimer();
        updateStartImage();
        startProgressTimer();
    }

    private void playingStatus() {
        // Like playingOrPausStatus, except that the bottom bar and start button are always gone.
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

    private void playingOrPauseIsHideStatus() {
        // Auto-hidden look set by the dismiss timer; only the top bar stays visible.
        mControlCover.setVisibility(INVISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        mControlLayoutBottom.setVisibility(INVISIBLE);
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        tvTip.setVisibility(INVISIBLE);
        mControlStart.setVisibility(INVISIBLE);
        mControlBottomProgressBar.setVisibility(INVISIBLE);
    }

    private void loadingStatus() {
        // Connecting look: the cover, spinner and tip text are visible and the start button is
        // hidden.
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
        // Idle look with the thumbnail; errorStatus differs by hiding the thumbnail and refreshing
        // the start icon.
        mControlCover.setVisibility(VISIBLE);
        thumbImageView.setVisibility(VISIBLE);
        mControlLayoutBottom.setVisibility(INVISIBLE);
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        tvTip.setVisibility(INVISIBLE);
        if (isxiaochuankou == 0) {
            mControlStart.setVisibility(VISIBLE);
        } else {
            mControlStart.setVisibility(GONE);
        }
        mControlBottomProgressBar.setVisibility(INVISIBLE);
    }

    private void errorStatus() {
        mControlCover.setVisibility(VISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        mControlLayoutBottom.setVisibility(INVISIBLE);
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        tvTip.setVisibility(INVISIBLE);
        if (isxiaochuankou == 0) {
            mControlStart.setVisibility(VISIBLE);
        } else {
            mControlStart.setVisibility(GONE);
        }
        mControlBottomProgressBar.setVisibility(INVISIBLE);
        updateStartImage();
    }

    private void startDismissControlViewTimer() {
        // Cancels before replacing, so at most one hide is pending across all instances.
        cancelDismissControlViewTimer();
        DISSMISS_CONTROL_VIEW_TIMER = new Timer();
        DISSMISS_CONTROL_VIEW_TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the view change is posted to the UI
                // thread; with a non-Activity context the controls never auto-hide. The state
                // check skips hiding if playback left playing or paused in the meantime.
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_PLAYING) {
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
        // Timer.cancel can be called more than once; the reference stays until the next start
        // replaces it.
        if (DISSMISS_CONTROL_VIEW_TIMER != null) {
            DISSMISS_CONTROL_VIEW_TIMER.cancel();
        }
    }

    private void updateStartImage() {
        // Playing shows the pause icon and starts refreshTime. Error and state 5 also show the
        // background and report onPaseLive(1). Every non-playing state cancels rxTimer.
        if (mCurrentState == STATE_PLAYING) {
            //playing
            mControlStart.setImageResource(R.drawable.pause_big);
            refreshTime();

        } else if (mCurrentState == STATE_ERROR) {
            //error
            mControlStart.setImageResource(R.drawable.jc_click_error_selector);
            ivBg.setVisibility(VISIBLE);
            if (mOnHttpVideoListener != null) {
                mOnHttpVideoListener.onPaseLive(1);
            }
            rxTimer.cancel();
        } else if (mCurrentState == STATE_PAUSED) {
            //paused
            mControlStart.setImageResource(R.drawable.jc_play_normal);
            rxTimer.cancel();
        } else if (mCurrentState == 5) {
            //completed
            mControlStart.setImageResource(R.drawable.jc_play_normal);
            ivBg.setVisibility(VISIBLE);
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
     * Static and shared across instances like the dismiss timer. It fires every 500 ms until its
     * task, on the UI thread, stops the timer and clears the static reference.
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        final Timer progressTimer = new Timer();
        UPDATE_PROGRESS_TIMER = progressTimer;
        UPDATE_PROGRESS_TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first tick cancels its own timer; the identity check stops a
                            // late tick from an older timer from clearing a newer one started in
                            // between.
                            progressTimer.cancel();
                            if (UPDATE_PROGRESS_TIMER == progressTimer) {
                                UPDATE_PROGRESS_TIMER = null;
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


    private void setTextAndProgress(int secProgress) {

        // A secProgress of 0 leaves the secondary bar alone, so a 0 buffering report does not
        // erase earlier buffering.
        if (secProgress != 0) {
            mProgressBar.setSecondaryProgress(secProgress);
        }

        // Without a player both values stay 0, giving progress 0 and no bar change; otherwise the
        // formula and update rule match refreshTime.
        long currentPosition = 0;
        long duration = 0;
        if (mMediaPlayer != null) {
            currentPosition = mMediaPlayer.getCurrentPosition();
            duration = mMediaPlayer.getDuration();
        }
        int progress = (int) (currentPosition * 100L / (duration == 0 ? 1 : duration));
        GlobalLog.V("setTextAndProgress", "currentpostion:" + currentPosition + "" + " duration:" + duration + " progress:" + progress);
        if (progress != 0) {
            int maxIntervalSize = 2;
            if ((mProgressBar.getProgress() - progress > maxIntervalSize) || (mProgressBar.getProgress() - progress < 0)) {//进度差距超出范围时才更新进度
                mProgressBar.setProgress(progress);
            } else {
                return;
            }

            mControlBottomProgressBar.setProgress(progress);
        }

    }

    private long tiaozhuanshijian;

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the view. It handles what 0 as the stats tick, plus the tip steps and the timeout.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mMediaPlayer != null) {
                        StringBuilder sb = new StringBuilder();
                        // Each cast here needs mMediaPlayer to be an IjkMediaPlayer. The TCP speed
                        // is passed with 1000 ms, so formatedSpeed prints it as a per-second rate.
                        GlobalLog.E(formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000));
                        if ((debugclick <= 5) && !bShowStreamInfo) {
                            sb.append(formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000));
                        } else {
                            sb.append("speed:  ");
                            sb.append(formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000));
                            sb.append(System.getProperty("line.separator"));
                            sb.append("fps:   ");
                            float fpsOutput = ((IjkMediaPlayer) mMediaPlayer).getVideoOutputFramesPerSecond();
                            float fpsDecode = ((IjkMediaPlayer) mMediaPlayer).getVideoDecodeFramesPerSecond();
                            sb.append(String.format(Locale.US, "%.2f / %.2f", fpsDecode, fpsOutput));
                            sb.append(System.getProperty("line.separator"));
                            // These hold cached byte counts, which formatedSize prints.
                            long videoCachedDuration = ((IjkMediaPlayer) mMediaPlayer).getVideoCachedBytes();
                            long audioCachedDuration = ((IjkMediaPlayer) mMediaPlayer).getAudioCachedBytes();
                            sb.append("vCache:  ");
                            sb.append(String.format(Locale.US, "%s", formatedSize(videoCachedDuration)));
                            sb.append(System.getProperty("line.separator"));
                            sb.append("aCache:  ");
                            sb.append(String.format(Locale.US, "%s", formatedSize(audioCachedDuration)));
                            sb.append(System.getProperty("line.separator"));



                            sb.append("分辨率:  ");
                            sb.append(((IjkMediaPlayer) mMediaPlayer).getVideoWidth() + ":" + ((IjkMediaPlayer) mMediaPlayer).getVideoHeight());
                            sb.append(System.getProperty("line.separator"));
                            sb.append("点击播放：");
                            sb.append(liveTestSdf.format(new Date(mPlayClickTime)));
                            sb.append("\n");
                            sb.append("开始播放：");
                            sb.append(liveTestSdf.format(new Date(mPrepareTime)));
                            sb.append("\n");
                            sb.append("差值");
                            sb.append(mPrepareTime - mPlayClickTime);
                        }

                        //如果暂停就是空显示
                        if (mControlStart.getVisibility() == VISIBLE && mCurrentState != STATE_PLAYING) {
                            // While the start button shows and the state is not playing, the
                            // readout is blank.
                            tvSpeed.setText("");
                        } else {
                            tvSpeed.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            tvSpeed.setText(sb.toString());
                        }
                        //断流检测计时
                        if (liveUrl != null && (mControlLoading.getVisibility() == GONE || mControlLoading.getVisibility() == INVISIBLE)) {
                            // For a live stream whose spinner is hidden, timeout is refreshed
                            // while bytes arrive, or once 32 s have passed since the last refresh.
                            if ((((IjkMediaPlayer) mMediaPlayer).getTcpSpeed() > 0) || ((System.currentTimeMillis() - timeout) >= 32 * 1000)) {
                                timeout = System.currentTimeMillis();
                            }
                        }

                    }
                    // Removing before re-sending keeps a single pending tick, even when
                    // onAttachedToWindow also queued one.
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 500);
                    break;

                case MSG_TIPS_WAITE:
                    // msg.obj must be an Integer; a null obj throws on unboxing, and values
                    // outside 1 to 4 do nothing.
                    switch (((Integer) msg.obj)) {
                        case 1:
                            tvTip.setText("正在建立连接");
                            showLoading();
                            break;
                        case 2:
                            tvTip.setText("正在连接设备");
                            sendMessageDelayed(Message.obtain(this, MSG_TIPS_WAITE, 3), 10000);//10秒后切换到下一条提示
                            break;
                        case 3:
                            tvTip.setText("等待设备启动");
                            sendMessageDelayed(Message.obtain(this, MSG_TIPS_WAITE, 4), 20000);
                            break;
                        case 4:
                            tvTip.setText("正在开启摄像");
                            sendEmptyMessageDelayed(MSG_TIPS_WAITE_TIME_OUT, 25000);
                            break;
                    }
                    break;
                case MSG_TIPS_WAITE_TIME_OUT:
                    // Gives up only if still connecting: it shows a toast, stops and releases the
                    // player, clears the URI, sets state 0 and tells the play listener with null.
                    if (mControlLoading.getVisibility() == VISIBLE) {

                        Toast toast = Toast.makeText(getContext(), "车辆当前网络不稳定，请稍后再试", Toast.LENGTH_SHORT);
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

                        if (mControlStart.getVisibility() == VISIBLE) {
                            tvSpeed.setText("");
                        }
                    }
                    break;
            }
        }

    };


    private Runnable playrunnable = new Runnable() {
        @Override
        public void run() {
            // Same teardown as the timeout message with a different toast; it acts only if the
            // spinner is still visible when it runs.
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

                if (mControlStart.getVisibility() == VISIBLE) {
                    tvSpeed.setText("");
                }
            }
        }
    };



    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        mOnPlayClickListener = onPlayClickListener;
    }

    public void setOnOnHttpVideoListener(OnHttpVideoListener onOnHttpVideoListener) {
        mOnHttpVideoListener = onOnHttpVideoListener;
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        mFullScreenListener = fullScreenListener;
    }

    /**
     * 是否一直显示返回键 默认false
     *
     * @param showAlways
     */
    public void showBackBtnAlwaysShow(boolean showAlways) {
        mBackBtnShowAlways = showAlways;
        if (showAlways) {
            mControlBack.setVisibility(VISIBLE);
        } else {
            mControlBack.setVisibility(GONE);
        }
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        mBackClickListener = backClickListener;
    }

    public boolean isFullScreen() {
        return ismFullScreen;
    }

    /***
     * true为全屏
     *
     * @param fullScreen
     */
    public void setFullScreen(boolean fullScreen) {
        ismFullScreen = fullScreen;
        // The back button follows the full-screen state unless mBackBtnShowAlways forces it
        // visible.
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

    public int getCurrentPositionWhenPlaying() {

        int position = 0;
        // Reads the player only while playing or paused and returns whole seconds, so 65,432 ms
        // gives 65; any other state or an IllegalStateException gives 0.
        if (mCurrentState == STATE_PLAYING ||
                mCurrentState == STATE_PAUSED) {
            try {
                position = (int) mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return 0;
            }
        }

        return position / 1000;
    }

    /**
     * 隐藏开始播放按钮
     */
    public void hidePlayBtn() {
        mControlStart.setVisibility(INVISIBLE);
    }

    public void setThumbImageViewScaleType(ImageView.ScaleType scaleType) {
        thumbImageView.setScaleType(scaleType);
    }

    /**
     * 重置进度
     */
    private void reSetTextAndProgress() {
        mProgressBar.setSecondaryProgress(0);
        mProgressBar.setProgress(0);
        mCurrentTime.setText("00:00");
        mControlBottomProgressBar.setProgress(0);
    }


    @Override
    public void stopPlayback() {
        // After the superclass stop, the load animation ends and the controls reset, which reports
        // onPlayClick(this, false). Pending tips and the timeout are then removed so no stale
        // toast fires after a stop.
        super.stopPlayback();
        stopAnim();
        reSetControllView();
        mHandler.removeMessages(MSG_TIPS_WAITE);
        mHandler.removeMessages(MSG_TIPS_WAITE_TIME_OUT);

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
        // Restarts the stats tick whenever the view is attached.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the tick so nothing runs while the view is off-window.
        mHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }


    public void setVideoPlayComptitionListener(IjkVideoViewSimple.VideoPlayComptitionListener listener) {

        // Takes IjkVideoViewSimple's completion listener type, not the one nested here;
        // onCompletionListener calls it only for on-demand playback.
        this.mVideoPlayComptitionListener = listener;

    }

    public interface VideoPlayComptitionListener {
        void onPlayComptition();
    }

    public interface OnPlayClickListener {
        /**
         * jcVideoPlayer is this view for start requests and idle resets, and null for a user pause
         * and the connection timeout; status true asks to start.
         */
        void onPlayClick(IjkVideoViewOldFullScreens jcVideoPlayer, boolean status);

        void onStartLive();

        void onPaseLive();
    }

    public interface OnHttpVideoListener {
        void onQieHuan();

        void onTuoDongTaiQi(int left, int right, int top, int bootom);

        void onTuoDongDianJi();

        /**
         * settingMove passes each MOVE offset as both the first and the second pair.
         */
        void onTuoDongYiDong(int tupiankuan, int tupiangao, int right, int bootom);

        void onDianJiBoFang();

        /**
         * src is 0 for a user pause on the start button and 1 for completion, errors and the error
         * or state-5 icon update.
         */
        void onPaseLive(int src);

        void onStartLive(String videoUrl);
    }

    public interface FullScreenListener {
        void onExpend();

        void onShrik();
    }

    public interface BackClickListener {
        void onBackClick();
    }

    public void cover(String bgiamge, Context context) {
        // The background is always shown; an image loads only for a non-empty string and a
        // non-null context, and bgiamge itself must not be null.
        ivBg.setVisibility(VISIBLE);
        if (!bgiamge.equals("") && context != null) {
            GlideUtil.getInstance().showImageView(ivBg, bgiamge);
        }
    }

    private void startanim() {
        // Sets a fresh animation drawable as the background on each call and starts it.
        ll_cloud_load.setVisibility(VISIBLE);
        iv_cloud_load.setBackground(getResources().getDrawable(R.drawable.anim_round_load));
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_cloud_load.getBackground();
        animationDrawable.start();
    }

    public void stopAnim() {
        // The cast needs iv_cloud_load's background to be an AnimationDrawable or null; this runs
        // from yemianstart and stopPlayback even if startanim never ran.
        ll_cloud_load.setVisibility(GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_cloud_load.getBackground();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    public void setURL(String videoURL) {
        this.videoURL = videoURL;
    }

    /**
     * Needs a player that exists and is an IjkMediaPlayer.
     */
    public void setMultiple(float settingMultiple) {

        ((IjkMediaPlayer) mMediaPlayer).setSpeed(settingMultiple);
    }

    public void liveBoFang() {
        // Starts the load animation before Play sets both states and starts playback.
        startanim();
        Play();
        mTargetState = STATE_PLAYING;
    }


    /**
     * 是否点击全部播放
     * 默认false   未进行点击直播播放
     */
    public boolean isQuanBuBoFang = false;

    /**
     * 是否在进行录制
     * 默认   false  没有进行录制
     * 如果正在录制，点击播放只提示先停止录制
     */
    private boolean isRecord = false;

    public boolean isOnclickLive() {
        return isQuanBuBoFang;
    }

    public void setIsOnclickLive(Boolean isOnclickLive) {
        this.isQuanBuBoFang = isOnclickLive;
    }

    public long getPlayDuration() {
        // Returns -1 when there is no player.
        if (((IjkMediaPlayer) mMediaPlayer) == null) {
            return -1;
        } else {
            return ((IjkMediaPlayer) mMediaPlayer).getPlayDuration();
        }
    }


    public void setIsRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    public boolean getIsRecord() {
        return this.isRecord;
    }

    public void setIsTuoDong(boolean istuodongken) {
        // Removing the click listener leaves the start button inert until true restores it.
        if (istuodongken) {
            mControlStart.setOnClickListener(this);
        } else {
            mControlStart.setOnClickListener(null);
        }
    }

    /**
     * 记录跳转时间
     *
     * @param time
     */
    public void seekto(long time) {
        // Only stores the time; no seek is made here.
        this.tiaozhuanshijian = time;
    }

    private long timeout;

    /**
     * 设置播放模式：1 隐藏进度条，2 显示进度条但不能拖动，其它 显示进度条且可拖动
     *
     * @param code
     */
    public void setPlayMode(int code) {
        playMode = code;
    }

    /**
     * 小窗口模式
     * 0 否（显示播放按钮）
     * 1 是（隐藏播放按钮，可拖动）
     */
    private int isxiaochuankou = 0;

    public void isBoFangTuPianVis(boolean isobsrcra) {
        // true sets isxiaochuankou 0, shows the start button and turns dragging off; false sets 1,
        // hides the button and makes the overlay draggable through settingMove.
        if (isobsrcra) {
            isxiaochuankou = 0;
            mControlStart.setVisibility(VISIBLE);
            settingMove(isobsrcra);
        } else {
            isxiaochuankou = 1;
            mControlStart.setVisibility(GONE);
            settingMove(isobsrcra);
        }
    }

    private boolean isPlaystart;

    public void setPlaystart(boolean isStartLive) {
        this.isPlaystart = isStartLive;
    }


    private int xuixianX;
    private int xuixianY;

    private int chuShiTop = -1;
    private int chuShibottom = -1;
    private int chuShileft = -1;
    private int chuShiright = -1;

    public void setChuShi(int top, int bootm, int left, int right) {
        // Stores four edges, which stay -1 until set.
        this.chuShiTop = top;
        this.chuShibottom = bootm;
        this.chuShileft = left;
        this.chuShiright = right;
    }

    public void setMoveXianShi(int tupiankuan, int tupiangao) {
        // Shifts the overlay by the given offsets with a direct layout call.
        control_layout.layout(control_layout.getLeft() + tupiankuan, control_layout.getTop() + tupiangao,
                control_layout.getRight() + tupiankuan, control_layout.getBottom() + tupiangao);
    }

    private void settingMove(boolean isTrue) {
        if (isTrue) {
            // Without a touch listener, taps reach onClick through the click listener set in
            // onFinishInflate.
            control_layout.setOnTouchListener(null);
        } else {
            control_layout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // DOWN stores the start point in both pairs, and UP measures total travel from
                    // xuixianX and xuixianY. DOWN and MOVE return false so the clickable overlay
                    // keeps tracking the gesture; UP returns true so the view's own click does not
                    // also fire.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            markX = (int) event.getRawX();
                            markY = (int) event.getRawY();
                            xuixianX = markX;
                            xuixianY = markY;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int mx = (int) event.getRawX() - markX;
                            int my = (int) event.getRawY() - markY;
                            // In drag mode mOnHttpVideoListener must be set.
                            mOnHttpVideoListener.onTuoDongYiDong(mx, my, mx, my);
                            markX = (int) event.getRawX();
                            markY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                            markX = (int) event.getRawX();
                            markY = (int) event.getRawY();
                            int xif = Math.abs(markX - xuixianX);
                            int yif = Math.abs(markY - xuixianY);
                            // Under 5 px on both axes counts as a tap: down at (100,200) and up at
                            // (103,202) calls callOnClick, while up at (110,200) is a drag.
                            if (xif < 5 && yif < 5) {
                                control_layout.callOnClick();
                                return true;
                            } else {
                                return true;
                            }
                    }
                    return false;
                }
            });
        }
    }
}
