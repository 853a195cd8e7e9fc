/*
 * Provides a scrolling scale widget whose subclasses supply the layout variables, the drawing and
 * the positioning. Construction reads min, max, tick margin and tick height from XML attributes
 * and then calls initVar. Each frame passes one Paint through the line, scale and pointer hooks in
 * that order. setCurScale ignores values outside the range and delegates to scrollToScale, while a
 * Scroller produces offsets that computeScroll applies step by step. The scroll listener is only
 * stored here.
 */
package com.prilalio.cartools.widget.scale;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.prilalio.cartools.R;

/**
 * 可滑动的刻度View
 */
public abstract class BaseScaleView extends View {
    public static final int LF_SCALE_MIN = 0;
    public static final int LF_SCALE_MAX = 1;
    public static final int LF_SCALE_MARGIN = 2;
    public static final int LF_SCALE_HEIGHT = 3;
    public static final int LF_SCALE_CURRENT = 4;
    public static final int[] ATTR = {R.attr.lf_scale_view_min, R.attr.lf_scale_view_max,
            R.attr.lf_scale_view_margin, R.attr.lf_scale_view_height};
    /**
     * 最小滑动单元
     */
    protected int mCountScale;
    /**
     * 记录临时滑动多少个刻度用
     */
    protected int mTempScale;
    /**
     * 滑动区域高度
     */
    protected int mRectHeight;
    /**
     * 滑动区域宽度
     */
    protected int mRectWidth;
    /**
     * 刻度最大值
     */
    protected int mMax;
    /**
     * 刻度最小值
     */
    protected int mMin;
    /**
     * 刻度长度
     */
    protected int mScaleHeight;
    /**
     * 上一次滑动到的位置
     */
    protected int mScrollLastX;
    /**
     * 可滑动最大范围
     */
    protected int mScaleScrollViewRange;
    /**
     * 中间数值单位
     */
    protected int mMidCountScale;
    /**
     * 刻度间隔
     */
    protected int mScaleMargin;
    /**
     * 刻度总高度
     */
    protected int mScaleMaxHeight;
    protected Scroller mScroller;
    protected OnScrollListener mScrollListener;

    public BaseScaleView(Context context) {
        super(context);
        init(null);
    }

    public BaseScaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BaseScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public BaseScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, every read falls back to its
        // default: min 0, max 200, margin 15 px and tick height 20 px.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, ATTR);
        mMin = ta.getInteger(LF_SCALE_MIN, 0);
        mMax = ta.getInteger(LF_SCALE_MAX, 200);
        mScaleMargin = ta.getDimensionPixelOffset(LF_SCALE_MARGIN, 15);
        mScaleHeight = ta.getDimensionPixelOffset(LF_SCALE_HEIGHT, 20);

        ta.recycle();

        mScroller = new Scroller(getContext());
        // initVar runs last so subclasses can derive values from the fields read above. Because
        // this happens inside the superclass constructor, a subclass's own field initializers run
        // afterwards and overwrite anything initVar set in those fields.
        initVar();
    }

    protected abstract void initVar();

    @Override
    protected void onDraw(Canvas canvas) {
        // One Paint is shared by the three hooks in turn, so a colour or style set by one hook
        // carries into the hooks called after it.
        final Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        onDrawLine(canvas, paint);
        onDrawScale(canvas, paint);
        onDrawPointer(canvas, paint);

        super.onDraw(canvas);
    }

    protected abstract void onDrawLine(Canvas canvas, Paint paint);

    protected abstract void onDrawScale(Canvas canvas, Paint paint);

    protected abstract void onDrawPointer(Canvas canvas, Paint paint);

    /**
     * 当前选中的时间
     */
    public void setCurScale(int scale) {
        // Bounds are inclusive: with the defaults, both 0 and 200 are accepted, while 201 returns
        // without scrolling or redrawing.
        if (scale > mMax ||
                scale < mMin) {
            return;
        }
        scrollToScale(scale);
        postInvalidate();
    }

    public abstract void scrollToScale(int scale);

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    public void smoothScrollBy(int dx, int dy) {
        // Starts from the previous animation's final position, not the current scroll, so
        // successive calls add up: after an animation ending at x 100, smoothScrollBy(50, 0) runs
        // from 100 to 150. Nothing here redraws; the caller must invalidate so that computeScroll
        // runs.
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
    }

    public void smoothScrollTo(int fx, int fy) {
        smoothScrollBy(fx - mScroller.getFinalX(), fy - mScroller.getFinalY());
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public interface OnScrollListener {
        void onScaleScroll(int scale);
    }
}
