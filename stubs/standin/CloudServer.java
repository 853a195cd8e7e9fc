package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's cloud server (a server that signs users in and commands devices, which
 * can't be had here). It answers, through {@link StandInServer}, the hosts of
 * cartools.api.NetworkUrls and of the Retrofit interfaces (ZNML api), keeping what the app sends
 * (accounts with their passwords, the text message codes it "sends", tokens, profiles and avatars,
 * vehicles) and what the devices report (their events, with the picture and the place of each) in
 * memory and answering from that in the {error, reason, result} envelope the app parses. A path
 * it doesn't serve gets that envelope
 * with an error. The codes it issues are kept, so a test can read what the text message carried
 * ({@link #lastCode}).
 */
public class CloudServer {

    /** Hosts of the ZNML api: NetworkUrls, the Retrofit base urls and the pages that name it. */
    private static final String[] API_HOSTS = {"api.carservice.example", "api.vendor-one.example",
            "api.service.example", "api.vendor.example", "api.carportal.example", "api.cartools.example"};
    /** Where the files it keeps (avatars) are fetched from. */
    private static final String FILES = "http://api.carservice.example/znml/files/";

    /** Error codes the app's listeners tell apart. */
    static final int OK = 0, ALREADY_REGISTERED = 2, WRONG_CODE = 104, WRONG_PASSWORD = 200,
            UNREGISTERED = 40004, NO_SUCH_API = 404, BAD_REQUEST = 400,
            WX_UNBOUND_OK = 100, WX_BOUND_OK = 101, WX_PHONE_UNREGISTERED = 5001, WX_NOT_BOUND = 5002, WX_BIND_FAILED = 5004,
            NO_VEHICLE = 30018;

    /** One account. */
    static class Account {
        int userid;
        String phone, password, name, avatar = "", city = "", introduction = "", unionid, token, userCode;
        int sex, logincount;
        final List<JSONObject> vehicles = new ArrayList<>();
    }

    static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<String, String> CODES = new LinkedHashMap<>();
    /** The code each phone used last: a WeChat bind may follow the register that used it. */
    private static final Map<String, String> USED_CODES = new LinkedHashMap<>();
    private static final Map<String, byte[]> FILE_DATA = new LinkedHashMap<>();
    private static final Map<Integer, String> PUSH_IDS = new LinkedHashMap<>();
    /** Devices by imei, as they registered themselves or were added. */
    static final Map<String, JSONObject> DEVICES = new LinkedHashMap<>();
    private static final Random RANDOM = new Random();
    /** Events the devices reported (a picture, and a video for video events), newest first. */
    private static final List<JSONObject> EVENTS = new ArrayList<>();
    private static int nextUserId = 1000, nextObjectId = 5000, nextFile = 1, nextEventId = 1;

    /** An api of one area of the server (the parameters of the request; the reply envelope). */
    interface Api {
        JSONObject answer(Map<String, String> p) throws Exception;
    }

    /** Apis of the other areas, by their lower-case name, kept in files of their own. */
    private static final Map<String, Api> APIS = new LinkedHashMap<>();

    /** Serves api (lower case, without the /api/ prefix) by answer. */
    static synchronized void api(String api, Api answer) {
        APIS.put(api, answer);
    }

    /** Routes the cloud hosts to this server. */
    public static void install() {
        for (String host : API_HOSTS) {
            StandInServer.route(host, CloudServer::handle);
        }
        StandInServer.route("api.qrinvite.example", CloudServer::handle);
    }

    /** The last code sent by text message to mobile, or null. */
    public static synchronized String lastCode(String mobile) {
        return CODES.get(mobile);
    }

    static synchronized StandInServer.Response handle(StandInServer.Request request) throws Exception {
        String path = request.path;
        if (path.endsWith("/BindObject/GetInviteQr")) return inviteQr(request.params);
        if (path.startsWith("/znml/files/")) {
            byte[] data = FILE_DATA.get(path.substring("/znml/files/".length()));
            return data == null ? StandInServer.Response.text(404, "text/plain", "no such file")
                    : new StandInServer.Response(200, "image/jpeg", data);
        }
        Map<String, String> p = new LinkedHashMap<>(request.params);
        String type = request.header("content-type");
        if (type != null && type.startsWith("application/json") && request.body.length > 0) {
            JSONObject body = new JSONObject(request.bodyText());
            for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!body.isNull(key)) {
                    p.put(key, String.valueOf(body.get(key)));
                }
            }
        }
        String api = path.replaceFirst("^/znml", "").replaceFirst("^/(app/)?api/", "").toLowerCase(Locale.ROOT);
        JSONObject reply;
        switch (api) {
            case "userlogin": reply = login(p); break;
            case "smsverify": reply = sendCode(p); break;
            case "car_checkphone": reply = account(p.get("mobile")) != null ? ok(null) : error(UNREGISTERED, "unregistered phone"); break;
            case "userregister": reply = register(p); break;
            case "usersetpassword": reply = setPassword(p); break;
            case "userinfo":
            case "car_userinfo": reply = "POST".equals(request.method) ? updateUser(p) : userInfo(p); break;
            case "updateuserinfo": reply = updateUser(p); break;
            case "car_modifymobile": reply = modifyMobile(p); break;
            case "car_accountbind": reply = bindWeixin(p); break;
            case "car_getwxbindstatus": reply = weixinBindStatus(p); break;
            case "submsg": reply = registerPush(p); break;
            case "vehicle": reply = vehicles(p); break;
            case "addvehicle": reply = addVehicle(p); break;
            case "delvehicle": reply = deleteVehicle(p); break;
            case "registerdevice": reply = registerDevice(p); break;
            case "device": reply = verifyImei(p); break;
            case "vehicleinfo": reply = vehicleInfo(p); break;
            case "vehiclebrand": reply = vehicleBrand(p); break;
            case "bindobject/getbinduserlist": reply = members(p); break;
            case "car_cancelbind": reply = unbind(p); break;
            case "bindobject/sendapply": reply = apply(p); break;
            case "bindobject/sendinvite": reply = invite(p); break;
            case "bindobject/updateinvitetime": reply = renewInvite(p); break;
            case "bindobject/getapplyorinvitelsit": reply = applications(p); break;
            case "bindobject/confirminvite": reply = confirm(p); break;
            case "unread": reply = unread(p); break;
            case "messagelist": reply = messages(p); break;
            case "readmessage": reply = readMessages(p); break;
            case "deletemessage": reply = deleteMessage(p); break;
            case "car_deviceeventimagelist": reply = eventImages(p); break;
            case "car_downladevent": reply = eventVideos(p); break;
            case "car_delevent": reply = deleteEvent(p); break;
            default: reply = APIS.containsKey(api) ? APIS.get(api).answer(p) : error(NO_SUCH_API, "no such api: " + path);
        }
        return StandInServer.Response.text(200, "application/json;charset=utf-8", reply.toString());
    }

    // ============================== replies ==============================

    static JSONObject ok(Object result) throws Exception {
        return new JSONObject().put("error", OK).put("reason", "ok").put("result", result == null ? JSONObject.NULL : result);
    }

    static JSONObject error(int code, String reason) throws Exception {
        return new JSONObject().put("error", code).put("reason", reason).put("result", JSONObject.NULL);
    }

    static int intParam(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static Account account(String phone) {
        return phone == null ? null : ACCOUNTS.get(phone);
    }

    static Account user(int userid) {
        for (Account a : ACCOUNTS.values()) {
            if (a.userid == userid) return a;
        }
        return null;
    }

    static Account byUnionid(String unionid) {
        for (Account a : ACCOUNTS.values()) {
            if (!empty(unionid) && unionid.equals(a.unionid)) return a;
        }
        return null;
    }

    /** True once, when code is the one last sent to mobile: a code is used up by its check. */
    static boolean takeCode(String mobile, String code) {
        if (empty(code) || !code.equals(CODES.get(mobile))) return false;
        CODES.remove(mobile);
        USED_CODES.put(mobile, code);
        return true;
    }

    static Account create(String phone, String password) {
        Account a = new Account();
        a.userid = nextUserId++;
        a.phone = phone;
        a.password = password;
        a.name = phone;
        a.userCode = "U" + a.userid;
        ACCOUNTS.put(phone, a);
        return a;
    }

    // ============================== accounts ==============================

    /** Type 0: phone and password (MD5), or phone (mobile) and code, which makes the account when new; 2: WeChat unionid. */
    static JSONObject login(Map<String, String> p) throws Exception {
        Account a;
        if ("2".equals(p.get("type"))) {
            a = byUnionid(p.get("username"));
            if (a == null) return error(WX_NOT_BOUND, "WeChat account not bound");
        } else if (!empty(p.get("verifycode"))) {
            String mobile = p.get("mobile");
            if (!takeCode(mobile, p.get("verifycode"))) return error(WRONG_CODE, "wrong verification code");
            a = account(mobile);
            if (a == null) a = create(mobile, "");
        } else {
            a = account(p.get("username"));
            if (a == null || empty(a.password) || !a.password.equalsIgnoreCase(p.get("password"))) {
                return error(WRONG_PASSWORD, "wrong account or password");
            }
        }
        a.token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        a.logincount++;
        JSONObject user = new JSONObject().put("userid", a.userid).put("username", a.phone).put("aliasname", a.name)
                .put("avatar", a.avatar).put("authtoken", a.token).put("logincount", a.logincount)
                .put("logindate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date()))
                .put("isdata", a.vehicles.isEmpty() ? 0 : 1).put("sex", a.sex).put("city", a.city)
                .put("introduction", a.introduction).put("userCode", a.userCode).put("unionid", a.unionid == null ? "" : a.unionid);
        if (!a.vehicles.isEmpty()) {
            JSONObject v = a.vehicles.get(0);
            user.put("objectid", v.getString("objectID")).put("sim", v.optString("deviceSIM")).put("ssvid", v.optString("ssvid"));
        }
        return ok(user);
    }

    /** Type 0 registering (registering answers for a registered phone), 1 forgotten password (refused for an unknown phone), 3 sign-in or new phone. */
    static JSONObject sendCode(Map<String, String> p) throws Exception {
        String mobile = p.get("mobile");
        if (empty(mobile)) return error(BAD_REQUEST, "no phone number");
        if (intParam(p, "type") == 1 && account(mobile) == null) return error(UNREGISTERED, "unregistered phone");
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        CODES.put(mobile, code);
        return ok(null);
    }

    static JSONObject register(Map<String, String> p) throws Exception {
        String mobile = p.get("mobile");
        if (account(mobile) != null) return error(ALREADY_REGISTERED, "phone already registered");
        if (!takeCode(mobile, p.get("verifycode"))) return error(WRONG_CODE, "wrong verification code");
        create(mobile, p.get("password"));
        return ok(null);
    }

    /** With a code: sets the password of the phone; with the old password: changes the user's. */
    static JSONObject setPassword(Map<String, String> p) throws Exception {
        Account a;
        if (p.containsKey("oldpassword")) {
            a = user(intParam(p, "uid"));
            if (a == null) return error(UNREGISTERED, "no such user");
            if (!p.get("oldpassword").equalsIgnoreCase(a.password)) return error(WRONG_PASSWORD, "wrong old password");
        } else {
            a = account(p.get("mobile"));
            if (a == null) return error(UNREGISTERED, "unregistered phone");
            if (!takeCode(a.phone, p.get("verifycode"))) return error(WRONG_CODE, "wrong verification code");
        }
        if (empty(p.get("password"))) return error(BAD_REQUEST, "no password");
        a.password = p.get("password");
        a.token = null;
        return ok(null);
    }

    static JSONObject userInfo(Map<String, String> p) throws Exception {
        Account a = user(intParam(p, "uid"));
        if (a == null) return error(UNREGISTERED, "no such user");
        return ok(new JSONObject().put("userid", a.userid).put("name", a.name).put("avatar", a.avatar).put("sex", a.sex)
                .put("fansCount", SquareServer.fans(a.userid)).put("focusCount", SquareServer.following(a.userid).size())
                .put("squreCount", SquareServer.postsOf(a.userid))
                .put("introduction", a.introduction).put("city", a.city).put("mobile", a.phone));
    }

    /** Changes the fields given; the avatar comes as base64 JPEG and is kept as a file. */
    static JSONObject updateUser(Map<String, String> p) throws Exception {
        Account a = user(intParam(p, "uid"));
        if (a == null) return error(UNREGISTERED, "no such user");
        if (!empty(p.get("aliasname"))) a.name = p.get("aliasname");
        if (p.containsKey("sex")) a.sex = intParam(p, "sex");
        if (p.containsKey("city")) a.city = p.get("city");
        if (p.containsKey("introduction")) a.introduction = p.get("introduction");
        if (!empty(p.get("avatar"))) {
            String name = "avatar/" + a.userid + "-" + nextFile++ + ".jpg";
            FILE_DATA.put(name, Base64.getDecoder().decode(p.get("avatar").getBytes(StandardCharsets.US_ASCII)));
            a.avatar = FILES + name;
        }
        return ok(null);
    }

    /** Type 0 checks the code sent to the user's phone; any other type moves the user to the new phone with its code. */
    static JSONObject modifyMobile(Map<String, String> p) throws Exception {
        Account a = user(intParam(p, "uid"));
        if (a == null) return error(UNREGISTERED, "no such user");
        String mobile = p.get("mobile");
        if ("0".equals(p.get("type"))) {
            return mobile != null && mobile.equals(a.phone) && takeCode(mobile, p.get("verifycode"))
                    ? ok(null) : error(WRONG_CODE, "wrong verification code");
        }
        if (account(mobile) != null) return error(ALREADY_REGISTERED, "phone already registered");
        if (!takeCode(mobile, p.get("verifycode"))) return error(WRONG_CODE, "wrong verification code");
        ACCOUNTS.remove(a.phone);
        a.phone = mobile;
        ACCOUNTS.put(mobile, a);
        return ok(null);
    }

    /** As the callers send it: uid is the phone, token the WeChat unionid, unionid the code (may be empty); type 1 binds, 0 unbinds. The
     * code may be the one that just made the account (the WeChat register binds with it after). */
    static JSONObject bindWeixin(Map<String, String> p) throws Exception {
        Account a = account(p.get("uid"));
        if (a == null) return error(WX_PHONE_UNREGISTERED, "unregistered phone");
        if (!"1".equals(p.get("type"))) {
            a.unionid = null;
            return error(WX_UNBOUND_OK, "unbound");
        }
        String unionid = p.get("token");
        Account other = byUnionid(unionid);
        if (empty(unionid) || other != null && other != a) return error(WX_BIND_FAILED, "WeChat account bound to another user");
        String code = p.get("unionid");
        if (!empty(code) && !takeCode(a.phone, code) && !code.equals(USED_CODES.get(a.phone))) {
            return error(WX_BIND_FAILED, "wrong verification code");
        }
        a.unionid = unionid;
        return error(WX_BOUND_OK, "bound");
    }

    /** username is a WeChat unionid or a phone number. */
    static JSONObject weixinBindStatus(Map<String, String> p) throws Exception {
        String username = p.get("username");
        if (byUnionid(username) != null) return ok(null);
        Account a = account(username);
        if (a == null) return error(WX_PHONE_UNREGISTERED, "unregistered phone");
        return empty(a.unionid) ? error(WX_NOT_BOUND, "WeChat not bound") : ok(null);
    }

    /** The push registration id of the user's phone. */
    static JSONObject registerPush(Map<String, String> p) throws Exception {
        Account a = user(intParam(p, "userid"));
        if (a == null) return error(UNREGISTERED, "no such user");
        PUSH_IDS.put(a.userid, p.get("alias"));
        return ok(null);
    }

    // ============================== vehicles ==============================

    /** A page (p from 1, psize) of the user's vehicles; a user with none gets the error the device tab tells apart. */
    static JSONObject vehicles(Map<String, String> p) throws Exception {
        Account a = user(intParam(p, "userId"));
        if (a == null) return error(UNREGISTERED, "no such user");
        if (a.vehicles.isEmpty()) return error(NO_VEHICLE, "no vehicle");
        int page = Math.max(1, intParam(p, "p")), size = intParam(p, "psize") > 0 ? intParam(p, "psize") : 100;
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(a.vehicles.size(), page * size); i++) {
            list.put(a.vehicles.get(i));
        }
        return ok(list);
    }

    /** Adds the vehicle of the device (objectid, else imei) to the user, or updates the user's vehicle of it. */
    static JSONObject addVehicle(Map<String, String> p) throws Exception {
        Account a = user(intParam(p, "uid"));
        if (a == null) return error(UNREGISTERED, "no such user");
        if (empty(p.get("imei"))) return error(BAD_REQUEST, "no imei");
        JSONObject device = device(p.get("imei"));
        String objectId = device.getString("objectID");
        JSONObject v = null;
        for (JSONObject each : a.vehicles) {
            if (each.getString("objectID").equals(objectId)) v = each;
        }
        if (v == null) {
            v = new JSONObject(device.toString()).put("isAdmin", true).put("state", "1")
                    .put("cameraInfo", device.has("cameraInfo") ? device.getJSONArray("cameraInfo") : HomeServer.cameras(device));
            a.vehicles.add(v);
        }
        String[] brand = brand(p.get("vehcode"));
        if (brand != null) v.put("brandName", brand[0]).put("seriesName", brand[1]).put("typeName", brand[2]);
        v.put("typeCode", p.get("vehcode")).put("vehicleNum", p.get("vehname")).put("objectName", p.get("vehname")).put("cjh", p.get("vehshell"))
                .put("fdjh", p.get("veheng")).put("buyDate", p.get("buytime"));
        if (!empty(p.get("sim"))) v.put("deviceSIM", p.get("sim")).put("iccid", p.get("sim"));
        return ok(new JSONObject().put("objectid", Integer.parseInt(objectId)).put("imei", p.get("imei"))
                .put("vehsim", v.optString("deviceSIM")).put("vehname", p.get("vehname")).put("vehcode", p.get("vehcode"))
                .put("vehshell", p.get("vehshell")).put("veheng", p.get("veheng")).put("buytime", p.get("buytime")));
    }

    /** The device of imei, known from here on with an object id of its own. */
    static JSONObject device(String imei) throws Exception {
        JSONObject device = DEVICES.get(imei);
        if (device == null) {
            device = new JSONObject().put("objectID", String.valueOf(nextObjectId)).put("ssvid", nextObjectId++).put("deviceIMEI", imei);
            DEVICES.put(imei, device);
        }
        return device;
    }

    static JSONObject deleteVehicle(Map<String, String> p) throws Exception {
        Account a = user(intParam(p, "userId"));
        if (a == null) return error(UNREGISTERED, "no such user");
        for (Iterator<JSONObject> it = a.vehicles.iterator(); it.hasNext(); ) {
            if (it.next().getString("objectID").equals(p.get("objectId"))) {
                it.remove();
                return ok(null);
            }
        }
        return error(BAD_REQUEST, "no such vehicle");
    }

    /**
     * A device's own registration: its type, card and hotspot; answers its object id. The hotspot
     * address handed on is 127.0.0.1, where the dashcam stand-in listens.
     */
    static JSONObject registerDevice(Map<String, String> p) throws Exception {
        if (empty(p.get("imei"))) return error(BAD_REQUEST, "no imei");
        JSONObject device = device(p.get("imei")).put("device_type", p.get("device_type"))
                .put("iccid", p.get("iccid")).put("deviceSIM", p.get("iccid")).put("apk_version", p.get("apk_version"))
                .put("hotspotName", p.get("hotpot_name")).put("hotspotPass", p.get("hotpot_password"))
                .put("wifiHotPotLocalIP", "127.0.0.1").put("localHttpPort", intParam(p, "hotpot_port"));
        return ok(new JSONObject().put("object_id", Integer.parseInt(device.getString("objectID"))).put("imei", p.get("imei")));
    }

    // ============================== members, invites and messages ==============================

    /** How long an invite QR code stays valid, from its making or its last renewal. */
    static final long INVITE_VALIDITY = 24 * 3600 * 1000L;
    /** Applications (type 1) and phone invites (type 0) by device: userCode, userName, nickName, avatar, type, state 0/1/2. */
    static final List<JSONObject> APPLICATIONS = new ArrayList<>();
    /** The invite QR codes: objectID, from (userid) and expires (ms). */
    private static final Map<String, JSONObject> INVITE_CODES = new LinkedHashMap<>();
    /** Each user's messages: messageType 1 activity, 2 service, 3 system, 4 vehicle; isRead 0/1. */
    private static final List<JSONObject> MESSAGES = new ArrayList<>();
    private static int nextMessage = 1;

    /** The user's vehicle of the device, or null. */
    static JSONObject vehicleOf(Account a, String objectId) throws Exception {
        for (JSONObject v : a.vehicles) {
            if (v.getString("objectID").equals(objectId)) return v;
        }
        return null;
    }

    static boolean isAdmin(Account a, String objectId) throws Exception {
        JSONObject v = a == null ? null : vehicleOf(a, objectId);
        return v != null && v.optBoolean("isAdmin");
    }

    static Account byCode(String userCode) {
        for (Account a : ACCOUNTS.values()) {
            if (a.userCode.equals(userCode)) return a;
        }
        return null;
    }

    static String objectIdOfImei(String imei) throws Exception {
        JSONObject device = DEVICES.get(imei);
        return device == null ? null : device.getString("objectID");
    }

    /** Gives the user the device's vehicle as a member, as the admin named it. */
    static void bind(Account a, String objectId) throws Exception {
        if (vehicleOf(a, objectId) != null) return;
        for (Account admin : ACCOUNTS.values()) {
            if (isAdmin(admin, objectId)) {
                a.vehicles.add(new JSONObject(vehicleOf(admin, objectId).toString()).put("isAdmin", false));
                return;
            }
        }
    }

    static JSONObject message(Account to, int type, int lableType, String objectId, String title, String desc) throws Exception {
        JSONObject m = new JSONObject().put("userID", to.userid).put("recID", String.valueOf(nextMessage++))
                .put("messageType", type).put("lableType", lableType).put("objectID", objectId).put("detailID", "")
                .put("messageTitle", title).put("eventDesc", desc).put("messageUrl", "").put("appendImageUrl", "")
                .put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date()))
                .put("isRead", 0);
        MESSAGES.add(m);
        return m;
    }

    static JSONObject person(Account a) throws Exception {
        return new JSONObject().put("userID", a.userid).put("userCode", a.userCode).put("userName", a.phone)
                .put("nickName", a.phone.equals(a.name) ? "" : a.name).put("avatar", a.avatar);
    }

    /** The users the device is bound to, its admin marked. */
    static JSONObject members(Map<String, String> p) throws Exception {
        String objectId = p.get("objectID");
        if (vehicleOf(user(intParam(p, "userID")), objectId) == null) return error(BAD_REQUEST, "not a member of the device");
        JSONArray list = new JSONArray();
        for (Account a : ACCOUNTS.values()) {
            JSONObject v = vehicleOf(a, objectId);
            if (v != null) list.put(person(a).put("isAdmin", v.optBoolean("isAdmin")));
        }
        return ok(list);
    }

    /** The admin (loginUserCode) unbinds a member (wxChatID, a user code) from the device of imei. */
    static JSONObject unbind(Map<String, String> p) throws Exception {
        String objectId = objectIdOfImei(p.get("imei"));
        Account member = byCode(p.get("wxChatID"));
        if (!isAdmin(byCode(p.get("loginUserCode")), objectId)) return error(BAD_REQUEST, "only the admin unbinds members");
        if (member == null || vehicleOf(member, objectId) == null) return error(BAD_REQUEST, "not a member of the device");
        member.vehicles.remove(vehicleOf(member, objectId));
        return ok(null);
    }

    /** A user asks the device's admins to be let in; they get a system message. */
    static JSONObject apply(Map<String, String> p) throws Exception {
        Account a = user(intParam(p, "userID"));
        String objectId = p.get("objectID");
        if (a == null) return error(UNREGISTERED, "no such user");
        if (vehicleOf(a, objectId) != null) return error(BAD_REQUEST, "already bound to the device");
        APPLICATIONS.add(person(a).put("objectID", objectId).put("type", 1).put("state", 0));
        for (Account admin : ACCOUNTS.values()) {
            if (isAdmin(admin, objectId)) message(admin, 3, 611, objectId, "绑定申请", a.phone + "申请绑定您的设备");
        }
        return ok(null);
    }

    /** Type 0 invites the phones (a registered one gets a system message); 1 makes an invite QR code, for the admin alone. */
    static JSONObject invite(Map<String, String> p) throws Exception {
        Account from = user(intParam(p, "userID"));
        String objectId = p.get("objectID");
        if (!isAdmin(from, objectId)) return error(BAD_REQUEST, "您不是设备管理员");
        if ("1".equals(p.get("type"))) {
            String code = Long.toHexString(RANDOM.nextLong());
            INVITE_CODES.put(code, new JSONObject().put("objectID", objectId).put("from", from.userid)
                    .put("expires", System.currentTimeMillis() + INVITE_VALIDITY));
            return ok(code);
        }
        JSONArray phones = new JSONArray(empty(p.get("phones")) ? "[]" : p.get("phones"));
        if (phones.length() == 0) return error(BAD_REQUEST, "no phone numbers");
        for (int i = 0; i < phones.length(); i++) {
            String phone = String.valueOf(phones.get(i));
            Account to = account(phone);
            APPLICATIONS.add(new JSONObject().put("objectID", objectId).put("userCode", to == null ? "P" + phone : to.userCode)
                    .put("userName", phone).put("nickName", "").put("avatar", "").put("type", 0).put("state", 0));
            if (to != null) message(to, 3, 612, objectId, "绑定邀请", from.phone + "邀请您绑定设备");
        }
        return ok(null);
    }

    /** Renews the validity of an invite QR code that hasn't run out. */
    static JSONObject renewInvite(Map<String, String> p) throws Exception {
        JSONObject code = INVITE_CODES.get(p.get("inviteCode"));
        if (code == null || code.getLong("expires") < System.currentTimeMillis()) return error(BAD_REQUEST, "invite code expired");
        code.put("expires", System.currentTimeMillis() + INVITE_VALIDITY);
        return ok(null);
    }

    /** The applications and phone invites of the device. */
    public static synchronized List<JSONObject> applicationsOf(String objectId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject each : APPLICATIONS) {
            if (each.optString("objectID").equals(objectId)) list.add(each);
        }
        return list;
    }

    /** When the invite QR code runs out (ms), or 0 for none. */
    public static synchronized long inviteExpires(String objectId) {
        long expires = 0;
        for (JSONObject code : INVITE_CODES.values()) {
            if (code.optString("objectID").equals(objectId)) expires = Math.max(expires, code.optLong("expires"));
        }
        return expires;
    }

    /** The invite QR code as a PNG QR image of "inviteCode=" and the code, as the scanner reads it, made with ZXing; type 1 (to share) is larger. */
    static StandInServer.Response inviteQr(Map<String, String> p) throws Exception {
        JSONObject code = INVITE_CODES.get(p.get("inviteCode"));
        if (code == null || code.getLong("expires") < System.currentTimeMillis()) {
            return StandInServer.Response.text(404, "text/plain", "invite code expired");
        }
        int size = "1".equals(p.get("type")) ? 600 : 300;
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode("inviteCode=" + p.get("inviteCode"), com.google.zxing.BarcodeFormat.QR_CODE, size, size);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return new StandInServer.Response(200, "image/png", png.toByteArray());
    }

    /** The applications and phone invites of the device, for its members. */
    static JSONObject applications(Map<String, String> p) throws Exception {
        String objectId = p.get("objectID");
        if (vehicleOf(user(intParam(p, "userID")), objectId) == null) return error(BAD_REQUEST, "not a member of the device");
        return ok(new JSONObject().put("inviteList", new JSONArray(applicationsOf(objectId))));
    }

    /**
     * inviteCode is the device's object id, to approve (1) or refuse or cancel (2) the pending
     * application or invite of userCode; or an invite QR code, which state 1 accepts for userCode.
     */
    static JSONObject confirm(Map<String, String> p) throws Exception {
        int state = intParam(p, "state");
        Account a = byCode(p.get("userCode"));
        JSONObject code = INVITE_CODES.get(p.get("inviteCode"));
        if (code != null) {
            if (code.getLong("expires") < System.currentTimeMillis() || a == null) return error(BAD_REQUEST, "invite code expired");
            if (state == 1) bind(a, code.getString("objectID"));
            return ok(null);
        }
        for (JSONObject each : APPLICATIONS) {
            if (each.getString("objectID").equals(p.get("inviteCode")) && each.getString("userCode").equals(p.get("userCode"))
                    && each.getInt("state") == 0) {
                each.put("state", state);
                if (state == 1 && a != null) bind(a, each.getString("objectID"));
                return ok(null);
            }
        }
        return error(BAD_REQUEST, "no such pending application");
    }

    /** The unread count of each message type that has unread messages. */
    static JSONObject unread(Map<String, String> p) throws Exception {
        int[] counts = new int[5];
        for (JSONObject m : MESSAGES) {
            if (m.getInt("userID") == intParam(p, "userID") && m.getInt("isRead") == 0) counts[m.getInt("messageType")]++;
        }
        JSONArray list = new JSONArray();
        for (int type = 1; type < counts.length; type++) {
            if (counts[type] > 0) list.put(new JSONObject().put("messageType", type).put("unread", counts[type]));
        }
        return ok(list);
    }

    /** A page (pageNum from 1) of the user's messages of a type, newest first, of the label types given (comma list, empty for all). */
    static JSONObject messages(Map<String, String> p) throws Exception {
        List<String> labels = empty(p.get("lableType")) ? null : java.util.Arrays.asList(p.get("lableType").split(","));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : MESSAGES) {
            if (m.getInt("userID") == intParam(p, "userID") && m.getInt("messageType") == intParam(p, "messageType")
                    && (labels == null || labels.contains(String.valueOf(m.getInt("lableType"))))) found.add(0, m);
        }
        int page = Math.max(1, intParam(p, "pageNum")), size = intParam(p, "pageSize") > 0 ? intParam(p, "pageSize") : 10;
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.put(found.get(i));
        }
        return ok(new JSONObject().put("total", found.size()).put("recordList", list));
    }

    /** Marks read the message recID, else all of messageType, else (type 0) all the user's. */
    static JSONObject readMessages(Map<String, String> p) throws Exception {
        for (JSONObject m : MESSAGES) {
            if (m.getInt("userID") == intParam(p, "userID") && (empty(p.get("recID")) ? intParam(p, "messageType") == 0
                    || m.getInt("messageType") == intParam(p, "messageType") : m.getString("recID").equals(p.get("recID")))) {
                m.put("isRead", 1);
            }
        }
        return ok(null);
    }

    static JSONObject deleteMessage(Map<String, String> p) throws Exception {
        for (Iterator<JSONObject> it = MESSAGES.iterator(); it.hasNext(); ) {
            JSONObject m = it.next();
            if (m.getInt("userID") == intParam(p, "userID") && m.getString("recID").equals(p.get("recID"))) {
                it.remove();
                return ok(null);
            }
        }
        return error(BAD_REQUEST, "no such message");
    }

    // ============================== events ==============================

    /**
     * A device's own report of an event of its vehicle: the time ("yyyy-MM-dd HH:mm:ss"), its type
     * (103 a captured video, any other a captured photo), the picture it took, kept as a file.
     * Answers the event id.
     */
    public static synchronized int deviceEvent(String objectId, int eventType, String time, byte[] picture) throws Exception {
        int id = nextEventId++;
        String name = "event/" + id + ".jpg";
        FILE_DATA.put(name, picture);
        JSONObject event = new JSONObject().put("eventid", id).put("objectid", objectId).put("event_type", eventType)
                .put("event_time", time).put("key_thum_url", FILES + name).put("key_image_url", FILES + name)
                .put("key_video_url", eventType == 103 ? FILES + "event/" + id + ".mp4" : "");
        int at = 0;
        while (at < EVENTS.size() && EVENTS.get(at).getString("event_time").compareTo(time) > 0) at++;
        EVENTS.add(at, event);
        return id;
    }

    /**
     * A device's report of a captured video (event type 103): its picture and recording, kept as
     * files, and the place (GPS) where it was recorded. Answers the event id.
     */
    public static synchronized int deviceVideo(String objectId, String time, byte[] picture, byte[] video, double lat, double lng) throws Exception {
        int id = devicePhoto(objectId, 103, time, picture, lat, lng);
        FILE_DATA.put("event/" + id + ".mp4", video);
        return id;
    }

    /** A device's report of an event with the place (GPS) where its picture was taken. Answers the event id. */
    public static synchronized int devicePhoto(String objectId, int eventType, String time, byte[] picture, double lat, double lng) throws Exception {
        int id = deviceEvent(objectId, eventType, time, picture);
        event(id).put("pos", new JSONObject().put("gpstime", time).put("lat", lat).put("lng", lng));
        return id;
    }

    /** The events of the vehicle objectid, photos (video false) or videos, of the page pIndex (from 1) of pSize. */
    static List<JSONObject> events(Map<String, String> p, boolean video, int[] total) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject e : EVENTS) {
            if (e.getString("objectid").equals(p.get("objectid")) && (e.getInt("event_type") == 103) == video) all.add(e);
        }
        total[0] = all.size();
        int page = Math.max(1, intParam(p, "pIndex")), size = intParam(p, "pSize") > 0 ? intParam(p, "pSize") : 10;
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    static JSONObject eventImages(Map<String, String> p) throws Exception {
        int[] total = new int[1];
        JSONArray list = new JSONArray();
        for (JSONObject e : events(p, false, total)) {
            list.put(new JSONObject().put("EventID", e.getInt("eventid")).put("ObjectID", e.getInt("objectid"))
                    .put("CreateTime", e.getString("event_time")).put("KeyImageUrl", e.getString("key_image_url"))
                    .put("KeyThumUrl", e.getString("key_thum_url")).put("EventType", String.valueOf(e.getInt("event_type")))
                    .put("Lat", e.has("pos") ? e.getJSONObject("pos").getDouble("lat") : 0).put("Lng", e.has("pos") ? e.getJSONObject("pos").getDouble("lng") : 0));
        }
        return ok(new JSONObject().put("pIndex", Math.max(1, intParam(p, "pIndex"))).put("total", total[0]).put("imgList", list));
    }

    /** The page index is answered as offset, the number of videos as count, as the album reads them. */
    static JSONObject eventVideos(Map<String, String> p) throws Exception {
        int[] total = new int[1];
        JSONArray list = new JSONArray();
        for (JSONObject e : events(p, true, total)) {
            list.put(e);
        }
        return ok(new JSONObject().put("offset", Math.max(1, intParam(p, "pIndex"))).put("count", total[0]).put("eventlist", list));
    }

    /** The kept event of the id, or null. */
    static synchronized JSONObject event(int id) throws Exception {
        for (JSONObject e : EVENTS) {
            if (e.getInt("eventid") == id) return e;
        }
        return null;
    }

    static JSONObject deleteEvent(Map<String, String> p) throws Exception {
        for (Iterator<JSONObject> it = EVENTS.iterator(); it.hasNext(); ) {
            if (it.next().getInt("eventid") == intParam(p, "eventid")) {
                it.remove();
                return ok(null);
            }
        }
        return error(BAD_REQUEST, "no such event");
    }

    // ============================== binding a device ==============================

    /** The account whose vehicle of the device (object id) is the admin's, or null. */
    static Account admin(String objectId) throws Exception {
        for (Account a : ACCOUNTS.values()) {
            if (isAdmin(a, objectId)) return a;
        }
        return null;
    }

    /** A scanned or typed device code: known devices only; the user is its admin unless another user is. */
    static JSONObject verifyImei(Map<String, String> p) throws Exception {
        Account a = user(intParam(p, "uid"));
        if (a == null) return error(UNREGISTERED, "no such user");
        JSONObject device = DEVICES.get(p.get("imei"));
        if (device == null) return error(BAD_REQUEST, "设备不存在，请核对设备码");
        Account admin = admin(device.getString("objectID"));
        return ok(new JSONObject().put("isAdmin", admin == null || admin == a)
                .put("objectid", Integer.parseInt(device.getString("objectID")))
                .put("objectName", device.optString("objectName", p.get("imei")))
                .put("userName", admin == null ? a.phone : admin.phone));
    }

    /** The user's vehicle of the device, or the device's own card while it has none. */
    static JSONObject vehicleInfo(Map<String, String> p) throws Exception {
        Account a = user(intParam(p, "uid"));
        if (a == null) return error(UNREGISTERED, "no such user");
        JSONObject device = DEVICES.get(p.get("imei"));
        if (device == null) return error(BAD_REQUEST, "no such device");
        JSONObject v = vehicleOf(a, device.getString("objectID"));
        if (v == null) v = device;
        return ok(new JSONObject().put("objectid", Integer.parseInt(device.getString("objectID"))).put("imei", p.get("imei"))
                .put("vehsim", v.optString("deviceSIM")).put("vehname", v.optString("vehicleNum")).put("vehcode", v.optString("typeCode"))
                .put("vehshell", v.optString("cjh")).put("veheng", v.optString("fdjh")).put("buytime", v.optString("buyDate")));
    }

    /** Brand, series and type names of a code of three two-digit positions in the car-brand picker's catalogue, or null. */
    static String[] brand(String code) {
        try {
            String[] entry = com.car.brand.activity.CarManSelCarBrandActivity.CATALOGUE[Integer.parseInt(code.substring(0, 2)) - 1];
            String series = entry[Integer.parseInt(code.substring(2, 4))];
            return new String[]{entry[0], series.substring(0, series.indexOf(':')),
                    series.substring(series.indexOf(':') + 1).split("\\|")[Integer.parseInt(code.substring(4, 6)) - 1]};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JSONObject vehicleBrand(Map<String, String> p) throws Exception {
        String[] brand = brand(p.get("typecode"));
        if (brand == null) return error(BAD_REQUEST, "no such brand");
        return ok(new JSONObject().put("vehbrand", brand[0]).put("vehseries", brand[1]).put("vehtype", brand[2])
                .put("vehbrandCode", p.get("typecode").substring(0, 2)));
    }
}
