/*
 * Collects network endpoints as string constants and holds no logic of its own. Most values join
 * one of a few base prefixes (the API host, its "/znml/api/" and "/znml/H5/" paths, the OMS host,
 * the H5 page host) with a path, so editing a base moves every field derived from it. The values
 * come in four shapes: complete URLs, prefixes ending in "?" or "name=" that await a value from
 * the caller, String.format templates with %s, %S or %d slots, and bare method names with no host.
 * Several fields are non-final and can be reassigned at runtime. No field is derived from a
 * non-final one, so a reassignment changes only that field.
 */
package com.prilalio.cartools.api;

/**
 * Declares only static String fields and no methods, so callers read values as NetworkUrls.X;
 * nothing here opens a connection, encodes a parameter or checks that a URL answers.
 */
public class NetworkUrls {

    //协议地址前缀
    public static final String URL_API_V4_HTTP_HOST_BASE = "https://api.carservice.example";

    public static final String URL_API_V4_HTTP_HOST = URL_API_V4_HTTP_HOST_BASE + "/znml/api/";

    /**
     * Prefix for server-side pages; FEATURES, for example, becomes the base plus
     * "/znml/H5/others/Features.html".
     */
    public static final String URL_API_V4_HTTP_HOST_H5 = URL_API_V4_HTTP_HOST_BASE + "/znml/H5/";

    /**
     * A standalone literal on its own host, so changing URL_API_V4_HTTP_HOST_BASE leaves it
     * untouched.
     */
    public static final String URL_API_APP_DONWLOAD = "http://d.carservice.example/znml/roadRecorder.html";

    public static final String URL_OMS_V4_HTTP_HOST_BASE ="http://oms.carservice.example";

    /**
     * Ends in "/" so a method name can follow directly. MEMBER_CENTER writes out the same
     * "/api2/open/" path from the OMS base instead of using this prefix, so editing this prefix
     * does not change MEMBER_CENTER.
     */
    public static final String URL_OMS_V4_HTTP_HOST_OPEN = URL_OMS_V4_HTTP_HOST_BASE + "/api2/open/";

    /**
     * Non-final, so it can be reassigned at runtime, and no other field is built from it. Its path
     * ends in "/", so a bare segment appended to it needs no separator.
     */
    public static String CAR_HTTP_HOST = "http://192.168.43.1:2016/prilalio.api/";

    /**
     * The trailing "?" means query pairs go on directly, as in "objectid=7&showIndex=1";
     * VERHICLEMANAGMENT below has no "?".
     */
    public static final String VERHICLE_MANAGMENT = "http://api.carservice.example/znml/H5/verhicleService/verhicleManagment.aspx?";

    /**
     * String.format template taking four values in order: userCode, iccid, imei and sourceType;
     * serviceID and fromapp are fixed. Fewer than four arguments throws
     * MissingFormatArgumentException, and format does not URL-encode the values.
     */
    public static String OPENSERVICE = "https://h5.carservice.example/memberCenter/openService.html?userCode=%s&iccid=%s&imei=%s&fromapp=h5&serviceID=53&sourceType=%s";

    public static String getLibaoActiveH5Url = URL_API_V4_HTTP_HOST_BASE+"/znml/getLibaoActiveH5Url";

    public static String UBIFOUR = "https://h5.carservice.example/report/ubi_four_month.html";

    /**
     * Same page path as VERHICLE_MANAGMENT but with no trailing "?", so appending "objectid=7"
     * directly would give "...verhicleManagment.aspxobjectid=7"; a "?" has to come first.
     */
    public static String VERHICLEMANAGMENT = "https://api.carservice.example/znml/H5/verhicleService/verhicleManagment.aspx";

    public static final String PAY_BASE_URL = "http://open.iotsim.example";

    public static String INTEGRATE = "https://h5.carservice.example/memberCenter/integrate.html";

    /**
     * Ends in "?" so the query string is appended directly.
     */
    public static String WARRANTYCARDETAIL = "http://h5.carservice.example/other/warrantyCardDetail.html?";

