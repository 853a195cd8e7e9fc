/*
 * Short-lived activity that shares a URL to Weibo and reports the outcome over EventBus. It starts
 * the share from the title, description, image and url extras. The Weibo client's reply comes back
 * through handleWeiboResponse, either in onNewIntent or on re-creation. onResponse turns that
 * reply into a MessageEvent and closes the activity.
 */
package com.prilalio.cartools.wbapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.util.ShareUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.greenrobot.eventbus.EventBus;

/**
 * 微博分享的Activity
 *
 */

public class WBShareActivity extends Activity implements IWeiboHandler.Response {

    /**
     * onCreate only checks that the "type" extra is non-zero, so any non-zero value starts a
     * share.
     */
    public static final int SHARE_TYPE_EVENT_URL = 1;//微博分享url
    private IWeiboShareAPI mWeiboShareAPI = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing or zero "type" extra closes the activity at once, before the Weibo API is
        // created.
        if(getIntent().getIntExtra("type",0)==0){
            finish();
            return;
        }
        // 创建微博 SDK 接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // 注册到新浪微博
        mWeiboShareAPI.registerApp();

        // Activity 被重新创建时，接收微博客户端返回的数据
        if (savedInstanceState != null) {
            // After re-creation the intent carries the Weibo reply, so the share is not started a
            // second time.
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
            return;
        }

        //分享URl
        ShareUtils.getInstance(getApplicationContext()).shareUrlToWeiBo(this,
                getIntent().getStringExtra("title"),
                getIntent().getStringExtra("des"),
                (Bitmap) getIntent().getParcelableExtra("image"),
                getIntent().getStringExtra("url"));

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 从微博返回到当前应用时，接收微博客户端返回的数据
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            // Code 0 posts event value 0. Codes 1 and 2 post value 1. Any other code posts nothing
            // but still finishes. A null response leaves the activity open.
            switch (baseResponse.errCode) {
                case 0://成功

                    EventBus.getDefault().post(new MessageEvent("event_message_share_event",0));

                    break;
                case 1://取消
                case 2://失败

                    EventBus.getDefault().post(new MessageEvent("event_message_share_event",1));

                    break;
            }
            finish();
        }
    }
}
