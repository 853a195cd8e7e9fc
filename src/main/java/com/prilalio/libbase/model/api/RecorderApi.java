package com.prilalio.libbase.model.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RecorderApi {

    String HOST = "http://203.0.113.1";

    /**
     * 查看视频录象
     *
     * @param ip
     * @param action
     * @param property
     * @param format
     * @param from
     * @param count
     * @param backward
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?")
    Observable<ResponseBody> getSnapShotVideoList(@Path("ip") String ip, @Query("action") String action, @Query("property") String property, @Query("format") String format
            , @Query("from") String from, @Query("count") String count, @Query("backward") String backward);

    /**
     * 查看照片
     *
     * @param ip
     * @param action
     * @param from
     * @param count
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?format=all&property=Photo")
    Observable<ResponseBody> getPhotoList(@Path("ip") String ip, @Query("action") String action, @Query("from") int from, @Query("count") int count);

    /**
     * 获取版本号
     *
     * @param action
     * @param property
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?")
    Observable<ResponseBody> getVersion(@Path("ip") String ip, @Query("action") String action, @Query("property") String property);

    /**
     * 获取sn
     *
     * @param ip
     * @param action
     * @param property
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?")
    Observable<ResponseBody> getUUID(@Path("ip") String ip, @Query("action") String action, @Query("property") String property);

    /**
     * 同步时间
     *
     * @param ip
     * @param value 格式 2018-05-23 12:52:00
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?action=set&property=TimeSettings")
    Observable<ResponseBody> syncTime(@Path("ip") String ip, @Query("value") String value);

    @GET("http://{ip}/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*")
    Observable<ResponseBody> getMenuDefaultValue(@Path("ip") String ip);

    @GET("http://{ip}/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*")
    Observable<ResponseBody> getConfig(@Path("ip") String ip);

    /**
     * 拍照
     *
     * @param ip
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?action=set&property=Video&value=capture")
    Observable<ResponseBody> imageCapture(@Path("ip") String ip);

    /**
     * 获取菜单列表 cdv/cammenu.xml
     *
     * @return
     */
    @GET("http://{ip}/cdv/cammenu.xml")
    Observable<ResponseBody> getMenuList(@Path("ip") String ip);

    /**
     * 获取菜单参数  查询 Config.cgi?action=get&property=Camera.Menu.xxxxx
     * 设置菜单参数  Config.cgi?action=set&property=Camera.Menu.xxxxx&value=
     *
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?")
    Observable<ResponseBody> getMenuParameters(@Path("ip") String ip, @Query("action") String action, @Query("property") String property);

    /**
     * 设置菜单参数  Config.cgi?action=set&property=Camera.Menu.xxxxx&value=
     * <p>
     * 或者
     * Config.cgi(cgi文件夹下)?action=set&property=TerminalApp&value=缺省语言
     * <p>
     * 缺省语言=0 英语；缺省语言=1 中文（简体）；其他无效
     *
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?")
    Observable<ResponseBody> setMenu(@Path("ip") String ip, @Query("action") String action, @Query("property") String property, @Query("value") String value);

    /**
     * 设置视频源
     *
     * @param ip
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?action=setcamid&property=Camera.Preview.Source.1.Camid")
    Observable<ResponseBody> setCameraPreviewChannel(@Path("ip") String ip, @Query("value") String videoSource);

    /**
     * 设置ssid
     *
     * @param ip
     * @param queryMap
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?action=set")
    Observable<ResponseBody> setWifiParams(@Path("ip") String ip, @QueryMap Map<String, String> queryMap);

    /**
     * 重启
     *
     * @param ip
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?action=set&property=Net&value=reset")
    Observable<ResponseBody> reBoot(@Path("ip") String ip);

    /**
     * 重置
     *
     * @param ip
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?action=set&property=Net.Dev.1.Type&value=AP&property=Net&value=reset")
    Observable<ResponseBody> setReset(@Path("ip") String ip);

    /**
     * 格式化
     *
     * @param ip
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?action=set&property=v7_Format_memory&value=ON")
    Observable<ResponseBody> formatStorage(@Path("ip") String ip);

    /**
     * FTP 服务器连接内容 输出 GPS 信息（定时），输出 SDK 信息（定时）
     * <p>
     * FTP 服务器连接内容 输出 GPS 信息（定时），输出 SDK 信息（与服务器连通时）
     * <p>
     * action=set 或 get
     * cgi 文件夹下
     *
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?")
    Observable<ResponseBody> setTuiChuAppConnect(@Path("ip") String ip, @Query("action") String action, @Query("property") String property, @Query("value") String value);

    /**
     * 设置参数
     *
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?action=set")
    Observable<ResponseBody> setProperty(@Path("ip") String ip, @Query("property") String property, @Query("value") String value);


    /**
     * 这个方法连续调取
     * <p>
     * action=set property=Net.Dev.1.WiFI.SSID value= {SSID}
     * action=set property=Net.Dev.1.WiFI.CryptoKey value={密码}
     * action=set property=Net property=reset
     *
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?")
    Observable<ResponseBody> setWIFI(@Path("ip") String ip, @Query("action") String action, @Query("property") String property, @Query("value") String value, @Query("property") String property2, @Query("value") String value2);


    /**
     * 删除文件: Config.cgi with the given action (del) and the file as property.
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?")
    Observable<ResponseBody> delPhoto(@Path("ip") String ip, @Query("action") String action, @Query("property") String property);

    /**
     * 删除文件
     * cgi/Config.cgi?action=del&property=/mnt/idv/RecoderVideo/V20180522231955_1.mp4
     *
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?action=del")
    Observable<ResponseBody> deleteFile(@Path("ip") String ip, @Query("property") String property);

    /**
     * 获取WIFI名称
     * 这个方法连续调用 后面返回的即是密码  例如 _1_0_21
     *
     * @return THAA8M30_1_0_21
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?")
    Observable<ResponseBody> getWIFISSID(@Path("ip") String ip, @Query("action") String action, @Query("property") String property);

    /**
     * 获取Wifi
     *
     * @return responseBodyObservable
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?action=get&property=Net.WIFI_AP.SSID&property=Net.WIFI_AP.CryptoKey")
    Observable<ResponseBody> getWifiParams(@Path("ip") String ip);

    /**
     * Camera.Preview.RTSP.av
     *
     * @return
     */
    @GET("http://{ip}/cgi-bin/Config.cgi?action=get&property=Camera.Preview.RTSP.av")
    Observable<ResponseBody> getRTSPAvConfig(@Path("ip") String ip);


}
