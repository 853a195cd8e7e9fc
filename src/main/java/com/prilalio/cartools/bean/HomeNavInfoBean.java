/*
 * Models an entry shown in a multi-type list and saved as a row of the ORMLite table
 * collectioninfo. Each entry carries icon and item type codes, a title, content, a mark id, a user
 * id and a latitude/longitude. The static getDao lazily creates one shared DAO from DatabaseHelper
 * for reading and writing these rows. The bean can also pass between Android components through
 * Parcel, but the generated id is not written there, so a bean rebuilt from a parcel has a null
 * id.
 */
package com.prilalio.cartools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.prilalio.wifiutils.DatabaseHelper;

import java.sql.SQLException;

@DatabaseTable(tableName = "collectioninfo")
public class HomeNavInfoBean implements  MultiItemEntity, Parcelable{

    /**
     * Shared by all callers, and stays null until getDao succeeds.
     */
    private static Dao<HomeNavInfoBean, Integer> dao;

    /**
     * Assigned by the database on insert, so it is null on any bean that has not been saved yet.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * -1 means "not set". The no-arg and ItemType-only constructors leave IconType at -1, and the
     * no-arg constructor leaves ItemType at -1 too.
     */
    @DatabaseField
    private int IconType = -1; //图标

    @DatabaseField
    private int ItemType  = -1;

    @DatabaseField
    private String Title;

    @DatabaseField
    private String Content;//内容

    @DatabaseField
    private String markUid;

    @DatabaseField
    private int userid;

    @DatabaseField
    private double lat;

    @DatabaseField
    private double lon;

    public HomeNavInfoBean(){}

    /**
     * Title, Content and markUid stay null, and userid, lat and lon stay 0.
     */
    public HomeNavInfoBean(int ItemType){
        this.ItemType = ItemType;
    }

    public HomeNavInfoBean(int IconType, int ItemType, String Title, String Content){
        this.IconType = IconType;
        this.ItemType = ItemType;
        this.Title = Title;
        this.Content = Content;
    }

   public HomeNavInfoBean(int IconType, int ItemType, String Title, String Content, String markUid, double lat, double lon){
        this.IconType = IconType;
        this.ItemType = ItemType;
        this.Title = Title;
        this.Content = Content;
        this.markUid = markUid;
        this.lat = lat;
        this.lon = lon;
    }

    public HomeNavInfoBean(int userid, int IconType, int ItemType, String Title, String Content, String markUid, double lat, double lon){
        this.userid = userid;
        this.IconType = IconType;
        this.ItemType = ItemType;
        this.Title = Title;
        this.Content = Content;
        this.markUid = markUid;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * The order here must mirror writeToParcel: two ints, three strings, an int, then two doubles.
     */
    protected HomeNavInfoBean(Parcel in) {
        IconType = in.readInt();
        ItemType = in.readInt();
        Title = in.readString();
        Content = in.readString();
        markUid = in.readString();
        userid = in.readInt();
        lat = in.readDouble();
        lon = in.readDouble();
    }

    public static final Creator<HomeNavInfoBean> CREATOR = new Creator<HomeNavInfoBean>() {
        @Override
        public HomeNavInfoBean createFromParcel(Parcel in) {
            return new HomeNavInfoBean(in);
        }

        @Override
        public HomeNavInfoBean[] newArray(int size) {
            return new HomeNavInfoBean[size];
        }
    };

    /**
     * On SQLException the stack trace is printed and null is returned. dao stays null, so the next
     * call tries again.
     */
    public static Dao<HomeNavInfoBean, Integer> getDao() {
        if (dao == null) {
            try {
                dao = DatabaseHelper.getInstance().getDao(HomeNavInfoBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getMarkUid() {
        return markUid;
    }

    public void setMarkUid(String markUid) {
        this.markUid = markUid;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getIconType() {
        return IconType;
    }

    public void setIconType(int iconType) {
        IconType = iconType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * The multi-item adapter library reads this value to pick a row's layout, so it must match a
     * view type registered with the adapter.
     */
    @Override
    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(IconType);
        dest.writeInt(ItemType);
        dest.writeString(Title);
        dest.writeString(Content);
        dest.writeString(markUid);
        dest.writeInt(userid);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }
}
