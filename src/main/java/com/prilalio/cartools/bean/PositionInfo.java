/*
 * Stores one GPS fix in the ORMLite table tb_positioninfo and carries it between Android
 * components as a Parcel. A static Dao, built lazily and shared by all callers, gives access to
 * the rows. The three-argument constructor fills only the time and coordinates, so direct and
 * speed stay 0 until they are set.
 */
package com.prilalio.cartools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.prilalio.wifiutils.DatabaseHelper;

import java.sql.SQLException;

@DatabaseTable(tableName = "tb_positioninfo")
public class PositionInfo implements Parcelable {
    //GPS位置携带的信息，方向、定位时间、坐标、速度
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
     * The database assigns the id when the row is created; a new object holds 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Shared by all instances and set on first use by getDao.
     */
    private static Dao<PositionInfo,Integer> dao;

    /**
     * gpstime is kept as the string passed in, in whatever format the caller used, and nothing
     * here parses it.
     */
    public PositionInfo(String gpstime,double lat,double lng){
        this.gpstime=gpstime;
        this.lat=lat;
        this.lng=lng;
    }

    /**
     * ORMLite needs a no-argument constructor to build objects when it reads rows.
     */
    public PositionInfo(){

    }
    /**
     * Reads the five values in exactly the order writeToParcel wrote them: direct, gpstime, lat,
     * lng, speed.
     */
    protected PositionInfo(Parcel in) {
        direct = in.readInt();
        gpstime = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        speed = in.readInt();
    }

    public static final Creator<PositionInfo> CREATOR = new Creator<PositionInfo>() {
        @Override
        public PositionInfo createFromParcel(Parcel in) {
            return new PositionInfo(in);
        }

        @Override
        public PositionInfo[] newArray(int size) {
            return new PositionInfo[size];
        }
    };

    /**
     * If the helper throws SQLException, the trace is printed and null is returned, and dao stays
     * null so a later call tries again.
     */
    public static Dao<PositionInfo,Integer> getDao(){
        if(dao==null){
            try {
                dao=DatabaseHelper.getInstance().getDao(PositionInfo.class);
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
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(direct);
        parcel.writeString(gpstime);
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
        parcel.writeInt(speed);
    }

    @Override
    public String toString() {
        // Lists all six fields, including the generated id.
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
