package standin;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Stand-in for the upgrade server of the com.prilalio.sdk module (CheckVersionUtil's
 * update-server.example), which can't be had here. It holds one release of the app, a package of
 * bytes made at start with its real MD5 (upper-case hex, as the module's getFileMD5 gives it):
 * check_newversion / check_app_newversion answer that release to an app whose versioncode is
 * older, else an error; /packages/ serves its bytes; the download and upgrade status reports are
 * kept ({@link #reports}).
 */
public class UpgradeServer {

    static final String HOST = "update-server.example";
    /** The release it holds. */
    public static final String VERSION_CODE = "2", VERSION_NAME = "1.1.0";
    public static final byte[] PACKAGE = new byte[300 * 1024];
    public static final String MD5;
    /** The status reports received, as "download|upgrade appkey versioncode status". */
    public static final List<String> reports = new ArrayList<>();

    static {
        new Random(VERSION_CODE.hashCode()).nextBytes(PACKAGE);
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(PACKAGE)) sb.append(String.format("%02X", b & 0xFF));
            MD5 = sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void install() {
        StandInServer.route(HOST, UpgradeServer::handle);
    }

    static synchronized StandInServer.Response handle(StandInServer.Request r) throws Exception {
        String path = r.path == null ? "" : r.path;
        if (path.startsWith("/packages/")) {
            return new StandInServer.Response(200, "application/vnd.android.package-archive", PACKAGE);
        }
        JSONObject answer = new JSONObject();
        switch (path) {
            case "/check_newversion":
            case "/check_app_newversion":
                if (r.param("appkey") == null || r.param("deviceid") == null) {
                    answer.put("error", 400).put("reason", "appkey and deviceid are needed");
                } else if (parse(r.param("versioncode")) >= Integer.parseInt(VERSION_CODE)) {
                    answer.put("error", 1).put("reason", "no newer version");
                } else {
                    answer.put("error", 0).put("reason", "ok").put("result", new JSONObject()
                            .put("version_name", VERSION_NAME).put("version_code", VERSION_CODE)
                            .put("md5", MD5).put("size", String.valueOf(PACKAGE.length))
                            .put("download_url", "http://" + HOST + "/packages/" + VERSION_CODE + ".apk")
                            .put("create_time", "2026-01-01 00:00:00")
                            .put("content", "Release " + VERSION_NAME));
                }
                break;
            case "/download_status_upload":
            case "/upgrade_status_upload":
                reports.add(path.substring(1, path.indexOf('_')) + " " + r.param("appkey") + " "
                        + r.param("versioncode") + " " + r.param("status"));
                answer.put("error", 0).put("reason", "ok");
                break;
            default:
                answer.put("error", 404).put("reason", "no such api " + path);
        }
        return StandInServer.Response.text(200, "application/json;charset=utf-8", answer.toString());
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
