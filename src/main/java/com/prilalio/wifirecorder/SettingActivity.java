/*
 * Shows and edits a WiFi dash camera's settings, talking to the camera over HTTP in one of two
 * protocols chosen by the integer extra "LianYongWifiRecord". When that extra is 1, numeric
 * command IDs go through the LianYong API, XML replies are converted to JSON, and a status flag
 * decides success. Otherwise DeviceDataRepository is called with the gateway address mIp, and its
 * plain key=value text is parsed line by line. onCreate must run initBundle before initView,
 * because initView reads currentWiFiRecordType to show or hide the collision row. Clicks reach
 * small dispatchers that pick a branch by that type, and each subscription is tied to the activity
 * lifecycle through RxUtils.bindLifecycle.
 */
package com.prilalio.wifirecorder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.MGBaseLibrary.NetworkUtils;
import com.prilalio.libbase.model.DeviceDataRepository;
import com.prilalio.libbase.model.HttpMethods;
import com.prilalio.libbase.model.HttpObserver;
import com.prilalio.libbase.utils.GsonUtils;
import com.prilalio.libbase.utils.LogUtil;
import com.prilalio.libbase.utils.RxUtils;
import com.prilalio.libbase.utils.XmlUtils;
import com.prilalio.wifibean.LianYongWiFiRecordData;
import com.prilalio.wifibean.MasterHaiSiData;
import com.prilalio.wifibean.lianyongWifiBean.AllCommandStatusBean;
import com.prilalio.wifibean.lianyongWifiBean.AllVideoSizeBean;
import com.prilalio.wifibean.lianyongWifiBean.MenuItemBean;
import com.prilalio.wifibean.lianyongWifiBean.SettingZipBean;
import com.prilalio.wifiutils.WifiUtils;
import com.prilalio.wifiwigets.BaseRecyclerDialog;
import com.prilalio.wifiwigets.BaseTextView;
import com.prilalio.wifiwigets.MGWarmDialog;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Acts as its own OnClickListener, so every view registered in initView lands in onClick and is
 * told apart only by its view ID.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SettingActivity";
    /**
     * The view fields below are filled by initView and are written later by the network callbacks
     * that show device values.
     */
    private TextView tvBack;
    private BaseTextView tvTitleSnap;
    private LinearLayout llSettingFenbianlv;
    private TextView tvSettingFenbianlv;
    private LinearLayout llSettingLuxiangshichang;
    private TextView tvSettingLuxiangshichang;
    private LinearLayout llSettingLuxiangshiluyin;
    private TextView tvSettingLuxiangshiluyin;
    /**
     * Its checked state is both output and input: replies set it, and after a tap
     * openOrCloseRecordSound() reads it to decide which value to send.
     */
    private Switch switchSettingLuxiangshiluyin;
    private LinearLayout llSettingPengzhuanglinmindu;
    private TextView tvSettingPengzhuanglinmindu;
    private LinearLayout llSettingTingcheshichang;
    private TextView tvSettingTingcheshichang;
    private LinearLayout llSettingWifiMiMaXiuGai;
    private LinearLayout llSettingGeshihua;
    private TextView tvSettingGeshihua;
    private LinearLayout llSettingHuifuchuchanshezhi;
    private LinearLayout llSettingJiluyibanben;
    private TextView tvSettingJiluyibanben;
    //全局dia
    private Dialog wifiDialog;
    /**
     * Rebound each time createWifiDialog builds a new dialog, so it always points at the field of
     * the latest dialog. The confirm handler reads it.
     */
    private EditText et_wifidialog_mima;
    //查询当前设备的IP地址
    private String mIp;
    //记录当前是否使用联咏的协议
    private int currentWiFiRecordType;
    /**
     * Second password field of the same dialog. It must hold the same trimmed text as
     * et_wifidialog_mima before a change is sent.
     */
    private EditText et_wifidialog_zaicimima;
    /**
     * Filled only from the Camera.Menu.PWD line in getMenuParameters, which runs only on the
     * non-LianYong path, so in the LianYong branch it stays "". The dialog rejects a trimmed new
     * password equal to it.
     */
    private String yuanshimima = "";
    /**
     * Raw Camera.Menu.VideoRes value from the last getMenuParameters reply. The "fenbianlv" list
     * marks the row that equals it once spaces are removed and case is ignored.
     */
    private String fenbianlv;
    /**
     * Holds the display text after mapping, for example "2MIN" becomes "2分钟". A value with no case
     * keeps its raw form, and then no row in the "lvxiangshichang" list is marked.
     */
    private String luxiangshichang;
    /**
     * Replaced by the MasterHaiSiData list each time the resolution dialog opens for a
     * non-LianYong device.
     */
    private List<String> zhenlist = new ArrayList<>();
    /**
     * Replaced each time the length dialog opens. The tap handler reads this field by position, so
     * it must be the same list the adapter shows.
     */
    private List<String> lvxiangshichanglist = new ArrayList<>();
    /**
     * Display text mapped from the GSensor value: LEVEL0, LEVEL2, LEVEL4 and OFF become 低, 中, 高
     * and 关. It is compared with list rows to mark the current choice.
     */
    private String pengzhuanlinmindu;
    private List<String> pengzhuanglinmindulist = new ArrayList<>();
    /**
     * The three LianYong lists are refreshed from LianYongWiFiRecordData when their dialog opens.
     * The tap handler indexes the same list by the tapped position.
     */
    private List<String> mLianYongVideoResolutionFpsList;
    private List<String> mLianYongRecordLengthList;
    private List<String> mLianYongCollisionList;
    private BaseRecyclerDialog mChooseItemDialog;
    /**
     * Holds the last parsed reply to command 3014. The map in getCurrentAllSettingValue returns
     * whatever this holds, including an earlier value when a new parse throws.
     */
    private AllCommandStatusBean.ListBean mCommandStatusFunctionBean;
    /**
     * Holds the last parsed list of video sizes from command 3030, returned the same way as
     * mCommandStatusFunctionBean.
     */
    private List<AllVideoSizeBean.ListBean.VideoBean> mVideoSizeItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_wifi);
        //获取当前的WiFi的默认网关（设备IP地址）
        mIp = NetworkUtils.getGatewayIp(this);
        // Must come before initView: initView reads currentWiFiRecordType, which initBundle sets,
        // to decide whether the collision row is visible.
        initBundle();
        initView();
    }

    /**
     * A missing extra yields 0, which selects the non-LianYong path, so any value other than 1
     * behaves like 0.
     */
    private void initBundle() {
        //获取当前使用的哪一种WiFi摄像头连接（1 为联咏）
        currentWiFiRecordType = getIntent().getIntExtra("LianYongWifiRecord", 0);
        if (currentWiFiRecordType == 1) {
            Log.d("zs", "initBundle: 需要使用联咏的协议设置");
            //请求录像仪已经设置过的选项
            setCurrentSettingText();
            // In the LianYong branch getVersion ignores action and item and sends command 3012, so
            // empty strings are enough.
            getVersion("", "", true);
        } else {
            //查询设备当前的相关设置参数
            getMenuParameters();
            getVersion("get", "Camera.menu.FWVersion", false);//版本号
            // Sends action "set" with item "TimelapsePowerOff" through the same repository call
            // getVersion uses; the reply is only logged.
            TimelapsePowerOff("set", "TimelapsePowerOff");
        }
    }

    /**
     * 获取设备当前的命令状态
     */
    private Observable<AllCommandStatusBean.ListBean> getCurrentAllSettingValue() {
        // Nothing is sent until a subscriber arrives; setCurrentSettingText subscribes through
        // Observable.zip. The reply goes XML to JSON to Gson, and getFunction() of the result is
        // both stored in the field and emitted.
        return HttpMethods.getInstance().getLianYongApi().executeCommand(3014)
                .map(body -> {
                    try {
                        String response = body.string();
                        JSONObject responseJsonObj = XmlUtils.convertXmlToJson(response);
                        // convertXmlToJson gives null for a reply it cannot convert. The lambda
                        // then returns null instead of the stored bean.
                        if (responseJsonObj == null) return null;//error 返回格式错误
                        String json = responseJsonObj.toString();
                        mCommandStatusFunctionBean = GsonUtils.getInstance().fromJson(json, AllCommandStatusBean.class).getFunction();
                    } catch (Exception e) {
                        Log.d("zs", "getCurrentAllSettingValue onErrorMsg: " + e.getMessage());
                        e.printStackTrace();
                    }
                    return mCommandStatusFunctionBean;
                });
    }

    /**
     * 获取设备支持的视频分辨率序列
     */
    private Observable<List<AllVideoSizeBean.ListBean.VideoBean>> getAllSupportVideoSizeList() {
        // Same XML to JSON to Gson path as getCurrentAllSettingValue, but for command 3030. It
        // emits the item list from getListBean(), which setVideoSizeFPSText later searches by
        // index.
        return HttpMethods.getInstance().getLianYongApi().executeCommand(3030)
                .map(body -> {
                    try {
                        String response = body.string();
                        JSONObject responseJsonObj = XmlUtils.convertXmlToJson(response);
                        if (responseJsonObj == null) return null;//error 返回格式错误
                        Log.d("zs", "getAllSupportVideoSizeList: " + responseJsonObj);
                        String json = responseJsonObj.toString();
                        AllVideoSizeBean videoSizeBean = GsonUtils.getInstance().fromJson(json, AllVideoSizeBean.class);
                        // Stored in the field before returning. If a later step throws, the catch
                        // falls through and the earlier list is emitted.
                        mVideoSizeItemList = videoSizeBean.getListBean().getItemList();
                    } catch (Exception e) {
                        Log.d("zs", "getAllSupportVideoSizeList onErrorMsg: " + e.getMessage());
                        e.printStackTrace();
                    }
                    return mVideoSizeItemList;
                });
    }

    /**
     * 获取设备可设置单菜单列表
     */
    private void getMenuItem() {
        // Sends command 3031 with the string "all" and parses the reply as a MenuItemBean.
        // Failures in the request or in parsing both show the same toast.
        HttpMethods.getInstance().getLianYongApi().executeCommandByStr(3031, "all")
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        Log.d("zs", "getMenuItem: " + msg);
                        toast("查询菜单列表失败");
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String response = body.string();
                            JSONObject responseJsonObj = XmlUtils.convertXmlToJson(response);
                            if (responseJsonObj == null) return;//error 返回格式错误
                            Log.d("zs", "getMenuItem: " + responseJsonObj);
                            String json = responseJsonObj.toString();
                            MenuItemBean menuItemBean = GsonUtils.getInstance().fromJson(json, MenuItemBean.class);
                            menuItemBean.getListBean().getItemList();
                        } catch (Exception e) {
                            toast("查询菜单列表失败");
                            e.printStackTrace();
                            Log.d("zs", "resetLianYongDeviceDefaultSetting: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * 先停止录像 再获取参数设置
     */
    private void setCurrentSettingText() {
        // zip takes one item from each of the four sources and calls the combiner once, so the
        // rows are filled only when all four requests reply. An error from any one ends in
        // onErrorMsg with the connect-first toast.
        Observable.zip(
                        switchToPhotoMode(),
                        stopRecord(),
                        getCurrentAllSettingValue(),
                        getAllSupportVideoSizeList(),
                        (aBoolean, aBoolean2, listBean, videoBeanList) -> {
                            SettingZipBean bean = new SettingZipBean();
                            bean.setSwitchPhotoModeSuccess(aBoolean2);
                            bean.setCommandStatusFunctionBean(listBean);
                            bean.setAllVideoSizeList(videoBeanList);
                            return bean;
                        })
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<SettingZipBean>() {

                    @Override
                    public void onNext(SettingZipBean bean) {
                        //成功停止录像后 更新配置
                        if (bean.isSwitchPhotoModeSuccess()) {
                            // Runs after the main-thread switch applied by rxScheduler, so
                            // setAllSettingItemValue writes views from the subscriber.
                            setAllSettingItemValue(bean);
                        } else {
                            toast("停止录像失败");
                        }
                    }

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        // Covers a failure of any zipped request, including one that starts while
                        // the phone is not on the camera's network.
                        toast("联咏WiFi记录仪连接失败,请先连接至设备WiFi");
                        Log.d("zs", "setCurrentSettingText onErrorMsg: " + msg);
                    }
                });
    }

    /**
     * 设置各个选项 对应的值
     *
     * @param bean
     */
    private void setAllSettingItemValue(SettingZipBean bean) {
        // cmdList and statusList are parallel: entry i of statusList is the current value of the
        // command in entry i of cmdList, so statusList must be at least as long as cmdList. For
        // example, command "2003" with status "1" sets the length label to
        // getRecordLengthForIndex(1).
        AllCommandStatusBean.ListBean commandStatusFunctionBean = bean.getCommandStatusFunctionBean();
        //指令信息数组
        List<AllCommandStatusBean.ListBean.ContentBean> cmdList = commandStatusFunctionBean.getCmdList();
        //指令信息状态数组
        List<AllCommandStatusBean.ListBean.ContentBean> statusList = commandStatusFunctionBean.getStatusList();
        //设备支持的视频分辨率列表
        List<AllVideoSizeBean.ListBean.VideoBean> allVideoSizeList = bean.getAllVideoSizeList();
        //根据指令信息状态显示不同文本
        for (int i = 0; i < cmdList.size(); i++) {
            //具体的指令
            String contentBean = cmdList.get(i).getContent();
            // The command string must be numeric; parseInt throws NumberFormatException otherwise,
            // and that escapes this method.
            int commandIndex = Integer.parseInt(contentBean);
            //具体的指令状态
            String contentStatusBean = statusList.get(i).getContent();
            // Only these four command IDs change the screen. Any other ID is skipped, and rows
            // whose command is absent keep their earlier text.
            switch (commandIndex) {
                case 2002://返回设置的分辨率
                    setVideoSizeFPSText(contentStatusBean, allVideoSizeList);
                    break;
                case 2003://返回设置的录像时长
                    setCyclicRecordSizeText(contentStatusBean);
                    break;
                case 2007://返回设置的录音状态
                    setRecordAudioText(contentStatusBean);
                    break;
                case 2011://返回可设置的碰撞感应
                    setGsensorText(contentStatusBean);
                    break;
            }
        }
    }

    /**
     * 获取碰撞感应
     *
     * @param contentStatusBean
     */
    private void setGsensorText(String contentStatusBean) {
        // The status is an index into LianYongWiFiRecordData's collision texts, so a non-numeric
        // status throws here.
        int index = Integer.parseInt(contentStatusBean);
        tvSettingPengzhuanglinmindu.setText(LianYongWiFiRecordData.getInstance().getCollisionTextForIndex(index));
    }

    /**
     * 获取录音的开关状态
     *
     * @param contentStatusBean
     */
    private void setRecordAudioText(String contentStatusBean) {
        // Any value other than 1, such as "0" or "2", leaves the switch unchecked. setChecked
        // fires no click listener, so no request goes back to the camera.
        int isOpen = Integer.parseInt(contentStatusBean);
        //1 打开 0 关闭
        switchSettingLuxiangshiluyin.setChecked(isOpen == 1);
    }

    /**
     * 获取设置的循环录像长度
     *
     * @param contentStatusBean
     */
    private void setCyclicRecordSizeText(String contentStatusBean) {
        // The numeric status is mapped to display text by the same helper that
        // setLianYongRecordLength uses after a change, so both paths show identical labels.
        int index = Integer.parseInt(contentStatusBean);
        tvSettingLuxiangshichang.setText(LianYongWiFiRecordData.getInstance().getRecordLengthForIndex(index));
    }

    /**
     * 设置视频分辨率和帧率
     *
     * @param contentStatusBean
     * @param allVideoSizeList
     */
    private void setVideoSizeFPSText(String contentStatusBean, List<AllVideoSizeBean.ListBean.VideoBean> allVideoSizeList) {
        // Matches by each VideoBean's own index string, not by its position in the list. Status
        // "2" picks the bean whose getIndex() is "2" wherever it sits; if several match the last
        // wins, and if none match the label keeps its text.
        for (int i = 0; i < allVideoSizeList.size(); i++) {
            AllVideoSizeBean.ListBean.VideoBean videoBean = allVideoSizeList.get(i);
            if (videoBean.getIndex().equals(contentStatusBean)) {
                // The label shows the resolution text derived from the bean's size. The LianYong
                // list dialog later marks the row equal to this label.
                tvSettingFenbianlv.setText(LianYongWiFiRecordData.getInstance().getVideoResolutionText(videoBean.getSize()));
            }
        }
    }

    /**
     * 切换到拍照模式
     */
    private Observable<Boolean> switchToPhotoMode() {
        // Command 3001 with parameter 1. It emits the device's status flag, or false when reading
        // or parsing throws.
        return HttpMethods.getInstance().getLianYongApi().executeCommandByPar(3001, 1).map(body -> {
            try {
                String response = body.string();
                JSONObject responseJsonObj = XmlUtils.convertXmlToJson(response);
                if (responseJsonObj == null) return null;//error 返回格式错误
                // getCmdFunctionStatus reads the command result out of the converted reply. The
                // set and reset methods below use the same helper, so success means the same thing
                // for every LianYong command.
                boolean success = LianYongWiFiRecordData.getInstance().getCmdFunctionStatus(responseJsonObj);//返回命令执行成功的状态
                Log.d("zs", "switchToPhotoMode: " + success);
                return success;
            } catch (Exception e) {
                toast("联咏记录仪设置失败");
                Log.d("zs", "switchToPhotoMode onErrorMsg: " + e.getMessage());
                e.printStackTrace();
                return false;
            }
        });
    }

    /**
     * 停止录像
     */
    private Observable<Boolean> stopRecord() {
        // Command 2001 with parameter 0. Its flag is the one onNext in setCurrentSettingText
        // checks before filling the rows.
        return HttpMethods.getInstance().getLianYongApi().executeCommandByPar(2001, 0).map(body -> {
            try {
                String response = body.string();
                JSONObject responseJsonObj = XmlUtils.convertXmlToJson(response);
                if (responseJsonObj == null) return null;//error 返回格式错误
                boolean success = LianYongWiFiRecordData.getInstance().getCmdFunctionStatus(responseJsonObj);//返回命令执行成功的状态
                Log.d("zs", "stopRecord: " + success);
                return success;
            } catch (Exception e) {
                toast("联咏记录仪设置失败");
                Log.d("zs", "stopRecord onErrorMsg: " + e.getMessage());
                e.printStackTrace();
                return false;
            }
        });
    }

    /**
     * 打开或关闭录音
     *
     * @param isOpen
     */
    private void openOrCloseRecordSound(boolean isOpen) {
        // Called after the user taps the switch, so the switch already shows isOpen. Command 2007
        // gets 1 to open and 0 to close, and both branches share one observer.
        ObservableSubscribeProxy<ResponseBody> observable;
        if (isOpen) {//打开
            observable = HttpMethods.getInstance().getLianYongApi().executeCommandByPar(2007, 1)
                    .compose(RxUtils.rxScheduler())
                    .as(RxUtils.bindLifecycle(this));
        } else {//关闭录音
            observable = HttpMethods.getInstance().getLianYongApi().executeCommandByPar(2007, 0)
                    .compose(RxUtils.rxScheduler())
                    .as(RxUtils.bindLifecycle(this));
        }
        // This observer is the HttpObserver from MGBaseLibrary, not the libbase one imported and
        // used by the other requests.
        observable.subscribe(new com.prilalio.MGBaseLibrary.HttpObserver<ResponseBody>() {

            @Override
            public void onNext(ResponseBody body) {
                try {
                    String response = body.string();
                    JSONObject responseJsonObj = XmlUtils.convertXmlToJson(response);
                    if (responseJsonObj == null) return;//error 返回格式错误
                    boolean success = LianYongWiFiRecordData.getInstance().getCmdFunctionStatus(responseJsonObj);//返回命令执行成功的状态
                    Log.d("zs", "openOrCloseRecordSound: " + success);
                    if (success) {
                        if (isOpen) {
                            // The "ON" or "OFF" value only picks the toast text in
                            // toastMsgByProperty; it is not sent to the device.
                            toastMsgByProperty("SoundRecord", "ON", true);
                        } else {
                            toastMsgByProperty("SoundRecord", "OFF", true);
                        }
                    } else {
                        toastMsgByProperty("SoundRecord", "", false);
                        //修改失败需要修改UI 恢复原来的状态
                        switchSettingLuxiangshiluyin.setChecked(!isOpen);
                    }
                } catch (Exception e) {
                    //修改失败需要修改UI 恢复原来的状态
                    switchSettingLuxiangshiluyin.setChecked(!isOpen);
                    e.printStackTrace();
                }
            }

            @Override
            protected void onErrorMsg(int code, String msg) {
                // Shows the same failure toast as a device-reported failure.
                toastMsgByProperty("SoundRecord", "", false);
                Log.d("zs", "openOrCloseRecordSound: " + msg);
            }
        });

    }

    /**
     * 获取WIFI摄像头版本
     *
     * @param action
     * @param item
     * @param isLianYong
     */
    private void getVersion(String action, String item, boolean isLianYong) {
        // isLianYong picks the request. It is either command 3012 through the repository's
        // executeCommand, which uses neither action nor item, or getVersion(mIp, action, item).
        DeviceDataRepository instance = DeviceDataRepository.getInstance();
        ObservableSubscribeProxy<ResponseBody> observable;
        if (isLianYong) {
            //指令信息请求的ID号
            observable = instance.executeCommand(3012)
                    .compose(RxUtils.rxScheduler())
                    .as(RxUtils.bindLifecycle(this));
        } else {
            observable = instance.getVersion(mIp, action, item)
                    .compose(RxUtils.rxScheduler())
                    .as(RxUtils.bindLifecycle(this));
        }
        observable.subscribe(new HttpObserver<ResponseBody>() {

            @Override
            protected void onErrorMsg(int code, String msg) {
                LogUtil.d(msg);
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    String response = body.string();
                    if (isLianYong) {
                        JSONObject obj = XmlUtils.convertXmlToJson(response);
                        Log.d("zs", "getVersion: " + obj);
                        if (obj != null) {
                            // Reads Function.String from the converted XML. A reply without those
                            // keys throws JSONException, which the catch below only logs.
                            JSONObject object = obj.getJSONObject("Function");
                            String fwV = object.getString("String");
                            tvSettingJiluyibanben.setText(fwV);
                        }
                    } else {
                        // The non-LianYong reply is plain text. A reply containing "HTML" is
                        // ignored; otherwise the part after the last '=' is cut at the first '$',
                        // or at the first '@' when there is no '$'. For example
                        // "Camera.Menu.FWVersion=V1.2$" shows "V1.2", and with neither sign the
                        // label keeps its text.
                        if (!response.contains("HTML")) {
                            String[] split = response.split("=");
                            if (response.contains("$")) {
                                // '$' is a regex anchor, so it is escaped for split, while '@'
                                // needs no escape.
                                String[] split1 = split[split.length - 1].split("\\$");
                                tvSettingJiluyibanben.setText(split1[0]);
                            } else if (response.contains("@")) {
                                String[] split1 = split[split.length - 1].split("@");
                                tvSettingJiluyibanben.setText(split1[0]);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("zs", "getVersion: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 恢复默认设置
     */
    private void resetLianYongDeviceDefaultSetting() {
        // Command 3011. After a reported success the screen is re-read through
        // setCurrentSettingText, which again switches to photo mode and stops recording before it
        // reads the new defaults.
        HttpMethods.getInstance().getLianYongApi().executeCommand(3011)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        LogUtil.d(msg);
                        toastMsgByProperty("FactoryReset", "", false);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String response = body.string();
                            JSONObject responseJsonObj = XmlUtils.convertXmlToJson(response);
                            boolean success = LianYongWiFiRecordData.getInstance().getCmdFunctionStatus(responseJsonObj);//返回命令执行成功的状态
                            toastMsgByProperty("FactoryReset", "", success);
                            //恢复默认设置需要重新获取录像的配置情况
                            if (success) {
                                // Reset changes every value, so all rows are re-read instead of
                                // guessing the defaults.
                                setCurrentSettingText();
                            }
                        } catch (Exception e) {
                            toastMsgByProperty("FactoryReset", "", false);
                            e.printStackTrace();
                            Log.d("zs", "resetLianYongDeviceDefaultSetting: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * 格式化联咏WIFI记录仪的SD卡
     */
    private void formatLianYongSDCard() {
        // Command 3010 with parameter 1. The key "SD0" is shared with the non-LianYong path, so
        // both paths show the same toasts.
        HttpMethods.getInstance().getLianYongApi().executeCommandByPar(3010, 1)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        LogUtil.d(msg);
                        toastMsgByProperty("SD0", "", false);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String response = body.string();
                            JSONObject responseJsonObj = XmlUtils.convertXmlToJson(response);
                            boolean success = LianYongWiFiRecordData.getInstance().getCmdFunctionStatus(responseJsonObj);//返回命令执行成功的状态
                            toastMsgByProperty("SD0", "", success);
                        } catch (Exception e) {
                            toastMsgByProperty("SD0", "", false);
                            e.printStackTrace();
                            Log.d("zs", "resetLianYongDeviceDefaultSetting: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * 修改WiFi密码
     *
     * @param pwd
     */
    private void setLianYongWiFiPwd(String pwd) {
        // Command 3004 carries the new password as a string. The dialog is dismissed on every
        // outcome, and only a reported success goes on to reConnectWiFi.
        HttpMethods.getInstance().getLianYongApi().executeCommandByStr(3004, pwd)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        LogUtil.d(msg);
                        wifiDialog.dismiss();
                        toast("WiFi密码修改失败，请重试");
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        wifiDialog.dismiss();
                        try {
                            String response = body.string();
                            JSONObject responseJsonObj = XmlUtils.convertXmlToJson(response);
                            boolean success = LianYongWiFiRecordData.getInstance().getCmdFunctionStatus(responseJsonObj);//返回命令执行成功的状态
                            if (success) {
                                // The phone must rejoin with the new password, so the reconnect
                                // starts right after the device accepts it.
                                reConnectWiFi(pwd);
                                toast("WiFi密码修改成功,请使用新密码重新连接WiFi");
                            } else {
                                toast("WiFi密码修改失败，请重试");
                            }
                        } catch (Exception e) {
                            wifiDialog.dismiss();
                            toast("WiFi密码修改失败，请重试");
                            e.printStackTrace();
                            Log.d("zs", "setLianYongWiFiPwd: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * 修改过WiFi之后重新连接联咏WiFi记录仪
     *
     * @param password
     */
    private void reConnectWiFi(String password) {
        // The SSID is read before command 3018 is sent and reused when the reply arrives, so the
        // join targets the network the phone was on when the password was changed.
        String ssid = WifiUtils.getConnectWifiSsid(mContext);
        Log.d("zs", "reConnectWiFi: ssid=" + ssid);
        // Command 3018 is sent and its status flag is only logged.
        HttpMethods.getInstance().getLianYongApi().executeCommand(3018)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        Log.d("zs", "reConnectWiFi: " + msg);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String response = body.string();
                            JSONObject responseJsonObj = XmlUtils.convertXmlToJson(response);
                            boolean success = LianYongWiFiRecordData.getInstance().getCmdFunctionStatus(responseJsonObj);//返回命令执行成功的状态
                            if (success) {
                                Log.d("zs", "reConnectWiFi: 重新连接成功");
                            } else {
                                Log.d("zs", "reConnectWiFi: 重新连接失败");
                            }
                            // Runs whatever the status flag says; the flag changes only the log
                            // line.
                            WifiUtils.connectWifiPws(mContext, ssid, password);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 设置视频分辨率
     *
     * @param videoItemIndex
     */
    private void setLianYongVideoFPS(int videoItemIndex) {
        // Command 2002 with the chosen item index. The caller has already written the new label,
        // so this method only shows the outcome.
        HttpMethods.getInstance().getLianYongApi().executeCommandByPar(2002, videoItemIndex)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        toast("设置录像分辨率失败");
                        Log.d("zs", "setLianYongVideoFPS: " + msg);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String response = body.string();
                            JSONObject responseJsonObj = XmlUtils.convertXmlToJson(response);
                            boolean success = LianYongWiFiRecordData.getInstance().getCmdFunctionStatus(responseJsonObj);//返回命令执行成功的状态
                            if (success) {
                                toast("设置录像分辨率成功");
                            } else {
                                toast("设置录像分辨率失败");
                            }
                        } catch (Exception e) {
                            Log.d("zs", "setLianYongVideoFPS: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 设置录像长度
     *
     * @param recordLengthIndex
     */
    private void setLianYongRecordLength(int recordLengthIndex) {
        // Command 2003 with the index. Unlike the resolution and collision setters, the label is
        // written only after the device reports success.
        HttpMethods.getInstance().getLianYongApi().executeCommandByPar(2003, recordLengthIndex)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        toast("设置录时长失败");
                        Log.d("zs", "setLianYongRecordLength: " + msg);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String response = body.string();
                            JSONObject responseJsonObj = XmlUtils.convertXmlToJson(response);
                            boolean success = LianYongWiFiRecordData.getInstance().getCmdFunctionStatus(responseJsonObj);//返回命令执行成功的状态
                            if (success) {
                                // The label text comes from the index through the same helper that
                                // setCyclicRecordSizeText uses, so a later re-read shows the same
                                // text.
                                tvSettingLuxiangshichang.setText(LianYongWiFiRecordData.getInstance().getRecordLengthForIndex(recordLengthIndex));
                                toast("设置录像时长成功");
                            } else {
                                toast("设置录像时长失败");
                            }
                        } catch (Exception e) {
                            Log.d("zs", "setLianYongRecordLength: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 设置碰撞灵敏度
     *
     * @param collisionItemIndex
     */
    private void setLianYongCollisionSensitivity(int collisionItemIndex) {
        // Command 2011 with the index of the chosen collision text. The caller has already updated
        // the label.
        HttpMethods.getInstance().getLianYongApi().executeCommandByPar(2011, collisionItemIndex)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        toast("设置碰撞灵敏度失败");
                        Log.d("zs", "setLianYongCollisionSensitivity: " + msg);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String response = body.string();
                            JSONObject responseJsonObj = XmlUtils.convertXmlToJson(response);
                            boolean success = LianYongWiFiRecordData.getInstance().getCmdFunctionStatus(responseJsonObj);//返回命令执行成功的状态
                            if (success) {
                                toast("设置碰撞灵敏度成功");
                            } else {
                                toast("设置碰撞灵敏度失败");
                            }
                        } catch (Exception e) {
                            Log.d("zs", "setLianYongCollisionSensitivity: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 设置停车时长
     *
     * @param action
     * @param item
     */
    private void TimelapsePowerOff(String action, String item) {
        // Reuses the repository's getVersion request with action "set". Nothing on screen changes;
        // the reply is only logged.
        DeviceDataRepository.getInstance().getVersion(mIp, action, item)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        LogUtil.d(msg);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            Log.i("张三停车", body.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取设备相关参数设置
    private void getMenuParameters() {
        // Fetches the whole config as text. Each non-empty line after the last "OK" is split on
        // '=' and matched on its trimmed key. For example "OK\nCamera.Menu.VideoClipTime=2MIN\n"
        // sets the length label and luxiangshichang to "2分钟".
        DeviceDataRepository.getInstance().getConfig(mIp)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        LogUtil.d(msg);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String string = body.string().toString();
                            Log.i("张三数据图片", "张三数据bbb" + string);
                            // When "OK" occurs more than once, only the text after the last
                            // occurrence is parsed; with no "OK" the whole reply is used.
                            String[] split = string.split("OK");
                            String[] split2 = split[split.length - 1].split("\n");
                            for (String str : split2) {
                                Log.i("张三数据图片", "张三数据单个" + str);
                                if (!"".equals(str)) {
                                    // Only the key is trimmed. The value at index 1 is used as it
                                    // stands, so a line without '=' throws
                                    // ArrayIndexOutOfBoundsException, which the IOException catch
                                    // does not handle.
                                    String[] split1 = str.split("=");
                                    if ("Camera.Menu.VideoRes".equals(split1[0].trim())) {
                                        fenbianlv = split1[1];
                                        tvSettingFenbianlv.setText(split1[1]);
                                    } else if ("Camera.Menu.VideoClipTime".equals(split1[0].trim())) {
                                        luxiangshichang = split1[1];
                                        // A value outside 1MIN, 2MIN and 3MIN leaves the label
                                        // alone, and luxiangshichang keeps the raw value.
                                        switch (luxiangshichang) {
                                            case "1MIN":
                                                tvSettingLuxiangshichang.setText("1分钟");
                                                luxiangshichang = "1分钟";
                                                break;
                                            case "2MIN":
                                                tvSettingLuxiangshichang.setText("2分钟");
                                                luxiangshichang = "2分钟";
                                                break;
                                            case "3MIN":
                                                tvSettingLuxiangshichang.setText("3分钟");
                                                luxiangshichang = "3分钟";
                                                break;
                                        }
                                    } else if ("Camera.Menu.GSensor".equals(split1[0].trim())) {
                                        // Any other level, such as LEVEL1, changes neither the
                                        // label nor pengzhuanlinmindu.
                                        switch (split1[1]) {
                                            case "LEVEL0":
                                                tvSettingPengzhuanglinmindu.setText("低");
                                                pengzhuanlinmindu = "低";
                                                break;
                                            case "LEVEL2":
                                                tvSettingPengzhuanglinmindu.setText("中");
                                                pengzhuanlinmindu = "中";
                                                break;
                                            case "LEVEL4":
                                                tvSettingPengzhuanglinmindu.setText("高");
                                                pengzhuanlinmindu = "高";
                                                break;
                                            case "OFF":
                                                tvSettingPengzhuanglinmindu.setText("关");
                                                pengzhuanlinmindu = "关";
                                                break;
                                        }
                                    } else if ("Camera.Menu.ParkingMonitor".equals(split1[0].trim())) {
                                        tvSettingTingcheshichang.setText(split1[1]);
                                    } else if ("Camera.Menu.DeviceID".equals(split1[0].trim())) {
                                        tvSettingTingcheshichang.setText(split1[1].split("-")[split1[1].split("-").length - 1]);
                                    } else if ("Camera.Menu.SoundRecord".equals(split1[0].trim())) {
                                        // An exact, case-sensitive match on "ON" checks the
                                        // switch; any other value unchecks it.
                                        switchSettingLuxiangshiluyin.setChecked("ON".equals(split1[1]) ? true : false);
                                    } else if ("Camera.Menu.PWD".equals(split1[0].trim())) {
                                        // Stored untrimmed, while the dialog compares it with a
                                        // trimmed new password.
                                        yuanshimima = split1[1];
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 设置摄像头的各种状态
     *
     * @param action
     * @param key
     * @param value
     */
    private void setMenu(String action, String key, String value) {
        // Sends one key/value change. On success it shows the result and re-reads every parameter
        // through getMenuParameters, so the labels and the cached fenbianlv, luxiangshichang and
        // pengzhuanlinmindu follow the device.
        DeviceDataRepository.getInstance().setMenu(mIp, action, key, value)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        Log.i("张三", "aa" + code + msg);
                        // The failure toast is picked by the same key that was sent, so the key
                        // strings here must match the cases in toastMsgByProperty.
                        toastMsgByProperty(key, value, false);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            // body.string() is read only for logging, but it must not throw, or
                            // neither the toast nor the re-read runs.
                            Log.i("张三数据图片", "张三数据" + body.string());
                            toastMsgByProperty(key, value, true);
                            getMenuParameters();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 根据设置项提示设置结果
     *
     * @param key
     * @param value
     * @param isSuccess
     */
    private void toastMsgByProperty(String key, String value, boolean isSuccess) {
        // Keys are matched exactly and case-sensitively; a key with no case shows nothing. Both
        // protocols use the keys FactoryReset, SD0 and SoundRecord, while Videores, VideoClipTime
        // and GSensor come only from setMenu.
        switch (key) {
            case "FactoryReset":
                showMsgToast(isSuccess, "恢复出厂设置成功", "恢复出厂设置失败，请重试");
                break;
            case "SD0":
                showMsgToast(isSuccess, "格式化SD卡成功", "格式化SD卡失败，请重试");
                break;
            case "Videores":
                showMsgToast(isSuccess, "设置分辨率成功", "设置分辨率失败，请重试");
                break;
            case "VideoClipTime":
                showMsgToast(isSuccess, "设置录像时长成功", "设置录像时长失败，请重试");
                break;
            case "GSensor":
                showMsgToast(isSuccess, "设置碰撞灵敏度成功", "设置碰撞灵敏度失败，请重试");
                break;
            case "SoundRecord":
                if (isSuccess) {
                    // Only value "ON" gives the opened text; "OFF" or any other value gives the
                    // closed text.
                    if ("ON".equals(value)) {
                        toast("录像时录音设置已开启");
                    } else {
                        toast("录像时录音设置已关闭");
                    }
                } else {
                    toast("录像时录音设置失败，请重试");
                }
        }
    }

    /**
     * 根据调用的不同函数进行不同的提示
     *
     * @param successState
     * @param successStr
     * @param errorStr
     */
    private void showMsgToast(Boolean successState, String successStr, String errorStr) {
        // Every caller passes a primitive boolean, so the boxed parameter is never null and
        // unboxing cannot throw.
        if (successState) {
            toast(successStr);
        } else {
            toast(errorStr);
        }
    }

    /**
     * WIFI恢复出厂设置
     */
    private void wiFiReset() {
        // Sends the repository's reset request to mIp. On a reply it dismisses wifiDialog, so
        // createWifiDialog must have created one first.
        DeviceDataRepository.getInstance().setReset(mIp)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        toast("error");
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        wifiDialog.dismiss();
                        toast("WIFI密码修改成功,已重启");
                    }
                });
    }

    /**
     * 设置wifi
     *
     * @param action
     * @param SSIDKey
     * @param SSIDValue
     * @param CryptoKey
     * @param CryptoValue
     */
    private void setWiFi(String action, String SSIDKey, String SSIDValue, String CryptoKey, String CryptoValue) {
        // Sends the SSID key and value together with the key name and new value for the password.
        // The dialog is dismissed only on success, so after an error it stays open for another
        // try.
        DeviceDataRepository.getInstance().setWIFI(mIp, action, SSIDKey, SSIDValue, CryptoKey, CryptoValue)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>() {

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        toast("WiFi密码修改失败，请重试");
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        wifiDialog.dismiss();
                        toast("WiFi密码修改成功,请重启设备");
                    }
                });
    }

    /**
     * The option string passed on ("lianYongVideoFps" or "fenbianlv") decides in createListDialog
     * both which row is marked and which request a tap sends.
     */
    private void createChooseVideoSizeDialog() {
        if (currentWiFiRecordType == 1) {
            mLianYongVideoResolutionFpsList = LianYongWiFiRecordData.getInstance().getVideoResolutionFpsList();
            createListDialog("", mLianYongVideoResolutionFpsList, "lianYongVideoFps");
        } else {
            zhenlist = MasterHaiSiData.getInstance().getFenBianLvDate();
            createListDialog("", zhenlist, "fenbianlv");
        }
    }

    /**
     * Same split as the resolution dialog: "lianYongVideoLength" targets command 2003, and
     * "lvxiangshichang" targets setMenu with VideoClipTime.
     */
    private void createChooseVideoLengthDialog() {
        if (currentWiFiRecordType == 1) {
            mLianYongRecordLengthList = LianYongWiFiRecordData.getInstance().getRecordLengthList();
            createListDialog("", mLianYongRecordLengthList, "lianYongVideoLength");
        } else {
            lvxiangshichanglist = MasterHaiSiData.getInstance().getLuXiangShiChangListDate();
            createListDialog("", lvxiangshichanglist, "lvxiangshichang");
        }
    }

    @Override
    public void onClick(View v) {
        // Several IDs share one action, so tapping the row or its value label opens the same
        // dialog. IDs with no case fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_setting_fenbianlv:
            case R.id.ll_setting_fenbianlv:
                createChooseVideoSizeDialog();
                break;
            case R.id.tv_setting_luxiangshichang:
            case R.id.ll_setting_luxiangshichang:
                createChooseVideoLengthDialog();
                break;
            case R.id.switch_setting_luxiangshiluyin:
                // A Switch has already toggled itself before its click listener runs, so the
                // handler reads the new state.
                openOrCloseRecordSound();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_setting_pengzhuanglinmindu:
            case R.id.ll_setting_pengzhuanglinmindu:
                createChooseCollisionSensitivityDialog();
                break;
            case R.id.ll_setting_wifi_mi_ma_xiu_gai:
                createWifiDialog();
                break;
            case R.id.tv_setting_geshihua:
            case R.id.ll_setting_geshihua:
                showFormatDialog();
                break;
            case R.id.ll_setting_huifuchuchanshezhi:
                showRestSettingDialog();
                break;
        }
    }

    /**
     * The non-LianYong branch stays reachable in code even though initView hides the collision row
     * for those devices.
     */
    private void createChooseCollisionSensitivityDialog() {
        if (currentWiFiRecordType == 1) {
            mLianYongCollisionList = LianYongWiFiRecordData.getInstance().getCollisionList();
            createListDialog("", mLianYongCollisionList, "lianYongCollision");
        } else {
            pengzhuanglinmindulist = MasterHaiSiData.getInstance().getPengZhuangLingMinDuListDate();
            createListDialog("", pengzhuanglinmindulist, "pengzhuanlinmindu");
        }
    }

    /**
     * Confirming formats the card through formatSDCard, which picks the protocol; cancelling does
     * nothing.
     */
    private void showFormatDialog() {
        new MGWarmDialog(this)
                .setTitle("是否格式化存储卡？", getResources().getColor(R.color.c303133))
                .setConfirmText("格式化", Color.RED)
                .setCancelText("取消", getResources().getColor(R.color.c303133))
                .setContent("格式化后将清空存储卡内所有内容", getResources().getColor(R.color.cA8ABB3))
                .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                    @Override
                    public void onConfirmClickListener() {
                        formatSDCard();
                    }

                    @Override
                    public void onCancelClickListener() {

                    }
                }).show();
    }

    /**
     * Confirming runs resetDefaultSetting, which picks the protocol; cancelling does nothing.
     */
    private void showRestSettingDialog() {
        new MGWarmDialog(this)
                .setTitle("是否恢复出厂设置？", getResources().getColor(R.color.c303133))
                .setConfirmText("恢复出厂设置", Color.RED)
                .setCancelText("取消", getResources().getColor(R.color.c303133))
                .setContent("恢复出厂后将恢复所有自定义设备设置", getResources().getColor(R.color.cA8ABB3))
                .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                    @Override
                    public void onConfirmClickListener() {
                        resetDefaultSetting();
                    }

                    @Override
                    public void onCancelClickListener() {

                    }
                }).show();
    }

    /**
     * Sends the switch's current state to whichever protocol is active. The non-LianYong path maps
     * true to "ON" and false to "OFF" for setMenu.
     */
    private void openOrCloseRecordSound() {
        //Switch 的当前状态
        boolean checked = switchSettingLuxiangshiluyin.isChecked();
        if (currentWiFiRecordType == 1) {
            openOrCloseRecordSound(checked);
        } else {
            if (checked) {
                setMenu("set", "SoundRecord", "ON");
            } else {
                setMenu("set", "SoundRecord", "OFF");
            }
        }
    }

    /**
     * 恢复默认设置
     */
    private void resetDefaultSetting() {
        // On the non-LianYong path the key and the value are both "FactoryReset". The key also
        // selects the toast text in toastMsgByProperty.
        if (currentWiFiRecordType == 1) {
            resetLianYongDeviceDefaultSetting();
        } else {
            setMenu("set", "FactoryReset", "FactoryReset");
        }
    }

    /**
     * 格式化SD卡
     */
    private void formatSDCard() {
        // On the non-LianYong path the key "SD0" with value "format" asks for the format. The same
        // key picks the toast for both protocols.
        if (currentWiFiRecordType == 1) {
            formatLianYongSDCard();
        } else {
            setMenu("set", "SD0", "format");
        }
    }

    /**
     * Receives a password that the dialog has already validated and trimmed, and passes it to the
     * matching protocol.
     */
    private void modifyWiFiPwd(String pwd) {
        if (currentWiFiRecordType == 1) {
            setLianYongWiFiPwd(pwd);
        } else {
            // The SSID sent is the one the phone is on now, so only the password changes and the
            // network name stays the same.
            setWiFi("set", "Net.WIFI_AP.SSID", WifiUtils.getConnectWifiSsid(mContext), "Net.WIFI_AP.CryptoKey", pwd);
        }
    }

    /**
     * 创建屏幕底部显示的修改WIFI密码框
     */
    private void createWifiDialog() {
        // Builds a fresh Dialog on every call and replaces wifiDialog, so later dismiss calls
        // reach the newest one.
        wifiDialog = new Dialog(this, R.style.custom_dialog);
        View view = View.inflate(this, R.layout.wifi_dialog, null);
        wifiDialog.setContentView(view);
        Window window = wifiDialog.getWindow();
        // Pinned to the bottom at full width, with height wrapping the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An accepted password, with surrounding spaces removed, has 8 to 16 characters, is the
        // same in both fields, and differs from yuanshimima. Only then is it trimmed and sent.
        wifiDialog.show();
        ((TextView) wifiDialog.findViewById(R.id.tv_wifidialog_queding)).setOnClickListener(view1 -> {
            //先判断两次密码是否输入是否正确
            if (et_wifidialog_mima.getText().toString().trim().length() < 8) {
                toast("密码最少要有8位");
            } else if (et_wifidialog_mima.getText().toString().trim().length() > 16) {
                toast("密码最多只能16位");
            } else if ("".equals(et_wifidialog_mima.getText().toString())) {
                toast("请输入您的密码");
            } else if ("".equals(et_wifidialog_zaicimima.getText().toString())) {
                toast("请输入您的确认密码");
            } else {
                // Both fields are compared after trimming, so "abcdefgh " and " abcdefgh" count as
                // the same password.
                if (et_wifidialog_mima.getText().toString().trim().equals(et_wifidialog_zaicimima.getText().toString().trim())) {
                    if (et_wifidialog_mima.getText().toString().trim().equals(yuanshimima)) {
                        toast("修改的密码不能与原密码一样");
                    } else {
                        Log.i("张三", "张三WIFI" + WifiUtils.getConnectWifiSsid(mContext));
                        // The trimmed text is sent, matching the length check above.
                        modifyWiFiPwd(et_wifidialog_mima.getText().toString().trim());
                    }
                } else {
                    toast("您2次输入的密码不一致");
                }
            }
        });
        ((TextView) wifiDialog.findViewById(R.id.tv_wifidialog_quxiao)).setOnClickListener(view1 -> wifiDialog.dismiss());
        // Looked up after the click listeners are attached. The listeners run only on a later tap,
        // by which time both fields are set.
        et_wifidialog_mima = wifiDialog.findViewById(R.id.et_wifidialog_mima);
        et_wifidialog_zaicimima = wifiDialog.findViewById(R.id.et_wifidialog_zaicimima);
    }

    /**
     * Builds a single-choice list dialog in which option selects both how a row is marked and what
     * a tap sends. The parameter zhenlist hides the field of the same name, so inside this method
     * it is always the list passed in.
     */
    private void createListDialog(String title, List<String> zhenlist, final String option) {
        BaseRecyclerDialog dialog = BaseRecyclerDialog.newInstance(mContext, true);
        dialog.setTitle(title);
        dialog.initRecyclerView(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_dialog_wifi, zhenlist) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                switch (option) {
                    case "fenbianlv":
                        // Spaces are removed from the row only, then it is compared with the
                        // cached value ignoring case. For example, row "A B" matches a cached
                        // "ab".
                        if (item.replace(" ", "").equalsIgnoreCase(fenbianlv)) {
                            setSelectVisible(helper);
                        }
                        break;
                    case "lvxiangshichang":
                        if (item.replace(" ", "").equals(luxiangshichang)) {
                            setSelectVisible(helper);
                        }
                        break;
                    case "pengzhuanlinmindu":
                        if (item.replace(" ", "").equals(pengzhuanlinmindu)) {
                            setSelectVisible(helper);
                        }
                        break;
                    case "lianYongVideoFps":
                        // The LianYong options mark the row equal to the current label text
                        // instead of a cached field.
                        if (tvSettingFenbianlv.getText().equals(item)) {
                            setSelectVisible(helper);
                        }
                        break;
                    case "lianYongVideoLength":
                        if (tvSettingLuxiangshichang.getText().equals(item)) {
                            setSelectVisible(helper);
                        }
                        break;
                    case "lianYongCollision":
                        if (tvSettingPengzhuanglinmindu.getText().equals(item)) {
                            setSelectVisible(helper);
                        }
                        break;
                }
                // The text is set after the marking, and rows that do not match get no explicit
                // styling here.
                helper.setText(R.id.tvListDialogItem, item);
            }

            // Marks the current row with the highlight color and a visible check icon.
            private void setSelectVisible(BaseViewHolder helper) {
                helper.setTextColor(R.id.tvListDialogItem, getResources().getColor(R.color.c13C279));
                helper.setVisible(R.id.ivListDialogItem, true);
            }
        }, (adapter, view, position) -> {
            switch (option) {
                case "fenbianlv"://普通分辨率设置
                    // Spaces are trimmed and removed before sending, so row "A B " sends "AB".
                    setMenu("set", "Videores", zhenlist.get(position).trim().replace(" ", ""));
                    break;
                case "lvxiangshichang"://普通录像时长设置
                    // Reads the field lvxiangshichanglist rather than the parameter. They are the
                    // same list because createChooseVideoLengthDialog assigns the field just
                    // before passing it in.
                    switch (lvxiangshichanglist.get(position)) {
                        case "1分钟":
                            setMenu("set", "VideoClipTime", "1MIN");
                            break;
                        case "2分钟":
                            setMenu("set", "VideoClipTime", "2MIN");
                            break;
                        case "3分钟":
                            setMenu("set", "VideoClipTime", "3MIN");
                            break;
                    }
                    break;
                case "lianYongVideoLength"://联咏录像时长设置
                    // The record length label is updated once the device accepts the choice. The
                    // request is sent only when the choice differs from the current label.
                    String recordLength = mLianYongRecordLengthList.get(position);
                    // The tapped text is mapped back to the device's numeric index before sending.
                    int recordLengthIndex = LianYongWiFiRecordData.getInstance().getIndexForRecordLength(recordLength);
                    if (!tvSettingLuxiangshichang.getText().equals(recordLength)) {
                        setLianYongRecordLength(recordLengthIndex);
                    }
                    break;
                case "pengzhuanlinmindu"://普通设置碰撞灵敏度
                    // The four texts map back to the GSensor values that getMenuParameters maps
                    // them from. Any other text sends nothing.
                    switch (pengzhuanglinmindulist.get(position)) {
                        case "关":
                            setMenu("set", "GSensor", "OFF");
                            break;
                        case "低":
                            setMenu("set", "GSensor", "LEVEL0");
                            break;
                        case "中":
                            setMenu("set", "GSensor", "LEVEL2");
                            break;
                        case "高":
                            setMenu("set", "GSensor", "LEVEL4");
                            break;
                    }
                    break;
                case "lianYongVideoFps"://联咏帧率视频设置
                    String videoFps = mLianYongVideoResolutionFpsList.get(position);
                    // The tapped text is turned into the device's item index, which command 2002
                    // expects.
                    int videoItemIndex = LianYongWiFiRecordData.getInstance().getIndexForVideoResolution(videoFps);
                    // A choice equal to the current label sends nothing. Otherwise the label
                    // changes first, so it shows the choice while the request is in flight.
                    if (!tvSettingFenbianlv.getText().equals(videoFps)) {
                        tvSettingFenbianlv.setText(videoFps);
                        setLianYongVideoFPS(videoItemIndex);
                    }
                    break;
                case "lianYongCollision"://联咏设置碰撞灵敏度
                    String collision = mLianYongCollisionList.get(position);
                    // The text is mapped to the index sent with command 2011; as with resolution,
                    // an unchanged choice sends nothing.
                    int collisionItemIndex = LianYongWiFiRecordData.getInstance().getIndexForCollisionText(collision);
                    if (!tvSettingPengzhuanglinmindu.getText().equals(collision)) {
                        tvSettingPengzhuanglinmindu.setText(collision);
                        setLianYongCollisionSensitivity(collisionItemIndex);
                    }
                    break;
                default:
                    break;
            }
            // Every tap closes the dialog, including one that sends nothing.
            dialog.dismiss();
        });
        // Shown through the support fragment manager under the tag "2".
        dialog.show(getSupportFragmentManager(), "2");
    }

    /**
     * Binds every row and label to its field and registers this activity as their click listener.
     */
    private void initView() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitleSnap = (BaseTextView) findViewById(R.id.tvTitleSnap);
        llSettingFenbianlv = (LinearLayout) findViewById(R.id.ll_setting_fenbianlv);
        tvSettingFenbianlv = (TextView) findViewById(R.id.tv_setting_fenbianlv);
        llSettingLuxiangshichang = (LinearLayout) findViewById(R.id.ll_setting_luxiangshichang);
        tvSettingLuxiangshichang = (TextView) findViewById(R.id.tv_setting_luxiangshichang);
        llSettingLuxiangshiluyin = (LinearLayout) findViewById(R.id.ll_setting_luxiangshiluyin);
        tvSettingLuxiangshiluyin = (TextView) findViewById(R.id.tv_setting_luxiangshiluyin);
        switchSettingLuxiangshiluyin = (Switch) findViewById(R.id.switch_setting_luxiangshiluyin);
        llSettingPengzhuanglinmindu = (LinearLayout) findViewById(R.id.ll_setting_pengzhuanglinmindu);
        tvSettingPengzhuanglinmindu = (TextView) findViewById(R.id.tv_setting_pengzhuanglinmindu);
        llSettingTingcheshichang = (LinearLayout) findViewById(R.id.ll_setting_tingcheshichang);
        tvSettingTingcheshichang = (TextView) findViewById(R.id.tv_setting_tingcheshichang);
        llSettingWifiMiMaXiuGai = (LinearLayout) findViewById(R.id.ll_setting_wifi_mi_ma_xiu_gai);
        llSettingGeshihua = (LinearLayout) findViewById(R.id.ll_setting_geshihua);
        tvSettingGeshihua = (TextView) findViewById(R.id.tv_setting_geshihua);
        llSettingHuifuchuchanshezhi = (LinearLayout) findViewById(R.id.ll_setting_huifuchuchanshezhi);
        llSettingJiluyibanben = (LinearLayout) findViewById(R.id.ll_setting_jiluyibanben);
        tvSettingJiluyibanben = (TextView) findViewById(R.id.tv_setting_jiluyibanben);
        tvSettingFenbianlv.setOnClickListener(this);
        llSettingFenbianlv.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvSettingLuxiangshichang.setOnClickListener(this);
        // A click listener is used instead of a checked-change listener, so setChecked calls made
        // from device replies or failure handling send no request.
        switchSettingLuxiangshiluyin.setOnClickListener(this);
        tvSettingPengzhuanglinmindu.setOnClickListener(this);
        llSettingPengzhuanglinmindu.setOnClickListener(this);
        tvSettingTingcheshichang.setOnClickListener(this);
        llSettingWifiMiMaXiuGai.setOnClickListener(this);
        llSettingGeshihua.setOnClickListener(this);
        tvSettingGeshihua.setOnClickListener(this);
        llSettingHuifuchuchanshezhi.setOnClickListener(this);
        llSettingJiluyibanben.setOnClickListener(this);
        tvSettingJiluyibanben.setOnClickListener(this);
        llSettingLuxiangshichang.setOnClickListener(this);
        //根据当前是否是联咏WiFi记录仪 来显示或隐藏碰撞灵敏度设置
        if (currentWiFiRecordType == 1) {
            //碰撞灵敏度设置
            llSettingPengzhuanglinmindu.setVisibility(View.VISIBLE);
        } else {
            // Reads currentWiFiRecordType, which is why initBundle must have run first. Only
            // LianYong devices show the collision row.
            llSettingPengzhuanglinmindu.setVisibility(View.GONE);
        }
    }

    /**
     * 打开设置页面
     *
     * @param context
     * @param bundle
     */
    public static void startActivity(Context context, Bundle bundle) {
        // A null bundle starts the screen with no extras, so the type falls back to 0 and the
        // non-LianYong protocol is used. To get the LianYong path, pass "LianYongWifiRecord" as 1.
        Intent intent = new Intent(context, SettingActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
