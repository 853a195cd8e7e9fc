/*
 * Makes the shared MGVideoView player available under the recorder module's package. All four
 * constructors forward unchanged to the parent, so it inflates from layouts and behaves exactly as
 * the shared view does.
 */
package com.prilalio.wifiwigets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 行车记录仪 Wi-Fi 播放控件的基类, 与 {@link com.prilalio.cartools.media.widget.media.MGVideoView} 相同。
 */
public class MGVideoView extends com.prilalio.cartools.media.widget.media.MGVideoView {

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
}
