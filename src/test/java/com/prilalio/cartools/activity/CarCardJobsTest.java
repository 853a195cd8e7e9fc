/*
 * Walks the vehicle card opened from the my-vehicles list. It logs in through the cloud, registers
 * one device, adds two vehicles, makes the first current and opens CarInfoActivity from the list's
 * first row. It then checks the plate and the versions the registered device reports, and pages
 * right and left, wrapping around the two vehicles. Finally it copies the shown IMEI to the
 * clipboard and opens DeviceMsgActivity for the vehicle on screen. The add helper turns the
 * callback-based ApiClient.AddVehicle into a blocking call by polling a flag.
 */
package com.prilalio.cartools.activity;

import static com.prilalio.cartools.account.AccountJobsTest.await;
import static com.prilalio.cartools.activity.ScreenTestSupport.logInThroughCloud;
import static com.prilalio.cartools.activity.ScreenTestSupport.registerDevice;
import static com.prilalio.cartools.activity.ScreenTestSupport.row;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.feedback.DeviceMsgActivity;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.model.DataRepository;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The vehicle card (CarInfoActivity) from my vehicles, and the device card it opens. */
@RunWith(RobolectricTestRunner.class)
public class CarCardJobsTest {

    @After
    public void logOut() {
        DataRepository.getInstance().setCurrentVehicle(null);
        GlobalUserInfo.clear();
    }

    /**
     * Returns only once the request has answered with a response. The error and no-network
     * callbacks leave the flag false, so await never sees the add as done.
     */
    static void add(String imei, String plate) throws Exception {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals yet must set the flag.
        boolean[] done = {false};
        // Every argument except the IMEI and the plate is the same for both vehicles.
        ApiClient.AddVehicle(0, imei, "010101", plate, "", "", "", "", new BaseListener() {
            public void onNoNetWork() { }
            public void onReqStart() { }
            public void onErrorResponse(VolleyError error) { }
            public void onResponse(JSONObject response) { done[0] = true; }
        });
        await(() -> done[0]);
    }

    @Test
    public void cardPagesThroughTheVehiclesShowsVersionsCopiesTheImeiAndOpensTheDeviceCard() throws Exception {
        logInThroughCloud("13900001241");
        // The first dashcam registered itself with its app 1.0; the second never did.
        registerDevice("860000000001241");
        add("860000000001241", "粤B41241");
        add("860000000001242", "粤B41242");
        // The home page has made the first one current.
        DataRepository.getInstance().setCurrentVehicle(DataRepository.getInstance().getVehicleList(1, 100).blockingFirst().getResult().get(0));
        MyCarActivity cars = start(MyCarActivity.class);
        RecyclerView list = cars.findViewById(R.id.rv_carlist);
        // The list fills asynchronously, and both vehicles must be in it before row 0 is tapped.
        await(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        // The card is created from the intent the row tap started, so it gets exactly the extras
        // the list sent.
        CarInfoActivity card = start(CarInfoActivity.class, shadowOf(cars).getNextStartedActivity());
        TextView plate = card.findViewById(R.id.tv_carnum);
        assertEquals("粤B41241", plate.getText().toString());
        TextView app = card.findViewById(R.id.tv_device_app_version);
        // The app version comes in asynchronously from the registered device. The ROM version is
        // read only after it has appeared.
        await(() -> "1.0".equals(app.getText().toString()));
        assertEquals("FW-426-1.0", ((TextView) card.findViewById(R.id.tv_device_rom_version)).getText().toString());

        // Right from the first vehicle shows the second, whose device never registered, so the
        // version block is hidden. Right again wraps back to the first, and left from the first
        // wraps to the second.
        card.findViewById(R.id.iv_right).performClick();
        assertEquals("粤B41242", plate.getText().toString());
        View versions = card.findViewById(R.id.ll_app_info);
        await(() -> versions.getVisibility() == View.GONE);
        card.findViewById(R.id.iv_right).performClick();
        assertEquals("粤B41241", plate.getText().toString());
        card.findViewById(R.id.iv_left).performClick();
        assertEquals("粤B41242", plate.getText().toString());

        // The card is on the second vehicle here, so its IMEI ending 1242 is the one copied.
        card.findViewById(R.id.cvImei).performClick();
        ClipboardManager clipboard = (ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("860000000001242", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已成功复制IMEI号到剪贴板", ShadowToast.getTextOfLatestToast());

        // Opens the device card for the vehicle on screen. Its plate and IMEI must match that
        // vehicle, and its QR image must have been drawn.
        card.findViewById(R.id.cvQrcode).performClick();
        Intent open = shadowOf(card).getNextStartedActivity();
        DeviceMsgActivity deviceCard = start(DeviceMsgActivity.class, open);
        assertEquals("粤B41242", ((TextView) deviceCard.findViewById(R.id.tv_device_msg_vehiclenum)).getText().toString());
        assertEquals("860000000001242", ((TextView) deviceCard.findViewById(R.id.tv_device_msg_imei)).getText().toString());
        assertNotNull(((ImageView) deviceCard.findViewById(R.id.iv_device_msg_qrcode)).getDrawable());
    }
}
