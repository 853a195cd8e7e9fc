/*
 * Plays a remote live stream in the inherited IjkVideoViewOld and mirrors its state on a
 * RemotePlayController overlay. startLive stops any current playback, shows loading and sets the
 * path; onPreparedListener then starts the player right away and tells the OnLiveListener.
 * Buffering info events update the overlay after a 500 ms delay through mHandler, and stopPlay
 * clears those pending updates before releasing the player.
 */
package com.prilalio.cartools.media.widget.media;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;

import com.prilalio.cartools.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 远程直播界面
 */
public class IjkVideoViewRemotePlay extends IjkVideoViewOld {

    public static final String TAG = "IjkVideoViewRemotePlay";
    private RemotePlayController mController;
    /**
     * Created with the view, so it posts to the looper of the thread that constructs it; used only
     * for the delayed buffering updates.
     */
    private Handler mHandler = new Handler();

    public IjkVideoViewRemotePlay(Context context) {
        super(context);
    }

    public IjkVideoViewRemotePlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoViewRemotePlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IjkVideoViewRemotePlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void addControllLayout() {
        // Registers the info callback before inflating the controller layout into this view, which
        // mController is then read from.
        setOnInfoListener(
                this::onInfo
        );
        LayoutInflater.from(getContext()).inflate(R.layout.ijkvideoview_remote_play_controll, this, true);
        mController = findViewById(R.id.control_layout);
    }

    public void startLive(String path) {
        // Stops the running stream first so a new path is not set over an active player.
        if (isPlaying()) {
            stopPlay();
        }
        showLoading();
        setVideoPath(path);
    }


    public void stopPlay() {
        // Drops any pending delayed buffering update first, so a late post cannot switch the
        // overlay to buffering or playing after it has been set to paused.
        mHandler.removeCallbacksAndMessages(null);
        mController.onPauseStatus();
        stopPlayback();
        stopBackgroundPlay();
        release(true);
        mUri = null;
    }

    public void showLoading() {
        mController.onLoadingStatus();
    }

    public interface OnLiveListener {
        void onStartLive();

        void onError(int code);
    }

    private OnLiveListener mOnLiveListener;


    @Override
    public void onPreparedListener() {

        // Starts as soon as prepared, with no check of mTargetState, and reports the start even
        // when the player field is null.
        if (mMediaPlayer != null) {
            resetVideoParam();
            mMediaPlayer.start();
            mController.onPlayingStatus();
        }
        if (mOnLiveListener != null) {
            mOnLiveListener.onStartLive();
        }
        Log.e(TAG, "onPreparedListener: ");
    }


    public void setOnLiveListener(OnLiveListener onLiveListener) {
        mOnLiveListener = onLiveListener;
    }

    @Override
    public void onCompletionListener() {
        Log.e(TAG, "onCompletionListener: ");
    }

    @Override
    public void onErrorListener(int newState) {
        Log.e(TAG, "onErrorListener: ");
        if (mOnLiveListener != null) {
            mOnLiveListener.onError(newState);
        }

    }

    @Override
    public void mBufferingUpdateListener(int percent) {
        Log.e(TAG, "mBufferingUpdateListener: " + percent);
    }

    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                //开始缓存，暂停播放
                mHandler.removeCallbacksAndMessages(null);
                // Each event cancels the previous pending update and schedules its own after 500
                // ms, so a buffering start followed by an end within 500 ms shows only the playing
                // status.
                mHandler.postDelayed(() -> mController.onBufferingStart(), 500);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                //缓存完成，继续播放
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> mController.onPlayingStatus(), 500);
                break;
        }
        // Returns false for every event, including the two handled here.
        return false;
    }

}
