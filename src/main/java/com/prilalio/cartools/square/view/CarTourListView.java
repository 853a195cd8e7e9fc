package com.prilalio.cartools.square.view;

import com.prilalio.cartools.square.bean.CarTourInfo;

import java.util.List;

/**
 * Callbacks for loading the car tour list; pinned (top) and normal entries arrive as two separate
 * lists.
 */
public interface CarTourListView {
    /**
     * 获取缓存
     *
     * @param topList
     * @param normalList
     */
    void onLoadCache(List<CarTourInfo> topList, List<CarTourInfo> normalList);

    /**
     * 请求成功
     *
     * @param topList
     * @param normalList
     */
    void onReqSuccess(List<CarTourInfo> topList, List<CarTourInfo> normalList);

    /**
     * 请求失败
     *
     * @param msg 失败信息
     */
    void onReqFailed(String msg);

}
