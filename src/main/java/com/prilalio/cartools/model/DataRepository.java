/*
 * Acts as the app's single data access point: each method forwards to one of three API clients
 * from HttpMethods (the ZNML, Open and OMS APIs) and returns the resulting RxJava Observable
 * without subscribing, so callers own subscription and threading. The repository keeps one piece
 * of shared state, the currently selected vehicle, and many methods read its object ID, SIM, IMEI
 * or local address instead of taking them as parameters. Those methods need setCurrentVehicle to
 * have been called first. Many calls also fill in the user ID, auth token or user code from
 * GlobalUserInfo. A few methods build a plain http URL to a device's local IP and port rather than
 * using the fixed API base.
 */
package com.prilalio.cartools.model;

import android.text.TextUtils;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.bean.AppFunState;
import com.prilalio.cartools.bean.DeviceAppInfoBean;
import com.prilalio.cartools.bean.DeviceCardTypeBean;
import com.prilalio.cartools.bean.DeviceControlvalueBean;
import com.prilalio.libbase.bean.DeviceStatusBean;
import com.prilalio.cartools.bean.MemberApplyListBean;
import com.prilalio.cartools.bean.MemberListBean;
import com.prilalio.cartools.bean.MessageBean;
import com.prilalio.cartools.bean.MessageBoxBean;
import com.prilalio.cartools.bean.ObjectTracksBean;
import com.prilalio.cartools.bean.RemotePlayBean;
import com.prilalio.cartools.bean.ReqFeeback;
import com.prilalio.cartools.bean.SetGroupBean;
import com.prilalio.cartools.bean.SnapShotBean;
import com.prilalio.cartools.bean.SnapShotListBean;
import com.prilalio.cartools.bean.SsvidInfoBean;
import com.prilalio.cartools.bean.TimeLineBean;
import com.prilalio.cartools.bean.UnreadBean;
import com.prilalio.cartools.bean.UploadPeccancyBean;
import com.prilalio.cartools.bean.UploadTaskBean;
import com.prilalio.cartools.bean.UploadTokenBean;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.bean.VehicleBrand;
import com.prilalio.cartools.bean.VehicleInfo;
import com.prilalio.cartools.bean.VerifyImei;
import com.prilalio.cartools.bean.VideoCmdBean;
import com.prilalio.cartools.bean.VideoLable;
import com.prilalio.cartools.bean.VideoPlayback;
import com.prilalio.cartools.model.http.HttpMethods;
import com.prilalio.cartools.personpage.bean.EventImageBean;
import com.prilalio.cartools.servicepage.bean.CardInfoBean;
import com.prilalio.cartools.servicepage.bean.CardTypeBean;
import com.prilalio.cartools.util.Constant;
import com.prilalio.cartools.util.RxUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * M层
 */

public class DataRepository {

    /**
     * Lazily created single instance; it is only assigned inside getInstance under the class lock.
     */
    private static DataRepository sInstance;

    /**
     * Private so that getInstance is the only way to obtain a repository, which keeps
     * mCurrentVehicle shared by every caller.
     */
    private DataRepository() {

    }

