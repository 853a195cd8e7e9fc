/*
 * Shows that with the network reported down, ApiClient.getUserInfo returns null and, of the four
 * listener callbacks, only onNoNetWork runs, checked through the order in which the callbacks were
 * recorded.
 */
package com.prilalio.cartools.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.VolleyError;
import com.prilalio.cartools.api.listener.BaseListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Offline, a cloud request is not sent and only the listener's onNoNetWork runs. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void offlineRequestCallsOnlyOnNoNetWork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is Wi-Fi with subtype 0, marked available but in the DISCONNECTED
        // state, so it does not count as connected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Each callback appends its name and ';', so any extra or reordered call changes the
        // string; a start before the no-network call, for example, would read start;noNetWork;.
        StringBuilder calls = new StringBuilder();

        Object request = ApiClient.getUserInfo(7, new BaseListener() {
            @Override
            public void onNoNetWork() {
                calls.append("noNetWork;");
            }

            @Override
            public void onReqStart() {
                calls.append("start;");
            }

            @Override
            public void onResponse(JSONObject response) {
                calls.append("response;");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                calls.append("error;");
            }
        });

        assertNull(request);
        assertEquals("noNetWork;", calls.toString());
    }
}
