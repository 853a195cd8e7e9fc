/*
 * Wraps a video view and a simple controller bar in one layout, and keeps the bar in step with
 * playback. Controller clicks go to onPlayClick, which toggles pause and play or reopens the last
 * path after an error. Player callbacks set the bar's status. start(path) opens a path and starts
 * a progress timer that error, completion, stopPlayback and release cancel. The timer is held in a
 * static field, so all instances share it, and starting one instance's timer cancels any other's.
 */
package com.prilalio.wifiwigets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.prilalio.wifirecorder.R;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoViewSimple extends RelativeLayout implements SimpleMediaController.OnClickListener {

    private static final String TAG = IjkVideoViewSimple.class.getSimpleName();
    private IjkVideoView mIjkVideoView;
    private Context mContext;
    private SimpleMediaController mController;
    private String mPath;
    /**
     * Static, so it is shared across instances; it is replaced on each start, and cancelling it
     * leaves the field pointing at the cancelled Timer.
     */
    protected static Timer UPDATE_PROGRESS_TIMER;
    /**
     * Optional; when it is null, completion only updates the controller.
     */
    private VideoPlayComptitionListener mVideoPlayComptitionListener;

    public IjkVideoViewSimple(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView(){

        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can reach them.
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
        // state -1 is the error state: restart playback from the last path
        if (mIjkVideoView.getCurrentState() != -1){
            if (mIjkVideoView.isPlaying()){
                mIjkVideoView.pause();
                mController.onPauseStatus();
            }else {
                // Pausing leaves the timer running; restarting it here is harmless because
                // startProgressTimer cancels any live timer first.
                mIjkVideoView.start();
                mController.onPlayingStatus();
                startProgressTimer();
            }
        }else {
            // If start was never called, mPath is still null and that null is what gets reopened.
            start(mPath);
        }
    }

    public void start(String path){
        // The path is kept so that onPlayClick can reopen it after an error.
        mPath = path;
        // state 0 is idle: nothing to stop before opening the new path
        if (mIjkVideoView.getCurrentState() == 0){
            // The controller stays in loading status until onPrepared switches it to playing.
            mController.onLoadingStatus();
            mIjkVideoView.setVideoPath(path);
            mIjkVideoView.start();
        }else {
            mController.onLoadingStatus();
            // Any current playback is stopped before the new path is set.
            mIjkVideoView.stopPlayback();
            mIjkVideoView.setVideoPath(path);
            mIjkVideoView.start();
        }
        // Polling starts before preparation ends, so progress is reported while loading too.
        startProgressTimer();
    }

    public void stopPlayback(){
        mIjkVideoView.stopPlayback();
        cancelProgressTimer();
    }

    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mController.onPlayingStatus();
        }
    };

    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            mController.onErrorStatus();
            cancelProgressTimer();
            // Returning true reports the error as handled; the timer is cancelled so no more
            // progress is posted.
            return true;
        }
    };

    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // Buffering is only shown past 300 ms of position, so buffering at position 0
                    // right after start keeps the loading status instead.
                    if (mIjkVideoView.getCurrentPosition() > 300) {
                        mController.onBufferingStart();
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // 3 = playing, 4 = paused
                    if (mIjkVideoView.getCurrentState() == 3){
                        mController.onPlayingStatus();
                    }else if (mIjkVideoView.getCurrentState() == 4){
                        mController.onPauseStatus();
                    }
                    break;
            }
            return false;
        }
    };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mController.onPlayCompleteStatus();
            if (mVideoPlayComptitionListener != null){
                mVideoPlayComptitionListener.onPlayComptition();
            }
            cancelProgressTimer();
        }
    };

    private void startProgressTimer() {
        // Cancelling first means repeated calls leave one live timer, never several.
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        UPDATE_PROGRESS_TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the Timer's own thread, so the view update is posted to the
                // UI thread. The task first runs at once, then every 300 ms after each run.
                mIjkVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        mController.setProgress(
                                mIjkVideoView.getCurrentPosition(),
                                mIjkVideoView.getDuration());
                    }
                });
            }
        }, 0, 300);
    }

    private void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
    }

    public void release(){
        // The timer is stopped before the player is released, so no new progress polls are
        // scheduled against it.
        cancelProgressTimer();
        mIjkVideoView.release(true);
    }

    public interface VideoPlayComptitionListener{
        void onPlayComptition();
    }

    public void setVideoPlayComptitionListener(VideoPlayComptitionListener videoPlayComptitionListener) {
        mVideoPlayComptitionListener = videoPlayComptitionListener;
    }
}
