/*
 * Combines a remote video player and a time-line view into one layout, wiring their buttons, touch
 * handling and callbacks once inflation finishes. Every setter that delegates to a child must
 * therefore be called after onFinishInflate. When the player reports it is prepared, the time-line
 * timer starts, and each time-line progress value is checked for a change of calendar day.
 * Orientation changes switch between an inline layout and a landscape full-screen layout, where a
 * delayed runnable hides the controls five seconds after the last touch. A lock button disables
 * the controls until it is tapped again.
 */
package com.prilalio.cartools.widget.scale;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilalio.cartools.R;
import com.prilalio.cartools.media.widget.media.IjkVideoViewRemotePlay;
import com.prilalio.cartools.widget.TimeSlice;
import com.prilalio.libbase.utils.LogUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CloudTimeLineVideoView extends ConstraintLayout {

    private OnFullScreenListener mOnFullScreenListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private OnTimeLineDayChangeListener mOnTimeLineDayChangeListener;

    private IjkVideoViewRemotePlay videoView;
    private ConstraintLayout clTimelineView;
    private CloudTimeLineView timelineView;
    private ImageView ivFullscreen;
    private ImageView ivScreenShot;
    private ImageView ivRecord;//本地录制
    private ImageView ivExitFullScreen;
    private ImageView ivLock;
    /**
     * Day of month last reported by the time line; 0 means none yet. Since Calendar.DATE is never
     * 0, the first progress value after construction or stopPlay always fires the day-change
     * listener.
     */
    private int lastDay;

    /**
     * Hides the landscape controls and enters immersive mode. It is posted 5000 ms after entering
     * full screen or after a landscape touch, and is removed before each repost so at most one run
     * is pending.
     */
    private Runnable mHideControlerBarRunnable = () -> {
        timelineView.setVisibility(View.GONE);
        ivExitFullScreen.setVisibility(GONE);
        ivLock.setVisibility(GONE);
        ivRecord.setVisibility(GONE);
        ivScreenShot.setVisibility(GONE);

        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);

    };

    public CloudTimeLineVideoView(Context context) {
        super(context);
    }

    public CloudTimeLineVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudTimeLineVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each id must exist in the inflated layout; a missing view leaves its field null, and
        // later calls on it throw.
        videoView = findViewById(R.id.video_view);
        clTimelineView = findViewById(R.id.cl_timeline_view);
        timelineView = findViewById(R.id.timeline_view);
        ivFullscreen = findViewById(R.id.iv_fullscreen);
        ivScreenShot = findViewById(R.id.iv_screen_shot);
        ivRecord = findViewById(R.id.iv_record);
        ivExitFullScreen = findViewById(R.id.iv_exit_full_screen);
        ivLock = findViewById(R.id.iv_lock);
        ivFullscreen.setOnClickListener(v -> {
            OnViewClick(v);
        });
        ivExitFullScreen.setOnClickListener(v -> {
            OnViewClick(v);
        });
        ivLock.setOnClickListener(v -> {
            OnViewClick(v);
        });

        videoView.setOnPreparedListener(iMediaPlayer -> {
            onPrepared(iMediaPlayer);
        });

        timelineView.setOnProgressListener(timeMill -> {
            onTimeLineProgressChange(timeMill);
        });

        // Both this layout and the time line route touches to onTouch, which returns false so the
        // touch is not consumed there.
        setOnTouchListener((view, motionEvent) -> {
            return onTouch(view, motionEvent);
        });
        timelineView.setOnTouchListener((view, motionEvent) -> {
            return onTouch(view, motionEvent);
        });
    }

    public void setOnErrorLisener(IMediaPlayer.OnErrorListener listener) {
        videoView.setOnErrorListener(listener);
    }

    private void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fullscreen:
                if (mOnFullScreenListener != null) mOnFullScreenListener.onFullScreen(true);
                break;
            case R.id.iv_exit_full_screen:
                if (mOnFullScreenListener != null) mOnFullScreenListener.onFullScreen(false);
                break;
            case R.id.iv_lock:
                // Toggles the lock through the selected state. When locked, exit, screenshot and
                // record are disabled and the whole time-line container is hidden, while the lock
                // itself stays enabled so a second tap restores them.
                ivLock.setSelected(!ivLock.isSelected());
                if (ivLock.isSelected()) {
                    ivExitFullScreen.setEnabled(false);
                    ivScreenShot.setEnabled(false);
                    ivRecord.setEnabled(false);
                    clTimelineView.setVisibility(GONE);

                } else {
                    ivExitFullScreen.setEnabled(true);
                    ivScreenShot.setEnabled(true);
                    ivRecord.setEnabled(true);
                    clTimelineView.setVisibility(View.VISIBLE);

                }
                break;
        }
    }

    /**
     * 如果跨了一天
     */
    private void onTimeLineProgressChange(long timeMill) {

        // Uses the default time zone and compares day of month only. Progress from 23:59 on the
        // 5th to 00:01 on the 6th moves DATE from 5 to 6 and fires the listener, while a jump from
        // the 5th of one month to the 5th of the next does not.
        Calendar cld = Calendar.getInstance();
        cld.setTimeInMillis(timeMill);
        if (lastDay != cld.get(Calendar.DATE)) {//如果跨了一天
            if (mOnTimeLineDayChangeListener != null)
                mOnTimeLineDayChangeListener.OnTimeLineDayChange();
        }
        // Stored after the comparison on every call, so the listener fires once per change rather
        // than on every later tick of the new day.
        lastDay = cld.get(Calendar.DATE);
    }

    public void setOnDragTimeLineListener(CloudTimeLineView.OnDragTimeLineListener listener) {
        timelineView.setOnDrapTimeLineListener(listener);
    }

    public void setOnTimeLinePlayEndListener(CloudTimeLineView.OnTimeLinePlayEndListener listener) {
        timelineView.setOnTimeLinePlayEndListener(listener);
    }

    public void startPlay(String url) {
        videoView.startLive(url);
    }

    private void onPrepared(IMediaPlayer iMediaPlayer) {

        //开始记时
        LogUtil.d("视频播放出来播放地址" + new Date().getTime());
        // The time line starts counting only once the player is prepared, so its time follows the
        // actual playback start rather than the startPlay call.
        timelineView.startTimer();

        if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(iMediaPlayer);
    }

    public void stopPlay() {
        // Resetting to 0 makes the first progress value of the next playback report a day change.
        lastDay = 0;
        videoView.stopPlay();
        timelineView.stopTimer();
    }

    public void setTimeLineSliceData(List<TimeSlice> timeSlices) {
        timelineView.setSliceData(timeSlices);
    }

    public long getTimeLineCurrentTime() {
        return timelineView.getCurrentTime();
    }

    public void setTimeLineCurrentTime(long timeMill) {
        timelineView.setCurrentTime(timeMill);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from resources rather than newConfig. Portrait wraps the height
        // and landscape sets it to the screen height in pixels; any other orientation leaves the
        // height as it was. getLayoutParams must be non-null, so this view must already have
        // layout params.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setFullScreen(false);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
            setFullScreen(true);
        }
        setLayoutParams(layoutParams);
    }

    public void setFullScreen(boolean isFullScreen) {
        // These casts require the video view, time-line container and record button to carry
        // ConstraintLayout layout params.
        ConstraintLayout.LayoutParams videoViewLp = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        ConstraintLayout.LayoutParams timelineViewLp = (ConstraintLayout.LayoutParams) clTimelineView.getLayoutParams();
        ConstraintLayout.LayoutParams ivRecordLp = (ConstraintLayout.LayoutParams) ivRecord.getLayoutParams();

        int systemUiVisibility;
        if (isFullScreen) {
            systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            // In full screen the video fills the parent and the time-line container loses its
            // below-video constraint, so it overlays the video with the record button anchored
            // above it.
            videoViewLp.height = LayoutParams.MATCH_PARENT;
            timelineViewLp.topToBottom = LayoutParams.UNSET;
            ivRecordLp.bottomToTop = clTimelineView.getId();

            removeCallbacks(mHideControlerBarRunnable);
            postDelayed(mHideControlerBarRunnable, 5000);
        } else {
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // Inline mode puts the time line back under the video and cancels any pending hide. It
            // also makes hidden controls visible again and clears the lock, so no control stays
            // disabled after leaving full screen.
            videoViewLp.height = LayoutParams.MATCH_CONSTRAINT;
            timelineViewLp.topToBottom = videoView.getId();

            ivRecordLp.bottomToTop = ivFullscreen.getId();

            removeCallbacks(mHideControlerBarRunnable);

            timelineView.setVisibility(View.VISIBLE);
            ivRecord.setVisibility(View.VISIBLE);
            ivScreenShot.setVisibility(View.VISIBLE);

            ivLock.setSelected(false);
            ivExitFullScreen.setEnabled(true);
            ivScreenShot.setEnabled(true);
            ivRecord.setEnabled(true);
            clTimelineView.setVisibility(View.VISIBLE);
        }
        setSystemUiVisibility(systemUiVisibility);
        ivFullscreen.setVisibility(isFullScreen ? GONE : VISIBLE);
        ivExitFullScreen.setVisibility(isFullScreen ? VISIBLE : GONE);
        ivLock.setVisibility(isFullScreen ? VISIBLE : GONE);
    }

    private boolean onTouch(View view, MotionEvent motionEvent) {
        // Only in landscape does a touch show the controls again and restart the five-second hide
        // countdown; in portrait the touch is ignored here.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if (timelineView.getVisibility() != VISIBLE) {
                timelineView.setVisibility(VISIBLE);
                ivExitFullScreen.setVisibility(View.VISIBLE);
                ivLock.setVisibility(View.VISIBLE);
                ivRecord.setVisibility(View.VISIBLE);
                ivScreenShot.setVisibility(View.VISIBLE);
            }

            removeCallbacks(mHideControlerBarRunnable);
            postDelayed(mHideControlerBarRunnable, 5000);
        }
        return false;
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        mOnFullScreenListener = listener;
    }

    public interface OnFullScreenListener {
        void onFullScreen(boolean isFullScreen);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
        mOnPreparedListener = preparedListener;
    }

    public interface OnTimeLineDayChangeListener {
        void OnTimeLineDayChange();
    }

    public void setOnTimeLineDayChangeListener(OnTimeLineDayChangeListener listener) {
        mOnTimeLineDayChangeListener = listener;
    }
}
