package standin;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the parts of the app's cloud server (a server that commands devices, which can't be
 * had here) behind the home screen's device and person tabs: live view (Car_SSVIDInfo: a device
 * that registered itself sleeps until the first live request wakes it, which answers "retry after
 * waitTime"; each channel has a stream of its own, and each request that opens one, with no
 * prechannel, counts a viewer of it: the stand-in doesn't see a player leave, so the count only grows),
 * the viewer count (GET VideoCmd), picture and video capture commands (ImageCmd, POST VideoCmd; a
 * video goes to the event cloud storage, so a device without that service is refused with 504;
 * the commands are kept in {@link #commands}), the cameras of a vehicle's device (a 4G dashcam has a
 * front and a rear one),
 * the device status (GetDeviceStatus: 0 offline until it registered, 2 asleep, 1 awake), the
 * device's app and firmware (Car_AddAppInfo, deviceFirmwareQuery against the one firmware release
 * it holds), the functions of its model and its data card (OMS appFunState, deviceCardQuery),
 * pending phone invites (BindObject/GetInviteList), the person tab's vehicle dates (Homepage: the
 * insurance renews each year and the inspection every two years from the buying date; no mileage
 * is known) and membership (member: no points, codes or coupons are ever earned here).
 */
public class HomeServer {

    static final String OMS_HOST = "oms.vendor-one.example";
    /** The one model this server knows, its functions and its latest firmware. */
    static final int MODEL = 426;
    static final String MODEL_FUNCTIONS = "remote_live,photo_shot,video_shot,shot_list,recharge,parking_monitor,device_album,"
            + "onekey_find,device_setting,trip_report,track_play,parking_record,fictitious_fence,violation_query,"
            + "month_driving_report,history_review,device_control,wifi_live,introduce,QA_crad,wifi_set";
    static final String LATEST_FIRMWARE = "2.0";
    /** The data each card holds, in MB, before any use. */
    static final double CARD_DATA_MB = 3072;
    /** The devices woken by a live request, the viewers of each imei/channel, and the commands sent. */
    static final Set<String> AWAKE = new LinkedHashSet<>();
    static final Map<String, Integer> VIEWERS = new LinkedHashMap<>();
    public static final JSONArray commands = new JSONArray();

    public static void install() {
        CloudServer.api("car_ssvidinfo", HomeServer::ssvid);
        CloudServer.api("videocmd", p -> p.containsKey("objectID") ? capture(p, "video") : viewers(p));
        CloudServer.api("imagecmd", p -> capture(p, "image"));
        CloudServer.api("car_addappinfo", HomeServer::appInfo);
        CloudServer.api("devicefirmwarequery", HomeServer::firmware);
        CloudServer.api("bindobject/getinvitelist", HomeServer::invites);
        CloudServer.api("homepage", HomeServer::homepage);
        CloudServer.api("member", HomeServer::member);
        StandInServer.route(OMS_HOST, "/api2/open/appFunState", r -> ServiceServer.json(functions(r.params)));
        StandInServer.route(OMS_HOST, "/api2/open/deviceCardQuery", r -> ServiceServer.json(card(r.params)));
    }

    /** A front and a rear camera for the 4G model, none listed (one camera) for others. */
    static JSONArray cameras(JSONObject device) throws Exception {
        JSONArray list = new JSONArray();
        if ("4G".equals(device.optString("device_type"))) {
            list.put(new JSONObject().put("channel", 0).put("type", 0).put("name", "前摄像头"));
            list.put(new JSONObject().put("channel", 1).put("type", 1).put("name", "后摄像头"));
        }
        return list;
    }

    static JSONObject deviceByObjectId(String objectId) throws Exception {
        for (Map.Entry<String, JSONObject> each : CloudServer.DEVICES.entrySet()) {
            if (each.getValue().getString("objectID").equals(objectId)) return each.getValue();
        }
        return null;
    }

    /** 0 offline (never registered itself), 2 asleep, 1 awake. */
    static int statusOf(JSONObject device) {
        if (device == null || !device.has("device_type")) return 0;
        return AWAKE.contains(device.optString("deviceIMEI")) ? 1 : 2;
    }

