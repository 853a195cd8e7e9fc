/*
 * Makes an ImageView square with each side equal to the height it is given.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 以高度为边长的正方形ImageView
 */

public class SquareImageViewHeight extends ImageView {
    public SquareImageViewHeight(Context context) {
        super(context);
    }

    public SquareImageViewHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageViewHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is passed as both specs, so width is measured under the same rules; an
        // exact height of 100 px gives 100 x 100.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);//以高度为上限的正方形
    }

}
