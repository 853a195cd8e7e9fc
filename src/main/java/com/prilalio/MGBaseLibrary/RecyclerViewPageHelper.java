/*
 * Drives page-by-page loading for a list backed by a BaseQuickAdapter, with pull-to-refresh on a
 * SwipeRefreshLayout. A refresh or a load-more asks the listener for a page number and size. The
 * caller then reports the outcome through loadListDataSuccess or loadListDataFailed. Those methods
 * replace or append data, end load-more when needed, and re-enable the other gesture. The page
 * counter is shared state: refresh resets it to 1, load-more increments it before requesting, and
 * a failed load-more rolls it back.
 */
package com.prilalio.MGBaseLibrary;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * SwipeRefreshLayout + RecyclerView 分页工具类
 *
 * @param <T>
 */
public class RecyclerViewPageHelper<T> {

	private OnLoadListDataListener mOnLoadDataListener;
	private OnRefreshListener mOnRefreshListener;

	private BaseQuickAdapter<T, BaseViewHolder> mAdapter;
	private SwipeRefreshLayout mRefreshLayout;
	/**
	 * Pages are 1-based, and the success methods treat page 1 as the result of a refresh.
	 */
	private int pageNum = 1;
	private int pageSize = 10;

	public RecyclerViewPageHelper(SwipeRefreshLayout refreshLayout, RecyclerView view, BaseQuickAdapter<T, BaseViewHolder> adapter, OnLoadListDataListener onLoadDataListener) {
		mAdapter = adapter;
		this.mRefreshLayout = refreshLayout;
		this.mOnLoadDataListener = onLoadDataListener;
		mAdapter.setOnLoadMoreListener(this::onLoadMoreRequested, view);
		mRefreshLayout.setOnRefreshListener(this::onRefresh);
	}

	public RecyclerViewPageHelper(SwipeRefreshLayout refreshLayout, RecyclerView view, BaseQuickAdapter<T, BaseViewHolder> adapter, OnLoadListDataListener onLoadDataListener, boolean enableRefresh) {
		mAdapter = adapter;
		this.mRefreshLayout = refreshLayout;
		this.mOnLoadDataListener = onLoadDataListener;
		mAdapter.setOnLoadMoreListener(this::onLoadMoreRequested, view);
		if (enableRefresh) {
			mRefreshLayout.setOnRefreshListener(this::onRefresh);
		}
	}

	private void onRefresh() {
		refreshData(false);
	}

	/**
	 * 刷新页面 默认会显示加载动画
	 */
	public void refreshData(boolean disPlayLoading) {
		// Skipped while a load-more is pending, so a refresh does not overlap it; load-more stays
		// off until a result is reported.
		if (!mAdapter.isLoading() && mOnLoadDataListener != null) {
			if (!mRefreshLayout.isRefreshing()) {
				mRefreshLayout.setRefreshing(true); //显示刷新动画
			}
			pageNum = 1;
			mOnLoadDataListener.loadListData(pageNum, pageSize);
			mAdapter.setEnableLoadMore(false);
			// The callback fires only when disPlayLoading is false, so both the swipe gesture and
			// refreshData() trigger it.
			if (mOnRefreshListener != null && !disPlayLoading) {
				mOnRefreshListener.onRefresh();
			}
		}
	}

	/**
	 * 刷新页面
	 */
	public void refreshData() {
		refreshData(false);
	}

	private void onLoadMoreRequested() {
		if (mOnLoadDataListener != null) {
			pageNum++;
			mOnLoadDataListener.loadListData(pageNum, pageSize);
			// Pull-to-refresh stays disabled while the page loads; both the success and failure
			// methods re-enable it.
			mRefreshLayout.setEnabled(false);
		}
	}

	/**
	 * 调用成功之后调用
	 *
	 * @param list
	 */
	public void loadListDataSuccess(List<T> list) {
		mRefreshLayout.setEnabled(true);
		mAdapter.setEnableLoadMore(true);
		// With pageSize 10, a first page of 7 items replaces the list and ends load-more. A later
		// page of 10 appends and keeps load-more open, while a later page of 4 appends and ends
		// it.
		if (pageNum == 1) { //刷新请求
			mAdapter.setNewData(list);
			mRefreshLayout.setRefreshing(false);
			if (list.size() < pageSize) {
				mAdapter.loadMoreEnd();
			}
		} else if (list.size() < pageSize) { //Last page
				mAdapter.loadMoreEnd();
				mAdapter.addData(list);
		} else {
			mAdapter.addData(list);
			mAdapter.loadMoreComplete();
		}
	}

	/**成功获取网络数据
	 * @param list 数据
	 * @param pageNo 页码
	 */
	public void loadListDataSuccess(List<T> list, int pageNo) {
		mRefreshLayout.setEnabled(true);
		mAdapter.setEnableLoadMore(true);
		if (pageNum == 1) { //刷新请求
			mAdapter.setNewData(list);
			mRefreshLayout.setRefreshing(false);
			if (list.size() < pageSize) {
				mAdapter.loadMoreEnd();
			}
		} else if (list.size() < pageSize || pageNo == 1) { //Last page or pageNo=1
			mAdapter.loadMoreEnd();
			mAdapter.addData(list);
		} else {
			mAdapter.addData(list);
			mAdapter.loadMoreComplete();
		}
	}

	/**
	 * 调用失败之后调用
	 */
	public void loadListDataFailed(boolean isSetEnableLoadMore) {
		mRefreshLayout.setEnabled(true);
		// A failed refresh stops the spinner and, if asked, empties the list. A failed load-more
		// decrements pageNum, so a retry requests the same page again.
		if (mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
			mAdapter.setEnableLoadMore(true);
			if (isSetEnableLoadMore) {
				mAdapter.getData().clear();
				mAdapter.notifyDataSetChanged();
			}
		}
		if (mAdapter.isLoading()) {
			pageNum--;
			mAdapter.loadMoreFail();
		}
	}

	public void loadListDataFailed() {
		loadListDataFailed(false);
	}

	/**
	 * 获取分页数据接口
	 */
	public interface OnLoadListDataListener {
		void loadListData(int pageNum, int pageSize);
	}

	/**
	 * 刷新时的监听事件
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	public RecyclerViewPageHelper<T> setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.mOnRefreshListener = onRefreshListener;
		return this;
	}

	public int getPageNum() {
		return pageNum;
	}

	public RecyclerViewPageHelper<T> setPageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}

	public int getPageSize() {
		return pageSize;
	}

	public RecyclerViewPageHelper<T> setPageSize(int pageSize) {
		this.pageSize = pageSize;
		return this;
	}

	/**
	 * Drops the view and listener references, so the helper cannot be used after this call.
	 */
	public void onDestory() {
		mOnLoadDataListener = null;
		mAdapter = null;
		mRefreshLayout = null;
		mOnRefreshListener = null;
	}
}
