/*
 * A RelativeLayout whose height is its width times a ratio. The ratio comes from the first
 * attribute of relativelayout_custom_heightwidthratio and defaults to 0. A width of 1080 with a
 * ratio of 0.5 gives a height of 540.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prilalio.cartools.R;

/**
 * 自定义宽高比{@link RelativeLayout}，压缩系数，以宽度为依据
 */
public class MGRelativeLayoutCustomHeightWidthRatio extends RelativeLayout {


    private float ratio;

    /**
     * Only the XML constructor exists, so this view can be created only by inflation or with an
     * AttributeSet.
     */
    public MGRelativeLayoutCustomHeightWidthRatio(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.relativelayout_custom_heightwidthratio);
        ratio = typedArray.getFloat(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        float newheight = widthSize * ratio;
        // The height spec reuses the width's mode, so an exact width gives an exact height. A
        // ratio of 0 gives a height of 0. The fraction is cut off by the int cast.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) newheight, widthMode));
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout makes the new ratio take effect on the next measure pass.
        requestLayout();
    }
}
