package com.prilalio.cartools.ui;

import static org.junit.Assert.assertEquals;
import static com.prilalio.cartools.activity.ScreenTestSupport.addCurrentVehicle;
import static com.prilalio.cartools.activity.ScreenTestSupport.applyFor;
import static com.prilalio.cartools.activity.ScreenTestSupport.logInThroughCloud;
import static com.prilalio.cartools.activity.ScreenTestSupport.row;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.activity.MemberManagerActivity;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.Constant;
import com.prilalio.cartools.ui.messagebox.activity.MessageManagerActivity;
import com.prilalio.cartools.ui.messagebox.activity.SystemMassageActivity;
import com.prilalio.cartools.ui.device.activity.DeviceSettingActivity;
import com.prilalio.cartools.ui.peccancy.activity.PeccancyActivity;
import com.prilalio.cartools.ui.peccancy.activity.SelectSnapshotImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens of the device, member, messagebox and peccancy packages, built as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class UiScreensTest {

    /** The user is kept in a static field, which outlives the test. */
    @After
    public void logOut() {
        GlobalUserInfo.clear();
        // The current vehicle is held by the repository singleton, so it is cleared as well.
        DataRepository.getInstance().setCurrentVehicle(null);
    }




    @Test
    public void deviceSettingListsTheSettings() {
        // The device home page has made the vehicle current before it opens the settings.
        VehicleBean vehicle = new VehicleBean();
        vehicle.setObjectID("7");
        vehicle.setDeviceIMEI("861234567890123");
        DataRepository.getInstance().setCurrentVehicle(vehicle);
        // The extras use the keys and the string values that the caller sets.
        Intent intent = new Intent()
                .putExtra("IMEI", "861234567890123")
                .putExtra("OBJECT_ID", "7")
                .putExtra("appVersion", "1.0")
                .putExtra("firmwareCode", "2.0");
        DeviceSettingActivity activity = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        // The cast also checks the view's type: a view of another class under this id would throw
        // ClassCastException.
        assertNotNull((RecyclerView) activity.findViewById(R.id.recyclerView));
    }

    @Test
    public void peccancyReportOffersItsForm() {
        // An empty intent, so the form must build with no extras at all.
        PeccancyActivity activity = Robolectric.buildActivity(PeccancyActivity.class, new Intent()).setup().get();
        assertNotNull((EditText) activity.findViewById(R.id.et_phone_number_text));
        assertNotNull((Button) activity.findViewById(R.id.btn_commit));
    }

    @Test
    public void snapshotPickerShowsItsList() {
        VehicleBean vehicle = new VehicleBean();
        vehicle.setObjectID("7");
        DataRepository.getInstance().setCurrentVehicle(vehicle);
        SelectSnapshotImageActivity activity = Robolectric.buildActivity(SelectSnapshotImageActivity.class,
                new Intent().putExtra("SELECT_MAX_COUNT", 3)).setup().get();
        assertNotNull(activity.findViewById(R.id.recyclerView));
    }


    @Test
    public void messageCenterCountsAnApplicationOpensItAndClearsTheCount() throws Exception {
        // The owner logs in and adds the vehicle, a second account applies to it, and then the
        // owner logs in again so that the screen loads the owner's messages.
        logInThroughCloud("13916000011");
        VehicleBean vehicle = addCurrentVehicle("860000000016011");
        logInThroughCloud("13916000012");
        applyFor(vehicle.getObjectID());
        logInThroughCloud("13916000011");

        MessageManagerActivity screen = Robolectric.buildActivity(MessageManagerActivity.class, new Intent()).setup().get();
        TextView system = screen.findViewById(R.id.tv_system_msg_count);
        TextView total = screen.findViewById(R.id.tv_total_msg_count);
        AccountJobsTest.await(() -> "1".equals(system.getText().toString()) && "1".equals(total.getText().toString()));
        assertEquals(View.VISIBLE, total.getVisibility());

        // Opening the system list starts SystemMassageActivity and hides both counts, which the
        // next await checks.
        screen.findViewById(R.id.tv_system_msg).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SystemMassageActivity.class.getName(), next.getComponent().getClassName());
        AccountJobsTest.await(() -> total.getVisibility() == View.GONE && system.getVisibility() == View.GONE);

        SystemMassageActivity list = Robolectric.buildActivity(SystemMassageActivity.class, next).setup().get();
        RecyclerView messages = list.findViewById(R.id.recyclerView);
        // The one system message is the second account's application.
        AccountJobsTest.await(() -> ((BaseQuickAdapter<?, ?>) messages.getAdapter()).getData().size() == 1);
        row(messages, 0).performClick();
        // Tapping the message leaves the vehicle's object id in the static
        // Constant.systemMessageObjectId and starts member management.
        assertEquals(vehicle.getObjectID(), Constant.systemMessageObjectId);
        // Reset here because the field is static and would otherwise reach later tests.
        Constant.systemMessageObjectId = "";
        assertEquals(MemberManagerActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
