/*
 * Lets the signed-in user change the phone number or bind and unbind a Weixin account. The bind
 * button's text and its click action both depend on whether GlobalUserInfo holds a non-empty
 * unionid. Binding runs in stages: sendAuth opens Weixin authorization, the result comes back as a
 * WeixinMessageEvent over EventBus, and a success code leads to WeixinAuthUtils.getAccessToken,
 * whose listener passes the returned unionid to the presenter. The presenter answers through
 * accountBindView, which writes the unionid (or an empty one when unbinding) to UserInfoDao off
 * the main thread before updating GlobalUserInfo and the button.
 */
package com.prilalio.cartools.account;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.account.presenter.AccountBindPresenter;
import com.prilalio.cartools.account.presenter.AccountBindPresenterImpl;
import com.prilalio.cartools.account.view.AccountBindView;
import com.prilalio.cartools.activity.BaseActivity;
import com.prilalio.cartools.dao.UserInfoDao;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.eventmessage.WeixinMessageEvent;
import com.prilalio.cartools.util.WeixinAuthUtils;
import com.prilalio.libbase.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountBindActivity extends BaseActivity {

    @BindView(R.id.btn_change_phone_num)
    Button mBtnChangePhoneNum;

    @BindView(R.id.btn_bind_weixin)
    Button mBtnBindWeiXin;
    private AccountBindPresenter mAccountBindPresenter;
    /**
     * Carries the unionid from the access-token response to onBindSuccess, which takes no
     * arguments and writes this field, so it must be set before bind is called.
     */
    private String mUnionid;
    private String mUserName = "";
    private String mAvatar = "";
    private IWXAPI api;
    private SendAuth.Req req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountbind);
        initActionbar(R.string.account_bind,true);
        initWeixin();
        initView();
        initPresenter();
        // Registration lets onEvent receive the authorization result; onDestroy unregisters before
        // the activity goes away.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including the return after sendAuth hands off to
        // Weixin, so the dialog that sendAuth showed is cleared even if no result event arrives.
        mProgressDialog.dismiss();
    }

    private void initPresenter() {
        mAccountBindPresenter = new AccountBindPresenterImpl(accountBindView);
    }

    private void initWeixin() {
        //注册到微信
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "WEIXIN_APP_ID_PLACEHOLDER", false);
            api.registerApp("WEIXIN_APP_ID_PLACEHOLDER");
        }
    }

    private void sendAuth() {
        req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login_state";
        // The reply is not returned here; it comes later as a WeixinMessageEvent handled in
        // onEvent.
        api.sendReq(req);
        mProgressDialog.setMessage("请求中...");
        mProgressDialog.show();
    }

    private void initView() {
        setWeiXinBindStatus();
        mBtnBindWeiXin.setOnClickListener(this);
        mBtnChangePhoneNum.setOnClickListener(this);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as not bound, so the button offers binding; any
     * other value offers unbinding.
     */
    private void setWeiXinBindStatus() {
        if (TextUtils.isEmpty(GlobalUserInfo.getUserInfo().
                getUnionid())) {
            mBtnBindWeiXin.setText(R.string.bind);
        } else {
            mBtnBindWeiXin.setText(R.string.unbind_weixin);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_change_phone_num://更换手机号码
                startActivity(new Intent(mContext,ModifyMobileFirstActivity.class));
                break;
            case R.id.btn_bind_weixin://绑定/解绑微信
                // Uses the same empty-unionid test as setWeiXinBindStatus, so the click does what
                // the label says.
                if (TextUtils.isEmpty(GlobalUserInfo.getUserInfo().
                        getUnionid())) {
                    sendAuth();
                } else {
                    mProgressDialog.show(R.string.reqing);
                    mAccountBindPresenter.unBind(
                            GlobalUserInfo.getUserInfo().getUsername(), GlobalUserInfo.getUserInfo().
                                    getUnionid());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps EventBus from delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        mAccountBindPresenter.release();
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent instanceof WeixinMessageEvent) {
            WeixinMessageEvent weixinMessageEvent = (WeixinMessageEvent) messageEvent;
            // 0: authorized, -2: cancelled by the user
            if (weixinMessageEvent.getErrCode() == 0) {
                // Error code 0 passes the event's message to getAccessToken; the result comes back
                // through weixinAuthListener below.
                WeixinAuthUtils.getAccessToken(mContext, weixinMessageEvent.message, weixinAuthListener);
            } else if (weixinMessageEvent.getErrCode() == -2) {
                mProgressDialog.dismiss();
            } else {
                mProgressDialog.dismiss();
            }
        }
    }

    private WeixinAuthUtils.WeixinAuthListener weixinAuthListener = new WeixinAuthUtils.
            WeixinAuthListener() {
        @Override
        public void onReqStart() {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.req_error));
        }

        @Override
        public void onResponse(String username, String unionid, int expires, String iconurl) {
            mUnionid = unionid;
            mUserName = username;
            mAvatar = iconurl;
            mAccountBindPresenter.bind(GlobalUserInfo.getUserInfo().getUsername(), mUnionid,
                    "");
        }

        @Override
        public void onNoNetWork() {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.no_network));
        }
    };

    private AccountBindView accountBindView = new AccountBindView() {
        @Override
        public void onBindSuccess() {//绑定成功保存unionid到数据库
            // The DAO write runs in doInBackground off the main thread; onPostExecute comes back
            // to the main thread to touch views and GlobalUserInfo.
            new AsyncTask<Void,Void,Boolean>(){

                @Override
                protected Boolean doInBackground(Void... params) {
                    // A row count above zero counts as success. Zero rows is reported as a failed
                    // bind even though the presenter already reported success.
                    if(UserInfoDao.getInstance().updateUnionid(mUnionid)>0){
                        return true;
                    }else{
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    if(aBoolean){
                        // GlobalUserInfo changes only after the database write succeeds, so memory
                        // and storage stay in step; setWeiXinBindStatus then switches the button
                        // to unbind.
                        GlobalUserInfo.getUserInfo().setUnionid(mUnionid);
                        ToastUtils.show(R.string.bind_weixin_success);
                        mProgressDialog.dismiss();
                        setWeiXinBindStatus();
                    }else{
                        ToastUtils.show(R.string.bind_weixin_failed);
                        mProgressDialog.dismiss();
                    }
                }
            }.execute();
        }

        @Override
        public void onUnBindSuccess() {//解绑成功保存置空unionid到数据库
            new AsyncTask<Void,Void,Boolean>(){

                @Override
                protected Boolean doInBackground(Void... params) {
                    // An empty string is stored, which setWeiXinBindStatus and onClick both read
                    // as not bound.
                    if(UserInfoDao.getInstance().updateUnionid("")>0){
                        return true;
                    }else{
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    if(aBoolean){
                        GlobalUserInfo.getUserInfo().setUnionid("");
                        ToastUtils.show(R.string.unbind_weixin_success);
                        mProgressDialog.dismiss();
                        setWeiXinBindStatus();
                    }else{
                        ToastUtils.show(R.string.unbind_weixin_failed);
                        mProgressDialog.dismiss();
                    }
                }
            }.execute();

        }

        @Override
        public void onBindFailed(String msg) {
            mProgressDialog.dismiss();
            ToastUtils.show(msg);
        }

        @Override
        public void onPhoneUnRegister() {
            // Here this only closes the dialog; BindQuickActivity handles the same callback by
            // opening PasswordSetActivity.
            mProgressDialog.dismiss();
        }
    };
}
