/*
 * Shows the current vehicle's snapshot images in a four-column grid, grouped under date headers,
 * and lets the user pick up to a maximum given by the caller, returning the picks as a parcelable
 * list. Pages are fetched through SelectSnapshotImageViewModel; getData appends header and image
 * entries to the adapter's list and then settles the refresh or load-more state. Selection is held
 * both in each ImgListBean's selected flag and in selectedList, which selectImage and rejectImage
 * keep in step and mirror in the title bar's count. Tapping an image opens PhotoPreviewActivity,
 * whose result toggles that same item.
 */
package com.prilalio.cartools.ui.peccancy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.personpage.PhotoPreviewActivity;
import com.prilalio.cartools.personpage.bean.ImgListBean;
import com.prilalio.cartools.ui.peccancy.viewmodel.SelectSnapshotImageViewModel;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.TimeUtils;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectSnapshotImageActivity extends BaseActivity {
    /**
     * Request code for the preview launched from onItemChildClick; onActivityResult reacts only to
     * this code.
     */
    private static final int REQUEST_SELECT_TARGET = 811;
    //从外部传入参数的keyName
    public static final String KEY_SELECT_MAX_COUNT = "SELECT_MAX_COUNT";
    public static final String KEY_SELECT_IMAGE_LIST = "SELECT_IMAGE_LIST";
    public static final String KEY_LONGITUDE = "ONGITUDE";
    public static final String KEY_LATITUDE = "LATITUDE";
    public static final String KEY_CREATE_TIME = "CREATE_TIME";

    private RecyclerView mRecyclerview;
    private SwipeRefreshLayout mRefreshLayout;
    private BaseSectionQuickAdapter<SectionEntity<ImgListBean>, BaseViewHolder> mAdapter;

    private SelectSnapshotImageViewModel mViewModel;

    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * Read from the launch extras; getInt yields 0 when the key is absent, and then selectImage
     * refuses every pick.
     */
    private int selectMaxCount;
    /**
     * Adapter position of the image last opened in preview, used to find it again when the preview
     * result arrives.
     */
    private int mSelectedPosition;
    //已选择的图片（在选择结束后放在一个ArrayList中返回）
    private ArrayList<ImgListBean> selectedList = new ArrayList<>();

    @Override
    public void initParams(Bundle params) {
        selectMaxCount = params.getInt(KEY_SELECT_MAX_COUNT);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_snapshot_image_selector;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar("抓拍图片", String.format("确定(%d/%d)", 0, selectMaxCount));
        mRecyclerview = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new BaseSectionQuickAdapter<SectionEntity<ImgListBean>, BaseViewHolder>(R.layout.item_select_snapshot_image, R.layout.item_select_snapshot_image_head, new ArrayList()) {
            @Override
            protected void convertHead(BaseViewHolder helper, SectionEntity<ImgListBean> item) {
                helper.setText(R.id.tv_date, item.header);
            }

            @Override
            protected void convert(BaseViewHolder helper, SectionEntity<ImgListBean> item) {
                // The create time is cut from index 11, so "yyyy-MM-dd 08:30:00" shows as
                // "08:30:00"; the check icon reflects the bean's selected flag.
                helper.setText(R.id.tv_create_time, item.t.getCreateTime().substring(11))
                        .addOnClickListener(R.id.iv_image)
                        .addOnClickListener(R.id.iv_check)
                        .getView(R.id.iv_check).setSelected(item.t.isSelected());
                GlideUtil.getInstance().showImageViewWithVideoPlaceholder((ImageView) helper.getView(R.id.iv_image), item.t.getKeyImageUrl());
            }
        };
        mAdapter.bindToRecyclerView(mRecyclerview);
        mAdapter.setEmptyView(R.layout.empty_no_data);
        // The listener is attached here but kept disabled until a first page shows that more may
        // exist.
        mAdapter.setOnLoadMoreListener(this::onLoadMoreRequested, mRecyclerview);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
        mAdapter.setOnItemChildClickListener(this::onItemChildClick);
    }


    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only image rows register child click listeners in convert, so header rows never reach
        // here.
        ImgListBean imgListBean = mAdapter.getItem(position).t;
        switch (view.getId()) {
            case R.id.iv_check:
                if (!imgListBean.isSelected()) {
                    selectImage(imgListBean);
                } else {//取消选中
                    rejectImage(imgListBean);
                }
                break;
            case R.id.iv_image:
                // Stored because the preview result carries back only a selected flag, not the
                // image.
                mSelectedPosition = position;
                Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                intent.putExtra("imageurl", mAdapter.getItem(position).t.getKeyImageUrl());
                intent.putExtra("SELECTOR_MODE", true);
                // Passes the current state so the preview can return SELECTOR_MODE_SELECTED for
                // this image.
                intent.putExtra("SELECTOR_MODE_SELECTED", imgListBean.isSelected());
                startActivityForResult(intent, REQUEST_SELECT_TARGET);
                break;
        }
    }

    public void rejectImage(ImgListBean imgListBean) {
        imgListBean.setSelected(false);
        // Removes the same bean instance that selectImage added.
        selectedList.remove(imgListBean);
        tvBarRight.setText(String.format("确定(%d/%d)", selectedList.size(), selectMaxCount));
        mAdapter.notifyDataSetChanged();
    }

    public void selectImage(ImgListBean imgListBean) {
        // At the limit the bean stays unselected and a toast is shown; with a maximum of 3 and
        // three picked, a fourth tap leaves the title at 3/3.
        if (selectedList.size() < selectMaxCount) {
            imgListBean.setSelected(true);
            selectedList.add(imgListBean);
        } else {
            toast(String.format("最多选%d张图片", selectMaxCount));
        }
        // The title count and list are refreshed in both branches.
        tvBarRight.setText(String.format("确定(%d/%d)", selectedList.size(), selectMaxCount));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void viewClick(View v) {

    }

    @Override
    public void barRightClick(View view) {
        // An empty selection is refused instead of returning an empty list.
        if (selectedList.size() == 0) {
            toast("请选择一张图片");
        } else {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(KEY_SELECT_IMAGE_LIST, selectedList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void barLeftClick(View view) {
        finish();
    }

    @Override
    public void doBusiness(Context mContext) {
        mViewModel = ViewModelProviders.of(this, new SelectSnapshotImageViewModel.Factory()).get(SelectSnapshotImageViewModel.class);
        //防止第一次加载也触发加载更多
        mAdapter.setEnableLoadMore(false);
        // The spinner is shown manually so that getData's onNext treats this first page as a
        // refresh; disabling the layout stops a pull from starting a second request meanwhile.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setEnabled(false);
        getData(pageNum);
    }

    private void onRefresh() {
        mAdapter.setEnableLoadMore(false);
        // Resetting lastDay gives the first image of the new page 1 a fresh header; selections are
        // dropped because their beans leave the list.
        pageNum = 1;
        lastDay = "";
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        selectedList.clear();
        tvBarRight.setText(String.format("确定(%d/%d)", selectedList.size(), selectMaxCount));
        getData(pageNum);
    }

    public void onLoadMoreRequested() {
        // Increments before the request; onErrorMsg undoes it on failure, so a retry asks for the
        // same page.
        getData(++pageNum);
    }

    private String lastDay = "";//记录上一个抓拍图片时间的日期,用于判断同一天的图片进行分组显示

    public void getData(int pageIndex) {
        // The vehicle id comes from the repository singleton's current vehicle, and the response
        // is reduced to its image list.
        mViewModel.getEventImage(DataRepository.getInstance().getCurrentVehicle().getObjectID(), pageSize, pageIndex)
                .map(snapShotImage -> snapShotImage.getImgList())
                .compose(RxUtils.rxScheduler())
                .doOnNext(datas -> {
                    // Entries are appended straight to the adapter's backing list; onNext then
                    // calls notifyDataSetChanged to show them.
                    List<SectionEntity<ImgListBean>> sectionEntityList = mAdapter.getData();
                    for (ImgListBean imgListBean : datas) {
                        // Characters 0-10 of a "yyyy-MM-dd ..." create time are the date.
                        // A date header is inserted whenever it differs from the previous image's,
                        // so images must arrive ordered by time.
                        String curDay = imgListBean.getCreateTime().substring(0, 10);
                        if (!curDay.equals(lastDay)) {
                            lastDay = curDay;
                            // The full time is parsed and reformatted, so the header shows the day
                            // in "yyyy年MM月dd日" form.
                            long longDate = TimeUtils.strToLong(imgListBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                            sectionEntityList.add(new SectionEntity<ImgListBean>(true, TimeUtils.longToStr(longDate, "yyyy年MM月dd日")) {
                            });
                        }
                        sectionEntityList.add(new SectionEntity<ImgListBean>(imgListBean) {
                        });
                    }
                })
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<List<ImgListBean>>() {
                    @Override
                    public void onNext(List<ImgListBean> datas) {
                        mAdapter.notifyDataSetChanged();
                        // The layout is refreshing only for the first load and pull-to-refresh,
                        // which tells a page-1 result from a load-more result.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                            mRefreshLayout.setEnabled(true);
                            // Only a full first page of 10 turns load-more on; a shorter one means
                            // everything is already shown.
                            if (datas.size() == pageSize) {
                                mAdapter.setEnableLoadMore(true);
                            }
                        } else {
                            // A load-more page of 7 ends paging; a page of exactly 10 keeps it
                            // open, so a later short or empty page ends it.
                            if (datas.size() < pageSize) {//没有更多数据
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    protected void onErrorMsg(int errorCode, String msg) {
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                            mRefreshLayout.setEnabled(true);
                        } else {
                            // Rolls back the increment from onLoadMoreRequested.
                            pageNum--;
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed preview changes the selection; any other result leaves it as it was.
        if (requestCode == REQUEST_SELECT_TARGET && resultCode == Activity.RESULT_OK) {
            boolean isSelected = data.getBooleanExtra("SELECTOR_MODE_SELECTED", false);
            ImgListBean imgListBean = mAdapter.getItem(mSelectedPosition).t;
            if (isSelected) {
                // Skipping an already selected bean keeps it from being added to selectedList
                // twice.
                if (!imgListBean.isSelected()) {
                    selectImage(imgListBean);
                }
            } else {
                // For a bean that was never selected this removes nothing and only refreshes the
                // count and list.
                rejectImage(imgListBean);
            }
        }
    }
}
