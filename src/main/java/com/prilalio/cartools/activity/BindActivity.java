/*
 * Shows a device-binding request screen: it reads the device name, device id and admin name from
 * the launch bundle, shows the admin name partly masked, and sends a bind request when the apply
 * card is tapped. The server reply is read as an error code plus a reason. Either outcome is shown
 * in a one-button dialog whose button closes both the dialog and this screen. A missing device id,
 * read as 0, ends the screen before any request is sent.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class BindActivity extends com.prilalio.cartools.MGBaseLibrary.BaseActivity {

    private TextView tvTitle;
    private String objectname;
    private int objectid;
    private String name;

    @Override
    public void initParams(Bundle bundle) {
        // Missing keys leave the strings null and objectid 0, and viewClick checks for that 0.
        objectname = bundle.getString("objectname");
        objectid = bundle.getInt("objectid");
        name = bundle.getString("name");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_bind;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar("绑定申请");
        TextView tvContent = findViewById(R.id.tvContent);
        tvContent.setText("绑定设备需要管理员授权同意。\n点击“发送申请给管理员”,管理员同意后设备自动绑定您的账户。");
        tvTitle = findViewById(R.id.tvTitle);
    }

    @Override
    public void setListener() {
        findViewById(R.id.cvSendApply).setOnClickListener(this);

    }

    @Override
    public void viewClick(View v) {
        if (v.getId() == R.id.cvSendApply) {
            // A zero id means the bundle had no usable device id, so the screen closes instead of
            // sending a request.
            if (objectid == 0) {
                toast("设备ID异常，无法绑定");
                finish();
            } else {
                SendApply(objectid, 0);
            }
        }
    }

    @Override
    public void barLeftClick(View view) {
    }

    @Override
    public void barRightClick(View view) {
    }

    @Override
    public void doBusiness(Context mContext) {
        // tvTitle is assigned in initView, so this line needs initView to have run first.
        tvTitle.setText("该设备【" + objectname + "】管理员为【" + ConcealName(name, 3, 4) + "】");
    }


    /**
     * start: 需要进行隐藏的字符串起始下标
     * len: 末尾保留不隐藏的字符数
     */
    public String ConcealName(String str, int start, int len) {
        char[] x = name.toCharArray();
        for (int i = start; i < name.length() - len; i++) {
            x[i] = '*';
        }
        return new String(x);
    }


    /**
     * 发送绑定申请
     */
    private void SendApply(int objectid, int state) {
        // The id is sent as a string, and the state argument passed here is always 0.
        ApiClient.SendApply("" + objectid, 0, new BaseListener() {
            @Override
            public void onNoNetWork() {
                toast("网络异常");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                toast("应用异常");
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    // A nonzero error shows the server's reason text. Zero shows a fixed message
                    // saying the request was sent to the admin.
                    if (error != 0) {
                        final CommonDialogFragment dialog1Fragment = CommonDialogFragment.newInstance(mContext, true, R.layout.dialog_imei_tip);
                        dialog1Fragment.setText(R.id.tvContent, reason);
                        dialog1Fragment.setText(R.id.tvCancel, "我知道了");
                        ((TextView) dialog1Fragment.getView(R.id.tvCancel)).setTextColor(0xff62cfea);
                        dialog1Fragment.addItemClickListener(R.id.tvCancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closing the dialog also finishes the activity, so the user
                                // always leaves this screen after seeing either result.
                                finish();
                                dialog1Fragment.dismiss();
                            }
                        });
                        dialog1Fragment.show(getSupportFragmentManager(), "1");
                    } else {
                        final CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(mContext, true, R.layout.dialog_imei_tip);
                        dialogFragment.setText(R.id.tvContent, "已将申请发送给管理员授权，管理员处理后将第一时间通知您。");
                        dialogFragment.setText(R.id.tvCancel, "我知道了");
                        ((TextView) dialogFragment.getView(R.id.tvCancel)).setTextColor(0xff62cfea);
                        dialogFragment.addItemClickListener(R.id.tvCancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                                dialogFragment.dismiss();
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply missing error or reason ends up in the same generic failure toast as
                    // a network error.
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }

            @Override
            public void onReqStart() {
            }
        });
    }


}
