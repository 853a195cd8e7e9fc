/*
 * Swipe-to-refresh layout whose enabled state depends on two flags: a permanent ban set by
 * fobbidenRefresh and a temporary ban toggled by forbiddenSlide. Once a ListView is bound, each
 * move gesture on it rechecks whether the list sits at its top, and pulling is enabled only then.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 下拉刷新布局: 可自动刷新、关闭刷新、加载更多时禁止下拉, 或彻底禁止刷新;
 * 绑定 ListView 后只有列表滚到顶部时才允许下拉。
 */
public class PrilaLioSwipeRefreshLayout extends VerticalSwipeRefreshLayout {

	/** 彻底禁止刷新 */
	private boolean mRefreshForbidden;
	/** 暂时禁止下拉(如加载更多时) */
	private boolean mSlideForbidden;

	public PrilaLioSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 显示刷新动画; the callers start their own load right after, so onRefresh is not called */
	public void autoRefresh() {
		if (mRefreshForbidden) {
			return;
		}
		setRefreshing(true);
	}

	/** 结束刷新动画 */
	public void refreshClose() {
		setRefreshing(false);
	}

	/** 禁止或恢复下拉 */
	public void forbiddenSlide(boolean forbidden) {
		mSlideForbidden = forbidden;
		// Clearing the temporary ban still respects the permanent one, so forbiddenSlide(false)
		// after fobbidenRefresh leaves the layout disabled.
		setEnabled(!forbidden && !mRefreshForbidden);
	}

	/** 彻底禁止下拉刷新 */
	public void fobbidenRefresh() {
		mRefreshForbidden = true;
		setEnabled(false);
	}

	/** 列表移动时重新判断能否下拉 */
	public void setListViewAndSwipeRefreshLayout(final ListView listView) {
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					setSwipeRefreshAbility(listView);
				}
				// Returning false leaves the event to the list, so it keeps scrolling normally.
				return false;
			}
		});
	}

	/** 列表第一项完全可见时允许下拉, 否则禁止 */
	public void setSwipeRefreshAbility(ListView listView) {
		if (mRefreshForbidden || mSlideForbidden || listView == null) {
			return;
		}
		// An empty list counts as at the top. Otherwise the first adapter row must be on screen,
		// and its top must not be above the list's top padding.
		boolean atTop = listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getListPaddingTop());
		setEnabled(atTop);
	}
}
