package com.prilalio.ijkplayer.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ijkplayer 播放控件的基类: 出错回调不带参数, 与 {@link com.prilalio.cartools.media.widget.media.MGVideoView} 相同。
 */
public class IjkVideoViewOld extends com.prilalio.cartools.media.widget.media.MGVideoView {

    public IjkVideoViewOld(Context context) {
        super(context);
    }

    public IjkVideoViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IjkVideoViewOld(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
