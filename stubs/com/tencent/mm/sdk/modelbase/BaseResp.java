// Stand-in for the WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp). There is no
// WeChat app here to send one; IWXAPI.handleIntent rebuilds a response from the extras written by
// toBundle.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String KEY_TYPE = "wxresp.type";

    public int errCode;
    public String errStr;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    /** The command number: 1 sign-in, 2 share, 5 pay. */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt("wxresp.errCode", errCode);
        bundle.putString("wxresp.errStr", errStr);
        bundle.putString("wxresp.transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wxresp.errCode");
        errStr = bundle.getString("wxresp.errStr");
        transaction = bundle.getString("wxresp.transaction");
    }
}
