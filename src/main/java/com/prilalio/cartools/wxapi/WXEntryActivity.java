/*
 * Receives callbacks from the WeChat SDK and relays them to the rest of the app over the default
 * EventBus. onCreate creates and registers the IWXAPI, then hands it the launch intent so the SDK
 * calls back onReq or onResp. onResp picks a branch by response type and posts an event, then
 * dealCancelResp decides whether to close the activity.
 */
package com.prilalio.cartools.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.eventmessage.WeixinMessageEvent;
import com.prilalio.cartools.util.GlobalLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private SendAuth.Req req;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        try {
            api.handleIntent(getIntent(), this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void onReq(BaseReq baseReq) {
        GlobalLog.V("baseResp","baseReq....");
    }

    public void onResp(BaseResp baseResp) {
        GlobalLog.V("baseResp", "baseResp getType:" + baseResp.getType());
        GlobalLog.V("baseResp", "baseResp:" + baseResp.errCode);
        // Type 1 responses are cast to SendAuth.Resp and posted with their errCode and code
        // whatever the outcome, so subscribers must check errCode themselves.
        if (baseResp.getType() == 1) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            EventBus.getDefault().post(new WeixinMessageEvent(baseResp.errCode, resp.code));
            dealCancelResp(baseResp);
        }else if(baseResp.getType() == 2 ){
            // Cancel and denied both post share value 1 and success posts 0; any other error code
            // posts nothing.
            switch (baseResp.errCode){
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //发送取消消息
                    EventBus.getDefault().post(new MessageEvent("event_message_share_event", Integer.valueOf(1)));
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //发送成功消息
                    EventBus.getDefault().post(new MessageEvent("event_message_share_event", Integer.valueOf(0)));
                    break;
            }
            dealCancelResp(baseResp);
        }else if (baseResp.getType() == 5) {
            // For type 5 only a zero errCode posts the prepayId. Responses of any other type
            // neither post an event nor finish.
            if(baseResp.errCode == 0 ){
                PayResp payResp = (PayResp)baseResp;
                EventBus.getDefault().post(new MessageEvent("event_message_weixin_pay_success", payResp.prepayId));
            }
            dealCancelResp(baseResp);
        }
    }

    /**
     * Closes only on ERR_USER_CANCEL or ERR_OK; for example, a share answered with ERR_AUTH_DENIED
     * posts value 1 above but leaves the activity open.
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
