/*
 * Shows a full-width popup listing the user's vehicles. Each row has its brand logo, a formatted
 * plate number, a marker on the selected vehicle, and delete and change buttons. Binding compares
 * each vehicle's object ID with the one saved under KEY_SELECTED_VEHICLE_OBJECT_ID and remembers
 * the position of the matching row. Callers load the list with setNewData and receive row and
 * button taps through the two listener setters. They edit the list through removeVehicle,
 * clearVehicleList and getData.
 */
package com.prilalio.cartools.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.QuickShPref;
import com.prilalio.cartools.util.RecycleViewDivider;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.List;

public class PopVehicleListMenu extends PopupWindow {
    private RecyclerView recyclerView;
    private BaseQuickAdapter<VehicleBean, BaseViewHolder> adapter;
    /**
     * Layout position of the row last bound as selected; it starts at 0 and changes only when a
     * matching row is bound.
     */
    private int mSelectPosition;

    public PopVehicleListMenu(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_vehicle_list_menu, null, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new BaseQuickAdapter<VehicleBean, BaseViewHolder>(R.layout.item_carlist) {
            @Override
            protected void convert(BaseViewHolder helper, VehicleBean item) {
                ImageView mimageview = (ImageView) helper.getView(R.id.brand_logo);
                // The placeholder drawable fills the view while the logo at its URL is loading.
                GlideUtil.getInstance().showImageViewWithPlaceholder(mimageview, item.getLogoURL(), R.drawable.car_logo_empty);

                // Markers are updated only while a current vehicle is set. Otherwise, and for rows
                // without an object ID, the marker keeps whatever visibility the row already had.
                if (DataRepository.getInstance().getCurrentVehicle() != null) {
                    String objID = item.getObjectID();
                    if (objID != null) {
                        if (item.getObjectID().equals(QuickShPref.getString("KEY_SELECTED_VEHICLE_OBJECT_ID"))) {
                            helper.getView(R.id.ivSelect).setVisibility(View.VISIBLE);
                            mSelectPosition = helper.getLayoutPosition();
                        } else {
                            helper.getView(R.id.ivSelect).setVisibility(View.INVISIBLE);
                        }
                    }
                }

                String vehicleNum = item.getVehicleNum();
                if (!TextUtils.isEmpty(vehicleNum)) {
                    if (vehicleNum.length() >= 2) {
                        // Puts a space after the first two characters, so "AB1234" becomes "AB
                        // 1234"; shorter numbers leave the text view unchanged.
                        helper.setText(R.id.vehicleNum, vehicleNum.substring(0, 2) + " " + vehicleNum.substring(2));
                    }
                }

                // Taps on these two buttons go to the OnItemChildClickListener, not to the row
                // click listener.
                helper.addOnClickListener(R.id.ivDelete).addOnClickListener(R.id.ivChange);
            }
        };
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R.drawable.recycler_view_divider));

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
    }

    public void setNewData(List<VehicleBean> information) {
        adapter.setNewData(information);
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener listener) {
        adapter.setOnItemChildClickListener(listener);
    }

    public VehicleBean getVeicleitem(int position) {
        return adapter.getItem(position);
    }

    /**
     * Removes the entry at that adapter position and updates the list on screen.
     */
    public void removeVehicle(int position) {
        adapter.remove(position);
    }

    public int getVeicleCount() {
        return adapter.getItemCount();
    }

    /**
     * Returns the adapter's own list, so changes made to it show after notifyDataSetChanged.
     */
    public List<VehicleBean> getData() {
        return adapter.getData();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void clearVehicleList() {
        // Empties the adapter's list in place, then redraws the now empty list.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }
}
