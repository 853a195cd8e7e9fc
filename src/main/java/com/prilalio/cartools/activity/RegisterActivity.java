/*
 * Phone-number sign-up screen. The user enters a phone number, requests an SMS verification code,
 * types a password twice and submits. Clicks go through onClick, which either sends the code
 * request or runs register(). register() must pass every check before it calls
 * ApiClient.userRegister with the MD5 of the password. Two listener objects receive the network
 * replies and drive the shared progress dialog. A successful code request starts countDownRunnable
 * on mHandler, which rewrites the code button once a second through mCountDown. A reply of error 2
 * offers to jump to LoginActivity with the entered number.
 */
package com.prilalio.cartools.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.prilalio.cartools.MGBaseLibrary.BaseImageView;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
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
 * 注册页
 */
public class RegisterActivity extends BaseActivity implements CustomActionBar.OnMenuClickListener {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    private EditTextView mEtPhone, mEtVerifyCode;
    private EditTextView mEtPassword, mEtPassword1;
    private Button mBtnGetVerify;
    /**
     * First password entry, kept from the latest register() call; the second entry must equal it
     * before the request is sent.
     */
    private String mOriginalPwd;
    /**
     * Phone number captured by register(); RegisterListener reads it later to prefill
     * LoginActivity when the number is already registered.
     */
    private String mTelNum;

