/*
 * Feeds the push receiver intents shaped like the push library's notification broadcasts and
 * checks where each one leads. An opened notification is routed by the JSON in its EXTRA string to
 * the browser, the message box or the home screen, and the test reads that screen back from the
 * application shadow's queue of started activities. A received event notification is instead sent
 * on as an app broadcast that carries its event id.
 */
package com.prilalio.cartools.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.ui.messagebox.activity.MessageManagerActivity;
import com.prilalio.cartools.util.QuickShPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** An opened device-event notification leads to the home screen with the event's id. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    @Test
    public void openedEventNotificationOpensHomeWithTheEvent() {
        // The receiver is given the application as its context, so the activities it starts are
        // recorded on the application's shadow, where the next lines read them.
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.ALERT", "急刹车")
                .putExtra("cn.jpush.android.EXTRA", "{\"messageType\":4,\"lableType\":4,\"eventid\":\"9\"}");
        new JpushReceiver().onReceive(app, opened);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), started.getComponent().getClassName());
        assertEquals("9", started.getStringExtra("EVENT_ID"));
    }

    @Test
    public void notificationsAreRoutedByTheirTypeAndLabel() {
        Application app = RuntimeEnvironment.getApplication();
        String opened = "cn.jpush.android.intent.NOTIFICATION_OPENED";
        // Asks the package manager, limited to this app's package, which receivers the manifest
        // declares for the opened action; the first of them must be this receiver, or opened
        // notifications would never reach it.
        assertEquals(JpushReceiver.class.getName(), app.getPackageManager()
                .queryBroadcastReceivers(new Intent(opened).setPackage(app.getPackageName()), 0).get(0).activityInfo.name);
        String[][] routes = {
                {"{\"messageType\":1,\"h5Url\":\"http://h5.carservice.example/a.html\"}", BrowserActivity.class.getName()},
                {"{\"messageType\":4,\"lableType\":9}", MessageManagerActivity.class.getName()},
                {"{\"messageType\":2}", MessageManagerActivity.class.getName()},
                {"{\"messageType\":3,\"lableType\":611,\"msg_type\":2,\"recId\":\"77\"}", MainActivity3.class.getName()}};
        // Each pass takes one start off the shadow's queue, so each row is checked against the
        // activity its own notification started.
        for (String[] route : routes) {
            new JpushReceiver().onReceive(app, new Intent(opened).putExtra("cn.jpush.android.ALERT", "绑定申请")
                    .putExtra("cn.jpush.android.EXTRA", route[0]));
            // The JSON serves as the failure message, so a failure names the row that went
            // elsewhere.
            assertEquals(route[0], route[1], Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // The member message is kept for the home screen to show.
        assertEquals("绑定申请", QuickShPref.getString("msgcontent"));

        // A received event notification is handed on to the app's event pop-up.
        new JpushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.ALERT", "碰撞").putExtra("cn.jpush.android.EXTRA", "{\"messageType\":4,\"lableType\":5,\"eventid\":\"12\"}"));
        // The last entry in the shadow's list of sent broadcasts is the one the received
        // notification caused.
        Intent event = Shadows.shadowOf(app).getBroadcastIntents().get(Shadows.shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.prilalio.cartools.KuangBroadcast", event.getAction());
        assertEquals("12", event.getStringExtra("eventId"));
    }
}
