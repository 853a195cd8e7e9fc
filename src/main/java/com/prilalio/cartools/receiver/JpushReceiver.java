/*
 * Handles JPush broadcasts, ignoring the registration and custom-message actions and acting on
 * notification arrivals and taps. For those two actions, fastjson turns the EXTRA string into a
 * NotifyExtrasBean, and its messageType and lableType decide what happens. On arrival, some type 3
 * payloads are saved to QuickShPref and some type 4 payloads are rebroadcast under an app action,
 * then logged-in EventBus subscribers are told. On a tap it opens an H5 page, MainActivity3 or
 * MessageManagerActivity through the helper methods, each of which sets FLAG_ACTIVITY_NEW_TASK
 * because a receiver's context is not an Activity.
 */
package com.prilalio.cartools.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.bean.IntentBrowseBean;
import com.prilalio.cartools.bean.NotifyExtrasBean;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.ui.messagebox.activity.MessageManagerActivity;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.QuickShPref;

import org.greenrobot.eventbus.EventBus;

public class JpushReceiver extends BroadcastReceiver {
    public static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extras can be null; only the two notification branches read them, so only they check.
        Bundle bundle = intent.getExtras();
        Log.e(TAG, intent.getAction());
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // 无需处理

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // 无需处理

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            if (bundle == null) {
                return;
            }
            String message = bundle.getString("cn.jpush.android.ALERT");//服务器透传过来的通知内容
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Log.e(TAG, "onReceive: message= " + message + " title=" + title + " extras=" + extras);
            // A null parse result ends handling here, which also skips the login-gated EventBus
            // post below.
            NotifyExtrasBean notifyExtrasBean = JSON.parseObject(extras,NotifyExtrasBean.class);
            if (notifyExtrasBean != null) {
                // Only messageType 3 and 4 act here; any other type goes straight to the EventBus
                // post without storing or broadcasting.
                switch (notifyExtrasBean.getMessageType()) {
                    case 3:
                        switch (notifyExtrasBean.getLableType()) {
                            case 610:
                            case 611:
                            case 612:
                            case 613:
                            case 615:
                                // The three values go under fixed keys, so a later notification
                                // with one of these labels overwrites them and only the most
                                // recent one is kept.
                                QuickShPref.putValueObject("msgtype",notifyExtrasBean.getMsg_type());      //存储数据
                                QuickShPref.putValueObject("msgcontent",message);      //存储数据
                                QuickShPref.putValueObject("othervalue",notifyExtrasBean.getRecId());      //存储数据
                                break;
                        }
                        break;

                    case 4:
                        switch (notifyExtrasBean.getLableType()) {
                            case 4:
                            case 5:
                            case 6:
                            case 8:
                                //send broadcast
                                Intent sendIntent = new Intent();
                                // The broadcast names no target component, only the action set
                                // below, so every receiver registered for that action gets
                                // message, eventId and lableType.
                                sendIntent.putExtra("message", message);
                                sendIntent.putExtra("eventId", notifyExtrasBean.getEventid());
                                sendIntent.putExtra("lableType", notifyExtrasBean.getLableType());
                                sendIntent.setAction("com.prilalio.cartools.KuangBroadcast");
                                context.sendBroadcast(sendIntent);
                                break;
                        }
                        break;
                }

                // Posted for every parsed notification whatever its type, but only while a user is
                // logged in.
                if (GlobalUserInfo.islogin()) {
                    EventBus.getDefault().post(new MessageEvent("protrol_control"));
                }
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            if (bundle == null) {
                return;
            }

            String message = bundle.getString("cn.jpush.android.ALERT");  //接收到的推送的message
            String contentExtra = bundle.getString("cn.jpush.android.EXTRA");
            GlobalLog.E("Jpush", "message :" + message + "  contentExtra:" + contentExtra);

            NotifyExtrasBean notifyExtrasBean=null;
            notifyExtrasBean= JSON.parseObject(contentExtra,NotifyExtrasBean.class);
            if (notifyExtrasBean != null) {
                // A non-empty h5Url overrides every messageType and lableType rule below.
                if (!TextUtils.isEmpty(notifyExtrasBean.getH5Url())) {
                    intent2BrowserActivity(context, notifyExtrasBean.getH5Url());
                } else {
                    switch (notifyExtrasBean.getMessageType()) {
                        case 4:
                            switch (notifyExtrasBean.getLableType()) {
                                case 4:
                                case 5:
                                case 6:
                                case 8:
                                    // These labels pass the event id into MainActivity3 under
                                    // EVENT_ID; any other type 4 label opens the message center
                                    // instead.
                                    intent2MainActivity(context, notifyExtrasBean.getEventid());
                                    break;
                                default:
                                    intent2MessageManagerActivity(context);     //type:4
                                    break;
                            }
                            break;
                        case 3:
                            switch (notifyExtrasBean.getLableType()) {
                                case 617:
                                    // The report-detail page address is built by appending recId
                                    // as the recID query value.
                                    intent2BrowserActivity(context, "http://service.example/ui/Illegal/lllegalReportDetails.html?recID=" + notifyExtrasBean.getRecId());
                                    break;
                                case 610:
                                case 611:
                                case 612:
                                case 613:
                                case 615:
                                    // Rewrites the same three keys as on arrival, now with the
                                    // tapped notification's text, then opens MainActivity3 with no
                                    // extras, so these stored values are the only payload passed
                                    // on here. Type 3 labels not listed do nothing on tap.
                                    QuickShPref.putValueObject("msgtype",notifyExtrasBean.getMsg_type());      //存储数据
                                    QuickShPref.putValueObject("msgcontent",message);      //存储数据
                                    QuickShPref.putValueObject("othervalue",notifyExtrasBean.getRecId());      //存储数据
                                    Intent intent2=new Intent(context, MainActivity3.class);
                                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent2);
                                    break;
                            }
                            break;
                        // Types 1 and 2 and any unlisted type all end in the message center.
                        case 2:
                        case 1:
                            intent2MessageManagerActivity(context);
                            break;
                        default:
                            intent2MessageManagerActivity(context);
                            break;
                    }
                }
            }

        }
    }


    // 启动一个H5页面，展示详情
    public void intent2BrowserActivity(Context context, String url) {
        // The URL is wrapped in an IntentBrowseBean under the key setting, the same key
        // CarTourBrowserActivity.start uses.
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("setting", new IntentBrowseBean(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    // 进入消息中心
    public void intent2MessageManagerActivity(Context context) {
        Intent intent = new Intent(context, MessageManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 进入APP首页
    public void intent2MainActivity(Context context, String eventid) {
        // The extra key here is EVENT_ID, while the broadcast and intent3MainActivity use eventId.
        Intent intent = new Intent(context, MainActivity3.class);
        intent.putExtra("EVENT_ID", eventid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 进入APP首页，带上消息和事件ID
    public void intent3MainActivity(Context context, String eventid, String message) {
        // Passes message and eventId extras, using the same key names as the broadcast sent on
        // arrival.
        Intent intent = new Intent(context, MainActivity3.class);
        intent.putExtra("message", message);
        intent.putExtra("eventId", eventid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