    /**
     * Same host and port as CAR_HTTP_HOST but rooted at "/" instead of "/prilalio.api/"; the two
     * are separate literals, so a change to one does not carry to the other.
     */
    public static String CAR_HTTP_HOST_FILE = "http://192.168.43.1:2016/";

    //微信登录相关url
    public final static String WEIXIN_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * Absolute endpoints on the WeChat OAuth service; they take their query parameters from the
     * caller and depend on no base constant here.
     */
    public final static String WEIXIN_USERINFO = "https://api.weixin.qq.com/sns/userinfo";

    //用户中心相关url
    public final static String USER_LOGIN = URL_API_V4_HTTP_HOST + "userlogin";           //用户登录
    public final static String USER_INFO = URL_API_V4_HTTP_HOST + "userinfo";               //用户信息
    public final static String USER_SET_PASSWORD = URL_API_V4_HTTP_HOST + "UserSetPassword";           //设置密码
    public final static String USER_GET_WX_BIND_STATUS = URL_API_V4_HTTP_HOST + "Car_GetWXBindStatus";        //获取微信登录状态
    public final static String USER_MODIFY_MOBLIE = URL_API_V4_HTTP_HOST + "Car_ModifyMobile";             //修改手机号用户信息
    public final static String USER_ACCOUNT_BIND = URL_API_V4_HTTP_HOST + "Car_AccountBind";              //绑定微信/手机号
    public final static String USER_REGISTER = URL_API_V4_HTTP_HOST + "userregister";           //用户注册
    public final static String SMS_VERIFY = URL_API_V4_HTTP_HOST + "smsverify";          //短信验证
    public final static String UPLOAD_USERINFO = URL_API_V4_HTTP_HOST_BASE + "/app/api/UpdateUserInfo";   //更新用户信息

    //视频录制相关url
    public final static String VIDEOCMD = URL_API_V4_HTTP_HOST + "VideoCmd";            //视频录制
    public final static String FRAMGNETCAR_FINDCAR = URL_API_V4_HTTP_HOST + "ImageCmd";         //录制指令分钟拍照
    /**
     * Resolves to the same string as VIDEOCMD; both names point at one URL, built separately.
     */
    public final static String CAR_RECORDER_VIDEO_CMD = URL_API_V4_HTTP_HOST + "VideoCmd";      //录制指令长拍(开始结束录制短视频)
    /**
     * A complete URL with every query value fixed, split across lines only by concatenation. Its
     * percent-encoded tail contains '%' sequences that String.format would read as conversions, so
     * passing it to format throws instead of returning it unchanged.
     */
    public final static String SHARE_APP = URL_API_V4_HTTP_HOST_H5 + "videoShare/vedioShare.aspx?videoURL=http://media.carservice" +
            ".example/FgE2g_7apptr5Sg4tJ4u4GaIf15L&userLogo=http://pic32.nipic.com/20130829/12906030_124355855000_2.png&userNam" +
            "e=sample&shareTime=2016-06-13_16:50&content=%E8%A7%86%E9%A2%91%E6%92%AD%E6%94%BE";
    /**
     * Same page as SHARE_APP with no query string, leaving every parameter to the caller.
     */
    public final static String SHARE_EVENT_VIDEO = URL_API_V4_HTTP_HOST_H5 + "videoShare/vedioShare.aspx";//视频分享
    public final static String FEATURES = URL_API_V4_HTTP_HOST_H5 + "others/Features.html";
    public final static String CARINFO = URL_API_V4_HTTP_HOST_H5 + "activity/carInfo.aspx"; //汽车w信息
    public final static String USEHELP = URL_API_V4_HTTP_HOST_H5 + "others/UseHelp.html";
    /**
     * Template with ten %s slots in this order: videourl, thumurl, useravatar, commentcontent,
     * shoottime, viewcount, lovedcount, msgcount, username, videoid. String.format ignores surplus
     * arguments but throws on too few, and text such as a comment goes in unencoded.
     */
    public final static String SHARE_SQUARE_VIDEO = URL_API_V4_HTTP_HOST_H5 + "squreList/squreInfoDetails.html?videourl=%s&thumurl=%s&useravatar=%s&commentcontent=%s&shoottime=%s&viewcount=%s&lovedcount=%s&msgcount=%s&username=%s&videoid=%s";//广场列表的分享的需要
    /**
     * Eight-slot variant that drops thumurl and commentcontent and fixes serviceID to 53:
     * videourl, useravatar, shoottime, viewcount, lovedcount, msgcount, username, videoid.
     */
    public final static String SHARE_SQUARE_VIDEO2= URL_API_V4_HTTP_HOST_H5 + "squreList/squreInfoDetails.html?videourl=%s&useravatar=%s&shoottime=%s&viewcount=%s&lovedcount=%s&msgcount=%s&username=%s&videoid=%s&serviceID=53";//广场列表的分享的需要
    /**
     * %d needs an integral argument: 1024L gives "...videoid=1024&serviceID=53", while passing the
     * id as a String throws IllegalFormatConversionException.
     */
    public static final String SHARE_SQUARE_VIDEO_SIMPLE = URL_API_V4_HTTP_HOST_H5 + "squreList/squreInfoDetails.html?videoid=%d&serviceID=53";

