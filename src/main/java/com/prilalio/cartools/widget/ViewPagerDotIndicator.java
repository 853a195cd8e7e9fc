/*
 * Draws one circle for each ViewPager page in a centered row, painting the selected page white.
 * bindViewPager must be called first; until then nothing is drawn. onMeasure takes the dot size
 * from the height, and each page change stores the new position and redraws.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerDotIndicator extends View implements ViewPager.OnPageChangeListener{
    private int colorNormal = Color.parseColor("#848383");
    private int colorSelected = Color.WHITE;
    /**
     * Starts at 0, so the first dot is highlighted until a page is selected.
     */
    private int mSelectedPosition;
    private ViewPager mViewPager;
    private Paint mPaint;
    private int dotRadius;
    private int mWidth;
    private int mHeight;
    /**
     * This evaluates to 0 at construction; onMeasure sets the real gap.
     */
    private int dotDivide = dotRadius * 2;

    public ViewPagerDotIndicator(Context context) {
        super(context);
    }
    public ViewPagerDotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ViewPagerDotIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindViewPager(ViewPager viewPager){
        this.mViewPager = viewPager;
        // The paint is created here, and onDraw returns before using it while no pager is bound.
        mPaint = new Paint();
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are used directly; the radius is half the height and the gap equals the
        // radius.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        dotRadius = mHeight /2;
        dotDivide = dotRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null) return;
        // The bound pager must already have an adapter.
        int count = mViewPager.getAdapter().getCount();
        //计算起始绘制位置
        int contentWidth = (count + 1) * dotDivide + count * dotRadius * 2;
        // With a width of 300 this gives 100, so the centers fall at 120, 150 and 180.
        int startLeft = (mWidth - contentWidth) / 2;
        int left = startLeft;
        for(int i=0; i<count; i++) {
            left += dotDivide;
            float cx =  left + dotRadius;
            // Dots sit at the top edge, so they are vertically centered only when the height is
            // twice the radius.
            float cy =  dotRadius;
            mPaint.setColor(i == mSelectedPosition ? colorSelected : colorNormal);
            canvas.drawCircle(cx, cy, dotRadius, mPaint);
            left += dotRadius * 2;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        mSelectedPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; 10dp at density 2.75 gives 27.5 + 0.5, which
        // truncates to 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
