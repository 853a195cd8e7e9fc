/*
 * Lists messages requested with first argument 3, page by page, using the same load-and-report
 * flow as the service list. Its row is simpler: a title, a description, a time, and an image shown
 * only when the record carries one. Tapping a row opens its message URL in BrowserActivity. When
 * the URL is absent and the label type is 611, it instead stores the record's object id in
 * Constant.systemMessageObjectId and opens MemberManagerActivity.
 */
package com.prilalio.cartools.ui.messagebox.activity;

import android.content.Context;
import android.content.Intent;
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
import com.prilalio.cartools.activity.MemberManagerActivity;
import com.prilalio.cartools.bean.MessageBean;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.ui.messagebox.viewmodel.MassageViewModel;
import com.prilalio.cartools.util.Constant;
import com.prilalio.cartools.util.RecyclerViewPageHelper;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.libbase.utils.GlideUtil;

//系统消息Activity
public class SystemMassageActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private BaseQuickAdapter<MessageBean.RecordListBean, BaseViewHolder> mAdapter;
    private MassageViewModel mViewModel;
    private RecyclerViewPageHelper<MessageBean.RecordListBean> mPageHelper;

    @Override
    public void viewClick(View v) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_commom_recycler_view;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar("系统消息");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<MessageBean.RecordListBean, BaseViewHolder>(R.layout.item_message_service) {
            @Override
            protected void convert(BaseViewHolder helper, MessageBean.RecordListBean item) {
                //长图标签
                boolean isAll = (!TextUtils.isEmpty(item.getAppendImageUrl()));
                // setGone runs on every bind, so a recycled row that showed an image is hidden
                // again when the new record has none.
                helper
                        .setText(R.id.tv_title, item.getMessageTitle())
                        .setText(R.id.tv_message, item.getEventDesc())
                        .setText(R.id.tv_time, item.getCreateTime())
                        .setGone(R.id.iv_image, isAll);
                if (isAll) {
                    // The load is skipped for rows without a URL, since iv_image is gone for them
                    // anyway.
                    GlideUtil.getInstance().showImageViewWithVideoPlaceholder((ImageView) (helper.getView(R.id.iv_image)), item.getAppendImageUrl());
                }
            }
        };
        // The adapter is bound before setEmptyView, which inflates the empty layout against the
        // bound RecyclerView.
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.empty_no_data);
    }

    @Override
    public void initParams(Bundle arg) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // The same factory-built MassageViewModel as in the service list, scoped to this activity.
        mViewModel = ViewModelProviders.of(this, new MassageViewModel.Factory()).get(MassageViewModel.class);
        // The helper calls loadData for every page it needs; refreshData then starts the first
        // one.
        mPageHelper = new RecyclerViewPageHelper<>(refreshLayout, recyclerView, mAdapter,
                (page, pageSize) -> loadData(page, pageSize));
        mPageHelper.refreshData();
    }

    private void loadData(int page, int pageSize) {
        // First argument 3 sets this request apart from the service list's 2; page and pageSize
        // pass straight through from the helper.
        mViewModel.getMassageList(3, "", page, pageSize)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<MessageBean>() {
                    @Override
                    public void onNext(MessageBean bean) {
                        // The records of the returned page go to the helper as this request's
                        // result.
                        mPageHelper.loadListDataSuccess(bean.getRecordList());
                    }

                    @Override
                    public void onErrorMsg(int errorCode, String errorMsg) {
                        // Error code and message are dropped; the helper only learns that the page
                        // failed.
                        mPageHelper.loadListDataFailed();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPageHelper.onDestory();
    }

    @Override
    public void barLeftClick(View v) {

    }

    @Override
    public void barRightClick(View v) {

    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter,view,position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position comes from the adapter's click callback, so getItem returns the record
        // shown in the tapped row.
        MessageBean.RecordListBean item=mAdapter.getItem(position);
        if(!TextUtils.isEmpty(item.getMessageUrl())){
            BrowserActivity.start(mContext,item.getMessageUrl());
        }else if(item.getLableType()==611){
            // The id reaches MemberManagerActivity through this static field, not the Intent, so
            // it has to be written before the activity is started.
            Constant.systemMessageObjectId=item.getObjectID();
            startActivity(new Intent(this, MemberManagerActivity.class));
        }
    }
}
