package com.prilalio.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/** The upgrade package's folder ("//sdcard//&lt;package name&gt;"). */
public class FileUtles {

    /**
     * Once the app runs a version other than the one seen last time (an upgrade was installed),
     * the downloaded packages are deleted.
     */
    public static void judgetAppVersion(Context context) {
        String current = VersionSystemInfoUtil.getAppVersionCode(context);
        SharedPreferences sp = context.getSharedPreferences("checkversion", Context.MODE_PRIVATE);
        String last = sp.getString("lastAppVersionCode", null);
        if (last != null && !last.equals(current)) {
            deleteFolderFile("//sdcard//" + VersionSystemInfoUtil.getPackageName(context), false);
        }
        sp.edit().putString("lastAppVersionCode", current).commit();
    }

    /** Deletes what the path holds, and the path itself when asked to. */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath || file.isFile()) {
            file.delete();
        }
    }
}
