/*
 * Shows the details of one vehicle from a list passed in the intent and lets the user step through
 * the list with left and right arrows that wrap around. The starting index is where the
 * repository's current vehicle sits in the list, unless a "position1" extra overrides it. Each
 * time a vehicle is shown, setData fills the text fields and logo and starts a request for the
 * device's app and firmware versions, cancelling any request still running. The "修改" menu opens
 * DeviceBindActivity for a result, and a 106 result code is passed back to this screen's caller
 * before the screen finishes.
 */
package com.prilalio.cartools.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.feedback.DeviceMsgActivity;
import com.prilalio.cartools.bean.DeviceAppInfoBean;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.libbase.utils.GlideUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CarInfoActivity extends BaseActivity implements CustomActionBar.OnMenuClickListener {
    private TextView tvCarBrand, tvCarName,tvVehshell,tvVeheng,tvBuyTime,tvImei,tvDeviceAppVersion,tvDeviceRomVersion;
    private ImageView ivLogo, ivRight, ivLeft;
    private int position;
    private List<VehicleBean> data;
    private VehicleBean resultBean;
    private CardView cvQrcode, cvImei;
    private Disposable appInfoDisposable;
    private View llAppInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carinfo);
        dealIntentData();
        initView();
        initListener();

    }

    /**
     * Finds the index of the current vehicle by matching object IDs. Null entries are skipped but
     * still counted, so indices stay aligned with the list. For example, with three vehicles where
     * the current one is second, position becomes 1. With no match, i ends at the list size, and
     * setData then finds it out of range and shows nothing.
     */
    private void dealIntentData() {
        Intent intent = getIntent();
        position = intent.getIntExtra("position",0);
        data = getIntent().getParcelableArrayListExtra("data");
        int i = 0;
        if (data != null) {
            for (VehicleBean b : data) {
                if (b != null) {
                    if (b.getObjectID().equals(DataRepository.getInstance().getCurrentVehicle().getObjectID())) {
                        break;
                    }
                }
                i++;
            }
        }
        position = i;
        // The "position1" extra, when present and not -1, replaces the index found above.
        if (getIntent().getIntExtra("position1", -1) != -1) {
            position = getIntent().getIntExtra("position1", -1);
        }
    }

    private void initView() {
        mCustomActionBar =  findViewById(R.id.customactionbar);
        mCustomActionBar.setOnMenuClickListener(this);
        mCustomActionBar.setTitle("我的车辆");
        mCustomActionBar.setHomeButtonEnabled(true);
        mCustomActionBar.addCustomActionBarTextMenu(R.id.send, "修改");
        tvCarBrand = (TextView) findViewById(R.id.tv_carbrand);
        tvCarName = (TextView) findViewById(R.id.tv_carnum);
        tvVehshell = (TextView) findViewById(R.id.tv_vehshell);
        tvVeheng = (TextView) findViewById(R.id.tv_veheng);
        tvBuyTime = (TextView) findViewById(R.id.tv_buytime);
        tvImei = (TextView) findViewById(R.id.tv_imei);
        ivLogo = (ImageView) findViewById(R.id.iv_carlogo);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        cvQrcode = findViewById(R.id.cvQrcode);
        cvImei = findViewById(R.id.cvImei);
        tvDeviceAppVersion = findViewById(R.id.tv_device_app_version);
        tvDeviceRomVersion = findViewById(R.id.tv_device_rom_version);
        llAppInfo = findViewById(R.id.ll_app_info);
        cvQrcode.setOnClickListener(this);
        cvImei.setOnClickListener(this);
        // Runs after every view is bound, because setData writes into these fields.
        setData(position);

    }

    @Override
    public void onMenuClick(int id) {
        super.onMenuClick(id);
        switch (id) {
            case R.id.send:
                Intent intent = new Intent(CarInfoActivity.this, DeviceBindActivity.class);
                intent.putExtra("data", resultBean);
                intent.putExtra("xiugai", "xiugai");
                startActivityForResult(intent, 106);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not requestCode. A 106 from the edit screen is passed
        // up and this screen closes so its caller can refresh.
        if (resultCode == 106) {
            setResult(106);
            finish();
        }
    }

    private void setData(int position) {
        // Skips a null list or an out-of-range index. This is the case when the current vehicle
        // was not found in the list.
        if (null != data && position >= 0 && position < data.size()) {
            resultBean = data.get(position);
            if (resultBean != null) {
                // The edit menu is shown to admins, and also to non-admins when the device form is
                // 64.
                if (resultBean.isAdmin()) {
                    mCustomActionBar.mFlGroup.setVisibility(View.VISIBLE);
                } else {
                    if (resultBean.getDevice_form() == 64) {
                        mCustomActionBar.mFlGroup.setVisibility(View.VISIBLE);
                    } else{
                        mCustomActionBar.mFlGroup.setVisibility(View.GONE);
                    }
                }
                tvImei.setText(resultBean.getDeviceIMEI());
                tvCarBrand.setText(resultBean.getBrandName() + resultBean.getSeriesName() + resultBean.getTypeName());
                tvCarName.setText(resultBean.getVehicleNum());
                tvVehshell.setText(resultBean.getCjh());
                tvVeheng.setText(resultBean.getFdjh());
                tvBuyTime.setText(resultBean.getBuyDate());
                GlideUtil.getInstance().showImageViewWithPlaceholder(ivLogo, resultBean.getLogoURL(), R.drawable.car_logo_empty);
                getDeviceVersionInfo(resultBean.getDeviceIMEI(),resultBean.getObjectID());
            }
        }
    }

    /**
     * 获取设备信息
     */
    public void getDeviceVersionInfo(String deviceIMEI,String objectid) {
        // Disposing the earlier request keeps a slower reply for the previously shown vehicle from
        // overwriting the rows for the vehicle now on screen.
        if (appInfoDisposable != null && !appInfoDisposable.isDisposed()) {
            appInfoDisposable.dispose();
        }

        appInfoDisposable = DataRepository.getInstance()
                .getDeviceAppInfo(deviceIMEI, objectid)
                .compose(RxUtils.handlerNetWorkResult())
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribeWith(new HttpObserver<DeviceAppInfoBean>() {
                    @Override
                    public void onNext(DeviceAppInfoBean appInfoBean) {
                        String appVersion = appInfoBean.getAppVersion();
                        String firmwareCode = appInfoBean.getFirmwareCode();

                        // The version row is hidden only when both values are empty. Otherwise an
                        // empty value is shown as a blank field.
                        if (TextUtils.isEmpty(appVersion) && TextUtils.isEmpty(firmwareCode)) {
                            llAppInfo.setVisibility(View.GONE);
                        } else {
                            llAppInfo.setVisibility(View.VISIBLE);
                            tvDeviceAppVersion.setText(TextUtils.isEmpty(appVersion) ? "" : appVersion);
                            tvDeviceRomVersion.setText(TextUtils.isEmpty(firmwareCode) ? "" : firmwareCode);
                        }
                    }

                    @Override
                    public void onErrorMsg(int errorCode, String errorMsg) {
                        // Any request failure hides the version row rather than leaving the values
                        // of the previous vehicle visible.
                        llAppInfo.setVisibility(View.GONE);
                    }
                });
    }

    private void initListener() {

        ivRight.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The arrow cases read data.size(), so they assume the intent supplied a list.
        switch (v.getId()) {
            case R.id.iv_right:
                //下一辆
                if (position + 1 < data.size()) {
                    position++;
                } else {
                    position = 0;
                }
                setData(position);

                break;
            case R.id.iv_left:
                //上一辆
                if (position - 1 >= 0) {
                    position--;
                } else {
                    position = data.size() - 1;
                }
                setData(position);
                break;
            case R.id.cvQrcode:
                // resultBean stays null until a valid index has been shown, so the card does
                // nothing before then.
                if (resultBean == null) break;
                Intent intent = new Intent(this, DeviceMsgActivity.class);
                intent.putExtra("IMEI", resultBean.getDeviceIMEI());
                intent.putExtra("VEHICLENUM", resultBean.getVehicleNum());
                startActivity(intent);
                break;
            case R.id.cvImei:
                if (resultBean == null) break;
                // Copies the shown vehicle's IMEI to the system clipboard as plain text.
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", resultBean.getDeviceIMEI()));
                toast("已成功复制IMEI号到剪贴板");
                break;
        }
    }

}
