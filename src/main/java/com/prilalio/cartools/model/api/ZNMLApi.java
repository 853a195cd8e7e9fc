/*
 * Retrofit declarations for the main vehicle service, each returning an RxJava Observable of the
 * parsed response. The calls cover binding and listing vehicles, member invites and bind lists,
 * messages and alarms, device parameter commands, remote snapshots and video, tracks, SSVID
 * lookup, violation upload, and cloud-storage playback. remotePlayHeartBeat and stopRemotePlay
 * take a play id together with the same object, channel, source type and cloud type that
 * getRemotePlay takes. Requests mix query GETs, form-encoded POSTs and body POSTs, and
 * getDeviceLocalVideo and localFileModify take their whole address from the caller through @Url,
 * with the query parameters appended to it.
 */
package com.prilalio.cartools.model.api;

import com.prilalio.cartools.bean.DeviceAppInfoBean;
import com.prilalio.cartools.bean.DeviceControlvalueBean;
import com.prilalio.libbase.bean.DeviceStatusBean;
import com.prilalio.cartools.bean.MemberApplyListBean;
import com.prilalio.cartools.bean.MemberListBean;
import com.prilalio.cartools.bean.MessageBean;
import com.prilalio.cartools.bean.MessageBoxBean;
import com.prilalio.cartools.bean.ObjectTracksBean;
import com.prilalio.cartools.bean.RemotePlayBean;
import com.prilalio.cartools.bean.SetGroupBean;
import com.prilalio.cartools.bean.SnapShotBean;
import com.prilalio.cartools.bean.SnapShotListBean;
import com.prilalio.cartools.bean.SsvidInfoBean;
import com.prilalio.cartools.bean.TimeLineBean;
import com.prilalio.cartools.bean.UnreadBean;
import com.prilalio.cartools.bean.UploadPeccancyBean;
import com.prilalio.cartools.bean.UploadTaskBean;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.bean.VehicleBrand;
import com.prilalio.cartools.bean.VehicleInfo;
import com.prilalio.cartools.bean.VerifyImei;
import com.prilalio.cartools.bean.VideoCmdBean;
import com.prilalio.cartools.bean.VideoLable;
import com.prilalio.cartools.bean.VideoPlayback;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.personpage.bean.EventImageBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ZNMLApi {

    /**
     * Base address for the relative paths below; the interface never reads it itself. If used as
     * the base URL, this host-only value gives the path "/", so a slash-led path and a bare one
     * such as api/getDeviceTask reach the same place.
     */
    String HOST = "https://api.vendor-one.example";

    /**
     * 获取车辆信息
     *
     * @return VehicleInfo
     */
    @GET("/api/vehicleinfo")
    Observable<BaseResponse<VehicleInfo>> getVehicleInfo(@Query("uid") int uid, @Query("imei") String imei,
                                                         @Query("objectid") String objectid);

    /**
     * 获取车辆列表
     */
    @GET("/api/Vehicle")
    Observable<BaseResponse> getVehicleString(@Query("p") int p, @Query("psize") int psize,
                                              @Query("userId") int userId);

    /**
     * Sends the same request as getVehicleString, with p and psize for paging; only the declared
     * result differs. This one parses the payload into a list of VehicleBean, while
     * getVehicleString returns a raw BaseResponse and leaves the payload for the caller to handle.
     */
    @GET("/api/Vehicle")
    Observable<BaseResponse<List<VehicleBean>>> getVehicleList(@Query("p") int p, @Query("psize") int psize,
                                                               @Query("userId") int userId);

    /**
     * 车辆品牌
     */
    @GET("/api/vehiclebrand")
    Observable<BaseResponse<VehicleBrand>> getVehicleBrand(@Query("typecode") String typecode);

    /**
     * 解除绑定车辆
     */
    @GET("/api/Car_CancelBind")
    Observable<BaseResponse> unBindUser(@Query("imei") String imei, @Query("wxChatID") String wxChatID,
                                        @Query("loginUserCode") String loginUserCode);

    /**
     * 绑定车辆
     */
    @FormUrlEncoded
    @POST("/api/AddVehicle")
    Observable<BaseResponse<VehicleInfo>> addVehicle(@Field("uid") int uid, @Field("imei") String imei,
                                                     @Field("token") String token, @Field("vehcode") String vehcode,
                                                     @Field("vehname") String vehname, @Field("vehshell") String vehshell,
                                                     @Field("veheng") String veheng, @Field("buytime") String buytime,
                                                     @Field("objectid") String objectid, @Field("userCode") String userCode,
                                                     @Field("sim") String sim);

    /**
     * 删除绑定车辆
     */
    @FormUrlEncoded
    @POST("/api/DelVehicle")
    Observable<BaseResponse> deleteVehicle(@Field("userId") int userId, @Field("objectId") String objectid,
                                           @Field("loginUserCode") String loginUserCode);

    /**
     * 用户信息
     */
    @GET("/api/car_userinfo")
    Observable<BaseResponse> getUserInfo(@Query("uid") int uid);

    /**
     * 验证是终端号是否已受理
     */
    @GET("/api/device")
    Observable<BaseResponse<VerifyImei>> verifyImeiValidity(@Query("uid") int uid, @Query("imei") String imei,
                                                            @Query("model") int model);

    /**
     * 注册终端
     */
    @FormUrlEncoded
    @POST("/app/api/RegisterDevice")
    Observable<BaseResponse> registerDevice(@Field("imei") String imei, @Field("device_type") String device_type,
                                            @Field("iccid") String iccid, @Field("apk_version") String apk_version,
                                            @Field("hotpot_name") String hotpot_name,
                                            @Field("hotpot_password") String hotpot_password,
                                            @Field("hotpot_ip") String hotpot_ip, @Field("hotpot_port") int hotpot_port);

    /**
     * 确认绑定
     */
    @GET("/api/BindObject/ConfirmInvite")
    Observable<BaseResponse> confirmInvite(@Query("state") int state, @Query("userCode") String userCode,
                                           @Query("inviteCode") String inviteCode);

    /**
     * 用户消息列表
     */
    @GET("/api/Unread")
    Observable<BaseResponse<List<UnreadBean>>> getUnreadList(@Query("userID") int userID,
                                                             @Query("messageType") String messageType);

    /**
     * 删除消息
     */
    @FormUrlEncoded
    @POST("/api/DeleteMessage")
    Observable<BaseResponse> deleteMessage(@Field("userID") int userID, @Field("recID") String recID);

    /**
     * 已读消息
     */
    @FormUrlEncoded
    @POST("/api/ReadMessage")
    Observable<BaseResponse> readMessage(@Field("userID") int userID, @Field("messageType") int messageType,
                                         @Field("recID") String recID);

    /**
     * 获取消息列表
     */
    @GET("/api/MessageList")
    Observable<BaseResponse<MessageBean>> getMassageList(@Query("userID") int userID,
                                                         @Query("messageType") int messageType,
                                                         @Query("lableType") String lableType,
                                                         @Query("pageNum") int pageNum,
                                                         @Query("pageSize") int pageSize);

    /**
     * 删除设备事件
     */
    @FormUrlEncoded
    @POST("/api/DeviceEvent")
    Observable<BaseResponse> deleteDeviceEvent(@Field("objectID") String objectID, @Field("userID") int userID,
                                               @Field("eventIDList") List<Integer> eventIDList);

    /**
     * 消息盒子
     *
     * @return MessageBoxBean
     */
    @GET("/api/messageBox")
    Observable<BaseResponse<MessageBoxBean>> messageBox(@Query("token") String token, @Query("action") String action,
                                                        @Query("alarmType") int alarmType, @Query("etime") String etime,
                                                        @Query("holdid") int holdid, @Query("objectid") String objectid,
                                                        @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize,
                                                        @Query("stime") String stime, @Query("uid") String uid,
                                                        @Query("unreadmsgtype") String unreadmsgtype);

    /**
     * 设备详情
     */
    @GET("/api/DeviceDetailInfo")
    Observable<BaseResponse> deviceDetailInfo(@Query("objID") String objID, @Query("objectName") String objectName);


    /**
     * 设备绑定用户列表
     */
    @GET("/api/BindObject/GetBindUserList")
    Observable<BaseResponse<List<MemberListBean>>> getBindUserList(@Query("objectID") String objectID,
                                                                   @Query("userID") int userID);

    /**
     * 获取申请绑定和邀请用户
     */
    @GET("/api/BindObject/GetApplyOrInviteLsit")
    Observable<BaseResponse<MemberApplyListBean>> getApplyOrInviteLsit(@Query("objectID") String objectID,
                                                                       @Query("userID") int userID);

    /**
     * 远程查看事件快照
     */
    @FormUrlEncoded
    @POST("/api/ImageCmd")
    Observable<BaseResponse> imageCmd(@Field("objectID") String objectID, @Field("userID") int userID,
                                      @Field("SIM") String SIM, @Field("imgMax") int max,
                                      @Field("imgCount") int count, @Field("photoInterval") int interval,
                                      @Field("channel") String channel);

    /**
     * 远程查看视频
     */
    @FormUrlEncoded
    @POST("/api/VideoCmd")
    Observable<BaseResponse> videoCmd(@Field("objectID") String objectID, @Field("userID") int userID,
                                      @Field("SIM") String SIM, @Field("videoMax") int videoMax,
                                      @Field("channel") String channel);


    /**
     * 获取控制数据
     */
    @GET("/api/ParamCmd")
    Observable<BaseResponse<List<SetGroupBean>>> getDeviceSettingList(@Query("imei3") String objectID);

    /**
     * Several methods share /api/ParamCmd and differ only in the query keys they send: imei3 reads
     * setting groups, imei4 reads control values, userID/imei/paramType/paramValue sends a value,
     * sequnceNo queries a sent command, and the POST overload sends a Map body instead. Here the
     * Java parameter is named objectID but goes out under the key imei4, so the value passed is
     * whatever that key expects. The two reads differ only in key name and result type, so the
     * method chosen decides both what is asked for and how the reply is parsed.
     */
    @GET("/api/ParamCmd")
    Observable<BaseResponse<List<DeviceControlvalueBean>>> getDeviceSettingListimei4(@Query("imei4") String objectID);


    /**
     * 发送数据到控制器list
     */
    @GET("/api/ParamCmd")
    Observable<BaseResponse> setDeviceSettingCmd(@Query("userID") int userID, @Query("imei") String objectID,
                                                 @Query("paramType") String paramType, @Query("paramValue") String paramValue);

    /**
     * 发送数据到控制器list
     */
    @POST("/api/ParamCmd")
    Observable<BaseResponse> setDeviceSettingCmd(@Body Map map);

    /**
     * 查询控制数据
     */
    @GET("/api/ParamCmd")
    Observable<BaseResponse> queryDeviceSettingCmd(@Query("sequnceNo") String sequnceNo);

    /**
     * 获取设备套餐信息
     */
    @GET("/api/Car_AddAppInfo")
    Observable<BaseResponse<DeviceAppInfoBean>> getDeviceAppInfo(@Query("imei") String imei,
                                                                 @Query("objectID") String objectID);

    /**
     * 获取远程查看图片列表
     */
    @FormUrlEncoded
    @POST("/api/GetDeviceEventList")
    Observable<BaseResponse<SnapShotListBean>> getSnapShotList(@Field("objectID") String objectID,
                                                               @Field("userID") int userID,
                                                               @Field("pageNum") int pageNum,
                                                               @Field("pageSize") int pageSize,
                                                               @Field("eventType") String eventType,
                                                               @Field("channel") int channel);

    /**
     * 获取远程查看图片
     */
    @FormUrlEncoded
    @POST("/api/GetDeviceEventList")
    Observable<BaseResponse<SnapShotBean>> getDeviceEvent(@Field("eventID") String eventID);


    /**
     * 获取设备控制监控详情
     */
    @GET("/api/GetDeviceStatus")
    Observable<BaseResponse<DeviceStatusBean>> getDeviceStatus(@Query("objectId") String objectId);

    /**
     * 获取直播信息
     */

    @GET("/api/VideoCmd")
    Observable<BaseResponse<VideoCmdBean>> getLiveStreamInfo(@Query("imei") String imei,
                                                             @Query("channel") int channel);

    @GET("/api/VideoCmd")
    Observable<BaseResponse<VideoCmdBean>> getGeocoderV3(@Query("imei") String imei,
                                                         @Query("channel") int channel);

    /**
     * 远程回放视频列表
     */
    @GET("api/getDeviceTask")
    Observable<BaseResponse<List<UploadTaskBean>>> getDeviceTask(@Query("objectID") String objectID,
                                                                 @Query("userID") int userID,
                                                                 @Query("channel") int channel,
                                                                 @Query("taskType") int taskType,
                                                                 @Query("taskStatus") int taskStatus);

    /**
     * 视频通道数上传,手动上传
     */
    @FormUrlEncoded
    @POST("api/addDeviceTask")
    Observable<BaseResponse> addDeviceTask(@Field("taskType") int taskType, @Field("objectID") String objectID,
                                           @Field("channel") int channel, @Field("beginTime") String beginTime,
                                           @Field("endTime") String endTime);


    /**
     * 获取设备轨迹信息
     */
    @GET("/api/GetObjectTracks")
    Observable<BaseResponse<ObjectTracksBean>> getDeviceTracks(@Query("objectid") String objectID);

    /**
     * 获取SSVID
     */
    @GET("/api/Car_SSVIDInfo")
    Observable<BaseResponse<SsvidInfoBean>> getSSVIDInfo(@Query("IMEI") String imei, @Query("SSVID") int SSVID,
                                                         @Query("channel") int channel, @Query("prechannel") int prechannel,
                                                         @Query("times") int times);

    /**
     * 上传违章信息
     */
    @POST("/api/CarDeviceData/UploadPeccancy")
    Observable<BaseResponse> uploadPeccancy(@Body UploadPeccancyBean uploadPeccancyBean);

    /**
     * 获取视频时间轴
     */
    @GET("/api/cloudStorage/getTimeLine")
    Observable<BaseResponse<TimeLineBean>> getTimeLineList(@Query("objectID") String objectID,
                                                           @Query("channel") int channel,
                                                           @Query("sourceType") int sourceType,
                                                           @Query("beginTime") String beginTime,
                                                           @Query("endTime") String endTime);

    /**
     * 云存储开始请求远程播放
     */
    @GET("/api/cloudStorage/remotePlay")
    Observable<BaseResponse<RemotePlayBean>> getRemotePlay(@Query("objectID") String objectID,
                                                           @Query("channel") int channel,
                                                           @Query("sourceType") int sourceType,
                                                           @Query("cloudType") int cloudType,
                                                           @Query("beginTime") String beginTime);

    /**
     * 云存储远程播放心跳
     */
    @GET("/api/cloudstorage/remotePlayHeart")
    Observable<BaseResponse> remotePlayHeartBeat(@Query("playId") String playId, @Query("objectid") String objectID,
                                                 @Query("channel") int channel,
                                                 @Query("sourceType") int sourceType,
                                                 @Query("cloudType") int cloudType);

    /**
     * 云存储停止远程播放
     */
    @GET("/api/cloudStorage/stopRemotePlay")
    Observable<BaseResponse> stopRemotePlay(@Query("objectID") String objectID, @Query("channel") int channel,
                                            @Query("sourceType") int sourceType, @Query("cloudType") int cloudType,
                                            @Query("playID") String playID);

    /**
     * 云存储获取本地视频列表
     */
    @GET()
    Observable<BaseResponse<VideoPlayback>> getDeviceLocalVideo(@Url String sgUrl, @Query("imei") String imei,
                                                                @Query("channel") int channel,
                                                                @Query("pageNum") int pageNum,
                                                                @Query("pageSize") int pageSize);

    /**
     * 云存储获取视频标签
     */
    @GET("/api/cloudstorage/getvideolable")
    Observable<BaseResponse<List<VideoLable>>> getVideoLable(@Query("objectID") String objectID,
                                                             @Query("channel") int channel,
                                                             @Query("sourceType") int sourceType,
                                                             @Query("beginTime") String beginTime,
                                                             @Query("endTime") String endTime);

    /**
     * 本地视频播放修改
     */
    @GET
    Observable<BaseResponse> localFileModify(@Url String vmsUrl, @Query("imei") String imei,
                                             @Query("channel") int channel,
                                             @Query("localFileName") String localFileName,
                                             @Query("localFilePath") String localFilePath,
                                             @Query("optFlag") int optFlag, @Query("eventType") int eventType);

    /**
     * 获取全部事件快照
     */
    @GET("/api/Car_DeviceEventImageList")
    Observable<BaseResponse<EventImageBean>> getAllEventImageList(@Query("objectid") String objectid,
                                                                  @Query("pSize") int psize, @Query("pIndex") int pIndex,
                                                                  @Query("sltTime") String sltTime,
                                                                  @Query("eventTypes") String eventTypes);
}
