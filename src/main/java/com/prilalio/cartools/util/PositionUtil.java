package com.prilalio.cartools.util;

/**
 * Coordinate conversions between GPS (WGS-84), as devices and the server report positions, and
 * GCJ-02, the system the AMap maps draw in. Points outside China are the same in both systems.
 */
public class PositionUtil {

    private static final double PI = 3.1415926535897932384626;
    /** Semi-major axis of the Krasovsky 1940 ellipsoid used by GCJ-02. */
    private static final double A = 6378245.0;
    /** Its first eccentricity squared. */
    private static final double EE = 0.00669342162296594323;

    public static class LatLng {
        public double latitude;
        public double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    public static LatLng wgs84ToGcj02(LatLng wgs) {
        if (outOfChina(wgs.latitude, wgs.longitude)) {
            return new LatLng(wgs.latitude, wgs.longitude);
        }
        double[] d = delta(wgs.latitude, wgs.longitude);
        return new LatLng(wgs.latitude + d[0], wgs.longitude + d[1]);
    }

    /** The inverse of {@link #wgs84ToGcj02}, to within a few metres. */
    public static LatLng gcj02ToWgs84(LatLng gcj) {
        if (outOfChina(gcj.latitude, gcj.longitude)) {
            return new LatLng(gcj.latitude, gcj.longitude);
        }
        double[] d = delta(gcj.latitude, gcj.longitude);
        return new LatLng(gcj.latitude - d[0], gcj.longitude - d[1]);
    }

    /** An EXIF rational triple "d/1,m/1,s/100" as decimal degrees; 0 when absent or malformed. */
    public static double convertToDegree(String stringDMS) {
        if (stringDMS == null) {
            return 0;
        }
        String[] dms = stringDMS.split(",", 3);
        if (dms.length < 3) {
            return 0;
        }
        try {
            return rational(dms[0]) + rational(dms[1]) / 60 + rational(dms[2]) / 3600;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double rational(String value) {
        String[] parts = value.trim().split("/", 2);
        double result = Double.parseDouble(parts[0]);
        return parts.length == 2 ? result / Double.parseDouble(parts[1]) : result;
    }

    public static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /** The GCJ-02 offset {dLat, dLon} in degrees at a point. */
    private static double[] delta(double lat, double lon) {
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLat, dLon};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
