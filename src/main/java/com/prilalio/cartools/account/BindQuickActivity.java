/*
 * Links a Weixin account, whose unionid, username and avatar arrive as intent extras, to a phone
 * number confirmed by a verify code. The get-code button validates the number and requests a code;
 * on success it disables the button and runs a one-second countdown on a Handler. The bind button
 * sends the phone, unionid and code to AccountBindPresenter. A successful bind leads to a Weixin
 * login, while an unregistered phone opens PasswordSetActivity with everything collected so far. A
 * successful login either enters the main screen or offers device binding, and entering the main
 * screen posts a refresh event that this activity also listens for.
 */
package com.prilalio.cartools.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.prilalio.cartools.account.presenter.VerifyCodeGetPresenter;
import com.prilalio.cartools.account.presenter.VerifyCodeGetPresenterImpl;
import com.prilalio.cartools.account.view.AccountBindView;
import com.prilalio.cartools.account.view.LoginView;
import com.prilalio.cartools.account.view.RegisterView;
import com.prilalio.cartools.account.view.VerifyCodeGetView;
import com.prilalio.cartools.activity.BaseActivity;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.qrcode.ZxingScanActivity;
import com.prilalio.cartools.util.PhoneUtils;
import com.prilalio.cartools.util.SoftInputUtils;
import com.prilalio.cartools.widget.EditTextView;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.libbase.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BindQuickActivity extends BaseActivity implements VerifyCodeGetView {
    /**
     * Set only when bind is pressed, so onPhoneUnRegister forwards the values that were actually
     * submitted even if the fields are edited afterwards.
     */
    private String mPhonenum;
    private String mVerifycode;
    @BindView(R.id.et_bind_phone_num)
    EditTextView mEtPhoneNum;

    @BindView(R.id.btn_getcode)
    Button mBtnGetCode;
    @BindView(R.id.et_verifycode)
    EditTextView mEtVerifyCode;
    @BindView(R.id.btn_bind)
    Button mBtnBind;

    private Handler mHandler;
    private int mCountDown;
    /**
     * Each run shows the remaining seconds, decrements and reposts itself after 1000 ms. Starting
     * from 60, the label goes from 60s down to 1s, and the 61st run, about 60 seconds later, shows
     * the retry text and makes the button clickable again.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCountDown != 0) {
                mBtnGetCode.setText(mCountDown + "s");
                mBtnGetCode.setTextColor(getResources().getColor(R.color.white));
                mCountDown--;
                mHandler.postDelayed(countDownRunnable, 1000);
            } else {
                mBtnGetCode.setText("重新获取");
                mBtnGetCode.setClickable(true);
                mBtnGetCode.setTextColor(getResources().getColor(R.color.white));
            }
        }
    };
    private VerifyCodeGetPresenter mVerifyCodeGetPresenter;
    private AccountBindPresenter mAccountBindPresenter;
    private String mAvatar;
    private String mUnionid;
    private String mUserName;
    private RegisterPresenter mRegisterPresenter;
    private LoginPresenter mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindquick);
        initActionbar(R.string.bind_quick_page_name, true);
        initView();
        initPresenter();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // A missing extra leaves its field null; all three are read here, before any click can use
        // them.
        mUnionid = getIntent().getStringExtra("unionid");
        mUserName = getIntent().getStringExtra("username");
        mAvatar = getIntent().getStringExtra("avatar");
        mBtnGetCode.setOnClickListener(this);
        mBtnBind.setOnClickListener(this);
    }

    private void initPresenter() {
        // Created in onCreate on the main thread, so countDownRunnable runs there and may update
        // the button directly.
        mHandler = new Handler();
        mVerifyCodeGetPresenter = new VerifyCodeGetPresenterImpl(this);
        mAccountBindPresenter = new AccountBindPresenterImpl(accountBindView);
        mRegisterPresenter = new RegisterPresenterImpl(registerView);
        mLoginPresenter = new LoginPresenterImpl(loginView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String phonenum;
        switch (v.getId()) {
            case R.id.btn_getcode://获取验证码
                phonenum = mEtPhoneNum.getText().toString().trim();
                SoftInputUtils.hideSoftInput(this);
                if (PhoneUtils.validatePhoneNum(this, phonenum, mEtPhoneNum)) {
                    mProgressDialog.show(R.string.reqing);
                    mVerifyCodeGetPresenter.getVerifyCode(phonenum);
                }
                break;
            case R.id.btn_bind://绑定
                phonenum = mEtPhoneNum.getText().toString().trim();
                SoftInputUtils.hideSoftInput(this);
                if (PhoneUtils.validatePhoneNum(this, phonenum, mEtPhoneNum)) {
                    String verifycode = mEtVerifyCode.getText().toString();
                    if (!TextUtils.isEmpty(verifycode)) {
                        mPhonenum = phonenum;
                        mVerifycode = verifycode;
                        mProgressDialog.show(R.string.reqing);
                        // The outcome arrives through accountBindView, which either dismisses the
                        // dialog or hands it on to the login step.
                        mAccountBindPresenter.bind(mPhonenum, mUnionid, mVerifycode);
                    } else {
                        ToastUtils.show(R.string.please_enter_verifycode);
                    }
                }
                break;
        }
    }

    @Override
    public void onVerifyCodeGetSuccess() {
        mProgressDialog.dismiss();
        // Clicks stay blocked for the countdown; only countDownRunnable's zero branch re-enables
        // the button.
        mBtnGetCode.setClickable(false);
        mCountDown = 60;
        // mCountDown must be set before posting, because the first run reads it immediately.
        mHandler.post(countDownRunnable);
    }

    @Override
    protected void onDestroy() {
        mVerifyCodeGetPresenter.release();
        mRegisterPresenter.release();
        mAccountBindPresenter.release();
        mLoginPresenter.release();
        // Removing the pending runnable stops the countdown from touching views after the activity
        // is destroyed.
        mHandler.removeCallbacks(countDownRunnable);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // Any sender of this event closes this screen, including enterMainPager in this class.
        if (messageEvent.message.equals("event_message_refresh_main_pagers")) {
            finish();
        }
    }

    @Override
    public void onVerifyCodeFailed(String msg) {
        mProgressDialog.dismiss();
        ToastUtils.show(msg);
    }

    private AccountBindView accountBindView = new AccountBindView() {
        @Override
        public void onBindSuccess() {
            // A successful bind goes straight to Weixin login with the values from the extras; the
            // progress dialog stays up until loginView reports.
            mLoginPresenter.weixinLogin(mContext, mUnionid, mUserName, mAvatar);
        }

        @Override
        public void onUnBindSuccess() {
            mProgressDialog.dismiss();
        }

        @Override
        public void onBindFailed(String msg) {
            ToastUtils.show(msg);
            mProgressDialog.dismiss();
        }

        @Override
        public void onPhoneUnRegister() {//手机未注册，跳转到设置密码页面
            mProgressDialog.dismiss();
            // Forwards the submitted phone and code along with the three Weixin values as extras.
            Intent intent = new Intent(mContext, PasswordSetActivity.class);
            intent.putExtra("phonenum", mPhonenum);
            intent.putExtra("unionid", mUnionid);
            intent.putExtra("verifycode", mVerifycode);
            intent.putExtra("username", mUserName);
            intent.putExtra("avatar", mAvatar);
            startActivity(intent);
        }
    };

    private RegisterView registerView = new RegisterView() {
        @Override
        public void onRegisterSuccess() {
        }

        @Override
        public void onRegisterFailed(String msg) {
            mProgressDialog.dismiss();
            ToastUtils.show(msg);
        }
    };

    private LoginView loginView = new LoginView() {
        @Override
        public void onLoginSuccess() {
            mProgressDialog.dismiss();
            // Users who already have a bound device go straight to the main screen; the others are
            // offered a choice first.
            if (GlobalUserInfo.isBindDevice()) {
                enterMainPager();
            } else {
                showBindDeviceWarmDialog();
            }
        }

        @Override
        public void onLoginFailed(String msg) {
            mProgressDialog.dismiss();
            ToastUtils.show(msg);
        }
    };

    private void enterMainPager() {
        // Posting first lets every registered subscriber, this activity included, react to the
        // refresh; this activity then opens the main screen and closes.
        EventBus.getDefault().post(new MessageEvent("event_message_refresh_main_pagers"));
        startActivity(new Intent(this, MainActivity3.class));
        finish();
    }

    private void bindDevice() {
        // Opens QR scanning and closes this screen without posting the refresh event, unlike
        // enterMainPager.
        startActivity(new Intent(mContext, ZxingScanActivity.class));
        finish();
    }

    /**
     * 显示绑定设备dialog
     */
    private void showBindDeviceWarmDialog() {
        // Either button leaves this screen: confirm goes through bindDevice and cancel through
        // enterMainPager.
        MGWarmDialog warmDialog = new MGWarmDialog(this);
        warmDialog.setConfirmText(getResources().getString(R.string.bind_device_now)).
                setCancelText(getResources().getString(R.string.bind_device_later)).
                setContent(getResources().getString(R.string.bind_device_content)).
                setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                    @Override
                    public void onConfirmClickListener() {//去绑定设备
                        bindDevice();
                    }

                    @Override
                    public void onCancelClickListener() {//稍后再说
                        enterMainPager();
                    }
                }).show();
    }
}
