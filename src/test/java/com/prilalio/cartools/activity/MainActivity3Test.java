package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.fragment.TabFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen and its device tab, for a user logged in through the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {

    @After
    public void logOut() {
        GlobalUserInfo.clear();
    }

    /** Logs phone in and binds a recorder of imei to it, named plate, as the add-vehicle screen sends it. */
    static void userWithVehicle(String phone, String imei, String plate) throws Exception {
        // The phone is on a home Wi-Fi: the device page reads its gateway.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        LoginActivityTest.logIn(phone);
        boolean[] done = {false};
        ApiClient.AddVehicle(0, imei, plate, plate, "", "", "", "", new BaseListener() {
            public void onResponse(org.json.JSONObject response) { done[0] = true; }
            public void onErrorResponse(com.android.volley.VolleyError error) { }
            public void onNoNetWork() { }
            public void onReqStart() { }
        });
        AccountJobsTest.await(() -> done[0]);
    }

    @Test
    public void homeShowsTheDeviceTabWithTheUsersVehicle() throws Exception {
        userWithVehicle("13900000011", "860000000000011", "粤B11111");
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        TextView title = home.findViewById(R.id.tvTitle);
        AccountJobsTest.await(() -> title.getText().toString().equals("粤B 11111"));
        assertEquals(MainActivity3.POSITION_DEVICE, home.position);
        assertTrue(home.mFragments.get(MainActivity3.POSITION_DEVICE).isVisible());
    }
}
