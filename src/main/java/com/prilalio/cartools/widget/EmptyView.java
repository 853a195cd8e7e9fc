/*
 * A scrolling empty view for a list, whose icon takes the image and click listener given to the
 * whole view. When linked to a ListView and a SwipeRefreshLayout, it watches drag moves on the
 * list. After each move it enables pull-to-refresh only when the list sits at its very top.
 * release() drops both references, after which that check does nothing.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilalio.cartools.R;

/**
 *
 * 当listview没有数据时使用的emptyview
 * 
 */

public class EmptyView extends ScrollView {

	private ImageView mIvEmpty;
	private SwipeRefreshLayout mSwipRefreshLayout;
	private ListView mListView;

	public EmptyView(Context context) {
		super(context);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mIvEmpty = (ImageView) findViewById(R.id.iv_emptyview_icon);
	}

	/**
	 * 设置ListView和SwipRefreshLayout,并自动管理SwipeRefreshLayout下拉刷新的启用与禁用
	 */
	public void setListViewAndSwipeRefreshLayout(ListView listView, SwipeRefreshLayout swipRefreshLayout) {
		mListView = listView;
		mSwipRefreshLayout = swipRefreshLayout;

		// This replaces any touch listener the list already had. Returning false lets the list
		// still handle the touch and scroll.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					setSwipeRefreshAbility();
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	public void setSwipeRefreshAbility() {
		if (null == mListView) {
			return;
		}

		// With no child rows, the refresh layout's enabled state is left as it was.
		if (mListView != null && mListView.getChildCount() > 0) {
			// 检查第一个可见项的position是否为0，并且看第一个item的最上边是否到头了。
			// 如果都为真，就启用下拉刷新
			boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
			// For example, with 8px top padding, a first row at top 8 means the list is at the
			// top, so refresh is enabled. After a 20px scroll the row's top is -12, so refresh is
			// disabled.
			boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() >= mListView.getListPaddingTop();
			if (firstItemVisible && topOfFirstItemVisible) {
				mSwipRefreshLayout.setEnabled(true);
			} else {
				mSwipRefreshLayout.setEnabled(false);
			}
		}
	}

	public void setImageResource(int resId) {
		mIvEmpty.setImageResource(resId);
	}

	@Override
	public void setOnClickListener(View.OnClickListener onClickListener) {
		// Clicks go to the icon only, not to the whole scroll view.
		mIvEmpty.setOnClickListener(onClickListener);
	}

	/**
	 * The touch listener stays on the list, but once the list reference is null,
	 * setSwipeRefreshAbility returns at once.
	 */
	public void release() {
		mListView = null;
		mSwipRefreshLayout = null;
	}
}
