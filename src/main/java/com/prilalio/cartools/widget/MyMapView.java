/*
 * Map view for scrolling pages: during a touch gesture it asks its parent not to intercept events,
 * so drags move the map. On ACTION_UP or ACTION_CANCEL it withdraws that request, so the parent
 * can scroll again.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amap.api.maps.MapView;

/**
 * 放在可滚动页面中的地图: 触摸地图时父布局不拦截, 以便拖动地图。
 */
public class MyMapView extends MapView {

	public MyMapView(Context context) {
		super(context);
	}

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(ev.getAction() != MotionEvent.ACTION_UP
					&& ev.getAction() != MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
}
