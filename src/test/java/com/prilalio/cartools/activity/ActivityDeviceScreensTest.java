/*
 * Robolectric tests that drive the vehicle, binding, member, invite and fence screens against
 * CloudServer, then read results back from later screens or from the server's records. Before each
 * test a user is logged in and a sample vehicle is set as current. Most tests then log in again
 * through the cloud as a fresh user and walk a chain of screens: verify an IMEI, fill the bind
 * form, then check My Cars. Each screen is built from the intent the previous one started, and
 * asynchronous replies are awaited by polling. @After clears both the static user and the current
 * vehicle.
 */
package com.prilalio.cartools.activity;

import static com.prilalio.cartools.account.AccountJobsTest.await;
import static com.prilalio.cartools.activity.ScreenTestSupport.addCurrentVehicle;
import static com.prilalio.cartools.activity.ScreenTestSupport.applyFor;
import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static com.prilalio.cartools.activity.ScreenTestSupport.logInThroughCloud;
import static com.prilalio.cartools.activity.ScreenTestSupport.row;
import static com.prilalio.cartools.activity.ScreenTestSupport.login;
import static com.prilalio.cartools.activity.ScreenTestSupport.registerDevice;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static com.prilalio.cartools.activity.ScreenTestSupport.vehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.car.brand.activity.CarManSelCarBrandActivity;
import com.parkingwang.keyboard.view.InputView;
import com.prilalio.cartools.adapter.CarListAdapter;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.activity.contract.ContractActivity;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.widget.EditTextView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

import java.util.ArrayList;