    public static DataRepository getInstance() {
        // The first null check skips locking once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (DataRepository.class) {
                if (sInstance == null) {
                    sInstance = new DataRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * Vehicle that the vehicle-scoped methods below act on; it starts as null and changes only
     * through setCurrentVehicle.
     */
    private VehicleBean mCurrentVehicle;

    public VehicleBean getCurrentVehicle() {
        return mCurrentVehicle;
    }

    /**
     * Replaces the shared selection for all callers at once, so later calls such as
     * getDeviceTracks or messageBox target the new vehicle's object ID.
     */
    public void setCurrentVehicle(VehicleBean currVehicle) {
        this.mCurrentVehicle = currVehicle;
    }

    /**
     * 设备状态
     *
     * @return
     */
    public Observable<BaseResponse<DeviceStatusBean>> getDeviceStatus() {
        // With no vehicle selected this returns null instead of an Observable, so callers must
        // check for null before subscribing.
        if (mCurrentVehicle == null)
            return null;
        return HttpMethods.getInstance().getZNMLApi().getDeviceStatus(getCurrentVehicle().getObjectID());
    }

    /**
     * Overload for callers that have an object ID but no selected vehicle; it does not read or
     * change mCurrentVehicle.
     */
    public Observable<BaseResponse<DeviceStatusBean>> getDeviceStatus(String ObjectId) {
        return HttpMethods.getInstance().getZNMLApi().getDeviceStatus(ObjectId);
    }

    /**
     * 远程抓拍
     *
     * @param shooting 打开/关闭
     * @return
     */
    public Observable<BaseResponse> imageCaptrue(String shooting) {
        // Sends the current vehicle's object ID and SIM with the logged-in user ID; the numeric
        // arguments 6, 1 and 1 are fixed here, and only the shooting string comes from the caller.
        return HttpMethods.getInstance().getZNMLApi().imageCmd(getCurrentVehicle().getObjectID(), GlobalUserInfo.getUserInfo().getUserid(),
                getCurrentVehicle().getDeviceSIM(), 6, 1, 1, shooting);
    }

    /**
     * 远程录制
     *
     * @param video 打断录像时长(-1-不中断录像  0-关闭录像 其他-录像时长)
     * @return
     */
    public Observable<BaseResponse> videoCaptrue(String video) {
        // Same pattern as imageCaptrue, with the fixed value 10 in place of the 6, 1, 1 arguments;
        // a current vehicle must be set.
        return HttpMethods.getInstance().getZNMLApi().videoCmd(getCurrentVehicle().getObjectID(), GlobalUserInfo.getUserInfo().getUserid(),
                getCurrentVehicle().getDeviceSIM(), 10, video);
    }

    /**
     * 开启直播
     *
     * @param deviceIMEI 设备IEMI值
     * @param channel    播放路数id
     * @return
     */
    public Observable<BaseResponse<VideoCmdBean>> getLiveStreamInfo(String deviceIMEI, int channel) {
        return HttpMethods.getInstance().getZNMLApi().getLiveStreamInfo(deviceIMEI, channel);
    }

    /**
     * 获取上传token
     *
     * @return
     */
    public Observable<UploadTokenBean> getUploadToken() {
        // The response goes through RxUtils.handlerNetWorkResult(), so callers receive
        // UploadTokenBean items directly rather than the BaseResponse wrapper the other methods
        // return.
        return HttpMethods.getInstance().getOpenAPi().getUploadToken().compose(RxUtils.handlerNetWorkResult());
    }

    /**
     * 上传违章信息
     *
     * @param uploadPeccancyBean
     * @return
     */
    public Observable<BaseResponse> uploadPeccancy(UploadPeccancyBean uploadPeccancyBean) {
        return HttpMethods.getInstance().getZNMLApi().uploadPeccancy(uploadPeccancyBean);
    }

    /**
     * 根据imei获取ssvid
     *
     * @param deviceIMEI
     * @param type
     * @param channel
     * @param times
     * @param interval
     * @return
     */
    public Observable<BaseResponse<SsvidInfoBean>> getSSVIDInfo(String deviceIMEI, int type, int channel, int times, int interval) {
        return HttpMethods.getInstance().getZNMLApi().getSSVIDInfo(deviceIMEI, type, channel, times, interval);
    }

    /**
     * 点击后，确认已收到
     *
     * @param userId
     * @param objectId
     * @param authToken
     * @return
     */
    public Observable<BaseResponse> confirmInvite(int userId, String objectId, String authToken) {
        return HttpMethods.getInstance().getZNMLApi().confirmInvite(userId, objectId, authToken);
    }

    /**
     * 获取设备本地视频
     *
     * @param wifiHotPotLocalIP
     * @param deviceIMEI
     * @param localHttpPort
     * @param pageIndex         页索引
     * @param PageSize          页面大小
     * @param type              0代表全部，1代表图片，2代表视频
     * @return
     */
    public Observable<BaseResponse<VideoPlayback>> getDevicesLocalVideo(String wifiHotPotLocalIP, int localHttpPort, String deviceIMEI, int pageIndex, int PageSize, int type) {
        // Builds the URL from the caller's IP and port with the fixed path /localfile/getindex,
        // joined as http, the IP, a colon, the port, then the path. The request therefore goes to
        // the device address given here, not to the API base address.
        String devicesLocalVideoUrl = "http://" + wifiHotPotLocalIP + ":" + localHttpPort + "/localfile/getindex";
        return HttpMethods.getInstance().getZNMLApi().getDeviceLocalVideo(devicesLocalVideoUrl, deviceIMEI, pageIndex, PageSize, type);
    }

    /**
     * 查询已报警的所有事件图片
     *
     * @param objectID
     * @param pageIndex
     * @param PageSize
     * @param imei
     * @return
     */
    public Observable<BaseResponse<EventImageBean>> getEventImageList(String objectID, int pageIndex, int PageSize, String imei) {
        // The fourth argument is always the literal "year"; callers supply only the object ID,
        // paging values and IMEI.
        return HttpMethods.getInstance().getZNMLApi().getAllEventImageList(objectID, pageIndex, PageSize, "year", imei);
    }

    /**
     * 意见反馈
     *
     * @return
     */
    public Observable<BaseResponse> feeback(ReqFeeback reqFeeback) {
        return HttpMethods.getInstance().getOpenAPi().feeBack(reqFeeback);
    }

    /**
     * 校验ICCID
     *
     * @param map
     * @return
     */
    public Observable<BaseResponse<CardTypeBean>> checkTerminal(Map map) {
        return HttpMethods.getInstance().getOpenAPi().checkTerminal(map);
    }

    /**
     * 获取流量卡详细信息
     *
     * @param map
     * @return
     */
    public Observable<BaseResponse<CardInfoBean>> getTerminalDetail(Map map, int operatorType) {
        // An operatorType of 1 selects getTerminalDetailOn10010, and every other value, including
        // 0 and negatives, falls through to getTerminalDetailOn10086. Both receive the same map
        // unchanged.
        if (operatorType == 1) {
            return HttpMethods.getInstance().getOpenAPi().getTerminalDetailOn10010(map);
        } else {
            return HttpMethods.getInstance().getOpenAPi().getTerminalDetailOn10086(map);
        }
    }


    /**
     * 获取车辆列表
     *
     * @param pageIndex
     * @param PageSize
     * @return
     */
    public Observable<BaseResponse<List<VehicleBean>>> getVehicleList(int pageIndex, int PageSize) {
        // The user ID is read from GlobalUserInfo at call time, so the list follows whichever user
        // is logged in when this is called.
        return HttpMethods.getInstance().getZNMLApi().getVehicleList(pageIndex, PageSize, GlobalUserInfo.getUserInfo().getUserid());

    }

    /**
     * Sends the same arguments as getVehicleList but is typed as a raw BaseResponse, leaving
     * parsing of the payload to the caller.
     */
    public Observable<BaseResponse> getVehicleString(int pageIndex, int PageSize) {
        return HttpMethods.getInstance().getZNMLApi().getVehicleString(pageIndex, PageSize, GlobalUserInfo.getUserInfo().getUserid());

    }

    /**
     * @param imei
     * @param bindTime
     * @param coordinateOptimization 经纬度优化
     * @param rermissions
     * @param vehicleName
     * @param groupName
     * @param userName
     * @param remark
     * @return
     */
    public Observable<BaseResponse> registerDevice(String imei, String bindTime, String coordinateOptimization, String rermissions, String vehicleName, String groupName, String userName, int remark) {
        return HttpMethods.getInstance().getZNMLApi().registerDevice(imei, bindTime, coordinateOptimization, rermissions, vehicleName, groupName, userName, remark);
    }

    /**
     * 删除车辆
     *
     * @param objectId
     * @return
     */
    public Observable<BaseResponse> deleteVehicle(String objectId) {
        // Passes both the user ID and the user code from GlobalUserInfo along with the object ID;
        // the caller supplies only the vehicle.
        return HttpMethods.getInstance().getZNMLApi().deleteVehicle(GlobalUserInfo.getUserInfo().getUserid(), objectId, GlobalUserInfo.getUserInfo().getUserCode());
    }

    /**
     * 下载文件
     *
     * @param url
     * @return
     */
    public Observable<ResponseBody> downloadFile(String url) {
        return HttpMethods.getInstance().getOpenAPi().downloadFile(url);
    }

    /**
     * 查询消息列表
     *
     * @param pageIndex
     * @param pageSize
     * @param imeis
     * @param alarmState
     * @param messageType
     * @return
     */
    public Observable<BaseResponse<MessageBean>> getMassageList(int pageIndex, int pageSize, String imeis, int alarmState, int messageType) {
        return HttpMethods.getInstance().getZNMLApi().getMassageList(pageIndex, pageSize, imeis, alarmState, messageType);
    }

    /**
     * 查询未读消息个数
     *
     * @param userId
     * @param imeis
     * @return
     */
    public Observable<BaseResponse<List<UnreadBean>>> getUnreadList(int userId, String imeis) {
        return HttpMethods.getInstance().getZNMLApi().getUnreadList(userId, imeis);
    }

    /**
     * 消息已读
     *
     * @param userId
     * @param id
     * @param imeis
     * @return
     */
    public Observable<BaseResponse> readMessage(int userId, int id, String imeis) {
        return HttpMethods.getInstance().getZNMLApi().readMessage(userId, id, imeis);
    }

    /**
     * 删除消息
     *
     * @param userId
     * @param imeis
     * @return
     */
    public Observable<BaseResponse> deleteMessage(int userId, String imeis) {
        return HttpMethods.getInstance().getZNMLApi().deleteMessage(userId, imeis);
    }

    /**
     * 获取用户信息
     *
     * @param userId
     * @return
     */
    public Observable<BaseResponse> getUserInfo(int userId) {
        return HttpMethods.getInstance().getZNMLApi().getUserInfo(userId);
    }

    /**
     * 获取设备设置信息
     *
     * @param imei
     * @return
     */
    public Observable<BaseResponse<List<SetGroupBean>>> getDeviceSettingList(String imei) {
        return HttpMethods.getInstance().getZNMLApi().getDeviceSettingList(imei);
    }

    /**
     * 获取设备设置信息
     *
     * @param imei
     * @return
     */
    public Observable<BaseResponse<List<DeviceControlvalueBean>>> getDeviceSettingListimei4(String imei) {
        return HttpMethods.getInstance().getZNMLApi().getDeviceSettingListimei4(imei);
    }

    /**
     * 设置设备
     *
     * @param userID
     * @param groupId 组设置码
     * @param optCode 指令设置码
     * @return
     */
    public Observable<BaseResponse> setDeviceSettingCmd(int userID, String imei, String groupId, String optCode) {
        return HttpMethods.getInstance().getZNMLApi().setDeviceSettingCmd(userID, imei, groupId, optCode);
    }


    /**
     * 设置设备
     *
     * @param userID
     * @param data   60_1|33_0
     * @return
     */
    public Observable<BaseResponse> setDeviceSettingCmd(int userID, String imei, String data) {
        // Unlike the four-argument overload, this one packs its values into a map under the keys
        // userID, imei and data. userID is boxed to an Integer, and the data string is sent
        // unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("userID", userID);
        map.put("imei", imei);
        map.put("data", data);
        return HttpMethods.getInstance().getZNMLApi().setDeviceSettingCmd(map);
    }

    /**
     * 获取设备的事件
     *
     * @param objectID
     * @return
     */
    public Observable<BaseResponse<SnapShotBean>> getDeviceEvent(String objectID) {
        return HttpMethods.getInstance().getZNMLApi().getDeviceEvent(objectID);
    }

    /**
     * 获取设备的app
     *
     * @param imei
     * @return
     */
    public Observable<BaseResponse<DeviceAppInfoBean>> getDeviceAppInfo(String objectId, String imei) {
        // TextUtils.isEmpty is true for both null and "", so a null objectId is sent as an empty
        // string while the IMEI is passed unchanged.
        objectId = TextUtils.isEmpty(objectId) ? "" : objectId;
        return HttpMethods.getInstance().getZNMLApi().getDeviceAppInfo(objectId, imei);
    }

    /**
     * Forwards its arguments unchanged; currIndex and pageSize page the results, and ymd is passed
     * through as given.
     */
    public Observable<BaseResponse<TimeLineBean>> getTimeLineList(String objectId, int currIndex, int
            pageSize, String imei, String ymd) {
        return HttpMethods.getInstance().getZNMLApi().getTimeLineList(objectId, currIndex, pageSize, imei, ymd);
    }

    /**
     * 打开音视频链接
     *
     * @param objectId
     * @param type
     * @param size
     * @param status
     * @param ssvid
     * @return
     */
    public Observable<BaseResponse<RemotePlayBean>> getRemotePlay(String objectId, int type, int size, int status, String ssvid) {
        return HttpMethods.getInstance().getZNMLApi().getRemotePlay(objectId, type, size, status, ssvid);
    }

    /**
     * 关闭音视频链接
     *
     * @param objectId
     * @param type
     * @param size
     * @param status
     * @param ssvid
     * @return
     */
    public Observable<BaseResponse> stopRemotePlay(String objectId, int type, int size, int status, String ssvid) {
        return HttpMethods.getInstance().getZNMLApi().stopRemotePlay(objectId, type, size, status, ssvid);
    }

    /**
     * 获取视频标签
     *
     * @param objectId
     * @param pageIndex
     * @param pageSize
     * @param imei
     * @param ymd
     * @return
     */
    public Observable<BaseResponse<List<VideoLable>>> getVideoLable(String objectId, int pageIndex, int pageSize, String imei, String ymd) {
        return HttpMethods.getInstance().getZNMLApi().getVideoLable(objectId, pageIndex, pageSize, imei, ymd);
    }

    /**
     * 验证IMEI的有效性和有效期
     *
     * @param imei
     * @return
     */
    public Observable<BaseResponse<VerifyImei>> verifyImeiValidity(String imei) {
        // Adds the logged-in user ID in front and a constant 0 as the last argument, so callers
        // supply only the IMEI.
        return HttpMethods.getInstance().getZNMLApi().verifyImeiValidity(GlobalUserInfo.getUserInfo().getUserid(), imei, 0);
    }

    /**
     * 获取设备车辆信息
     *
     * @param extend
     * @return
     */
    public Observable<BaseResponse<VehicleInfo>> getVehicleInfo(String extend, String rand) {
        // The user ID comes from GlobalUserInfo; extend and rand are forwarded unchanged.
        return HttpMethods.getInstance().getZNMLApi().getVehicleInfo(GlobalUserInfo.getUserInfo().getUserid(), extend, rand);
    }

    /**
     * 获取车辆品牌
     *
     * @param vehicleID 车辆id为空则返回所有车品牌，不为空则返回对应品牌及型号
     * @return
     */
    public Observable<BaseResponse<VehicleBrand>> getVehicleBrand(String vehicleID) {
        return HttpMethods.getInstance().getZNMLApi().getVehicleBrand(vehicleID);
    }

    /**
     * @param objectID               车辆ID(新增时ID=0)
     * @param tracker                设备ID
     * @param vehicleType            车辆类型(10)
     * @param vin                    车架号
     * @param carPlate               车牌号
     * @param vehicleModeId          车辆ID
     * @param brightness             车身颜色
     * @param descriptionOfRepairing 维修说明
     * @return
     */
    public Observable<BaseResponse<VehicleInfo>> addVehicle(String objectID, String tracker, String vehicleType, String vin, String carPlate, String vehicleModeId, String brightness, String descriptionOfRepairing) {
        // Interleaves session values with the caller's fields: user ID first, then objectID, then
        // the auth token, then the vehicle fields, and the user code just before
        // descriptionOfRepairing. Reordering these parameters would shift values into the wrong
        // API slots.
        return HttpMethods.getInstance().getZNMLApi().addVehicle(GlobalUserInfo.getUserInfo().getUserid(), objectID, GlobalUserInfo.getUserInfo().getAuthtoken(), tracker, vehicleType, vin, carPlate, vehicleModeId, brightness, GlobalUserInfo.getUserInfo().getUserCode(), descriptionOfRepairing);
    }

    /**
     * getDeviceTracks
     *
     * @return
     */
    public Observable<BaseResponse<ObjectTracksBean>> getDeviceTracks() {
        // Reads the object ID from the selected vehicle, so setCurrentVehicle must have been
        // called first.
        return HttpMethods.getInstance().getZNMLApi().getDeviceTracks(getCurrentVehicle().getObjectID());
    }

    /**
     * 获取车员列表
     *
     * @return
     */
    public Observable<BaseResponse<List<MemberListBean>>> getBindUserList() {
        // Combines the selected vehicle's object ID with the logged-in user ID; a current vehicle
        // must be set.
        return HttpMethods.getInstance().getZNMLApi().getBindUserList(getCurrentVehicle().getObjectID(), GlobalUserInfo.getUserInfo().getUserid());
    }

    /**
     * 解绑用户
     *
     * @param userId
     * @return
     */
    public Observable<BaseResponse> unBindUser(String userId, String objectID, String imei) {
        // Unlike most vehicle calls, this takes the object ID and IMEI from the caller instead of
        // from the selected vehicle.
        return HttpMethods.getInstance().getZNMLApi().unBindUser(userId, objectID, imei);
    }

    /**
     * 获取加入车辆列表
     *
     * @return
     */
    public Observable<BaseResponse<MemberApplyListBean>> getApplyOrInviteLsit() {

        // A non-empty Constant.systemMessageObjectId takes priority over the selected vehicle.
        // Only when it equals "" does the request fall back to the current vehicle's object ID on
        // the next call.
        if (!Constant.systemMessageObjectId.equals("")) {
            return HttpMethods.getInstance().getZNMLApi().getApplyOrInviteLsit(Constant.systemMessageObjectId, GlobalUserInfo.getUserInfo().getUserid());
        }

        // Fallback path: it reads getCurrentVehicle(), so a vehicle must be selected whenever
        // systemMessageObjectId is empty.
        return HttpMethods.getInstance().getZNMLApi().getApplyOrInviteLsit(getCurrentVehicle().getObjectID(), GlobalUserInfo.getUserInfo().getUserid());
    }

    /**
     * 设备解绑
     *
     * @return
     */
    public Observable<BaseResponse> deviceDetailInfo(String accountID) {
        // Sends the selected vehicle's object ID with the caller's account ID.
        return HttpMethods.getInstance().getZNMLApi().deviceDetailInfo(getCurrentVehicle().getObjectID(), accountID);
    }

    /**
     * 获取SnapShot列表
     *
     * @return
     */
    public Observable<BaseResponse<SnapShotListBean>> getSnapShotList(int currIndex, int pageSize, int snapShotState) {
        // Returns null, not an Observable, when no vehicle is selected or its object ID is null,
        // so callers must check for null before subscribing.
        if (getCurrentVehicle() == null || getCurrentVehicle().getObjectID() == null)
            return null;
        // The comma-separated type list is fixed here and sent as one string; the caller controls
        // only the paging values and snapShotState.
        return HttpMethods.getInstance().getZNMLApi().getSnapShotList(getCurrentVehicle().getObjectID(), GlobalUserInfo.getUserInfo().getUserid(), currIndex, pageSize, "101,103,180,181,182,183", snapShotState);
    }

    /**
     * 删除设备事件
     *
     * @return
     */
    public Observable<BaseResponse> deleteDeviceEvent(List<Integer> keyList) {
        // The key list is passed as given, together with the selected vehicle's object ID and the
        // logged-in user ID.
        return HttpMethods.getInstance().getZNMLApi().deleteDeviceEvent(getCurrentVehicle().getObjectID(), GlobalUserInfo.getUserInfo().getUserid(), keyList);
    }

    /**
     * 通过localfile请求读锁管理
     *
     * @return
     */
    public Observable<BaseResponse> localFileModify(String fileName, String newfileName, int tag, int lock) {
        // The host and port come from the selected vehicle's local IP and HTTP port, with the path
        // /localfile/modify, so the request goes to that device's local endpoint.
        String localFileModifyUrl = "http://" + getCurrentVehicle().getWifiHotPotLocalIP() + ":" + getCurrentVehicle().getLocalHttpPort() + "/localfile/modify";
        // Sends the selected vehicle's IMEI, a fixed 0, then the caller's file names and the tag
        // and lock values in that order.
        return HttpMethods.getInstance().getZNMLApi().localFileModify(localFileModifyUrl, getCurrentVehicle().getDeviceIMEI(), 0, fileName, newfileName, tag, lock);
    }

    /**
     * 获取app功能开关信息
     *
     * @return
     */
    public Observable<BaseResponse<AppFunState>> appFunState(int id, String value) {
        // Goes to the OMS API client rather than ZNML; id and value are forwarded unchanged.
        return HttpMethods.getInstance().getOmsAPi().appFunState(id, value);
    }

    /**
     * 报警消息盒子
     *
     * @return
     */
    public Observable<BaseResponse<MessageBoxBean>> messageBox() {
        // Apart from the auth token and the selected vehicle's object ID, every argument is a
        // literal fixed here. Changing what the message box queries means editing these constants.
        return HttpMethods.getInstance().getZNMLApi().messageBox(GlobalUserInfo.getUserInfo().getAuthtoken(), "newalarmlist", 1003, "", 128698, getCurrentVehicle().getObjectID(), 1, 21, "", "", "");
    }

    /**
     * 根据经纬度获取详细地址
     *
     * @param lat       纬度
     * @param lng       经度
     * @param from:     wgs84
     * @param isShort： false
     * @return
     */
    public Observable<ResponseBody> geocoderV3(double lat, double lng, String from, String isShort) {
        Map<String, String> map = new HashMap<>();
        // Latitude comes first, joined by a comma with no space. For example, lat 31.2 and lng
        // 121.5 give pos "31.2,121.5", using Java's default double-to-string form.
        map.put("pos", lat + "," + lng);
        // A null from or isShort leaves that key out of the map entirely instead of sending it
        // empty, so the service receives only pos.
        if (from != null) {
            map.put("from", from);
        }
        if (isShort != null) {
            map.put("isShort", isShort);
        }
        return HttpMethods.getInstance().getOpenAPi().geocoderV3(map);
    }

    /**
     * 角标心跳
     *
     * @param objectID
     * @param imei
     * @param key
     * @param ssvid
     * @param keyIndex
     * @return
     */
    public Observable<BaseResponse> remotePlayHeartBeat(String objectID, String imei, int key, int ssvid, int keyIndex) {
        // Forwards its arguments unchanged; the key, ssvid and keyIndex values come from the
        // caller.
        return HttpMethods.getInstance().getZNMLApi().remotePlayHeartBeat(objectID, imei, key, ssvid, keyIndex);
    }

    /**
     * 大页面底部查询
     *
     * @param imei
     * @return
     */
    public Observable<BaseResponse<DeviceCardTypeBean>> deviceCardQuery(String imei) {
        // Sent through the OMS client; the IMEI comes from the caller, but the object ID comes
        // from the selected vehicle, so the two should refer to the same device.
        return HttpMethods.getInstance().getOmsAPi().deviceCardQuery(getCurrentVehicle().getObjectID(), imei);
    }

    /**
     * Reads the object ID from the selected vehicle and the user ID from GlobalUserInfo;
     * pageIndex, pageSize and pageTag are forwarded as given.
     */
    public Observable<BaseResponse<List<UploadTaskBean>>> getDeviceTask(int pageIndex, int pageSize, int pageTag) {
        return HttpMethods.getInstance().getZNMLApi().getDeviceTask(getCurrentVehicle().getObjectID(), GlobalUserInfo.getUserInfo().getUserid(), pageIndex, pageSize, pageTag);
    }

    /**
     * Unlike getDeviceTask, this takes the user ID and object ID from the caller instead of from
     * the session or the selected vehicle.
     */
    public Observable<BaseResponse> addDeviceTask(int userId, String obectId, int showId, String showValue, String periodValue) {
        return HttpMethods.getInstance().getZNMLApi().addDeviceTask(userId, obectId, showId, showValue, periodValue);
    }
}
