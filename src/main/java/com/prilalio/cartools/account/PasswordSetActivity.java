/*
 * Handles the final step of a sign-up that links a WeChat account: the user chooses a password,
 * and the screen chains three server calls. The phone number and code, plus the WeChat unionid,
 * name and avatar, arrive as intent extras. A click on register checks the password length and
 * calls register; register's success calls bind, and bind's success calls weixinLogin. The
 * progress dialog stays up across the chain and is dismissed on any failure or when login returns.
 * After login, the user either goes to the main pages or is offered device binding through a
 * dialog.
 */
package com.prilalio.cartools.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.presenter.AccountBindPresenter;
import com.prilalio.cartools.account.presenter.AccountBindPresenterImpl;
import com.prilalio.cartools.account.presenter.LoginPresenter;
import com.prilalio.cartools.account.presenter.LoginPresenterImpl;
import com.prilalio.cartools.account.presenter.RegisterPresenter;
import com.prilalio.cartools.account.presenter.RegisterPresenterImpl;
import com.prilalio.cartools.account.view.AccountBindView;
import com.prilalio.cartools.account.view.LoginView;
import com.prilalio.cartools.account.view.RegisterView;
import com.prilalio.cartools.activity.BaseActivity;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.qrcode.ZxingScanActivity;
import com.prilalio.cartools.widget.EditTextView;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.libbase.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 密码设置页面 可以实现注册和微信绑定
 *
 */
public class PasswordSetActivity extends BaseActivity {
    @BindView(R.id.et_password)
    EditTextView mEtPassword;
    @BindView(R.id.btn_register)
    Button mBtnRegister;
    /**
     * Filled from intent extras in initView. A missing extra leaves the field null, and it is
     * passed on to the presenters as null.
     */
    private String mUnionid;
    private String mUserName;
    private String mAvatar;
    private String mPhonenum;
    private String mPassword;
    private String mVerifycode;
    private AccountBindPresenter mAccountBindPresenter;
    private RegisterPresenter mRegisterPresenter;
    private LoginPresenter mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwordset);
        initActionbar(R.string.password_set_page_name, true);
        initView();
        initPresenter();
        // Registered so that a refresh event from anywhere, including enterMainPager here,
        // finishes this screen; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mUnionid = getIntent().getStringExtra("unionid");
        mUserName = getIntent().getStringExtra("username");
        mAvatar = getIntent().getStringExtra("avatar");
        mPhonenum = getIntent().getStringExtra("phonenum");
        mVerifycode = getIntent().getStringExtra("verifycode");
        mBtnRegister.setOnClickListener(this);
        findViewById(R.id.iv_change_passwordtype).setOnClickListener(this);
    }

    private void initPresenter() {
        mAccountBindPresenter = new AccountBindPresenterImpl(accountBindView);
        mRegisterPresenter = new RegisterPresenterImpl(registerView);
        mLoginPresenter = new LoginPresenterImpl(loginView);
    }

    private void enterMainPager() {
        // Asks the main pages to refresh. This activity also receives the event in onEvent, which
        // finishes it as well.
        EventBus.getDefault().post(new MessageEvent("event_message_refresh_main_pagers"));
        finish();
    }

    /**
     * 跳转到扫码绑定页面
     */
    private void bindDevice() {
        startActivity(new Intent(mContext, ZxingScanActivity.class));
        // Goes to scanning without posting the refresh event.
        finish();
    }

    /**
     * 弹出警告提示框
     */
    private void showBindDeviceWarmDialog() {
        new MGWarmDialog(this)
                .setConfirmText(getResources().getString(R.string.bind_device_now))
                .setCancelText(getResources().getString(R.string.bind_device_later))
                .setContent(getResources().getString(R.string.bind_device_content))
                .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                    @Override
                    public void onConfirmClickListener() {
                        bindDevice();
                    }

                    @Override
                    public void onCancelClickListener() {
                        // Choosing later takes the same path as a user who already has a device.
                        enterMainPager();
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mRegisterPresenter.release();
        mAccountBindPresenter.release();
        mLoginPresenter.release();
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent){
        if (messageEvent.message.equals("event_message_refresh_main_pagers")) {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        // The base class's onClick runs first, then the ids handled here are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_register:
                mPassword = mEtPassword.getText().toString();
                if (TextUtils.isEmpty(mPassword)) {
                    ToastUtils.show(R.string.account_check_info_password_error_null);
                } else {
                    // Length must be 6 to 20 inclusive: 5 characters are rejected, 6 and 20 are
                    // accepted, and 21 is rejected.
                    if (mPassword.length() < 6 || mPassword.length() > 20) {
                        ToastUtils.show(R.string.account_check_info_password_error);
                    } else {
                        mProgressDialog.show(R.string.reqing);
                        // Starts the chain of register, bind and login. The dialog stays up until
                        // a failure or the login result.
                        mRegisterPresenter.register(mPhonenum, mVerifycode, mPassword);
                    }
                }
                break;
            case R.id.iv_change_passwordtype:
                mEtPassword.switchPassordAndText();
                break;
        }

    }
    private RegisterView registerView = new RegisterView() {

        @Override
        public void onRegisterSuccess() {
            //微信登陆绑定手机号
            mAccountBindPresenter.bind(mPhonenum, mUnionid, mVerifycode);
        }

        @Override
        public void onRegisterFailed(String failReason) {
            mProgressDialog.dismiss();
            ToastUtils.show(failReason);
        }
    };

    private AccountBindView accountBindView = new AccountBindView() {

        @Override
        public void onUnBindSuccess() {
            // Only the dialog is dismissed here; nothing else continues the chain.
            mProgressDialog.dismiss();
        }

        @Override
        public void onBindSuccess() {
            //微信绑定成功开始执行登陆操作
            mLoginPresenter.weixinLogin(mContext, mUnionid, mUserName, mAvatar);
        }

        @Override
        public void onPhoneUnRegister() {
            // Dismisses the dialog without a message, leaving the user on this screen.
            mProgressDialog.dismiss();
        }

        @Override
        public void onBindFailed(String failReason) {
            ToastUtils.show(failReason);

            mProgressDialog.dismiss();

        }
    };

    private LoginView loginView = new LoginView() {

        @Override
        public void onLoginSuccess() {
            mProgressDialog.dismiss();
            // Uses the global user state after login to decide whether device binding is still
            // needed.
            if (GlobalUserInfo.isBindDevice()){
                enterMainPager();
            }else {
                //如果未绑定设备提示用户绑定设备
                showBindDeviceWarmDialog();
            }
        }

        @Override
        public void onLoginFailed(String failReason) {
            mProgressDialog.dismiss();
            ToastUtils.show(failReason);
        }
    };
}
