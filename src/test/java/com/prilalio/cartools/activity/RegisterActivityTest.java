/*
 * Tests RegisterActivity against CloudServer. The helper fill starts a fresh register screen, asks
 * for a code, waits until the server has issued one, then types the code and both passwords and
 * submits. The single test uses one phone number three times: with mismatched passwords, which is
 * refused, then correctly, which registers, and then again, which offers login with the number.
 */
package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import standin.CloudServer;

/** Registering on the register page: a code with its countdown, the password twice, and a number already registered. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Every call builds a new activity and asks for a new code, and lastCode returns the latest
     * one for the phone.
     */
    private static RegisterActivity fill(String phone, String password, String again) throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.et_register_phone_num)).setText(phone);
        activity.findViewById(R.id.btn_register_getcode).performClick();
        // The code exists once CloudServer records it, but the progress dialog must also close
        // before the form is filled.
        AccountJobsTest.await(() -> CloudServer.lastCode(phone) != null && !activity.mProgressDialog.isShowing());
        ((TextView) activity.findViewById(R.id.et_verifycode)).setText(CloudServer.lastCode(phone));
        ((TextView) activity.findViewById(R.id.et_password)).setText(password);
        ((TextView) activity.findViewById(R.id.et_password1)).setText(again);
        // The click only submits the form; callers wait for whatever outcome they expect.
        activity.findViewById(R.id.btn_register).performClick();
        return activity;
    }

    @Test
    public void registersOnceThenOffersLoginWithTheNumber() throws Exception {
        String phone = "13900000020";
        RegisterActivity differ = fill(phone, "secret1", "secret2");
        TextView getCode = differ.findViewById(R.id.btn_register_getcode);
        // Asking for a code starts a countdown at 60 seconds and blocks further requests.
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // Advancing the looper clock by 60 seconds runs the countdown to its end, and the button's
        // label switches to its retry text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Passwords that differ never close the page.
        assertFalse(differ.isFinishing());

        RegisterActivity activity = fill(phone, "secret1", "secret1");
        AccountJobsTest.await(activity::isFinishing);

        // The same number a second time is refused with a dialog instead of a finish.
        RegisterActivity again = fill(phone, "secret1", "secret1");
        AccountJobsTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login page receives the number under telNum.
        assertEquals(phone, login.getStringExtra("telNum"));
    }
}
