/*
 * Holds one event record as plain mutable fields: numeric ids, a media type, three URL strings,
 * three time strings, an event type with its numeric id and classification, a longitude/latitude
 * pair, speed, direction and an address. Every setter stores its argument as given, with no
 * validation or conversion. Every getter returns the stored value, so null strings and any numeric
 * values pass through unchanged.
 */
package com.prilalio.cartools.widget.scale;

public class AbnormalStorageBean {

    /**
     * Numeric fields read 0 until their setter is called, so a stored 0 cannot be told apart from
     * a value that was never set.
     */
    private int objectid;
    private int vedioid;
    private String mediaType;
    private String vediourl;
    private String thumurl;
    private String imageurl;
    /**
     * The three time fields are kept as raw strings; nothing here parses or compares them, so
     * their format is whatever the caller supplies.
     */
    private String eventtime;
    private String createtime;
    private String gpstime;
    private String eventType;
    private int eventtypeid;
    private String eventclassify;
    /**
     * Coordinates are doubles that read 0.0 until set; no range check is applied, so values
     * outside -180..180 or -90..90 are stored as given.
     */
    private double lng;
    private double lat;
    private int speed;
    private int direct;
    private String address;

    public int getObjectid() {
        return objectid;
    }

    public void setObjectid(int objectid) {
        this.objectid = objectid;
    }

    public int getVedioid() {
        return vedioid;
    }

    public void setVedioid(int vedioid) {
        this.vedioid = vedioid;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getVediourl() {
        return vediourl;
    }

    public void setVediourl(String vediourl) {
        this.vediourl = vediourl;
    }

    public String getThumurl() {
        return thumurl;
    }

    public void setThumurl(String thumurl) {
        this.thumurl = thumurl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getEventtime() {
        return eventtime;
    }

    public void setEventtime(String eventtime) {
        this.eventtime = eventtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getGpstime() {
        return gpstime;
    }

    public void setGpstime(String gpstime) {
        this.gpstime = gpstime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getEventtypeid() {
        return eventtypeid;
    }

    public void setEventtypeid(int eventtypeid) {
        this.eventtypeid = eventtypeid;
    }

    public String getEventclassify() {
        return eventclassify;
    }

    public void setEventclassify(String eventclassify) {
        this.eventclassify = eventclassify;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
