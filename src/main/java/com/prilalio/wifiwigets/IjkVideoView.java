/*
 * Makes the shared ijkplayer view available under the recorder module's package. Each of the four
 * constructors passes its arguments straight to the matching parent constructor, so the view
 * behaves exactly as its parent.
 */
package com.prilalio.wifiwigets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不带控制栏的 ijkplayer 画面, 与 {@link com.prilalio.cartools.media.widget.media.IjkVideoView} 相同。
 */
public class IjkVideoView extends com.prilalio.cartools.media.widget.media.IjkVideoView {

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
}
