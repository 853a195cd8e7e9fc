/*
 * Lists messages requested with first argument 2, page by page. Each row shows a title, a
 * description and a time, and a record with an appended image gets a long-image block whose prompt
 * depends on its label type. doBusiness builds the view model and a RecyclerViewPageHelper that
 * calls loadData for each page, then starts the first refresh. Results and failures are reported
 * back to that helper. Tapping a row opens its message URL in BrowserActivity when one is present.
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

//服务消息Activity
public class ServiceMassageActivity extends BaseActivity {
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
        initTitleBar("服务消息");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row uses item_message_service. A row with an appended image URL switches to the
        // long-image block: tv_message and iv_image are hidden, while ll_message shows tv_message1
        // and iv_image1; a row without one is set back, as a recycled row may come from either.
        mAdapter = new BaseQuickAdapter<MessageBean.RecordListBean, BaseViewHolder>(R.layout.item_message_service) {
            @Override
            protected void convert(BaseViewHolder helper, MessageBean.RecordListBean item) {
                //长图标签
                boolean isAlls =  (!TextUtils.isEmpty(item.getAppendImageUrl()));
                // iv_image ends hidden in both cases: this call hides it when there is no URL, and
                // the branch below hides it otherwise, so an image only ever appears in iv_image1.
                helper
                        .setText(R.id.tv_title, item.getMessageTitle())
                        .setText(R.id.tv_message, item.getEventDesc())
                        .setText(R.id.tv_time,item.getCreateTime())
                        .setGone(R.id.iv_image,isAlls);
                if(isAlls){
                    // Label types 300, 301 and 309 share one prompt, 305 and 306 share another,
                    // and 308 has a third; any other type sets no prompt text in this branch.
                    if(item.getLableType()==301 || item.getLableType()==300 || item.getLableType()==309 ){
                        helper.setText(R.id.tv_tishi,"立即充值>>");
                    }else if(item.getLableType()==305 || item.getLableType()==306){
                        helper.setText(R.id.tv_tishi,"点击查看>>");
                    }else if(item.getLableType()==308){
                        helper.setText(R.id.tv_tishi,"立即升速>>");
                    }
                    helper.setGone(R.id.tv_message,false)
                            .setGone(R.id.iv_image,false)
                            .setGone(R.id.ll_message,true)
                            .setText(R.id.tv_message1,item.getEventDesc());

                    // The image goes into iv_image1 inside ll_message, not into the hidden
                    // iv_image.
                    GlideUtil.getInstance().showImageViewWithVideoPlaceholder((ImageView) (helper.getView(R.id.iv_image1)), item.getAppendImageUrl());
                } else {
                    helper.setGone(R.id.tv_message, true).setGone(R.id.ll_message, false).setText(R.id.tv_tishi, "");
                }

            }
        };
        // The adapter is bound to the RecyclerView before setEmptyView, because the layout-id
        // overload inflates the empty view against the bound RecyclerView.
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.empty_no_data);
    }

    @Override
    public void initParams(Bundle arg) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // The factory supplies how MassageViewModel is built, and the provider returns the same
        // instance to this activity across configuration changes.
        mViewModel = ViewModelProviders.of(this, new MassageViewModel.Factory()).get(MassageViewModel.class);
        // The helper takes mAdapter and the bound views, so initView must already have run; for
        // each page it wants, it calls the lambda with that page and size.
        mPageHelper = new RecyclerViewPageHelper<>(refreshLayout, recyclerView, mAdapter,
                (page, pageSize) -> loadData(page, pageSize));
        mPageHelper.refreshData();
    }

    private void loadData(int page, int pageSize) {
        // Passes 2 and an empty second argument, where the system list passes 3; page and pageSize
        // come unchanged from the helper.
        mViewModel.getMassageList(2, "", page, pageSize)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<MessageBean>() {
                    @Override
                    public void onNext(MessageBean bean) {
                        // The page's record list is handed to the helper as the result of this
                        // request.
                        mPageHelper.loadListDataSuccess(bean.getRecordList());
                    }

                    @Override
                    public void onErrorMsg(int errorCode, String errorMsg) {
                        // Every error reported through onErrorMsg becomes a failed page for the
                        // helper; the code and message are not used here.
                        mPageHelper.loadListDataFailed();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is told to tear down after the base onDestroy has run.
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
        // A row tap is routed to onItemClick with its adapter position.
        mAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter,view,position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MessageBean.RecordListBean item=mAdapter.getItem(position);
        // A row without a message URL does nothing when tapped.
        if(!TextUtils.isEmpty(item.getMessageUrl())){
            BrowserActivity.start(mContext,item.getMessageUrl());
        }
    }
}
