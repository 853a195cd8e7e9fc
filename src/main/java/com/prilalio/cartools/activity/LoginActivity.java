/*
 * Runs the login screen, offering SMS verification-code login, phone-and-password login and WeChat
 * authorization. A phone login goes through PhoneLoginListener, which keeps the returned account
 * in mUserinfo and requests the profile; UserinfoGetListener then fills that same object, saves it
 * to the local UserInfo table on a background task, posts refresh events over EventBus and opens
 * the main screen. WeChat login sends an auth request, gets the result back as a
 * WeixinMessageEvent, exchanges the code through WeixinAuthUtils and lets BindStatusPresenter
 * choose between logging in with the unionid and opening the binding screen. A ContentObserver on
 * the SMS provider, registered once the permission checks pass, hands received codes to
 * smshandler, which fills the code field. isYanZhengMa holds the login mode and moren whether the
 * agreement box is ticked.
 */
package com.prilalio.cartools.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.j256.ormlite.dao.Dao;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseImageView;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.BindQuickActivity;
import com.prilalio.cartools.account.presenter.BindStatusPresenter;
import com.prilalio.cartools.account.presenter.BindStatusPresenterImpl;
import com.prilalio.cartools.account.view.BindStatusView;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.RequestUtils;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.eventmessage.WeixinMessageEvent;
import com.prilalio.cartools.qrcode.ZxingScanActivity;
import com.prilalio.cartools.util.ApplicationIDUtils;
import com.prilalio.cartools.util.CryptoUtils;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.PhoneUtils;
import com.prilalio.cartools.util.PreferenceUtil;
import com.prilalio.cartools.util.SMSContentObserver;
import com.prilalio.cartools.util.SoftInputUtils;
import com.prilalio.cartools.util.WeixinAuthUtils;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.EditTextView;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.cartools.widget.MyAutoCompleteTextView;
import com.prilalio.libbase.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BindStatusView so BindStatusPresenterImpl can report the WeChat binding result back
 * through onBinded, onUnRegisterPhone, onUnBindWeixin and onBindStatusCheckFailed.
 */
