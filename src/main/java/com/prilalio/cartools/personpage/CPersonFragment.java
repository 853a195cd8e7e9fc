/*
 * Drives a personal-page fragment that shows the signed-in user's profile, point, coupon and card
 * counts, membership badge and reminder, a message dot, and the current vehicle's maintenance
 * mileage plus inspection and insurance countdowns, and turns taps into web pages or activities.
 * The vehicle arrives only through an EventBus MessageEvent, which sets currentVehicle and starts
 * getHomepage and getMember; onResume and pull-to-refresh repeat those requests. getMember also
 * fills state, upgradeType, has and hasstate, which onClick reads to pick a destination. EventBus
 * registration in initView is undone in onDestroyView, and doBusiness must create mViewModel
 * before getMessageCount runs.
 */
package com.prilalio.cartools.personpage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseFragment;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.AccountActivity;
import com.prilalio.cartools.activity.AlbumActivity;
import com.prilalio.cartools.activity.LoginActivity;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.activity.MyCarActivity;
import com.prilalio.cartools.activity.SettingActivity;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.NetworkUrls;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.UnreadBean;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.fragment.ViewPagerChangedListener;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.personpage.viewmodel.PersonViewModel;
import com.prilalio.cartools.qrcode.ZxingScanActivity;
import com.prilalio.cartools.ui.messagebox.activity.MessageManagerActivity;
import com.prilalio.cartools.util.ApplicationIDUtils;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.WifiUtils;
import com.prilalio.cartools.widget.CircleImageView;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.cartools.widget.VerticalSwipeRefreshLayout;
import com.prilalio.libbase.utils.GlideUtil;
import com.prilalio.libbase.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so the pull gesture reaches onRefresh; the
 * request callbacks below clear the spinner, and most of them check swipeRefresh for null first
 * because a response can arrive after the view is gone.
 */
