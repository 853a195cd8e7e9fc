/*
 * Extends IjkVideoViewOld with an inflated control overlay, a seek bar and a full-screen mode that
 * moves the view between its original parent and a container on the activity's decor view. Player
 * callbacks (prepared, completion, error, buffering) and button taps drive the integer
 * mCurrentState and mTargetState, and each change is shown by calling one of the *Status methods
 * that set the visibility of every overlay widget together. Two static Timers, shared by every
 * instance, refresh progress every 500 ms and hide the controls after 2500 ms; their tasks post
 * back to the UI thread through the hosting Activity. Host code is told about play taps and back
 * taps through the two nested listener interfaces.
 */
package com.prilalio.ijkplayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.TintContextWrapper;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class IjkVideoViewOldFullScreen extends IjkVideoViewOld implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = IjkVideoViewOldFullScreen.class.getSimpleName();

    private ImageView mControlCover, mFullScreen, mControlStart, mControlBack;
    public ImageView thumbImageView;
    private LinearLayout mControlLayoutBottom, mControlLayoutTop;
    private SeekBar mProgressBar;
    private TextView mCurrentTime, mDurationTime, tvTip, tvSpeed;
    private ProgressBar mControlBottomProgressBar;
    private ProgressBar mControlLoading;
    private FrameLayout landscapeContainer;
    private ViewGroup portaitParent;
    /**
     * True between setFullScreen(true) and setFullScreen(false); it decides what the full-screen
     * and back buttons do.
     */
    private boolean ismFullScreen;
    private OnPlayClickListener mOnPlayClickListener;
    private BackClickListener mBackClickListener;
    private boolean mBackBtnShowAlways;

    /**
     * Counts taps on the speed text; the ninth tap resets it to 0.
     */
    private int debugclick = 0;
    /**
     * When true, playingOrPausStatus keeps the bottom bar GONE instead of showing it.
     */
    private boolean isAlwaysHideBottom = false;
    /**
     * Starts at 1; when it is 0, the start button stops playback and releases instead of toggling
     * play.
     */
    private int status = 1;

    @Override
    public void setVolume(float volume) {
        // The value is also stored so that the delayed start in onPreparedListener can apply it
        // again after the player starts.
        super.setVolume(volume);
        this.volume = volume;
    }

    /**
     * Static, so the timer is shared by all instances; starting it in one view cancels the one
     * started by another.
     */
    protected static Timer UPDATE_PROGRESS_TIMER;
    protected static Timer DISSMISS_CONTROL_VIEW_TIMER;

    public int getStatus() {
        return status;
    }

    public boolean isLiving() {
        // True only in state 3, the state that Play() and the delayed start in onPreparedListener
        // set.
        return mCurrentState == 3;
    }

    public IjkVideoViewOldFullScreen(Context context) {
        this(context, null);
    }

    public IjkVideoViewOldFullScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoViewOldFullScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addControllLayout() {
        // The layout is inflated with no parent and then attached, so initView must run after
        // addView or findViewById would not find its widgets.
        mControllLayout = LayoutInflater.from(mAppContext).inflate(R.layout.ijk_layout_standards, null);
        addView(mControllLayout);
        initView();
    }

    @Override
    public void onPreparedListener() {
        // The duration label is filled as soon as the player is prepared, before any playback
        // starts.
        mDurationTime.setText(buildTimeMilli(mMediaPlayer.getDuration()));
        isPrepare = true;
        // start playback with a short delay
        if (mTargetState == 3) {
            // The start waits 500 ms; the null check covers a player released during that delay.
            // The volume is applied again after start, and the listener hears onStartLive only
            // after the overlay has switched to its playing layout.
            postDelayed(() -> {
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                    mCurrentState = 3;
                    playingOrPausStatus();
                    this.setVolume(volume);
                    if (mOnPlayClickListener != null) mOnPlayClickListener.onStartLive();
                }

            }, 500);
        }
    }

    /**
     * Set on prepare, cleared on completion or error; isPlaying returns it instead of asking the
     * player.
     */
    private boolean isPrepare = false;
    public float volume = 1f;

    @Override
    public boolean isPlaying() {
        // Reports whether the prepared callback has run since the last completion or error, not
        // whether the player is running.
        return this.isPrepare;
    }

    @Override
    public void onCompletionListener() {
        isPrepare = false;
        reSetControllView();
    }

    @Override
    public void onErrorListener() {
        isPrepare = false;
        errorStatus();
    }

    @Override
    public void mBufferingUpdateListener(int p) {
        // Passes the buffering percent through so that it becomes the seek bar's secondary
        // progress.
        setTextAndProgress(p);
    }

    /**
     * 重置 controllview
     */
    private void reSetControllView() {
        // Both timers are cancelled first so that a pending tick cannot hide or refresh the
        // controls after they have been reset to the idle layout.
        cancelDismissControlViewTimer();
        cancelProgressTimer();
        normalStatus();
        updateStartImage();
        reSetTextAndProgress();
        tvSpeed.setText("");
        // The listener is told playback stopped, with this view as the argument.
        if (mOnPlayClickListener != null) mOnPlayClickListener.onPlayClick(this, false);
    }

    private void initView() {
        mControlCover = (ImageView) findViewById(R.id.control_cover);
        thumbImageView = (ImageView) findViewById(R.id.control_thumb);
        mControlLayoutBottom = (LinearLayout) findViewById(R.id.control_layout_bottom);
        mControlLayoutTop = (LinearLayout) findViewById(R.id.control_layout_top);
        mControlLoading = (ProgressBar) findViewById(R.id.control_loading);
        mControlStart = (ImageView) findViewById(R.id.control_start);
        mControlBottomProgressBar = (ProgressBar) findViewById(R.id.control_bottom_progressbar);
        mControlBack = (ImageView) findViewById(R.id.control_back);
        mCurrentTime = (TextView) findViewById(R.id.control_current);
        mDurationTime = (TextView) findViewById(R.id.control_total);

        tvTip = (TextView) findViewById(R.id.tvTip);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);

        // A tap anywhere on the overlay is handled by onClick under control_layout, which shows or
        // re-times the controls.
        findViewById(R.id.control_layout).setOnClickListener(this);
        mControlStart.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        mProgressBar = (SeekBar) findViewById(R.id.control_progress);
        mProgressBar.setOnSeekBarChangeListener(this);
        mFullScreen = (ImageView) findViewById(R.id.control_fullscreen);
        mFullScreen.setOnClickListener(this);
        mControlBack.setOnClickListener(this);
    }

    public void setmControlLayoutBottomHide(boolean isAlwaysHideBottom) {
        // The bars are hidden even when false is passed; with false, the next playingOrPausStatus
        // shows the bottom bar again.
        this.isAlwaysHideBottom = isAlwaysHideBottom;
        mControlLayoutBottom.setVisibility(View.GONE);
        mControlBottomProgressBar.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingStatus();
        // Setting the target state to 3 makes onPreparedListener start playback once the player
        // reports prepared.
        mTargetState = 3;
    }


    public void Play() {
        // Both states are set before the player starts, so playingOrPausStatus and
        // updateStartImage already see state 3 and show the pause image.
        mCurrentState = 3;
        mTargetState = 3;
        playingOrPausStatus();
        mMediaPlayer.start();
    }

    public void pausePlay() {
        mCurrentState = 4;
        mTargetState = 4;
        playingOrPausStatus();
        if (mMediaPlayer != null) mMediaPlayer.pause();
    }

    public void resetMuri() {
        mUri = null;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.control_start) {
            // In states 4, 2, 1 and 0 the listener hears onPlayClick(this, true) before the
            // branches below run; for 4, 2 and 0 this is the only effect when a listener is set,
            // because those branches act only without one.
            if (mCurrentState == 4 || mCurrentState == 2 || mCurrentState == 1
                    || mCurrentState == 0) {
                if (mOnPlayClickListener != null) mOnPlayClickListener.onPlayClick(this, true);
            }
            if (status == 0) {
                stopPlayback();
                release(true);
            } else {
                if (mCurrentState == 3) {
                    pausePlay();
                    // After a pause from the button, the listener gets null as the view argument,
                    // unlike the other onPlayClick calls.
                    if (mOnPlayClickListener != null) mOnPlayClickListener.onPlayClick(null, false);
                } else if (mCurrentState == 4 || mCurrentState == 2) {
                    if (mOnPlayClickListener == null) {
                        Play();
                    }
                } else if (mCurrentState == 1) {
                    // State 1 just shows the loading layout and sets the target state so that the
                    // prepare callback will start playback.
                    showLoading();
                } else if (mCurrentState == 5) {
                    // From state 5, playback restarts directly on the existing player without
                    // reopening the video.
                    mCurrentState = 3;
                    mTargetState = 3;
                    playingOrPausStatus();
                    mMediaPlayer.start();
                } else if (mCurrentState == -1 || mCurrentState == 0) {
                    // 播放失败继续回调点击处理
                    if (mOnPlayClickListener == null) {
                        // With no listener, a failed or idle player is reopened with target state
                        // 3, so the prepare callback starts it after the 500 ms delay.
                        mCurrentState = 1;
                        mTargetState = 3;
                        loadingStatus();
                        openVideo();
                    }
                }
            }
        } else if (i == R.id.control_layout) {
            // While the loading spinner is visible, a tap pauses and tells the listener that
            // playback stopped.
            if (mControlLoading.getVisibility() == View.VISIBLE) {
                pause();
                if (mOnPlayClickListener != null) mOnPlayClickListener.onPlayClick(this, false);
            } else {
                if (mCurrentState == 3 || mCurrentState == 4) {
                    // The timer field is non-null while a hide is pending, so the tap only
                    // postpones the hide; once the timer has fired the field is null and the tap
                    // shows the controls again.
                    if (DISSMISS_CONTROL_VIEW_TIMER != null) {
                        startDismissControlViewTimer();
                    } else {
                        playingOrPausStatus();
                    }
                }
            }
        } else if (i == R.id.control_fullscreen) {
            if (ismFullScreen) {
                setFullScreen(false);
            } else {
                setFullScreen(true);
            }
        } else if (i == R.id.control_back) {
            if (ismFullScreen) {
                setFullScreen(false);
            } else {
                if (mBackClickListener != null) mBackClickListener.onBackClick();
            }
        } else if (i == R.id.tvSpeed) {
            // Worked example: taps one to eight raise the count to 8; the ninth makes it 9, which
            // is above 8, so it resets to 0.
            if (++debugclick > 8) {
                debugclick = 0;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only drags by the user seek. Example: progress 50 with a 200000 ms duration seeks to
            // 50 * 200000 / 100 = 100000 ms.
            int time = progress * getDuration() / 100;
            mMediaPlayer.seekTo(time);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Shows the controls for states 3 and 4, then starts both timers, so the controls hide
     * themselves 2500 ms later and progress refreshes every 500 ms.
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
     * Called by the dismiss timer: the top bar stays visible while the bottom bar and start button
     * are hidden.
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
     * The cover, spinner and tip are shown and the start button is hidden while the player opens.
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
     * The idle layout: the cover and thumbnail are visible and the start button is available.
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
     * Same as the idle layout except that the thumbnail stays hidden; updateStartImage shows the
     * error image for state -1.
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

    private void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        // TimerTask runs on a background thread, so the UI change is posted through the Activity.
        // If the context is not an Activity, the task does nothing and the controls stay visible.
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
                            // Clearing the field marks that the controls are hidden; onClick reads
                            // this to decide between re-timing and showing them.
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
     * 更新播放/暂停按钮图像
     */
    private void updateStartImage() {
        // Only state 3 shows the pause image and only state -1 shows the error image; every other
        // state shows the play image.
        if (mCurrentState == 3) {
            mControlStart.setImageResource(R.drawable.jc_click_pause_selector);
        } else if (mCurrentState == -1) {
            mControlStart.setImageResource(R.drawable.jc_click_error_selector);
        } else if (mCurrentState == 4) {
            mControlStart.setImageResource(R.drawable.jc_click_play_selector);
        } else if (mCurrentState == 5) {
            mControlStart.setImageResource(R.drawable.jc_click_play_selector);
        } else {
            mControlStart.setImageResource(R.drawable.jc_click_play_selector);
        }
    }

    private void startProgressTimer() {
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        // The first tick runs at once, then every 500 ms. Ticks outside states 3 and 4 change
        // nothing, and passing 0 leaves the buffered progress untouched.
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

    private void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
    }

    private static final int MSG_TIPS_WAITE = 592;
    private static final int MSG_TIPS_WAITE_TIME_OUT = 815;

    /**
     * A percent of 0 means no buffering value and leaves the secondary progress as it is.
     */
    private void setTextAndProgress(int percernt) {
        if (percernt != 0) {
            mProgressBar.setSecondaryProgress(percernt);
        }
        long position = mMediaPlayer.getCurrentPosition();
        long duration = mMediaPlayer.getDuration();
        // The position is converted to a 0–100 percent, with a zero duration replaced by 1 to
        // avoid dividing by zero. A result of 0 skips every update below.
        int progress = (int) (100L * position / (duration == 0 ? 1 : duration));
        if (progress != 0) {
            //精确度
            int step = 2;
            // Small backward steps are ignored. Example: bar at 50 and new 49 gives 1, within
            // 0..2, so it returns; new 52 gives -2, so the bar, time label and bottom bar update.
            if (mProgressBar.getProgress() - progress <= step && mProgressBar.getProgress() - progress >= 0)
                return;
            mProgressBar.setProgress(progress);
            mCurrentTime.setText(buildTimeMilli(position));
            mControlBottomProgressBar.setProgress(progress);
        }
    }

    public void setOnPlayClickListener(OnPlayClickListener l) {
        mOnPlayClickListener = l;
    }

    public void setFullScreen(boolean full) {
        // Needs a context that unwraps to an Activity, because the window, orientation and decor
        // view all come from it.
        Activity activity = scanForActivity(getContext());
        View contentView = activity.getWindow().getDecorView();
        int flags;
        ismFullScreen = full;
        if (full) {
            mControlBack.setVisibility(View.VISIBLE);
            mControlLayoutTop.setVisibility(View.VISIBLE);
            mFullScreen.setVisibility(View.GONE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            flags = 5895; // immersive sticky fullscreen, status and navigation bars hidden
            // The parent must be saved before this view is removed from it; leaving full screen
            // adds this view back to it.
            portaitParent = (ViewGroup) getParent();
            // The view leaves its portrait parent and is re-added inside the decor-view container,
            // so it draws over the whole window.
            portaitParent.removeView(IjkVideoViewOldFullScreen.this);
            if (landscapeContainer == null) {
                initFullScreenContainer();
            }
            landscapeContainer.setVisibility(View.VISIBLE);
            landscapeContainer.addView(IjkVideoViewOldFullScreen.this);

        } else {
            mControlBack.setVisibility(View.GONE);
            mControlLayoutTop.setVisibility(View.GONE);
            mFullScreen.setVisibility(View.VISIBLE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // Relies on an earlier setFullScreen(true), which created landscapeContainer and saved
            // portaitParent; the view returns to the end of that parent's child list.
            landscapeContainer.removeAllViews();
            landscapeContainer.setVisibility(View.GONE);
            portaitParent.addView(IjkVideoViewOldFullScreen.this);
        }

        contentView.setSystemUiVisibility(flags);
        // The branches above may hide the back button, so this restores it when it has been set to
        // stay visible.
        if (mBackBtnShowAlways) {
            mControlBack.setVisibility(View.VISIBLE);
        }
    }

    private void initFullScreenContainer() {
        Activity activity = scanForActivity(getContext());
        // The decor view is cast to FrameLayout. The container is created once and reused on every
        // later entry to full screen: full width, content height, centred.
        FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView();
        landscapeContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentView.addView(landscapeContainer, params);
    }

    public Activity scanForActivity(Context context) {
        if (context == null) return null;
        // Unwraps ContextWrapper layers recursively until an Activity is found; it returns null
        // when the chain ends without one.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof TintContextWrapper) {
            return scanForActivity(((TintContextWrapper) context).getBaseContext());
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public void showBackBtnAlwaysShow(boolean mBackBtnShowAlways) {
        this.mBackBtnShowAlways = mBackBtnShowAlways;
        if (mBackBtnShowAlways) {
            mControlBack.setVisibility(View.VISIBLE);
        } else {
            mControlBack.setVisibility(View.GONE);
        }
    }

    public void setBackClickListener(BackClickListener mBackClickListener) {
        this.mBackClickListener = mBackClickListener;
    }

    public boolean isFullScreen() {
        return ismFullScreen;
    }

    public int getCurrentPositionWhenPlaying() {
        int position = 0;
        // Returns whole seconds, for example 12345 ms gives 12. Other states, or an
        // IllegalStateException from the player, give 0.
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
        mControlStart.setVisibility(View.INVISIBLE);
    }

    public void setThumbImageViewScaleType(ImageView.ScaleType scaleType) {
        thumbImageView.setScaleType(scaleType);
    }

    // 重置 PBar
    private void reSetTextAndProgress() {
        /**设置缓冲进度*/
        mProgressBar.setSecondaryProgress(0);
        /**设置进度*/
        mProgressBar.setProgress(0);
        /**设置当前播放位置*/

        mCurrentTime.setText("00:00");
        /**设置进度*/
        mControlBottomProgressBar.setProgress(0);
    }

    @Override
    public void stopPlayback() {
        // The overlay is reset after the base class stops the player, which also cancels both
        // timers and notifies the listener.
        super.stopPlayback();
        reSetControllView();
    }

    @Override
    public void pause() {
        super.pause();
        // After the base pause, the controls are redrawn and both timers restart, so the controls
        // hide again after 2500 ms.
        playingOrPausStatus();
    }

    private static String formatedSpeed(long bytes, long elapsed_milli) {
        // An elapsed time or byte count that is zero or negative gives an empty string.
        if (elapsed_milli <= 0) {
            return "";
        }
        if (bytes <= 0) {
            return "";
        }
        // Uses decimal units. Example: 5000 bytes in 2000 ms is 2500 bytes per second, shown as
        // "2.5 KB/S".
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
        // Example: 1500 gives "1.50 sec" and 999 gives "999 msec".
        if (duration >= 1000) {
            return String.format(Locale.US, "%.2f sec", ((float) duration) / 1000);
        } else {
            return String.format(Locale.US, "%d msec", duration);
        }
    }

    private static String formatedSize(long bytes) {
        // The MB threshold is 100000 bytes, so 150000 gives "0.15 MB"; 500 gives "0.5 KB" and 99
        // gives "99 B".
        if (bytes >= 100 * 1000) {
            return String.format(Locale.US, "%.2f MB", ((float) bytes) / 1000 / 1000);
        } else if (bytes >= 100) {
            return String.format(Locale.US, "%.1f KB", ((float) bytes) / 1000);
        } else {
            return String.format(Locale.US, "%d B", bytes);
        }
    }

    /**
     * onPlayClick receives true when the start button is tapped in states 4, 2, 1 or 0, and false
     * on reset, on a tap during loading and after a button pause. onStartLive follows the delayed
     * start after prepare.
     */
    public interface OnPlayClickListener {
        /**
         * @param videoView 播放器
         * @param play      状态
         */
        void onPlayClick(IjkVideoViewOldFullScreen videoView, boolean play);

        /**
         * 播放
         */
        void onStartLive();
    }

    /**
     * Called by the back button only when the view is not in full screen; in full screen the
     * button leaves full screen instead.
     */
    public interface BackClickListener {
        void onBackClick();
    }

}
