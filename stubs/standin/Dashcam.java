package standin;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/**
 * Stand-in for the dashcam, a device the app reaches over the dashcam's Wi-Fi. It keeps the state
 * of one device (its settings, Wi-Fi name and password, clock, live stream and camera, and the
 * files on its card) and answers from that state over HTTP, through {@link StandInServer}:
 * <ul>
 * <li>{@code /cgi-bin/Config.cgi} (RecorderApi, wifiapi ApiClient): dir listings in XML with the
 * folder as root tag, "0\nOK\n" plus key=value lines for get, set and del;</li>
 * <li>{@code /?custom=1&cmd=N[&par|&str]} (LianYongRecorderApi): {@code <Function>} XML with
 * Status 0 on success, lists in {@code <LIST>};</li>
 * <li>{@code /localfile/getindex} and {@code /localfile/modify} at the hotspot: the
 * {error, reason, result} envelope;</li>
 * <li>the files themselves ({@code /SD/...}, thumbnails under {@code /thumb/SD/...}), with Range
 * support for resumed downloads.</li>
 * </ul>
 * The same device answers at the addresses the app names (192.168.1.254, 192.168.1.1, the
 * CAR_HTTP_HOST host 192.168.43.1), at its hotspot address {@link #hotspotIp()} and at any
 * gateway IP a run points the phone's Wi-Fi at ({@link #serveAt}). The live TCP protocol is
 * {@link DashcamLive}, listening on the hotspot address.
 */
public class Dashcam {

    /** The addresses the app's code names for the device. */
    private static final String[] ADDRESSES = {"192.168.1.254", "192.168.1.1", "192.168.43.1"};
    private static final String IMEI = "861234567890123";
    private static final String FIRMWARE = "V1.0.21";
    private static final String OK = "0\nOK\n";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DEFAULT_SSID = "CARDV_4F2A";
    private static final String DEFAULT_PASSWORD = "12345678";
    /** What the device tells about itself and no set changes. */
    private static final Set<String> READ_ONLY = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    static {
        READ_ONLY.addAll(Arrays.asList("FWVersion", "DeviceID", "DeviceType", "UUID"));
    }

    /** One file on the device's card. */
    static class DeviceFile {
        final String folder;
        final String name;
        final long start;
        final int duration;
        final int channel;
        final byte[] bytes;

        DeviceFile(String folder, long start, int duration, int channel) {
            this.folder = folder;
            this.start = start;
            this.duration = duration;
            this.channel = channel;
            boolean photo = "Photo".equals(folder);
            this.name = "FILE" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date(start))
                    + (channel == 0 ? "F" : "R") + (photo ? ".JPG" : ".MP4");
            this.bytes = photo ? jpeg(name) : video(name, duration);
        }

        String path() {
            return "/SD/" + folder + "/" + name;
        }

        boolean isPhoto() {
            return "Photo".equals(folder);
        }

