package com.prilalio.cartools.media.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.prilalio.wifiwigets.MediaControllerViewStatus;

/**
 * 远程回放/直播画面上的状态层: 加载和缓冲时转圈, 暂停、出错或播完时显示播放图标。
 */
public class RemotePlayController extends FrameLayout implements MediaControllerViewStatus {

    private final ProgressBar mLoading;
    private final ImageView mPlayIcon;

    public RemotePlayController(Context context) {
        this(context, null);
    }

    public RemotePlayController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemotePlayController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLoading = new ProgressBar(context);
        mPlayIcon = new ImageView(context);
        mPlayIcon.setImageResource(android.R.drawable.ic_media_play);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mPlayIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        show(false, false);
    }

    private void show(boolean loading, boolean playIcon) {
        mLoading.setVisibility(loading ? VISIBLE : GONE);
        mPlayIcon.setVisibility(playIcon ? VISIBLE : GONE);
    }

    @Override
    public void onLoadingStatus() {
        show(true, false);
    }

    @Override
    public void onBufferingStart() {
        show(true, false);
    }

    @Override
    public void onPlayingStatus() {
        show(false, false);
    }

    @Override
    public void onPauseStatus() {
        show(false, true);
    }

    @Override
    public void onErrorStatus() {
        show(false, true);
    }

    @Override
    public void onPlayCompleteStatus() {
        show(false, true);
    }
}
