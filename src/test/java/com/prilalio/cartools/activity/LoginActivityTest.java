package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.RequestUtils;
import com.prilalio.cartools.account.AccountJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** Logging in on the login page, as a user does it, through the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The logged-in user is cached in a static field, which outlives the test's database. */
    @After
    public void logOut() {
        GlobalUserInfo.clear();
    }

    /** Logs phone in with a text message code on the login page, as a user does; the page is returned once it closed. */
    public static LoginActivity logIn(String phone) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.et_login_phone_num)).setText(phone);
        activity.findViewById(R.id.tv_login_yanzhengma).performClick();
        AccountJobsTest.await(() -> CloudServer.lastCode(phone) != null);

        ((TextView) activity.findViewById(R.id.et_login_yanzhengma)).setText(CloudServer.lastCode(phone));
        activity.findViewById(R.id.btn_login_login).performClick();
        AccountJobsTest.await(() -> GlobalUserInfo.islogin() && activity.isFinishing());
        return activity;
    }

    @Test
    public void codeLoginMakesTheAccountStoresTheUserAndOpensTheHomePage() throws Exception {
        String phone = "13900000002";
        LoginActivity activity = logIn(phone);

        assertEquals(phone, GlobalUserInfo.getUserInfo().getUsername());
        assertNotNull(GlobalUserInfo.getUserInfo().getAuthtoken());
        assertEquals(GlobalUserInfo.getUserInfo().getAuthtoken(), RequestUtils.getToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), next.getComponent().getClassName());
    }
}
