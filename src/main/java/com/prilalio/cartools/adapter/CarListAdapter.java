package com.prilalio.cartools.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.ArrayList;

/**
 * One row per vehicle: brand logo and plate, in the row layout the vehicle menu also uses. type
 * tells the list it serves: 1, my vehicles, is a plain list with no selection tick or delete button.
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
        helper.setText(R.id.vehicleNum, item.getVehicleNum());
        GlideUtil.getInstance().showImageViewWithPlaceholder((ImageView) helper.getView(R.id.brand_logo), item.getLogoURL(), R.drawable.car_logo_empty);
        helper.setGone(R.id.ivSelect, type != 1);
        helper.setGone(R.id.ivDelete, type != 1);
    }
}
