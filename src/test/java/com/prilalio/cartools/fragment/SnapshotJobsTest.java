package com.prilalio.cartools.fragment;

import static com.prilalio.cartools.account.AccountJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.model.DataRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device tab's live page (NewSnapshotFragment) on the home screen, for a registered 4G dashcam. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotJobsTest {

    @Before
    @After
    public void enableTaps() throws Exception {
        ScreenTestSupport.enableTaps();
    }

    @After
    public void logOut() {
        DataRepository.getInstance().setCurrentVehicle(null);
        GlobalUserInfo.clear();
    }

    /** Logs phone in with the registered dashcam imei bound, opens the home and returns its live page once loaded. */
    static NewSnapshotFragment home(String phone, String imei) throws Exception {
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        ScreenTestSupport.logInThroughCloud(phone);
        ScreenTestSupport.registerDevice(imei);
        ScreenTestSupport.addCurrentVehicle(imei);
        DataRepository.getInstance().setCurrentVehicle(null);
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        NewSnapshotFragment snap = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewSnapshotFragment) snap = (NewSnapshotFragment) f;
        }
        RecyclerViewReady ready = new RecyclerViewReady(snap);
        await(ready);
        return snap;
    }

    static <T extends View> T view(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    /** The function grid has its entries. */
    static final class RecyclerViewReady implements java.util.function.BooleanSupplier {
        final NewSnapshotFragment snap;
        RecyclerViewReady(NewSnapshotFragment snap) { this.snap = snap; }
        public boolean getAsBoolean() {
            androidx.recyclerview.widget.RecyclerView grid = view(snap, R.id.rv_device_menu);
            return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        }
    }

    @Test
    public void liveViewWakesTheDeviceAndPlaysItsStream() throws Exception {
        NewSnapshotFragment snap = home("13900001201", "860000000001201");
        TextView status = view(snap, R.id.tvStatus);
        assertEquals("休眠", status.getText().toString());
        assertEquals(View.VISIBLE, view(snap, R.id.ll_flow).getVisibility());
        assertEquals("3.0GB", ((TextView) view(snap, R.id.tv_flow_count)).getText().toString());
        // The dashcam runs firmware 1.0: the update dialog offers the newer release.
        await(() -> snap.getParentFragmentManager().findFragmentByTag("007") != null);

        view(snap, R.id.videoSmall).findViewById(R.id.control_start).performClick();
        com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreen video = view(snap, R.id.videoSmall);
        await(video::isLiving);
        assertEquals("在线", status.getText().toString());
        assertTrue(view(snap, R.id.recod).isEnabled());
    }
}
