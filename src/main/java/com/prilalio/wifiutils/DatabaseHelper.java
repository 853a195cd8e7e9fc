/*
 * Shared ORMLite SQLite helper for the app database; init must run once with a Context before
 * getInstance returns anything but null. onCreate builds every entity table on a fresh install,
 * onUpgrade applies schema steps from the stored version up to DATABASE_VERSION by falling through
 * switch cases, and updateTable rebuilds one table to match its entity class while copying its
 * rows across.
 */
package com.prilalio.wifiutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.prilalio.cartools.bean.HomeNavInfoBean;
import com.prilalio.cartools.bean.VideoFileInfo;
import com.prilalio.cartools.bean.VideoInfo;
import com.prilalio.wifibean.DestinationLocation;
import com.prilalio.wifibean.ImgVideoBean;
import com.prilalio.wifibean.PhotoInfo;
import com.prilalio.wifibean.PositionInfo;
import com.prilalio.wifibean.PositionMapInfo;
import com.prilalio.wifibean.SquareInfo;
import com.prilalio.wifibean.UserInfo;

import java.io.File;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 数据库帮助类
 *
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private final static String DATABASE_NAME = "PosOnline.db"; // 数据库名称

    /**
     * Raising this number makes the open helper call onUpgrade with the stored old version; a new
     * step needs its own case after case 8, with the final break moved below it.
     */
    private final static int DATABASE_VERSION = 9;

    /**
     * Set only by the constructor, so it stays null until init has run.
     */
    public static String mDatabasePath; // 数据库路径

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        final File f = context.getDatabasePath(DATABASE_NAME);
        mDatabasePath = f.getAbsolutePath();
    }

    /**
     * Initializes the singleton.
     */
    public static void init(Context context) {
        // Double-checked creation: only the first call builds the helper, and any Context passed
        // in a later call is ignored.
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
    }

    /**
     * 获取DatabaseHelper实例
     */
    public static DatabaseHelper getInstance() {
        // Returns null if init was never called.
        return instance;
    }

    public static <T> void updateTable(final Dao<T, String> dao, final Class<T> tClass) {
        try {
            TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Rows are read into memory first because dropping the table erases them; if a
                    // step throws, the transaction is rolled back and the old table stays.
                    List<T> tsData = dao.queryForAll();
                    // The true flag tells dropTable to ignore errors, for example when the table
                    // does not exist yet.
                    TableUtils.dropTable(dao.getConnectionSource(), tClass, true);
                    TableUtils.createTableIfNotExists(dao.getConnectionSource(), tClass);
                    for (T data : tsData) {
                        // createIfNotExists skips a row whose id is already present in the new
                        // table.
                        dao.createIfNotExists(data);
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            // The error is printed and swallowed, so the caller gets no signal that the rebuild
            // failed.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        // 创建数据表
        try {
            // Creates all eleven entity tables; createIfNotExists makes a repeated call harmless.
            TableUtils.createTableIfNotExists(connectionSource,
                    DestinationLocation.class);
            TableUtils.createTableIfNotExists(connectionSource, UserInfo.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    VideoFileInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, VideoInfo.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    PositionMapInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, PhotoInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ImgVideoBean.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    PositionInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, SquareInfo.class);
            TableUtils.createTableIfNotExists(connectionSource,
                    SquareInfo.Comment.class);
            TableUtils.createTableIfNotExists(connectionSource, HomeNavInfoBean.class);
        } catch (SQLException e) {
            // onCreate can't declare SQLException, so the failure is logged and rethrown unchecked
            // rather than leaving a partial schema unnoticed.
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        /**
         * 如果存在旧版本已创建的表，确保下面每个case中没有break语句， 想要跳过某个版本可以在特定版本结尾加上break语句。
         */
        switch (oldVersion) {
            // Cases fall through on purpose: from oldVersion 5 the code creates three tables, adds
            // unionid in case 6, then userCode in case 8, and stops at the break. Versions below 3
            // reach default and change nothing.
            case 3:
                database.execSQL(String.format(
                        "ALTER TABLE %s ADD COLUMN %s integer", "videofileinfo",
                        "localthumbnail"));
            case 4:
                database.execSQL(String.format(
                        "ALTER TABLE %s ADD COLUMN %s integer", "userinfo", "ssvid"));
            case 5:
                // A SQLException here is only printed, so the later steps still run.
                try {
                    TableUtils.createTableIfNotExists(connectionSource,
                            PositionInfo.class);
                    TableUtils.createTableIfNotExists(connectionSource,
                            SquareInfo.class);
                    TableUtils.createTableIfNotExists(connectionSource,
                            SquareInfo.Comment.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 6:
                database.execSQL(String.format(
                        "ALTER TABLE %s ADD COLUMN %s integer", "userinfo", "unionid"));
            case 7:
            case 8:
                // Cases 7 and 8 share this step, so upgrades from either version get the userCode
                // column.
                database.execSQL(String.format(
                        "ALTER TABLE %s ADD COLUMN %s  VARCHAR(60)", "userinfo",
                        "userCode"));
                break;
            default:
                break;
        }
    }

    @Override
    public void close() {
        super.close();
    }

}
