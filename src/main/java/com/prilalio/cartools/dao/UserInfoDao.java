/*
 * Wraps one shared DAO for UserInfo rows with insert, delete and read-all. Two update methods each
 * change a single column for the user held in GlobalUserInfo. Failures print their SQLException;
 * reads then give null and updates give -1.
 */
package com.prilalio.cartools.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.wifiutils.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class UserInfoDao {

    private static UserInfoDao instance;

    private DatabaseHelper helper;
    private Dao<UserInfo, Integer> dao;

    private UserInfoDao() {
        try {
            this.helper = DatabaseHelper.getInstance();
            this.dao = helper.getDao(UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once, on the first call, under a lock on the UserInfo class object.
     */
    public static UserInfoDao getInstance() {
        if (instance == null) {
            synchronized (UserInfo.class) {
                if (instance == null) {
                    instance = new UserInfoDao();
                }
            }
        }

        return instance;
    }

    public void add(UserInfo userInfo) {
        if (userInfo != null) {
            try {
                dao.create(userInfo);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each user is inserted separately, so one failing insert does not stop the rest; null entries
     * are skipped.
     */
    public void add(List<UserInfo> users) {
        for (UserInfo userInfo : users) {
            add(userInfo);
        }
    }

    public void delete(UserInfo userInfo) {
        try {
            dao.delete(userInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<UserInfo> query() {
        List<UserInfo> list = null;
        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    public int updateUnionid(String unionid){
        UpdateBuilder<UserInfo, Integer> builder = dao.updateBuilder();
        try {
            // The row is picked by the current global user's userid, so that user must be set
            // before this is called.
            builder.where().eq("userid", GlobalUserInfo.getUserInfo().getUserid());
            builder.updateColumnValue("unionid", unionid);
            // Returns the number of rows changed: 1 when one stored row has that userid, 0 if none
            // does, and -1 after an SQL error.
            return builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }
    
    public int updateUserName(String username){
        UpdateBuilder<UserInfo, Integer> builder = dao.updateBuilder();
        try {
            builder.where().eq("userid", GlobalUserInfo.getUserInfo().getUserid());
            // Same selection as updateUnionid, changing only the username column.
            builder.updateColumnValue("username", username);
            return builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
