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
 * Stand-in for the vehicle and device part of the app's cloud server (a server that commands
 * devices, which can't be had here), registered through {@link CloudServer#api}:
 * - the vehicle's last position (GetObjectTracks: also as the base-station fix, with the point as its
 *   address) and its parking stops by day (objectstopdetail);
 * - the electronic fences of a vehicle (Fence, AddFence, BindFence, UpdateFence, RemoveObjectFence,
 *   DelFence) and the driving-score ranking (DrivingAnalysis);
 * - remote playback: the device's state (GetDeviceStatus), the recordings on its card as a timeline,
 *   their labels, play sessions with heartbeat and stop, and tasks to save a span to the cloud;
 * - the device's parameters (ParamCmd: settings by group, values, a value set by name, a command
 *   sent as Base64 JSON);
 * - snapshots: a photo or video taken on command by a camera (ImageCmd, VideoCmd: the picture is a
 *   plain grey JPEG made here) kept as the cloud's events with the channel, listed by type and
 *   channel (GetDeviceEventList) and deleted
 *   (DeviceEvent, Car_DeviceEventDel), and the videos the devices upload, served at their address;
 * - the open api's reverse geocoding (GeocoderV3): no map data here, so it answers the point itself.
 * Positions, stops, scores, states, recordings, labels and settings are what the devices report
 * ({@link #devicePosition}, {@link #deviceStop}, {@link #driveScore}, {@link #deviceStatus},
 * {@link #deviceRecording}, {@link #deviceLabel}, {@link #deviceSettings}, {@link #deviceVideo});
 * fences, play sessions, tasks and commands are kept as the app sends them ({@link #fences},
 * {@link #plays}, {@link #tasks}, {@link #commands}). Coordinates are kept as sent (WGS-84).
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
        CloudServer.api("getdevicestatus", DeviceServer::status);
        CloudServer.api("cloudstorage/gettimeline", DeviceServer::timeLine);
        CloudServer.api("cloudstorage/remoteplay", DeviceServer::play);
        CloudServer.api("cloudstorage/remoteplayheart", DeviceServer::heartBeat);
        CloudServer.api("cloudstorage/stopremoteplay", DeviceServer::stopPlay);
        CloudServer.api("getdevicetask", DeviceServer::tasks);
        CloudServer.api("adddevicetask", DeviceServer::addTask);
        CloudServer.api("paramcmd", DeviceServer::params);
        CloudServer.api("getdeviceeventlist", DeviceServer::snapshots);
        StandInServer.route(ServiceServer.ZNML_HOST, "/api/DeviceEvent", DeviceServer::deleteSnapshots);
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
                .put("lat", String.valueOf(lat)).put("lon", String.valueOf(lon)).put("gpsLocatinAddr", place)
                // The base-station fields the server sends with a position: the device's last fix and its address.
                .put("bsTime", time).put("bsLat", String.valueOf(lat)).put("bsLon", String.valueOf(lon)).put("lbsLocatinAddr", place));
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

    // ============================== remote playback ==============================

    /** Each device's reported state: 0 offline, 1 online, 2 asleep; without a report a device is as HomeServer knows it (registered or woken), else offline. */
    private static final Map<String, Integer> STATES = new LinkedHashMap<>();
    /** Recordings on the devices' cards (sourceType 1) and in the cloud (2): objectID, sourceType, begin and end (ms). */
    private static final List<JSONObject> RECORDINGS = new ArrayList<>();
    /** Labels the devices put on their recordings: objectID, lableType, lableSubType, lableDesc, startTime. */
    private static final List<JSONObject> LABELS = new ArrayList<>();
    /** Play sessions: playId, objectID, sourceType, beginTime, heartbeats, stopped. */
    private static final List<JSONObject> PLAYS = new ArrayList<>();
    /** Tasks to save a span of the card to the cloud: objectID, userID, channel, taskType, beginTime, endTime, taskStatus. */
    private static final List<JSONObject> TASKS = new ArrayList<>();
    private static int nextPlayId = 1;

    static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
    }

    public static synchronized void deviceStatus(String objectId, int status) {
        STATES.put(objectId, status);
    }

    /** A device's own report of a recording from begin to end (ms) on its card (sourceType 1) or in the cloud (2). */
    public static synchronized void deviceRecording(String objectId, int sourceType, long begin, long end) throws Exception {
        RECORDINGS.add(new JSONObject().put("objectID", objectId).put("sourceType", sourceType).put("begin", begin).put("end", end));
    }

    /** A device's own label at time (ms): type 1 is driving behaviour (subtype 0 speeding up, 1 braking, 2 turning). */
    public static synchronized void deviceLabel(String objectId, int type, int subType, String desc, long time) throws Exception {
        LABELS.add(new JSONObject().put("objectID", objectId).put("lableType", type).put("lableSubType", subType)
                .put("lableDesc", desc).put("startTime", format().format(new Date(time))).put("time", time));
    }

    /** The play sessions the app opened, oldest first. */
    public static synchronized List<JSONObject> plays() {
        return new ArrayList<>(PLAYS);
    }

    static JSONObject status(Map<String, String> p) throws Exception {
        Integer state = STATES.get(p.get("objectId"));
        if (state == null && HomeServer.deviceByObjectId(p.get("objectId")) != null) return HomeServer.status(p);
        return CloudServer.ok(new JSONObject().put("TransType", 1).put("IsLink", state != null && state == 1 ? 1 : 0)
                .put("Status", state == null ? 0 : state));
    }

    static long time(Map<String, String> p, String name) {
        try {
            return format().parse(p.get(name)).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /** The recordings of the source that overlap begin..end, oldest first. */
    static List<JSONObject> recordings(Map<String, String> p, long begin, long end) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : RECORDINGS) {
            if (r.getString("objectID").equals(p.get("objectID")) && r.getInt("sourceType") == CloudServer.intParam(p, "sourceType")
                    && r.getLong("begin") < end && r.getLong("end") > begin) found.add(r);
        }
        found.sort((a, b) -> Long.compare(a.optLong("begin"), b.optLong("begin")));
        return found;
    }

    /** The recordings between beginTime and endTime, in seconds; none is an error. */
    static JSONObject timeLine(Map<String, String> p) throws Exception {
        JSONArray slices = new JSONArray();
        for (JSONObject r : recordings(p, time(p, "beginTime"), time(p, "endTime"))) {
            slices.put(new JSONObject().put("start", String.valueOf(r.getLong("begin") / 1000)).put("end", String.valueOf(r.getLong("end") / 1000)));
        }
        if (slices.length() == 0) return CloudServer.error(CloudServer.BAD_REQUEST, "无视频数据");
        return CloudServer.ok(new JSONObject().put("cloudType", CloudServer.intParam(p, "sourceType")).put("timeLine", slices));
    }

    static JSONObject labels(Map<String, String> p) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject label : LABELS) {
            if (label.getString("objectID").equals(p.get("objectID")) && label.getLong("time") >= time(p, "beginTime")
                    && label.getLong("time") <= time(p, "endTime")) list.put(label);
        }
        return CloudServer.ok(list);
    }

    /** Opens a stream from beginTime, which a recording must hold. */
    static JSONObject play(Map<String, String> p) throws Exception {
        long begin = time(p, "beginTime");
        if (recordings(p, begin, begin + 1).isEmpty()) return CloudServer.error(CloudServer.BAD_REQUEST, "该时间段无视频");
        String id = "play" + nextPlayId++;
        PLAYS.add(new JSONObject().put("playId", id).put("objectID", p.get("objectID")).put("sourceType", CloudServer.intParam(p, "sourceType"))
                .put("beginTime", p.get("beginTime")).put("heartbeats", 0).put("stopped", false));
        return CloudServer.ok(new JSONObject().put("playId", id).put("cloudType", CloudServer.intParam(p, "sourceType"))
                .put("playUrl", "rtmp://127.0.0.1/playback/" + id));
    }

    static JSONObject session(String playId) {
        for (JSONObject play : PLAYS) {
            if (play.optString("playId").equals(playId) && !play.optBoolean("stopped")) return play;
        }
        return null;
    }

    static JSONObject heartBeat(Map<String, String> p) throws Exception {
        JSONObject play = session(p.get("playId"));
        if (play == null) return CloudServer.error(CloudServer.BAD_REQUEST, "no such stream");
        play.put("heartbeats", play.getInt("heartbeats") + 1);
        return CloudServer.ok(null);
    }

    static JSONObject stopPlay(Map<String, String> p) throws Exception {
        JSONObject play = session(p.get("playID"));
        if (play == null) return CloudServer.error(CloudServer.BAD_REQUEST, "no such stream");
        play.put("stopped", true);
        return CloudServer.ok(null);
    }

    /** The vehicle's tasks of the type that are still in the given state. */
    static JSONObject tasks(Map<String, String> p) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject task : TASKS) {
            if (task.getString("objectID").equals(p.get("objectID")) && task.getInt("taskType") == CloudServer.intParam(p, "taskType")
                    && task.getInt("taskStatus") == CloudServer.intParam(p, "taskStatus")) list.put(task);
        }
        return CloudServer.ok(list);
    }

    /** A task to save beginTime..endTime of the card to the cloud; the span must hold a recording. It waits for the device (state 0). */
    static JSONObject addTask(Map<String, String> p) throws Exception {
        Map<String, String> card = new LinkedHashMap<>(p);
        card.put("sourceType", "1");
        if (recordings(card, time(p, "beginTime"), time(p, "endTime")).isEmpty()) return CloudServer.error(CloudServer.BAD_REQUEST, "该时间段无视频");
        TASKS.add(new JSONObject().put("objectID", p.get("objectID")).put("channel", CloudServer.intParam(p, "channel"))
                .put("taskType", CloudServer.intParam(p, "taskType")).put("beginTime", p.get("beginTime"))
                .put("endTime", p.get("endTime")).put("taskStatus", 0));
        return CloudServer.ok(null);
    }

    /** The tasks the app asked for. */
    public static synchronized List<JSONObject> tasks() {
        return new ArrayList<>(TASKS);
    }

    // ============================== device parameters ==============================

    /** The settings each device (imei) offers, in groups: typeName and setList of setTitle, settingName, uiType, value... */
    private static final Map<String, JSONArray> SETTINGS = new LinkedHashMap<>();
    /** Each device's parameter values by name. */
    private static final Map<String, Map<String, String>> PARAMS = new LinkedHashMap<>();
    /** The commands ({cmdType, data}) sent to each device. */
    private static final Map<String, List<JSONObject>> COMMANDS = new LinkedHashMap<>();

    /** A device's own report of the settings it offers (groups as the settings page lists them), with their values. */
    public static synchronized void deviceSettings(String imei, JSONArray groups) throws Exception {
        SETTINGS.put(imei, groups);
        Map<String, String> values = PARAMS.computeIfAbsent(imei, k -> new LinkedHashMap<>());
        for (int g = 0; g < groups.length(); g++) {
            JSONArray list = groups.getJSONObject(g).getJSONArray("setList");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                if (item.has("settingName")) values.put(item.getString("settingName"), item.optString("value"));
            }
        }
    }

    /** The device's parameter value, or null. */
    public static synchronized String param(String imei, String name) {
        Map<String, String> values = PARAMS.get(imei);
        return values == null ? null : values.get(name);
    }

    /** The commands sent to the device, oldest first. */
    public static synchronized List<JSONObject> commands(String imei) {
        return new ArrayList<>(COMMANDS.getOrDefault(imei, new ArrayList<>()));
    }

    /** Sets a value: in the parameters, and on the settings that carry it by name (or by command type). */
    static void set(String imei, String name, String cmdType, String value) throws Exception {
        if (name != null) PARAMS.computeIfAbsent(imei, k -> new LinkedHashMap<>()).put(name, value);
        JSONArray groups = SETTINGS.getOrDefault(imei, new JSONArray());
        for (int g = 0; g < groups.length(); g++) {
            JSONArray list = groups.getJSONObject(g).getJSONArray("setList");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                if (name != null && name.equals(item.optString("settingName")) || cmdType != null && cmdType.equals(item.optString("cmdType"))) {
                    item.put("value", value);
                }
            }
        }
    }

    /**
     * imei3 asks for the settings, imei4 for the parameter values; imei with paramType and
     * paramValue sets a value; a body's data is a Base64 command {cmdType, data}, kept and applied
     * to the setting of that command type.
     */
    static JSONObject params(Map<String, String> p) throws Exception {
        if (p.containsKey("imei3")) {
            JSONArray groups = SETTINGS.get(p.get("imei3"));
            return groups == null ? CloudServer.error(CloudServer.BAD_REQUEST, "设备暂无设置项") : CloudServer.ok(groups);
        }
        if (p.containsKey("imei4")) {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> each : PARAMS.getOrDefault(p.get("imei4"), new LinkedHashMap<>()).entrySet()) {
                list.put(new JSONObject().put("paramType", each.getKey()).put("paramValue", each.getValue()));
            }
            return CloudServer.ok(list);
        }
        String imei = p.get("imei");
        if (CloudServer.user(CloudServer.intParam(p, "userID")) == null || CloudServer.empty(imei)) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "参数错误");
        }
        if (p.containsKey("data")) {
            JSONObject command = new JSONObject(new String(java.util.Base64.getMimeDecoder().decode(p.get("data")), "UTF-8"));
            COMMANDS.computeIfAbsent(imei, k -> new ArrayList<>()).add(command);
            set(imei, null, command.optString("cmdType"), command.optString("data"));
        } else {
            if (CloudServer.empty(p.get("paramType"))) return CloudServer.error(CloudServer.BAD_REQUEST, "参数错误");
            set(imei, p.get("paramType"), null, p.get("paramValue"));
        }
        return CloudServer.ok(null).put("reason", "设置成功");
    }

    // ============================== snapshots ==============================

    /** The device takes a photo (101) or a video (103) now: kept as an event of the vehicle with its picture. */
    static JSONObject capture(Map<String, String> p, int type) throws Exception {
        if (CloudServer.user(CloudServer.intParam(p, "userID")) == null || CloudServer.empty(p.get("objectID"))) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "参数错误");
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) image.setRGB(x, y, 0x808080);
        }
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", jpeg);
        CloudServer.event(CloudServer.deviceEvent(p.get("objectID"), type, now(), jpeg.toByteArray())).put("channel", CloudServer.intParam(p, "channel"));
        return CloudServer.ok(null).put("reason", "指令已下发");
    }

    /** A device's own video event (103) by the camera channel at time: its picture and the video it uploads, served at the event's video address. Answers the event id. */
    public static int deviceVideo(String objectId, int channel, String time, byte[] picture, byte[] video) throws Exception {
        int id = CloudServer.deviceEvent(objectId, 103, time, picture);
        CloudServer.event(id).put("channel", channel);
        StandInServer.route("api.carservice.example", "/znml/files/event/" + id + ".mp4", r -> new StandInServer.Response(200, "video/mp4", video));
        return id;
    }

    /** A page (pageNum from 1) of the vehicle's events of the types given (comma list) by the camera channel, newest first, as the snapshot list reads them. */
    static JSONObject snapshots(Map<String, String> p) throws Exception {
        java.util.Set<String> types = new java.util.HashSet<>(java.util.Arrays.asList(String.valueOf(p.get("eventType")).split(",")));
        Map<String, String> all = new LinkedHashMap<>();
        all.put("objectid", p.get("objectID"));
        all.put("pSize", String.valueOf(Integer.MAX_VALUE));
        List<JSONObject> found = new ArrayList<>();
        for (boolean video : new boolean[]{false, true}) {
            for (JSONObject e : CloudServer.events(all, video, new int[1])) {
                if (types.contains(String.valueOf(e.getInt("event_type"))) && e.optInt("channel", -1) == CloudServer.intParam(p, "channel")) found.add(e);
            }
        }
        if (found.isEmpty()) return CloudServer.error(2, "暂无数据"); // the code the list reads as "no data"
        found.sort((a, b) -> b.optString("event_time").compareTo(a.optString("event_time")));
        int page = Math.max(1, CloudServer.intParam(p, "pageNum")), size = CloudServer.intParam(p, "pageSize") > 0 ? CloudServer.intParam(p, "pageSize") : 10;
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JSONObject e = found.get(i);
            boolean video = e.getInt("event_type") == 103;
            list.put(new JSONObject().put("eventid", e.getInt("eventid")).put("event_type", e.getInt("event_type"))
                    .put("event_time", e.getString("event_time")).put("key_thum_url", e.getString("key_thum_url"))
                    .put("key_image_url", video ? JSONObject.NULL : new JSONArray().put(e.getString("key_image_url")))
                    .put("key_video_url", e.getString("key_video_url"))
                    .put("pos", new JSONObject().put("gpstime", e.getString("event_time"))));
        }
        return CloudServer.ok(new JSONObject().put("eventlist", list));
    }

    /** Deletes each event of eventIDList (the form repeats the field). */
    static StandInServer.Response deleteSnapshots(StandInServer.Request r) throws Exception {
        JSONObject reply = CloudServer.ok(null);
        for (String pair : r.bodyText().split("&")) {
            if (!pair.startsWith("eventIDList=")) continue;
            Map<String, String> p = new LinkedHashMap<>();
            p.put("eventid", java.net.URLDecoder.decode(pair.substring("eventIDList=".length()), "UTF-8"));
            synchronized (CloudServer.class) {
                if (CloudServer.deleteEvent(p).getInt("error") != 0) reply = CloudServer.error(CloudServer.BAD_REQUEST, "no such event");
            }
        }
        return StandInServer.Response.text(200, "application/json;charset=utf-8", reply.toString());
    }
}
