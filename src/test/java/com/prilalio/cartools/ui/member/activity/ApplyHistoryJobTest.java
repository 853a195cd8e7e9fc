/*
 * Logs in, adds a current vehicle and opens MainActivity3. Once the title shows the plate, a tap
 * on the apply-history entry must start MyApplyHistroyActivity. That activity is then built from
 * the captured intent, and its title bar and list are checked: the adapter holds no data yet still
 * reports one item. Teardown clears the repository's vehicle and the global user.
 */
package com.prilalio.cartools.ui.member.activity;

import static com.prilalio.cartools.activity.ScreenTestSupport.addCurrentVehicle;
import static com.prilalio.cartools.activity.ScreenTestSupport.enableTaps;
import static com.prilalio.cartools.activity.ScreenTestSupport.logInThroughCloud;
import static com.prilalio.cartools.account.AccountJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.model.DataRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's bind applications, opened from the device tab of the home page. */
@RunWith(RobolectricTestRunner.class)
public class ApplyHistoryJobTest {

    @After
    public void logOut() {
        DataRepository.getInstance().setCurrentVehicle(null);
        GlobalUserInfo.clear();
    }

    @Test
    public void theDeviceTabOpensTheApplicationsPageWhichShowsItsEmptyList() throws Exception {
        // Gives the Wi-Fi manager a DhcpInfo before MainActivity3 is built.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        logInThroughCloud("13916000031");
        addCurrentVehicle("860000000016031");
        enableTaps();
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        TextView plate = home.findViewById(R.id.tvTitle);
        // The plate in the title shows that the vehicle has loaded before the device tab's entry
        // is tapped.
        await(() -> plate.getText().toString().equals("粤B 12345"));

        home.findViewById(R.id.tv_apply_histroy).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyApplyHistroyActivity.class.getName(), next.getComponent().getClassName());
        // Building the screen from the captured intent gives it the same extras the home page set.
        MyApplyHistroyActivity screen = Robolectric.buildActivity(MyApplyHistroyActivity.class, next).setup().get();
        assertEquals("我的绑定申请", ((TextView) screen.findViewById(R.id.tv_bar_title)).getText().toString());
        // getData is the adapter's list of records, and it is counted separately from
        // getItemCount.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
        assertTrue(adapter.getData().isEmpty());
        assertEquals(1, adapter.getItemCount()); // the empty view
    }
}
