/*
 * Wraps an IjkVideoView in an inflated layout to preview one segment of a video. Playback starts
 * at mStartTime, and a repeating check pauses it and rewinds once the position reaches mStartTime
 * + mDuration. setVideoInfo loads the file and thumbnail, and seekTo plays a new segment.
 * startPlay, stopPlay and the cover click drive play and pause, and each restarts the check timer.
 * Player callbacks hide the spinner when prepared and end the segment on completion. An optional
 * VideoPreViewListener hears of preview start, pause and return to start, though the cover click
 * skips start and pause in seek mode.
 */
package com.prilalio.cartools.media.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VideoFileInfo;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoViewForVideoCut extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private IjkVideoView mIjkVideoView;
    private ProgressBar mLoadingProgressBar;
    private FrameLayout mPlayBtn;
    private ImageView mPlayTag;
    /**
     * Set by seekTo and cleared by startPlay; while true, cover clicks still play and pause but do
     * not call onPreViewStart or onPreViewPause.
     */
    private boolean isSeekMode = false;
    public ImageView mThumbNail;
    /**
     * Bounds of the previewed segment; seekTo stores both in milliseconds, and the progress check
     * ends playback once the position reaches their sum.
     */
    private int mStartTime, mDuration;

    private VideoPreViewListener mVideoPreViewListener;

    // 定时检查播放进度是否到达截取终点
    protected static Timer UPDATE_PROGRESS_TIMER;

    /**
     * Host callbacks; onPreViewStart receives mDuration as it is stored when the call is made.
     */
    public interface VideoPreViewListener {
        void onPreViewStart(int videoDuration);

        void onPreViewPause();

        void onSeekToStart();
    }

    public void setVideoPreViewListener(VideoPreViewListener videoPreViewListener) {
        this.mVideoPreViewListener = videoPreViewListener;
    }

    public IjkVideoViewForVideoCut(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public IjkVideoViewForVideoCut(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public IjkVideoViewForVideoCut(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Every constructor calls this to inflate the layout into this view and wire the cover click
     * and the player's prepared, completion, error and info callbacks.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ijkvideoview_videocut_layout, this, true);

        mIjkVideoView = ((IjkVideoView) findViewById(R.id.videoview));
        mLoadingProgressBar = ((ProgressBar) view.findViewById(R.id.control_loading));
        mPlayBtn = ((FrameLayout) view.findViewById(R.id.control_cover));
        mPlayTag = ((ImageView) view.findViewById(R.id.control_start));
        mThumbNail = ((ImageView) view.findViewById(R.id.iv_thumbnail));

        mPlayBtn.setOnClickListener(this);

        mIjkVideoView.setOnPreparedListener(mOnPreparedListener);
        mIjkVideoView.setOnCompletionListener(mOnCompletionListener);
        mIjkVideoView.setOnErrorListener(mOnErrorListener);
        mIjkVideoView.setOnInfoListener(mOnInfoListener);
    }

    /**
     * Leaves seek mode, tells the listener, shows the spinner only while the player is preparing,
     * then plays from the segment start and restarts the end check.
     */
    public void startPlay() {
        isSeekMode = false;
        if (mVideoPreViewListener != null) {
            mVideoPreViewListener.onPreViewStart(mDuration);
        }
        // 1：正在准备
        if (mIjkVideoView.getCurrentState() == 1) {
            mLoadingProgressBar.setVisibility(View.VISIBLE);
            mPlayTag.setVisibility(View.GONE);
            mThumbNail.setVisibility(View.GONE);
        } else {
            mLoadingProgressBar.setVisibility(View.GONE);
            mPlayTag.setVisibility(View.GONE);
            mThumbNail.setVisibility(View.GONE);
        }
        // Seeking before start makes each preview begin at the segment start, not where playback
        // last stopped.
        mIjkVideoView.seekTo(mStartTime);
        mIjkVideoView.start();
        startProgressTimer();
    }

    /**
     * Pauses and rewinds to the segment start with the play icon shown; unlike playCompletion, it
     * leaves a fresh progress timer running.
     */
    public void stopPlay() {
        mIjkVideoView.pause();
        mIjkVideoView.seekTo(mStartTime);
        mPlayTag.setVisibility(View.VISIBLE);
        // 跳到开始
        if (mVideoPreViewListener != null) {
            mVideoPreViewListener.onSeekToStart();
        }
        startProgressTimer();
    }

    /**
     * Takes seconds; for example seekTo(5, 10) stores 5000 and 10000, so the timer ends playback
     * when the position reaches 15000.
     */
    public void seekTo(int startTime, int duration) {
        isSeekMode = true;
        mStartTime = startTime * 1000;
        mDuration = duration * 1000;
        mThumbNail.setVisibility(View.GONE);
        mIjkVideoView.seekTo(mStartTime);
        mIjkVideoView.start();
        startProgressTimer();
        // 跳到开始
        if (mVideoPreViewListener != null) {
            mVideoPreViewListener.onSeekToStart();
        }
    }

    /**
     * Releases the player and stops the repeating check, which would otherwise keep posting
     * position reads.
     */
    public void stopPlayback() {
        mIjkVideoView.stopPlayback();
        cancelProgressTimer();
    }

    /**
     * Resets the segment to start at 0 with a length of end time minus start time, truncated to
     * int by the cast; the thumbnail is loaded as a file URI.
     */
    public void setVideoInfo(VideoFileInfo videoFileInfo) {
        GlideUtil.getInstance().showImageViewWithVideoPlaceholder(mThumbNail, "file://" + videoFileInfo.getLocalthumbnail());
        mIjkVideoView.setVideoPath(videoFileInfo.getLocalpath());
        mStartTime = 0;
        mDuration = (int) (videoFileInfo.getEndtime() - videoFileInfo.getStarttime());
    }

    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            mLoadingProgressBar.setVisibility(GONE);
        }
    };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            playCompletion();
        }
    };

    /**
     * Shared by natural completion and the timer reaching the segment end: it pauses, rewinds,
     * shows the play icon and cancels the timer so the check stops firing.
     */
    private void playCompletion() {
        mIjkVideoView.pause();
        mIjkVideoView.seekTo(mStartTime);
        mPlayTag.setVisibility(View.VISIBLE);
        cancelProgressTimer();
    }

    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Returning true reports every error as handled to the player.
            return true;
        }
    };

    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mIjkVideoView.getCurrentPosition();
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // 3：正在播放
                    if (mIjkVideoView.getCurrentState() != 3) {
                        mIjkVideoView.getCurrentState();
                    }
                    break;
            }
            // Returning false leaves every info event reported as unhandled here.
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_cover:
                // -1：出错
                if (mIjkVideoView.getCurrentState() != -1) {
                    if (mIjkVideoView.isPlaying()) {
                        mIjkVideoView.pause();
                        mPlayTag.setVisibility(View.VISIBLE);
                        // The listener hears about pause and resume only outside seek mode.
                        if (!isSeekMode) {
                            if (mVideoPreViewListener != null) {
                                mVideoPreViewListener.onPreViewPause();
                            }
                        }
                    } else {
                        mIjkVideoView.start();
                        mLoadingProgressBar.setVisibility(GONE);
                        mPlayTag.setVisibility(View.GONE);
                        mThumbNail.setVisibility(View.GONE);
                        if (!isSeekMode) {
                            if (mVideoPreViewListener != null) {
                                mVideoPreViewListener.onPreViewStart(mDuration);
                            }
                        }
                    }
                    // Restarted after both pause and resume, so the segment-end check keeps
                    // running while paused.
                    startProgressTimer();
                } else {
                    // In the error state a click goes through the full startPlay path rather than
                    // a plain resume.
                    startPlay();
                }
                break;
        }
    }

    /**
     * Every 300 ms from now, posts a check to the view's UI thread so player calls run there; the
     * check reads the fields each tick, so a later seekTo moves the end point.
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        UPDATE_PROGRESS_TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                mIjkVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIjkVideoView.getCurrentPosition() >= (mStartTime + mDuration)) {
                            playCompletion();
                        }
                    }
                });
            }
        }, 0, 300);
    }

    /**
     * A cancelled Timer cannot schedule again, which is why startProgressTimer always creates a
     * new one after calling this.
     */
    private void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
    }
}
