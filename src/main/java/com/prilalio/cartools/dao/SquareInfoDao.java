/*
 * Stores and removes square entries together with their linked position and comment rows, working
 * with PositionInfoDao and CommentDao. Saving writes the position, then the square, then each
 * comment pointing back to it. Reading by order reloads each linked position. Deleting by order
 * removes positions and comments before the square rows. SQL errors are printed rather than
 * thrown.
 */
package com.prilalio.cartools.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.prilalio.cartools.bean.PositionInfo;
import com.prilalio.cartools.bean.SquareInfo;
import com.prilalio.cartools.bean.SquareInfo.Comment;
import com.prilalio.wifiutils.DatabaseHelper;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public class SquareInfoDao {

    private static SquareInfoDao instance;

    private DatabaseHelper helper;
    private Dao<SquareInfo, Integer> dao;

    private SquareInfoDao() {
        try {
            this.helper = DatabaseHelper.getInstance();
            this.dao = helper.getDao(SquareInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SquareInfoDao getInstance() {
        if (instance == null) {
            synchronized (SquareInfo.class) {
                if (instance == null) {
                    instance = new SquareInfoDao();
                }
            }
        }

        return instance;
    }


    public void add(SquareInfo carlist) {
        Collection<Comment> clist;
        try {
            //保存位置信息
            PositionInfoDao.getInstance().add(carlist.getPos());
            // The position is written first, so the row the square refers to already exists when
            // the square row is stored.
            dao.create(carlist);
            clist = carlist.getCommentlist();
            // A square with no comment list is done once its own row is written.
            if (clist == null) return;
            for (Comment comment : clist) {
                // The back-reference is set only after the square has been created, so each
                // comment points at a stored row.
                comment.setSquareinfo(carlist);
                //保存评论
                CommentDao.getInstance().add(comment);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } 
    }

    public void add(List<SquareInfo> carlistInfos) {
        for (SquareInfo carlistInfo2 : carlistInfos) {
            add(carlistInfo2);
        }
    }

    /**
     * 根据 order 查询
     * @param order
     * @return 查询结果，出错时为 null
     */
    public List<SquareInfo> queryAll(int order) {
        List<SquareInfo> list = null;
        try {
            // Matches rows whose "order" column equals the argument; no match gives an empty list.
            list = dao.queryBuilder().where().eq("order", order).query();
            // 每次查询后，刷新相关的 position信息
            for (SquareInfo carlistInfo : list) {
                // Refreshing reloads each linked position from its table, so callers get its
                // stored fields and not only its key.
                helper.getDao(PositionInfo.class).refresh(carlistInfo.getPos());
            }
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 删除一条
     * @param Carlist
     */
    public void delete(SquareInfo Carlist){
        try {
            // Removes only the square row; its position and comments stay in their tables.
            dao.delete(Carlist);
        } catch (SQLException e) {
            e.printStackTrace();
        }
            
    }
    /**
     * 删除指定 order 的一组数据及其位置信息和评论
     * @param order
     */
    public void delete(int order)
    {
        List<SquareInfo> list=queryAll(order);
        // If the lookup failed, nothing is deleted, not even the square rows.
        if (list == null) return;
         for (SquareInfo carlistInfo : list) {
                if(carlistInfo.getPos()!=null){
                    PositionInfoDao.getInstance().delete(carlistInfo.getPos());
                }
                if(carlistInfo.getCommentlist()!=null){
                    for (Comment comment : carlistInfo.getCommentlist()) {
                        CommentDao.getInstance().delete(comment);
                    }
                }
         }
         // Square rows are removed in one statement filtered by the same order value.
         DeleteBuilder<SquareInfo, Integer> deleteBuilder = dao.deleteBuilder();
         try {
             deleteBuilder.where().eq("order", order);
             deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
