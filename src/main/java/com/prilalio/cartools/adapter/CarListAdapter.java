package com.prilalio.cartools.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.ArrayList;

/**
 * One row per vehicle: brand logo, plate and brand. type tells the list it serves (1: my vehicles).
 */
public class CarListAdapter extends BaseQuickAdapter<VehicleBean, BaseViewHolder> {
    private final int type;

    public CarListAdapter(int layoutResId, int type) {
        super(layoutResId, new ArrayList<VehicleBean>());
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void convert(BaseViewHolder helper, VehicleBean item) {
        helper.setText(R.id.tv_carnum, item.getVehicleNum());
        helper.setText(R.id.tv_carbrand, item.getBrandName());
        GlideUtil.getInstance().showImageView((ImageView) helper.getView(R.id.iv_carlogo), item.getLogoURL());
    }
}
