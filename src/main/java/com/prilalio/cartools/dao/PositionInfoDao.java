/*
 * Gives one shared access point to stored PositionInfo rows, with insert, delete and read-all
 * built on a DAO from the database helper. Each method prints and swallows SQLException, and query
 * then returns null. SquareInfoDao calls it to save and remove the positions attached to square
 * entries.
 */
package com.prilalio.cartools.dao;

import com.j256.ormlite.dao.Dao;
import com.prilalio.cartools.bean.PositionInfo;
import com.prilalio.wifiutils.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class PositionInfoDao {

    private static PositionInfoDao instance;

    private DatabaseHelper helper;
    private Dao<PositionInfo, Integer> dao;

    private PositionInfoDao() {
        try {
            this.helper = DatabaseHelper.getInstance();
            this.dao = helper.getDao(PositionInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created lazily under a lock on the PositionInfo class object; later calls return the same
     * instance without locking.
     */
    public static PositionInfoDao getInstance() {
        if (instance == null) {
            synchronized (PositionInfo.class) {
                if (instance == null) {
                    instance = new PositionInfoDao();
                }
            }
        }

        return instance;
    }

    /**
     * A null position is ignored, so callers can pass an entry's position without checking it
     * first.
     */
    public void add(PositionInfo userInfo) {
        if (userInfo != null) {
            try {
                dao.create(userInfo);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void delete(PositionInfo userInfo) {
        try {
            dao.delete(userInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<PositionInfo> query() {
        List<PositionInfo> list = null;
        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } 
        return list;
    } 
   
}
