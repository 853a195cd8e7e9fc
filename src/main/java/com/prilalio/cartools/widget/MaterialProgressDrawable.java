/*
 * A circular progress indicator: a filled background circle, an arc on a ring at 55% of the
 * radius, and an optional triangular arrow at the end of the arc. The arc's start angle is the sum
 * of the trim start, the manual rotation and the animator's spin, each measured as a fraction of a
 * turn. start() runs an endless linear animator that moves the spin from 0 to 1 every 1332 ms and
 * redraws. stop() cancels it and sets the spin back to 0.
 */
package com.prilalio.cartools.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Material 风格的圆形刷新进度: 背景圆 + 可裁剪的弧 + 弧尾箭头; start() 后持续旋转。
 * parent 为显示它的控件(DynamicActivity 的刷新图标)。
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {

	public static final int LARGE = 0;
	public static final int DEFAULT = 1;

	private final float mDensity;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArcBounds = new RectF();
	private final Path mArrow = new Path();
	private final ValueAnimator mAnimator;
	private int mBackgroundColor;
	/**
	 * draw uses only the first colour, so setColorSchemeColors needs at least one, or drawing
	 * fails with an index error.
	 */
	private int[] mColors = {0xFF000000};
	private float mStartTrim, mEndTrim, mRotation, mSpin;
	private float mArrowScale;
	private boolean mShowArrow;
	private int mAlpha = 255;
	private float mSize;

	public MaterialProgressDrawable(Context context, View parent) {
		mDensity = context.getResources().getDisplayMetrics().density;
		updateSizes(DEFAULT);
		mAnimator = ValueAnimator.ofFloat(0f, 1f);
		mAnimator.setDuration(1332);
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The spin is a fraction of a full turn, from 0 to 1, added to the arc's start in
				// draw.
				mSpin = (float) animation.getAnimatedValue();
				invalidateSelf();
			}
		});
	}

	/** LARGE 56dp, 否则 40dp */
	public void updateSizes(int size) {
		// Example: at density 3 the default size is 120 px and LARGE is 168 px; the intrinsic size
		// truncates this to an int.
		mSize = (size == LARGE ? 56 : 40) * mDensity;
		invalidateSelf();
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public void setColorSchemeColors(int... colors) {
		mColors = colors;
	}

	public void setStartEndTrim(float start, float end) {
		mStartTrim = start;
		mEndTrim = end;
		invalidateSelf();
	}

	public void setProgressRotation(float rotation) {
		mRotation = rotation;
		invalidateSelf();
	}

	public void setArrowScale(float scale) {
		mArrowScale = scale;
		invalidateSelf();
	}

	public void showArrow(boolean show) {
		mShowArrow = show;
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) mSize;
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) mSize;
	}

	@Override
	public void draw(Canvas canvas) {
		float cx = getBounds().exactCenterX(), cy = getBounds().exactCenterY();
		// The drawing scales with the bounds that are set, not with the intrinsic size. The radius
		// is half the shorter side.
		float radius = Math.min(getBounds().width(), getBounds().height()) / 2f;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mBackgroundColor);
		// setColor also replaces the paint's alpha, so the alpha has to be set again after it.
		mPaint.setAlpha(mAlpha);
		canvas.drawCircle(cx, cy, radius, mPaint);

		float stroke = 2.5f * mDensity;
		float ring = radius * 0.55f;
		mArcBounds.set(cx - ring, cy - ring, cx + ring, cy + ring);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(mColors[0]);
		mPaint.setAlpha(mAlpha);
		// Canvas angles start at 3 o'clock, so the -90 puts a zero start at 12 o'clock. Example:
		// trim 0, rotation 0.25 and spin 0 give 90 - 90 = 0, which is 3 o'clock.
		float start = (mStartTrim + mRotation + mSpin) * 360f - 90f;
		// The sweep never drops below 1 degree, so an arc with equal trims still shows a dot.
		float sweep = Math.max(1f, (mEndTrim - mStartTrim) * 360f);
		canvas.drawArc(mArcBounds, start, sweep, false, mPaint);

		// The arrow is drawn whenever its scale is positive, even after start() has cleared
		// mShowArrow.
		if (mShowArrow || mArrowScale > 0) {
			double end = Math.toRadians(start + sweep);
			// This is the point on the ring where the arc ends.
			float ex = (float) (cx + ring * Math.cos(end)), ey = (float) (cy + ring * Math.sin(end));
			// The half-width is 4 dp times the arrow scale. At scale 0 the triangle collapses to a
			// point.
			float half = 4 * mDensity * mArrowScale;
			mArrow.reset();
			mArrow.moveTo(-half, 0);
			mArrow.lineTo(half, 0);
			mArrow.lineTo(0, half);
			mArrow.close();
			canvas.save();
			canvas.translate(ex, ey);
			// After the rotation, the triangle's base lies along the radius through the arc's end
			// and its tip points clockwise along the ring.
			canvas.rotate(start + sweep);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawPath(mArrow, mPaint);
			canvas.restore();
		}
	}

	@Override
	public void setAlpha(int alpha) {
		mAlpha = alpha;
		invalidateSelf();
	}

	@Override
	public int getAlpha() {
		return mAlpha;
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		// The filter is set on the one paint that draws the background, the arc and the arrow.
		mPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void start() {
		mShowArrow = false;
		mAnimator.start();
	}

	@Override
	public void stop() {
		mAnimator.cancel();
		// Resetting the spin puts the arc back at the position given by the trims and rotation
		// alone.
		mSpin = 0;
		invalidateSelf();
	}

	@Override
	public boolean isRunning() {
		return mAnimator.isRunning();
	}
}
