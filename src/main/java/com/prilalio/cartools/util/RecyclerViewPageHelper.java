/*
 * Drives paged loading for a RecyclerView list held by a BaseQuickAdapter inside a
 * SwipeRefreshLayout. A pull to refresh or refreshData resets the page to 1, a scroll to the list
 * end advances it, and both ask the OnLoadListDataListener for that page. The caller answers
 * through a loadListDataSuccess overload or loadListDataFailed, which fills or appends the
 * adapter, decides from the page size whether more pages remain, and re-enables the gesture that
 * was blocked. pageNum is the shared state: each reply is handled against its current value.
 */
package com.prilalio.cartools.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 刷新、加载更多实现类
 */

public class RecyclerViewPageHelper<T> {
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;//适配器
    private SwipeRefreshLayout mRefreshLayout;//下拉刷新控件
    private int pageNum = 1; //当前页
    /**
     * Also the end-of-list threshold: any page with fewer items than this is taken as the last.
     */
    private int pageSize = 10; //每页10条
    private OnLoadListDataListener mOnLoadDataListener;//页面加载数据的监听器
    private OnRefreshListener mOnRefreshListener;

    public RecyclerViewPageHelper(SwipeRefreshLayout refreshLayout,
                                  RecyclerView recyclerView,
                                  BaseQuickAdapter<T, BaseViewHolder> adapter,
                                  OnLoadListDataListener listener) {
        mAdapter = adapter;
        mRefreshLayout = refreshLayout;
        mOnLoadDataListener = listener;
        mAdapter.setOnLoadMoreListener(() -> onLoadMoreRequested(), recyclerView);
        mRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    /**
     * With enableSwipeRefresh false the pull gesture is never hooked up, yet refreshData still
     * works when called directly.
     */
    public RecyclerViewPageHelper(SwipeRefreshLayout refreshLayout,
                                  RecyclerView recyclerView,
                                  BaseQuickAdapter<T, BaseViewHolder> adapter,
                                  OnLoadListDataListener listener,
                                  boolean enableSwipeRefresh) {
        mAdapter = adapter;
        mRefreshLayout = refreshLayout;
        mOnLoadDataListener = listener;
        mAdapter.setOnLoadMoreListener(() -> onLoadMoreRequested(), recyclerView);
        if (enableSwipeRefresh) {
            mRefreshLayout.setOnRefreshListener(() -> onRefresh());
        }
    }

    /**
     * 下拉刷新
     */
    private void onRefresh() {
        refreshData();
    }

    public void refreshData() {
        refreshData(false);
    }

    /**
     * @param silentRefresh 为 true 时不回调外部刷新监听
     */
    public void refreshData(boolean silentRefresh) {
        // A refresh is ignored while a load-more request is pending, so pageNum is not reset under
        // it.
        if (!mAdapter.isLoading()) {
            if (mOnLoadDataListener != null) {
                if (!mRefreshLayout.isRefreshing()) {//！确保不在刷新中重复刷新才提示下拉刷新动态背景
                    mRefreshLayout.setRefreshing(true);
                }
                pageNum = 1;
                mOnLoadDataListener.loadListData(pageNum, pageSize);
                // Load more stays off until a reply turns it back on, so scrolling cannot ask for
                // page 2 while page 1 reloads.
                mAdapter.setEnableLoadMore(false);
                //若有用外层通知刷新一事件的需求，如特定页面刷新，则可以用此外部回调做处理
                if (null != mOnRefreshListener && !silentRefresh) {
                    mOnRefreshListener.onRefresh();
                }
            }
        }
    }

    /**
     * 上拉加载更多
     */
    private void onLoadMoreRequested() {
        if (null != mOnLoadDataListener) {
            // pageNum advances before the request, e.g. from 2 to 3; loadListDataFailed steps it
            // back if that request fails.
            pageNum++;
            mOnLoadDataListener.loadListData(pageNum, pageSize);
            mRefreshLayout.setEnabled(false);//上拉加载更多时禁止下拉刷新
        }
    }

    /**
     * 加载完成一页数据
     *
     * @param data：每页数据
     */
    public void loadListDataSuccess(List<T> data) {
        // Both gestures are re-enabled because a refresh disables load more and a load more
        // disables refresh; data must not be null, since its size is read.
        mRefreshLayout.setEnabled(true);
        mAdapter.setEnableLoadMore(true);
        //第一页
        if (pageNum == 1) {
            mAdapter.setNewData(data);
            mRefreshLayout.setRefreshing(false);
            //数据不足一页，直接显示没有更多了
            if (data.size() < pageSize) {
                mAdapter.loadMoreEnd();
            }
            //不是第一页
        } else {
            // With pageSize 10, page 3 returning 4 items ends paging, while a full page of 10
            // leaves load more open for page 4.
            if (data.size() < pageSize) {
                mAdapter.loadMoreEnd();
                mAdapter.addData(data);
            } else {
                mAdapter.addData(data);
                mAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * 显示 data，按 requestData 的数量判断是否还有更多数据
     */
    public void loadListDataSuccess(List<T> data, List<T> requestData) {
        // data is what gets shown, but only requestData's size decides whether more pages remain,
        // so the two lists may differ in length.
        mRefreshLayout.setEnabled(true);
        mAdapter.setEnableLoadMore(true);
        //第一页
        if (pageNum == 1) {
            mAdapter.setNewData(data);
            mRefreshLayout.setRefreshing(false);
            //数据不足一页，直接显示没有更多了
            if (requestData.size() < pageSize) {
                mAdapter.loadMoreEnd();
            }
            //不是第一页
        } else {
            if (requestData.size() < pageSize) {
                mAdapter.loadMoreEnd();
                mAdapter.addData(data);
            } else {
                mAdapter.addData(data);
                mAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * 加载完成一页数据
     *
     * @param data：每页数据
     * @param size：为 1 时非第一页直接显示没有更多了
     */
    public void loadListDataSuccess(List<T> data, int size) {
        // size only matters past page 1: there a value of 1 ends paging even after a full page; on
        // page 1 it is ignored.
        mRefreshLayout.setEnabled(true);
        mAdapter.setEnableLoadMore(true);
        //第一页
        if (pageNum == 1) {
            mAdapter.setNewData(data);
            mRefreshLayout.setRefreshing(false);
            //数据不足一页，直接显示没有更多了
            if (data.size() < pageSize) {
                mAdapter.loadMoreEnd();
            }
            //不是第一页
        } else {
            if (data.size() < pageSize || size == 1) {//数据不足一页或 size 为 1 时结束加载更多
                mAdapter.loadMoreEnd();
                mAdapter.addData(data);
            } else {
                mAdapter.addData(data);
                mAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * 加载失败
     */
    public void loadListDataFailed(boolean createNewEmptyView) {
        mRefreshLayout.setEnabled(true);

        // Still refreshing means a page 1 reload failed, so the spinner stops and load more,
        // disabled by refreshData, is restored; old items stay unless createNewEmptyView clears
        // them.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
            //清空已有数据
            if (createNewEmptyView) {
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
            }
        }

        // A pending load more means a later page failed; stepping pageNum back, e.g. 3 to 2, makes
        // the next attempt request page 3 again.
        if (mAdapter.isLoading()) {
            pageNum--;//如果是加载更多失败，则返回当前页
            mAdapter.loadMoreFail();
        }
    }

    public void loadListDataFailed() {
        loadListDataFailed(false);
    }

    /**
     * 提供外部刷新监听
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public RecyclerViewPageHelper<T> setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
        return this;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Only changes the page that replies are compared against and where load more continues; it
     * requests nothing.
     */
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
     * After this, any method touching the adapter or refresh layout throws a NullPointerException;
     * only the page getters and setters stay usable.
     */
    public void onDestory() {
        mOnLoadDataListener = null;
        mAdapter = null;
        mRefreshLayout = null;
        mOnRefreshListener = null;
    }

    /**
     * 加载数据列表监听器
     */
    public interface OnLoadListDataListener {
        /**
         * Each call needs a loadListDataSuccess or loadListDataFailed reply, or the gesture
         * blocked by that request stays disabled.
         */
        void loadListData(int pageNum, int pageSize);
    }
}
