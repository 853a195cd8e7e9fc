/*
 * Checks that EventPresenter groups captured photos into rows by day, and that a second page
 * extends the same list. Five photos are put on CloudServer for one device and pages are requested
 * three at a time. The test waits on the view's callbacks, which record each page index, then
 * renders the list as text with rows.
 */
package com.prilalio.cartools.personpage.presenter;

import static org.junit.Assert.assertEquals;

import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.personpage.bean.CustomBean;
import com.prilalio.cartools.personpage.view.EventImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.CloudServer;

/** The grouping by day of the server's captured photos, page after page. */
@RunWith(RobolectricTestRunner.class)
public class EventPresenterTest {

    /**
     * Callback log: the page index on success and -1 on failure, so a wait on its size ends on
     * either outcome.
     */
    private final List<Integer> pages = new ArrayList<>();

    /** Each row as its times, a day's header row as "day". */
    private static String rows(List<CustomBean> list) {
        StringBuilder text = new StringBuilder();
        for (CustomBean row : list) {
            text.append('[');
            for (ImgVideoBean item : row.getImgBean()) {
                // A header row holds a bean with no image address, so its day is printed instead
                // of a time.
                text.append(item.getImgurl() == null ? "day " + item.getDay() : item.getDate()).append(';');
            }
            text.append(']');
        }
        return text.toString();
    }

    @Test
    public void aDaysLastSinglePhotoIsJoinedByTheNextPagesFirst() throws Exception {
        byte[] picture = {1};
        for (String time : new String[]{"2026-12-15 23:00:00", "2026-12-16 07:00:00", "2026-12-16 08:00:00",
                "2026-12-16 09:00:00", "2026-12-16 10:00:00"}) {
            CloudServer.deviceEvent("9720", 1, time, picture);
        }
        List<CustomBean> list = new ArrayList<>();
        EventPresenter presenter = new EventPresenter(new EventImageView() {
            public void onImageGet(List<CustomBean> rows, int pIndex, int total) { pages.add(pIndex); }
            public void onVideoGet(List<CustomBean> rows, int offset, int count) { }
            public void onImageFailed(String msg) { pages.add(-1); }
            public void onVideoFailed(String msg) { }
        });
        // Page 1, at three per page, fetches the three newest photos: 10:00, 09:00 and 08:00.
        presenter.getEventImg(list, "9720", 3, 1, null);
        AccountJobsTest.await(() -> pages.size() == 1);
        // Rows hold at most two photos here, so 08:00 sits alone under the day's header.
        assertEquals("[day 2026-12-16;][10:00:00;09:00:00;][08:00:00;]", rows(list));
        presenter.getEventImg(list, "9720", 3, 2, null);
        AccountJobsTest.await(() -> pages.size() == 2);
        // Page 2 brings 07:00, which fills the 08:00 row, and 23:00 of the day before, which
        // starts a new header and a new row.
        assertEquals("[day 2026-12-16;][10:00:00;09:00:00;][08:00:00;07:00:00;][day 2026-12-15;][23:00:00;]", rows(list));
    }
}
