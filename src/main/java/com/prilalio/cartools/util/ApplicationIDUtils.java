package com.prilalio.cartools.util;

import com.prilalio.cartools.R;
import com.prilalio.wifiutils.AppGlobals;

/** What differs between the builds of the app by application id. */
public class ApplicationIDUtils {

    public static boolean isSelectAppId(String applicationId) {
        return AppGlobals.getApplication().getPackageName().equals(applicationId);
    }

    /** The page of the privacy terms, shipped with the app. */
    public static String getUserProtocolByApplicationId() {
        return "file:///android_asset/Explanation.html";
    }

    /** The customer service number shown on the personal page. */
    public static String getPhoneByAppId() {
        return AppGlobals.getApplication().getString(R.string.customer_service_phone);
    }
}
