/*
 * Ring progress view: a gray full circle with a blue arc drawn clockwise from the top, and the
 * percentage centered inside. setProgress uses postInvalidate, so it can be called off the UI
 * thread.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条(0-100), 中间显示百分比。
 */
public class RoundProgressBar extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mProgress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public synchronized void setProgress(int progress) {
		// Clamps to 0..100, e.g. 130 becomes 100 and -5 becomes 0.
		mProgress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	public synchronized int getProgress() {
		return mProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = getWidth() / 10f;
		// The stroke is a tenth of the width, and subtracting half of it keeps the ring inside the
		// view. For example, a 200x200 view gives a stroke of 20 and a radius of 90.
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke / 2;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, mPaint);
		mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(radius / 2);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Moving the baseline down by half of (ascent + descent) centers the glyphs vertically on
		// cy.
		canvas.drawText(mProgress + "%", cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
	}
}