    //车辆内部接口
    public static String GETUSERPACKAGEINFO = URL_API_V4_HTTP_HOST + "userPackageInfo"; //获取用户套餐信息
    public final static String GETDEVICESTATUS = URL_API_V4_HTTP_HOST + "GetDeviceStatus"; //获取离线状态
    public static String GETCHECKDEVICESUPDATE = URL_API_V4_HTTP_HOST + "deviceFirmwareQuery"; //获取是否有设备升级信息
    /**
     * Same URL as GET_HOME_PAGE_INFO; this one is non-final, so reassigning it makes the two
     * differ while the final one keeps its value.
     */
    public static String GETHOMEPAGE = URL_API_V4_HTTP_HOST + "Homepage"; //首页
    public static String GETTRACKS = URL_API_V4_HTTP_HOST + "HistoryTracks"; //历史轨迹
    public final static String DRIVINGANALYSIS = URL_API_V4_HTTP_HOST + "DrivingAnalysis"; //驾驶分析
    public final static String PARAMCMD = URL_API_V4_HTTP_HOST + "ParamCmd"; //参数设置
    public final static String DEVICEDETAILINFO = URL_API_V4_HTTP_HOST + "DeviceDetailInfo"; //靠双手的设备详细信息
    public final static String GETDEVICEEVENTLIST = URL_API_V4_HTTP_HOST + "GetDeviceEventList"; //设备事件列表
    public static String GETFENCE = URL_API_V4_HTTP_HOST + "Fence"; //获取围栏信息
    public static String GETBINDFENCE = URL_API_V4_HTTP_HOST + "BindFence"; //绑定围栏
    public static String GETADDFENCE = URL_API_V4_HTTP_HOST + "AddFence"; //添加围栏
    public static String GETDELFENCE = URL_API_V4_HTTP_HOST + "DelFence"; //删除围栏
    public static String GETUPDATEFENCE = URL_API_V4_HTTP_HOST + "UpdateFence"; //修改围栏
    public static String GETREMOVEOBJECTFENCE = URL_API_V4_HTTP_HOST + "RemoveObjectFence"; //删除围栏告警
    public static String GETVALIDSERVICEHTTP = URL_OMS_V4_HTTP_HOST_BASE + "/api2/tsp/getvalidservice";
    /**
     * The POIFolder entries nest a sub-path under the API prefix, e.g.
     * .../znml/api/POIFolder/CommonPoint; POIFOLDER is their parent path.
     */
    public final static String COMMONPOINT = URL_API_V4_HTTP_HOST + "POIFolder/CommonPoint";//常用地点
    public final static String HOMEWORKPOINT = URL_API_V4_HTTP_HOST + "POIFolder/HomeWorkPoint"; //家，公司地点
    public final static String POIFOLDER = URL_API_V4_HTTP_HOST + "POIFolder"; //地点
    /**
     * The BindObject entries repeat the "BindObject/" segment in each literal, so renaming it
     * means editing each of these lines.
     */
    public final static String AUDITAPPLY = URL_API_V4_HTTP_HOST + "BindObject/AuditApply"; //同意/拒绝申请
    public final static String CONFIRMINVITE = URL_API_V4_HTTP_HOST + "BindObject/ConfirmInvite"; //确认邀请
    public final static String DELETEINVITE = URL_API_V4_HTTP_HOST + "BindObject/DeleteInvite"; //撤销邀请
    public final static String GETAPPLYORINVITELSIT = URL_API_V4_HTTP_HOST + "BindObject/GetApplyOrInviteLsit"; //申请，邀请列表
    public final static String GETBINDUSERLIST = URL_API_V4_HTTP_HOST + "BindObject/GetBindUserList"; //绑定用户列表
    public final static String GETINVITEQR = URL_API_V4_HTTP_HOST + "BindObject/GetInviteQr"; //获取邀请二维码
    public final static String GETINVITELIST = URL_API_V4_HTTP_HOST + "BindObject/GetInviteList"; //邀请列表
    public final static String SENDAPPLY = URL_API_V4_HTTP_HOST + "BindObject/SendApply"; //发送申请
    public final static String SENDINVITE = URL_API_V4_HTTP_HOST + "BindObject/SendInvite"; //发送邀请绑定
    public final static String UPDATEINVITETIME = URL_API_V4_HTTP_HOST + "BindObject/UpdateInviteTime"; //更新邀请的时间
    public final static String ALARMINFO = URL_API_V4_HTTP_HOST + "AlarmInfo"; //消息日志
    public final static String ALARMPUSH = URL_API_V4_HTTP_HOST + "AlarmPush"; //推送消息日志
    public final static String ADDRESS_LOCATION = URL_API_V4_HTTP_HOST + "AddrLocation"; //地址定位
    public static String OBJECTEVENTTODAY = URL_API_V4_HTTP_HOST + "GetObjectEventToday"; //查询历史轨迹里面的告警
    public static String OBJECTTRAVELTODAY = URL_API_V4_HTTP_HOST + "GetObjectTravelToday"; //查询历史轨迹里面的普通行程
    public static String OBJECTEVENTCALENDAR = URL_API_V4_HTTP_HOST + "GetObjectEventCalendar"; //日历历程轨迹图
    public static String OBJECTEVENTLIST = URL_API_V4_HTTP_HOST + "GetObjectEventList"; //获取设备轨迹图
    public static String DELETEOBJECTEVENT = URL_API_V4_HTTP_HOST + "DeleteObjectEvent"; //删除历史轨迹设备图标上报的事件
    public static final String GET_CARLIST = URL_API_V4_HTTP_HOST + "Vehicle"; //获取车辆信息 ;用户使用
    /**
     * The car_device entries nest under a lower-case sub-path: this resolves to
     * .../znml/api/car_device/deviceopt.
     */
    public final static String BIND_UNBIND_DEVICE = URL_API_V4_HTTP_HOST + "car_device/deviceopt"; //设备绑定解绑
    public final static String CAR_DEVICE_INFO = URL_API_V4_HTTP_HOST + "car_device/devicebyapphome";                //车辆设备信息查询
    public final static String ADD_VEHICLE = URL_API_V4_HTTP_HOST + "AddVehicle"; //添加车辆
    public final static String DEL_VEHICLE = URL_API_V4_HTTP_HOST + "DelVehicle"; //删除车辆
    /**
     * Absolute URL on a separate host, tied to no base constant; FEEDBACK_URL,
     * SPLASH_HOLIDAY_IMAG, UPLOADIMAGE and UPLOAD_TOKEN repeat that host as their own literals.
     */
    public final static String GET_WEATHER_INFO = "http://open.carcloud.example/api/v1/weather"; //天气:获取天气信息;
    public final static String GET_VEHICLEINFO = URL_API_V4_HTTP_HOST + "vehicleinfo"; // 获取车辆信息//用户使用
    public final static String GET_VEHICLEBRAND = URL_API_V4_HTTP_HOST + "vehiclebrand"; //获取车辆品牌//用户使用
    public final static String UPDATE_VEHICLE = URL_API_V4_HTTP_HOST + "UpdateVehicle"; //车辆更新//用户使用
    public final static String SETSERVICETEL = URL_API_V4_HTTP_HOST + "SetServiceTel"; //注册服务更改

