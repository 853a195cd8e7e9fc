/*
 * Passes all four constructors straight to IjkVideoViewOld and adds one public getter for the raw
 * mCurrentState. An outside controller can then poll the actual playback state.
 */
package com.prilalio.cartools.media.widget.media;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不带控制栏的 ijkplayer 画面, 由外部的控制器通过监听和 {@link #getCurrentState()} 驱动。
 */
public class IjkVideoView extends IjkVideoViewOld {

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** -1 出错, 0 空闲, 1 准备中, 2 已准备, 3 播放中, 4 暂停, 5 播放完 */
    public int getCurrentState() {
        // Returns the state the player has reached, not mTargetState. After start() and before
        // preparation finishes, this still reads 1.
        return mCurrentState;
    }
}
