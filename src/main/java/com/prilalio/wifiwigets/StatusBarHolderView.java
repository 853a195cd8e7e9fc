/*
 * A blank view that reserves the height of the system status bar across the full screen width,
 * ignoring the sizes its parent offers.
 */
package com.prilalio.wifiwigets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class StatusBarHolderView extends View {

    public StatusBarHolderView(Context context) {
        super(context);
    }

    public StatusBarHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Looks up the platform status bar dimension by name; an id of 0 means it was not found,
        // so 20 dp is used instead.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int defaultHeight = dip2px(20.0f);
        int statusBarHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : defaultHeight;
        setMeasuredDimension(metrics.widthPixels, statusBarHeight);
    }

    public int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 20 dp at density 1.33 gives
        // 27.1, stored as 27.
        return (int) (dpValue * scale + 0.5f);
    }
}