    private VerifyCodeListener mVerifyCodeListener;
    private RegisterListener mRegisterListener;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the main looper, where countDownRunnable may update the button.
     */
    private Handler mHandler = new Handler();
    /**
     * Seconds left on the code button; reset to 60 on each successful code request and decremented
     * by countDownRunnable until it reaches 0.
     */
    private int mCountDown=60;
    private TextView tvResigtTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initListener();
        // Colors two parts of the tip text: the first character (range 0 to 1) gets one color, and
        // index 7 through the end gets another. The text must be at least 7 characters long, or
        // setSpan throws because the start would pass the end.
        SpannableStringBuilder span = new SpannableStringBuilder(getResources().getText(R.string.register_tip));
        span.setSpan(new ForegroundColorSpan(0xFFFF0006), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置指定位置文字的颜色
        span.setSpan(new ForegroundColorSpan(0xFF347BFA), 7, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvResigtTip.setText(span);
    }

    private void initListener() {
        mVerifyCodeListener = new VerifyCodeListener();
        mRegisterListener = new RegisterListener();
    }

    private void initView() {
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setOnMenuClickListener(this);
        mCustomActionBar.setTitle("手机快速注册");
        mCustomActionBar.setHomeButtonEnabled(true);


        mEtPhone = (EditTextView) findViewById(R.id.et_register_phone_num);
        mBtnGetVerify = (Button) findViewById(R.id.btn_register_getcode);
        // The activity itself handles these clicks; onClick dispatches them by view id.
        mBtnGetVerify.setOnClickListener(this);
        mEtVerifyCode = (EditTextView) findViewById(R.id.et_verifycode);
        mEtPassword = (EditTextView) findViewById(R.id.et_password);
        mEtPassword1 = (EditTextView) findViewById(R.id.et_password1);
        tvResigtTip = (TextView) findViewById(R.id.tvRegistTip);
        // Tapping the tip opens the bundled Explanation.html asset in BrowserActivity (see
        // onClick).
        tvResigtTip.setOnClickListener(this);

        findViewById(R.id.iv_change_passwordtype).setOnClickListener(this);
        findViewById(R.id.iv_change_passwordtype1).setOnClickListener(this);

        findViewById(R.id.btn_register).setOnClickListener(this);

    }

    @Override
    public void onMenuClick(int viewId) {
        switch (viewId) {
            case R.id.iv_customactionbar_back:
                // The action bar's back icon just closes this screen; other menu ids are ignored.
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
            case R.id.btn_register:
                // Hides the keyboard, then register() validates every field and submits only if
                // all checks pass.
                SoftInputUtils.hideSoftInput(this);
                register();
                break;
            case R.id.btn_register_getcode:
                // 验证手机号
                SoftInputUtils.hideSoftInput(this);
                // The number is checked before any request. On failure nothing is sent; on success
                // VerifyCodeListener receives the reply.
                if (PhoneUtils.validatePhoneNum(this, mEtPhone.getText().toString(), mEtPhone)) {
                    // 发送请求去获取验证码
                    ApiClient.reqVerifyCode(mEtPhone.getText().toString(), 0, mVerifyCodeListener);
                }
                break;
            case R.id.iv_change_passwordtype:
                // Toggles this password field between hidden and plain text and flips the eye
                // icon's state, so the two stay in step; the second field has its own toggle
                // below.
                mEtPassword.switchPassordAndText();
                BaseImageView iv1 = (BaseImageView) v;
                iv1.toggleClickState();
                break;
            case R.id.iv_change_passwordtype1:
                mEtPassword1.switchPassordAndText();
                BaseImageView iv2 = (BaseImageView) v;
                iv2.toggleClickState();
                break;
            case R.id.tvRegistTip:
                BrowserActivity.start(this,"file:///android_asset/Explanation.html");
                break;
        }
    }

    /**
     * 注册
     */
    private void register() {
        // All four fields are read first; the checks below run in order (phone, code, password
        // rules, match) and stop at the first failure.
        mTelNum = mEtPhone.getText().toString();
        String verifyCode = mEtVerifyCode.getText().toString();
        mOriginalPwd = mEtPassword.getText().toString();
        String originalPwd = mEtPassword1.getText().toString();
        // 检查手机号
        if (!PhoneUtils.validatePhoneNum(this, mTelNum, mEtPhone)) {
            return;
        }
        // 检查验证码
        if (!PhoneUtils.isVerifyCodeValid(mContext, verifyCode)) {
            return;
        }
        // 检查密码
        if (!PhoneUtils.validatePassword(mContext, mOriginalPwd)) {
            return;
        }

        // Both password entries must match exactly, compared only after validatePassword has
        // accepted the first one.
        if (!originalPwd.equals(mOriginalPwd)) {
            toast("两次密码输入不一致");
            return;
        }
        // The password goes out as CryptoUtils.MD5Encode of the first entry rather than the typed
        // text; RegisterListener handles the reply.
        ApiClient.userRegister(mTelNum, verifyCode, CryptoUtils.MD5Encode(mOriginalPwd), mRegisterListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown step, so countDownRunnable stops rescheduling itself and
        // no longer touches the button after the activity is destroyed.
        mHandler.removeCallbacks(countDownRunnable);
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
            // Shows the shared progress dialog while the code request is in flight; the error and
            // response callbacks dismiss it.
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
                // A missing "error" or "reason" key throws JSONException, which the catch below
                // turns into the generic request-error toast.
                int error = response.getInt("error");
                final String reason = response.getString("reason");
                mProgressDialog.dismiss();
                switch (error) {
                    // Error 0 means the code was sent. The button is made unclickable and the
                    // countdown restarts from 60; any other code shows the server's reason text
                    // instead.
                    case 0:
                        mBtnGetVerify.setClickable(false);
                        mCountDown=60;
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

    /**
     * 注册回调
     */
    private class RegisterListener extends BaseListener {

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
                // Error 0: registration succeeded, so a toast shows and the screen closes. Error
                // 2: the number is already registered, so a dialog offers to log in. Anything else
                // shows the server's reason.
                switch (error) {
                    case 0:
                        ToastUtils.show("注册成功！");
                        finish();
                        break;
                    case 2:
                        new AlertDialog.Builder(RegisterActivity.this)
                                .setTitle(R.string.prompt)
                                .setMessage(R.string.hint_already_registered)
                                .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // 进入登录页
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        // NEW_TASK with CLEAR_TASK clears the existing activities
                                        // in the task, so LoginActivity becomes the root and back
                                        // does not return here.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        // Prefills the login screen with the number that was just
                                        // submitted.
                                        intent.putExtra("telNum", mTelNum);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();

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

    // 获取验证码按钮计时
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: after a successful request mCountDown is 60, so the button shows 60s, then
            // 59s, down to 1s, one second apart. On the 61st run the count is 0: the button shows
            // the retry label, becomes clickable again, and no further run is posted.
            if (mCountDown == 0) {
                mBtnGetVerify.setText("重新获取");
                mBtnGetVerify.setClickable(true);
                mBtnGetVerify.setTextColor(getResources().getColor(R.color.white));
            } else {
                mBtnGetVerify.setText( mCountDown + "s");
                mBtnGetVerify.setTextColor(getResources().getColor(R.color.white));
                mCountDown--;
                mHandler.postDelayed(countDownRunnable, 1000);
            }
        }
    };

}
