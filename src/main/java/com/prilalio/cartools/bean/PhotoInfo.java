/*
 * Describes one photo for both an ORMLite table and Android Parcels: the @DatabaseField fields are
 * stored in photoinfo_tb, while the flags isBlank, isselected and batch live only in memory and in
 * parcels. A single static Dao, built from DatabaseHelper on first use, is shared by every caller
 * that reads or writes rows. getLocalPath chooses the local folder and creates it if needed. The
 * Parcel constructor and writeToParcel must list the fields in the same order, because values are
 * read back by position.
 */
package com.prilalio.cartools.bean;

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
     * Four distinct int codes, 0 to 3; a new code needs a value not already taken, because code
     * comparing by value cannot tell two equal codes apart.
     */
    public static final int DOWNLOAD_UNDWONLOAD=0;
    public static final int DOWNLOAD_DOWNLOADING=1;
    public static final int DOWNLOAD_FINISH=2;
    public static final int DOWNLOAD_FILE_DELETED=3;


    /**
     * ORMLite fills the id in when the row is created; it is an Integer, so a new object that has
     * never been saved holds null rather than 0.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private long fileSize;
    @DatabaseField
    private int imageId;
    @DatabaseField
    private String  srcPath;
    @DatabaseField
    private String thumbnail;
    @DatabaseField
    private long time;
    @DatabaseField
    private int uid;
    @DatabaseField
    private long currentsize;
    @DatabaseField
    private long size;
    @DatabaseField
    private int status;
    @DatabaseField
    private String localpath;
    /**
     * These three flags carry no annotation and are never saved to the table, so an object read
     * back from the database has them all false.
     */
    private boolean isBlank;
    
    private boolean isselected;
    private boolean batch;
    /**
     * Static, so one Dao is shared by all instances; getDao sets it on first use.
     */
    private static Dao<PhotoInfo,Integer> dao;
    public PhotoInfo(){

    }

    protected PhotoInfo(Parcel in) {
        // readValue pairs with the writeValue in writeToParcel, which records a type tag, so a
        // null id comes back as null.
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
        // Each boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        isBlank = in.readByte() !=0;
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

    /**
     * If the helper throws SQLException, the stack trace is printed and null is returned, and dao
     * stays null so the next call tries again; callers must handle a null result.
     */
    public static Dao<PhotoInfo,Integer> getDao(){
        if(dao==null){
            try {
                dao=DatabaseHelper.getInstance().getDao(PhotoInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }

    /**
     * When external storage reports MEDIA_MOUNTED, the path is a fixed folder under its root;
     * otherwise it is the app's internal files directory, which is the only case that uses
     * context.
     */
    public static String getLocalPath(Context context){
        String localPath="";
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            localPath=Environment.getExternalStorageDirectory()+"/prilalio/cartools/image";
        }else{
            localPath=context.getFilesDir().getAbsolutePath();
        }
        File file=new File(localPath);
        // mkdirs also creates any missing parent folders, which the external path may need on
        // first use.
        if(!file.exists()){
            file.mkdirs();
        }
        return localPath;
    }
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
	public String toString() {
		// Lists every field, both the stored ones and the in-memory flags.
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

	@Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must match the Parcel constructor field for field; a new field has to be
        // added at the same position in both.
        parcel.writeValue(id);
        parcel.writeLong(fileSize);
        parcel.writeInt(imageId);
        parcel.writeString(srcPath);
        parcel.writeString(thumbnail);
        parcel.writeLong(time);
        parcel.writeInt(uid);
        parcel.writeLong(currentsize);
        parcel.writeLong(size);
        parcel.writeInt(status);
        parcel.writeString(localpath);
        parcel.writeByte((byte) (isBlank?1:0));
        parcel.writeByte((byte) (isselected?1:0));
        parcel.writeByte((byte) (batch?1:0));
    }
}
