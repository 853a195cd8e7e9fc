/*
 * Writes a 300 by 300 JPEG to the cache and opens QrcodeCropActivity on it as the scanner does.
 * The crop is previewed in AvatarCropPreviewActivity, and finishing hands the crop back as a file
 * path in the result. Each step taps the real buttons. The main looper is idled so that work
 * posted during startup has run before the drawable is checked.
 */
package com.prilalio.cartools.qrcode;

import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.AvatarCropPreviewActivity;
import com.prilalio.cartools.activity.QrcodeCropActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cropping a picture of a device code (QrcodeCropActivity and its preview) for the scanner. */
@RunWith(RobolectricTestRunner.class)
public class QrCropJobsTest {

    @Test
    public void aCodePictureIsCroppedPreviewedAndHandedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "code.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // try-with-resources closes the stream, so the file is complete before the crop page
            // reads it.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Both storage permissions are granted before the crop page opens the picture.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As the scanner hands an album picture to the crop page.
        QrcodeCropActivity cropper = start(QrcodeCropActivity.class, new Intent(app, QrcodeCropActivity.class)
                .putExtra("isFromRegister", true).putExtra("imgPath", file.getPath()));
        // Runs the main-thread work posted during startup before the drawable is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) cropper.findViewById(R.id.src_pic)).getDrawable());

        cropper.findViewById(R.id.btn_preview).performClick();
        // The preview starts from the intent the crop page queued, so it gets the extras the app
        // would pass.
        AvatarCropPreviewActivity preview = start(AvatarCropPreviewActivity.class, shadowOf(cropper).getNextStartedActivity());
        assertNotNull(((ImageView) preview.findViewById(R.id.iv_photo)).getDrawable());

        // Done finishes the crop page with RESULT_OK.
        cropper.findViewById(R.id.btn_done).performClick();
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop is kept as a picture the scanner reads like one from the album.
        assertTrue(new File(shadowOf(cropper).getResultIntent().getStringExtra("bitmap")).length() > 0);
    }
}
