/*
 * Static helpers with no shared state: converting dp to pixels, reading screen and status bar
 * sizes, switching the window's fullscreen flag, opening this app's system settings page, reading
 * the Android ID and this package's version, checking the GPS provider, converting a GPS position
 * into AMap coordinates, and clearing the stored user info. Both version getters go through
 * getPackageInfo and fall back to empty values when the package lookup fails.
 */
package com.prilalio.cartools.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.prilalio.cartools.GlobalUserInfo;

/**
 * Screen, status bar, package and settings helpers shared by the screens.
 */
public class Tools {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 3 dp at density 1.33 gives 3.99 + 0.5 = 4.49, which becomes 4. Negative results
        // round toward zero instead: -10 dp at 1.5 gives -14.5, which becomes -14.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Uses the resources' display metrics, which can leave out the system bars;
     * getFullScreenHeight reads the real size of the display instead.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height of the whole display, system bars included. */
    public static int getFullScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics fills in the physical size of the whole default display, regardless of
        // which bars are showing.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The identifier is 0 when the platform defines no "status_bar_height" dimension, and in
        // that case the height is reported as 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** Whether the system can lay content out under a transparent status bar (KitKat and later). */
    public static boolean isShowTransparentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void hideStatusBar(Activity activity) {
        // FLAG_FULLSCREEN hides the status bar for this activity's window only; showStatusBar
        // clears the same flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Opens the system page of this app's details (where permissions are granted). */
    public static void intent2AppDetails(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI tells the settings screen which app's details page to open.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionNameStr(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns an empty string rather than null when the package lookup fails.
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup of this app's own package is not expected to fail; null here becomes the
            // "" or 0 default in the callers.
            return null;
        }
    }

    public static boolean checkGPSIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Returns false when the device has no location service at all.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** A GPS (WGS-84) position in the map's coordinates, converted by AMap. */
    public static LatLonPoint fromGpsToAmap(double lat, double lng, Context context) {
        // The converter takes the point as GPS (WGS-84), and the result is then wrapped in the
        // services library's LatLonPoint type.
        LatLng converted = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(lat, lng)).convert();
        return new LatLonPoint(converted.latitude, converted.longitude);
    }

    /** Logs the user out, so that the next screen asks for a new login. */
    public static void reLogin(Context context) {
        // Only the global user info is cleared; the context is not used.
        GlobalUserInfo.clear();
    }
}
