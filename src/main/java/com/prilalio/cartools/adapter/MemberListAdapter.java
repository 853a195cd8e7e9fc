/*
 * Shows members in a BaseQuickAdapter, each with a nickname, or when that is blank a user name
 * whose 11-digit run is masked, plus an avatar and either an admin tag or a bind button depending
 * on isIsAdmin; only the button's clicks go to the adapter's child-click listener.
 */
package com.prilalio.cartools.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.MemberListBean;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.List;

public class MemberListAdapter extends BaseQuickAdapter<MemberListBean, BaseViewHolder> {


    public MemberListAdapter(int layoutResId, List<MemberListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberListBean item) {
        if (BaseTextUtils.isNull(item.getNickName())) {
            // 隐藏手机号中间四位
            helper.setText(R.id.tvName, item.getUserName().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        } else {
            helper.setText(R.id.tvName, item.getNickName());
        }

        GlideUtil.getInstance().showImageView((ImageView) helper.getView(R.id.ivAvatar), item.getAvatar());

        // Exactly one of tvType and tvBind is visible, chosen by the admin flag.
        helper.setVisible(R.id.tvType, item.isIsAdmin());
        helper.setVisible(R.id.tvBind, !item.isIsAdmin());
        helper.addOnClickListener(R.id.tvBind);
    }
}
