/*
 * Checks the vehicle's packages page against packages bought through CloudPackages. A package in
 * use shows its days left and an unused one shows its unused state. The row's dialog repeats the
 * tapped row's name and days, and the buy button opens BrowserActivity on the service page. A
 * second test covers a package in use that, as the test's name puts it, is under one kilometre;
 * its row shows the expiry date instead of days left. Each test logs in and adds a current vehicle
 * under its own phone number and IMEI, and logOut clears both.
 */
package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.bean.IntentBrowseBean;
import com.prilalio.cartools.model.DataRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.CloudPackages;

/** The packages page (TaoCanActivity) of the current vehicle, from the packages the cloud stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
public class CloudPackagesTest {

    /**
     * Milliseconds in a day, 86,400,000. The 1000L makes the product a long, so multiples such as
     * 400 * DAY do not overflow int.
     */
    static final long DAY = 24 * 3600 * 1000L;

    @After
    public void logOut() {
        DataRepository.getInstance().setCurrentVehicle(null);
        GlobalUserInfo.clear();
    }

    @Test
    public void rowsShowStateAndDaysLeftTheirDialogItsOwnRowsDaysAndBuyingOpensTheServicePage() throws Exception {
        ScreenTestSupport.logInThroughCloud("13914000001");
        String vehicle = ScreenTestSupport.addCurrentVehicle("860000000014001").getObjectID();
        long now = System.currentTimeMillis();
        // State 1 is the package shown in use, expiring two and a half days from now. The row
        // reads 2 days, so the half day is not counted.
        CloudPackages.buy(vehicle, "月卡", 1, now + 2 * DAY + DAY / 2, 10000000, 2500000, 7);
        // State 0 shows as unused. Although it runs 400 days, it is listed second, after the
        // package in use.
        CloudPackages.buy(vehicle, "年卡", 0, now + 400 * DAY, 100000000, 0, 30);

        TaoCanActivity screen = ScreenTestSupport.start(TaoCanActivity.class);
        RecyclerView rows = screen.findViewById(R.id.rv_taocan_taocan);
        // The adapter is set only once the packages load, so it is checked for null before its
        // count.
        AccountJobsTest.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        TextView unused = ScreenTestSupport.row(rows, 1).findViewById(R.id.tv_taocan_daoqi);
        TextView inUse = ScreenTestSupport.row(rows, 0).findViewById(R.id.tv_taocan_daoqi);
        assertEquals("到期日期：剩余2天", inUse.getText().toString());
        assertEquals("未使用", unused.getText().toString());

        // The unused row binds after the one in use: the dialog still tells the tapped row's days.
        ScreenTestSupport.row(rows, 1);
        // Row 0 is tapped just after row 1, the unused 年卡, was bound. The dialog must still show
        // 月卡 with 2 days.
        ScreenTestSupport.row(rows, 0).findViewById(R.id.ll_taocan_quanbu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前使用套餐:月卡", ((TextView) dialog.findViewById(R.id.tv_dialog_taocanname)).getText().toString());
        assertEquals("到期日期：剩余2天", ((TextView) dialog.findViewById(R.id.tv_dialog_daoqi)).getText().toString());
        dialog.dismiss();

        screen.findViewById(R.id.btn_taocan).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The service page names the device it was opened for; it sells nothing.
        String page = ScreenTestSupport.page(((IntentBrowseBean) next.getParcelableExtra(BrowserActivity.KEY_SETTING)).getUrl());
        // The page's HTML goes with the assertion as its message, so a failure shows what was
        // served. The checks need the heading, this test's IMEI and the no-offer text.
        assertTrue(page, page.contains("<h1>开通服务</h1>") && page.contains("<dt>imei</dt><dd>860000000014001</dd>")
                && page.contains("<p>暂无可购买的套餐</p>"));
    }

    @Test
    public void aPackageInUseOfUnderOneKilometreShowsItsExpiryDate() throws Exception {
        ScreenTestSupport.logInThroughCloud("13914000009");
        String vehicle = ScreenTestSupport.addCurrentVehicle("860000000014009").getObjectID();
        // Thirty days out, formatted below in the default time zone to match the row's date.
        long expires = System.currentTimeMillis() + 30 * DAY;
        CloudPackages.buy(vehicle, "体验卡", 1, expires, 500, 0, 30);

        TaoCanActivity screen = ScreenTestSupport.start(TaoCanActivity.class);
        RecyclerView rows = screen.findViewById(R.id.rv_taocan_taocan);
        AccountJobsTest.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        TextView inUse = ScreenTestSupport.row(rows, 0).findViewById(R.id.tv_taocan_daoqi);
        // The expected label is the expiry formatted as yyyy-MM-dd, a plain date with no days-left
        // count.
        assertEquals("到期日期：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(expires)), inUse.getText().toString());
    }
}
