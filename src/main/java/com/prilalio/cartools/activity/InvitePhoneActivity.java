/*
 * Collects phone numbers into a list and sends them as SMS invitations tied to the current
 * vehicle. Numbers enter the adapter either automatically once eleven typed characters pass
 * validation, or from ContractActivity via onActivityResult; tapping an item child removes that
 * row. The invite button rechecks every entry, converts them to a long array and passes it to
 * sendInvite, which on success shows a dialog explaining the invitation. The adapter's data is the
 * single list that is sent.
 */
package com.prilalio.cartools.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.MGBaseLibrary.MaxHeightRecyclerView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.contract.ContractActivity;
import com.prilalio.cartools.adapter.PhoneListAdapter;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.PhoneUtils;
import com.prilalio.cartools.util.RecycleViewDivider;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.libbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitePhoneActivity extends com.prilalio.cartools.MGBaseLibrary.BaseActivity {
    private ImageView ivPhoneList;
    private MaxHeightRecyclerView rvPhoneList;
    private PhoneListAdapter adapter;
    private EditText etPhone;
    private List<String> phoneList;

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_invite_phone;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar("手机号邀请");
        ivPhoneList = (ImageView) findViewById(R.id.ivPhoneList);
        rvPhoneList = (MaxHeightRecyclerView) findViewById(R.id.rvPhoneList);
        etPhone = (EditText) findViewById(R.id.etPhone);
        rvPhoneList.setLayoutManager(new LinearLayoutManager(mContext));
        rvPhoneList.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.recycler_view_divider));
        // Starts empty; only entries added through the watcher or the contact picker reach the
        // invite request.
        adapter = new PhoneListAdapter(R.layout.item_phonelist, new ArrayList<>(), this);
        rvPhoneList.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        ivPhoneList.setOnClickListener(this);
        findViewById(R.id.cvInvite).setOnClickListener(this);
        // Any child click inside a row removes the row at that position, so the list shrinks and
        // later positions shift up.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            adapter.remove(position);
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked only at exactly 11 characters; an invalid number stays in the field.
                // Clearing the field after adding triggers this callback again with length 0, so
                // nothing is added twice.
                if (s.length() == 11) {
                    if (PhoneUtils.validatePhoneNum(mContext, s.toString(), etPhone)) {
                        adapter.addData(s.toString());
                        etPhone.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        phoneList = new ArrayList<>();
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ivPhoneList:
                // Opens ContractActivity with request code 1 after the permission check emits; the
                // subscription is tied to this activity's lifecycle, and errors are only printed.
                checkPermissions("无法获取联系人", "请打开读写联系人权限", Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE).as(RxUtils.bindLifecycle(this)).subscribe(aBoolean -> {
                    startActivityForResult(ContractActivity.class, null, 1);
                }, Throwable::printStackTrace);
                break;
            case R.id.cvInvite:
                // With an empty list, blank text gets the no-number message; any text left in the
                // field was never auto-added, so it is reported as a format error.
                if (adapter.getData().size() == 0) {
                    if (BaseTextUtils.isNull(etPhone.getText().toString())) {
                        toast("尚未添加任何电话号码");
                    } else {
                        toast("电话号码格式错误");
                    }
                    return;
                }
                // The array has one slot per entry; for three entries, three numbers are parsed.
                long[] phones = new long[adapter.getData().size()];
                for (int i = 0; i < adapter.getData().size(); i++) {
                    // The first entry that fails validation stops the loop, and nothing is sent.
                    if (!PhoneUtils.validatePhoneNum(this, adapter.getData().get(i), etPhone)) {
                        return;
                    }
                    phones[i] = Long.parseLong(adapter.getData().get(i));
                }
                sendInvite(phones);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no intent adds nothing. The request code is not checked, so any
        // result carrying data adds its "phone" extra.
        if (data == null) return;
        adapter.addData(data.getStringExtra("phone"));

    }

    private void sendInvite(long[] phones) {
        // The invitation targets the object ID of the vehicle DataRepository currently holds.
        ApiClient.SendInvite(DataRepository.getInstance().getCurrentVehicle().getObjectID(), phones, 0, new BaseListener() {
            @Override
            public void onNoNetWork() {
                ToastUtils.show("网络异常");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("应用异常");
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    int error = response.getInt("error");
                    String msg = response.getString("reason");
                    if (error == 0) {
                        // On error code 0 a dialog explains that invitees must register with the
                        // invited number; any other code shows the server's reason.
                        CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(mContext, true, R.layout.dialog_imei_tip);
                        dialogFragment.setText(R.id.tvContent, "已短信发送邀请通知，被邀请者用该手机号注册并登录【" + getResources().getString(R.string.app_name) + "】APP,接受邀请后即可查看你的设备。");
                        dialogFragment.setText(R.id.tvCancel, "我知道了");
                        ((TextView) dialogFragment.getView(R.id.tvCancel)).setTextColor(0xFF62CFEA);
                        dialogFragment.addItemClickListener(R.id.tvCancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFragment.dismiss();
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "1");
                    } else {
                        toast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is routed to onErrorResponse, so it shows the same toast
                    // as a network-level failure.
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }

            // Left empty, so no progress indicator appears while the invitation request runs.
            @Override
            public void onReqStart() {

            }
        });
    }

    @Override
    public void barLeftClick(View view) {

    }

    @Override
    public void barRightClick(View view) {

    }

}
