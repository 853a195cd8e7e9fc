/*
 * Wraps the camera-facing HTTP calls in a process-wide singleton. Each method takes its service
 * from HttpMethods.getInstance() and returns the RxJava Observable, either passing the raw
 * ResponseBody through or mapping it to a value. Device replies are either plain text of dotted
 * key=value lines or XML; the mappers parse them with a regex, a line splitter, or an XML-to-JSON
 * conversion followed by Gson. HttpMethods.init() has to run before the first call, because the
 * service getters build their proxies from the Retrofit instances it creates. Every mapper reads
 * the body with string(), which consumes it, so each body can be parsed only once.
 */
package com.prilalio.libbase.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.prilalio.libbase.bean.SnapShotVideoListBean;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

/**
 * 负责获取与相机直接交互的App相关数据
 */
public class DeviceDataRepository {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static final DeviceDataRepository ourInstance = new DeviceDataRepository();

    public static DeviceDataRepository getInstance() {
        return ourInstance;
    }

    /**
     * One Gson shared by the XML list mappers to turn "file" entries into EventEntity objects;
     * Gson instances can be reused across threads.
     */
    private Gson mGson = new Gson();

    private DeviceDataRepository() {
    }

    /**
     * This method and the ones down to delPhoto forward their arguments unchanged to RecorderApi
     * and emit the raw body, which the subscriber has to read itself.
     */
    public Observable<ResponseBody> getPhotoList(String token, String appKey, int page, int imgpage) {
        return HttpMethods.getInstance().getRecorderApi().getPhotoList(token, appKey, page, imgpage);
    }
     public Observable<ResponseBody> getConfig(String token){
        return HttpMethods.getInstance().getRecorderApi().getConfig(token);
     }
   public Observable<ResponseBody> getUUID(String token, String appKey, String channel){
        return HttpMethods.getInstance().getRecorderApi().getUUID(token, appKey, channel);
   }
   public Observable<ResponseBody> setReset(String token){
        return HttpMethods.getInstance().getRecorderApi().setReset(token);
   }
   public Observable<ResponseBody> getVersion(String token, String appKey, String channel){
        return HttpMethods.getInstance().getRecorderApi().getVersion(token, appKey, channel);
   }
   public Observable<ResponseBody> getWIFISSID(String token, String appKey, String channel){
        return HttpMethods.getInstance().getRecorderApi().getWIFISSID(token, appKey, channel);
   }
   public Observable<ResponseBody> delPhoto(String token, String appKey, String channel){
        return HttpMethods.getInstance().getRecorderApi().delPhoto(token, appKey, channel);
   }

