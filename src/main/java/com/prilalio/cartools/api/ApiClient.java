/*
 * Builds the app's cloud and device requests through one path: each public method gathers named
 * parameters with params, reads the signed-in user's id or code where needed, and hands them to
 * get or post, both of which end in send. send checks connectivity, turns GET parameters into a
 * query map and POST parameters into a JSON body, and queues the request RequestUtils builds on
 * MyVolley's queue, with one listener serving as both success and error callback. A few methods
 * only build page addresses from NetworkUrls formats, and the device-file calls aim at the
 * device's own host instead of the cloud.
 */
package com.prilalio.cartools.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.android.volley.Request;
import com.prilalio.cartools.CartoolsApplication;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.square.bean.ShareVideoInfo;
import com.prilalio.wifiapi.api.MyVolley;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Volley requests to the cloud server on the urls of NetworkUrls. Each call checks the network
 * first: offline, only the listener's onNoNetWork runs and nothing is sent. Otherwise onReqStart
 * runs, then onResponse with the reply's JSON or onErrorResponse.
 */
public class ApiClient {

    /**
     * Set by the application at start-up; sent as the AppKey header.
     */
    public static String appkey;

    private static final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WEIXIN_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * These four endpoints are built here from the v4 host plus the action name instead of coming
     * from NetworkUrls constants.
     */
    private static final String TOGGLE_FOCUS = NetworkUrls.URL_API_V4_HTTP_HOST + "Car_ToggleFocus";
    private static final String CHECK_FOCUS = NetworkUrls.URL_API_V4_HTTP_HOST + "Car_CheckFocus";
    private static final String FOCUS_LIST = NetworkUrls.URL_API_V4_HTTP_HOST + "Car_FocusList";
    private static final String CHECK_PHONE_REGISTED = NetworkUrls.URL_API_V4_HTTP_HOST + "Car_CheckPhone";

    /**
     * 请求开始监听
     */
    public interface onReqStartListener {
        void onReqStart();
    }

    // ==================================请求=============================================

