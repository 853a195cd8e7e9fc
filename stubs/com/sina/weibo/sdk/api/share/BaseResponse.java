// Stand-in for the Weibo share SDK's response (com.sina.weibo.sdk.api.share.BaseResponse). There
// is no Weibo app here to send one; IWeiboShareAPI.handleWeiboResponse rebuilds it from the extras
// written by toBundle. errCode: 0 done, 1 cancelled, 2 failed.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

public class BaseResponse {
    public static final String KEY_ERR_CODE = "wbresp.errCode";

    public int errCode;
    public String errMsg;
    public String transaction;

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString("wbresp.errMsg", errMsg);
        bundle.putString("wbresp.transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errMsg = bundle.getString("wbresp.errMsg");
        transaction = bundle.getString("wbresp.transaction");
    }
}
