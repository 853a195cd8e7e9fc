/*
 * Robolectric tests of the album screen for a logged-in user. One test reads captured photos the
 * server holds for a vehicle; the other reads and deletes a photo saved in the local database.
 * Both read rows through texts(), which walks the album fragment's view tree for non-empty
 * TextViews with a given id, and both wait out the asynchronous load.
 */
package com.prilalio.cartools.activity;

import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static com.prilalio.cartools.activity.ScreenTestSupport.login;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import standin.CloudServer;

import java.util.ArrayList;

/** Album and driving-score screens of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySocialScreensTest {

    /** The user and vehicle are kept in static fields, which outlive the test. */
    @After
    public void logout() {
        GlobalUserInfo.clear();
    }

    @Before
    public void loggedIn() throws Exception {
        login();
    }

    /** The texts of the views with id under root, in order. */
    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        // Only non-empty TextViews count, so blank cells in a half-filled row are skipped. The
        // depth-first walk returns the texts in screen order.
        if (root.getId() == id && root instanceof TextView && ((TextView) root).length() > 0) found.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** A tall screen, so that both days' rows are laid out. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void albumListsTheServersCapturedPhotosByDay() throws Exception {
        VehicleBean vehicle = ScreenTestSupport.vehicle();
        // The object id ties this vehicle to the device events below.
        vehicle.setObjectID("9718");
        DataRepository.getInstance().setCurrentVehicle(vehicle);
        byte[] picture = {1, 2, 3};
        // Three events of type 1 fall on two days. The type 103 event after them must not appear
        // in this album.
        CloudServer.deviceEvent("9718", 1, "2026-12-15 09:00:00", picture);
        CloudServer.deviceEvent("9718", 1, "2026-12-16 08:00:00", picture);
        CloudServer.deviceEvent("9718", 1, "2026-12-16 10:30:00", picture);
        CloudServer.deviceEvent("9718", 103, "2026-12-16 11:00:00", picture);
        AlbumActivity screen = start(AlbumActivity.class, intent(AlbumActivity.class)
                .putExtra(AlbumActivity.KEY_TYPE, 1).putExtra(AlbumActivity.KEY_VEHICLE, vehicle));
        View page = screen.getSupportFragmentManager().getFragments().get(0).getView();
        AccountJobsTest.await(() -> texts(page, R.id.tvDate).size() == 2);
        // Days run newest first. Within a day, photos run newest first and fill the left cell,
        // then the right. So the later day's 10:30 and 08:00 share one row, and the earlier day
        // shows its single photo on the left.
        assertEquals(Arrays.asList("2026年12月16日", "2026年12月15日"), texts(page, R.id.tvDate));
        assertEquals(Arrays.asList("10:30:00", "09:00:00"), texts(page, R.id.tvLeft));
        assertEquals(Arrays.asList("08:00:00"), texts(page, R.id.tvRight));
    }

    @Test
    public void albumDeletesTheLastSavedPhotoAndSaysNoneIsSaved() throws Exception {
        // Storage permissions are granted so the screen can read and delete the saved file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved.jpg");
        // An empty file is enough, since the test only checks that it gets deleted.
        new FileOutputStream(photo).close();
        ImgVideoBean saved = new ImgVideoBean();
        saved.setType(0);
        saved.setUserid(42);
        saved.setSaveDay("2026-12-17");
        saved.setSaveDate("04:20:00");
        saved.setImgurl(photo.getAbsolutePath());
        // The record is written straight through the DAO: type 0 for user 42, pointing at that
        // file.
        ImgVideoBean.getDao().create(saved);
        // KEY_TYPE 0 opens the saved-photo album, with no vehicle extra.
        AlbumActivity screen = start(AlbumActivity.class, intent(AlbumActivity.class).putExtra(AlbumActivity.KEY_TYPE, 0));
        View page = screen.getSupportFragmentManager().getFragments().get(0).getView();
        AccountJobsTest.await(() -> texts(page, R.id.tvLeft).size() == 1);
        assertEquals(Arrays.asList("2026年12月17日"), texts(page, R.id.tvDate));
        assertEquals(Arrays.asList("04:20:00"), texts(page, R.id.tvLeft));

        // The bar's right button switches the page into a mode that shows the delete icons, once
        // the looper is idled.
        screen.tvBarRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View delete = page.findViewById(R.id.ivDeleteLeft);
        ScreenTestSupport.assertHasSize(delete);
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is a DialogFragment under tag "1".
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("1");
        ScreenTestSupport.assertHasSize(dialog.getDialog().findViewById(R.id.llSure));
        dialog.getDialog().findViewById(R.id.llSure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming removes both the file and its database row, and the empty page shows its tip.
        assertFalse(photo.exists());
        assertEquals(0, ImgVideoBean.getDao().countOf());
        assertEquals(Arrays.asList("你还没有保存图片到相册哦"), texts(page, R.id.tvTip));
    }
}
