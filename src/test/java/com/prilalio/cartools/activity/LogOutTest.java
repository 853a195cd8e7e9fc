/*
 * Covers three ways out of a session: changing the password on PasswordReSetActivity, logging out
 * from SettingActivity, and the quit dialog of AccountActivity. Each test checks
 * GlobalUserInfo.islogin afterwards and, where a page is started, that it is LoginActivity. The
 * @After clears the cached user so the next test starts logged out.
 */
package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.account.presenter.LoginPresenterImpl;
import com.prilalio.cartools.account.view.LoginView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Changing the password and logging out, each ending on the login screen or logged out. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    @After
    public void logOut() {
        GlobalUserInfo.clear();
    }

    /**
     * Takes the next started intent off the queue and returns its class name, so a second call
     * would see a later intent.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void changedPasswordLogsOutAndSignsInNext() throws Exception {
        String phone = "13900000040";
        LoginActivityTest.signIn(phone, "secret1");
        PasswordReSetActivity activity = Robolectric.buildActivity(PasswordReSetActivity.class).setup().get();
        TextView old = activity.findViewById(R.id.et_old_password);
        TextView fresh = activity.findViewById(R.id.et_new_password);
        TextView confirm = activity.findViewById(R.id.mEtConfirmPassword);
        old.setText("secret1");
        fresh.setText("newpass1");
        confirm.setText("newpass2");
        // First attempt: the confirmation "newpass2" differs from the new password.
        activity.findViewById(R.id.btn_next).performClick();
        old.setText("wrong11");
        confirm.setText("newpass1");
        // Second attempt: the passwords now match but the old one is wrong; once the reply is in,
        // the user is still logged in.
        activity.findViewById(R.id.btn_next).performClick();
        AccountJobsTest.await(() -> !activity.mProgressDialog.isShowing());
        assertTrue(GlobalUserInfo.islogin());

        old.setText("secret1");
        // With the right old password, the page finishes, logs the user out and starts the login
        // page.
        activity.findViewById(R.id.btn_next).performClick();
        AccountJobsTest.await(activity::isFinishing);
        assertFalse(GlobalUserInfo.islogin());
        assertEquals(LoginActivity.class.getName(), nextScreen(activity));
        boolean[] in = {false};
        // Logging in with "newpass1" shows the change reached CloudServer.
        new LoginPresenterImpl(new LoginView() {
            public void onLoginSuccess() { in[0] = true; }
            public void onLoginFailed(String reason) { }
        }).login(RuntimeEnvironment.getApplication(), phone, "newpass1", "", "");
        AccountJobsTest.await(() -> in[0]);
    }

    @Test
    public void settingsLogOutOpensTheLoginScreen() throws Exception {
        ScreenTestSupport.login();
        SettingActivity activity = ScreenTestSupport.start(SettingActivity.class);
        activity.findViewById(R.id.btn_logout).performClick();
        assertFalse(GlobalUserInfo.islogin());
        // After logout, the page sets result 998, starts the login page and finishes.
        assertEquals(998, shadowOf(activity).getResultCode());
        assertEquals(LoginActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountQuitWindowLogsOut() throws Exception {
        ScreenTestSupport.login();
        AccountActivity activity = ScreenTestSupport.start(AccountActivity.class);
        activity.findViewById(R.id.btn_logout).performClick();
        // The idle lets the dialog show before it is looked up; the idle after the tap lets the
        // quit run.
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_quit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GlobalUserInfo.islogin());
        assertTrue(activity.isFinishing());
    }
}
