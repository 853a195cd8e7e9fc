/*
 * Binds one ranking entry per row straight from the bean: rank and score as text, the name, and
 * the avatar url through GlideUtil.
 */
package com.prilalio.cartools.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.DriveScoreBean;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.List;

/**
 * One row per ranked user: rank, avatar, name and whole score.
 */
public class DriveScoreRankAdapter extends BaseQuickAdapter<DriveScoreBean.ResultBean.RankDetailBean, BaseViewHolder> {

    public DriveScoreRankAdapter(int layoutResId, List<DriveScoreBean.ResultBean.RankDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DriveScoreBean.ResultBean.RankDetailBean item) {
        helper.setText(R.id.tvRank, String.valueOf(item.getRank()));
        helper.setText(R.id.tvUserName, item.getUserName());
        // The cast drops any fraction instead of rounding, so a score of 92.6 is shown as 92.
        helper.setText(R.id.tvDriveScore, String.valueOf((int) item.getScore()));
        GlideUtil.getInstance().showImageView((ImageView) helper.getView(R.id.ivAvatar), item.getUserAvatar());
    }
}