    private static boolean isNetworkConnected() {
        // The application context lets this static check run without any activity; a null service
        // is read as offline on the next line.
        ConnectivityManager manager = (ConnectivityManager) CartoolsApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, so a missing manager,
        // no network and a network that is not yet connected all count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Queues the request, or tells the listener that there is no network.
     */
    private static Request<JSONObject> send(int method, String url, Map<String, Object> getParams,
                                            JSONObject body, BaseListener listener) {
        // Offline, onNoNetWork is the only callback and no request is built, so methods that
        // return the Request hand their caller null.
        if (!isNetworkConnected()) {
            listener.onNoNetWork();
            return null;
        }
        // onReqStart runs synchronously before queueing, so the listener can show progress before
        // any response can arrive.
        listener.onReqStart();
        // LinkedHashMap keeps the names in the order the caller gave them to params.
        Map<String, String> query = new LinkedHashMap<>();
        if (getParams != null) {
            for (Map.Entry<String, Object> entry : getParams.entrySet()) {
                // Null values are dropped rather than sent as the text "null"; getFocusList with a
                // null keyword, for example, sends no keyword at all.
                if (entry.getValue() != null) {
                    // Numbers and booleans become their text forms: a type of 2 goes out as "2", a
                    // long 42 as "42" and true as "true".
                    query.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // The listener is passed twice, as success and as error callback, so it receives either
        // onResponse or onErrorResponse; whatever addToRequestQueue returns is handed back to the
        // caller.
        return MyVolley.addToRequestQueue(RequestUtils.getJsonObjectRequest(method, url, query, body, listener, listener));
    }

    private static Request<JSONObject> get(String url, Map<String, Object> params, BaseListener listener) {
        // GET carries its parameters only in the query, with no body.
        return send(Request.Method.GET, url, params, null, listener);
    }

    private static Request<JSONObject> post(String url, Map<String, Object> params, BaseListener listener) {
        // POST puts all parameters into a JSONObject body and sends an empty query; JSONArray
        // values such as phones or prods stay arrays inside that body.
        return send(Request.Method.POST, url, null, new JSONObject(params), listener);
    }

    /**
     * Parameters from name, value pairs, in order.
     */
    private static Map<String, Object> params(Object... nameValues) {
        // Arguments alternate name and value: params("uid", 7, "type", 2) gives {uid=7, type=2} in
        // that order.
        Map<String, Object> map = new LinkedHashMap<>();
        // An odd argument count throws ArrayIndexOutOfBoundsException at the last name, a
        // non-String name throws ClassCastException, and a repeated name keeps its first position
        // but takes the later value.
        for (int i = 0; i < nameValues.length; i += 2) {
            map.put((String) nameValues[i], nameValues[i + 1]);
        }
        return map;
    }

    private static int userId() {
        // Needs a signed-in user: if GlobalUserInfo.getUserInfo() is null this throws
        // NullPointerException while the arguments are built, before send runs, so even the
        // no-network callback is not reached.
        return GlobalUserInfo.getUserInfo().getUserid();
    }

    private static String userCode() {
        // Same precondition as userId(); getOpenServiceUrl and AddVehicle depend on it as well.
        return GlobalUserInfo.getUserInfo().getUserCode();
    }

    /**
     * 取消请求
     */
    public static void canceRequests(String tag) {
        MyVolley.cancelPendingRequests(tag);
    }

    // ==================================用户=============================================

    public static void login(Context context, String username, String password, int type, BaseListener listener) {
        // Password sign-in sends empty nickname and avatar, so the login body always has the same
        // five fields.
        login(context, username, password, type, "", "", listener);
    }

    /**
     * type 0: phone and password; 2: WeChat (username is the unionid, with nickname and avatar).
     */
    public static void login(Context context, String username, String password, int type, String nickName,
                             String avatar, BaseListener listener) {
        // All five fields go in the body, including those that do not apply to the given type.
        post(NetworkUrls.USER_LOGIN, params("username", username, "password", password, "type", type,
                "nickname", nickName, "avatar", avatar), listener);
    }

    /**
     * Sign-in with the text message code.
     */
    public static void loginYanZhengMa(Context context, String username, String verifycode, int type, String mobile,
                                       String password, BaseListener listener) {
        // Uses the same USER_LOGIN endpoint as login, but with verifycode and mobile in place of
        // nickname and avatar.
        post(NetworkUrls.USER_LOGIN, params("username", username, "verifycode", verifycode, "type", type,
                "mobile", mobile, "password", password), listener);
    }

    /**
     * type 0: register, 1: forgotten password, 3: sign-in / new phone number.
     */
    public static void reqVerifyCode(String mobile, int type, BaseListener listener) {
        post(NetworkUrls.SMS_VERIFY, params("mobile", mobile, "type", type), listener);
    }

    /**
     * A GET with only the number and no user id, so it can run before anyone has signed in.
     */
    public static void checkPhoneRegisted(String mobile, BaseListener listener) {
        get(CHECK_PHONE_REGISTED, params("mobile", mobile), listener);
    }

    public static void userRegister(String mobile, String verifycode, String password, BaseListener listener) {
        // No user id is read, since registration happens before a user exists.
        post(NetworkUrls.USER_REGISTER, params("mobile", mobile, "verifycode", verifycode, "password", password), listener);
    }

    /**
     * Sets a new password with the text message code.
     */
    public static void setPassword(String mobile, String password, String verifycode, BaseListener listener) {
        // Shares USER_SET_PASSWORD with reSetPassword; this one sends the text code where the
        // other sends uid, username and the old password.
        post(NetworkUrls.USER_SET_PASSWORD, params("mobile", mobile, "password", password, "verifycode", verifycode), listener);
    }

    /**
     * Changes the password with the old one.
     */
    public static void reSetPassword(int userid, String username, String oldPassword, String newPassword, BaseListener listener) {
        // Unlike setPassword, the user id is passed in rather than read from GlobalUserInfo.
        post(NetworkUrls.USER_SET_PASSWORD, params("uid", userid, "username", username, "oldpassword", oldPassword,
                "password", newPassword), listener);
    }

    public static Request<JSONObject> getUserInfo(BaseListener listener) {
        // Reads the signed-in user's id, so it needs a user; the overload below takes any id and
        // returns the queued request, or null when offline.
        return getUserInfo(userId(), listener);
    }

    public static Request<JSONObject> getUserInfo(int userid, BaseListener listener) {
        return get(NetworkUrls.USER_INFO, params("uid", userid), listener);
    }

    /**
     * The avatar, when given, goes as a base64 JPEG.
     */
    public static void updateUserInfo(Context context, int userid, String aliasname, Bitmap avatar, int sex, String city,
                                      String introduction, BaseListener listener) {
        // With no bitmap, avatarData stays null and nothing is encoded.
        String avatarData = null;
        if (avatar != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 90 into memory; those bytes are then Base64-encoded as
            // text.
            avatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // NO_WRAP keeps the Base64 text on one line, without the line breaks that the DEFAULT
            // flag adds every 76 characters.
            avatarData = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
        post(NetworkUrls.UPLOAD_USERINFO, params("uid", userid, "aliasname", aliasname, "avatar", avatarData,
                "sex", sex, "city", city, "introduction", introduction), listener);
    }

    public static void modifyMobile(int type, String mobile, String verifycode, BaseListener listener) {
        // The uid is the signed-in user's, not a parameter as in updateUserInfo.
        post(NetworkUrls.USER_MODIFY_MOBLIE, params("uid", userId(), "type", type, "mobile", mobile,
                "verifycode", verifycode), listener);
    }

    /**
     * type 1 binds the WeChat account (unionid), 0 unbinds it.
     */
    public static void bindWX(String userid, String token, String unionid, int type, BaseListener listener) {
        // userid is a String here, so the body carries uid as a JSON string, whereas other calls
        // send it as a number.
        post(NetworkUrls.USER_ACCOUNT_BIND, params("uid", userid, "token", token, "unionid", unionid, "type", type), listener);
    }

    public static void getWXBindStatus(String username, BaseListener listener) {
        get(NetworkUrls.USER_GET_WX_BIND_STATUS, params("username", username), listener);
    }

    /**
     * Exchanges the WeChat authorisation code for a token, sending grant_type authorization_code
     * as the OAuth code flow requires.
     */
    public static void getWeixinAccess_token(String code, BaseListener listener) {
        get(NetworkUrls.WEIXIN_ACCESS_TOKEN, params("appid", WEIXIN_APP_ID, "secret", WEIXIN_APP_SECRET, "code", code,
                "grant_type", "authorization_code"), listener);
    }

    /**
     * Takes the access token and openid that the token exchange above returns.
     */
    public static void getWeixinUserInfo(String accessToken, String openid, BaseListener listener) {
        get(NetworkUrls.WEIXIN_USERINFO, params("access_token", accessToken, "openid", openid), listener);
    }

    // ==================================车辆、设备=============================================

    public static void getCarList(int pageIndex, int pageSize, BaseListener listener) {
        get(NetworkUrls.GET_CARLIST, params("p", pageIndex, "psize", pageSize, "userId", userId()), listener);
    }

    /**
     * model is always sent as 0.
     */
    public static void verifyImei(String imei, BaseListener listener) {
        get(NetworkUrls.VERIFY_IMEI, params("uid", userId(), "imei", imei, "model", 0), listener);
    }

    public static void getVehicleInfo(int objectid, String imei, BaseListener listener) {
        get(NetworkUrls.GET_VEHICLEINFO, params("uid", userId(), "imei", imei, "objectid", objectid), listener);
    }

    public static void getVehiclebrand(String typecode, BaseListener listener) {
        get(NetworkUrls.GET_VEHICLEBRAND, params("typecode", typecode), listener);
    }

    public static void AddVehicle(int objectid, String imei, String vehcode, String vehname, String vehshell,
                                  String veheng, String buytime, String sim, BaseListener listener) {
        // Mixes three sources in one body: the arguments, the signed-in user's id and code, and
        // the token from RequestUtils.
        post(NetworkUrls.ADD_VEHICLE, params("uid", userId(), "imei", imei, "token", RequestUtils.getToken(),
                "vehcode", vehcode, "vehname", vehname, "vehshell", vehshell, "veheng", veheng, "buytime", buytime,
                "objectid", objectid, "userCode", userCode(), "sim", sim), listener);
    }

    public static void DeleteVehicle(int objectid, BaseListener listener) {
        // The key names here (userId, objectId, loginUserCode) differ from those of AddVehicle, so
        // they must be kept exactly as written.
        post(NetworkUrls.DEL_VEHICLE, params("userId", userId(), "objectId", objectid, "loginUserCode", userCode()), listener);
    }

    public static void getRegisterDevice(String imei, String deviceType, String iccid, String apkVersion, String hotpotName,
                                         String hotpotPassword, String hotpotIp, String hotpotPort, BaseListener listener) {
        // Sends no user id: the device is registered by its IMEI along with its hotspot name,
        // password, ip and port.
        post(NetworkUrls.REFISTERDEVICE, params("imei", imei, "device_type", deviceType, "iccid", iccid,
                "apk_version", apkVersion, "hotpot_name", hotpotName, "hotpot_password", hotpotPassword,
                "hotpot_ip", hotpotIp, "hotpot_port", hotpotPort), listener);
    }

    public static void getHomepage(int objectid, int userid, BaseListener listener) {
        get(NetworkUrls.GET_HOME_PAGE_INFO, params("objectid", objectid, "uid", userid), listener);
    }

    public static void getCheckDevicesUpdate(String imei, BaseListener listener) {
        get(NetworkUrls.GETCHECKDEVICESUPDATE, params("imei", imei), listener);
    }

    public static void getUserPackageInfo(String objectid, int userid, BaseListener listener) {
        get(NetworkUrls.GETUSERPACKAGEINFO, params("objectid", objectid, "uid", userid), listener);
    }

    public static void getDrivinganalysis(BaseListener listener) {
        get(NetworkUrls.DRIVINGANALYSIS, params("uid", userId()), listener);
    }

    /**
     * stime and etime go as text; the page index and size pick one page of the tracks between
     * them.
     */
    public static void getTracks(String stime, String etime, int objectid, int pageIndex, int pageSize, BaseListener listener) {
        get(NetworkUrls.GETTRACKS, params("stime", stime, "etime", etime, "objectid", objectid,
                "pageIndex", pageIndex, "pageSize", pageSize), listener);
    }

    public static void getObjectStop(String objectid, String time, BaseListener listener) {
        get(NetworkUrls.OBJECT_STOP_DETAIL, params("objectid", objectid, "time", time), listener);
    }

    // ==================================成员、邀请=============================================

    public static void getMember(String userCode, String imei, BaseListener listener) {
        get(NetworkUrls.MEMBER, params("userCode", userCode, "imei", imei), listener);
    }

    /**
     * state 1 accepts the invite of the code, 0 refuses it.
     */
    public static void ConfirmInvite(int state, String userCode, String inviteCode, BaseListener listener) {
        get(NetworkUrls.CONFIRMINVITE, params("state", state, "userCode", userCode, "inviteCode", inviteCode), listener);
    }

    public static void SendApply(String objectid, int state, BaseListener listener) {
        // objectid is a String sent under objectID, and the user id is always the signed-in one.
        post(NetworkUrls.SENDAPPLY, params("objectID", objectid, "userID", userId(), "state", state), listener);
    }

    /**
     * type 0 invites the phone numbers, 1 asks for an invite QR code.
     */
    public static void SendInvite(String objectid, long[] phones, int type, BaseListener listener) {
        // Each phone becomes a JSON number in the array, so the body reads "phones":[...] without
        // quotes.
        JSONArray array = new JSONArray();
        // An empty array sends an empty list, while a null array throws NullPointerException here
        // before anything is sent.
        for (long phone : phones) {
            array.put(phone);
        }
        // The phones array is sent for type 1 as well, empty or not.
        post(NetworkUrls.SENDINVITE, params("objectID", objectid, "userID", userId(), "phones", array, "type", type), listener);
    }

    public static void UpdateInviteTime(String inviteCode, BaseListener listener) {
        post(NetworkUrls.UPDATEINVITETIME, params("inviteCode", inviteCode), listener);
    }

    public static void GetInviteList(int type, BaseListener listener) {
        get(NetworkUrls.GETINVITELIST, params("userID", userId(), "type", type), listener);
    }

    // ==================================围栏=============================================

    public static void getFence(int objectid, int userid, int holdid, BaseListener listener) {
        get(NetworkUrls.GETFENCE, params("objectid", objectid, "uid", userid, "holdid", holdid), listener);
    }

    public static void getAddFence(int fenceid, String fenceName, int userid, int objectid, int distance, String address,
                                   String lat, String lon, int fenceType, BaseListener listener) {
        // lat and lon go as the strings given; fenceType sets the kind of the new fence.
        post(NetworkUrls.GETADDFENCE, params("fenceid", fenceid, "fenceName", fenceName, "uid", userid,
                "objectid", objectid, "distance", distance, "address", address, "lat", lat, "lon", lon,
                "fenceType", fenceType), listener);
    }

    public static void getUpdateFence(int fenceid, int holdid, String fenceName, int userid, int objectid, int distance,
                                      String address, String lat, String lon, int alarmType, BaseListener listener) {
        // Same fields as getAddFence plus holdid, with alarmType where the add sends fenceType.
        post(NetworkUrls.GETUPDATEFENCE, params("fenceid", fenceid, "holdid", holdid, "fenceName", fenceName,
                "uid", userid, "objectid", objectid, "distance", distance, "address", address, "lat", lat, "lon", lon,
                "alarmType", alarmType), listener);
    }

    public static void getBindFence(int fenceid, int objectid, int alarmType, int userid, int holdid, BaseListener listener) {
        post(NetworkUrls.GETBINDFENCE, params("fenceid", fenceid, "objectid", objectid, "alarmType", alarmType,
                "uid", userid, "holdid", holdid), listener);
    }

    public static void deleteFence(int objectid, int userid, int fenceid, BaseListener listener) {
        post(NetworkUrls.GETDELFENCE, params("objectid", objectid, "uid", userid, "fenceid", fenceid), listener);
    }

    public static void getRemoveObjectFence(int fenceid, int objectid, BaseListener listener) {
        // Sends no user id, only the fence and the vehicle to detach it from.
        post(NetworkUrls.GETREMOVEOBJECTFENCE, params("fenceid", fenceid, "objectid", objectid), listener);
    }

    // ==================================事件=============================================

    public static void deleteEvent(int eventid, BaseListener listener) {
        // Deletes by event id under the signed-in user; the two methods below go to other
        // endpoints with the vehicle or a list of ids instead.
        post(NetworkUrls.EVENT_DELETE_EVENT, params("uid", userId(), "eventid", eventid), listener);
    }

    public static void GetCar_DeviceEventDel(String eventid, String objectid, BaseListener listener) {
        post(NetworkUrls.CARDEVICEEVENTDEL, params("eventid", eventid, "objectid", objectid), listener);
    }

    public static void GetDeleteObjectEvent(String eventids, BaseListener listener) {
        // eventids is a single string, so several ids must already be joined by the caller in the
        // form the server reads.
        post(NetworkUrls.DELETEOBJECTEVENT, params("eventids", eventids), listener);
    }

    public static void GetObjectEventCalendar(int eventTypeId, String objectid, String date, BaseListener listener) {
        get(NetworkUrls.OBJECTEVENTCALENDAR, params("eventTypeId", eventTypeId, "objectid", objectid, "date", date), listener);
    }

    public static void GetObjectEventList(int eventTypeId, String objectid, String date, int pageNum, int pageSize,
                                          BaseListener listener) {
        get(NetworkUrls.OBJECTEVENTLIST, params("eventTypeId", eventTypeId, "objectid", objectid, "date", date,
                "pageNum", pageNum, "pageSize", pageSize), listener);
    }

    public static void getObjectEventToday(String objectid, BaseListener listener) {
        get(NetworkUrls.OBJECTEVENTTODAY, params("objectid", objectid), listener);
    }

    public static void getObjectTravelToday(String objectid, BaseListener listener) {
        get(NetworkUrls.OBJECTTRAVELTODAY, params("objectid", objectid), listener);
    }

    /**
     * A page of the vehicle's event pictures.
     */
    public static void getEventImg(String objectid, int pageSize, int pageIndex, String channel, BaseListener listener) {
        get(NetworkUrls.CAR_DEVICEEVENTIMAGELIST, params("objectid", objectid, "pSize", pageSize, "pIndex", pageIndex,
                "channel", channel), listener);
    }

    /**
     * A page of the user's event videos of the vehicle.
     */
    public static void getEventVideo(String userid, String objectid, int pageSize, int pageIndex, int eventType,
                                     String channel, BaseListener listener) {
        get(NetworkUrls.CAR_DOWNLADEVENT, params("uid", userid, "objectid", objectid, "pSize", pageSize,
                "pIndex", pageIndex, "eventType", eventType, "channel", channel), listener);
    }

    // ==================================云录像=============================================

    public static void getCalendar(int userid, int vehicleid, String month, BaseListener listener) {
        get(NetworkUrls.GETCALENDAR, params("uid", userid, "vehicleid", vehicleid, "month", month), listener);
    }

    /**
     * beginTime and endTime are longs and go into the query as their digits.
     */
    public static void getIndex(int userid, int vehicleid, int channel, long beginTime, long endTime,
                                BaseListener listener) {
        get(NetworkUrls.GETINDEX, params("uid", userid, "vehicleid", vehicleid, "channel", channel,
                "begin_time", beginTime, "end_time", endTime), listener);
    }

    public static void getTimeLine(int userid, int index, int pageSize, String imei, long beginTime, long endTime,
                                   int slidingType, BaseListener listener) {
        get(NetworkUrls.GETTIMELINE, params("uid", userid, "index", index, "pageSize", pageSize, "imei", imei,
                "begin_time", beginTime, "end_time", endTime, "sliding_type", slidingType), listener);
    }

    public static void getVideoLable(String stime, String etime, int objectid, int pageIndex, BaseListener listener) {
        get(NetworkUrls.GETVIDEOLABLE, params("stime", stime, "etime", etime, "objectid", objectid,
                "pageIndex", pageIndex), listener);
    }

    // ==================================设备本地文件=============================================

    private static String deviceHost(String ip, Object port) {
        // port is an Object so both int and String ports work; the result ends with no slash, so
        // the path constant appended to it supplies the separator.
        return "http://" + ip + ":" + port;
    }

    /**
     * Sent to the device's own host instead of the cloud; the network check still only asks
     * whether the phone has a connection.
     */
    public static void getDeviceLocalDir(String ip, int port, String imei, int channel, int pageNum, int pageSize,
                                         int fileType, BaseListener listener) {
        get(deviceHost(ip, port) + NetworkUrls.DEVICE_LOCAL_DIR_PATH, params("imei", imei, "channel", channel,
                "pageNum", pageNum, "pageSize", pageSize, "fileType", fileType), listener);
    }

    /**
     * channel is always 0 here, whereas getDeviceLocalDir takes it as a parameter.
     */
    public static void localFileModify(String ip, String port, String imei, String localFileName, String localFilePath,
                                       int optFlag, int eventType, BaseListener listener) {
        get(deviceHost(ip, port) + NetworkUrls.LOCALFILEMODIFY, params("imei", imei, "channel", 0,
                "localFileName", localFileName, "localFilePath", localFilePath, "optFlag", optFlag,
                "eventType", eventType), listener);
    }

    /**
     * host is "http://ip:port" of the device; optFlag "1" opens the file for playing.
     */
    public static void deviceAlbumPath(String host, String optFlag, String channel, String localFilePath, String lockType,
                                       BaseListener listener) {
        get(host + NetworkUrls.LOCALFILEMODIFY, params("optFlag", optFlag, "channel", channel,
                "localFilePath", localFilePath, "lockType", lockType), listener);
    }

    // ==================================广场=============================================

    public static void getSquareList(int offset, int limit, int orderType, BaseListener listener) {
        get(NetworkUrls.SQUARE_LIST, params("offset", offset, "limit", limit, "order", orderType), listener);
    }

    /**
     * The posts of one user.
     */
    public static void getOtherSquareList(int userid, int offset, int limit, int orderType, BaseListener listener) {
        get(NetworkUrls.SQUARE_LIST, params("userid", userid, "offset", offset, "limit", limit, "order", orderType), listener);
    }

    public static void getSquareCommentList(int offset, int limit, int videoid, BaseListener listener) {
        get(NetworkUrls.SQUARE_COMMENTLIST, params("offset", offset, "limit", limit, "videoid", videoid), listener);
    }

    public static void commentSquare(int videoid, int replycommentid, String content, BaseListener listener) {
        post(NetworkUrls.SQUARE_COMMENT, params("uid", userId(), "videoid", videoid, "replycommentid", replycommentid,
                "content", content), listener);
    }

    /**
     * isloved: whether the user loves the video now; the request turns it over.
     */
    public static void zanSquare(int videoid, boolean isloved, BaseListener listener) {
        // Sends the opposite of the current state: isloved true sends loved false, so a tap on a
        // loved video takes the love back.
        post(NetworkUrls.SQUARE_LOVEDSQUARE, params("uid", userId(), "videoid", videoid, "loved", !isloved), listener);
    }

    public static void addPlayNumSquare(int videoid, BaseListener listener) {
        post(NetworkUrls.SQUARE_ADDPLAYNUM, params("videoid", videoid), listener);
    }

    public static void reportSquareVideo(int videoid, BaseListener listener) {
        post(NetworkUrls.SQUARE_REPORT, params("uid", userId(), "videoid", videoid), listener);
    }

    public static void deleteVideo(int videoid, BaseListener listener) {
        post(NetworkUrls.CAR_DELETESQUREINFO, params("uid", userId(), "videoid", videoid), listener);
    }

    /**
     * type 1 a user, 2 a video; option 1 follows, 0 unfollows.
     */
    public static void ToggleFocus(int userid, int targetId, int type, int option, BaseListener listener) {
        // Unlike most calls here, the user id is passed in instead of read from GlobalUserInfo.
        post(TOGGLE_FOCUS, params("uid", userid, "targetid", targetId, "type", type, "option", option), listener);
    }

    public static void checkIsFocus(int userid, int targetId, BaseListener listener) {
        get(CHECK_FOCUS, params("uid", userid, "targetid", targetId), listener);
    }

    /**
     * The page size comes first, as BaseRecyclerActivity hands it to requestPageData.
     */
    public static void getFocusList(int type, int pageSize, int pageNum, String keyword, BaseListener listener) {
        get(FOCUS_LIST, params("uid", userId(), "type", type, "pageNum", pageNum, "pageSize", pageSize,
                "keyword", keyword), listener);
    }

    /**
     * Publishes a video of the user's album with its text.
     */
    public static void publishVideoToSquare(ImgVideoBean video, String content, BaseListener listener) {
        // Every field except uid and content comes from the ImgVideoBean, so the item must already
        // hold its old urls, GPS time, position and event type.
        post(NetworkUrls.SQUARE_SHARE_VIDEO_TO_SQUARE, params("uid", userId(), "videourl", video.getOldVideourl(),
                "thumurl", video.getOldImgurl(), "shoottime", video.getGpstime(), "lat", video.getLat(),
                "lng", video.getLng(), "eventtype", video.getEventtype(), "content", content), listener);
    }

    /**
     * Shares an event video to the square.
     */
    public static void shareVideoToSquare(ShareVideoInfo info, BaseListener listener) {
        post(NetworkUrls.SQUARE_SHARE_EVENT_TO_SQUARE, params("uid", userId(), "videourl", info.getVideourl(),
                "thumurl", info.getThumurl(), "videodesc", info.getVideodesc(), "videotype", info.getVideotype()), listener);
    }

    /**
     * Passes null params, so the GET has an empty query; send skips its copy loop when the map is
     * null.
     */
    public static void getShareVideoTopics(BaseListener listener) {
        get(NetworkUrls.SQUARE_GET_SHARE_VIDEO_TOPIC_URL, null, listener);
    }

    public static void getCarTourInfos(BaseListener listener) {
        get(NetworkUrls.SQUARE_CAR_TOURINFO, null, listener);
    }

    // ==================================加油、服务=============================================

    public static void getOilRechargeList(BaseListener listener) {
        get(NetworkUrls.CAR_OIL_RECHARGE, params("uid", userId()), listener);
    }

    public static void submitOrder(String license, JSONArray prods, int amount, BaseListener listener) {
        // prods stays a JSON array inside the body, next to the int amount and the signed-in
        // user's id.
        post(NetworkUrls.CAR_OIL_SUBMIT_ORDER, params("uid", userId(), "license", license, "prods", prods,
                "amount", amount), listener);
    }

    public static void getValidService(int userid, String sim, String imei, BaseListener listener) {
        get(NetworkUrls.GETVALIDSERVICEHTTP, params("uid", userid, "sim", sim, "imei", imei), listener);
    }

    public static void getLibaoActiveH5Url(String userCode, BaseListener listener) {
        get(NetworkUrls.getLibaoActiveH5Url, params("userCode", userCode), listener);
    }

    public static void geteDriverCreateOrder(String userCode, BaseListener listener) {
        post(NetworkUrls.EDRIVERCREATEORDER, params("userCode", userCode), listener);
    }

    // ==================================页面地址=============================================

    public static String getShareEventVideoUrl(String videoUrl) {
        // videoUrl is appended as given after ?videoURL=.
        return NetworkUrls.SHARE_EVENT_VIDEO + "?videoURL=" + videoUrl;
    }

    public static String getShareSquareVideoUrl(String videourl, String thumurl, String useravatar, String desc,
                                                String shoottime, int viewcount, int lovedcount, int commentcount,
                                                String username, int videoid) {
        // The ten values fill the placeholders of SHARE_SQUARE_VIDEO in the order listed, so the
        // arguments and the format must change together.
        return String.format(NetworkUrls.SHARE_SQUARE_VIDEO, videourl, thumurl, useravatar, desc, shoottime,
                viewcount, lovedcount, commentcount, username, videoid);
    }

    public static String getOpenServiceUrl(String imei, String iccid) {
        // Fills the format with the user code, iccid, imei and the fixed "app", in that order;
        // userCode() needs a signed-in user.
        return String.format(NetworkUrls.OPENSERVICE, userCode(), iccid, imei, "app");
    }

    public static String getAppDownloadUrl() {
        return NetworkUrls.URL_API_APP_DONWLOAD;
    }

    public static String getOilRechargeHistoryUrl() {
        // Puts the signed-in user's id into the history address format, so a user must be signed
        // in.
        return String.format(NetworkUrls.CAR_OIL_RECHARGE_HISTORY, userId());
    }
}
