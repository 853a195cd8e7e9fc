/*
 * Logs in, opens OilRechargeActivity, waits for its grid to list three packages and picks the
 * second, whose price label must read 485.0. Card numbers are then submitted, and the static
 * ServiceServer.orders list is compared with its size taken before. A full 19-digit number adds
 * one unpaid order and is saved in preferences, while a 12-digit number or one broken by a space
 * adds no order. logOut clears GlobalUserInfo after each test so a login does not carry over.
 */
package com.prilalio.cartools.car;

import static com.prilalio.cartools.activity.ScreenTestSupport.login;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.ServiceServer;

/** Topping up a fuel card: the packages on sale, one picked, the card number, the order left unpaid by WeChat. */
@RunWith(RobolectricTestRunner.class)
public class OilRechargeActivityTest {

    @After
    public void logOut() {
        GlobalUserInfo.clear();
    }

    /**
     * Polls up to 300 times, sleeping 20 ms and idling the main looper each round (about six
     * seconds), then asserts once more so a timeout fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aPickedPackageIsOrderedForTheCard() throws Exception {
        login();
        OilRechargeActivity screen = start(OilRechargeActivity.class);
        GridView packages = screen.findViewById(R.id.gv_recharge);
        await(() -> packages.getAdapter().getCount() == 3);
        // Position 1 with id 1 is the second package; no row view is passed.
        packages.performItemClick(null, 1, 1);
        assertEquals(String.format(screen.getString(R.string.price), "485.0"), ((TextView) screen.findViewById(R.id.tv_real_money)).getText().toString());

        // Counts are compared with this size because the orders list is static and may already
        // hold orders from other tests.
        int before = ServiceServer.orders.size();
        EditText card = screen.findViewById(R.id.et_oil_num);
        card.setText("100011320000");
        screen.findViewById(R.id.btn_submit).performClick();
        // A single idle is enough for the rejected submit because no order is expected, while the
        // accepted one below is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("an incomplete card number orders nothing", before, ServiceServer.orders.size());

        card.setText("1000113200000000001");
        screen.findViewById(R.id.btn_submit).performClick();
        await(() -> ServiceServer.orders.size() == before + 1);
        JSONObject order = ServiceServer.orders.get(before);
        assertEquals("1000113200000000001", order.getString("license"));
        // The 485.0 package is ordered as 48500, the price times 100, with no tolerance.
        assertEquals(48500, order.getJSONArray("prods").getJSONObject(0).getDouble("price"), 0);
        assertFalse(order.getBoolean("paid"));
        // The saved list holds each card number followed by ';'.
        assertEquals("1000113200000000001;", PreferenceUtil.getString("peference_oil_num_list", ""));
    }

    @Test
    public void aCardNumberShortOfDigitsBehindASpaceOrdersNothing() throws Exception {
        login();
        OilRechargeActivity screen = start(OilRechargeActivity.class);
        GridView packages = screen.findViewById(R.id.gv_recharge);
        await(() -> packages.getAdapter().getCount() == 3);
        packages.performItemClick(null, 1, 1);

        int before = ServiceServer.orders.size();
        ((EditText) screen.findViewById(R.id.et_oil_num)).setText("100011320000000 001");
        screen.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PreferenceUtil.getString("peference_oil_num_list", ""));
        assertEquals(before, ServiceServer.orders.size());
    }
}
