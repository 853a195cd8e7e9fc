/*
 * Car tour model that hands each load straight to ApiClient.getCarTourInfos, passing the caller's
 * listener through unchanged.
 */
package com.prilalio.cartools.square.model;

import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;

public class CarTourListModelImpl implements CarTourListModel {

    @Override
    public void loadNews(BaseListener jsonReqListener) {
        ApiClient.getCarTourInfos(jsonReqListener);
    }

}
