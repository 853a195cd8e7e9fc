package com.prilalio.cartools.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.prilalio.cartools.activity.MainActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** An opened device-event notification leads to the home screen with the event's id. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    @Test
    public void openedEventNotificationOpensHomeWithTheEvent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.ALERT", "急刹车")
                .putExtra("cn.jpush.android.EXTRA", "{\"messageType\":4,\"lableType\":4,\"eventid\":\"9\"}");
        new JpushReceiver().onReceive(app, opened);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), started.getComponent().getClassName());
        assertEquals("9", started.getStringExtra("EVENT_ID"));
    }
}
