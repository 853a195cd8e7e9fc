/*
 * Walks the two Wi-Fi guide screens by tapping the button on each page. The connect guide moves to
 * its second page, then starts the phone's Wi-Fi picker, sets result code 666 and finishes. The
 * setting guide is launched through its static start and finishes from its second page. ViewPager
 * keeps neighbouring pages as children, so page searches them and picks the one whose matching
 * view sits under a visible parent.
 */
package com.prilalio.cartools.activity;

import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.wifi.WifiManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.prilalio.cartools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** The two guides to the dashcam's Wi-Fi, walked page by page. */
@RunWith(RobolectricTestRunner.class)
public class DashcamWifiGuidesTest {

    /** The guide's page that shows the view of id. */
    private static View page(ViewPager pager, int id) {
        // Returns the first child holding the id whose view's direct parent is VISIBLE, passing
        // over copies under hidden parents. If none is found, it fails with the numeric id.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View shown = pager.getChildAt(i).findViewById(id);
            if (shown != null && ((View) shown.getParent()).getVisibility() == View.VISIBLE) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shows " + id);
    }

    @Test
    public void theConnectGuideLeadsToThePhonesWifiPickerAndTellsTheLivePageItWasOpened() {
        // As the device page opens it for a recorder of numbered commands.
        DeviceWIFIConnectActivity guide = start(DeviceWIFIConnectActivity.class,
                intent(DeviceWIFIConnectActivity.class).putExtra("LianYongWifiRecord", 1));
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        page(pager, R.id.tv_xiayibu).findViewById(R.id.tv_xiayibu).performClick();
        // The button on the first page moves the pager from page 0 to page 1.
        assertEquals(1, pager.getCurrentItem());

        page(pager, R.id.tv_qulianjie).findViewById(R.id.tv_qulianjie).performClick();
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(guide).getNextStartedActivity().getAction());
        // The guide sets 666 as its result before finishing, which is what its opener receives
        // back.
        assertEquals(666, shadowOf(guide).getResultCode());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theWifiSettingGuideStepsToItsLastPageWhichCloses() {
        // The device page opens it when the phone is on no Wi-Fi.
        Activity devicePage = Robolectric.buildActivity(Activity.class).setup().get();
        // The static start launches the guide from the given activity, and the intent it sent is
        // used to create the guide.
        WiFiSettingGuideActivity.start(devicePage);
        WiFiSettingGuideActivity guide = start(WiFiSettingGuideActivity.class, shadowOf(devicePage).getNextStartedActivity());
        ViewPager pager = guide.findViewById(R.id.viewpager);
        page(pager, R.id.tv_next).findViewById(R.id.tv_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        // tv_know on page 1 ends the guide.
        page(pager, R.id.tv_know).findViewById(R.id.tv_know).performClick();
        assertTrue(guide.isFinishing());
    }
}
