package com.prilalio.cartools.ui.messagebox.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.bean.MessageBean;
import com.prilalio.cartools.bean.SnapShotBean;
import com.prilalio.cartools.bean.UnreadBean;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.personpage.PhotoPreviewActivity;
import com.prilalio.cartools.personpage.VideoShowActivity;
import com.prilalio.cartools.ui.messagebox.viewmodel.MassageViewModel;
import com.prilalio.cartools.util.RecyclerViewPageHelper;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.WifiUtils;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.libbase.utils.GlideUtil;

import io.reactivex.Observable;

public class MessageManagerActivity extends BaseActivity {
    @BindView(R.id.tv_filter_all)
    TextView tvFilterAll;
    @BindView(R.id.tv_filter_image_snapshot)
    TextView tvFilterImageSnapshot;
    @BindView(R.id.tv_filter_video_snapshot)
    TextView tvFilterVideoSnapshot;
    @BindView(R.id.tv_filter_shake_snapshot)
    TextView tvFilterShakeSnapshot;
    @BindView(R.id.tv_filter_journey_report)
    TextView tvFilterJourneyReport;
    @BindView(R.id.tv_total_msg_count)
    TextView tv_total_msg_count;
    @BindView(R.id.tv_filter_journey_fence)
    TextView tv_filter_journey_fence;
    @BindView(R.id.cl_firter_group)
    ConstraintLayout clFirterGroup;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_vehicle_msg)
    RecyclerView rvVehicleMsg;
    @BindView(R.id.tv_system_msg_count)
    TextView tvSystemMsgCount;
    @BindView(R.id.tv_activity_msg_count)
    TextView tvActivityMsgCount;
    @BindView(R.id.tv_service_msg_count)
    TextView tvServiceMsgCount;
    @BindView(R.id.tv_vehicle_msg_count)
    TextView tvVehicleMsgCount;
    private MassageViewModel mViewModel;
    private RecyclerViewPageHelper<MessageBean.RecordListBean> mPageHelper;
    private BaseQuickAdapter<MessageBean.RecordListBean, BaseViewHolder> mAdapter;
    public String mLableType = "";
    private MGWarmDialog mgWarmDialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_message_manager;
    }

    @Override
    public int getTitleBarCenterLayoutId() {
        return R.layout.activity_notification_manager_title_bar_center;
    }

    @Override
    public void initParams(Bundle bundle) {

        initTitleBar(null,
                R.drawable.ic_nav_back,
                null,
                0,
                null,
                0);

    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        rvVehicleMsg.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<MessageBean.RecordListBean, BaseViewHolder>(R.layout.item_message_vehicle) {
            @Override
            protected void convert(BaseViewHolder helper, MessageBean.RecordListBean item) {
                helper.setText(R.id.tv_title, item.getMessageTitle())
                        .setText(R.id.tv_message, item.getEventDesc())
                        .setText(R.id.tv_time, item.getCreateTime())
                        .setGone(R.id.iv_readed, item.getIsRead() == 0)
                        .setGone(R.id.iv_play, item.getLableType() == 5 || item.getLableType() == 8);

                ImageView ivThumb = helper.getView(R.id.iv_thumb);
                // Snapshot and fence types load the server thumbnail, while any other type, such
                // as 7 (trip report), uses the local trip report drawable.
                switch (item.getLableType()) {
                    case 4: //图片快照
                    case 5: //视频快照
                    case 6: //振动快照
                    case 8:
                    case 9: //电子围栏
                        GlideUtil.getInstance().showImageView(ivThumb, item.getAppendImageUrl());
                        break;
                    default:
                        GlideUtil.getInstance().showImageView(ivThumb, R.drawable.ic_trip_report);
                }
            }
        };
        mAdapter.bindToRecyclerView(rvVehicleMsg);
        mAdapter.setEmptyView(R.layout.empty_no_data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WifiUtils.checkNetwork(mContext, new WifiUtils.OnNotNetWorkListener() {
            @Override
            public void onHaveNet() {
            }

            @Override
            public void onShowDialog() {
                showWarmDialog();
            }
        });
    }

    private void showWarmDialog() {
        // This guard stops each onResume without network from stacking another dialog.
        if (mgWarmDialog != null && mgWarmDialog.isShowing()) {
            return;
        }
        // The cancel slot is labelled "switch network" and opens the system Wi-Fi picker; the
        // confirm slot is labelled "cancel" and only closes the dialog.
        mgWarmDialog = new MGWarmDialog(mContext).setCancelText("切换网络", Color.RED).setConfirmText("取消").
                setContent("当前连接设备Wi-Fi，手机无网络服务，是否切换手机网络？").setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
            @Override
            public void onCancelClickListener() {
                Intent wifiIntent = new Intent();
                wifiIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                mContext.startActivity(wifiIntent);
            }

            @Override
            public void onConfirmClickListener() {

            }
        });
        // The dialog is shown only while the activity is not finishing, since its window may
        // already be going away.
        if (!isFinishing()) mgWarmDialog.show();
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(this::onItemClick);
        mAdapter.setOnItemLongClickListener(this::onItemLongClick);
    }

    @Override
    public void doBusiness(Context mContext) {
        mViewModel = ViewModelProviders.of(this, new MassageViewModel.Factory()).get(MassageViewModel.class);
        // The page helper calls loadListData with its current page index and a page size of 10. A
        // pull-to-refresh also reloads the unread counts.
        mPageHelper = new RecyclerViewPageHelper<>(refreshLayout, rvVehicleMsg, mAdapter, (currPageIndex, pageSize) -> loadListData(currPageIndex, pageSize))
                .setOnRefreshListener(() -> pageHelperOnRefresh())
                .setPageSize(10);
        // The "all" filter starts selected, matching the empty default of mLableType.
        tvFilterAll.setSelected(true);
    }

    private void pageHelperOnRefresh() {
        getAllUnreadList();
    }

    private void loadListData(int currPageIndex, int pageSize) {
        // Type 4 asks for the vehicle message list. mLableType is empty for all labels or a comma
        // list such as "6,8".
        mViewModel.getMassageList(4, mLableType, currPageIndex, pageSize)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<MessageBean>() {
                    @Override
                    public void onNext(MessageBean messageBean) {
                        mPageHelper.loadListDataSuccess(messageBean.getRecordList());
                    }

                    @Override
                    public void onErrorMsg(int code, String msg) {
                        mPageHelper.loadListDataFailed(true);
                    }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list reloads every time the activity becomes visible, so read flags and counts are
        // fresh after returning from a detail screen. mPageHelper must already exist, which
        // requires doBusiness to have run first.
        mPageHelper.refreshData();
    }

    public void getAllUnreadList() {
        // An empty argument requests the unread counts of all message types.
        mViewModel.getUnreadList("")
                .compose(RxUtils.rxScheduler())
                .doOnNext(unreadBeans -> {
                    tvActivityMsgCount.setVisibility(View.GONE);
                    tvServiceMsgCount.setVisibility(View.GONE);
                    tvSystemMsgCount.setVisibility(View.GONE);
                    tvVehicleMsgCount.setVisibility(View.GONE);
                })
                .flatMap(unreadBeans -> {
                    return Observable.fromIterable(unreadBeans);
                })
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<UnreadBean>() {
                    // A new observer is built on every call, so the total starts at zero each
                    // time.
                    int totalCount;

                    @Override
                    public void onNext(UnreadBean unreadBean) {
                        totalCount += unreadBean.getUnread();
                        // Message types are 1 activity, 2 service, 3 system and 4 vehicle, the
                        // same codes that onViewClicked passes to clearUnreadMessage.
                        switch (unreadBean.getMessageType()) {
                            case 1:
                                tvActivityMsgCount.setVisibility(View.VISIBLE);
                                tvActivityMsgCount.setText(formatMsgCount(unreadBean.getUnread()));
                                break;
                            case 2:
                                tvServiceMsgCount.setVisibility(View.VISIBLE);
                                tvServiceMsgCount.setText(formatMsgCount(unreadBean.getUnread()));
                                break;
                            case 3:
                                tvSystemMsgCount.setVisibility(View.VISIBLE);
                                tvSystemMsgCount.setText(formatMsgCount(unreadBean.getUnread()));
                                break;
                            case 4:
                                tvVehicleMsgCount.setVisibility(View.VISIBLE);
                                // The vehicle count is not capped at 99; 5 unread gives a red "5"
                                // followed by "条未读".
                                tvVehicleMsgCount.setText(Html.fromHtml(String.format("<font color='#FF0000'>%d</font>条未读",
                                        unreadBean.getUnread())));
                                break;
                        }

                    }

                    @Override
                    public void onComplete() {
                        // The total badge shows only when the sum is above zero.
                        tv_total_msg_count.setVisibility(totalCount > 0 ? View.VISIBLE : View.GONE);
                        tv_total_msg_count.setText(totalCount + "");
                    }

                    @Override
                    public void onErrorMsg(int code, String msg) {
                        // Only error code 1 hides every badge, including the total; other errors
                        // leave the badges as they were.
                        if (code == 1) {
                            tvActivityMsgCount.setVisibility(View.GONE);
                            tvServiceMsgCount.setVisibility(View.GONE);
                            tvSystemMsgCount.setVisibility(View.GONE);
                            tvVehicleMsgCount.setVisibility(View.GONE);
                            tv_total_msg_count.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public String formatMsgCount(int msgCount) {
        // 100 gives "99+", while 99 gives "99".
        return msgCount > 99 ? "99+" : String.valueOf(msgCount);
    }

    @Override
    public void barLeftClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPageHelper.onDestory();
    }

    @Override
    public void viewClick(View view) {
    }

    @OnClick({R.id.tv_activity_msg, R.id.tv_service_msg, R.id.tv_system_msg, R.id.iv_show_filter, R.id.iv_clear_msg})
    public void onViewClicked(View view) {

        // The unread count for a type is cleared in the background while the matching list screen
        // opens; the screen does not wait for that call.
        switch (view.getId()) {
            case R.id.tv_activity_msg://活动消息
                clearUnreadMessage(1);
                startActivity(new Intent(this, ActivityMassageActivity.class));
                break;
            case R.id.tv_service_msg://服务消息
                clearUnreadMessage(2);
                startActivity(new Intent(this, ServiceMassageActivity.class));
                break;
            case R.id.tv_system_msg://系统消息
                clearUnreadMessage(3);
                startActivity(new Intent(this, SystemMassageActivity.class));
                break;
            case R.id.iv_show_filter://筛选
                // The selected state of the filter icon is toggled first, and the filter panel
                // follows it.
                view.setSelected(!view.isSelected());
                clFirterGroup.setVisibility(view.isSelected() ? View.VISIBLE : View.GONE);
                break;
            case R.id.iv_clear_msg://清除
                // Clear-all runs only when the total badge is visible, that is when the last count
                // was above zero.
                if (tv_total_msg_count.getVisibility() == View.VISIBLE) clearUnreadMessage(0);
                break;
        }
    }

    /**
     * lableType: 空 全部类型, 4 图片快照, 5 视频快照, 6,8 震动快照, 7 行程报告, 9 电子围栏
     */
    @OnClick({R.id.tv_filter_all, R.id.tv_filter_image_snapshot, R.id.tv_filter_journey_report, R.id.tv_filter_journey_fence, R.id.tv_filter_shake_snapshot, R.id.tv_filter_video_snapshot})
    public void onFilterTypeClick(View view) {
        // Tapping the filter that is already selected returns early without a reload. The shake
        // filter sends "6,8" because both label codes count as shake snapshots.
        switch (view.getId()) {
            case R.id.tv_filter_all:
                if (view.isSelected()) return;
                mLableType = "";
                break;
            case R.id.tv_filter_image_snapshot:
                if (view.isSelected()) return;
                mLableType = String.valueOf(4);
                break;
            case R.id.tv_filter_video_snapshot:
                if (view.isSelected()) return;
                mLableType = String.valueOf(5);
                break;
            case R.id.tv_filter_shake_snapshot:
                if (view.isSelected()) return;
                mLableType = String.valueOf(6) + "," + String.valueOf(8);
                break;
            case R.id.tv_filter_journey_report:
                if (view.isSelected()) return;
                mLableType = String.valueOf(7);
                break;
            case R.id.tv_filter_journey_fence:
                if (view.isSelected()) return;
                mLableType = String.valueOf(9);
                break;
        }
        // Exactly one filter button ends up selected before the list reloads from the first page.
        tvFilterAll.setSelected(view.getId() == R.id.tv_filter_all);
        tvFilterImageSnapshot.setSelected(view.getId() == R.id.tv_filter_image_snapshot);
        tvFilterVideoSnapshot.setSelected(view.getId() == R.id.tv_filter_video_snapshot);
        tvFilterShakeSnapshot.setSelected(view.getId() == R.id.tv_filter_shake_snapshot);
        tvFilterJourneyReport.setSelected(view.getId() == R.id.tv_filter_journey_report);
        tv_filter_journey_fence.setSelected(view.getId() == R.id.tv_filter_journey_fence);
        mPageHelper.refreshData(true);

    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MessageBean.RecordListBean item = mAdapter.getItem(position);
        if (item == null) return;
        // Marking as read runs asynchronously and does not delay the navigation below. Label types
        // outside 4 to 9 only get marked read.
        if (item.getIsRead() == 0) readMessage(item, position);
        switch (item.getLableType()) {
            case 4: //图片快照
            case 5: //视频快照
            case 6: //振动快照
            case 8:
                showImgAndVideoDetail(item.getDetailID());
                break;
            case 7: //行程报告
            case 9: //电子围栏
                BrowserActivity.start(mContext, item.getMessageUrl());
                break;
        }
    }

    public void readMessage(MessageBean.RecordListBean item, int position) {
        mViewModel.readMessage(4, item.getRecID())
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // The local read flag changes only after the server confirms the read.
                        item.setIsRead(1);
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    protected void onErrorMsg(int code, String msg) {

                    }
                });

    }

    public void deleteMessage(String recID, int position) {
        mViewModel.deleteMessage(recID)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<BaseResponse>() {
                    @Override
                    public void onStart() {
                        showLoadDialog("正在删除...");
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        dismissLoadDialog();
                        toast("删除成功");
                        // The message with the deleted record ID is looked up in the current list
                        // and removed, and the counts are reloaded because the deleted message may
                        // have been unread.
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            if (recID.equals(mAdapter.getData().get(i).getRecID())) {
                                mAdapter.remove(i);
                                break;
                            }
                        }
                        getAllUnreadList();
                    }

                    @Override
                    public void onErrorMsg(int code, String msg) {
                        toast("删除失败");
                        dismissLoadDialog();
                    }
                });
    }

    public void clearUnreadMessage(int type) {
        // An empty record ID together with a type clears that whole type; type 0 is the clear-all
        // used by the clear button, while per-item reads pass type 4 and a record ID.
        mViewModel.readMessage(type, "")
                .compose(RxUtils.rxScheduler())
                .doOnNext(baseResponse -> {
                    // Only types 4 and 0 touch the local list, because this list holds the type 4
                    // (vehicle) messages alone. The flags are set in doOnNext so they have changed
                    // before onNext calls notifyDataSetChanged.
                    if (type == 4 || type == 0) {
                        for (MessageBean.RecordListBean mRecordListBean : mAdapter.getData()) {
                            mRecordListBean.setIsRead(1);
                        }
                    }
                })
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<BaseResponse>() {
                    @Override
                    public void onStart() {
                        // The loading dialog appears only for clear-all, but onNext and onErrorMsg
                        // dismiss it for every type.
                        if (type == 0) showLoadDialog("正在清除..");
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        mAdapter.notifyDataSetChanged();
                        getAllUnreadList();
                        dismissLoadDialog();
                    }

                    @Override
                    public void onErrorMsg(int code, String msg) {
                        dismissLoadDialog();
                    }
                });

    }

    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        new MGWarmDialog(this)
                .setConfirmText("取消")
                .setCancelText("删除", Color.RED)
                .setContent("是否删除此条行车消息？")
                .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                    @Override
                    public void onCancelClickListener() {
                        // The item is looked up again when the dialog is confirmed, and nothing is
                        // deleted if that position is now empty.
                        if (mAdapter.getItem(position) != null)
                            deleteMessage(mAdapter.getItem(position).getRecID(), position);
                    }

                    @Override
                    public void onConfirmClickListener() {

                    }
                })
                .show();
        // Returning true consumes the long press, so the item click does not also fire.
        return true;
    }

    @Override
    public void barRightClick(View v) {

    }


    public void showImgAndVideoDetail(String detailId) {
        mViewModel.getDeviceEvent(detailId)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<SnapShotBean>() {
                    @Override
                    public void onNext(SnapShotBean snapShotBean) {
                        // Only the first event of the returned list is shown; an empty list, or an
                        // event with neither image nor video, does nothing.
                        if (snapShotBean.getEventlist().size() == 0) return;
                        SnapShotBean.EventlistBean item = snapShotBean.getEventlist().get(0);
                        // When an image key is present it takes precedence and the image preview
                        // opens; the video screen opens only when the image is empty and a video
                        // URL exists.
                        if (BaseTextUtils.isNull(item.getKey_image()) && BaseTextUtils.isNull(item.getKey_video_url())) {

                            return;
                        }
                        if (!BaseTextUtils.isNull(item.getKey_image())) {
                            Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                            // The GPS time of the event position fills three of the constructor
                            // arguments.
                            intent.putExtra("image", new ImgVideoBean(item.getKey_image(), item.getPos().getGpstime(), item.getPos().getGpstime(), null, item.getPos().getGpstime(), item.getPos(), item.getEvent_type()));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, VideoShowActivity.class);
                            intent.putExtra("info", new EventInfo(item.getPos().getGpstime(), item.getEvent_type(), item.getKey_thum_url(), item.getKey_video_url(), item.getPos()));
                            intent.putExtra("video", new ImgVideoBean(item.getKey_thum_url(), item.getPos().getGpstime(), null, item.getKey_video_url(), item.getPos().getGpstime(), item.getPos(), item.getEvent_type()));
                            startActivity(intent);
                        }

                    }

                    @Override
                    protected void onErrorMsg(int code, String msg) {

                    }
                });


    }
}
