/*
 * Callbacks the presenter delivers to the screen: the list load and order submission, each ending
 * in either success or a failure message.
 */
package com.prilalio.cartools.car.view;

import com.prilalio.cartools.car.bean.OilRechargeInfo;

import java.util.List;

public interface OilRechargeView {

    void onReqFailed(String msg);

    void onReqSuccess(List<OilRechargeInfo> infos);

    void onSubmitOrderSuccess(OilRechargeInfo.WeiXinPayInfo info);

    void onSubmitOrderFailed(String msg);

}
