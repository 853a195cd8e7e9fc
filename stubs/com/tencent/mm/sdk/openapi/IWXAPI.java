// Stand-in for the WeChat SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI). There is no WeChat
// app here: it is never installed, sendReq reaches nothing, and handleIntent reads a response
// from the intent it is given.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
