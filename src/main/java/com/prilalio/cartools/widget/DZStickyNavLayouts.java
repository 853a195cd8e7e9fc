/*
 * A horizontal container for a single content child, which gets a hint view added on each side.
 * Intercepting starts only when a drag is mostly horizontal and the content can't scroll any
 * further that way. Each move's delta then goes to drag, which keeps a signed offset clamped to
 * ±maxWidth: positive feeds the right-hand hint and negative the left-hand one. On release the
 * hints are reset, and if the offset was more than half of maxWidth the matching callback fires.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 横向拖动加载: 内容已滚到最右端仍向左拖时右侧出现"加载下一天"提示, 滚到最左端仍向右拖时
 * 左侧出现"加载前一天"提示; 拖过 maxWidth 的一半后松手回调 onStart / onStartLeft。
 */
public class DZStickyNavLayouts extends LinearLayout {

	public interface OnStartActivityListener {
		/** 加载下一天 */
		void onStart();

		/** 加载前一天 */
		void onStartLeft();
	}

	/** 提示区域的最大宽度(px) */
	public static int maxWidth = 0;

	private final int mTouchSlop;
	private AnimatorView mHeadView;
	private AnimatorView mFootView;
	private View mContentView;
	private OnStartActivityListener mListener;
	private float mDownX, mDownY, mLastX;
	/** 当前拖出的距离: 正数为右侧提示, 负数为左侧提示 */
	private int mOffset;

	public DZStickyNavLayouts(Context context) {
		this(context, null);
	}

	public DZStickyNavLayouts(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// maxWidth is static, so every new instance sets it to 100 dp for its own density, and all
		// instances share the value.
		maxWidth = (int) (100 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first child in XML has to be the content. The head hint is inserted before it on the
		// left, and the foot hint is appended on the right.
		mContentView = getChildAt(0);
		mHeadView = new AnimatorView(getContext());
		mFootView = new AnimatorView(getContext());
		addView(mHeadView, 0, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mFootView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		resetViews();
	}

	public void setOnStartActivity(OnStartActivityListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = ev.getX();
				mDownY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - mDownX;
				if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
						&& mContentView != null && !mContentView.canScrollHorizontally(dx > 0 ? -1 : 1)) {
					// Restarting from the interception point means onTouchEvent's first delta
					// doesn't include the slop that was already travelled.
					mLastX = ev.getX();
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = ev.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				// The sign is last minus current, so dragging left gives a positive move, which
				// feeds the right-hand hint.
				int move = (int) (mLastX - ev.getX());
				mLastX = ev.getX();
				drag(move);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				release();
				return true;
		}
		return super.onTouchEvent(ev);
	}

	/** move > 0 为向左拖 */
	void drag(int move) {
		// Example: with maxWidth 300, mOffset 280 and move 50, the offset becomes 300 and the foot
		// view gets a step of 20.
		int offset = Math.max(-maxWidth, Math.min(maxWidth, mOffset + move));
		if (offset >= 0 && mOffset >= 0) {
			mFootView.setRefresh(offset - mOffset);
		} else if (offset <= 0 && mOffset <= 0) {
			mHeadView.setRefreshs(offset - mOffset);
		} else {
			// Crossing zero resets both hints and replays the whole new offset from zero. With
			// mOffset 20 and move -50, offset is -30, so the head view gets -30 and mOffset
			// becomes -30.
			resetViews();
			mOffset = 0;
			drag(offset);
			return;
		}
		mOffset = offset;
	}

	void release() {
		// The offset is captured before resetViews sets mOffset back to 0.
		int offset = mOffset;
		resetViews();
		// At maxWidth 300, the drag has to exceed 150 px; at exactly 150 no callback fires.
		if (mListener != null && Math.abs(offset) > maxWidth / 2) {
			if (offset > 0) {
				mListener.onStart();
			} else {
				mListener.onStartLeft();
			}
		}
	}

	private void resetViews() {
		mOffset = 0;
		mHeadView.setRefreshs(maxWidth);
		mHeadView.setRelease();
		mFootView.setRefresh(-maxWidth);
		mFootView.setRelease();
	}
}
