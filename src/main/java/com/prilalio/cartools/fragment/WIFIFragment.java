package com.prilalio.cartools.fragment;

import android.view.View;

import com.prilalio.cartools.bean.VehicleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * TabFragment's page for a Wi-Fi recorder (device_form 64): the Wi-Fi device page, told which of
 * the user's vehicles is current.
 */
public class WIFIFragment extends RecorderWifiDeviceFragment {

    private List<VehicleBean> vehicleBeanList = new ArrayList<>();
    private VehicleBean vehicleBean;
    private int index = -1;

    public static WIFIFragment getInstance() {
        return new WIFIFragment();
    }

    public void setjinru() {
        enterRecorder();
    }

    public void setVehicleBeanList(List<VehicleBean> vehicleBeanList) {
        this.vehicleBeanList = vehicleBeanList;
    }

    /**
     * index is the vehicle's position in the list set by setVehicleBeanList, or -1.
     */
    public void dataTransfer(VehicleBean vehicleBean, int index) {
        this.vehicleBean = vehicleBean;
        this.index = index;
    }

    public void setVis() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
            if (vehicleBean != null) {
                tvDeviceName.setText(vehicleBean.getObjectName());
            }
        }
    }
}
