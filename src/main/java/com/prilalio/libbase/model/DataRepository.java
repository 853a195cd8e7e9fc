/*
 * Acts as one shared gateway between the app's screens and its backend. It keeps the signed-in
 * user and the selected vehicle both in memory and as JSON strings in SPUtils. Each request is
 * turned into an RxJava Observable taken from the API objects that HttpMethods hands out. Most
 * request methods fill in the user id, the user code, or the current vehicle's object ID, IMEI or
 * SIM from those cached beans, so setUserInfo and setCurrentVehicleBean (or JSON saved earlier)
 * must supply them first. The cached beans are read when each method is called, not when the
 * Observable is later subscribed to.
 */
package com.prilalio.libbase.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prilalio.libbase.BaseApplication;
import com.prilalio.libbase.bean.BaseResponse;
import com.prilalio.libbase.bean.BrandBean;
import com.prilalio.libbase.bean.DeviceEventBean;
import com.prilalio.libbase.bean.DeviceStatusBean;
import com.prilalio.libbase.bean.HistoryTrackBean;
import com.prilalio.cartools.bean.MemberApplyListBean;
import com.prilalio.cartools.bean.MemberListBean;
import com.prilalio.libbase.bean.MessageBean;
import com.prilalio.libbase.bean.ObjectTracksBean;
import com.prilalio.cartools.bean.SetGroupBean;
import com.prilalio.cartools.bean.SsvidInfoBean;
import com.prilalio.libbase.bean.TrackTimeRangeBean;
import com.prilalio.libbase.bean.TravelDetailBean;
import com.prilalio.cartools.bean.UnreadBean;
import com.prilalio.wifibean.UserInfo;
import com.prilalio.libbase.bean.UserInfoDetails;
import com.prilalio.wifibean.VehicleBean;
import com.prilalio.cartools.bean.VehicleBrand;
import com.prilalio.cartools.bean.VehicleInfo;
import com.prilalio.cartools.bean.VerifyImei;
import com.prilalio.libbase.bean.WechatTokenBean;
import com.prilalio.libbase.bean.WechatUserInfo;
import com.prilalio.libbase.utils.CryptoUtils;
import com.prilalio.libbase.utils.RxUtils;
import com.prilalio.libbase.utils.SPUtils;
import com.prilalio.libbase.utils.Tools;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Only one instance exists, created eagerly in the static field below; network methods hand back
 * their Observable without subscribing, so callers choose threads and subscription.
 */
public class DataRepository {
    /**
     * Vehicle that the request methods act on; it is mirrored as JSON under SP_CURRENT_VEHICLE and
     * restored from there while null.
     */
    private VehicleBean mCurrentVehicle;
    /**
     * Signed-in user whose id, user code, auth token and user name go into requests; it is
     * mirrored as JSON under USER_INFO.
     */
    private UserInfo mUserInfo;

    /**
     * Built when the class is first initialized, so the constructor's SPUtils reads happen during
     * the first getInstance call.
     */
    private static final DataRepository ourInstance = new DataRepository();

    public static DataRepository getInstance() {
        return ourInstance;
    }

    /**
     * Restores both beans from their saved JSON; a stored value that TextUtils.isEmpty treats as
     * empty leaves the field null, meaning no user or no vehicle yet.
     */
    private DataRepository() {
        if (mUserInfo == null) {
            String userinfo = SPUtils.getString("USER_INFO");
            if (!TextUtils.isEmpty(userinfo)) {
                Gson gson = new Gson();
                mUserInfo = gson.fromJson(userinfo, UserInfo.class);
            }
        }
        if (mCurrentVehicle == null) {
            String currentVehicle = SPUtils.getString("SP_CURRENT_VEHICLE");
            if (!TextUtils.isEmpty(currentVehicle)) {
                Gson gson = new Gson();
                mCurrentVehicle = gson.fromJson(currentVehicle, VehicleBean.class);
            }
        }
    }


    /**
     * Re-reads USER_INFO while the field is null. After setUserInfo(null) the stored value is an
     * empty string, Gson yields null for it, and each later call repeats the read. Callers that
     * chain getUserid() on a null result throw NullPointerException before any request is built.
     */
    public UserInfo getUserInfo() {
        if(mUserInfo==null){
            String userinfo = SPUtils.getString("USER_INFO");
            Gson gson = new Gson();
            mUserInfo = gson.fromJson(userinfo, UserInfo.class);
        }
        return mUserInfo;
    }

