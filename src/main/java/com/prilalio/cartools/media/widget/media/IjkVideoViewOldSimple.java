/*
 * Shows a compact control overlay over the player inherited from IjkVideoViewOld and drives it
 * from that class's mCurrentState and mTargetState fields. Taps on the cover view go to onClick,
 * which changes both states, switches the overlay through one of the private status methods, and
 * then starts, pauses or opens the player. The prepared, completion and error callbacks feed the
 * same status methods. playingStatus starts a 300 ms timer that refreshes the bottom progress bar
 * and remaining-time text on the UI thread. Completion, error and stopPlayback cancel that timer,
 * and completion and stopPlayback also reset the overlay.
 */
package com.prilalio.cartools.media.widget.media;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilalio.cartools.R;
import com.prilalio.cartools.util.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 简单的
 */
public class IjkVideoViewOldSimple extends IjkVideoViewOld implements View.OnClickListener {

    /**
     * Static, so one timer is shared by every instance of this class; startProgressTimer replaces
     * it and cancelProgressTimer stops it.
     */
    protected static Timer UPDATE_PROGRESS_TIMER;

    private ImageView mIvControlPlay;

    private ProgressBar mControlLoading;

    private ProgressBar mControlBottomProgressBar;

    private TextView mTvControlTime;

    /**
     * Visible only in normalStatus; every other status method hides it.
     */
    public ImageView thumbImageView; //封面

    private ImageView mIvControlCover;//控制图标区域封面

    public IjkVideoViewOldSimple(Context context) {
        super(context);
    }

