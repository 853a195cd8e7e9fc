/*
 * A LinearLayout that scrolls its own content sideways as the finger drags, only within 0 to
 * maxscrollx. It consumes every touch event without passing it to children. The listener is told
 * each time a step is actually applied. maxscrollx starts at 0, so setMaxscrollx must be called
 * before any movement happens.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MGHorizontalScrollView2 extends LinearLayout {

    /**
     * X of the previous handled event; each step is the difference from it.
     */
    private int startx;
    /**
     * Upper bound for scrollX; the lower bound is fixed at 0.
     */
    private int maxscrollx;
    private OnMGHorizontalScrollViewTouchEventListener mOnMGHorizontalScrollViewTouchEventListener;

    public void setOnMGHorizontalScrollViewTouchEventListener(OnMGHorizontalScrollViewTouchEventListener onMGHorizontalScrollViewTouchEventListener) {
        mOnMGHorizontalScrollViewTouchEventListener = onMGHorizontalScrollViewTouchEventListener;
    }

    public interface OnMGHorizontalScrollViewTouchEventListener {
        /**
         * Called after each applied scroll step, not for refused steps or taps.
         */
        void onScroll();
    }

    public MGHorizontalScrollView2(Context context) {
        super(context);
    }

    public MGHorizontalScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGHorizontalScrollView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setMaxscrollx(int maxscrollx) {
        this.maxscrollx = maxscrollx;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startx = (int) ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // The target scrollX is getScrollX() + startx - mx. With scrollX 0, startx 100 and
                // mx 60, the target is 40, so the content moves 40 px left if maxscrollx is at
                // least 40.
                int mx = (int) ev.getX();//手指移动到的X坐标
                if (getScrollX() - mx + startx >= 0 && getScrollX() - mx + startx <= maxscrollx) {
                    scrollBy(-mx + startx, 0);//设置滚动的偏移值
                    if (mOnMGHorizontalScrollViewTouchEventListener != null) {
                        mOnMGHorizontalScrollViewTouchEventListener.onScroll();
                    }
                }
                // Updated whether or not the step was applied. A step past either bound is dropped
                // whole, not clamped, so the edge may not be reached exactly.
                startx = mx;
                break;
            case MotionEvent.ACTION_UP:
                // Applies the last movement on lift, with the same bounds and callback as MOVE.
                int mmx = (int) ev.getX();//手指移动到的X坐标
                if (getScrollX() - mmx + startx >= 0 && getScrollX() - mmx + startx <= maxscrollx) {
                    scrollBy(-mmx + startx, 0);//设置滚动的偏移值
                    if (mOnMGHorizontalScrollViewTouchEventListener != null) {
                        mOnMGHorizontalScrollViewTouchEventListener.onScroll();
                    }
                }
                startx = mmx;
                break;
        }
        // Always consumed and super is never called, so child views inside this layout receive no
        // touches.
        return true;
    }
}
