/*
 * Fills each item from a HomeAddBean, setting the tvItem text from its title and the ivImg image
 * from its drawable resource id; the layout and the list come from the caller.
 */
package com.prilalio.cartools.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.HomeAddBean;

import java.util.List;

public class HomeAddAdapter extends BaseQuickAdapter<HomeAddBean, BaseViewHolder> {


    public HomeAddAdapter(int layoutResId, List<HomeAddBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeAddBean item) {
        helper.setText(R.id.tvItem, item.getTitle());
        helper.setImageResource(R.id.ivImg, item.getImgId());
    }
}
