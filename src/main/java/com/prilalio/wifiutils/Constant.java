/*
 * Holds the app's shared constants: event bus message keys, statistics event ids,
 * SharedPreferences keys, cache directory paths, activity request codes, notification ids, and
 * message and label type numbers. All of them are final except two static strings, which act as
 * process-wide shared state that any class can read or overwrite.
 */
package com.prilalio.wifiutils;

/**
 * Description: 静态常量类
 */
public class Constant {

    /* App类型*/
    public static final int APP_TYPE = 105;

    /* AndroidEventBus 消息类型*/

    public static final String EVENT_MESSAGE_LOGINSUCCESS = "event_message_loginsuccess";
    /**
     * Event bus keys are matched as plain strings, so a post and a subscription connect only when
     * both use the same value; no two keys here may share a value.
     */
    public static final String EVENT_MESSAGE_REFRESH_VEHICLE = "event_message_refresh_vehicle";
    public static final String EVENT_MESSAGE_REFRESH_UERINFO = "event_message_refresh_userinfo";
    public static final String EVENT_MESSAGE_REFRESH_EVENTLIST = "event_message_refresh_eventlist";

    public static final String EVENT_MESSAGE_REFRESH_MAIN_PAGES = "event_message_refresh_main_pagers";

    public static final String EVENT_MESSAGE_REFRESH_PERSON_PAGES = "event_message_refresh_person_pages";

    public static final String EVENT_MESSAGE_REFRESH_MAINPAGE_LOCATION = "event_message_refresh_mainpage_location";


    public static final String EVENT_MESSAGE_NEW_DOWNLOAD_FILE = "event_message_new_download_file";

    public static final String EVENT_MESSAGE_WEIXIN_PAY_SUCCESS = "event_message_weixin_pay_success";


    public static final String EVENT_MESSAGE_SHARE_EVENT = "event_message_share_event";

    public static final String EVENT_MESSAGE_MODIFY_MOBILE_SUCCESS = "event_message_modify_mobile_success";

    public static final String EVENT_MESSAGE_JPUSH_IMAGE_EVENT = "event_message_jpush_image_event";


    public static final String EVENT_MESSAGE_RECEIVED_ZHUAPAI_VIDEO_PUSH = "event_message_received_zhuapai_video_push";

    public static final String EVENT_MESSAGE_JPUSH_video_EVENT = "event_message_jpush_video_event";


    /**
     * Unlike its neighbours, this value has no event_message_ prefix; keep the string as it is so
     * that existing posters and listeners still match.
     */
    public static final String DELETE_SQUARE_SUCCESS = "delete_square_success";

    public static final String EVENT_MESSAGE_UNCOLLECTION_EVENT = "event_message_uncollection_event";



    public static final String EVENT_MESSAGE_DELETE_EVENT_SUCCESS = "event_message_delete_event_success";

    public static final String EVENT_MESSAGE_TaoCan_Live = "event_message_taocan_live";

    public static final String EVENT_MESSAGE_CUT_VIDEO_PHOTO_SUCCESS = "event_message_cut_video_photo_success";

    public static final String EVENT_MESSAGE_CUT_VIDEO_SUCCESS = "event_message_cut_video_success";

    public static final String EVENT_MESSAGE_SELECT_LOCAL_PHOTO = "event_message_select_local_photo";

    public static final String EVENT_MESSAGE_LOCAL_VIEDO_THUMBPIC_CUT_FINISH = "event_message_local_video_thumbpic_cut_finish";

    public static final String EVENT_MESSAGE_SQUARE_DETAIL_COMMENT_SUCCESS = "event_message_square_detail_comment_success";

    public static final String EVENT_MESSAGE_SQUARE_DETAIL_ZAN_SUCCESS = "event_message_square_detail_zan_success";

    /**
     * 广场消息事件，是否播放画面
     */
    public static final String EVENT_MESSAGE_SQUARE_DETAIL_PALY = "event_message_square_detail_play";


