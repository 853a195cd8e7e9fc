/*
 * A video control overlay that shows or hides its play button, progress bar, loading spinner and
 * time text to match the player state, and passes taps on its cover area to a listener. Child
 * views are looked up by id once inflation finishes, so the status methods and setProgress can run
 * only after that. Each status method sets the visibility of all four views, so states may arrive
 * in any order. The play icon changes only in the pause, complete and error states and otherwise
 * keeps its last image.
 */
package com.prilalio.wifiwigets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalio.wifirecorder.R;
import com.prilalio.wifiutils.TimeUtils;

/**
 * 视频播放控制
 */
public class SimpleMediaController extends RelativeLayout implements MediaControllerViewStatus, View.OnClickListener {

    private ProgressBar mPlayProgress;
    private ProgressBar mLoadingProgress;
    private TextView    mPlayTime;
    private ImageView   mControllPlay;
    /**
     * Inside this class the name OnClickListener means the nested interface, which hides
     * View.OnClickListener, so this field is separate from the listener that View itself keeps.
     */
    private OnClickListener mOnClickListener;
    private FrameLayout     mControllCover;

    public SimpleMediaController(Context context) {
        super(context);
    }

    public SimpleMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // All five views must be in the inflated layout; none is null-checked, and initAction uses
        // the cover straight away.
        mControllCover = (FrameLayout) findViewById(R.id.control_cover);
        mControllPlay = (ImageView) findViewById(R.id.control_start);
        mPlayProgress = (ProgressBar) findViewById(R.id.control_bottom_progressbar);
        mLoadingProgress = (ProgressBar) findViewById(R.id.control_loading);
        mPlayTime = (TextView) findViewById(R.id.tv_time);

        initAction();
    }

    private void initAction() {
        mControllCover.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the cover forwards taps, because the play image gets no listener here; a tap made
        // while no listener is set is dropped.
        if (id == R.id.control_cover) {
            if (null != mOnClickListener) {
                mOnClickListener.onPlayClick();
            }
        }
    }

    @Override
    public void onLoadingStatus() {
        mControllPlay.setVisibility(INVISIBLE);
        mPlayProgress.setVisibility(VISIBLE);
        mLoadingProgress.setVisibility(VISIBLE);
        mPlayTime.setVisibility(INVISIBLE);
    }

    @Override
    public void onPlayingStatus() {
        mControllPlay.setVisibility(INVISIBLE);
        mPlayProgress.setVisibility(VISIBLE);
        mLoadingProgress.setVisibility(INVISIBLE);
        mPlayTime.setVisibility(VISIBLE);
    }

    @Override
    public void onPauseStatus() {
        mControllPlay.setVisibility(VISIBLE);
        mControllPlay.setImageResource(R.drawable.jc_click_play_selector);
        mPlayProgress.setVisibility(VISIBLE);
        mLoadingProgress.setVisibility(INVISIBLE);
        mPlayTime.setVisibility(VISIBLE);
    }

    @Override
    public void onPlayCompleteStatus() {
        mControllPlay.setVisibility(VISIBLE);
        mControllPlay.setImageResource(R.drawable.jc_click_play_selector);
        mPlayProgress.setVisibility(INVISIBLE);
        mLoadingProgress.setVisibility(INVISIBLE);
        mPlayTime.setVisibility(INVISIBLE);
    }

    @Override
    public void onErrorStatus() {
        mControllPlay.setVisibility(VISIBLE);
        mControllPlay.setImageResource(R.drawable.jc_click_error_selector);
        mPlayProgress.setVisibility(INVISIBLE);
        mLoadingProgress.setVisibility(INVISIBLE);
        mPlayTime.setVisibility(INVISIBLE);
    }

    @Override
    public void onBufferingStart() {
        // Differs from onLoadingStatus only in leaving the time text visible.
        mControllPlay.setVisibility(INVISIBLE);
        mPlayProgress.setVisibility(VISIBLE);
        mLoadingProgress.setVisibility(VISIBLE);
        mPlayTime.setVisibility(VISIBLE);
    }

    public void setProgress(int currentPostion, int duration) {
        Log.d("setProgress", "currentPostion:" + currentPostion + ";duration:" + duration);
        // Percent of playback, with a zero duration treated as 1 so the division cannot fail:
        // 30000 of 120000 ms gives 25.
        mPlayProgress.setProgress(currentPostion * 100 / (duration == 0 ? 1 : duration));

        // Shows time remaining rather than time elapsed, with 700 ms added before formatting:
        // 30000 of 120000 ms passes 90700 ms to the formatter.
        mPlayTime.setText(TimeUtils.longToStr(duration - currentPostion + 700, "mm:ss"));
    }

    /**
     * Overloads View.setOnClickListener rather than overriding it, since the parameter is the
     * nested interface; only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public interface OnClickListener {
        void onPlayClick();
    }
}
