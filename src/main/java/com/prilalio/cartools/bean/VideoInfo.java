/*
 * Describes one recorded video clip as an ORMLite row in the "videoinfo" table and as an Android
 * Parcelable that can be passed between components. Fields marked @DatabaseField are stored in the
 * database. The others (isselected, size, currentsize, status, batch, isBlank) survive a parcel
 * round trip but come back with default values when a row is reloaded. All instances share one
 * lazily created Dao, taken from the DatabaseHelper singleton. The parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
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
 * ORMLite builds the table from the annotated fields below and uses the public no-arg constructor
 * to create an object for each row a query returns.
 */
@DatabaseTable(tableName = "videoinfo")
public class VideoInfo implements Parcelable {

    // 是否选择,默认没有选择
    private boolean isselected;
    /**
     * With generatedId the database assigns this value when the row is created, so a freshly built
     * object keeps the int default until then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private long duration;
    @DatabaseField
    private double endLat;
    @DatabaseField
    private double endLng;
    @DatabaseField
    private long endTime;
    @DatabaseField
    private int eventType;
    @DatabaseField
    private String srcPath;
    @DatabaseField
    private double startLat;
    @DatabaseField
    private double startLng;
    @DatabaseField
    private long startTime;
    @DatabaseField
    private String thumbnail;
    @DatabaseField
    private int videoId;
    @DatabaseField
    private String date;
    @DatabaseField
    private String timeDisplay;
    @DatabaseField
    private String filename;
    /**
     * size, currentsize, status and batch are not annotated, so an object loaded from the database
     * has them at 0 or false until a setter runs.
     */
    private int size;
    private int currentsize;
    private int status;
    private boolean batch;
    @DatabaseField
    private String localpath;
    @DatabaseField
    private int uid;
    @DatabaseField
    private String startaddress;
    @DatabaseField
    private String endaddress;
    @DatabaseField
    private int fileSize;
    /**
     * isBlank is likewise unstored and travels only through parcels.
     */
    private boolean isBlank;
    /**
     * This is a static cache shared by every VideoInfo and filled on the first getDao call.
     */
    private static Dao<VideoInfo, Integer> dao;

    /**
     * The Dao is created only while the cached value is null. If the lookup throws SQLException,
     * the stack trace is printed and null is returned, and the next call tries again because
     * nothing was cached.
     */
    public static Dao<VideoInfo, Integer> getDao() {
        if (dao == null) {
            try {
                dao = DatabaseHelper.getInstance().getDao(VideoInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }

    /**
     * ORMLite needs this no-arg constructor to build objects from query results.
     */
    public VideoInfo() {
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public double getEndLng() {
        return endLng;
    }

    public void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public double getStartLng() {
        return startLng;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimeDisplay() {
        return timeDisplay;
    }

    public void setTimeDisplay(String timeDisplay) {
        this.timeDisplay = timeDisplay;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrentsize() {
        return currentsize;
    }

    public void setCurrentsize(int currentsize) {
        this.currentsize = currentsize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isBatch() {
        return batch;
    }

    public void setBatch(boolean batch) {
        this.batch = batch;
    }

    public boolean isselected() {
        return isselected;
    }

    public void setIsselected(boolean isselect) {
        this.isselected = isselect;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getStartaddress() {
        return startaddress;
    }

    public void setStartaddress(String startaddress) {
        this.startaddress = startaddress;
    }

    public String getEndaddress() {
        return endaddress;
    }

    public void setEndaddress(String endaddress) {
        this.endaddress = endaddress;
    }

    public boolean isBlank() {
        return isBlank;
    }

    public void setIsBlank(boolean isBlank) {
        this.isBlank = isBlank;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are read strictly in the order writeToParcel wrote them, because a Parcel has no
     * field names. For example, id is the first int and duration the following long. If one read
     * is moved or skipped, every later field picks up the wrong bytes.
     */
    protected VideoInfo(Parcel pc) {
        id = pc.readInt();
        duration = pc.readLong();
        endLat = pc.readDouble();
        endLng = pc.readDouble();
        endTime = pc.readLong();
        eventType = pc.readInt();
        srcPath = pc.readString();
        startLat = pc.readDouble();
        startLng = pc.readDouble();
        startTime = pc.readLong();
        thumbnail = pc.readString();
        videoId = pc.readInt();
        date = pc.readString();
        timeDisplay = pc.readString();
        filename = pc.readString();
        size = pc.readInt();
        currentsize = pc.readInt();
        status = pc.readInt();
        // Booleans arrive as ints, so only 1 becomes true and any other value becomes false; the
        // same decoding applies to isselected and isBlank.
        batch = pc.readInt() == 1;
        isselected = pc.readInt() == 1;
        localpath = pc.readString();
        uid = pc.readInt();
        startaddress = pc.readString();
        endaddress = pc.readString();
        fileSize = pc.readInt();
        isBlank = pc.readInt() == 1;
    }

    /**
     * The write order here is the contract the parcel constructor depends on. A new field must be
     * written and read at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(duration);
        dest.writeDouble(endLat);
        dest.writeDouble(endLng);
        dest.writeLong(endTime);
        dest.writeInt(eventType);
        dest.writeString(srcPath);
        dest.writeDouble(startLat);
        dest.writeDouble(startLng);
        dest.writeLong(startTime);
        dest.writeString(thumbnail);
        dest.writeInt(videoId);
        dest.writeString(date);
        dest.writeString(timeDisplay);
        dest.writeString(filename);
        dest.writeInt(size);
        dest.writeInt(currentsize);
        dest.writeInt(status);
        // Each boolean is encoded as 1 or 0 to match the "== 1" checks on the read side.
        dest.writeInt(batch ? 1 : 0);
        dest.writeInt(isselected ? 1 : 0);
        dest.writeString(localpath);
        dest.writeInt(uid);
        dest.writeString(startaddress);
        dest.writeString(endaddress);
        dest.writeInt(fileSize);
        dest.writeInt(isBlank ? 1 : 0);
    }

    /**
     * Android finds this static field by reflection to rebuild instances from a Parcel; newArray
     * supplies typed arrays of the requested length.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {

        @Override
        public VideoInfo createFromParcel(Parcel pc) {
            return new VideoInfo(pc);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    /**
     * The string includes the first twenty fields but leaves out id, localpath, uid, the two
     * address fields, fileSize and isBlank.
     */
    @Override
    public String toString() {
        return "VideoInfo{" +
                "duration=" + duration +
                ", endLat=" + endLat +
                ", endLng=" + endLng +
                ", endTime=" + endTime +
                ", eventType=" + eventType +
                ", srcPath='" + srcPath + '\'' +
                ", startLat=" + startLat +
                ", startLng=" + startLng +
                ", startTime=" + startTime +
                ", thumbnail='" + thumbnail + '\'' +
                ", videoId=" + videoId +
                ", date='" + date + '\'' +
                ", timeDisplay='" + timeDisplay + '\'' +
                ", filename='" + filename + '\'' +
                ", size=" + size +
                ", currentsize=" + currentsize +
                ", status=" + status +
                ", batch=" + batch +
                ", isselected=" + isselected +
                '}';
    }
}