    /**
     * Writes storage first and then the field, so memory and SPUtils agree; null stores an empty
     * string, which the getters read back as no user.
     */
    public void setUserInfo(UserInfo userInfo) {

        if (userInfo == null) {
            SPUtils.putString("USER_INFO", "");
        } else {
            Gson gson = new Gson();
            SPUtils.putString("USER_INFO", gson.toJson(userInfo));
        }
        mUserInfo = userInfo;
    }

    /**
     * Returns null when nothing is saved; request methods that call getObjectID or getDeviceIMEI
     * on it then throw synchronously.
     */
    public VehicleBean getCurrentVehicle() {
        if (mCurrentVehicle == null) {
            String currentVehicle = SPUtils.getString("SP_CURRENT_VEHICLE");
            if (!TextUtils.isEmpty(currentVehicle)) {
                Gson gson = new Gson();
                mCurrentVehicle = gson.fromJson(currentVehicle, VehicleBean.class);
            }
        }
        return mCurrentVehicle;
    }


    /**
     * Same persistence rule as setUserInfo under SP_CURRENT_VEHICLE; a new vehicle set here
     * redirects every later vehicle request, but Observables already built keep the old IDs.
     */
    public void setCurrentVehicleBean(VehicleBean currentVehicleBean) {

        if (currentVehicleBean == null) {
            SPUtils.putString("SP_CURRENT_VEHICLE", "");
        } else {
            Gson gson = new Gson();
            SPUtils.putString("SP_CURRENT_VEHICLE", gson.toJson(currentVehicleBean));
        }
        mCurrentVehicle = currentVehicleBean;
    }

    /**
     * 获取微信token
     *
     */
    public Observable<WechatTokenBean> getWechatToken(String wechat_appId, String wechat_secret, String code) {
        return HttpMethods.getInstance().getZNMLApi().getWechatToken(wechat_appId, wechat_secret, code);
    }

    /**
     * 获取微信用户信息
     *
     */
    public Observable<WechatUserInfo> getWechatUserInfo(String access_token, String openid) {
        return HttpMethods.getInstance().getZNMLApi().getWechatUserInfo(access_token, openid);
    }

    /**
     * 获取微信绑定状态
     *
     */
    public Observable<BaseResponse> getWechatBindStatus(String openId) {
        return HttpMethods.getInstance().getZNMLApi().getWechatBindStatus(openId);
    }

    /**
     * 登录
     *
     */
    public Observable<BaseResponse<UserInfo>> login(String userName, String passWord, int loginType, String nickName, String avatar) {
        // The application context supplies the Android ID (sent as devicetoken), the package name
        // and the version name, so login needs BaseApplication to exist already.
        Context context = BaseApplication.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", userName);
        params.put("pwd", passWord);
        params.put("devicetoken", Tools.getAndroidId(context));
        params.put("packname", context.getPackageName());
        params.put("version", Tools.getVersionNameStr(context));
        params.put("platform", "android");
        params.put("logintype", loginType);
        // Alias name and avatar keys are added only when non-empty, so both null and "" leave them
        // out of the request.
        if (!TextUtils.isEmpty(nickName)) params.put("aliasname", nickName);
        if (!TextUtils.isEmpty(avatar)) params.put("avatar", avatar);
        return HttpMethods.getInstance().getZNMLApi().login(params);
    }

    /**
     * 注册
     *
     */
    public Observable<BaseResponse> register(String passWord, String userName, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("pwd", passWord);
        params.put("mobile", userName);
        // The verify code is optional; an empty code sends only pwd and mobile.
        if (!TextUtils.isEmpty(code)) {
            params.put("verifyCode", code);
        }
        return HttpMethods.getInstance().getZNMLApi().register(params);
    }

    /**
     * 邮箱验证码
     *
     */
    public Observable<BaseResponse> sendEmailVerify(String email) {
        return HttpMethods.getInstance().getZNMLApi().sendEmailVerify(email);
    }

    /**
     * 验证用户名是否可用
     *
     */
    public Observable<BaseResponse> checkUserNameValid(String userName) {
        return HttpMethods.getInstance().getZNMLApi().checkUserNameValid(userName);
    }

