/*
 * Checks the shift from WGS-84 to GCJ-02 and its inverse, that points outside China pass through
 * unchanged, and the parsing of EXIF degree, minute and second rationals. Each test calls the
 * static PositionUtil helpers directly, with no shared state.
 */
package com.prilalio.cartools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** GPS positions from devices and photos are shifted onto the AMap maps' GCJ-02 system. */
public class PositionUtilTest {

    @Test
    public void wgs84PointInChinaShiftsByTheKnownOffsetAndConvertsBack() {
        // Central Beijing: GCJ-02 lies about 150 m north and 530 m east of WGS-84.
        PositionUtil.LatLng gcj = PositionUtil.wgs84ToGcj02(new PositionUtil.LatLng(39.9087, 116.3975));
        double dLat = gcj.getLatitude() - 39.9087;
        double dLng = gcj.getLongitude() - 116.3975;
        // The shift is checked as a band rather than an exact value: 0.0010 to 0.0018 degrees of
        // latitude is about 110 to 200 m.
        assertTrue("lat shift " + dLat, dLat > 0.0010 && dLat < 0.0018);
        assertTrue("lng shift " + dLng, dLng > 0.0055 && dLng < 0.0068);

        PositionUtil.LatLng back = PositionUtil.gcj02ToWgs84(gcj);
        // A round trip must land within 5e-5 degrees, about 5 m, of the starting point.
        assertEquals(39.9087, back.latitude, 5e-5);
        assertEquals(116.3975, back.longitude, 5e-5);
    }

    @Test
    public void pointOutsideChinaIsUnchanged() {
        PositionUtil.LatLng paris = PositionUtil.wgs84ToGcj02(new PositionUtil.LatLng(48.8566, 2.3522));
        // A delta of 0 demands the exact input values back.
        assertEquals(48.8566, paris.latitude, 0);
        assertEquals(2.3522, paris.longitude, 0);
    }

    @Test
    public void exifRationalsBecomeDegrees() {
        // 39 + 54/60 + 31.30/3600 is about 39.908694, so the seconds field 3130/100 must be
        // divided out as well.
        assertEquals(39 + 54 / 60d + 31.30 / 3600, PositionUtil.convertToDegree("39/1,54/1,3130/100"), 1e-9);
        // A null string gives 0 rather than an exception.
        assertEquals(0, PositionUtil.convertToDegree(null), 0);
    }
}
