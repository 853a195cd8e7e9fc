/*
 * Reserves a strip after each list item and fills it with either a drawable or a solid painted
 * rectangle. The constructors decide which: the drawable wins when set, otherwise the paint is
 * used. mDividerHeight sets both the reserved strip and the drawn thickness. Every child gets a
 * strip, the last one included.
 */
package com.prilalio.cartools.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines of a list. HORIZONTAL orientation draws horizontal lines below the rows of a
 * vertical list; VERTICAL draws vertical lines right of the items of a horizontal list. The line is
 * a drawable, or a colour of a given height in pixels.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private Drawable mDivider;
    private Paint mPaint;
    /**
     * Thickness in pixels. It stays 2 only when the theme gives no divider and no other
     * constructor overrides it.
     */
    private int mDividerHeight = 2;

    /** A divider drawn with the theme's list divider. */
    public RecycleViewDivider(Context context, int orientation) {
        // Any other value is rejected at once, so later branches can treat everything but
        // HORIZONTAL as VERTICAL.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        if (mDivider != null) {
            // Intrinsic sizes are -1 for drawables without one, such as a plain colour, so the
            // floor of 1 keeps the strip visible.
            mDividerHeight = Math.max(1, mOrientation == LinearLayoutManager.HORIZONTAL
                    ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth());
        }
    }

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        // The chained constructor loads the theme divider first, and it is then replaced by the
        // given resource.
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mDividerHeight = Math.max(1, mOrientation == LinearLayoutManager.HORIZONTAL
                ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth());
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        // Clearing the theme drawable makes draw() fall through to the paint.
        mDivider = null;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(context, dividerColor));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // Adding bottomMargin starts the line below the child's margin. A 2 px divider
                // under a child ending at 100 with a margin of 8 covers 108 to 110.
                int top = child.getBottom() + params.bottomMargin;
                draw(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight);
            } else {
                int left = child.getRight() + params.rightMargin;
                draw(c, left, parent.getPaddingTop(), left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom());
            }
        }
    }

    private void draw(Canvas c, int left, int top, int right, int bottom) {
        if (mDivider != null) {
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        } else if (mPaint != null) {
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }
}
