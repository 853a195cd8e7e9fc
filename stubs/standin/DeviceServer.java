package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the vehicle part of the app's cloud server (a server that commands devices, which
 * can't be had here): the vehicle's last position (GetObjectTracks), its parking stops by day
 * (objectstopdetail), the electronic fences of a vehicle (Fence, AddFence, BindFence, UpdateFence,
 * RemoveObjectFence, DelFence), the driving-score ranking (DrivingAnalysis), the delete of an event
 * (Car_DeviceEventDel) and the open api's reverse geocoding (GeocoderV3: no map data here, so it
 * answers the point itself). Positions, stops and scores are what the devices report ({@link #devicePosition}, {@link #deviceStop},
 * {@link #driveScore}); fences are kept as the app sends them ({@link #fences}). Coordinates are
 * kept as sent: the devices report WGS-84.
 */
public class DeviceServer {

    /** The newest position each device (object id) reported. */
    private static final Map<String, JSONObject> POSITIONS = new LinkedHashMap<>();
    /** The parking stops the devices reported, oldest first. */
    private static final List<JSONObject> STOPS = new ArrayList<>();
    /** The fences the app made: fenceId, holdId, userId, objectId, name, place, radius, alarmType, isRemove. */
    private static final List<JSONObject> FENCES = new ArrayList<>();
    /** Each user's driving score, as the devices rated the user's trips. */
    private static final Map<Integer, Double> SCORES = new LinkedHashMap<>();
    private static int nextFenceId = 1;

    public static void install() {
        CloudServer.api("getobjecttracks", DeviceServer::position);
        CloudServer.api("objectstopdetail", DeviceServer::stops);
        CloudServer.api("fence", DeviceServer::fenceList);
        CloudServer.api("addfence", DeviceServer::addFence);
        CloudServer.api("bindfence", DeviceServer::bindFence);
        CloudServer.api("updatefence", DeviceServer::updateFence);
        CloudServer.api("removeobjectfence", DeviceServer::removeFence);
        CloudServer.api("delfence", DeviceServer::deleteFence);
        CloudServer.api("drivinganalysis", DeviceServer::ranking);
        CloudServer.api("car_deviceeventdel", CloudServer::deleteEvent);
        // No map data here: reverse geocoding answers the queried point ("lat,lng") as the address.
        StandInServer.route(ServiceServer.OPEN_HOST, "/api/v1/GeocoderV3",
                r -> StandInServer.Response.text(200, "text/plain;charset=utf-8", r.param("pos")));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    // ============================== positions and stops ==============================

    /** The device imei's own report of its GPS position (WGS-84), speed (km/h), heading and mileage, at time. */
    public static synchronized void devicePosition(String imei, double lat, double lon, int speed, int direct,
                                                   double mileage, String time) throws Exception {
        JSONObject device = CloudServer.device(imei);
        String objectId = device.getString("objectID");
        String place = String.format(Locale.ROOT, "%.5f,%.5f", lat, lon);
        POSITIONS.put(objectId, new JSONObject().put("objectId", Integer.parseInt(objectId)).put("holdId", Integer.parseInt(objectId))
                .put("objectName", device.optString("vehicleNum", imei)).put("imei", imei)
                .put("transType", "1").put("gpsFlag", "30").put("isAlarm", "0").put("speed", String.valueOf(speed))
                .put("direct", String.valueOf(direct)).put("mileage", String.valueOf(mileage))
                .put("gpsTime", time).put("rcvTime", time).put("gpsLat", String.valueOf(lat)).put("gpsLon", String.valueOf(lon))
                .put("lat", String.valueOf(lat)).put("lon", String.valueOf(lon)).put("gpsLocatinAddr", place));
    }

    static JSONObject position(Map<String, String> p) throws Exception {
        JSONObject position = POSITIONS.get(p.get("objectid"));
        return position == null ? CloudServer.error(CloudServer.BAD_REQUEST, "设备暂无定位") : CloudServer.ok(position);
    }

    /** A device's own report of a stop at the WGS-84 point, from start to end ("yyyy-MM-dd HH:mm:ss"). */
    public static synchronized void deviceStop(String objectId, double lat, double lon, String start, String end) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        long minutes = (format.parse(end).getTime() - format.parse(start).getTime()) / 60000;
        STOPS.add(new JSONObject().put("Objectid", Integer.parseInt(objectId)).put("STime", start).put("ETime", end)
                .put("Lat", lat).put("Lon", lon).put("MinuteSpan", minutes));
    }

    /** The stops of the vehicle on the day time (year-month-day, unpadded as the app sends it); none answers no result. */
    static JSONObject stops(Map<String, String> p) throws Exception {
        String day;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.ROOT);
            format.setLenient(false);
            day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(format.parse(p.get("time")));
        } catch (ParseException | NullPointerException e) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "日期有误");
        }
        JSONArray list = new JSONArray();
        for (JSONObject stop : STOPS) {
            if (String.valueOf(stop.getInt("Objectid")).equals(p.get("objectid")) && stop.getString("STime").startsWith(day)) {
                list.put(stop);
            }
        }
        return CloudServer.ok(list.length() == 0 ? null : list);
    }

    // ============================== fences ==============================

    /** The fences the app made, as it sent them. */
    public static synchronized List<JSONObject> fences() {
        return new ArrayList<>(FENCES);
    }

    static JSONObject fence(Map<String, String> p) {
        for (JSONObject fence : FENCES) {
            if (fence.optInt("fenceId") == CloudServer.intParam(p, "fenceid")) return fence;
        }
        return null;
    }

    static JSONObject fenceList(Map<String, String> p) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject fence : FENCES) {
            if (fence.getString("objectId").equals(p.get("objectid"))) list.put(fence);
        }
        return CloudServer.ok(list);
    }

    /** Makes a fence of the vehicle, switched off until it is bound; answers its id. fenceid carries the holdId. */
    static JSONObject addFence(Map<String, String> p) throws Exception {
        if (CloudServer.empty(p.get("fenceName")) || CloudServer.intParam(p, "distance") <= 0) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "围栏信息不完整");
        }
        int id = nextFenceId++;
        FENCES.add(place(new JSONObject().put("fenceId", id).put("holdId", CloudServer.intParam(p, "fenceid"))
                .put("userId", CloudServer.intParam(p, "uid")).put("objectId", p.get("objectid"))
                .put("alarmType", String.valueOf(CloudServer.intParam(p, "fenceType"))).put("createDate", now())
                .put("polygonType", 0).put("isRemove", 1), p));
        return CloudServer.ok(id);
    }

    static JSONObject place(JSONObject fence, Map<String, String> p) throws Exception {
        return fence.put("fenceName", p.get("fenceName")).put("fenceLat", p.get("lat")).put("fenceLon", p.get("lon"))
                .put("radius", String.valueOf(CloudServer.intParam(p, "distance"))).put("address", p.get("address"));
    }

    /** Switches the fence on for the vehicle with the alarm type. */
    static JSONObject bindFence(Map<String, String> p) throws Exception {
        JSONObject fence = fence(p);
        if (fence == null || !fence.getString("objectId").equals(p.get("objectid"))) return CloudServer.error(CloudServer.BAD_REQUEST, "围栏不存在");
        fence.put("isRemove", 0).put("alarmType", String.valueOf(CloudServer.intParam(p, "alarmType")))
                .put("alarmTypeId", CloudServer.intParam(p, "alarmType"));
        return CloudServer.ok(null);
    }

    static JSONObject updateFence(Map<String, String> p) throws Exception {
        JSONObject fence = fence(p);
        if (fence == null) return CloudServer.error(CloudServer.BAD_REQUEST, "围栏不存在");
        place(fence, p).put("alarmType", String.valueOf(CloudServer.intParam(p, "alarmType")));
        return CloudServer.ok(null);
    }

    static JSONObject removeFence(Map<String, String> p) throws Exception {
        JSONObject fence = fence(p);
        if (fence == null) return CloudServer.error(CloudServer.BAD_REQUEST, "围栏不存在");
        fence.put("isRemove", 1);
        return CloudServer.ok(null);
    }

    static JSONObject deleteFence(Map<String, String> p) throws Exception {
        for (Iterator<JSONObject> it = FENCES.iterator(); it.hasNext(); ) {
            JSONObject fence = it.next();
            if (fence.getInt("fenceId") == CloudServer.intParam(p, "fenceid") && fence.getString("objectId").equals(p.get("objectid"))) {
                it.remove();
                return CloudServer.ok(null);
            }
        }
        return CloudServer.error(CloudServer.BAD_REQUEST, "围栏不存在");
    }

    // ============================== driving score ==============================

    /** The devices' rating of a user's driving (0 to 100). */
    public static synchronized void driveScore(int userid, double score) {
        SCORES.put(userid, score);
    }

    /** One ranking of every rated user, best first; the asking user must be known. */
    static JSONObject ranking(Map<String, String> p) throws Exception {
        if (CloudServer.user(CloudServer.intParam(p, "uid")) == null) return CloudServer.error(CloudServer.UNREGISTERED, "no such user");
        List<Map.Entry<Integer, Double>> rated = new ArrayList<>(SCORES.entrySet());
        rated.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        JSONArray detail = new JSONArray();
        for (Map.Entry<Integer, Double> each : rated) {
            CloudServer.Account a = CloudServer.user(each.getKey());
            if (a == null) continue;
            detail.put(new JSONObject().put("rank", detail.length() + 1).put("userID", a.userid).put("userName", a.name)
                    .put("userAvatar", a.avatar).put("score", each.getValue()));
        }
        return CloudServer.ok(new JSONArray().put(new JSONObject().put("title", "驾驶评分排行").put("rankDetail", detail)));
    }
}
