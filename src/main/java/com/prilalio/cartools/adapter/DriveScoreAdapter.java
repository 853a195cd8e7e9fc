/*
 * Binds each ranking period to a row and searches its rank details for the signed-in user's id to
 * fill the score and rank columns.
 */
package com.prilalio.cartools.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.DriveScoreBean;

import java.util.List;

/**
 * One row per ranking (its title), with the logged-in user's own score and rank in it, or "-"
 * when the user is not ranked there.
 */
public class DriveScoreAdapter extends BaseQuickAdapter<DriveScoreBean.ResultBean, BaseViewHolder> {

    public DriveScoreAdapter(int layoutResId, List<DriveScoreBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DriveScoreBean.ResultBean item) {
        helper.setText(R.id.tvDate, item.getTitle());
        String score = "-";
        String rank = "-";
        if (item.getRankDetail() != null && GlobalUserInfo.getUserInfo() != null) {
            for (DriveScoreBean.ResultBean.RankDetailBean detail : item.getRankDetail()) {
                // The loop does not stop at a match, so if the user appears twice the last entry
                // wins; with no signed-in user or no details both columns stay "-".
                if (detail.getUserID() == GlobalUserInfo.getUserInfo().getUserid()) {
                    // The cast cuts the fraction instead of rounding, so 87.9 shows as 87.
                    score = String.valueOf((int) detail.getScore());
                    rank = String.valueOf(detail.getRank());
                }
            }
        }
        helper.setText(R.id.tvDriveScore, score);
        helper.setText(R.id.tvRank, rank);
    }
}
