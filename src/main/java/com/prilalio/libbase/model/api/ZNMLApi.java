/*
 * Declares the Retrofit client for account, vehicle, device-command, message, member-binding and
 * trip endpoints. Each method returns an RxJava Observable, and nothing is sent until it is
 * subscribed. Most routes are COMMON plus a relative path, so they resolve against the Retrofit
 * base URL. A few use absolute URLs and skip it. Most replies come wrapped in BaseResponse and
 * typed by a bean. downloadFile returns the raw body, and the brand list and OAuth calls map
 * outside JSON directly. Each endpoint sends its arguments in one of three ways: a JSON body, form
 * fields or a query string.
 */
package com.prilalio.libbase.model.api;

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

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ZNMLApi {

    /**
     * Scheme and host constant that no annotation here references, so relative routes depend on
     * whichever base URL the Retrofit builder receives.
     */
    String HOST = "https://api.service.example";
    String GET_INVITE_QR="http://api.service.example/znml/api/BindObject/GetInviteQr";
    /**
     * Route prefix joined into annotation strings at compile time; it must stay a constant String
     * or those annotations stop compiling.
     */
    String COMMON = "/znml";

    /**
     * The options map is serialized as the request body by the configured converter; its keys and
     * values are whatever the caller puts in, unchecked here.
     */
    @POST(COMMON + "/api/userlogin")
    Observable<BaseResponse<UserInfo>> login(@Body Map<String, Object> options);

    /**
     * Raw BaseResponse: the status fields can be read, but any data payload is not bound to a bean
     * type.
     */
    @GET(COMMON + "/api/userinfo")
    Observable<BaseResponse> checkUserNameValid(@Query("mobile") String mobile);

    /**
     * uid is a primitive int and always sent; a null imei or objectId is left out of the query
     * string rather than sent empty.
     */
    @GET(COMMON + "/api/vehicleinfo")
    Observable<BaseResponse<VehicleInfo>> getVehicleInfo(@Query("uid") int userId, @Query("imei") String imei, @Query("objectid") String objectId);

    @FormUrlEncoded
    @POST(COMMON + "/api/AddVehicle")
    Observable<BaseResponse> addVehicle(@Field("uid") int uid, @Field("imei") String imei, @Field("token") String token,
                                  @Field("vehcode") String vehcode, @Field("vehname") String vehName,
                                  @Field("objectid") String objectID,@Field("userCode") String userCode);

    /**
     * 注册
     *
     * @param options username pwd 等参数
     * @return
     */
    @POST(COMMON + "/api/userregister")
    Observable<BaseResponse> register(@Body Map options);

    /**
     * userid is a primitive int, so it is always present; the three String keys drop out when
     * null.
     */
    @GET(COMMON + "/api/unsubmsg")
    Observable<BaseResponse> unRegisterJpush(@Query("channel") String channel, @Query("mp") String mp, @Query("alias") String alias, @Query("userid") int userId);

    /**
     * @param typeCode 类型 传0返回摩托车车标，1返回汽车车标
     * @return
     */
    @GET(COMMON + "/api/vehiclebrand")
    Observable<BaseResponse<VehicleBrand>> getVehicleBrand(@Query("typecode") String typeCode);

    /**
     * 调用设备设置
     *
     * @param options
     * @return
     */
    @POST(COMMON + "/api/ParamCmd")
    Observable<BaseResponse> setDeviceSettingCmd(@Body Map options);

    /**
     * Form POST whose counters imgMax, imgCount and photoInterval travel as plain integers, so
     * their units and ranges are set by the caller.
     */
    @FormUrlEncoded
    @POST(COMMON + "/api/ImageCmd")
    Observable<BaseResponse> imageCmd(@Field("objectID") String objectID, @Field("userID") int userID, @Field("SIM") String SIM, @Field("imgMax") int imgMax, @Field("imgCount") int imgCount, @Field("photoInterval") int photoInterval, @Field("channel") String channel);

    /**
     * Same form shape as imageCmd, with a single videoMax limit in place of the three image
     * counters.
     */
    @FormUrlEncoded
    @POST(COMMON + "/api/VideoCmd")
    Observable<BaseResponse> videoCmd(@Field("objectID") String objectID, @Field("userID") int userID, @Field("SIM") String SIM, @Field("videoMax") int videoMax, @Field("channel") String channel);

    /**
     * 获取历史消息
     *
     * @param userId      用户Id
     * @param messageType 消息类型
     * @param lableType   标签类型 1：有效多媒体，2：未确认SOS信息 。空，所有消息
     * @param pageNum     请求第几页
     * @param pageSize    单页最大多少数据
     * @return
     */
    @GET(COMMON + "/api/MessageList")
    Observable<BaseResponse<MessageBean>> getMassageList(@Query("userID") int userId, @Query("messageType") int messageType,
                                                         @Query("lableType") String lableType, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 获取设备事件
     *
     * @param eventid 事件 ID
     * @return
     */
    @FormUrlEncoded
    @POST(COMMON + "/api/GetDeviceEventList")
    Observable<BaseResponse<DeviceEventBean>> getDeviceEvent(@Field("eventID") String eventid);

    /**
     * 获取设备事件集合
     *
     * @param objectid  设备 ID
     * @param userid    用户 ID
     * @param pagesize  取数据条数（折叠后）
     * @param pagenum   第几条开始取（折叠后）
     * @param eventtype 事件筛选
     * @param channel   通道
     * @return
     */
    @FormUrlEncoded
    @POST(COMMON + "/api/GetDeviceEventList")
    Observable<BaseResponse<DeviceEventBean>> getDeviceEventList(@Field("objectID") String objectid, @Field("userID") int userid, @Field("pageSize") int pagesize,
                                                                 @Field("pageNum") int pagenum, @Field("eventType") String eventtype, @Field("channel") int channel);

    /**
     * The absolute URL overrides the base URL, and the reply is a bare JSON array mapped straight
     * to a list of BrandBean, with no BaseResponse wrapper.
     */
    @GET("http://open.platform.example/api/v1/Vehicle/Brand")
    Observable<List<BrandBean>> getBrandList(@Query("language") int language);

    /**
     * Field keys here are camel-cased (userId, objectId), unlike addVehicle's uid and objectid;
     * each endpoint's exact spelling and case must be kept.
     */
    @FormUrlEncoded
    @POST(COMMON + "/api/DelVehicle")
    Observable<BaseResponse> deleteVehicle(@Field("userId") int userId, @Field("objectId") String objectId, @Field("loginUserCode") String loginUserCode);

    /**
     * The Java parameter is named imei, but the query key is objectId, and the key is all the
     * server sees.
     */
    @GET(COMMON + "/api/GetDeviceStatus")
    Observable<BaseResponse<DeviceStatusBean>> getDeviceStatus(@Query("objectId") String imei);

    /**
     * Query key is lower-case objectid; changing its case changes the parameter name the server
     * receives.
     */
    @GET(COMMON + "/api/GetObjectTracks")
    Observable<BaseResponse<ObjectTracksBean>> getDeviceTracks(@Query("objectid") String objectId);

    /**
     * Sends the params map as a JSON body and reads the reply's data payload as a plain String.
     */
    @POST(COMMON + "/api/BindObject/SendInvite")
    Observable<BaseResponse<String>> sendInvite(@Body Map<String, Object> params);

    /**
     * userID is a primitive int and always sent; the payload is a list of member beans.
     */
    @GET(COMMON+"/api/BindObject/GetBindUserList")
    Observable<BaseResponse<List<MemberListBean>>> getBindUserList(@Query("objectID") String objectId,@Query("userID") int userId);

    /**
     * The objectId argument goes out under the imei key, alongside wxChatID and loginUserCode.
     */
    @GET(COMMON+"/api/Car_CancelBind")
    Observable<BaseResponse> unBindUser(@Query("imei") String objectId,@Query("wxChatID") String wxChatID,@Query("loginUserCode") String loginUserCode);

    /**
     * state is an int here, while auditApply sends a String; both become the same decimal text in
     * the query, e.g. 1 becomes state=1.
     */
    @GET(COMMON+"/api/BindObject/ConfirmInvite")
    Observable<BaseResponse> confirmInvite(@Query("state") int state,@Query("userCode") String userCode,@Query("inviteCode") String inviteCode);

    @GET(COMMON+"/api/BindObject/GetApplyOrInviteLsit")
    Observable<BaseResponse<MemberApplyListBean>> getApplyOrInviteLsit(@Query("objectID") String objectId,@Query("userID") int userId);

    /**
     * The route already holds a static query part, so Retrofit appends the annotated parameters
     * after it with &; Exact and speed_limit are primitives and always sent.
     */
    @GET(COMMON+"/api/TripEventDetailsInfo?carno=") //获取行程事件详情
    Observable<BaseResponse<HistoryTrackBean>> getTripEventDetailsInfo(@Query("objectId") String objectId, @Query("stime") String stime, @Query("etime") String etime,@Query("Exact")int exact,@Query("speed_limit")int speed_limit);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    @GET(COMMON+"/api/device")
    Observable<BaseResponse<VerifyImei>> verifyImei(@Query("uid")int userId,@Query("imei")String imei,@Query("model")int model);//验证imei是否可用

    @GET(COMMON+"/api/car_userinfo")
    Observable<BaseResponse<UserInfoDetails>> getUserInfoDetails(@Query("uid")int userId);

    /**
     * Shares its route with getUserInfoDetails and differs only by method; each map entry becomes
     * a form field, and a null key or value makes Retrofit throw.
     */
    @FormUrlEncoded
    @POST(COMMON+"/api/car_userinfo")
    Observable<BaseResponse> updateUserInfo(@FieldMap Map<String,String> params);

    /**
     * The list expands to one eventIDList field per element, e.g. [5, 9] becomes
     * eventIDList=5&eventIDList=9; an empty list sends no such field.
     */
    @FormUrlEncoded
    @POST(COMMON+"/api/DeviceEvent")
    Observable<BaseResponse> deleteDeviceEvent(@Field("objectID") String objectID,@Field("userID") int userId,@Field("eventIDList") List<Long> events);

    /**
     * p and psize page through results; both are primitive ints and always sent.
     */
    @GET(COMMON+"/api/Vehicle")
    Observable<BaseResponse<List<VehicleBean>>> getVehicleList(@Query("p")int p,@Query("psize")int psize,@Query("userId")int userId);

    /**
     * Overloads the body-based setDeviceSettingCmd on the same route, sending one paramType and
     * paramValue pair as a GET query; Java picks the overload by argument types.
     */
    @GET(COMMON+"/api/ParamCmd")
    Observable<BaseResponse> setDeviceSettingCmd(@Query("userID") int userID,@Query("imei") String imei,@Query("paramType") String type,@Query("paramValue") String value);

    /**
     * A third call on ParamCmd, sending only the imei3 key and reading back a list of setting
     * groups.
     */
    @GET(COMMON+"/api/ParamCmd")
    Observable<BaseResponse<List<SetGroupBean>>> getDeviceSettingList(@Query("imei3") String imei);

    @FormUrlEncoded
    @POST(COMMON+"/api/ReadMessage")
    Observable<BaseResponse> readMessage(@Field("userID") int userId,@Field("messageType") int messageType,@Field("recID") String recId);

    /**
     * Same keys as readMessage, minus messageType.
     */
    @FormUrlEncoded
    @POST(COMMON+"/api/DeleteMessage")
    Observable<BaseResponse> deleteMessage(@Field("userID") int userId,@Field("recID") String recId);

    @GET(COMMON+"/api/emailverify")
    Observable<BaseResponse> sendEmailVerify(@Query("email")String email);

    /**
     * Eight form fields in one POST, including username and pwd in the body; loginType and userId
     * are primitives and always sent.
     */
    @FormUrlEncoded
    @POST(COMMON+"/api/submsg")
    Observable<BaseResponse> registerJpushToService(@Field("username") String username,@Field("pwd") String pwd,@Field("logintype") int loginType,@Field("mp") String mp,@Field("alias") String alias,@Field("tag") String tag,@Field("userid") int userId,@Field("channel") String channel);

    /**
     * The field names come from the map's keys, so they are fixed wherever the caller builds it.
     */
    @FormUrlEncoded
    @POST(COMMON+"/api/UserSetPassword")
    Observable<BaseResponse> resetPassword(@FieldMap Map<String,String> params);

    /**
     * All four values are query parameters, so username, unionid and verifycode travel in the URL
     * itself.
     */
    @GET(COMMON+"/api/Car_AccountBind")
    Observable<BaseResponse> accountBind(@Query("username") String username ,@Query("unionid")String unionId,@Query("verifycode")String verifyCode,@Query("bindtype") int bindType);

    /**
     * The range argument is sent under the lower-case timerange key.
     */
    @GET(COMMON+"/api/GetTimeRange")
    Observable<BaseResponse<TrackTimeRangeBean>> getTimeRange(@Query("objectId") String objectId,@Query("timerange") String range);

    @GET(COMMON+"/api/TravelList/TravelListGetTravelDetail")
    Observable<BaseResponse<TravelDetailBean>> getTravelDetail(@Query("imei")String imei,@Query("queryType")int queryType);

    /**
     * Absolute URL with grant_type fixed, so this call leaves the backend; it is the first OAuth
     * step, trading a code for a token, mapped straight to WechatTokenBean.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code")
    Observable<WechatTokenBean> getWechatToken(@Query("appid") String appId,@Query("secret") String secret,@Query("code") String code);

    /**
     * Second OAuth step: an access token plus open id fetch the profile, mapped directly to
     * WechatUserInfo with no BaseResponse wrapper.
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Observable<WechatUserInfo> getWechatUserInfo(@Query("access_token") String access_token,@Query("openid") String openId);

    @GET(COMMON+"/api/Car_GetWXBindStatus")
    Observable<BaseResponse> getWechatBindStatus(@Query("unionid") String unionid);

    /**
     * state is a String here, unlike confirmInvite's int state.
     */
    @GET(COMMON+"/api/BindObject/AuditApply")
    Observable<BaseResponse> auditApply(@Query("state") String state,@Query("userCode") String userCode,@Query("applyCode") String applyCode);

    @GET(COMMON+"/api/BindObject/UpdateInviteTime")
    Observable<BaseResponse> updateInviteTime(@Query("code") String code);

    @GET(COMMON+"/api/BindObject/DeleteInvite")
    Observable<BaseResponse> deleteInvite(@Query("inviteCode") String inviteCode);

    @FormUrlEncoded
    @POST(COMMON+"/api/BindObject/SendApply")
    Observable<BaseResponse> applyBindDevice(@Field("source") int source,@Field("objectid") String objectId,@Field("userCode") String userCode);

    /**
     * messageType is a String here, although getMassageList and readMessage send it as an int.
     */
    @GET(COMMON+"/api/Unread")
    Observable<BaseResponse<List<UnreadBean>>> getUnreadList(@Query("userID") int userId,@Query("messageType") String type);

    /**
     * Four of the five keys are primitive ints and always sent; IMEI and SSVID keys are upper-case
     * and must stay so.
     */
    @GET(COMMON+"/api/Car_SSVIDInfo")
    Observable<BaseResponse<SsvidInfoBean>> getSSVIDInfo(@Query("IMEI")String imei,@Query("SSVID")int ssvid,@Query("channel")int channel,@Query("prechannel")int preChannel,@Query("times")int times);

}
