package standin;

/**
 * Starts the stand-ins for the servers and the dashcam inside this JVM, once: the tests' application
 * and the start command call it before the app's own start-up.
 */
public class StandIns {

    private static boolean started;

    public static synchronized void start() {
        try {
            StandInServer.start();
            if (started) return;
            CloudServer.install();
            Dashcam.install();
            UpgradeServer.install();
            ServiceServer.install();
            QiniuServer.install();
            DeviceServer.install();
            HomeServer.install();
            SquareServer.install();
            CloudRecorderServer.install();
            WebPages.install();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
        started = true;
    }
}
