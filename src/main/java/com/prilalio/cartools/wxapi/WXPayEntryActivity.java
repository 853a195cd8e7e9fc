/*
 * Receives WeChat payment callbacks and, on success, rebroadcasts the prepay id within this app's
 * package. The SDK gets the launch intent in onCreate and any later intent in onNewIntent. Either
 * call can end in onResp, which reports the result and then lets dealCancelResp close the
 * activity.
 */
package com.prilalio.cartools.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prilalio.cartools.util.GlobalLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private SendAuth.Req req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        try {
            api.handleIntent(getIntent(), this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent; unlike in onCreate, a
        // NullPointerException here is not caught.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only type 5 responses are handled; others are ignored and leave the activity open.
        if(baseResp.getType() == 5){
            if(baseResp.errCode == 0){
                PayResp payResp = (PayResp) baseResp;
                Intent i = new Intent("event_message_weixin_pay_success");
                // Setting the package limits delivery to this app; receivers read the id from the
                // "prepayid" extra.
                i.setPackage(getPackageName());
                i.putExtra("prepayid", payResp.prepayId);
                sendBroadcast(i);
            }
            dealCancelResp(baseResp);
        }
    }

    /**
     * Finishes on ERR_USER_CANCEL or ERR_OK only, so any other error code keeps the activity
     * showing.
     */
    private void dealCancelResp(BaseResp baseResp){
        GlobalLog.V("baseResp", "baseResp:" + baseResp.errCode);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                finish();
                break;
            default:
                break;
        }
    }

}
