/*
 * Serves as an abstract activity that connects a SwipeRefreshLayout, a RecyclerView and a
 * BaseQuickAdapter for paged lists. Subclasses supply the adapter, an empty-view layout and
 * requestPageData, then report results through onListGetSuccess or onListGetFailed. pageNum goes
 * back to 1 on each refresh, including the one every onResume starts once the views exist, and
 * goes up by one on each load-more. setListener and onRefresh use mAdapter and refreshLayout, so
 * initView must have run first.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.prilalio.cartools.R;

import java.util.List;

public abstract class BaseRecyclerActivity<T extends BaseQuickAdapter> extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    public RecyclerView recyclerView;
    public T mAdapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * 是否允许上拉加载，默认是允许的
     */
    public boolean isLoadMore = true;
    /**
     * 是否允许下拉刷新，默认是允许的
     */
    public boolean isRefresh = true;
    /**
     * 页码
     */
    private int pageNum = 1;
    /**
     * 每页条数，默认10条
     */
    private int pageSize = 10;

    /**
     * 设置空数据布局，返回0则不设置
     */
    public abstract int setEmptViewLayout();

    public abstract T setBaseQuickAdapter();

    /**
     * 子类实现，请求分页数据
     *
     * @param pageSize 页大小
     * @param pageNum  页码
     */
    public abstract void requestPageData(int pageSize, int pageNum);

    @Override
    protected void onResume() {
        // refreshLayout is null before initView runs, so a refresh happens only once the views
        // exist.
        super.onResume();
        if (refreshLayout != null) {
            onRefresh();
        }
    }

    @Override
    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);


    @Override
    public abstract void doBusiness(Context mContext);

    @Override
    public abstract void barLeftClick(View view);

    @Override
    public abstract void barRightClick(View view);

    @Override
    public abstract void viewClick(View view);

    @Override
    public abstract void initParams(Bundle bundle);

    @Override
    public int bindLayout() {
        return R.layout.layout_baserecyclerview;
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.black);
        recyclerView = findViewById(R.id.recyclerView);
        //设置布局
        recyclerView.setLayoutManager(setLayoutManager());
        mAdapter = setBaseQuickAdapter();
        //其他设置
        mAdapter.bindToRecyclerView(recyclerView);
        // The adapter is bound to the RecyclerView before the empty layout is set.
        if (setEmptViewLayout() != 0) {
            mAdapter.setEmptyView(setEmptViewLayout());
        }
        if (!isRefresh) {
            // Only the pull gesture is turned off; onRefresh still requests page 1 with no
            // spinner.
            refreshLayout.setEnabled(false);
        }
        recyclerView.setAdapter(mAdapter);
    }

    public RecyclerView.LayoutManager setLayoutManager() {
        // Gives a vertical linear list by default; override it to use another layout.
        return new LinearLayoutManager(mContext);
    }

    @Override
    public void setListener() {
        // The load-more listener is attached only if isLoadMore is true at this moment.
        if (isLoadMore) {
            //上拉加载时的监听
            mAdapter.setOnLoadMoreListener(this, recyclerView);
        }
        //条目及子控件点击事件
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        //下拉刷新监听
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        if (refreshLayout != null && isRefresh) {
            // setRefreshing is deferred through post onto the view's message queue.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            //刷新时，禁止加载更多
            mAdapter.setEnableLoadMore(false);
        }
        pageNum = 1;
        // A refresh always asks for page 1, whatever the state before.
        requestPageData(pageSize, pageNum);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        if (isLoadMore) {
            // The page number advances before the request and is rolled back if the request fails.
            pageNum = pageNum + 1;
            requestPageData(pageSize, pageNum);
        }
    }

    /**
     * 开启滑动删除
     */
    public void startSwipeDelete(OnItemSwipeListener onItemSwipeListener) {
        //step 1 必须
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback((BaseItemDraggableAdapter) mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);

        //step2
        ((BaseItemDraggableAdapter) mAdapter).enableSwipeItem();

        //step3
        ((BaseItemDraggableAdapter) mAdapter).setOnItemSwipeListener(onItemSwipeListener);
    }

    /**
     * 数据请求成功
     *
     * @param data
     * @param <T>
     */
    public <T> void onListGetSuccess(List<T> data) {
        // Appends only pages after the first while load-more is on and no refresh is running.
        // Otherwise each success replaces the whole list.
        if (!refreshLayout.isRefreshing() && isLoadMore && pageNum > 1) {
            mAdapter.addData(data);
            // E.g. with pageSize 10, a page of 7 items ends load-more, while a page of exactly 10
            // leaves it open.
            if (data.size() < pageSize) {
                //如果加载的实体数小于页大小，不再执行加载时回调
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
            }
            refreshLayout.setRefreshing(false);
        } else {
            //如果正在刷新，执行刷新成功
            refreshLayout.setRefreshing(false);
            //替换全部数据
            mAdapter.setNewData(data);
        }
        //下拉刷新或者上拉加载完成时，允许加载更多
        mAdapter.setEnableLoadMore(true);
    }

    /**
     * 数据请求失败，不管是刷新或者是加载更多
     *
     * @param msg
     */
    public void onListGetFailed(final String msg) {
        // Runs after 500 ms. A msg that is null, empty or "null" shows no toast.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!BaseTextUtils.isNull(msg)) {
                    toast(msg);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // isLoading is true only for a failed load-more, so a failed refresh leaves
                // pageNum at 1.
                if (mAdapter.isLoading()) {
                    pageNum = pageNum - 1;
                    mAdapter.loadMoreFail();
                }
                dismissLoadDialog();
                mAdapter.setEnableLoadMore(true);
            }
        }, 500);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public T getmAdapter() {
        return mAdapter;
    }

    public void setmAdapter(T mAdapter) {
        this.mAdapter = mAdapter;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The next load-more asks for this value plus one.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

}
