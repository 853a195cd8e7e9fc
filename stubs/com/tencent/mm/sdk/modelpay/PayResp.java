// Stand-in for the WeChat SDK's pay result (com.tencent.mm.sdk.modelpay.PayResp). There is no
// WeChat app here to pay; a result only comes from an intent handed to IWXAPI.handleIntent.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() {
        return PayReq.TYPE;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("wxresp.pay.prepayId", prepayId);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        prepayId = bundle.getString("wxresp.pay.prepayId");
    }
}