    /**
     * 账号绑定微信账号
     *
     */
    public Observable<BaseResponse> accountBind(String openId, String nickName, String avater, int loginType) {
        return HttpMethods.getInstance().getZNMLApi().accountBind(openId, nickName, avater, loginType);
    }

    /**
     * 重置密码
     *
     */
    public Observable<BaseResponse> resetPassword(String verifyCode, String newPassword,
                                                  String userName, String userId, String oldPassword) {
        // Only password and mobile are always sent; verifycode, uid and oldpassword appear only
        // when non-empty, so one call can carry either a verify code or a user id with the old
        // password.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(verifyCode)) map.put("verifycode", verifyCode);
        if (!TextUtils.isEmpty(userId)) map.put("uid", userId);
        if (!TextUtils.isEmpty(oldPassword)) map.put("oldpassword", oldPassword);
        map.put("password", newPassword);
        map.put("mobile", userName);
        return HttpMethods.getInstance().getZNMLApi().resetPassword(map);
    }

    /**
     * 获取用户下车辆列表
     *
     */
    public Observable<BaseResponse<List<VehicleBean>>> getVehicleList(int pageNo, int pageSize) {
        // Paging values pass through unchanged, with the cached user id added.
        return HttpMethods.getInstance().getZNMLApi().getVehicleList(pageNo, pageSize, getUserInfo().getUserid());
    }

    /**
     * 确认邀请
     *
     */
    public Observable<BaseResponse> confirmInvite(int type, String code) {
        // Sends the cached user code, not the user id, alongside the invite code.
        return HttpMethods.getInstance().getZNMLApi().confirmInvite(type, getUserInfo().getUserCode(), code);
    }

    /**
     * 验证IMEI号
     *
     */
    public Observable<BaseResponse<VerifyImei>> verifyImei(String imei) {
        return HttpMethods.getInstance().getZNMLApi().verifyImei(getUserInfo().getUserid(), imei, 0);
    }

    /**
     * 获取设备位置信息
     *
     */
    public Observable<BaseResponse<ObjectTracksBean>> getDeviceTracks() {
        // The current vehicle is read at call time, so switching vehicles afterwards does not
        // change an Observable already returned.
        return HttpMethods.getInstance().getZNMLApi().getDeviceTracks(getCurrentVehicle().getObjectID());
    }

    /**
     * 获取设备实时状态
     *
     */
    public Observable<BaseResponse<DeviceStatusBean>> getDeviceStatus() {
        return HttpMethods.getInstance().getZNMLApi().getDeviceStatus(getCurrentVehicle().getObjectID());
    }

    /**
     * 查询视频/照片列表
     *
     */
    public Observable<BaseResponse<SsvidInfoBean>> getSSVIDInfo(int pageNo, int pageSize, int ssvType) {
        // getCurrentVehicle is called twice; once loaded, both calls return the same cached bean.
        return HttpMethods.getInstance().getZNMLApi().
                getSSVIDInfo(getCurrentVehicle().getDeviceIMEI(),
                        getCurrentVehicle().getSsvid(), pageNo, pageSize, ssvType);
    }

    /**
     * 拍照命令下发
     *
     */
    public Observable<BaseResponse> imageCaptrue(String param) {
        // Targets the vehicle's object ID and SIM with the user id; the three fixed integers are
        // sent unchanged on every capture, and param carries the caller's extra data.
        return HttpMethods.getInstance().getZNMLApi().imageCmd(getCurrentVehicle().getObjectID(),
                getUserInfo().getUserid(),
                getCurrentVehicle().getDeviceSIM(),
                6, 1, 1, param);
    }

    /**
     * 录制视频命令下发
     *
     */
    public Observable<BaseResponse> videoCaptrue(String param) {
        // Same target fields as imageCaptrue, with a single fixed integer 10 instead of three.
        return HttpMethods.getInstance().getZNMLApi().videoCmd(getCurrentVehicle().getObjectID(),
                getUserInfo().getUserid(),
                getCurrentVehicle().getDeviceSIM(), 10, param);
    }

    /**
     * 获取消息列表
     *
     */
    public Observable<BaseResponse<MessageBean>> getMassageList(int type, String messageType, int pageNo, int pageSize) {
        return HttpMethods.getInstance().getZNMLApi().getMassageList(getUserInfo().getUserid(), type, messageType, pageNo, pageSize);
    }

