/*
 * An ImageView that clips its drawing to the circle inscribed in its bounds.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形头像: 只绘制内切圆内的图像。
 */
public class CircleImageView extends AppCompatImageView {

	private final Path mClipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mClipPath.reset();
		// The radius is half the shorter side. A 100×60 view gets a circle of radius 30 centred at
		// (50, 30), so the longer sides are cropped.
		mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Saving and restoring the canvas keeps the circular clip from affecting anything drawn
		// after this view.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
