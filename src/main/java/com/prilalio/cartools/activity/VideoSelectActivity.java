/*
 * Lets the user pick one saved video from a two-column grid. requestPageData loads the current
 * user's ImgVideoBean rows with type 1 through ORMLite and gives each row a PositionInfo. They are
 * handed to the base list through onListGetSuccess. Tapping ivSelect changes the adapter's single
 * selection, and the right title text shows "完成" only while something is selected. barRightClick
 * returns the selected item under the extra "data" and closes the screen. Tapping ivPlay opens
 * VideoShowActivity for that item. When the query finds no rows or throws, the screen shows a
 * toast and closes instead of showing a list.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.j256.ormlite.dao.Dao;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.adapter.VideoSelectAdapter;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.bean.PositionInfo;
import com.prilalio.cartools.personpage.VideoShowActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class VideoSelectActivity extends com.prilalio.cartools.MGBaseLibrary.BaseRecyclerActivity<VideoSelectAdapter> {

    @Override
    public void initParams(Bundle bundle) {
        // Load-more and pull-to-refresh are both turned off, so the list is filled by a single
        // requestPageData call.
        setLoadMore(false);
        setRefresh(false);

    }

    @Override
    public RecyclerView.LayoutManager setLayoutManager() {
        return new GridLayoutManager(mContext, 2);
    }

    @Override
    public void viewClick(View v) {

    }

    @Override
    public void barRightClick(View v) {
        Intent intent = new Intent();
        // The adapter's current selected index picks the item sent back to the caller.
        intent.putExtra("data", mAdapter.getItem(mAdapter.getSelected()));
        // Result code 1 is a custom value, not RESULT_OK (which is -1), so the caller must check
        // for 1.
        VideoSelectActivity.this.setResult(1, intent);
        VideoSelectActivity.this.finish();


    }

    @Override
    public void barLeftClick(View v) {
        finish();
    }

    @Override
    public void doBusiness(Context mContext) {
        initTitleBar("视频选择");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ImgVideoBean item = mAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.ivPlay:
                Intent intent = new Intent(mContext, VideoShowActivity.class);
                // Time, event type, image URL, video URL and position are copied from the bean
                // into an EventInfo. This makes the player depend on the PositionInfo set in
                // requestPageData.
                EventInfo eventInfo = new EventInfo(item.getGpstime(), item.getEventtype(), item.getImgurl(), item.getVideourl(), item.getPos());
                intent.putExtra("info", eventInfo);
                mContext.startActivity(intent);
                break;
            case R.id.ivSelect:
                // The tapped view's current selected state is passed in, and the adapter decides
                // the new selection. getSelected then returns -1 when nothing is selected, which
                // clears the right-hand text.
                mAdapter.setSelected(position, view.isSelected());
                if (mAdapter.getSelected() != -1) {
                    tvBarRight.setText("完成");
                } else {
                    tvBarRight.setText("");
                }

                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public int setEmptViewLayout() {
        return R.layout.empty_no_data;
    }

    @Override
    public VideoSelectAdapter setBaseQuickAdapter() {
        return new VideoSelectAdapter(R.layout.item_video_select, new ArrayList<>());
    }


    @Override
    public void requestPageData(int page, int limit) {
        List<ImgVideoBean> list = null;
        Dao<ImgVideoBean, Integer> dao = ImgVideoBean.getDao();
        try {
            // Only rows whose "userid" column equals the logged-in user's id and whose "type"
            // column is 1 are returned.
            list = dao.queryBuilder().where().eq("userid", GlobalUserInfo.getUserInfo().getUserid()).and().eq("type", 1).query();
            for (ImgVideoBean bean : list) {
                // The position is built from the row's own gpstime, lat and lng columns, which are
                // stored flat in the table.
                PositionInfo positionInfo = new PositionInfo(bean.getGpstime(), bean.getLat(), bean.getLng());
                bean.setPos(positionInfo);
            }
            // When there are zero rows, the activity closes with a toast saying no video has been
            // saved yet, so the empty layout from setEmptViewLayout is not shown here.
            if (list != null && list.size() > 0) {
                onListGetSuccess(list);
            } else {
                toast("尚未保存视频到相册,无法发布动态");
                finish();

            }
        } catch (SQLException e) {
            // A database error also closes the screen, after a "视频库异常" toast.
            e.printStackTrace();
            toast("视频库异常");
            finish();
        }
    }
}
