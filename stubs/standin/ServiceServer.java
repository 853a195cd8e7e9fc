package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Stand-in for the app's service APIs beside the accounts (part of its cloud server, which can't
 * be had here): the upload token of the Open api (open.vendor-two.example) and the violation
 * reports of the ZNML api (/api/CarDeviceData/UploadPeccancy). A report is checked as the server
 * must (a complete plate, at least one photo, the informer) and kept ({@link #peccancies}); every
 * other path of the ZNML host goes on to {@link CloudServer}.
 */
public class ServiceServer {

    static final String OPEN_HOST = "open.vendor-two.example", ZNML_HOST = "api.vendor-one.example";
    /** Where uploaded files are said to be served from. */
    static final String FILES_BASE = "http://files.vendor-two.example";
    /** The violation reports received, as the app sent them. */
    public static final List<JSONObject> peccancies = new ArrayList<>();
    private static final Random RANDOM = new Random();

    public static void install() {
        StandInServer.route(OPEN_HOST, ServiceServer::open);
        StandInServer.route(ZNML_HOST, r -> "/api/CarDeviceData/UploadPeccancy".equals(r.path)
                ? json(uploadPeccancy(new JSONObject(r.bodyText()))) : CloudServer.handle(r));
    }

    static StandInServer.Response open(StandInServer.Request r) throws Exception {
        if ("/api/v1/uploadtoken".equals(r.path)) {
            String bucket = r.param("sbuck");
            long deadline = System.currentTimeMillis() / 1000 + Long.parseLong(r.param("idealtime"));
            String policy = new JSONObject().put("scope", bucket).put("deadline", deadline).toString();
            // A token in the storage service's form: access key, signature, encoded put policy.
            String token = "standin-ak:" + Long.toHexString(RANDOM.nextLong()) + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            return json(CloudServer.ok(new JSONObject().put("token", token).put("buckname", bucket)
                    .put("baseurl", FILES_BASE + "/" + bucket).put("dealtime", deadline)));
        }
        return json(CloudServer.error(CloudServer.NO_SUCH_API, "no such api: " + r.path));
    }

    static synchronized JSONObject uploadPeccancy(JSONObject report) throws Exception {
        String plate = report.optString("PlateNumber");
        if (plate.length() < 7) return CloudServer.error(CloudServer.BAD_REQUEST, "车牌号码不完整");
        if (report.optJSONArray("Image") == null || report.getJSONArray("Image").length() == 0) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "请上传违章图片");
        }
        if (report.optString("UserName").isEmpty() || report.optString("Mobile").isEmpty()) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "请填写举报人信息");
        }
        peccancies.add(report);
        return CloudServer.ok(null);
    }

    static StandInServer.Response json(JSONObject reply) {
        return StandInServer.Response.text(200, "application/json;charset=utf-8", reply.toString());
    }
}
