// Stand-in for the WeChat SDK's request base (com.tencent.mm.sdk.modelbase.BaseReq). There is no
// WeChat app here: requests are built by the app and refused by IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** The command number: 1 sign-in, 2 share, 5 pay. */
    public abstract int getType();
}
