/*
 * Keeps one shared data-access object for Comment rows, taken from the app's database helper, and
 * offers insert, delete and read-all on it. Each method catches SQLException, prints it and
 * carries on, so callers never see a database failure directly. A failed read returns a null list.
 */
package com.prilalio.cartools.dao;

import com.j256.ormlite.dao.Dao;
import com.prilalio.cartools.bean.SquareInfo.Comment;
import com.prilalio.wifiutils.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CommentDao {

    private static CommentDao instance;

    private DatabaseHelper helper;
    private Dao<Comment, Integer> dao;

    /**
     * If the helper or DAO lookup throws, the exception is only printed and dao is left null.
     */
    private CommentDao() {
        try {
            this.helper = DatabaseHelper.getInstance();
            this.dao = helper.getDao(Comment.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking on the Comment class object builds the single instance on first use.
     */
    public static CommentDao getInstance() {
        if (instance == null) {
            synchronized (Comment.class) {
                if (instance == null) {
                    instance = new CommentDao();
                }
            }
        }

        return instance;
    }

    public void add(Comment car) {
        if (car != null) {
            try {
                dao.create(car);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each comment is inserted on its own, and null entries are skipped by the single-item add.
     */
    public void add(List<Comment> cars) {
        for (Comment car2 : cars) {
            add(car2);
        }
    }

    public void delete(Comment car) {
        try {
            dao.delete(car);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Comment> query() {
        List<Comment> list = null;
        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

}
