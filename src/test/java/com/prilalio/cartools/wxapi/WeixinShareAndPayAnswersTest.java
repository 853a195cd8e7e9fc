/*
 * Drives both WeChat entry screens with real SDK response objects packed into intent extras, and
 * checks what each one turns them into. A successful share becomes a MessageEvent on the default
 * EventBus with a fixed message and a zero value. A successful payment becomes an application
 * broadcast with the prepay id. In both cases the screen finishes once it has passed the answer
 * on.
 */
package com.prilalio.cartools.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prilalio.cartools.eventmessage.MessageEvent;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** WeChat's share and pay answers, as it hands them to the entry screens, become the app's events. */
@RunWith(RobolectricTestRunner.class)
public class WeixinShareAndPayAnswersTest {
    private MessageEvent received;

    @Subscribe
    public void onEvent(MessageEvent event) {
        received = event;
    }

    /**
     * Builds the launch intent the way the SDK delivers it: toBundle serializes the response into
     * extras, and the intent is addressed to the given screen in the test application.
     */
    private static Intent answer(Class<? extends Activity> screen, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
    }

    @Test
    public void aSharedPageIsReportedToTheSharingScreen() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Registered only around the launch and unregistered in finally, so this test object never
        // stays subscribed for later tests.
        EventBus.getDefault().register(this);
        try {
            Activity screen = Robolectric.buildActivity(WXEntryActivity.class, answer(WXEntryActivity.class, resp)).setup().get();
            assertEquals("event_message_share_event", received.message);
            assertEquals(0, received.obj);
            assertTrue(screen.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aPaidOrderIsBroadcastWithItsPrepayId() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = "wx-prepay-7";
        Activity screen = Robolectric.buildActivity(WXPayEntryActivity.class, answer(WXPayEntryActivity.class, resp)).setup().get();
        // Robolectric keeps every broadcast the application has sent, in order, so the payment
        // broadcast is expected as the newest entry.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent paid = sent.get(sent.size() - 1);
        assertEquals("event_message_weixin_pay_success", paid.getAction());
        assertEquals("wx-prepay-7", paid.getStringExtra("prepayid"));
        assertTrue(screen.isFinishing());
    }
}
