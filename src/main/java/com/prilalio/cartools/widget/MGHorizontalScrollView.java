/*
 * A HorizontalScrollView that moves its content by hand from the finger's x movement, only inside
 * the range 0 to maxscrollx. It consumes every touch event and passes each one to an optional
 * listener. dispatchTouchEvent never calls super, so children and the built-in scrolling and fling
 * never see touches. maxscrollx starts at 0, so nothing moves until setMaxscrollx is called.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MGHorizontalScrollView extends HorizontalScrollView {

    /**
     * X of the last handled touch event, in this view's coordinates; each step is measured from
     * it.
     */
    private int startx;
    /**
     * Largest allowed scrollX; the smallest allowed is 0.
     */
    private int maxscrollx;
    private OnMGHorizontalScrollViewTouchEventListener mOnMGHorizontalScrollViewTouchEventListener;
    public interface OnMGHorizontalScrollViewTouchEventListener{
        void onTouchEvent(MotionEvent event);
    }

    public void setOnMGHorizontalScrollViewTouchEventListener(OnMGHorizontalScrollViewTouchEventListener onMGHorizontalScrollViewTouchEventListener) {
        mOnMGHorizontalScrollViewTouchEventListener = onMGHorizontalScrollViewTouchEventListener;
    }

    public MGHorizontalScrollView(Context context) {
        super(context);
    }

    public MGHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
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
                // The new scroll position would be getScrollX() + startx - mx. For example,
                // scrollX 50, startx 200 and mx 180 give 70, which is applied if it is no more
                // than maxscrollx. Dragging left moves the content left.
                int mx = (int) ev.getX();//手指移动到的X坐标
                /*代表scrollview移动的坐标 
                 * 右边界必须大于等于0 
                 * 未移动前 的scroll+最大宽度要小于等于大linearlayout宽度 
                 */
                if (getScrollX() - mx + startx >= 0 && getScrollX() - mx + startx <= maxscrollx) {
                    scrollBy(-mx + startx, 0);//设置滚动的偏移值 
                }
                // startx moves on even when a step is refused. An out-of-range step is dropped
                // whole, not clamped, so the view can stop short of the edge.
                startx = mx;
                break;
            case MotionEvent.ACTION_UP:
                // On lift, the last bit of movement since the previous MOVE is applied under the
                // same bounds check.
                int mmx = (int) ev.getX();//手指移动到的X坐标
                /*代表scrollview移动的坐标 
                 * 右边界必须大于等于0 
                 * 未移动前 的scroll+最大宽度要小于等于大linearlayout宽度 
                 */
                if (getScrollX() - mmx + startx >= 0 && getScrollX() - mmx + startx <= maxscrollx) {
                    scrollBy(-mmx + startx, 0);//设置滚动的偏移值 
                }
                startx = mmx;
                break;
        }
        // The listener gets every event, including actions the switch ignores, such as CANCEL.
        if (mOnMGHorizontalScrollViewTouchEventListener != null) {
            mOnMGHorizontalScrollViewTouchEventListener.onTouchEvent(ev);
        }
        return true;
    }
}
