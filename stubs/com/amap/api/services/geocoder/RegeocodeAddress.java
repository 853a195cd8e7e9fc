// Stand-in for the AMap search SDK's RegeocodeAddress (com.amap.api.services.geocoder): the
// description of a point. With no address data, the formatted address is the point's own
// coordinates, the city is empty and there are no nearby places.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return "";
    }

    public List<PoiItem> getPois() {
        return new ArrayList<>();
    }
}