    /**
     * 获取RTSP视频的参数
     *
     * @param token
     * @return
     */
    public Observable<String> getRTSPAvConfig(String token) {
        return HttpMethods.getInstance().getRecorderApi().getRTSPAvConfig(token).map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody responseBody) throws Exception {
                // string() reads the whole body; the lazy group then takes the text after
                // "Camera.Preview.RTSP.av=" up to the next newline, and only the first such line
                // counts. For example "Camera.Preview.RTSP.av=4\n" gives "4".
                String body = responseBody.string();
                Matcher matcher = Pattern.compile("Camera.Preview.RTSP.av=(.*?)\n").matcher(body);
                String av = "";
                if (matcher.find()) {
                    av = matcher.group(1);
                }
                // A missing line, a value with no newline after it, and an empty value are all
                // treated the same way, and each one ends the stream with IllegalArgumentException
                // instead of emitting a string.
                if (TextUtils.isEmpty(av)) {
                    throw new IllegalArgumentException("获取不到参数");
                }
                return av;
            }
        });
    }


    /**
     * 行车记录仪接口gk
     *
     * @param token
     * @return
     */
    public Observable<List<SnapShotVideoListBean.EventEntity>> getSnapShotVideoList(String token, String appKey,
                                                                                    String channelcmd,
                                                                                    String pagestampcmd,
                                                                                    String showpspcmd,
                                                                                    String buspcmd,
                                                                                    String isservicecmd) {
        return HttpMethods.getInstance().getRecorderApi().getSnapShotVideoList(token, appKey, channelcmd, pagestampcmd, showpspcmd, buspcmd, isservicecmd).map(new Function<ResponseBody, List<SnapShotVideoListBean.EventEntity>>() {
            @Override
            public List<SnapShotVideoListBean.EventEntity> apply(ResponseBody responseBody) throws Exception {
                // The XML reply is converted to JSON, and entries are looked up under the element
                // named by channelcmd and then under its "file" child.
                XmlToJson xmlToJson = new XmlToJson.Builder(responseBody.string()).build();
                JsonObject root = new JsonParser().parse(xmlToJson.toString()).getAsJsonObject();
                JsonElement fileElement = root.getAsJsonObject(channelcmd).get("file");
                List<SnapShotVideoListBean.EventEntity> list = new ArrayList<>();
                // XmlToJson makes repeated elements an array but a single element an object. Two
                // file entries are read as a two-item list, one entry is wrapped into a one-item
                // list, and any other element type leaves the list empty.
                if (fileElement.isJsonArray()) {
                    list = mGson.fromJson(fileElement.toString(), new TypeToken<List<SnapShotVideoListBean.EventEntity>>() {
                    }.getType());
                } else if (fileElement.isJsonObject()) {
                    SnapShotVideoListBean.EventEntity eventEntity = mGson.fromJson(fileElement.toString(), SnapShotVideoListBean.EventEntity.class);
                    list.add(eventEntity);
                }
                return list;
            }
        });
    }

    /**
     * 获取本地设置菜单的参数
     */
    public Observable<List<SnapShotVideoListBean.EventEntity>> getMenuParameters(String token, String appKey, String channel) {
        // Same XML parsing as getSnapShotVideoList, with channel naming the root element instead
        // of channelcmd.
        return HttpMethods.getInstance().getRecorderApi().getMenuParameters(token, appKey, channel).map(new Function<ResponseBody, List<SnapShotVideoListBean.EventEntity>>() {
            @Override
            public List<SnapShotVideoListBean.EventEntity> apply(ResponseBody responseBody) throws Exception {
                Log.i("DebugTag123", "DebugTag" + responseBody.toString());
                XmlToJson xmlToJson = new XmlToJson.Builder(responseBody.string()).build();

                JsonObject root = new JsonParser().parse(xmlToJson.toString()).getAsJsonObject();

                Log.i("DebugTag123", "DebugTag" + root.toString());
                JsonElement fileElement = root.getAsJsonObject(channel).get("file");
                List<SnapShotVideoListBean.EventEntity> list = new ArrayList<>();
                if (fileElement.isJsonArray()) {
                    list = mGson.fromJson(fileElement.toString(), new TypeToken<List<SnapShotVideoListBean.EventEntity>>() {
                    }.getType());
                } else if (fileElement.isJsonObject()) {
                    SnapShotVideoListBean.EventEntity eventEntity = mGson.fromJson(fileElement.toString(), SnapShotVideoListBean.EventEntity.class);
                    list.add(eventEntity);
                }
                return list;
            }
        });
    }


    /**
     * Forwards one option and its value to RecorderApi unchanged.
     */
    public Observable<ResponseBody> setMenu(String token, String appKey,String opt, String value) {
        return HttpMethods.getInstance().getRecorderApi().setMenu(token, appKey,opt,  value);
    }  public Observable<ResponseBody> setTuiChuAppConnect(String token, String appKey,String opt, String value) {
        // Forwards to the RecorderApi call of the same name; getTuiChuAppConnect builds on this
        // method through the singleton.
        return HttpMethods.getInstance().getRecorderApi().setTuiChuAppConnect(token, appKey,opt,  value);
    }  public Observable<String> getTuiChuAppConnect(String token, String appKey,String optid, String key) {
        // Emits "" once the body has been read. If reading fails, the IOException is printed and
        // rethrown, which ends the stream with that exception.
        return  DeviceDataRepository.getInstance().setTuiChuAppConnect(token, appKey,optid,  key). map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody responseBody) throws Exception {
                try {
                    String body = responseBody.string().toString();
                    if (body.contains("HTML")){

                    }else {
                        String[] split = body.split("=");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }

                return "";
            }
        });
    }



    /**
     * Sends two name/value pairs in one request: key1 with ssid and key2 with key. setWifiParams
     * shows property names being passed as key1 and key2.
     */
    public Observable<ResponseBody> setWIFI(String token,  String appKey,String key1, String ssid, String key2, String key) {

        return HttpMethods.getInstance().getRecorderApi().setWIFI(token,  appKey,key1,ssid,key2,key);
    }
    public Observable<ResponseBody> imageCapture(String token){

        return HttpMethods.getInstance().getRecorderApi().imageCapture(token);
    }
    public Observable<ResponseBody> deleteFile(String token,String path){
        // Each slash becomes a dollar sign. It is written "\\$" because a bare $ in a replaceAll
        // replacement starts a group reference. For example "/SD/Normal/a.mp4" becomes
        // "$SD$Normal$a.mp4".
        String path1 =path.replaceAll("/", "\\$");
        return HttpMethods.getInstance().getRecorderApi().deleteFile(token,path1);
    }
    public Observable<Map<String, String>> getMenuDefaultValue(String token) {
        // Parses the reply into a map with responseBody2Map, so callers look values up by the last
        // segment of each property name.
        return HttpMethods.getInstance().getRecorderApi().getMenuDefaultValue(token).map(new Function<ResponseBody, Map<String, String>>() {
            @Override
            public Map<String, String> apply(ResponseBody responseBody) throws Exception {
                return responseBody2Map(responseBody);
            }
        });
    }
    public Observable<ResponseBody> getMenuList(String token){

        return HttpMethods.getInstance().getRecorderApi().getMenuList(token);
    }
    public Observable<ResponseBody> setProperty(String token,String path,String value){

        return HttpMethods.getInstance().getRecorderApi().setProperty(token, path,value);
    }

    /**
     * 获取Wifi的参数
     *
     * @param token
     * @return
     */
    public Observable<Map<String, String>> getWifiParams(String token) {
        // Same key=value parsing as getMenuDefaultValue, applied to the Wifi reply.
        return HttpMethods.getInstance().getRecorderApi().getWifiParams(token).map(new Function<ResponseBody, Map<String, String>>() {
            @Override
            public Map<String, String> apply(ResponseBody responseBody) throws Exception {
                return responseBody2Map(responseBody);
            }
        });
    }

    private Map<String, String> responseBody2Map(ResponseBody responseBody) throws IOException {
        Map<String, String> map = new HashMap<>();
        // Each line is handled on its own; lines with no "=" simply drop out at the length check
        // below.
        String[] body = responseBody.string().split("\n");
        for (String s : body) {
            String[] item = s.split("=");
            // Only lines with exactly one "=" and a non-empty value are kept. "a=b=c" splits into
            // three items, and "a.b=" into one because split drops trailing empty strings.
            if (item.length == 2) {
                // The key is what follows the last dot, so "Net.WIFI_AP.SSID=Car" stores SSID ->
                // Car. A key with no dot is kept whole. A later line with the same last segment
                // replaces the earlier one.
                map.put(item[0].substring(item[0].lastIndexOf(".") + 1), item[1]);
            }
        }
        return map;
    }

    public Observable<ResponseBody> setWifiParams(String token,String key,String Crypto){
        // Both properties go in one request, each with its value (a map holds one of each).
        // The reboot request is chained only when the set reply contains "ok" or "OK". Otherwise
        // the stream ends in an error and no reboot is sent.
        return HttpMethods.getInstance().getRecorderApi().setWIFI(token, "set", "Net.WIFI_AP.SSID", key, "Net.WIFI_AP.CryptoKey", Crypto).flatMap(new Function<ResponseBody, Observable<ResponseBody>>() {
            @Override
            public Observable<ResponseBody> apply(ResponseBody responseBody) throws Exception {
                String body = responseBody.string();
                if (body.contains("ok") || body.contains("OK")) {
                    // The reboot Observable replaces the set reply, so subscribers receive the
                    // reboot response rather than the set response.
                    return reBoot(token);
                }
                return Observable.error(new Throwable("set Wifi Params failed!"));
            }
        });
    }

    /**
     * 重启
     *
     * @param token
     * @return
     */
    public Observable<ResponseBody> reBoot(String token) {
        // Forwards to RecorderApi; setWifiParams chains this after a successful set.
        return HttpMethods.getInstance().getRecorderApi().reBoot(token);
    }

    /**
     * 格式化存储卡
     *
     * @param token
     * @return
     */
    public Observable<ResponseBody> formatStorage(String token) {
        // Forwards to RecorderApi and emits the raw reply unparsed.
        return HttpMethods.getInstance().getRecorderApi().formatStorage(token);
    }

    /**
     * 同步时间
     *
     * @param token
     * @return
     */
    public Observable<Boolean> syncTime(String token, String param) {
        // Emits true or false from isSuccess instead of failing on a negative reply. Only a
        // transport or HTTP status error, or a read error, ends the stream with an error.
        return HttpMethods.getInstance().getRecorderApi().syncTime(token, param).map(new Function<ResponseBody, Boolean>() {
            @Override
            public Boolean apply(ResponseBody responseBody) throws Exception {
                return isSuccess(responseBody);
            }
        });
    }

    /**
     * 设置预览通道
     *
     * @param token
     * @return
     */
    public Observable<Boolean> setCameraPreviewChannel(String token, String param) {
        // Same success mapping as syncTime, applied to the preview channel reply.
        return HttpMethods.getInstance().getRecorderApi().setCameraPreviewChannel(token, param).map(new Function<ResponseBody, Boolean>() {
            @Override
            public Boolean apply(ResponseBody responseBody) throws Exception {
                return isSuccess(responseBody);
            }
        });
    }

    /**
     * Consumes the body, so the same ResponseBody cannot be checked twice. The test is a substring
     * match on two exact spellings: "OK\n" gives true, while "Ok" gives false.
     */
    public boolean isSuccess(ResponseBody responseBody) throws IOException {
        String body = responseBody.string();
        return body.contains("ok") || body.contains("OK");
    }

    /**
     * 恋永摄像机执行
     *
     * @param command 命令
     * @return
     */
    public Observable<ResponseBody> executeCommand(int command) {
        // Goes through getLianYongApi, whose client has 3-second timeouts and no cache, unlike the
        // RecorderApi calls above.
        return HttpMethods.getInstance().getLianYongApi().executeCommand(command);
    }

    /**
     * 恋永摄像机执行回放命令
     *
     * @param command  命令
     * @param playBack 回放模式
     * @return
     */
    public Observable<ResponseBody> executeCommandByPar(int command, int playBack) {
        // Passes the command and the playback mode as two integers to the same service.
        return HttpMethods.getInstance().getLianYongApi().executeCommandByPar(command, playBack);
    }      public Observable<ResponseBody> executeCommandForWifi(int command, String param) {
        // Sends a string parameter with the command through executeCommandByStr.
        return HttpMethods.getInstance().getLianYongApi().executeCommandByStr(command,param);
    }
}
