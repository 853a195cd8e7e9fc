/*
 * Starts WBShareActivity under Robolectric with an intent for a URL share; no Weibo app is
 * installed in that environment. One test checks the toast and that the screen finishes. The other
 * passes a serialized Weibo BaseResponse in the extras and listens on the default EventBus for the
 * MessageEvent the screen posts. The test object itself is the subscriber and is registered only
 * for the length of that test.
 */
package com.prilalio.cartools.wbapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.prilalio.cartools.eventmessage.MessageEvent;
import com.sina.weibo.sdk.api.share.BaseResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing a page to Weibo: without the Weibo app it says so; Weibo's answer becomes the share event. */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareAnswerTest {
    /**
     * Holds the last event delivered to onEvent and stays null if nothing is posted.
     */
    private MessageEvent received;

    /**
     * The method must be public and annotated so that EventBus finds it when this object
     * registers.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        received = event;
    }

    private static Intent share() {
        // Extras for an event-URL share: type, title, description and URL.
        return new Intent(RuntimeEnvironment.getApplication(), WBShareActivity.class)
                .putExtra("type", WBShareActivity.SHARE_TYPE_EVENT_URL)
                .putExtra("title", "Trip").putExtra("des", "A drive").putExtra("url", "http://share.example/trip/1");
    }

    @Test
    public void withoutTheWeiboAppTheShareSaysSoAndCloses() {
        // setup() runs the full create, start and resume sequence before the toast is read.
        WBShareActivity screen = Robolectric.buildActivity(WBShareActivity.class, share()).setup().get();
        assertEquals("未安装微博", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weibosAnswerToARecreatedScreenIsPostedAsTheShareEvent() {
        BaseResponse response = new BaseResponse();
        response.errCode = 0;
        Bundle extras = new Bundle();
        // toBundle writes the response's fields, errCode among them, into the extras that the
        // screen will receive.
        response.toBundle(extras);
        EventBus.getDefault().register(this);
        try {
            // Passing a saved-state Bundle to create makes this a recreated screen, which is the
            // case the test name covers.
            Robolectric.buildActivity(WBShareActivity.class, share().putExtras(extras)).create(new Bundle());
            // An errCode of 0 arrives as the event's obj.
            assertEquals("event_message_share_event", received.message);
            assertEquals(0, received.obj);
        } finally {
            // Unregistering in finally keeps this object off the shared default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
