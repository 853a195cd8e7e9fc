/*
 * Screen for setting a new password for the phone number passed in the "phone" intent extra; it
 * tells the user a code was already sent to that number. A 60-second countdown on the code button
 * starts when the screen opens, and VerifyCodeListener restarts it after each successful resend.
 * Confirm checks the code and both password entries, then calls ApiClient.setPassword with the MD5
 * of the new password. On success PasswordSetListener sets result 200 and finishes.
 */
package com.prilalio.cartools.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.prilalio.cartools.MGBaseLibrary.BaseImageView;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.util.CryptoUtils;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.PhoneUtils;
import com.prilalio.cartools.util.SoftInputUtils;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.EditTextView;
import com.prilalio.libbase.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建新密码页面
 */
public class ResetPassordActivity extends BaseActivity implements CustomActionBar.OnMenuClickListener {

    private static final String TAG = ResetPassordActivity.class.getSimpleName();
    private EditTextView mEtPassword;
    private EditTextView mEtPassword1;
    private EditTextView mEtVerifyCode;
    private TextView mTvReSendVerify;
    private String mPhoneNum;
    private PasswordSetListener mPasswordSetListener;
    private VerifyCodeListener mVerifyCodeListener;
    /**
     * Seconds remaining on the code button: 60 on open and after each successful resend, counted
     * down to 0 by countDownRunnable.
     */
    private int mCountDown = 60;
    private Button mBtnGetVerify;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        initView();
        initListener();
    }

    private void initListener() {
        mVerifyCodeListener = new VerifyCodeListener();
        mPasswordSetListener = new PasswordSetListener();
    }

    private void initView() {
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setOnMenuClickListener(this);
        mCustomActionBar.setTitle("设置新密码");
        mCustomActionBar.setHomeButtonEnabled(true);

        // The number is read once here and used for every code request and for setPassword; the
        // notice text shows it through BaseTextUtils.hideMobilePhone4.
        mPhoneNum = getIntent().getStringExtra("phone");
        mTvReSendVerify = (TextView) findViewById(R.id.tv_resend_verify);
        mTvReSendVerify.setText("已发送验证码到" + BaseTextUtils.hideMobilePhone4(mPhoneNum) + "手机上，注意查看");
        mEtPassword = (EditTextView) findViewById(R.id.et_password);
        mEtPassword1 = (EditTextView) findViewById(R.id.et_password1);
        mEtVerifyCode = (EditTextView) findViewById(R.id.et_verifycode);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.iv_change_passwordtype).setOnClickListener(this);
        findViewById(R.id.iv_change_passwordtype1).setOnClickListener(this);

        // The runnable is only queued here, so it runs after initView returns and mBtnGetVerify
        // below has been found; this starts the first 60-second countdown.
        mCountDown = 60;
        mHandler.post(countDownRunnable);

        mBtnGetVerify = (Button) findViewById(R.id.btn_register_getcode);
        mBtnGetVerify.setOnClickListener(this);
        // Stays disabled while the count runs; countDownRunnable enables it again at 0.
        mBtnGetVerify.setEnabled(false);// 倒计时初始不可点击
    }

    @Override
    public void onMenuClick(int viewId) {
        switch (viewId) {
            case R.id.iv_customactionbar_back:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                SoftInputUtils.hideSoftInput(this);

                // Checks run in order and return at the first failure: code format, then password
                // rules, then equality of the two entries.
                String verifyCode = mEtVerifyCode.getText().toString();
                String password = mEtPassword.getText().toString();
                String password1 = mEtPassword1.getText().toString();

                // 检查验证码
                if (!PhoneUtils.isVerifyCodeValid(mContext, verifyCode)) {
                    return;
                }
                // 检查密码
                if (!PhoneUtils.validatePassword(mContext, password)) {
                    return;
                }
                if (!password1.equals(password)) {
                    toast("两次密码输入不一致");
                    return;
                }
                // Sends the stored phone number, the MD5 digest of the new password and the typed
                // code; PasswordSetListener handles the reply.
                ApiClient.setPassword(mPhoneNum, CryptoUtils.MD5Encode(password), verifyCode, mPasswordSetListener);
                break;
            case R.id.btn_register_getcode:
                SoftInputUtils.hideSoftInput(this);
                // 发送请求去获取验证码
                ApiClient.reqVerifyCode(mPhoneNum, 1, mVerifyCodeListener);
                break;
            case R.id.iv_change_passwordtype:
                // Flips the eye icon state and the field's visibility together, so they stay in
                // step.
                BaseImageView iv1 = (BaseImageView) v;
                iv1.toggleClickState();
                mEtPassword.switchPassordAndText();
                break;
            case R.id.iv_change_passwordtype1:
                BaseImageView iv2 = (BaseImageView) v;
                iv2.toggleClickState();
                mEtPassword1.switchPassordAndText();
                break;

            case R.id.tv_resend_verify:
                SoftInputUtils.hideSoftInput(this);
                // 发送请求去获取验证码
                ApiClient.reqVerifyCode(mPhoneNum, 1, mVerifyCodeListener);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown step, so the runnable stops reposting itself and touching
        // the button once the activity is destroyed.
        mHandler.removeCallbacks(countDownRunnable);
    }

    /**
     * 修改密码的回调
     */
    private class PasswordSetListener extends BaseListener {

        @Override
        public void onNoNetWork() {
            ToastUtils.show(getResources().getString(R.string.no_network));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mProgressDialog.dismiss();
            GlobalLog.V(TAG, error.getMessage());
            ToastUtils.show(getResources().getString(R.string.req_error));
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                int error = response.getInt("error");
                final String reason = response.getString("reason");
                mProgressDialog.dismiss();
                switch (error) {
                    case 0:
                        ToastUtils.show(getResources().getString(R.string.change_password_success));
                        // Result code 200 is set before finishing, so a caller that started this
                        // screen for a result receives it.
                        setResult(200);
                        finish();
                        break;
                    default:
                        ToastUtils.show(reason);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(getResources().getString(R.string.req_error));
            }
        }

        @Override
        public void onReqStart() {
            mProgressDialog.setMessage(getResources().getString(R.string.reqing));
            mProgressDialog.show();
        }
    }

    /**
     * 获取验证码回调
     */
    private class VerifyCodeListener extends BaseListener {
        @Override
        public void onNoNetWork() {
            ToastUtils.show(getResources().getString(R.string.no_network));
        }

        @Override
        public void onReqStart() {
            mProgressDialog.setMessage(getResources().getString(R.string.reqing));
            mProgressDialog.show();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mProgressDialog.dismiss();
            GlobalLog.V(TAG, error.getMessage());
            ToastUtils.show(getResources().getString(R.string.req_error));
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                int error = response.getInt("error");
                final String reason = response.getString("reason");
                mProgressDialog.dismiss();
                switch (error) {
                    // Error 0: code resent, so the button is disabled and the countdown restarts
                    // at 60. Otherwise the server's reason is shown.
                    case 0:
                        mBtnGetVerify.setEnabled(false);
                        mCountDown = 60;
                        mHandler.post(countDownRunnable);
                        break;
                    default:
                        ToastUtils.show(reason);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(getResources().getString(R.string.req_error));
            }
        }

    }

    // 获取验证码按钮计时
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: starting from 60, the button shows 60s down to 1s at one-second steps. On
            // the 61st run the count is 0, the retry label appears, the button is enabled, and the
            // chain of postDelayed calls ends.
            if (mCountDown == 0) {
                mBtnGetVerify.setText("重新获取");
                mBtnGetVerify.setEnabled(true);
                mBtnGetVerify.setTextColor(getResources().getColor(R.color.white));
            } else {
                mBtnGetVerify.setText(mCountDown + "s");
                mBtnGetVerify.setTextColor(getResources().getColor(R.color.white));
                mCountDown--;
                mHandler.postDelayed(countDownRunnable, 1000);
            }
        }
    };

}
