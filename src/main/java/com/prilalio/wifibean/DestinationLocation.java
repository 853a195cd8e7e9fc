/*
 * Maps an ORMLite table of destination entries, each with city, district, key, uid, timestamp and
 * a latitude/longitude pair, and lets an entry travel between Android components as a Parcelable.
 * Rows are read and written through the DAO that getDao looks up once and caches in a static field
 * shared by all instances. The parcel constructor and writeToParcel must keep the same field
 * order. Entries can be compared by place with the custom equals.
 */
package com.prilalio.wifibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.prilalio.wifiutils.DatabaseHelper;

import java.sql.SQLException;

/**
 * 描述：目的地的历史记录
 */

@DatabaseTable(tableName = "DestinationLocation")
public class DestinationLocation implements Parcelable {

    /**
     * Filled in by the database on insert. It is not written to the parcel, so an instance rebuilt
     * from a parcel has a null id.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField()
    private String city;
    @DatabaseField()
    private String district;
    @DatabaseField()
    private String key;
    @DatabaseField()
    private String uid;
    @DatabaseField()
    private long timestamp;
    @DatabaseField()
    private double latitude;
    @DatabaseField()
    private double longitude;

    /**
     * One DAO shared by every instance; it stays null if the lookup threw, so the next getDao call
     * tries again.
     */
    private static Dao<DestinationLocation,Integer> dao;
    /**
     * Returns the cached DAO, creating it on first use; on SQLException it prints the trace and
     * returns null.
     */
    public static Dao<DestinationLocation,Integer> getDao(){
        if (dao == null) {
            try {
                dao = DatabaseHelper.getInstance().getDao(DestinationLocation.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }

    public DestinationLocation(){
    }

    /**
     * Coordinates start at -1 rather than 0, and equals compares them, so an entry made here only
     * matches another whose coordinates are also -1. Timestamp is left at 0.
     */
    public DestinationLocation(String city, String district, String key, String uid){

        this.city = city;
        this.district = district;
        this.key = key;
        this.uid = uid;
        latitude = -1;
        longitude = -1;
    }

    public DestinationLocation(String city, String district, String key, String uid,double latitude, double longitude){
        this.city = city;
        this.district = district;
        this.key = key;
        this.uid = uid;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any change to one must be
     * mirrored in the other, or every later field is read from the wrong bytes.
     */
    protected DestinationLocation(Parcel in) {
        city = in.readString();
        district = in.readString();
        key = in.readString();
        uid = in.readString();
        timestamp = in.readLong();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(key);
        dest.writeString(uid);
        dest.writeLong(timestamp);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }


    /**
     * Android uses this creator to rebuild instances and arrays from a parcel.
     */
    public static final Creator<DestinationLocation> CREATOR = new Creator<DestinationLocation>() {
        @Override
        public DestinationLocation createFromParcel(Parcel in) {
            return new DestinationLocation(in);
        }

        @Override
        public DestinationLocation[] newArray(int size) {
            return new DestinationLocation[size];
        }
    };

    /**
     * Compares city, district, key and both coordinates exactly, ignoring uid and timestamp, so
     * the same place saved for two uids compares equal. It takes a DestinationLocation, so it is
     * an overload beside Object.equals, not a replacement. A null city, district or key on this
     * instance throws NullPointerException.
     */
    public boolean equals(DestinationLocation dl){
        if (this.city.equals(dl.getCity()) && this.district.equals(dl.getDistrict()) && this.key.equals(dl.key)
                && this.latitude == dl.latitude && this.longitude == dl.longitude){
            return true;
        }
        return false;
    }
}
