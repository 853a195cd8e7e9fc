/*
 * Lets the user edit the nickname (alias name) kept in GlobalUserInfo and save it to the server.
 * The input field starts with the stored nickname. A TextWatcher cuts it to 16 chars and strips
 * characters flagged by isEmojiCharacter. Pressing next runs UserUtils.isNicknameValid and a
 * pattern check, then calls ApiClient.updateUserInfo. A zero error code makes
 * ChangeUserInfoListener reload the profile through GlobalUserInfo, and UserInfoChangListener then
 * posts a refresh event and closes the page; this file itself writes nothing into the cached
 * UserInfo.
 */
package com.prilalio.cartools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.android.volley.VolleyError;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.util.UserUtils;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.EditTextView;
import com.prilalio.libbase.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称
 */
public class ChangeUserNameActivity extends BaseActivity implements CustomActionBar.OnMenuClickListener {

	/**
	 * Nickname input; every edit passes through mNickNameTextWatcher.
	 */
	private EditTextView mEtNickname;

	private String mNickname;

	/**
	 * Nickname read from GlobalUserInfo; an equal input closes the page with no request.
	 */
	private String mOldNickname = "";

	// 用户昵称输入框最多字数
	private static final int NICKNAME_LENTH = 16;

	private ChangeUserInfoListener mChangeUserInfoListener;

	private UserInfoChangListener mUserInfoChangListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_username);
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
		mCustomActionBar.setTitle("昵称");
		mCustomActionBar.setHomeButtonEnabled(true);

		mEtNickname = (EditTextView) this.findViewById(R.id.et_username);
		findViewById(R.id.btn_next).setOnClickListener(this);

		mOldNickname = GlobalUserInfo.getUserInfo().getAliasname();
		// Registered before setText so a stored nickname longer than 16 chars is truncated as soon
		// as it is shown.
		mEtNickname.addTextChangedListener(mNickNameTextWatcher);
		mEtNickname.setText(mOldNickname);
		// Cursor at the end, capped at 16 to match the watcher's cut; e.g. a 20-char stored name
		// becomes 16 chars with the cursor at 16.
		mEtNickname.setSelection(TextUtils.isEmpty(mOldNickname) ? 0 : mOldNickname.length() > 16 ? 16 : mOldNickname
				.length());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_next:
			mNickname = mEtNickname.getText().toString();
			// An invalid name stops here with no request; the rules it tests live in UserUtils.
			if (UserUtils.isNicknameValid(mContext, mNickname)) {
				if (mNickname.equals(mOldNickname)) {
					finish();
				} else {
					// 昵称只允许中文、字母、数字、下划线和@
					if (!mNickname.matches("^[\\u4E00-\\u9FA5A-Za-z0-9_@]+$*")) {
						ToastUtils.show(R.string.change_nickname_format_error);
						break;
					}
					UserInfo info = GlobalUserInfo.getUserInfo();
					String url = "";
					if (!TextUtils.isEmpty(info.getAvatar())) {
						url = info.getAvatar();
					}
					int s = info.getSex();
					// Sends the new nickname with the cached sex and city; the signature argument
					// is null here, while the signature page resends the nickname instead.
					ApiClient.updateUserInfo(mContext, info.getUserid(), mNickname, null, s, info.getCity(), null,
							mChangeUserInfoListener);
				}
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
		// A result with code 200 from a page started here closes this page as well.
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
			// Here truncation runs before the emoji check, so the cursor index below is read after
			// any setText; e.g. 18 chars become 16 with the cursor at 16, then the char at 15 is
			// tested.
			if (editable.toString().length() > NICKNAME_LENTH) {
				String newStr = editable.toString().substring(0, NICKNAME_LENTH);
				mEtNickname.setText(newStr);
				mEtNickname.setSelection(16);
			}
			// Position of the char just before the cursor, normally the most recently typed one.
			int index = mEtNickname.getSelectionStart() - 1;
			if (index > 0 && isEmojiCharacter(editable.charAt(index))) {
				Editable showwordsText = mEtNickname.getText();
				// Removes the char before the cursor, or both chars of a surrogate pair.
				int start = Character.isLowSurrogate(showwordsText.charAt(index))
						&& Character.isHighSurrogate(showwordsText.charAt(index - 1)) ? index - 1 : index;
				// Deleting fires this watcher again on the shorter text. E.g. a surrogate pair at
				// 5 and 6 with the cursor at 7 gives index 6 and start 5, and delete(5, 7) removes
				// both halves.
				showwordsText.delete(start, index + 1);
				ToastUtils.show("不支持输入表情符号");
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
				// A missing error or reason key throws JSONException, handled like a failed
				// request.
				int error = jsonObject.getInt("error");
				String reason = jsonObject.getString("reason");
				// Zero means saved: the dialog stays up while GlobalUserInfo reloads the profile
				// and passes the answer to mUserInfoChangListener.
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
		 * Reload done: shows the success text, posts event_message_refresh_userinfo so subscribers
		 * refresh, and closes the page.
		 */
		@Override
		public void onResponse(JSONObject response) {
			mProgressDialog.dismiss();
			ToastUtils.show(getResources().getString(R.string.change_nickname_success));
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