public class CPersonFragment extends BaseFragment implements ViewPagerChangedListener, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.ll_cperson_weizhang)
    LinearLayout ll_cperson_weizhang;//违章办理
    @BindView(R.id.ll_cperson_chejian)
    LinearLayout ll_cperson_chejian;//车检办理
    @BindView(R.id.ll_cperson_baoyang)
    LinearLayout ll_cperson_baoyang;//我要保养
    @BindView(R.id.ll_cperson_bapxian)
    LinearLayout ll_cperson_bapxian;//我要保险
    @BindView(R.id.llPerson)
    LinearLayout clPerson;
    @BindView(R.id.tv_cperson_chelianglist)
    TextView tv_cperson_chelianglist;//车辆列表
    @BindView(R.id.llPhoto)
    LinearLayout llPhoto;//我的相册
    @BindView(R.id.llHelp)
    LinearLayout llHelp;//帮助
    @BindView(R.id.iv_cperson_chepaitupian)
    ImageView iv_cperson_chepaitupian;
    @BindView(R.id.tv_cperson_chepai)
    TextView tv_cperson_chepai;//车牌
    @BindView(R.id.tv_cperson_tishi)
    TextView tv_cperson_tishi;//提示
    @BindView(R.id.tv_cperson_mileage)
    TextView tv_cperson_mileage;//还有多少公里保养
    @BindView(R.id.tv_cperson_insure)
    TextView tv_cperson_insure;//还有多少天保险到期
    @BindView(R.id.tv_cperson_inspec)
    TextView tv_cperson_inspec;//还有多少天车检到期
    @BindView(R.id.tv_cperson_yuebao)
    TextView tv_cperson_yuebao;//车辆月报
    @BindView(R.id.tv_cperson_huiyuan)
    TextView tv_cperson_huiyuan;//会员
    @BindView(R.id.tv_cperson_kaitong)
    TextView tv_cperson_kaitong;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvAttention)
    TextView tvAttention;
    @BindView(R.id.tvFocusTemp)
    TextView tvFocusTemp;
    @BindView(R.id.tvFans)
    TextView tvFans;
    @BindView(R.id.tvFansTemp)
    TextView tvFansTemp;
    @BindView(R.id.tvDynamic)
    TextView tvDynamic;
    @BindView(R.id.tvDyanmicTemp)
    TextView tvDyanmicTemp;
    @BindView(R.id.fl_top_bar)
    FrameLayout flTopBar;
    @BindView(R.id.swipeRefresh)
    VerticalSwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_cperson_huiyuantixing)
    TextView tv_cperson_huiyuantixing;//会员提醒语
    @BindView(R.id.ll_cperson_daijia)
    LinearLayout ll_cperson_daijia;
    @BindView(R.id.iv_cperson_xiaoxi)
    ImageView iv_cperson_xiaoxi;
    @BindView(R.id.ll_cperson_jiuyuan)
    LinearLayout ll_cperson_jiuyuan;
    @BindView(R.id.ll_cperson_zijia)//车辆维修
    LinearLayout ll_cperson_zijia;
    @BindView(R.id.rl_cperson_guanggao)//广告
    RelativeLayout rl_cperson_guanggao;
    @BindView(R.id.tv_cperson_quanyi)//广告权益
    TextView tv_cperson_quanyi;
    @BindView(R.id.kefudianhua)
    TextView kefudianhua;
    @BindView(R.id.iv_cperson_huiyuan)
    ImageView iv_cperson_huiyuan;
    @BindView(R.id.iv_jiacheng)//驾乘险图标
    ImageView iv_jiacheng;
    @BindView(R.id.lljiacheng)//驾乘险布局
            LinearLayout lljiacheng;
    @BindView(R.id.tv_device_name)//设备名称
    TextView tvDeviceName;
    @BindView(R.id.tv_jiacheng)//驾乘险文字
    TextView tv_jiacheng;


    /**
     * Kept so a new getUserInfo call, and onDestroyView, can cancel a user-info request that is
     * still in flight, so at most one is outstanding at a time.
     */
    private Request mUserInfoRequest;
    /**
     * Starts at -1 and is set to 8 in initView; onClick appends it as the sourceType query value
     * of most web pages it opens, so those URLs end in &sourceType=8.
     */
    int sourceType = -1;
    /**
     * Filled, together with nickname, from a successful getMember response; the avatar and name
     * views are set from the same values.
     */
    private String avatar = "";
    private String nickname = "";
    /**
     * Membership state and upgrade type from the last successful getMember response; both stay -1
     * until then, and while either is -1 a tap on ll_cperson_huiyuan with a vehicle selected opens
     * nothing.
     */
    private int state = -1;
    private int upgradeType = -1;
    /**
     * Copied, with hasstate, from the ex object of the interests entry whose virtualKey is libao;
     * iv_jiacheng taps act only when has is 1 and hasstate is 0 or 1, and both keep their old
     * values when a response has no such entry.
     */
    private int has = -1;
    private int hasstate = -1;

    /**
     * Creates the fragment with the given position stored in its argument Bundle under the key
     * position.
     */
    public static CPersonFragment getInstance(int position) {
        CPersonFragment cPersonFragment = new CPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        cPersonFragment.setArguments(bundle);
        return cPersonFragment;
    }

    /**
     * 当前选中车辆
     */
    private VehicleBean currentVehicle;

    /**
     * Kept so showWarmDialog can tell whether a dialog is already on screen before building
     * another.
     */
    private MGWarmDialog mgWarmDialog;

    /**
     * Refreshes the message dot, counts and vehicle data each time the fragment resumes, but only
     * for a signed-in user; a signed-out user gets no requests here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // tvUserName is null when the views are not bound, and the requests below end by writing
        // into views, so nothing is sent then.
        if (tvUserName == null)
            return;

        if (GlobalUserInfo.islogin()) {
            getMessageCount();
            // An empty objectID would make Integer.parseInt throw NumberFormatException, so
            // getHomepage needs a non-empty id; getMember still runs and gets the IMEI. With no
            // vehicle at all, getMember is sent an empty IMEI instead.
            if (currentVehicle != null && !currentVehicle.getObjectID().equals("")) {
                getHomepage(Integer.parseInt(currentVehicle.getObjectID()), GlobalUserInfo.getUserInfo().getUserid());
                getMember(GlobalUserInfo.getUserInfo().getUserCode(), currentVehicle.getDeviceIMEI());
            } else

                getMember(GlobalUserInfo.getUserInfo().getUserCode(), "");
        }
    }

    @Override
    protected void initParams(Bundle arguments) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_cperson;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView; without it onMessageEvent never fires and
        // currentVehicle stays null, so every vehicle-dependent entry behaves as if no vehicle
        // were selected.
        EventBus.getDefault().register(this);
        //设置数字字体
        Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(), "impact.ttf");
        // The three counter views share the impact.ttf typeface loaded from the app assets;
        // Typeface.createFromAsset throws if that asset is absent.
        tvDynamic.setTypeface(fontFace);
        tvAttention.setTypeface(fontFace);
        tvFans.setTypeface(fontFace);
        // Hidden until onMessageEvent or getHomepage decides whether any of the three vehicle
        // figures is missing.
        tv_cperson_tishi.setVisibility(View.GONE);

        sourceType=8;
        // The service phone number shown depends on the application id, as returned by
        // ApplicationIDUtils.getPhoneByAppId.
        kefudianhua.setText(ApplicationIDUtils.getPhoneByAppId());
    }

    @Override
    public void setListener() {
        // Registers this fragment as the refresh listener, so a pull gesture calls onRefresh.
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The ViewModel is created through PersonViewModel.Factory; getMessageCount dereferences
        // mViewModel, so this assignment has to come before any call to it.
        mViewModel = ViewModelProviders.of(this, new PersonViewModel.Factory()).get(PersonViewModel.class);

        getMessageCount();

    }

    /**
     * One handler for every listed view id. A signed-out user is sent to LoginActivity whatever
     * was tapped. Most branches build a query string for BrowserActivity from the user code and,
     * when a vehicle is selected, its object id, IMEI or SIM; without a vehicle those values are
     * left empty, e.g. ?userCode=U1&imei=&fromapp=h5&serviceID=53&sourceType=8.
     */
    @OnClick({R.id.ivAvatar, R.id.iv_cperson_huiyuan, R.id.tv_cperson_chelianglist, R.id.kefudianhua,
            R.id.iv_cperson_xiaoxi, R.id.ll_cperson_bapxian, R.id.ll_cperson_baoyang, R.id.ll_cperson_chejian,
            R.id.ll_cperson_weizhang, R.id.ll_cperson_jiuyuan, R.id.ll_cperson_daijia, R.id.ll_cperson_zijia,
            R.id.ll_cperson_quanbu, R.id.ll_cperson_yiwancheng, R.id.ll_cperson_daizhifu, R.id.tv_cperson_yuebao,
            R.id.tvDyanmicTemp, R.id.tvDynamic, R.id.tvFans, R.id.tvFansTemp, R.id.tvAttention, R.id.tvFocusTemp,
            R.id.ll_cperson_huiyuan, R.id.llPhoto, R.id.llHelp, R.id.rl_cperson_guanggao, R.id.tv_cperson_chepai, R.id.tv_cperson_tishi, R.id.iv_setting,R.id.iv_jiacheng})
    public void onClick(View v) {
        if (!GlobalUserInfo.islogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        // Read after the login check; the branches below call methods on it without a null check
        // of their own.
        UserInfo userInfo = GlobalUserInfo.getUserInfo();
        Intent intent;
        switch (v.getId()) {
            // Opens the message centre; the red dot itself is refreshed by getMessageCount on
            // resume and refresh, not here.
            case R.id.iv_cperson_xiaoxi://消息
                intent = new Intent(getActivity(), MessageManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.ivAvatar://个人设置
                intent = new Intent(getContext(), AccountActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_cperson_huiyuan://会员
                // The membership details page gets the vehicle IMEI when a vehicle is selected and
                // an empty imei value otherwise.
                if (currentVehicle != null)
                    BrowserActivity.start(mContext, NetworkUrls.VIPRIGHTDETAILS + "?userCode=" + userInfo.getUserCode() + "&imei=" + currentVehicle.getDeviceIMEI() + "&fromapp=h5&serviceID=53&sourceType=" + sourceType);
                else
                    BrowserActivity.start(mContext, NetworkUrls.VIPRIGHTDETAILS + "?userCode=" + userInfo.getUserCode() + "&imei=" + "&fromapp=h5&serviceID=53&sourceType=" + sourceType);
                break;
            case R.id.iv_setting://设置
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), 101);
                break;
            case R.id.tv_cperson_chelianglist://车辆列表
                startActivity(new Intent(getActivity(), MyCarActivity.class));
                break;
            case R.id.tv_cperson_chepai://我的车辆
            case R.id.tv_cperson_tishi:
                // Opens the QR scanner only when the plate text is exactly 添加车辆, the text
                // onMessageEvent puts there when no vehicle is known; once a plate number or
                // objectName is shown, a tap on the plate or the hint does nothing.
                if (tv_cperson_chepai.getText().toString().trim().equals("添加车辆")) {

                    startActivity(new Intent(getActivity(), ZxingScanActivity.class));

                }
                break;
            case R.id.llPhoto://我的相册
                intent = new Intent(getActivity(), AlbumActivity.class);
                startActivity(intent);
                break;
            case R.id.llHelp://帮助
                // Opens a fixed help page that takes no user or vehicle parameters.
                BrowserActivity.start(mContext, "http://api.carservice.example/znml/H5/others/UseHelp.html");
                break;
            case R.id.ll_cperson_weizhang://违章办理
                // Violation lookup opens with the vehicle object id, or with an empty objectid
                // when no vehicle is selected, so the page opens either way.
                if (currentVehicle != null)
                    BrowserActivity.start(mContext, "http://api.carservice.example/znml/H5/wxpage/service/illegalsearch.aspx?objectid=" + currentVehicle.getObjectID() + "&fromapp=h5");
                else
                    BrowserActivity.start(mContext, "http://api.carservice.example/znml/H5/wxpage/service/illegalsearch.aspx?objectid=&fromapp=h5");
                break;
            case R.id.ll_cperson_chejian://车检办理
                // These three entries open the same vehicle-management page and differ only in
                // showIndex: 3 here, 1 for ll_cperson_baoyang and 2 for ll_cperson_bapxian.
                // Without a vehicle they do nothing, unlike the violation entry.
                if (currentVehicle != null)
                    BrowserActivity.start(mContext, NetworkUrls.VERHICLEMANAGMENT + "?objectid=" + currentVehicle.getObjectID() + "&showIndex=3&fromapp=h5");
                break;
            case R.id.ll_cperson_baoyang://我要保养
                if (currentVehicle != null)
                    BrowserActivity.start(mContext, NetworkUrls.VERHICLEMANAGMENT + "?objectid=" + currentVehicle.getObjectID() + "&showIndex=1&fromapp=h5");
                break;
            case R.id.ll_cperson_bapxian://我要保险
                if (currentVehicle != null)
                    BrowserActivity.start(mContext, NetworkUrls.VERHICLEMANAGMENT + "?objectid=" + currentVehicle.getObjectID() + "&showIndex=2&fromapp=h5");
                break;
            case R.id.tv_cperson_yuebao://车辆月报
                // The monthly report opens only with a vehicle and also carries the user code.
                if (currentVehicle != null)
                    BrowserActivity.start(mContext, NetworkUrls.UBIFOUR + "?objectid=" + currentVehicle.getObjectID() + "&fromapp=h5&userCode=" + userInfo.getUserCode() + "&serviceID=53" + "&sourceType=" + sourceType);
                break;
            case R.id.ll_cperson_daijia://代驾
                // No page is opened directly: geteDriverCreateOrder asks the server for an order
                // and opens the URL it returns.
                geteDriverCreateOrder(userInfo.getUserCode());
                break;

            case R.id.ll_cperson_daizhifu://待支付
                // The three order entries share MYORDER and differ only in orderState: 0 here,
                // empty for ll_cperson_quanbu and 1 for ll_cperson_yiwancheng. IMEI and SIM are
                // sent when a vehicle is selected and left empty otherwise.
                if (currentVehicle != null)
                    BrowserActivity.start(mContext, NetworkUrls.MYORDER + "?type=order&userCode=" + userInfo.getUserCode() + "&imei=" + currentVehicle.getDeviceIMEI() + "&iccid=" + currentVehicle.getDeviceSIM() + "&weChatid=" + "&fromapp=h5&orderState=0&serviceID=53" + "&sourceType=" + sourceType);
                else
                    BrowserActivity.start(mContext, NetworkUrls.MYORDER + "?type=order&userCode=" + userInfo.getUserCode() + "&imei=" + "&iccid=" + "&weChatid=" + "&fromapp=h5&orderState=0&serviceID=53" + "&sourceType=" + sourceType);

                break;
            case R.id.ll_cperson_jiuyuan://救援
                // Both branches ask for coarse and fine location before getValidService; without a
                // vehicle, SIM and IMEI are sent as empty strings. A throwable from the permission
                // stream is only printed.
                if (currentVehicle != null) {
                    checkPermissions("权限获取失败", "请打开定位权限", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe(aBoolean -> {
                                getValidService(userInfo.getUserid(),currentVehicle.getDeviceSIM(),currentVehicle.getDeviceIMEI());
                            }, throwable -> {
                                throwable.printStackTrace();
                            });
                } else {
                    checkPermissions("权限获取失败", "请打开定位权限", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe(aBoolean -> {
                                getValidService(userInfo.getUserid(),"","");
                            }, throwable -> {
                                throwable.printStackTrace();
                            });
                }
                break;

            case R.id.ll_cperson_quanbu://全部订单
                if (currentVehicle != null)
                    BrowserActivity.start(mContext, NetworkUrls.MYORDER + "?type=order&userCode=" + userInfo.getUserCode() + "&imei=" + currentVehicle.getDeviceIMEI() + "&iccid=" + currentVehicle.getDeviceSIM() + "&weChatid=" + "&fromapp=h5&orderState=&serviceID=53" + "&sourceType=" + sourceType);
                else
                    BrowserActivity.start(mContext, NetworkUrls.MYORDER + "?type=order&userCode=" + userInfo.getUserCode() + "&imei=" + "&iccid=" + "&weChatid=" + "&fromapp=h5&orderState=" + "&serviceID=53" + "&sourceType=" + sourceType);

                break;
            case R.id.ll_cperson_yiwancheng://已完成
                if (currentVehicle != null)
                    BrowserActivity.start(mContext, NetworkUrls.MYORDER + "?type=order&userCode=" + userInfo.getUserCode() + "&imei=" + currentVehicle.getDeviceIMEI() + "&iccid=" + currentVehicle.getDeviceSIM() + "&weChatid=" + "&fromapp=h5&orderState=1&serviceID=53" + "&sourceType=" + sourceType);
                else
                    BrowserActivity.start(mContext, NetworkUrls.MYORDER + "?type=order&userCode=" + userInfo.getUserCode() + "&imei=" + "&iccid=" + "&weChatid=" + "&fromapp=h5&orderState=1&serviceID=53" + "&sourceType=" + sourceType);

                break;
            case R.id.ll_cperson_zijia://车辆维修
                // Opens the homepage URL with the extra zijia argument to BrowserActivity.start;
                // no user or vehicle values are added.
                BrowserActivity.start(mContext, NetworkUrls.HOMEPAGE, "zijia");
                break;


            case R.id.rl_cperson_guanggao://广告位
                // The ad banner leads to the membership packages page; without a vehicle it sends
                // an empty iccid as well as an empty imei.
                if (currentVehicle != null)
                    BrowserActivity.start(mContext, NetworkUrls.VIPPACKAGES + "?userCode=" + userInfo.getUserCode() + "&imei=" + currentVehicle.getDeviceIMEI() + "&fromapp=h5&serviceID=53" + "&sourceType=" + sourceType);
                else
                    BrowserActivity.start(mContext, NetworkUrls.VIPPACKAGES + "?userCode=" + userInfo.getUserCode() + "&imei=" + "&fromapp=h5&iccid=&serviceID=53" + "&sourceType=" + sourceType);
                break;
            case R.id.tvDynamic:
            case R.id.tvDyanmicTemp://数字统计(优惠券)
                // Coupon counts open the assets page on its coupon list; without a vehicle,
                // objectid, iccid, imei and serviceID are all empty, whereas with a vehicle
                // serviceID is 53.
                if (currentVehicle != null)
                    BrowserActivity.start(mContext, NetworkUrls.MYASSETSYOUHUIJUAN + "?type=coupons&isMall=1&userCode=" + userInfo.getUserCode() + "&objectid=" + currentVehicle.getObjectID() + "&userType=0&iccid=" + currentVehicle.getDeviceSIM() + "&isSeparation=0&imei=" + currentVehicle.getDeviceIMEI() + "&weChatid=&appName=undefined&serviceID=53" + "&fromapp=h5&sourceType=" + sourceType);
                else
                    BrowserActivity.start(mContext, NetworkUrls.MYASSETSYOUHUIJUAN + "?type=coupons&isMall=1&userCode=" + userInfo.getUserCode() + "&objectid=&userType=0&iccid=&isSeparation=0&imei=&weChatid=&appName=undefined&serviceID=&fromapp=h5&sourceType=" + sourceType);
                break;
            case R.id.tvFans:
            case R.id.tvFansTemp://数字统计(积分)
                // Point counts open the INTEGRATE page, keyed by IMEI when a vehicle is selected.
                if (currentVehicle != null)
                    BrowserActivity.start(mContext, NetworkUrls.INTEGRATE + "?userCode=" + userInfo.getUserCode() + "&imei=" + currentVehicle.getDeviceIMEI() + "&fromapp=h5&serviceID=53" + "&sourceType=" + sourceType);
                else
                    BrowserActivity.start(mContext, NetworkUrls.INTEGRATE + "?userCode=" + userInfo.getUserCode() + "&imei=" + "&fromapp=h5&serviceID=53" + "&sourceType=" + sourceType);

                break;
            case R.id.tvAttention:
            case R.id.tvFocusTemp://卡包
                // The card bag page needs only the user code, so it opens the same way with or
                // without a vehicle.
                BrowserActivity.start(mContext, NetworkUrls.MYCARDBAG + "?userCode=" + userInfo.getUserCode() + "&fromapp=h5&serviceID=53" + "&sourceType=" + sourceType);

                break;
            case R.id.ll_cperson_huiyuan://升级
                // Destination follows state and upgradeType from getMember: VIPPACKAGES, with the
                // SIM as iccid, only for state 1 or 2 with a nonzero upgradeType; every other
                // pair, including state 3, opens VIPRIGHTDETAILS. Example: state 2 and upgradeType
                // 1 give the packages page, matching the renewal reminder getMember shows for that
                // pair. Without a vehicle the packages page always opens.
                if (currentVehicle != null) {
                    // Nothing opens until a getMember response has set both values.
                    if (state != -1 && upgradeType != -1) {
                        if (state == 1 && upgradeType == 0) {
                            BrowserActivity.start(mContext, NetworkUrls.VIPRIGHTDETAILS + "?userCode=" + userInfo.getUserCode() + "&imei=" + currentVehicle.getDeviceIMEI() + "&fromapp=h5&serviceID=53" + "&sourceType=" + sourceType);
                        } else if (state == 1 && upgradeType != 0) {
                            BrowserActivity.start(mContext, NetworkUrls.VIPPACKAGES + "?userCode=" + userInfo.getUserCode() + "&imei=" + currentVehicle.getDeviceIMEI() + "&fromapp=h5&serviceID=53" + "&iccid=" + currentVehicle.getDeviceSIM() + "&weChatid=&sourceType=" + sourceType);
                        } else if (state == 3) {
                            BrowserActivity.start(mContext, NetworkUrls.VIPRIGHTDETAILS + "?userCode=" + userInfo.getUserCode() + "&imei=" + currentVehicle.getDeviceIMEI() + "&fromapp=h5&serviceID=53" + "&sourceType=" + sourceType);
                        } else if (state == 2 && upgradeType != 0) {
                            BrowserActivity.start(mContext, NetworkUrls.VIPPACKAGES + "?userCode=" + userInfo.getUserCode() + "&imei=" + currentVehicle.getDeviceIMEI() + "&fromapp=h5&serviceID=53" + "&iccid=" + currentVehicle.getDeviceSIM() + "&weChatid=&sourceType=" + sourceType);
                        } else if (state == 2 && upgradeType == 0) {
                            BrowserActivity.start(mContext, NetworkUrls.VIPRIGHTDETAILS + "?userCode=" + userInfo.getUserCode() + "&imei=" + currentVehicle.getDeviceIMEI() + "&fromapp=h5&serviceID=53" + "&sourceType=" + sourceType);
                        } else {
                            BrowserActivity.start(mContext, NetworkUrls.VIPRIGHTDETAILS + "?userCode=" + userInfo.getUserCode() + "&imei=" + currentVehicle.getDeviceIMEI() + "&fromapp=h5&serviceID=53" + "&sourceType=" + sourceType);
                        }
                    }
                } else {
                    BrowserActivity.start(mContext, NetworkUrls.VIPPACKAGES + "?userCode=" + userInfo.getUserCode() + "&imei=" + "&fromapp=h5&iccid=&serviceID=53" + "&sourceType=" + sourceType);
                }

                break;

            case R.id.iv_jiacheng://驾乘意外险
                // has 1 with hasstate 0 first fetches an activation URL from the server; has 1
                // with hasstate 1 opens the detail page directly; any other pair, including the
                // initial -1 values, does nothing.
                if (has==1&&hasstate==0) {
                    getLibaoActiveH5Url(userInfo.getUserCode());
                }else if (has==1&&hasstate==1){
                    BrowserActivity.start(mContext, NetworkUrls.LIBAODETAIL + "userCode=" + userInfo.getUserCode() + "&fromapp=h5&appType=129");
                }
                break;
        }
    }


    @Override
    public void onViewPagerChangedListener(int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Each time the fragment becomes visible, WifiUtils checks connectivity; onShowDialog leads to
     * the network warning dialog, and onHaveNet does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            WifiUtils.checkNetwork(mContext, new WifiUtils.OnNotNetWorkListener() {
                @Override
                public void onShowDialog() {
                    showWarmDialog();
                }

                @Override
                public void onHaveNet() {

                }
            });
        }
    }

    /**
     * Returns early while a dialog is already on screen, so repeated visibility changes never
     * stack dialogs.
     */
    private void showWarmDialog() {
        if (mgWarmDialog != null && mgWarmDialog.isShowing())
            return;

        // The cancel button, labelled in red, launches the system Wi-Fi picker through the
        // android.net.wifi.PICK_WIFI_NETWORK action; the confirm button's listener is empty.
        mgWarmDialog = new MGWarmDialog(mContext)
                .setCancelText("切换网络", Color.RED)
                .setConfirmText("取消")
                .setContent("当前连接设备Wi-Fi，手机无网络服务，是否切换手机网络？")
                .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                    @Override
                    public void onCancelClickListener() {
                        Intent intent = new Intent();
                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onConfirmClickListener() {

                    }
                });
        // Showing a dialog on a finishing activity throws WindowManager.BadTokenException, hence
        // the check; requireActivity itself throws if the fragment is not attached.
        if (!requireActivity().isFinishing())
            mgWarmDialog.show();
    }

    /**
     * Set in doBusiness and read by getMessageCount.
     */
    private PersonViewModel mViewModel;

    /**
     * Pull-to-refresh: unlike onResume it also reloads the user info, and it tests getUserInfo for
     * null rather than islogin.
     */
    @Override
    public void onRefresh() {

        //下拉刷新
        if (GlobalUserInfo.getUserInfo() != null) {
            getUserInfo();
            getMessageCount();

            // Same vehicle rule as onResume: getHomepage only for a non-empty object id, getMember
            // with the IMEI or with an empty string.
            if (currentVehicle != null && !currentVehicle.getObjectID().equals("")) {
                getHomepage(Integer.parseInt(currentVehicle.getObjectID()), GlobalUserInfo.getUserInfo().getUserid());
                getMember(GlobalUserInfo.getUserInfo().getUserCode(), currentVehicle.getDeviceIMEI());
            } else
                getMember(GlobalUserInfo.getUserInfo().getUserCode(), "");
        }
    }

    /**
     * Any earlier user-info request still pending is cancelled before a new one replaces it in
     * mUserInfoRequest. The BaseListener below is wrapped in GlobalUserInfo.UserinfoGetListener
     * together with the current UserInfo.
     */
    public void getUserInfo() {

        if (mUserInfoRequest != null && !mUserInfoRequest.isCanceled())
            mUserInfoRequest.cancel();
        mUserInfoRequest = ApiClient.getUserInfo(GlobalUserInfo.getUserInfo().getUserid(), new GlobalUserInfo.UserinfoGetListener(GlobalUserInfo.getUserInfo(), new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onNoNetWork() {
                swipeRefresh.setRefreshing(false);

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onResponse(JSONObject response) {
                // The response may come after the view is gone, hence the null check before
                // stopping the spinner.
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                try {
                    // A nonzero error shows the server's reason as a toast; zero reruns onResume,
                    // so the message dot, counts and vehicle data are requested again.
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    if (error != 0) {
                        ToastUtils.show(reason);
                    } else {
                        onResume();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    public void getMessageCount() {

        // Signed-out users get no request, and the dot keeps whatever state it had.
        if (!GlobalUserInfo.islogin()) {
            return;
        }

        // Asks the ViewModel for the unread list of the current user id, with an empty string as
        // the second argument; the stream passes through RxUtils.rxScheduler and
        // RxUtils.bindLifecycle(this) before subscribing.
        mViewModel.getUnreadList(GlobalUserInfo.getUserInfo().getUserid(), "")
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<List<UnreadBean>>() {
                    @Override
                    public void onNext(@NonNull List<UnreadBean> mUnreadList) {
                        // The list is not read: the dot follows only how the request ends, shown
                        // from onNext and hidden from onErrorMsg.
                        setMessageRedDotVisibility(true);
                    }

                    @Override
                    public void onErrorMsg(int errorCode, String errorMsg) {
                        setMessageRedDotVisibility(false);
                    }
                });
    }

    /**
     * Swaps the message icon between the red-dot drawable and the plain one, skipped when the view
     * is not bound, then passes the same flag to the host when it is MainActivity3 so both
     * indicators agree.
     */
    public void setMessageRedDotVisibility(boolean hasMessage) {

        if (iv_cperson_xiaoxi != null) {
            if (hasMessage) {
                iv_cperson_xiaoxi.setImageDrawable(getResources().getDrawable(R.drawable.wodexiaoxidingzhihong));
            } else {
                iv_cperson_xiaoxi.setImageDrawable(getResources().getDrawable(R.drawable.wodexiaoxidingzhi));

            }
        }


        if (getActivity() instanceof MainActivity3) {
            ((MainActivity3) getActivity()).setMessageRedDotVisibility(hasMessage);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks ApiClient to cancel the requests under the VolleyPatterns tag each time the
        // fragment pauses.
        ApiClient.canceRequests("VolleyPatterns");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending user-info request so its listener is not called against unbound views,
        // then unregisters from EventBus to match the register in initView; a subscriber left
        // registered would keep receiving MessageEvent after its views are gone.
        if (mUserInfoRequest != null && !mUserInfoRequest.isCanceled())
            mUserInfoRequest.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Parses nextInspecDate and nextInsureDate in getHomepage with the yyyy-MM-dd HH:mm:ss pattern
     * in the device's default time zone; a string in another shape throws ParseException, which
     * the catch there swallows.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Handles two event strings; any other message is ignored. Subscribed without a thread mode,
     * so it runs on the posting thread and touches views directly.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.message.equals("event_message_refresh_vehicle")) {
            //更新车牌
            currentVehicle = DataRepository.getInstance().getCurrentVehicle();
            // The vehicle is stored before this check, so an event received while the views are
            // unbound still updates currentVehicle for later use.
            if (tv_cperson_chepai == null)
                return;
            if (currentVehicle != null) {
                // The plate shown here is replaced by objectName when getHomepage succeeds.
                tv_cperson_chepai.setText(currentVehicle.getVehicleNum());
                GlideUtil.getInstance().showImageView(iv_cperson_chepaitupian, currentVehicle.getLogoURL());

                // Same empty-id guard as onResume; getMember still runs with the IMEI.
                if (!currentVehicle.getObjectID().equals(""))
                    getHomepage(Integer.parseInt(currentVehicle.getObjectID()), GlobalUserInfo.getUserInfo().getUserid());
                getMember(GlobalUserInfo.getUserInfo().getUserCode(), currentVehicle.getDeviceIMEI());
                tv_cperson_yuebao.setVisibility(View.VISIBLE);
                tv_cperson_chelianglist.setVisibility(View.VISIBLE);
            } else {
                // No vehicle: every vehicle view returns to its empty look, and the plate text
                // becomes the exact string onClick tests before opening the QR scanner.
                tv_cperson_mileage.setText("+");
                tv_cperson_mileage.setTextSize(20);
                tv_cperson_insure.setText("+");
                tv_cperson_insure.setTextSize(20);
                tv_cperson_inspec.setText("+");
                tv_cperson_inspec.setTextSize(20);
                iv_cperson_chepaitupian.setImageResource(R.drawable.ic_logo_morenchepai);
                tv_cperson_chepai.setText("添加车辆");
                tv_cperson_yuebao.setVisibility(View.GONE);
                tv_cperson_chelianglist.setVisibility(View.GONE);
                tv_cperson_tishi.setVisibility(View.VISIBLE);
                iv_jiacheng.setVisibility(View.GONE);
                tv_jiacheng.setVisibility(View.GONE);
                iv_cperson_huiyuan.setImageResource(R.drawable.putonghuiyuan);
            }
        } else if (messageEvent.message.equals("event_message_refresh_main_pagers")) {
            // Resets the page toward a signed-out look: the ad is hidden, the name placeholder
            // set, and vehicle views reset as in the no-vehicle case but with a different default
            // plate image. currentVehicle itself is left unchanged.
            if (rl_cperson_guanggao == null)
                return;
            rl_cperson_guanggao.setVisibility(View.GONE);
            tvUserName.setText("用户名");
            tv_cperson_mileage.setText("+");
            tv_cperson_mileage.setTextSize(20);
            tv_cperson_insure.setText("+");
            tv_cperson_insure.setTextSize(20);
            tv_cperson_inspec.setText("+");
            tv_cperson_inspec.setTextSize(20);
            iv_cperson_chepaitupian.setImageResource(R.drawable.ic_logo_chepai_default);
            tv_cperson_chepai.setText("添加车辆");
            tv_cperson_yuebao.setVisibility(View.GONE);
            tv_cperson_chelianglist.setVisibility(View.GONE);
            tv_cperson_tishi.setVisibility(View.VISIBLE);
            iv_jiacheng.setVisibility(View.GONE);
            tv_jiacheng.setVisibility(View.GONE);
            iv_cperson_huiyuan.setImageResource(R.drawable.putonghuiyuan);
        }


    }


    //首页数据集合请求
    private void getHomepage(int objectID, int userID) {
        // Fetches the home summary for a vehicle object id and user id, then fills the mileage,
        // inspection and insurance views plus the plate text; the log lines only record timestamps
        // and the raw response.
        Log.i("王小明数据请求中", "耗时" + new Date().getTime());
        ApiClient.getHomepage(objectID, userID, new BaseListener() {

            @Override
            public void onReqStart() {
            }

            @Override
            public void onNoNetWork() {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    //关闭下拉刷新

                    Log.i("王小明数据请求中11", "耗时" + new Date().getTime() + "数据" + response.toString());
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    // A nonzero error leaves every view as it was, apart from the spinner stopped
                    // above.
                    if (response.getInt("error") == 0) {
                        JSONObject result = response.getJSONObject("result");
                        //三项都有数据时才隐藏提示
                        int isdf = 0;
                        Spanned spanned;

                        //显示还有多少公里需要保养
                        if (!result.getString("surplusMaintainMileage").trim().equals("") && !result.getString("surplusMaintainMileage").trim().equals("null")) {
                            // The double is truncated toward zero: 1500.9 becomes 1500 and shows 剩
                            // 1500km, while -230.4 becomes -230 and shows 超出 230km.
                            int xiaodi = (int) result.getDouble("surplusMaintainMileage");
                            if (xiaodi > 0) //还没过期
                            {
                                spanned = Html.fromHtml("剩" + "<font>" + " <big><big><big><b>" + (int) result.getDouble("surplusMaintainMileage") + "</b></big></big></big>km</font>");
                                tv_cperson_mileage.setText(spanned);
                                tv_cperson_mileage.setTextSize(10);
                            } else //过期了
                            {
                                // Values between -1 and 0, and exactly 0, truncate to 0, so the
                                // number is shown with no prefix word.
                                if (Math.abs((int) result.getDouble("surplusMaintainMileage")) == 0) //在0公里
                                    spanned = Html.fromHtml("<font " + ">" + "<big><big><big><b>" + Math.abs((int) result.getDouble("surplusMaintainMileage")) + "</b></big></big></big>km</font>");
                                else //过期超过1公里
                                    spanned = Html.fromHtml("超出" + "<font " + ">" + "<big><big><big><b>" + Math.abs((int) result.getDouble("surplusMaintainMileage")) + "</b></big></big></big>km</font>");
                                tv_cperson_mileage.setText(spanned);
                                // Text size 10 is the base for the label, while the three nested
                                // big tags enlarge only the number; the + placeholder uses size 20
                                // instead.
                                tv_cperson_mileage.setTextSize(10);
                            }
                            isdf = 1;
                        } else {
                            tv_cperson_mileage.setText("+");
                            tv_cperson_mileage.setTextSize(20);
                            isdf = 0;
                        }

                        // Overwrites the plate text set from currentVehicle with the server's
                        // objectName.
                        tv_cperson_chepai.setText(result.getString("objectName"));

                        //显示多少天需要车检 是否在一天到期
                        String inpesc = result.getString("nextInspecDate");
                        if (inpesc != null && !inpesc.trim().equals("") && !inpesc.trim().equals("null")) {
                            // difftime is milliseconds until the date and dd the same in
                            // fractional days; the shown number uses whole days from long integer
                            // division of the absolute difference.
                            Date dt = sdf.parse(inpesc);
                            long difftime = dt.getTime() - System.currentTimeMillis();
                            double dd = difftime / 1000.0 / 60 / 60 / 24;
                            // Between 0 and one day in the past the whole-day count is 0, so it
                            // reads 剩0天. Further in the past it reads 过期 with days rounded down:
                            // 50 hours ago gives dd about -2.08 and 过期2天. Ahead, one is added: 36
                            // hours gives 1 plus 1, 剩2天, and 10 hours gives 剩1天.
                            if (dd < 0 && dd > -1) //一天内到期
                            {
                                spanned = Html.fromHtml("剩" + "<font " + ">" + "<big><big><big><b>" + (int) (Math.abs(difftime) / 1000 / 60 / 60 / 24) + "</b></big></big></big>天</font>");
                                tv_cperson_inspec.setText(spanned);
                                tv_cperson_inspec.setTextSize(10);
                            } else if (dd < 0)//到期
                            {
                                spanned = Html.fromHtml("过期" + "<font " + ">" + "<big><big><big><b>" + (int) (Math.abs(difftime) / 1000 / 60 / 60 / 24) + "</b></big></big></big>天</font>");
                                tv_cperson_inspec.setText(spanned);
                                tv_cperson_inspec.setTextSize(10);
                            } else //还没到期
                            {
                                spanned = Html.fromHtml("剩" + "<font " + ">" + "<big><big><big><b>" + ((int) (Math.abs(difftime) / 1000 / 60 / 60 / 24) + 1) + "</b></big></big></big>天</font>");
                                tv_cperson_inspec.setText(spanned);
                                tv_cperson_inspec.setTextSize(10);
                            }

                        } else {
                            tv_cperson_inspec.setText("+");
                            tv_cperson_inspec.setTextSize(20);
                            isdf = 0;
                        }

                        //显示多少天需要续费保险 是否在一天到期
                        String insuredate = result.getString("nextInsureDate");
                        // Same three cases as the inspection date above, written to the insurance
                        // view.
                        if (insuredate != null && !insuredate.trim().equals("") && !insuredate.trim().equals("null")) {
                            Date dt = sdf.parse(insuredate);
                            long difftime = dt.getTime() - System.currentTimeMillis();
                            double dd = difftime / 1000.0 / 60 / 60 / 24;
                            if (dd < 0 && dd > -1) //一天内到期
                            {
                                spanned = Html.fromHtml("剩" + "<font " + ">" + "<big><big><big><b>" + (int) (Math.abs(difftime) / 1000 / 60 / 60 / 24) + "</b></big></big></big>天</font>");
                                tv_cperson_insure.setText(spanned);
                                tv_cperson_insure.setTextSize(10);
                            } else if (dd < 0) //到期
                            {
                                spanned = Html.fromHtml("过期" + "<font " + ">" + "<big><big><big><b>" + (int) (Math.abs(difftime) / 1000 / 60 / 60 / 24) + "</b></big></big></big>天</font>");
                                tv_cperson_insure.setText(spanned);
                                tv_cperson_insure.setTextSize(10);
                            } else {
                                spanned = Html.fromHtml("剩" + "<font " + ">" + "<big><big><big><b>" + ((int) (Math.abs(difftime) / 1000 / 60 / 60 / 24) + 1) + "</b></big></big></big>天</font>");
                                tv_cperson_insure.setText(spanned);
                                tv_cperson_insure.setTextSize(10);
                            }
                        } else {
                            tv_cperson_insure.setText("+");
                            tv_cperson_insure.setTextSize(20);
                            isdf = 0;
                        }

                        if (isdf != 0)
                            tv_cperson_tishi.setVisibility(View.GONE);
                        else tv_cperson_tishi.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    // Any exception, such as a ParseException or a missing key, is only printed;
                    // views already set keep their new values and later ones keep their old ones,
                    // e.g. a bad insurance date after a good inspection date.
                    e.printStackTrace();
                }
            }
        });
    }

    //代驾下单
    private void geteDriverCreateOrder(String userCode) {
        // On error 0 the returned result.h5Url opens in BrowserActivity, otherwise a toast
        // appears; the network and error callbacks are empty, so a failed request shows nothing
        // after the tap.
        ApiClient.geteDriverCreateOrder(userCode, new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onNoNetWork() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("error") == 0) {
                        JSONObject result = response.getJSONObject("result");
                        BrowserActivity.start(mContext, result.getString("h5Url"));
                    }else{
                        Toast.makeText(getContext(), "代驾服务请求有误，请稍候尝试" , Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //驾乘意外险
    private void getLibaoActiveH5Url(String userCode) {
        // Same pattern as geteDriverCreateOrder, reading result.url instead and with its own toast
        // text.
        ApiClient.getLibaoActiveH5Url(userCode, new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onNoNetWork() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("error") == 0) {
                        JSONObject result = response.getJSONObject("result");
                        BrowserActivity.start(mContext, result.getString("url"));
                    }else{
                        Toast.makeText(getContext(), "驾乘意外险激活请求有误，请稍候尝试" , Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //检查是否能够进行救援
    private void getValidService(int userId,String simNumber,String imei) {
        // On error 0 the rescue page opens with the user code and the given IMEI, empty when no
        // vehicle was selected; a nonzero error shows a toast. simNumber goes only to this check,
        // not into the page URL.
        ApiClient.getValidService(userId,simNumber,imei, new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onNoNetWork() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("error") == 0) {
                        // The result array itself is not used, but getJSONArray throws
                        // JSONException when result is missing or not an array, which skips
                        // opening the page.
                        response.getJSONArray("result");
                        String jiuyuanurl=NetworkUrls.ROADRESCUE+ "?userCode=" + GlobalUserInfo.getUserInfo().getUserCode() + "&imei=" + imei + "&fromapp=h5&appType=148&serviceID=";
                        BrowserActivity.start(mContext, jiuyuanurl);
                    } else  {
                        Toast.makeText(getContext(), "您还未获得救援服务" , Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //我的信息
    private void getMember(String userCode, String istrue) {
        // Loads member data for a user code, the second argument being the vehicle IMEI or an
        // empty string from its callers, and fills counters, badge, reminder, ad banner, insurance
        // icon, name and avatar.
        ApiClient.getMember(userCode, istrue, new BaseListener() {
            @Override
            public void onReqStart() {
            }

            @Override
            public void onNoNetWork() {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                if (getContext() == null) {

                }
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }

                    Log.i("王小明", "我的信息" + response.toString());
                    int error = response.getInt("error");
                    if (error == 0) {
                        JSONObject result = response.getJSONObject("result");
                        // Stops here if the views are unbound; the spinner was already stopped
                        // above.
                        if (tvFans == null)
                            return;
                        // point feeds tvFans, code feeds tvAttention and coupon feeds tvDynamic,
                        // matching the points, card bag and coupon pages onClick opens for those
                        // views.
                        tvFans.setText(result.getString("point"));
                        tvAttention.setText(result.getString("code"));
                        tvDynamic.setText(result.getString("coupon"));
                        iv_cperson_huiyuan.setVisibility(View.VISIBLE);

                        //会员图标
                        if (result.getInt("mId") == 3) {
                            iv_cperson_huiyuan.setImageDrawable(getResources().getDrawable(R.drawable.heijinhuiyuan));
                        } else if (result.getInt("mId") == 2) {
                            iv_cperson_huiyuan.setImageDrawable(getResources().getDrawable(R.drawable.huangjinhuiyuan));
                        } else if (result.getInt("mId") == 1) {
                            iv_cperson_huiyuan.setImageDrawable(getResources().getDrawable(R.drawable.putonghuiyuan));
                        } else {
                            iv_cperson_huiyuan.setImageDrawable(getResources().getDrawable(R.drawable.putongyonghu));
                        }

                        // Stored before the reminder text so onClick on ll_cperson_huiyuan follows
                        // the same state and upgradeType pairs.
                        upgradeType = result.getInt("upgradeType");
                        state = result.getInt("state");
                        //会员提醒语
                        if (result.getInt("state") == 1 && result.getInt("upgradeType") == 0) {
                            tv_cperson_huiyuantixing.setText("进入会员中心 >>");
                        } else if (result.getInt("state") == 1 && result.getInt("upgradeType") != 0) {
                            tv_cperson_huiyuantixing.setText("限时购买乐驾邦会员 >>");
                        } else if (result.getInt("state") == 3) {
                            tv_cperson_huiyuantixing.setText("进入会员中心 >>");
                        } else if (result.getInt("state") == 2 && result.getInt("upgradeType") != 0) {
                            tv_cperson_huiyuantixing.setText("会员已过期，点击续费 >>");
                        } else if (result.getInt("state") == 2 && result.getInt("upgradeType") == 0) {
                            tv_cperson_huiyuantixing.setText("进入会员中心 >>");
                        }

                        //可以升级会员的时候显示广告位
                        if (result.getInt("upgradeType") >= 1) {
                            rl_cperson_guanggao.setVisibility(View.VISIBLE);
                            JSONObject ex = result.getJSONObject("ad");
                            if (ex.getString("bgImg") == null || ex.getString("bgImg").trim().equals(""))
                                rl_cperson_guanggao.setVisibility(View.GONE);

                            tv_cperson_huiyuan.setText(ex.getString("mName"));
                            tv_cperson_quanyi.setText(ex.getString("text"));
                            // The loaded drawable becomes the banner's background rather than an
                            // image view's content, so a SimpleTarget receives it and sets it
                            // directly.
                            Glide.with(getContext()).asDrawable().load(ex.getString("bgImg")).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    rl_cperson_guanggao.setBackground(resource);
                                }
                            });
                        } else
                            rl_cperson_guanggao.setVisibility(View.GONE);

                        JSONArray interests = result.getJSONArray("interests");
                        // Only the entry whose virtualKey is libao and whose ex is an object is
                        // read; optJSONObject returns null for a missing or non-object ex, which
                        // skips it. has 0 hides icon and label; otherwise state 0 shows the
                        // exclamation icon, state 1 the plain icon, and any other state leaves
                        // them unchanged.
                        for (int pp = 0; pp < interests.length(); pp++) {
                            //驾乘意外险礼包
                            if (interests.getJSONObject(pp).getString("virtualKey").equals("libao")) {
                                if (interests.getJSONObject(pp).optJSONObject("ex")!=null) {
                                    JSONObject ex = interests.getJSONObject(pp).optJSONObject("ex");
                                    has = ex.getInt("has");
                                    hasstate = ex.getInt("state");
                                    //是否开通了驾乘无忧  0没开通 1开通了
                                    if (ex.getInt("has") == 0) {
                                        iv_jiacheng.setVisibility(View.GONE);
                                        tv_jiacheng.setVisibility(View.GONE);
                                    }
                                    //驾乘无忧是否激活  0未激活 1已激活
                                    else {
                                        if (ex.getInt("state") == 0) {
                                            iv_jiacheng.setImageResource(R.drawable.jcywxgantanhao);
                                            iv_jiacheng.setVisibility(View.VISIBLE);
                                            tv_jiacheng.setVisibility(View.VISIBLE);
                                        } else if (ex.getInt("state") == 1) {
                                            iv_jiacheng.setImageResource(R.drawable.jcywx);
                                            iv_jiacheng.setVisibility(View.VISIBLE);
                                            tv_jiacheng.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }

                        nickname = result.getString("nickname");
                        tvUserName.setText(nickname);

                        avatar = result.getString("avatar");
                        // GlideUtil shows head_default_cricle when the avatar URL cannot be
                        // loaded.
                        GlideUtil.getInstance().showImageViewWithError(ivAvatar, avatar, R.drawable.head_default_cricle);
                    } else {
                        // A nonzero error resets the name, avatar and three counters but leaves
                        // badge, reminder, ad and insurance icon as they were.
                        tvUserName.setText("用户名");
                        Glide.with(mContext).load(R.drawable.head_default_cricle).into(ivAvatar);
                        tvAttention.setText(String.valueOf(0));
                        tvFans.setText(String.valueOf(0));
                        tvDynamic.setText(String.valueOf(0));
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here; a key missing midway leaves the earlier
                    // views updated and the later ones untouched.
                    e.printStackTrace();
                }
            }
        });
    }
}
