/*
 * Reserves a blank strip as tall as the system status bar and as wide as the screen, for example
 * to keep content clear of a translucent status bar.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 占据状态栏高度的View
 */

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

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();

        // -1 marks that the system dimension was not found.
        int statusBarHeight = -1;
        /**获取status_bar_height资源的ID */
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            /**根据资源ID获取响应的尺寸值 */
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
        if(statusBarHeight == -1){
            // When the system resource is missing, 20 dp is used instead; that is 55 px at density
            // 2.75.
            statusBarHeight = dip2px(20);
        }

        // Both specs are ignored: width is always the display width in pixels and height is always
        // the status bar height.
        setMeasuredDimension(metrics.widthPixels, statusBarHeight);
    }

    public int dip2px(float dpValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 20 dp at density 2.75 is 55.0 +
        // 0.5, cast to 55.
        return (int) (dpValue * scale + 0.5f);
    }

}
