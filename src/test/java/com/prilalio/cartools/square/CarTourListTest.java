package com.prilalio.cartools.square;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.square.bean.CarTourInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SquareServer;

/** The car-tour page of the home's pager: the server's tours, kept for the next start, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class CarTourListTest {

    /** The tour page as the home's pager shows it: added, then told it is seen. */
    static ListView show(FragmentActivity host) {
        FragmentCarTour page = FragmentCarTour.getInstance(2);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        return page.getView().findViewById(R.id.listview);
    }

    @Test
    public void toursLoadAreKeptForTheNextStartAndOpenTheirPage() throws Exception {
        SquareServer.addTour("Lake loop", "A morning by the water", "http://tour.example/lake.html", "http://tour.example/lake.jpg", true);
        SquareServer.addTour("Coast road", "Two days by the sea", "http://tour.example/coast.html", "http://tour.example/coast.jpg", false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView tours = show(host);
        // The header (banner), one tour, the blank footer.
        AccountJobsTest.await(() -> tours.getAdapter().getCount() == 3);

        tours.performItemClick(null, 1, tours.getAdapter().getItemId(1));
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CarTourBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Coast road", opened.<CarTourInfo>getParcelableExtra("INFO").getTitle());

        // The next start shows the kept tours before it asks the server.
        FragmentActivity next = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals(3, show(next).getAdapter().getCount());
    }
}
