package com.prilalio.cartools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.RequestUtils;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.account.AccountJobsTest;
import com.prilalio.cartools.account.presenter.LoginPresenterImpl;
import com.prilalio.cartools.account.view.LoginView;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.util.CryptoUtils;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import standin.CloudServer;

/** Logging in on the login page, as a user does it, through the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The page reads the code from text messages when it may. */
    @Before
    public void allowTextMessages() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
    }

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

    private static void type(LoginActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Makes an account with a password, as the register page does. */
    public static void register(String phone, String password) throws Exception {
        BaseListener quiet = new BaseListener() {
            public void onNoNetWork() { }
            public void onReqStart() { }
            public void onResponse(JSONObject response) { }
            public void onErrorResponse(VolleyError error) { }
        };
        ApiClient.reqVerifyCode(phone, 0, quiet);
        AccountJobsTest.await(() -> CloudServer.lastCode(phone) != null);
        ApiClient.userRegister(phone, CloudServer.lastCode(phone), CryptoUtils.MD5Encode(password), quiet);
        AccountJobsTest.await(() -> CloudServer.lastCode(phone) == null);
    }

    /** Makes the account and signs in with its password, as the login page's password tab does. */
    public static void signIn(String phone, String password) throws Exception {
        register(phone, password);
        new LoginPresenterImpl(new LoginView() {
            public void onLoginSuccess() { }
            public void onLoginFailed(String reason) { }
        }).login(RuntimeEnvironment.getApplication(), phone, password, "", "");
        AccountJobsTest.await(GlobalUserInfo::islogin);
    }

    @Test
    public void passwordLoginNeedsTheAgreementAndStoresTheUserWithItsPassword() throws Exception {
        String phone = "13900000010";
        register(phone, "secret1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_login_qiehuandenglu).performClick();
        type(activity, R.id.et_login_phone_num, phone);
        type(activity, R.id.et_login_password, "secret1");
        activity.findViewById(R.id.btn_login_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mProgressDialog.isShowing());

        activity.findViewById(R.id.iv_tupian).performClick();
        activity.findViewById(R.id.btn_login_login).performClick();
        AccountJobsTest.await(() -> GlobalUserInfo.islogin() && activity.isFinishing());
        UserInfo user = UserInfo.getDao().queryForEq("username", phone).get(0);
        assertEquals(phone, user.getUsername());
        assertEquals("secret1", user.getLoginpassword());
        assertEquals(0, user.getLogintype());
        assertEquals(MainActivity3.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rememberedAccountFillsItsPassword() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserid(77);
        user.setUsername("13900000011");
        user.setLoginpassword("kept123");
        UserInfo.getDao().createIfNotExists(user);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_login_qiehuandenglu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView phone = activity.findViewById(R.id.et_login_phone_num);
        activity.findViewById(R.id.iv_show_userlist).performClick();
        assertTrue(phone.isPopupShowing());
        ListView list = new ListView(activity);
        list.setAdapter(phone.getAdapter());
        int item = 0;
        while (!"13900000011".equals(list.getItemAtPosition(item))) item++;
        phone.getOnItemClickListener().onItemClick(list, null, item, item);
        assertEquals("kept123", ((TextView) activity.findViewById(R.id.et_login_password)).getText().toString());
        phone.setText("1390");
        assertEquals("", ((TextView) activity.findViewById(R.id.et_login_password)).getText().toString());
    }

    @Test
    public void codeCountsDownSixtySecondsAndTheTextMessageFillsIt() throws Exception {
        String phone = "13900000012";
        String[] inbox = {null};
        ShadowContentResolver.registerProviderInternal("sms", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"body"});
                cursor.addRow(new Object[]{inbox[0]});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView getCode = activity.findViewById(R.id.tv_login_yanzhengma);
        type(activity, R.id.et_login_phone_num, phone);
        getCode.performClick();
        AccountJobsTest.await(() -> CloudServer.lastCode(phone) != null && !activity.mProgressDialog.isShowing());
        assertEquals("60s后重新获取", getCode.getText().toString());
        assertFalse(getCode.isClickable());

        inbox[0] = "您的验证码是" + CloudServer.lastCode(phone) + "，5分钟内有效";
        activity.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/1"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CloudServer.lastCode(phone), ((TextView) activity.findViewById(R.id.et_login_yanzhengma)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    /** An empty number sends nothing, a malformed one is cleared, a wrong code signs nobody in. */
    @Test
    public void badPhoneOrCodeSignsNobodyIn() throws Exception {
        String phone = "13900000013";
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_login_yanzhengma).performClick();
        type(activity, R.id.et_login_phone_num, "2390000001");
        activity.findViewById(R.id.tv_login_yanzhengma).performClick();
        assertEquals("", ((TextView) activity.findViewById(R.id.et_login_phone_num)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mProgressDialog.isShowing());

        type(activity, R.id.et_login_phone_num, phone);
        activity.findViewById(R.id.tv_login_yanzhengma).performClick();
        AccountJobsTest.await(() -> CloudServer.lastCode(phone) != null && !activity.mProgressDialog.isShowing());
        String wrong = CloudServer.lastCode(phone).equals("000000") ? "111111" : "000000";
        type(activity, R.id.et_login_yanzhengma, wrong);
        activity.findViewById(R.id.btn_login_login).performClick();
        AccountJobsTest.await(() -> !activity.mProgressDialog.isShowing());
        assertFalse(GlobalUserInfo.islogin());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
