package com.prilalio.cartools.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilalio.cartools.TestCartoolsApplication;


import org.robolectric.RuntimeEnvironment;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.util.PreferenceUtil;

import org.robolectric.Robolectric;

import com.android.volley.VolleyError;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.account.presenter.LoginPresenterImpl;
import com.prilalio.cartools.account.presenter.RegisterPresenterImpl;
import com.prilalio.cartools.account.presenter.VerifyCodeGetPresenterImpl;
import com.prilalio.cartools.account.view.LoginView;
import com.prilalio.cartools.account.view.RegisterView;
import com.prilalio.cartools.account.view.VerifyCodeGetView;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.model.DataRepository;

import org.json.JSONObject;

import standin.CloudServer;

/** Builds screens as the app starts them, for a logged-in user when they need one. */
public final class ScreenTestSupport {
    private ScreenTestSupport() {
    }

    public static void login() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserid(42);
        user.setUsername("13800138000");
        user.setObjectid("7");
        UserInfo.getDao().createIfNotExists(user);
        PreferenceUtil.commitInt("peference_current_user_uid", 42);
        GlobalUserInfo.getUserinfo(true);
    }

    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, intent(screen));
    }

    /** A 4G recorder bound to vehicle 7, as the vehicle list hands it on. */
    public static VehicleBean vehicle() {
        VehicleBean vehicle = new VehicleBean();
        vehicle.setObjectID("7");
        vehicle.setVehicleNum("粤B12345");
        vehicle.setDeviceIMEI("860000000000001");
        vehicle.setHotspotName("LGW754_");
        vehicle.setHotspotPass("12345678");
        vehicle.setWifiHotPotLocalIP("127.0.0.1");
        return vehicle;
    }

    /**
     * Butterknife's click debouncing takes taps again after a post on the main looper, which is
     * dropped when a test ends before idling it: taps start enabled, as on a fresh start.
     */
    public static void enableTaps() {
        TestCartoolsApplication.enableButterKnifeClicks();
    }

    /** Registers phone through the cloud stand-in and logs it in, as the register and login pages do. */
    public static void logInThroughCloud(String phone) throws Exception {
        StringBuilder events = new StringBuilder();
        new VerifyCodeGetPresenterImpl(new VerifyCodeGetView() {
            public void onVerifyCodeGetSuccess() { events.append("code;"); }
            public void onVerifyCodeFailed(String msg) { events.append("code;"); }
        }).getVerifyCode(phone);
        AccountJobsTest.await(() -> events.length() > 0);
        new RegisterPresenterImpl(new RegisterView() {
            public void onRegisterSuccess() { events.append("registered;"); }
            public void onRegisterFailed(String reason) { events.append("registered;"); }
        }).register(phone, CloudServer.lastCode(phone), "secret1");
        AccountJobsTest.await(() -> events.indexOf("registered;") >= 0);
        new LoginPresenterImpl(new LoginView() {
            public void onLoginSuccess() { events.append("login;"); }
            public void onLoginFailed(String reason) { events.append("loginFailed;"); }
        }).login(RuntimeEnvironment.getApplication(), phone, "secret1", "", "");
        AccountJobsTest.await(() -> events.indexOf("login") >= 0);
        if (!phone.equals(GlobalUserInfo.getUserInfo().getUsername())) throw new AssertionError(events);
    }

    /** Adds the vehicle of the dashcam imei to the logged-in user and makes it the current one, as the home page does. */
    public static VehicleBean addCurrentVehicle(String imei) throws Exception {
        JSONObject[] reply = new JSONObject[1];
        ApiClient.AddVehicle(0, imei, "010101", "粤B12345", "", "", "", "", new BaseListener() {
            public void onNoNetWork() { }
            public void onReqStart() { }
            public void onErrorResponse(VolleyError error) { }
            public void onResponse(JSONObject response) { reply[0] = response; }
        });
        AccountJobsTest.await(() -> reply[0] != null);
        VehicleBean vehicle = new VehicleBean();
        vehicle.setObjectID(String.valueOf(reply[0].getJSONObject("result").getInt("objectid")));
        vehicle.setDeviceIMEI(imei);
        DataRepository.getInstance().setCurrentVehicle(vehicle);
        return vehicle;
    }

    /** The logged-in user asks to be let into the device, as the bind page does. */
    public static void applyFor(String objectId) throws Exception {
        boolean[] done = new boolean[1];
        ApiClient.SendApply(objectId, 0, new BaseListener() {
            public void onNoNetWork() { }
            public void onReqStart() { }
            public void onErrorResponse(VolleyError error) { }
            public void onResponse(JSONObject response) { done[0] = true; }
        });
        AccountJobsTest.await(() -> done[0]);
    }

    /** The row at position, laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Fails unless each view shows with a size once the screen is laid out (none squeezed to 0 px by a neighbour). */
    public static void assertHasSize(View... views) {
        shadowOf(Looper.getMainLooper()).idle();
        for (View view : views) {
            if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) throw new AssertionError("no size: " + view);
        }
    }

    /** The dashcam of imei registers itself with the cloud, as the app does once on its Wi-Fi. */
    public static void registerDevice(String imei) throws Exception {
        boolean[] done = {false};
        ApiClient.getRegisterDevice(imei, "4G", "8986000000000000" + imei.substring(12), "1.0", "LGW754_" + imei.substring(11),
                "12345678", "192.168.43.1", "8080", new BaseListener() {
                    public void onNoNetWork() { }
                    public void onReqStart() { }
                    public void onResponse(JSONObject response) { done[0] = true; }
                    public void onErrorResponse(VolleyError error) { }
                });
        AccountJobsTest.await(() -> done[0]);
    }

    /** The page at url, fetched as the browser screen loads it (through the stand-in proxy): Robolectric's WebView loads nothing. */
    public static String page(String url) throws Exception {
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return page.useDelimiter("\\A").next();
        }
    }
}
