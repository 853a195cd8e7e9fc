// Stand-in for the Weibo share SDK's request base (com.sina.weibo.sdk.api.share.BaseRequest). There
// is no Weibo app here: IWeiboShareAPI.sendRequest refuses every request.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
