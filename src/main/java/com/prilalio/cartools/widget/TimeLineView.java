/*
 * Time line for a device's remote playback. It adds nothing to CloudTimeLineView and only forwards
 * each constructor, so all drawing and behavior come from that class.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.prilalio.cartools.widget.scale.CloudTimeLineView;

/**
 * 设备远程回放的时间轴, 与云存储时间轴 {@link CloudTimeLineView} 相同。
 */
public class TimeLineView extends CloudTimeLineView {

	public TimeLineView(Context context) {
		super(context);
	}

	public TimeLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
