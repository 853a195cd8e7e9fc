/*
 * Shows the user's bind applications as a paged list in a swipe-to-refresh RecyclerView. initView
 * builds the adapter and binds it to the list with an empty-state layout, setListener attaches
 * item clicks to that adapter, and doBusiness obtains the view model, wraps refresh layout, list
 * and adapter in a RecyclerViewPageHelper fed by loadData, and asks it for a first refresh.
 * onDestroy hands teardown to the same helper.
 */
package com.prilalio.cartools.ui.member.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.MessageBean;
import com.prilalio.cartools.ui.member.viewmodel.MyApplyHistroyViewModel;
import com.prilalio.cartools.util.RecyclerViewPageHelper;

/**
 * 我的绑定申请
 */
public class MyApplyHistroyActivity extends BaseActivity implements RecyclerViewPageHelper.OnLoadListDataListener {

    /**
     * Opens the screen with an explicit intent carrying no extras, so initParams has nothing to
     * read from the bundle.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyApplyHistroyActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private MyApplyHistroyViewModel mViewModel;
    /**
     * Created in doBusiness and released in onDestroy.
     */
    private RecyclerViewPageHelper<MessageBean.RecordListBean> mPageHelper;
    private BaseQuickAdapter<MessageBean.RecordListBean, BaseViewHolder> mAdapter;

    @Override
    public void initParams(Bundle bundle) {
        initTitleBar("我的绑定申请");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_commom_recycler_view;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row uses item_my_apple_histroy; the empty_no_data view set below appears once the
        // adapter holds no items.
        mAdapter = new BaseQuickAdapter<MessageBean.RecordListBean, BaseViewHolder>(R.layout.item_my_apple_histroy) {
            @Override
            protected void convert(BaseViewHolder holder, MessageBean.RecordListBean item) {

            }
        };
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.empty_no_data);
    }

    @Override
    public void setListener() {
        // Uses mAdapter, so initView must already have built it.
        mAdapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void doBusiness(Context mContext) {

        // The Factory supplies the repository the view model is constructed with.
        mViewModel = ViewModelProviders.of(this, new MyApplyHistroyViewModel.Factory()).get(MyApplyHistroyViewModel.class);

        // The helper is handed loadData as its page loader, taking a page number and page size.
        mPageHelper = new RecyclerViewPageHelper<>(refreshLayout, recyclerView, mAdapter, this::loadData);
        mPageHelper.refreshData();
    }

    private void loadData(int page, int pageSize) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPageHelper.onDestory();
    }

    @Override
    public void viewClick(View view) {

    }

    @Override
    public void barLeftClick(View v) {

    }

    @Override
    public void barRightClick(View v) {

    }

    @Override
    public void loadListData(int page, int pageSize) {

    }
}
