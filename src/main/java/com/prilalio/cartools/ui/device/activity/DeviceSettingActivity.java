/*
 * Shows a device's settings as a typed list and sends changes back to the device. doBusiness
 * creates the view model, then fetches the online status, which toggles an overlay that blocks
 * edits while offline, and the setting list, which notifyDeviceVersion extends with three fixed
 * version rows before handing it to the adapter. Tapping a row opens a confirm, edit or pick-list
 * dialog chosen by the row's interaction type, while switches and seek bars send their value
 * directly. Every send goes through one of the two setDeviceSetCmd overloads, which refetch the
 * list after the command and rebind it under a loading dialog.
 */
package com.prilalio.cartools.ui.device.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.MGBaseLibrary.BaseEditText;
import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.R;
import com.prilalio.libbase.bean.DeviceStatusBean;
import com.prilalio.cartools.bean.MultiSettingItem;
import com.prilalio.cartools.bean.SetGroupBean;
import com.prilalio.cartools.listener.MyOnSeekBarChangeListener;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.ui.device.viewmodel.DeviceSettingViewModel;
import com.prilalio.cartools.util.BaseEditTextUtils;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.widget.BaseRecyclerDialog;
import com.prilalio.cartools.widget.MGWarmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import org.json.JSONObject;

/**
 * desc:   设备设置页面
 */
public class DeviceSettingActivity extends BaseActivity {