        String format() {
            return isPhoto() ? "jpeg" : "mp4";
        }
    }

    private static final Map<String, String> menu = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private static final List<DeviceFile> files = new ArrayList<>();
    private static String ssid = DEFAULT_SSID;
    private static String password = DEFAULT_PASSWORD;
    private static long clockOffset;
    private static boolean streaming;
    private static String camera = "front";
    private static String openFile;
    // Settings of the numbered commands: size index (3030), clip length code, sound, G-sensor, mode.
    private static int videoSize, clipLength, sound, gSensor, mode;
    private static boolean recording;
    private static long recordStart;
    private static String hotspotIp;

    /** Resets the device and registers its addresses with the proxy; the live side starts too. */
    public static synchronized void install() {
        reset();
        // Requests to the hotspot's loopback address must reach the proxy as well.
        System.setProperty("http.nonProxyHosts", "");
        hotspotIp = DashcamLive.start();
        for (String ip : ADDRESSES) {
            serveAt(ip);
        }
        if (hotspotIp != null) {
            serveAt(hotspotIp);
        }
    }

    /** The device also answers at ip, e.g. the gateway a run gives the phone's Wi-Fi. */
    public static void serveAt(String ip) {
        StandInServer.route(ip, Dashcam::handle);
    }

    /** The loopback address the device's hotspot has here (its live port listens there). */
    public static String hotspotIp() {
        return hotspotIp;
    }

    /** The device's IMEI, as it answers the live handshake and checks getindex. */
    public static String imei() {
        return IMEI;
    }

    /** The device as it leaves the factory, with the recordings and photos of one drive. */
    public static synchronized void reset() {
        resetSettings();
        ssid = DEFAULT_SSID;
        password = DEFAULT_PASSWORD;
        clockOffset = 0;
        streaming = false;
        camera = "front";
        openFile = null;
        recording = false;
        files.clear();
        long now = now() / 1000 * 1000;
        for (int i = 3; i >= 1; i--) {
            store("Normal", now - i * 3_600_000L, 60, 0);
        }
        store("Normal", now - 3_600_000L, 60, 1);
        store("Event", now - 5_400_000L, 30, 0);
        store("Photo", now - 1_800_000L, 0, 0);
        store("Photo", now - 1_200_000L, 0, 0);
    }

    /** Writes a new file to the card, a second later when its name is taken. */
    private static void store(String folder, long start, int duration, int channel) {
        DeviceFile file = new DeviceFile(folder, start, duration, channel);
        while (find(file.path()) != null) {
            file = new DeviceFile(folder, file.start + 1000, duration, channel);
        }
        files.add(file);
    }

    private static void resetSettings() {
        menu.clear();
        menu.put("VideoRes", "1080P30FPS");
        menu.put("VideoClipTime", "1MIN");
        menu.put("GSensor", "LEVEL2");
        menu.put("SoundRecord", "ON");
        menu.put("ParkingMonitor", "OFF");
        menu.put("DeviceID", "CARDV-" + IMEI.substring(IMEI.length() - 6));
        menu.put("FWVersion", FIRMWARE + "$20190510");
        menu.put("DeviceType", "WIFI_DVR");
        menu.put("UUID", IMEI);
        videoSize = 11;
        clipLength = 1;
        sound = 1;
        gSensor = 2;
        mode = 0;
    }

    /** The paths of the files in folder (Normal, Event or Photo), newest first. */
    public static synchronized List<String> files(String folder) {
        List<String> paths = new ArrayList<>();
        for (DeviceFile f : sorted(folder, -1, false)) {
            paths.add(f.path());
        }
        return paths;
    }

    /** A setting of Config.cgi's Camera.Menu (e.g. VideoClipTime), or the Wi-Fi's SSID/PWD. */
    public static synchronized String setting(String name) {
        return "SSID".equals(name) ? ssid : "PWD".equals(name) ? password : menu.get(name);
    }

    /** A setting of the numbered commands by its command: 2002, 2003, 2007, 2011 or 3001. */
    public static synchronized int command(int cmd) {
        return cmd == 2002 ? videoSize : cmd == 2003 ? clipLength : cmd == 2007 ? sound : cmd == 2011 ? gSensor : mode;
    }

    /** Whether the live stream runs, and which camera it shows ("front" or "rear"). */
    public static synchronized boolean streaming() {
        return streaming;
    }

    public static synchronized String camera() {
        return camera;
    }

    static synchronized void setStreaming(boolean on) {
        streaming = on;
    }

    /** Switches the live camera; false when no stream runs to switch. */
    static synchronized boolean switchCamera(boolean rear) {
        if (!streaming) {
            return false;
        }
        camera = rear ? "rear" : "front";
        return true;
    }

    private static long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    static synchronized StandInServer.Response handle(StandInServer.Request req) throws Exception {
        String path = req.path == null ? "/" : req.path.replaceAll("/{2,}", "/");
        if (path.equals("/cgi-bin/Config.cgi")) {
            return cgi(pairs(req.query));
        }
        if ((path.equals("/") || path.isEmpty()) && "1".equals(req.param("custom"))) {
            return numbered(req);
        }
        if (path.equals("/localfile/getindex")) {
            return getIndex(req);
        }
        if (path.equals("/localfile/modify")) {
            return modify(req);
        }
        boolean thumb = path.startsWith("/thumb/");
        DeviceFile file = find(thumb ? path.substring("/thumb".length()) : path);
        if (file == null) {
            return StandInServer.Response.text(404, "text/plain", "no such file " + path);
        }
        if (thumb) {
            return new StandInServer.Response(200, "image/jpeg", file.isPhoto() ? file.bytes : jpeg(file.name));
        }
        return range(file, req.header("range"));
    }

    // ---------------------------------------------------------------- Config.cgi

    /** The query's name=value pairs in order; property and value may repeat. */
    private static List<String[]> pairs(String query) throws IOException {
        List<String[]> pairs = new ArrayList<>();
        if (query == null || query.isEmpty()) {
            return pairs;
        }
        for (String pair : query.split("&")) {
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e);
            String v = e < 0 ? "" : pair.substring(e + 1);
            if (!k.isEmpty()) {
                pairs.add(new String[]{URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8")});
            }
        }
        return pairs;
    }

    private static String first(List<String[]> pairs, String key) {
        for (String[] p : pairs) {
            if (p[0].equals(key)) return p[1];
        }
        return null;
    }

    private static StandInServer.Response cgi(List<String[]> pairs) throws Exception {
        String action = first(pairs, "action");
        List<String> properties = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (String[] p : pairs) {
            if (p[0].equals("property")) properties.add(p[1]);
            if (p[0].equals("value")) values.add(p[1]);
        }
        if (action == null || properties.isEmpty()) {
            return cgiError(400);
        }
        switch (action) {
            case "dir":
                return dir(properties.get(0), first(pairs, "format"), first(pairs, "from"), first(pairs, "count"),
                        first(pairs, "backward") != null);
            case "get":
                StringBuilder out = new StringBuilder(OK);
                for (String property : properties) {
                    String got = get(property);
                    if (got == null) return cgiError(404);
                    out.append(got);
                }
                return StandInServer.Response.text(200, "text/plain", out.toString());
            case "set":
            case "setcamid":
                for (int i = 0; i < properties.size(); i++) {
                    if (!set(properties.get(i), i < values.size() ? values.get(i) : "")) return cgiError(400);
                }
                return StandInServer.Response.text(200, "text/plain", OK);
            case "del":
                DeviceFile file = find(properties.get(0).replace('$', '/'));
                if (file == null) return cgiError(404);
                files.remove(file);
                return StandInServer.Response.text(200, "text/plain", OK);
            default:
                return cgiError(400);
        }
    }

    private static StandInServer.Response cgiError(int status) {
        return StandInServer.Response.text(status, "text/plain", "-1\nERROR\n");
    }

    /** The files of a folder in XML, the folder's name as the root tag; a file's time is when it ends. */
    private static StandInServer.Response dir(String folder, String format, String from, String count, boolean backward) {
        List<DeviceFile> list = sorted(folder, -1, !backward);
        int start = parse(from, 0);
        int n = parse(count, list.size());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<").append(folder).append(">\n");
        SimpleDateFormat time = new SimpleDateFormat(TIME, Locale.US);
        for (DeviceFile f : list) {
            if (format != null && !"all".equals(format) && !format.equals(f.format())) continue;
            if (start-- > 0) continue;
            if (n-- <= 0) break;
            xml.append("<file>\n<name>").append(f.path()).append("</name>\n<format>").append(f.format())
                    .append("</format>\n<size>").append(f.bytes.length).append("</size>\n<attr>RW</attr>\n<time>")
                    .append(time.format(new Date(f.start + f.duration * 1000L))).append("</time>\n</file>\n");
        }
        xml.append("</").append(folder).append(">\n");
        return StandInServer.Response.text(200, "text/xml", xml.toString());
    }

    private static int parse(String number, int otherwise) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The "property=value" lines a get answers with, or null for an unknown property. */
    private static String get(String property) {
        if (property.equalsIgnoreCase("Camera.Menu.*")) {
            StringBuilder lines = new StringBuilder();
            for (Map.Entry<String, String> e : menu.entrySet()) {
                lines.append("Camera.Menu.").append(e.getKey()).append('=').append(e.getValue()).append('\n');
            }
            return lines.append("Camera.Menu.PWD=").append(password).append('\n').toString();
        }
        String value;
        if (property.equals("Net.WIFI_AP.SSID")) {
            value = ssid;
        } else if (property.equals("Net.WIFI_AP.CryptoKey")) {
            value = password;
        } else if (property.equals("Camera.Preview.RTSP.av")) {
            value = "ON".equals(menu.get("SoundRecord")) ? "1" : "2"; // av1 with sound, v1 without
        } else if (property.equals("Camera.Preview.Source.1.Camid")) {
            value = camera;
        } else {
            value = menu.get(menuKey(property));
        }
        return value == null ? null : property + "=" + value + "\n";
    }

    private static String menuKey(String property) {
        return property.regionMatches(true, 0, "Camera.Menu.", 0, 12) ? property.substring(12) : property;
    }

    /** Applies one set; false when the device has no such property or refuses the value. */
    private static boolean set(String property, String value) throws ParseException {
        switch (property) {
            case "Net.WIFI_AP.SSID":
            case "Net.Dev.1.WiFI.SSID":
                if (value.isEmpty() || value.length() > 32) return false;
                ssid = value;
                return true;
            case "Net.WIFI_AP.CryptoKey":
            case "Net.Dev.1.WiFI.CryptoKey":
                if (value.length() < 8 || value.length() > 32) return false;
                password = value;
                return true;
            case "Net":
            case "Net.Dev.1.Type":
            case "StreamStatus":
            case "TimelapsePowerOff":
                return true; // restarts the Wi-Fi, keeps the AP mode, keeps the app's stream alive
            case "TimeSettings":
                clockOffset = new SimpleDateFormat(TIME, Locale.US).parse(value).getTime() - System.currentTimeMillis();
                return true;
            case "Video":
                if (!"capture".equals(value)) return false;
                store("Photo", now(), 0, camera.equals("front") ? 0 : 1);
                return true;
            case "Camera.Preview.Source.1.Camid":
                if (!value.equals("front") && !value.equals("rear")) return false;
                camera = value;
                return true;
            case "SD0":
            case "v7_Format_memory":
                files.clear();
                return true;
            case "FactoryReset":
                resetSettings();
                return true;
            default:
                String key = menuKey(property);
                if (key.equals("APPConnection")) {
                    streaming &= !"exit".equals(value); // the app leaves
                    return true;
                }
                if (!menu.containsKey(key) || READ_ONLY.contains(key)) return false;
                menu.put(key, value);
                return true;
        }
    }

    // ---------------------------------------------------------------- numbered commands

    private static StandInServer.Response numbered(StandInServer.Request req) {
        int cmd = parse(req.param("cmd"), -1);
        int par = parse(req.param("par"), -1);
        String str = req.param("str");
        String extra = "";
        boolean ok;
        switch (cmd) {
            case 2001: // record: a stop after a start leaves the clip on the card
                ok = par == 0 || par == 1;
                if (ok && par == 0 && recording) {
                    store("Normal", recordStart, (int) Math.max(1, (now() - recordStart) / 1000), 0);
                }
                if (ok && par == 1 && !recording) recordStart = now();
                if (ok) recording = par == 1;
                break;
            case 2002:
                ok = par == 11 || par == 15;
                if (ok) videoSize = par;
                break;
            case 2003:
                ok = par >= 1 && par <= 3;
                if (ok) clipLength = par;
                break;
            case 2007:
                ok = par == 0 || par == 1;
                if (ok) sound = par;
                break;
            case 2011:
                ok = par >= 0 && par <= 3;
                if (ok) gSensor = par;
                break;
            case 2015:
                ok = par == 0 || par == 1;
                if (ok) streaming = par == 1;
                break;
            case 3001:
                ok = par >= 0 && par <= 2;
                if (ok) mode = par;
                break;
            case 3003:
                ok = str != null && !str.isEmpty() && str.length() <= 32 && !str.contains(" ");
                if (ok) ssid = str;
                break;
            case 3004:
                ok = str != null && str.length() >= 8 && str.length() <= 32 && !str.contains(" ");
                if (ok) password = str;
                break;
            case 3010:
                ok = true;
                files.clear();
                break;
            case 3011:
                ok = true;
                resetSettings();
                break;
            case 3012:
                ok = true;
                extra = "<String>" + FIRMWARE + "</String>\n";
                break;
            case 3014:
                ok = true;
                int[][] states = {{2001, recording ? 1 : 0}, {2002, videoSize}, {2003, clipLength}, {2007, sound},
                        {2011, gSensor}, {2015, streaming ? 1 : 0}, {3001, mode}};
                StringBuilder all = new StringBuilder();
                for (int[] s : states) {
                    all.append("<Cmd>").append(s[0]).append("</Cmd>\n<Status>").append(s[1]).append("</Status>\n");
                }
                return xml("<Function>\n" + all + "</Function>\n");
            case 3016:
            case 3018:
                ok = true;
                break;
            case 3030:
                return xml("<LIST>\n" + size(11, "1080P", "1920*1080") + size(15, "720P", "1280*720") + "</LIST>\n");
            case 3031:
                return xml("<LIST>\n" + menuItem(2002, "MOVIE_SIZE", 11, 15) + menuItem(2003, "CYCLIC_REC", 1, 2, 3)
                        + menuItem(2007, "MOVIE_AUDIO", 0, 1) + menuItem(2011, "GSENSOR", 0, 1, 2, 3) + "</LIST>\n");
            default:
                ok = false;
        }
        return xml("<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + (ok ? 0 : -1) + "</Status>\n" + extra + "</Function>\n");
    }

    private static String size(int index, String name, String size) {
        return "<Item>\n<Index>" + index + "</Index>\n<Name>" + name + "</Name>\n<FrameRate>30</FrameRate>\n<Type>MOVIE</Type>\n<Size>"
                + size + "</Size>\n</Item>\n";
    }

    private static String menuItem(int cmd, String name, int... options) {
        StringBuilder item = new StringBuilder("<Item>\n<Cmd>" + cmd + "</Cmd>\n<Name>" + name + "</Name>\n<MenuList>\n");
        for (int i = 0; i < options.length; i++) {
            item.append("<Option>\n<Id>").append(options[i]).append("</Id>\n<Index>").append(i).append("</Index>\n</Option>\n");
        }
        return item.append("</MenuList>\n</Item>\n").toString();
    }

    private static StandInServer.Response xml(String body) {
        return StandInServer.Response.text(200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + body);
    }

    // ---------------------------------------------------------------- localfile at the hotspot

    private static StandInServer.Response envelope(int error, String reason, Object result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error", error);
        reply.put("reason", reason);
        if (result != null) reply.put("result", result);
        return StandInServer.Response.text(200, "application/json;charset=utf-8", new Gson().toJson(reply));
    }

    private static boolean wrongImei(StandInServer.Request req) {
        String imei = req.param("imei");
        return imei != null && !IMEI.equals(imei);
    }

    /** A page of the videos of one camera: fileType 1 the locked (Event) ones, else the others. */
    private static StandInServer.Response getIndex(StandInServer.Request req) {
        if (wrongImei(req)) {
            return envelope(505, "IMEI号校验失败，请连接当前车辆的设备热点", null);
        }
        int channel = parse(req.param("channel"), 0);
        int pageNum = Math.max(1, parse(req.param("pageNum"), 1));
        int pageSize = parse(req.param("pageSize"), 10);
        String folder = "1".equals(req.param("fileType")) ? "Event" : "Normal";
        String base = "http://" + req.header("host");
        SimpleDateFormat time = new SimpleDateFormat(TIME, Locale.US);
        List<Map<String, Object>> indexs = new ArrayList<>();
        List<DeviceFile> list = sorted(folder, channel, false);
        for (int i = (pageNum - 1) * pageSize; i < list.size() && i < pageNum * pageSize; i++) {
            DeviceFile f = list.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("localFileName", f.name);
            item.put("localFilePath", f.path());
            item.put("fileModifyTime", time.format(new Date(f.start + f.duration * 1000L)));
            item.put("beginTime", time.format(new Date(f.start)));
            item.put("duration", f.duration);
            item.put("eventType", "Event".equals(f.folder) ? 1 : 0);
            item.put("thumbUrl", base + "/thumb" + f.path());
            item.put("liveUrl", base + f.path());
            item.put("playMode", 0);
            indexs.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("indexs", indexs);
        return envelope(0, "", result);
    }

    /** optFlag 1 opens a file for playing, 0 closes the open one or else deletes the file. */
    private static StandInServer.Response modify(StandInServer.Request req) {
        if (wrongImei(req)) {
            return envelope(505, "IMEI号校验失败，请连接当前车辆的设备热点", null);
        }
        String path = req.param("localFilePath");
        DeviceFile file = find(path);
        if (file == null && req.param("localFileName") != null) {
            for (DeviceFile f : files) {
                if (f.name.equals(req.param("localFileName"))) file = f;
            }
        }
        if (file == null) {
            return envelope(404, "文件不存在", null);
        }
        String flag = req.param("optFlag");
        if ("1".equals(flag)) {
            openFile = file.path();
        } else if ("0".equals(flag)) {
            if (file.path().equals(openFile)) {
                openFile = null;
            } else {
                files.remove(file);
            }
        } else {
            return envelope(400, "不支持的操作", null);
        }
        return envelope(0, "", null);
    }

    // ---------------------------------------------------------------- files

    private static DeviceFile find(String path) {
        if (path == null) return null;
        String p = path.startsWith("/") ? path : "/" + path;
        for (DeviceFile f : files) {
            if (f.path().equalsIgnoreCase(p)) return f;
        }
        return null;
    }

    /** The files of folder (and channel, unless -1), newest first or oldest first. */
    private static List<DeviceFile> sorted(String folder, int channel, boolean oldestFirst) {
        List<DeviceFile> list = new ArrayList<>();
        for (DeviceFile f : files) {
            if (f.folder.equals(folder) && (channel < 0 || f.channel == channel)) list.add(f);
        }
        list.sort((a, b) -> oldestFirst ? Long.compare(a.start, b.start) : Long.compare(b.start, a.start));
        return list;
    }

    /** The file's bytes, from the start of a "bytes=N-" range when one is asked for. */
    private static StandInServer.Response range(DeviceFile file, String range) {
        String type = file.isPhoto() ? "image/jpeg" : "video/mp4";
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = parse(range.substring(6, range.length() - 1), 0);
            if (from > 0 && from <= file.bytes.length) {
                byte[] rest = new byte[file.bytes.length - from];
                System.arraycopy(file.bytes, from, rest, 0, rest.length);
                return new StandInServer.Response(206, type, rest);
            }
        }
        return new StandInServer.Response(200, type, file.bytes);
    }

    /** A small solid JPEG whose colour follows the name. */
    static byte[] jpeg(String name) {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f)));
        g.fillRect(0, 0, 64, 36);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** An MP4 file type box followed by a free box, about 1 KB a recorded second. */
    static byte[] video(String name, int seconds) {
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        int free = 8 + seconds * 1024;
        byte[] data = new byte[head.length + free];
        System.arraycopy(head, 0, data, 0, head.length);
        int at = head.length;
        data[at] = (byte) (free >>> 24);
        data[at + 1] = (byte) (free >>> 16);
        data[at + 2] = (byte) (free >>> 8);
        data[at + 3] = (byte) free;
        byte[] tag = ("free" + name).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(tag, 0, data, at + 4, Math.min(tag.length, free - 4));
        return data;
    }
}
