/*
 * Handles the second step of changing the bound phone number. The user types a new number,
 * requests a code for it, and then submits the number and code together. Both presenters report
 * back through the anonymous view callbacks, and the code request starts the same 60-second
 * countdown as the first step. When the server accepts the change, an AsyncTask writes the new
 * number into the local user table. Only if that write succeeds is the in-memory user updated, the
 * success event posted to close the first step, and this screen finished.
 */
package com.prilalio.cartools.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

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
import com.prilalio.cartools.dao.UserInfoDao;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.util.PhoneUtils;
import com.prilalio.cartools.util.SoftInputUtils;
import com.prilalio.cartools.widget.EditTextView;
import com.prilalio.libbase.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机第二步，绑定新手机号，获取验证码
 *
 */
public class ModifyMobileSecondActivity extends BaseActivity {

    @BindView(R.id.et_bind_phone_num)
    EditTextView mEtPhoneNum;
    @BindView(R.id.btn_getcode)
    Button mBtnGetCode;
    @BindView(R.id.et_verifycode)
    EditTextView mEtVerifyCode;
    @BindView(R.id.btn_bind)
    Button mBtnBind;
    /**
     * Drives countDownRunnable on the main thread; its pending posts are removed in onDestroy.
     */
    private Handler mHandler;
    private int mCountDown;
    private VerifyCodeGetPresenter mVerifyCodeGetPresenter;
    private ModifyMobilePresenter mModifyMobilePresenter;
    /**
     * Holds the number last read from the input. onClick overwrites it on every click, and the
     * AsyncTask later saves whatever it holds at that time.
     */
    private String mNewPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile_second);
        initActionbar(R.string.modify_mobile, true);
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mHandler = new Handler();
        mVerifyCodeGetPresenter = new VerifyCodeGetPresenterImpl(verifyCodeGetView);
        mModifyMobilePresenter = new ModifyMobilePresenterImpl(modifyMobileView);
    }

    private void initView() {
        mBtnGetCode.setOnClickListener(this);
        mBtnBind.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown before the views go away. Unlike the first step, this activity
        // never registers with EventBus, so there is nothing to unregister.
        mHandler.removeCallbacks(countDownRunnable);
        mVerifyCodeGetPresenter.release();
        mModifyMobilePresenter.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getcode:
                mNewPhone = mEtPhoneNum.getText().toString().trim();
                SoftInputUtils.hideSoftInput(this);
                // The request is sent only when validatePhoneNum returns true; otherwise nothing
                // is sent and no progress dialog is shown.
                if (PhoneUtils.validatePhoneNum(this, mNewPhone, mEtPhoneNum)) {
                    mProgressDialog.show(R.string.reqing);
                    mVerifyCodeGetPresenter.getVerifyCode(mNewPhone);
                }
                break;
            case R.id.btn_bind:
                mNewPhone = mEtPhoneNum.getText().toString().trim();
                SoftInputUtils.hideSoftInput(this);
                // The field may have been edited after the code was requested, so the number is
                // read and checked again here.
                if (PhoneUtils.validatePhoneNum(this, mNewPhone, mEtPhoneNum)) {
                    String code = mEtVerifyCode.getText().toString();
                    if (!TextUtils.isEmpty(code)) {
                        mProgressDialog.show(R.string.reqing);
                        // Sends the user id and the new number to the same presenter type the
                        // first step used. The outcome arrives in modifyMobileView.
                        mModifyMobilePresenter.modifyMobile(GlobalUserInfo.getUserInfo().getUserid(), mNewPhone, code);
                    } else {
                        ToastUtils.show(R.string.please_enter_verifycode);
                    }
                }
                break;
        }
    }

    /**
     * 验证码倒计时线程
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Same countdown as the first step: 60s down to 1s in one-second steps, after which
            // the button becomes clickable again.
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
            //将修改成功的手机号更新本地用户表
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    // Reports success only when at least one row was updated; zero rows gives
                    // false.
                    if (UserInfoDao.getInstance().updateUserName(mNewPhone) > 0) {
                        return true;
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    mProgressDialog.dismiss();
                    if (result) {
                        // The in-memory user changes only after the database write succeeds. The
                        // first step finishes when it receives the event posted next.
                        GlobalUserInfo.getUserInfo().setUsername(mNewPhone);
                        ToastUtils.show(R.string.modify_mobile_success);
                        EventBus.getDefault().post(new MessageEvent("event_message_modify_mobile_success"));
                        finish();
                    } else {
                        // Shown when no row was updated, even though the server accepted the
                        // change. The screen stays open.
                        ToastUtils.show(R.string.modify_mobile_failed);
                    }
                }
            }.execute();
        }

        @Override
        public void onModifyMobileFailed(String failReason) {
            mProgressDialog.dismiss();
            ToastUtils.show(failReason);
        }
    };
}
