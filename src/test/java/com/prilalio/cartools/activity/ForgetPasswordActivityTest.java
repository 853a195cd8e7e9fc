/*
 * Drives the forgotten-password flow against CloudServer. A phone with no account is entered on
 * ForgetPasswordActivity, and no next page opens. The account is then made through ApiClient with
 * the code CloudServer recorded, and the same page then starts ResetPassordActivity. That page is
 * filled with the code and a new password. Two logins afterwards check the result, and one shared
 * listener writes every reply into replies in the order the replies arrive.
 */
package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.prilalio.cartools.R;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.libbase.utils.CryptoUtils;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** The forgotten password: the phone is checked, a code sent, and the new password set with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    /**
     * Each reply adds one token and a ';', so a whole exchange can be compared as one string; two
     * successful calls give "0;0;".
     */
    private final StringBuilder replies = new StringBuilder();

    private final BaseListener listener = new BaseListener() {
        public void onNoNetWork() { replies.append("offline;"); }
        public void onReqStart() { }
        // Records the reply's "error" field; optInt gives 0 when the field is absent.
        public void onResponse(JSONObject response) { replies.append(response.optInt("error")).append(';'); }
        public void onErrorResponse(VolleyError error) { replies.append("failed;"); }
    };

    @Test
    public void unknownPhoneIsRefusedAndAKnownOneGetsItsNewPassword() throws Exception {
        String phone = "13900000003";
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((TextView) forget.findViewById(R.id.et_phone_num)).setText(phone);
        forget.findViewById(R.id.btn_next).performClick();
        // The refusal must have come back, shown by the progress dialog closing, before the test
        // can check that nothing was started.
        AccountJobsTest.await(() -> !forget.mProgressDialog.isShowing());
        assertNull(shadowOf(forget).getNextStartedActivity());

        ApiClient.reqVerifyCode(phone, 0, listener);
        AccountJobsTest.await(() -> CloudServer.lastCode(phone) != null);
        ApiClient.userRegister(phone, CloudServer.lastCode(phone), CryptoUtils.MD5Encode("oldpass1"), listener);
        // Both the code request and the registration must answer with error 0 before the page is
        // tried again.
        AccountJobsTest.await(() -> replies.toString().equals("0;0;"));

        // The number is still in the field, and now that it has an account the page moves on.
        forget.findViewById(R.id.btn_next).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        AccountJobsTest.await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Intent reset = shadowOf(forget).getNextStartedActivity();
        assertEquals(ResetPassordActivity.class.getName(), reset.getComponent().getClassName());

        // The reset page is built from the captured intent, so it gets whatever extras the forget
        // page put in it.
        ResetPassordActivity activity = Robolectric.buildActivity(ResetPassordActivity.class, reset).setup().get();
        ((TextView) activity.findViewById(R.id.et_verifycode)).setText(CloudServer.lastCode(phone));
        ((TextView) activity.findViewById(R.id.et_password)).setText("newpass1");
        ((TextView) activity.findViewById(R.id.et_password1)).setText("newpass1");
        activity.findViewById(R.id.btn_confirm).performClick();
        AccountJobsTest.await(activity::isFinishing);
        assertEquals(200, shadowOf(activity).getResultCode());

        ApiClient.login(activity, phone, CryptoUtils.MD5Encode("oldpass1"), 0, listener);
        ApiClient.login(activity, phone, CryptoUtils.MD5Encode("newpass1"), 0, listener);
        // "0;0;" is 4 characters, so the length must pass 8: "200;" plus "0;" makes 10, while
        // either reply alone makes only 8 or 6.
        AccountJobsTest.await(() -> replies.length() > "0;0;".length() + 4);
        // The old password's login now answers 200 and the new one answers 0.
        assertEquals("0;0;200;0;", replies.toString());
    }
}
