/*
 * Lets a RecyclerView that uses a GridLayoutManager run grid layout animations. It gives each
 * child the row and column that a GridLayoutAnimationController reads, so the animation delay can
 * follow the grid position. With any other layout manager, or with no adapter, it falls back to
 * RecyclerView's default parameters.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持GridLayoutManager Recycler{@link RecyclerView}类，
 *
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {

        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();

        if (adapter != null && layoutManager instanceof GridLayoutManager) {

            // An existing parameters object on the child is reused and overwritten, so repeated
            // layout passes do not allocate a new one each time.
            GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            animationParams.count = count;
            animationParams.index = index;

            final int columns = ((GridLayoutManager) layoutManager).getSpanCount();
            animationParams.columnsCount = columns;
            // This is ceiling division, so a partly filled row still counts: 7 children in 3
            // columns give (7 + 2) / 3 = 3 rows.
            animationParams.rowsCount = (count + columns - 1) / columns;

            // Positions are counted back from the last child, so the last row is always full and
            // any short row comes first. With 7 children and 3 columns, index 6 gives inverted 0,
            // which is column 2 and row 2. Index 0 gives inverted 6, which is column 2 and row 0.
            // That makes index 0 the only child in the top row.
            final int invertedIndex = count - 1 - index;
            animationParams.column = columns - 1 - (invertedIndex % columns);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;

        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
