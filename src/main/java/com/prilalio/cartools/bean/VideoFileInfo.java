/*
 * Maps each video copied off a device to one row of the local "videofileinfo" table through
 * ORMLite annotations. getDao hands out one shared DAO, built on first use from DatabaseHelper,
 * and callers read and write these rows through it. currentsize has no @DatabaseField, so every
 * loaded row starts it at 0 and the caller must set it again.
 */
package com.prilalio.cartools.bean;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.prilalio.wifiutils.DatabaseHelper;

import java.sql.SQLException;

/**
 * 下载到本地的视频文件记录
 */
@DatabaseTable(tableName = "videofileinfo")
public class VideoFileInfo {

    /**
     * ORMLite assigns id when the row is created, so a new object keeps 0 here until it is stored.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int uid;
    @DatabaseField
    private String filename;
    /** 设备上的文件路径 */
    @DatabaseField
    private String orgpath;
    @DatabaseField
    private String localpath;
    @DatabaseField
    private String thumbnail;
    @DatabaseField
    private String localthumbnail;
    @DatabaseField
    private long starttime;
    @DatabaseField
    private long endtime;
    @DatabaseField
    private int eventtype;
    @DatabaseField
    private long timestamp;
    @DatabaseField
    private int status;
    /**
     * size is an int, so it can hold byte counts only up to 2,147,483,647.
     */
    @DatabaseField
    private int size;
    /** 已下载的字节数, 由本地文件长度得出, 不存表 */
    private int currentsize;

    /**
     * dao is static, so once it is built every VideoFileInfo shares the same DAO for the life of
     * the process.
     */
    private static Dao<VideoFileInfo, Integer> dao;

    public static Dao<VideoFileInfo, Integer> getDao() {
        // The null check builds the DAO lazily. If getDao throws SQLException, the stack trace is
        // printed, dao stays null and null is returned, and the next call tries again.
        if (dao == null) {
            try {
                dao = DatabaseHelper.getInstance().getDao(VideoFileInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }

    public VideoFileInfo() {
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getOrgpath() {
        return orgpath;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLocalthumbnail() {
        return localthumbnail;
    }

    public void setLocalthumbnail(String localthumbnail) {
        this.localthumbnail = localthumbnail;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setEventtype(int eventtype) {
        this.eventtype = eventtype;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
}
