package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Qiniu storage service that the Qiniu SDK uploads the violation photos to (an
 * outside service that can't be had here): the zone query of the SDK's default configuration
 * (uc.qbox.me /v2/query: the bucket's upload hosts), the form upload on those hosts (checks the
 * upload token the app's server handed out: its put policy's bucket and deadline, and the file's
 * crc32 when sent), and the uploaded files on the bucket's base URL that the token's server names
 * ({@link ServiceServer#FILES_BASE}). The files are kept in {@link #files} by bucket/key; a key the
 * app leaves out is the file's SHA-1 in hex.
 */
public class QiniuServer {

    static final String ZONE_HOST = "uc.qbox.me";
    /** The upload hosts the zone query names; the SDK's default configuration uploads over http. */
    static final String[] UP_HOSTS = {"upload.qiniup.com", "up.qiniup.com", "upload.qbox.me", "up.qbox.me"};
    /** The uploaded files, by "bucket/key". */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public static void install() {
        StandInServer.route(ZONE_HOST, "/v2/query", r -> ServiceServer.json(zone()));
        for (String host : UP_HOSTS) StandInServer.route(host, QiniuServer::upload);
        StandInServer.route(ServiceServer.FILES_BASE.substring("http://".length()), r -> {
            byte[] file = files.get(r.path.substring(1));
            return file == null ? StandInServer.Response.text(404, "text/plain", "no such file")
                    : new StandInServer.Response(200, "image/jpeg", file);
        });
    }

    static JSONObject zone() throws Exception {
        JSONObject up = new JSONObject();
        String[] kinds = {"acc", "src", "old_acc", "old_src"};
        for (int i = 0; i < kinds.length; i++) {
            up.put(kinds[i], new JSONObject().put("main", new JSONArray().put(UP_HOSTS[i])));
        }
        return new JSONObject().put("ttl", 86400).put("up", up);
    }

    static StandInServer.Response upload(StandInServer.Request r) throws Exception {
        Map<String, byte[]> parts = multipart(r);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String[] fields = token.split(":");
        JSONObject policy = fields.length == 3
                ? new JSONObject(new String(Base64.getUrlDecoder().decode(fields[2]), StandardCharsets.UTF_8)) : null;
        if (policy == null || policy.optString("scope").isEmpty()) return error(401, "bad token");
        if (policy.optLong("deadline") < System.currentTimeMillis() / 1000) return error(401, "expired token");
        byte[] file = parts.get("file");
        if (file == null) return error(400, "no file");
        if (parts.containsKey("crc32")) {
            CRC32 crc = new CRC32();
            crc.update(file);
            if (crc.getValue() != Long.parseLong(new String(parts.get("crc32"), StandardCharsets.UTF_8))) return error(406, "crc32 not match");
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(file)) hash.append(String.format("%02x", b & 0xFF));
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash.toString();
        files.put(policy.getString("scope").split(":")[0] + "/" + key, file);
        return ServiceServer.json(new JSONObject().put("hash", hash.toString()).put("key", key));
    }

    static StandInServer.Response error(int status, String message) throws Exception {
        return StandInServer.Response.text(status, "application/json", new JSONObject().put("error", message).toString());
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, byte[]> multipart(StandInServer.Request r) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = r.header("content-type");
        if (type == null || !type.contains("boundary=")) return parts;
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headStart = at + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int name = head.indexOf("name=\"");
            if (name >= 0) {
                byte[] value = new byte[next - 2 - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, value, 0, value.length);
                parts.put(head.substring(name + 6, head.indexOf('"', name + 6)), value);
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
