package com.prilalio.cartools.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.FocusBean;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.List;

/**
 * One row per followed user or fan. The button shows the focus state (0 not followed, 1 followed,
 * 2 following each other); avatar and button taps go to the child-click listener.
 */
public class FoucusAdapter extends BaseQuickAdapter<FocusBean.RecordListBean, BaseViewHolder> {

    public FoucusAdapter(int layoutResId, List<FocusBean.RecordListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FocusBean.RecordListBean item) {
        helper.setText(R.id.tvUserName, item.getUserName());
        String state;
        switch (item.getFocusState()) {
            case 1:
                state = "已关注";
                break;
            case 2:
                state = "互相关注";
                break;
            default:
                state = "关注";
                break;
        }
        helper.setText(R.id.tvSelect, state);
        helper.getView(R.id.tvSelect).setSelected(item.getFocusState() != 0);
        GlideUtil.getInstance().showImageView((ImageView) helper.getView(R.id.ivAvatar), item.getAvatar());
        helper.addOnClickListener(R.id.ivAvatar, R.id.tvSelect);
    }
}
