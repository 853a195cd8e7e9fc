/*
 * Binds each pop-up tab entry by setting the iv_pop view's background to the item's image resource
 * and the tv_pop text to its title; the caller supplies the layout id and the list.
 */
package com.prilalio.cartools.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.TabPopBean;

import java.util.List;

public class MiddleTabPopAdapter extends BaseQuickAdapter<TabPopBean, BaseViewHolder> {


    public MiddleTabPopAdapter(int layoutResId, List<TabPopBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabPopBean item) {
        helper.getView(R.id.iv_pop).setBackgroundResource(item.getImageResId());
        ((TextView) helper.getView(R.id.tv_pop)).setText(item.getTitle());
    }
}
