/*
 * Downloads video files over HTTP from the host in NetworkUrls.CAR_HTTP_HOST_FILE into local
 * files, resuming from the length already on disk, and keeps listeners and the database in step. A
 * single instance holds the current user's VideoFileInfo rows in memory, a map of running download
 * tasks keyed by the MD5 of the file name, and the listeners it forwards events to. Each download
 * task writes chunks on a pool thread and publishes coded progress; the main thread handles those
 * codes by persisting the row, notifying listeners and posting EventBus messages. Status 1 means
 * downloading, 2 paused, 3 finished, and 4 is set after an HTTP 500 reply.
 */
package com.prilalio.cartools.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.adapter.DownloadProgressListener;
import com.prilalio.cartools.api.NetworkUrls;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.bean.VideoFileInfo;
import com.prilalio.cartools.bean.VideoInfo;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.util.CryptoUtils;
import com.prilalio.cartools.util.GlobalLog;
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
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Describe: 视频文件下载工具类<br/>  
 */
public class FileDownloadUtils implements DownloadProgressListener {
	private static final String TAG = FileDownloadUtils.class.getSimpleName();
	/** 下载文件线程片段刷新率 单位B */
	private static final int PREFRESS_REFRESH_RATE = 40720;
	/** 文件总大小 */
	private static final int PREGRESS_TOTOLA = 1;
	/** 实时下载 */
	private static final int PREGRESS_DOWLOAD = 2;
	/** 下载完成 */
	private static final int PREGRESS_FINISH = 3;
	/** 文件状态暂停*/
	private static final int PREGRESS_PAUSE = 4;
	/**
	 * Published when the server answers 500; the handler marks the row status 4 and ignores the
	 * second value.
	 */
	private static final int PREGRESS_FILE_DELETE = 101;
	private int mDowloadProgress = 0;
	
	/**
	 * Newest first, because loading orders by id descending and addTask inserts at index 0; every
	 * lookup by file name searches this list.
	 */
	private List<VideoFileInfo> mVideoFileInfos;

	private List<DownloadProgressListener> mListeners;
	private static FileDownloadUtils instance;
	/**
	 * One task per MD5 of the file name; a later put for the same name replaces the stored
	 * reference.
	 */
	private Map<String, AsyncTask<VideoFileInfo, Integer, Void>> mMapTask;

	private Context mContext;

	private FileDownloadUtils(Context context) {
		this.mContext = context;
		mMapTask = new HashMap<String, AsyncTask<VideoFileInfo, Integer, Void>>();
		mVideoFileInfos = new ArrayList<VideoFileInfo>();
		mListeners = new ArrayList<DownloadProgressListener>();
		// Registration lets onEvent receive wifi messages; clear() undoes it.
		EventBus.getDefault().register(this);
		loadData();
	}

	/**
	 * The context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static FileDownloadUtils getInstance(Context context) {
		if (instance == null) {
			synchronized (FileDownloadUtils.class) {
				if (instance == null) {
					instance = new FileDownloadUtils(context);
				}
			}
		}
		return instance;
	}

	/** 设置监听器 */
	public void setListener(DownloadProgressListener listener) {
		mListeners.add(listener);

	}

	/** 释放监听器 */
	public void releseListener(DownloadProgressListener listener) {
		mListeners.remove(listener);
	}

