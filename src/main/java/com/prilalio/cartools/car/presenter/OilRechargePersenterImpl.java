/*
 * Connects an OilRechargeView to an OilRechargeModelImpl, forwarding each request to the model and
 * routing its callbacks back to the view. One listener per request kind is created once and reused
 * for every call. release() clears the view, and every callback checks for null, so results that
 * arrive after release are dropped.
 */
package com.prilalio.cartools.car.presenter;

import com.prilalio.cartools.car.bean.OilRechargeInfo;
import com.prilalio.cartools.car.model.OilRechargeModel;
import com.prilalio.cartools.car.model.OilRechargeModelImpl;
import com.prilalio.cartools.car.view.OilRechargeView;

import java.util.List;

import org.json.JSONArray;

public class OilRechargePersenterImpl implements OilRechargePersenter {

    private OilRechargeView mOilRechargeView;
    private OilRechargeModel mOilRechargeModel;
    private OilRechargeListListenerImpl mOilRechargeListListenerImpl;
    private SubmitOrderListenerImpl mSubmitOrderListenerImpl;

    public OilRechargePersenterImpl(OilRechargeView oilRechargeView) {
        mOilRechargeView = oilRechargeView;
        mOilRechargeModel = new OilRechargeModelImpl();
        // Shared across calls, so overlapping requests of the same kind deliver to the view
        // through the same listener with no way to tell which request a result belongs to.
        mOilRechargeListListenerImpl = new OilRechargeListListenerImpl();
        mSubmitOrderListenerImpl = new SubmitOrderListenerImpl();
    }

    @Override
    public void loadRechargeList() {
        mOilRechargeModel.loadRechargeList(mOilRechargeListListenerImpl);
    }

    @Override
    public void submitOrder(String license, JSONArray oilIds, int amountm) {
        mOilRechargeModel.submitOrder(license, oilIds, amountm, mSubmitOrderListenerImpl);
    }

    @Override
    public void release() {
        // Once called, requests still run, but their results are discarded; nothing can reattach a
        // view afterwards.
        this.mOilRechargeView = null;
    }

    private class OilRechargeListListenerImpl implements OilRechargeModel.OilRechargeListListener {

        @Override
        public void onReqFailed(String msg) {
            if (mOilRechargeView != null) {
                mOilRechargeView.onReqFailed(msg);
            }
        }

        @Override
        public void onReqSuccess(List<OilRechargeInfo> infos) {
            if (mOilRechargeView != null) {
                mOilRechargeView.onReqSuccess(infos);
            }
        }
    }

    /**
     * Maps the model's generic onReqFailed and onReqSuccess names onto the view's submit-specific
     * methods, keeping order results apart from list results.
     */
    private class SubmitOrderListenerImpl implements OilRechargeModel.SubmitOrderListener {

        @Override
        public void onReqFailed(String msg) {
            if (mOilRechargeView != null) {
                mOilRechargeView.onSubmitOrderFailed(msg);
            }
        }

        @Override
        public void onReqSuccess(OilRechargeInfo.WeiXinPayInfo info) {
            if (mOilRechargeView != null) {
                mOilRechargeView.onSubmitOrderSuccess(info);
            }
        }
    }
}
