/*
 * Draws a tick dial for one time-bar segment. When itemTime is nonzero, it fills the view with the
 * dial color and draws itemTime + 1 ticks 25 px apart from x = 0. A tick is long when its absolute
 * index (cumulantTime plus its offset) is a multiple of 5, and short otherwise. When itemTime is
 * zero, the view is filled with the empty color only. setDialRange does not call invalidate, so
 * the new range appears only on the next draw, which the adapter's bind and layout pass provides.
 */
package com.prilalio.wifirecorder.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class TimeBarDialView extends View {

    private Paint mPaint;
    /**
     * 刻度之间的间距
     */
    public final static int lineLineInterval = 25;// px

    private static final int longLineHeight = 20;// px

    private static final int shortLineHeight = 10;// px

    private Context mContext;
    //刻度盘背景
    private int dialBackgroud = Color.GRAY;
    //空背景
    private int emptyBackgroud = Color.BLACK;

    /**
     * cumulantTime is the index of the first tick, and itemTime is the number of intervals drawn
     * after it.
     */
    private long cumulantTime, itemTime;

    public TimeBarDialView(Context context) {
        this(context, null);
    }

    public TimeBarDialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeBarDialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.FILL);
        // These values replace the field defaults, so a freshly built view uses the parsed colors.
        dialBackgroud = Color.parseColor("#48494C");
        emptyBackgroud = Color.parseColor("#18181A");
    }

    public void setDialRange(long cumulantTime, long itemTime) {
        this.cumulantTime = cumulantTime;
        this.itemTime = itemTime;
    }

    /**
     * The new color appears only on the next draw, and only for views whose itemTime is nonzero.
     */
    public void setColor(int color) {
        this.dialBackgroud = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawNomal(canvas);
    }

    private void drawNomal(Canvas canvas) {
        Log.d("dddd", "left:" + getX());
        // Clears the canvas before the background is painted.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        int width = getWidth();
        int height = getHeight();

        if (this.itemTime != 0) {
            canvas.drawColor(dialBackgroud);// 设置刻度盘背景色
            long cumulantTime = this.cumulantTime;
            long itemTime = this.itemTime;
            long start = this.cumulantTime;
            long end = this.cumulantTime + itemTime;

            int x = 0;
            // The loop is inclusive, so the last tick lands at x = itemTime × 25, the same width
            // the adapter gives a type-0 item. For example, cumulantTime 3 and itemTime 4 draw
            // ticks at x = 0, 25, 50, 75 and 100 for indices 3 to 7.
            for (long l = 0; l <= end - start; l++) {
                x = (int) (l * lineLineInterval);
                long index = cumulantTime + l;
                // In the example above, only index 5, at x = 50, gets the 20 px long line; the
                // other ticks get the 10 px short line.
                if (index % 5 == 0) {//每5个刻度 (0 ,5,10,15...)
                    mPaint.setStrokeWidth(5);
                    canvas.drawLine(x, height - longLineHeight, x, height, mPaint);
                    Log.d("cccc", "l,index:" + index + " i:" + l + " x:" + x);
                } else {
                    mPaint.setStrokeWidth(4);//(1 2,3,4,6,7,8,9,11,12,13,14...为细体)
                    canvas.drawLine(x, height - shortLineHeight, x, height, mPaint);
                    Log.d("cccc", "s,index:" + index + " i:" + l + " x:" + x);
                }
            }
        } else {
            canvas.drawColor(emptyBackgroud);
        }


        canvas.save();
    }
}
