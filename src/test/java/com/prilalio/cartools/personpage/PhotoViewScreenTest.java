/*
 * Opens PhotoPreviewActivity the way its callers do and drives its buttons: saving a device photo
 * to the app's album, sharing it, saving a local file to the phone's gallery, rotating, and
 * returning a choice in selector mode. captured puts a small JPEG on CloudServer and returns its
 * download address. open wraps an address in an ImgVideoBean, with the timestamp split into a time
 * and a day. Each test runs logged in with both storage permissions granted, and @After clears
 * GlobalUserInfo. Native graphics mode gives the screen real bitmap decoding.
 */
package com.prilalio.cartools.personpage;

import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.activity.ScreenTestSupport;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.bean.PositionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import standin.CloudServer;

/** A photo of the album or of a snapshot list, viewed: rotated, shared, saved, or chosen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewScreenTest {

    @Before
    public void loggedIn() throws Exception {
        ScreenTestSupport.login();
        // Both storage permissions are granted before any screen opens, so the save paths run
        // without asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void logout() {
        GlobalUserInfo.clear();
    }

    /** A photo the device captured; answers its address. */
    private String captured(String time) throws Exception {
        // Writes a blank 40 by 30 JPEG in memory, which is enough for the screen to decode a real
        // picture.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // The event id that CloudServer returns becomes the file name under the event files path,
        // with .jpg added.
        return "http://api.carservice.example/znml/files/event/" + CloudServer.deviceEvent("9733", 1, time, jpeg.toByteArray()) + ".jpg";
    }

    /** The photo at url, opened as the album's photo tab opens it. */
    private PhotoPreviewActivity open(String url, String time) {
        // The time string has the form "yyyy-MM-dd HH:mm:ss": the characters from index 11 give
        // HH:mm:ss, and the first ten give the day.
        ImgVideoBean photo = new ImgVideoBean(url, time.substring(11), time.substring(0, 10));
        photo.setPos(new PositionInfo(time, 22.54, 113.93));
        return ScreenTestSupport.start(PhotoPreviewActivity.class, intent(PhotoPreviewActivity.class).putExtra("image", photo));
    }

    /**
     * Shorthand for a photo that is captured and then opened at the same time.
     */
    private PhotoPreviewActivity openCaptured(String time) throws Exception {
        return open(captured(time), time);
    }

    @Test
    public void aCapturedPhotoIsSavedToTheAppsAlbumOnce() throws Exception {
        // The url is kept because the saved row is looked up by it afterwards.
        String url = captured("2026-12-16 07:10:00");
        PhotoPreviewActivity screen = open(url, "2026-12-16 07:10:00");
        ScreenTestSupport.assertHasSize(screen.findViewById(R.id.photoView));
        screen.findViewById(R.id.tvSave).performClick();
        // Saving runs after the click returns; the save button being hidden marks that it has
        // finished.
        AccountJobsTest.await(() -> screen.findViewById(R.id.tvSave).getVisibility() == View.GONE);
        // The saved row keeps the download address in oldImgurl, while getImgurl points at the
        // local file, which must not be empty.
        List<ImgVideoBean> saved = ImgVideoBean.getDao().queryForEq("oldImgurl", url);
        // Exactly one row means the single tap stored the photo once.
        assertEquals(1, saved.size());
        assertTrue(new File(saved.get(0).getImgurl()).length() > 0);

        // Reopening the same address finds the saved row, so the save button is hidden from the
        // start.
        PhotoPreviewActivity again = open(url, "2026-12-16 07:10:00");
        assertEquals(View.GONE, again.findViewById(R.id.tvSave).getVisibility());
    }

    @Test
    public void aCapturedPhotoIsSharedAsAPicture() throws Exception {
        PhotoPreviewActivity screen = openCaptured("2026-12-16 07:20:00");
        screen.findViewById(R.id.tvShare).performClick();
        AccountJobsTest.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The started activity is a chooser whose EXTRA_INTENT holds the actual send intent, so
        // the inner intent is the one checked.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // EXTRA_STREAM shows that the picture itself is attached, not only a link.
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aSavedPhotoGoesToThePhonesGallery() throws Exception {
        // A file already on disk plays the part of a photo in the app's album, so the save goes to
        // the phone's gallery instead of downloading.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ImgVideoBean photo = new ImgVideoBean(file.getAbsolutePath(), "07:30:00", "2026-12-16");
        PhotoPreviewActivity screen = ScreenTestSupport.start(PhotoPreviewActivity.class,
                intent(PhotoPreviewActivity.class).putExtra("image", photo));
        TextView save = screen.findViewById(R.id.tvSave);
        // For a local file, the save button carries the gallery wording.
        assertEquals("保存到手机相册", save.getText().toString());
        save.performClick();
        // The MediaStore insert happens after the click returns, so the test waits until the
        // content resolver has recorded one.
        AccountJobsTest.await(() -> !shadowOf(screen.getContentResolver()).getInsertStatements().isEmpty());
        // The first insert targets the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getUri());
        // A failed write of the picture takes the row out again.
        assertTrue(shadowOf(screen.getContentResolver()).getDeletedUris().isEmpty());
    }

    /** A turn by hand holds until the phone itself is turned that way. */
    @Test
    public void rotateTurnsTheScreenAndTheSensorLeavesIt() throws Exception {
        PhotoPreviewActivity screen = openCaptured("2026-12-16 07:40:00");
        // A tap on rotate forces landscape.
        screen.findViewById(R.id.tvRotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // ShadowSensor builds an accelerometer whose events can be fed to the activity directly.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Held upright: gravity along the phone's y axis.
        screen.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 9.8f, 0}).build());
        // The upright reading does not match the forced landscape, yet the orientation holds.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        screen.findViewById(R.id.tvRotate).performClick();
        // A second tap turns the screen back to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
    }

    /** The snapshot picker's preview returns the photo with its choice turned over. */
    @Test
    public void selectorModeReturnsTheChoice() {
        String url = "http://api.carservice.example/znml/files/snap-2.jpg";
        // Selector mode takes an imageurl extra instead of a bean, and the photo starts out
        // unselected.
        PhotoPreviewActivity screen = ScreenTestSupport.start(PhotoPreviewActivity.class, intent(PhotoPreviewActivity.class)
                .putExtra("imageurl", url).putExtra("SELECTOR_MODE", true).putExtra("SELECTOR_MODE_SELECTED", false));
        TextView choose = screen.findViewById(R.id.tvSave);
        assertEquals("选择", choose.getText().toString());
        // In selector mode the share button is hidden, and the save button is reused as the choose
        // button.
        assertEquals(View.GONE, screen.findViewById(R.id.tvShare).getVisibility());
        choose.performClick();
        // The choice finishes the screen at once, with RESULT_OK and a result intent.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries the same url, and the selected flag turned from false to true.
        assertEquals(url, shadowOf(screen).getResultIntent().getStringExtra(PhotoPreviewActivity.KEY_IMAGE_URL));
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra(PhotoPreviewActivity.KEY_SELECTOR_MODE_SELECTED, false));
    }
}
