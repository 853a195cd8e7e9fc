/*
 * Wraps device-settings requests: fetching setting groups, raw control values and status, and
 * sending setting commands. Each call goes through DataRepository.getInstance(), because no
 * repository is stored. getDeviceSettingList flattens grouped settings into one display list
 * through getConver2MenuItem. No state is kept between calls.
 */
package com.prilalio.cartools.ui.device.viewmodel;

import androidx.lifecycle.ViewModel;

import com.prilalio.cartools.bean.DeviceControlvalueBean;
import com.prilalio.libbase.bean.DeviceStatusBean;
import com.prilalio.cartools.bean.MultiSettingItem;
import com.prilalio.cartools.bean.SetGroupBean;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.RxUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingViewModel extends ViewModel {


    public Observable<List<MultiSettingItem>> getDeviceSettingList(String objectIDS) {
        // Maps the response result straight to menu items without handlerNetWorkResult. A null
        // result would make the loop in getConver2MenuItem throw, which map delivers as onError.
        return DataRepository.getInstance().getDeviceSettingList(objectIDS)
                .map(baseResponse -> getConver2MenuItem(baseResponse.getResult()));
    }

    public  Observable<BaseResponse<List<DeviceControlvalueBean>>> getDeviceSettingListimei4(String objectIDS) {
        return  DataRepository.getInstance().getDeviceSettingListimei4(objectIDS);
    }

    /**
     * Each group adds a header item holding its type name, followed by one item per setting whose
     * type is uiType passed through Integer.valueOf. Example: two groups with 3 and 1 settings
     * give 6 items, in the order header, 3 settings, header, 1 setting.
     */
    public List<MultiSettingItem> getConver2MenuItem(List<SetGroupBean> groups) {
        List<MultiSettingItem> menuItems = new ArrayList<>();
        for (SetGroupBean mGroupBean : groups) {
            menuItems.add(new MultiSettingItem(mGroupBean.getTypeName()));
            for (SetGroupBean.Setlist item : mGroupBean.getSetList()) {
                menuItems.add(new MultiSettingItem(Integer.valueOf(item.getUiType()), item));
            }
        }
        return menuItems;
    }

    public Observable<BaseResponse> setDeviceSettingCmd(int cmd, String objectIDS, String ctrl_value, String ctrl_bit) {
        return DataRepository.getInstance().setDeviceSettingCmd(cmd, objectIDS, ctrl_value, ctrl_bit);
    }


    public Observable<BaseResponse> getDeviceAlbumPath(int cmd, String objectIDS, String ctrl_value, String ctrl_bit) {
        return DataRepository.getInstance().setDeviceSettingCmd(cmd, objectIDS, ctrl_value, ctrl_bit);
    }

    /**
     * This overload takes no ctrl_bit and calls the repository's three-argument form.
     */
    public Observable<BaseResponse> setDeviceSettingCmd(int cmd, String objectIDS, String ctrl_value) {
        return DataRepository.getInstance().setDeviceSettingCmd(cmd, objectIDS, ctrl_value);
    }

    public Observable<DeviceStatusBean> getDeviceStatus() {
        return DataRepository.getInstance().getDeviceStatus()
                .compose(RxUtils.handlerNetWorkResult());
    }
}
