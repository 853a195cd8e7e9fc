/*
 * Shows and edits the signed-in user's profile: nickname, sex, city, signature, avatar, phone
 * number and WeChat binding. Every view is filled from the user cached in GlobalUserInfo, which is
 * refreshed from the server and written to the local database when the screen opens. Avatar and
 * sex share one bottom dialog; a choice only sets mFlag and starts the slide-out animation, and
 * the animation's end posts message 7777, whose handler acts on mFlag and mPopType. City and sex
 * edits go to ChangeUserInfoListener, which on success re-fetches through UserInfoChangListener
 * before refreshing. WeChat binding runs sendAuth, then onEvent, then weixinAuthListener, then the
 * bind presenter, then accountBindView.
 */
package com.prilalio.cartools.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.ModifyMobileFirstActivity;
import com.prilalio.cartools.account.presenter.AccountBindPresenter;
import com.prilalio.cartools.account.presenter.AccountBindPresenterImpl;
import com.prilalio.cartools.account.presenter.BindStatusPresenter;
import com.prilalio.cartools.account.presenter.BindStatusPresenterImpl;
import com.prilalio.cartools.account.view.AccountBindView;
import com.prilalio.cartools.account.view.BindStatusView;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.CityInfo;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.dao.UserInfoDao;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.eventmessage.WeixinMessageEvent;
import com.prilalio.cartools.util.ApplicationIDUtils;
import com.prilalio.cartools.util.FileUtils;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.SoftInputUtils;
import com.prilalio.cartools.util.Tools;
import com.prilalio.cartools.util.WeixinAuthUtils;
import com.prilalio.cartools.widget.AccountQuitDialogWindow;
import com.prilalio.cartools.widget.BaseDialog;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.libbase.utils.GlideUtil;
import com.prilalio.libbase.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity implements CustomActionBar.OnMenuClickListener, View.OnTouchListener, AccountQuitDialogWindow.OnAccountQuitDialogClickListener, BindStatusView {
    /**
     * Values for mPopType. They decide what the dialog's two rows mean: album and camera for
     * POP_HEADER, male and female for POP_SEX.
     */
    private static final int POP_HEADER = 0;
    private static final int POP_SEX = 1;
    /**
     * 拍照的照片的存储位置
     */
    private String mFilePath;
    /**
     * 标识弹框选项：3-相册/男 4-相机/女 -1-取消
     */
    private int mFlag = -1;
    /**
     * 标识弹框类型：头像或性别
     */
    private int mPopType = POP_HEADER;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The crop
     * screen is started with code 10, and onActivityResult has no branch for that code.
     */
    private static final int REQUEST_PIC_FROM_CAMREA = 2;
    private static final int REQUEST_PIC_FROM_ALBUM = 4;
    // 头像选择
    private BaseDialog photoPicerPopupWindow;
    /**
     * photoPickerView is the dialog's whole content and gets the touch listener.
     * photoPickerMainView is the inner panel that slides in and out.
     */
    private View photoPickerView, photoPickerMainView;
    private TextView tv_from_camera, tv_from_local_album, tv_select_cancel;
    // 退出登录弹框
    private AccountQuitDialogWindow mAccountQuitDialogWindow;
    private View mRootView;
    private TextView mTvNickname;
    private TextView mTvSex;
    private TextView mTvCity;
    private TextView mTvSignature;
    private ImageView mIvHeader;
    /**
     * The end of footerDisapperAnim drives the deferred step: the dialog is dismissed and the
     * chosen action runs only once the slide-out has finished.
     */
    private Animation footerApperAnim, footerDisapperAnim;
    /**
     * 城市列表
     */
    private ArrayList<CityInfo> mCitys;
    /**
     * 省市选择器
     */
    private OptionsPickerView pvOptions;
    /**
     * Second column of the city picker. options2Items.get(i) is the city list of province
     * mCitys.get(i). It is rebuilt together with mCitys so the indices stay aligned.
     */
    private ArrayList<ArrayList<CityInfo>> options2Items = new ArrayList<>();
    /**
     * 用户信息修改监听
     */
    private ChangeUserInfoListener mChangeUserInfoListener;
    /**
     * Handles the re-fetch that follows a successful update. ChangeUserInfoListener copies its
     * request type into it so the right success toast is shown.
     */
    private UserInfoChangListener mUserInfoChangListener;

    private IWXAPI api;
    private SendAuth.Req req;
    /**
     * Holds the union id from the WeChat auth result until the bind call succeeds. Then it is
     * written to the database and to the cached user.
     */
    private String mUnionid;
    private String mUserName = "";
    private String mAvatar = "";
    private TextView tvWechatStatus;
    private TextView tvMobile;
    private AccountBindPresenter mAccountBindPresenter;
    private BindStatusPresenter mBindStatusPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture path in case the activity was recreated while the camera app was in
        // front. Without it, the camera result would hand a null path to the crop screen.
        if (savedInstanceState != null) {
            mFilePath = savedInstanceState.getString("mFilePath");
        }
        // Paired with the unregister in onDestroy. onEvent receives WeChat auth results and
        // refresh requests through this registration.
        EventBus.getDefault().register(this);
        mRootView = getLayoutInflater().inflate(R.layout.activity_account, null);
        setContentView(mRootView);
        initWeixin();
        initView();
        initCitys();
        initListener();
        // Created after the views are built. It is used only from click handlers and auth
        // callbacks, and those run after onCreate returns.
        mAccountBindPresenter = new AccountBindPresenterImpl(accountBindView);
        // Hides the WeChat binding row when isSelectAppId returns false for this package name.
        if (!ApplicationIDUtils.isSelectAppId("com.prilalio.cartools")){
            findViewById(R.id.rl_reset_wechat).setVisibility(View.GONE);
        }

        // Installs a VM policy built from an empty builder. As a result, no VM-level StrictMode
        // detections stay active for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any progress dialog still showing is dismissed whenever the screen returns to the
        // foreground. This includes the one sendAuth shows before switching to WeChat.
        mProgressDialog.dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because the camera app may run long enough for this activity to be destroyed.
        // onCreate reads the path back.
        outState.putString("mFilePath", mFilePath);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Lets the bind presenter drop its work before the activity goes away.
        mAccountBindPresenter.release();
        super.onDestroy();
    }
    private void initListener() {
        mUserInfoChangListener = new UserInfoChangListener();
        mChangeUserInfoListener = new ChangeUserInfoListener();
    }

    private void initWeixin() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(AccountActivity.this, "WX_APP_ID_PLACEHOLDER", false);
            api.registerApp("WX_APP_ID_PLACEHOLDER");
        }
    }

    private void initCitys() {
        mCitys = new ArrayList<>();
        // 获取城市列表要在子线程，因为会阻塞主线程而抖动
        new AsyncTask<Void, Void, ArrayList<CityInfo>>() {

            @Override
            protected ArrayList<CityInfo> doInBackground(Void... params) {
                // Parses an array of provinces, each with a name and a city array. Entries named
                // 其他 are skipped at both levels. Example:
                // [{"name":"A","city":[{"name":"B"},{"name":"其他"}]}] yields province A holding
                // only city B.
                String json = FileUtils.getFromAssets(mContext, "chinesecitys");
                ArrayList<CityInfo> beanArrayList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String pname = obj.getString("name");
                        if (pname.equals("其他")) {
                            continue;
                        }
                        CityInfo province = new CityInfo();
                        // The province is added before its cities are read. If a JSONException
                        // hits partway through, it stays in the result with a partial city list,
                        // and all provinces parsed so far are still returned.
                        beanArrayList.add(province);
                        province.setName(pname);
                        ArrayList<CityInfo> cityItems = new ArrayList<>();
                        province.setCitys(cityItems);
                        JSONArray cityArray = obj.getJSONArray("city");
                        for (int j = 0; j < cityArray.length(); j++) {
                            JSONObject cityObj = cityArray.getJSONObject(j);
                            String cname = cityObj.getString("name");
                            if (cname.equals("其他")) {
                                continue;
                            }

                            CityInfo city = new CityInfo();
                            cityItems.add(city);
                            city.setName(cname);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return beanArrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<CityInfo> result) {
                // Runs on the main thread. Clearing both lists before refilling them keeps
                // province index i matched to city list i.
                mCitys.clear();
                mCitys.addAll(result);
                options2Items.clear();
                for (int i = 0; i < mCitys.size(); i++) {
                    options2Items.add(mCitys.get(i).getCitys());
                }
                // The picker is built only after the data has arrived. Until then pvOptions is
                // null, and tapping the city row does nothing.
                initCityPiker();
                pvOptions.setPicker(mCitys, options2Items);
            }
        }.execute();
    }

    // 初始化城市选择器
    public void initCityPiker() {//条件选择器初始化

        // The picker is built once; later calls keep the existing instance.
        if (pvOptions == null) {
            pvOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                String city = options2Items.get(options1).get(options2).getPickerViewText();
                // options1 is the province index and options2 the city index into options2Items.
                // Picking the city already cached sends no request.
                if (GlobalUserInfo.getUserInfo().getCity().equals(city)) {
                    //如果城市没有变更就不通知了
                    return;
                }
                UserInfo userInfo = GlobalUserInfo.getUserInfo();
                mChangeUserInfoListener.setReqType(ChangeUserInfoListener.REQ_LOCATION);
                // Only the city changes; name and sex are resent from the cache. The request type
                // is set first so the success path shows the location toast.
                ApiClient.updateUserInfo(mContext, userInfo.getUserid(), userInfo.getAliasname(), null, userInfo.getSex(), city, null, mChangeUserInfoListener);
            }).setOptionsSelectChangeListener((options1, option2, options3) -> {
            }).setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setTitleText("城市选择")//标题
                    .setSubCalSize(18)//确定和取消文字大小
                    .setTitleSize(20)//标题文字大小
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(getResources().getColor(R.color.deep_blue))//确定按钮文字颜色
                    .setCancelColor(getResources().getColor(R.color.deep_blue))//取消按钮文字颜色
                    .setTitleBgColor(getResources().getColor(R.color.gray1))//标题背景颜色 Night mode
                    .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                    .setContentTextSize(18)//滚轮文字大小
                    .setCyclic(false, false, false)//循环与否
                    .setSelectOptions(1, 1, 1)  //设置默认选中项
                    .setOutSideCancelable(true)//点击外部dismiss default true
                    .isDialog(false)//是否显示为对话框样式
                    .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                    .isRestoreItem(true)// 是否显示之前选择的位置 default true
                    .build();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setOnMenuClickListener(this);
        mCustomActionBar.setTitle("个人信息");
        mCustomActionBar.setHomeButtonEnabled(true);

        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mTvSignature = (TextView) findViewById(R.id.tvSignature);
        mIvHeader = (ImageView) findViewById(R.id.iv_header);
        tvWechatStatus = (TextView) findViewById(R.id.tvWechatStatus);
        tvMobile = (TextView) findViewById(R.id.tvMobile);

        // A nonzero login type hides the reset-password row and its divider. The row still has a
        // click listener but cannot be tapped.
        if (GlobalUserInfo.getUserInfo() != null && GlobalUserInfo.getUserInfo().getLogintype() != 0) {
            findViewById(R.id.rl_reset_password).setVisibility(View.GONE);
            findViewById(R.id.last_dividline).setVisibility(View.GONE);
        }

        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.rl_header).setOnClickListener(this);
        findViewById(R.id.rl_reset_password).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rlSignature).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        findViewById(R.id.rl_reset_phone).setOnClickListener(this);
        findViewById(R.id.rl_reset_wechat).setOnClickListener(this);
        initPhotoPickPopupWindow();

        mAccountQuitDialogWindow = new AccountQuitDialogWindow(this);
        mAccountQuitDialogWindow.setOnAccountQuitPopupClickListener(this);
        refreshView();
        // Server refresh and bind-status check run only when logged in. Otherwise
        // mBindStatusPresenter stays null and the cached values are shown as they are.
        if (GlobalUserInfo.islogin()) {
            mBindStatusPresenter = new BindStatusPresenterImpl(this);
            ApiClient.getUserInfo(new UserInfoGetListener());
            mBindStatusPresenter.checkBindStatus(GlobalUserInfo.getUserInfo().getUsername());
        }
        // currentUser can be null here, and then the phone text is set to null.
        UserInfo currentUser = GlobalUserInfo.getUserInfo();
        String  phone = currentUser == null ? null : currentUser.getUsername();
        // Masks the middle of the username shown as the phone number. For example, 13812345678
        // shows as 138****5678. A username shorter than 7 characters is shown unmasked.
        if (phone != null && phone.length() >= 7) {
            phone = phone.substring(0,3)+"****"+phone.substring(7,phone.length());
        }
        tvMobile.setText(phone);
    }

    private void initPhotoPickPopupWindow() {
        // Both slide animations are loaded once and reused on every opening and closing of the
        // dialog.
        footerApperAnim = AnimationUtils.loadAnimation(
                mContext, R.anim.bottom_slide_in);
        footerDisapperAnim = AnimationUtils.loadAnimation(
                mContext, R.anim.bottom_slide_out);
        footerDisapperAnim
                .setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Posts what=7777 instead of acting here. The handler dismisses the dialog
                        // and then acts on mFlag, so the camera, gallery or request starts only
                        // after the panel has slid away.
                        mHandler.sendEmptyMessage(7777);
                    }

                });

        photoPickerView = getLayoutInflater().inflate(
                R.layout.layout_popup_photo_picker, null);
        // Touches on the dialog content that no child consumes reach onTouch, which closes the
        // panel.
        photoPickerView.setOnTouchListener(this);
        photoPickerMainView = photoPickerView
                .findViewById(R.id.ll_photo_picker_wrapper);
        tv_from_camera = (TextView) photoPickerView
                .findViewById(R.id.tv_from_camera);
        tv_from_local_album = (TextView) photoPickerView
                .findViewById(R.id.tv_from_local_album);
        tv_select_cancel = (TextView) photoPickerView
                .findViewById(R.id.tv_select_cancel);
        tv_from_camera.setOnClickListener(this);
        tv_from_local_album.setOnClickListener(this);
        tv_select_cancel.setOnClickListener(this);

        photoPicerPopupWindow = new BaseDialog(this);
        photoPicerPopupWindow.setContentView(photoPickerView);
        // Stretches the dialog to full width with height fitting the panel, set after the content
        // so it applies to the inflated view.
        photoPicerPopupWindow.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 根据GlobalUserInfo中缓存的用户信息来刷新view
     */
    private void refreshView() {
        // Reads only the cached user and does nothing when it is null. Every update path ends here
        // to redraw.
        UserInfo userInfo = GlobalUserInfo.getUserInfo();
        if (null != userInfo) {
            mTvNickname.setText(userInfo.getAliasname());
            // Sex codes are 0 female, 1 male and 2 unknown. Any other value leaves the previous
            // text in place.
            switch (userInfo.getSex()) {
                case 0:
                    mTvSex.setText("女");
                    break;
                case 1:
                    mTvSex.setText("男");
                    break;
                case 2:
                    mTvSex.setText("未知");
                    break;
            }
            // The signature is written only when non-empty, so an empty introduction leaves
            // whatever the view last showed.
            if(!BaseTextUtils.isNull(userInfo.getIntroduction())){
                mTvSignature.setText(userInfo.getIntroduction());
            }
            mTvCity.setText(userInfo.getCity());
            // The avatar is reloaded from the cached URL on every refresh. The WeChat row is
            // redrawn from the cached union id.
            GlideUtil.getInstance().showImageViewNoCache(mIvHeader, GlobalUserInfo.getUserInfo().getAvatar());
            setWeiXinBindStatus();
        }
    }

    @Override
    public void onMenuClick(int menuId) {
        switch (menuId) {
            case R.id.iv_customactionbar_back:
                finish();
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_header:
                //设置更换头像
                mPopType = POP_HEADER;
                tv_from_local_album.setText(getResources().getString(
                        R.string.pick_from_album));
                tv_from_camera.setText(getResources().getString(
                        R.string.pick_from_camera));
                photoPicerPopupWindow.show();
                photoPickerMainView.startAnimation(footerApperAnim);
                SoftInputUtils.hideSoftInput(this);
                break;
            case R.id.rl_nickname:
                startActivity(new Intent(mContext, ChangeUserNameActivity.class));
                break;
            case R.id.rl_sex:
                //打开选择性别弹框
                mPopType = POP_SEX;
                tv_from_local_album.setText("男");
                tv_from_camera.setText("女");
                photoPicerPopupWindow.show();
                photoPickerMainView.startAnimation(footerApperAnim);
                SoftInputUtils.hideSoftInput(this);
                break;
            case R.id.rlSignature:
                startActivity(new Intent(mContext,ChangeIntrodutionActivity.class));
                break;
            case R.id.rl_city:
                //打开选择城市弹框
                if (pvOptions != null) {
                    pvOptions.show();
                    // Finds the cached city and moves the wheels to its province and city. The
                    // break leaves only the inner loop, so if a name exists under two provinces,
                    // the last match wins.
                    for (int i = 0; i < mCitys.size(); i++) {
                        List<CityInfo> citys2 = mCitys.get(i).getCitys();
                        for (int j = 0; j < citys2.size(); j++) {
                            String name = citys2.get(j).getName();
                            if (name.equals(GlobalUserInfo.getUserInfo().getCity())) {
                                pvOptions.setSelectOptions(i, j);
                                break;
                            }
                        }
                    }
                }
                break;
            case R.id.btn_logout:
                //打开确认退出登录对话框
                mAccountQuitDialogWindow.show();
                break;
            case R.id.rl_reset_phone:
                //跳转至重置账号页面
                startActivity(new Intent(mContext, ModifyMobileFirstActivity.class));
                break;
            case R.id.rl_reset_password:
                //跳转至重置密码页面
                startActivity(new Intent(mContext, PasswordReSetActivity.class));
                break;
            case R.id.rl_reset_wechat:
                //绑定微信
                if (TextUtils.isEmpty(GlobalUserInfo.getUserInfo().getUnionid())) {
                    new MGWarmDialog(AccountActivity.this).setTitle("提示").setContent("是否绑定微信号").setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                        @Override
                        public void onConfirmClickListener() {
                            sendAuth();
                        }

                        @Override
                        public void onCancelClickListener() {

                        }
                    }).setConfirmText("绑定").setCancelText("取消").show();
                } else {
                    new MGWarmDialog(AccountActivity.this).setTitle("提示").setContent("是否解除微信绑定").setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                        @Override
                        public void onConfirmClickListener() {
                            // The progress dialog stays up until one of the accountBindView
                            // callbacks dismisses it.
                            mProgressDialog.show(R.string.reqing);
                            mAccountBindPresenter.unBind(GlobalUserInfo.getUserInfo().getUsername(), GlobalUserInfo.getUserInfo().getUnionid());
                        }

                        @Override
                        public void onCancelClickListener() {
                            mProgressDialog.dismiss();
                        }
                    }).setConfirmText("解除").setCancelText("取消").show();
                }
                break;
            case R.id.tv_select_cancel:
                // -1 makes the handler only dismiss the dialog without acting.
                mFlag = -1;
                photoPickerMainView.startAnimation(footerDisapperAnim);
                break;
            case R.id.tv_from_camera:
                //打开相机
                mFlag = 4;
                photoPickerMainView.startAnimation(footerDisapperAnim);
                break;
            case R.id.tv_from_local_album:
                //打开相册
                mFlag = 3;
                photoPickerMainView.startAnimation(footerDisapperAnim);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.tv_from_camera && id == R.id.tv_from_local_album) {
            SoftInputUtils.hideSoftInput(mContext);
        } else {
            // Clears the choice so the handler only dismisses. The slide-out starts only while the
            // dialog is showing, so stray touches after closing do nothing.
            mFlag = -1;
            if (photoPickerMainView != null && photoPicerPopupWindow.isShowing()) {
                photoPickerMainView.startAnimation(footerDisapperAnim);
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still processes it.
        return false;
    }


    private void prepareAndTurnToCamrea() {
        // The camera opens only in the success callback once the permission check passes. Errors
        // are only printed.
        checkPermissions("相机打开失败", "请打开相机、读写外置存储权限",
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .as(RxUtils.bindLifecycle(this))
                .subscribe(b -> { // 顺利开启相机
                    ContentValues values = new ContentValues(2);

                    // Every capture targets the same mine_head.png path. A MediaStore row is
                    // inserted with DATA set to that path, and its content URI is given to the
                    // camera as EXTRA_OUTPUT. mFilePath is kept for the crop screen.
                    mFilePath = Environment.getExternalStorageDirectory().getPath();
                    mFilePath += "/Android/data/com.prilalio.cartools/files/mine_head.png";
                    values.put(MediaStore.Images.Media.DATA, mFilePath);

                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    Log.e("TAG", "prepareAndTurnToCamera: " + mFilePath);
                    startActivityForResult(intent, REQUEST_PIC_FROM_CAMREA);
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Builds a pick intent over the external images collection; static so it needs no activity
     * state.
     */
    public static Intent getPhotoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return intent;
    }

    /**
     * 选择一张图片
     */
    protected void pickPhotoFromGallery() {
        checkPermissions("图片选择失败", "请打开读写外存储权限",
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .as(RxUtils.bindLifecycle(this))
                .subscribe(b -> {
                    try {
                        startActivityForResult(getPhotoPickIntent(),
                                REQUEST_PIC_FROM_ALBUM);
                    } catch (ActivityNotFoundException e) {
                        toast("系统未安装手机相册应用");
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result ignores data and uses mFilePath, where the camera wrote the image.
        // Both branches open AvatarCropActivity with imgPath and isFromRegister true.
        if (requestCode == REQUEST_PIC_FROM_CAMREA
                && resultCode == Activity.RESULT_OK) {
            Log.e("TAG", "onActivityResult: " + mFilePath);
            Intent intent = new Intent(mContext, AvatarCropActivity.class);
            intent.putExtra("isFromRegister", true);
            intent.putExtra("imgPath", mFilePath);
            startActivityForResult(intent, 10);
        } else if (requestCode == REQUEST_PIC_FROM_ALBUM
                && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri pickedPhoto = data.getData();
            // Resolves the picked content URI to a file path through the DATA column. It returns
            // silently if data, the cursor, the column, the first row or the path is missing. The
            // cursor is closed before the path check.
            String[] cursors = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(pickedPhoto, cursors,
                    null, null, null);
            if (cursor == null) {
                return;
            }
            String picPath = null;
            int columnIndex = cursor.getColumnIndex(cursors[0]);
            if (cursor.moveToFirst() && columnIndex >= 0) {
                picPath = cursor.getString(columnIndex);
            }
            cursor.close();
            if (picPath == null) {
                return;
            }
            Intent intent = new Intent(mContext, AvatarCropActivity.class);
            intent.putExtra("isFromRegister", true);
            intent.putExtra("imgPath", picPath);
            startActivityForResult(intent, 10);
        }
    }

    @Override
    public void onQuitClick() {
        // Runs when logout is confirmed in the quit dialog: Tools.reLogin is called first, then
        // this screen closes.
        Tools.reLogin(this);
        finish();
    }

    @Override
    public void onBinded() {
        // A bind-status check that reports bound but finds no cached union id stores the username
        // as the union id. Example: username 13812345678 with an empty union id becomes union id
        // 13812345678, so the row shows the unbind text.
        if (TextUtils.isEmpty(GlobalUserInfo.getUserInfo().getUnionid())) {
            GlobalUserInfo.getUserInfo().setUnionid(GlobalUserInfo.getUserInfo().getUsername());
        }
        refreshView();
    }

    @Override
    public void onUnBindWeixin() {
        // Null counts as unbound in setWeiXinBindStatus, the same as an empty string.
        GlobalUserInfo.getUserInfo().setUnionid(null);
        refreshView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always dismisses the progress dialog. If the city picker is open, back closes it
        // and consumes the key; otherwise default handling finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mProgressDialog.dismiss();
            if (pvOptions != null && pvOptions.isShowing()) {
                pvOptions.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the profile when the screen opens. On error 0 it copies five fields into the cached
     * user, redraws, then writes the same five columns to the database off the main thread. Error
     * responses are only logged.
     */
    private class UserInfoGetListener extends BaseListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            GlobalLog.V("error",error.getMessage());
        }

        @Override
        public void onNoNetWork() {
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                int error = response.getInt("error");
                if (error == 0) {
                    JSONObject result = response.getJSONObject("result");
                    // All five values are read before any setter runs, so a missing key throws and
                    // leaves the cache unchanged.
                    String aliasname = result.getString("name");
                    String avatar = result.getString("avatar");
                    int sex = result.getInt("sex");
                    String city = result.getString("city");
                    String introduction = result.getString("introduction");
                    GlobalUserInfo.getUserInfo().setAliasname(aliasname);
                    GlobalUserInfo.getUserInfo().setAvatar(avatar);
                    GlobalUserInfo.getUserInfo().setSex(sex);
                    GlobalUserInfo.getUserInfo().setCity(city);
                    GlobalUserInfo.getUserInfo().setIntroduction(introduction);
                    refreshView();
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            // Updates only the row whose userid matches the cached user, setting
                            // the five columns just copied into the cache.
                            UpdateBuilder<UserInfo, Integer> userInfoUpdateBuilder = UserInfo.getDao().updateBuilder();
                            try {
                                userInfoUpdateBuilder.where().eq("userid", GlobalUserInfo.getUserInfo().getUserid());
                                userInfoUpdateBuilder.updateColumnValue("aliasname", GlobalUserInfo.getUserInfo().getAliasname());
                                userInfoUpdateBuilder.updateColumnValue("avatar", GlobalUserInfo.getUserInfo().getAvatar());
                                userInfoUpdateBuilder.updateColumnValue("sex", GlobalUserInfo.getUserInfo().getSex());
                                userInfoUpdateBuilder.updateColumnValue("city", GlobalUserInfo.getUserInfo().getCity());
                                userInfoUpdateBuilder.updateColumnValue("introduction", GlobalUserInfo.getUserInfo().getIntroduction());
                                userInfoUpdateBuilder.update();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }.execute();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReqStart() {

        }
    }

    /**
     * Sends sex and city edits. onReqStart shows the progress dialog, and it stays up through the
     * follow-up fetch on success. Code 40004 shows the phone-unregistered hint; any other code
     * shows the server's reason.
     */
    private class ChangeUserInfoListener extends BaseListener {
        public static final int REQ_SEX = 1;
        public static final int REQ_LOCATION = 2;
        private int mReqType;

        public void setReqType(int reqType) {
            mReqType = reqType;
        }

        @Override
        public void onNoNetWork() {
            ToastUtils.show(getResources().getString(R.string.no_network));
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                int errorCode = response.getInt("error");
                // reason is read before the switch. A response without it goes to the catch block
                // even when the code is 0.
                String reason = response.getString("reason");
                switch (errorCode) {
                    case 0:
                        mUserInfoChangListener.setReqType(mReqType);
                        // Passes the cached user and the follow-up listener to
                        // GlobalUserInfo.getUserInfo. Its response arrives in
                        // UserInfoChangListener, which finishes the update.
                        GlobalUserInfo.getUserInfo(GlobalUserInfo.getUserInfo(), mUserInfoChangListener);
                        break;
                    case 40004:
                        mProgressDialog.dismiss();
                        ToastUtils.show(getResources().getString(R.string.hint_phone_unregister));
                        break;
                    default:
                        mProgressDialog.dismiss();
                        ToastUtils.show(reason);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mProgressDialog.dismiss();
                ToastUtils.show(getResources().getString(R.string.req_error));
            }
        }


        @Override
        public void onErrorResponse(VolleyError error) {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.req_error));
        }

        @Override
        public void onReqStart() {
            mProgressDialog.setMessage(getResources().getString(R.string.reqing));
            mProgressDialog.show();
        }


    }

    /**
     * Last step of a sex or city change. It dismisses the progress dialog, shows the toast for the
     * stored request type, and redraws from the cache. A type other than the two known ones shows
     * no toast.
     */
    private class UserInfoChangListener extends BaseListener {
        private int mReqType;

        public void setReqType(int reqType) {
            mReqType = reqType;
        }

        @Override
        public void onNoNetWork() {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.req_error));
        }


        @Override
        public void onErrorResponse(VolleyError error) {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.req_error));
        }

        @Override
        public void onReqStart() {

        }

        @Override
        public void onResponse(JSONObject response) {
            mProgressDialog.dismiss();
            switch (mReqType) {
                case ChangeUserInfoListener.REQ_LOCATION:
                    ToastUtils.show(getResources().getString(R.string.change_location_success));
                    break;
                case ChangeUserInfoListener.REQ_SEX:
                    ToastUtils.show(getResources().getString(R.string.change_sex_success));
                    break;
            }
            refreshView();
        }
    }

    /**
     * Created during construction on the main thread, so messages are handled on the main looper
     * where views can be touched.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 7777:
                    // The dialog is dismissed before acting on the choice, whatever mFlag holds.
                    if (photoPicerPopupWindow != null && photoPicerPopupWindow.isShowing()) {
                        photoPicerPopupWindow.dismiss();
                    }
                    switch (mFlag) {
                        case 3:
                            //选择相册
                            if (mPopType == POP_HEADER) {
                                pickPhotoFromGallery();
                            } else {
                                //选择性别-男
                                if (GlobalUserInfo.getUserInfo().getSex() != 1) {
                                    UserInfo userInfo = GlobalUserInfo.getUserInfo();
                                    mChangeUserInfoListener.setReqType(ChangeUserInfoListener.REQ_SEX);
                                    ApiClient.updateUserInfo(mContext, userInfo.getUserid(), userInfo.getAliasname(), null, 1, userInfo.getCity(), null, mChangeUserInfoListener);
                                }
                            }
                            break;
                        case 4:
                            //选择相机拍照
                            if (mPopType == POP_HEADER) {
                                prepareAndTurnToCamrea();
                            } else {
                                //选择性别-女
                                if (GlobalUserInfo.getUserInfo().getSex() != 0) {
                                    UserInfo userInfo = GlobalUserInfo.getUserInfo();
                                    mChangeUserInfoListener.setReqType(ChangeUserInfoListener.REQ_SEX);
                                    ApiClient.updateUserInfo(mContext, userInfo.getUserid(), userInfo.getAliasname(), null, 0, userInfo.getCity(), null, mChangeUserInfoListener);
                                }
                            }
                            break;
                    }
                    break;
            }

            return true;
        }
    });
    /**
     * Results of bind and unbind requests. On bind success the union id is written to the database
     * off the main thread. If at least one row changed, the cache and the WeChat row are updated;
     * otherwise a failure toast is shown. The progress dialog is dismissed either way.
     */
    private AccountBindView accountBindView = new AccountBindView() {
        @Override
        public void onBindSuccess() {
            new AsyncTask<Void, Void, Boolean>() {


                @Override
                protected Boolean doInBackground(Void... params) {
                    if (UserInfoDao.getInstance().updateUnionid(mUnionid) > 0) {
                        return true;
                    }
                    return false;
                }

                protected void onPostExecute(Boolean result) {
                    if (result) {
                        GlobalUserInfo.getUserInfo().setUnionid(mUnionid);
                        ToastUtils.show(R.string.bind_weixin_success);
                        mProgressDialog.dismiss();
                        setWeiXinBindStatus();
                    } else {
                        ToastUtils.show(R.string.bind_weixin_failed);
                        mProgressDialog.dismiss();
                    }
                }

            }.execute();
        }

        @Override
        public void onUnBindSuccess() {
            new AsyncTask<Void, Void, Boolean>() {


                @Override
                protected Boolean doInBackground(Void... params) {
                    // Unbind stores an empty string in both the database and the cache;
                    // setWeiXinBindStatus treats that as unbound.
                    if (UserInfoDao.getInstance().updateUnionid("") > 0) {
                        return true;
                    }
                    return false;
                }

                protected void onPostExecute(Boolean result) {
                    if (result) {
                        GlobalUserInfo.getUserInfo().setUnionid("");
                        ToastUtils.show(R.string.unbind_weixin_success);
                        mProgressDialog.dismiss();
                        setWeiXinBindStatus();
                    } else {
                        ToastUtils.show(R.string.unbind_weixin_failed);
                        mProgressDialog.dismiss();
                    }
                }

            }.execute();
        }

        @Override
        public void onBindFailed(String reason) {
            mProgressDialog.dismiss();

            ToastUtils.show(reason);
        }

        @Override
        public void onPhoneUnRegister() {
            mProgressDialog.dismiss();

        }
    };

    /**
     * Receives the WeChat profile after the token exchange and starts the bind with the username,
     * the union id and an empty third argument. The progress dialog from sendAuth stays up until
     * accountBindView responds.
     */
    private WeixinAuthUtils.WeixinAuthListener weixinAuthListener = new WeixinAuthUtils.WeixinAuthListener() {
        @Override
        public void onNoNetWork() {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.no_network));
        }

        @Override
        public void onReqStart() {

        }

        @Override
        public void onResponse(String nickname, String unionid, int sex, String headimgurl) {
            mUnionid = unionid;
            mUserName = nickname;
            mAvatar = headimgurl;
            mAccountBindPresenter.bind(GlobalUserInfo.getUserInfo().getUsername(), mUnionid, "");
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.req_error));
        }
    };

    /**
     * errCode 0 passes the event's message to the token exchange. -2 and any other code only
     * dismiss the progress dialog. A non-WeChat event carrying event_message_refresh_userinfo
     * redraws from the cache.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event instanceof WeixinMessageEvent) {
            WeixinMessageEvent weixinMessageEvent = (WeixinMessageEvent) event;
            if (weixinMessageEvent.getErrCode() == 0) {
                WeixinAuthUtils.getAccessToken(mContext,weixinMessageEvent.message, weixinAuthListener);
            } else if (weixinMessageEvent.getErrCode() == -2) {
                mProgressDialog.dismiss();
            } else {
                mProgressDialog.dismiss();
            }
        } else if (event.message.equals("event_message_refresh_userinfo")) {
            refreshView();
        }

    }

    /**
     * The result does not return here; it arrives later as a WeixinMessageEvent in onEvent. A
     * fixed state string is sent with the request.
     */
    private void sendAuth() {
        //snsapi_userinfo ,snsapi_base（这两种都是获取用户信息的）
        req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        //用于保持请求和回调的状态，授权请求后原样带回给第三方
        req.state = "login_state";
        api.sendReq(req);    //向微信发送请求
        // Shown after sendReq. onResume, onEvent or the bind callbacks dismiss it.
        mProgressDialog.setMessage("请求中...");
        mProgressDialog.show();


    }

    /**
     * Bind-status failures and unregistered-phone results are ignored, so the WeChat row keeps its
     * current text.
     */
    @Override
    public void onBindStatusCheckFailed(String reason) {

    }

    @Override
    public void onUnRegisterPhone() {

    }

    private void setWeiXinBindStatus() {

        // isEmpty covers both null from onUnBindWeixin and the empty string written on unbind
        // success.
        if (TextUtils.isEmpty(GlobalUserInfo.getUserInfo().getUnionid())){
            tvWechatStatus.setText(R.string.bind);
        }else {
            tvWechatStatus.setText(R.string.unbind_weixin);
        }

    }
}
