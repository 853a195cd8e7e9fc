package com.prilalio.cartools.account;

import static com.prilalio.cartools.activity.ScreenTestSupport.intent;
import static com.prilalio.cartools.activity.ScreenTestSupport.login;
import static com.prilalio.cartools.activity.ScreenTestSupport.start;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.EditTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The WeChat binding and phone-change screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /** The user and vehicle are kept in static fields, which outlive the test. */
    @After
    public void logout() {
        GlobalUserInfo.clear();
    }

    @Test
    public void accountBind() throws Exception {
        login();
        AccountBindActivity screen = start(AccountBindActivity.class);
        assertTrue(screen.findViewById(R.id.btn_bind_weixin) != null);
    }

    @Test
    public void bindQuickForAWeChatUserWithoutPhone() {
        Intent intent = intent(BindQuickActivity.class).putExtra("unionid", "u1").putExtra("username", "微信用户")
                .putExtra("avatar", "http://avatar.example/1.png");
        BindQuickActivity screen = start(BindQuickActivity.class, intent);
        assertTrue(screen.findViewById(R.id.et_bind_phone_num) instanceof EditTextView);
    }

    @Test
    public void passwordSetAfterBindQuick() {
        Intent intent = intent(PasswordSetActivity.class).putExtra("phonenum", "13800138000").putExtra("unionid", "u1")
                .putExtra("verifycode", "1234").putExtra("username", "微信用户").putExtra("avatar", "");
        PasswordSetActivity screen = start(PasswordSetActivity.class, intent);
        assertTrue(screen.findViewById(R.id.et_password) instanceof EditTextView);
    }

    @Test
    public void modifyMobileFirst() throws Exception {
        login();
        ModifyMobileFirstActivity screen = start(ModifyMobileFirstActivity.class);
        assertTrue(screen.findViewById(R.id.et_verifycode) instanceof EditTextView);
    }

    @Test
    public void modifyMobileSecond() throws Exception {
        login();
        ModifyMobileSecondActivity screen = start(ModifyMobileSecondActivity.class);
        assertTrue(screen.findViewById(R.id.et_bind_phone_num) instanceof EditTextView);
    }
}
