package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the cloud recorder and event storage part of the app's cloud server (which can't be
 * had here), served through {@link CloudServer#api}: what the devices upload is kept in memory
 * ({@link #recorded} clips, {@link #position} track points, {@link #event} events with their
 * picture) and the packages sold on the service page (not rebuilt: it holds none unless a test
 * records one through the tests' CloudPackages), and every answer is made from them:
 * the timeline of a day (cloudRecorder/getTimeLine), the clips of a span (getIndex), the days of a
 * month (getCalendar), the track (HistoryTracks), the event labels (cloudstorage/getVideoLable),
 * the packages (userPackageInfo), today's figures (GetObjectTravelToday, GetObjectEventToday), the
 * event lists and calendars (GetObjectEventList, GetObjectEventCalendar) and deletion
 * (DeleteObjectEvent).
 */
public class CloudRecorderServer {

    static final String HOST = "api.carservice.example", FILES = "/znml/cloudfiles/";
    static final long DAY = 24 * 3600 * 1000L;
    /** Clips: objectid, channel, start, end (ms), url, thumb_url. */
    private static final List<JSONObject> CLIPS = new ArrayList<>();
    /** Track points: objectid, time (ms), lat, lon, speed. */
    private static final List<JSONObject> POSITIONS = new ArrayList<>();
    /** Events (1 driving warning, 2 parking): eventid, objectid, eventtypeid, eventType, time (ms), lat, lng, mediaType, urls. */
    private static final List<JSONObject> EVENTS = new ArrayList<>();
    /** Packages bought, in the shape the app reads, with objectid. */
    static final List<JSONObject> PACKAGES = new ArrayList<>();
    static int nextId = 1;

    public static void install() {
        CloudServer.api("cloudrecorder/gettimeline", CloudRecorderServer::timeLine);
        CloudServer.api("cloudrecorder/getindex", CloudRecorderServer::index);
        CloudServer.api("cloudrecorder/getcalendar", CloudRecorderServer::calendar);
        CloudServer.api("historytracks", CloudRecorderServer::tracks);
        // One api, two callers: the cloud playback asks by stime/etime, the remote playback by beginTime/endTime (DeviceServer's labels).
        CloudServer.api("cloudstorage/getvideolable", p -> p.containsKey("stime") ? labels(p) : DeviceServer.labels(p));
        CloudServer.api("userpackageinfo", CloudRecorderServer::packages);
        CloudServer.api("getobjecttraveltoday", CloudRecorderServer::travelToday);
        CloudServer.api("getobjecteventtoday", CloudRecorderServer::eventToday);
        CloudServer.api("getobjecteventlist", CloudRecorderServer::eventList);
        CloudServer.api("getobjecteventcalendar", CloudRecorderServer::eventCalendar);
        CloudServer.api("deleteobjectevent", CloudRecorderServer::delete);
    }

    // ============================== what devices and the service page send ==============================

    /** The device of objectId uploads a clip of its camera channel (0 front, 1 rear) from start to end (ms); answers its url. */
    public static synchronized String recorded(String objectId, int channel, long start, long end) throws Exception {
        String name = "clip" + nextId++;
        CLIPS.add(new JSONObject().put("objectid", objectId).put("channel", channel).put("start", start).put("end", end)
                .put("url", "http://" + HOST + FILES + name + ".mp4").put("thumb_url", "http://" + HOST + FILES + name + ".jpg"));
        return "http://" + HOST + FILES + name + ".mp4";
    }

    /** The device of objectId reports where it is at time (ms), at speed km/h. */
    public static synchronized void position(String objectId, long time, double lat, double lon, int speed) throws Exception {
        POSITIONS.add(new JSONObject().put("objectid", objectId).put("time", time).put("lat", lat).put("lon", lon).put("speed", speed));
    }

    /**
     * The device of objectId reports an event of type (1 driving warning, 2 parking) named name at
     * time (ms) and lat/lng, with its picture (and its video, when video is not null); answers its id.
     */
    public static synchronized int event(String objectId, int type, String name, long time, double lat, double lng,
                                         byte[] picture, byte[] video) throws Exception {
        int id = nextId++;
        String base = "http://" + HOST + FILES + "event" + id;
        serve(FILES + "event" + id + ".jpg", "image/jpeg", picture);
        if (video != null) serve(FILES + "event" + id + ".mp4", "video/mp4", video);
        EVENTS.add(new JSONObject().put("eventid", id).put("objectid", objectId).put("eventtypeid", type).put("eventType", name)
                .put("time", time).put("lat", lat).put("lng", lng).put("mediaType", video == null ? "image" : "video")
                .put("imageurl", base + ".jpg").put("thumurl", base + ".jpg").put("vediourl", video == null ? "" : base + ".mp4"));
        return id;
    }

    /** The events of objectId still kept. */
    public static synchronized List<JSONObject> eventsOf(String objectId) throws Exception {
        return of(EVENTS, objectId);
    }

    static void serve(String path, String type, byte[] data) {
        StandInServer.route(HOST, path, r -> new StandInServer.Response(200, type, data));
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** The start of the day of ms. */
    static long dayStart(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A date of one, two or three numbers (year, month, day; unpadded or padded); missing parts are 1. */
    static long parseDay(String text) {
        String[] parts = text.trim().split("[- ]");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) - 1 : 0, parts.length > 2 ? Integer.parseInt(parts[2]) : 1);
        return c.getTimeInMillis();
    }

    static long parseTime(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
    }

    static List<JSONObject> of(List<JSONObject> all, String objectId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject each : all) {
            if (each.getString("objectid").equals(objectId)) list.add(each);
        }
        return list;
    }

    static long longParam(Map<String, String> p, String name) {
        try {
            return Long.parseLong(p.get(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ============================== the cloud recorder ==============================

    /**
     * The clips of one day of the vehicle index, oldest first: the day named in imei (a date), else
     * with begin_time given the nearest earlier (sliding_type 0) or later (1) day that has clips,
     * else the newest day with clips.
     */
    static synchronized JSONObject timeLine(Map<String, String> p) throws Exception {
        String objectId = p.get("index");
        List<JSONObject> clips = of(CLIPS, objectId);
        long begin = longParam(p, "begin_time");
        Long day = null;
        if (!CloudServer.empty(p.get("imei"))) {
            day = parseDay(p.get("imei"));
        } else {
            for (JSONObject clip : clips) {
                long d = dayStart(clip.getLong("start"));
                boolean candidate = begin == 0 || (CloudServer.intParam(p, "sliding_type") == 1 ? d > begin : d < dayStart(begin));
                boolean better = day == null || (begin != 0 && CloudServer.intParam(p, "sliding_type") == 1 ? d < day : d > day);
                if (candidate && better) day = d;
            }
        }
        JSONArray lines = new JSONArray();
        if (day != null) {
            clips.sort((a, b) -> Long.compare(a.optLong("start"), b.optLong("start")));
            for (JSONObject clip : clips) {
                if (dayStart(clip.getLong("start")) == day) {
                    lines.put(new JSONObject().put("thumb_url", clip.get("thumb_url")).put("channel", clip.get("channel"))
                            .put("start", clip.get("start")).put("end", clip.get("end")));
                }
            }
        }
        if (lines.length() == 0) return CloudServer.error(104, begin == 0 ? "暂无云录像" : "没有更多云录像了");
        return CloudServer.ok(new JSONObject().put("objectId", Integer.parseInt(objectId)).put("begin_time", day)
                .put("end_time", day + DAY - 1).put("imei", "").put("time_lines", lines));
    }

    /** The clips of the vehicle that overlap begin_time..end_time, of channel (-1 both). */
    static synchronized JSONObject index(Map<String, String> p) throws Exception {
        int channel = CloudServer.intParam(p, "channel");
        long begin = longParam(p, "begin_time"), end = longParam(p, "end_time");
        JSONArray indexes = new JSONArray();
        for (JSONObject clip : of(CLIPS, p.get("vehicleid"))) {
            if ((channel == -1 || clip.getInt("channel") == channel) && clip.getLong("start") <= end && clip.getLong("end") >= begin) {
                long length = clip.getLong("end") - clip.getLong("start");
                indexes.put(new JSONObject().put("channel", clip.get("channel")).put("play_duration", length)
                        .put("start_time", clip.get("start")).put("end_time", clip.get("end")).put("file_size", length * 100)
                        .put("frame_cnt", length / 40).put("thumb_url", clip.get("thumb_url")).put("url", clip.get("url")));
            }
        }
        return CloudServer.ok(new JSONObject().put("indexes", indexes));
    }

    /**
     * The days of month ("yyyy-MM") with clips of the vehicle: the number of events, the seconds of
     * video, and whether a package in use still keeps the day (is_enable).
     */
    static synchronized JSONObject calendar(Map<String, String> p) throws Exception {
        String objectId = p.get("vehicleid");
        long keptFrom = Long.MAX_VALUE;
        for (JSONObject each : of(PACKAGES, objectId)) {
            JSONObject pack = each.getJSONObject("cloud_recorder_package");
            if (each.getInt("state") == 1 && parseTime(pack.getString("expired_time")) > System.currentTimeMillis()) {
                keptFrom = Math.min(keptFrom, dayStart(System.currentTimeMillis()) - pack.getInt("period") * DAY);
            }
        }
        Map<Long, long[]> days = new TreeMap<>();
        for (JSONObject clip : of(CLIPS, objectId)) {
            long d = dayStart(clip.getLong("start"));
            if (day(d).startsWith(p.get("month"))) {
                days.computeIfAbsent(d, k -> new long[2])[1] += (clip.getLong("end") - clip.getLong("start")) / 1000;
            }
        }
        for (JSONObject e : of(EVENTS, objectId)) {
            long[] d = days.get(dayStart(e.getLong("time")));
            if (d != null) d[0]++;
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, long[]> d : days.entrySet()) {
            list.put(new JSONObject().put("date", day(d.getKey())).put("event_count", d.getValue()[0])
                    .put("is_enable", d.getKey() >= keptFrom).put("video_duration", d.getValue()[1]));
        }
        return CloudServer.ok(list);
    }

    /** The track points of the vehicle from stime to etime, oldest first. */
    static synchronized JSONObject tracks(Map<String, String> p) throws Exception {
        long from = parseTime(p.get("stime")), to = parseTime(p.get("etime"));
        JSONArray list = new JSONArray();
        double mile = 0;
        JSONObject last = null;
        for (JSONObject pos : of(POSITIONS, p.get("objectid"))) {
            if (last != null) mile += distance(last, pos);
            last = pos;
            long t = pos.getLong("time");
            if (t >= from && t <= to) {
                list.put(new JSONObject().put("id", list.length() + 1).put("direct", 0).put("gpsTime", time(t)).put("rcvTime", time(t))
                        .put("lat", pos.get("lat")).put("lon", pos.get("lon")).put("rlat", pos.get("lat")).put("rlon", pos.get("lon"))
                        .put("mile", (int) mile).put("posmode", "GPS").put("speed", pos.get("speed"))
                        .put("status", pos.getInt("speed") > 0 ? "行驶" : "静止"));
            }
        }
        return CloudServer.ok(list);
    }

    /** Metres between two track points. */
    static double distance(JSONObject a, JSONObject b) throws Exception {
        double dLat = Math.toRadians(b.getDouble("lat") - a.getDouble("lat")), dLon = Math.toRadians(b.getDouble("lon") - a.getDouble("lon"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getDouble("lat"))) * Math.cos(Math.toRadians(b.getDouble("lat")))
                * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The events of the vehicle from stime to etime, as labels on the video. */
    static synchronized JSONObject labels(Map<String, String> p) throws Exception {
        long from = parseTime(p.get("stime")), to = parseTime(p.get("etime"));
        JSONArray list = new JSONArray();
        for (JSONObject e : of(EVENTS, p.get("objectid"))) {
            long t = e.getLong("time");
            if (t >= from && t <= to) {
                list.put(new JSONObject().put("eventID", e.get("eventid")).put("lableType", e.get("eventtypeid")).put("lableSubType", 0)
                        .put("lableDesc", e.get("eventType")).put("rcvTime", time(t)).put("GPSTime", time(t)).put("startTime", time(t))
                        .put("stopTime", time(t)).put("startLat", e.get("lat")).put("startLon", e.get("lng"))
                        .put("stopLat", e.get("lat")).put("stopLon", e.get("lng")));
            }
        }
        return CloudServer.ok(list);
    }

    static synchronized JSONObject packages(Map<String, String> p) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject each : of(PACKAGES, p.get("objectid"))) {
            list.put(new JSONObject(each.toString()));
        }
        return CloudServer.ok(list);
    }

    // ============================== event storage ==============================

    /** Today's driving of the vehicle: kilometres, highest and average speed, hours on the move. */
    static synchronized JSONObject travelToday(Map<String, String> p) throws Exception {
        long today = dayStart(System.currentTimeMillis());
        double metres = 0, speeds = 0;
        int max = 0, moving = 0;
        long first = 0, lastTime = 0;
        JSONObject last = null;
        for (JSONObject pos : of(POSITIONS, p.get("objectid"))) {
            if (pos.getLong("time") < today) continue;
            if (last != null) metres += distance(last, pos);
            else first = pos.getLong("time");
            last = pos;
            lastTime = pos.getLong("time");
            max = Math.max(max, pos.getInt("speed"));
            if (pos.getInt("speed") > 0) {
                speeds += pos.getInt("speed");
                moving++;
            }
        }
        return CloudServer.ok(new JSONObject().put("travelMile", String.format("%.1f", metres / 1000)).put("maxSpeed", max)
                .put("period", String.format("%.1f", (lastTime - first) / 3600000.0))
                .put("avgSpeed", moving == 0 ? 0 : Math.round(speeds / moving)));
    }

    /** Today's events of the vehicle by type, and its package state: 200 in use, 504 expired, 404 none. */
    static synchronized JSONObject eventToday(Map<String, String> p) throws Exception {
        long today = dayStart(System.currentTimeMillis());
        int stop = 0, travel = 0;
        for (JSONObject e : of(EVENTS, p.get("objectid"))) {
            if (e.getLong("time") >= today) {
                if (e.getInt("eventtypeid") == 2) stop++;
                else travel++;
            }
        }
        int state = 404;
        for (JSONObject each : of(PACKAGES, p.get("objectid"))) {
            boolean live = parseTime(each.getJSONObject("cloud_recorder_package").getString("expired_time")) > System.currentTimeMillis();
            state = live && each.getInt("state") != 2 ? 200 : state == 200 ? 200 : 504;
        }
        return CloudServer.ok(new JSONObject().put("packageState", state).put("stopAlarmCount", stop).put("travelAlarmCount", travel));
    }

    /** The events of the vehicle of type eventTypeId (0 all) on date, newest first, page pageNum (from 1) of pageSize. */
    static synchronized JSONObject eventList(Map<String, String> p) throws Exception {
        long day = parseDay(p.get("date"));
        int type = CloudServer.intParam(p, "eventTypeId");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : of(EVENTS, p.get("objectid"))) {
            if (dayStart(e.getLong("time")) == day && (type <= 0 || e.getInt("eventtypeid") == type)) found.add(e);
        }
        found.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        int page = Math.max(1, CloudServer.intParam(p, "pageNum")), size = Math.max(1, CloudServer.intParam(p, "pageSize"));
        JSONArray list = new JSONArray();
        for (JSONObject e : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
            String t = time(e.getLong("time"));
            list.put(new JSONObject().put("objectid", Integer.parseInt(e.getString("objectid"))).put("vedioid", e.get("eventid"))
                    .put("mediaType", e.get("mediaType")).put("vediourl", e.get("vediourl")).put("thumurl", e.get("thumurl"))
                    .put("imageurl", e.get("imageurl")).put("eventtime", t).put("createtime", t).put("gpstime", t)
                    .put("eventtypeid", e.get("eventtypeid")).put("eventType", e.get("eventType"))
                    .put("eventclassify", e.getInt("eventtypeid") == 2 ? "停车" : "行车").put("speed", 0).put("direct", 0)
                    .put("lng", e.get("lng")).put("lat", e.get("lat")).put("address", e.getDouble("lat") + "," + e.getDouble("lng")));
        }
        return CloudServer.ok(list);
    }

    /** The days of the month of date with events of the vehicle of type eventTypeId (0 all). */
    static synchronized JSONObject eventCalendar(Map<String, String> p) throws Exception {
        String month = day(parseDay(p.get("date"))).substring(0, 7);
        int type = CloudServer.intParam(p, "eventTypeId");
        Map<String, Integer> days = new TreeMap<>();
        for (JSONObject e : of(EVENTS, p.get("objectid"))) {
            String d = day(e.getLong("time"));
            if (d.startsWith(month) && (type <= 0 || e.getInt("eventtypeid") == type)) days.merge(d, 1, Integer::sum);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> d : days.entrySet()) {
            list.put(new JSONObject().put("eventDate", d.getKey()).put("eventCount", d.getValue()));
        }
        return CloudServer.ok(list);
    }

    /** Deletes the events of eventids (comma-separated). */
    static synchronized JSONObject delete(Map<String, String> p) throws Exception {
        int deleted = 0;
        for (String id : p.get("eventids").split(",")) {
            for (Iterator<JSONObject> it = EVENTS.iterator(); it.hasNext(); ) {
                if (String.valueOf(it.next().getInt("eventid")).equals(id.trim())) {
                    it.remove();
                    deleted++;
                }
            }
        }
        return deleted == 0 ? CloudServer.error(CloudServer.BAD_REQUEST, "no such event") : CloudServer.ok(null);
    }
}
