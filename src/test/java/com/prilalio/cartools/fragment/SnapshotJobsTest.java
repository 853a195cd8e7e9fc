/*
 * Exercises the live page NewSnapshotFragment that the home screen's device tab holds for a
 * dashcam registered and bound to the logged-in phone. Each test except the invite one starts
 * through home, which logs in, registers and binds the imei, builds MainActivity3 and waits until
 * the page's function grid has entries. The tests then tap controls and assert on texts,
 * visibility, started intents, toasts, dialogs, preferences and the commands recorded by
 * HomeServer. tap spaces clicks by more than half a second because the page takes one tap per half
 * second, and play starts the stream and waits until it is live. logOut clears the shared current
 * vehicle and user after each test.
 */
package com.prilalio.cartools.fragment;

import static com.prilalio.cartools.account.AccountJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.IntentBrowseBean;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreen;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.PreferenceUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.HomeServer;

/** The device tab's live page (NewSnapshotFragment) on the home screen, for a registered 4G dashcam. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotJobsTest {

    @After
    public void logOut() {
        // Both singletons are reset so the next test's home screen does not start with this test's
        // user or vehicle.
        DataRepository.getInstance().setCurrentVehicle(null);
        GlobalUserInfo.clear();
    }

    /** Logs phone in with the registered dashcam imei bound, opens the home and returns its live page once loaded. */
    public static NewSnapshotFragment home(String phone, String imei) throws Exception {
        // The zeroed DhcpInfo is set before login and before the home screen is built.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        ScreenTestSupport.logInThroughCloud(phone);
        ScreenTestSupport.registerDevice(imei);
        ScreenTestSupport.addCurrentVehicle(imei);
        // The bound device is un-selected so the home screen picks the current vehicle itself
        // while it loads.
        DataRepository.getInstance().setCurrentVehicle(null);
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        NewSnapshotFragment snap = null;
        // Keeps the last NewSnapshotFragment in the activity's fragment list; if there is none,
        // snap stays null and the readiness check below fails on it.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewSnapshotFragment) snap = (NewSnapshotFragment) f;
        }
        RecyclerViewReady ready = new RecyclerViewReady(snap);
        await(ready);
        return snap;
    }

    static <T extends View> T view(Fragment page, int id) {
        // Returns null when the id is not in the page's view, and throws NullPointerException if
        // the page has no view yet.
        return page.getView().findViewById(id);
    }

    /** The function grid has its entries. */
    static final class RecyclerViewReady implements java.util.function.BooleanSupplier {
        final NewSnapshotFragment snap;
        RecyclerViewReady(NewSnapshotFragment snap) { this.snap = snap; }
        /**
         * Polled by await; true only once the grid has an adapter holding at least one item.
         */
        public boolean getAsBoolean() {
            androidx.recyclerview.widget.RecyclerView grid = view(snap, R.id.rv_device_menu);
            return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        }
    }

    @Test
    public void liveViewWakesTheDeviceAndPlaysItsStream() throws Exception {
        NewSnapshotFragment snap = home("13900001201", "860000000001201");
        TextView status = view(snap, R.id.tvStatus);
        // Before playing, the page shows the dashcam as sleeping.
        assertEquals("休眠", status.getText().toString());
        // The data-plan banner shows once the card's answer is in.
        await(() -> view(snap, R.id.ll_flow).getVisibility() == View.VISIBLE);
        assertEquals("3.0GB", ((TextView) view(snap, R.id.tv_flow_count)).getText().toString());
        // tap is used rather than a bare performClick so the click is not dropped by the page's
        // half-second limit.
        tap(view(snap, R.id.ll_flow));
        assertEquals(BrowserActivity.class.getName(), shadowOf(snap.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // The dashcam runs firmware 1.0: the update dialog offers the newer release.
        await(() -> snap.getParentFragmentManager().findFragmentByTag("007") != null);

        play(snap);
        // Playing wakes the device: the status turns to online and the record button becomes
        // enabled.
        assertEquals("在线", status.getText().toString());
        assertTrue(view(snap, R.id.recod).isEnabled());
        // The live view, its state and its controls show on the page.
        ScreenTestSupport.assertHasSize(view(snap, R.id.videoSmall), status, view(snap, R.id.recod));
    }

    @Test
    @Config(qualifiers = "h780dp") // a phone's height (the width stays 320 dp)
    public void eachFunctionOfTheGridOpensItsScreen() throws Exception {
        NewSnapshotFragment snap = home("13900001202", "860000000001202");
        RecyclerView grid = view(snap, R.id.rv_device_menu);
        // The device tab gives its page room on the phone's screen: the function grid shows its entries.
        ScreenTestSupport.assertHasSize((View) snap.getView().getParent(), grid, grid.getChildAt(0));
        // opened maps each entry's label to the short class name of the activity it started, to
        // the intent's action when there is no component, or to "" when nothing started; pages
        // keeps the URL handed to BrowserActivity. Insertion order follows the grid, and a
        // repeated label overwrites the earlier one.
        Map<String, String> opened = new LinkedHashMap<>(), pages = new LinkedHashMap<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = ScreenTestSupport.row(grid, i);
            TextView entry = row.findViewById(R.id.tv_device_menu_item);
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only entries that ask which camera show a dialog tagged "2"; for the others the
            // lookup returns null and no row is picked.
            DialogFragment cameras = (DialogFragment) snap.getParentFragmentManager().findFragmentByTag("2");
            if (cameras != null) {
                // The captures ask which camera: the rear one.
                ScreenTestSupport.row(cameras.getDialog().findViewById(R.id.rvDialog), 1).performClick();
                // Dismissing the camera dialog here keeps a later entry's lookup from finding this
                // one.
                cameras.dismiss();
            }
            // One intent is popped per entry, so each label is paired with what its own click
            // started.
            Intent next = shadowOf(snap.getActivity()).getNextStartedActivity();
            opened.put(entry.getText().toString(), next == null ? "" : next.getComponent() == null ? next.getAction()
                    : next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            if (next != null && next.hasExtra(BrowserActivity.KEY_SETTING)) {
                pages.put(entry.getText().toString(), ((IntentBrowseBean) next.getParcelableExtra(BrowserActivity.KEY_SETTING)).getUrl());
            }
        }
        String browser = "BrowserActivity";
        assertEquals("SnapshotListActivity", opened.get("抓拍列表"));
        assertEquals(browser, opened.get("充值续费"));
        assertEquals("ParkingMonitorActivity", opened.get("停车监控"));
        // The album and the Wi-Fi settings entries each accept either of two screens, since which
        // one opens depends on state this test does not fix.
        assertTrue(opened.get("设备相册").matches("ConnectDeviceWifiActivity|VideoPlayBackActivity"));
        assertEquals("DeviceSettingActivity", opened.get("设备设置"));
        assertEquals(browser, opened.get("行程报告"));
        assertEquals(browser, opened.get("轨迹回放"));
        assertEquals("CarParkActivity", opened.get("停车记录"));
        assertEquals("FenceActivity", opened.get("电子围栏"));
        assertEquals(browser, opened.get("违章查询"));
        assertEquals(browser, opened.get("行车月报"));
        assertEquals("DeviceRemoteVideoPlayActivity", opened.get("历史回看"));
        assertEquals("DeviceControlActivity", opened.get("设备控制"));
        assertEquals("WiFiLiveActivity", opened.get("Wi-Fi直播"));
        assertEquals(browser, opened.get("产品介绍"));
        assertEquals(browser, opened.get("质保卡"));
        assertTrue(opened.get("Wi-Fi设置").matches(browser + "|WiFiSettingGuideActivity"));
        // The cloud's pages of the vehicle, as the browser loads them: each names itself and the vehicle asked for.
        String objectId = DataRepository.getInstance().getCurrentVehicle().getObjectID();
        for (String page : new String[]{"行程报告", "轨迹回放", "违章查询"}) {
            String served = ScreenTestSupport.page(pages.get(page));
            // Each page must carry the entry's label in an h1 and list the current vehicle's
            // objectId; the pattern accepts objectid or objectId, and the served text is the
            // failure message.
            assertTrue(served, served.contains("<h1>" + page + "</h1>") && served.matches("(?s).*<dt>object[iI]d</dt><dd>" + objectId + "</dd>.*"));
        }
        // A picture is taken by the rear camera; a video needs the cloud storage service, which is offered instead.
        assertEquals("{\"kind\":\"image\",\"objectID\":\"" + DataRepository.getInstance().getCurrentVehicle().getObjectID()
                + "\",\"channel\":\"1\"}", HomeServer.commands.getJSONObject(HomeServer.commands.length() - 1).toString());
        await(() -> {
            // The cloud storage offer is recognised by any dialog still showing that contains
            // btn_cloud_taocan.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.btn_cloud_taocan) != null) return true;
            return false;
        });
    }

    /** Taps as a user does: the page takes one tap of its buttons each half second. */
    static void tap(View button) throws Exception {
        // Idling first finishes work the previous tap queued; 510 ms is just over the half second
        // the page waits between taps it accepts.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(510);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void volumeBrightnessQualityAndFullScreen() throws Exception {
        NewSnapshotFragment snap = home("13900001203", "860000000001203");
        MainActivity3 home = (MainActivity3) snap.getActivity();
        tap(view(snap, R.id.ivVolume));
        // The volume dialog is looked up by tag "1" on the activity's FragmentManager, not on the
        // page's.
        Dialog sound = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("1")).getDialog();
        ((SeekBar) sound.findViewById(R.id.sbSound)).setProgress(50);
        assertEquals("50%", ((TextView) sound.findViewById(R.id.tvSound)).getText().toString());
        // Moving the slider to 50 shows "50%" and stores 50 under volume, read here with 100 as
        // the default when the key is absent.
        assertEquals(50, PreferenceUtil.getInt("volume", 100));
        // Brightness dims the window: 40 % of the slider is an alpha of 0.4 + 0.3.
        ((SeekBar) sound.findViewById(R.id.sbLight)).setProgress(40);
        assertEquals(0.7f, home.getWindow().getAttributes().alpha, 0.001f);
        ((RadioButton) sound.findViewById(R.id.high)).setChecked(true);
        // Checking the high quality button stores 2 under videotype; the idle after it lets the
        // dialog close, which the next assertion checks.
        assertEquals(2, PreferenceUtil.getInt("videotype", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!sound.isShowing());

        tap(view(snap, R.id.tvMute));
        // Muting from the small player also selects the full-screen mute button, so both layouts
        // agree.
        assertTrue(view(snap, R.id.fullMute).isSelected());
        ScreenTestSupport.assertHasSize(view(snap, R.id.iv_fullscreen));
        tap(view(snap, R.id.iv_fullscreen));
        // Full screen asks for landscape, shows the left-hand full-screen controls and hides the
        // home screen's bottom menu; leaving it asks for portrait and brings the menu back.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        assertEquals(View.VISIBLE, view(snap, R.id.llFullLeft).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_main3_bottom_menu).getVisibility());
        ScreenTestSupport.assertHasSize(view(snap, R.id.ivExitfullscreen));
        tap(view(snap, R.id.ivExitfullscreen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_main3_bottom_menu).getVisibility());
    }

    /** Starts the live view with the play button and waits for the stream. */
    static IjkVideoViewOldFullScreen play(NewSnapshotFragment snap) throws Exception {
        IjkVideoViewOldFullScreen video = view(snap, R.id.videoSmall);
        // The start button lives inside the video view, and isLiving is polled until the stream is
        // up.
        video.findViewById(R.id.control_start).performClick();
        await(video::isLiving);
        return video;
    }

    @Test
    public void recordAndScreenshotTheLiveView() throws Exception {
        NewSnapshotFragment snap = home("13900001204", "860000000001204");
        // Storage permissions are granted before playing so the recording can write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        play(snap);
        // Recordings are counted in the app's external Movies directory.
        File movies = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        tap(view(snap, R.id.recod));
        assertTrue(view(snap, R.id.recod).isSelected());
        assertEquals(View.VISIBLE, view(snap, R.id.tvRecordTime).getVisibility());
        // Starting a recording creates its file at once.
        assertEquals(1, movies.listFiles().length);
        tap(view(snap, R.id.recod));
        assertEquals(View.GONE, view(snap, R.id.tvRecordTime).getVisibility());
        // Under three seconds is too short to keep.
        await(() -> "录制失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        // A recording stopped within about half a second is under the three-second minimum, so the
        // file is deleted and the directory is empty again.
        assertEquals(0, movies.listFiles().length);

        tap(view(snap, R.id.screenshot));
        // The player stand-in decodes no picture, so there is no frame to keep.
        await(() -> "截屏失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void switchingTheCameraIsRefusedWhileOthersWatch() throws Exception {
        NewSnapshotFragment snap = home("13900001205", "860000000001205");
        play(snap);
        // Another phone opens the same front camera stream.
        VehicleBean vehicle = DataRepository.getInstance().getCurrentVehicle();
        assertEquals(1, DataRepository.getInstance().getSSVIDInfo(vehicle.getDeviceIMEI(), vehicle.getSsvid(), 0, -1, 1).blockingFirst().getResult().getStatus());

        tap(view(snap, R.id.iv_switch_camera));
        DialogFragment cameras = (DialogFragment) snap.getParentFragmentManager().findFragmentByTag("2");
        // Row 1 asks for the other camera; the switch is refused with a toast, and the switch
        // button stays unselected.
        ScreenTestSupport.row(cameras.getDialog().findViewById(R.id.rvDialog), 1).performClick();
        await(() -> "有多个人正在直播，无法切换摄像头".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!view(snap, R.id.iv_switch_camera).isSelected());
    }

    @Test
    public void invitesAreAcceptedOrRejected() throws Exception {
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        // The invitee logs in once first so the phone exists on the cloud before the admin invites
        // it.
        ScreenTestSupport.logInThroughCloud("13900001207");
        // The admin of two dashcams invites that phone to both.
        ScreenTestSupport.logInThroughCloud("13900001206");
        for (String imei : new String[]{"860000000001206", "860000000001216"}) {
            ScreenTestSupport.registerDevice(imei);
            String objectId = ScreenTestSupport.addCurrentVehicle(imei).getObjectID();
            // A one-element array lets the anonymous listener set the flag from its callback; only
            // onResponse sets it, so await waits until the invite is acknowledged.
            boolean[] sent = {false};
            ApiClient.SendInvite(objectId, new long[]{13900001207L}, 0, new BaseListener() {
                public void onNoNetWork() { }
                public void onReqStart() { }
                public void onErrorResponse(VolleyError error) { }
                public void onResponse(JSONObject response) { sent[0] = true; }
            });
            await(() -> sent[0]);
        }
        // The admin's last vehicle is un-selected before logging in as the invitee, so the home
        // screen picks from the invitee's own list.
        DataRepository.getInstance().setCurrentVehicle(null);
        ScreenTestSupport.logInThroughCloud("13900001207");
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        // Each invitation gets its own dialog, tagged "10" and "11"; waiting for "11" means both
        // are shown.
        await(() -> home.getSupportFragmentManager().findFragmentByTag("11") != null);
        Dialog first = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("10")).getDialog();
        assertEquals("您的好友【13900001206】邀请您查看TA的设备", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
        ScreenTestSupport.assertHasSize(first.findViewById(R.id.tvSure));
        // The first invitation is accepted and the second is refused.
        first.findViewById(R.id.tvSure).performClick();
        Dialog second = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("11")).getDialog();
        ScreenTestSupport.assertHasSize(second.findViewById(R.id.tvCancel));
        second.findViewById(R.id.tvCancel).performClick();

        // The accepted device becomes the phone's vehicle on the device tab; the rejected one doesn't.
        await(() -> DataRepository.getInstance().getCurrentVehicle() != null);
        assertEquals("860000000001206", DataRepository.getInstance().getCurrentVehicle().getDeviceIMEI());
        // Only the accepted device is in the invitee's list.
        assertEquals(1, DataRepository.getInstance().getVehicleList(1, 100).blockingFirst().getResult().size());
        JSONObject[] pending = {null};
        ApiClient.GetInviteList(1, new BaseListener() {
            public void onNoNetWork() { }
            public void onReqStart() { }
            public void onErrorResponse(VolleyError error) { }
            public void onResponse(JSONObject response) { pending[0] = response; }
        });
        await(() -> pending[0] != null);
        // Page 1 of the invite list is empty because both invitations were answered.
        assertEquals(0, pending[0].getJSONArray("result").length());
    }

    @Test
    public void livePackageRemindersOfferTheRenewal() throws Exception {
        NewSnapshotFragment snap = home("13900001208", "860000000001208");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The cloud page hands on the device's live packages: one ending in two days and an hour.
        String ending = format.format(new Date(System.currentTimeMillis() + (49 * 3600 + 60) * 1000L));
        EventBus.getDefault().post(new MessageEvent("event_message_taocan_live",
                "[{\"state\":1,\"live_package\":{\"expired_time\":\"" + ending + "\"}}]"));
        // The reminder is read straight after posting, with no await, so the event has already
        // been handled when post returns.
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals("您的直播服务还有2天就失效啦 \n快去抢购\n", ((TextView) reminder.findViewById(R.id.tv_cloud_daoji)).getText().toString());
        ScreenTestSupport.assertHasSize(reminder.findViewById(R.id.iv_taocantishi_close));
        reminder.findViewById(R.id.iv_taocantishi_close).performClick();

        EventBus.getDefault().post(new MessageEvent("event_message_taocan_live",
                "[{\"state\":2,\"live_package\":{\"expired_time\":\"\"}}]"));
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals("您的直播服务已失效\n快去抢购", ((TextView) expired.findViewById(R.id.tv_cloud_daoji)).getText().toString());
        assertEquals(View.VISIBLE, view(snap, R.id.ll_chongzhizhiboshiyong_new).getVisibility());
        expired.findViewById(R.id.btn_cloud_taocan).performClick();
        // The dialog's purchase button opens BrowserActivity.
        assertEquals(BrowserActivity.class.getName(), shadowOf(snap.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
