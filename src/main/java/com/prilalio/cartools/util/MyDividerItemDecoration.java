/*
 * Reserves a gap after every list item except the last and paints the theme's list divider
 * drawable into it. getItemOffsets and onDraw use the same last-item test, so the space reserved
 * and the line drawn always agree. When the theme gives no divider, both reserve and draw nothing.
 */
package com.prilalio.cartools.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The theme's list divider between the items of a list (VERTICAL: lines between rows), with no
 * line after the last item.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final Drawable mDivider;

    public MyDividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        // Reads android:listDivider from the context's theme. A null drawable makes the whole
        // decoration do nothing.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter every view counts as last, so nothing is offset or drawn. With 5 items,
        // only position 4 matches itemCount - 1.
        return adapter == null || parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == DividerItemDecoration.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            if (mOrientation == DividerItemDecoration.VERTICAL) {
                // The line starts at the child's bottom edge, inside the bottom offset set by
                // getItemOffsets, and spans the width between the list's paddings.
                int top = child.getBottom();
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
