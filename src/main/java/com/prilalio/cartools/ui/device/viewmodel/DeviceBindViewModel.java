/*
 * Exposes device-binding lookups as Observables backed by the DataRepository singleton. The IMEI
 * check, vehicle info and brand queries each pass their repository stream through
 * RxUtils.handlerNetWorkResult. getVehicleInfoByImei chains the IMEI check into the vehicle query,
 * so the second request starts only after verification emits. Instances come from the nested
 * Factory, because the constructor is package-private.
 */
package com.prilalio.cartools.ui.device.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.prilalio.cartools.bean.VehicleBrand;
import com.prilalio.cartools.bean.VehicleInfo;
import com.prilalio.cartools.bean.VerifyImei;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.RxUtils;

import io.reactivex.Observable;

public class DeviceBindViewModel extends ViewModel {

    private DataRepository mDataRepository;

    DeviceBindViewModel(DataRepository DataRepository) {
        mDataRepository = DataRepository;
    }


    public Observable<VerifyImei> verifyImeiValidity(String imeiNumber) {
        return mDataRepository.verifyImeiValidity(imeiNumber)
                .compose(RxUtils.handlerNetWorkResult());
    }

    public Observable<VehicleInfo> getVehicleInfo(String imei, String objid) {
       return mDataRepository.getVehicleInfo(imei,objid)
                .compose(RxUtils.handlerNetWorkResult());
    }

    /**
     * Uses the IMEI and object id returned by the verification, not the caller's input. If
     * verification emits an error, getVehicleInfo is never called.
     */
    public Observable<VehicleInfo> getVehicleInfoByImei(final String imeiNumber) {
        return verifyImeiValidity(imeiNumber)
                .flatMap(verifyImei -> getVehicleInfo(verifyImei.getImei(), verifyImei.getObjectid()));
    }

    public Observable<VehicleBrand>getVehicleBrand(String bandbig){
        return mDataRepository.getVehicleBrand(bandbig)
                .compose(RxUtils.handlerNetWorkResult());
    }


    @SuppressWarnings("unchecked")
    public static class Factory implements ViewModelProvider.Factory {

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Ignores modelClass and always builds a DeviceBindViewModel, so the unchecked cast
            // holds only when this class is requested.
            return (T) new DeviceBindViewModel(DataRepository.getInstance());
        }
    }

}
