// Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location): a fix (error code 0)
// or a failure (another code, with its reason). The stand-in has no address service, so city and
// province are empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return "";
    }

    public String getProvince() {
        return "";
    }
}
