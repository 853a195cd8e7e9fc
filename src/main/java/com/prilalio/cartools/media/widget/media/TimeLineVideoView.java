/*
 * Combines a remote-play video view with a timeline strip and full-screen controls into one
 * layout. Child views are looked up and wired in onFinishInflate, so every other method must run
 * after inflation. Once the player reports prepared, the timeline timer starts. Each timeline
 * progress tick is checked for a change of day, and stopPlay stops both the player and the timer.
 * Orientation changes rebuild the layout through setFullScreen. In landscape, touches show the
 * controls and re-arm a 5-second auto-hide runnable that the full-screen and touch paths share.
 */
package com.prilalio.cartools.media.widget.media;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.TimeLineView;
import com.prilalio.cartools.widget.TimeSlice;
import com.prilalio.libbase.utils.LogUtil;

import java.util.Calendar;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TimeLineVideoView extends ConstraintLayout {
    private IjkVideoViewRemotePlay videoView;
    private ConstraintLayout clTimelineView;
    private TimeLineView timelineView;
    private ImageView ivFullscreen;
    private ImageView ivScreenShot;
    private ImageView ivRecord;
    private ImageView ivExitFullScreen;
    private ImageView ivLock;
    private OnFullScreenListener mOnFullScreenListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    /**
     * Holds a day of month (1–31) from the last progress tick, or 0 after stopPlay or
     * construction, so the first tick after a restart always differs and fires the day-change
     * listener.
     */
    private int lastDay;//上次播放进度的的日期
    private OnTimeLineDayChangeListener mOnTimeLineDayChangeListener;//当跨天时，调用监听事件


    public interface OnFullScreenListener {
        void onFullScreen(boolean isFullScreen);
    }


    public interface OnTimeLineDayChangeListener {
        void OnTimeLineDayChange();
    }


    public TimeLineVideoView(Context context) {
        super(context);
    }

    public TimeLineVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLineVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        videoView = findViewById(R.id.video_view);
        clTimelineView = findViewById(R.id.cl_timeline_view);
        timelineView = findViewById(R.id.timeline_view);

        ivFullscreen = findViewById(R.id.iv_fullscreen);
        ivScreenShot = findViewById(R.id.iv_screen_shot);
        ivRecord = findViewById(R.id.iv_record);
        ivExitFullScreen = findViewById(R.id.iv_exit_full_screen);
        ivLock = findViewById(R.id.iv_lock);

        ivFullscreen.setOnClickListener(this::OnViewClick);
        ivExitFullScreen.setOnClickListener(this::OnViewClick);
        ivLock.setOnClickListener(this::OnViewClick);
        videoView.setOnPreparedListener(this::onPrepared);
        timelineView.setOnProgressListener(this::onTimeLineProgressChange);

        // Both registrations share onTouch, which returns false, so the timeline still receives
        // its own touch handling after the controls are revealed.
        setOnTouchListener(this::onTouch);
        timelineView.setOnTouchListener(this::onTouch);
    }


    public void setOnErrorLisener(IMediaPlayer.OnErrorListener errorLisener) {
        videoView.setOnErrorListener(errorLisener);
    }

    /**
     * The two full-screen buttons only notify the listener and change no layout themselves. The
     * lock uses the button's selected state as its flag and toggles the other controls and the
     * timeline container together.
     */
    private void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fullscreen://全屏
                if (mOnFullScreenListener != null) {
                    mOnFullScreenListener.onFullScreen(true);
                }
                break;
            case R.id.iv_exit_full_screen://退出全屏
                if (mOnFullScreenListener != null) {
                    mOnFullScreenListener.onFullScreen(false);
                }
                break;
            case R.id.iv_lock://锁定控制栏
                ivLock.setSelected(!ivLock.isSelected());
                if (ivLock.isSelected()) {
                    ivExitFullScreen.setEnabled(false);
                    ivScreenShot.setEnabled(false);
                    ivRecord.setEnabled(false);
                    clTimelineView.setVisibility(View.GONE);
                } else {
                    ivExitFullScreen.setEnabled(true);
                    ivScreenShot.setEnabled(true);
                    ivRecord.setEnabled(true);
                    clTimelineView.setVisibility(View.VISIBLE);
                }
        }
    }

    //时间轴时间发生变化
    private void onTimeLineProgressChange(long time) {
        // Calendar.getInstance uses the default time zone and locale, so the day boundary follows
        // the device's local midnight.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Only the day of month is compared: a tick at 23:59 on the 5th followed by one at 00:01
        // on the 6th gives 5 then 6 and fires once.
        if (lastDay != c.get(Calendar.DAY_OF_MONTH)) {
            if (mOnTimeLineDayChangeListener != null) {
                mOnTimeLineDayChangeListener.OnTimeLineDayChange();
            }
        }
        // Updated on every tick, whether or not a listener is set, so a listener added later fires
        // only on the next real change.
        lastDay = c.get(Calendar.DAY_OF_MONTH);
    }


    public void setOnDragTimeLineListener(TimeLineView.OnDragTimeLineListener onDrapTimeLineListener) {
        timelineView.setOnDrapTimeLineListener(onDrapTimeLineListener);
    }


    public void setOnTimeLinePlayEndListener(TimeLineView.OnTimeLinePlayEndListener onTimeLinePlayEndListener) {
        timelineView.setOnTimeLinePlayEndListener(onTimeLinePlayEndListener);
    }

    /**
     * Starts the player only; the timeline timer waits for onPrepared, so the timeline does not
     * advance before the video has loaded.
     */
    public void startPlay(String playUrl) {
        videoView.startLive(playUrl);
    }

    private void onPrepared(IMediaPlayer iMediaPlayer) {
        LogUtil.d("视频播放出来播放地址" + System.currentTimeMillis());
        // Starting the timer here ties timeline movement to the moment playback is ready rather
        // than to the startPlay call.
        timelineView.startTimer();
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(iMediaPlayer);
        }
    }

    public void stopPlay() {
        // Resetting to 0 makes the next progress tick after a later start report a day change.
        lastDay = 0;
        videoView.stopPlay();
        timelineView.stopTimer();
    }

    public void setTimeLineSliceData(List<TimeSlice> timeSliceList) {
        timelineView.setSliceData(timeSliceList);
    }

    public long getTimeLineCurrentTime() {
        return timelineView.getCurrentTime();
    }

    public void setTimeLineCurrentTime(long time) {
        timelineView.setCurrentTime(time);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Needs this view to be attached with layout params; otherwise params is null.
        ViewGroup.LayoutParams params = getLayoutParams();
        Configuration cf = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = cf.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setFullScreen(false);
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape sets an explicit pixel height equal to the display height rather than
            // MATCH_PARENT. Orientations other than portrait and landscape leave the params
            // unchanged but still reapply them.
            params.height = getResources().getDisplayMetrics().heightPixels;
            setFullScreen(true);
        }
        setLayoutParams(params);
    }


    /**
     * 全屏设置
     */
    public void setFullScreen(boolean isFullScreen) {
        // These casts require the three views to be direct children of this ConstraintLayout.
        ConstraintLayout.LayoutParams videoViewLayoutParams = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        ConstraintLayout.LayoutParams clTimelineViewLayoutParams = (ConstraintLayout.LayoutParams) clTimelineView.getLayoutParams();
        ConstraintLayout.LayoutParams ivRecordLayoutParams = (ConstraintLayout.LayoutParams) ivRecord.getLayoutParams();

        int newUiOptions;
        if (isFullScreen) {
            newUiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            // The video fills the parent and the timeline container loses its top anchor below the
            // video. The record button moves to sit above the container, because the full-screen
            // button it was anchored to becomes GONE.
            videoViewLayoutParams.height = LayoutParams.MATCH_PARENT;
            clTimelineViewLayoutParams.topToBottom = LayoutParams.UNSET;
            ivRecordLayoutParams.bottomToTop = clTimelineView.getId();

            // Removing first keeps at most one hide callback pending.
            removeCallbacks(mHideControlerBarRunnable);
            postDelayed(mHideControlerBarRunnable, 5000);
        } else {
            newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            // A height of 0 means match-constraints, so the video takes the size its constraints
            // give it instead of filling the parent.
            videoViewLayoutParams.height = 0;
            clTimelineViewLayoutParams.topToBottom = videoView.getId();
            ivRecordLayoutParams.bottomToTop = ivFullscreen.getId();

            // Leaving full screen cancels the auto-hide, clears the lock and restores the views
            // the hide runnable or the lock may have made GONE or disabled.
            removeCallbacks(mHideControlerBarRunnable);
            timelineView.setVisibility(VISIBLE);
            ivRecord.setVisibility(VISIBLE);
            ivScreenShot.setVisibility(VISIBLE);
            ivLock.setSelected(false);
            ivExitFullScreen.setEnabled(true);
            ivScreenShot.setEnabled(true);
            ivRecord.setEnabled(true);
            clTimelineView.setVisibility(VISIBLE);
        }
        setSystemUiVisibility(newUiOptions);

        // Exactly one of the enter and exit buttons is visible, and the lock is offered only in
        // full screen.
        ivFullscreen.setVisibility(isFullScreen ? GONE : VISIBLE);
        ivExitFullScreen.setVisibility(isFullScreen ? VISIBLE : GONE);
        ivLock.setVisibility(isFullScreen ? VISIBLE : GONE);
    }


    //隐藏控制栏
    private Runnable mHideControlerBarRunnable = () -> {
        timelineView.setVisibility(GONE);
        ivExitFullScreen.setVisibility(GONE);
        ivLock.setVisibility(GONE);
        ivRecord.setVisibility(GONE);
        ivScreenShot.setVisibility(GONE);

        setSystemUiVisibility(SYSTEM_UI_FLAG_LOW_PROFILE | SYSTEM_UI_FLAG_HIDE_NAVIGATION /*隐藏菜单栏*/
                | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE);
    };

    /**
     * Acts only in landscape. Each touch re-arms the hide so it fires 5 seconds after the last
     * touch, and the touch is never consumed. While locked, clTimelineView stays GONE, so the
     * timeline remains hidden even though timelineView is set VISIBLE here.
     */
    private boolean onTouch(View view, MotionEvent motionEvent) {
        int orientation = getResources().getConfiguration().orientation; //获取屏幕方向
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (timelineView.getVisibility() != VISIBLE) {
                timelineView.setVisibility(VISIBLE);
                ivExitFullScreen.setVisibility(VISIBLE);
                ivLock.setVisibility(VISIBLE);
                ivRecord.setVisibility(VISIBLE);
                ivScreenShot.setVisibility(VISIBLE);
            }
            removeCallbacks(mHideControlerBarRunnable);
            postDelayed(mHideControlerBarRunnable, 5000);

        }
        return false;
    }


    /**
     * These setters only store the listener. Null is allowed because every call site checks for
     * it.
     */
    public void setOnFullScreenListener(OnFullScreenListener onFullScreenListener) {
        mOnFullScreenListener = onFullScreenListener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        mOnPreparedListener = onPreparedListener;
    }

    public void setOnTimeLineDayChangeListener(OnTimeLineDayChangeListener onTimeLineDayChangeListener) {
        mOnTimeLineDayChangeListener = onTimeLineDayChangeListener;
    }

}
