/*
 * Starts the package's list fragments inside the activities that host them in the app, or inside a
 * bare FragmentActivity, and checks that each has inflated its list view. Before each test the
 * user is logged in with login and the shadow WifiManager gets a DhcpInfo with a nonzero gateway.
 * find locates an added fragment by type; DeviceTabJobsTest uses it as well to inspect the home
 * screen's pages.
 */
package com.prilalio.cartools.fragment;

import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static com.prilalio.cartools.activity.ScreenTestSupport.login;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static com.prilalio.cartools.activity.ScreenTestSupport.vehicle;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.DynamicActivity;
import com.prilalio.cartools.activity.MemberManagerActivity;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.widget.PrilaLioSwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fragments of package fragment, in the activities that host them in the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentsTest {

    @Before
    public void loggedInOnThePhonesWifi() throws Exception {
        login();
        DhcpInfo dhcp = new DhcpInfo();
        // The gateway is given a fixed nonzero value, used as it stands, before any screen starts.
        dhcp.gateway = 0x0100007F;
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    /**
     * Scans only the fragments added directly to the activity's FragmentManager, not child
     * fragments, in the order the manager lists them, and returns the first instance of the type;
     * if none is added it throws an AssertionError naming the type.
     */
    static <T extends Fragment> T find(FragmentActivity host, Class<T> type) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    @Test
    public void memberManagerShowsMembersAndApplications() {
        // The device tab opens it for the current vehicle.
        DataRepository.getInstance().setCurrentVehicle(vehicle());
        MemberManagerActivity screen = start(MemberManagerActivity.class);
        // The casts make the assertion fail with ClassCastException, rather than pass, if the id
        // belongs to a different kind of view.
        assertNotNull((RecyclerView) find(screen, MemberListFragment.class).getView().findViewById(R.id.rvMemberlist));
        assertNotNull((RecyclerView) find(screen, MemberApplyFragment.class).getView().findViewById(R.id.rvApplyList));
    }

    @Test
    public void otherUsersVideosAreListed() {
        // Both extras go into the starting intent, so the DynamicFragment the activity adds is
        // created with them.
        DynamicActivity screen = start(DynamicActivity.class, intent(DynamicActivity.class).putExtra("type", 1).putExtra("userid", 43));
        assertNotNull((ListView) find(screen, DynamicFragment.class).getView().findViewById(R.id.listview));
    }

    @Test
    public void refreshingListPullsToRefresh() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RefreshDynamicFragment fragment = new RefreshDynamicFragment();
        Bundle args = new Bundle();
        args.putInt("position", 0);
        args.putInt("ordertype", 0);
        fragment.setArguments(args);
        // commitNow runs the add synchronously, so the fragment's view exists on the next line
        // without idling the looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull((PrilaLioSwipeRefreshLayout) fragment.getView().findViewById(R.id.swiprefresh));
    }

}
