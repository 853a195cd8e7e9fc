package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tests only: the cloud services (the cloud recorder, the event cloud storage and their packages)
 * are sold on the service page, which is not rebuilt, so the cloud recorder stand-in holds none;
 * a test records a device's service or a sold package here.
 */
public class CloudPackages {

    /** A package bought for the vehicle objectId on the service page: state 0 unused, 1 in use, 2 expired. */
    public static void buy(String objectId, String title, int state, long expires, int totalMileage, int usedMileage,
                           int period) throws Exception {
        synchronized (CloudRecorderServer.class) {
            String now = CloudRecorderServer.time(System.currentTimeMillis());
            CloudRecorderServer.PACKAGES.add(new JSONObject().put("objectid", objectId).put("package_id", CloudRecorderServer.PACKAGES.size() + 1)
                    .put("package_title", title).put("package_subtitle", title).put("package_desc", title + ": " + period + "天云录像")
                    .put("package_type", 1).put("user_package_id", CloudRecorderServer.nextId++).put("buy_time", now).put("state", state)
                    .put("cloud_recorder_package", new JSONObject().put("period", period).put("active_time", now).put("effect_time", now)
                            .put("expired_time", CloudRecorderServer.time(expires)).put("total_mileage", totalMileage)
                            .put("used_mileage", usedMileage).put("total_play_duration", 0)));
        }
    }

    /**
     * The device of imei is a cloud recorder (kind 1) or an event-storage device (2) with cameras
     * (channels 0 front, 1 rear), as the service page records it.
     */
    public static void kind(String imei, int kind, int cameras) throws Exception {
        synchronized (CloudRecorderServer.class) {
            kindOf(imei, kind, cameras);
        }
    }

    private static void kindOf(String imei, int kind, int cameras) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < cameras; i++) {
            list.put(new JSONObject().put("channel", i).put("type", i).put("name", i == 0 ? "前路" : "后路"));
        }
        CloudServer.device(imei).put("isCloudRecorder", kind == 1 ? 1 : 0).put("isEventCloudStorage", kind == 2 ? 1 : 0).put("cameraInfo", list);
    }
}
