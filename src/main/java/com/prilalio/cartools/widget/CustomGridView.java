/*
 * A GridView measured with an effectively unlimited AT_MOST height, so it takes the full height of
 * all its rows instead of scrolling.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView: 高度随内容全部展开, 可放在 ScrollView 中。
 */
public class CustomGridView extends GridView {

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps the mode in the top two bits, so the size has to fit in the
		// remaining 30; MAX_VALUE >> 2 is a large size that still fits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
