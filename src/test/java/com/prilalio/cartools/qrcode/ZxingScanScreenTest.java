/*
 * Reaches ZxingScanActivity through the 4G choice of RecorderTypeActivity, then feeds it QR
 * pictures through the album button instead of the camera. pickQrPicture draws a ZXing QR code
 * into a PNG in the cache and returns it as the picker's result. The tests cover a device code
 * opening the bind page, an invite code binding the device for a second user, an empty invite code
 * being ignored, and the torch, the guide page and manual entry. listener adapts a lambda to
 * BaseListener so that server replies can be captured.
 */
package com.prilalio.cartools.qrcode;

import static com.prilalio.cartools.account.AccountJobsTest.await;
import static com.prilalio.cartools.activity.ScreenTestSupport.addCurrentVehicle;
import static com.prilalio.cartools.activity.ScreenTestSupport.logInThroughCloud;
import static com.prilalio.cartools.activity.ScreenTestSupport.registerDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.DeviceBindActivity;
import com.prilalio.cartools.activity.EmptyActivity;
import com.prilalio.cartools.activity.RecorderTypeActivity;
import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.activity.VerifyImeiActivity;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.ui.device.activity.BindDeviceGuideActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** The device scanner, opened with the app's capture theme as the recorder-type page opens it on 4G. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZxingScanScreenTest {

    /** The user and vehicle are kept in static fields, which outlive the test. */
    @After
    public void logout() {
        GlobalUserInfo.clear();
        DataRepository.getInstance().setCurrentVehicle(null);
    }

    /** The scanner the 4G choice of the recorder-type page opens. */
    private static ZxingScanActivity scanner() {
        RecorderTypeActivity caller = ScreenTestSupport.start(RecorderTypeActivity.class);
        // The 4G row closes the type page and starts the scanner.
        caller.findViewById(R.id.ll_recordertype_4g).performClick();
        assertTrue(caller.isFinishing());
        // Starting the scanner from the queued intent keeps its extras exactly as the app passes
        // them.
        return ScreenTestSupport.start(ZxingScanActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    /** Picks a picture of a QR code of text from the album. */
    private static void pickQrPicture(ZxingScanActivity screen, String text) throws Exception {
        // Encodes the text into a 300 by 300 matrix; each entry becomes one pixel of the bitmap
        // below.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Set bits become black and the others white, giving a dark-on-light code.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(screen.getCacheDir(), "qr.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // PNG is lossless, so the code's edges reach the decoder unchanged.
        Files.write(file.toPath(), png.toByteArray());
        // The album button starts a picker, and its queued intent is answered with the file's uri,
        // as if the user had picked it.
        screen.findViewById(R.id.tvAlbum).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // receiveResult delivers the result to the scanner under the picker's request code.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aDevicePictureFromTheAlbumOpensTheBindPageForTheAdmin() throws Exception {
        logInThroughCloud("13900001211");
        // The user registers the device before scanning, so the scan is made by its admin.
        registerDevice("860000000001211");
        ZxingScanActivity screen = scanner();
        // The IMEI comes from the imeiNum query parameter of the scanned address; the other
        // parameter does not reach the extra.
        pickQrPicture(screen, "http://api.cartools.example/d?imeiNum=860000000001211&v=1");
        // Decoding and the checks run after the result is delivered, so the finish is awaited.
        await(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceBindActivity.class.getName(), next.getComponent().getClassName());
        // The bind page receives the bare IMEI under "qrcode".
        assertEquals("860000000001211", next.getStringExtra("qrcode"));
    }

    @Test
    public void anInvitePictureBindsTheDeviceOfTheInvite() throws Exception {
        logInThroughCloud("13900001212");
        registerDevice("860000000001212");
        VehicleBean vehicle = addCurrentVehicle("860000000001212");
        String[] code = {null};
        // SendInvite's reply carries the invite code in result.
        ApiClient.SendInvite(vehicle.getObjectID(), new long[0], 1, listener(r -> code[0] = r.optString("result")));
        await(() -> code[0] != null);

        // A second user scans the invite.
        logInThroughCloud("13900001213");
        ZxingScanActivity screen = scanner();
        pickQrPicture(screen, "inviteCode=" + code[0]);
        await(screen::isFinishing);
        // A successful invite moves on to EmptyActivity.
        assertEquals(EmptyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        int[] count = {-1};
        // The second user's car list now has exactly one vehicle, the one from the invite.
        ApiClient.getCarList(1, 100, listener(r -> count[0] = r.optJSONArray("result").length()));
        await(() -> count[0] >= 0);
        assertEquals(1, count[0]);
    }

    @Test
    public void anInvitePictureWithoutACodeKeepsTheScannerOpen() throws Exception {
        logInThroughCloud("13900001293");
        ZxingScanActivity screen = scanner();
        // With nothing after "inviteCode=", the checks below run at once, and the scanner has
        // neither finished nor started anything.
        pickQrPicture(screen, "inviteCode=");
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void torchGuideAndManualEntry() throws Exception {
        ScreenTestSupport.login();
        ZxingScanActivity screen = scanner();
        // Each tap on the torch switch toggles its selected state.
        screen.findViewById(R.id.tv_led).performClick();
        assertTrue(screen.findViewById(R.id.tv_led).isSelected());
        screen.findViewById(R.id.tv_led).performClick();
        assertTrue(!screen.findViewById(R.id.tv_led).isSelected());
        // The link for a code that can't be found opens BindDeviceGuideActivity.
        screen.findViewById(R.id.tv_un_find_qrcode).performClick();
        Intent guide = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindDeviceGuideActivity.class.getName(), guide.getComponent().getClassName());
        BindDeviceGuideActivity guidePage = ScreenTestSupport.start(BindDeviceGuideActivity.class, guide);
        guidePage.findViewById(R.id.btn_scan_qrcode).performClick();
        // ButterKnife takes further clicks once the main looper has run its re-enabling post.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The guide's scan button opens the scanner again.
        assertEquals(ZxingScanActivity.class.getName(), shadowOf(guidePage).getNextStartedActivity().getComponent().getClassName());
        // Manual entry closes the scanner and opens VerifyImeiActivity.
        screen.findViewById(R.id.tv_scanner).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(VerifyImeiActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Wraps a lambda in a BaseListener that passes successful replies on and drops the other
     * callbacks, so after a failure the captured value stays unset.
     */
    private static BaseListener listener(java.util.function.Consumer<JSONObject> onReply) {
        return new BaseListener() {
            public void onNoNetWork() { }
            public void onReqStart() { }
            public void onResponse(JSONObject response) { onReply.accept(response); }
            public void onErrorResponse(VolleyError error) { }
        };
    }
}
