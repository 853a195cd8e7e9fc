/*
 * Binds each PopDeviceBean to one list row, showing its description, and marks a checked entry
 * with a visible check icon and gray1 text.
 */
package com.prilalio.cartools.personpage.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.R;
import com.prilalio.cartools.personpage.bean.PopDeviceBean;

import java.util.List;

public class PopDeviceAdapter extends BaseQuickAdapter<PopDeviceBean, BaseViewHolder> {

    public PopDeviceAdapter(int layoutResId, List<PopDeviceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopDeviceBean item) {
        TextView textView = helper.getView(R.id.tvItem);
        textView.setText(item.getDesc());
        if (item.isCheck()) {
            helper.getView(R.id.ivCheck).setVisibility(View.VISIBLE);
            textView.setTextColor(mContext.getResources().getColor(R.color.gray1));
        } else {
            // Unchecked rows keep the icon's space by making it INVISIBLE and use a fixed opaque
            // text color.
            helper.getView(R.id.ivCheck).setVisibility(View.INVISIBLE);
            textView.setTextColor(0xff555555);
        }
    }
}