    //首页相关
    public static final String GET_HOME_PAGE_INFO = URL_API_V4_HTTP_HOST + "Homepage"; //获取首页信息哦
    public static final String SERVICE_HOMEPAGE = URL_API_V4_HTTP_HOST + "ServiceHomepage"; //设备切换首页接口
    /**
     * %d template for userId: 42 gives "...PushSwitch.html?userId=42&appType=app"; a String
     * argument throws IllegalFormatConversionException.
     */
    public static final String PUSHSWITCH = URL_API_V4_HTTP_HOST_H5 + "wxpage/infos/PushSwitch.html?userId=%d&appType=app";
    public static final String GET_OBJECT_TRACKS = URL_API_V4_HTTP_HOST + "GetObjectTracks";// 地图转盘上面接口
    public static final String RULES_HEADLINE = URL_API_V4_HTTP_HOST_H5 + "driveRules/rules_headline.html";// 行车智能提醒头条文件页面

    //obd
    public static final String OBJECT_STOP_DETAIL = URL_API_V4_HTTP_HOST + "objectstopdetail";                //历史车辆页面跳转的地址
    public static final String CAR_VIDEO_DETAIL_SPEEDCHART_URL = URL_API_V4_HTTP_HOST_H5 + "squreList/speedChart_ljb.aspx"; //obd速度图表
    /**
     * Ends in "?" so query pairs follow directly; TRIPREPORT below targets the same page with
     * "objectId=" already in place.
     */
    public static final String TRIP_REPORT = URL_API_V4_HTTP_HOST_H5 + "wxpage/obd/tripReport.html?";                 //OBD行程报告
    /**
     * One %s slot for objectid: String.format(CAR_TRIP_URL, "88") ends in
     * "obd_Tripdetails.aspx?objectid=88".
     */
    public static final String CAR_TRIP_URL = URL_API_V4_HTTP_HOST_H5 + "wxpage/obd/obd_Tripdetails.aspx?objectid=%s";//OBD行程详情
    public static final String CAR_DRIVINGBEHAVIOR_URL = URL_API_V4_HTTP_HOST_H5 + "score/sco-drive.aspx?objectId=%s";//驾驶行为评分--行程报告中
    /**
     * Two %s slots, objectid then showIndex, on the verhicleManagment page under the H5 prefix.
     */
    public static final String CAR_OIL_VERHICLEMANAGEMENT = URL_API_V4_HTTP_HOST_H5 + "verhicleService/verhicleManagment.aspx?objectid=%s&showIndex=%s";//车辆管理
    public static final String CAR_POI = URL_API_V4_HTTP_HOST + "car_poi";                           //原路返回
    public static final String TRIP_SHARE = URL_API_V4_HTTP_HOST + "car_tripshare";
    public static final String CAR_DRIVE_ANALYSIS_INFO = URL_API_V4_HTTP_HOST + "DrivingBehavior";                //驾驶行为评分--历史轨迹
    /**
     * %S, unlike %s, upper-cases its argument during String.format, so a userid of "ab12c" becomes
     * "userid=AB12C".
     */
    public static final String CAR_OIL_RECHARGE_HISTORY = URL_API_V4_HTTP_HOST_H5 + "Oil/oilRechargeRecord.html?userid=%S";          //加油充值记录
    public static final String CAR_OIL_RECHARGE = URL_API_V4_HTTP_HOST + "OilRecharge";                                           //加油充值接口
    public static final String CAR_OIL_SUBMIT_ORDER = URL_API_V4_HTTP_HOST + "payorder";                                          //加油服务:流量服务新增订单

