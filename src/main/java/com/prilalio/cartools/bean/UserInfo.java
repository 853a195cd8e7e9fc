/*
 * Holds one user's account and profile record, mapped by ORMLite to the userinfo table through the
 * @DatabaseField annotations and also flattened into an Android Parcel. A single static DAO is
 * created lazily by getDao and shared by every caller. It is the entry point for database reads
 * and writes of these rows. Parcel transfer goes through writeToParcel and the protected Parcel
 * constructor, which must handle the same fields in the same order, and CREATOR is the hook
 * Android calls to rebuild instances. The remaining members are plain getters and setters with no
 * checks or conversions.
 */
package com.prilalio.cartools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.prilalio.wifiutils.DatabaseHelper;

import java.sql.SQLException;

/**
 * Stored by ORMLite in table "userinfo" and passed between components as a Parcelable.
 */
@DatabaseTable(tableName = "userinfo")
public class UserInfo implements Parcelable {
    /**
     * Four int codes, 0 to 3. No code in this class compares logintype against them, so
     * setLogintype and the Parcel constructor accept any int.
     */
    public final static int LOGTIN_TYPE_DEFAULT = 0;
    public final static int LOGTIN_TYPE_QQ = 1;
    public final static int LOGTIN_TYPE_WEIXIN = 2;
    public final static int LOGTIN_TYPE_WEIBO = 3;

    /**
     * generatedId lets ORMLite assign the key when a row is created. Integer rather than int lets
     * the key stay null on an object that was never saved, and writeValue/readValue in the Parcel
     * code carry that null through unchanged.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * Separate from id: id is the generated table key, while userid is an ordinary column that is
     * set only through setUserid or the Parcel constructor.
     */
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
    private int logintype;
    @DatabaseField
    private String loginpassword;

    @DatabaseField
    private String ssvid;//平台内码

    @DatabaseField
    private String unionid;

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
    private String userCode;

    @DatabaseField
    private String introduction;

    @DatabaseField
    private int focusCount;
    @DatabaseField
    private int fansCount;
    @DatabaseField
    private int squreCount;

    private static Dao<UserInfo, Integer> dao;

    /**
     * No-argument constructor, which ORMLite needs to build an object before it fills the
     * annotated fields from a row.
     */
    public UserInfo() {

    }

    /**
     * Returns the cached DAO, creating it on first use from DatabaseHelper's shared instance. If
     * that lookup throws SQLException, the trace is printed, dao stays null and null is returned,
     * so the next call tries again. Callers must handle a null result.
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

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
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

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Each read must keep the same
     * position and type as the matching write, because Parcel values carry no names. For example,
     * userCode is declared near the end of the class but is read eighth, right after authtoken,
     * exactly where it is written. Moving one line on only one side would shift every later field.
     */
    protected UserInfo(Parcel in) {
        // readValue returns a boxed Integer or null, matching writeValue on the writing side. The
        // class loader argument is what Parcel uses to resolve the value's class.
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

    /**
     * 0 means the flattened data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 28 values, one per persisted field, in the fixed order that the Parcel constructor
     * reads back. Adding a field means adding a write here and a read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses writeValue instead of writeInt because id is null until the row has been saved.
        dest.writeValue(id);
        dest.writeInt(userid);
        dest.writeString(username);
        dest.writeString(userpass);
        dest.writeString(aliasname);
        dest.writeString(avatar);
        dest.writeString(authtoken);
        dest.writeString(userCode);
        dest.writeInt(logincount);
        dest.writeString(logindate);
        dest.writeInt(isdata);
        dest.writeString(objectid);
        dest.writeString(sim);
        dest.writeInt(logintype);
        dest.writeString(loginpassword);
        dest.writeString(idcard);
        dest.writeInt(driveryear);
        dest.writeInt(sex);
        dest.writeString(city);
        dest.writeString(level);
        dest.writeString(integral);
        dest.writeString(fullIntegral);
        dest.writeString(ssvid);
        dest.writeString(unionid);
        dest.writeString(introduction);
        dest.writeInt(focusCount);
        dest.writeInt(fansCount);
        dest.writeInt(squreCount);
    }

    /**
     * Android looks up this public static field by name when unparcelling, so the compiler sees no
     * use of it and the warning is suppressed.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        // Lets Android allocate a typed array when unparcelling arrays of UserInfo. The elements
        // start as null.
        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Builds a debug string of the fields from id through fullIntegral. The ssvid, unionid,
     * userCode and introduction fields and the three counts do not appear in it.
     */
    @Override
    public String toString() {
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
}
