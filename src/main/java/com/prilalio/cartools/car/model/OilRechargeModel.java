/*
 * Contract for loading recharge options and submitting an order asynchronously, with results
 * reported through listener callbacks as either a failure message or parsed data.
 */
package com.prilalio.cartools.car.model;

import com.prilalio.cartools.car.bean.OilRechargeInfo;

import java.util.List;

import org.json.JSONArray;

public interface OilRechargeModel {

    void loadRechargeList(OilRechargeListListener listener);

    /**
     * 提交加油订单
     */
    void submitOrder(String license, JSONArray oilIds, int amountm, SubmitOrderListener listener);

    interface OilRechargeListListener {
        void onReqFailed(String msg);
        void onReqSuccess(List<OilRechargeInfo> infos);
    }

    interface SubmitOrderListener {
        void onReqFailed(String msg);
        void onReqSuccess(OilRechargeInfo.WeiXinPayInfo info);
    }
}
