/*
 * Maps an ORMLite table of photo entries holding a source path, thumbnail, time, uid, sizes, a
 * download status and a local path, and carries them between Android components as a Parcelable.
 * The status field takes the DOWNLOAD_ constants. The blank, selected and batch flags have no
 * DatabaseField, so they exist only in memory and in the parcel. Rows go through the DAO that
 * getDao caches statically, and getLocalPath picks and creates the directory files are stored in.
 * The parcel constructor and writeToParcel must keep the same field order.
 */
package com.prilalio.wifibean;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.prilalio.wifiutils.DatabaseHelper;

import java.io.File;
import java.sql.SQLException;

@DatabaseTable(tableName = "photoinfo_tb")
public class PhotoInfo implements Parcelable {

    /**
     * Values for status; setStatus does not check that a value is one of these four.
     */
    public final static int DOWNLOAD_UNDWONLOAD = 0; // 未开始下载
    public final static int DOWNLOAD_DOWNLOADING = 1; // 正在下载
    public final static int DOWNLOAD_FINISH = 2; // 已经下载
    public final static int DOWNLOAD_FILE_DELETED = 3; // 已删除
    @DatabaseField(generatedId = true)
    private Integer id; //数据表默认主键ID
    @DatabaseField()
    private long fileSize;
    @DatabaseField()
    private int imageId;
    @DatabaseField()
     private String srcPath;
    @DatabaseField()
     private String thumbnail;
    @DatabaseField()
    private long time;
    @DatabaseField()
    private int uid;
    @DatabaseField()
    private long currentsize;
    @DatabaseField()
    private long size;
    @DatabaseField()
    private int status;
    @DatabaseField()
    private String localpath;
    /**
     * Not columns: these flags reset to false whenever a row is loaded from the database.
     */
    private boolean isBlank;
    private boolean isselected;
    private boolean batch;

    //数据库基本操作Dao对象
    private static Dao<PhotoInfo,Integer> dao;
    /**
     * Returns the cached DAO, creating it on first use; on SQLException it prints the trace and
     * returns null, and the next call retries.
     */
    public static Dao<PhotoInfo,Integer> getDao(){
        if (dao == null) {
            try {
                dao = DatabaseHelper.getInstance().getDao(PhotoInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }

    /**
     * Uses the image folder on external storage when it is mounted, otherwise the app's internal
     * files directory. Missing directories are created, but the mkdirs result is not checked, so
     * the path is returned even if creation failed.
     */
    public static String getLocalPath(Context context){
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory() + "/prilalio/cartools/image";
        } else {
            path = context.getFilesDir().getAbsolutePath();
        }
        File localDir = new File(path);
        if (localDir.exists() == false) {
            localDir.mkdirs();
        }
        return path;
    }

    public PhotoInfo(){

    }

    /**
     * Reads fields in the same order writeToParcel writes them; the two must change together or
     * later fields are misread.
     */
    protected PhotoInfo(Parcel in) {
        // readValue pairs with writeValue so a null id is kept.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        fileSize = in.readLong();
        imageId = in.readInt();
        srcPath = in.readString();
        thumbnail = in.readString();
        time = in.readLong();
        uid = in.readInt();
        currentsize = in.readLong();
        size = in.readLong();
        status = in.readInt();
        localpath = in.readString();
        // Each boolean was written as one byte, 1 or 0.
        isBlank = in.readByte() != 0;
        isselected = in.readByte() != 0;
        batch = in.readByte() != 0;
    }

    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isBlank() {
        return isBlank;
    }

    public void setIsBlank(boolean isBlank) {
        this.isBlank = isBlank;
    }

    public boolean isselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    public boolean isBatch() {
        return batch;
    }

    public void setBatch(boolean batch) {
        this.batch = batch;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getCurrentsize() {
        return currentsize;
    }

    public void setCurrentsize(long currentsize) {
        this.currentsize = currentsize;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Expected to hold one of the DOWNLOAD_ constants.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeValue is used because id is a nullable Integer, which writeInt could not carry.
        dest.writeValue(id);
        dest.writeLong(fileSize);
        dest.writeInt(imageId);
        dest.writeString(srcPath);
        dest.writeString(thumbnail);
        dest.writeLong(time);
        dest.writeInt(uid);
        dest.writeLong(currentsize);
        dest.writeLong(size);
        dest.writeInt(status);
        dest.writeString(localpath);
        dest.writeByte((byte) (isBlank ? 1 : 0));
        dest.writeByte((byte) (isselected ? 1 : 0));
        dest.writeByte((byte) (batch ? 1 : 0));
    }

    @Override
    public String toString() {
        // Lists every field, including the flags that are not stored in the database.
        return "PhotoInfo{" +
                "id=" + id +
                ", fileSize=" + fileSize +
                ", imageId=" + imageId +
                ", srcPath='" + srcPath + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", time=" + time +
                ", uid=" + uid +
                ", currentsize=" + currentsize +
                ", size=" + size +
                ", status=" + status +
                ", localpath='" + localpath + '\'' +
                ", isBlank=" + isBlank +
                ", isselected=" + isselected +
                ", batch=" + batch +
                '}';
    }
}
