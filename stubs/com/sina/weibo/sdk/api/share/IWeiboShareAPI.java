// Stand-in for the Weibo share SDK's API handle (com.sina.weibo.sdk.api.share.IWeiboShareAPI).
// There is no Weibo app here: it is never installed, registerApp and sendRequest reach nothing,
// and handleWeiboResponse reads a response from the intent it is given.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();

    boolean registerApp();

    boolean sendRequest(Activity activity, BaseRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
