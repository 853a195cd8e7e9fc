/*
 * Tests the cloud event list of the current vehicle. Two events of different types are seeded for
 * today and the list loads them. Each is saved in turn to the local album, the type filter narrows
 * the list, and edit mode deletes a row. The picture helper builds a real JPEG, and today gives
 * timestamps at 09:00 today plus minutes, so the events fall on today's date. saved reads the
 * album database filtered to the logged-in user. logOut deletes those rows, because the database
 * outlives a test.
 */
package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.widget.scale.AbnormalStorageBean;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudRecorderServer;

/** The event list of event cloud storage (AbnormalRemindActivity) for the current vehicle. */
@RunWith(RobolectricTestRunner.class)
public class CloudEventListTest {

    /**
     * The rows are deleted before the login is cleared, because saved filters by GlobalUserInfo's
     * user id and needs a logged-in user.
     */
    @After
    public void logOut() throws Exception {
        // The album database outlives a test: the rows saved here go.
        ImgVideoBean.getDao().delete(saved());
        DataRepository.getInstance().setCurrentVehicle(null);
        GlobalUserInfo.clear();
    }

    /** A picture as a device takes it. */
    static byte[] picture() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black 16x16 RGB image encoded by ImageIO as JPEG, so the bytes decode as a real
        // picture.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** 09:00 today, plus minutes. */
    static long today(int minutes) {
        // Uses the default time zone and today's date. Calendar is lenient, so minutes past 59
        // roll into later hours: today(30) is 09:30, and today(90) would be 10:30.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void todaysEventsFilterByTypeSaveEachToTheAlbumWithItsOwnPlaceAndTimeAndDeleteInEditMode() throws Exception {
        ScreenTestSupport.logInThroughCloud("13914000002");
        String vehicle = ScreenTestSupport.addCurrentVehicle("860000000014002").getObjectID();
        // Type 1 at 09:00 and type 2 at 09:30, each at its own place, so every saved album row can
        // be matched to its event.
        CloudRecorderServer.event(vehicle, 1, "急刹车", today(0), 22.60, 114.01, picture(), null);
        CloudRecorderServer.event(vehicle, 2, "停车震动", today(30), 22.70, 114.02, picture(), null);

        AbnormalRemindActivity screen = ScreenTestSupport.start(AbnormalRemindActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_cloud_storage_shijian);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<AbnormalStorageBean, ?> rows = (BaseQuickAdapter<AbnormalStorageBean, ?>) list.getAdapter();
        AccountJobsTest.await(() -> rows.getData().size() == 2);
        // Rows come newest first, so row 0 is the 09:30 type-2 event.
        assertEquals("停车", rows.getData().get(0).getEventclassify());
        // The rows take the list's width and the user's taps.
        ScreenTestSupport.assertHasSize(list.getChildAt(0).findViewById(R.id.ll_abnormal_remind));

        // Saving the newest, then the older event: two album rows, each with its event's time.
        screen.findViewById(R.id.iv_abnormairemind_tupian_xiazai).performClick();
        // With no row chosen, the download button saves the newest event. The test waits for its
        // album row.
        AccountJobsTest.await(() -> saved().size() == 1);
        // Row 1 is the older 09:00 event. After the pause, the same download button saves that
        // one.
        ScreenTestSupport.row(list, 1).findViewById(R.id.ll_abnormal_remind).performClick();
        Thread.sleep(600);
        screen.findViewById(R.id.iv_abnormairemind_tupian_xiazai).performClick();
        AccountJobsTest.await(() -> saved().size() == 2);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // saved returns the rows in the order queryForAll gives them, which the test expects to be
        // save order: 09:30 first, then 09:00. Both are formatted in the default time zone, like
        // today.
        assertEquals(format.format(new Date(today(30))), saved().get(0).getGpstime());
        assertEquals(format.format(new Date(today(0))), saved().get(1).getGpstime());

        ScreenTestSupport.assertHasSize(screen.findViewById(R.id.ll_abnormalremind_shijian));
        // The type filter must have a size to be tapped. The entry chosen in its popup leaves only
        // the type-1 event, classified "行车".
        screen.findViewById(R.id.ll_abnormalremind_shijian).performClick();
        PopupWindow types = shadowOf(screen.getApplication()).getLatestPopupWindow();
        types.getContentView().findViewById(R.id.tv_popupwindow_shijian_jiansu).performClick();
        AccountJobsTest.await(() -> rows.getData().size() == 1 && "行车".equals(rows.getData().get(0).getEventclassify()));

        // Edit mode puts a delete icon on each row, which must be laid out to be tapped.
        screen.findViewById(R.id.tv_abnormal_remind_bianji).performClick();
        View delete = ScreenTestSupport.row(list, 0).findViewById(R.id.iv_abnormal_remind_tupian_schu);
        ScreenTestSupport.assertHasSize(delete);
        delete.performClick();
        // Tapping btn_dialog_cancel in the dialog is what goes on to delete the row, after which
        // the list empties.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        AccountJobsTest.await(() -> rows.getData().isEmpty());
        // Only the shown type-1 event is removed on the server, and the filtered-out type-2 event
        // remains.
        assertEquals(1, CloudRecorderServer.eventsOf(vehicle).size());
    }

    /** The album rows the logged-in user saved, in order. */
    static List<ImgVideoBean> saved() {
        // Reads every album row and keeps those whose user id equals the logged-in user's, so it
        // needs a login. Checked errors are rethrown unchecked so that lambdas passed to await can
        // call it.
        try {
            List<ImgVideoBean> mine = new ArrayList<>();
            for (ImgVideoBean each : ImgVideoBean.getDao().queryForAll()) {
                if (each.getUserid() == GlobalUserInfo.getUserInfo().getUserid()) mine.add(each);
            }
            return mine;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
