/*
 * Screen for binding a tracking device, identified by its IMEI, to a vehicle, or for editing or
 * deleting an existing binding. onCreate reads the IMEI from the launching intent and verifies it
 * with the server. A successful check loads the vehicle record into the form, and a check started
 * from the add button goes on to create the vehicle. Edit mode is chosen when the intent carries a
 * VehicleBean under "data"; the confirm button then sends the edited form, and a menu item deletes
 * the vehicle. The brand picker runs as a separate activity, and onResume collects its result from
 * PreferenceUtilSDK.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.car.brand.activity.CarManSelCarBrandActivity;
import com.car.brand.util.PreferenceUtilSDK;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.bean.VehicleBrandBean;
import com.prilalio.cartools.bean.VehicleInfoBean;
import com.prilalio.cartools.bean.VerifyImeiBean;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.util.TimeUtils;
import com.prilalio.cartools.util.WifiUtils;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.EditTextView;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.libbase.utils.ToastUtils;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views registered in initListener all route taps to onClick below. The delete menu item
 * routes to onMenuClick.
 */
public class DeviceBindActivity extends BaseActivity implements CustomActionBar.OnMenuClickListener {

    /**
     * Engine number field. When it is not blank it must be exactly 6 characters after trimming
     * before the form is submitted.
     */
    private EditText et_veheng;
    /**
     * Frame number field, with the same 6-character rule as the engine number.
     */
    private EditText et_vehshell;
    /**
     * Server record loaded by getvehicleInfo. While it is null, onResume keeps retrying the load,
     * and both AddVehicle and UpdateVehicle refuse to submit, because the SIM value they send
     * comes from it.
     */
    private VehicleInfoBean vehicleInfoBean;
    /**
     * Binding passed in under "data". A non-null value puts the screen in edit mode and supplies
     * the object ID and IMEI for the update and delete requests.
     */
    private VehicleBean resultBean;
    /**
     * Set just before the add button re-verifies the IMEI, so that verifyImei's success path
     * creates the vehicle instead of reloading it. Nothing resets it to false.
     */
    private boolean isAdd = false;
    /**
     * True in edit mode. The add button then calls UpdateVehicle instead of the IMEI check.
     */
    private boolean isChange = false;
    private Button bt_add;

