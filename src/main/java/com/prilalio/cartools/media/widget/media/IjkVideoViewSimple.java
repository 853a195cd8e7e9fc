/*
 * Wraps an IjkVideoView and a SimpleMediaController in one RelativeLayout inflated from a fixed
 * layout and keeps the controller in step with the player. start stores the path, shows loading,
 * restarts the player on it and starts a timer that pushes position and duration to the controller
 * every 300 ms. The controller's play click toggles pause and start, or replays the stored path
 * when the player is in state -1. Player callbacks for prepared, error, info and completion set
 * the controller's status; error, completion, stopPlayback and release cancel the timer.
 */
package com.prilalio.cartools.media.widget.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.prilalio.cartools.R;
import com.prilalio.cartools.util.GlobalLog;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 简单的ijkplayer
 */
public class IjkVideoViewSimple extends RelativeLayout implements SimpleMediaController.OnClickListener {
    private static final String TAG = IjkVideoViewSimple.class.getSimpleName();
    /**
     * Static, so one timer is shared by every instance of this class.
     */
    protected static Timer UPDATE_PROGRESS_TIMER;
    /**
     * Path of the last start call, reused by onPlayClick to retry from state -1.
     */
    private String mPath;
    private IjkVideoView mIjkVideoView;
    private SimpleMediaController mController;

    private Context mContext;

    public IjkVideoViewSimple(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    private void initView() {
        // Attached to this layout, so the lookups below find the video view and controller among
        // this view's children.
        LayoutInflater.from(mContext).inflate(R.layout.ijkvideoviewsimple_player, this, true);

        mIjkVideoView = (IjkVideoView) findViewById(R.id.videoview);
        mController = (SimpleMediaController) findViewById(R.id.control_layout);

        mController.setOnClickListener(this);
        mIjkVideoView.setOnPreparedListener(mOnPreparedListener);
        mIjkVideoView.setOnCompletionListener(mOnCompletionListener);
        mIjkVideoView.setOnErrorListener(mOnErrorListener);
        mIjkVideoView.setOnInfoListener(mOnInfoListener);
    }

    @Override
    public void onPlayClick() {
        // State -1 is not toggled: the stored path is played again through start.
        if (mIjkVideoView.getCurrentState() != -1) {//点击控制器播放暂停视频
            if (mIjkVideoView.isPlaying()) {
                mIjkVideoView.pause();
                mController.onPauseStatus();
            } else {
                mIjkVideoView.start();
                mController.onPlayingStatus();
                startProgressTimer();
            }
        } else {//出错后点击控制器重新播放视频
            start(mPath);
        }

    }

    public void start(String path) {
        this.mPath = path;
        // Any state other than 0 stops the current playback before the new path is set; both
        // branches then show loading, set the path and start.
        if (mIjkVideoView.getCurrentState() != 0) {
            mController.onLoadingStatus();

            mIjkVideoView.stopPlayback();
            mIjkVideoView.setVideoPath(path);
            mIjkVideoView.start();
        } else {
            mController.onLoadingStatus();
            mIjkVideoView.setVideoPath(path);
            mIjkVideoView.start();
        }
        // Started before the video is prepared; each tick pushes whatever position and duration
        // the video view reports.
        startProgressTimer();
    }


    public void stopPlayback() {
        mIjkVideoView.stopPlayback();
        cancelProgressTimer();
    }


    /**
     * 定时刷新播放进度
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        TimerTask mProgressTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's thread, so the update is posted to the video view
                // to run on the UI thread.
                mIjkVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        mController.setProgress(mIjkVideoView.getCurrentPosition(),mIjkVideoView.getDuration());
                    }
                });
            }
        };
        UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 300);
    }

    private void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
    }

    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            // Only updates the controller; start has already asked the view to play.
            mController.onPlayingStatus();
        }
    };

    private IMediaPlayer.OnErrorListener mOnErrorListener=new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            mController.onErrorStatus();
            cancelProgressTimer();
            // Returns true after showing the error status and stopping the timer.
            return true;
        }
    };

    private IMediaPlayer.OnInfoListener mOnInfoListener= new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    //开始缓存，暂停播放
                    GlobalLog.V(TAG, "MEDIA_INFO_BUFFERING_START:" + mIjkVideoView.getCurrentState());
                    // Buffering is shown only once the position is greater than 300; earlier
                    // buffering events are logged but leave the controller as it is.
                    if (mIjkVideoView.getCurrentPosition() > 300) {
                        mController.onBufferingStart();
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    //缓存完成，继续播放
                    GlobalLog.V(TAG, "MEDIA_INFO_BUFFERING_END:" + mIjkVideoView.getCurrentState());

                    // The controller follows the view's state after buffering: 3 restores the
                    // playing status, 4 the paused one, and any other state leaves it unchanged.
                    if (mIjkVideoView.getCurrentState() == 3) {
                        mController.onPlayingStatus();
                    } else if (mIjkVideoView.getCurrentState() == 4) {
                        mController.onPauseStatus();
                    }
                    break;
            }
            // Returns false for every event.
            return false;
        }
    };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener=new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // Updates the controller before notifying the listener, then stops the timer.
            mController.onPlayCompleteStatus();
            if (mVideoPlayComptitionListener != null) {
                mVideoPlayComptitionListener.onPlayComptition();
            }
            cancelProgressTimer();
        }
    };
    public void release() {
        // Stops the timer before releasing the player, so no new ticks are scheduled against a
        // released view.
        cancelProgressTimer();
        mIjkVideoView.release(true);
    }


    public interface VideoPlayComptitionListener {
        void onPlayComptition();
    }

    private VideoPlayComptitionListener mVideoPlayComptitionListener;

    /**
     * Single listener; a later call replaces the earlier one, and null turns the completion notice
     * off.
     */
    public void setVideoPlayComptitionListener(VideoPlayComptitionListener videoPlayComptitionListener) {
        mVideoPlayComptitionListener = videoPlayComptitionListener;
    }
}