    /**
     * Keys in this group carry values that differ from those of the refresh keys above, so each
     * kind of refresh reaches only its own subscribers.
     */
    public static final String EVENT_MESSAGE_REFRESH_SQUARES = "event_message_refresh_squares";


    /**
     * 删除设备文件
     */
    public static final String EVENT_MESSAGE_DELETE_SERVICE_FILE = "event_message_delete_service_file";
    /**
     * Deletion of local, service and download files uses three separate keys, so a listener for
     * one kind of deletion is not triggered by another.
     */
    public static final String EVENT_MESSAGE_DELETE_LOCAL_FILE = "event_message_delete_local_file";
    public static final String EVENT_MESSAGE_DOWNLOAD_FILE_SUCCESS = "event_message_download_file_success";

    public static final String EVENT_MESSAGE_DELETE_DOWNLOAD_FILE = "event_message_delete_download_file";

    /**
     * Like the keys above, this is a message name only; it carries no connection data itself.
     */
    public static final String EVENT_MESSAGE_CONNECT_WIFI_SUCCESS = "event_message_connect_wifi_success";

    /**
     * 保存首页看得到的，云视频第一次启动的时候
     */
    public static final String EVENT_MESSAGE_CLOUD_FIRST = "event_message_cloud_first";


    /* 统计事件*/

    public static final String EVENT_STATISTIC_LOCATION_MONITOR = "location_monitor"; //位置监控

    /**
     * Statistics ids are short lower-case values without the event_message_ prefix, which keeps
     * them apart from the event bus keys; each one's meaning is given in its trailing comment.
     */
    public static final String EVENT_STATISTIC_LOCATION_SEND = "location_send";  //位置分享
    public static final String EVENT_STATISTIC_DRIVING_SHARE = "driving_share";  //行车分享

    public static final String EVENT_STATISTIC_FIND_CAR = "find_car";    //车辆寻车

    public static final String EVENT_STATISTIC_PICK_UP = "pick_up";   //汽修推送

    public static final String EVENT_STATISTIC_DATA_TRAFFICE_QUERY = "data_traffic_query";  //流量查询

    public static final String EVENT_STATISTIC_EVENT_COLLECTION = "event_collection";   //事件收藏

    public static final String EVENT_STATISTIC_EVENT_SHARE = "event_share"; //事件分享

    public static final String EVENT_STATISTIC_EVENT_UNCOLLECTION = "event_uncollection"; //取消事件收藏

    public static final String EVENT_STATISTIC_EVENT_DETAIL_LOOK = "event_detail_look";  //事件详情查看


    public static final String EVENT_STATISTIC_EVENT_VIDEO_PLAY = "event_video_play";  //事件视频播放

    public static final String EVENT_STATISTIC_BOOK_NAVIGATION_SEARCH = "book_navigation_search"; //导航搜索

    public static final String EVENT_STATISTIC_BOOK_NAVIGATION_GOHOME = "book_navigation_gohome"; //导航回家

    public static final String EVENT_STATISTIC_BOOK_NAVIGATION_GOCOMPANY = "book_navigation_gocompany"; //导航去公司

    public static final String EVENT_STATISTIC_BOOK_NAVIGATION_SEND = "book_navigation_send"; //导航发车

    public static final String EVENT_STATISTIC_BOOK_NAVIGATION_VOICE_SEARCH = "book_navigation_voice_search";
    //导航语音搜索值


    public static final String MG_APP_KEY_FOR_PAY = "YOUR_PAY_APP_KEY";

    /*JPushAppKey*/
    public static final String JPUSH_APPKEY = "YOUR_JPUSH_APPKEY";

    /*推送选项*/
    public static final String PROTROL_CONTROL = "protrol_control";
    /**
     * Push-option key placed next to PROTROL_CONTROL; its value equals its own name in lower case.
     */
    public static final String REFRESH_LOCATION = "refresh_location";


    /*平台*/
    public static final String PLATFORM = "android";