    /**
     * Bundle key for the device IMEI, which scopes both the setting-list fetch and every command
     * sent from this screen.
     */
    public static final String KEY_IMEI = "IMEI";
    public static final String KEY_OBJECT_ID = "OBJECT_ID";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.unChangeView)
    View unChangeView;
    private DeviceSettingAdapter mAdapter;
    private DeviceSettingViewModel mViewModel;
    private String mImei;
    private String mObjectId;
    /**
     * The version heading and the two fixed version rows are built once in initView, and these
     * same instances are appended to every list the adapter later receives.
     */
    private MultiSettingItem multiSettingItem;
    private MultiSettingItem multiSettingItem1;
    private MultiSettingItem multiSettingItem2;

    @Override
    public void initParams(Bundle bundle) {
        // A missing key leaves mImei null, and that null is then passed as is to every request.
        mImei = bundle.getString(KEY_IMEI);
        mObjectId = bundle.getString(KEY_OBJECT_ID);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_device_setting_list;
    }

    @Override
    public void initView(final View view, final Bundle savedInstanceState) {

        initTitleBar("设置");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and shows the no-settings layout until getSettingList delivers
        // rows.
        mAdapter = new DeviceSettingAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.empty_no_device_setting);
        multiSettingItem = new MultiSettingItem("设备版本");
        multiSettingItem.setMenuItem(null);
        SetGroupBean.Setlist setlist = new SetGroupBean.Setlist();
        List<SetGroupBean.Range> ranges = new ArrayList<>();
        SetGroupBean.Range range = new SetGroupBean.Range();
        // The version rows reuse the pick-list row shape: interaction type "4" with one range
        // entry whose value equals the row value, so convert shows that entry's key. For example,
        // value "1" matches range value "1", so the row shows the appVersion extra; its type name
        // is the literal text "null".
        range.setKey(getIntent().getStringExtra("appVersion"));
        range.setValue("1");
        ranges.add(range);
        setlist.setRange(ranges);
        setlist.setSetTitle("车机版本号");
        setlist.setValue("1");
        setlist.setInteractionType("4");
        // Item type 3 selects the value-row layout registered in the adapter constructor.
        multiSettingItem1 = new MultiSettingItem(3, setlist);
        multiSettingItem1.setMenuItem(setlist);
        multiSettingItem1.setTypeName("null");

        SetGroupBean.Setlist setlist1 = new SetGroupBean.Setlist();
        List<SetGroupBean.Range> ranges1 = new ArrayList<>();
        SetGroupBean.Range range1 = new SetGroupBean.Range();
        range1.setKey(getIntent().getStringExtra("firmwareCode"));
        range1.setValue("2");
        ranges1.add(range1);
        setlist1.setRange(ranges1);
        setlist1.setSetTitle("固件版本号");
        setlist1.setValue("2");
        setlist1.setInteractionType("4");
        multiSettingItem2 = new MultiSettingItem(3, setlist1);
        multiSettingItem2.setMenuItem(setlist1);
        multiSettingItem2.setTypeName("null");

    }

    @Override
    public void viewClick(final View view) {
    }


    @Override
    public void barLeftClick(final View view) {
    }

    @Override
    public void barRightClick(final View view) {

    }

    @Override
    public void setListener() {
        // While the overlay is visible, clicks on it only raise the offline toast.
        unChangeView.setOnClickListener(view -> toast("设备处于离线状态，无法配置参数"));
        // mAdapter must already exist at this point, so initView has to run before this method.
        mAdapter.setOnItemChildClickListener(this::onItemChildClick);
        mAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    @Override
    public void doBusiness(final Context mContext) {
        // The view model is created before the two fetches below, and every later request uses it.
        mViewModel = new ViewModelProvider(this).get(DeviceSettingViewModel.class);
        getDeviceStatus();
        getSettingList();
    }


    /**
     * 获取设备状态
     */
    public void getDeviceStatus() {
        mViewModel.getDeviceStatus()
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<DeviceStatusBean>() {
                    @Override
                    public void onNext(DeviceStatusBean deviceStatusOnlineBean) {
                        // Status 0 is treated as offline and shows the overlay; any other status
                        // hides it. On error the overlay's visibility is left unchanged.
                        unChangeView.setVisibility(deviceStatusOnlineBean.getStatus() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onErrorMsg(final int errorCode, final String errorMsg) {

                    }
                });

    }

    /**
     * 设备版本
     */
    public void notifyDeviceVersion(List<MultiSettingItem> settingItems) {

        // The rows are appended to the caller's list, so the version rows always end it, and
        // setNewData then replaces every row in the adapter.
        settingItems.add(multiSettingItem);
        settingItems.add(multiSettingItem1);
        settingItems.add(multiSettingItem2);
        mAdapter.setNewData(settingItems);

    }

    class DeviceSettingAdapter extends BaseMultiItemQuickAdapter<MultiSettingItem, BaseViewHolder> {

        public DeviceSettingAdapter(final List<MultiSettingItem> data) {
            super(data);
            // Each type code maps to a row layout: 705 to a group heading, 3 to a value row that
            // opens a dialog, 1 to a switch and 2 to a seek bar.
            addItemType(705, R.layout.item_device_setting_typename);
            addItemType(3, R.layout.item_device_setting_list);
            addItemType(1, R.layout.item_device_setting_switch);
            addItemType(2, R.layout.item_device_setting_seekbar);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final MultiSettingItem item) {
            // menuItem can be null, as it is for the version heading; the type-705 branch does not
            // read it.
            SetGroupBean.Setlist menuItem = item.getMenuItem();

            switch (item.getItemType()) {
                case 705://type
                    helper.setText(R.id.tvTypeName, item.getTypeName());
                    break;

                case 3://list
                    helper.setText(R.id.tvSettingTitle, menuItem.getSetTitle());
                    String settingValueName = "";
                    //部分设备设置需要通过value去查找到range下边的key的值
                    if (menuItem.getInteractionType().equals("4")) {
                        // When several range entries share the value, the last match wins; with no
                        // match the right-hand text stays empty.
                        for (SetGroupBean.Range range : item.getMenuItem().getRange()) {
                            if (range.getValue().equals(menuItem.getValue())) {
                                settingValueName = range.getKey();
                            }
                        }
                    }
                    // Rows that carry a cmdType show no current value on the right.
                    if (TextUtils.isEmpty(menuItem.getCmdType())) {
                        helper.setText(R.id.tvRightSettingName, settingValueName);
                    } else {
                        helper.setText(R.id.tvRightSettingName, "");
                    }
                    break;

                case 1://switch
                    // The switch shows on only when the value is exactly "1", and the child click
                    // listener routes taps to onItemChildClick.
                    helper.setText(R.id.tvSettingTitle, menuItem.getSetTitle())
                            .setChecked(R.id.swSettingSwitch, menuItem.getValue().equals("1"))
                            .addOnClickListener(R.id.swSettingSwitch);
                    break;

                case 2://seekbar
                    // A non-numeric value or a range with fewer than two entries throws inside
                    // this block, and the row then keeps whatever the reused view last displayed.
                    try {
                        // Range entry 1 is the maximum and entry 0 the minimum, and the bar runs
                        // from 0 to max - min with progress offset by min. For example, range 10
                        // to 30 with value "25" gives maxProgress 20, progress 15 and a shown
                        // value of 25; value "" gives progress -10 and shows 10; value "40" gives
                        // progress 30 but shows 30 after the clamp.
                        final int max = Integer.valueOf(menuItem.getRange().get(1).getValue());
                        final int min = Integer.valueOf(menuItem.getRange().get(0).getValue());
                        final int maxProgress = max - min;
                        final String value = menuItem.getValue();
                        //分情况对progress赋值
                        int progress;
                        if (value.equals("")) {
                            progress = 0;
                        } else {
                            progress = Integer.valueOf(value);
                        }
                        progress = progress - min;
                        final int showValue;
                        if (TextUtils.isEmpty(value)) {
                            showValue = min;
                        } else {
                            showValue = Integer.valueOf(value);
                        }
                        //对showValue进行限制
                        int realShowValue;
                        if (showValue < min) {
                            realShowValue = min;
                        } else if (showValue > max) {
                            realShowValue = max;
                        } else {
                            realShowValue = showValue;
                        }
                        helper.setText(R.id.tvSeekBarTitle, menuItem.getSetTitle())
                                .setText(R.id.tvSeekBarValue, String.valueOf(realShowValue))
                                .setProgress(R.id.sbSeekBar, progress, maxProgress);
                        SeekBar bar = helper.getView(R.id.sbSeekBar);

                        // Each bind sets a new listener, replacing the one left on a reused row.
                        bar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                                // The label follows progress + min while dragging, and the value
                                // is sent only on release; for example, progress 5 with min 10
                                // sends "15".
                                helper.setText(R.id.tvSeekBarValue, String.valueOf(progress + min));

                            }

                            @Override
                            public void onStopTrackingTouch(final SeekBar seekBar) {
                                setDeviceSetCmd(menuItem.getSettingName(), String.valueOf(seekBar.getProgress() + min));
                            }
                        });
                    } catch (Exception e) {

                    }

                    break;
            }
        }
    }

    public void getSettingList() {
        mViewModel.getDeviceSettingList(mImei)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribeWith(new HttpObserver<List<MultiSettingItem>>() {
                    @Override
                    public void onNext(List<MultiSettingItem> multiSettingItems) {
                        // Each successful fetch rebuilds the whole list, version rows included.
                        notifyDeviceVersion(multiSettingItems);

                    }

                    @Override
                    public void onErrorMsg(final int errorCode, final String errorMsg) {
                        toast(errorMsg);
                    }
                });
    }

    public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
        SetGroupBean.Setlist menuItem = ((MultiSettingItem) adapter.getItem(position)).getMenuItem();
        if (view.getId() == R.id.swSettingSwitch) {
            // The switch's checked state is negated, so a switch that reads checked sends "1" and
            // one that reads unchecked sends "0".
            boolean updatedOpen = !((Switch) view).isChecked();
            // Without a cmdType the value is sent by setting name; with one it is sent as a JSON
            // command whose data is "0" or "1".
            if (TextUtils.isEmpty(menuItem.getCmdType()))
                setDeviceSetCmd(menuItem.getSettingName(), updatedOpen ? "0" : "1");
            else
                setDeviceSetCmd(String.format("{\"cmdType\":\"%s\",\"data\":\"%s\"}", menuItem.getCmdType(), updatedOpen ? "0" : "1"));
        }
    }

    private void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
        SetGroupBean.Setlist menuItem = ((MultiSettingItem) adapter.getItem(position)).getMenuItem();
        // Rows without a menu item or a ui type ignore taps. Only ui type "3" opens a dialog, and
        // interaction types other than 2, 3 and 4 do nothing.
        if (menuItem == null) return;
        if (menuItem.getUiType() == null) return;
        if (menuItem.getUiType().equals("3")) {
            switch (menuItem.getInteractionType()) {
                case "2"://对话框
                    createConFirmDialog(menuItem.getSetTitle(), menuItem.getCmdType());
                    break;
                case "3"://编辑框
                    createEditDialog(menuItem.getSetTitle(), menuItem.getSettingName(), menuItem.getCmdType());
                    break;
                case "4"://列表
                    createListDialog(menuItem.getSetTitle(), menuItem.getRange(), menuItem.getValue(), menuItem.getSettingName(), menuItem.getCmdType());
                    break;
            }
        }
    }

    /**
     * 创建确认对话框
     *
     * @param settingTitle
     * @param cmdType
     */
    private void createConFirmDialog(String settingTitle, String cmdType) {
        MGWarmDialog warmDialog = new MGWarmDialog
                (DeviceSettingActivity.this)
                .setTitle("操作确认")
                .setContent("确认要" + settingTitle + "吗？")
                .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                    @Override
                    public void onConfirmClickListener() {
                        // Confirming sends the cmdType with empty data, for example
                        // {"cmdType":"X","data":""}.
                        setDeviceSetCmd(String.format("{\"cmdType\":\"%s\",\"data\":\"\"}", cmdType));
                    }

                    @Override
                    public void onCancelClickListener() {

                    }
                })
                .setConfirmText("确认")
                .setCancelText("取消");
        warmDialog.show();
    }

    private void createEditDialog(String settingTitle, String settingName, final String cmdType) {
        CommonDialogFragment deviceNameDialogFragment = CommonDialogFragment.newInstance(mContext, false, R.layout.dialog_wifi_pwd_modify);
        View mContentView = deviceNameDialogFragment.mContentView;
        TextView tvTitle = (TextView) mContentView.findViewById(R.id.tvTitle);
        tvTitle.setText(settingTitle);
        BaseEditText etPwd1 = (BaseEditText) mContentView.findViewById(R.id.et_pwd1);
        BaseEditText etPwd2 = (BaseEditText) mContentView.findViewById(R.id.et_pwd2);
        // cmdType "4" treats the entry as a password: the second field is shown and must match,
        // and the text must be at least 8 characters. Other types need one non-empty plain-text
        // field.
        if ("4".equals(cmdType)) {
            etPwd2.setVisibility(View.VISIBLE);
        } else {
            etPwd1.setInputType(InputType.TYPE_CLASS_TEXT);
            etPwd1.setHint("请输入" + settingTitle);
        }
        deviceNameDialogFragment.addItemClickListener(R.id.llSure, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Boolean testIsNull;
                if ("4".equals(cmdType)) {
                    testIsNull = BaseEditTextUtils.MultiEditTextIsSame(mContext, "两次密码输入不一致", etPwd1, etPwd2);
                    // The length check runs only when the two fields matched.
                    if (testIsNull && etPwd1.getText().toString().length() < 8) {
                        testIsNull = false;
                        toast("密码不能少于8位");
                    }
                } else {
                    testIsNull = BaseEditTextUtils.MultEditTextIsNull(mContext, "输入内容不能为空", etPwd1);
                }
                if (testIsNull) {
                    // Without a cmdType the value is sent against settingName; with one it is
                    // wrapped as {"cmdType":"...","data":"..."}, the typed text quoted as JSON.
                    if (TextUtils.isEmpty(cmdType)) {
                        setDeviceSetCmd(settingName, etPwd1.getText().toString());
                    } else {
                        setDeviceSetCmd(String.format("{\"cmdType\":\"%s\",\"data\":%s}", cmdType, JSONObject.quote(etPwd1.getText().toString())));
                    }
                    // The dialog closes only after a value passes the checks and is sent; a failed
                    // check leaves it open.
                    deviceNameDialogFragment.dismiss();
                }
            }
        }).addItemClickListener(R.id.tvCancel, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                deviceNameDialogFragment.dismiss();
            }
        });
        deviceNameDialogFragment.show(getSupportFragmentManager(), "1");
    }

    private void createListDialog(final String settingTitle, final List<SetGroupBean.Range> range, final String value, final String settingName, final String cmdType) {
        BaseRecyclerDialog dialog = BaseRecyclerDialog.newInstance(mContext, true);
        dialog.setTitle(settingTitle);
        dialog.initRecyclerView(new BaseQuickAdapter<SetGroupBean.Range, BaseViewHolder>(R.layout.item_list_dialog, range) {
            @Override
            protected void convert(final BaseViewHolder helper, final SetGroupBean.Range item) {
                // The current value is highlighted only for rows sent by setting name; rows with a
                // cmdType show every entry in black.
                if (value.equals(item.getValue()) && TextUtils.isEmpty(cmdType)) {
                    helper.setTextColor(R.id.tvListDialogItem, getResources().getColor(R.color.dialogSelectedTextColor));
                } else {
                    helper.setTextColor(R.id.tvListDialogItem, getResources().getColor(R.color.black));
                }
                helper.setText(R.id.tvListDialogItem, item.getKey());
            }
        }, (adapter, view, position) -> {
            if (TextUtils.isEmpty(cmdType)) {
                // The chosen entry's value is sent, not the key shown in the list; for cmdType
                // rows it goes as quoted data inside the JSON command.
                setDeviceSetCmd(settingName, range.get(position).getValue());
                dialog.dismiss();
            } else {
                setDeviceSetCmd(String.format("{\"cmdType\":\"%s\",\"data\":\"%s\"}", cmdType, range.get(position).getValue()));
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "2");
    }

    public void setDeviceSetCmd(String base64Cmd) {

        // The JSON text is turned into bytes with the platform default charset. Base64.DEFAULT
        // wraps long lines and ends with a newline, so that exact text is what reaches
        // setDeviceSettingCmd.
        String encodeCmd = Base64.encodeToString(base64Cmd.getBytes(), Base64.DEFAULT);
        // The list is refetched once the command response arrives, and the refreshed list is held
        // 500 ms before delivery; delay passes errors through at once.
        mViewModel.setDeviceSettingCmd(GlobalUserInfo.getUserInfo().getUserid(), mImei, encodeCmd).flatMap(new io.reactivex.functions.Function<BaseResponse, Observable<List<MultiSettingItem>>>() {
            @Override
            public Observable<List<MultiSettingItem>> apply(final BaseResponse baseResponse) throws Exception {

                return mViewModel.getDeviceSettingList(mImei);
            }
        }).delay(500, TimeUnit.MILLISECONDS).compose(RxUtils.rxScheduler()).as(RxUtils.bindLifecycle(this)).
                subscribe(new HttpObserver<List<MultiSettingItem>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // The loading dialog opens on subscribe and is dismissed only in onNext or
                        // onErrorMsg.
                        showLoadDialog("设备设置中...");
                    }

                    @Override
                    public void onNext(final List<MultiSettingItem> settingItems) {
                        notifyDeviceVersion(settingItems);
                        dismissLoadDialog();
                    }

                    @Override
                    public void onErrorMsg(final int errorCode, final String errorMsg) {
                        toast("设置修改失败");
                        dismissLoadDialog();
                    }
                });
    }

    public void setDeviceSetCmd(String settingName, String value) {
        // The code waits 2000 ms after the command response before refetching, then another 500 ms
        // before the list reaches onNext, so a successful change takes at least 2.5 s to show.
        mViewModel.setDeviceSettingCmd(GlobalUserInfo.getUserInfo().getUserid(), mImei, settingName, value).delay(2000, TimeUnit.MILLISECONDS).flatMap(new io.reactivex.functions.Function<BaseResponse, ObservableSource<List<MultiSettingItem>>>() {
            @Override
            public ObservableSource<List<MultiSettingItem>> apply(final BaseResponse response) throws Exception {

                return mViewModel.getDeviceSettingList(mImei);
            }
        }).delay(500, TimeUnit.MILLISECONDS).compose(RxUtils.rxScheduler()).as(RxUtils.bindLifecycle(this)).
                subscribe(new HttpObserver<List<MultiSettingItem>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoadDialog("设备设置中...");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onNext(final List<MultiSettingItem> settingItems) {
                        notifyDeviceVersion(settingItems);
                        dismissLoadDialog();
                    }

                    @Override
                    public void onErrorMsg(final int errorCode, final String errorMsg) {
                        // Any failure in the command or the refetch ends here with a fixed
                        // message, and the list keeps its previous rows.
                        toast("设置修改失败");
                        dismissLoadDialog();
                    }
                });
    }

}