/** Vehicle, device, fence and Wi-Fi screens, with the current vehicle the home page selects. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDeviceScreensTest {

    /** The user and vehicle are kept in static fields, which outlive the test. */
    @After
    public void logout() {
        GlobalUserInfo.clear();
        // Setting null drops the current vehicle that @Before or a test chose, so the next test
        // starts without one.
        DataRepository.getInstance().setCurrentVehicle(null);
    }

    @Before
    public void loginWithAVehicle() throws Exception {
        // Tests that call logInThroughCloud replace this login with a user the cloud knows.
        login();
        DataRepository.getInstance().setCurrentVehicle(vehicle());
    }

    /**
     * A listener that ignores every callback. It is used for calls whose outcome the test reads
     * back through a screen instead.
     */
    private static final BaseListener QUIET = new BaseListener() {
        public void onNoNetWork() { }
        public void onReqStart() { }
        public void onResponse(JSONObject response) { }
        public void onErrorResponse(VolleyError error) { }
    };

    /** The text of the tip dialog the screen shows. */
    private static String dialogText(AppCompatActivity screen) {
        // The tip dialog is looked up by fragment tag "1". The cast fails if another fragment type
        // holds that tag.
        CommonDialogFragment dialog = (CommonDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("1");
        return ((TextView) dialog.getView(R.id.tvContent)).getText().toString();
    }

    /**
     * Sets the text directly instead of through key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Types the code, verifies it and opens the bind page the reply names. */
    private static Intent verified(String imei) throws Exception {
        // Returns the intent the verify screen started once it finished. Callers check which bind
        // page it names: DeviceBindActivity for the admin's own device, BindActivity for another
        // user's device.
        VerifyImeiActivity verify = start(VerifyImeiActivity.class);
        type(verify, R.id.etImei, imei);
        verify.findViewById(R.id.send).performClick();
        // The reply arrives asynchronously. The screen finishing shows that it accepted the code
        // and moved on.
        await(verify::isFinishing);
        return shadowOf(verify).getNextStartedActivity();
    }

    /** Picks the first brand, series and type in the car-brand picker the brand field opens. */
    private static void pickBrand(ActivityController<DeviceBindActivity> bind) {
        // Clicking the brand field must start CarManSelCarBrandActivity. Robolectric does not
        // launch a started activity by itself, so the picker is built here from that intent.
        bind.get().findViewById(R.id.tv_carbrand).performClick();
        Intent picker = shadowOf(bind.get()).getNextStartedActivity();
        assertEquals(CarManSelCarBrandActivity.class.getName(), picker.getComponent().getClassName());
        CarManSelCarBrandActivity brands = Robolectric.buildActivity(CarManSelCarBrandActivity.class, picker).setup().get();
        ListView list = findList(brands.getWindow().getDecorView());
        // Each click on position 0 takes the first entry of whatever level the list shows at that
        // moment: first brand, then series, then type.
        for (int i = 0; i < 3; i++) {
            list.performItemClick(null, 0, 0);
        }
        // The bind screen is paused and resumed as if the user had returned from the picker, so
        // anything it reads on resume is fresh before the form is used.
        bind.pause().resume();
    }

    /**
     * Depth-first search of the view tree for the first ListView. It returns null if there is
     * none, and pickBrand would then throw on its click.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTypedImeiOfTheAdminBindsAVehicleSeenInMyCars() throws Exception {
        // Each test logs in as a user of its own, so devices and vehicles from other tests never
        // show up here.
        logInThroughCloud("13900001201");
        registerDevice("860000000001201");
        // The device was registered by this same user, which makes them its admin. Verifying it
        // must therefore lead to DeviceBindActivity.
        Intent next = verified("860000000001201");
        assertEquals(DeviceBindActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<DeviceBindActivity> bind = Robolectric.buildActivity(DeviceBindActivity.class, next).setup();
        DeviceBindActivity screen = bind.get();
        // The IMEI label is filled asynchronously. Waiting for it ensures the screen has loaded
        // before any input is typed.
        await(() -> "860000000001201".equals(((TextView) screen.findViewById(R.id.tvImei)).getText().toString()));
        ((InputView) screen.findViewById(R.id.plate_input_view)).updateNumber("粤B12345");
        pickBrand(bind);
        type(screen, R.id.et_vehshell, "LSV123");
        type(screen, R.id.et_veheng, "EN4567");
        screen.findViewById(R.id.btn_add).performClick();
        // The bind screen finishes only after the add succeeds.
        await(screen::isFinishing);

        MyCarActivity cars = start(MyCarActivity.class);
        RecyclerView list = cars.findViewById(R.id.rv_carlist);
        // My Cars loads its list asynchronously, and exactly one card is expected.
        await(() -> list.getAdapter().getItemCount() == 1);
        VehicleBean car = ((CarListAdapter) list.getAdapter()).getData().get(0);
        assertEquals("粤B12345", car.getVehicleNum());
        assertEquals("860000000001201", car.getDeviceIMEI());
        // Brand, series and type names, joined together, must equal the first entries picked in
        // the picker.
        assertEquals("大众朗逸1.5L 手动", car.getBrandName() + car.getSeriesName() + car.getTypeName());
        assertEquals("LSV123", car.getCjh());
    }

    @Test
    public void theFormChecksVinEngineNumberAndPlateBeforeAdding() throws Exception {
        logInThroughCloud("13900001205");
        registerDevice("860000000001205");
        ActivityController<DeviceBindActivity> bind = Robolectric.buildActivity(DeviceBindActivity.class, verified("860000000001205")).setup();
        DeviceBindActivity screen = bind.get();
        await(() -> "860000000001205".equals(((TextView) screen.findViewById(R.id.tvImei)).getText().toString()));
        pickBrand(bind);
        // A five-character VIN is refused on the form: the add shows no progress dialog.
        type(screen, R.id.et_vehshell, "LSV12");
        screen.findViewById(R.id.btn_add).performClick();
        assertFalse(screen.mProgressDialog.isShowing());
        type(screen, R.id.et_vehshell, "LSV123");
        // The engine number is refused in the same way when it has one character more than the
        // value accepted below.
        type(screen, R.id.et_veheng, "EN4567X");
        screen.findViewById(R.id.btn_add).performClick();
        assertFalse(screen.mProgressDialog.isShowing());

        type(screen, R.id.et_veheng, "EN4567");
        ((InputView) screen.findViewById(R.id.plate_input_view)).updateNumber("粤B123");
        // A short plate passes the form's checks, so the progress dialog appears. The add still
        // fails once the reply arrives, and the screen stays open.
        screen.findViewById(R.id.btn_add).performClick();
        assertTrue(screen.mProgressDialog.isShowing());
        await(() -> !screen.mProgressDialog.isShowing());
        assertFalse(screen.isFinishing());

        ((InputView) screen.findViewById(R.id.plate_input_view)).updateNumber("粤BD12345");
        // With the longer plate, the add goes through and the screen closes.
        screen.findViewById(R.id.btn_add).performClick();
        await(screen::isFinishing);
    }

    @Test
    public void aVehicleIsEditedFromItsCardThenDeleted() throws Exception {
        logInThroughCloud("13900001206");
        registerDevice("860000000001206");
        // Adds the vehicle straight through the API, so the test starts at My Cars. The reply is
        // ignored, and the wait for the list covers the delay.
        ApiClient.AddVehicle(0, "860000000001206", "020101", "粤B22222", "LSV123", "EN4567", "2020-01-02", "", QUIET);
        MyCarActivity cars = start(MyCarActivity.class);
        RecyclerView list = cars.findViewById(R.id.rv_carlist);
        await(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        // Tapping the card started CarInfoActivity. Its intent is taken from My Cars' shadow.
        CarInfoActivity card = start(CarInfoActivity.class, shadowOf(cars).getNextStartedActivity());
        assertEquals("粤B22222", ((TextView) card.findViewById(R.id.tv_carnum)).getText().toString());
        // The brand code passed to AddVehicle appears on the card as brand and model names.
        assertEquals("丰田卡罗拉1.2T", ((TextView) card.findViewById(R.id.tv_carbrand)).getText().toString());

        card.findViewById(R.id.send).performClick();
        Intent edit = shadowOf(card).getNextStartedActivity();
        DeviceBindActivity screen = start(DeviceBindActivity.class, edit);
        // The edit form is prefilled with the saved VIN asynchronously.
        await(() -> "LSV123".equals(((TextView) screen.findViewById(R.id.et_vehshell)).getText().toString()));
        type(screen, R.id.et_vehshell, "LSV999");
        screen.findViewById(R.id.btn_add).performClick();
        await(screen::isFinishing);
        // The edit form closes with result 106.
        assertEquals(106, shadowOf(screen).getResultCode());
        // Robolectric does not route results between screens, so 106 is delivered to the card by
        // hand, and the card must then close.
        shadowOf(card).receiveResult(edit, 106, null);
        assertTrue(card.isFinishing());

        MyCarActivity again = start(MyCarActivity.class);
        RecyclerView after = again.findViewById(R.id.rv_carlist);
        await(() -> after.getAdapter().getItemCount() == 1);
        VehicleBean car = ((CarListAdapter) after.getAdapter()).getData().get(0);
        assertEquals("LSV999", car.getCjh());
        assertEquals("粤B22222", car.getVehicleNum());

        // The same edit intent opens the form again. Here its send button deletes the vehicle.
        DeviceBindActivity delete = start(DeviceBindActivity.class, edit);
        delete.findViewById(R.id.send).performClick();
        await(delete::isFinishing);
        // A one-element array lets the listener write the count. The value -1 means no reply yet,
        // and a reply with no result array counts as zero.
        int[] count = {-1};
        // The deletion is confirmed from the server's list, not from a screen.
        ApiClient.getCarList(1, 100, new BaseListener() {
            public void onNoNetWork() { }
            public void onReqStart() { }
            public void onResponse(JSONObject response) { count[0] = response.optJSONArray("result") == null ? 0 : response.optJSONArray("result").length(); }
            public void onErrorResponse(VolleyError error) { }
        });
        await(() -> count[0] >= 0);
        assertEquals(0, count[0]);
    }

    @Test
    public void anEditTypedBeforeLeavingTheFormStaysWhenTheFormComesBack() throws Exception {
        logInThroughCloud("13900001291");
        registerDevice("860000000001291");
        ApiClient.AddVehicle(0, "860000000001291", "020101", "粤B22223", "LSV123", "EN4567", "2020-01-02", "", QUIET);
        MyCarActivity cars = start(MyCarActivity.class);
        RecyclerView list = cars.findViewById(R.id.rv_carlist);
        await(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        CarInfoActivity card = start(CarInfoActivity.class, shadowOf(cars).getNextStartedActivity());
        card.findViewById(R.id.send).performClick();
        ActivityController<DeviceBindActivity> bind = Robolectric.buildActivity(DeviceBindActivity.class, shadowOf(card).getNextStartedActivity()).setup();
        DeviceBindActivity screen = bind.get();
        await(() -> "LSV123".equals(((TextView) screen.findViewById(R.id.et_vehshell)).getText().toString()));
        type(screen, R.id.et_vehshell, "LSV999");
        // Pausing and resuming simulates leaving the form and coming back. The VIN typed before
        // must survive anything the screen reloads.
        bind.pause().resume();
        // Any reload is waited out before the field is read.
        await(() -> !screen.mProgressDialog.isShowing());
        assertEquals("LSV999", ((TextView) screen.findViewById(R.id.et_vehshell)).getText().toString());
    }

    @Test
    public void anUnknownDeviceCodeShowsTheServersReasonAndStays() throws Exception {
        logInThroughCloud("13900001202");
        VerifyImeiActivity verify = start(VerifyImeiActivity.class);
        type(verify, R.id.etImei, "860000000009999");
        verify.findViewById(R.id.send).performClick();
        // The reply dialog appears under tag "1". Its arrival marks the server's answer.
        await(() -> verify.getSupportFragmentManager().findFragmentByTag("1") != null);
        assertEquals("设备不存在，请核对设备码", dialogText(verify));
        assertFalse(verify.isFinishing());
        // The screen stays put and starts no next page.
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void anotherUsersDeviceAsksItsAdminToBind() throws Exception {
        logInThroughCloud("13900001203");
        registerDevice("860000000001203");
        // The first user binds the device as their own vehicle, which makes them its admin.
        addCurrentVehicle("860000000001203");

        // A second user now verifies the same IMEI. Since the device belongs to someone else,
        // verification leads to BindActivity.
        logInThroughCloud("13900001204");
        Intent next = verified("860000000001203");
        assertEquals(BindActivity.class.getName(), next.getComponent().getClassName());
        BindActivity screen = start(BindActivity.class, next);
        // The title names the IMEI and the admin's phone, with its middle four digits masked.
        assertEquals("该设备【860000000001203】管理员为【139****1203】",
                ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        // Sending the application brings up a confirmation tip under tag "1".
        screen.findViewById(R.id.cvSendApply).performClick();
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("1") != null);
        assertEquals("已将申请发送给管理员授权，管理员处理后将第一时间通知您。", dialogText(screen));
    }

    @Test
    public void recorderTypeWifiOpensTheWifiGuide() {
        RecorderTypeActivity screen = start(RecorderTypeActivity.class);
        screen.findViewById(R.id.ll_recordertype_wifi).performClick();
        // Choosing Wi-Fi closes the type screen and starts the Wi-Fi connect guide.
        assertTrue(screen.isFinishing());
        assertEquals(DeviceWIFIConnectActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFence() {
        SearchFenceActivity screen = start(SearchFenceActivity.class);
        assertTrue(screen.findViewById(R.id.rv_search_list) instanceof RecyclerView);
    }



    @Test
    public void memberManagerApprovesAnApplicationRefreshesAndUnbindsTheMember() throws Exception {
        // The first user owns the vehicle and the second applies to join it. The owner then logs
        // back in, and setCurrentVehicle points the member page at that vehicle.
        logInThroughCloud("13916000001");
        VehicleBean vehicle = addCurrentVehicle("860000000016001");
        logInThroughCloud("13916000002");
        applyFor(vehicle.getObjectID());
        logInThroughCloud("13916000001");
        DataRepository.getInstance().setCurrentVehicle(vehicle);

        MemberManagerActivity screen = start(MemberManagerActivity.class);
        RecyclerView members = screen.findViewById(R.id.rvMemberlist);
        RecyclerView applications = screen.findViewById(R.id.rvApplyList);
        // Waits until one member row and two application rows are shown. Row 1 of the applications
        // list belongs to the second user.
        AccountJobsTest.await(() -> members.getAdapter().getItemCount() == 1 && applications.getAdapter().getItemCount() == 2);
        View application = row(applications, 1);
        assertEquals("139****0002", ((TextView) application.findViewById(R.id.tvName)).getText().toString());
        application.findViewById(R.id.tvBind).performClick();
        // Approval is checked on the server: the vehicle's first application must reach state 1.
        AccountJobsTest.await(() -> CloudServer.applicationsOf(vehicle.getObjectID()).get(0).optInt("state") == 1);

        // onRefresh is called directly to reload the lists. The approved user then shows as a
        // second member.
        screen.onRefresh();
        AccountJobsTest.await(() -> members.getAdapter().getItemCount() == 2);
        row(members, 1).findViewById(R.id.tvBind).performClick();
        // Idling the main looper shows the confirm dialog before its button is checked and
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTestSupport.assertHasSize(ShadowDialog.getLatestDialog().findViewById(R.id.llSure));
        ShadowDialog.getLatestDialog().findViewById(R.id.llSure).performClick();
        // Unbinding removes the second member from the list.
        AccountJobsTest.await(() -> members.getAdapter().getItemCount() == 1);
        // A later pull must not bring the unbound member back.
        pullToRefresh(screen);
        assertEquals(1, members.getAdapter().getItemCount());
    }

    /** A pull on the member page, until its spinner stops. */
    static void pullToRefresh(MemberManagerActivity screen) throws Exception {
        // onRefresh is called directly rather than through a gesture, so the spinner is switched
        // on by hand. Its stopping then marks the end of the reload.
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefresh);
        swipe.setRefreshing(true);
        screen.onRefresh();
        AccountJobsTest.await(() -> !swipe.isRefreshing());
    }

    @Test
    public void invitePhoneSendsTheTypedNumbersAndRefusesAnInvalidOne() throws Exception {
        logInThroughCloud("13916000003");
        VehicleBean vehicle = addCurrentVehicle("860000000016003");
        InvitePhoneActivity screen = start(InvitePhoneActivity.class);
        EditText phone = screen.findViewById(R.id.etPhone);
        RecyclerView list = screen.findViewById(R.id.rvPhoneList);
        // A number starting with 2 is not listed, and the tap that follows adds no application:
        // only one is found after the second tap.
        phone.setText("23800138000");
        assertEquals(0, list.getAdapter().getItemCount());
        screen.findViewById(R.id.cvInvite).performClick();

        // A valid number is listed as soon as it is typed, with no tap needed.
        phone.setText("13800138000");
        assertEquals(1, list.getAdapter().getItemCount());
        Thread.sleep(600); // the screen drops a tap within 507 ms of another
        screen.findViewById(R.id.cvInvite).performClick();
        AccountJobsTest.await(() -> !CloudServer.applicationsOf(vehicle.getObjectID()).isEmpty());
        assertEquals(1, CloudServer.applicationsOf(vehicle.getObjectID()).size());
        // The application the server stores carries the invited number as its userName.
        assertEquals("13800138000", CloudServer.applicationsOf(vehicle.getObjectID()).get(0).getString("userName"));
    }

    @Test
    public void aPickedContactJoinsTheTypedNumbers() {
        InvitePhoneActivity screen = start(InvitePhoneActivity.class);
        ((android.widget.EditText) screen.findViewById(R.id.etPhone)).setText("13800138000");
        // Contacts and storage permissions are granted first, so the contact icon can open the
        // picker.
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.ivPhoneList).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContractActivity.class.getName(), picker.getComponent().getClassName());
        // Result 1 with a phone extra adds that number beside the typed one, which makes two rows.
        shadowOf(screen).receiveResult(picker, 1, new Intent().putExtra("phone", "13900139000"));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rvPhoneList)).getAdapter().getItemCount());
    }

    @Test
    public void inviteQrcodeMakesACodeAndRenewsItsValidity() throws Exception {
        logInThroughCloud("13916000004");
        VehicleBean vehicle = addCurrentVehicle("860000000016004");
        InviteQrcodeActivity screen = start(InviteQrcodeActivity.class);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh);
        // The first code is fetched when the screen starts, and the spinner stopping marks it as
        // loaded.
        AccountJobsTest.await(() -> !refresh.isRefreshing());
        long expires = CloudServer.inviteExpires(vehicle.getObjectID());
        assertTrue(expires > System.currentTimeMillis());

        // The 5 ms pause means a renewed expiry computed from the clock is strictly later than the
        // first one.
        Thread.sleep(5);
        screen.findViewById(R.id.tvUpdate).performClick();
        // Tapping update must push the stored expiry past its earlier value.
        AccountJobsTest.await(() -> CloudServer.inviteExpires(vehicle.getObjectID()) > expires);
    }
}
