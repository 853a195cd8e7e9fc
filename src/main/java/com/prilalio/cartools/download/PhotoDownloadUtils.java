/*
 * Runs resumable photo downloads for the current user from one shared instance. It keeps an
 * in-memory list of PhotoInfo records backed by an ORMLite table, and starts one AsyncTask for
 * each record with status 1. Each task streams the source into the record's local file, resuming
 * at the file's current length. Tasks run when WifiUtils reports a car connection, or when the
 * wifi-connected event arrives. They are kept by the MD5 of the source path so they can be
 * cancelled one at a time or all together, and listeners hear about completions and local
 * deletions on the main thread.
 */
package com.prilalio.cartools.download;

import android.content.Context;
import android.os.AsyncTask;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.api.NetworkUrls;
import com.prilalio.cartools.bean.PhotoInfo;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.util.CryptoUtils;
import com.prilalio.cartools.util.WifiUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 下载工具类
 */
public class PhotoDownloadUtils {
    /**
     * Created lazily by getInstance and set back to null by clear, so the next getInstance builds
     * a fresh object and reloads from the database.
     */
    private static PhotoDownloadUtils instance;
    /**
     * Progress codes are passed as the first value of publishProgress. 100 is sent after a
     * complete download, and 101 after the server answers 500.
     */
    private static final Integer PREGRESS_FINISH = 100;//完成
    private static final Integer PREGRESS_FILE_DELETE = 101;//文件被删除
    private Context mContext;
    private List<PhotoDownloadListener> mListeners;
    /**
     * Running download tasks, keyed by the MD5 of srcPath. Entries are added in startTask and
     * removed on completion, on a 500 reply, or by deleteDownload; stopTask clears the whole map.
     */
    private Map<String, AsyncTask<PhotoInfo, Integer, Void>> mMapTask;
    /**
     * Records known for the current user. The map is filled asynchronously by loadData, grown by
     * download, and shrunk by deleteDownload and deleteLocal; compareDownloadStatus reads from it.
     */
    private List<PhotoInfo> mDatalist;

    /**
     * loadData runs in the background, so mDatalist stays empty until its onPostExecute fires.
     * Registering with EventBus lets onEvent receive wifi messages.
     */
    private PhotoDownloadUtils(Context context) {
        mListeners = new ArrayList<>();
        mDatalist = new ArrayList<>();
        mContext = context;
        mMapTask = new HashMap<>();
        loadData();
        EventBus.getDefault().register(this);
    }

