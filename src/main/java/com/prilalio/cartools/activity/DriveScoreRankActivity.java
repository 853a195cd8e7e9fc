/*
 * Shows a driving-score ranking list handed over by DriveScoreActivity, plus a header that
 * highlights the signed-in user's own entry. initParams takes the list from the bundle,
 * setBaseQuickAdapter builds the adapter over whatever `data` holds when the base class calls it,
 * and requestPageData just hands that same list back, so no network request is made. doBusiness
 * attaches the header first, because its loop writes into the header views that getHeaderView
 * stores in fields.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseRecyclerActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.adapter.DriveScoreRankAdapter;
import com.prilalio.cartools.bean.DriveScoreBean;
import com.prilalio.cartools.util.RecycleViewDivider;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class DriveScoreRankActivity extends BaseRecyclerActivity<DriveScoreRankAdapter> {

    /**
     * The signed-in user's entry, set when the loop in doBusiness finds a matching user id.
     */
    private DriveScoreBean.ResultBean.RankDetailBean bean;
    /**
     * Starts empty and is replaced by the bundle's list in initParams.
     */
    private List<DriveScoreBean.ResultBean.RankDetailBean> data = new ArrayList<>();
    private TextView tvFen;
    private TextView tvRank;
    private TextView tvDriveScore;
    private LinearLayout llDriveScore;
    private TextView tvUserName;
    private ImageView ivAvatar;
    private ImageView ivBg;

    @Override
    public void initParams(Bundle bundle) {
        // Both paging and pull-to-refresh are off because the list comes only from the intent and
        // there is nothing to fetch.
        setLoadMore(false);
        setRefresh(false);
        // Key "data" matches the one written in DriveScoreActivity.onItemClick.
        data = bundle.getParcelableArrayList("data");
    }


    @Override
    public void doBusiness(Context mContext) {
        initTitleBar("排行榜");
        // Must run before the loop below, which writes into the header views this call assigns.
        getmAdapter().setHeaderView(getHeaderView());
        RecycleViewDivider itemDecoration = new RecycleViewDivider(mContext, LinearLayout.HORIZONTAL);
        getRecyclerView().addItemDecoration(itemDecoration);

        // highlight the current user's own ranking in the header
        for (DriveScoreBean.ResultBean.RankDetailBean rankDetailBean : data) {
            // The loop does not stop on a match, so if several entries carry the user's id the
            // last one fills the header.
            if (rankDetailBean.getUserID() == GlobalUserInfo.getUserInfo().getUserid()) {
                this.bean = rankDetailBean;
                tvRank.setText(String.valueOf(rankDetailBean.getRank()));
                // Opaque ARGB colour applied to both the score and its unit label to mark the
                // user's own result.
                tvDriveScore.setTextColor(0xfffdb252);
                tvFen.setTextColor(0xfffdb252);
                // The header background and the avatar are both loaded from the same avatar URL.
                GlideUtil.getInstance().showImageView(ivBg, rankDetailBean.getUserAvatar());
                // The cast drops the fraction, so a score of 87.9 shows as 87.
                tvDriveScore.setText(String.valueOf((int) rankDetailBean.getScore()));
                GlideUtil.getInstance().showImageView(ivAvatar, rankDetailBean.getUserAvatar());
                tvUserName.setText(rankDetailBean.getUserName());
                // Reveals the score block only when the user appears in the list.
                llDriveScore.setVisibility(View.VISIBLE);
            }
        }

    }

    private View getHeaderView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_drivescore, null);
        ivBg = headView.findViewById(R.id.ivBg);
        tvRank = headView.findViewById(R.id.tvRank);
        tvFen = headView.findViewById(R.id.tvFen);

        ivAvatar = headView.findViewById(R.id.ivAvatar);
        tvUserName = headView.findViewById(R.id.tvUserName);
        tvDriveScore = headView.findViewById(R.id.tvDriveScore);
        llDriveScore = headView.findViewById(R.id.llDriveScore);
        // Hidden by default so a user absent from the ranking sees no score block.
        llDriveScore.setVisibility(View.GONE);
        return headView;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * 设置adapter
     */
    @Override
    public DriveScoreRankAdapter setBaseQuickAdapter() {
        return new DriveScoreRankAdapter(R.layout.item_drivescorerank, data);
    }

    @Override
    public void requestPageData(int pageIndex, int pageSize) {
        // Returns the list received from the intent, so refreshing never changes the ranking.
        onListGetSuccess(data);
    }


    @Override
    public void barLeftClick(View v) {

    }

    @Override
    public void barRightClick(View v) {

    }

    @Override
    public void viewClick(View v) {

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public int setEmptViewLayout() {
        // Shares its empty-state layout with DriveScoreActivity.
        return R.layout.empty_no_drive;
    }
}