    public IjkVideoViewOldSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoViewOldSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IjkVideoViewOldSimple(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void addControllLayout() {
        mControllLayout = LayoutInflater.from(mAppContext).inflate(R.layout.ijkvideoview_simple_controll_bk, null);
        addView(mControllLayout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks up the overlay views that the status methods write to; only the cover view is
        // wired to onClick here.
        thumbImageView = findViewById(R.id.control_thumb);
        mIvControlCover = findViewById(R.id.control_cover);
        mIvControlPlay = findViewById(R.id.control_start);
        mControlLoading = findViewById(R.id.control_loading);
        mControlBottomProgressBar = findViewById(R.id.control_bottom_progressbar);
        mIvControlCover.setOnClickListener(this);
        mTvControlTime = findViewById(R.id.tv_time);
    }

    @Override
    public void onPreparedListener() {
        // Starts only when a click asked for playback: onClick sets mTargetState to 3 while
        // loading or when opening the video, so a prepare with any other target does not start the
        // player here.
        if (mTargetState == 3) {
            mMediaPlayer.start();
            mCurrentState = 3;
            playingStatus();
        }
    }

    @Override
    public void mBufferingUpdateListener(int percent) {


    }

    @Override
    public void onCompletionListener() {
        // Returns the overlay to its initial look with the play icon and zero progress, and stops
        // the progress refresh.
        reSetControllView();
        cancelProgressTimer();
    }

    @Override
    public void onErrorListener(int newState) {
        // Ignored while mTargetState is 0; otherwise both states become -1, which updateStartImage
        // maps to the error icon and onClick treats as a reason to reopen the video.
        if (mTargetState != 0) {
            mCurrentState = -1;
            mTargetState = -1;
            errorStatus();
            cancelProgressTimer();
        }
    }

    /**
     * 定时刷新播放进度
     */
    private void startProgressTimer() {
        // A cancelled java.util.Timer cannot schedule new tasks, so any previous timer is
        // cancelled and a fresh one is created; a second call therefore does not leave two timers
        // refreshing the views.
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        TimerTask mProgressTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread and Android views must be
                // changed on the UI thread, so the update is posted through the Activity; if the
                // context is not an Activity, no refresh happens.
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Refreshes only in states 3 and 4, the two states that onClick
                            // toggles between with pause and start.
                            if (mCurrentState == 4
                                    || mCurrentState == 3) {
                                setTextAndProgress();
                            }
                        }
                    });
                }
            }
        };
        // First run immediately, then every 300 ms.
        UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 300);
    }

    private void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
    }


    /**
     * Keeps progress and time visible, so a paused video still shows where it stopped; onClick
     * sets mCurrentState to 4 before this, so updateStartImage picks the play icon.
     */
    private void pausStatus() {
        thumbImageView.setVisibility(INVISIBLE);
        mIvControlPlay.setVisibility(VISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        mControlBottomProgressBar.setVisibility(VISIBLE);
        mTvControlTime.setVisibility(VISIBLE);
        updateStartImage();
    }

    /**
     * Callers set mCurrentState to 3 first, so updateStartImage shows the pause icon and the
     * timer's state check lets the refresh run.
     */
    private void playingStatus() {
        thumbImageView.setVisibility(INVISIBLE);
        mIvControlPlay.setVisibility(INVISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        mControlBottomProgressBar.setVisibility(VISIBLE);
        mTvControlTime.setVisibility(VISIBLE);
        updateStartImage();
        startProgressTimer();
    }

    private void loadingStatus() {
        //显示加载提示
        thumbImageView.setVisibility(INVISIBLE);
        mIvControlPlay.setVisibility(INVISIBLE);
        mControlLoading.setVisibility(VISIBLE);
        mControlBottomProgressBar.setVisibility(INVISIBLE);
        mTvControlTime.setVisibility(INVISIBLE);
    }

    private void normalStatus() {
        thumbImageView.setVisibility(VISIBLE);
        mIvControlPlay.setVisibility(VISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        mControlBottomProgressBar.setVisibility(INVISIBLE);
        mTvControlTime.setVisibility(INVISIBLE);
    }

    /**
     * Called after mCurrentState is set to -1, so updateStartImage puts the error icon on the
     * visible play control.
     */
    private void errorStatus() {
        thumbImageView.setVisibility(INVISIBLE);
        mIvControlPlay.setVisibility(VISIBLE);
        mControlLoading.setVisibility(INVISIBLE);
        mControlBottomProgressBar.setVisibility(INVISIBLE);
        mTvControlTime.setVisibility(INVISIBLE);
        updateStartImage();
    }


    public void reSetControllView() {
        normalStatus();
        // Forces the play icon whatever mCurrentState is, because normalStatus does not call
        // updateStartImage.
        mIvControlPlay.setImageResource(R.drawable.jc_click_play_selector);
        reSetTextAndProgress();
    }

    private void reSetTextAndProgress() {
        // Only the bar is reset; the time text is hidden by normalStatus rather than cleared.
        mControlBottomProgressBar.setProgress(0);
    }

    private void setTextAndProgress() {
        long position = mMediaPlayer.getCurrentPosition();
        long duration = mMediaPlayer.getDuration();
        // Percent played, computed in long arithmetic: position 30000 and duration 120000 give
        // 30000*100/120000 = 25; a zero duration is replaced by 1 so the division cannot fail.
        int progress = (int) (position * 100 / (duration == 0 ? 1 : duration));// 视频进度

        mControlBottomProgressBar.setProgress(progress);
        // Shows time left plus 700, e.g. 120000 - 30000 + 700 = 90700 passed to
        // TimeUtils.longToStr.
        mTvControlTime.setText(TimeUtils.longToStr(duration - position + 700, "mm:ss"));//剩余播放时间
    }

    private void updateStartImage() {

        // State 3 gets the pause icon, -1 the error icon, and every other state, including 4 and
        // 5, the play icon.
        if (mCurrentState == 3) {
            mIvControlPlay.setImageResource(R.drawable.jc_click_pause_selector);
        } else if (mCurrentState == -1) {
            mIvControlPlay.setImageResource(R.drawable.jc_click_error_selector);
        } else if (mCurrentState == 4) {
            mIvControlPlay.setImageResource(R.drawable.jc_click_play_selector);
        } else if (mCurrentState == 5) {
            mIvControlPlay.setImageResource(R.drawable.jc_click_play_selector);
        } else {
            mIvControlPlay.setImageResource(R.drawable.jc_click_play_selector);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each branch sets the states, then the overlay, then the player: 3 pauses; 4 or 2
        // resumes; 1 only records that playback should begin once prepared; 5 starts again; -1 or
        // 0 opens the video and leaves the start to onPreparedListener. Any other state changes
        // nothing.
        if (i == R.id.control_cover) {
            if (mCurrentState == 3) {//如果正在播放点击暂停
                mCurrentState = 4;
                mTargetState = 4;
                pausStatus();
                mMediaPlayer.pause();
            } else if (mCurrentState == 4 || mCurrentState == 2) {//如果是暂停点击播放
                mCurrentState = 3;
                mTargetState = 3;
                playingStatus();
                mMediaPlayer.start();
            } else if (mCurrentState == 1) {//正在加载时点击，加载完成后播放
                loadingStatus();
                mTargetState = 3;
            } else if (mCurrentState == 5) {
                mCurrentState = 3;
                mTargetState = 3;
                playingStatus();
                mMediaPlayer.start();
            } else if (mCurrentState == -1 || mCurrentState == 0) {
                mCurrentState = 1;
                mTargetState = 3;
                loadingStatus();
                openVideo();
            }

            // Notified on every tap on the cover, including taps whose state matched no branch.
            if (mOnPlayClickListener != null)
                mOnPlayClickListener.onPlayClick(this);
        }
    }

    public boolean isFullScreen() {
        return false;
    }

    public interface OnPlayClickListener {
        void onPlayClick(IjkVideoViewOldSimple ijkVideoViewSimple);
    }

    private OnPlayClickListener mOnPlayClickListener;

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.mOnPlayClickListener = onPlayClickListener;
    }

    @Override
    public void stopPlayback() {
        // Resets the overlay and stops the timer after the parent stops playback, so the view ends
        // looking as it does after completion.
        super.stopPlayback();
        reSetControllView();
        cancelProgressTimer();
    }
}
