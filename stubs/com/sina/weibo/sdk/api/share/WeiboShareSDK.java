// Stand-in for the Weibo share SDK's factory (com.sina.weibo.sdk.api.share.WeiboShareSDK). There is
// no Weibo app on this machine: the handle it makes says so, refuses every request, and turns an
// intent whose extras were written by BaseResponse.toBundle back into that response.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class WeiboShareSDK {
    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new NoWeiboApi();
    }

    private static final class NoWeiboApi implements IWeiboShareAPI {
        @Override
        public boolean isWeiboAppInstalled() {
            return false;
        }

        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null || !extras.containsKey(BaseResponse.KEY_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.fromBundle(extras);
            handler.onResponse(response);
            return true;
        }
    }
}