    // 错误信息
    public static final String REQ_ERROR = "请求失败，请重试！";
    /**
     * These are user-facing messages in Chinese, returned as they are rather than looked up as
     * resources.
     */
    public static final String REQ_NO_NETWORK = "当前网络不可用，请检查您的网络设置！";


    public static final String WIFI_SSID = "PrilalioCarDV";

    public static final String WIFI_SHAREDKEY = "12345678";

    /**
     * The notification ids 100, 101 and 102 are distinct, so posting one notification does not
     * replace another that uses a different id here.
     */
    public static final int NOTIFICATION_ID_FOR_FINAD_CAR_PICTURE = 100;

    public static final int NOTIFICATION_ID_FOR_RECORD_VIDEO = 101;

    public static final int NOTIFICATION_ID_FOR_OIL_RECHARGE_SUCCESS = 102;


    public static final int SQUARE_COMMENT_WORD_NUMBER_LIMIT = 140;//评论字数限制

    //=================================出行边界收藏=================================================
    public static final String KEY_EVENT_ID = "EVENT_ID";
    /**
     * Both extra keys use the upper-case name itself as their value, unlike the lower-case
     * preference keys below.
     */
    public static final String KEY_OBJECT_ID = "OBJECT_ID";

    //===========================以下是文件缓存 字段=========================================================
    public static String wiFiLiveOrDevicesXiangce = "";


    /**
     * The cache paths are fragments that begin with "/" and are joined elsewhere to a storage
     * root.
     */
    public static final String FILE_PHOTO_CACH = "/prilalio/cartools/image";

    public static final String FILE_VIDEO_CACH = "/prilalio/cartools/video";

    /**
     * Both thumbnail directories sit beneath FILE_VIDEO_CACH, so removing that whole tree also
     * removes the thumbnails.
     */
    public static final String FILE_VIDEO_THUMB_NAIL_CACH = "/prilalio/cartools/video/image";

    public static final String FILE_VIDEO_THUMB_NAIL_CACH_FOR_CUT = "/prilalio/cartools/video/imagecut";

    /**
     * The temporary image and video directories use a separate subfolder from the cartools cache
     * paths above.
     */
    public static final String FILE_TEMP_IMAGE_CACH="/prilalio/jlz/tempimage";

    public static final String FILE_TEMP_VIDEO_CACH="/prilalio/jlz/tempvideo";



    //===========================以下是SharePreference缓存字段=========================================================

    //记录当前登录人的uid
    public static final String PREFERENCE_CURRENT_USER_UID = "peference_current_user_uid";

    //记录用户是否是第一次使用
    public static final String PREFERENCE_FIRST_USE_APP = "peference_first_use_app";

    /**
     * Preference keys are stored strings: changing a value makes data saved under the old key
     * unreachable, so their spelling must stay as it is.
     */
    public static final String PREFERENCE_CAR_TOUR_CACHE = "peference_car_tour_cache";

    public static final String PREFERENCE_LOCATION_CITY = "peference_location_city";

    public static final String PREFERENCE_LOCATION_IMEI = "peference_location_imei";
    public static final String PREFERENCE_LOCATION_HOME = "peference_location_home";
    public static final String PREFERENCE_LOCATION_COMPANY = "peference_location_COMPANY";
    public static final String PREFERENCE_LOCATION_SIM = "peference_location_sim";

    public static final String PREFERENCE_MAINACTIVITY_ISCURRENT = "peference_mainactivity_iscurrent";
    public static final String PREFERENCE_SPALSH_AD_INFO = "peference_splash_ad_info";
    public static final String PREFERENCE_SOFTINPUT_HEIGHT = "peference_softinput_height";
    public static final String PREFERENCE_DEVICE_NAME = "peference_device_name";
    public static final String PREFERENCE_DEVICE_ICON = "peference_device_icon";


    public static final String PREFERENCE_LAST_CLEAR_VIDEO_CUT_THUMBNAIL_FILE = "peference_last_clear_video_cut_thumbnail_file";


    //WIFI 连接地址缓存
    public static final String PREFERENCE_CAR_WIFI_ADDRESS = "peference_car_wifi_address";


