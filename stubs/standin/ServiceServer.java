package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's service APIs beside the accounts (part of its cloud server, which can't
 * be had here): the upload token and the users' feedback of the Open api (open.vendor-two.example), the violation reports
 * of the ZNML api (/api/CarDeviceData/UploadPeccancy), and the fuel card top-up of the app's api
 * (/znml/api/OilRecharge: the packages it sells; /znml/api/payorder: an order, answered with the
 * parameters of a WeChat payment). A report is checked as the server must (a complete plate, at
 * least one photo, the informer) and kept ({@link #peccancies}); an order is kept unpaid
 * ({@link #orders}). The other paths of these hosts are {@link CloudServer}'s.
 */
public class ServiceServer {

    static final String OPEN_HOST = "open.vendor-two.example", ZNML_HOST = "api.vendor-one.example",
            APP_HOST = "api.carservice.example";
    /** The top-up packages sold: face value and price, in yuan. */
    static final double[][] OIL_PACKAGES = {{100, 98}, {500, 485}, {1000, 960}};
    /** Where uploaded files are said to be served from. */
    static final String FILES_BASE = "http://files.vendor-two.example";
    /** The violation reports received, as the app sent them. */
    public static final List<JSONObject> peccancies = new ArrayList<>();
    /** The feedback received (userId, content, contact), as the app sent it. */
    public static final List<JSONObject> feedbacks = new ArrayList<>();
    /** The top-up orders received: uid, license (the card), prods, amount, prepayid, paid. */
    public static final List<JSONObject> orders = new ArrayList<>();
    private static final Random RANDOM = new Random();

    public static void install() {
        StandInServer.route(OPEN_HOST, ServiceServer::open);
        StandInServer.route(ZNML_HOST, "/api/CarDeviceData/UploadPeccancy", r -> json(uploadPeccancy(new JSONObject(r.bodyText()))));
        StandInServer.route(APP_HOST, "/znml/api/OilRecharge", r -> json(oilPackages()));
        StandInServer.route(APP_HOST, "/znml/api/payorder", r -> json(order(new JSONObject(r.bodyText()))));
    }

    static JSONObject oilPackages() throws Exception {
        JSONArray list = new JSONArray();
        for (double[] p : OIL_PACKAGES) {
            list.put(new JSONObject().put("totalprice", p[0]).put("nowprice", p[1]));
        }
        return CloudServer.ok(new JSONObject().put("oilPriceList", list));
    }

    /** Keeps the order unpaid and answers the parameters the app hands to WeChat to pay it. */
    static synchronized JSONObject order(JSONObject order) throws Exception {
        String card = order.optString("license");
        JSONArray prods = order.optJSONArray("prods");
        if (card.isEmpty() || prods == null || prods.length() == 0) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "订单信息不完整");
        }
        for (int i = 0; i < prods.length(); i++) {
            boolean sold = false;
            for (double[] p : OIL_PACKAGES) sold |= Math.round(p[1] * 100) == Math.round(prods.getJSONObject(i).optDouble("price"));
            if (!sold) return CloudServer.error(CloudServer.BAD_REQUEST, "没有此充值套餐");
        }
        String prepay = "wx" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        orders.add(order.put("prepayid", prepay).put("paid", false));
        String nonce = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE), time = String.valueOf(System.currentTimeMillis() / 1000);
        String signed = "appid=YOUR_WX_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=standin&prepayid=" + prepay + "&timestamp=" + time;
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))) sign.append(String.format("%02X", b & 0xFF));
        return CloudServer.ok(new JSONObject().put("appid", "YOUR_WX_APP_ID").put("partnerid", "standin").put("prepayid", prepay)
                .put("package", "Sign=WXPay").put("noncestr", nonce).put("timestamp", time).put("sign", sign.toString()));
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
        if ("/api/v1/feedback".equals(r.path)) {
            feedbacks.add(new JSONObject(r.bodyText()));
            return json(CloudServer.ok(null));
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
