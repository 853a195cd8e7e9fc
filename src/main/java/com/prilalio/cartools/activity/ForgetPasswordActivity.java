/*
 * Runs the password-recovery flow in two requests: the next button validates the typed phone
 * number, asks the server whether it is registered, and only a registered number leads to a
 * verification-code request. CheckPhoneListener handles the first reply and, on success, starts
 * the code request with VerifyCodeListener, whose success opens ResetPassordActivity. The shared
 * progress dialog is shown at each request start and dismissed by whichever callback ends the
 * chain. mPhoneNum is set on the click and read by both listeners.
 */
package com.prilalio.cartools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.util.PhoneUtils;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.EditTextView;
import com.prilalio.libbase.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

//忘记密码
public class ForgetPasswordActivity extends BaseActivity implements
		CustomActionBar.OnMenuClickListener {

	private EditTextView mEtPhone;

	/**
	 * Overwritten on every next-button click; later callbacks use the number captured at that
	 * moment, not the current field text.
	 */
	private String mPhoneNum;
	private VerifyCodeListener mVerifyCodeListener;
	private CheckPhoneListener mCheckPhoneListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forget_password);

		initView();
		initListener();

	}

	/**
	 * Both listeners are built once in onCreate, so they exist before the first click can pass
	 * them to ApiClient.
	 */
	private void initListener() {
		mVerifyCodeListener = new VerifyCodeListener();
		mCheckPhoneListener = new CheckPhoneListener();
	}

	// 初始化控件
	private void initView() {
		mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
		mCustomActionBar.setOnMenuClickListener(this);
		mCustomActionBar.setTitle("找回密码");
		mCustomActionBar.setHomeButtonEnabled(true);

		mEtPhone = (EditTextView) findViewById(R.id.et_phone_num);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_next:
			mPhoneNum = mEtPhone.getText().toString();
			// Only a number that passes validation is sent; otherwise no request is made.
			if (PhoneUtils.validatePhoneNum(mContext, mPhoneNum, mEtPhone)) {
				ApiClient.checkPhoneRegisted(mPhoneNum, mCheckPhoneListener);
			}
			break;
		}
	}

	// 检查手机号码是否注册
	private class CheckPhoneListener extends BaseListener {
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
			ToastUtils.show(getResources().getString(R.string.req_error));
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				int error = response.getInt("error");
				String reason = response.getString("reason");
				// 0 means registered, 40004 means unregistered, and any other code shows the
				// server's own reason text.
				switch (error) {
				case 0:
					// 手机号已经注册--请求验证码
					ApiClient.reqVerifyCode(mPhoneNum,
							1,
							mVerifyCodeListener);
					break;
				case 40004:
					// 手机号未注册
					mProgressDialog.dismiss();
					ToastUtils.show(getResources().getString(
							R.string.hint_phone_unregister));
					break;
				default:
					mProgressDialog.dismiss();
					ToastUtils.show(reason);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mProgressDialog.dismiss();
				ToastUtils.show(getResources().getString(R.string.req_error));
			}
		}
	}

	// 验证码业务网络请求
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
			ToastUtils.show(getResources().getString(R.string.req_error));
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				int error = response.getInt("error");
				String reason = response.getString("reason");
				// Dismissed before branching, because every outcome of this final request ends the
				// chain.
				mProgressDialog.dismiss();
				if (error == 0) {
					// 下一步
					Intent i = new Intent(mContext, ResetPassordActivity.class);
					i.putExtra("phone", mPhoneNum);
					// The reset screen gets the validated number under the "phone" extra.
					startActivityForResult(i, 100);
				} else {
					ToastUtils.show(reason);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.show(getResources().getString(R.string.req_error));
			}
		}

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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 200 from the reset screen also closes this screen; other codes leave it
		// open.
		if (resultCode == 200) {
			finish();
		}
	}
}
