/*
 * Exercises the vehicle location pages against DeviceServer: the fence list and editors, parking
 * stops, find-the-car, and the driving score. Most tests first log in through the cloud and add a
 * current vehicle with ScreenTestSupport. Fences are checked both on screen and in what
 * DeviceServer holds, and fencesOf narrows those to the test's vehicle. Points sent up are
 * compared in WGS-84 while the map works in GCJ-02, and the expected values are converted with
 * PositionUtil.
 */
package com.prilalio.cartools.activity;

import static com.prilalio.cartools.account.AccountJobsTest.await;
import static com.prilalio.cartools.activity.ScreenTestSupport.assertHasSize;
import static com.prilalio.cartools.activity.ScreenTestSupport.addCurrentVehicle;
import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static com.prilalio.cartools.activity.ScreenTestSupport.logInThroughCloud;
import static com.prilalio.cartools.activity.ScreenTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.fragment.NewSnapshotFragment;
import com.prilalio.cartools.fragment.SnapshotJobsTest;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.PositionUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.DeviceServer;

import java.util.List;

/** The vehicle's fences, parking stops, find-the-car and driving score pages, through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {

    /**
     * The cached user and the DataRepository singleton's current vehicle outlive a test, so both
     * are reset here.
     */
    @After
    public void logout() {
        GlobalUserInfo.clear();
        DataRepository.getInstance().setCurrentVehicle(null);
    }

    private static List<JSONObject> fencesOf(VehicleBean vehicle) {
        List<JSONObject> list = DeviceServer.fences();
        // Keeps only fences whose objectId string equals the vehicle's object id, so fences of
        // other vehicles are not counted.
        list.removeIf(f -> !f.optString("objectId").equals(vehicle.getObjectID()));
        return list;
    }

    private static AMap map(android.app.Activity screen, int id) {
        return ((TextureMapView) screen.findViewById(id)).getMap();
    }

    /** As the location page opens the fence list: the vehicle's last position (WGS-84) and hold. */
    private static Intent fenceList(VehicleBean vehicle) {
        // Coordinates go in as strings, and holdId carries the vehicle's object id.
        return intent(FenceActivity.class).putExtra("lat", "22.54").putExtra("lon", "113.92")
                .putExtra("address", "深圳").putExtra("holdId", vehicle.getObjectID());
    }

    @Test
    public void aFenceIsMadeSwitchedOffEditedAndDeleted() throws Exception {
        logInThroughCloud("13913000001");
        VehicleBean vehicle = addCurrentVehicle("860000000013001");
        // The controller is kept so the list can later be paused and resumed, which makes it load
        // again.
        ActivityController<FenceActivity> controller = Robolectric.buildActivity(FenceActivity.class, fenceList(vehicle)).setup();
        FenceActivity list = controller.get();
        await(() -> list.findViewById(R.id.ll_fence_create).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.tv_fence_create).performClick();
        // The add page is built from the intent the list started.
        AddFenceActivity add = Robolectric.buildActivity(AddFenceActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((TextView) add.findViewById(R.id.et_addfence_name)).setText("公司");
        // With rb_addfence_chu picked, the stored alarmType is "1", and the list later shows
        // "出围栏报警" for it.
        add.findViewById(R.id.rb_addfence_chu).performClick();
        add.findViewById(R.id.tv_addfence_add).performClick();
        await(add::isFinishing);
        // After fencesOf, index 0 is this vehicle's only fence.
        JSONObject fence = fencesOf(vehicle).get(0);
        assertEquals("公司", fence.getString("fenceName"));
        // The radius goes up as "500" even though the test never picks one.
        assertEquals("500", fence.getString("radius"));
        assertEquals("1", fence.getString("alarmType"));
        assertEquals(0, fence.getInt("isRemove"));
        // Set on the car's position: it goes up in WGS-84, holding the car's reported point (within metres).
        assertEquals(22.54, fence.getDouble("fenceLat"), 1e-4);
        assertEquals(113.92, fence.getDouble("fenceLon"), 1e-4);

        // Pausing and resuming makes the list fetch again, so the new fence shows.
        controller.pause().resume();
        RecyclerView rows = list.findViewById(R.id.rv_fence_list);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertHasSize(rows);
        View row = row(rows, 0);
        assertEquals("出围栏报警", ((TextView) row.findViewById(R.id.tv_fenceadapter_alarmType)).getText().toString());
        assertEquals("半径500米", ((TextView) row.findViewById(R.id.tv_fenceadapter_banjing)).getText().toString());
        // The switch changes the fence on the server, which shows as isRemove going from 0 to 1.
        row.findViewById(R.id.switch_fenceadapter_anniu).performClick();
        await(() -> fencesOf(vehicle).get(0).optInt("isRemove") == 1);

        // Tapping the row's content opens the edit page with the fence's current name filled in.
        row(rows, 0).findViewById(R.id.content).performClick();
        UpdateFenceActivity edit = Robolectric.buildActivity(UpdateFenceActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("公司", ((TextView) edit.findViewById(R.id.et_updatefence_name)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_updatefence_name)).setText("家");
        edit.findViewById(R.id.tv_updatefence_add).performClick();
        await(edit::isFinishing);
        assertEquals("家", fencesOf(vehicle).get(0).getString("fenceName"));

        controller.pause().resume();
        await(() -> "家".equals(((TextView) row(rows, 0).findViewById(R.id.tv_fenceadapter_name)).getText().toString()));
        row(rows, 0).findViewById(R.id.ll_delete).performClick();
        // The latest dialog's btn_dialog_cancel confirms the delete: afterwards both the list and
        // DeviceServer have no fence left.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        await(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(fencesOf(vehicle).isEmpty());
    }

    /** The edit page sends the map centre where the user dragged it, turned back from the map's GCJ-02 to WGS-84, with the radius picked. */
    @Test
    public void anEditedFenceGoesUpInWgs84WithThePickedRadius() throws Exception {
        logInThroughCloud("13913000002");
        VehicleBean vehicle = addCurrentVehicle("860000000013002");
        // The extras describe the fence as the list would pass it; fenceId is added once the fence
        // exists.
        Intent intent = intent(UpdateFenceActivity.class).putExtra("lat", "22.54").putExtra("lon", "113.92")
                .putExtra("banjing", "500").putExtra("alarmType", "2").putExtra("fenceName", "公司")
                .putExtra("address", "深圳").putExtra("holdId", 0);
        JSONObject[] made = new JSONObject[1];
        // Creates the fence directly through ApiClient, and quiet stores the reply in made[0]; the
        // reply's "result" is the id the edit page updates.
        com.prilalio.cartools.api.ApiClient.getAddFence(-1, "公司", GlobalUserInfo.getUserInfo().getUserid(),
                Integer.parseInt(vehicle.getObjectID()), 500, "深圳", "22.54", "113.92", 2, quiet(made));
        await(() -> made[0] != null);
        UpdateFenceActivity edit = Robolectric.buildActivity(UpdateFenceActivity.class,
                intent.putExtra("fenceId", made[0].getInt("result"))).setup().get();
        // Idling the main looper lets the page's posted setup run before the camera is moved.
        shadowOf(Looper.getMainLooper()).idle();
        AMap map = map(edit, R.id.tmv_updatefence_mapview);
        // The camera centre is in GCJ-02, as the map uses it, and the fence is saved from this
        // point.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(22.6, 114.0)));
        shadowOf(Looper.getMainLooper()).idle();

        edit.findViewById(R.id.tv_fence_banjing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The radius picker is the DialogFragment registered under tag "2".
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("2");
        RecyclerView choices = picker.getDialog().findViewById(R.id.rvDialog);
        // There are 15 choices; tapping the last one, index 14, sets the circle to 1000 m.
        assertEquals(15, choices.getAdapter().getItemCount());
        row(choices, 14).performClick();
        // The newest circle drawn shows the pick: radius 1000 and stroke width 4.
        com.amap.api.maps.model.Circle circle = map.getCircles().get(map.getCircles().size() - 1);
        assertEquals(1000, circle.getRadius(), 0);
        assertEquals(4f, circle.getStrokeWidth(), 0);

        edit.findViewById(R.id.tv_updatefence_add).performClick();
        await(edit::isFinishing);
        JSONObject fence = fencesOf(vehicle).get(0);
        // The expected centre is the camera's GCJ-02 point turned back into WGS-84 by the same
        // PositionUtil, and the 1e-9 tolerance means the saved value must come from that
        // conversion.
        PositionUtil.LatLng wgs = PositionUtil.gcj02ToWgs84(new PositionUtil.LatLng(22.6, 114.0));
        assertEquals(wgs.latitude, fence.getDouble("fenceLat"), 1e-9);
        assertEquals(wgs.longitude, fence.getDouble("fenceLon"), 1e-9);
        assertEquals("1000", fence.getString("radius"));
        assertEquals("2", fence.getString("alarmType"));
    }

    /** A fence saved with the map left where it opened keeps its centre. */
    @Test
    public void anEditedFenceLeftInPlaceKeepsItsCentre() throws Exception {
        logInThroughCloud("13913000009");
        VehicleBean vehicle = addCurrentVehicle("860000000013009");
        JSONObject[] made = new JSONObject[1];
        com.prilalio.cartools.api.ApiClient.getAddFence(-1, "公司", GlobalUserInfo.getUserInfo().getUserid(),
                Integer.parseInt(vehicle.getObjectID()), 500, "深圳", "22.54", "113.92", 2, quiet(made));
        await(() -> made[0] != null);
        Intent intent = intent(UpdateFenceActivity.class).putExtra("lat", "22.54").putExtra("lon", "113.92")
                .putExtra("banjing", "500").putExtra("alarmType", "2").putExtra("fenceName", "公司")
                .putExtra("address", "深圳").putExtra("holdId", 0).putExtra("fenceId", made[0].getInt("result"));
        UpdateFenceActivity edit = Robolectric.buildActivity(UpdateFenceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) edit.findViewById(R.id.et_updatefence_name)).setText("家");
        edit.findViewById(R.id.tv_updatefence_add).performClick();
        await(edit::isFinishing);
        JSONObject fence = fencesOf(vehicle).get(0);
        assertEquals("家", fence.getString("fenceName"));
        // The 1e-9 tolerance means the saved centre must equal the value passed in, not merely
        // land close to it.
        assertEquals(22.54, fence.getDouble("fenceLat"), 1e-9);
        assertEquals(113.92, fence.getDouble("fenceLon"), 1e-9);
    }

    /**
     * Formats today minus daysBack as "yyyy-MM-dd " and appends time; day(1, "08:00:00") is
     * yesterday's date followed by " 08:00:00". Locale.ROOT keeps the digits ASCII.
     */
    private static String day(int daysBack, String time) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, -daysBack);
        return new java.text.SimpleDateFormat("yyyy-MM-dd ", java.util.Locale.ROOT).format(c.getTime()) + time;
    }

    /** A day of the strip as the screen lays it out (a week or so in view). */
    private static View shownDay(RecyclerView days, int position) {
        // The idle lets the strip lay out; findViewHolderForAdapterPosition gives null for a
        // position that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return days.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String shown(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Stops P1..n of the picked day, stepped through; a shorter day picked from P2 opens at its own P1. */
    @Test
    public void parkingStopsOfThePickedDayAreSteppedThrough() throws Exception {
        logInThroughCloud("13913000003");
        VehicleBean vehicle = addCurrentVehicle("860000000013003");
        // Yesterday gets two stops, 08:00 to 10:15 and 12:00 to 12:30; today gets one, 07:00 to
        // 07:45.
        DeviceServer.deviceStop(vehicle.getObjectID(), 22.54, 113.92, day(1, "08:00:00"), day(1, "10:15:00"));
        DeviceServer.deviceStop(vehicle.getObjectID(), 22.60, 114.00, day(1, "12:00:00"), day(1, "12:30:00"));
        DeviceServer.deviceStop(vehicle.getObjectID(), 22.70, 114.10, day(0, "07:00:00"), day(0, "07:45:00"));
        CarParkActivity screen = ScreenTestSupport.start(CarParkActivity.class);
        com.amap.api.maps.MapView mapView = screen.findViewById(R.id.map);
        RecyclerView days = screen.findViewById(R.id.recyclerView);
        // On opening, the page shows today's single stop.
        await(() -> mapView.getMap().getMarkers().size() == 1 && screen.findViewById(R.id.tvStartTime) != null);
        assertEquals("从 " + day(0, "07:00:00"), shown(screen, R.id.tvStartTime));

        // The second-to-last day in the strip is yesterday, and the last is today, as the times
        // asserted below show.
        shownDay(days, days.getAdapter().getItemCount() - 2).performClick();
        await(() -> mapView.getMap().getMarkers().size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Yesterday's first stop runs from 08:00 to 10:15, which gives 2 hours 15 minutes.
        assertEquals("停留约 2时15分", shown(screen, R.id.tvDuration));
        // The right arrow steps to the second stop, which ends at 12:30, and the camera centres on
        // marker 1.
        screen.findViewById(R.id.ivSwitchRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("到 " + day(1, "12:30:00"), shown(screen, R.id.tvEndTime));
        assertEquals(mapView.getMap().getMarkers().get(1).getPosition().latitude, mapView.getMap().getCameraPosition().target.latitude, 1e-9);

        // Picked while the second stop was showing, today still opens on its only stop, at 07:00.
        shownDay(days, days.getAdapter().getItemCount() - 1).performClick();
        await(() -> mapView.getMap().getMarkers().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("从 " + day(0, "07:00:00"), shown(screen, R.id.tvStartTime));
        screen.findViewById(R.id.ivSwitchLeft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The left arrow on the only stop keeps it showing, 07:00 to 07:45, so 45 minutes.
        assertEquals("停留约 0时45分", shown(screen, R.id.tvDuration));
        // The zoom is read before the tap, so the tap must lower it by exactly 1.
        float zoom = mapView.getMap().getCameraPosition().zoom;
        Thread.sleep(600); // the page takes one tap in 507 ms
        ScreenTestSupport.assertHasSize(screen.findViewById(R.id.ivZoomOut));
        screen.findViewById(R.id.ivZoomOut).performClick();
        assertEquals(zoom - 1, mapView.getMap().getCameraPosition().zoom, 1e-6);
    }

    /**
     * Find the car from the device page's grid: the device's reported point and its address on the map, in-app
     * navigation to it, and the hand-off to an installed map app, in GCJ-02.
     */
    @Test
    public void findTheCarNavigatesInAppOrHandsOffToAMapApp() throws Exception {
        // Installing a package under PN_GAODE_MAP lets the page find that map app and offer the
        // hand-off as the third choice.
        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = ForCarPositioningActivity.PN_GAODE_MAP;
        amap.applicationInfo = new android.content.pm.ApplicationInfo();
        amap.applicationInfo.packageName = amap.packageName;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        // The location, storage and phone-state permissions are granted before the pages open.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        // SnapshotJobsTest.home opens the device page for the given account and device number.
        NewSnapshotFragment device = SnapshotJobsTest.home("13900001209", "860000000001209");
        // The position is reported in WGS-84; the marker is expected at its GCJ-02 conversion.
        DeviceServer.devicePosition("860000000001209", 22.54, 113.92, 0, 0, 100, "2026-12-17 08:00:00");
        RecyclerView grid = device.getView().findViewById(R.id.rv_device_menu);
        // Taps the entry labelled "寻车"; the loop carries on past the match but taps no other
        // entry.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View entry = row(grid, i);
            if ("寻车".equals(((TextView) entry.findViewById(R.id.tv_device_menu_item)).getText().toString())) entry.performClick();
        }
        await(() -> shadowOf(device.getActivity()).peekNextStartedActivity() != null);
        ForCarPositioningActivity screen = ScreenTestSupport.start(ForCarPositioningActivity.class, shadowOf(device.getActivity()).getNextStartedActivity());
        // The marker sits at the GCJ-02 point, while its snippet keeps the reported point to five
        // decimals: "22.54000,113.92000".
        PositionUtil.LatLng gcj = PositionUtil.wgs84ToGcj02(new PositionUtil.LatLng(22.54, 113.92));
        AMap map = map(screen, R.id.mv_positioning);
        assertEquals(gcj.latitude, map.getMarkers().get(0).getPosition().latitude, 1e-6);
        assertEquals("22.54000,113.92000", map.getMarkers().get(0).getSnippet());

        RecyclerView choices = null;
        // Makes up to 100 tries, 50 ms apart: each try opens the chooser, and if it shows fewer
        // than 3 rows it is dismissed and tried again.
        for (int i = 0; i < 100 && (choices == null || choices.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(50); // the installed map apps are looked up on a thread of the page's own
            screen.findViewById(R.id.btn_navigation).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("2");
            choices = dialog == null ? null : dialog.getDialog().findViewById(R.id.rvDialog);
            if (dialog != null && choices.getAdapter().getItemCount() < 3) dialog.dismiss();
        }
        assertEquals("高德地图", ((TextView) row(choices, 2).findViewById(R.id.tvListDialogItem)).getText().toString());
        // Row 1 starts in-app navigation, whose route ends at the GCJ-02 point.
        row(choices, 1).performClick();
        LatLng end = com.amap.api.navi.AmapNaviPage.getInstance().getRouteParams().getEnd().getCoordinate();
        assertEquals(gcj.latitude, end.latitude, 1e-9);
        assertEquals(gcj.longitude, end.longitude, 1e-9);

        Thread.sleep(600); // the page takes one tap in 507 ms
        screen.findViewById(R.id.btn_navigation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView again = ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("2")).getDialog().findViewById(R.id.rvDialog);
        // Row 2 hands off to the installed package: dlat is String.valueOf the GCJ-02 latitude,
        // and dname is the snippet text.
        row(again, 2).performClick();
        Intent handOff = shadowOf(screen).getNextStartedActivity();
        assertEquals(ForCarPositioningActivity.PN_GAODE_MAP, handOff.getPackage());
        assertEquals(String.valueOf(gcj.latitude), handOff.getData().getQueryParameter("dlat"));
        assertEquals("22.54000,113.92000", handOff.getData().getQueryParameter("dname"));
    }

    /** The driving-score ranking with the user's own place, and the ranking page it opens. */
    @Test
    public void drivingScoreShowsTheUsersPlaceAndOpensTheRanking() throws Exception {
        // The first user scores 95, and the second, logged in last and so current, scores 80; the
        // current user's rank is therefore "2".
        logInThroughCloud("13913000005");
        DeviceServer.driveScore(GlobalUserInfo.getUserInfo().getUserid(), 95);
        logInThroughCloud("13913000004");
        DeviceServer.driveScore(GlobalUserInfo.getUserInfo().getUserid(), 80);
        DriveScoreActivity screen = ScreenTestSupport.start(DriveScoreActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits until the adapter's data holds exactly one entry, the current user's own ranking.
        await(() -> list.getAdapter().getItemCount() > 0 && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        View ranking = row(list, 0);
        assertEquals("80", ((TextView) ranking.findViewById(R.id.tvDriveScore)).getText().toString());
        assertEquals("2", ((TextView) ranking.findViewById(R.id.tvRank)).getText().toString());
        ranking.performClick();
        DriveScoreRankActivity rank = ScreenTestSupport.start(DriveScoreRankActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals(View.VISIBLE, rank.findViewById(R.id.llDriveScore).getVisibility());
        assertEquals("2", ((TextView) rank.findViewById(R.id.llDriveScore).getRootView().findViewById(R.id.tvRank)).getText().toString());
        RecyclerView ranks = rank.findViewById(R.id.recyclerView);
        // The other user's 95 shows in row 1 of the ranking page.
        assertEquals("95", ((TextView) row(ranks, 1).findViewById(R.id.tvDriveScore)).getText().toString());
    }

    /**
     * The listener stores only a response in reply[0]; no-network and error callbacks leave it as
     * it was, null if nothing came.
     */
    static com.prilalio.cartools.api.listener.BaseListener quiet(JSONObject[] reply) {
        return new com.prilalio.cartools.api.listener.BaseListener() {
            public void onNoNetWork() { }
            public void onReqStart() { }
            public void onResponse(JSONObject response) { reply[0] = response; }
            public void onErrorResponse(com.android.volley.VolleyError error) { }
        };
    }
}
