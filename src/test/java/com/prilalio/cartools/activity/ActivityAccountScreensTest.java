/*
 * Robolectric tests that launch account screens with the extras their callers pass, then check the
 * views each screen builds from them. A user is logged in first wherever a screen needs one, and
 * the @After hook clears that user again.
 */
package com.prilalio.cartools.activity;

import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static com.prilalio.cartools.activity.ScreenTestSupport.login;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.ClipImageView;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.EditTextView;
import com.prilalio.cartools.widget.MyAutoCompleteTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Login, registration, password and profile screens, each built as its callers start it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAccountScreensTest {

    /** The user and vehicle are kept in static fields, which outlive the test. */
    @After
    public void logout() {
        GlobalUserInfo.clear();
    }


    @Test
    public void loginPageTakesTheNumberTheRegisterPageFoundRegistered() {
        // The number arrives only as the telNum extra, and the login screen must copy it unchanged
        // into its phone field.
        LoginActivity screen = start(LoginActivity.class, intent(LoginActivity.class).putExtra("telNum", "13800138000"));
        assertEquals("13800138000", ((android.widget.TextView) screen.findViewById(R.id.et_login_phone_num)).getText().toString());
    }








    @Test
    public void avatarCropOfAPickedPicture() throws Exception {
        // The crop screen needs a logged-in user, so login runs before the screen starts.
        login();
        // The extra carries the path of a real JPEG file, so the crop view gets an image it can
        // decode.
        AvatarCropActivity screen = start(AvatarCropActivity.class,
                intent(AvatarCropActivity.class).putExtra("imgPath", picture().getPath()));
        assertTrue(screen.findViewById(R.id.src_pic) instanceof ClipImageView);
    }

    /**
     * Encodes a blank 8x8 ARGB bitmap as JPEG at quality 90 into memory, which gives a small,
     * valid image as bytes.
     */
    private static byte[] jpeg() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Writes the JPEG bytes to a new temp file. The try-with-resources block closes the stream
     * before the path is returned, so the bytes are on disk when the screen reads them.
     */
    private static File picture() throws Exception {
        File file = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg());
        }
        return file;
    }
}
