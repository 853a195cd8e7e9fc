/*
 * Lets the user read and change a device's FM frequency and FM on/off state; the device is chosen
 * by the "imei" Intent extra. doBusiness creates the view model and loads the settings, which fill
 * the switch icon, off_on, the frequency text and the seek bar. The seek bar, the left/right
 * buttons and the switch send commands through the view model. The buttons read the current
 * frequency back from the text view, so that text must hold a "0.0" number. Frequencies are sent
 * in tenths of MHz, 880 to 1080, and shown as 88.0 to 108.0.
 */
package com.prilalio.cartools.ui.device.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.icu.text.DecimalFormat;
import android.icu.text.DecimalFormatSymbols;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.lifecycle.ViewModelProvider;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.DeviceControlvalueBean;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.ui.device.viewmodel.DeviceSettingViewModel;
import com.prilalio.cartools.util.RxUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class DeviceControlActivity extends BaseActivity {
    public static void start(Activity mContext, String imei) {
        Intent intent = new Intent(mContext, DeviceControlActivity.class);
        // Every later request reads this extra back with getIntent, so start must be used to open
        // the screen.
        intent.putExtra("imei", imei);
        mContext.startActivity(intent);
    }

    private TextView tv_control_fmnum;
    private AppCompatSeekBar sk_control_fmseekbar;
    private ImageView iv_control_switch, iv_control_left, iv_control_right;
    private DeviceSettingViewModel mViewModel;
    /**
     * Mirrors fm_enable, where 0 means off and any other value means on. It starts at 1 before
     * loading and changes only on a load or after a switch command that succeeds.
     */
    private int off_on=1;

    @Override
    public void initParams(Bundle params) {
        initTitleBar(getString(R.string.device_home_page_menu_device_control), null);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tv_control_fmnum = view.findViewById(R.id.tv_control_fmnum);
        sk_control_fmseekbar = view.findViewById(R.id.sk_control_fmseekbar);
        iv_control_switch = view.findViewById(R.id.iv_control_switch);
        iv_control_left = view.findViewById(R.id.iv_control_left);
        iv_control_right = view.findViewById(R.id.iv_control_right);
        iv_control_left.setOnClickListener(this);
        iv_control_switch.setOnClickListener(this);
        iv_control_right.setOnClickListener(this);
        // A maximum of 200 plus the 880 offset gives 88.0 to 108.0 MHz in steps of 0.1.
        sk_control_fmseekbar.setMax(200);
        sk_control_fmseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                DecimalFormat numberFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                // For example, progress 15 gives (880 + 15) / 10 = 89.5. US symbols keep the dot
                // as the decimal separator, which Double.parseDouble needs later.
                String frequency = numberFormat.format((float) (880 + i) / 10);
                tv_control_fmnum.setText(frequency + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The command is sent only when the finger is lifted, not on every progress step.
                if (tv_control_fmnum.getText().toString().
                        equals("")){
                    return;
                }
                // The shown text is turned back into tenths, so "89.5" gives 895; the int cast
                // drops any fraction.
                Double sum=Double.valueOf(Double.parseDouble(tv_control_fmnum.getText().toString())*10);
                int freq_value=(int)sum.doubleValue();
                setDeviceSetCmd("fm_freq", freq_value + "");
            }
        });
    }

    @Override
    public void setListener() {
    }

    @Override
    public void doBusiness(Context mContext) {
        // This must run before getSettingList or any command, because all of them use mViewModel.
        mViewModel = new ViewModelProvider(this).get(DeviceSettingViewModel.class);
        getSettingList();
    }

    public void getSettingList() {
        // The result goes through RxUtils' network-result handling and scheduler and is tied to
        // the activity lifecycle; errors are only shown as a toast.
        mViewModel.getDeviceSettingListimei4(getIntent().getStringExtra("imei"))
                .compose(RxUtils.handlerNetWorkResult())
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<List<DeviceControlvalueBean>>() {
                    @Override
                    protected void onErrorMsg(int code, String errorMsg) {
                        toast(errorMsg);
                    }

                    @Override
                    public void onNext(List<DeviceControlvalueBean> deviceControlvalueBeans) {
                        // Each parameter is checked by type; only fm_enable and fm_freq are used,
                        // and the others are ignored.
                        for (int position = 0; position < deviceControlvalueBeans.size(); position++) {
                            if (deviceControlvalueBeans.get(position).getParamType().equals("fm_enable")) {
                                String valuestr = deviceControlvalueBeans.get(position).getParamValue();
                                off_on=Integer.parseInt(valuestr);
                                // Only the exact string "0" shows the off icon; any other value
                                // shows the on icon.
                                if (valuestr.equals("0")) {
                                    iv_control_switch.setImageResource(R.drawable.selector_control_device_swith_off);
                                } else {
                                    iv_control_switch.setImageResource(R.drawable.selector_control_device_swith_on);
                                }
                            }
                            if (deviceControlvalueBeans.get(position).getParamType().equals("fm_freq")) {
                                String valuestr = deviceControlvalueBeans.get(position).getParamValue();
                                // A null frequency returns from onNext, so parameters after it in
                                // the list are not read.
                                if (valuestr == null) {
                                    return;
                                }  if (valuestr.equals("-1")) {
                                    valuestr = "895";
                                }
                                // For example, "1015" shows 101.5 and puts the seek bar at 1015 -
                                // 880 = 135.
                                float dddd = Integer.parseInt(valuestr) / 10.0F;
                                DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                                String display = df.format(dddd);
                                tv_control_fmnum.setText(display);
                                sk_control_fmseekbar.setProgress(Integer.parseInt(valuestr)-880);
                            }
                        }
                    }
                });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_control_left:
                if (tv_control_fmnum.getText().toString().
                        equals("")){
                    return;
                }
                // The lower bound is checked only through the exact text "88.0", which is why
                // every writer uses the "0.0" format.
                if (tv_control_fmnum.getText().toString().equals("88.0")){
                    toast("已经是FM最小值");
                    return;
                }
                Double Decrement=Double.valueOf(Double.parseDouble(tv_control_fmnum.getText().toString()))-0.1;
                // The cast drops the fraction. The text is updated before sending, the seek bar is
                // not moved, and the text is not rolled back if the request fails.
                int freq_value=(int)(Decrement*10);
                settext(Decrement);
                setDeviceSetCmd("fm_freq", freq_value+"");
                break;
            case R.id.iv_control_right:
                if (tv_control_fmnum.getText().toString().
                        equals("")){
                    return;
                }
                if (tv_control_fmnum.getText().toString().equals("108.0")){
                    toast("已经是FM最大值");
                    return;
                }
                Double Add=Double.valueOf(Double.parseDouble(tv_control_fmnum.getText().toString()))+0.1;
                settext(Add);
                // Rounding half up to two decimals and then taking intValue gives tenths; for
                // example, 89.5 + 0.1 gives 896.
                setDeviceSetCmd("fm_freq", new BigDecimal(Add*10).setScale(2,BigDecimal.ROUND_HALF_UP).intValue()+"");
                break;
            case R.id.iv_control_switch:
                    // The opposite of the current state is requested; off_on itself flips only
                    // when the response reports success.
                    if (off_on ==0){
                        setswitchDeviceSetCmd("fm_enable","1");
                    }else {
                        setswitchDeviceSetCmd("fm_enable","0");
                    }
                break;
        }
    }

    public void setDeviceSetCmd(String cmdtype, String value) {
        // With no logged-in user, nothing is sent and no message is shown.
        if (GlobalUserInfo.getUserInfo() == null) {
            return;
        }
        mViewModel.setDeviceSettingCmd(GlobalUserInfo.getUserInfo().getUserid(), getIntent().getStringExtra("imei"),
                cmdtype, value)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribeWith(new HttpObserver<BaseResponse>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoadDialog("正在提交");
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // The server's reason is shown whatever the error code, and the shown
                        // frequency is kept either way.
                        toast(baseResponse.getReason());
                        dismissLoadDialog();
                    }

                    @Override
                    public void onErrorMsg(int code, String errorMsg) {
                        toast(errorMsg);
                        dismissLoadDialog();
                    }
                });


    }
    public void setswitchDeviceSetCmd(String cmdtype, String value){
        // This reads the user id directly; unlike setDeviceSetCmd, there is no null check first.
        mViewModel.setDeviceSettingCmd(GlobalUserInfo.getUserInfo().getUserid(), getIntent().getStringExtra("imei"),
                cmdtype, value)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribeWith(new HttpObserver<BaseResponse>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoadDialog("正在提交");
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // An error of 0 counts as success; only then are off_on and the icon
                        // flipped to match the value that was sent.
                        if (baseResponse.getError() == 0) {
                            if (off_on ==0){
                                off_on=1;
                                iv_control_switch.setImageResource(R.drawable.selector_control_device_swith_on);
                            }else {
                                off_on=0;
                                iv_control_switch.setImageResource(R.drawable.selector_control_device_swith_off);
                            }
                        }
                        toast(baseResponse.getReason());
                        dismissLoadDialog();
                    }
                    @Override
                    public void onErrorMsg(int code, String errorMsg) {
                        toast(errorMsg);
                        dismissLoadDialog();
                    }
                });

    }
    @Override
    public int bindLayout() {
        return R.layout.activity_device_control;
    }


    /**
     * Uses the same "0.0" US format as the seek bar, so later parsing and the "88.0" and "108.0"
     * checks see the same form.
     */
    private void settext(double dd){
        DecimalFormat numberFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        String frequency = numberFormat.format(dd);
        tv_control_fmnum.setText(frequency+"");
    }
}
