/*
 * A RelativeLayout whose width is its height times a ratio read from XML. A height of 300 with a
 * ratio of 1.5 gives a width of 450. The width given by the parent is ignored.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prilalio.cartools.R;

/**
 * 自定义宽高比{@link RelativeLayout}，以高度为依据
 */
public class MGRelativeLayoutCustomWidthHeightRatio extends RelativeLayout {
    private float ratio;

    public MGRelativeLayoutCustomWidthHeightRatio(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.relativelayout_custom_heightwidthratio);
        // Reads the same styleable as the height-from-width layout. Index 0 defaults to 0, which
        // gives a width of 0.
        ratio = typedArray.getFloat(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        float newwidth = heightSize * ratio;
        // The width spec takes the height's mode, and the cast drops any fraction. There is no
        // setter, so the ratio is fixed once inflated.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) newwidth, heightMode), heightMeasureSpec);
    }

}
