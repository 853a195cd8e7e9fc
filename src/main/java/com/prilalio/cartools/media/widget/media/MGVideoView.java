/*
 * Uses the IjkVideoViewOld player and states unchanged and reshapes two hooks. Errors reach a
 * parameterless onErrorListener, and the first rendered frame reaches yemianstart. Two views that
 * share a parent can be stacked by their Z translation.
 */
package com.prilalio.cartools.media.widget.media;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 云存储/回放播放控件的基类: 与 {@link IjkVideoViewOld} 相同, 出错回调不带参数,
 * 另有第一帧画面显示时的回调 {@link #yemianstart()}, 以及前后路双画面的上下层切换。
 */
public class MGVideoView extends IjkVideoViewOld {

    public MGVideoView(Context context) {
        super(context);
    }

    public MGVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MGVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** 播放出错 */
    public void onErrorListener() {
    }

    /**
     * The error code is dropped here. Subclasses override the parameterless version instead.
     */
    @Override
    public void onErrorListener(int what) {
        onErrorListener();
    }

    /** 第一帧画面已显示(页面开始播放) */
    public void yemianstart() {
    }

    @Override
    protected void onRenderingStart() {
        yemianstart();
    }

    /** 前后路双画面时放在上层(小窗), 画在同一父布局的另一路之上 */
    public void setgaibianqianhoulushangceng() {
        // This raises only the Z translation, which on API 21 and later draws the view above
        // siblings left at 0.
        setTranslationZ(1f);
    }

    /** 前后路双画面时放在下层 */
    public void setgaibianqianhouluxiaceng() {
        setTranslationZ(0f);
    }

    /** 关闭前路画面: 停止播放并释放播放器 */
    public void removeViewQian() {
        // Only the player is stopped and released. The view stays in its layout, and a new
        // setVideoURI can play again.
        stopPlayback();
    }
}
