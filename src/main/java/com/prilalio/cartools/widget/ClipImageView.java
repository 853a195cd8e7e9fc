/*
 * An image view for cropping to a square. On layout it places a square box centred in the view,
 * inset 20 dp from the shorter side, and scales the image to cover that box. One-finger drags and
 * pinches change the shared matrix, and after every change keepCovering scales the image back up
 * and shifts it so the box is always filled. onDraw darkens everything outside the box, and clip()
 * redraws the drawable through the same matrix into a bitmap the size of the box.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 裁剪图片的控件: 中间一个正方形裁剪框, 图片可拖动、双指缩放, 但总是盖满裁剪框;
 * {@link #clip()} 返回框内的图像。
 */
public class ClipImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener {

	/** 裁剪框距左右边缘的距离(px) */
	private final int mHorizontalPadding;
	private final Rect mClipRect = new Rect();
	private final Matrix mMatrix = new Matrix();
	private final Paint mShadePaint = new Paint();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mShadePath = new Path();
	private final ScaleGestureDetector mScaleDetector;
	private float mLastX, mLastY;
	/**
	 * False until fitImage succeeds, and reset by setImageBitmap so that the next layout fits the
	 * new image.
	 */
	private boolean mMatrixReady;

	public ClipImageView(Context context) {
		this(context, null);
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes setImageMatrix decide where the drawable is drawn.
		setScaleType(ScaleType.MATRIX);
		mHorizontalPadding = (int) (20 * context.getResources().getDisplayMetrics().density);
		mShadePaint.setColor(0x99000000);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		mScaleDetector = new ScaleGestureDetector(context, this);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		mMatrixReady = false;
		// Forces a layout pass so onLayout runs fitImage for the new bitmap.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Example: a 1080×1600 view at density 3 has 60 px padding, so side = 960, l = 60 and t =
		// 320.
		int side = Math.min(getWidth(), getHeight()) - 2 * mHorizontalPadding;
		// When the view is too small, the method returns before fitting, so mMatrixReady stays
		// false and a later layout tries again.
		if (side <= 0) {
			return;
		}
		int l = (getWidth() - side) / 2, t = (getHeight() - side) / 2;
		mClipRect.set(l, t, l + side, t + side);
		// If neither the size nor the image has changed, the user's current pan and zoom are kept
		// across relayouts.
		if (changed || !mMatrixReady) {
			fitImage();
		}
	}

	/** 图片按比例缩放到刚好盖满裁剪框并居中 */
	private void fitImage() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || mClipRect.isEmpty()) {
			return;
		}
		// Taking the larger ratio makes both sides cover the box. A 2000×1000 image in a 960 box
		// gets max(0.48, 0.96) = 0.96, which is 1920×960, centred with 480 px overhanging on each
		// side.
		float scale = Math.max(mClipRect.width() / (float) d.getIntrinsicWidth(), mClipRect.height() / (float) d.getIntrinsicHeight());
		mMatrix.reset();
		mMatrix.postScale(scale, scale);
		mMatrix.postTranslate(mClipRect.centerX() - d.getIntrinsicWidth() * scale / 2, mClipRect.centerY() - d.getIntrinsicHeight() * scale / 2);
		setImageMatrix(mMatrix);
		mMatrixReady = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the scale detector first, so it can track pinches across all
		// pointers.
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Panning is ignored during a pinch so the two gestures don't both move the image.
				if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
					mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
					keepCovering();
				}
				// The last point is updated even when no pan happened, so the next move does not
				// jump.
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// When a finger lifts, the anchor moves to the other of the first two pointers.
				// Without this, the next one-finger move would jump by the distance between the
				// fingers.
				mLastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
				mLastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
				break;
		}
		// All events are consumed so this view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		keepCovering();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true is required for the detector to go on delivering onScale calls.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	/** 图片不小于裁剪框, 且不留空白 */
	private void keepCovering() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(r);
		// Example: if the image now maps to 800 px wide over a 960 px box, scale = 1.2 enlarges it
		// about the box centre. A value of 1 or less means the image already covers the box.
		float scale = Math.max(mClipRect.width() / r.width(), mClipRect.height() / r.height());
		if (scale > 1) {
			mMatrix.postScale(scale, scale, mClipRect.centerX(), mClipRect.centerY());
			// The image is mapped again because the scale just applied changed its screen bounds.
			r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mMatrix.mapRect(r);
		}
		float dx = 0, dy = 0;
		// The image is at least as large as the box on each axis, so on each axis at most one edge
		// can leave a gap, and the shift closes it.
		if (r.left > mClipRect.left) dx = mClipRect.left - r.left;
		if (r.right < mClipRect.right) dx = mClipRect.right - r.right;
		if (r.top > mClipRect.top) dy = mClipRect.top - r.top;
		if (r.bottom < mClipRect.bottom) dy = mClipRect.bottom - r.bottom;
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mShadePath.reset();
		// EVEN_ODD fill makes the inner box a hole in the full-view rectangle, so only the area
		// outside the box is shaded.
		mShadePath.setFillType(Path.FillType.EVEN_ODD);
		mShadePath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		mShadePath.addRect(new RectF(mClipRect), Path.Direction.CW);
		canvas.drawPath(mShadePath, mShadePaint);
		canvas.drawRect(mClipRect, mBorderPaint);
	}

	/** 返回裁剪框内的图像, 大小与屏幕上的裁剪框相同 */
	public Bitmap clip() {
		// The size is clamped to at least 1, because createBitmap throws for a zero size, as it
		// would be before the first layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mClipRect.width()), Math.max(1, mClipRect.height()), Bitmap.Config.ARGB_8888);
		Drawable d = getDrawable();
		if (d != null) {
			Canvas canvas = new Canvas(bitmap);
			// The box's top-left becomes the origin and the screen matrix is then applied, so the
			// bitmap holds exactly what is shown inside the box.
			canvas.translate(-mClipRect.left, -mClipRect.top);
			canvas.concat(mMatrix);
			d.draw(canvas);
		}
		return bitmap;
	}
}