public class LoginActivity extends BaseActivity implements CustomActionBar.OnMenuClickListener, BindStatusView, ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = LoginActivity.class.getSimpleName();
    private MyAutoCompleteTextView mEtPhone;
    private EditTextView mEtPassword;
    /**
     * Snapshot of the code field, taken in login() just before the request is sent.
     */
    private String mLogin_yanzhengma;
    private EditTextView mEt_login_yanzhengma;
    private VerifyCodeListener mVerifyCodeListener;
    /**
     * Filled from the same query in the same order as mUserNameList, so an index into the name
     * list also selects the matching saved account here.
     */
    private List<UserInfo> mUserInfos;
    private UserinfoGetListener mUserinfoGetListener;
    /**
     * Shared between the two listeners: PhoneLoginListener creates it from the login result, and
     * UserinfoGetListener later adds profile fields and saves it, so the profile request must not
     * run before a successful login.
     */
    private UserInfo mUserinfo;
    private PhoneLoginListener mPhoneLoginListener;
    /**
     * Last text read from the password field; it is copied into the saved account so the drop-down
     * can fill it back in.
     */
    private String mPassword;
    private Handler mHandler;
    private ArrayList<String> mUserNameList;
    /**
     * Message code smshandler waits for; the message's obj carries the code text to put into the
     * code field.
     */
    public static final int MSG_RECEIVE_CODE = 1;
    /**
     * Seconds left before another code may be requested; set to 60 on a successful request and
     * counted down by countDownRunnable.
     */
    private int mCountDown;
    // 微信Code
    private IWXAPI api;
    /**
     * Auth request sent to WeChat; its state matches WEIXIN_STATE and its scope WEIXIN_SCOPE.
     */
    private SendAuth.Req req;
    private RelativeLayout rl_login_weixin;
    private BindStatusPresenter mBindStatusPresenter;
    /**
     * WeChat identity kept between the token exchange and the bind-status callbacks, then passed
     * to weixinLogin or BindQuickActivity; name and avatar start empty so the extras are never
     * null before a response.
     */
    private String mUnionid;
    private String mUserName = "";
    private String mAvatar = "";
    public static final String WEIXIN_SCOPE = "snsapi_userinfo";
    public static final String WEIXIN_STATE = "login_state";
    private TextView btn_login_register;
    private TextView tv_login_forget_password;
    private boolean isWeiXinClick;
    private TextView tv_login_qiehuandenglu;
    private TextView tv_login_yanzhengmaormima;
    private TextView tv_login_yanzhengma;
    private ImageView iv_tupian;
    private TextView protrol;
    private SMSContentObserver  smsContentObserver;

    /**
     * Receives the WeChat token exchange started from onEvent; on failure it only hides the
     * progress dialog and shows a toast, on success it stores the identity and starts the
     * bind-status check.
     */
    private WeixinAuthUtils.WeixinAuthListener weixinAuthListener = new WeixinAuthUtils.WeixinAuthListener() {
        @Override
        public void onReqStart() {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.req_error));

        }

        @Override
        public void onNoNetWork() {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.no_network));

        }

        @Override
        public void onResponse(String nickname, String unionid, int sex, String imgUrl) {
            // The unionid is the key every later bind check and WeChat login uses.
            mUnionid = unionid;
            try {
                // Treats each char of the nickname as one ISO-8859-1 byte and decodes those bytes
                // as UTF-8, so text whose UTF-8 bytes were read one byte per char is rebuilt: "Ã©"
                // becomes "é". If the encoding is unsupported, mUserName keeps its previous value.
                mUserName = new String(nickname.getBytes("ISO-8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mAvatar = imgUrl;
            // 检测微信绑定状态
            mBindStatusPresenter.checkBindStatus(mUnionid);
        }
    };
    private StringBuilder sbBuilderyinsiorzhengce;
    /**
     * Handler on the main thread that SMSContentObserver is given in onCreate, so the code field
     * is written from the UI thread.
     */
    Handler smshandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==MSG_RECEIVE_CODE){
                Log.d("smsss", "handleMessage: "+msg.obj.toString());
                // Overwrites whatever the user has typed in the code field with the received text.
                mEt_login_yanzhengma.setText(msg.obj.toString());
            }
        }
    };
    /**
     * Request code for every permission request here; onRequestPermissionsResult only acts on this
     * value.
     */
    public static final int REQUEST_READ_PHONE_STATE=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initData starts a background query whose result is applied in onPostExecute, which runs
        // on the main thread after onCreate returns, so mEtPhone set by initView is ready by then.
        initData();
        initView();
        initListener();

        mBindStatusPresenter = new BindStatusPresenterImpl(this);
        EventBus.getDefault().register(this);
        // The WeChat entry is shown only when ApplicationIDUtils.isSelectAppId accepts this
        // package name; otherwise it is removed from layout with GONE.
        if (ApplicationIDUtils.isSelectAppId("com.prilalio.cartools")) {
            rl_login_weixin.setVisibility(View.VISIBLE);
        } else {
            rl_login_weixin.setVisibility(View.GONE);
        }

        // The observer must exist before checkPermissionForSMS, since that method can call
        // registerSMS straight away.
        smsContentObserver = new SMSContentObserver(this, smshandler);
        checkPermissionForSMS(); //申请获取短信信息权限

        // Applies the starting mode; isYanZhengMa starts true, so the screen opens in
        // verification-code mode with the agreement box ticked.
        qiehuan(isYanZhengMa);

    }
    /**
     * Chooses among four cases of the two permission states: both missing requests both, one
     * missing requests just that one, and only when both are already held does it register the SMS
     * observer directly. In the request cases registration waits for onRequestPermissionsResult.
     */
    private void checkPermissionForSMS() {
        // 检查权限是否已经被授予
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        int checkCallPhoneSMS = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS);
        // Both missing: one dialog asks for READ_PHONE_STATE and READ_SMS together.
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED && checkCallPhoneSMS != PackageManager.PERMISSION_GRANTED) {
            Log.d("smsss", "checkPermissionForSMS: 1");
            ActivityCompat.requestPermissions(LoginActivity.this,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_SMS},
                    REQUEST_READ_PHONE_STATE);
        } else {
            // The branches below are mutually exclusive, so at most one runs per call.
            if (checkCallPhonePermission!= PackageManager.PERMISSION_GRANTED && checkCallPhoneSMS== PackageManager.PERMISSION_GRANTED){
                Log.d("smsss", "checkPermissionForSMS: 2");
                ActivityCompat.requestPermissions(LoginActivity.this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_READ_PHONE_STATE);
            }

            if (checkCallPhonePermission== PackageManager.PERMISSION_GRANTED && checkCallPhoneSMS!= PackageManager.PERMISSION_GRANTED){
                Log.d("smsss", "checkPermissionForSMS: 3");
                ActivityCompat.requestPermissions(LoginActivity.this,
                        new String[]{Manifest.permission.READ_SMS},
                        REQUEST_READ_PHONE_STATE);
            }

            // Both already granted, so no dialog appears and the observer is registered at once.
            if (checkCallPhonePermission== PackageManager.PERMISSION_GRANTED && checkCallPhoneSMS== PackageManager.PERMISSION_GRANTED){
                Log.d("smsss", "checkPermissionForSMS: 4");
                registerSMS();
            }

        }
    }
    /**
     * Shows a toast when either permission is still missing; it requests nothing itself.
     */
    private void checkPermissionForSMS_Resume() {
        // 检查权限是否已经被授予
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
            int checkCallPhoneSMS = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_SMS);
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED ||checkCallPhoneSMS!= PackageManager.PERMISSION_GRANTED ) {
            //被拒绝了
            ToastUtils.show( "权限缺失，请重新获取权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            // The outcome is judged from grantResults[0], which is READ_PHONE_STATE when both were
            // requested and READ_SMS when only that one was. An empty array, as when the dialog is
            // dismissed, falls to the last branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("smspe", "permission is granted after requested！");
                Log.d("smspe", "onRequestPermissionsResult: registerSMS");
                registerSMS();
            }else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED){
                Log.d("smspe", "permission is not granted after requested！");
                ToastUtils.show("权限已拒绝");
            }else {
                Log.d("smspe", "permission is not granted after requested！");
                ToastUtils.show("权限取消，请重新获取");

            }

        }
    }

    /**
     * 注册ContentObserver来接收消息
     */
    private void registerSMS(){
        Log.d("smsss", "registerSMS: isfinished");
        this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContentObserver);
    }


    /**
     * Reads the "pdus" extra of an SMS broadcast intent, builds an SmsMessage from each raw PDU
     * and reads its sender and body into locals; nothing is stored or returned.
     */
    private void getMsg(Context context, Intent intent) {
        Object[] pdus = (Object[]) intent.getExtras().get("pdus"); //pdus为短信内容
        for (Object pdu : pdus) { // 遍历数组
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
            String address = sms.getOriginatingAddress();//获取发送方号码
            String fullMessage = sms.getMessageBody();   //获取短信内容
            Log.i("aa", "aa");
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        mUserInfos = new ArrayList<>();
        mUserNameList = new ArrayList<>();
        // Creates and registers the WeChat API object once; sendAuth relies on it being non-null.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        // Loads saved accounts off the main thread because ORMLite queries hit the database; on
        // SQLException the result is null and the drop-down is left unset.
        new AsyncTask<Void, Void, List<UserInfo>>() {
            @Override
            protected List<UserInfo> doInBackground(Void... params) {
                Dao<UserInfo, Integer> userinfoDao = UserInfo.getDao();
                List<UserInfo> userInfos = null;
                try {
                    // Only rows with logintype 0 are offered, which is the type login() sets for
                    // phone logins, so WeChat logins (type 2) are left out of the list.
                    userInfos = userinfoDao.queryBuilder().where().eq("logintype",0).query();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return userInfos;
            }

            @Override
            protected void onPostExecute(List<UserInfo> userInfos) {
                // With no saved accounts the adapter, item listener and text watcher are never
                // attached.
                if (userInfos != null && userInfos.size() > 0) {
                    mUserInfos.clear();
                    mUserInfos.addAll(userInfos);
                    for (UserInfo userInfo : userInfos) {
                        mUserNameList.add(userInfo.getUsername());
                    }
                    // Each saved username becomes one drop-down row using the item_login_hoistory
                    // layout.
                    mEtPhone.setAdapter(new ArrayAdapter<>(LoginActivity.this, R.layout.item_login_hoistory, mUserNameList));
                    mEtPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The picked name is looked up by its first index in mUserNameList,
                            // which points at the same account in mUserInfos because both lists
                            // were filled in the same order; a null or empty stored password
                            // clears the field.
                            String userName = (String) parent.getItemAtPosition(position);
                            if (mUserNameList != null && mUserNameList.contains(userName)) {
                                int indexOfUserName = mUserNameList.indexOf(userName);
                                if (mUserInfos != null) {
                                    mEtPassword.setText(TextUtils.isEmpty(mUserInfos.get(indexOfUserName).getLoginpassword()) ? "" : mUserInfos.get(indexOfUserName).getLoginpassword());
                                }
                            }
                        }
                    });
                    mEtPhone.setTextWatcher(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String input = s.toString();
                            // Any input shorter than 11 characters clears the password, so
                            // deleting one digit of a remembered 11-digit number removes the
                            // filled-in password.
                            if (input.length() < 11) {
                                mEtPassword.setText("");
                            }
                        }
                    });
                }
            }
        }.execute();

    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // Main-thread handler that runs countDownRunnable once a second.
        mHandler = new Handler();
        mPhoneLoginListener = new PhoneLoginListener();
        mUserinfoGetListener = new UserinfoGetListener();
        mVerifyCodeListener = new VerifyCodeListener();
    }

    /**
     * 初始化自定义控件
     */
    private void initView() {
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setOnMenuClickListener(this);
        mCustomActionBar.setTitle(getResources().getString(R.string.login));
        mCustomActionBar.setHomeButtonEnabled(true);
        btn_login_register = (TextView) findViewById(R.id.btn_login_register);
        btn_login_register.setOnClickListener(this);
        findViewById(R.id.btn_login_login).setOnClickListener(this);
        findViewById(R.id.iv_login_weixin).setOnClickListener(this);
        rl_login_weixin = (RelativeLayout) findViewById(R.id.rl_login_weixin);
        rl_login_weixin.setOnClickListener(this);

        mEtPhone = (MyAutoCompleteTextView) findViewById(R.id.et_login_phone_num);
        // The register page hands on a number that is already registered.
        if (getIntent().getStringExtra("telNum") != null) {
            mEtPhone.setText(getIntent().getStringExtra("telNum"));
        }
        mEtPassword = (EditTextView) findViewById(R.id.et_login_password);
        mEt_login_yanzhengma = (EditTextView) findViewById(R.id.et_login_yanzhengma);
        findViewById(R.id.iv_login_change_passwordtype).setOnClickListener(this);
        findViewById(R.id.iv_show_userlist).setOnClickListener(this);
        tv_login_forget_password = (TextView) findViewById(R.id.tv_login_forget_password);
        tv_login_forget_password.setOnClickListener(this);
        tv_login_qiehuandenglu = (TextView) findViewById(R.id.tv_login_qiehuandenglu);
        tv_login_qiehuandenglu.setOnClickListener(this);
        tv_login_yanzhengmaormima = (TextView) findViewById(R.id.tv_login_yanzhengmaormima);
        tv_login_yanzhengma = (TextView) findViewById(R.id.tv_login_yanzhengma);
        tv_login_yanzhengma.setOnClickListener(this);
        //协议
        iv_tupian = (ImageView) findViewById(R.id.iv_tupian);
        iv_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the agreement flag together with its tick image: 0 means not agreed, 1
                // agreed. Login is refused while it is 0.
                if (moren == 0) {
                    iv_tupian.setImageResource(R.drawable.yougou);
                    moren = 1;
                } else {
                    iv_tupian.setImageResource(R.drawable.meigou);
                    moren = 0;
                }
            }
        });
        protrol = (TextView) findViewById(R.id.protrol);
        // Builds the agreement line; qiehuan rebuilds it for each mode, so both paths must keep
        // the two bracketed titles in the same order.
        sbBuilderyinsiorzhengce = new StringBuilder();
        //隐私政策
        sbBuilderyinsiorzhengce.append("未注册的手机号验证后");//隐私政策和用户协议不可缺少
        sbBuilderyinsiorzhengce.append( "将自动创建" + getResources().getString(R.string.app_name) + "账号，" +
                "登录即代表您已经同意");
        sbBuilderyinsiorzhengce.append("《隐私政策》");
        sbBuilderyinsiorzhengce.append("与");
        sbBuilderyinsiorzhengce.append("《用户协议》");
        setYinSiorXieYi(sbBuilderyinsiorzhengce.toString());
        // Masks the password input; iv_login_change_passwordtype switches it between hidden and
        // plain text.
        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * Makes the two bracketed titles in the text clickable. The first "《" marks the privacy-policy
     * title and the last "《" the user-agreement title; each span covers 6 chars, which is exactly
     * the length of "《隐私政策》" and of "《用户协议》". If the text held no "《", indexOf would return -1 and
     * setSpan would throw.
     */
    private void setYinSiorXieYi(String yinSiorxieyi) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(yinSiorxieyi);
        // The first link opens the address ApplicationIDUtils gives for this application id in
        // BrowserActivity, drawn in the theme colour without underline.
        int yinsiIndex = yinSiorxieyi.indexOf("《");
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String applicationId = ApplicationIDUtils.getUserProtocolByApplicationId();
                BrowserActivity.start(LoginActivity.this,applicationId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.biz_audio_progress_second));
                ds.setUnderlineText(false);

            }
        }, yinsiIndex, yinsiIndex + 6, 0);
        // With only one bracketed title, lastIndexOf would equal indexOf and both spans would
        // cover the same text.
        int xieyiIndex = yinSiorxieyi.lastIndexOf("《");
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BrowserActivity.start(LoginActivity.this,"https://h5.example/other/explanation_wechat.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.biz_audio_progress_second));
                ds.setUnderlineText(false);

            }
        }, xieyiIndex, xieyiIndex + 6, 0);

        // LinkMovementMethod is what lets a TextView deliver taps to ClickableSpan; without it the
        // links show but do nothing.
        protrol.setMovementMethod(LinkMovementMethod.getInstance());
        protrol.setText(spanBuilder, TextView.BufferType.SPANNABLE);

    }

    @Override
    public void onMenuClick(int id) {
        // Only the back icon of the action bar is handled; other menu ids are ignored.
        if (id == R.id.iv_customactionbar_back) {
            backToMainPager();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also finishes the activity before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToMainPager();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_forget_password://忘记密码
                Intent intent = new Intent(mContext, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login_qiehuandenglu://密码登录
                // Flips between code and password login and redraws the whole form through
                // qiehuan.
                if (isYanZhengMa) {
                    isYanZhengMa = false;
                    qiehuan(isYanZhengMa);
                } else {
                    isYanZhengMa = true;
                    qiehuan(isYanZhengMa);
                }
                break;
            case R.id.tv_login_yanzhengma://验证码
                String phoneNum = mEtPhone.getText().toString();
                mPassword = mEtPassword.getText().toString();
                // Requests a code only for a number PhoneUtils accepts; the countdown starts in
                // VerifyCodeListener only after the server answers error 0.
                if (!PhoneUtils.validatePhoneNum(this, phoneNum, mEtPhone)) {
                    return;
                }
                ApiClient.reqVerifyCode(phoneNum, 3, mVerifyCodeListener);
                break;
            // Login is refused while the agreement box is unticked (moren 0); the keyboard is
            // hidden before the request so the progress dialog is not covered.
            case R.id.btn_login_login://登录
                //是否同意协议
                if (moren == 0) {
                    ToastUtils.show("请同意 隐私政策和用户协议");
                    return;
                }
                SoftInputUtils.hideSoftInput(LoginActivity.this);
                login();
                break;
            // Starts WeChat authorization; the answer arrives later through onEvent as a
            // WeixinMessageEvent.
            case R.id.iv_login_weixin:
                sendAuth();
                break;
            case R.id.iv_login_change_passwordtype:
                ((BaseImageView) v).toggleClickState();
                mEtPassword.switchPassordAndText();
                break;

            case R.id.iv_show_userlist:
                SoftInputUtils.hideSoftInput(LoginActivity.this);
                // The list fields are created in initData, so the drop-down can be asked for even
                // before saved accounts have loaded; it then has no adapter to show.
                if (mUserInfos != null && mUserNameList != null) {
                    mEtPhone.showDropDown();
                }
                break;
            case R.id.btn_login_register:
                Intent registerIntent = new Intent(getApplicationContext(), RegisterActivity.class);
                startActivity(registerIntent);
                break;
        }
    }
    /**
     * Login mode: true means verification code, false means password; its start value decides the
     * first layout in onCreate.
     */
    private boolean isYanZhengMa = true;//是否验证码
    /**
     * Agreement state shared by the tick image, qiehuan and the login button: 1 ticked, 0 not.
     */
    private int moren = 1;
    /**
     * Switching mode resets the agreement box: code mode ticks it (moren 1), password mode clears
     * it (moren 0), so a user who switches to password login must tick it again before logging in.
     */
    private void qiehuan(boolean isYanZhengMaOrMIMA) {
        if (isYanZhengMaOrMIMA) {
            moren = 1;
            iv_tupian.setImageResource(R.drawable.yougou);
            tv_login_qiehuandenglu.setText("密码登录");
            tv_login_yanzhengmaormima.setText("验证码");

            // Code mode hides the password field, forgot-password link and register button and
            // shows an empty code field with its request button.
            mEtPassword.setVisibility(View.GONE);
            tv_login_forget_password.setVisibility(View.GONE);
            btn_login_register.setVisibility(View.GONE);
            mEt_login_yanzhengma.setText("");
            mEt_login_yanzhengma.setVisibility(View.VISIBLE);
            tv_login_yanzhengma.setVisibility(View.VISIBLE);
            sbBuilderyinsiorzhengce.delete(0, sbBuilderyinsiorzhengce.length());
            //验证码
            sbBuilderyinsiorzhengce.append( "未注册的手机号验证后" +
                "将自动创建" + getResources().getString(R.string.app_name) + "账号，" +
            "登录即代表您已经同意");//隐私政策和用户协议不可缺少
            sbBuilderyinsiorzhengce.append("《隐私政策》");
            sbBuilderyinsiorzhengce.append("与");
            sbBuilderyinsiorzhengce.append("《用户协议》");
            setYinSiorXieYi(sbBuilderyinsiorzhengce.toString());
        } else {
            // Password mode clears the password field and hides the code field and code button.
            moren = 0;
            iv_tupian.setImageResource(R.drawable.meigou);
            tv_login_qiehuandenglu.setText("验证码登录");
            tv_login_yanzhengmaormima.setText("密码");
            mEtPassword.setText("");
            mEtPassword.setVisibility(View.VISIBLE);
            tv_login_forget_password.setVisibility(View.VISIBLE);
            btn_login_register.setVisibility(View.VISIBLE);
            mEt_login_yanzhengma.setVisibility(View.GONE);
            tv_login_yanzhengma.setVisibility(View.GONE);
            // The builder is emptied before each rebuild so setYinSiorXieYi receives one copy of
            // the agreement text, with the bracketed titles found at their new positions.
            sbBuilderyinsiorzhengce.delete(0, sbBuilderyinsiorzhengce.length());
            //密码
            sbBuilderyinsiorzhengce.append("登录即代表您已经同意");
            sbBuilderyinsiorzhengce.append("《隐私政策》");
            sbBuilderyinsiorzhengce.append("与");
            sbBuilderyinsiorzhengce.append("《用户协议》");
            setYinSiorXieYi(sbBuilderyinsiorzhengce.toString());
        }
    }

    @Override
    protected void onResume() {
        isWeiXinClick = true;
        isWeiXinClick = false;
        // Any progress dialog still showing is dismissed each time the screen returns to the
        // foreground.
        mProgressDialog.dismiss();
        // If either permission was withdrawn while away, the SMS observer is unregistered so no
        // codes are read without both permissions.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED ) {
            //被拒绝了
            this.getContentResolver().unregisterContentObserver(smsContentObserver);
        }
        super.onResume();
    }

    /**
     * 微信授权
     */
    private void sendAuth() {
        // Sends the auth request with the user-info scope and the login state tag, then shows the
        // progress dialog that the WeChat callbacks later dismiss.
        isWeiXinClick = true;
        req = new SendAuth.Req();
        req.scope = WEIXIN_SCOPE;
        req.state = WEIXIN_STATE;
        api.sendReq(req);
        mProgressDialog.setMessage("请求中...");
        mProgressDialog.show();
    }

    /**
     * 登录
     */
    private void login() {
        // Reads all three fields first, then stops if the phone number fails validation; the same
        // listener is reused for both modes after its type is set to 0.
        String inputPhoneNum = mEtPhone.getText().toString();
        mPassword = mEtPassword.getText().toString();
        mLogin_yanzhengma = mEt_login_yanzhengma.getText().toString();
        if (!PhoneUtils.validatePhoneNum(this, inputPhoneNum, mEtPhone)) {
            return;
        }
        mPhoneLoginListener.setLoginType(0);
        if (isYanZhengMa) {
            if (PhoneUtils.isVerifyCodeValid(this, mLogin_yanzhengma)) {
                // Code login: the request goes out only if PhoneUtils accepts the code; a rejected
                // code sends nothing.
                ApiClient.loginYanZhengMa(mContext, "", mLogin_yanzhengma, 0, inputPhoneNum, "", mPhoneLoginListener);
            }
        } else {
            if (PhoneUtils.isPasswordValid(this, mPassword)) {
                // Password login sends the MD5 hash of the typed password, while the plain text
                // stays in mPassword for the saved account.
                ApiClient.login(mContext, inputPhoneNum, CryptoUtils.MD5Encode(mPassword), 0, mPhoneLoginListener);
            }
        }

    }

    /**
     * 微信登录
     *
     * @param unionid
     */
    private void weixinLogin(String unionid, String password, String nickName, String headImgUrl) {
        // WeChat login uses type 2, the unionid as the account and an empty password, and passes
        // the WeChat nickname and avatar to the server.
        mPhoneLoginListener.setLoginType(2);
        ApiClient.login(mContext, unionid, password, 2, nickName, headImgUrl, mPhoneLoginListener);
    }

    /**
     * 获取用户信息监听器
     */
    private class UserinfoGetListener extends BaseListener {
        @Override
        public void onNoNetWork() {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.req_error));

        }

        @Override
        public void onReqStart() {

        }

        /**
         * Runs after PhoneLoginListener has set mUserinfo and the auth token; any error value
         * other than 0 shows the server reason, and a missing key lands in the JSONException
         * branch with a generic error.
         */
        @Override
        public void onResponse(JSONObject response) {
            try {
                int error = response.getInt("error");
                String reason = response.getString("reason");
                if (error != 0) {
                    mProgressDialog.dismiss();
                    ToastUtils.show(reason);
                } else {
                    JSONObject resultObj = response.getJSONObject("result");
                    String aliasName = resultObj.getString("name");
                    String headImg = resultObj.getString("avatar");
                    int sex = resultObj.getInt("sex");
                    int fans = resultObj.getInt("fansCount");
                    int concern = resultObj.getInt("focusCount");
                    int publish = resultObj.getInt("squreCount");
                    String introduction = resultObj.getString("introduction");
                    String city = resultObj.getString("city");
                    // Profile fields from the response are copied onto the login result, so the
                    // saved row holds both the token data and the profile.
                    mUserinfo.setSqureCount(publish);
                    mUserinfo.setFansCount(fans);
                    mUserinfo.setFocusCount(concern);
                    mUserinfo.setIntroduction(introduction);
                    mUserinfo.setAliasname(aliasName);
                    mUserinfo.setAvatar(headImg);
                    mUserinfo.setSex(sex);
                    mUserinfo.setCity(city);
                    // Saves the completed account off the main thread, then continues on the main
                    // thread in onPostExecute.
                    new AsyncTask<UserInfo, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(UserInfo... params) {
                            boolean insertSuccess = false;
                            if (params != null && params.length > 0) {
                                UserInfo userInfo = params[0];
                                Dao<UserInfo, Integer> userInfoDao = UserInfo.getDao();// 保存用户信息
                                try {
                                    // The current user id is written to preferences before the
                                    // database write, so it is already set even if the write
                                    // fails.
                                    PreferenceUtil.commitInt("peference_current_user_uid", userInfo.getUserid());
                                    // Any row with the same username is deleted before the new one
                                    // is created, so each username keeps a single saved row with
                                    // the latest password and login type.
                                    List<UserInfo> userInfos = userInfoDao.queryBuilder().where().eq("username", userInfo.getUsername()).query();
                                    if (userInfos != null && userInfos.size() > 0) {
                                        userInfoDao.delete(userInfos);
                                    }
                                    userInfoDao.createIfNotExists(userInfo);
                                    // Passing true to GlobalUserInfo.getUserinfo after the write
                                    // lets the rest of the app read the new account.
                                    GlobalUserInfo.getUserinfo(true);

                                    insertSuccess = true;
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                            return insertSuccess;
                        }

                        @Override
                        protected void onPostExecute(Boolean insertSuccess) {
                            mProgressDialog.dismiss();
                            // On success the login-success and refresh events are posted, this
                            // screen is finished and MainActivity3 is started; on a failed save a
                            // generic error toast is shown and the screen stays.
                            if (insertSuccess) {
                                EventBus.getDefault().post(new MessageEvent("event_message_loginsuccess"));
                                enterMainPager();
                                EventBus.getDefault().post(new MessageEvent("event_message_refresh_main_pagers"));
                                EventBus.getDefault().post(new MessageEvent("event_message_refresh_userinfo"));
                                Intent intentMain = new Intent(getApplicationContext(), MainActivity3.class);

                                startActivity(intentMain);
                            } else {
                                ToastUtils.show(getResources().getString(R.string.req_error));

                            }
                        }
                    }.execute(mUserinfo);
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
            GlobalLog.V(TAG, error.getMessage());
            ToastUtils.show(getResources().getString(R.string.req_error));

        }
    }

    /**
     * 登录监听器
     */
    private class PhoneLoginListener extends BaseListener {
        /**
         * Stored with every successful login: 0 for phone logins from login(), 2 for WeChat logins
         * from weixinLogin.
         */
        private int mLoginType;

        public void setLoginType(int loginType) {
            mLoginType = loginType;
        }

        @Override
        public void onNoNetWork() {
            ToastUtils.show(getResources().getString(R.string.no_network));

            if (mProgressDialog.isShowing() && !isFinishing()) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onReqStart() {
            mProgressDialog.setMessage(getResources().getString(R.string.reqing));
            mProgressDialog.show();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (mProgressDialog.isShowing() && !isFinishing()) {
                mProgressDialog.dismiss();
            }
            GlobalLog.V(TAG, error.getMessage());
            ToastUtils.show(getResources().getString(R.string.req_error));

        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                int error = response.getInt("error");
                String reason = response.getString("reason");
                // Error 0 is success; the result object is parsed with fastjson into a UserInfo.
                if (error == 0) {
                    GlobalLog.E(response.getJSONObject("result").toString());
                    mUserinfo = JSON.parseObject(response.getJSONObject("result").toString(), UserInfo.class);
                    GlobalLog.V(TAG, mUserinfo.toString());
                    // Keeps the typed password on the account so the saved-accounts drop-down can
                    // fill it in later.
                    mUserinfo.setLoginpassword(mPassword);
                    mUserinfo.setLogintype(mLoginType);
                    // The auth token must be set before getUserInfo is sent, since that request
                    // follows right after.
                    RequestUtils.setToken(mUserinfo.getAuthtoken());
                    ApiClient.getUserInfo(mUserinfo.getUserid(), mUserinfoGetListener);
                } else {
                    // Error 200 shows a wrong account or password message, 104 a wrong code
                    // message, and any other value the server's own reason.
                    switch (error) {
                        case 200:
                            ToastUtils.show("账号或者密码错误");

                            break;
                        case 104:
                            ToastUtils.show("验证码错误");

                            break;
                        default:
                            ToastUtils.show(reason);
                            break;
                    }
                }
                // Dismissed on success and failure alike, and only while the activity is not
                // finishing.
                if (mProgressDialog.isShowing() && !isFinishing()) {
                    mProgressDialog.dismiss();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (mProgressDialog.isShowing() && !isFinishing()) {
                    mProgressDialog.dismiss();
                }
                ToastUtils.show(getResources().getString(R.string.req_error));
            }
        }
    }

    /**
     * 微信登录 已绑定的用户
     */
    @Override
    public void onBinded() {
        // Already bound: logs in directly with the stored WeChat identity.
        weixinLogin(mUnionid, "", mUserName, mAvatar);
    }

    /**
     * 微信登录 未注册的手机号
     */
    @Override
    public void onUnRegisterPhone() {
        mProgressDialog.dismiss();
        // No registered phone for this WeChat identity: opens BindQuickActivity with the unionid,
        // nickname and avatar so it can continue the binding.
        Intent intent = new Intent(mContext, BindQuickActivity.class);
        intent.putExtra("unionid", mUnionid);
        intent.putExtra("username", mUserName);
        intent.putExtra("avatar", mAvatar);
        startActivity(intent);
    }

    /**
     * 微信登录 未绑定微信
     */
    @Override
    public void onUnBindWeixin() {
        mProgressDialog.dismiss();
        // Registered but not bound to WeChat: goes to the same binding screen with the same
        // extras.
        Intent intent = new Intent(mContext, BindQuickActivity.class);
        intent.putExtra("unionid", mUnionid);
        intent.putExtra("username", mUserName);
        intent.putExtra("avatar", mAvatar);
        startActivity(intent);
    }

    /**
     * 微信登录 检查失败
     */
    @Override
    public void onBindStatusCheckFailed(String tip) {
        // The presenter's message is shown as is and the progress dialog closed.
        ToastUtils.show(tip);
        mProgressDialog.dismiss();
    }

    /**
     * 获取验证码监听器
     */
    private class VerifyCodeListener extends BaseListener {
        @Override
        public void onNoNetWork() {
            ToastUtils.show(getResources().getString(R.string.no_network));

        }

        @Override
        public void onReqStart() {
            mProgressDialog.setMessage(getResources().getString(R.string.reqing));
            mProgressDialog.show();

        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                // The dialog is dismissed before the error check so it closes on success and on an
                // error value.
                int error = response.getInt("error");
                String reason = response.getString("reason");
                mProgressDialog.dismiss();
                if (error != 0) {
                    ToastUtils.show(reason);
                } else {
                    // The request button stays disabled until countDownRunnable reaches 0 and
                    // makes it clickable again.
                    tv_login_yanzhengma.setClickable(false);
                    // Counting starts at 60; the first run shows "60s" at once rather than after a
                    // second.
                    mCountDown = 60;
                    mHandler.post(countDownRunnable);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(getResources().getString(R.string.req_error));

            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.req_error));

        }
    }

    /**
     * 展示绑定设备温馨提示
     */
    private void showBindDeviceWarmDialog() {
        // Asks whether to bind a device now: confirm opens the scan screen through bindDevice,
        // cancel goes to the main screen.
        new MGWarmDialog(this).setConfirmText(getResources().getString(R.string.bind_device_now)).setCancelText(getResources().getString(R.string.bind_device_later)).setContent(getResources().getString(R.string.bind_device_content)).
                setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                    @Override
                    public void onConfirmClickListener() {
                        bindDevice();

                    }

                    @Override
                    public void onCancelClickListener() {
                        enterMainPager();
                    }
                }).show();
    }

    /**
     * 进入主页面
     */
    private void enterMainPager() {
        // Posting this event also reaches this activity's own onEvent, which finishes it as well.
        EventBus.getDefault().post(new MessageEvent("event_message_refresh_main_pagers"));
        finish();
    }

    /**
     * 绑定设备
     */
    private void bindDevice() {
        // Opens the QR scan screen and closes the login screen.
        startActivity(new Intent(mContext, ZxingScanActivity.class));
        finish();

    }

    /**
     * Each run shows the seconds left, decrements and reposts itself after 1000 ms; starting from
     * 60 it shows 60 down to 1, then at 0 restores the button text and clickability, about 60
     * seconds in all.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCountDown == 0) {
                tv_login_yanzhengma.setText("重新获取");
                tv_login_yanzhengma.setClickable(true);
            } else {
                tv_login_yanzhengma.setText(mCountDown + "s后重新获取");
                mCountDown--;
                mHandler.postDelayed(countDownRunnable, 1000);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes a pending countdown tick so it does not touch the views after destruction.
        mHandler.removeCallbacks(countDownRunnable);
        // Stops watching SMS changes when the screen is destroyed.
        this.getContentResolver().unregisterContentObserver(smsContentObserver);//注销短信变化监听
    }

    private void backToMainPager() {
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // WeChat results come in as a MessageEvent subclass, so they are checked first; ERR_OK
        // carries the code in message, which is exchanged for the user's identity, and any other
        // error code, including a user cancel, only closes the progress dialog.
        if (messageEvent instanceof WeixinMessageEvent) {
            WeixinMessageEvent weixinMessageEvent = (WeixinMessageEvent) messageEvent;
            if (weixinMessageEvent.getErrCode() == BaseResp.ErrCode.ERR_OK) {
                WeixinAuthUtils.getAccessToken(mContext, weixinMessageEvent.message, weixinAuthListener);
            } else if (weixinMessageEvent.getErrCode() == BaseResp.ErrCode.ERR_USER_CANCEL) {
                mProgressDialog.dismiss();
            } else {
                mProgressDialog.dismiss();
            }

        } else if (messageEvent.message.equals("event_message_refresh_main_pagers")) {
            // Another screen announcing a main-page refresh closes this login screen.
            finish();
        }
    }

    @Override
    protected int setStatusBarColor() {
        // Black status bar for this screen.
        return Color.BLACK;
    }
}