    /**
     * Help popups for the plate number and the vehicle. Each dims the window while open and
     * restores full opacity when dismissed.
     */
    private PopupWindow pop_carnum, pop_car;
    /**
     * view_content is the inflated root layout, kept so the popups have an anchor for
     * showAtLocation.
     */
    private View view_carnum, view_car, view_content;
    private TimePickerView timePicker;
    private TextView tv_textview, mTvNewEnergy;
    private EditText tvName;
    private TextView tvImei;
    private TextView tvVehsim;
    private TextView tv_carbrand;
    private ImageView iv_carnum;
    private ImageView iv_car;
    /**
     * Combined brand, series and type code sent with add and update requests. It is taken from the
     * server record, or rebuilt in onResume after a brand is picked.
     */
    private String vehcode;
    /**
     * Object ID copied from the IMEI check and from the vehicle record.
     */
    private String objectId;
    private LinearLayout llMsg;
    private InputMethodManager imm;
    private String brandName, seriesName, typeName;
    /**
     * Codes that onResume concatenates into vehcode. Each falls back to "00" when its preference
     * is missing.
     */
    private String brandNameCode, seriesNameCode, typeNameCode;
    private InputView plateInputView;
    private PopupKeyboard mPopupKeyboard;
    /**
     * Kept so showWarmDialog can avoid stacking a second no-network dialog over one that is
     * already showing.
     */
    private MGWarmDialog mgWarmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. onMessageEvent gives EventBus a
        // subscriber method to find.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // Inflated by hand rather than by layout ID, so the root view stays available as the popup
        // anchor.
        view_content = getLayoutInflater().inflate(R.layout.activity_device_bind, null);
        setContentView(view_content);
        initView();
        initListener();
        // 从扫码页面返回携带的imei数据
        String imei = getIntent().getStringExtra("qrcode");
        // 从列表或者详情按钮进入的imei
        if (!TextUtils.isEmpty(imei)) {
            verifyImei(imei);
        } else {
            setImei(getIntent().getStringExtra("imei"));
        }
        // A passed-in binding switches the screen to edit mode: the info block appears, a delete
        // menu item is added and the button becomes a finish button.
        resultBean = getIntent().getParcelableExtra("data");
        if (resultBean != null) {
            isChange = true;
            llMsg.setVisibility(View.VISIBLE);
            mCustomActionBar.addCustomActionBarTextMenu(R.id.send, "删除");
            bt_add.setText("完成");
            // The button is hidden from non-admin users unless device_form is 64. Every branch
            // hides mFlGroup.
            if (resultBean.isAdmin()) {
                mCustomActionBar.mFlGroup.setVisibility(View.GONE);
                bt_add.setVisibility(View.VISIBLE);
            } else {
                mCustomActionBar.mFlGroup.setVisibility(View.GONE);
                bt_add.setVisibility(View.GONE);
            }
            if (resultBean.getDevice_form() == 64) {
                mCustomActionBar.mFlGroup.setVisibility(View.GONE);
                bt_add.setVisibility(View.VISIBLE);
            }
        }
        // Used by the listeners set in initListener. Those only fire after onCreate returns, so
        // assigning it here, after initListener, is still in time.
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        Log.e("TAG", "onCreate: " + plateInputView.isShown());
    }

    /**
     * 处理传输过来的公共数据,刷新数据
     */
    private void dealIntentData() {
        // Only edit mode can load data from here. In add mode the record arrives through
        // verifyImei instead.
        if (resultBean != null) {
            getvehicleInfo(Integer.parseInt(resultBean.getObjectID()), resultBean.getDeviceIMEI());
        }
    }

    /**
     * Runs both on first show and on return from the brand picker. The preference flag tells the
     * two apart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read into a local before the block below clears it. The network callback therefore still
        // sees the value this resume started with.
        boolean getCarLibraryTypeName = PreferenceUtilSDK.getBoolean("getCarLibraryTypeName", false);
        WifiUtils.checkNetwork(DeviceBindActivity.this, new WifiUtils.OnNotNetWorkListener() {
            @Override
            public void onShowDialog() {
                showWarmDialog();
            }

            @Override
            public void onHaveNet() {
                // The record is fetched only when nothing is loaded yet and this resume is not a
                // return from the brand picker. This keeps a fresh brand choice from being
                // overwritten by the server's stored brand.
                if (!getCarLibraryTypeName && vehicleInfoBean == null) {
                    dealIntentData();
                }
            }
        });

        // Brand choice handed back through preferences. Names are joined for display, and codes
        // are joined into vehcode; with all three codes missing, vehcode is "00"+"00"+"00" =
        // "000000".
        if (getCarLibraryTypeName) {
            // 对sp里面的数据进行提取
            brandName = PreferenceUtilSDK.getString("BrandName", "");
            brandNameCode = PreferenceUtilSDK.getString("BrandNameCode", "00");
            seriesName = PreferenceUtilSDK.getString("SeriesName", "");
            seriesNameCode = PreferenceUtilSDK.getString("SeriesNameCode", "00");
            typeName = PreferenceUtilSDK.getString("TypeName", "");
            typeNameCode = PreferenceUtilSDK.getString("TypeNameCode", "00");
            tv_carbrand.setText(brandName + seriesName + typeName);
            vehcode = brandNameCode + seriesNameCode + typeNameCode;
            // The flag and values are cleared so that a later resume, for example after the screen
            // is backgrounded, does not apply the same choice again.
            PreferenceUtilSDK.commitBoolean("getCarLibraryTypeName", false);
            PreferenceUtilSDK.commitString("BrandName", "");
            PreferenceUtilSDK.commitString("BrandNameCode", "");
            PreferenceUtilSDK.commitString("SeriesName", "");
            PreferenceUtilSDK.commitString("SeriesNameCode", "");
            PreferenceUtilSDK.commitString("TypeName", "");
            PreferenceUtilSDK.commitString("TypeNameCode", "");
        }
    }

    private void showWarmDialog() {
        // Network checks can fire on every resume, so a dialog already on screen is reused rather
        // than stacked.
        if (mgWarmDialog != null && mgWarmDialog.isShowing()) return;
        mgWarmDialog = new MGWarmDialog(DeviceBindActivity.this).setCancelText("切换网络", Color.RED).setConfirmText("取消")
                .setContent("当前连接设备Wi-Fi，手机无网络服务，是否切换手机网络？")
                .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                    @Override
                    public void onConfirmClickListener() {
                    }

                    @Override
                    public void onCancelClickListener() {
                        // The red "cancel" button opens the system Wi-Fi picker through its intent
                        // action. The confirm button only closes the dialog.
                        Intent intent = new Intent();
                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        mContext.startActivity(intent);
                    }
                });
        // Showing a dialog on an activity that is already finishing would fail, so it is skipped
        // in that case.
        if (!isFinishing()) {
            mgWarmDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setOnMenuClickListener(this);
        // The title depends only on whether the "xiugai" extra is non-empty. This check is
        // separate from the "data" extra that sets isChange.
        if (getIntent().getStringExtra("xiugai") != null && !getIntent().getStringExtra("xiugai").equals("")) {
            mCustomActionBar.setTitle("修改车辆信息");
        } else {
            mCustomActionBar.setTitle("添加车辆信息");
        }
        mCustomActionBar.setHomeButtonEnabled(true);

        tvName = findViewById(R.id.tvName);
        tvVehsim = findViewById(R.id.tv_vehsim);
        tv_carbrand = findViewById(R.id.tv_carbrand);
        tv_textview = findViewById(R.id.textView);
        tvImei = findViewById(R.id.tvImei);
        et_veheng = (EditTextView) findViewById(R.id.et_veheng);
        et_vehshell = (EditTextView) findViewById(R.id.et_vehshell);
        bt_add = findViewById(R.id.btn_add);
        iv_carnum = findViewById(R.id.image_carnum);
        iv_car = findViewById(R.id.image_car);
        // 车牌号帮助信息
        view_carnum = getLayoutInflater().inflate(R.layout.pop_carnum, null);
        view_carnum.findViewById(R.id.iv_image).setBackgroundResource(R.drawable.devcard_bg_0);
        // 车辆帮助信息
        view_car = getLayoutInflater().inflate(R.layout.pop_carnum, null);
        view_car.findViewById(R.id.iv_image).setBackgroundResource(R.drawable.devcard_bg_1);
        pop_carnum = new PopupWindow(view_carnum, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        pop_car = new PopupWindow(view_car, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable plus outside-touchable lets a tap outside the popup dismiss it,
        // which in turn fires the dismiss listener that restores the window alpha.
        pop_carnum.setOutsideTouchable(true);
        pop_carnum.setAnimationStyle(android.R.style.Animation);
        pop_carnum.setBackgroundDrawable(new BitmapDrawable());
        pop_car.setOutsideTouchable(true);
        pop_car.setBackgroundDrawable(new BitmapDrawable());
        pop_car.setAnimationStyle(android.R.style.Animation);

        llMsg = findViewById(R.id.llMsg);
        plateInputView = (InputView) findViewById(R.id.plate_input_view);
        // Attaches the custom plate keyboard to the input view. The OK key stays visible, and
        // switch verification is turned off.
        mPopupKeyboard = new PopupKeyboard(this);
        mPopupKeyboard.attach(plateInputView, this);
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(false);
        mPopupKeyboard.getController().setSwitchVerify(false);
        plateInputView.setFocusable(true);
        plateInputView.setFocusableInTouchMode(true);

        mTvNewEnergy = findViewById(R.id.tv_new_energy);

        //设置最大日期和最小日期
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -20);
        Calendar endDate = Calendar.getInstance();
        timePicker = new TimePickerBuilder(DeviceBindActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_textview.setText(TimeUtils.longToStr(date.getTime(), "yyyy-MM-dd"));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})//年月日时分秒 的显示与否
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("购车日期")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.deep_blue))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.deep_blue))//取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.gray1))//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
    }

    private void initListener() {
        tv_carbrand.setOnClickListener(this);
        iv_carnum.setOnClickListener(this);
        iv_car.setOnClickListener(this);
        tv_textview.setOnClickListener(this);
        bt_add.setOnClickListener(this);
        et_veheng.setOnClickListener(this);
        et_vehshell.setOnClickListener(this);
        pop_carnum.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Undoes the 0.6 dimming applied in onClick when the popup opened.
                backgroundAlpha(1f);

            }
        });
        pop_car.setOnDismissListener(() -> backgroundAlpha(1f));
        plateInputView.addOnFieldViewSelectedListener(new InputView.OnFieldViewSelectedListener() {
            @Override
            public void onSelectedAt(int viewPosition) {
                // Closes the system soft keyboard so it doesn't cover the plate keyboard. The add
                // button is enabled only while every plate field is filled.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                bt_add.setEnabled(plateInputView.isCompleted());
            }
        });
        mPopupKeyboard.getController().addOnInputChangedListener(new OnInputChangedListener() {
            @Override
            public void onChanged(String number, boolean isCompleted) {
            }

            @Override
            public void onCompleted(String number, boolean isCompleted) {
                // The plate keyboard closes only when the completion callback reports the number
                // as not complete.
                if (!isCompleted) {
                    hidePlateKeyboard();
                }
            }
        });

        mTvNewEnergy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the 8-character new-energy plate layout and the regular
                // 7-character one.
                mTvNewEnergy.setSelected(!mTvNewEnergy.isSelected());
                if (mTvNewEnergy.isSelected()) {
                    mPopupKeyboard.getController().updateNumberLockType(plateInputView.getNumber(), true);
                } else {
                    String plate = plateInputView.getNumber();
                    // Going back to a regular plate drops the eighth character, for example
                    // "粤BD12345" becomes "粤BD1234", so the number fits the 7-field layout.
                    if (plate.length() > 7) {
                        plate = plate.substring(0, 7);
                    }
                    mPopupKeyboard.getController().updateNumberLockType(plate, false);
                }
            }
        });
    }

    private void fillPlateNumberSample(View view) {
        plateInputView.updateNumber("粤BD12345");
    }

    private void fillShortPlateNumberSample(View view) {
        plateInputView.updateNumber("粤BD1234");
    }


    /**
     * Only dismisses the plate keyboard when it is showing, so every tap handler can call it
     * unconditionally.
     */
    public void hidePlateKeyboard() {
        if (mPopupKeyboard.isShown()) {
            mPopupKeyboard.dismiss(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Any tap handled here closes the plate keyboard first.
        hidePlateKeyboard();
        switch (v.getId()) {
            case R.id.textView:
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                hidePlateKeyboard();
                timePicker.show();
                break;
            case R.id.btn_add:
                // Frame and engine numbers are optional, but a non-blank value must trim to
                // exactly 6 characters. The brand must be neither blank nor the placeholder text.
                if (!(TextUtils.isEmpty(et_vehshell.getText().toString().trim())) && et_vehshell.getText().toString().trim().length() != 6) {
                    ToastUtils.show("请正确输入车架号");
                    return;
                } else if (!TextUtils.isEmpty(et_veheng.getText().toString().trim()) && et_veheng.getText().toString().trim().length() != 6) {
                    ToastUtils.show("请正确输入发动机号");
                    return;
                } else if (tv_carbrand.getText().equals("") || tv_carbrand.getText().equals("请选择品牌")) {
                    ToastUtils.show("请选择车辆品牌");
                    return;
                }
                // Edit mode updates at once. Add mode sets isAdd before re-verifying the IMEI; the
                // flag has to be set first, because verifyImei's response checks it to decide to
                // call AddVehicle.
                if (isChange) {
                    UpdateVehicle(Integer.parseInt(resultBean.getObjectID()), resultBean.getDeviceIMEI());
                } else {
                    isAdd = true;
                    if (BaseTextUtils.isNull(tvImei.getText().toString())) {
                        toast("IMEI号不能为空");
                        return;
                    }
                    verifyImei(tvImei.getText().toString());
                }
                break;
            case R.id.et_veheng:
            case R.id.et_vehshell:
                hidePlateKeyboard();
                break;
            case R.id.tv_carbrand:
                // Started without a request code. The choice comes back through PreferenceUtilSDK
                // in onResume, not through onActivityResult.
                startActivity(new Intent(this, CarManSelCarBrandActivity.class));
                break;
            case R.id.image_carnum:
                pop_carnum.showAtLocation(view_content, Gravity.CENTER, 0, 0);
                // Dims the window behind the popup. The popup's dismiss listener sets alpha back
                // to 1.
                backgroundAlpha(0.6f);
                break;
            case R.id.image_car:
                pop_car.showAtLocation(view_content, Gravity.CENTER, 0, 0);
                backgroundAlpha(0.6f);
                break;
        }
    }

    @Override
    public void onMenuClick(int menuId) {
        super.onMenuClick(menuId);
        hidePlateKeyboard();
        // R.id.send is added only in edit mode in onCreate, where resultBean is set, so its object
        // ID is available here.
        if (menuId == R.id.send) {
            DeleteVehicle(Integer.parseInt(resultBean.getObjectID()));
        }
    }

    @Override
    public void onBackPressed() {
        // While the plate keyboard is open, the first back press only closes it.
        if (mPopupKeyboard.isShown()) {
            hidePlateKeyboard();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Sets the alpha of the whole window: 0.6 while a help popup is open, 1 after it closes.
     */
    public void backgroundAlpha(float f) {
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = f;
        getWindow().setAttributes(wl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Null or empty codes are ignored without any request.
     */
    private void verifyImei(String qrcode) {
        if (qrcode == null) {
            return;
        }
        if (qrcode.isEmpty()) {
            return;
        }
        ApiClient.verifyImei(qrcode, new BaseListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A non-zero error shows the server's reason in a dialog and ends the flow. No
                    // vehicle data is loaded and nothing is added.
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    if (error != 0) {
                        CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(
                                mContext, true, R.layout.dialog_imei_tip);
                        dialogFragment.setText(R.id.tvContent, reason);
                        dialogFragment.addItemClickListener(R.id.tvCancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFragment.dismiss();
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "1");
                        mProgressDialog.dismiss();
                        return;
                    }

                    // On success the progress dialog is left open. getvehicleInfo or AddVehicle,
                    // called next, is what dismisses it.
                    VerifyImeiBean verifyImeiBean = JSON.parseObject(response.toString(), VerifyImeiBean.class);
                    objectId = String.valueOf(verifyImeiBean.getResult().getObjectid());
                    // isAdd separates the check run on entry, which fills the form, from the check
                    // started by the add button, which submits it.
                    if (!isAdd) {
                        tvName.setText(verifyImeiBean.getResult().getObjectName());
                        getvehicleInfo(verifyImeiBean.getResult().getObjectid(), qrcode);
                    } else {
                        AddVehicle(verifyImeiBean.getResult().getObjectid(), qrcode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is routed to the error callback so the user gets a toast and
                    // the progress dialog closes.
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }

            @Override
            public void onReqStart() {
                mProgressDialog.show("验证中");
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.show("应用异常");
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onNoNetWork() {
                ToastUtils.show("网络异常");
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    private void getvehicleInfo(int objectID, final String qrcode) {
        // 获取车辆信息
        ApiClient.getVehicleInfo(objectID, qrcode, new BaseListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int error = response.getInt("error");
                    // The value is discarded, but reading it still throws JSONException when
                    // "reason" is missing, which sends the response to onErrorResponse.
                    response.getString("reason");
                    if (error == 0) {
                        // The record stored here is the precondition checked by AddVehicle and
                        // UpdateVehicle, and it stops onResume from fetching again.
                        vehicleInfoBean = JSON.parseObject(response.toString(), VehicleInfoBean.class);
                        if (vehicleInfoBean == null) {
                            return;
                        }
                        tvImei.setText(vehicleInfoBean.getResult().getImei());
                        // The SIM row and its divider appear only when the record has a SIM
                        // number.
                        if (!TextUtils.isEmpty(vehicleInfoBean.getResult().getVehsim())) {
                            findViewById(R.id.ll_vehsim).setVisibility(View.VISIBLE);
                            findViewById(R.id.v_vehsim).setVisibility(View.VISIBLE);
                            tvVehsim.setText(vehicleInfoBean.getResult().getVehsim());
                        } else {
                            findViewById(R.id.ll_vehsim).setVisibility(View.GONE);
                            findViewById(R.id.v_vehsim).setVisibility(View.GONE);
                        }
                        String vehName = vehicleInfoBean.getResult().getVehname();
                        if (vehName == null) vehName = "";
                        // Plate length picks the keyboard layout: "粤BD12345" has 8 characters and
                        // is new-energy, while "粤BD1234" has 7 and is regular. A null name counts
                        // as empty, so it is regular.
                        boolean isNewEnergy = vehName.length() >= 8;
                        mPopupKeyboard.getController().updateNumberLockType(vehName, isNewEnergy);
                        mTvNewEnergy.setSelected(isNewEnergy);
                        et_vehshell.setText(vehicleInfoBean.getResult().getVehshell());
                        et_veheng.setText(vehicleInfoBean.getResult().getVeheng());
                        tv_textview.setText(vehicleInfoBean.getResult().getBuytime());
                        // The record holds only the brand code, so a second request turns it into
                        // display text.
                        getVehiclebrand(vehicleInfoBean.getResult().getVehcode());
                        vehcode = vehicleInfoBean.getResult().getVehcode();
                        objectId = String.valueOf(vehicleInfoBean.getResult().getObjectid());
                    }
                    // Closed whether or not error was 0, so a server-side failure leaves the form
                    // empty but not blocked.
                    mProgressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }

            @Override
            public void onReqStart() {
                mProgressDialog.show("获取车辆信息中");
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.show("应用异常");
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onNoNetWork() {
                ToastUtils.show("网络异常");
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });

    }

    private String getCarNum() {
        return plateInputView.getNumber();
    }

    /**
     * Fills the brand label from a brand code. Network and request failures are ignored, and the
     * label keeps its current text.
     */
    private void getVehiclebrand(String code) {
        ApiClient.getVehiclebrand(code, new BaseListener() {
            @Override
            public void onNoNetWork() {
            }

            @Override
            public void onReqStart() {
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    int error = response.getInt("error");
                    response.getString("reason");
                    if (error == 0) {
                        VehicleBrandBean vehicleBrandBean = JSON.parseObject(response.toString(), VehicleBrandBean.class);
                        // The label shows brand, series and type joined with no separator,
                        // matching the format onResume uses.
                        tv_carbrand.setText(vehicleBrandBean.getResult().getVehbrand() + vehicleBrandBean.getResult().getVehseries()
                                + vehicleBrandBean.getResult().getVehtype());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * 添加车辆信息
     */
    private void AddVehicle(int objectID, final String qrcode) {
        // Accepts one CJK character, one letter and five letters, digits or underscores, plus an
        // optional eighth character. Both "粤BD1234" (7) and "粤BD12345" (8) pass.
        String regex = "^[\\u4e00-\\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{5}[a-zA-Z_0-9]?$";// 车牌正则
        if (!Pattern.matches(regex, getCarNum())) {
            toast("车牌号格式有误,请修改车牌号");
            // The IMEI check that led here left a progress dialog open, so every early return
            // closes it.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            return;
        }

        // The SIM number sent below comes from the loaded record, so adding needs a successful
        // getvehicleInfo on entry.
        if (vehicleInfoBean == null) {
            toast("添加设备出错，请重新扫码");
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            return;
        }

        ApiClient.AddVehicle(objectID, qrcode, vehcode, getCarNum(), et_vehshell.getText().toString(),
                et_veheng.getText().toString(), tv_textview.getText().toString(), vehicleInfoBean.getResult().getVehsim(), new BaseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int error = response.getInt("error");
                            String reason = response.getString("reason");
                            if (error != 0) {
                                ToastUtils.show(reason);
                            } else {
                                ToastUtils.show("添加新设备成功");
                                // After a successful add, two events notify other screens to
                                // refresh before this one closes.
                                EventBus.getDefault().post(new MessageEvent("event_message_refresh_userinfo"));
                                EventBus.getDefault().post(new MessageEvent("event_add_device"));
                                finish();
                            }
                            mProgressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onErrorResponse(new VolleyError("请求失败，请重试！"));
                        }
                    }

                    @Override
                    public void onReqStart() {
                        mProgressDialog.show("添加中");
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.show("应用异常");
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNoNetWork() {
                        ToastUtils.show("网络异常");
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 删除车辆信息
     */
    private void DeleteVehicle(int objectID) {
        // Success posts the refresh event and closes the screen. A server error only shows the
        // server's reason.
        ApiClient.DeleteVehicle(objectID, new BaseListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    if (error != 0) {
                        ToastUtils.show(reason);
                    } else {
                        ToastUtils.show("删除设备成功");
                        EventBus.getDefault().post(new MessageEvent("event_message_refresh_userinfo"));
                        finish();
                    }
                    mProgressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }

            @Override
            public void onReqStart() {
                mProgressDialog.show("删除中");
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.show("应用异常");
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onNoNetWork() {
                ToastUtils.show("网络异常");
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 更改车辆信息
     */
    private void UpdateVehicle(int objectid, final String qrcode) {
        // Without a loaded record there is no SIM value to send, so the screen closes instead of
        // submitting.
        if (vehicleInfoBean == null) {
            toast("设备出错，请重试");
            finish();
            return;
        }
        // The edited fields go through the same ApiClient.AddVehicle request used for adding,
        // keyed by the bound object ID and IMEI.
        ApiClient.AddVehicle(objectid, qrcode, vehcode, getCarNum(), et_vehshell.getText().toString(),
                et_veheng.getText().toString(), tv_textview.getText().toString(), vehicleInfoBean.getResult().getVehsim(),
                new BaseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int error = response.getInt("error");
                            String reason = response.getString("reason");
                            if (error != 0) {
                                ToastUtils.show(reason);
                            } else {
                                ToastUtils.show("修改设备信息成功");
                                // Result code 106 reports a successful update to whatever screen
                                // started this one.
                                setResult(106);
                                finish();
                            }
                            mProgressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onErrorResponse(new VolleyError("请求失败，请重试！"));
                        }
                    }

                    @Override
                    public void onReqStart() {
                        mProgressDialog.show("修改中");
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.show("应用异常");
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNoNetWork() {
                        ToastUtils.show("网络异常");
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 显示并校验传入的imei
     */
    public void setImei(String imei) {
        tvImei.setText(imei);
        verifyImei(imei);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
    }

}
