/*
 * Hosts DeviceLocationFragment in a bare FragmentActivity for a logged-in account whose current
 * vehicle has a position queued on DeviceServer, then calls refreshData and checks the map marker
 * and the speed, distance and time labels. A second queued position and refresh must move the one
 * marker rather than add another, the zoom-in button must raise the camera zoom by exactly one,
 * and each of the four link buttons must start the expected activity. The next helper turns each
 * started intent into a string that can be compared, and logout resets the shared login and
 * vehicle state after every test.
 */
package com.prilalio.cartools.ui.device.fragment;

import static com.prilalio.cartools.account.AccountJobsTest.await;
import static com.prilalio.cartools.activity.ScreenTestSupport.addCurrentVehicle;
import static com.prilalio.cartools.activity.ScreenTestSupport.logInThroughCloud;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.CarParkActivity;
import com.prilalio.cartools.activity.FenceActivity;
import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.PositionUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceServer;

/** The device pages hosted as the app hosts them, through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentsJobsTest {

    /**
     * Runs after each test and resets both the global user and the repository's current vehicle,
     * so the login and vehicle set up here do not carry into the next test.
     */
    @After
    public void logout() {
        GlobalUserInfo.clear();
        DataRepository.getInstance().setCurrentVehicle(null);
    }

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started intent off Robolectric's queue and renders it as its class name,
     * followed by a space and the browser URL when the intent carries a KEY_SETTING extra. The
     * track link, for example, gives the BrowserActivity class name, a space and the playback URL.
     * When nothing was started the intent is null and this call fails.
     */
    private static String next(FragmentActivity host) {
        Intent next = shadowOf(host).getNextStartedActivity();
        return next.getComponent().getClassName() + (next.hasExtra(BrowserActivity.KEY_SETTING)
                ? " " + ((com.prilalio.cartools.bean.IntentBrowseBean) next.getParcelableExtra(BrowserActivity.KEY_SETTING)).getUrl() : "");
    }

    /** The vehicle's reported position on the map with its window, refreshed, zoomed, and the links to its tracks, trips, stops and fences. */
    @Test
    public void theVehicleIsShownWhereItReportedAndItsPagesOpen() throws Exception {
        logInThroughCloud("13913000011");
        VehicleBean vehicle = addCurrentVehicle("860000000013011");
        DeviceServer.devicePosition("860000000013011", 22.54, 113.92, 36, 90, 1234.5, "2026-12-17 08:00:00");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceLocationFragment page = new DeviceLocationFragment();
        // commitNow attaches the fragment synchronously, so its views, the map among them, exist
        // before refreshData and findViewById run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.refreshData();
        AMap map = ((TextureMapView) host.findViewById(R.id.map)).getMap();
        await(() -> map.getMarkers().size() == 1 && host.findViewById(R.id.tvSpeed) != null);
        // The marker is expected at the reported point after wgs84ToGcj02 conversion, not at the
        // raw coordinates. Only the latitude is compared, to within 1e-9.
        PositionUtil.LatLng gcj = PositionUtil.wgs84ToGcj02(new PositionUtil.LatLng(22.54, 113.92));
        assertEquals(gcj.latitude, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals("速度:36km/h", text(host, R.id.tvSpeed));
        assertEquals("里程:1234.5km", text(host, R.id.tvDistance));
        assertEquals("时间:2026-12-17 08:00:00", text(host, R.id.tvTime));

        DeviceServer.devicePosition("860000000013011", 22.60, 114.00, 0, 0, 1240, "2026-12-17 08:10:00");
        page.refreshData();
        // 22.55 lies between the two reported latitudes, so passing it shows that the second
        // report reached the marker.
        await(() -> map.getMarkers().get(0).getPosition().latitude > 22.55);
        assertEquals(1, map.getMarkers().size());
        // The zoom is read before the tap, so the expected value is the old zoom plus one.
        float zoom = map.getCameraPosition().zoom;
        ScreenTestSupport.assertHasSize(host.findViewById(R.id.ivZoomIn));
        host.findViewById(R.id.ivZoomIn).performClick();
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 1e-6);

        ScreenTestSupport.assertHasSize(host.findViewById(R.id.tvReplace));
        host.findViewById(R.id.tvReplace).performClick();
        // Each expected browser URL ends with the object id of the vehicle that addCurrentVehicle
        // returned.
        assertEquals(BrowserActivity.class.getName() + " http://api.cartrack.example/znml/H5/wxpage/tracks/playback.aspx?objectid="
                + vehicle.getObjectID(), next(host));
        ScreenTestSupport.assertHasSize(host.findViewById(R.id.tvCarCorder));
        host.findViewById(R.id.tvCarCorder).performClick();
        assertEquals(BrowserActivity.class.getName() + " http://api.cartrack.example/znml/H5/wxpage/obd/tripReport.html?objectId="
                + vehicle.getObjectID(), next(host));
        ScreenTestSupport.assertHasSize(host.findViewById(R.id.tvPark));
        host.findViewById(R.id.tvPark).performClick();
        assertEquals(CarParkActivity.class.getName(), next(host));
        ScreenTestSupport.assertHasSize(host.findViewById(R.id.tvFence));
        host.findViewById(R.id.tvFence).performClick();
        Intent fences = shadowOf(host).getNextStartedActivity();
        assertEquals(FenceActivity.class.getName(), fences.getComponent().getClassName());
        // The fence page receives the latitude of the latest report, 22.60, as the string 22.6,
        // and the vehicle's object id as holdId.
        assertEquals("22.6", fences.getStringExtra("lat"));
        assertEquals(vehicle.getObjectID(), fences.getStringExtra("holdId"));
        // Runs any work still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