    /**
     * 获取未读消息列表
     *
     */
    public Observable<BaseResponse<List<UnreadBean>>> getUnreadList(String messageType) {
        return HttpMethods.getInstance().getZNMLApi().getUnreadList(getUserInfo().getUserid(), messageType);
    }

    /**
     * 设置为已读
     *
     */
    public Observable<BaseResponse> readMessage(int type, String ids) {
        // ids travels as one string, so marking several messages depends on the format the caller
        // builds.
        return HttpMethods.getInstance().getZNMLApi().readMessage(getUserInfo().getUserid(), type, ids);
    }

    /**
     * 删除消息列表
     *
     */
    public Observable<BaseResponse> deleteMessage(String ids) {
        return HttpMethods.getInstance().getZNMLApi().deleteMessage(getUserInfo().getUserid(), ids);
    }


    /**
     * 设置用户信息
     *
     */
    public Observable<UserInfoDetails> updateUserInfo(String nickName, String avatar) {

        // uid is always sent; avatar and name only when non-empty, so passing null for one updates
        // just the other.
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(getUserInfo().getUserid()));
        if (!TextUtils.isEmpty(avatar)) params.put("avatar", avatar);
        if (!TextUtils.isEmpty(nickName)) params.put("name", nickName);

        // after updating, reload the details and copy avatar and name into the cached user info
        return HttpMethods.getInstance().getZNMLApi().updateUserInfo(params)
                .flatMap(response -> getUserInfoDetails().compose(RxUtils.handlerNetWorkResult()))
                .doOnNext(details -> {
                    // The updated UserInfo is written back through setUserInfo, so the JSON in
                    // SPUtils holds the new avatar and alias name too. The details field
                    // "name" maps to aliasname.
                    getUserInfo().setAvatar(details.getAvatar());
                    getUserInfo().setAliasname(details.getName());
                    setUserInfo(getUserInfo());
                });
    }

    /**
     * 获取用户信息详情
     *
     */
    public Observable<BaseResponse<UserInfoDetails>> getUserInfoDetails() {
        // Also used by updateUserInfo to reload the details after a change.
        return HttpMethods.getInstance().getZNMLApi().getUserInfoDetails(getUserInfo().getUserid());
    }

    /**
     * 查询车型品牌信息
     *
     */
    public Observable<List<BrandBean>> getBrandList(int type) {
        return HttpMethods.getInstance().getZNMLApi().getBrandList(type);
    }


    /**
     * 添加车辆
     *
     */
    public Observable<BaseResponse> addVehicle(String imei, String vehicleSeriesID,
                                               String vehicleTypeID, String plateNO) {
        // Besides the user id and user code, this call sends the auth token from the cached user.
        return HttpMethods.getInstance().getZNMLApi().addVehicle(getUserInfo().getUserid(), imei,
                getUserInfo().getAuthtoken(), vehicleSeriesID, vehicleTypeID, plateNO, getUserInfo().getUserCode());
    }

    /**
     * 申请绑定设备
     *
     */
    public Observable<BaseResponse> appplyBindDevice(int objectType, String loginName) {
        // Sends the cached user code with the caller's object type and login name.
        return HttpMethods.getInstance().getZNMLApi().applyBindDevice(objectType, loginName, getUserInfo().getUserCode());
    }

    /**
     * 删除车辆
     *
     */
    public Observable<BaseResponse> deleteVehicle(String objectIDs) {
        return HttpMethods.getInstance().getZNMLApi().deleteVehicle(getUserInfo().getUserid(), objectIDs, getUserInfo().getUserCode());
    }

    /**
     * 获取设备事件列表
     *
     */
    public Observable<BaseResponse<DeviceEventBean>> getDeviceEventList(int pageNo, int pageSize, int filterID) {

        // The event type list is a fixed comma-separated string; paging and filterID come from the
        // caller.
        return HttpMethods.getInstance().getZNMLApi().getDeviceEventList(getCurrentVehicle().getObjectID(),
                getUserInfo().getUserid(), pageNo, pageSize, "101,103,180,181,182,183", filterID);
    }

    /**
     * 获取设备事件详情
     *
     */
    public Observable<BaseResponse<DeviceEventBean>> getDeviceEvent(String alarmID) {
        return HttpMethods.getInstance().getZNMLApi().getDeviceEvent(alarmID);

    }


    /**
     * 删除设备消息
     *
     */
    public Observable<BaseResponse> deleteDeviceEvent(List<Long> ids) {
        // This overload targets the current vehicle; the one below takes an explicit object ID,
        // for example for a vehicle that is not selected.
        return HttpMethods.getInstance().getZNMLApi().deleteDeviceEvent(getCurrentVehicle().getObjectID(), getUserInfo().getUserid(), ids);
    }

    /**
     * 删除设备消息
     *
     */
    public Observable<BaseResponse> deleteDeviceEvent(String objectId, List<Long> ids) {
        return HttpMethods.getInstance().getZNMLApi().deleteDeviceEvent(objectId, getUserInfo().getUserid(), ids);
    }

    /**
     * 视频/图片下载
     *
     */
    public Observable<ResponseBody> downloadFile(String url) {
        // Uses the OPEN API rather than the ZNML one; an empty url returns null instead of an
        // Observable, so callers must check before subscribing.
        if (!TextUtils.isEmpty(url)){
            return HttpMethods.getInstance().getOPENApi().downloadFile(url);
        }
        return null;
    }

    /**
     * 文件下载
     *
     */
    public Observable<File> downloadFile(String url, final File file) {
        // The copy runs inside map on the thread that delivers the response, and the stream emits
        // the same File once copying ends.
        return HttpMethods.getInstance().getZNMLApi().downloadFile(url).map(responseBody -> {

            InputStream is = responseBody.byteStream();
            // Parent folders are created first so that FileOutputStream can open the target path.
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Copies in 1024-byte chunks until read returns -1; a 2500-byte body, for example,
                // is written as 1024, 1024 and 452 bytes.
                byte[] buf = new byte[1024];
                int ch = -1;
                while ((ch = is.read(buf)) != -1) {
                    fos.write(buf, 0, ch);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Rethrowing hands the IOException to the stream, so subscribers get onError
                // rather than the File.
                throw e;
            } finally {
                // Both streams are closed even after a failed write; a failure while closing is
                // only printed and does not change the result.
                try {
                    is.close();
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return file;
        });
    }

    /**
     * 文件下载+进度
     *
     */
    public Observable<Float> downLoadFileProgree(String url,final File file) {
       // Progress values and the writing to file come from RxUtils.downLoadTransFormer; this
       // method only starts the request and applies it.
       return HttpMethods.getInstance().getZNMLApi().downloadFile(url).compose(RxUtils.downLoadTransFormer(file));
    }

    /**
     * 取行程的时间区间
     *
     */
    public Observable<BaseResponse<TrackTimeRangeBean>> getTracksTimeRange(String startTime) {
        return HttpMethods.getInstance().getZNMLApi().getTimeRange(getCurrentVehicle().getObjectID(),startTime);
    }


    /**
     * 查询行程历史信息
     *
     */
    public Observable<BaseResponse<HistoryTrackBean>> getTripEventDetailsInfo(String startTime,
                                                                              String endTime,
                                                                              int travelID) {
        // travelID selects the trip inside the time window; the trailing 0 is a fixed argument.
        return HttpMethods.getInstance().getZNMLApi().getTripEventDetailsInfo(getCurrentVehicle()
                .getObjectID(), startTime, endTime, travelID, 0);
    }

    /**
     * 查询车牌号车架号
     *
     */
    public Observable<BaseResponse<VehicleInfo>> getVehicleInfo(String vin, String licensePlate) {
        return HttpMethods.getInstance().getZNMLApi().getVehicleInfo(getUserInfo().getUserid(), vin, licensePlate);
    }

    /**
     * 查询车辆信息
     *
     */
    public Observable<BaseResponse<VehicleBrand>> getVehicleBrand(String vehicleSeriesID) {
        return HttpMethods.getInstance().getZNMLApi().getVehicleBrand(vehicleSeriesID);
    }

    /**
     * 获取设置列表
     *
     */
    public Observable<BaseResponse<List<SetGroupBean>>> getDeviceSettingList() {
        return HttpMethods.getInstance().getZNMLApi().getDeviceSettingList(getCurrentVehicle().getDeviceIMEI());
    }

    /**
     * 设备设置参数
     *
     */
    public Observable<BaseResponse> setDeviceSettingCmd(String paramKey, String paramValue) {
        // Single-setting form: one key and value for the current vehicle's IMEI, sent with the
        // user id.
        return HttpMethods.getInstance().getZNMLApi().setDeviceSettingCmd(getUserInfo().getUserid(),
                getCurrentVehicle().getDeviceIMEI(), paramKey, paramValue);
    }

    /**
     * 设备设置参数
     *
     */
    public Observable<BaseResponse> setDeviceSettingCmd(String paramterString) {
        // Overload that sends all settings as one string under data, together with userID and
        // imei, through a map instead of separate arguments.
        Map<String, Object> params = new HashMap<>();
        params.put("userID", getUserInfo().getUserid());
        params.put("imei", getCurrentVehicle().getDeviceIMEI());
        params.put("data", paramterString);
        return HttpMethods.getInstance().getZNMLApi().setDeviceSettingCmd(params);
    }

    /**
     * 获取绑定成员列表
     *
     */
    public Observable<BaseResponse<List<MemberListBean>>> getBindUserList() {
        return HttpMethods.getInstance().getZNMLApi().getBindUserList(getCurrentVehicle().getObjectID(), getUserInfo().getUserid());
    }

    /**
     * 解绑
     *
     */
    public Observable<BaseResponse> unBindUser(String userID) {
        return HttpMethods.getInstance().getZNMLApi().unBindUser(getCurrentVehicle().getDeviceIMEI(), userID, getUserInfo().getUserCode());
    }


    /**
     * 邀请
     *
     */
    public Observable<BaseResponse<String>> sendInvite(int loginType, long[] mobileList) {
        // mobileList goes into the map as a long array, while the login type is sent as a string
        // under source.
        Map<String, Object> params = new HashMap<>();
        params.put("userCode", getUserInfo().getUserCode());
        params.put("objectID", getCurrentVehicle().getObjectID());
        params.put("source", String.valueOf(loginType));
        params.put("mobileList", mobileList);
        return HttpMethods.getInstance().getZNMLApi().sendInvite(params);
    }

    /**
     * 更新邀请时间
     *
     */
    public Observable<BaseResponse> updateInviteTime(String inviteId) {
        return HttpMethods.getInstance().getZNMLApi().updateInviteTime(inviteId);
    }


    /**
     * 获取申请或邀请列表
     */
    public Observable<BaseResponse<MemberApplyListBean>> getApplyOrInviteLsit() {
        return HttpMethods.getInstance().getZNMLApi().
                getApplyOrInviteLsit(getCurrentVehicle().getObjectID(), getUserInfo().getUserid());
    }


    /**
     * 申请处理
     * @param applyID   申请唯一标识
     */
    public Observable<BaseResponse> auditApply(String applyID, String auditResult) {
        // auditResult passes through as a string; the allowed values are left to the caller.
        return HttpMethods.getInstance().getZNMLApi().auditApply(applyID, getUserInfo().getUserCode(), auditResult);
    }


    /**
     * 删除邀请
     * @param inviteID 邀请唯一标识
     */
    public Observable<BaseResponse> deleteInvite(String inviteID) {
        return HttpMethods.getInstance().getZNMLApi().deleteInvite(inviteID);
    }

    /**
     * 查询行程信息
     */
    public Observable<BaseResponse<TravelDetailBean>> getTravelDetail(int travelID){
        return HttpMethods.getInstance().getZNMLApi().getTravelDetail(getCurrentVehicle().getDeviceIMEI(),travelID);
    }


    /**
     * 极光注册到服务器
     */
    public Observable<BaseResponse> registerJpushToService(String regid, String deviceToken, String pwd){
        // The password is hashed with CryptoUtils.MD5Encode before sending; user name and id come
        // from the cached user, and the 1 and "android" arguments are fixed.
        return HttpMethods.getInstance().getZNMLApi().registerJpushToService(getUserInfo().getUsername(), CryptoUtils.MD5Encode(pwd), 1,
                "android", regid, deviceToken, getUserInfo().getUserid(), BaseApplication.getInstance().getPackageName());
    }

    /**
     * 极光从服务器注销
     */
    public Observable<BaseResponse> unRegisterJpush(String rId){
        // Identifies the registration by package name, platform, registration id and the cached
        // user id.
        return HttpMethods.getInstance().getZNMLApi().unRegisterJpush(BaseApplication.getInstance().getPackageName(), "android", rId, getUserInfo().getUserid());
    }
}
