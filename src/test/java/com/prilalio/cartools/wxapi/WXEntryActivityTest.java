/*
 * Checks the two WeChat entry screens under Robolectric. An auth answer packed into the launch
 * intent's extras must come out as a WeixinMessageEvent carrying the code on the default EventBus,
 * and the screen must then finish. The pay screen started with no answer must stay open.
 */
package com.prilalio.cartools.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.eventmessage.WeixinMessageEvent;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat hands its answer to these entry screens, which pass it on and close. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Filled by onEvent and null until an event arrives, so a missing post fails the message
     * assertion with a NullPointerException.
     */
    private WeixinMessageEvent received;

    @Subscribe
    public void onEvent(WeixinMessageEvent event) {
        received = event;
    }

    @Test
    public void authAnswerReachesTheLoginScreensAndCloses() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code";
        Bundle bundle = new Bundle();
        // toBundle writes the response under the SDK's own bundle keys, which is the form the
        // entry screen reads back from its intent.
        resp.toBundle(bundle);
        // Registration comes before the start because the screen posts while it is being started,
        // and a post with no subscriber never reaches this test.
        EventBus.getDefault().register(this);
        try {
            Intent intent = ScreenTestSupport.intent(WXEntryActivity.class).putExtras(bundle);
            WXEntryActivity screen = ScreenTestSupport.start(WXEntryActivity.class, intent);
            assertEquals("auth-code", received.message);
            assertTrue(screen.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void payEntryWithoutAnAnswerStaysOpen() {
        WXPayEntryActivity screen = ScreenTestSupport.start(WXPayEntryActivity.class);
        assertTrue(!screen.isFinishing());
    }
}
