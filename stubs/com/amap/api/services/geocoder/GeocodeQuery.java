// Stand-in for the AMap search SDK's GeocodeQuery (com.amap.api.services.geocoder): a place name to
// find, within a city.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    public GeocodeQuery(String locationName, String city) {
    }
}
