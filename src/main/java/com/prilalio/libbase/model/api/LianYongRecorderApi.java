package com.prilalio.libbase.model.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LianYongRecorderApi {

    String HOST = "http://192.168.1.254";

    @GET("/?custom=1")
    Observable<ResponseBody> executeCommand(@Query("cmd") int cmd);

    @GET("/?custom=1")
    Observable<ResponseBody> executeCommandByPar(@Query("cmd") int cmd, @Query("par") int par);

    @GET("/?custom=1")
    Observable<ResponseBody> executeCommandByStr(@Query("cmd") int cmd, @Query("str") String str);

    public interface Command{
        // 开始或停止录像 par 1-开始录像 0-停止录像
        int RECORD_START_OR_STOP = 2001;
        // 设置录像的分辨率 setCommand/2002?str=1920x1080 1280x720 640x480
        int SET_RECORD_SIZE = 2002;
        // 设置录像时长 30秒 2分钟 3分钟 5分钟 默认1分钟
        int SET_RECORD_TIME = 2003;
        //设置录音
        int SET_RECORD_SOUND = 2007;
        //设置gsensor的灵敏度    par:0-关闭 1-高灵敏度 2-中灵敏度 3-低灵敏度
        int G_SENSOR = 2011;
        //开启/关闭视频预览的流  par: 0-停止 1-开启
        int OPEN_OR_CLOSE_LIVE_STREAM = 2015;

        //设置wifi SSID（1到32个字符之间） str值不含空格
        int SET_WIFI_SSID = 3003;
        //设置wifi密码（最长32个字符） str值不含空格
        int SET_WIFI_PWD = 3004;
        //切换模式 par 0-Video  1-录音  2-拍照
        int SWITCH_MODE = 3001;
        //查询版本
        int QUERY_RECORD_VERSION = 3012;
        //恢复出厂设置
        int RESET_DEFAULT_SETTING = 3011;
        //格式化SD卡
        int FORMAT_SD_CARD = 3010;
        //查看所有的指令
        int QUERY_ALL_COMMAND = 3014;
        //查看设备是否在线（Check camera connection status）
        int QUERY_DEVICE_IS_ALIVE = 3016;
        //通知盒子重新连接Wi-Fi
        int RECONNECT_WIFI = 3018;
        //1.查询wifi账号和密码 2.获取所有菜单项，3.获取当前所有的分辨率的状态
        int QUERY_WIFI_SSID_AND_PWD = 3029;
        int GET_ALL_MENU_ITEM = 3031;
        int QUERY_SUPPORT_RECORD_SIZE = 3030;
    }

}
