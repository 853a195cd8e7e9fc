/*
 * Describes one image or video record and stores it as a row of the ORMLite table tb_imgvideobean.
 * A record holds current and previous urls, a user id, dates with weekday labels, a GPS time,
 * coordinates and type codes. getDao lazily builds one shared DAO through DatabaseHelper. pos and
 * select have no DatabaseField, so they are not saved to the table, yet both travel through the
 * Parcel along with the id and every column. The two url constructors turn "https" in an image url
 * into "http" before storing it.
 */
package com.prilalio.cartools.bean;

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
     * Cached for all callers, and null until a lookup succeeds.
     */
    private static Dao<ImgVideoBean, Integer> dao;

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String imgurl;

    @DatabaseField
    private String oldImgurl;

    @DatabaseField
    private int userid;

    //日期
    @DatabaseField
    private String date;

    //周几
    @DatabaseField
    private String day;

    //保存日期
    @DatabaseField
    private String saveDate;

    //保存时是周几
    @DatabaseField
    private String saveDay;

    // 视频链接
    @DatabaseField
    private String videourl;

    @DatabaseField
    private String oldVideourl;

    @DatabaseField
    private String gpstime;

    //纬度
    @DatabaseField
    private double lat;

    //经度
    @DatabaseField
    private double lng;

    //事件类型
    @DatabaseField
    private int eventtype;

    @DatabaseField
    private int type;

    /**
     * Not a column, so it lives only in memory and in the parcel. A row loaded from the database
     * has a null pos.
     */
    private PositionInfo pos;

    /**
     * Selection flag for list display. It is not saved and defaults to false.
     */
    private boolean select;

    public ImgVideoBean() {
    }

    /**
     * The track_lab argument is stored in date. A null imgurl leaves the field null instead of
     * throwing.
     */
    public ImgVideoBean(String imgurl, String track_lab, String day) {
        if (imgurl != null) {
            if (imgurl.contains("https")) {
                String newString = imgurl.replace("https", "http");
                this.imgurl = newString;
            } else {
                this.imgurl = imgurl;
            }
        }
        this.date = track_lab;
        this.day = day;
    }

    /**
     * Applies the same image url rewrite, but videourl is stored unchanged even when it uses
     * https. lat, lng, userid and type stay 0.
     */
    public ImgVideoBean(String imgurl, String track_lab, String day, String videourl, String gpstime, PositionInfo pos, int eventtype) {
        if (imgurl != null) {
            if (imgurl.contains("https")) {
                String newString = imgurl.replace("https", "http");
                this.imgurl = newString;
            } else {
                this.imgurl = imgurl;
            }
        }
        this.date = track_lab;
        this.day = day;
        this.videourl = videourl;
        this.gpstime = gpstime;
        this.pos = pos;
        this.eventtype = eventtype;
    }

    /**
     * On SQLException the stack trace is printed and null is returned. dao stays null, so the next
     * call retries.
     */
    public static Dao<ImgVideoBean, Integer> getDao() {
        if (dao == null) {
            try {
                dao = DatabaseHelper.getInstance().getDao(ImgVideoBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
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

    /**
     * Stores the url as given, without the https-to-http rewrite the constructors apply.
     */
    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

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

    /**
     * The read order must mirror writeToParcel exactly, from id through select.
     */
    protected ImgVideoBean(Parcel in) {
        // readValue and writeValue carry the boxed Integer with a type tag, so a null id from an
        // unsaved row survives the round trip, which readInt could not represent.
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
        pos = in.readParcelable(PositionInfo.class.getClassLoader());
        // select travels as one byte: 1 for true and 0 for false.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeParcelable(pos, flags);
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
