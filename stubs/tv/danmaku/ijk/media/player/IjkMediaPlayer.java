// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), in the recording build
// the app uses (startRecord/stopRecord/getPlayDuration). A player is a device, so this one decodes
// nothing and shows no picture: it keeps its state honestly instead. prepareAsync posts
// onPrepared (or onError for a local file that is not there) on the main looper, and it starts
// on its own then unless the player option start-on-prepared is 0. The position runs from the
// start time at the set speed, or stays where it was paused or sought to. The duration is known
// only for a local ffconcat playlist (the sum of its duration lines), where playback completes;
// video size and stream figures stay 0, as no stream is read. The first start after preparing
// reports the first frame as shown (onInfo MEDIA_INFO_VIDEO_RENDERING_START), so the app's views
// go on as they would with a renderer. startRecord creates the file at the given path, and
// stopRecord reports the recorded seconds through onInfo.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** onInfo code sent when a recording stops; extra is the recorded time in seconds. */
    public static final int MEDIA_INFO_RECORD_STOPPED = 10100;

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_COMPLETED = 7;
    private static final int STATE_ERROR = 8;
    private static final int STATE_END = 9;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> mOptions = new HashMap<>();
    private int mState = STATE_IDLE;
    private String mDataSource;
    private long mDuration;
    private SurfaceHolder mSurfaceHolder;
    private boolean mScreenOnWhilePlaying;
    private float mSpeed = 1.0f;
    private float mLeftVolume = 1.0f;
    private float mRightVolume = 1.0f;
    private int mAudioStreamType;
    /** Position at the last start, pause, seek or speed change. */
    private long mBasePosition;
    /** Uptime of the last start or speed change while playing. */
    private long mStartedAt;
    /** Time spent playing before the current run. */
    private long mPlayedBefore;
    private String mRecordPath;
    private long mRecordStartPosition;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            holdPosition();
            mBasePosition = mDuration;
            mState = STATE_COMPLETED;
            updateScreenOn();
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    public IjkMediaPlayer() {
    }

    /** There are no native libraries to load. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /** No native profiler runs. */
    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, value);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        updateScreenOn();
    }

    @Override
    public void setSurface(Surface surface) {
        mSurfaceHolder = null;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (mState != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        mDataSource = path;
        mState = STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        setDataSource(uri.toString());
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() {
        if (mState != STATE_INITIALIZED && mState != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = STATE_PREPARING;
        final File localFile = localFile(mDataSource);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != STATE_PREPARING) {
                    return;
                }
                if (localFile != null && !localFile.canRead()) {
                    mState = STATE_ERROR;
                    if (mOnErrorListener == null || !mOnErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO)) {
                        if (mOnCompletionListener != null) {
                            mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
                        }
                    }
                    return;
                }
                mState = STATE_PREPARED;
                mBasePosition = 0;
                mDuration = localFile == null ? 0 : playlistDuration(localFile);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                // Plays on its own once prepared, unless the player option says not to.
                Object startOnPrepared = mOptions.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
                if (startOnPrepared == null || !"0".equals(startOnPrepared.toString())) {
                    start();
                }
            }
        });
    }

    /** The file a path or file: URI names, or null for a stream address. */
    private static File localFile(String source) {
        if (source == null) {
            return null;
        }
        if (source.startsWith("file:")) {
            return new File(Uri.parse(source).getPath());
        }
        return source.startsWith("/") ? new File(source) : null;
    }

    /** The sum of the duration lines of an ffconcat playlist in milliseconds, else 0 (not known). */
    private static long playlistDuration(File file) {
        double seconds = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            if (line == null || !line.trim().startsWith("ffconcat")) {
                return 0;
            }
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("duration ")) {
                    seconds += Double.parseDouble(line.substring(9).trim());
                }
            }
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
        return (long) (seconds * 1000);
    }

    @Override
    public void start() {
        if (mState == STATE_COMPLETED) {
            mBasePosition = 0;
        }
        if (mState == STATE_PREPARED || mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            if (mState == STATE_PREPARED) {
                mHandler.post(() -> {
                    if (mState == STATE_STARTED && mOnInfoListener != null) {
                        mOnInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                });
            }
            mStartedAt = SystemClock.uptimeMillis();
            mState = STATE_STARTED;
            updateScreenOn();
            scheduleCompletion();
        }
    }

    /** Posts the end of playback for when the position reaches a known duration. */
    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        if (mState == STATE_STARTED && mDuration > 0) {
            long left = (long) (Math.max(0, mDuration - getCurrentPosition()) / mSpeed);
            mHandler.postDelayed(mCompletion, left);
        }
    }

    @Override
    public void pause() {
        if (mState == STATE_STARTED) {
            holdPosition();
            mState = STATE_PAUSED;
            updateScreenOn();
            mHandler.removeCallbacks(mCompletion);
        }
    }

    @Override
    public void stop() {
        if (mState == STATE_STARTED) {
            holdPosition();
        }
        if (mState >= STATE_PREPARED && mState <= STATE_COMPLETED) {
            mState = STATE_STOPPED;
            updateScreenOn();
            mHandler.removeCallbacks(mCompletion);
        }
    }

    @Override
    public void release() {
        stopRecord();
        stop();
        mHandler.removeCallbacksAndMessages(null);
        mState = STATE_END;
        mSurfaceHolder = null;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnBufferingUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    @Override
    public void reset() {
        stopRecord();
        stop();
        mHandler.removeCallbacksAndMessages(null);
        mState = STATE_IDLE;
        mDataSource = null;
        mDuration = 0;
        mOptions.clear();
        mBasePosition = 0;
        mPlayedBefore = 0;
        mSpeed = 1.0f;
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    @Override
    public void seekTo(long msec) {
        if (mState < STATE_PREPARED || mState > STATE_COMPLETED || mState == STATE_STOPPED) {
            return;
        }
        if (mState == STATE_STARTED) {
            holdPosition();
        } else if (mState == STATE_COMPLETED) {
            mState = STATE_PAUSED;
        }
        mBasePosition = mDuration > 0 ? Math.min(Math.max(0, msec), mDuration) : Math.max(0, msec);
        scheduleCompletion();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (mState != STATE_STARTED) {
            return mBasePosition;
        }
        long position = mBasePosition + (long) ((SystemClock.uptimeMillis() - mStartedAt) * mSpeed);
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    /** Keeps the position reached so far, for a pause, stop or speed change. */
    private void holdPosition() {
        long now = SystemClock.uptimeMillis();
        mBasePosition = getCurrentPosition();
        mPlayedBefore += now - mStartedAt;
        mStartedAt = now;
    }

    /** Known only for an ffconcat playlist, else 0. */
    @Override
    public long getDuration() {
        return mDuration;
    }

    /** Milliseconds spent playing since the data source was set. */
    public long getPlayDuration() {
        return mPlayedBefore + (mState == STATE_STARTED ? SystemClock.uptimeMillis() - mStartedAt : 0);
    }

    public void setSpeed(float speed) {
        if (mState == STATE_STARTED) {
            holdPosition();
        }
        mSpeed = speed;
        scheduleCompletion();
    }

    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    /** Bytes per second read from the network: none are read. */
    public long getTcpSpeed() {
        return 0;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0;
    }

    public float getVideoOutputFramesPerSecond() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mAudioStreamType = streamType;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mScreenOnWhilePlaying = screenOn;
        updateScreenOn();
    }

    private void updateScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mState == STATE_STARTED);
        }
    }

    /**
     * Starts recording the stream into the file at path (created here, with its folders); the
     * width and height are those of the recording, 0 for the stream's own. Returns 0, or -1 when
     * nothing plays or the file can't be made.
     */
    public int startRecord(String path, int width, int height) {
        if (mState != STATE_STARTED && mState != STATE_PAUSED || mRecordPath != null) {
            return -1;
        }
        File file = new File(path);
        try {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            if (!file.exists() && !file.createNewFile()) {
                return -1;
            }
        } catch (IOException e) {
            return -1;
        }
        mRecordPath = path;
        mRecordStartPosition = getCurrentPosition();
        return 0;
    }

    /** Ends a recording and reports its length in seconds through onInfo. */
    @Override
    public void stopRecord() {
        if (mRecordPath == null) {
            return;
        }
        final int seconds = (int) ((getCurrentPosition() - mRecordStartPosition) / 1000);
        mRecordPath = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_RECORD_STOPPED, seconds);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