    /**
     * Double-checked creation. The context is used only by the call that builds the instance;
     * later calls ignore their argument.
     */
    public static PhotoDownloadUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (PhotoDownloadUtils.class) {
                if (instance == null) {
                    instance = new PhotoDownloadUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 从数据库加载当前用户的下载记录,然后启动未完成的下载
     */
    private void loadData() {
        new AsyncTask<Void, Void, List<PhotoInfo>>() {

            @Override
            protected List<PhotoInfo> doInBackground(Void... params) {
                Dao<PhotoInfo, Integer> dao = PhotoInfo.getDao();
                List<PhotoInfo> datalist = new ArrayList<>();
                try {
                    QueryBuilder<PhotoInfo, Integer> builder = dao.queryBuilder();
                    // Returns the current user's rows with the highest id first.
                    datalist = builder.orderBy("id", false).where().eq("uid", GlobalUserInfo.getUserInfo().getUserid()).query();
                    if (datalist != null) {
                        for (int i = 0; i < datalist.size(); i++) {
                            PhotoInfo info = datalist.get(i);
                            // Reads on-disk progress into currentsize. For example, a 4096-byte
                            // partial file gives currentsize 4096; if the file is missing, the
                            // stored value is kept.
                            File file = new File(info.getLocalpath());
                            if (file.exists()) {
                                info.setCurrentsize((int) file.length());//更新当前大小
                            }
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // If the query throws, the empty list created above is returned and nothing
                // starts.
                return datalist;
            }

            @Override
            protected void onPostExecute(List<PhotoInfo> datalist) {
                // Runs on the main thread, so mDatalist is only changed there; the records are
                // appended before startTask scans them.
                mDatalist.addAll(datalist);
                startTask();//启动下载
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * 启动所有未下载完成的线程
     */
    private void startTask() {
        // Without a car connection nothing starts; onEvent calls this again once the wifi message
        // arrives. Stopping first cancels any task already running, so a record never gets a
        // second task writing the same file.
        if (WifiUtils.isConnectToCar()) {
            stopTask();
            startTask(mDatalist);
        }
    }

    /**
     * 启动下载(未下载完成的)
     *
     * @param list
     */
    private void startTask(List<PhotoInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            PhotoInfo info = list.get(i);
            // Only status 1 gets a task. Records with status 2, set after a full download, or
            // status 3, set after a 500 reply, are skipped.
            if (info.getStatus() == 1) {
                String path = CryptoUtils.MD5Encode(info.getSrcPath());
                AsyncTask<PhotoInfo, Integer, Void> task = getDownloadAsyncTask();
                mMapTask.put(path, task);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
            }
        }
    }

    /**
     * 停止所有线程
     */
    private void stopTask() {
        Iterator<Map.Entry<String, AsyncTask<PhotoInfo, Integer, Void>>> iterator = mMapTask.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AsyncTask<PhotoInfo, Integer, Void>> entry = iterator.next();
            // cancel(true) interrupts the task; the read loop also checks isCancelled after each
            // chunk and closes its stream and file before returning.
            entry.getValue().cancel(true);
        }
        mMapTask.clear();
    }


    /**
     * Cancels every task, forgets all records, drops the singleton and stops receiving events. Use
     * getInstance again afterwards, not the old reference.
     */
    public void clear() {
        stopTask();
        mDatalist.clear();
        instance = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each task keeps its own connection, file, stream and record as fields, so both the normal
     * and the error exit paths can close them.
     */
    private AsyncTask<PhotoInfo, Integer, Void> getDownloadAsyncTask() {
        return new AsyncTask<PhotoInfo, Integer, Void>() {
            HttpURLConnection conn = null;
            RandomAccessFile oSavedFile;
            InputStream input;
            PhotoInfo info = null;

            @Override
            protected Void doInBackground(PhotoInfo... params) {
                info = params[0];
                try {
                    // A srcPath containing "http" is used as the full URL; any other path is
                    // appended to NetworkUrls.CAR_HTTP_HOST_FILE.
                    if (info.getSrcPath().contains("http")) {
                        conn = (HttpURLConnection) new URL(info.getSrcPath()).openConnection();
                    } else {
                        conn = (HttpURLConnection) new URL(NetworkUrls.CAR_HTTP_HOST_FILE + info.getSrcPath()).openConnection();
                    }
                    // Mode "rw" creates the file if it is missing. Its length is the number of
                    // bytes already saved, and seeking there makes later writes append. For
                    // example, a 4096-byte file leads to a seek to 4096 and a header of
                    // "bytes=4096-".
                    oSavedFile = new RandomAccessFile(info.getLocalpath(), "rw");
                    info.setCurrentsize((int) oSavedFile.length());//当前大小
                    oSavedFile.seek(info.getCurrentsize());//移动到未下载位置
                    conn.setRequestProperty("range", "bytes=" + info.getCurrentsize() + "-");//从未下载位置开始下载
                    // getResponseCode sends the request. A 500 marks the record with status 3,
                    // saves it, and publishes 101 so the map entry is dropped; no listener is
                    // notified.
                    if (conn.getResponseCode() == 500) {
                        conn.disconnect();
                        oSavedFile.close();
                        info.setStatus(3);
                        updatePhotoInfoInDB();
                        publishProgress(PREGRESS_FILE_DELETE, 0);
                        return null;
                    }
                    input = conn.getInputStream();//开始下载
                    byte[] buffer = new byte[1024];
                    int length = -1;
                    // The loop ends when read returns -1 at the end of the stream.
                    while ((length = input.read(buffer, 0, buffer.length)) > 0) {
                        // Cancellation returns without any database update, so the status stays 1
                        // and the partial file remains for a later resume.
                        if (isCancelled()) {//暂停
                            conn.disconnect();
                            if (input != null) {
                                input.close();
                            }
                            if (oSavedFile != null) {
                                oSavedFile.close();
                            }
                            return null;
                        }
                        oSavedFile.write(buffer, 0, length);
                        //写到文件末尾
                        info.setCurrentsize(info.getCurrentsize() + length);//已下载大小
                    }
                    conn.disconnect();
                    if (input != null) {
                        input.close();
                    }
                    if (oSavedFile != null) {
                        oSavedFile.close();
                    }
                    // Status 2 is set only after the stream is fully read. It is saved before
                    // publishing 100, so listeners see the saved state.
                    info.setStatus(2);
                    updatePhotoInfoInDB();
                    publishProgress(PREGRESS_FINISH, 0);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (oSavedFile != null) {
                        try {
                            oSavedFile.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                return null;
            }

            //更新数据库(状态和大小)
            private void updatePhotoInfoInDB() {
                Dao<PhotoInfo, Integer> dao = PhotoInfo.getDao();
                try {
                    UpdateBuilder<PhotoInfo, Integer> updateBuilder = dao.updateBuilder();
                    File file = new File(info.getLocalpath());
                    if (file.exists()) {
                        info.setFileSize(file.length());
                    }
                    updateBuilder.where().eq("uid", GlobalUserInfo.getUserInfo().getUserid()).and().eq("srcPath", info.getSrcPath());
                    updateBuilder.updateColumnValue("status", info.getStatus());
                    updateBuilder.updateColumnValue("fileSize", info.getFileSize());
                    updateBuilder.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                if (values[0] == PREGRESS_FINISH) {
                    String key = CryptoUtils.MD5Encode(info.getSrcPath());
                    AsyncTask<PhotoInfo, Integer, Void> task = mMapTask.get(key);
                    if (task != null) {
                        mMapTask.remove(key);
                    }
                    for (int i = 0; i < mListeners.size(); i++) {
                        mListeners.get(i).downloadSuccess(info);
                    }
                } else if (values[0] == PREGRESS_FILE_DELETE) {
                    String key = CryptoUtils.MD5Encode(info.getSrcPath());
                    AsyncTask<PhotoInfo, Integer, Void> task = mMapTask.get(key);
                    if (task != null) {
                        mMapTask.remove(key);
                    }
                }
            }
        };
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // Only this exact message restarts downloads; every other message is ignored.
        if (messageEvent.message.equals("event_message_connect_wifi_success")) {
            startTask();
        }
    }

    /**
     * downloadSuccess is called once per finished record. deleteLocal receives the list that
     * deleteLocal removed, after its background work.
     */
    public interface PhotoDownloadListener {
        public void downloadSuccess(PhotoInfo info);

        public void deleteLocal(List<PhotoInfo> list);
    }


    /**
     * 把保存在数据库中的下载状态赋值给传递过来的数据
     *
     * @param list
     */
    public void compareDownloadStatus(List<PhotoInfo> list) {
        // Each item takes the status of the first mDatalist record with the same srcPath. Items
        // with no match keep their own status.
        for (int i = 0; i < list.size(); i++) {
            PhotoInfo info = list.get(i);
            for (int j = 0; j < mDatalist.size(); j++) {
                PhotoInfo downloadInfo = mDatalist.get(j);//下载队列里面的数据
                if (downloadInfo.getSrcPath().equals(info.getSrcPath())) {
                    info.setStatus(downloadInfo.getStatus());
                    break;
                }
            }
        }
    }

    /**
     * 开始下载
     *
     * @param list
     */
    public void download(List<PhotoInfo> list) {
        // Inserts the records in the background with createIfNotExists, then starts them on the
        // main thread.
        new AsyncTask<List<PhotoInfo>, Void, List<PhotoInfo>>() {

            @Override
            protected List<PhotoInfo> doInBackground(List<PhotoInfo>... params) {
                List<PhotoInfo> list = params[0];
                Dao<PhotoInfo, Integer> dao = PhotoInfo.getDao();
                for (int i = 0; i < list.size(); i++) {
                    PhotoInfo info = list.get(i);
                    try {
                        dao.createIfNotExists(info);//存在就不问重复更新
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<PhotoInfo> list) {
                // This overload skips the car-connection check and does not stop running tasks; it
                // starts only the status-1 items in the passed list.
                startTask(list);
                mDatalist.addAll(list);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
    }

    /**
     * 删除下载
     */
    public void deleteDownload(List<PhotoInfo> list) {
        // For each item, this cancels and forgets its running task and removes the in-memory
        // record unless it has status 2. Finished records stay listed.
        for (int i = 0; i < list.size(); i++) {
            PhotoInfo info = list.get(i);
            String key = CryptoUtils.MD5Encode(info.getSrcPath());
            AsyncTask<PhotoInfo, Integer, Void> mTask = mMapTask.get(key);
            if (mTask != null) {
                mTask.cancel(true);
                mMapTask.remove(key);
            }
            for (int j = 0; j < mDatalist.size(); j++) {
                PhotoInfo mInfo = mDatalist.get(j);
                if (info.getSrcPath().equals(mInfo.getSrcPath())) {
                    if (mInfo.getStatus() != 2) {//未下载完成的
                        mDatalist.remove(mInfo);
                        break;
                    }
                }
            }
        }
        new AsyncTask<List<PhotoInfo>, Void, Void>() {

            @Override
            protected Void doInBackground(List<PhotoInfo>... params) {
                List<PhotoInfo> list = params[0];
                Dao<PhotoInfo, Integer> dao = PhotoInfo.getDao();
                for (int i = 0; i < list.size(); i++) {
                    PhotoInfo info = list.get(i);
                    // This checks the status of the passed-in item, not the mDatalist copy. Only
                    // status-1 rows are deleted, and deleteOnExit removes the partial file only
                    // when the process exits.
                    if (info.getStatus() == 1) {//只有未完成的删除本地
                        DeleteBuilder<PhotoInfo, Integer> db = dao.deleteBuilder();
                        try {
                            db.where().eq("uid", GlobalUserInfo.getUserInfo().getUserid()).and().eq("srcPath", info.getSrcPath());
                            db.delete();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        new File(info.getLocalpath()).deleteOnExit();
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
    }

    /**
     * 删除本地
     *
     * @param list
     */
    public void deleteLocal(List<PhotoInfo> list) {
        // Unlike deleteDownload, this removes the first matching record whatever its status, and
        // does not cancel tasks.
        for (int i = 0; i < list.size(); i++) {
            PhotoInfo info = list.get(i);
            for (int j = 0; j < mDatalist.size(); j++) {
                PhotoInfo mInfo = mDatalist.get(j);
                if (info.getSrcPath().equals(mInfo.getSrcPath())) {
                    mDatalist.remove(mInfo);
                    break;
                }
            }

        }
        new AsyncTask<List<PhotoInfo>, Void, List<PhotoInfo>>() {

            @Override
            protected List<PhotoInfo> doInBackground(List<PhotoInfo>... params) {
                List<PhotoInfo> list = params[0];
                Dao<PhotoInfo, Integer> dao = PhotoInfo.getDao();
                for (int i = 0; i < list.size(); i++) {
                    PhotoInfo info = list.get(i);
                    // Deletes each item's row, then its file, right away and regardless of status.
                    DeleteBuilder<PhotoInfo, Integer> db = dao.deleteBuilder();
                    try {
                        db.where().eq("uid", GlobalUserInfo.getUserInfo().getUserid()).and().eq("srcPath", info.getSrcPath());
                        db.delete();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    new File(info.getLocalpath()).delete();
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<PhotoInfo> list) {
                // Listeners receive the same list that was passed in, once all deletions have been
                // tried.
                for (int i = 0; i < mListeners.size(); i++) {
                    mListeners.get(i).deleteLocal(list);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
    }

    /**
     * No duplicate check: a listener added twice is notified twice.
     */
    public void registerListener(PhotoDownloadListener listener) {
        mListeners.add(listener);
    }

    /**
     * Removes one matching occurrence, found by equals.
     */
    public void unRegisterListener(PhotoDownloadListener listener) {
        mListeners.remove(listener);
    }
}
