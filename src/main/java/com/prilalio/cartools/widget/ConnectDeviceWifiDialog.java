/*
 * A dialog asking for a device hotspot's password. setSelectionWIfi fills in the SSID, clears the
 * old password and shows the dialog. Confirming with an empty password only shows an error and
 * keeps the dialog open. Otherwise the hotspot and password go to the listener, if both are set,
 * and the dialog closes; cancel simply closes it.
 */
package com.prilalio.cartools.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.DeviceWifiInfo;

/**
 * 输入设备热点密码的对话框: setSelectionWIfi 显示所选热点, 点连接时把热点与密码交给监听。
 */
public class ConnectDeviceWifiDialog extends Dialog implements View.OnClickListener {

	public interface OnConnectDeviceWifiListener {
		void onConnect(DeviceWifiInfo wifiInfo, String pwd);
	}

	private TextView mTvSsid;
	private EditText mEtPassword;
	private DeviceWifiInfo mWifiInfo;
	private OnConnectDeviceWifiListener mListener;

	public ConnectDeviceWifiDialog(Context context) {
		super(context);
		// The content view has to be set before the findViewById calls below, or they would return
		// null.
		setContentView(R.layout.dialog_connect_device_wifi);
		mTvSsid = (TextView) findViewById(R.id.tv_connect_wifi_ssid);
		mEtPassword = (EditText) findViewById(R.id.et_connect_wifi_password);
		findViewById(R.id.btn_connect_wifi_cancel).setOnClickListener(this);
		findViewById(R.id.btn_connect_wifi_confirm).setOnClickListener(this);
	}

	public void setOnConnectDeviceWifiListener(OnConnectDeviceWifiListener listener) {
		mListener = listener;
	}

	/** 显示所选的热点并弹出 */
	public void setSelectionWIfi(DeviceWifiInfo wifiInfo) {
		mWifiInfo = wifiInfo;
		mTvSsid.setText(wifiInfo.getSsid());
		// Clearing the field here means a password typed for an earlier hotspot never carries
		// over.
		mEtPassword.setText("");
		show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_connect_wifi_confirm) {
			String pwd = mEtPassword.getText().toString();
			if (TextUtils.isEmpty(pwd)) {
				// The return keeps the dialog open so the user can type a password.
				mEtPassword.setError(getContext().getString(R.string.connect_wifi_password_hint));
				return;
			}
			if (mListener != null && mWifiInfo != null) {
				mListener.onConnect(mWifiInfo, pwd);
			}
		}
		// Reached for cancel and after a successful confirm, including when no listener was set.
		dismiss();
	}
}
