/*
 * Lets the user edit the signature text held in GlobalUserInfo and save it to the server. The
 * input field starts with the stored signature. A TextWatcher strips characters flagged by
 * isEmojiCharacter and cuts the text to 16 chars as the user types. The next button sends the new
 * text through ApiClient.updateUserInfo. On a zero error code ChangeUserInfoListener asks
 * GlobalUserInfo to reload the profile, and when that reload answers, UserInfoChangListener stores
 * the text in the cached UserInfo, broadcasts a refresh event and closes the page.
 */
package com.prilalio.cartools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.EditTextView;
import com.prilalio.libbase.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改签名的页面
 */
public class ChangeIntrodutionActivity extends BaseActivity implements CustomActionBar.OnMenuClickListener {

	/**
	 * Input box for the signature; every edit passes through mNickNameTextWatcher.
	 */
	private EditTextView mEtIntrodution;

	/**
	 * Text captured when the next button is pressed; this exact string, untrimmed, is what gets
	 * compared and sent.
	 */
	private String mIntrodution;

	/**
	 * Signature read from GlobalUserInfo in initView; an input equal to it closes the page without
	 * any request.
	 */
	private String mOldIntrodution = "";

	// 输入框最多字数
	private static final int NICKNAME_LENTH = 16;

	/**
	 * Handles the update request; on success it starts the profile reload whose answer goes to
	 * mUserInfoChangListener.
	 */
	private ChangeUserInfoListener mChangeUserInfoListener;

