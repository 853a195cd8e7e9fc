package com.prilalio.cartools;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.prilalio.cartools.activity.LoginActivity;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.util.Constant;
import com.prilalio.cartools.util.PreferenceUtil;
import com.prilalio.libbase.model.HttpMethods;
import com.prilalio.libbase.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.schedulers.Schedulers;

/**
 * 当前登录用户。登录时用户存入 userinfo 表, 其 userid 存入偏好 peference_current_user_uid;
 * 这里按该 userid 从表中读出并缓存。
 */
public class GlobalUserInfo {

    private static UserInfo sUserInfo;

    /**
     * The cached user, read from the table on first use; null when nobody is logged in.
     */
    public static UserInfo getUserInfo() {
        return getUserinfo(false);
    }

    /**
     * Reads the current user again from the table when reload is true or nothing is cached.
     */
    public static synchronized UserInfo getUserinfo(boolean reload) {
        if (reload || sUserInfo == null) {
            sUserInfo = null;
            int uid = PreferenceUtil.getInt(Constant.PREFERENCE_CURRENT_USER_UID, -1);
            if (uid != -1) {
                try {
                    sUserInfo = UserInfo.getDao().queryBuilder().where().eq("userid", uid).queryForFirst();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return sUserInfo;
    }

    public static boolean islogin() {
        return getUserInfo() != null;
    }

    /**
     * Same as islogin(), but opens the login screen when nobody is logged in.
     */
    public static boolean islogin(Context context) {
        if (islogin()) {
            return true;
        }
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }

    /**
     * A device is bound when the logged-in user carries the object id of a vehicle.
     */
    public static boolean isBindDevice() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null && !TextUtils.isEmpty(userInfo.getObjectid());
    }

    public static boolean isLoginAndBindDevice() {
        return islogin() && isBindDevice();
    }

    /**
     * Logs the user out: forgets the cached user and the stored user id.
     */
    public static synchronized void clear() {
        sUserInfo = null;
        PreferenceUtil.commitInt(Constant.PREFERENCE_CURRENT_USER_UID, -1);
    }

    /**
     * 极光推送注册到服务器: this phone's push registration id for the logged-in user.
     */
    public static void registerJpush(Context context) {
        UserInfo user = getUserInfo();
        HttpMethods.getInstance().getZNMLApi().registerJpushToService(user.getUsername(),
                CryptoUtils.MD5Encode(user.getLoginpassword()), 1, "android",
                JPushInterface.getRegistrationID(context), Constant.getJpushTag(context),
                user.getUserid(), context.getPackageName())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                }, Throwable::printStackTrace);
    }

    /**
     * Fetches the user's details from the server into userInfo, stores them, then calls listener
     * (which may be null).
     */
    public static void getUserInfo(UserInfo userInfo, BaseListener listener) {
        ApiClient.getUserInfo(userInfo.getUserid(), new UserinfoGetListener(userInfo, listener));
    }

    /**
     * 获取用户信息监听器: 把返回的资料写入 userInfo 并存表, 再交给 listener。
     */
    public static class UserinfoGetListener extends BaseListener {

        private final UserInfo mUserInfo;
        private final BaseListener mListener;

        public UserinfoGetListener(UserInfo userInfo, BaseListener listener) {
            mUserInfo = userInfo;
            mListener = listener;
        }

        @Override
        public void onReqStart() {
            if (mListener != null) {
                mListener.onReqStart();
            }
        }

        @Override
        public void onNoNetWork() {
            if (mListener != null) {
                mListener.onNoNetWork();
            }
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                if (response.getInt("error") == 0) {
                    JSONObject result = response.getJSONObject("result");
                    mUserInfo.setAliasname(result.getString("name"));
                    mUserInfo.setAvatar(result.getString("avatar"));
                    mUserInfo.setSex(result.getInt("sex"));
                    mUserInfo.setFansCount(result.getInt("fansCount"));
                    mUserInfo.setFocusCount(result.getInt("focusCount"));
                    mUserInfo.setSqureCount(result.getInt("squreCount"));
                    mUserInfo.setIntroduction(result.getString("introduction"));
                    mUserInfo.setCity(result.getString("city"));
                    if (mUserInfo.getId() != null) {
                        UserInfo.getDao().update(mUserInfo);
                    }
                }
            } catch (JSONException | SQLException e) {
                e.printStackTrace();
            }
            if (mListener != null) {
                mListener.onResponse(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (mListener != null) {
                mListener.onErrorResponse(error);
            }
        }
    }
}
