// Stand-in for JPush's client API (cn.jpush.android.api.JPushInterface). There is no push service
// here: nothing registers the device (the registration id stays empty) and nothing is ever pushed.
// The alias and tags the app sets are taken at once (result 0 on the main looper), as nothing
// pushes by them; clearAllNotifications cancels the app's shown notifications.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class JPushInterface {
    private JPushInterface() {
    }

    public static void setAliasAndTags(Context context, final String alias, Set<String> tags, final TagAliasCallback callback) {
        final Set<String> taken = tags == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, taken);
                }
            });
        }
    }

    /** Empty: no push service has registered this device. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /** Usage statistics: none are kept. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
