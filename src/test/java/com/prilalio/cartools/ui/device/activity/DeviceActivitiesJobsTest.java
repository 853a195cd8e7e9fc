package com.prilalio.cartools.ui.device.activity;

import static com.prilalio.cartools.account.AccountJobsTest.await;
import static com.prilalio.cartools.activity.ScreenTestSupport.addCurrentVehicle;
import static com.prilalio.cartools.activity.ScreenTestSupport.assertHasSize;
import static com.prilalio.cartools.activity.ScreenTestSupport.logInThroughCloud;
import static com.prilalio.cartools.activity.ScreenTestSupport.row;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;
import standin.DeviceServer;

/** The device's own pages (parking monitor, snapshots, settings and control, remote playback), through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivitiesJobsTest {

    @After
    public void logout() {
        // Login and current vehicle are static state that would otherwise reach the next test.
        GlobalUserInfo.clear();
        DataRepository.getInstance().setCurrentVehicle(null);
    }

    /**
     * Logs in with the phone number, adds a vehicle for the IMEI as the current one, and sets a
     * plate number on the returned bean before handing it back.
     */
    static VehicleBean vehicle(String phone, String imei) throws Exception {
        logInThroughCloud(phone);
        VehicleBean vehicle = addCurrentVehicle(imei);
        vehicle.setVehicleNum("粤B12345");
        return vehicle;
    }

    /** Twelve alarms over two days: page 1 has ten under two day headers, page 2 adds two more to the second day; one opens at the place the device reported it. */
    @Test
    public void parkingAlarmsArePagedByDayDeletedAndOpened() throws Exception {
        VehicleBean vehicle = vehicle("13913000021", "860000000013021");
        // Twelve photos: i from 0 to 6 fall on the later day at hours 10 to 16, and i from 7 to 11
        // fall on the earlier day at hours 10 to 14, because the hour is "1" followed by i % 7;
        // each photo sits 0.01 degrees further north and east than the one before.
        for (int i = 0; i < 12; i++) {
            CloudServer.devicePhoto(vehicle.getObjectID(), 102, (i < 7 ? "2026-12-16 1" : "2026-12-15 1") + i % 7 + ":00:00", new byte[]{1},
                    22.50 + i / 100.0, 113.90 + i / 100.0);
        }
        ParkingMonitorActivity screen = start(ParkingMonitorActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Twelve entries are the first page's ten photos plus two day headers: row 0 heads the
        // later day, rows 1 to 7 hold its seven photos newest first, and row 8 heads the earlier
        // day.
        await(() -> adapter.getData().size() == 12);
        assertEquals("2026年12月16日", ((TextView) row(list, 0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("16:00:00", ((TextView) row(list, 1).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("2026年12月15日", ((TextView) row(list, 8).findViewById(R.id.tv_date)).getText().toString());

        // Fetching the last row brings the list to its end, which asks for the second page; its
        // two photos, 11:00 and 10:00 of the earlier day, join that day's section, so row 13 is
        // 10:00.
        row(list, adapter.getItemCount() - 1);
        await(() -> adapter.getData().size() == 14);
        assertEquals("16:00:00", ((TextView) row(list, 1).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("10:00:00", ((TextView) row(list, 13).findViewById(R.id.tv_time)).getText().toString());

        // A long press on the 16:00 photo opens the delete dialog; pressing its btn_dialog_cancel
        // deletes the photo, leaving 13 entries with 15:00 at row 1.
        row(list, 1).findViewById(R.id.item).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        await(() -> adapter.getData().size() == 13);
        assertEquals("15:00:00", ((TextView) row(list, 1).findViewById(R.id.tv_time)).getText().toString());
        ParkingMonitorActivity again = start(ParkingMonitorActivity.class);
        RecyclerView fresh = again.findViewById(R.id.recyclerView);
        await(() -> ((BaseQuickAdapter<?, ?>) fresh.getAdapter()).getData().size() == 12);
        assertEquals("2026年12月15日", ((TextView) row(fresh, 7).findViewById(R.id.tv_date)).getText().toString());

        // Row 1 is now the 15:00 photo, i = 5 in the seeding loop, whose coordinates are computed
        // just below.
        row(fresh, 1).performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        PhotoPreviewHaveMapActivity photo = start(PhotoPreviewHaveMapActivity.class, next);
        assertEquals("2026年12月16日  15:00", ((TextView) photo.findViewById(R.id.tv_date_time)).getText().toString());
        // The alarm at 15:00 on the 16th (the sixth reported): the page asks the reverse geocoding for it, longitude first.
        double lat = 22.50 + 5 / 100.0, lng = 113.90 + 5 / 100.0;
        // The address line is awaited because it fills in after the page is built; it must show
        // the prefix, then the longitude, a comma and the latitude.
        await(() -> ((TextView) photo.findViewById(R.id.tv_address)).getText().toString().equals("报警位置：" + lng + "," + lat));
        // The marker is expected at the reported point converted from WGS-84 to GCJ-02 with the
        // app's own converter, compared to within 1e-6 degrees.
        com.prilalio.cartools.util.PositionUtil.LatLng gcj = com.prilalio.cartools.util.PositionUtil.wgs84ToGcj02(
                new com.prilalio.cartools.util.PositionUtil.LatLng(lat, lng));
        com.amap.api.maps.model.LatLng marker = ((com.amap.api.maps.MapView) photo.findViewById(R.id.bmapView)).getMap().getMarkers().get(0).getPosition();
        assertEquals(gcj.latitude, marker.latitude, 1e-6);
        assertEquals(gcj.longitude, marker.longitude, 1e-6);
        assertHasSize(photo.findViewById(R.id.tv_what_todo));
        photo.findViewById(R.id.tv_what_todo).performClick();
        // Idling runs the pending fragment transaction, so the dialog fragment tagged "1" exists
        // when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(photo.getSupportFragmentManager().findFragmentByTag("1"));
    }

    /** Without a current vehicle the parking monitor asks for nothing and ends its refresh instead of spinning on. */
    @Test
    public void parkingMonitorWithoutAVehicleStopsRefreshing() throws Exception {
        logInThroughCloud("13913000042");
        ParkingMonitorActivity screen = start(ParkingMonitorActivity.class);
        // This is read right after start with no waiting, so the refresh has to be off already,
        // since there is no vehicle to load for.
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) screen.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    /** The confirm button of the picker dialog shown last. */
    static void confirmPicker() {
        // Idling first lets the dialog show before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm button is found by position: the first child of the content, then that
        // child's first child, then its third child; any change in the picker's layout would move
        // it.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's taps are taken one a frame
    }

    static String at(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(time));
    }

    /** Card recordings on the timeline: the newest plays, a drag to another day shows that day's labels, a label plays from its time, again after a pause, and a span is saved. */
    @Test
    @Config(qualifiers = "h780dp") // a phone's height (the width stays 320 dp)
    public void remotePlaybackPlaysFromTheTimelineAndItsLabelsAndSavesASpan() throws Exception {
        VehicleBean vehicle = vehicle("13913000022", "860000000013022");
        String id = vehicle.getObjectID();
        // Today's local midnight; yesterday is set 24 hours before it, and before is set 24 hours
        // earlier again.
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        midnight.set(java.util.Calendar.MILLISECOND, 0);
        long yesterday = midnight.getTimeInMillis() - 24 * 3600_000L, now = System.currentTimeMillis();
        // Without this status, as in the offline test below, the page shows its offline panel
        // instead of playing.
        DeviceServer.deviceStatus(id, 1);
        // Yesterday has recordings from 8:00 to 9:00 and from 10:00 to a minute ago, with a label
        // ten minutes (600,000 ms) into the first; the day before has one recording from 8:00 to
        // 9:00 with a label at 8:01.
        DeviceServer.deviceRecording(id, 1, yesterday + 8 * 3600_000L, yesterday + 9 * 3600_000L);
        DeviceServer.deviceRecording(id, 1, yesterday + 10 * 3600_000L, now - 60_000);
        long before = yesterday - 24 * 3600_000L;
        DeviceServer.deviceLabel(id, 1, 1, "急减速", yesterday + 8 * 3600_000L + 600_000);
        DeviceServer.deviceRecording(id, 1, before + 8 * 3600_000L, before + 9 * 3600_000L);
        DeviceServer.deviceLabel(id, 1, 0, "急加速", before + 8 * 3600_000L + 60_000);
        org.robolectric.android.controller.ActivityController<DeviceRemoteVideoPlayActivity> controller = org.robolectric.Robolectric
                .buildActivity(DeviceRemoteVideoPlayActivity.class, new Intent().putExtra("OBJECT_ID", id)).setup();
        DeviceRemoteVideoPlayActivity screen = controller.get();
        // The page plays the newest recording on its own: its one play request starts at yesterday
        // 10:00, and the timeline cursor sits there.
        await(() -> plays(id).size() == 1);
        assertEquals(at(yesterday + 10 * 3600_000L), plays(id).get(0).getString("beginTime"));
        com.prilalio.cartools.widget.TimeLineView timeline = screen.findViewById(R.id.timeline_view);
        assertEquals(yesterday + 10 * 3600_000L, timeline.getCurrentTime());
        com.prilalio.cartools.media.widget.media.IjkVideoViewRemotePlay video = screen.findViewById(R.id.video_view);
        await(video::isPlaying);

        RecyclerView events = screen.findViewById(R.id.rv_event_list);
        // The label list shows yesterday's one label, the 8:10 one, even though the recording
        // playing is the later one.
        await(() -> events.getAdapter().getItemCount() == 1);
        com.prilalio.cartools.activity.ScreenTestSupport.assertHasSize(events); // the recording's events show below the player
        assertEquals("急减速", ((TextView) row(events, 0).findViewById(R.id.tv_event_name)).getText().toString());

        // A drag back to the day before: that day's labels, and its recording plays from the point dragged to.
        timeline.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888))); // as the screen shows it before it is touched
        // from and y put the finger a quarter of the way in and at mid-height; by is the x
        // distance between the current time and 8:30:30 the day before yesterday (1,830,000 ms
        // past 8:00), so a move of that size brings that time to the cursor.
        float from = timeline.getWidth() / 4f, y = timeline.getHeight() / 2f, by = timeline.converTimeStampToX(timeline.getCurrentTime())
                - timeline.converTimeStampToX(before + 8 * 3600_000L + 1_830_000);
        // One gesture: a down, a move 50 ms later and an up 50 ms after that, all sharing the down
        // time.
        long down = android.os.SystemClock.uptimeMillis();
        timeline.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        timeline.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_MOVE, from + by, y, 0));
        timeline.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 100, android.view.MotionEvent.ACTION_UP, from + by, y, 0));
        // The drag makes the second play request and swaps the label list to the earlier day's
        // single label.
        await(() -> plays(id).size() == 2 && events.getAdapter().getItemCount() == 1
                && "急加速".equals(((TextView) row(events, 0).findViewById(R.id.tv_event_name)).getText().toString()));
        assertEquals(before + 8 * 3600_000L + 1_830_000, timeline.getCurrentTime(), 5000); // the timer runs on while it plays
        // Only the first 16 characters, up to the minute, are compared, so a drag that lands a few
        // seconds off still passes.
        assertEquals(at(before + 8 * 3600_000L + 1_830_000).substring(0, 16), plays(id).get(1).getString("beginTime").substring(0, 16));
        // Tapping the label starts the third play exactly at its time, 8:01, and moves the cursor
        // there with no tolerance.
        row(events, 0).performClick();
        await(() -> plays(id).size() == 3);
        assertEquals(at(before + 8 * 3600_000L + 60_000), plays(id).get(2).getString("beginTime"));
        assertEquals(before + 8 * 3600_000L + 60_000, timeline.getCurrentTime());
        await(() -> plays(id).get(1).optBoolean("stopped")); // the earlier play is stopped beside the new one

        // Pausing the screen must stop the play that was started from the label.
        controller.pause();
        await(() -> plays(id).get(2).optBoolean("stopped"));
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50); // the stop's reply reaches the paused page
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After resuming, each label tap must still make a new play request, the fourth and then
        // the fifth; count is copied into a final local so the lambda can use it.
        controller.resume();
        for (int play = 4; play <= 5; play++) {
            int count = play;
            row(events, 0).performClick();
            await(() -> plays(id).size() == count);
        }

        // The save button opens the upload dialog, which is awaited rather than read at once.
        screen.findViewById(R.id.btn_save_to_cloud).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof com.prilalio.cartools.widget.UploadVideoDialog);
        android.app.Dialog upload = ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.VISIBLE, upload.findViewById(R.id.cl_select_video_range).getVisibility());
        com.prilalio.cartools.activity.ScreenTestSupport.assertHasSize(upload.findViewById(R.id.tv_start_date),
                upload.findViewById(R.id.btn_upload), upload.findViewById(R.id.btn_cancel));
        upload.findViewById(R.id.tv_start_date).performClick();
        // Each picker is confirmed with the values it opened on, and the duration's default is ten
        // minutes.
        confirmPicker();
        upload.findViewById(R.id.tv_duration).performClick();
        confirmPicker();
        assertEquals("视频时长 10分钟", ((TextView) upload.findViewById(R.id.tv_duration)).getText().toString());
        upload.findViewById(R.id.btn_upload).performClick();
        await(() -> upload.findViewById(R.id.cl_uploading).getVisibility() == android.view.View.VISIBLE);
        // The expected span starts at the end of the newest recording, a minute before now, with
        // seconds zeroed and milliseconds dropped by the /1000*1000, and it ends 600,000 ms (ten
        // minutes) later.
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.setTimeInMillis(now - 60_000);
        start.set(java.util.Calendar.SECOND, 0);
        // The first task recorded for this vehicle; get() throws NoSuchElementException if the
        // upload sent none.
        org.json.JSONObject task = DeviceServer.tasks().stream().filter(t -> t.optString("objectID").equals(id)).findFirst().get();
        assertEquals(at(start.getTimeInMillis() / 1000 * 1000), task.getString("beginTime"));
        assertEquals(at(start.getTimeInMillis() / 1000 * 1000 + 600_000), task.getString("endTime"));
        controller.pause();
    }

    /** An offline device shows the offline panel; the cloud tab without cloud recordings shows its no-data panel and no save button. */
    @Test
    public void remotePlaybackTellsAnOfflineDeviceAndAnEmptyCloud() throws Exception {
        VehicleBean vehicle = vehicle("13913000027", "860000000013027");
        DeviceRemoteVideoPlayActivity screen = start(DeviceRemoteVideoPlayActivity.class,
                new Intent().putExtra("OBJECT_ID", vehicle.getObjectID()));
        await(() -> screen.findViewById(R.id.cl_off_line).getVisibility() == android.view.View.VISIBLE);
        screen.findViewById(R.id.btn_cloud_playback).performClick();
        await(() -> screen.findViewById(R.id.cl_nodata).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.cl_off_line).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.btn_save_to_cloud).getVisibility());
        // The page made no play request for the offline device or for the empty cloud.
        assertTrue(plays(vehicle.getObjectID()).isEmpty());
    }

    /**
     * Keeps only this vehicle's entries, in recorded order, so the indexes count the plays this
     * vehicle's page asked for.
     */
    static java.util.List<org.json.JSONObject> plays(String objectId) {
        java.util.List<org.json.JSONObject> list = DeviceServer.plays();
        list.removeIf(p -> !p.optString("objectID").equals(objectId));
        return list;
    }

    static org.json.JSONObject setting(String title, String name, String uiType, String interaction, String value, String... range) throws Exception {
        org.json.JSONArray ranges = new org.json.JSONArray();
        for (int i = 0; i < range.length; i += 2) ranges.put(new org.json.JSONObject().put("key", range[i]).put("value", range[i + 1]));
        return new org.json.JSONObject().put("setTitle", title).put("settingName", name).put("uiType", uiType)
                .put("interactionType", interaction).put("value", value).put("range", ranges);
    }

    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The settings the device offers, under their group, with the version rows; a switch, a list choice and a command reach the device. */
    @Test
    public void deviceSettingsAreListedAndSetOnTheDevice() throws Exception {
        String imei = "860000000013023";
        VehicleBean vehicle = vehicle("13913000023", imei);
        DeviceServer.deviceStatus(vehicle.getObjectID(), 1);
        // One group of four settings: a switch, a list of two resolutions, and two command rows
        // without a settingName, with cmdType "9" and "4".
        DeviceServer.deviceSettings(imei, new org.json.JSONArray().put(new org.json.JSONObject().put("typeName", "录像设置")
                .put("setList", new org.json.JSONArray()
                        .put(setting("录音", "audio", "1", "1", "1"))
                        .put(setting("分辨率", "resolution", "3", "4", "1", "1080P", "1", "720P", "2"))
                        .put(setting("恢复出厂设置", null, "3", "2", "").put("cmdType", "9"))
                        .put(setting("WiFi密码", null, "3", "3", "").put("cmdType", "4")))));
        DeviceSettingActivity screen = start(DeviceSettingActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                DeviceSettingActivity.class).putExtra("IMEI", imei).putExtra("OBJECT_ID", vehicle.getObjectID())
                .putExtra("appVersion", "1.2").putExtra("firmwareCode", "3.4"));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Eight rows: the group title at row 0, the four settings at rows 1 to 4, and three more
        // rows, of which row 6 shows the appVersion extra.
        await(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("录像设置", text(row(list, 0), R.id.tvTypeName));
        assertEquals("1080P", text(row(list, 2), R.id.tvRightSettingName));
        assertEquals("1.2", text(row(list, 6), R.id.tvRightSettingName));
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.unChangeView).getVisibility());

        // Tapping the switch turns audio from "1" to "0" on the device.
        row(list, 1).findViewById(R.id.swSettingSwitch).performClick();
        await(() -> "0".equals(DeviceServer.param(imei, "audio")));
        row(list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list choice opens as a dialog fragment tagged "2"; its row 1 is 720P, whose key "2"
        // must reach the device and then show on the row.
        androidx.fragment.app.DialogFragment choices = (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("2");
        row(choices.getDialog().findViewById(R.id.rvDialog), 1).performClick();
        await(() -> "2".equals(DeviceServer.param(imei, "resolution")));
        await(() -> "720P".equals(text(row(list, 2), R.id.tvRightSettingName)));

        // The command row asks for confirmation before it sends cmdType "9".
        row(list, 3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        await(() -> DeviceServer.commands(imei).size() == 1);
        assertEquals("9", DeviceServer.commands(imei).get(0).getString("cmdType"));
        Thread.sleep(1000); // the list the page reloads after a command comes half a second later
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, list.getAdapter().getItemCount()); // the version rows stay after the reload
        assertEquals("1.2", text(row(list, 6), R.id.tvRightSettingName));

        // a typed password with a quote and a backslash reaches the device as typed
        row(list, 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The password dialog is the fragment tagged "1"; its views are found through its window's
        // decor view.
        android.view.View edit = ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("1")).getDialog().getWindow().getDecorView();
        ((TextView) edit.findViewById(R.id.et_pwd1)).setText("pa\"ss\\word");
        ((TextView) edit.findViewById(R.id.et_pwd2)).setText("pa\"ss\\word");
        edit.findViewById(R.id.llSure).performClick();
        await(() -> DeviceServer.commands(imei).size() == 2);
        // The data comes back unchanged, so the quote and the backslash survive being put into the
        // command's JSON.
        assertEquals("pa\"ss\\word", DeviceServer.commands(imei).get(1).getString("data"));
    }

    /** The FM transmitter: the device's frequency shown, a step up and the switch reach the device. */
    @Test
    public void deviceControlStepsTheFrequencyAndSwitchesTheTransmitter() throws Exception {
        String imei = "860000000013024";
        vehicle("13913000024", imei);
        // The device reports the transmitter as on and the frequency as 953, which the page shows
        // as 95.3, in tenths of the displayed unit.
        DeviceServer.deviceSettings(imei, new org.json.JSONArray().put(new org.json.JSONObject().put("typeName", "FM")
                .put("setList", new org.json.JSONArray().put(setting("FM", "fm_enable", "1", "1", "1")).put(setting("频率", "fm_freq", "2", "1", "953")))));
        DeviceControlActivity screen = start(DeviceControlActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                DeviceControlActivity.class).putExtra("imei", imei));
        await(() -> "95.3".equals(((TextView) screen.findViewById(R.id.tv_control_fmnum)).getText().toString()));
        assertEquals(73, ((android.widget.SeekBar) screen.findViewById(R.id.sk_control_fmseekbar)).getProgress());
        assertHasSize(screen.findViewById(R.id.iv_control_right));
        screen.findViewById(R.id.iv_control_right).performClick();
        // The step shows at once, before the device answers; the value sent is in tenths, "954".
        assertEquals("95.4", ((TextView) screen.findViewById(R.id.tv_control_fmnum)).getText().toString());
        await(() -> "954".equals(DeviceServer.param(imei, "fm_freq")));
        assertHasSize(screen.findViewById(R.id.iv_control_switch));
        screen.findViewById(R.id.iv_control_switch).performClick();
        // Tapping the switch turns fm_enable from "1" to "0".
        await(() -> "0".equals(DeviceServer.param(imei, "fm_enable")));
    }

    /** On a phone set to German, which writes numbers with a decimal comma, the frequency still shows and a step down reaches the device. */
    @Test
    @Config(qualifiers = "de")
    public void deviceControlStepsTheFrequencyInACommaLocale() throws Exception {
        String imei = "860000000013041";
        vehicle("13913000041", imei);
        // Only a frequency setting this time, with no enable setting.
        DeviceServer.deviceSettings(imei, new org.json.JSONArray().put(new org.json.JSONObject().put("typeName", "FM")
                .put("setList", new org.json.JSONArray().put(setting("频率", "fm_freq", "2", "1", "953")))));
        DeviceControlActivity screen = start(DeviceControlActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                DeviceControlActivity.class).putExtra("imei", imei));
        // In German, number formatting that follows the default locale writes 95.3 as 95,3; the
        // page must still show a point here and send 952 after a step down.
        await(() -> "95.3".equals(((TextView) screen.findViewById(R.id.tv_control_fmnum)).getText().toString()));
        screen.findViewById(R.id.iv_control_left).performClick();
        await(() -> "952".equals(DeviceServer.param(imei, "fm_freq")));
    }

    /** The device's update offer: updating sends the update command to the current vehicle's device and tells the host. */
    @Test
    public void theVersionDialogSendsTheUpdateCommand() throws Exception {
        String imei = "860000000013025";
        VehicleBean vehicle = vehicle("13913000025", imei);
        // The update command is expected under this IMEI, so the vehicle carries it.
        vehicle.setDeviceIMEI(imei);
        DeviceServer.deviceSettings(imei, new org.json.JSONArray());
        // Collects which of the listener's two callbacks the dialog calls.
        StringBuilder told = new StringBuilder();
        com.prilalio.cartools.fragment.SimDialogVersionFragment dialog = new com.prilalio.cartools.fragment.SimDialogVersionFragment(
                new com.prilalio.cartools.fragment.SimDialogVersionFragment.FragmentListener() {
                    public void startLoadApk() { told.append("update"); }
                    public void cancelLoadApk() { told.append("later"); }
                });
        android.os.Bundle args = new android.os.Bundle();
        // The current version, the new version and the update text, under the keys the dialog
        // reads from its arguments.
        args.putString("dangqianVersion", "1.0");
        args.putString("new_version", "1.1");
        args.putString("version_update_content", "修复问题");
        dialog.setArguments(args);
        androidx.fragment.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        dialog.show(host.getSupportFragmentManager(), "version");
        shadowOf(Looper.getMainLooper()).idle();
        // The title shows the new version after a V.
        assertEquals("更新版本：V1.1", ((TextView) dialog.getDialog().findViewById(R.id.appVersionTv)).getText().toString());
        dialog.getDialog().findViewById(R.id.buttonUpdate).performClick();
        assertEquals("update", told.toString());
        await(() -> DeviceServer.commands(imei).size() == 1);
        assertEquals("8", DeviceServer.commands(imei).get(0).getString("cmdType"));
        assertEquals("1", DeviceServer.commands(imei).get(0).getString("data"));
        // the dismissed dialog's result still shows
        await(() -> "设置修改成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A photo taken from the device page by the front camera and a video the rear camera sent are each listed under
     * their own camera's tab, under their day; the photo opens, then is picked and deleted.
     */
    @Test
    public void snapshotsTakenOnTheDeviceAreListedByCameraOpenedAndDeleted() throws Exception {
        logInThroughCloud("13913000026");
        // The device is registered before the vehicle is added with its IMEI.
        com.prilalio.cartools.activity.ScreenTestSupport.registerDevice("860000000013026");
        String objectId = addCurrentVehicle("860000000013026").getObjectID();
        // The vehicle as the vehicle list hands it to the device page, with the 4G dashcam's front and rear cameras.
        for (VehicleBean listed : DataRepository.getInstance().getVehicleList(1, 10).blockingFirst().getResult()) {
            // The bean taken from the vehicle list is made current, so the page gets the vehicle
            // as the list hands it over.
            if (listed.getObjectID().equals(objectId)) DataRepository.getInstance().setCurrentVehicle(listed);
        }
        DataRepository.getInstance().imageCaptrue("0").blockingFirst();
        // A video capture needs the event cloud storage; the device's own video event stands for it.
        DeviceServer.deviceVideo(objectId, 1, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), new byte[]{1}, new byte[]{1});
        SnapshotListActivity screen = start(SnapshotListActivity.class);
        // Idling lets the pager add its two fragments; index 0 is taken as the front camera's tab
        // and index 1 as the rear camera's.
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment front = screen.getSupportFragmentManager().getFragments().get(0);
        androidx.fragment.app.Fragment rear = screen.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = front.getView().findViewById(R.id.recycler_view), rearList = rear.getView().findViewById(R.id.recycler_view);
        // Each list holds a day header and one entry: the photo in the front list, the video in
        // the rear list.
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2 && ((BaseQuickAdapter<?, ?>) rearList.getAdapter()).getData().size() == 2);
        assertEquals(new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date()), text(row(list, 0), R.id.tv_date));
        // Only the video's row shows the play icon.
        assertEquals(android.view.View.GONE, row(list, 1).findViewById(R.id.iv_play).getVisibility());
        assertEquals(android.view.View.VISIBLE, row(rearList, 1).findViewById(R.id.iv_play).getVisibility());
        row(list, 1).performClick();
        assertEquals(com.prilalio.cartools.personpage.PhotoPreviewActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The title bar's right button switches the front tab into picking and shows its delete
        // bar; from then on, a tap selects a row instead of opening it.
        screen.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals(android.view.View.VISIBLE, front.getView().findViewById(R.id.fl_delete).getVisibility());
        row(list, 1).performClick();
        assertTrue(row(list, 1).findViewById(R.id.iv_selected).isSelected());
        front.getView().findViewById(R.id.fl_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete confirmation is a dialog fragment tagged "1".
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("1");
        confirm.getDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // Deleting the only photo also removes its day header, which leaves the front list empty,
        // while the rear tab keeps both of its entries.
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        assertEquals(2, ((BaseQuickAdapter<?, ?>) rearList.getAdapter()).getData().size());
    }
}