    //历史轨迹
    public static final String PICK_USER = URL_API_V4_HTTP_HOST_H5 + "wxpage/navigation/Pickusers.aspx";           //标记好友
    /**
     * Ends with "objectId=" so the id is concatenated straight on; CAR_TRACK and PLAYBACK end the
     * same way with a lower-case "objectid=".
     */
    public static final String TRIPREPORT = URL_API_V4_HTTP_HOST_H5 + "wxpage/obd/tripReport.html?objectId=";      //行程报告
    public static final String INFODETAILS = URL_API_V4_HTTP_HOST_H5 + "wxpage/infos/infoDetails.html?";             //新闻类
    public static final String CAR_TRACK = URL_API_V4_HTTP_HOST_H5 + "wxpage/tracks/monitor.aspx?objectid=";        //历史轨迹URL
    public static final String MY_FAVORITES = URL_API_V4_HTTP_HOST_H5 + "wxpage/favorites/myFavorites.aspx?";       //历史轨迹我的足迹
    public static final String PLAYBACK = URL_API_V4_HTTP_HOST_H5 + "wxpage/tracks/playback.aspx?objectid=";       //轨迹回放
    public static final String CAR_LOCATION = URL_API_V4_HTTP_HOST_H5 + "wxpage/navigation/CarLocation.aspx";        //靠指路
    public static final String CAR_USERINFO = URL_API_V4_HTTP_HOST + "Car_UserInfo";                     //查询用户信息
    public static final String CAR_DOWNLADEVENT = URL_API_V4_HTTP_HOST + "car_DownladEvent";             //获取报警信息
    public static final String CAR_UPLOADEVENT = URL_API_V4_HTTP_HOST + "car_UploadEvent";              //上传报警信息
    /**
     * Same URL as LIVE_STREAM_GET_SSVID_INFO; the last character of the field name is the digit 0.
     */
    public static String GETICAR_SSVIDINF0 = URL_API_V4_HTTP_HOST + "Car_SSVIDInfo";            //获取流ID

