/*
 * Drives MessageManagerActivity and the pages it opens, logging in a different phone number for
 * each test and queuing messages on MessageServer. In these calls, messages sent with 4 as the
 * second argument land in the vehicle list, while those sent with 2 count only toward the total,
 * so the first test sees two vehicle rows and a total of three. Helper methods read a list's
 * BaseQuickAdapter, a row's text and the URL a tap passed to BrowserActivity. pull fires the
 * swipe-refresh listener directly, so a reload needs no touch events.
 */
package com.prilalio.cartools.ui.messagebox.activity;

import static com.prilalio.cartools.activity.ScreenTestSupport.assertHasSize;
import static com.prilalio.cartools.activity.ScreenTestSupport.enableTaps;
import static com.prilalio.cartools.activity.ScreenTestSupport.logInThroughCloud;
import static com.prilalio.cartools.activity.ScreenTestSupport.row;
import static com.prilalio.cartools.account.AccountJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.SettingActivity;
import com.prilalio.cartools.bean.IntentBrowseBean;
import com.prilalio.cartools.bean.MessageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import standin.MessageServer;

/** The message centre's vehicle, service and activity lists and the message settings, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxJobsTest {

    @After
    public void logOut() {
        GlobalUserInfo.clear();
    }

    /**
     * This is an unchecked cast: every list read through it must use a BaseQuickAdapter of
     * RecordListBean, or reading its items fails.
     */
    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<MessageBean.RecordListBean, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<MessageBean.RecordListBean, ?>) list.getAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The page a tap opened in the in-app browser. */
    private static String browsed(Activity screen) {
        // Takes the next started intent off Robolectric's queue, so each call checks exactly one
        // tap, and fails unless that intent opens BrowserActivity.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        return ((IntentBrowseBean) page.getParcelableExtra(BrowserActivity.KEY_SETTING)).getUrl();
    }

    @Test
    @Config(qualifiers = "h780dp") // a phone's height (the width stays 320 dp)
    public void vehicleMessagesOpenTheirPageAreDeletedAndAllAreClearedAsRead() throws Exception {
        String phone = "13916000021";
        logInThroughCloud(phone);
        MessageServer.send(phone, 4, 7, "行程报告", "本次行程12公里", "http://trip.example/report/1", "");
        MessageServer.send(phone, 4, 9, "电子围栏", "车辆驶出围栏", "http://trip.example/fence/2", "");
        MessageServer.send(phone, 2, 305, "服务通知", "套餐即将到期", "", "");

        MessageManagerActivity screen = Robolectric.buildActivity(MessageManagerActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_vehicle_msg);
        TextView vehicleCount = screen.findViewById(R.id.tv_vehicle_msg_count);
        TextView total = screen.findViewById(R.id.tv_total_msg_count);
        // Expects two vehicle rows, two unread vehicle messages and a total of three unread, the
        // service message included.
        await(() -> adapter(list).getData().size() == 2 && "2条未读".equals(vehicleCount.getText().toString())
                && "3".equals(total.getText().toString()));
                assertHasSize(list);
        assertEquals("电子围栏", text(row(list, 0), R.id.tv_title)); // newest first

        row(list, 0).performClick();
        assertEquals("http://trip.example/fence/2", browsed(screen));
        // The page served at that link must carry the message title as its heading.
        assertTrue(com.prilalio.cartools.activity.ScreenTestSupport.page("http://trip.example/fence/2").contains("<h1>电子围栏</h1>"));
        await(() -> adapter(list).getItem(0).getIsRead() == 1); // once the server has it read

        // The second row is the trip report. The long press opens the dialog whose cancel-id
        // button deletes it.
        row(list, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick(); // 删除
        // The total drops to 1 because, of the three unread messages, the fence message was read
        // and the trip report deleted, leaving only the service message. The vehicle list keeps
        // one row.
        await(() -> adapter(list).getData().size() == 1 && "1".equals(total.getText().toString()));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // With no unread vehicle message left, the vehicle count label is hidden rather than
        // showing zero.
        assertEquals(View.GONE, vehicleCount.getVisibility());

        assertHasSize(screen.findViewById(R.id.iv_clear_msg));
        screen.findViewById(R.id.iv_clear_msg).performClick();
        // Clearing marks every message read, so the total label hides.
        await(() -> total.getVisibility() == View.GONE);
    }

    @Test
    public void serviceMessagesOpenTheirLinkAPlainOneShowsItsTextAndNoActivityMessageShowsTheEmptyList() throws Exception {
        String phone = "13916000022";
        logInThroughCloud(phone);
        MessageServer.send(phone, 2, 300, "流量不足", "剩余流量100M", "http://pay.example/recharge", "http://img.example/flow.jpg");
        MessageManagerActivity centre = Robolectric.buildActivity(MessageManagerActivity.class, new Intent()).setup().get();
        centre.findViewById(R.id.tv_service_msg).performClick();
        ServiceMassageActivity service = Robolectric.buildActivity(ServiceMassageActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        RecyclerView list = service.findViewById(R.id.recyclerView);
        await(() -> adapter(list).getData().size() == 1);
        assertHasSize(list);
        View row = row(list, 0);
        // A service message with a link shows the prompt text and the link area.
        assertEquals("立即充值>>", text(row, R.id.tv_tishi));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_message).getVisibility());
        row.performClick();
        assertEquals("http://pay.example/recharge", browsed(service));

        // This message is sent after the list has loaded, so it only appears after the pull, and
        // being newer it becomes row 0.
        MessageServer.send(phone, 2, 302, "服务通知", "设备已续费", "", "");
        pull(service.findViewById(R.id.refreshLayout));
        await(() -> adapter(list).getData().size() == 2);
        row = row(list, 0);
        assertEquals("设备已续费", text(row, R.id.tv_message));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_message).getVisibility());
        // With no link and no image, the row shows its body text instead of the link area, and
        // tapping it starts nothing.
        assertEquals(View.GONE, row.findViewById(R.id.ll_message).getVisibility());
        assertEquals("", text(row, R.id.tv_tishi));
        row.performClick();
        assertNull(shadowOf(service).getNextStartedActivity()); // no link

        enableTaps();
        centre.findViewById(R.id.tv_activity_msg).performClick();
        ActivityMassageActivity activities = Robolectric.buildActivity(ActivityMassageActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        RecyclerView empty = activities.findViewById(R.id.recyclerView);
        SwipeRefreshLayout loading = activities.findViewById(R.id.refreshLayout);
        // The refresh spinner stopping, together with a single item (the empty view), shows that
        // the load finished with no records.
        await(() -> !loading.isRefreshing() && empty.getAdapter().getItemCount() == 1);
        assertTrue(adapter(empty).getData().isEmpty());
        ArrayList<View> shown = new ArrayList<>();
        // Searches the empty view's tree for views whose text matches the placeholder, and exactly
        // one must match.
        row(empty, 0).findViewsWithText(shown, "暂无数据", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    /** A pull on the list, as the user's swipe hands it to the refresh listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field, so the field is read by
        // reflection and invoked as a finished swipe would invoke it. A renamed field makes
        // getDeclaredField throw.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void theSettingsOpenTheMessageSettingsWhichCloseByTheirBackButton() throws Exception {
        logInThroughCloud("13916000023");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        settings.findViewById(R.id.tv_notification_setting).performClick();
        NotificationSettingActivity screen = Robolectric.buildActivity(NotificationSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("消息设置", ((TextView) screen.findViewById(R.id.tv_bar_title)).getText().toString());
        // The title bar's left button must finish the screen.
        screen.findViewById(R.id.iv_title_bar_left).performClick();
        assertTrue(screen.isFinishing());
    }
}
