/*
 * Drag-to-load hint panel: a horizontal drag widens an inflated hint view and switches its prompt
 * text. A positive accumulated offset (mMove) shows the right-hand prompt for the next day. A
 * negative one shows the left-hand prompt for the previous day. Each update adds moveX to mMove
 * and clamps the result to DZStickyNavLayouts.maxWidth. It sets the view's width to the size of
 * the offset and asks for a new layout. onLayout stores the sizes that onDraw uses to draw a
 * filled curved shape whose edges follow mMove.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalio.cartools.R;

/**
 * 模仿动画区域
 * 
 */
public class AnimatorView extends RelativeLayout {
	private Paint mBackPaint;
	private Path mPath;
	private LinearLayout mLayout;
	private TextView mTextView;
	private LinearLayout mLayoutleft;
	private TextView mTextViewleft;
	private View mView;
	private int mHeight;
	private int mLayoutHeight;
	private int mLayoutWidth;
	/**
	 * Accumulated drag offset in pixels: it stays between 0 and maxWidth in setRefresh, and
	 * between -maxWidth and 0 in setRefreshs.
	 */
	private int mMove;

	public AnimatorView(Context context) {
		super(context);
		mPath = new Path();
		mBackPaint = new Paint();
		mBackPaint.setAntiAlias(true);
		mBackPaint.setStyle(Paint.Style.FILL);
		mBackPaint.setColor(0xfff3f3f3);
		// The paint, path and child views that onLayout, onDraw and both setRefresh methods use
		// are assigned only in this constructor.
		mView = inflate(context, R.layout.animator_hot, null);
		mLayout = (LinearLayout) mView.findViewById(R.id.animator_ll);
		mTextView = (TextView) mView.findViewById(R.id.animator_text);
		mLayoutleft = (LinearLayout) mView.findViewById(R.id.animator_llleft);
		mTextViewleft = (TextView) mView.findViewById(R.id.animator_textleft);
		addView(mView);
	}

	public AnimatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AnimatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Cached for onDraw, which runs after layout and centres the curve vertically using these
		// sizes.
		mHeight = this.getHeight();

		mLayoutHeight = mLayout.getHeight();
		mLayoutWidth = mLayout.getWidth();
	}

	/**
	 * 向左拖动时更新右侧的加载提示区域
	 *
	 * @param moveX
	 */
	public void setRefresh(int moveX) {
		mLayoutleft.setVisibility(View.GONE);
		mLayout.setVisibility(View.VISIBLE);
		// Example with maxWidth 200: mMove 80 plus moveX 50 gives 130. That is above 200 / 2 =
		// 100, so the text becomes the release prompt. The width is set to 130.
		mMove = mMove + moveX;
		if (mMove < 0) {
			mMove = 0;
		} else if (mMove > DZStickyNavLayouts.maxWidth) {
			mMove = DZStickyNavLayouts.maxWidth;
		}
		mView.getLayoutParams().width = mMove;
		mView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		if (mMove > DZStickyNavLayouts.maxWidth / 2) {
			mTextView.setText("释放加载下一天的数据");
		} else {
			mTextView.setText("继续拖动查看更多");
		}
		requestLayout();
	}
	/**
	 * 向右拖动时更新左侧的加载提示区域
	 *
	 * @param moveX
	 */
	public void setRefreshs(int moveX) {
		mLayoutleft.setVisibility(View.VISIBLE);
		mLayout.setVisibility(View.GONE);
		// Example with maxWidth 200: mMove -180 plus moveX -40 gives -220, which is clamped to
		// -200. The width becomes 200.
		mMove = mMove + moveX;
		if (mMove > 0) {
			mMove = 0;
		} else if (Math.abs(mMove) > DZStickyNavLayouts.maxWidth) {
			mMove = 0 - DZStickyNavLayouts.maxWidth;
		}

		mView.getLayoutParams().width = Math.abs(mMove);
		mView.getLayoutParams().height = LayoutParams.MATCH_PARENT;

		if (Math.abs(mMove) > DZStickyNavLayouts.maxWidth / 2) {
			mTextViewleft.setText("释放加载前一天的数据");
		} else {
			mTextViewleft.setText("继续拖动查看更多");
		}
		requestLayout();
	}

	public void setRelease() {
		// Only resets the offset. The width stays as it was until the next setRefresh or
		// setRefreshs call.
		mMove = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mPath.reset();
		// Uses integer division, so an odd height difference rounds toward zero before the value
		// becomes a float.
		float top = (mHeight - mLayoutHeight) / 2;
		mPath.moveTo(mMove - mLayoutWidth, top);

		// The control point at x 0 and mid-height bends the curve between the two end points. Both
		// end points are set at mMove minus the layout width.
		mPath.quadTo(0, mHeight / 2, mMove - mLayoutWidth, top + mLayoutHeight);
		canvas.drawPath(mPath, mBackPaint);
	}
	
}
