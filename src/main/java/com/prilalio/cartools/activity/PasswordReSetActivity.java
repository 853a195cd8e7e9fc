/*
 * Lets the user change their password. Three fields are checked locally, then the user's id and
 * name are sent to ApiClient.reSetPassword together with MD5 digests of the old and new passwords.
 * PasswordResetListener, created in setListener, handles the reply and drives the progress dialog
 * created in doBusiness. On success it removes the cached account, clears the global user info and
 * sends the user to the login screen. Three eye icons switch each field between hidden and plain
 * text.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.prilalio.cartools.CartoolsApplication;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.util.CryptoUtils;
import com.prilalio.cartools.util.PhoneUtils;
import com.prilalio.cartools.util.Tools;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.EditTextView;
import com.prilalio.cartools.widget.MGProgressDialog;
import com.prilalio.libbase.utils.ToastUtils;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:修改密码界面
 */
public class PasswordReSetActivity extends com.prilalio.cartools.MGBaseLibrary.BaseActivity implements CustomActionBar.OnMenuClickListener {
    /**
     * 旧密码
     */
    private EditTextView mEtOldPassword;
    /**
     * 确认密码
     */
    private EditTextView mEtConfirmPassword;
    /**
     * 新密码
     */
    private EditTextView mEtNewPassword;
    /**
     * 重置密码按钮
     */
    private Button btn_next;
    /**
     * 加载提示框
     */
    public MGProgressDialog mProgressDialog;
    /**
     * 密码重置监听器
     */
    private PasswordResetListener mPasswordResetListener;

    @Override
    public int bindLayout() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mEtOldPassword = (EditTextView) findViewById(R.id.et_old_password);
        mEtConfirmPassword = (EditTextView) findViewById(R.id.mEtConfirmPassword);
        mEtNewPassword = (EditTextView) findViewById(R.id.et_new_password);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        findViewById(R.id.iv_change_passwordtype1).setOnClickListener(this);
        findViewById(R.id.iv_change_passwordtype2).setOnClickListener(this);
        findViewById(R.id.iv_change_passwordtype3).setOnClickListener(this);
        initTitleBar("修改密码");
    }

    @Override
    public void setListener() {
        mPasswordResetListener = new PasswordResetListener();
    }

    @Override
    public void doBusiness(Context mContext) {
        // The listener's callbacks show and dismiss this dialog, so it has to exist before any
        // request is sent.
        mProgressDialog = new MGProgressDialog(this);
    }

    /**
     * 显示软键盘
     */
    public static void showKeyboard(View view) {
        // Focus is requested first so the soft keyboard attaches to this view; if no input service
        // is returned, nothing happens.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, so its own views keep working.
        super.onClick(v);
        switch (v.getId()) {
            // 点击下一步按钮
            case R.id.btn_next:
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                // Uses the button's window token, so the keyboard closes no matter which field had
                // focus.
                inputMethodManager.hideSoftInputFromWindow(btn_next.getWindowToken(), 0);
                resetPassword();
                break;
            case R.id.iv_change_passwordtype1:
                mEtOldPassword.switchPassordAndText();
                break;
            case R.id.iv_change_passwordtype2:
                mEtNewPassword.switchPassordAndText();
                break;
            case R.id.iv_change_passwordtype3:
                mEtConfirmPassword.switchPassordAndText();
                break;
            default:
                break;
        }
    }

    /**
     * 校验输入并提交修改密码请求
     */
    private void resetPassword() {
        String oldPassword = mEtOldPassword.getText().toString();
        String newPassword = mEtNewPassword.getText().toString();
        String confirmPW = mEtConfirmPassword.getText().toString();

        // The checks run in this order and stop at the first failure: old password empty, new
        // password rejected by PhoneUtils.validateNewPassword, confirmation empty, then mismatch;
        // e.g. new "abc123" with confirmation "abc124" passes the first three and stops at the
        // mismatch toast.
        if (TextUtils.isEmpty(oldPassword)) {
            //旧密码不能为空
            ToastUtils.show(R.string.oldpassword_empty);
            return;
        } else {
            if (!PhoneUtils.validateNewPassword(this, newPassword)) {
                return;
            }
        }

        if (TextUtils.isEmpty(confirmPW)) {
            ToastUtils.show("请再次输入新密码");
            return;
        }

        if (!newPassword.equals(confirmPW)) {
            ToastUtils.show("两次输入的密码不一致");
            return;
        }

        if (GlobalUserInfo.getUserInfo() != null) {
            // Both passwords are sent as CryptoUtils.MD5Encode output, not as typed; the user id
            // and name come from GlobalUserInfo, which must already hold a logged-in user.
            ApiClient.reSetPassword(GlobalUserInfo.getUserInfo().getUserid(), GlobalUserInfo.getUserInfo().getUsername(), CryptoUtils.MD5Encode(oldPassword), CryptoUtils.MD5Encode(newPassword), mPasswordResetListener);
        } else {
            // toast is inherited from the base activity, unlike the ToastUtils calls used
            // elsewhere.
            toast("没有获取到用户信息");
        }
    }

    /**
     * 密码重置监听器
     */
    private class PasswordResetListener extends BaseListener {

        @Override
        public void onNoNetWork() {
            ToastUtils.show(getResources().getString(R.string.no_network));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.req_error));
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                int error = response.getInt("error");
                String reason = response.getString("reason");
                // On success the cached account is deleted before GlobalUserInfo.clear(), because
                // the query below reads the username from GlobalUserInfo and that value is gone
                // after clearing.
                if (error == 0) {
                    ToastUtils.show(getResources().getString(R.string.reset_password_success));
                    try {
                        //查询当前正在使用的账号,如果当前缓存列表存在该账号则 删除缓存里面该账号信息
                        List<UserInfo> queryUIs = UserInfo.getDao().queryBuilder().where().eq("username", GlobalUserInfo.getUserInfo().getUsername()).query();
                        // A null or empty query result skips the delete, so an account that was
                        // never cached causes no error.
                        if (queryUIs != null && queryUIs.size() > 0) {
                            UserInfo.getDao().delete(queryUIs);
                        }
                    } catch (SQLException e) {
                        // A database failure is only logged; logout and the jump to login still
                        // happen.
                        e.printStackTrace();
                    }
                    GlobalUserInfo.clear();
                    Tools.reLogin(PasswordReSetActivity.this);
                    mProgressDialog.dismiss();
                    finish();
                    //关闭我的账户界面
                    ((CartoolsApplication) getApplicationContext()).removeActivityByName(AccountActivity.class);
                    //跳转到登陆界面
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    mProgressDialog.dismiss();
                    // On a nonzero code the server's "reason" text is shown as is, and the user
                    // stays on this screen to retry.
                    ToastUtils.show(reason);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply missing "error" or "reason" is treated like a network error, which
                // dismisses the dialog and shows the req_error message.
                onErrorResponse(new VolleyError(getResources().getString(R.string.req_error)));
            }
        }

        @Override
        public void onReqStart() {
            // The dialog appears when the request starts, and the response or error callbacks
            // dismiss it.
            mProgressDialog.setMessage(getResources().getString(R.string.reqing));
            mProgressDialog.show();
        }
    }

    @Override
    public void onMenuClick(int viewId) {
        // 头部返回按钮，退出当前Activity
        if (viewId == R.id.iv_customactionbar_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares against the literal 200, not Activity.RESULT_OK (-1), so this screen only
        // closes when a child screen returns exactly 200; the request code is not checked.
        if (resultCode == 200) {
            finish();
        }
    }

}
