package com.prilalio.cartools.media.widget.media;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 简单播放控制器, 与 {@link com.prilalio.wifiwigets.SimpleMediaController} 相同。
 */
public class SimpleMediaController extends com.prilalio.wifiwigets.SimpleMediaController {

    public SimpleMediaController(Context context) {
        super(context);
    }

    public SimpleMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
