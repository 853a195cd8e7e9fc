/*
 * Supplies the device home screen with Observables for device status, the vehicle list, tracks,
 * capture and delete commands, and SIM card data, all through the DataRepository singleton. Most
 * queries pass through RxUtils.handlerNetWorkResult. The capture, delete and local-video calls
 * return the raw BaseResponse stream, so callers check those results themselves. The SIM lookup
 * runs in two steps: getCardType queries by ICCID, the card type is checked, and getTerminalDetail
 * then fetches details for that type. Each step builds its own parameter map, signed with a fresh
 * seconds timestamp.
 */
package com.prilalio.cartools.ui.device.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.prilalio.cartools.CartoolsApplication;
import com.prilalio.libbase.bean.DeviceStatusBean;
import com.prilalio.cartools.bean.ObjectTracksBean;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.bean.VideoPlayback;
import com.prilalio.cartools.exception.TipException;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.servicepage.bean.CardInfoBean;
import com.prilalio.cartools.servicepage.bean.CardTypeBean;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.SignatureAlgorithmUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceHomePageViewModel extends AndroidViewModel {

    private DataRepository mDataRepository;

    DeviceHomePageViewModel(Application application, DataRepository DataRepository) {
        super(application);
        mDataRepository = DataRepository;
    }

    public Observable<DeviceStatusBean> getDeviceStatus() {
        return mDataRepository.getDeviceStatus()
                .compose(RxUtils.handlerNetWorkResult());
    }

    public Observable<CardInfoBean> getSimCardInfo(String ICCID) {
        // Emits the terminal detail for the ICCID. A card type other than 1 or 2 throws a
        // TipException inside doOnNext, which RxJava delivers as onError, so getTerminalDetail is
        // skipped. Example: card type 3 ends in an error, while card type 2 leads to a detail
        // request typed 2.
        return getCardType(ICCID).map(cardTypeBean -> cardTypeBean.getCard_type())
                .doOnNext(cardtype -> {
                    // only card types 1 and 2 are data cards
                    if (1 != cardtype && 2 != cardtype) {
                        throw new TipException("未检测到流量卡");
                    }
                })
                .flatMap(cardtype -> getTerminalDetail(cardtype, ICCID));
    }

    public Observable<BaseResponse> imageCaptrue(String objectid) {
        return mDataRepository.imageCaptrue(objectid);
    }

    public Observable<BaseResponse> videoCaptrue(String objectid) {
        return mDataRepository.videoCaptrue(objectid);
    }

    public Observable<List<VehicleBean>> getVehicleList(int offset, int limit) {
        return mDataRepository.getVehicleList(offset, limit)
                .compose(RxUtils.handlerNetWorkResult());
    }

    //根据ICCID 查询终端卡号类型
    public Observable<CardTypeBean> getCardType(String ICCID) {
        // Seconds since the epoch as a string, e.g. 1700000000123 ms becomes "1700000000". The
        // same string is sent as timestamp and passed to getSALinsence for the sign, so the two
        // values match.
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", "YOUR_USER_ID");
        params.put("num", ICCID);
        params.put("num_type", "iccid");
        params.put("timestamp", stamp);
        params.put("sign", SignatureAlgorithmUtil.getSALinsence(stamp));
        return mDataRepository.checkTerminal(params)
                .compose(RxUtils.handlerNetWorkResult());
    }

    //根据ICCID和cardtype 查询终端信息
    public Observable<CardInfoBean> getTerminalDetail(int cardtype, String ICCID) {
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", "YOUR_USER_ID");
        params.put("num", ICCID);
        params.put("num_type", "iccid");
        params.put("timestamp", stamp);
        params.put("sign", SignatureAlgorithmUtil.getSALinsence(stamp));
        // This is the only entry that differs from getCardType's map: it lists the optional fields
        // to return. The other entries mirror that method.
        params.put("optional", new String[]{"package", "imei", "package_usage", "is_reset", "surplus_usage", "packagesn"});
        return mDataRepository.getTerminalDetail(params, cardtype)
                .compose(RxUtils.handlerNetWorkResult());
    }

    public Observable<ObjectTracksBean> getDeviceTracks() {
        return mDataRepository.getDeviceTracks()
                .compose(RxUtils.handlerNetWorkResult());
    }

    public Observable<BaseResponse> deleteVehicle(String objid) {
        return mDataRepository.deleteVehicle(objid);
    }
    public Observable<BaseResponse<VideoPlayback>> checkConnectDeviceWifiValid(String objectId,int sourceType, String day ) {
        // Passes fixed trailing arguments 0, 1, 1 unchanged. The response skips
        // handlerNetWorkResult, so callers read the BaseResponse themselves.
        return mDataRepository.getDevicesLocalVideo(objectId,sourceType,  day, 0, 1, 1);
    }



    @SuppressWarnings("unchecked")
    public static class Factory implements ViewModelProvider.Factory {


        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Ignores modelClass and builds the view model with the application context taken from
            // CartoolsApplication.
            return (T) new DeviceHomePageViewModel(CartoolsApplication.getAppContext(),
                    DataRepository.getInstance());
        }
    }



}
