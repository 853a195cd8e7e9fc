/*
 * Runs the account presenters end to end against CloudServer: a code is requested, the phone is
 * registered with the code CloudServer recorded, then a wrong and a right password login are
 * tried. Each view callback appends a tag to the shared events buffer. await idles the main looper
 * until the expected tag shows, so the steps run strictly one after another. The last checks read
 * the cached GlobalUserInfo, which logOut clears after every test.
 */
package com.prilalio.cartools.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.account.presenter.LoginPresenterImpl;
import com.prilalio.cartools.account.presenter.RegisterPresenterImpl;
import com.prilalio.cartools.account.presenter.VerifyCodeGetPresenterImpl;
import com.prilalio.cartools.account.view.LoginView;
import com.prilalio.cartools.account.view.RegisterView;
import com.prilalio.cartools.account.view.VerifyCodeGetView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.CloudServer;

/** The account jobs of the presenters, through the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Ordered log of callback tags such as "code;"; whole-string asserts compare it, so each step
     * must add exactly one tag.
     */
    private final StringBuilder events = new StringBuilder();

    /** The logged-in user is cached in a static field, which outlives the test's database. */
    @After
    public void logOut() {
        GlobalUserInfo.clear();
    }

    /** Idles the main looper, where Volley answers, until done or ten seconds have passed. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds with a 50 ms sleep each, about ten seconds, stopping early once done
        // holds; the sleep gives Volley's worker threads time to post their replies to the main
        // looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked once more after the loop so a timeout fails here with a message, instead of the
        // test going on with missing state.
        assertTrue("no reply in time", done.getAsBoolean());
    }

    @Test
    public void registerWithCodeThenLogInWithPassword() throws Exception {
        String phone = "13900000001";
        new VerifyCodeGetPresenterImpl(new VerifyCodeGetView() {
            public void onVerifyCodeGetSuccess() { events.append("code;"); }
            public void onVerifyCodeFailed(String msg) { events.append("codeFailed;"); }
        }).getVerifyCode(phone);
        await(() -> events.length() > 0);
        assertEquals("code;", events.toString());

        new RegisterPresenterImpl(new RegisterView() {
            public void onRegisterSuccess() { events.append("registered;"); }
            public void onRegisterFailed(String reason) { events.append("registerFailed;"); }
        }).register(phone, CloudServer.lastCode(phone), "secret1");
        // "register" matches both "registered;" and "registerFailed;", so either outcome ends the
        // wait and the next assert tells them apart.
        await(() -> events.indexOf("register") >= 0);
        assertEquals("code;registered;", events.toString());

        LoginView view = new LoginView() {
            public void onLoginSuccess() { events.append("login;"); }
            public void onLoginFailed(String reason) { events.append("loginFailed:").append(reason).append(';'); }
        };
        new LoginPresenterImpl(view).login(RuntimeEnvironment.getApplication(), phone, "wrong11", "", "");
        // "login" is a prefix of both the failure and the success tag, so either reply ends this
        // wait.
        await(() -> events.indexOf("login") >= 0);
        assertTrue(events.toString(), events.indexOf("loginFailed:") >= 0);

        new LoginPresenterImpl(view).login(RuntimeEnvironment.getApplication(), phone, "secret1", "", "");
        // This wait needs the success tag "login;", because the failure entry from the step before
        // is already in events.
        await(() -> events.indexOf("login;") >= 0);
        assertEquals(phone, GlobalUserInfo.getUserInfo().getUsername());
        assertNotNull(GlobalUserInfo.getUserInfo().getAuthtoken());
    }
}
