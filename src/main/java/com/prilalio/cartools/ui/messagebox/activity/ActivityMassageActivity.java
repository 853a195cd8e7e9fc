/*
 * Shows activity messages as a paged, pull-to-refresh list whose rows open a linked page when
 * tapped. doBusiness obtains MassageViewModel, hands refresh layout, list and adapter to a
 * RecyclerViewPageHelper with loadData as its loader, and starts a refresh. loadData requests one
 * page from the view model, applies the RxUtils scheduler and lifecycle transformers, and reports
 * the record list or a failure back to the helper, which owns the paging state.
 */
package com.prilalio.cartools.ui.messagebox.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.MessageBean;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.ui.messagebox.viewmodel.MassageViewModel;
import com.prilalio.cartools.util.RecyclerViewPageHelper;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.libbase.utils.GlideUtil;

public class ActivityMassageActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private MassageViewModel mViewModel;
    private RecyclerViewPageHelper<MessageBean.RecordListBean> mPageHelper;
    private BaseQuickAdapter<MessageBean.RecordListBean, BaseViewHolder> mAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_commom_recycler_view;
    }

    @Override
    public void initParams(Bundle bundle) {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar("活动消息");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<MessageBean.RecordListBean, BaseViewHolder>(R.layout.item_message_activity) {
            @Override
            protected void convert(BaseViewHolder holder, MessageBean.RecordListBean item) {
                // A row shows its image only when appendImageUrl is non-empty; visibility is set
                // on every bind because rows are recycled and may carry an earlier item's state.
                boolean imageVisibility = !TextUtils.isEmpty(item.getAppendImageUrl());
                holder.setText(R.id.tv_title, item.getMessageTitle())
                        .setText(R.id.tv_message, item.getEventDesc())
                        .setText(R.id.tv_time, item.getCreateTime())
                        .setGone(R.id.iv_image, imageVisibility);

                // Skipping the load for hidden images avoids requesting an empty URL.
                if (imageVisibility) {
                    GlideUtil.getInstance().showImageViewWithVideoPlaceholder((ImageView) holder.getView(R.id.iv_image), item.getAppendImageUrl());
                }

            }
        };
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.empty_no_data);
    }

    @Override
    public void setListener() {
        // Depends on mAdapter having been built in initView.
        mAdapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items without a messageUrl are ignored; otherwise the URL opens in BrowserActivity.
        MessageBean.RecordListBean item = mAdapter.getItem(position);
        if (!TextUtils.isEmpty(item.getMessageUrl())) {
            BrowserActivity.start(mContext, item.getMessageUrl());
        }

    }

    @Override
    public void doBusiness(Context mContext) {
        mViewModel = ViewModelProviders.of(this, new MassageViewModel.Factory()).get(MassageViewModel.class);

        mPageHelper = new RecyclerViewPageHelper<>(refreshLayout, recyclerView, mAdapter, this::loadData);
        mPageHelper.refreshData();
    }


    private void loadData(int page, int pageSize) {
        // The first two arguments are fixed at 1 and an empty string; only page and pageSize vary
        // with the helper's paging.
        mViewModel.getMassageList(1, "", page, pageSize)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<MessageBean>() {
                    @Override
                    public void onNext(MessageBean o) {
                        // The helper receives only getRecordList(), not the whole MessageBean.
                        mPageHelper.loadListDataSuccess(o.getRecordList());
                    }

                    @Override
                    public void onErrorMsg(int code, String errorMsg) {
                        // Errors reported through onErrorMsg reach the helper without a message,
                        // so code and errorMsg are not shown here.
                        mPageHelper.loadListDataFailed();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper once the activity is destroyed, after the base class has run its own
        // teardown.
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
}
