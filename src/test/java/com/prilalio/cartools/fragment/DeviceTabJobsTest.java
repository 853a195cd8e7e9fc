/*
 * Drives the home screen's device tab, TabFragment, under Robolectric. Each test logs a phone in
 * through the cloud, sets the Wi-Fi state through the WifiManager shadow and builds MainActivity3.
 * It then clicks the tab's views and checks either which activity starts next or which vehicle
 * DataRepository holds as current. Helpers find the tab among the activity's fragments, pick the
 * tab's own views rather than those of the live page nested in it, and pop the next started
 * intent. Login and the current vehicle live in shared singletons, so logOut clears both after
 * every test, and asynchronous loads are waited on with await.
 */
package com.prilalio.cartools.fragment;

import static com.prilalio.cartools.account.AccountJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.activity.MemberManagerActivity;
import com.prilalio.cartools.activity.RecorderTypeActivity;
import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.ui.messagebox.activity.MessageManagerActivity;
import com.prilalio.wifiutils.SPUtils;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.Dashcam;

/** The home screen's device tab (TabFragment): its menus, the vehicle list and the Wi-Fi recorders. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabJobsTest {

    @After
    public void logOut() {
        // The current vehicle is cleared as well as the user because the DataRepository singleton
        // outlives the test, and the next test would otherwise start with this one's selection.
        DataRepository.getInstance().setCurrentVehicle(null);
        GlobalUserInfo.clear();
    }

    /**
     * Gives the shadow WifiManager a DhcpInfo whose fields are all zero and leaves its connection
     * info as it was; tests call this before building the home screen.
     */
    static void onHomeWifi() {
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
    }

    static TabFragment deviceTab(MainActivity3 home) {
        // The cast holds only while the fragment stored at POSITION_DEVICE is a TabFragment;
        // anything else fails here with ClassCastException.
        return (TabFragment) home.mFragments.get(MainActivity3.POSITION_DEVICE);
    }

    /** The device tab's own view of id, not the one of the same id on the live page it holds. */
    @SuppressWarnings("unchecked")
    static <T extends View> T own(TabFragment tab, int id) {
        // Searches the root's direct children in index order and skips the whole subtree of the
        // child whose id is swiprefresh, because the live page sits there and reuses the same ids;
        // the first other child that contains the id wins, and none throws an AssertionError
        // carrying the numeric id.
        ViewGroup root = (ViewGroup) tab.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            View own = root.getChildAt(i).getId() == R.id.swiprefresh ? null : root.getChildAt(i).findViewById(id);
            if (own != null) return (T) own;
        }
        throw new AssertionError("no view " + id);
    }

    static String next(MainActivity3 home) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start;
        // when nothing was started it returns null and this chain throws NullPointerException.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void scanMenuAddsDevicesOrManagesMembersAndMessagesOpen() throws Exception {
        onHomeWifi();
        ScreenTestSupport.logInThroughCloud("13900001221");
        ScreenTestSupport.addCurrentVehicle("860000000001221");
        // The vehicle is bound and then un-selected, so the home screen has to choose a current
        // vehicle from the cloud's list itself, which the await below waits for.
        DataRepository.getInstance().setCurrentVehicle(null);
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        TabFragment tab = deviceTab(home);
        await(() -> DataRepository.getInstance().getCurrentVehicle() != null);
        // Index 0 is the screen expected from the menu's first row (adding a device) and index 1
        // from its second (managing members), matching the row clicked in each pass.
        String[] screens = {RecorderTypeActivity.class.getName(), MemberManagerActivity.class.getName()};
        for (int row = 0; row < 2; row++) {
            ScreenTestSupport.assertHasSize(own(tab, R.id.iv_scan));
            own(tab, R.id.iv_scan).performClick();
            // Idling commits the dialog fragment that the click shows, so the lookup by tag "1"
            // finds it.
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment menu = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("1");
            ScreenTestSupport.row((RecyclerView) menu.getDialog().findViewById(R.id.rvDialog), row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The menu is reopened on every pass because the row click starts an activity, and
            // next consumes exactly that one intent before the following row is tried.
            assertEquals(screens[row], next(home));
        }
        ScreenTestSupport.assertHasSize(own(tab, R.id.iv_snapshotnew_xiaoxi));
        own(tab, R.id.iv_snapshotnew_xiaoxi).performClick();
        assertEquals(MessageManagerActivity.class.getName(), next(home));
    }

    @Test
    public void withoutADeviceTheTabOffersToAddOne() throws Exception {
        onHomeWifi();
        ScreenTestSupport.logInThroughCloud("13900001226");
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        TabFragment tab = deviceTab(home);
        // With no device bound the tab shows cl_no_device, but only after the empty list arrives,
        // so visibility is awaited rather than asserted at once.
        View noDevice = own(tab, R.id.cl_no_device);
        await(() -> noDevice.getVisibility() == View.VISIBLE);
        noDevice.findViewById(R.id.btn_add_device).performClick();
        assertEquals(RecorderTypeActivity.class.getName(), next(home));
    }

    @Test
    public void refreshingSelectsANewlyAddedDeviceElseKeepsTheSelectionAndTheDropDownSwitches() throws Exception {
        onHomeWifi();
        ScreenTestSupport.logInThroughCloud("13900001222");
        ScreenTestSupport.addCurrentVehicle("860000000001222");
        ScreenTestSupport.addCurrentVehicle("860000000001223");
        DataRepository.getInstance().setCurrentVehicle(null);
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        TabFragment tab = deviceTab(home);
        await(() -> DataRepository.getInstance().getCurrentVehicle() != null);
        // The device the home screen picked first is kept to compare against after a refresh with
        // the same list and after switching back through the drop-down.
        String first = DataRepository.getInstance().getCurrentVehicle().getDeviceIMEI();
        View refresh = own(tab, R.id.iv_fragment_shapshot_shuaxin);
        ScreenTestSupport.assertHasSize(refresh);
        refresh.performClick();
        // The same list again: the selection stays.
        await(() -> !DataRepository.getInstance().getCurrentVehicle().getDeviceIMEI().isEmpty());
        // The await passes as soon as any device is current, so the sleep and the idle give a late
        // reselection time to land before asserting that the selection did not change.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, DataRepository.getInstance().getCurrentVehicle().getDeviceIMEI());

        ScreenTestSupport.addCurrentVehicle("860000000001224");
        // A third device is added on the cloud and the first entry of a directly fetched list is
        // made current, so the next refresh sees a device it has not seen before.
        DataRepository.getInstance().setCurrentVehicle(DataRepository.getInstance().getVehicleList(1, 100).blockingFirst().getResult().get(0));
        ScreenTestSupport.enableTaps();
        ScreenTestSupport.assertHasSize(refresh);
        refresh.performClick();
        // This time the refresh moves the selection to the newly added device instead of keeping
        // the current one.
        await(() -> "860000000001224".equals(DataRepository.getInstance().getCurrentVehicle().getDeviceIMEI()));

        // Switching back through the title's drop-down.
        ScreenTestSupport.enableTaps();
        own(tab, R.id.tvTitle).performClick();
        // The title click shows a popup window whose list holds the user's devices; row 0 is the
        // device first selected, and picking it makes it current without any wait.
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        ScreenTestSupport.row(list, 0).performClick();
        assertEquals(first, DataRepository.getInstance().getCurrentVehicle().getDeviceIMEI());
    }

    /**
     * Sets the gateway and the SSID together: the tests pass a dashcam-style SSID with gateway 0
     * for the refresh case, a nonzero gateway for the dashcam hotspot, and "HOME" with 0 for the
     * phone's own network.
     */
    static void onWifi(String ssid, int gateway) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = gateway;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void pullingToRefreshOnTheDashcamsWifiStopsTheSpinner() throws Exception {
        onHomeWifi();
        ScreenTestSupport.logInThroughCloud("13900001227");
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        TabFragment tab = deviceTab(home);
        // Still on the dashcam's Wi-Fi, which the refresh asks to leave: the list is not asked for.
        SPUtils.putString("deviceWifiSSID", "CARDV_5B1C");
        onWifi("CARDV_5B1C", 0);
        SwipeRefreshLayout pull = tab.getView().findViewById(R.id.swiprefresh);
        // Setting the spinner on and calling onRefresh directly stands in for a pull gesture; the
        // assertion checks that the spinner is turned off even though no list is requested.
        pull.setRefreshing(true);
        tab.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aWifiRecorderGetsItsPageAndIsRegisteredOnceThePhoneIsBackOnline() throws Exception {
        ScreenTestSupport.logInThroughCloud("13900001225");
        // The phone joins the dashcam's hotspot (its gateway 192.168.1.1).
        onWifi("CARDV_4F2A", 0x0101A8C0);
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        // While on the hotspot, the home screen records the dashcam's imei in the weiZhuCeList
        // preference, the list of recorders not yet registered.
        await(() -> SPUtils.getString("weiZhuCeList").contains(Dashcam.imei()));
        // On the hotspot the tab shows the Wi-Fi recorder page and hides the live page, found
        // through HomeFragmentsTest.find in the activity's fragment list.
        await(() -> HomeFragmentsTest.find(home, WIFIFragment.class).isVisible() && !HomeFragmentsTest.find(home, NewSnapshotFragment.class).isVisible());
        ScreenTestSupport.assertHasSize(HomeFragmentsTest.find(home, WIFIFragment.class).getView().findViewById(R.id.btnEnterRecorder));
        assertEquals(64, DataRepository.getInstance().getCurrentVehicle().getDevice_form());

        // Back on a home network, the pending recorder registers itself and becomes the user's vehicle.
        onWifi("HOME", 0);
        // Changing the shadow Wi-Fi state sends no broadcast, so CONNECTIVITY_ACTION is sent by
        // hand for the app to notice that the network changed.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> !SPUtils.getString("weiZhuCeList").contains(Dashcam.imei()));
        List<VehicleBean> vehicles = DataRepository.getInstance().getVehicleList(1, 100).blockingFirst().getResult();
        // Once the imei has left the pending list, the recorder is the first vehicle the cloud
        // lists for this user.
        assertEquals(Dashcam.imei(), vehicles.get(0).getDeviceIMEI());
    }
}
