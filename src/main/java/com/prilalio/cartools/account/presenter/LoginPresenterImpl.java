/*
 * Logs a user in with two chained requests, stores the user locally, and then tells the LoginView.
 * login sends the MD5-encoded password with login type 0, and weixinLogin sends an empty password
 * with type 2 plus the open id and unique token. Both replies go to PhoneLoginListener, which on
 * success parses a UserInfo into mUserinfo, sets the request token and asks for the profile.
 * UserinfoGetListener then fills that same object and saves it on a background thread. Any failure
 * along the way ends in onLoginFailed, and release silences all later results.
 */
package com.prilalio.cartools.account.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.j256.ormlite.dao.Dao;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.account.view.LoginView;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.RequestUtils;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.util.CryptoUtils;
import com.prilalio.cartools.util.PreferenceUtil;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录presenter实现
 */
public class LoginPresenterImpl implements LoginPresenter {

    /**
     * Shared by both steps of a login: written by PhoneLoginListener and then completed by
     * UserinfoGetListener, which only runs after the login reply has set it.
     */
    private UserInfo mUserinfo;

    private LoginView mLoginView;

    public LoginPresenterImpl(LoginView loginView) {
        mLoginView = loginView;
    }

    @Override
    public void login(Context context, String mobile, String password, String mccmnc, String cgi) {
        // The type given to the listener (0 here, 2 in weixinLogin) is stamped onto the UserInfo
        // once the login reply succeeds.
        ApiClient.login(context, mobile, CryptoUtils.MD5Encode(password), 0, new PhoneLoginListener(0, password));
    }

    @Override
    public void weixinLogin(Context context, String mobile, String openId, String uniqueToken) {
        // Uses the longer ApiClient.login overload, which also carries the open id and the unique
        // token.
        ApiClient.login(context, mobile, "", 2, openId, uniqueToken, new PhoneLoginListener(2, ""));
    }

    @Override
    public void release() {
        mLoginView = null;
    }

    /**
     * 使用手机号登录请求监听器
     */
    private class PhoneLoginListener extends BaseListener {

        private int mLoginType;

        private String mPassword;

        public PhoneLoginListener(int loginType, String password) {
            mLoginType = loginType;
            this.mPassword = password;
        }

        public void setLoginType(int loginType, String password) {
            mLoginType = loginType;
            this.mPassword = password;
        }

        @Override
        public void onReqStart() {

        }

        @Override
        public void onNoNetWork() {
            if (mLoginView != null) {
                mLoginView.onLoginFailed("当前网络不可用，请检查您的网络设置！");
            }
        }

        @Override
        public void onErrorResponse(VolleyError e) {
            if (mLoginView != null) {
                mLoginView.onLoginFailed("请求失败，请重试！");
            }
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            if (mLoginView != null) {
                try {
                    // A reply missing error or reason throws JSONException and is shown as the
                    // generic retry message.
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");

                    switch (error) {
                        case 0:
                            JSONObject result = jsonObject.getJSONObject("result");
                            // fastjson maps the result object onto UserInfo; the password and type
                            // held by this listener are then written over it.
                            mUserinfo = JSON.parseObject(result.toString(), UserInfo.class);
                            mUserinfo.setLoginpassword(mPassword);
                            mUserinfo.setLogintype(mLoginType);
                            // The auth token is set before getUserInfo is issued, so it is already
                            // in place for that request.
                            RequestUtils.setToken(mUserinfo.getAuthtoken());
                            ApiClient.getUserInfo(mUserinfo.getUserid(), new UserinfoGetListener());
                            break;
                        default:
                            mLoginView.onLoginFailed(reason);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mLoginView.onLoginFailed("请求失败，请重试！");
                }
            }
        }
    }

    /**
     * 获取用户信息请求监听器
     */
    private class UserinfoGetListener extends BaseListener {

        @Override
        public void onReqStart() {

        }

        @Override
        public void onNoNetWork() {
            if (mLoginView != null) {
                mLoginView.onLoginFailed("当前网络不可用，请检查您的网络设置！");
            }
        }

        @Override
        public void onErrorResponse(VolleyError e) {
            if (mLoginView != null) {
                mLoginView.onLoginFailed("请求失败，请重试！");
            }
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            if (mLoginView != null) {
                try {
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");

                    switch (error) {
                        case 0:
                            // Every profile field is read before any setter runs, so one missing
                            // key fails the whole login and leaves mUserinfo without profile data.
                            JSONObject detailInfo = jsonObject.getJSONObject("result");
                            String name = detailInfo.getString("name");
                            String avatar = detailInfo.getString("avatar");
                            int sex = detailInfo.getInt("sex");
                            int fansCount = detailInfo.getInt("fansCount");
                            int focusCount = detailInfo.getInt("focusCount");
                            int squreCount = detailInfo.getInt("squreCount");
                            String introduction = detailInfo.getString("introduction");
                            String city = detailInfo.getString("city");

                            mUserinfo.setSqureCount(squreCount);
                            mUserinfo.setFansCount(fansCount);
                            mUserinfo.setFocusCount(focusCount);
                            mUserinfo.setIntroduction(introduction);
                            mUserinfo.setAliasname(name);
                            mUserinfo.setAvatar(avatar);
                            mUserinfo.setSex(sex);
                            mUserinfo.setCity(city);

                            // The database work runs in doInBackground, off the main thread;
                            // onPostExecute then reports back on the main thread and checks the
                            // view again, because release may have run in the meantime.
                            new AsyncTask<UserInfo, Void, Boolean>() {

                                @Override
                                protected Boolean doInBackground(UserInfo... infos) {
                                    boolean result = false;
                                    if (infos != null && infos.length > 0) {
                                        UserInfo user = infos[0];
                                        Dao<UserInfo, Integer> dao = UserInfo.getDao();
                                        try {
                                            // The user id is written to preferences before the
                                            // database work, so it stays recorded even if a later
                                            // step throws SQLException.
                                            PreferenceUtil.commitInt("peference_current_user_uid", user.getUserid());
                                            // Existing rows for this userid are deleted before the
                                            // insert, so the freshly fetched data becomes the
                                            // stored copy.
                                            List<UserInfo> userInfos = dao.queryBuilder().where().eq("userid", user.getUserid()).query();
                                            if (userInfos != null && userInfos.size() > 0) {
                                                dao.delete(userInfos);
                                            }
                                            dao.createIfNotExists(user);
                                            GlobalUserInfo.getUserinfo(true);
                                            // Reached only when the delete, the insert and the
                                            // GlobalUserInfo call all finish without SQLException;
                                            // otherwise false leads to the generic failure
                                            // message.
                                            result = true;
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    return result;
                                }

                                @Override
                                protected void onPostExecute(Boolean aBoolean) {
                                    // result is a primitive boolean boxed on return, so aBoolean
                                    // is never null and unboxing cannot throw.
                                    if (aBoolean) {
                                        if (mLoginView != null) {
                                            mLoginView.onLoginSuccess();
                                        }
                                    } else {
                                        if (mLoginView != null) {
                                            mLoginView.onLoginFailed("请求失败，请重试！");
                                        }
                                    }
                                }
                            }.execute(mUserinfo);
                            break;
                        default:
                            // If the server refuses the profile request, its reason is shown and
                            // the login does not complete, even though the token was already set.
                            mLoginView.onLoginFailed(reason);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mLoginView.onLoginFailed("请求失败，请重试！");
                }
            }
        }
    }
}
