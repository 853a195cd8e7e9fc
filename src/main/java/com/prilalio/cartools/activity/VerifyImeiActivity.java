/*
 * Lets the user type or confirm a device code and check it with the server before binding. A code
 * passed in the imei extra is prefilled, and the action bar's 完成 item sends the field's text to
 * verifyImei. A nonzero error shows the server's reason in a dialog and keeps this screen open. A
 * zero error opens one of two bind screens, chosen by the admin flag, and closes this one.
 */
package com.prilalio.cartools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.VerifyImeiBean;
import com.prilalio.cartools.qrcode.ZxingScanActivity;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.EditTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyImeiActivity extends BaseActivity {

    private EditTextView etImei;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_imei);
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        // Switching to scanning closes this screen and opens the QR scanner with a custom theme.
        findViewById(R.id.iv_change_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ZxingScanActivity.start(VerifyImeiActivity.this, R.style.XQRCodeTheme_Custom);
            }
        });
        mCustomActionBar.setOnMenuClickListener(this);
        mCustomActionBar.setTitle("输入设备码");
        mCustomActionBar.setHomeButtonEnabled(true);
        mCustomActionBar.addCustomActionBarTextMenu(R.id.send, "完成");

        etImei = (EditTextView) findViewById(R.id.etImei);

        // The field is filled only from a non-empty imei extra.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("imei"))) {
            etImei.setText(getIntent().getStringExtra("imei"));
        }

    }

    @Override
    public void onMenuClick(int menuId) {
        super.onMenuClick(menuId);
        if (menuId == R.id.send) {
            // The text is sent exactly as typed, with no trimming and no empty check.
            verifyImei(etImei.getText().toString());
        }
    }

    private void verifyImei(String qrcode) {
        ApiClient.verifyImei(qrcode, new BaseListener() {
            @Override
            public void onNoNetWork() {
                VerifyImeiActivity.this.toast("网络异常");
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                VerifyImeiActivity.this.toast("应用异常");
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("error");
                    // reason is read before the error code is checked. A reply without it
                    // therefore throws JSONException and takes the failure path, even when error
                    // is 0.
                    String reason = response.getString("reason");
                    if (code != 0) {
                        CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(mContext, true, R.layout.dialog_imei_tip);
                        dialogFragment.setText(R.id.tvContent, reason);
                        dialogFragment.addItemClickListener(R.id.tvCancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFragment.dismiss();
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "1");
                    } else {
                        // fastjson maps the whole reply to VerifyImeiBean. An admin goes to
                        // DeviceBindActivity with the code; any other user goes to BindActivity
                        // with the object name, the object id and the user name.
                        VerifyImeiBean verifyImeiBean = JSON.parseObject(response.toString(), VerifyImeiBean.class);
                        if (verifyImeiBean.getResult().isIsAdmin()) {
                            Intent intent = new Intent(mContext, DeviceBindActivity.class);
                            intent.putExtra("qrcode", qrcode);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, BindActivity.class);
                            intent.putExtra("objectname", verifyImeiBean.getResult().getObjectName());
                            intent.putExtra("objectid", verifyImeiBean.getResult().getObjectid());
                            intent.putExtra("name", verifyImeiBean.getResult().getUserName());
                            startActivity(intent);
                        }
                        finish();
                    }
                    // Runs on both branches; on success it comes after finish().
                    mProgressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON error goes through onErrorResponse, so it gets the same toast and the
                    // same progress-dialog handling as a network error.
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }

            @Override
            public void onReqStart() {
                mProgressDialog.show("验证中");
            }
        });
    }


}
