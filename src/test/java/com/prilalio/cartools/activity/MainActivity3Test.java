/*
 * Drives the home screen for a user who is logged in and has one vehicle bound on the server.
 * userWithVehicle logs in, binds a recorder and waits for the server's reply. Each test then
 * builds MainActivity3 and checks the device tab, the person tab or the vehicle drop-down through
 * the activity's mFragments list and its position field. own picks a view sitting directly under
 * the device tab's root, because the page that tab holds reuses the same ids. logOut runs after
 * every test so that the next one starts with no current vehicle and no logged-in user.
 */
package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.IntentBrowseBean;
import com.prilalio.cartools.fragment.TabFragment;
import com.prilalio.cartools.model.DataRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home screen and its device tab, for a user logged in through the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {

    /** Before and after: a tap's re-enabling post dropped here would stop the next test's taps. */
    @After
    public void logOut() {
        // As logging out does: the current vehicle is kept in a static field.
        DataRepository.getInstance().setCurrentVehicle(null);
        // Clearing the logged-in user after the vehicle means the next test's login starts from
        // nothing.
        GlobalUserInfo.clear();
    }

    /** Logs phone in and binds a recorder of imei to it, named plate, as the add-vehicle screen sends it. */
    static void userWithVehicle(String phone, String imei, String plate) throws Exception {
        // The phone is on a home Wi-Fi: the device page reads its gateway.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        // Login comes first: AddVehicle binds the recorder to whichever user is logged in at that
        // moment.
        LoginActivityTest.logIn(phone);
        // A one-element array, because the anonymous listener can only write into an effectively
        // final variable.
        boolean[] done = {false};
        // The plate fills both name slots, and the remaining fields are sent empty.
        ApiClient.AddVehicle(0, imei, plate, plate, "", "", "", "", new BaseListener() {
            public void onResponse(org.json.JSONObject response) { done[0] = true; }
            public void onErrorResponse(com.android.volley.VolleyError error) { }
            public void onNoNetWork() { }
            public void onReqStart() { }
        });
        // Only a successful response sets the flag; an error or a lost network leaves it false.
        AccountJobsTest.await(() -> done[0]);
    }

    @Test
    public void homeShowsTheDeviceTabWithTheUsersVehicle() throws Exception {
        // Each test has its own phone number and IMEI, so no test finds another test's account or
        // vehicle on the server.
        userWithVehicle("13900001101", "860000000000011", "粤B11111");
        ActivityController<MainActivity3> controller = Robolectric.buildActivity(MainActivity3.class).setup();
        MainActivity3 home = controller.get();
        TextView title = home.findViewById(R.id.tvTitle);
        // The vehicle list arrives asynchronously, so the test waits for it. The title shows the
        // plate with a space after its first two characters: "粤B11111" is shown as "粤B 11111".
        AccountJobsTest.await(() -> title.getText().toString().equals("粤B 11111"));
        // The device tab is the one selected at start, with no tap needed.
        assertEquals(MainActivity3.POSITION_DEVICE, home.position);
        assertTrue(home.mFragments.get(MainActivity3.POSITION_DEVICE).isVisible());

        // closed, the device tab no longer listens for Wi-Fi changes
        controller.pause().stop().destroy();
        // Matching by name prefix also catches inner and anonymous receivers of TabFragment, such
        // as TabFragment$1.
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            assertFalse(receiver.getClass().getName().startsWith(TabFragment.class.getName()));
        }
    }

    @Test
    @Config(qualifiers = "h780dp") // a phone's height (the width stays 320 dp)
    public void tabBarShowsEachPageAndThePagesHideTheBarDimAndOfferBinding() throws Exception {
        userWithVehicle("13900001102", "860000000000012", "粤B22222");
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        // Fragment switches commit later, so the test waits for the person tab before it asserts.
        home.findViewById(R.id.tv_main3_tab_person).performClick();
        AccountJobsTest.await(() -> home.mFragments.get(MainActivity3.POSITION_PERSON).isVisible());
        assertEquals(MainActivity3.POSITION_PERSON, home.position);
        assertTrue(!home.mFragments.get(MainActivity3.POSITION_DEVICE).isVisible());
        View person = home.mFragments.get(MainActivity3.POSITION_PERSON).getView();
        ScreenTestSupport.assertHasSize(person.findViewById(R.id.iv_setting));
        person.findViewById(R.id.iv_setting).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // help page's intent.
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Idling runs the post that takes taps again after the settings tap; without it the help
        // tap would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTestSupport.assertHasSize(person.findViewById(R.id.llHelp));
        person.findViewById(R.id.llHelp).performClick();
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), help.getComponent().getClassName());
        // The help link travels as an IntentBrowseBean under KEY_SETTING, and the page is fetched
        // here because the WebView loads nothing.
        assertTrue(ScreenTestSupport.page(((IntentBrowseBean) help.getParcelableExtra(BrowserActivity.KEY_SETTING)).getUrl()).contains("<h1>使用帮助</h1>"));

        // The full-screen switch hides the bottom menu on GONE and shows it again on VISIBLE.
        home.isVideoFullScreen(View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.ll_main3_bottom_menu).getVisibility());
        home.isVideoFullScreen(View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_main3_bottom_menu).getVisibility());
        home.setMessageRedDotVisibility(true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.v_main3_message_dot).getVisibility());
        home.backgroundAlpha(0.5f);
        // A delta of 0 means the window alpha must be exactly the value that was passed in.
        assertEquals(0.5f, home.getWindow().getAttributes().alpha, 0f);

        // Confirming the bind warning leads on to picking a recorder type.
        home.showBindDeviceWarmDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals(RecorderTypeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceTabDeletesTheVehicleFromItsDropDown() throws Exception {
        userWithVehicle("13900001103", "860000000000013", "粤B33333");
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        // The device tab sits at POSITION_DEVICE in mFragments, and the cast lets own search its
        // views.
        TabFragment tab = (TabFragment) home.mFragments.get(MainActivity3.POSITION_DEVICE);
        // findViewById on the tab could return the live page's tvTitle, so the tab's own title is
        // taken instead.
        TextView title = own(tab, R.id.tvTitle);
        AccountJobsTest.await(() -> title.getText().toString().equals("粤B 33333"));

        // Tapping the title opens a popup that lists the user's vehicles.
        title.performClick();
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        // Row 0 is the user's only vehicle, and its delete icon must be laid out with a real size
        // before it is tapped.
        View delete = ScreenTestSupport.row(list, 0).findViewById(R.id.ivDelete);
        ScreenTestSupport.assertHasSize(delete);
        delete.performClick();
        // The confirm dialog is added to the tab's child fragments only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("1");
        ScreenTestSupport.assertHasSize(confirm.getDialog().findViewById(R.id.llSure));
        confirm.getDialog().findViewById(R.id.llSure).performClick();

        View noDevice = own(tab, R.id.cl_no_device);
        // With its last vehicle gone, the tab swaps to its no-device layout once the server
        // replies.
        AccountJobsTest.await(() -> noDevice.getVisibility() == View.VISIBLE);
        // The title drops the plate and shows its fixed text.
        assertEquals("设备", title.getText().toString());
    }

    /** The device tab's own view of id, not the one of the same id on the live page it holds. */
    @SuppressWarnings("unchecked")
    static <T extends View> T own(TabFragment tab, int id) {
        // Only the root's direct children are searched, so a view with the same id nested in the
        // live page is never returned.
        ViewGroup root = (ViewGroup) tab.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) return (T) root.getChildAt(i);
        }
        // If no direct child has the id, the test fails here instead of failing later on a null.
        throw new AssertionError("no view " + id);
    }
}