    //视频录像其他模块
    public static final String CAR_EVENT_LIST = "car_DownladEvent";                                   //车事件列表
    /**
     * Begins with "/", unlike the bare names around it, so it suits a base that has no trailing
     * slash.
     */
    public static final String DEVICE_LOCAL_DIR_PATH = "/localfile/getindex";                                                 //根据url 获得本地文件路径
    public static final String LOCALFILEMODIFY = "/localfile/modify";                                                         //根据url，更新文件时间
    public static final String CAR_DEVICEEVENTIMAGELIST = URL_API_V4_HTTP_HOST + "Car_DeviceEventImageList";               //视频录像 事件流
    public static String CARDEVICEEVENTDEL = URL_API_V4_HTTP_HOST + "Car_DeviceEventDel";                                   //视频录像 删除设备事件
    public static final String CAR_LOVEEVENT = URL_API_V4_HTTP_HOST + "Car_LoveEvent";                                      //视频录像 收藏事件
    public static final String CAR_PHOTO_LIST = "imagelist";                                                               //视频录像 照片流
    public static final String CAR_VIDEO_LIST = "videolist";                                                               //视频录像 视频流
    public static final String CAR_VIDEO_INFO = "videoinfo";                                                               //视频录像 获取视频信息
    public static final String CAR_DELETE_VIDEO = "deletevideo";                                                             //视频录像 删除视频
    public static final String CAR_DELETE_PHOTO = "deleteImage";                                                            //视频录像 删除照片

    //云录像
    public static String GETCALENDAR = URL_API_V4_HTTP_HOST + "cloudRecorder/getCalendar";
    public static String GETINDEX = URL_API_V4_HTTP_HOST + "cloudRecorder/getIndex";
    public static String GETTIMELINE = URL_API_V4_HTTP_HOST + "cloudRecorder/getTimeLine";
    public static String GETVIDEOLABLE = URL_API_V4_HTTP_HOST + "cloudstorage/getVideoLable";

    //注册设备(M, m)
    public static final String VERIFY_IMEI = URL_API_V4_HTTP_HOST + "device";

