/*
 * Adds a playback control overlay to the parent video player and drives it from a small state
 * machine kept in mCurrentState and mTargetState. The overlay has a start/pause button, a seek
 * bar, time labels, a loading spinner, back and full-screen buttons and a speed readout. Player
 * callbacks and clicks update the two state fields, then call one of the status methods, each of
 * which sets the visibility of every overlay view at once. Two static Timers, shared by all
 * instances, refresh progress every 500 ms and hide the controls after 2.5 s, posting to the UI
 * thread only when the context is an Activity. A Handler loop posts itself every 500 ms to show
 * the network speed, and full-screen and back actions go out through listener interfaces.
 */
package com.prilalio.cartools.media.widget.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prilalio.cartools.R;
import com.prilalio.cartools.util.GlobalLog;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频全屏播放
 */
public class IjkVideoViewListFullScreen extends IjkVideoViewOld implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = IjkVideoViewListFullScreen.class.getSimpleName();

    /**
     * Shows the thumbnail, or the frame captured by pausePlay; it is hidden while the state is
     * playing and shown again by normalStatus and by setFullScreen when paused.
     */
    public ImageView thumbImageView;
    private ImageView mControlCover, mControlStart, mControlBack;
    private LinearLayout mControlLayoutBottom, mControlLayoutTop;//底部播放栏, 顶部返回键栏
    private ProgressBar mControlBottomProgressBar, mControlLoading;//底部进度栏, 全屏播放loading
    private TextView tvTip;//视频缓冲时显示
    private TextView tvSpeed;//网速及调试信息
    /**
     * When true, setFullScreen keeps the back button visible even outside full screen.
     */
    private boolean mBackBtnShowAlways;//始终显示返回键
    private SeekBar mProgressBar;
    private TextView mCurrentTime, mDurationTime;//当前时间, 总时长
    private ImageView mFullScreen;//全屏
    private ImageView ivBg;//背景图
    /**
     * Both timers are static, so they are shared by every instance; starting one cancels the
     * previous timer, whichever view created it.
     */
    protected static Timer UPDATE_PROGRESS_TIMER;
    protected static Timer DISSMISS_CONTROL_VIEW_TIMER;

    /**
     * Stored so that onPreparedListener can apply the level again once the player is ready.
     */
    public float volume = 1.0f;

    private FullScreenListener mFullScreenListener;

    @Override
    public void setVolume(float volume) {
        super.setVolume(volume);
        this.volume = volume;
    }

    public void setFullScreenListener(FullScreenListener mFullScreenListener) {
        this.mFullScreenListener = mFullScreenListener;
    }

    /**
     * Updates the back button now and stores the flag, which later setFullScreen calls also obey.
     */
    public void showBackBtnAlwaysShow(boolean diplay) {
        mBackBtnShowAlways = diplay;
        if (diplay) {
            mControlBack.setVisibility(VISIBLE);
        } else {
            mControlBack.setVisibility(GONE);
        }
    }

    @Override
    protected void addControllLayout() {
        // The layout is inflated with a null parent, so its root layout params are ignored and
        // addView applies its own defaults.
        mControllLayout = LayoutInflater.from(mAppContext).inflate(R.layout.ijk_layout_standard,null);
        addView(mControllLayout);
    }

    private IjkVideoViewSimple.VideoPlayComptitionListener mVideoPlayComptitionListener;

    public void setVideoPlayComptitionListener(IjkVideoViewSimple.VideoPlayComptitionListener mVideoPlayComptitionListener) {
        this.mVideoPlayComptitionListener = mVideoPlayComptitionListener;
    }

    @Override
    public void onPreparedListener() {
        // The duration label is set once, when the player is prepared; reSetTextAndProgress leaves
        // it untouched.
        mDurationTime.setText(buildTimeMilli(mMediaPlayer.getDuration()));
        GlobalLog.E("video prepare");
        // isPlaying returns this flag, so it reports true from prepare until completion or error,
        // including while paused.
        isPrepare=true;
        // Playback starts here only if something already asked to play, such as showLoading or the
        // start button in the idle or error state; otherwise the player stays prepared but still.
        if (mTargetState==STATE_PLAYING) {
            ivBg.setVisibility(GONE);
            //初始化完成开始播放
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            playingOrPausStatus();
        }
        // Runs whether or not playback started, so the stored volume also applies to a player that
        // is started later.
        setVolume(volume);
    }
    private boolean isPrepare;

    @Override
    public boolean isPlaying(){
        return isPrepare;
    }

    @Override
    public void onCompletionListener() {
        GlobalLog.E("video complet");
        // Completion clears the prepared flag and returns the overlay to its initial look before
        // the listener is told; mCurrentState is not changed here.
        isPrepare = false;
        reSetControllView();
        if(mVideoPlayComptitionListener != null){
            mVideoPlayComptitionListener.onPlayComptition();
        }
    }

    @Override
    public void onErrorListener(int what) {
        GlobalLog.E("video error");
        isPrepare = false;
        // The speed loop is stopped before the error look is shown, so tvSpeed stops updating; the
        // start button shows the error icon only if mCurrentState is already STATE_ERROR.
        mHandler.removeMessages(0);
        errorStatus();
    }

    /**
     * 缓冲更新百分比
     */
    @Override
    public void mBufferingUpdateListener(final int i) {
        // The value is a buffering percentage used as the seek bar's secondary progress; 0 leaves
        // that bar unchanged.
        setTextAndProgress(i);
    }

    /**
     * 停止播放时恢复控制器界面初始状态
     */
    private void reSetControllView() {
        // The timers and the speed loop are stopped first, so a pending tick cannot redraw
        // progress or hide the controls after the reset.
        cancelDismissControlViewTimer();
        cancelProgressTimer();
        mHandler.removeMessages(0);

        normalStatus();
        updateStartImage();
        reSetTextAndProgress();
        tvSpeed.setText("");
    }

    public IjkVideoViewListFullScreen(Context context) {
        super(context);
        initView();
    }

    public IjkVideoViewListFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IjkVideoViewListFullScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public IjkVideoViewListFullScreen(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    //all possible internal states
    private static final int STATE_ERROR = -1;
    /**
     * Values for mCurrentState and mTargetState; the start button and the timers branch on them.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARING_PLAYING = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSING = 4;
    private static final int STATE_AUTO_COMPLETE = 5;

    /**
     * Converts bytes over a time in ms to bytes per second, using decimal units; for example
     * 2,500,000 over 1000 ms gives "2.50 MB/S", 1,500 gives "1.5 KB/S" and 800 gives "800 B/S". A
     * zero or negative input gives an empty string.
     */
    private static String formatedSpeed(long bytes, long elapsed_milli) {
        if (elapsed_milli <= 0) {
            return "";
        }

        if (bytes <= 0) {
            return "";
        }

        float bytes_per_sec = ((float) bytes) * 1000f / elapsed_milli;
        if (bytes_per_sec >= 1000 * 1000) {
            return String.format(Locale.US, "%.2f MB/S", bytes_per_sec / 1000 / 1000);
        } else if (bytes_per_sec >= 1000) {
            return String.format(Locale.US, "%.1f KB/S", bytes_per_sec / 1000);
        } else {
            return String.format(Locale.US, "%d B/S", (long) bytes_per_sec);
        }
    }

    /**
     * For example 1500 gives "1.50 sec" and 999 gives "999 msec".
     */
    private static String formatedDurationMilli(long duration) {
        if (duration >= 1000) {
            return String.format(Locale.US, "%.2f sec", ((float) duration) / 1000);
        } else {
            return String.format(Locale.US, "%d msec", duration);
        }
    }

    /**
     * The MB form starts at 100,000 bytes, not one million: 250,000 gives "0.25 MB", 5,000 gives
     * "5.0 KB" and 50 gives "50 B".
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
     * When true, playingOrPausStatus keeps the bottom bar gone instead of showing it.
     */
    private boolean isAlwaysHideBottom = false;
    private int reStart = 6;
    /**
     * Message 0 is the speed readout loop. Each run removes any pending 0 messages and posts one
     * more after 500 ms, so extra start calls collapse into a single loop. pausePlay, errors, the
     * reset and detaching stop it by removing message 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mMediaPlayer != null) {
                        StringBuilder sb = new StringBuilder();
                        // The player is cast to IjkMediaPlayer, and the TCP speed is passed with
                        // 1000 ms as the elapsed time, so the value is treated as bytes per
                        // second.
                        GlobalLog.E(formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000));
                        // debugclick runs from 0 to 8, so the extended stats show for counts 6 to
                        // 8 and the speed alone shows otherwise.
                        if (debugclick > 5) {
                            sb.append("speed:  ").append(formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000)).append(System.getProperty("line.separator"));
                            float fps = ((IjkMediaPlayer) mMediaPlayer).getVideoOutputFramesPerSecond();
                            float dfps = ((IjkMediaPlayer) mMediaPlayer).getVideoDecodeFramesPerSecond();
                            // Decode fps is printed first, then output fps.
                            sb.append("fps:   ").append(String.format(Locale.US, "%.2f / %.2f", dfps, fps)).append(System.getProperty("line.separator"));
                            long vcacheTime = ((IjkMediaPlayer) mMediaPlayer).getVideoCachedBytes();
                            long acacheTime = ((IjkMediaPlayer) mMediaPlayer).getAudioCachedBytes();
                            sb.append("vCache:  ").append(String.format(Locale.US, "%s", formatedSize(vcacheTime))).append(System.getProperty("line.separator"));
                            sb.append("aCache:  ").append(String.format(Locale.US, "%s", formatedSize(acacheTime))).append(System.getProperty("line.separator"));
                            sb.append("分辨率:  ").append(((IjkMediaPlayer) mMediaPlayer).getVideoWidth() + ":" + ((IjkMediaPlayer) mMediaPlayer).getVideoHeight()).append(System.getProperty("line.separator"));
                        } else {
                            sb.append(formatedSpeed(((IjkMediaPlayer) mMediaPlayer).getTcpSpeed(), 1000));
                        }
                        // The text shows while playing or when the start button is hidden, for
                        // example after the controls were dismissed or during loading; in other
                        // states it is cleared.
                        if (mControlStart.getVisibility() != VISIBLE || mCurrentState == STATE_PLAYING) {
                            tvSpeed.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            tvSpeed.setText(sb.toString());
                        } else {
                            tvSpeed.setText("");
                        }
                    }
                    // Pending copies are removed before the next post, so a second
                    // sendEmptyMessageDelayed from Play cannot double the loop.
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 500);
                    break;
                default:
                    break;
            }
        }
    };

    private void initView() {
        // findViewById returns null for an id missing from the inflated layout, and the setters
        // below would then throw.
        mControlCover = findViewById(R.id.control_cover);
        thumbImageView = findViewById(R.id.control_thumb);
        // Default thumbnail scaling; setThumbImageViewScaleType can change it later.
        setThumbImageViewScaleType(ImageView.ScaleType.FIT_CENTER);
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

        // A tap anywhere on the overlay goes to the control_layout branch of onClick, which shows
        // the controls again or restarts their hide countdown.
        findViewById(R.id.control_layout).setOnClickListener(this);
        mControlStart.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        mProgressBar = findViewById(R.id.control_progress);
        mProgressBar.setOnSeekBarChangeListener(this);

        mFullScreen = findViewById(R.id.control_fullscreen);
        mFullScreen.setOnClickListener(this);
        mControlBack.setOnClickListener(this);
    }

    /**
     * 隐藏底部播放栏
     */
    public void setmControlLayoutBottomHide(boolean hide) {
        // The bar and the thin progress bar are hidden now, whatever hide is; the flag decides
        // whether later playingOrPausStatus calls show the bar again.
        isAlwaysHideBottom = hide;
        mControlLayoutBottom.setVisibility(GONE);
        mControlBottomProgressBar.setVisibility(GONE);
    }

    /**
     * Shows the spinner and marks the target as playing, so onPreparedListener starts playback
     * when ready; it does not open the video.
     */
    public void showLoading() {
        loadingStatus();
        mTargetState = STATE_PLAYING;
    }

    /**
     * Sets both states to playing and shows the controls even when no player exists yet; the
     * player is started only if present.
     */
    public void Play() {
        mCurrentState = STATE_PLAYING;
        mTargetState = STATE_PLAYING;
        // playingOrPausStatus hides tvTip right after this, so the text appears only once
        // loadingStatus shows the tip.
        tvTip.setText("获取地址中...");
        playingOrPausStatus();
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        // No removeMessages is needed first, because the handler's first run removes any duplicate
        // 0 messages.
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Does nothing without a player. Otherwise it pauses, keeps the current frame visible as the
     * thumbnail and stops the speed loop.
     */
    public void pausePlay() {
        if (mMediaPlayer == null) {
            return;
        }
        mCurrentState = STATE_PAUSING;
        mTargetState = STATE_PAUSING;
        playingOrPausStatus();
        mMediaPlayer.pause();
        // Only a TextureView offers getBitmap, so other render views pause without a captured
        // frame.
        if (mRenderView instanceof TextureView) {
            Bitmap bitmap = ((TextureView) mRenderView).getBitmap();
            thumbImageView.setImageBitmap(bitmap);
            thumbImageView.setVisibility(View.VISIBLE);
        }
        mHandler.removeMessages(0);
    }

    public void resetMuri() {
        mUri = null;
    }

    /**
     * Counts taps on the speed text from 0 to 8; a count above 5 switches the readout to the
     * extended stats.
     */
    private int debugclick = 0;

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.control_back:
                //返回键点击
                if (ismFullScreen) {
                    mFullScreenListener.onShrik();
                } else {
                    if(mBackClickListener != null){
                        mBackClickListener.onBackClick();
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
            // While loading, a tap pauses; pause then shows the controls. While playing or paused,
            // a non-null dismiss timer means the controls are showing, so the 2.5 s countdown
            // restarts. A null timer means it already fired and hid them, so they are shown again.
            case R.id.control_layout:
                if (mControlLoading.getVisibility() == View.VISIBLE) {
                    pause();
                } else if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSING) {
                    if (DISSMISS_CONTROL_VIEW_TIMER != null) {
                        startDismissControlViewTimer();
                    } else {
                        playingOrPausStatus();
                    }
                }
                break;
            // Playing pauses; paused or preparing-to-play calls Play; preparing only marks the
            // target via showLoading; complete restarts the existing player; error or idle reopens
            // the video with the target set to playing, so onPreparedListener starts it.
            case R.id.control_start:
                if (mCurrentState == STATE_PLAYING) {
                    pausePlay();
                } else if (mCurrentState == STATE_PAUSING || mCurrentState == STATE_PREPARING_PLAYING) {
                    Play();
                } else if (mCurrentState == STATE_PREPARING) {
                    showLoading();
                } else if (mCurrentState == STATE_AUTO_COMPLETE) {
                    mCurrentState = STATE_PLAYING;
                    mTargetState = STATE_PLAYING;
                    playingOrPausStatus();
                    mMediaPlayer.start();

                } else if (mCurrentState == STATE_ERROR || mCurrentState == STATE_IDLE) {
                    mCurrentState = STATE_PREPARING;
                    mTargetState = STATE_PLAYING;
                    loadingStatus();
                    openVideo();
                }
                break;
            case R.id.tvSpeed:
                // After 8 the count wraps to 0, so three taps in stats mode (6, 7, 8) and one more
                // tap return to the speed alone.
                debugclick++;
                if (debugclick > 8) {
                    debugclick = 0;
                }
                GlobalLog.E(debugclick + " ");
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The seek bar holds a percentage, so for example 25 with a duration
        // of 200,000 ms seeks to 50,000 ms.
        if (fromUser) {
            int duration = getDuration();
            int pos = progress * duration / 100;
            mMediaPlayer.seekTo(pos);
            GlobalLog.V(TAG, "seekTo " + pos + " [" + this.hashCode() + "] ");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Shows the controls for the playing or paused state, and restarts both the 2.5 s hide timer
     * and the 500 ms progress timer. The thumbnail is hidden only while playing, so a paused
     * snapshot stays on screen.
     */
    private void playingOrPausStatus() {
        mControlCover.setVisibility(INVISIBLE);
        if (mCurrentState == STATE_PLAYING) {
            thumbImageView.setVisibility(INVISIBLE);
        }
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
     * The dismissed look: the top bar stays, while the bottom bar, the start button and the thin
     * progress bar are hidden.
     */
    private void playingOrPauseIsHideStatus() {
        mControlCover.setVisibility(INVISIBLE);
        if (mCurrentState == STATE_PLAYING) {
            thumbImageView.setVisibility(View.INVISIBLE);
        }
        mControlLayoutBottom.setVisibility(View.INVISIBLE);
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        tvTip.setVisibility(INVISIBLE);
        mControlStart.setVisibility(View.INVISIBLE);
        mControlBottomProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The cover, spinner and tip are shown; the start button is hidden, so a tap on the overlay is
     * the only way to pause while loading.
     */
    private void loadingStatus() {
        mControlCover.setVisibility(VISIBLE);
        if (mCurrentState == STATE_PLAYING) {
            thumbImageView.setVisibility(View.INVISIBLE);
        }
        mControlLayoutBottom.setVisibility(View.INVISIBLE);
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(VISIBLE);
        tvTip.setVisibility(VISIBLE);
        mControlStart.setVisibility(View.INVISIBLE);
        mControlBottomProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The initial look, with the thumbnail and start button, used after completion and
     * stopPlayback.
     */
    private void normalStatus() {
        mControlCover.setVisibility(VISIBLE);
        thumbImageView.setVisibility(VISIBLE);
        mControlLayoutBottom.setVisibility(View.INVISIBLE);
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(View.INVISIBLE);
        tvTip.setVisibility(View.INVISIBLE);
        mControlStart.setVisibility(VISIBLE);
        mControlBottomProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The thumbnail is hidden and the start button is shown, with its icon chosen by
     * updateStartImage.
     */
    private void errorStatus() {
        mControlCover.setVisibility(VISIBLE);
        thumbImageView.setVisibility(View.INVISIBLE);
        mControlLayoutBottom.setVisibility(View.INVISIBLE);
        mControlLayoutTop.setVisibility(VISIBLE);
        mControlLoading.setVisibility(View.INVISIBLE);
        tvTip.setVisibility(View.INVISIBLE);
        mControlStart.setVisibility(VISIBLE);
        mControlBottomProgressBar.setVisibility(View.INVISIBLE);
        updateStartImage();
    }


    /**
     * Schedules a one-shot hide after 2500 ms. The TimerTask runs on the timer's thread, so it
     * posts to the UI thread only when the context is an Activity; otherwise the controls are
     * never hidden. The runnable sets the field to null, which onClick reads as "controls hidden".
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
                            if (mCurrentState == STATE_PAUSING || mCurrentState == STATE_PLAYING) {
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
     * cancel leaves the field non-null, so onClick still treats the controls as showing.
     */
    private void cancelDismissControlViewTimer() {
        if (DISSMISS_CONTROL_VIEW_TIMER != null) {
            DISSMISS_CONTROL_VIEW_TIMER.cancel();
        }
    }

    /**
     * The pause icon shows only while playing and the error icon only in STATE_ERROR; every other
     * state gets the play icon.
     */
    private void updateStartImage() {
        if (mCurrentState == STATE_PLAYING) {
            mControlStart.setImageResource(R.drawable.jc_click_pause_selector);
        } else if (mCurrentState == STATE_ERROR) {
            mControlStart.setImageResource(R.drawable.jc_click_error_selector);
        } else if (mCurrentState == STATE_PAUSING) {
            mControlStart.setImageResource(R.drawable.jc_click_play_selector);
        } else if (mCurrentState == STATE_AUTO_COMPLETE) {
            mControlStart.setImageResource(R.drawable.jc_click_play_selector);
        } else {
            mControlStart.setImageResource(R.drawable.jc_click_play_selector);
        }
    }

    /**
     * Runs at once and then every 500 ms, updating progress on the UI thread while playing or
     * paused; it passes 0, so the buffer bar is left alone.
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
                            if (mCurrentState == STATE_PAUSING || mCurrentState == STATE_PLAYING) {
                                setTextAndProgress(0);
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
     * Example: 30,000 ms of 120,000 gives 25. A zero progress is skipped. The bar updates when the
     * new value is higher, or more than 2 below: from 25, a new 24 is skipped, while 20 or 26
     * update it.
     */
    private void setTextAndProgress(int secProgress) {
        if (mMediaPlayer == null) {
            return;
        }

        if (secProgress != 0) {
            mProgressBar.setSecondaryProgress(secProgress);
        }

        long currentPosition = mMediaPlayer.getCurrentPosition();
        long duration = mMediaPlayer.getDuration();
        // The math is done in long, and a zero duration is replaced by 1 to avoid division by
        // zero.
        int progress = (int) (currentPosition * 100 / (duration == 0 ? 1 : duration));
        GlobalLog.V("setTextAndProgress", "currentpostion:" + currentPosition + " duration:" + duration + " progress:" + progress);

        if (progress != 0) {
            // 进度变化在0~2之间时不刷新
            if(mProgressBar.getProgress() - progress > 2 || mProgressBar.getProgress() - progress < 0){
                mProgressBar.setProgress(progress);
                mCurrentTime.setText(buildTimeMilli(currentPosition));
                mControlBottomProgressBar.setProgress(progress);
            }
        }
    }

    private boolean ismFullScreen;

    public boolean isFullScreen() {
        return ismFullScreen;
    }



    /**
     * The back button and top bar show only in full screen unless mBackBtnShowAlways is set; a
     * paused view shows its captured frame again after the switch.
     */
    public void setFullScreen(boolean fullScreen) {
        ismFullScreen = fullScreen;
        if (ismFullScreen) {
            mFullScreen.setImageResource(R.drawable.jc_shrink);
            mControlBack.setVisibility(View.VISIBLE);
            mControlLayoutTop.setVisibility(VISIBLE);
        } else {
            mFullScreen.setImageResource(R.drawable.jc_enlarge);
            mControlBack.setVisibility(View.GONE);
            mControlLayoutTop.setVisibility(View.GONE);
        }
        if (mBackBtnShowAlways) {
            mControlBack.setVisibility(VISIBLE);
        }
        if (mCurrentState == STATE_PAUSING) {
            thumbImageView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns whole seconds, truncated, so 65,900 ms gives 65. It returns 0 outside playing or
     * paused, or if the player throws IllegalStateException.
     */
    public int getCurrentPositionWhenPlaying() {
        int position = 0;
        if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSING) {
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
        mControlStart.setVisibility(INVISIBLE);
    }

    public void setThumbImageViewScaleType(ImageView.ScaleType scaleType) {
        thumbImageView.setScaleType(scaleType);
    }


    /**
     * Clears both bars and the current time; the duration label keeps its value.
     */
    private void reSetTextAndProgress() {
        mProgressBar.setSecondaryProgress(0);
        mProgressBar.setProgress(0);
        mCurrentTime.setText("00:00");
        mControlBottomProgressBar.setProgress(0);
    }

    @Override
    public void stopPlayback() {
        // The parent stops first; then the overlay, timers and speed loop are reset.
        super.stopPlayback();
        reSetControllView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Moving the view between the list row and the full-screen layout detaches it; a playing
        // view resumes the speed text loop that detaching stopped.
        if (mCurrentState == STATE_PLAYING) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The speed loop is removed before the parent detaches, so no tick runs for a view that is
        // off screen.
        mHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    public void pause() {
        // After the parent pauses, the controls are shown for the state the parent left, and both
        // timers are restarted.
        super.pause();
        playingOrPausStatus();
    }

    // 视频播放完成监听器
    public interface VideoPlayComptitionListener {
        void onPlayComptition();
    }

    // 回调接口
    public interface FullScreenListener {
        /**
         * onExpend is called when the full-screen button is tapped outside full screen; onShrik is
         * called for that button or for back while in full screen.
         */
        void onExpend();

        void onShrik();
    }

    /**
     * Optional; called only when back is tapped outside full screen.
     */
    private BackClickListener mBackClickListener;

    public void setBackClickListener(BackClickListener backClickListener) {
        mBackClickListener = backClickListener;
    }

    // 回调接口
    public interface BackClickListener {
        void onBackClick();
    }
}
