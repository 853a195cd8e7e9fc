package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the square part of the app's cloud server (which can't be had here), on the app's
 * api (/znml/api/ of api.carservice.example): the posts of shared videos with their comments,
 * likes, play counts, reports and collections, users following users, the topics offered when a
 * video is shared, and the car tours. It keeps what the app sends in memory and answers from that
 * in the {error, reason, result} envelope; the viewer is the userID header the app sends. Error 1
 * is the app's "nothing (more) here". The topics and tours are the server's own content: they
 * start empty and are given with {@link #topics} and {@link #addTour}.
 */
public class SquareServer {

    static final String HOST = "api.carservice.example", BASE = "/znml/api/";
    static final int NO_DATA = 1, NOT_YOURS = 403, NO_SUCH_POST = 4041;

    /** A post: its fields as the app reads them, plus who loves and who collected it. */
    static class Post {
        JSONObject fields;
        final Set<Integer> lovers = new LinkedHashSet<>(), collectors = new LinkedHashSet<>();
        /** Newest first. */
        final List<JSONObject> comments = new ArrayList<>();
        final List<Integer> reporters = new ArrayList<>();
    }

    /** Newest first. */
    static final List<Post> POSTS = new ArrayList<>();
    /** Who each user follows. */
    static final Map<Integer, Set<Integer>> FOLLOWS = new LinkedHashMap<>();
    /** The topics offered when a video is shared. */
    public static final List<String> topics = new ArrayList<>();
    static final List<JSONObject> BANNERS = new ArrayList<>(), TOURS = new ArrayList<>();
    private static int nextVideo = 1, nextComment = 1, nextTour = 1;

    interface Api {
        JSONObject answer(Map<String, String> p, int viewer) throws Exception;
    }

    public static void install() {
        serve("Car_getSqureList", SquareServer::list);
        serve("Car_getSqureVedioCommentList", SquareServer::comments);
        serve("Car_SqureComment", SquareServer::comment);
        serve("Car_LovedSqure", SquareServer::love);
        serve("Car_SqureVedioView", SquareServer::view);
        serve("Car_SqureVedioReport", SquareServer::report);
        serve("Car_DeleteSqureInfo", SquareServer::delete);
        serve("Car_SqureShare", SquareServer::publish);
        serve("Car_GetEventShare", SquareServer::publish);
        serve("Car_ToggleFocus", SquareServer::toggleFocus);
        serve("Car_CheckFocus", (p, viewer) -> CloudServer.ok(following(CloudServer.intParam(p, "uid")).contains(CloudServer.intParam(p, "targetid"))));
        serve("Car_FocusList", SquareServer::focusList);
        serve("Car_SqureTopic", (p, viewer) -> CloudServer.ok(new JSONArray(topics)));
        serve("Car_tourInfo", (p, viewer) -> CloudServer.ok(new JSONObject().put("banners", new JSONArray(BANNERS)).put("destination", new JSONArray(TOURS))));
    }

    /** Serves BASE + api with the query and JSON body parameters and the viewer's id. */
    static void serve(String api, Api answer) {
        StandInServer.route(HOST, BASE + api, r -> {
            Map<String, String> p = new LinkedHashMap<>(r.params);
            if (r.body.length > 0) {
                JSONObject body = new JSONObject(r.bodyText());
                for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    p.put(key, String.valueOf(body.get(key)));
                }
            }
            int viewer = r.header("userID") == null ? 0 : Integer.parseInt(r.header("userID"));
            JSONObject reply;
            synchronized (SquareServer.class) {
                reply = answer.answer(p, viewer);
            }
            return StandInServer.Response.text(200, "application/json;charset=utf-8", reply.toString());
        });
    }

    /** A car tour of the server's content; a banner shows in the tour list's header. */
    public static synchronized void addTour(String title, String desc, String url, String image, boolean banner) throws Exception {
        JSONObject tour = new JSONObject().put("adid", nextTour++).put("title", title).put("desc", desc).put("adurl", url)
                .put("adimage", image).put("createtime", now());
        (banner ? BANNERS : TOURS).add(tour);
    }

    /** The posts, newest first, as a list shows them to nobody in particular. */
    public static synchronized List<JSONObject> posts() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (Post post : POSTS) list.add(row(post, 0));
        return list;
    }

    /** The comments of the post, newest first. */
    public static synchronized List<JSONObject> commentsOf(int videoid) {
        Post post = post(videoid);
        return post == null ? new ArrayList<>() : new ArrayList<>(post.comments);
    }

    /** How many follow the user, and how many the user follows. */
    static synchronized int fans(int userid) {
        int n = 0;
        for (Set<Integer> followed : FOLLOWS.values()) n += followed.contains(userid) ? 1 : 0;
        return n;
    }

    static synchronized Set<Integer> following(int userid) {
        return FOLLOWS.computeIfAbsent(userid, k -> new LinkedHashSet<>());
    }

    static synchronized int postsOf(int userid) {
        int n = 0;
        for (Post post : POSTS) n += post.fields.optInt("userid") == userid ? 1 : 0;
        return n;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static Post post(int videoid) {
        for (Post post : POSTS) {
            if (post.fields.optInt("vedioid") == videoid) return post;
        }
        return null;
    }

    static String name(int userid) {
        CloudServer.Account a = CloudServer.user(userid);
        return a == null ? "" : a.name;
    }

    static String avatar(int userid) {
        CloudServer.Account a = CloudServer.user(userid);
        return a == null ? "" : a.avatar;
    }

    // ============================== posts ==============================

    /**
     * A page of posts: offset is the page from 0, limit its size. order 0 newest first, 1 most
     * viewed, 4 the viewer's own (or userid's), 5 of the users the viewer follows, 6 the viewer's
     * collections. Each post comes with the viewer's like and collection and its newest comments.
     */
    static JSONObject list(Map<String, String> p, int viewer) throws Exception {
        int order = CloudServer.intParam(p, "order"), offset = Math.max(0, CloudServer.intParam(p, "offset"));
        int limit = CloudServer.intParam(p, "limit") > 0 ? CloudServer.intParam(p, "limit") : 10;
        int owner = p.containsKey("userid") ? CloudServer.intParam(p, "userid") : order == 4 ? viewer : 0;
        List<Post> chosen = new ArrayList<>();
        for (Post post : POSTS) {
            if (owner != 0 && post.fields.optInt("userid") != owner) continue;
            if (order == 5 && !following(viewer).contains(post.fields.optInt("userid"))) continue;
            if (order == 6 && !post.collectors.contains(viewer)) continue;
            chosen.add(post);
        }
        if (order == 1) chosen.sort(Comparator.comparingInt((Post post) -> -post.fields.optInt("viewcount")));
        if (offset * limit >= chosen.size()) return CloudServer.error(NO_DATA, "no more posts");
        JSONArray page = new JSONArray();
        for (Post post : chosen.subList(offset * limit, Math.min(chosen.size(), (offset + 1) * limit))) page.put(row(post, viewer));
        return CloudServer.ok(new JSONObject().put("total", chosen.size()).put("vediolist", page));
    }

    /** The post with its counts, the viewer's like and collection, and its three newest comments. */
    static JSONObject row(Post post, int viewer) throws Exception {
        JSONArray newest = new JSONArray();
        for (JSONObject c : post.comments.subList(0, Math.min(3, post.comments.size()))) newest.put(c);
        return new JSONObject(post.fields.toString()).put("commentcount", post.comments.size())
                .put("lovedcount", post.lovers.size()).put("reportcount", post.reporters.size())
                .put("isloved", post.lovers.contains(viewer)).put("isStore", post.collectors.contains(viewer))
                .put("commentlist", newest);
    }

    /** A video shared by uid: from the album (content, shoottime, lat, lng) or an event (videodesc). */
    static JSONObject publish(Map<String, String> p, int viewer) throws Exception {
        int uid = CloudServer.intParam(p, "uid");
        if (CloudServer.user(uid) == null) return CloudServer.error(CloudServer.UNREGISTERED, "no such user");
        if (CloudServer.empty(p.get("videourl"))) return CloudServer.error(CloudServer.BAD_REQUEST, "no video");
        String desc = p.containsKey("content") ? p.get("content") : p.get("videodesc");
        String shot = CloudServer.empty(p.get("shoottime")) ? now() : p.get("shoottime");
        Post post = new Post();
        post.fields = new JSONObject().put("vedioid", nextVideo++).put("userid", uid).put("username", name(uid))
                .put("useravatar", avatar(uid)).put("vediourl", p.get("videourl")).put("thumurl", p.get("thumurl"))
                .put("vediodesc", desc == null ? "" : desc).put("shoottime", shot).put("createtime", now())
                .put("updatetime", now()).put("viewcount", 0);
        if (p.containsKey("lat")) {
            post.fields.put("pos", new JSONObject().put("lat", Double.parseDouble(p.get("lat")))
                    .put("lng", Double.parseDouble(p.get("lng"))).put("gpstime", shot));
        }
        POSTS.add(0, post);
        return CloudServer.ok(post.fields.getInt("vedioid"));
    }

    static JSONObject delete(Map<String, String> p, int viewer) throws Exception {
        Post post = post(CloudServer.intParam(p, "videoid"));
        if (post == null) return CloudServer.error(NO_SUCH_POST, "no such post");
        if (post.fields.optInt("userid") != CloudServer.intParam(p, "uid")) return CloudServer.error(NOT_YOURS, "not your post");
        POSTS.remove(post);
        return CloudServer.ok(null);
    }

    /** loved is the state the user asks for: true loves the post, false takes the like back. */
    static JSONObject love(Map<String, String> p, int viewer) throws Exception {
        Post post = post(CloudServer.intParam(p, "videoid"));
        if (post == null) return CloudServer.error(NO_SUCH_POST, "no such post");
        Integer uid = CloudServer.intParam(p, "uid");
        if (Boolean.parseBoolean(p.get("loved"))) post.lovers.add(uid); else post.lovers.remove(uid);
        return CloudServer.ok(post.lovers.size());
    }

    static JSONObject view(Map<String, String> p, int viewer) throws Exception {
        Post post = post(CloudServer.intParam(p, "videoid"));
        if (post == null) return CloudServer.error(NO_SUCH_POST, "no such post");
        post.fields.put("viewcount", post.fields.optInt("viewcount") + 1);
        return CloudServer.ok(post.fields.getInt("viewcount"));
    }

    static JSONObject report(Map<String, String> p, int viewer) throws Exception {
        Post post = post(CloudServer.intParam(p, "videoid"));
        if (post == null) return CloudServer.error(NO_SUCH_POST, "no such post");
        post.reporters.add(CloudServer.intParam(p, "uid"));
        return CloudServer.ok(null);
    }

    // ============================== comments ==============================

    /** A page of the post's comments, newest first: offset is the page from 1. */
    static JSONObject comments(Map<String, String> p, int viewer) throws Exception {
        Post post = post(CloudServer.intParam(p, "videoid"));
        if (post == null) return CloudServer.error(NO_SUCH_POST, "no such post");
        int page = Math.max(1, CloudServer.intParam(p, "offset"));
        int limit = CloudServer.intParam(p, "limit") > 0 ? CloudServer.intParam(p, "limit") : 10;
        if ((page - 1) * limit >= post.comments.size()) return CloudServer.error(NO_DATA, "no more comments");
        JSONArray list = new JSONArray();
        for (JSONObject c : post.comments.subList((page - 1) * limit, Math.min(post.comments.size(), page * limit))) list.put(c);
        return CloudServer.ok(new JSONObject().put("total", post.comments.size()).put("commentlist", list));
    }

    /** A comment by uid, replying to replycommentid when it isn't 0; answers the new comment's id. */
    static JSONObject comment(Map<String, String> p, int viewer) throws Exception {
        Post post = post(CloudServer.intParam(p, "videoid"));
        if (post == null) return CloudServer.error(NO_SUCH_POST, "no such post");
        if (CloudServer.empty(p.get("content"))) return CloudServer.error(CloudServer.BAD_REQUEST, "no text");
        int uid = CloudServer.intParam(p, "uid"), reply = CloudServer.intParam(p, "replycommentid");
        JSONObject c = new JSONObject().put("commentid", nextComment++).put("userid", uid).put("username", name(uid))
                .put("useravatar", avatar(uid)).put("commentcontent", p.get("content")).put("commenttime", now())
                .put("replycommentid", Math.max(0, reply));
        for (JSONObject replied : post.comments) {
            if (reply > 0 && replied.getInt("commentid") == reply) {
                c.put("replyuserid", replied.getInt("userid")).put("replyusername", replied.getString("username"));
            }
        }
        if (reply > 0 && !c.has("replyuserid")) return CloudServer.error(CloudServer.BAD_REQUEST, "no such comment");
        post.comments.add(0, c);
        return CloudServer.ok(c.getInt("commentid"));
    }

    // ============================== follows and collections ==============================

    /** type 1 follows the user targetid, 2 collects the post targetid; option 1 does it, any other undoes it. */
    static JSONObject toggleFocus(Map<String, String> p, int viewer) throws Exception {
        int uid = CloudServer.intParam(p, "uid"), target = CloudServer.intParam(p, "targetid");
        boolean on = "1".equals(p.get("option"));
        if ("2".equals(p.get("type"))) {
            Post post = post(target);
            if (post == null) return CloudServer.error(NO_SUCH_POST, "no such post");
            if (on) post.collectors.add(uid); else post.collectors.remove(Integer.valueOf(uid));
            return CloudServer.ok(null);
        }
        if (CloudServer.user(target) == null || target == uid) return CloudServer.error(CloudServer.BAD_REQUEST, "no such user");
        if (on) following(uid).add(target); else following(uid).remove(target);
        return CloudServer.ok(null);
    }

    /**
     * A page (pageNum from 1, pageSize) of whom uid follows (type 0) or who follows uid (type 1),
     * whose names hold keyword; focusState 1 the viewer follows them, 2 both ways, 0 not.
     */
    static JSONObject focusList(Map<String, String> p, int viewer) throws Exception {
        int uid = CloudServer.intParam(p, "uid");
        List<Integer> users = new ArrayList<>();
        if (CloudServer.intParam(p, "type") == 1) {
            for (Map.Entry<Integer, Set<Integer>> e : FOLLOWS.entrySet()) if (e.getValue().contains(uid)) users.add(e.getKey());
        } else {
            users.addAll(following(uid));
        }
        String keyword = p.get("keyword") == null ? "" : p.get("keyword");
        users.removeIf(user -> !name(user).contains(keyword));
        int page = Math.max(1, CloudServer.intParam(p, "pageNum"));
        int size = CloudServer.intParam(p, "pageSize") > 0 ? CloudServer.intParam(p, "pageSize") : 10;
        if ((page - 1) * size >= users.size()) return CloudServer.error(NO_DATA, "no users");
        JSONArray list = new JSONArray();
        for (int user : users.subList((page - 1) * size, Math.min(users.size(), page * size))) {
            boolean follows = following(uid).contains(user), followed = following(user).contains(uid);
            list.put(new JSONObject().put("userID", user).put("userName", name(user)).put("avatar", avatar(user))
                    .put("focusState", follows ? (followed ? 2 : 1) : 0));
        }
        return CloudServer.ok(new JSONObject().put("recordList", list).put("total", users.size()));
    }
}
