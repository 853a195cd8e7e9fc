/*
 * Exercises the WeChat side of sign-in: LoginActivity's WeChat button with no WeChat app
 * installed, and BindQuickActivity, which ties a phone to a WeChat unionid. bindPage opens the
 * bind page with the extras the login page sends and requests a code. bind types a code and
 * submits it. answerScanOffer presses a button on the MGWarmDialog that follows a finished bind or
 * password set, then returns the next started screen. One test binds an already registered phone,
 * first with a wrong code; the other sends a new phone through PasswordSetActivity.
 */
package com.prilalio.cartools.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.LoginActivity;
import com.prilalio.cartools.activity.LoginActivityTest;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.qrcode.ZxingScanActivity;
import com.prilalio.cartools.widget.MGWarmDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/** WeChat login: no WeChat app here, and binding a phone to a WeChat account, as the login page hands it on. */
@RunWith(RobolectricTestRunner.class)
public class BindQuickActivityTest {

    /**
     * GlobalUserInfo is static and outlives the test, so a login left by a bind would otherwise
     * leak into the next test.
     */
    @After
    public void logOut() {
        GlobalUserInfo.clear();
    }

    /** The intent the login page opens the bind page with, for a WeChat account not bound yet. */
    private static BindQuickActivity bindPage(String unionid, String phone) throws Exception {
        // unionid names the WeChat account; username and the empty avatar are the WeChat profile
        // fields the page receives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindQuickActivity.class)
                .putExtra("unionid", unionid).putExtra("username", "微信用户").putExtra("avatar", "");
        BindQuickActivity activity = Robolectric.buildActivity(BindQuickActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.et_bind_phone_num)).setText(phone);
        activity.findViewById(R.id.btn_getcode).performClick();
        // Waits until CloudServer has recorded a code for the phone and the progress dialog has
        // closed, so the page is idle before a code is typed.
        AccountJobsTest.await(() -> CloudServer.lastCode(phone) != null && !activity.mProgressDialog.isShowing());
        return activity;
    }

    private static void bind(BindQuickActivity activity, String code) {
        ((TextView) activity.findViewById(R.id.et_verifycode)).setText(code);
        activity.findViewById(R.id.btn_bind).performClick();
    }

    /** Answers the offer to scan a device: now opens the scanner, later the home page. */
    private static Intent answerScanOffer(Activity activity, int button) throws Exception {
        // The offer follows an asynchronous reply, so this polls until the latest dialog is a
        // showing MGWarmDialog and not an earlier dialog.
        AccountJobsTest.await(() -> ShadowDialog.getLatestDialog() instanceof MGWarmDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(button).performClick();
        // Runs the work the click posted; after that the screen must be finishing, whichever
        // button was pressed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withoutTheWeChatAppTheLoginPageOnlyWaits() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.iv_login_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no WeChat reply to end it, the progress dialog stays up and nobody is logged in.
        assertTrue(activity.mProgressDialog.isShowing());
        assertFalse(GlobalUserInfo.islogin());
    }

    @Test
    public void registeredPhoneIsBoundWithItsCodeThenSignsInWithWeChat() throws Exception {
        String phone = "13900000030";
        LoginActivityTest.register(phone, "secret1");
        BindQuickActivity activity = bindPage("wx-union-30", phone);
        // Picks a code that surely differs from the one sent: "111111" when the sent code is
        // "000000", otherwise "000000".
        bind(activity, "000000".equals(CloudServer.lastCode(phone)) ? "111111" : "000000");
        AccountJobsTest.await(() -> !activity.mProgressDialog.isShowing());
        // A wrong code leaves the user logged out, and the same page is then reused with the right
        // code.
        assertFalse(GlobalUserInfo.islogin());

        bind(activity, CloudServer.lastCode(phone));
        // Cancel on the scan offer leads to MainActivity3; the other test confirms and gets the
        // scanner.
        Intent next = answerScanOffer(activity, R.id.btn_dialog_cancel);
        assertEquals(MainActivity3.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, GlobalUserInfo.getUserInfo().getUsername());
        assertEquals(2, GlobalUserInfo.getUserInfo().getLogintype());
    }

    @Test
    public void newPhoneSetsAPasswordThenIsBoundAndOffersTheScanner() throws Exception {
        String phone = "13900000031";
        BindQuickActivity bindPage = bindPage("wx-union-31", phone);
        String code = CloudServer.lastCode(phone);
        bind(bindPage, code);
        // For a phone with no account, the bind page starts PasswordSetActivity instead of logging
        // in; peek waits without consuming the intent, which the next line takes.
        AccountJobsTest.await(() -> shadowOf(bindPage).peekNextStartedActivity() != null);
        Intent set = shadowOf(bindPage).getNextStartedActivity();
        assertEquals(PasswordSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(phone, set.getStringExtra("phonenum"));
        // The password page receives the phone and the very code sent to the bind page, so the
        // user does not request a second code.
        assertEquals(code, set.getStringExtra("verifycode"));

        PasswordSetActivity activity = Robolectric.buildActivity(PasswordSetActivity.class, set).setup().get();
        ((TextView) activity.findViewById(R.id.et_password)).setText("secret1");
        activity.findViewById(R.id.btn_register).performClick();
        Intent next = answerScanOffer(activity, R.id.btn_dialog_confirm);
        assertEquals(ZxingScanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, GlobalUserInfo.getUserInfo().getUsername());
    }
}
