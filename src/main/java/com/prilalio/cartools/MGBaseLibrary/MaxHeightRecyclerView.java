/*
 * A RecyclerView that caps its measured height at a maxHeight read from layout attributes; without
 * a positive cap it measures like a plain RecyclerView.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.prilalio.cartools.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int mMaxHeight;

    /**
     * Instances built in code skip initialize, so mMaxHeight stays 0 and no cap applies.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // 读取我们自定义的参数maxHeight，默认为0
        mMaxHeight = a.getLayoutDimension(0, mMaxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An AT_MOST spec lets the list be shorter than the cap but never taller; e.g. mMaxHeight
        // 600 allows at most 600 px, whatever height the parent offered.
        int measureSpec = mMaxHeight > 0
                ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST)
                : heightSpec;
        //根据最大高度生成新的MeasureSpec
        super.onMeasure(widthSpec, measureSpec);
    }
}
