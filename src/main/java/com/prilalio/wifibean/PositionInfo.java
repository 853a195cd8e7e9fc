/*
 * Holds one GPS fix (a time string, latitude, longitude, direction and speed) so that it can be
 * stored as an ORMLite row in tb_positioninfo and passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the fields in the same order,
 * and CREATOR ties them together when Android rebuilds the object. getDao fetches the DAO from
 * DatabaseHelper the first time it is called and keeps it in a static field for all later calls.
 */
package com.prilalio.wifibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.prilalio.wifiutils.DatabaseHelper;

import java.sql.SQLException;

@DatabaseTable(tableName = "tb_positioninfo")
public class PositionInfo implements Parcelable {
    /**
     * ORMLite fills this in when the row is inserted; neither parcel method carries it, so an
     * object rebuilt from a parcel has id 0.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int direct;
    @DatabaseField
    private String gpstime;
    @DatabaseField
    private double lat;
    @DatabaseField
    private double lng;
    @DatabaseField
    private int speed;

    /**
     * One DAO is shared by every instance; it stays null until a getDao call succeeds.
     */
    private static Dao<PositionInfo, Integer> dao = null;

    /**
     * direct and speed stay 0, and id stays unset until ORMLite stores the row.
     */
    public PositionInfo(String gpstime, double _lat, double _lng) {
        this.gpstime = gpstime;
        this.lat = _lat;
        this.lng = _lng;
    }

    public PositionInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, string, double, double, int.
     * Reordering either side shifts every later value.
     */
    protected PositionInfo(Parcel in) {
        this.direct = in.readInt();
        this.gpstime = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.speed = in.readInt();
    }


    public static Dao<PositionInfo, Integer> getDao() {
        // On SQLException the stack trace is printed and null is returned; dao stays null, so the
        // next call tries again.
        if (dao == null) {
            try {
                dao = DatabaseHelper.getInstance().getDao(PositionInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public String getGpstime() {
        return gpstime;
    }

    public void setGpstime(String gpstime) {
        this.gpstime = gpstime;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(direct);
        dest.writeString(gpstime);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeInt(speed);
    }

    public static final Creator<PositionInfo> CREATOR = new Creator<PositionInfo>() {
        @Override
        public PositionInfo createFromParcel(Parcel source) {
            return new PositionInfo(source);
        }

        @Override
        public PositionInfo[] newArray(int size) {
            return new PositionInfo[size];
        }
    };

    @Override
    public String toString() {
        return "PositionInfo{" +
                "direct=" + direct +
                ", id=" + id +
                ", gpstime='" + gpstime + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", speed=" + speed +
                '}';
    }
}