	private UserInfoChangListener mUserInfoChangListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_introdution);
		initView();
		initListener();
	}

	private void initListener() {
		mChangeUserInfoListener = new ChangeUserInfoListener();
		mUserInfoChangListener = new UserInfoChangListener();
	}

	private void initView() {
		mCustomActionBar = (CustomActionBar) this.findViewById(R.id.customactionbar);
		mCustomActionBar.setOnMenuClickListener(this);
		mCustomActionBar.setTitle("签名");
		mCustomActionBar.setHomeButtonEnabled(true);

		mEtIntrodution = (EditTextView) this.findViewById(R.id.et_username);
		findViewById(R.id.btn_next).setOnClickListener(this);

		mOldIntrodution = GlobalUserInfo.getUserInfo().getIntroduction();
		// Added before setText so the watcher also filters and truncates the stored value when it
		// is first shown.
		mEtIntrodution.addTextChangedListener(mNickNameTextWatcher);
		mEtIntrodution.setText(mOldIntrodution);
		// Puts the cursor at the end, capped at 16 because the watcher may already have shortened
		// the text; e.g. a 20-char stored signature is shown as 16 chars and the cursor lands at
		// 16, while 20 would point past the end.
		mEtIntrodution.setSelection(TextUtils.isEmpty(mOldIntrodution) ? 0 : mOldIntrodution.length() > 16 ? 16
				: mOldIntrodution.length());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_next:
			mIntrodution = mEtIntrodution.getText().toString();
			// Whitespace-only input counts as empty: a toast is shown and nothing is sent.
			if (TextUtils.isEmpty(mEtIntrodution.getText().toString().trim())) {
				ToastUtils.show(R.string.change_signature_empty);
				break;
			} else if (mIntrodution.equals(mOldIntrodution)) {
				finish();
			} else {
				UserInfo info = GlobalUserInfo.getUserInfo();
				String url = "";
				if (!TextUtils.isEmpty(info.getAvatar())) {
					url = info.getAvatar();
				}
				int s = info.getSex();
				// Resends the cached nickname, sex and city together with the new signature,
				// passing null as the fourth argument, so only the signature changes.
				ApiClient.updateUserInfo(mContext, info.getUserid(), info.getAliasname(), null, s, info.getCity(),
						mIntrodution, mChangeUserInfoListener);
			}
		default:
			break;
		}
	}

	@Override
	public void onMenuClick(int id) {
		switch (id) {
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
		// A result with code 200 from a page started here closes this page too; other codes are
		// ignored.
		switch (resultCode) {
		case 200:
			finish();
			break;
		default:
			break;
		}

	}

	private TextWatcher mNickNameTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Position of the char just before the cursor, normally the one just typed.
			int index = mEtIntrodution.getSelectionStart() - 1;
			// 拦截表情符号输入
			if (index > 0 && isEmojiCharacter(editable.charAt(index))) {
				Editable showwordsText = mEtIntrodution.getText();
				Log.e("Emoji check", "afterTextChanged: " + editable.length());
				// Removes the flagged char before the cursor, together with its high surrogate
				// when it ends a surrogate pair.
				int begin = Character.isLowSurrogate(editable.charAt(index))
						&& Character.isHighSurrogate(editable.charAt(index - 1)) ? index - 1 : index;
				showwordsText.delete(begin, index + 1);
				ToastUtils.show("不支持输入表情符号");
			}
			// Runs after any emoji removal; setText re-enters this watcher with 16 chars, which
			// passes both checks. E.g. pasting 20 chars keeps the first 16 and moves the cursor to
			// 16.
			if (editable.toString().length() > NICKNAME_LENTH) {
				String newStr = editable.toString().substring(0, NICKNAME_LENTH);
				mEtIntrodution.setText(newStr);
				mEtIntrodution.setSelection(16);
			}
		}
	};

	public static boolean isEmojiCharacter(char codePoint) {
		// True for control chars below 0x20 other than 0x0, 0x9, 0xA and 0xD, and for both halves
		// of a surrogate pair (0xD800 to 0xDFFF). Full-width punctuation and 'A' (0x41) give false.
		return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) && (codePoint != 0xD)
				&& ((codePoint < 0x20) || (codePoint > 0xD7FF)) && ((codePoint < 0xE000) || (codePoint > 0xFFFD))
				&& ((codePoint < 0x10000) || (codePoint > 0x10FFFF));
	}

	private class ChangeUserInfoListener extends BaseListener {

		@Override
		public void onReqStart() {
			mProgressDialog.setMessage(getResources().getString(R.string.reqing));
			mProgressDialog.show();
		}

		@Override
		public void onResponse(JSONObject jsonObject) {
			try {
				// The reply must carry an integer error and a string reason; a missing key throws
				// JSONException and shows the generic request error.
				int error = jsonObject.getInt("error");
				String reason = jsonObject.getString("reason");
				// Zero means saved: the dialog stays open while GlobalUserInfo reloads the
				// profile, and UserInfoChangListener dismisses it.
				if (error == 0) {
					// 更新全局用户信息
					GlobalUserInfo.getUserInfo(GlobalUserInfo.getUserInfo(), mUserInfoChangListener);
				} else if (error == 40004) {
					mProgressDialog.dismiss();
					ToastUtils.show(getResources().getString(R.string.hint_phone_unregister));
				} else {
					mProgressDialog.dismiss();
					ToastUtils.show(reason);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mProgressDialog.dismiss();
				ToastUtils.show(getResources().getString(R.string.req_error));
			}
		}

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			mProgressDialog.dismiss();
			ToastUtils.show(getResources().getString(R.string.req_error));

		}

		@Override
		public void onNoNetWork() {
			ToastUtils.show(getResources().getString(R.string.no_network));

		}

	}

	// 用户信息更新的监听
	private class UserInfoChangListener extends BaseListener {
		@Override
		public void onReqStart() {

		}

		/**
		 * Last step of a save: copies the field text into the cached UserInfo, posts
		 * event_message_refresh_userinfo on the default EventBus so subscribers can redraw, then
		 * closes the page.
		 */
		@Override
		public void onResponse(JSONObject response) {
			mProgressDialog.dismiss();
			ToastUtils.show("修改签名成功");
			GlobalUserInfo.getUserInfo().setIntroduction(mEtIntrodution.getText().toString());
			EventBus.getDefault().post(new MessageEvent("event_message_refresh_userinfo"));
			finish();
		}

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			mProgressDialog.dismiss();
			ToastUtils.show(getResources().getString(R.string.req_error));
		}

		@Override
		public void onNoNetWork() {
			mProgressDialog.dismiss();
			ToastUtils.show(getResources().getString(R.string.req_error));
		}
	}
}
