/*
 * Maps an ORMLite table of media entries that hold an image URL, a video URL with earlier copies
 * of both, date and day strings with saved variants, a GPS time, coordinates, an event type and a
 * type. The selection flag and the pos object have no DatabaseField, so they live only in memory
 * and in the parcel, while all stored fields except none are also parceled. Rows go through the
 * DAO that getDao caches in a static field. The parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.prilalio.wifibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.prilalio.wifiutils.DatabaseHelper;

import java.sql.SQLException;

@DatabaseTable(tableName = "tb_imgvideobean")
public class ImgVideoBean implements Parcelable {
    /**
     * UI selection state; not a column, so it is lost when a row is reloaded from the database.
     */
    private boolean select;
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField()
    private String imgurl;
    @DatabaseField()
    private String oldImgurl;
    @DatabaseField()
    private int userid;
    @DatabaseField()
    private String date;
    @DatabaseField()
    private String day;
    @DatabaseField()
    private String saveDate;
    @DatabaseField()
    private String saveDay;
    @DatabaseField()
    private String videourl;
    @DatabaseField()
    private String oldVideourl;
    @DatabaseField()
    private String gpstime;
    @DatabaseField()
    private double lat;
    @DatabaseField()
    private double lng;
    @DatabaseField()
    private	int eventtype;
    @DatabaseField()
    private int type;
    /**
     * Not a column; set only by the seven-argument constructor, setPos or the parcel.
     */
    private PositionInfo pos;

    /**
     * One DAO shared by every instance; stays null if the lookup threw, so the next getDao call
     * retries.
     */
    private static Dao<ImgVideoBean,Integer> dao;
    /**
     * Returns the cached DAO, creating it on first use; on SQLException it prints the trace and
     * returns null.
     */
    public static Dao<ImgVideoBean,Integer> getDao(){
        if (dao == null) {
            try {
                dao = DatabaseHelper.getInstance().getDao(ImgVideoBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }

    public ImgVideoBean() {
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOldImgurl() {
        return oldImgurl;
    }

    public void setOldImgurl(String oldImgurl) {
        this.oldImgurl = oldImgurl;
    }

    public String getOldVideourl() {
        return oldVideourl;
    }

    public void setOldVideourl(String oldVideourl) {
        this.oldVideourl = oldVideourl;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public int getEventtype() {
        return eventtype;
    }

    public void setEventtype(int eventtype) {
        this.eventtype = eventtype;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getGpstime() {
        return gpstime;
    }

    public void setGpstime(String gpstime) {
        this.gpstime = gpstime;
    }

    public PositionInfo getPos() {
        return pos;
    }

    public void setPos(PositionInfo pos) {
        this.pos = pos;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public ImgVideoBean(String url, String date, String day) {
        if (url != null) {
            this.imgurl = url.replace("https", "http");
        }
        this.date = date;
        this.day = day;
    }

    /**
     * Stores pos but does not copy anything into lat or lng, so those stay 0 until set.
     */
    public ImgVideoBean(String url, String date, String day, String videourl, String gpstime, PositionInfo pos, int eventtype) {
        if (url != null) {
            this.imgurl = url.replace("https", "http");
        }
        this.date = date;
        this.day = day;
        this.videourl = videourl;
        this.gpstime = gpstime;
        this.pos = pos;
        this.eventtype = eventtype;

    }

    /**
     * Reads fields in the same order writeToParcel writes them; the two must change together.
     */
    protected ImgVideoBean(Parcel in) {
        // readValue pairs with writeValue so a null id survives the trip.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        imgurl = in.readString();
        oldImgurl = in.readString();
        userid = in.readInt();
        date = in.readString();
        day = in.readString();
        saveDate = in.readString();
        saveDay = in.readString();
        videourl = in.readString();
        oldVideourl = in.readString();
        gpstime = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        eventtype = in.readInt();
        type = in.readInt();
        // Needs PositionInfo's class loader to find its creator when unparceling.
        pos = in.readParcelable(PositionInfo.class.getClassLoader());
        // The boolean was written as one byte, 1 or 0.
        select = in.readByte() != 0;
    }

    public static final Creator<ImgVideoBean> CREATOR = new Creator<ImgVideoBean>() {
        @Override
        public ImgVideoBean createFromParcel(Parcel in) {
            return new ImgVideoBean(in);
        }

        @Override
        public ImgVideoBean[] newArray(int size) {
            return new ImgVideoBean[size];
        }
    };

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSaveDate() {
        return saveDate;
    }

    public void setSaveDate(String saveDate) {
        this.saveDate = saveDate;
    }

    public String getSaveDay() {
        return saveDay;
    }

    public void setSaveDay(String saveDay) {
        this.saveDay = saveDay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because id is a nullable Integer, which writeInt could not carry.
        dest.writeValue(id);
        dest.writeString(imgurl);
        dest.writeString(oldImgurl);
        dest.writeInt(userid);
        dest.writeString(date);
        dest.writeString(day);
        dest.writeString(saveDate);
        dest.writeString(saveDay);
        dest.writeString(videourl);
        dest.writeString(oldVideourl);
        dest.writeString(gpstime);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(eventtype);
        dest.writeInt(type);
        // A null pos is written and read back as null.
        dest.writeParcelable(pos, flags);
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
