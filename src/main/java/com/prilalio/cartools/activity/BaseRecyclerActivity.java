/*
 * Serves as the base for list screens built on a pull-to-refresh RecyclerView that loads data in
 * pages of 20. Subclasses supply the adapter, the empty view and requestPageData, and report
 * results back through onListGetSuccess or onListGetFailed. pageNum is the shared cursor:
 * onRefresh resets it to 1, load-more advances it, and a failed load-more steps it back.
 */
package com.prilalio.cartools.activity;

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
import com.prilalio.cartools.widget.CustomActionBar;

import java.util.List;

public abstract class BaseRecyclerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnItemSwipeListener {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public BaseItemDraggableAdapter mAdapter;

    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayout());
        // initIntentExtras is skipped when the intent has no extras, so a subclass may never see
        // it called.
        if (getIntent().getExtras() != null) {
            initIntentExtras(getIntent().getExtras());
        }
        initView();
        setListener();
        doBusiness();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1, including the first resume after onCreate.
        onRefresh();
    }

    /**
     * 自定义初始化方法
     */
    public void initView() {
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setOnMenuClickListener(this);
        mCustomActionBar.setHomeButtonEnabled(true);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.gray1);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = setBaseQuickAdapter();
        recyclerView.setAdapter(mAdapter);
        // bindToRecyclerView must come before setEmptyView with a layout id, which inflates
        // against the bound RecyclerView.
        mAdapter.bindToRecyclerView(recyclerView);
        //防止rec没有布局显示的效果
        mAdapter.setEmptyView(setEmptViewLayout());
    }

    /**
     * 自定义设置监听方法
     */
    public void setListener() {
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The spinner is turned on before the request so that onListGetSuccess, which branches on
        // isRefreshing, replaces the list instead of appending to it.
        refreshLayout.setRefreshing(true);
        pageNum = 1;
        requestPageData(20, pageNum);
    }

    /**
     * 更多
     */
    @Override
    public void onLoadMoreRequested() {
        pageNum++;
        requestPageData(20, pageNum);
    }

    /**
     * 滑动删除
     */
    public void startSwipeDelete() {
        // Call after initView, since this needs mAdapter and recyclerView; swipes in either
        // horizontal direction are reported to this activity's OnItemSwipeListener methods.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        mAdapter.enableSwipeItem();
        mAdapter.setOnItemSwipeListener(this);
    }

    /**
     * 处理获取成功后
     */
    public <T> void onListGetSuccess(List<T> data){
        // While refreshing, the new data replaces the list; otherwise the data is a load-more
        // page. A short page ends paging: with 45 items, page 2 returns 20 and calls
        // loadMoreComplete, then page 3 returns 5 and calls loadMoreEnd.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
            if (data.size() < 20) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * 处理获取失败后
     */
    public void onListGetFailed(){
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // A failed load-more rolls pageNum back so the next attempt asks for the same page: if
        // page 3 fails, pageNum returns to 2 and the retry requests 3 again. pageNum never drops
        // below 1 here.
        if (mAdapter.isLoading()) {
            if (pageNum > 1) {
                pageNum--;
            }
            mAdapter.loadMoreComplete();
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public BaseItemDraggableAdapter getmAdapter() {
        return mAdapter;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public int bindLayout() {
        return R.layout.layout_recyclerview;
    }

    /**
     * 获取页面传值
     */
    public abstract void initIntentExtras(Bundle bundle);

    /**
     * 请求数据
     */
    public abstract void requestPageData(int pageSize, int pageNum);

    /**
     * 绑定Adapter
     */
    public abstract BaseItemDraggableAdapter setBaseQuickAdapter();

    /**
     * 绑定EmptyView的View
     */
    public abstract int setEmptViewLayout();

    /**
     * View点击监听
     */
    @Override
    public abstract void onClick(View v);

    @Override
    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * 处理业务方法
     */
    public abstract void doBusiness();

}
