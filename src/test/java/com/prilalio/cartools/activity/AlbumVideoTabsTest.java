/*
 * Checks that the album's second page lists the current vehicle's device videos grouped by day,
 * with the newest day first, and that tapping a cell starts the player for that video. The test
 * logs in and makes a vehicle current. It then seeds three videos and one event on CloudServer
 * under the vehicle's object id and starts AlbumActivity with type 1. It reads text back out of
 * the tab fragment's view tree through views and texts. The @After method clears the login and the
 * current vehicle so the next test starts without them.
 */
package com.prilalio.cartools.activity;

import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.personpage.VideoShowActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.CloudServer;

/** The album's tab of the videos the vehicle's device captured, by day, each opening its player. */
@RunWith(RobolectricTestRunner.class)
public class AlbumVideoTabsTest {

    /**
     * Clears what the test set on GlobalUserInfo and DataRepository, so the next test in the run
     * does not inherit a logged-in user or current vehicle.
     */
    @After
    public void logout() {
        GlobalUserInfo.clear();
        DataRepository.getInstance().setCurrentVehicle(null);
    }

    /** The views with id under root, in order. */
    public static List<View> views(View root, int id) {
        // The walk is depth-first with each parent before its children, so matches come in layout
        // order. Only the matched view's own visibility is checked, so a visible view under a
        // hidden parent is still found.
        List<View> found = new ArrayList<>();
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /**
     * Keeps only non-empty texts, in the order views finds them. Every found view must be a
     * TextView, or the cast throws.
     */
    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : views(root, id)) if (((TextView) v).length() > 0) texts.add(((TextView) v).getText().toString());
        return texts;
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void videoTabListsTheCapturedVideosByDayAndPlaysOne() throws Exception {
        ScreenTestSupport.login();
        VehicleBean vehicle = ScreenTestSupport.vehicle();
        vehicle.setObjectID("9731");
        DataRepository.getInstance().setCurrentVehicle(vehicle);
        // One-byte bodies are enough, since the test checks only dates, times and position, not
        // media content.
        byte[] picture = {1}, video = {2};
        // There are two videos on the 16th and one on the 15th. Only the 16th's 10:30 video has
        // latitude 22.55, which the player's intent is checked for below.
        CloudServer.deviceVideo("9731", "2026-12-15 09:00:00", picture, video, 22.54, 113.93);
        CloudServer.deviceVideo("9731", "2026-12-16 08:00:00", picture, video, 22.54, 113.93);
        CloudServer.deviceVideo("9731", "2026-12-16 10:30:00", picture, video, 22.55, 113.94);
        // An event rather than a video at 11:00 on the 16th. If the tab listed it, the first left
        // time would be 11:00, not 10:30.
        CloudServer.deviceEvent("9731", 1, "2026-12-16 11:00:00", picture);
        AlbumActivity screen = start(AlbumActivity.class, intent(AlbumActivity.class)
                .putExtra(AlbumActivity.KEY_TYPE, 1).putExtra(AlbumActivity.KEY_VEHICLE, vehicle));
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 is the video tab, and its fragment is taken at index 1 of the activity's
        // fragments.
        View page = screen.getSupportFragmentManager().getFragments().get(1).getView();
        // The list loads asynchronously, so the test waits until both day headers have text.
        AccountJobsTest.await(() -> texts(page, R.id.tvDate).size() == 2);
        // Each day row has a left and a right cell, newest first. The 16th holds 10:30 on the left
        // and 08:00 on the right. The 15th holds only 09:00 on the left, and its empty right cell
        // is dropped by texts.
        assertEquals(Arrays.asList("2026年12月16日", "2026年12月15日"), texts(page, R.id.tvDate));
        assertEquals(Arrays.asList("10:30:00", "09:00:00"), texts(page, R.id.tvLeft));
        assertEquals(Arrays.asList("08:00:00"), texts(page, R.id.tvRight));

        // The first visible left cell is the 16th's 10:30 video. It must have a size, or a user
        // could not tap it.
        View cell = views(page, R.id.rlLeft).get(0);
        ScreenTestSupport.assertHasSize(cell);
        cell.performClick();
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), player.getComponent().getClassName());
        // The tapped video reaches the player as an EventInfo under "info", with its own time and
        // position.
        EventInfo info = player.getParcelableExtra("info");
        assertEquals("2026-12-16 10:30:00", info.getEvent_time());
        assertEquals(22.55, info.getPos().getLat(), 1e-9);
    }
}
