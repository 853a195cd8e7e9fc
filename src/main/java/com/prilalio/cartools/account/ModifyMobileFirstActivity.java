/*
 * Handles the first step of changing the bound phone number. It shows the current number masked,
 * asks the server to send a verification code to it, and submits the code the user enters.
 * onCreate sets the layout, fills the views, creates both presenters with the anonymous view
 * callbacks below, and registers on EventBus; onDestroy undoes each of these. A successful code
 * request starts a once-per-second countdown on mHandler that keeps the get-code button
 * unclickable. A successful check opens ModifyMobileSecondActivity, and this screen stays beneath
 * it until that step posts its success event.
 */
package com.prilalio.cartools.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.presenter.ModifyMobilePresenter;
import com.prilalio.cartools.account.presenter.ModifyMobilePresenterImpl;
import com.prilalio.cartools.account.presenter.VerifyCodeGetPresenter;
import com.prilalio.cartools.account.presenter.VerifyCodeGetPresenterImpl;
import com.prilalio.cartools.account.view.ModifyMobileView;
import com.prilalio.cartools.account.view.VerifyCodeGetView;
import com.prilalio.cartools.activity.BaseActivity;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.util.SoftInputUtils;
import com.prilalio.cartools.widget.EditTextView;
import com.prilalio.libbase.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 修改手机第一步，验证当前手机，获取验证码
 *
 */
public class ModifyMobileFirstActivity extends BaseActivity {

    @BindView(R.id.tv_current_mobile)
    TextView mTvCurrentMobile;
    @BindView(R.id.btn_getcode)
    Button mBtnGetCode;
    @BindView(R.id.et_verifycode)
    EditTextView mEtVerifyCode;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    /**
     * Main-thread handler that drives countDownRunnable. It is created in initPresenter, so
     * onDestroy relies on onCreate having run.
     */
    private Handler mHandler;
    /**
     * Seconds left before the get-code button can be used again. It is set to 60 on each
     * successful request and decremented by the runnable.
     */
    private int mCountDown;
    private VerifyCodeGetPresenter mVerifyCodeGetPresenter;
    private ModifyMobilePresenter mModifyMobilePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile_first);
        initActionbar(R.string.modify_mobile, true);
        initView();
        initPresenter();
        // Registered so that onEvent can close this screen when the second step succeeds; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initPresenter() {
        mHandler = new Handler();
        mVerifyCodeGetPresenter = new VerifyCodeGetPresenterImpl(verifyCodeGetView);
        mModifyMobilePresenter = new ModifyMobilePresenterImpl(modifyMobileView);
    }

    private void initView() {
        String currmobile = GlobalUserInfo.getUserInfo().getUsername();
        // Keeps the first three characters and everything from index 7 on, so 12345678901 becomes
        // 123****8901. The username must have at least 7 characters, or substring throws.
        String modifiedmobile = currmobile.substring(0,3) + "****" + currmobile.substring(7,currmobile.length());
        mTvCurrentMobile.setText(String.format(getResources().getString(R.string.current_bind_phone), modifiedmobile));
        mBtnGetCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getcode:
                SoftInputUtils.hideSoftInput(this);
                mProgressDialog.show(R.string.reqing);
                // The code is requested for the current account's username, which this screen uses
                // as the bound phone number.
                mVerifyCodeGetPresenter.getVerifyCode(GlobalUserInfo.getUserInfo().getUsername());
                break;
            case R.id.btn_next:
                String verifycode = mEtVerifyCode.getText().toString();
                // An empty field is rejected locally with a toast, and no request is sent.
                if (!TextUtils.isEmpty(verifycode)) {
                    mProgressDialog.show(R.string.reqing);
                    // Passes 0 as the first argument, where the second step passes the user id.
                    // The result arrives in modifyMobileView.
                    mModifyMobilePresenter.modifyMobile(0, GlobalUserInfo.getUserInfo().getUsername(), verifycode);
                } else {
                    ToastUtils.show(R.string.please_enter_verifycode);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the runnable does not touch views after the activity
        // is gone.
        mHandler.removeCallbacks(countDownRunnable);
        mVerifyCodeGetPresenter.release();
        mModifyMobilePresenter.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // ModifyMobileSecondActivity posts this after it has saved the new number, so both steps
        // close together.
        if (messageEvent.message.equals("event_message_modify_mobile_success")) {
            finish();
        }
    }

    /**
     * 验证码倒计时线程
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the button shows 60s down to 1s, one value per second. The run
            // that finds 0 restores the label and clickability, about 60 seconds in all.
            if (mCountDown != 0) {
                mBtnGetCode.setText(mCountDown + "s");
                mBtnGetCode.setTextColor(getResources().getColor(R.color.red));
                mCountDown--;
                mHandler.postDelayed(countDownRunnable, 1000);
            } else {
                mBtnGetCode.setText("重新获取");
                mBtnGetCode.setClickable(true);
                mBtnGetCode.setTextColor(getResources().getColor(R.color.white));
            }
        }
    };

    private VerifyCodeGetView verifyCodeGetView = new VerifyCodeGetView() {
        @Override
        public void onVerifyCodeGetSuccess() {
            mProgressDialog.dismiss();
            // Blocks repeated requests until the countdown reaches zero.
            mBtnGetCode.setClickable(false);
            mCountDown = 60;
            mHandler.post(countDownRunnable);
        }

        @Override
        public void onVerifyCodeFailed(String failReason) {
            mProgressDialog.dismiss();
            ToastUtils.show(failReason);
        }
    };

    private ModifyMobileView modifyMobileView = new ModifyMobileView() {
        @Override
        public void onModifyMobileSuccess() {
            mProgressDialog.dismiss();
            // This activity is not finished here; it waits for the success event from the second
            // step.
            startActivity(new Intent(mContext, ModifyMobileSecondActivity.class));
        }

        @Override
        public void onModifyMobileFailed(String failReason) {
            mProgressDialog.dismiss();
            ToastUtils.show(failReason);
        }
    };
}
