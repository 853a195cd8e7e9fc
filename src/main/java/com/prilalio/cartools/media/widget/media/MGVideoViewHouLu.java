package com.prilalio.cartools.media.widget.media;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 后路(后摄像头)云存储播放控件的基类, 与 {@link MGVideoView} 相同。
 */
public class MGVideoViewHouLu extends MGVideoView {

    public MGVideoViewHouLu(Context context) {
        super(context);
    }

    public MGVideoViewHouLu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGVideoViewHouLu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MGVideoViewHouLu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** 关闭后路画面: 停止播放并释放播放器 */
    public void removeViewHou() {
        stopPlayback();
    }
}
