// Stand-in for the AMap search SDK's RegeocodeAddress (com.amap.api.services.geocoder): the
// description of a point. With no address data, the formatted address is the point's own
// coordinates, the city is empty and the one place around the point is the point itself, named as
// its address is.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    private final LatLonPoint point;

    RegeocodeAddress(String formatAddress, LatLonPoint point) {
        this.formatAddress = formatAddress;
        this.point = point;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return "";
    }

    public List<PoiItem> getPois() {
        List<PoiItem> pois = new ArrayList<>();
        pois.add(new PoiItem(point, formatAddress, formatAddress));
        return pois;
    }
}
