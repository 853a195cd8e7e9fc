package standin;

import java.net.URI;
import java.util.Map;

/**
 * Stand-in for the web pages of the app's cloud server that the app opens in its browser
 * (BrowserActivity): their content is the server's own and isn't rebuilt here. Each is served as a
 * plain HTML page that names the page and the values it was asked for (its query, HTML-escaped):
 * track playback, the violation search, the trip report, help, the service page of 购买套餐 (which
 * sells nothing: it offers no package and no way to pay, so every package and order stays unpaid)
 * and the page of each message ({@link #serve(String, String)}, called by {@link MessageServer}).
 */
public class WebPages {

    static final String H5 = "/znml/H5/";

    public static void install() {
        for (String host : new String[]{"api.carservice.example", "api.cartrack.example"}) {
            serve(host, H5 + "wxpage/tracks/playback.aspx", "轨迹回放", "");
        }
        serve("api.carservice.example", H5 + "wxpage/service/illegalsearch.aspx", "违章查询", "");
        for (String host : new String[]{"api.carservice.example", "api.cartrack.example", "api.cartrip.example"}) {
            serve(host, H5 + "wxpage/obd/tripReport.html", "行程报告", "");
        }
        serve("api.carservice.example", H5 + "others/UseHelp.html", "使用帮助", "");
        serve("h5.carservice.example", "/memberCenter/openService.html", "开通服务", "暂无可购买的套餐");
    }

    /** Serves the page at url (a message's link) as a plain page named name. */
    static void serve(String url, String name) {
        URI uri = URI.create(url);
        if (uri.getHost() != null) serve(uri.getHost(), uri.getRawPath(), name, "");
    }

    static void serve(String host, String path, String name, String note) {
        StandInServer.route(host, path, r -> page(name, note, r.params));
    }

    static StandInServer.Response page(String name, String note, Map<String, String> values) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(name)).append("</title></head><body><h1>").append(escape(name)).append("</h1><dl>");
        for (Map.Entry<String, String> each : values.entrySet()) {
            html.append("<dt>").append(escape(each.getKey())).append("</dt><dd>").append(escape(each.getValue())).append("</dd>");
        }
        html.append("</dl>").append(note.isEmpty() ? "" : "<p>" + escape(note) + "</p>").append("</body></html>");
        return StandInServer.Response.text(200, "text/html;charset=utf-8", html.toString());
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
