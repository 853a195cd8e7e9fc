/*
 * A pull-to-refresh layout that stops taking over a gesture once the finger has moved sideways
 * more than the touch slop plus 20 pixels, so sideways swipes in child views are not mixed with
 * pull-to-refresh.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilalio.cartools.R;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private int mTouchSlop;
    private float mPrevX;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Slop in pixels, scaled for the display density.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setColorSchemeColors(getResources().getColor(R.color.black));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Sideways distance is measured from the down point, not from the previous move.
                mPrevX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX();
                float xDiff = Math.abs(eventX - mPrevX);
                // With a slop of 24 the limit is 44 pixels; returning false leaves the gesture to
                // the child.
                if (xDiff > mTouchSlop + 20) { //mTouchSlop太小了，会导致触摸横向滑动时同时出现页面上下滑动
                    return false;
                }
        }

        // Down events and small moves go through the normal refresh check.
        return super.onInterceptTouchEvent(event);
    }
}
