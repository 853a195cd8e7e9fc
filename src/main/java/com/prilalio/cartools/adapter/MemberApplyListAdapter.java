/*
 * Renders member invitation entries in a BaseQuickAdapter. An entry with a user code is a member
 * row: its name, avatar and action buttons are shown, and its type and state choose between
 * buttons and a colored status text. An entry without a user code shows only its nickname in
 * tvType, with the member content hidden. Clicks on the two action buttons go to the adapter's
 * child-click listener, so the host decides what each one does.
 */
package com.prilalio.cartools.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.MemberApplyListBean;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.List;

public class MemberApplyListAdapter extends BaseQuickAdapter<MemberApplyListBean.InviteListBean, BaseViewHolder> {


    public MemberApplyListAdapter(int layoutResId, List<MemberApplyListBean.InviteListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberApplyListBean.InviteListBean item) {
        if (!BaseTextUtils.isNull(item.getUserCode())) {
            if (BaseTextUtils.isNull(item.getNickName())) {
                // 隐藏手机号中间四位
                helper.setText(R.id.tvName, item.getUserName().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            } else {
                helper.setText(R.id.tvName, item.getNickName());
            }

            GlideUtil.getInstance().showImageView((ImageView) helper.getView(R.id.ivAvatar), item.getAvatar());
            // Both buttons are registered on every bind even while hidden, so the host's
            // child-click handler has to check the item's type and state.
            helper.addOnClickListener(R.id.tvBind).addOnClickListener(R.id.tvunBind);
            // Type 0 rows take the invitation branch; any other type takes the approval branch.
            if (item.getType() == 0) {
                //邀请
                switch (item.getState()) {
                    // State 0 is the only state with an action, here a single cancel button.
                    case 0:
                        helper.setText(R.id.tvBind, "取消邀请");
                        helper.getView(R.id.tvunBind).setVisibility(View.GONE);
                        helper.getView(R.id.tvState).setVisibility(View.GONE);
                        helper.getView(R.id.tvMsg).setVisibility(View.GONE);
                        helper.getView(R.id.tvBind).setVisibility(View.VISIBLE);
                        break;
                    // States 1 and 2 hide both buttons and show tvState in a fixed opaque ARGB
                    // color that differs between the two.
                    case 1:
                        helper.setText(R.id.tvState, "邀请成功");
                        helper.setTextColor(R.id.tvState, 0xff62CFEA);
                        helper.getView(R.id.tvBind).setVisibility(View.GONE);
                        helper.getView(R.id.tvunBind).setVisibility(View.GONE);
                        helper.getView(R.id.tvState).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tvMsg).setVisibility(View.GONE);
                        break;
                    case 2:
                        helper.setText(R.id.tvState, "邀请失败");
                        helper.setTextColor(R.id.tvState, 0xffED0202);
                        helper.getView(R.id.tvBind).setVisibility(View.GONE);
                        helper.getView(R.id.tvunBind).setVisibility(View.GONE);
                        helper.getView(R.id.tvState).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tvMsg).setVisibility(View.GONE);
                        break;
                }
            } else {
                switch (item.getState()) {
                    // Pending requests show both the approve and the reject button; setVisible
                    // switches between VISIBLE and INVISIBLE, unlike the GONE used elsewhere.
                    case 0:
                        helper.setText(R.id.tvBind, "通过");
                        helper.setVisible(R.id.tvunBind, true);
                        helper.setVisible(R.id.tvBind, true);
                        helper.getView(R.id.tvState).setVisibility(View.GONE);
                        helper.getView(R.id.tvMsg).setVisibility(View.GONE);
                        break;
                    case 1:
                        helper.setText(R.id.tvState, "已通过");
                        helper.setTextColor(R.id.tvState, 0xff62CFEA);
                        helper.getView(R.id.tvBind).setVisibility(View.GONE);
                        helper.getView(R.id.tvunBind).setVisibility(View.GONE);
                        helper.getView(R.id.tvState).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tvMsg).setVisibility(View.GONE);
                        break;
                    case 2:
                        helper.setText(R.id.tvState, "已拒绝");
                        helper.setTextColor(R.id.tvState, 0xffED0202);
                        helper.getView(R.id.tvBind).setVisibility(View.GONE);
                        helper.getView(R.id.tvunBind).setVisibility(View.GONE);
                        helper.getView(R.id.tvState).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tvMsg).setVisibility(View.GONE);
                        break;
                }
            }
            // Each branch resets the other branch's views, since a recycled holder may come from
            // either kind of row.
            helper.setVisible(R.id.llcontent, true);
            helper.getView(R.id.tvType).setVisibility(View.GONE);
        } else {
            helper.setText(R.id.tvType, item.getNickName());
            helper.getView(R.id.llcontent).setVisibility(View.GONE);
            helper.setVisible(R.id.tvType, true);
        }
    }
}