    static synchronized JSONObject ssvid(Map<String, String> p) throws Exception {
        String imei = p.get("IMEI");
        JSONObject device = CloudServer.DEVICES.get(imei);
        if (device == null || device.optInt("ssvid") != CloudServer.intParam(p, "SSVID")) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "no such device");
        }
        int status = statusOf(device), channel = Math.max(0, CloudServer.intParam(p, "channel"));
        JSONObject info = new JSONObject().put("MDTTypeID", MODEL).put("IMEI", imei).put("SSVID", String.valueOf(device.optInt("ssvid")))
                .put("Status", status).put("DeviceType", 1).put("waitTime", 0);
        if (status == 2) {
            AWAKE.add(imei);
            return CloudServer.ok(info.put("waitTime", 1));
        }
        if (status == 1) {
            if (CloudServer.intParam(p, "prechannel") < 0) VIEWERS.merge(imei + "/" + channel, 1, Integer::sum);
            info.put("rtmp", "rtmp://live.carservice.example/live/" + imei + "_" + channel);
        }
        return CloudServer.ok(info);
    }

    static synchronized JSONObject viewers(Map<String, String> p) throws Exception {
        return CloudServer.ok(new JSONObject().put("total", VIEWERS.getOrDefault(p.get("imei") + "/" + CloudServer.intParam(p, "channel"), 0)));
    }

    static synchronized JSONObject capture(Map<String, String> p, String kind) throws Exception {
        JSONObject device = deviceByObjectId(p.get("objectID"));
        if (statusOf(device) == 0) return CloudServer.error(CloudServer.BAD_REQUEST, "设备离线");
        if ("video".equals(kind)) {
            JSONObject vehicle = CloudServer.vehicleOf(CloudServer.user(CloudServer.intParam(p, "userID")), p.get("objectID"));
            if (vehicle == null || vehicle.optInt("isEventCloudStorage") != 1) return CloudServer.error(504, "未开通云存储服务");
        }
        commands.put(new JSONObject().put("kind", kind).put("objectID", p.get("objectID")).put("channel", p.get("channel")));
        return DeviceServer.capture(p, "video".equals(kind) ? 103 : 101);
    }

    static synchronized JSONObject status(Map<String, String> p) throws Exception {
        JSONObject device = deviceByObjectId(p.get("objectId"));
        if (device == null) return CloudServer.error(CloudServer.BAD_REQUEST, "no such device");
        int status = statusOf(device);
        return CloudServer.ok(new JSONObject().put("Status", status).put("IsLink", status == 0 ? 0 : 1).put("TransType", 1));
    }

    static JSONObject appInfo(Map<String, String> p) throws Exception {
        JSONObject device = CloudServer.DEVICES.get(p.get("imei"));
        if (statusOf(device) == 0) return CloudServer.error(CloudServer.BAD_REQUEST, "device not registered");
        String version = device.optString("apk_version");
        return CloudServer.ok(new JSONObject().put("appVersion", version).put("firmwareCode", "FW-" + MODEL + "-" + version).put("mdtTypeID", MODEL));
    }

    static JSONObject firmware(Map<String, String> p) throws Exception {
        JSONObject device = CloudServer.DEVICES.get(p.get("imei"));
        if (statusOf(device) == 0) return CloudServer.error(CloudServer.BAD_REQUEST, "device not registered");
        String current = device.optString("apk_version");
        boolean older = Double.parseDouble(current.isEmpty() ? "0" : current.replaceAll("[^0-9.]", "")) < Double.parseDouble(LATEST_FIRMWARE);
        return CloudServer.ok(new JSONObject().put("new_version_exist", older ? 1 : 0).put("current_version", current)
                .put("new_version", LATEST_FIRMWARE).put("version_update_content", "录像稳定性改进"));
    }

    static JSONObject functions(Map<String, String> p) throws Exception {
        if (CloudServer.intParam(p, "mdtTypeId") != MODEL) return CloudServer.error(CloudServer.NO_SUCH_API, "unknown model");
        return CloudServer.ok(new JSONObject().put("mdtTypeId", MODEL).put("funName", MODEL_FUNCTIONS));
    }

    static synchronized JSONObject card(Map<String, String> p) throws Exception {
        JSONObject device = deviceByObjectId(p.get("objectid"));
        if (device == null || CloudServer.empty(p.get("iccid")) || !p.get("iccid").equals(device.optString("iccid"))) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "no such card");
        }
        return CloudServer.ok(new JSONObject().put("text", "剩余流量").put("surplus", CARD_DATA_MB / 1024 + "GB"));
    }

    /** The phone invites waiting for the user, each from the device's admin; recordCode is the device. */
    static synchronized JSONObject invites(Map<String, String> p) throws Exception {
        CloudServer.Account a = CloudServer.user(CloudServer.intParam(p, "userID"));
        if (a == null) return CloudServer.error(CloudServer.UNREGISTERED, "no such user");
        JSONArray list = new JSONArray();
        for (JSONObject each : CloudServer.APPLICATIONS) {
            if (each.getInt("type") == 0 && each.getInt("state") == 0 && a.userCode.equals(each.getString("userCode"))) {
                for (CloudServer.Account admin : CloudServer.ACCOUNTS.values()) {
                    if (CloudServer.isAdmin(admin, each.getString("objectID"))) {
                        list.put(new JSONObject().put("userName", admin.name).put("recordCode", each.getString("objectID")));
                    }
                }
            }
        }
        return CloudServer.ok(list);
    }

    static JSONObject homepage(Map<String, String> p) throws Exception {
        JSONObject v = CloudServer.vehicleOf(CloudServer.user(CloudServer.intParam(p, "uid")), p.get("objectid"));
        if (v == null) return CloudServer.error(CloudServer.BAD_REQUEST, "not a member of the device");
        String bought = v.optString("buyDate");
        return CloudServer.ok(new JSONObject().put("objectName", v.optString("vehicleNum")).put("surplusMaintainMileage", "")
                .put("nextInsureDate", nextAnniversary(bought, 1)).put("nextInspecDate", nextAnniversary(bought, 2)));
    }

    /** The first date every years after the buying date (yyyy-MM-dd) that is still to come, or "". */
    static String nextAnniversary(String bought, int every) {
        try {
            Calendar date = Calendar.getInstance();
            date.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(bought));
            do {
                date.add(Calendar.YEAR, every);
            } while (date.getTimeInMillis() <= System.currentTimeMillis());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(date.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    static JSONObject member(Map<String, String> p) throws Exception {
        CloudServer.Account a = CloudServer.byCode(p.get("userCode"));
        if (a == null) return CloudServer.error(CloudServer.UNREGISTERED, "no such user");
        return CloudServer.ok(new JSONObject().put("point", 0).put("code", 0).put("coupon", 0).put("mId", 0).put("upgradeType", 0)
                .put("state", 0).put("ad", new JSONObject()).put("interests", new JSONArray())
                .put("nickname", a.name).put("avatar", a.avatar));
    }
}
