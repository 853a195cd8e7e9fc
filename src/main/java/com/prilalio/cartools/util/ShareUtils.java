/*
 * Builds link-share requests for WeChat, Weibo, QQ and Qzone from one application-wide instance.
 * WeChat gets a webpage message through the registered IWXAPI. QQ and Qzone get a plain-text
 * ACTION_SEND aimed at their package. Weibo takes two passes: first it starts WBShareActivity with
 * the link as extras, then, when that screen calls back with itself, it sends the multi-message
 * request. A missing app is reported with a toast rather than an error.
 */
package com.prilalio.cartools.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.prilalio.cartools.wbapi.WBShareActivity;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a link (title, description, thumbnail) to WeChat through its SDK, to Weibo through its
 * SDK from {@link WBShareActivity}, and to QQ and Qzone through their apps' share screens.
 */
public class ShareUtils {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QZONE_PACKAGE = "com.qzone";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ShareUtils sInstance;
    private final Context mContext;
    private final IWXAPI mWxApi;

    private ShareUtils(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no screen.
        mContext = context.getApplicationContext();
        mWxApi = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, true);
        // Registers the app id with WeChat once, before any sendReq from this instance.
        mWxApi.registerApp(WX_APP_ID);
    }

    public static synchronized ShareUtils getInstance(Context context) {
        if (sInstance == null) {
            // The first caller's context builds the instance, and later contexts are ignored.
            sInstance = new ShareUtils(context);
        }
        return sInstance;
    }

    /** @param scene SendMessageToWX.Req.WXSceneSession, WXSceneTimeline or WXSceneFavorite */
    public void shareUrlToWeiXin(String url, String title, String desc, Bitmap thumb, int scene) {
        if (!mWxApi.isWXAppInstalled()) {
            Toast.makeText(mContext, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix keeps the transaction ids of successive shares distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        mWxApi.sendReq(req);
    }

    public void shareUrlToQQ(Activity activity, String title, String desc, String url, String imgPath) {
        // Targets QQ's package; if the app is missing, sendText shows a toast.
        sendText(activity, QQ_PACKAGE, title, desc, url, "QQ");
    }

    public void shareUrlToQzone(Activity activity, String title, String desc, String url, String imgPath) {
        sendText(activity, QZONE_PACKAGE, title, desc, url, "QQ空间");
    }

    /**
     * From another screen, opens {@link WBShareActivity} with the link; that screen calls back
     * here, sends the post and waits for Weibo's answer (it closes at once when none can come).
     */
    public void shareUrlToWeiBo(Activity activity, String title, String desc, Bitmap image, String url) {
        // Second pass: WBShareActivity calls back with itself, so the request is sent from that
        // screen and its result comes back there.
        if (activity instanceof WBShareActivity) {
            IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(activity, WEIBO_APP_KEY);
            if (!api.isWeiboAppInstalled()) {
                Toast.makeText(mContext, "未安装微博", Toast.LENGTH_SHORT).show();
                // Closing the share screen here, and again below when sendRequest fails, leaves no
                // empty screen waiting for an answer that cannot come.
                activity.finish();
                return;
            }
            TextObject text = new TextObject();
            // With desc null, the text is the title plus a trailing space.
            text.text = title + " " + (desc == null ? "" : desc);
            WebpageObject page = new WebpageObject();
            page.title = title;
            page.description = desc;
            page.actionUrl = url;
            if (image != null) {
                page.setThumbImage(image);
            }
            WeiboMultiMessage message = new WeiboMultiMessage();
            message.textObject = text;
            message.mediaObject = page;
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = message;
            if (!api.sendRequest(activity, request)) {
                activity.finish();
            }
            return;
        }
        // First pass: the link travels to WBShareActivity as extras keyed type, title, des, image
        // and url.
        Intent intent = new Intent(activity, WBShareActivity.class);
        intent.putExtra("type", WBShareActivity.SHARE_TYPE_EVENT_URL);
        intent.putExtra("title", title);
        intent.putExtra("des", desc);
        if (image != null) {
            // The thumbnail is scaled to 120 px wide, keeping its ratio, so 600x400 becomes
            // 120x80. The max(1, …) avoids dividing by a zero width.
            intent.putExtra("image", Bitmap.createScaledBitmap(image, 120, 120 * image.getHeight() / Math.max(1, image.getWidth()), true));
        }
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /** QQ and Qzone shares go through the apps' own screens, so no result comes back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * ACTION_SEND with setPackage reaches only that app. When the app is not installed,
     * startActivity throws ActivityNotFoundException, which is caught to show a toast.
     */
    private void sendText(Activity activity, String packageName, String title, String desc, String url, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // With title T, desc null and url U, the text is T, a line break, then U. With desc D it
        // is T, D and U on three lines.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + (desc == null ? "" : desc + "\n") + url);
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "未安装" + appName, Toast.LENGTH_SHORT).show();
        }
    }
}
