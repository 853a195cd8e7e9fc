package standin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the servers the app talks to (its cloud server and the dashcam's HTTP side), which
 * can't be had here. It listens on 127.0.0.1 as a forward proxy: plain requests come with an
 * absolute URI, https comes as CONNECT host:443 and TLS is ended here with the certificate that
 * build-res.sh makes with keytool (system properties standin.keystore / standin.storepass).
 * Starting it points http(s).proxyHost/Port at it, so every request the app makes lands here and
 * is answered by the {@link Handler} registered for its host, or by the fallback handler.
 */
public class StandInServer {

    /** One HTTP request as the proxy received it. */
    public static class Request {
        public String method, host, path, query;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** One reply. */
    public static class Response {
        public int status = 200;
        public String contentType = "application/json;charset=utf-8";
        public byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(int status, String contentType, String text) {
            return new Response(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final Map<String, Handler> PATHS = new ConcurrentHashMap<>();
    private static Handler fallback = r -> Response.text(404, "text/plain", "no such host " + r.host);
    private static ServerSocket server;
    private static SSLContext ssl;

    /** Serves requests to host (a name or an IP, without the port) with handler. */
    public static void route(String host, Handler handler) {
        HANDLERS.put(host, handler);
    }

    /** Serves requests to exactly this path on host; it goes before the host's own handler. */
    public static void route(String host, String path, Handler handler) {
        PATHS.put(host + path, handler);
    }

    /** Serves requests to every host that has no handler of its own. */
    public static void fallback(Handler handler) {
        fallback = handler;
    }

    /** Starts the proxy once and points the JVM's proxy settings at it; returns its port. */
    public static synchronized int start() throws Exception {
        if (server == null) {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(StandInServer::acceptLoop, "standin-proxy");
            accept.setDaemon(true);
            accept.start();
        }
        // Set on every start: another Robolectric sandbox (class loader) of this JVM has a proxy of
        // its own, and the test about to run must reach this one.
        String port = String.valueOf(server.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyPort", port);
        return server.getLocalPort();
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket, null), "standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static synchronized SSLContext ssl() throws Exception {
        if (ssl == null) {
            char[] pass = System.getProperty("standin.storepass", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.jks"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        }
        return ssl;
    }

    /** Serves one connection; tlsHost is the CONNECT target once TLS is ended here. */
    private static void serve(Socket socket, String tlsHost) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) return;
                String[] parts = line.split(" ");
                Request req = new Request();
                req.method = parts[0];
                String h;
                while ((h = readLine(in)) != null && !h.isEmpty()) {
                    int c = h.indexOf(':');
                    if (c > 0) req.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
                if ("CONNECT".equals(req.method)) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    String host = parts[1].substring(0, parts[1].lastIndexOf(':'));
                    SSLSocket tls = (SSLSocket) ssl().getSocketFactory().createSocket(s, host, s.getPort(), true);
                    tls.setUseClientMode(false);
                    serve(tls, host);
                    return;
                }
                req.body = readBody(in, req);
                URI uri = URI.create(parts[1]);
                req.host = tlsHost != null ? tlsHost : uri.getHost();
                if (req.host == null) req.host = hostOnly(req.header("host"));
                req.path = uri.getRawPath();
                req.query = uri.getRawQuery();
                parseForm(req.query, req.params);
                String type = req.header("content-type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(req.bodyText(), req.params);
                Response resp;
                try {
                    Handler handler = PATHS.get(req.host + req.path);
                    if (handler == null) handler = HANDLERS.get(req.host);
                    resp = (handler != null ? handler : fallback).handle(req);
                } catch (Exception e) {
                    resp = Response.text(500, "text/plain", String.valueOf(e));
                }
                if (resp == null) resp = Response.text(404, "text/plain", "not found: " + req.path);
                String head = "HTTP/1.1 " + resp.status + " " + (resp.status < 400 ? "OK" : "Error") + "\r\nContent-Type: "
                        + resp.contentType + "\r\nContent-Length: " + resp.body.length + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                if (!"HEAD".equals(req.method)) out.write(resp.body);
                out.flush();
                if ("close".equalsIgnoreCase(req.header("connection"))) return;
            }
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private static String hostOnly(String hostHeader) {
        if (hostHeader == null) return "";
        int c = hostHeader.lastIndexOf(':');
        return c > 0 && hostHeader.indexOf(']') < c ? hostHeader.substring(0, c) : hostHeader;
    }

    private static byte[] readBody(InputStream in, Request req) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(req.header("transfer-encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                copy(in, buf, size);
                readLine(in);
            }
            readLine(in);
        } else if (req.header("content-length") != null) {
            copy(in, buf, Integer.parseInt(req.header("content-length")));
        }
        return buf.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] b = new byte[8192];
        while (n > 0) {
            int r = in.read(b, 0, Math.min(b.length, n));
            if (r < 0) throw new IOException("body cut short");
            out.write(b, 0, r);
            n -= r;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') line.write(c);
        }
        return c == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Adds the name=value pairs of a query or form body to params. */
    public static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e);
            String v = e < 0 ? "" : pair.substring(e + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }
}
