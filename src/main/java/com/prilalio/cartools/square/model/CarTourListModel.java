/*
 * Contract for fetching car tour data, which is reported through a BaseListener.
 */
package com.prilalio.cartools.square.model;

import com.prilalio.cartools.api.listener.BaseListener;

public interface CarTourListModel {

    public void loadNews(BaseListener jsonReqListener);

}
