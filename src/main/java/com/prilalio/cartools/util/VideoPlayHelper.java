/*
 * Drives one IjkVideoViewOldFullScreen for a screen. Every constructor loads the ijk native
 * libraries, starts native profiling and, when given a view, attaches a shared error listener.
 * Later calls set URLs, show loading and toggle full screen. onPause always stops and releases
 * playback. onStop either sends playback to the background or releases it, depending on isBack,
 * and then ends the profiling started in the constructor.
 */
package com.prilalio.cartools.util;

import android.content.Context;

import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreen;
import com.prilalio.libbase.utils.LogUtil;
import com.prilalio.libbase.utils.ToastUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayHelper {

    private Context mContext;
    private IjkVideoViewOldFullScreen mVideoView;
    /**
     * Shared by both view-taking constructors. It logs only the first error code and ignores the
     * second.
     */
    private IMediaPlayer.OnErrorListener listener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
            LogUtil.e("mgvideo error " + i);
            ToastUtils.show("直播连接异常");
            return false;
        }
    };

    private String videoUrl;

    public VideoPlayHelper() {
        // Runs first in every other constructor through this(), so the native libraries are loaded
        // before any view gets a path.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    public VideoPlayHelper(Context context, IjkVideoViewOldFullScreen mVideoView) {
        this();
        mContext = context;
        this.mVideoView = mVideoView;
        mVideoView.setOnErrorListener(listener);
    }

    public VideoPlayHelper(Context context, String videoUrl, IjkVideoViewOldFullScreen mVideoView) {

        this();
        this.videoUrl = videoUrl;
        this.mVideoView = mVideoView;
        mContext = context;

        mVideoView.setVideoPath(videoUrl);
        mVideoView.setOnErrorListener(listener);
    }

    public IjkVideoViewOldFullScreen getmVideoView() {
        return mVideoView;
    }

    public boolean getFullScreenState() {
        return mVideoView.isFullScreen();
    }

    public void setFullScreenState(boolean state) {
        mVideoView.setFullScreen(state);
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
        mVideoView.setVideoPath(url);
    }

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    public void setFullScreenListener(IjkVideoViewOldFullScreen.FullScreenListener fullScreenListener) {
        mVideoView.setFullScreenListener(fullScreenListener);
    }

    /**
     * 播放
     */
    public void play() {
        mVideoView.showLoading();
    }

    /**
     * Unlike setVideoUrl, this hands the path to setLiveUrl. play() with no argument only shows
     * loading and relies on a path set earlier.
     */
    public void play(String path) {
        videoUrl = path;
        mVideoView.setLiveUrl(videoUrl);
        mVideoView.showLoading();
    }

    public void pausePlay() {
        mVideoView.pausePlay();
    }

    private boolean isBack;

    /**
     * Also calls resetMuri, which the release branch of onStop does not.
     */
    public void onPause() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
            mVideoView.resetMuri();
        }
    }

    public void onStop() {

        // Background play is kept only when isBack is false and the view has background play
        // enabled; otherwise playback is stopped and released.
        if ((!isBack) && mVideoView.isBackgroundPlayEnabled()) {
            mVideoView.enterBackground();
        } else {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
        }

        IjkMediaPlayer.native_profileEnd();

    }

}
