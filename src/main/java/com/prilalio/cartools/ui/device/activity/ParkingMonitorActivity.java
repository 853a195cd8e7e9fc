/*
 * Shows the current vehicle's parking-monitor events as a paged list grouped under date headers,
 * and lets the user open or delete an entry. doBusiness creates a RecyclerViewPageHelper, which
 * calls loadData for each page. loadData fetches the rows, inserts a header wherever the creation
 * day changes, and hands the page to the helper. A tap on a video row opens the video preview, and
 * a tap on a photo row opens the map detail page. A long press asks for confirmation, calls the
 * delete API, and on success removes the row plus any date header it leaves empty.
 */
package com.prilalio.cartools.ui.device.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.google.gson.Gson;
import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.bean.PositionInfo;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.personpage.VideoPreviewShowActivity;
import com.prilalio.cartools.personpage.VideoShowActivity;
import com.prilalio.cartools.personpage.bean.EventImageBean;
import com.prilalio.cartools.personpage.bean.ImgListBean;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.RecyclerViewPageHelper;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.TimeUtils;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.libbase.utils.GlideUtil;
import com.prilalio.libbase.utils.ToastUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingMonitorActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.ll_wuziliao)
    LinearLayout ll_wuziliao;

    /**
     * Built in doBusiness, after the adapter exists, because it needs the adapter, the refresh
     * layout and loadData; it decides which page numbers loadData receives.
     */
    private RecyclerViewPageHelper<SectionEntity<ImgListBean>> mPageHelper;
    private SectionAdapter sectionAdapter;
    /**
     * Creation time of the last row placed, carried from one page to the next, so a page that
     * continues the previous page's day gets no second header for it.
     */
    private String lastDate = "0000-00-00 00:00:00";

    /**
     * Pattern used to parse each row's createTime; the other two patterns format the header text
     * and the per-row time.
     */
    public static String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static String FORMAT_DATE = "yyyy年MM月dd日";
    public static String FORMAT_TIME = "HH:mm:ss";

    public static void start(Activity context) {
        Intent intent = new Intent(context, ParkingMonitorActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initParams(Bundle params) {
        initTitleBar("停车监控");
    }

    @Override
    public void initView(final View view, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        sectionAdapter = new SectionAdapter();
        recyclerView.setAdapter(sectionAdapter);
    }

    /**
     * The last page's rows, with date headers mixed in. Rebuilt from scratch on every response.
     */
    List<SectionEntity<ImgListBean>> sectionEntityList = new ArrayList<>();
    /**
     * The same rows as sectionEntityList but with no date headers; both lists go to the page
     * helper together.
     */
    List<SectionEntity<ImgListBean>> zhenshisectionEntityList = new ArrayList<>();

    @Override
    public void setListener() {
        sectionAdapter.setOnItemClickListener((adapter, view, position) -> ParkingMonitorActivity.this.onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Date headers carry no t, so a tap on a header does nothing.
        if (sectionAdapter.getItem(position) == null || sectionAdapter.getItem(position).t == null) {
            return;
        }
        // A row with no key image is handled as a video event.
        if (sectionAdapter.getItem(position).t.getKeyImageUrl() == null || sectionAdapter.getItem(position).t.getKeyImageUrl().equals("")) {
            PositionInfo info = new PositionInfo();
            info.setDirect(sectionAdapter.getItem(position).t.getDirect());
            info.setGpstime(sectionAdapter.getItem(position).t.getGPSTime());
            info.setLat(sectionAdapter.getItem(position).t.getLat());
            info.setLng(sectionAdapter.getItem(position).t.getLng());
            info.setSpeed(sectionAdapter.getItem(position).t.getSpeed());
            Intent intent = new Intent(mContext, VideoPreviewShowActivity.class);
            // Both extras are built from the same row's thumbnail, video URL, GPS time and the
            // PositionInfo assembled above.
            intent.putExtra("info", new EventInfo(sectionAdapter.getItem(position).t.getGPSTime(), 105, sectionAdapter.getItem(position).t.getKeyThumUrl(), sectionAdapter.getItem(position).t.getKeyVideoUrl(), info));
            intent.putExtra("video", new ImgVideoBean(sectionAdapter.getItem(position).t.getKeyThumUrl(), sectionAdapter.getItem(position).t.getGPSTime(), null, sectionAdapter.getItem(position).t.getKeyVideoUrl(), sectionAdapter.getItem(position).t.getGPSTime(), info, 105));
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, VideoShowActivity.class);
            // The intent that is started targets the map detail page, which reads the row back
            // under IMGLISTBEAN.
            intent = new Intent(mContext, PhotoPreviewHaveMapActivity.class);
            intent.putExtra(PhotoPreviewHaveMapActivity.IMGLISTBEAN, (Parcelable) sectionAdapter.getItem(position).t);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // refreshData starts the first load, so loadData runs for page 1.
        mPageHelper = new RecyclerViewPageHelper<>(refreshLayout, recyclerView, sectionAdapter, this::loadData);
        mPageHelper.refreshData();
    }

    public void loadData(final int pageNum, int pageSize) {
        if (pageNum == 1) {
            // A refresh starts the header grouping over, so the first row of page 1 is not
            // compared with rows from an earlier load.
            lastDate = "0000-00-00 00:00:00";
        }
        // With no current vehicle nothing is requested and the page helper gets an empty result.
        if (DataRepository.getInstance().getCurrentVehicle() == null) {
            if (pageNum == 1) {
                sectionAdapter.setEmptyView(R.layout.empty_no_data_parking_monitor);
            }
            mPageHelper.loadListDataSuccess(new ArrayList<>());
            return;
        }
        // Requests one page of events for the current vehicle's object id, filtered by the
        // event-type string "102,105".
        DataRepository.getInstance()
                .getEventImageList(DataRepository.getInstance().getCurrentVehicle().getObjectID(), pageSize, pageNum, "102,105")
                .compose(RxUtils.handlerNetWorkResult())
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<EventImageBean>() {
                    @Override
                    protected void onErrorMsg(int errorNo, String errorMsg) {
                        // This list holds the rows of the previous successful response; when it
                        // has any, only paging is reported and the views stay as they are.
                        if (sectionEntityList != null && sectionEntityList.size() != 0) {
                            // Error number 2 is treated as "no more rows" and ends paging with an
                            // empty success instead of a failure.
                            if (errorNo == 2) {
                                mPageHelper.loadListDataSuccess(new ArrayList<>());
                            } else {
                                mPageHelper.loadListDataFailed();
                            }
                            return;
                        }
                        if (errorNo == 2) {
                            if (pageNum == 1) {
                                sectionAdapter.setEmptyView(R.layout.empty_no_data_parking_monitor);
                            }
                            mPageHelper.loadListDataSuccess(new ArrayList<>());
                        } else {
                            mPageHelper.loadListDataFailed();
                        }
                        // Reached only when the previous response produced no rows: the no-data
                        // panel replaces the list.
                        ll_wuziliao.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(EventImageBean eventImageBean) {

                        // Fresh lists for this response's rows: the adapter keeps the list it
                        // was given, so the rows of earlier pages stay.
                        sectionEntityList = new ArrayList<>();
                        zhenshisectionEntityList = new ArrayList<>();
                        ll_wuziliao.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        GlobalLog.D(new Gson().toJson(eventImageBean));
                        List<ImgListBean> mImageList = eventImageBean.getImgList();
                        // Example: three rows, two from one day and one from the next, with
                        // lastDate on an earlier day, give header, row, row, header, row. That is
                        // five entries here and three in the header-free list.
                        for (int i = 0; i < mImageList.size(); i++) {
                            ImgListBean imgListBean = mImageList.get(i);
                            try {
                                boolean isDaySame = TimeUtils.isSameDay(lastDate, imgListBean.getCreateTime(), FORMAT_DATE_TIME);
                                if (!isDaySame) {
                                    String date = TimeUtils.strToStr(imgListBean.getCreateTime(), FORMAT_DATE_TIME, FORMAT_DATE);
                                    sectionEntityList.add(new SectionEntity<ImgListBean>(true, date) {
                                    });
                                }
                                sectionEntityList.add(new SectionEntity<ImgListBean>(imgListBean) {
                                });
                                zhenshisectionEntityList.add(new SectionEntity<ImgListBean>(imgListBean) {
                                });
                                lastDate = imgListBean.getCreateTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        if (pageNum == 1) {
                            sectionAdapter.setEmptyView(R.layout.empty_no_data_parking_monitor);
                        }
                        // Passes the list with headers and the header-free list for the same page.
                        mPageHelper.loadListDataSuccess(sectionEntityList, zhenshisectionEntityList);
                    }
                });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_commom_recycler_view;
    }

    /**
     * Uses item_parking_monitor_list for rows and item_parking_monitor_list_head for date headers,
     * and starts with no data.
     */
    class SectionAdapter extends BaseSectionQuickAdapter<SectionEntity<ImgListBean>, BaseViewHolder> {

        public SectionAdapter() {
            super(R.layout.item_parking_monitor_list, R.layout.item_parking_monitor_list_head, null);
        }

        @Override
        protected void convertHead(BaseViewHolder baseView, SectionEntity<ImgListBean> item) {
            // header holds the date string built in loadData with FORMAT_DATE.
            baseView.setText(R.id.tv_date, item.header);
        }

        @Override
        protected void convert(BaseViewHolder baseView, final SectionEntity<ImgListBean> item) {

            // Both branches load the thumbnail; only the play icon differs, and it shows for rows
            // without a key image, which are the video rows.
            if (item.t.getKeyImageUrl() == null || item.t.getKeyImageUrl().equals("")) {
                GlideUtil.getInstance().showImageViewWithVideoPlaceholder(baseView.getView(R.id.iv_icon), item.t.getKeyThumUrl());
                baseView.getView(R.id.iv_bofang).setVisibility(View.VISIBLE);
            } else {
                GlideUtil.getInstance().showImageViewWithVideoPlaceholder(baseView.getView(R.id.iv_icon), item.t.getKeyThumUrl());
                baseView.getView(R.id.iv_bofang).setVisibility(View.GONE);
            }

            try {
                // The row shows only the time of day, because the date is already in its header.
                String time = TimeUtils.strToStr(item.t.getCreateTime(), FORMAT_DATE_TIME, FORMAT_TIME);
                baseView.setText(R.id.tv_time, time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Rows are only loaded while a current vehicle exists, and its plate number is read
            // again for each bound row.
            baseView.setText(R.id.tv_des, DataRepository.getInstance().getCurrentVehicle().getVehicleNum() + "主人，您的爱车现在有异常情况，赶紧点我查看");
            ((ConstraintLayout) baseView.getView(R.id.item)).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The red "删除" button sits in the dialog's cancel slot, so deletion runs from
                    // onCancelClickListener; the confirm slot is labelled "取消" and does nothing.
                    new MGWarmDialog(ParkingMonitorActivity.this).setConfirmText("取消").setCancelText("删除", 0xffff0000).setContent("删除后不可找回，是否确认删除？").setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                        @Override
                        public void onConfirmClickListener() {

                        }

                        @Override
                        public void onCancelClickListener() {
                            // The adapter position is read when the user confirms, not when the
                            // row was bound.
                            delete(item.t.getEventID() + "", item.t.getObjectID() + "", baseView.getPosition());
                        }
                    }).show();
                    // Returning true consumes the long press, so the row's click handler does not
                    // also fire.
                    return true;
                }
            });
        }
    }


    /**
     * 删除
     */
    private void delete(String eventId, String objectId, int itemPosition) {
        // Sends the event and object ids as strings. A missing network or a Volley error only
        // shows a toast, and the list is left unchanged.
        ApiClient.GetCar_DeviceEventDel(eventId, objectId, new BaseListener() {
            @Override
            public void onNoNetWork() {
                ToastUtils.show("网络异常!");
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.show("应用异常!");
            }

            @Override
            public void onReqStart() {

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // An "error" value of 0 means the server deleted the event.
                    int error = response.getInt("error");
                    if (error == 0) {
                        // The list may have shrunk since the dialog opened, so an out-of-range
                        // position removes nothing.
                        if (itemPosition >= sectionAdapter.getData().size()) {
                            ToastUtils.show("情感刷新数据查看!");
                            return;
                        }
                        sectionAdapter.getData().remove(itemPosition);
                        List<SectionEntity<ImgListBean>> data = sectionAdapter.getData();
                        // Drops a header left with no rows. Example: [header, row, header, row]
                        // with position 3 removed becomes size 3; index 2 is a header and position
                        // 3 ≥ size, so the header is removed too, leaving [header, row].
                        if (itemPosition > 0 && data.get(itemPosition - 1).isHeader
                                && (itemPosition >= data.size() || data.get(itemPosition).isHeader)) {
                            data.remove(itemPosition - 1);
                        }
                        // A full refresh is used because up to two entries may have been removed.
                        sectionAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show("删除失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show("删除失败!");
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page helper is released along with the activity.
        mPageHelper.onDestory();
    }

}
