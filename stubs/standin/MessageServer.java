package standin;

import org.json.JSONObject;

/**
 * Stand-in for the message side of the cloud server (a server that can't be had here): its
 * operators' activity and service notices and its trip-report and fence-alarm services, none of
 * which is rebuilt, hand a message to a user through {@link #send}; CloudServer's message apis
 * (Unread, MessageList, ReadMessage, DeleteMessage) then count, list, mark and delete it. The
 * page a message links to is served as a plain page named by its title ({@link WebPages}).
 */
public class MessageServer {

    /**
     * Sends the user of phone a message of type (1 activity, 2 service, 3 system, 4 vehicle) and
     * label, opening url when tapped, with the picture image ("" for none).
     */
    public static void send(String phone, int type, int lableType, String title, String desc, String url,
                              String image) throws Exception {
        synchronized (CloudServer.class) {
            JSONObject m = CloudServer.message(CloudServer.account(phone), type, lableType, "", title, desc);
            m.put("messageUrl", url).put("appendImageUrl", image);
        }
        if (!url.isEmpty()) WebPages.serve(url, title);
    }
}
