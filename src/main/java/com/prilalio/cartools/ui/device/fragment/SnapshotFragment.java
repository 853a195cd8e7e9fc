/*
 * Shows one camera channel's snapshot events as a two-column grid, grouped under date headers,
 * with paging, preview and multi-select deletion. The camera info arrives through the arguments
 * Bundle: newInstance stores it and initParams reads it back. doBusiness builds a
 * RecyclerViewPageHelper whose page requests call loadData. loadData turns each page into header
 * and item SectionEntity rows, carrying the previous event time in lastDate across pages so that a
 * header is added only when the day changes. While isShowDelete(true) is in effect, taps toggle
 * selection and keep eventIDList in step; the delete button confirms through a bottom dialog, and
 * deleteDeviceEvent sends the ids and reloads from page one.
 */
package com.prilalio.cartools.ui.device.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.google.gson.Gson;
import com.prilalio.cartools.MGBaseLibrary.BaseDialogFragment;
import com.prilalio.cartools.MGBaseLibrary.BaseFragment;
import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.bean.SnapShotListBean;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.personpage.PhotoPreviewActivity;
import com.prilalio.cartools.personpage.VideoShowActivity;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.RecyclerViewPageHelper;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 抓拍列表
 */
public class SnapshotFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the camera info and initParams reads it back.
     */
    private static final String CAMERAINFO = "CAMERAINFO";

    /**
     * 日期格式
     */
    public static String FORMAT_DATE = "yyyy年MM月dd日";
    /**
     * Pattern of the event_time strings; both TimeUtils.isSameDay and sdf_date_time parse with it.
     */
    public static String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static int SNAP_SHOT_VIDEO = 103,SNAP_SHOT_IMAGE = 101;
    /**
     * FORMAT_TIME is static, so it is set when the class loads, before these instance fields are
     * built, even though it is declared further down.
     */
    private SimpleDateFormat sdf_date = new SimpleDateFormat(FORMAT_DATE);
    private SimpleDateFormat sdf_time = new SimpleDateFormat(FORMAT_TIME);
    private SimpleDateFormat sdf_date_time = new SimpleDateFormat(FORMAT_DATE_TIME);

    /**
     * 时间格式
     */
    public static String FORMAT_TIME = "HH:mm";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fl_delete)
    FrameLayout mFlDelete;



    /**
     * Calls loadData with a page number and size for refresh and load-more; it is only assigned in
     * doBusiness, and onDestroy uses it.
     */
    private RecyclerViewPageHelper<SectionEntity<SnapShotListBean.EventEntity>> mPageHelper;
    private SectionAdapter sectionAdapter;
    /**
     * True while the list is in delete mode; item clicks read it, and the adapter reads it to show
     * the check boxes.
     */
    private boolean mIsShowDelete;
    /**
     * Event time of the last item row added, kept across pages so that a day spanning two pages
     * gets one header; loadData resets it on page one.
     */
    private String lastDate = "0000-00-00 00:00:00";
    private BaseDialogFragment deleteDialogFragment;
    /**
     * Ids of the events ticked in delete mode, sent as they stand by deleteDeviceEvent; it is
     * cleared on entering delete mode and after a successful delete.
     */
    private List<Integer> eventIDList = new ArrayList<>();
    /**
     * Set only by initParams from the arguments; loadData reads its channel for every page
     * request.
     */
    private VehicleBean.CameraInfo cameraInfo;


    /**
     * Puts the camera info in the arguments Bundle, which Android restores when it recreates the
     * fragment.
     */
    public static SnapshotFragment newInstance(VehicleBean.CameraInfo cameraInfo) {
        SnapshotFragment fragment = new SnapshotFragment();
        Bundle args = new Bundle();
        args.putParcelable(CAMERAINFO, cameraInfo);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initParams(Bundle bundle) {
        if (bundle != null) {
            cameraInfo = bundle.getParcelable(CAMERAINFO);
        }
    }


    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        //布局控件初始化
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The adapter starts with no rows; the page helper supplies them after each load.
        sectionAdapter = new SectionAdapter();
        mRecyclerView.setAdapter(sectionAdapter);

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_my_snapshot_list;
    }

    @Override
    public void setListener() {
        sectionAdapter.setOnItemClickListener((adapter, view1, position) -> onItemClick(adapter, view1, position));
    }


    /**
     * Header rows are ignored. In delete mode a tap flips the event's selected flag, adds or
     * removes its id, and redraws only that cell. Otherwise, an event with a non-null image URL
     * opens the photo preview, and any other event is opened as a video.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SectionEntity item = (SectionEntity) sectionAdapter.getItem(position);
        if (item.isHeader) return;
        SnapShotListBean.EventEntity eventEntity = (SnapShotListBean.EventEntity)
                ((SectionEntity) sectionAdapter.getItem(position)).t;
        if (mIsShowDelete) {//显示删除状态
            if (!eventEntity.getSelected()){
                eventEntity.setSelected(true);
                eventIDList.add(eventEntity.getEventid());
            }else {
                eventEntity.setSelected(false);
                // Boxed so that List.remove(Object) removes the id value and not the element at
                // that index; an id of 5 as an int would remove the sixth entry instead.
                eventIDList.remove(new Integer(eventEntity.getEventid()));
            }
            sectionAdapter.notifyItemChanged(position);
        } else {
            if (eventEntity.getKey_image_url() != null) {
                Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                // The preview is given key_image rather than key_image_url, and the GPS time fills
                // each time argument.
                intent.putExtra("image", new ImgVideoBean(eventEntity.getKey_image(), eventEntity.getPos().getGpstime(), eventEntity.getPos().getGpstime()
                        , null, eventEntity.getPos().getGpstime(), eventEntity.getPos(), eventEntity.getEvent_type()));
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, VideoShowActivity.class);
                // The video page receives both an EventInfo and an ImgVideoBean, built from the
                // thumbnail and video URLs.
                intent.putExtra("info", new EventInfo(eventEntity.getPos().getGpstime(), eventEntity.getEvent_type(), eventEntity.getKey_thum_url(), eventEntity.getKey_video_url(), eventEntity.getPos()));
                intent.putExtra("video", new ImgVideoBean(eventEntity.getKey_thum_url(), eventEntity.getPos().getGpstime(), null,
                        eventEntity.getKey_video_url(), eventEntity.getPos().getGpstime(), eventEntity.getPos(), eventEntity.getEvent_type()));
                mContext.startActivity(intent);
            }
        }
    }


    @Override
    public void doBusiness(Context mContext) {
        // loadData is passed as the page callback; refreshData starts the first load, which also
        // resets lastDate.
        mPageHelper = new RecyclerViewPageHelper<>(mSwipeRefreshLayout, mRecyclerView, sectionAdapter, this::loadData);
        mPageHelper.refreshData();
    }


    /**
     * Requests one page of events for the camera's channel and hands the converted rows to the
     * page helper, on success or on failure.
     */
    public void loadData(int pageNum, int pageSize) {
        // A first page restarts header grouping, while later pages keep lastDate so that an
        // ongoing day is not given a second header.
        if (pageNum == 1) lastDate = "0000-00-00 00:00:00";
        DataRepository.getInstance().getSnapShotList(pageNum, pageSize,cameraInfo.getChannel())
                .compose(RxUtils.handlerNetWorkResult())
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<SnapShotListBean>() {

                    @Override
                    protected void onErrorMsg(int code, String errorMsg) {
                        // Code 2 is treated as an empty successful page, so paging stops; the
                        // empty view is set only when the very first page is empty, and any other
                        // code reports a failure.
                        if (code == 2) {//暂无数据
                            if (pageNum == 1){
                                sectionAdapter.setEmptyView(R.layout.empty_no_data_snapshot);
                            }
                            mPageHelper.loadListDataSuccess(new ArrayList<>());
                        } else {
                            mPageHelper.loadListDataFailed();
                        }
                    }

                    @Override
                    public void onNext(SnapShotListBean result) {
                        GlobalLog.D(new Gson().toJson(result));
                        List<SnapShotListBean.EventEntity> eventlist = result.getEventlist();

                        List<SectionEntity<SnapShotListBean.EventEntity>> list = new ArrayList<>();
                        // Example: with lastDate on day A and events at A 09:00, A 08:00 and B
                        // 20:00, the rows come out as item, item, header B, item.
                        for (int i = 0; i < eventlist.size(); i++) {
                            try {
                                SnapShotListBean.EventEntity eventEntity = eventlist.get(i);
                                if (!TimeUtils.isSameDay(lastDate, eventEntity.getEvent_time(), FORMAT_DATE_TIME)) {
                                    Date date = sdf_date_time.parse(eventEntity.getEvent_time());
                                    String date_info = sdf_date.format(date);
                                    // Header row: the header text is the day formatted with
                                    // FORMAT_DATE, and no event is attached, so t stays null.
                                    SectionEntity<SnapShotListBean.EventEntity> sectionEntity = new SectionEntity<SnapShotListBean.EventEntity>(true, date_info) {
                                    };
                                    list.add(sectionEntity);
                                }
                                SectionEntity<SnapShotListBean.EventEntity> sectionEntity1 =
                                        new SectionEntity<SnapShotListBean.EventEntity>(eventEntity) {
                                        };
                                list.add(sectionEntity1);
                                lastDate = eventEntity.getEvent_time();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        mPageHelper.loadListDataSuccess(list);
                    }
                });
    }

    //抓拍列表界面，点击编辑：执行删除，取消删除
    public void isShowDelete(boolean isShow) {
        // Entering delete mode clears every event's selection and the id list, so no earlier ticks
        // are sent. Leaving it hides the delete button but keeps eventIDList. If this is called
        // before initView, only the flag is stored.
        mIsShowDelete = isShow;
        if (sectionAdapter != null) {
            if (isShow) {
                List<SectionEntity<SnapShotListBean.EventEntity>> data = new ArrayList<>();
                if (sectionAdapter.getData() != null) data = sectionAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    // Header rows have a null t, hence the check.
                    if (data.get(i).t != null) data.get(i).t.setSelected(false);
                }
                eventIDList.clear();
                if (mFlDelete != null) mFlDelete.setVisibility(View.VISIBLE);
            } else {
                if (mFlDelete != null) mFlDelete.setVisibility(View.GONE);
            }
            // Full redraw so that every cell shows or hides its check box for the new mode.
            sectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes doBusiness ran, since mPageHelper is only assigned there.
        mPageHelper.onDestory();
    }

    /**
     * Binds the two row types: headers show the date text, and items show a thumbnail, an
     * image-or-video marker, the time and, in delete mode, a check box reflecting the event's
     * selected flag.
     */
    class SectionAdapter extends BaseSectionQuickAdapter<SectionEntity<SnapShotListBean.EventEntity>, BaseViewHolder> {

        public SectionAdapter() {
            // Content layout first, header layout second, and a null initial list.
            super(R.layout.item_snapshot_list_content, R.layout.item_snapshot_list_head, null);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, SectionEntity<SnapShotListBean.EventEntity> item) {
            helper.setText(R.id.tv_date, item.header);
        }

        @Override
        protected void convert(BaseViewHolder helper, SectionEntity<SnapShotListBean.EventEntity> item) {
            // Image events load key_image and video events load their thumbnail; memory and disk
            // caching are both off, so every bind fetches the URL again.
            String url = item.t.getKey_image_url() != null ? item.t.getKey_image() : item.t.getKey_thum_url();
            Glide.with(mContext).load(url).placeholder(R.drawable.ic_video_default).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_video_default).into((ImageView) helper.getView(R.id.iv_thum));
            helper.setGone(R.id.iv_selected, mIsShowDelete);//是否显示删除多选框
            ((ImageView) helper.getView(R.id.iv_image_or_video)).setSelected(item.t.getKey_image_url() != null);
            // The play icon is shown only for events without an image URL.
            helper.setGone(R.id.iv_play, item.t.getKey_image_url() == null);
            ((ImageView) helper.getView(R.id.iv_selected)).setSelected(item.t.getSelected());
            // The label shows the HH:mm part of event_time; if parsing fails, the label keeps
            // whatever text the recycled holder last had.
            try {
                Date date = sdf_date_time.parse(item.t.getEvent_time());
                String time_info = sdf_time.format(date);
                helper.setText(R.id.tv_time, time_info);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    @OnClick({R.id.fl_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_delete:
                // With nothing selected, a toast is shown instead of the confirmation dialog.
                if (eventIDList.size() == 0) {
                    toast("你还没有选择要删除的对象哦！");
                    return;
                }
                // Kept in a field so that the cancel listener and the delete success callback can
                // both dismiss it.
                deleteDialogFragment = CommonDialogFragment.newInstance(mContext, true, R.layout.dialog_snapshot_delete)
                        .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                        .setGravity(Gravity.BOTTOM)
                        .setDialogAnimation(R.style.showPopupAnimation)
                        .addItemClickListener(R.id.tv_dialog_cancel, (v) -> deleteDialogFragment.dismiss())
                        .addItemClickListener(R.id.tv_dialog_confirm, (v) -> deleteDeviceEvent());
                deleteDialogFragment.show(getActivity().getSupportFragmentManager(), "1");
                break;
            default:
                break;
        }
    }


    /**
     * 删除抓拍，告警车辆事件
     */
    public void deleteDeviceEvent() {
        // Sends the selected ids. On success it clears them, closes the dialog and reloads from
        // page one, which also resets lastDate; on error it toasts the message and leaves the
        // dialog and selection as they were.
        DataRepository.getInstance().deleteDeviceEvent(eventIDList)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<BaseResponse>(this) {
                    @Override
                    protected void onErrorMsg(int code, String errorMsg) {
                        toast(errorMsg);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        GlobalLog.D(new Gson().toJson(baseResponse));
                        eventIDList.clear();
                        // 删除成功，删除dialog并刷新列表数据
                        deleteDialogFragment.dismiss();
                        mPageHelper.refreshData();
                    }
                });
    }

}
