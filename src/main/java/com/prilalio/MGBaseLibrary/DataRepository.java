/*
 * Keeps the signed-in user and the current vehicle in memory and mirrors each into shared
 * preferences as JSON under its own key, so both survive restarts. The single eagerly created
 * instance loads both values when it is constructed. The getters reload from preferences whenever
 * a field is still null. The setters write preferences first and then the field, storing an empty
 * string when given null.
 */
package com.prilalio.MGBaseLibrary;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prilalio.wifibean.UserInfo;
import com.prilalio.wifibean.VehicleBean;
import com.prilalio.wifiutils.SPUtils;

/**
 * 通用的一些数据
 */
public class DataRepository {


    private UserInfo mUserInfo;
    private VehicleBean mCurrentVehicle;

    private static final DataRepository ourInstance = new DataRepository();

    public static DataRepository getInstance() {
        return ourInstance;
    }

    /**
     * Both fields are still null here, so the checks only guard the decode; a missing or empty
     * stored string leaves the field null.
     */
    private DataRepository() {
        if (mUserInfo == null) {
            String userJson = SPUtils.getString("USER_INFO");
            if (!TextUtils.isEmpty(userJson)) {
                mUserInfo = new Gson().fromJson(userJson, UserInfo.class);
            }
        }
        if (mCurrentVehicle == null) {
            String json = SPUtils.getString("SP_CURRENT_VEHICLE");
            if (!TextUtils.isEmpty(json)) {
                mCurrentVehicle = new Gson().fromJson(json, VehicleBean.class);
            }
        }
    }

    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            String userJson = SPUtils.getString("USER_INFO");
            mUserInfo = new Gson().fromJson(userJson, UserInfo.class);
        }
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        // Null clears the key by writing an empty string, which the constructor treats as nothing
        // stored.
        if (userInfo == null) {
            SPUtils.putString("USER_INFO", "");
        } else {
            SPUtils.putString("USER_INFO", new Gson().toJson(userInfo));
        }
        mUserInfo = userInfo;
    }

    public VehicleBean getCurrentVehicle() {
        if (mCurrentVehicle == null) {
            String json = SPUtils.getString("SP_CURRENT_VEHICLE");
            if (!TextUtils.isEmpty(json)) {
                mCurrentVehicle = new Gson().fromJson(json, VehicleBean.class);
            }
        }
        return mCurrentVehicle;
    }

    public void setCurrentVehicleBean(VehicleBean vehicleBean) {
        // An empty stored string is skipped on reload, so after a null is set, getCurrentVehicle
        // keeps returning null until a vehicle is set again.
        if (vehicleBean == null) {
            SPUtils.putString("SP_CURRENT_VEHICLE", "");
        } else {
            SPUtils.putString("SP_CURRENT_VEHICLE", new Gson().toJson(vehicleBean));
        }
        mCurrentVehicle = vehicleBean;
    }
}
