package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the dashcam's live-view channel, the TCP protocol of cartools.wifilive: frames of a
 * 1-byte id, a 4-byte big-endian length and the payload, on port 6132 of the hotspot address. The
 * device answers the IMEI request (id 1) with its IMEI and from then on sends a heartbeat (id 4,
 * empty) every 3 s; it starts (id 2, payload 1) and stops (payload 2) its live stream, switches to
 * the front (id 3, payload 1) or rear (payload 2) camera, answering id 5 when no stream runs to
 * switch, and takes the phone's brand (id 6). The stream stops when the phone goes away. The video
 * itself is the player stand-in's business.
 */
public class DashcamLive {

    static final int PORT = 6132;
    private static final long HEARTBEAT_MILLIS = 3000;
    private static ServerSocket server;
    private static volatile String phoneBrand;

    /**
     * Listens on the first loopback address whose port 6132 is free (another JVM on this machine
     * may hold 127.0.0.1's) and returns that address, or null when none is.
     */
    static synchronized String start() {
        for (int i = 1; i <= 32 && server == null; i++) {
            try {
                server = new ServerSocket(PORT, 10, InetAddress.getByAddress(new byte[]{127, 0, 0, (byte) i}));
            } catch (IOException taken) {
                // try the next address
            }
        }
        if (server == null) {
            return null;
        }
        Thread accept = new Thread(DashcamLive::acceptLoop, "dashcam-live");
        accept.setDaemon(true);
        accept.start();
        return server.getInetAddress().getHostAddress();
    }

    /** The brand the last phone sent. */
    public static String phoneBrand() {
        return phoneBrand;
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "dashcam-live-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket socket) {
        Thread heartbeat = null;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            int id;
            while ((id = in.read()) >= 0) {
                int length = in.readInt();
                if (length < 0 || length > 4096) {
                    return;
                }
                byte[] payload = new byte[length];
                in.readFully(payload);
                int content = length > 0 ? payload[0] : 0;
                switch (id) {
                    case 1:
                        send(out, 1, Dashcam.imei().getBytes(StandardCharsets.US_ASCII));
                        if (heartbeat == null) {
                            heartbeat = heartbeat(out);
                        }
                        break;
                    case 2:
                        if (content == 1 || content == 2) {
                            Dashcam.setStreaming(content == 1);
                        }
                        break;
                    case 3:
                        if ((content == 1 || content == 2) && !Dashcam.switchCamera(content == 2)) {
                            send(out, 5, new byte[0]);
                        }
                        break;
                    case 6:
                        phoneBrand = new String(payload, StandardCharsets.UTF_8);
                        break;
                    default:
                        break; // 4: the phone's own heartbeat
                }
            }
        } catch (IOException e) {
            // the phone went away
        } finally {
            if (heartbeat != null) {
                heartbeat.interrupt();
            }
            Dashcam.setStreaming(false);
        }
    }

    private static Thread heartbeat(OutputStream out) {
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(HEARTBEAT_MILLIS);
                    send(out, 4, new byte[0]);
                }
            } catch (InterruptedException | IOException e) {
                // the connection ended
            }
        }, "dashcam-live-heartbeat");
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static void send(OutputStream out, int id, byte[] payload) throws IOException {
        byte[] frame = new byte[5 + payload.length];
        frame[0] = (byte) id;
        frame[1] = (byte) (payload.length >>> 24);
        frame[2] = (byte) (payload.length >>> 16);
        frame[3] = (byte) (payload.length >>> 8);
        frame[4] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        synchronized (out) {
            out.write(frame);
            out.flush();
        }
    }
}
