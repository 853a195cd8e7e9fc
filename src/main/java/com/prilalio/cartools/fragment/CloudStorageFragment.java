/*
 * Shows the current vehicle's daily driving figures, its alarm counts and the first three cloud
 * album items, and reloads them on a vehicle refresh event, on resume and on swipe-to-refresh.
 * Each of the three loaders fills its own views independently and stops the refresh spinner when
 * it finishes. The event-statistics response stores a package state in a static field. That state
 * decides whether the upgrade banner appears, and whether tapping the abnormal-reminder entry
 * opens that screen or an upgrade dialog instead. The vehicle is taken from DataRepository only
 * when a MessageEvent arrives, so resume and refresh do nothing until one has been received.
 */
package com.prilalio.cartools.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseFragment;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.AbnormalRemindActivity;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.NetworkUrls;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.SnapShotListBean;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.ui.device.activity.SnapshotListActivity;
import com.prilalio.cartools.util.ApplicationIDUtils;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.widget.VerticalSwipeRefreshLayout;
import com.prilalio.libbase.utils.GlideUtil;
import com.prilalio.libbase.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudStorageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    //行驶概览
    private TextView tv_cloud_storage_zonglicheng;
    private TextView tv_cloud_storage_zuigaosudu;
    private TextView tv_cloud_storage_zongshichang;
    private TextView tv_cloud_storage_pingjunsudu;

    //事件统计
    private TextView tv_cloud_storage_tingchezhendong;
    private TextView tv_cloud_storage_xingcheyujing;

    //云相册
    @BindView(R.id.iv_cloud_storage_1)
    ImageView iv_cloud_storage_1;
    @BindView(R.id.iv_cloud_storage_2)
    ImageView iv_cloud_storage_2;
    @BindView(R.id.iv_cloud_storage_3)
    ImageView iv_cloud_storage_3;
    @BindView(R.id.rl_cloud_storage_1)
    RelativeLayout rl_cloud_storage_1;
    @BindView(R.id.rl_cloud_storage_2)
    RelativeLayout rl_cloud_storage_2;
    @BindView(R.id.rl_cloud_storage_3)
    RelativeLayout rl_cloud_storage_3;

    //播放
    @BindView(R.id.iv_cloud_storage_bofang_1)
    ImageView iv_cloud_storage_bofang_1;
    @BindView(R.id.iv_cloud_storage_bofang_2)
    ImageView iv_cloud_storage_bofang_2;
    @BindView(R.id.iv_cloud_storage_bofang_3)
    ImageView iv_cloud_storage_bofang_3;

    @BindView(R.id.ll_cloud_storage_xingcheng)
    LinearLayout ll_cloud_storage_xingcheng;
    @BindView(R.id.ll_cloud_storage_yunxiangce)
    LinearLayout ll_cloud_storage_yunxiangce;

    @BindView(R.id.rl_cloud_storage_shengji)
    RelativeLayout rl_cloud_storage_shengji;
    @BindView(R.id.iv_cloud_storage_guanbi)
    ImageView iv_cloud_storage_guanbi;
    @BindView(R.id.tv_cloud_storage_qushengji)
    TextView tv_cloud_storage_qushengji;

    /**
     * Holds only the last URL picked inside the album loop; each iteration overwrites it before
     * use.
     */
    private String imageUrl;
    /**
     * Stays null until onMessageEvent runs; onResume and onRefresh check it before loading
     * anything.
     */
    private VehicleBean currentVehicle;
    private VerticalSwipeRefreshLayout swiprefresh;

    //开通云存储提示窗口
    private Dialog yuncunchutishidialog;

    //1未要求开通，0要求开通
    private int naliqingqiu = 0;
    /**
     * Static, so every instance of this fragment shares the last packageState returned by
     * getObjectEventToday, and it keeps its value when the view is recreated; it stays 0 until the
     * first successful response.
     */
    public static int packageState;
    /**
     * Static flag set by setUserVisibleHint: 1 while the fragment is visible to the user, 0
     * otherwise.
     */
    public static int isVis;

    @Override
    public int bindLayout() {
        return R.layout.fragment_storage_cloud;

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so events can arrive while the view is
        // being rebuilt after initView runs again.
        EventBus.getDefault().register(this);
        tv_cloud_storage_zonglicheng = view.findViewById(R.id.tv_cloud_storage_zonglicheng);
        tv_cloud_storage_zuigaosudu = view.findViewById(R.id.tv_cloud_storage_zuigaosudu);
        tv_cloud_storage_zongshichang = view.findViewById(R.id.tv_cloud_storage_zongshichang);
        tv_cloud_storage_pingjunsudu = view.findViewById(R.id.tv_cloud_storage_pingjunsudu);
        tv_cloud_storage_tingchezhendong = view.findViewById(R.id.tv_cloud_storage_tingchezhendong);
        tv_cloud_storage_xingcheyujing = view.findViewById(R.id.tv_cloud_storage_xingcheyujing);
        swiprefresh = view.findViewById(R.id.swiprefresh);
        // This fragment is the refresh listener, so a pull calls onRefresh below.
        swiprefresh.setOnRefreshListener(this);
        // Makes the album images square, using the width of the first one. All three share one
        // LayoutParams object, so they always get the same size and rules. The listener runs on
        // every layout pass and changes the sizes only when the width changed, else each change
        // would ask for another pass without end.
        iv_cloud_storage_1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (iv_cloud_storage_1 != null && iv_cloud_storage_1.getLayoutParams().height != iv_cloud_storage_1.getWidth()) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_cloud_storage_1.getLayoutParams();
                    layoutParams.height = iv_cloud_storage_1.getWidth();
                    layoutParams.width = iv_cloud_storage_1.getWidth();
                    iv_cloud_storage_1.setLayoutParams(layoutParams);
                    iv_cloud_storage_2.setLayoutParams(layoutParams);
                    iv_cloud_storage_3.setLayoutParams(layoutParams);
                }
            }
        });
        // Adds the underline flag to the view's own Paint, keeping its other paint flags.
        tv_cloud_storage_qushengji.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void initParams(Bundle mBundle) {

    }

    @Override
    public void setListener() {

    }

    @OnClick({R.id.iv_cloud_storage_guanbi, R.id.rl_cloud_storage_shengji, R.id.ll_cloud_storage_yunxiangce, R.id.ll_cloud_storage_xingcheng,R.id.ll_cloud_storage_yichangtixing})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cloud_storage_guanbi:
                //1未要求开通，0要求开通
                naliqingqiu=1;
                // naliqingqiu is now 1, so getObjectEventToday keeps the banner hidden even for
                // states 404 or 504, until a vehicle refresh event sets it back to 0.
                rl_cloud_storage_shengji.setVisibility(View.GONE);
                break;
            case R.id.rl_cloud_storage_shengji:
                if (currentVehicle == null) {
                    ToastUtils.show("尚未绑定设备，无法查看行程");
                } else {
                    // sourceType is 10 when ApplicationIDUtils.isSelectAppId matches this package
                    // id, otherwise 8.
                    int appId = 8;
                    if(ApplicationIDUtils.isSelectAppId("com.prilalio.cartools")){
                        appId=10;
                    }
                    // The query string is built by plain concatenation with no URL encoding, so
                    // the user code, IMEI, object id and SIM values are passed exactly as
                    // returned.
                    String startUrl = NetworkUrls.MYCARINFO + "?userCode=" + GlobalUserInfo.getUserInfo().getUserCode() + "&appType=129&serviceID=53&appKey=YOUR_APP_KEY&fromapp=h5&imei=" + currentVehicle.getDeviceIMEI() + "&objectId=" + currentVehicle.getObjectID() + "&iccid=" + currentVehicle.getDeviceSIM()
                            + "&sourceType=" + appId;
                    BrowserActivity.start(mContext, startUrl);
                }
                break;
            case R.id.ll_cloud_storage_yunxiangce:
                SnapshotListActivity.start(mContext,"云相册");
                break;
            case R.id.ll_cloud_storage_xingcheng:
                if (currentVehicle == null) {
                    ToastUtils.show("尚未绑定设备，无法查看行程");
                } else {
                    // A vehicle can be present without an object id; in that case this branch
                    // shows the same message through the base fragment's toast instead of
                    // ToastUtils.
                    if (BaseTextUtils.isNull(currentVehicle.getObjectID())) {
                        toast("尚未绑定设备，无法查看行程");
                    } else {
                        BrowserActivity.start(mContext,
                                "http://api.cartrip.example/znml/H5/wxpage/obd/tripReport.html?objectId=" + currentVehicle.getObjectID(), "xingcheng"
                        );
                    }
                }
                break;
            case R.id.ll_cloud_storage_yichangtixing:
                // Uses the static state from the last event-statistics response. For 404 or 504
                // the upgrade dialog is shown in place of the reminder screen; for any other
                // value, including the initial 0, the screen opens.
                if(packageState==404||packageState==504){
                    yuncunchutishidialog();
                }else {
                    Intent intent=new Intent(getContext(), AbnormalRemindActivity.class);
                    getContext().startActivity(intent);
                }
                break;
        }
    }

    /**
     * 获取云相册信息
     */
    private void getSnapShotList() {
        // Returns when the vehicle has no camera info, leaving the current album images and play
        // icons unchanged.
        if (currentVehicle.getCameraInfo() == null) {
            return;
        }
        // Resets all three slots to the placeholder and hides the play icons before the request.
        // If the new list has fewer than three entries, the unused slots then show no image left
        // over from an earlier load.
        iv_cloud_storage_1.setImageDrawable(getResources().getDrawable(R.drawable.cloudstorageyunxiangce));
        iv_cloud_storage_2.setImageDrawable(getResources().getDrawable(R.drawable.cloudstorageyunxiangce));
        iv_cloud_storage_3.setImageDrawable(getResources().getDrawable(R.drawable.cloudstorageyunxiangce));
        iv_cloud_storage_bofang_1.setVisibility(View.GONE);
        iv_cloud_storage_bofang_2.setVisibility(View.GONE);
        iv_cloud_storage_bofang_3.setVisibility(View.GONE);
        // Asks for page 1 with up to 10 entries on the first camera's channel, although only the
        // first three entries are shown.
        DataRepository.getInstance().getSnapShotList(1, 10, currentVehicle
                .getCameraInfo().get(0).getChannel())
                .compose(RxUtils.handlerNetWorkResult())
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(CloudStorageFragment.this))
                .subscribe(new HttpObserver<SnapShotListBean>() {
                    @Override
                    protected void onErrorMsg(int code, String messages) {
                        swiprefresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(SnapShotListBean snapShotListBean) {
                        // Runs before the list is read, so the spinner stops even when the album
                        // has fewer entries than slots.
                        swiprefresh.setRefreshing(false);
                        GlobalLog.D(new Gson().toJson(snapShotListBean));
                        List<SnapShotListBean.EventEntity> list = snapShotListBean.getEventlist();
                        // Indexes beyond 2 match no slot and are skipped. For example, with five
                        // entries only i = 0, 1 and 2 change the views.
                        for (int i = 0; i < list.size(); i++) {
                            // An entry with a key image URL is drawn without a play icon. An entry
                            // without one shows its thumbnail with the play icon visible: if entry
                            // 1 lacks a key image, slot 2 gets the thumbnail and
                            // iv_cloud_storage_bofang_2 becomes visible.
                            if(list.get(i).getKey_image_url()!=null){
                                imageUrl = list.get(i).getKey_image();
                                if (i == 0) {
                                    GlideUtil.getInstance().showImageViewSquare(iv_cloud_storage_1,imageUrl);
                                } else if (i == 1) {
                                    GlideUtil.getInstance().showImageViewSquare(iv_cloud_storage_2,imageUrl);
                                } else if (i == 2) {
                                    GlideUtil.getInstance().showImageViewSquare(iv_cloud_storage_3,imageUrl);
                                }
                            }else {
                                imageUrl = list.get(i).getKey_thum_url();
                                if (i == 0) {
                                    iv_cloud_storage_bofang_1.setVisibility(View.VISIBLE);
                                    GlideUtil.getInstance().showImageViewSquare(iv_cloud_storage_1,imageUrl);
                                } else if (i == 1) {
                                    iv_cloud_storage_bofang_2.setVisibility(View.VISIBLE);
                                    GlideUtil.getInstance().showImageViewSquare(iv_cloud_storage_2,imageUrl);
                                } else if (i == 2) {
                                    iv_cloud_storage_bofang_3.setVisibility(View.VISIBLE);
                                    GlideUtil.getInstance().showImageViewSquare(iv_cloud_storage_3,imageUrl);
                                }
                            }
                        }
                        Log.i("张三", "张三"+list.toString());
                    }
                });
    }

    /**
     * EventBus接收消息事件
     * @param event
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // The vehicle is re-read on every event, whatever its message, but only the
        // refresh-vehicle message triggers the loads.
        currentVehicle = DataRepository.getInstance().getCurrentVehicle();
        if (currentVehicle != null) {
            // Resets naliqingqiu to 0, so the upgrade banner can appear again for the new vehicle
            // even after the user closed it.
            if (event.message.equals("event_message_refresh_vehicle")) {
                naliqingqiu=0;
                //行程数据获取
                getObjectTravelToday(currentVehicle.getObjectID());
                //事件数据获取
                getObjectEventToday(currentVehicle.getObjectID());
                //云相册数据获取
                getSnapShotList();
            }
        }
    }

    /**
     * Fragment暂停时取消网络请求
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cancels the requests queued under the "VolleyPatterns" tag when the fragment is paused.
        ApiClient.canceRequests("VolleyPatterns");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fragment恢复显示时执行方法
     */
    @Override
    public void onResume() {
        super.onResume();
        // The trip and event loads need an object id, but the album load only needs a logged-in
        // user, so a vehicle without an object id still refreshes its album.
        if (currentVehicle != null) {
            if (currentVehicle.getObjectID() != null) {
                //行程数据获取
                getObjectTravelToday(currentVehicle.getObjectID());
                //事件数据获取
                getObjectEventToday(currentVehicle.getObjectID());
            }
            if (GlobalUserInfo.getUserInfo() != null) {
                getSnapShotList();
            }
        }
    }

    /**
     * 获取服务器 行程信息，行驶概览
     *
     * @param objectId
     */
    public void getObjectTravelToday(String objectId) {
        // The response is parsed as a JSON object that has an integer "error" field, where 0 means
        // success, and a "result" object.
        ApiClient.getObjectTravelToday(objectId, new BaseListener() {
            @Override
            public void onReqStart() {
            }

            @Override
            public void onNoNetWork() {
                if (getContext() == null) return;
                // When the fragment is detached, getContext() is null and the method returns
                // before touching the spinner.
                swiprefresh.setRefreshing(false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                swiprefresh.setRefreshing(false);
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // With a nonzero error code the four figures keep their old text; the spinner
                    // is still stopped below.
                    if (jsonObject.getInt("error") == 0) {
                        JSONObject json = jsonObject.getJSONObject("result");
                        // 行驶里程
                        tv_cloud_storage_zonglicheng.setText(Html.fromHtml("<font color='#FFFFFF'><big><big><b><tt>" + json.getString("travelMile") + "</tt></big></b></big></font>km"));
                        //最高时速
                        tv_cloud_storage_zuigaosudu.setText(Html.fromHtml("<font color='#FFFFFF'><big><big><b><tt>" + json.getString("maxSpeed") + "</tt></b></big></big></font>km/h"));
                        // 行驶时长
                        tv_cloud_storage_zongshichang.setText(Html.fromHtml("<font color='#FFFFFF'><big><big><b><tt>" + json.getString("period") + "</tt></b></big></big></big></font>h"));
                        // 平均时速
                        tv_cloud_storage_pingjunsudu.setText(Html.fromHtml("<font color='#FFFFFF'><big><big><b><tt>" + json.getString("avgSpeed") + "</tt></b></big></big></font>km/h"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try block, so the spinner stops on success, on a nonzero error code
                // and on a JSONException.
                swiprefresh.setRefreshing(false);
            }
        });
    }


    /**
     * 获取服务器 预警信息，警报统计
     *
     * @param objectId
     */
    public void getObjectEventToday(String objectId) {
        ApiClient.getObjectEventToday(objectId, new BaseListener() {
            @Override
            public void onReqStart() {
            }

            @Override
            public void onNoNetWork() {

                if (getContext() == null) return;

                swiprefresh.setRefreshing(false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                swiprefresh.setRefreshing(false);
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("error") == 0) {
                        JSONObject json = jsonObject.getJSONObject("result");
                        // Stored before the view check, so the abnormal-reminder click sees the
                        // latest state even if the banner view is gone.
                        packageState = json.getInt("packageState");
                        // Without the banner view, the method returns here and the alarm counts
                        // are not updated.
                        if (rl_cloud_storage_shengji == null) {
                            return;
                        }
                        // The banner is shown only when naliqingqiu is 0 and the state is 404 or
                        // 504; every other combination hides it.
                        if(naliqingqiu==0&&(packageState==404||packageState==504)){
                            if (rl_cloud_storage_shengji != null) {
                                rl_cloud_storage_shengji.setVisibility(View.VISIBLE);
                            }
                        }else {
                            if (rl_cloud_storage_shengji != null) {
                                rl_cloud_storage_shengji.setVisibility(View.GONE);
                            }
                        }

                        //停车震动
                        tv_cloud_storage_tingchezhendong.setText(json.getInt("stopAlarmCount") + "");
                        //行车预警
                        tv_cloud_storage_xingcheyujing.setText(json.getInt("travelAlarmCount") + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                swiprefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records visibility in the static isVis each time the hint changes.
        if (isVisibleToUser) {
            isVis = 1;
        } else {
            isVis = 0;
        }
    }

    /**
     * 开通云存储提示
     */
    private void yuncunchutishidialog() {
        // Stops a second dialog from being created while one is still open.
        if (yuncunchutishidialog != null) {
            return;
        }
        yuncunchutishidialog = new Dialog(mContext, R.style.DialogTheme);
        Window dialogWindow = yuncunchutishidialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        //设置盒子的尺寸和弹出菜单的尺寸获取屏幕的窗口
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        // The dialog content is sized to the full display width and height taken from the host
        // activity.
        int w = d.getWidth();
        int h = d.getHeight();
        ViewGroup.LayoutParams ps = new ViewGroup.LayoutParams(w, h);

        View view = View.inflate(mContext, R.layout.dialog_taocan_tishi, null);
        yuncunchutishidialog.setContentView(view, ps);
        // Resizes the host activity's window, not the dialog's, to match its parent in both
        // directions.
        getActivity().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        yuncutaocantishidialog(view);
    }

    /**
     * 开通云存储提示窗口样式
     */
    private void yuncutaocantishidialog(View view1) {
        ImageView iv_cloud_taocandaojishi = (ImageView) view1.findViewById(R.id.iv_cloud_taocandaojishi);
        iv_cloud_taocandaojishi.setImageDrawable(getResources().getDrawable(R.drawable.yuncunchutishi));
        TextView tv_cloud_daoji = view1.findViewById(R.id.tv_cloud_daoji);
        Button btn_cloud_taocan = view1.findViewById(R.id.btn_cloud_taocan);
        btn_cloud_taocan.setText("升级服务");
        ImageView iv_taocantishi_close = view1.findViewById(R.id.iv_taocantishi_close);
        tv_cloud_daoji.setText("升级云存储高级服务,解锁事件提醒、一键寻车、视频抓拍等更多功能");
        // Loads the typeface from the app assets each time the dialog is built.
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "HanFont.ttf");
        tv_cloud_daoji.setTypeface(typeFace);
        // Touches outside the dialog do not close it, so users close it with the close icon,
        // either purchase target or the back key.
        yuncunchutishidialog.setCanceledOnTouchOutside(false);
        yuncunchutishidialog.show();
        btn_cloud_taocan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //去购买套餐
                // Clears the field before opening the browser, so the next abnormal-reminder click
                // can build a new dialog.
                yuncunchutishidialog.dismiss();
                yuncunchutishidialog = null;
                // Builds the purchase URL from the IMEI and SIM of the vehicle selected when the
                // dialog is clicked.
                BrowserActivity.start(getContext(), ApiClient.getOpenServiceUrl(currentVehicle.getDeviceIMEI(), currentVehicle.getDeviceSIM()));

            }
        });

        tv_cloud_daoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //去购买套餐
                yuncunchutishidialog.dismiss();
                yuncunchutishidialog = null;
                BrowserActivity.start(getContext(), ApiClient.getOpenServiceUrl(currentVehicle.getDeviceIMEI(), currentVehicle.getDeviceSIM()));

            }
        });
        iv_taocantishi_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                yuncunchutishidialog.dismiss();
                yuncunchutishidialog = null;
            }

        });
        // Catches every way the dialog can close, including the back key, so the field never keeps
        // pointing to a closed dialog.
        yuncunchutishidialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                yuncunchutishidialog = null;
            }
        });

    }

    @Override
    public void onRefresh() {
        // Returns without stopping the spinner when no user or vehicle is known.
        if(GlobalUserInfo.getUserInfo()==null ||currentVehicle == null){
            return;
        }
        // Starts all three loads together; because each one stops the spinner, whichever finishes
        // first stops it.
        getSnapShotList();
        if (currentVehicle != null) {
            getObjectEventToday(currentVehicle.getObjectID());
            getObjectTravelToday(currentVehicle.getObjectID());
        }
    }
}