    //jpush推送接口
    public static final String JPUSH_GET_EVENTINFO = URL_API_V4_HTTP_HOST + "Car_GetEvent";                                                 //个推详细数据
    public static final String JPUSH_REGISTER_TO_OUR_SERVICE = URL_API_V4_HTTP_HOST + "submsg";                                                //个推注册唯一客户端ID到服务器
    public static final String EVENT_DELETE_EVENT = URL_API_V4_HTTP_HOST + "Car_DelEvent";

    // 广场列表
    public static final String SQUARE_COMMENT = URL_API_V4_HTTP_HOST + "Car_SqureComment";
    public static final String SQUARE_ADDPLAYNUM = URL_API_V4_HTTP_HOST + "Car_SqureVedioView";
    public static final String SQUARE_REPORT = URL_API_V4_HTTP_HOST + "Car_SqureVedioReport";
    public static final String SQUARE_LOVEDSQUARE = URL_API_V4_HTTP_HOST + "Car_LovedSqure";
    public static final String SQUARE_COMMENTLIST = URL_API_V4_HTTP_HOST + "Car_getSqureVedioCommentList";
    public static final String SQUARE_LIST = URL_API_V4_HTTP_HOST + "Car_getSqureList";// 广场列表
    public static final String SQUARE_SHARE_VIDEO_TO_SQUARE = URL_API_V4_HTTP_HOST + "Car_SqureShare";
    public static final String CAR_DELETESQUREINFO = URL_API_V4_HTTP_HOST + "Car_DeleteSqureInfo";
    public static final String SQUARE_SHARE_EVENT_TO_SQUARE = URL_API_V4_HTTP_HOST + "Car_GetEventShare";
    public static final String SQUARE_CAR_TOURINFO = URL_API_V4_HTTP_HOST + "Car_tourInfo";
    public static final String SQUARE_GET_SHARE_VIDEO_TOPIC_URL = URL_API_V4_HTTP_HOST + "Car_SqureTopic";
    public static final String CAR_CANCELBIND = URL_API_V4_HTTP_HOST + "Car_CancelBind";

    // 视频直播
    public static final String LIVE_STREAM_GET_SSVID_INFO = URL_API_V4_HTTP_HOST + "Car_SSVIDInfo";

    /**
     * Same string as ILLEGALSEARCH below; both are final and built separately from the H5 prefix.
     */
    public static final String CAR_TRAFFICE_ILLEGAL_SEARCH = URL_API_V4_HTTP_HOST_H5 + "wxpage/service/illegalsearch.aspx";


    // **** 外部接口 ****
    //违章查询
    public final static String ILLEGALSEARCH = URL_API_V4_HTTP_HOST_H5 + "wxpage/service/illegalsearch.aspx";
    public final static String UPLOADPECCANCY = URL_API_V4_HTTP_HOST + "CarDeviceData/UploadPeccancy";//上传违章
    /**
     * Ends in "recID=" so the record id is appended directly; REPORTLIST ends in "userID=" the
     * same way.
     */
    public final static String REPORTDETAILS = "http://wechat.carservice.example/ui/Illegal/lllegalReportDetails.html?recID=";//违章举报详情
    public final static String REPORTLIST = "http://wechat.carservice.example/ui/Illegal/lllegalReportSearch.html?userID=";//违章举报列表
    public final static String FEEDBACK_URL = "http://open.carcloud.example/api/v1/feedback";//意见反馈
    public final static String SPLASH_HOLIDAY_IMAG = "http://open.carcloud.example/api/v1/holidayimg";//春节开屏判断是否要展示同时获取春节活动图片
    public final static String UPLOADIMAGE = "http://open.carcloud.example/api/v1/image";//上传图片
    /**
     * Its query string is already fixed in the literal, so any further parameter is joined with
     * "&", not "?".
     */
    public final static String UPLOAD_TOKEN = "http://open.carcloud.example/api/v1/uploadtoken?sbuck=znml&idealtime=3600";//获取上传凭证

    // **** 登录测试同事接口 ****