	/** 从数据库中查询视频文件报告信息 */
	private void loadData() {
		new AsyncTask<Void, Void, List<VideoFileInfo>>() {

			@Override
			protected List<VideoFileInfo> doInBackground(Void... params) {
				List<VideoFileInfo> list = null;
				Dao<VideoFileInfo, Integer> dao = VideoFileInfo.getDao();
				try {
					// Only rows for the current user id are loaded, highest id first.
					list = dao.queryBuilder().orderBy("id", false).where().eq("uid", GlobalUserInfo.getUserInfo().getUserid()).query();
					if (list != null) {
						for (int i = 0; i < list.size(); i++) {
							VideoFileInfo info = list.get(i);
							File file = new File(info.getLocalpath());
							if (file.exists()) {
								// The length of the partial file on disk replaces the stored
								// current size, so progress shown matches where a resume will
								// start.
								info.setCurrentsize((int) file.length());
							}

						}
					}

				} catch (SQLException e) {
					e.printStackTrace();
				}
				return list;
			}

			@Override
			protected void onPostExecute(List<VideoFileInfo> result) {
				// Runs on the main thread, so the shared list is only replaced there.
				mVideoFileInfos.clear();
				if (result != null) {
					mVideoFileInfos.addAll(result);
				}
				// 延迟执行
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Starts five seconds after the rows are loaded, and only if startTask's
						// wifi check passes at that moment.
						startTask();
					}
				}, 5 * 1000);
			};
		}.execute();
	}

	/** 开始下载 */
	public void startTask() {
		//判断是否已经是手机连接行车记录仪网络
        if(WifiUtils.isConnectToCar()){
			GlobalLog.V(TAG, "startTask");
            //先停止之前的任务
            stopTask();
            for (int i = 0; i < mVideoFileInfos.size(); i++) {
                final VideoFileInfo info = mVideoFileInfos.get(i);
                if (info.getStatus() == 1) {
                    AsyncTask<VideoFileInfo, Integer, Void> task = getDownloadAsyncTask();
                    mMapTask.put(CryptoUtils.MD5Encode(info.getFilename()), task);
                    // The thread pool lets several files download in parallel instead of one after
                    // another.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
					GlobalLog.V(TAG, "download:" + info.getFilename());
                }
            }
        }
	}

	private AsyncTask<VideoFileInfo, Integer, Void> getDownloadAsyncTask() {
		return new AsyncTask<VideoFileInfo, Integer, Void>() {
			// Fields shared by doInBackground and onProgressUpdate; each task instance serves one
			// file.
			HttpURLConnection conn = null;
			VideoFileInfo info = null;

			@Override
			protected Void doInBackground(VideoFileInfo... params) {
				info = params[0];
				RandomAccessFile randomAccessFile = null;
				try {
					URL url = new URL(NetworkUrls.CAR_HTTP_HOST_FILE + info.getOrgpath());
					conn = (HttpURLConnection) url.openConnection();

					randomAccessFile = new RandomAccessFile(info.getLocalpath(), "rw");
					// "rw" creates the file if absent; its current length is the resume offset,
					// and seeking there makes writes append.
					info.setCurrentsize((int) randomAccessFile.length());
					// 设置下载的开始位置
					randomAccessFile.seek(info.getCurrentsize());
					// A size of 0 means the total is unknown: no Range header is sent and
					// Content-Length is published. Otherwise a resume at 50000 bytes sends
					// "bytes=50000-".
					if (info.getSize() == 0) {
						// 获取文件总大小
						int fileSize = conn.getContentLength();
						if (fileSize >= 0) {
							publishProgress(new Integer[] {PREGRESS_TOTOLA,fileSize});							
						}
					} else {
						// 设置下载的开始位置,续传
						final String MULTI_THREAD_RANGESTR = "range";
						String properties = "bytes=" + info.getCurrentsize() + "-";
						// The header must be set before getResponseCode opens the connection.
						conn.setRequestProperty(MULTI_THREAD_RANGESTR, properties);
					}
					if(conn.getResponseCode() == 500)//接口异常
					{
						conn.disconnect();
						publishProgress(new Integer[] {PREGRESS_FILE_DELETE,null});	
						return null;
					}					
					InputStream inputStream = conn.getInputStream();
					byte[] data = new byte[1024];
					int total = 0;
					int len = -1;
					while ((len = inputStream.read(data, 0,data.length)) > 0) {
						// 停止下载
						if (isCancelled()) {
							conn.disconnect();
							if (inputStream != null) {
								inputStream.close();
							}
							randomAccessFile.close();
							return null;
						}
						randomAccessFile.write(data, 0, len);
						total += len;
						// Batches reports. With size 100000 and start 0, the first report comes
						// after 40 reads (40960 bytes). The next comes once total reaches 18320,
						// after 18 reads, at 59392. After that every chunk is reported, because
						// the sum exceeds the size. While size is still 0 the second test fails,
						// so every chunk is reported.
						if (total < PREFRESS_REFRESH_RATE && (info.getCurrentsize() + total + PREFRESS_REFRESH_RATE < info.getSize())) {
							continue;
						}
						// 当前下载文件大小
						info.setCurrentsize(info.getCurrentsize() + total);
						publishProgress(new Integer[] {PREGRESS_DOWLOAD,info.getCurrentsize()});
						// 清空备份数据
						total = 0;
					}
					conn.disconnect();
					if (inputStream != null) {
						inputStream.close();
					}
					randomAccessFile.close();
					// Reached only when the stream ends normally. An IOException skips it, leaving
					// status 1, so the next startTask resumes from the file length.
					publishProgress(new Integer[] {PREGRESS_FINISH,0});
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closing an already closed RandomAccessFile has no effect, so the earlier
					// closes do not clash with this one.
					if (randomAccessFile != null) {
						try {
							randomAccessFile.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				// Runs on the main thread, in the order the values were published.
				if (values[0] == PREGRESS_TOTOLA) {
					// The size from Content-Length is stored, persisted and sent to listeners.
					info.setSize(values[1]);
					updateVideoFileInfo(info);
					setFileSize(info.getFilename(), info.getSize());
				} else if (values[0] == PREGRESS_DOWLOAD) {
					onDownloadProgress(info.getFilename(), info.getCurrentsize());
                    // Cycles the counter through 0 to 31, resetting on the update after it passes
                    // 30.
                    if(mDowloadProgress > 30){
                    	mDowloadProgress = 0;
                    } else {
                    	mDowloadProgress ++;
                    }
				} else if (values[0] == PREGRESS_FINISH) {
					// Drops this file's entry so stopTask and deleteDownload no longer act on it.
					String key = CryptoUtils.MD5Encode(info.getFilename());
					AsyncTask<VideoFileInfo, Integer, Void> task1 = mMapTask.get(key);
					if (task1 != null) {
						task1.cancel(true);
						mMapTask.remove(key);
					}
					info.setTimestamp(System.currentTimeMillis());
					// Status 3 marks completion; the timestamp records when, and the EventBus
					// message announces the finished file.
					info.setStatus(3);
					updateVideoFileInfo(info);
					setDownloadStatus(info.getFilename(),info.getStatus());
					EventBus.getDefault().post( new MessageEvent("event_message_download_file_success", info));
				} else if (values[0] == PREGRESS_FILE_DELETE) {
					String key = CryptoUtils.MD5Encode(info.getFilename());
					AsyncTask<VideoFileInfo, Integer, Void> task1 = mMapTask.get(key);
					if (task1 != null) {
						task1.cancel(true);
						mMapTask.remove(key);
					}
					info.setTimestamp(System.currentTimeMillis());
					// Status 4 takes the row out of startTask's status-1 selection, so it is not
					// retried automatically.
					info.setStatus(4);
					updateVideoFileInfo(info);
					setDownloadStatus(info.getFilename(),info.getStatus());	
				}
			}

		};
	}

	@Override
	public void setFileSize(String fileName, int total) {
		// Forwards to every non-null listener; the count is taken before the loop.
		int count = mListeners.size();
		for (int i = 0; i < count; i++) {
			if (mListeners.get(i) != null) {
				mListeners.get(i).setFileSize(fileName, total);
			}
		}
	}

	@Override
	public void onDownloadProgress(String fileName, int progress) {
		int count = mListeners.size();
		for (int i = 0; i < count; i++) {
			if (mListeners.get(i) != null) {
				mListeners.get(i).onDownloadProgress(fileName, progress);
			}
		}
	}

	@Override
	public void setDownloadStatus(String fileName, int status) {
		int count = mListeners.size();
		for (int i = 0; i < count; i++) {
			if (mListeners.get(i) != null) {
				mListeners.get(i).setDownloadStatus(fileName, status);
			}
		}
	}

	@Override
	public void onDeleteDownload(List<String> list) {
		int count = mListeners.size();
		for (int i = 0; i < count; i++) {
			if (mListeners.get(i) != null) {				
				mListeners.get(i).onDeleteDownload(list);
			}
		}
	}

	/** 批量删除文件 */
	public void deleteDownload(List<String> list) {
		// Names with no tracked row still get their task cancelled and are passed on to the
		// background step.
		final List<VideoFileInfo> infos = new ArrayList<VideoFileInfo>();
		for (int i = 0; i < list.size(); i++) {
			String fileName = list.get(i);
			VideoFileInfo info = getCurrentVideoFileInfo(fileName);
			if (info != null) {
				infos.add(info);
			}
			String key = CryptoUtils.MD5Encode(fileName);
			AsyncTask<VideoFileInfo, Integer, Void> task = mMapTask
					.get(key);
			if (task != null) {
				task.cancel(true);
				mMapTask.remove(key);
			}
		}
		new AsyncTask<List<String>, Void, List<String>>() {
			@Override
			protected List<String> doInBackground(List<String>... params) {
				// A copy, so removing failed names does not change the caller's list.
				List<String> list = new ArrayList<String>(params[0]);
				Dao<VideoFileInfo, Integer> dao = VideoFileInfo.getDao();
				for (int i = 0; i < infos.size(); i++) {
					try {
						// The database row goes first; the video and thumbnail files are deleted
						// only if that succeeds.
						dao.delete(infos.get(i));
						File file = new File(infos.get(i).getLocalpath());
						if (file.exists()) {
							file.delete();
						}
						if (!TextUtils.isEmpty(infos.get(i).getLocalthumbnail())) {
							file = new File(infos.get(i).getLocalthumbnail());
							if (file.exists()) {
								file.delete();
							}
						}

					} catch (SQLException e) {
						e.printStackTrace();
						list.remove(infos.get(i).getFilename());
						// The failed row leaves infos and its name leaves the result, so it stays
						// in memory and listeners are not told; i-- keeps the next element from
						// being skipped.
						infos.remove(i);
						i--;
					}
				}
				return list;
			}

			@Override
			protected void onPostExecute(List<String> result) {
				// Back on the main thread, only rows deleted from the database leave the in-memory
				// list.
				mVideoFileInfos.removeAll(infos);
				onDeleteDownload(result);
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);

	}

	/**
	 * Fire-and-forget persistence on the pool; a failure is only logged.
	 */
	private void updateVideoFileInfo(final VideoFileInfo info) {
		new AsyncTask<VideoFileInfo, Void, Void>() {

			@Override
			protected Void doInBackground(VideoFileInfo... params) {
				VideoFileInfo info = params[0];
				Dao<VideoFileInfo, Integer> dao = VideoFileInfo.getDao();
				try {
					dao.update(info);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				return null;
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);

	}

	/** 暂停下载OR继续下载 */
	public void onDownLoad(String filename) {
		VideoFileInfo info = getCurrentVideoFileInfo(filename);
		if (info != null) {
			// 正在下载 去暂停
			if (info.getStatus() == 1) {
				String key = CryptoUtils.MD5Encode(filename);
                info.setStatus(2);
				updateVideoFileInfo(info);
                setDownloadStatus(info.getFilename(),info.getStatus());
                //取消异步任务
				AsyncTask<VideoFileInfo, Integer, Void> task = mMapTask.get(key);
				if (task != null) {
					task.cancel(true);
					mMapTask.remove(key);
				}
			}
			// 暂停 继续下载
			else if (info.getStatus() == 2) {
                if(info != null){
                    info.setStatus(1);
					String key = CryptoUtils.MD5Encode(filename);
                    updateVideoFileInfo(info);
					setDownloadStatus(info.getFilename(),info.getStatus());
                    AsyncTask<VideoFileInfo, Integer, Void> task = getDownloadAsyncTask();
                    mMapTask.put(CryptoUtils.MD5Encode(info.getFilename()), task);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);

                }
			}

		}
	}

	public void addTask(VideoFileInfo info) {
		// Inserted at the front to keep newest-first order; the download starts at once without a
		// wifi check.
		mVideoFileInfos.add(0, info);
		AsyncTask<VideoFileInfo, Integer, Void> task = getDownloadAsyncTask();
		mMapTask.put(CryptoUtils.MD5Encode(info.getFilename()), task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
		// Listeners are told status 1, but the info's own status is not changed here.
		setDownloadStatus(info.getFilename(), 1);
		EventBus.getDefault().post( new MessageEvent("event_message_new_download_file", info));
	}

	/**
	 * Removes the row from the database and memory and cancels its task; unlike deleteDownload,
	 * local files are not deleted here.
	 */
	public void delete(String filename) {
		final VideoFileInfo info = getCurrentVideoFileInfo(filename);
		if (info != null) {
			// Listeners are notified with status 1 for the removed file.
			info.setStatus(1);
			final String key = CryptoUtils.MD5Encode(filename);
			new AsyncTask<VideoFileInfo, Void, Void>() {

				@Override
				protected Void doInBackground(VideoFileInfo... params) {
					VideoFileInfo info = params[0];
					Dao<VideoFileInfo, Integer> dao = VideoFileInfo.getDao();
					try {
						dao.delete(info);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					return null;
				}

			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
			setDownloadStatus(info.getFilename(), info.getStatus());
			mVideoFileInfos.remove(info);
			AsyncTask<VideoFileInfo, Integer, Void> task = mMapTask.get(key);
			if (task != null) {
				task.cancel(true);
				mMapTask.remove(key);
			}

		}
	}

	/**
	 * Linear search by exact file name; returns the first match or null.
	 */
	private VideoFileInfo getCurrentVideoFileInfo(String fileName) {
		int count = mVideoFileInfos.size();
		for (int i = 0; i < count; i++) {
			if (mVideoFileInfos.get(i).getFilename().equals(fileName)) {
				return mVideoFileInfos.get(i);
			}
		}
		return null;
	}

	/** 停止下载任务 */
	public void stopTask() {
		Set<Entry<String, AsyncTask<VideoFileInfo, Integer, Void>>> entries = mMapTask.entrySet();
		for (Entry<String, AsyncTask<VideoFileInfo, Integer, Void>> entry : entries)
		{
			AsyncTask<VideoFileInfo, Integer, Void> task = entry.getValue();
			task.cancel(true);
		}
		mMapTask.clear();
	}

	/**
	 * Nulling the instance makes the next getInstance build a new one, which reloads from the
	 * database.
	 */
	public void clear() {
        stopTask();
        mVideoFileInfos.clear();
        // 设置instance = null
        instance = null;
		EventBus.getDefault().unregister(this);
	}

    /**
     * With the default thread mode, this runs on the thread that posted the message.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        switch (event.message) {
            case "event_message_delete_download_file":

                break;
            // A successful wifi connection restarts every status-1 download.
            case "event_message_connect_wifi_success": //连接wifi成功，则开启任务
                startTask();
                break;
            default:
                break;
        }
    }
	
	/** 同步VideoInfo数据 */
		public void setVideoFileStatus(VideoInfo info){
			int count = mVideoFileInfos.size();
			for (int i = 0; i < count; i++) {
				if(info.getFilename().equals( mVideoFileInfos.get(i).getFilename() )){
					VideoFileInfo videoFileInfo = mVideoFileInfos.get(i);
					info.setStatus(videoFileInfo.getStatus());
					info.setSize(videoFileInfo.getSize());
					info.setCurrentsize(videoFileInfo.getCurrentsize());
					
				}
			}
		}
		
	/** 同步VideoFileInfo数据 */
	public void setVideoFileStatus(VideoFileInfo info) {
		int count = mVideoFileInfos.size();
		for (int i = 0; i < count; i++) {
			if (info.getFilename().equals(
					mVideoFileInfos.get(i).getFilename())) {
				VideoFileInfo videoFileInfo = mVideoFileInfos.get(i);
				info.setStatus(videoFileInfo.getStatus());
				info.setSize(videoFileInfo.getSize());
				info.setCurrentsize(videoFileInfo.getCurrentsize());

			}
		}
	}

		/**
		 * Same copy onto an EventInfo, matched by file name.
		 */
		public void setEventFileStatus(EventInfo info) {
			int count = mVideoFileInfos.size();
			for (int i = 0; i < count; i++) {
				if (info.getFilename().equals(
						mVideoFileInfos.get(i).getFilename() )) {
					VideoFileInfo videoFileInfo = mVideoFileInfos.get(i);
					info.setStatus(videoFileInfo.getStatus());
					info.setSize(videoFileInfo.getSize());
					info.setCurrentsize(videoFileInfo.getCurrentsize());
	
				}
			}
		}
}
