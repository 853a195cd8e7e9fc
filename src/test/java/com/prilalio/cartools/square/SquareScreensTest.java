package com.prilalio.cartools.square;

import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static com.prilalio.cartools.activity.ScreenTestSupport.login;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import co.lujun.androidtagview.TagContainerLayout;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.square.bean.CarTourInfo;
import com.prilalio.cartools.square.bean.ShareVideoInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing a video to the square, and the car-tour list and page. */
@RunWith(RobolectricTestRunner.class)
public class SquareScreensTest {

    /** The user and vehicle are kept in static fields, which outlive the test. */
    @After
    public void logout() {
        GlobalUserInfo.clear();
    }

    @Test
    public void videoShare() throws Exception {
        login();
        ShareVideoInfo info = new ShareVideoInfo("http://video.example/1.mp4", "http://video.example/1.jpg", 1);
        VideoShareActivity screen = start(VideoShareActivity.class, intent(VideoShareActivity.class).putExtra("info", info));
        assertTrue(screen.findViewById(R.id.tagcontainerLayout) instanceof TagContainerLayout);
    }

    @Test
    public void carTourList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentCarTour fragment = FragmentCarTour.getInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.getView().findViewById(R.id.listview) instanceof ListView);
    }

    @Test
    public void carTourPage() {
        CarTourInfo info = new CarTourInfo();
        CarTourBrowserActivity.start(org.robolectric.RuntimeEnvironment.getApplication(), "http://tour.example/1.html", info);
        android.content.Intent started = org.robolectric.Shadows.shadowOf((android.app.Application) org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CarTourBrowserActivity screen = start(CarTourBrowserActivity.class, started);
        assertTrue(screen != null);
    }
}