    public static final String PREFERENCE_WIFI_CONNECT_TEST ="peference_wifi_connect_test";

    /**
     * This value starts with "preference_" while its neighbours start with "peference_"; both are
     * in use as key strings and must not be aligned.
     */
    public static final String PREFERENCE_SNAPSHOT_TIME = "preference_snapshot_time";

    public static final String PREFERENCE_CARSERVICEINFO = "peference_carserviceinfo";


    //wifi连接协议：lianyong模式
    public static final int WIFI_PROTOCOL_TYPE_LIANYONG = 1;

    /**
     * Key string for a stored list, in the same key set as the preference entries above.
     */
    public static final String PREFERENCE_OIL_NUM_LIST = "peference_oil_num_list";

    /**
     * 界面返回判断Key值
     */
    public static final int STARTACTIVITY_REQUESTCODE_FRAGMENTCLOUDFILEPAGER2_TO_BATCH = 1001;
    /**
     * Request codes 1001 to 1003 tell which of three pagers started the batch screen, when its
     * result comes back.
     */
    public static final int STARTACTIVITY_REQUESTCODE_FRAGMENTFILELOCAL2_TO_BATCH = 1002;
    public static final int STARTACTIVITY_REQUESTCODE_FRAGMENTFILEDOWNLOAD2_TO_BATCH = 1003;



    /**
     * Marker string for the first jump into the Wi-Fi connection flow in lianyong mode, alongside
     * WIFI_PROTOCOL_TYPE_LIANYONG above.
     */
    public static final String FROM_LIANYONG_TO_WIFI_CONNECT = "LianYongWifiRecord"; //联用模式首次跳入WIFI连接

    /**
     * These three codes reuse the values 1001 to 1003 that the STARTACTIVITY_REQUESTCODE constants
     * above already hold.
     */
    public static final int INTENT_START_ACTIVITY_DEVICEBINDACTIVITY = 1001;
    public static final int INTENT_START_ACTIVITY_LOGIN = 1002;
    public static final int INTENT_START_RESTART_MAINPAGER = 1003;



    /*消息管理*/
    //消息类别：SYSTEM=3系统消息,ACTIVITY=1活动消息,SERVICE=2服务消息,VEHICLE=4车辆消息
    public static final int MSG_TYPE_ACTIVITY = 1;
    /**
     * The numbers follow the mapping in the comment above: 1 activity, 2 service, 3 system, 4
     * vehicle.
     */
    public static final int MSG_TYPE_SERVICE = 2;
    public static final int MSG_TYPE_SYSTEM = 3;
    public static final int MSG_TYPE_VEHICLE = 4;

    /**
     * 消息中心跳转的ID
     */
    public static String systemMessageObjectId = "";


    //===============================================与弹窗相关的===============================================================
    public static final int LABLE_TYPE_IMG = 4;

    /**
     * 视频
     */
    public static final int LABLE_TYPE_VIDEO = 5;

    /**
     * 抓拍的图片(安全通知)
     */
    public static final int LABLE_TYPE_SHAKE_IMG = 6;


    /**
     * 行程检测的弹窗
     */
    public static final int LABLE_TYPE_JOURNEY_REPORT = 7;


    /**
     * Label types run 4 to 9, then jump to the 610s; the values 614 and 616 are not taken in this
     * class.
     */
    public static final int LABLE_TYPE_SHAKE_VIDEO = 8;

    public static final int LABLE_TYPE_JOURNEY_FENCE = 9;

    public static final int LABLE_TYPE_INVITE_BIND = 610;

    public static final int LABLE_TYPE_APPLY_BIND = 611;

    public static final int LABLE_TYPE_BIND_SUCCEED = 612;

    public static final int LABLE_TYPE_BIND_FAILED = 613;

    public static final int LABLE_TYPE_BIND_NOTIFY = 615;

    /**
     * A new label type needs a value not already used by any LABLE_TYPE constant above.
     */
    public static final int LABLE_TYPE_PECCANCY_RESULT = 617;
}
