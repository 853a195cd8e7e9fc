/*
 * Plays a URI through an IjkMediaPlayer that draws on a TextureView. Two states are kept:
 * mCurrentState is what the player has reached, and mTargetState is what callers asked for, so a
 * start() or seekTo() made before preparation is applied in the prepared callback. setVideoURI
 * calls openVideo, which releases any old player, builds a new one with the stored options and
 * prepares it asynchronously. Each player callback updates state, calls any listener set from
 * outside, then calls an overridable hook. The Surface follows the TextureView's life and is
 * attached to whichever player exists at that moment.
 */
package com.prilalio.cartools.media.widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * ijkplayer 播放控件的基类: 一个 TextureView 画面 + 一个 IjkMediaPlayer, 管理播放状态
 * (mCurrentState / mTargetState), 子类通过 addControllLayout、onPreparedListener、
 * onCompletionListener、onErrorListener、mBufferingUpdateListener 加入控制栏和各自的处理。
 * 另有截图 {@link #screenShot(File)} 和录像结束回调 {@link #setOnRecordStopListener}。
 */
public class IjkVideoViewOld extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** 录像结束回调, 参数为播放器报告的录像时长(秒) */
    public interface OnRecordStopListener {
        void onRecordStop(int duration);
    }

    /**
     * release and stopPlayback set this to null, so any direct use must check for null first.
     */
    public IMediaPlayer mMediaPlayer;
    protected Context mAppContext;
    protected View mControllLayout;
    protected Uri mUri;
    /**
     * This is the state the player has actually reached. Only the player callbacks and the methods
     * below change it.
     */
    protected int mCurrentState = STATE_IDLE;
    /**
     * This is the state callers requested. start() and pause() set it even when no player is
     * ready, and onPreparedListener reads it.
     */
    protected int mTargetState = STATE_IDLE;
    /**
     * Always the TextureView built in initVideoView. screenShot depends on that.
     */
    protected View mRenderView;

    private Surface mSurface;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mCurrentBufferPercentage;
    /** 准备好之前请求的跳转位置(毫秒) */
    private int mSeekWhenPrepared;
    /**
     * Both options are stored as strings and applied only in openVideo. Set them before
     * setVideoPath or setVideoURI, or they only affect the next player.
     */
    private String mMaxDurationStartPlay;
    private String mMinMultiplePlayThreshold;
    /** 进入后台时仍在播放的播放器 */
    private boolean mInBackground;

    /**
     * Listeners set from outside are called before the matching hook methods.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private OnRecordStopListener mOnRecordStopListener;

    public IjkVideoViewOld(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkVideoViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public IjkVideoViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    public IjkVideoViewOld(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideoView(context);
    }

    private void initVideoView(Context context) {
        // The application context outlives this view. It is also the context passed to
        // setDataSource.
        mAppContext = context.getApplicationContext();
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(mSurfaceTextureListener);
        // The TextureView is added first, and FrameLayout draws children in order. A controller
        // layout added in addControllLayout therefore draws above the video.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mRenderView = textureView;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // This runs inside the superclass constructor, before a subclass's own field initializers.
        // An override must not depend on those fields.
        addControllLayout();
    }

    // ---------------------------------------------------------------- hooks

    /** 子类在此加入控制栏(mControllLayout) */
    protected void addControllLayout() {
    }

    /** 准备完成; 默认在已请求播放时开始播放 */
    public void onPreparedListener() {
        // Autoplay happens only if start() was called before preparation finished. A subclass that
        // overrides this without calling super loses autoplay.
        if (mTargetState == STATE_PLAYING) {
            start();
        }
    }

    /** 播放结束 */
    public void onCompletionListener() {
    }

    /** 播放出错, 参数为播放器的错误码 */
    public void onErrorListener(int what) {
    }

    /** 缓冲进度(百分比) */
    public void mBufferingUpdateListener(int percent) {
    }

    /** 第一帧画面已显示 */
    protected void onRenderingStart() {
    }

    // ---------------------------------------------------------------- source and player

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        openVideo();
        requestLayout();
        invalidate();
    }

    /** 播放器选项: 开始播放前最多缓冲的时长 */
    public void setMax_duration_start_play(String value) {
        mMaxDurationStartPlay = value;
    }

    /** 播放器选项: 倍速追帧的缓冲阈值 */
    public void setMin_multiple_play_threshold(String value) {
        mMinMultiplePlayThreshold = value;
    }

    /** 按 mUri 新建播放器并异步准备 */
    public void openVideo() {
        // A null URI does nothing and leaves any current player as it is.
        if (mUri == null) {
            return;
        }
        // false keeps mTargetState. A start() made before switching sources still autoplays the
        // new source once it is prepared.
        release(false);
        try {
            IjkMediaPlayer player = new IjkMediaPlayer();
            // With this option at 0 the player does not start itself when prepared. Starting is
            // left to onPreparedListener and mTargetState.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            if (mMaxDurationStartPlay != null) {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_duration_start_play", mMaxDurationStartPlay);
            }
            if (mMinMultiplePlayThreshold != null) {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min_multiple_play_threshold", mMinMultiplePlayThreshold);
            }
            // The player is stored before the calls that can throw. The catch then hands this
            // player to the error listener, and a later release() still frees it.
            mMediaPlayer = player;
            player.setOnPreparedListener(mPreparedListener);
            player.setOnVideoSizeChangedListener(mSizeChangedListener);
            player.setOnCompletionListener(mCompletionListener);
            player.setOnErrorListener(mErrorListener);
            player.setOnInfoListener(mInfoListener);
            player.setOnBufferingUpdateListener(mBufferingListener);
            // The count restarts at 0 for the new source, so getBufferPercentage does not report
            // the old source's progress.
            mCurrentBufferPercentage = 0;
            player.setDataSource(mAppContext, mUri);
            // If the texture is not available yet, onSurfaceTextureAvailable attaches the Surface
            // later.
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.setScreenOnWhilePlaying(true);
            player.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // A setup failure takes the same path as an error reported by the player: both states
            // become ERROR, and MEDIA_ERROR_UNKNOWN goes to the listener and the hook.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            resetVideoParam();
            // 0 means no pending seek. A seekTo(0) made before preparation is therefore not
            // replayed here.
            if (mSeekWhenPrepared != 0) {
                mp.seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = 0;
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            onPreparedListener();
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            // The size can change during a stream, so the picture is fitted again each time.
            mVideoWidth = width;
            mVideoHeight = height;
            resetVideoParam();
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // COMPLETED still counts in isInPlaybackState, so start() and seekTo() after
            // completion go straight to the player.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
            onCompletionListener();
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mp, what, extra);
            }
            onErrorListener(what);
            // Returning true marks the error as handled.
            return true;
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // The player reports the recording length in extra. If no record listener is set, this
            // event falls to the else-if, which does not match it. Both paths still reach
            // mOnInfoListener below.
            if (what == IjkMediaPlayer.MEDIA_INFO_RECORD_STOPPED && mOnRecordStopListener != null) {
                mOnRecordStopListener.onRecordStop(extra);
            } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                onRenderingStart();
            }
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(mp, what, extra);
            }
            return true;
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener mBufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // The last value is kept for getBufferPercentage.
            mCurrentBufferPercentage = percent;
            mBufferingUpdateListener(percent);
        }
    };

    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The Surface wraps the new texture. openVideo attaches it to players created later,
            // and this attaches it to a player that already exists.
            mSurface = new Surface(surface);
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The player is detached before the Surface is released, so it never draws to a
            // released Surface.
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(null);
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /** 按视频宽高比把画面居中缩放到控件内 */
    public void resetVideoParam() {
        if (mRenderView == null) {
            return;
        }
        LayoutParams lp = (LayoutParams) mRenderView.getLayoutParams();
        int width = getWidth(), height = getHeight();
        // If either the video size or the view size is unknown, the texture simply fills the view.
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || width <= 0 || height <= 0) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        } else if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
            lp.width = width;
            lp.height = (int) ((long) width * mVideoHeight / mVideoWidth);
        } else {
            lp.width = (int) ((long) height * mVideoWidth / mVideoHeight);
            lp.height = height;
        }
        lp.gravity = Gravity.CENTER;
        mRenderView.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The refit is posted to run after the current layout pass, so the new layout params take
        // effect in a fresh layout.
        post(new Runnable() {
            @Override
            public void run() {
                resetVideoParam();
            }
        });
    }

    // ---------------------------------------------------------------- controls

    protected boolean isInPlaybackState() {
        // Playback state means PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED.
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // The target is recorded even when the player is not ready, so the prepared hook can start
        // playback later.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        // The target is set even when nothing is playing, so a prepare that is still running will
        // not autoplay.
        mTargetState = STATE_PAUSED;
    }

    /** 暂停后继续播放 */
    public void resumePlay() {
        start();
    }

    public boolean isPause() {
        return mCurrentState == STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // Unlike release(false), this also resets mTargetState. A later openVideo will not
            // autoplay.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /** 释放播放器; cleartargetstate 为 true 时同时清除目标状态 */
    public void release(boolean cleartargetstate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            // An immediate seek clears any seek that was waiting for preparation.
            mSeekWhenPrepared = 0;
        } else {
            // Before preparation, only the latest request is kept, and it is applied in
            // onPrepared.
            mSeekWhenPrepared = msec;
        }
    }

    public int getDuration() {
        // Outside a playback state this returns -1 for the duration and 0 for the position.
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        // This is the last value from onBufferingUpdate, or 0 once the player is gone.
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    public void setVolume(float volume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    // ---------------------------------------------------------------- background play

    /** 退出页面时是否保留播放器在后台播放; 本控件不支持后台播放 */
    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    /** 进入后台: 画面离开播放器, 播放器继续 */
    public void enterBackground() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
            // The flag is set only while a player exists. It tells stopBackgroundPlay whether to
            // reattach the Surface.
            mInBackground = true;
        }
    }

    /** 结束后台播放 */
    public void stopBackgroundPlay() {
        // The Surface is reattached only if it is still alive. Otherwise onSurfaceTextureAvailable
        // attaches a new one.
        if (mInBackground && mMediaPlayer != null && mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        mInBackground = false;
    }

    // ---------------------------------------------------------------- listeners, record, screenshot

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnRecordStopListener(OnRecordStopListener l) {
        mOnRecordStopListener = l;
    }

    /** 把当前画面存为 JPEG 文件; 没有画面时抛出 IOException */
    public void screenShot(File file) throws IOException {
        // getBitmap returns null when the texture is not available, and that case is reported as
        // an IOException.
        Bitmap bitmap = mRenderView instanceof TextureView ? ((TextureView) mRenderView).getBitmap() : null;
        if (bitmap == null) {
            throw new IOException("no video frame");
        }
        // try-with-resources closes the stream even if compress throws. JPEG quality 100 is the
        // highest setting.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** 毫秒转为 "mm:ss", 超过一小时为 "h:mm:ss" */
    public String buildTimeMilli(long duration) {
        // Example: 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds, shown as
        // "1:02:05". 65,000 ms gives "01:05".
        long totalSeconds = duration / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
