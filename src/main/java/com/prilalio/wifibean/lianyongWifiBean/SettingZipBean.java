/*
 * Holds the results of several setting requests together: whether switching to photo mode worked,
 * the parsed video size entries and the command and status lists.
 */
package com.prilalio.wifibean.lianyongWifiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来缓存流程请求结果的
 *
 */
public class SettingZipBean {
    /**
     * Defaults to false until a caller records a successful switch.
     */
    private boolean isSwitchPhotoModeSuccess;
    private List<AllVideoSizeBean.ListBean.VideoBean> allVideoSizeList;
    /**
     * May be null until set; unlike getAllVideoSizeList, its getter adds no empty fallback.
     */
    private AllCommandStatusBean.ListBean mCommandStatusFunctionBean;

    public boolean isSwitchPhotoModeSuccess() {
        return isSwitchPhotoModeSuccess;
    }

    public void setSwitchPhotoModeSuccess(boolean switchPhotoModeSuccess) {
        isSwitchPhotoModeSuccess = switchPhotoModeSuccess;
    }

    public AllCommandStatusBean.ListBean getCommandStatusFunctionBean() {
        return mCommandStatusFunctionBean;
    }

    public void setCommandStatusFunctionBean(AllCommandStatusBean.ListBean commandStatusFunctionBean) {
        mCommandStatusFunctionBean = commandStatusFunctionBean;
    }

    public List<AllVideoSizeBean.ListBean.VideoBean> getAllVideoSizeList() {
        return allVideoSizeList == null ? new ArrayList<>() : allVideoSizeList;
    }

    public void setAllVideoSizeList(List<AllVideoSizeBean.ListBean.VideoBean> allVideoSizeList) {
        this.allVideoSizeList = allVideoSizeList;
    }

}
