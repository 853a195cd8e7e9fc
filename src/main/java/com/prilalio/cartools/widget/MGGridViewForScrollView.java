/*
 * A GridView that measures all of its rows, so it can sit inside a ScrollView and let the outer
 * view do the scrolling.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MGGridViewForScrollView extends GridView {
    public MGGridViewForScrollView(Context context) {
        super(context);
    }

    public MGGridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGGridViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部内容，便于嵌套在ScrollView中
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits in the bits a MeasureSpec keeps for size, because its top
        // two bits hold the mode. AT_MOST then lets the grid take as much height as its rows need.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
