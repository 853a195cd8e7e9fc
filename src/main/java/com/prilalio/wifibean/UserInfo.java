/*
 * Holds one user's account and profile record and uses it in two ways. ORMLite maps each
 * @DatabaseField to a column of the userinfo table, reached through the shared Dao that getDao
 * fetches once from DatabaseHelper. The Parcelable methods flatten the same fields into an Android
 * Parcel so the record can pass between components. The two paths are independent: a record
 * rebuilt from a Parcel keeps whatever id it was written with, including null for one never
 * stored. The one order that matters is inside the parcel code, where writeToParcel and the Parcel
 * constructor must handle fields in the same sequence.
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
 * The table name is fixed here. With ORMLite's defaults each annotated field below becomes a
 * column of the same name, so renaming a field also renames its column.
 */
@DatabaseTable(tableName = "userinfo")
public class UserInfo implements Parcelable {

    /**
     * Values 0 to 3 for logintype. setLogintype does not check against them, so any int can be
     * stored and parceled.
     */
    public static final int LOGTIN_TYPE_DEFAULT = 0;
    public static final int LOGTIN_TYPE_QQ = 1;
    public static final int LOGTIN_TYPE_WEIXIN = 2;
    public static final int LOGTIN_TYPE_WEIBO = 3;
    /**
     * Cached per process by getDao and shared by every caller. It stays null until a lookup
     * succeeds.
     */
    private static Dao<UserInfo, Integer> dao;
    /**
     * ORMLite fills this on insert, so it is null for a record not yet created. Integer rather
     * than int lets that null be told apart from a real key.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private int userid;
    @DatabaseField
    private String username;
    @DatabaseField
    private String userpass;
    @DatabaseField
    private String aliasname;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String authtoken;
    @DatabaseField
    private String userCode;
    @DatabaseField
    private int logincount;
    @DatabaseField
    private String logindate;
    @DatabaseField
    private int isdata;
    @DatabaseField
    private String objectid;
    @DatabaseField
    private String sim;
    @DatabaseField
    private int logintype;//登陆默认为0默认0,1qq,2,微信,3,微博
    @DatabaseField
    private String loginpassword;
    @DatabaseField
    private String idcard;
    @DatabaseField
    private int driveryear;
    @DatabaseField
    private int sex;
    @DatabaseField
    private String city;
    @DatabaseField
    private String level;
    @DatabaseField
    private String integral;
    @DatabaseField
    private String fullIntegral;
    @DatabaseField
    private String ssvid;
    @DatabaseField
    private String unionid;

    @DatabaseField
    private String introduction;
    @DatabaseField
    private int focusCount;
    @DatabaseField
    private int fansCount;
    @DatabaseField
    private int squreCount;

    public UserInfo() {
    }


    /**
     * Returns the cached Dao and asks DatabaseHelper.getInstance() for it only while the cache is
     * empty. If the lookup throws SQLException, the trace is printed and null is returned. Because
     * dao is still null, the next call tries again, so callers have to cope with a null result.
     */
    public static Dao<UserInfo, Integer> getDao() {
        if (dao == null) {
            try {
                dao = DatabaseHelper.getInstance().getDao(UserInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserpass() {
        return userpass;
    }

    public void setUserpass(String userpass) {
        this.userpass = userpass;
    }

    public String getAliasname() {
        return aliasname;
    }

    public void setAliasname(String aliasname) {
        this.aliasname = aliasname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAuthtoken() {
        return authtoken;
    }

    public void setAuthtoken(String authtoken) {
        this.authtoken = authtoken;
    }

    public int getLogincount() {
        return logincount;
    }

    public void setLogincount(int logincount) {
        this.logincount = logincount;
    }

    public String getLogindate() {
        return logindate;
    }

    public void setLogindate(String logindate) {
        this.logindate = logindate;
    }

    public int getIsdata() {
        return isdata;
    }

    public void setIsdata(int isdata) {
        this.isdata = isdata;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public int getLogintype() {
        return logintype;
    }

    public void setLogintype(int logintype) {
        this.logintype = logintype;
    }

    public String getLoginpassword() {
        return loginpassword;
    }

    public void setLoginpassword(String loginpassword) {
        this.loginpassword = loginpassword;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public int getDriveryear() {
        return driveryear;
    }

    public void setDriveryear(int driveryear) {
        this.driveryear = driveryear;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getFullIntegral() {
        return fullIntegral;
    }

    public void setFullIntegral(String fullIntegral) {
        this.fullIntegral = fullIntegral;
    }

    public String getSsvid() {
        return ssvid;
    }

    public void setSsvid(String ssvid) {
        this.ssvid = ssvid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getSqureCount() {
        return squreCount;
    }

    public void setSqureCount(int squreCount) {
        this.squreCount = squreCount;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order but leaves out userCode, ssvid, unionid, introduction,
        // focusCount, fansCount and squreCount, so two records that differ only in those print the
        // same.
        return "UserInfo{" +
                "id=" + id +
                ", userid=" + userid +
                ", username='" + username + '\'' +
                ", userpass='" + userpass + '\'' +
                ", aliasname='" + aliasname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", authtoken='" + authtoken + '\'' +
                ", logincount=" + logincount +
                ", logindate='" + logindate + '\'' +
                ", isdata=" + isdata +
                ", objectid='" + objectid + '\'' +
                ", sim='" + sim + '\'' +
                ", logintype=" + logintype +
                ", loginpassword='" + loginpassword + '\'' +
                ", idcard='" + idcard + '\'' +
                ", driveryear=" + driveryear +
                ", sex=" + sex +
                ", city='" + city + '\'' +
                ", level='" + level + '\'' +
                ", integral='" + integral + '\'' +
                ", fullIntegral='" + fullIntegral + '\'' +
                '}';
    }


    /**
     * Android uses this to rebuild records from a Parcel. createFromParcel delegates to the
     * protected constructor, and newArray gives an empty array of the requested size for bulk
     * reads.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike writeInt, writeValue records a type tag and can carry null, so an unsaved
        // record's null id survives the trip. The matching read is readValue.
        dest.writeValue(this.id);
        // Every field from here on is written in a fixed order that the Parcel constructor reads
        // back one for one. Inserting, removing or reordering a line here without the same change
        // there shifts every later value into the wrong field.
        dest.writeInt(this.userid);
        dest.writeString(this.username);
        dest.writeString(this.userpass);
        dest.writeString(this.aliasname);
        dest.writeString(this.avatar);
        dest.writeString(this.authtoken);
        dest.writeString(this.userCode);
        dest.writeInt(this.logincount);
        dest.writeString(this.logindate);
        dest.writeInt(this.isdata);
        dest.writeString(this.objectid);
        dest.writeString(this.sim);
        dest.writeInt(this.logintype);
        dest.writeString(this.loginpassword);
        dest.writeString(this.idcard);
        dest.writeInt(this.driveryear);
        dest.writeInt(this.sex);
        dest.writeString(this.city);
        dest.writeString(this.level);
        dest.writeString(this.integral);
        dest.writeString(this.fullIntegral);
        dest.writeString(this.ssvid);
        dest.writeString(this.unionid);
        dest.writeString(this.introduction);
        dest.writeInt(this.focusCount);
        dest.writeInt(this.fansCount);
        dest.writeInt(this.squreCount);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel holds no field names,
     * so position alone decides which value lands in which field.
     */
    protected UserInfo(Parcel in) {
        // The Integer class loader is enough for readValue to rebuild the boxed id, and the cast
        // yields null when null was written.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userid = in.readInt();
        this.username = in.readString();
        this.userpass = in.readString();
        this.aliasname = in.readString();
        this.avatar = in.readString();
        this.authtoken = in.readString();
        this.userCode = in.readString();
        this.logincount = in.readInt();
        this.logindate = in.readString();
        this.isdata = in.readInt();
        this.objectid = in.readString();
        this.sim = in.readString();
        this.logintype = in.readInt();
        this.loginpassword = in.readString();
        this.idcard = in.readString();
        this.driveryear = in.readInt();
        this.sex = in.readInt();
        this.city = in.readString();
        this.level = in.readString();
        this.integral = in.readString();
        this.fullIntegral = in.readString();
        this.ssvid = in.readString();
        this.unionid = in.readString();
        this.introduction = in.readString();
        this.focusCount = in.readInt();
        this.fansCount = in.readInt();
        this.squreCount = in.readInt();
    }
}