    public static String REFISTERDEVICE = URL_API_V4_HTTP_HOST_BASE + "/app/api/RegisterDevice";
    public final static String CHECK_TERMINAL = "http://api.ext.iotsim.example/open/Help/CheckTerminal";//终端信息匹配
    /**
     * This and the next entry share a path but sit on different hosts; their name suffixes are
     * kept as written.
     */
    public final static String TERMINALDETAIL_10010 = "http://api.ext.iotsim.example/open/unicom/TerminalDetail";//联通终端详情
    public final static String TERMINALDETAIL_10086 = "http://api.ext.iotsim-mobile.example/open/unicom/TerminalDetail";//移动终端详情
    /**
     * Ends in "iccid=" with fromapp already set, so only the ICCID is appended; SEARCHSIMSH5 ends
     * in "?" and leaves all pairs to the caller.
     */
    public final static String SEARCHSIMS="http://open.iotsim.example/html/terminal/searchsims.aspx?fromapp=h5&iccid=";
    public static String SEARCHSIMSH5="http://open.iotsim.example/Html/Terminal/searchsims_h5.aspx?";
    //会员中心
    public final static String MEMBER_CENTER = URL_OMS_V4_HTTP_HOST_BASE + "/api2/open/memberCenter";   //会员中心ICCID
    public static String APPRENEWALS = URL_OMS_V4_HTTP_HOST_BASE + "/api2/appRenewals"; //获取用户续费套餐详情
    public static String EDRIVERCREATEORDER = URL_OMS_V4_HTTP_HOST_BASE + "/api2/oms/eDriverCreateOrder"; //获取e道路程订单号
    public final static String URGENTTEL = "http://app001.carcloud.example/V4/H5/activity/urgentTel.html";// 紧急求助电话
    public final static String MAIGU = "http://www.che300.com/maigu";
    public final static String WEBENTRY = "http://common.diditaxi.com.cn/general/webEntry?maptype=wgs&channel=101&biz=5#/";
    public static String HOMEPAGE = "https://mp.weixin.qq.com/mp/homepage?__biz=YOUR_BIZ_ID&hid=10&sn=YOUR_SN&scene=18";
    /**
     * Final base for the member-center pages below; OPENSERVICE, UBIFOUR and INTEGRATE spell out
     * the same host as their own literals, so changing this base does not move them.
     */
    public final static String URL_OMS_YU_MING = "https://h5.carservice.example";
    public static String ROADRESCUE = URL_OMS_YU_MING + "/escort/rescue.html";//道路救援H5
    /**
     * An API method among the H5 pages, resolving to .../znml/api/member.
     */
    public static String MEMBER = URL_API_V4_HTTP_HOST + "member";     //会员中心

    public static String MYASSETSYOUHUIJUAN = URL_OMS_YU_MING + "/memberCenter/myAssets.html";//我的资产优惠卷
    public static String MYCARDBAG = URL_OMS_YU_MING + "/shop/myCardBag.html";//G卡包
    public static String MYORDER = URL_OMS_YU_MING + "/memberCenter/myOrder.html";//G我的订单
    public static String MYCARINFO = URL_OMS_YU_MING + "/memberCenter/myCarInfo.html";//设备信息
    public static String VIPPACKAGES = URL_OMS_YU_MING + "/memberCenter/vipPackages.html";//会员套餐
    public static String VIPRIGHTDETAILS = URL_OMS_YU_MING + "/memberCenter/vipRightsDetails.html";//会员权益
    /**
     * Ends in "mdtTypeId=" so the type id is appended directly.
     */
    public static String MODELPRODUCT = URL_OMS_YU_MING + "/manual/modelProduct.html?mdtTypeId=";//产品服务手册车型商品链接

    //篇章1：会员中心H5地址
    public final static String MYASSETS = URL_API_V4_HTTP_HOST_H5 + "oms/activity/MyAssets.html";//我的资产
    /**
     * Ends in "?" so the detail query follows directly, on the URL_OMS_YU_MING host.
     */
    public static String LIBAODETAIL = URL_OMS_YU_MING + "/memberCenter/libaoDetail.html?";//礼包详情
}
