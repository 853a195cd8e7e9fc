package com.prilalio.cartools.fragment;

import android.content.DialogInterface;
import android.hardware.SensorEventListener;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.android.volley.VolleyError;
import com.prilalio.cartools.CartoolsApplication;
import com.prilalio.cartools.MGBaseLibrary.BaseFragment;
import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreens;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreensHouLu;
import com.prilalio.cartools.widget.cloud.CalendarView;
import com.prilalio.cartools.widget.scale.Video;
import io.reactivex.disposables.Disposable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Cloud disk screen: requests the index of recorded videos and builds the ffconcat
 * playlist files for the front and rear cameras.
 */
public class CloudDiskFragment<handleMessage> extends BaseFragment implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnCalendarLongClickListener, CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener,
        CalendarView.OnWeekChangeListener, CalendarView.OnViewChangeListener, CalendarView.OnCalendarInterceptListener,
        CalendarView.OnYearViewChangeListener, IjkVideoViewOldFullScreens.OnHttpVideoListener
        , IjkVideoViewOldFullScreensHouLu.OnHttpVideoListener, DialogInterface.OnClickListener, SensorEventListener {
    private List<Video> videoList = new ArrayList<>();
    private List<Video> videoListHouLu = new ArrayList<>();

    IjkVideoViewOldFullScreens cloud_video_view;
    IjkVideoViewOldFullScreensHouLu cloud_video_view_houlu;
    private VehicleBean currentVehicle;
    ImageView iv_shuangluyincang;
    LinearLayout ll_cloud_right;
    BaseTextView tvRecordTime;
    private Disposable mRecordCountDownDispo;
    private long intermediateTimestamp;
    private int smoothMarkerMoveTime;
    private int userid;
    ImageView iv_record;
    ImageView iv_records;
    private boolean indexRequest = true;
    private boolean timeLineRequest = true;
    private boolean tracksRequest = true;
    private boolean calendarRequest = true;
    private boolean videoLableRequest = true;
    private int isShuangLu = 0;
    private int savevideoListi = 0;
    public int shifoubofang = 0;
    private int multipleSecond = 0;
    private File videoListFile;
    private int isqianluxiao = 0;
    private int pase = 0;

    private void getIndex(final int vehicleid, int channel, final long begin_time, final long end_time, final int requestCode) {
        isShuangLu = channel;
        // With more than one camera entry the request always uses channel -1, whatever channel was
        // passed in.
        if (currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1) {
            isShuangLu = -1;
        }
        // A running recording is stopped before new data loads; with no media player only the
        // record UI and countdown are reset.
        if (iv_record.isSelected() || iv_records.isSelected()) {
            if (cloud_video_view.mMediaPlayer == null) {
                iv_record.setSelected(false);
                iv_records.setSelected(false);
                cloud_video_view.setIsRecord(false);
                if (null != mRecordCountDownDispo) {
                    mRecordCountDownDispo.dispose();
                }
                tvRecordTime.setVisibility(View.GONE);
                tvRecordTime.setText("00:00");
            } else {
                ((IjkMediaPlayer) cloud_video_view.mMediaPlayer).stopRecord();
                iv_record.setSelected(false);
                iv_records.setSelected(false);
                cloud_video_view.setIsRecord(false);
                if (null != mRecordCountDownDispo) {
                    mRecordCountDownDispo.dispose();
                }
                tvRecordTime.setVisibility(View.GONE);
                tvRecordTime.setText("00:00");
            }
        }
        ApiClient.getIndex(userid, vehicleid, isShuangLu, begin_time, end_time, new BaseListener() {
            @Override
            public void onNoNetWork() {
                if (getContext() == null) {
                    return;
                }
                dismissLoadDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadDialog();
            }

            @Override
            public void onResponse(JSONObject response) {
                // Lists are cleared before the error check, so a response with a non-zero error
                // leaves both lists empty.
                videoList.clear();
                videoListHouLu.clear();
                try {
                    indexRequest = true;
                    Log.i("张三", "文件列表" + response.toString());
                    if (response.getInt("error") == 0) {
                        ll_cloud_right.setVisibility(View.VISIBLE);
                        shifoubofang = 0;
                        pase = 0;
                        cloud_video_view.stopPlayback();
                        cloud_video_view_houlu.stopPlayback();
                        JSONArray jsonArray = response.getJSONObject("result").getJSONArray("indexes");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Video video = new Video();
                            video.setChannle(jsonArray.getJSONObject(i).getInt("channel"));
                            video.setPlay_duration(jsonArray.getJSONObject(i).getInt("play_duration"));
                            video.setEnd_time(jsonArray.getJSONObject(i).getLong("end_time"));
                            video.setFile_size(jsonArray.getJSONObject(i).getInt("file_size"));
                            video.setFrame_cnt(jsonArray.getJSONObject(i).getInt("frame_cnt"));
                            video.setStart_time(jsonArray.getJSONObject(i).getLong("start_time"));
                            video.setThumb_url(jsonArray.getJSONObject(i).getString("thumb_url"));
                            video.setUrl(jsonArray.getJSONObject(i).getString("url"));
                            // Channel 0 fills the front list; any other channel value goes to the
                            // rear list.
                            if (jsonArray.getJSONObject(i).getInt("channel") == 0) {
                                videoList.add(video);
                            } else {
                                videoListHouLu.add(video);
                            }
                        }
                        for (int i = 0; i < videoList.size(); i++) {
                            // Bounds are inclusive, so when segments share a boundary each match
                            // rewrites the playlists and the last match wins.
                            if (intermediateTimestamp >= videoList.get(i).getStart_time() && intermediateTimestamp <= videoList.get(i).getEnd_time()) {
                                cloud_video_view.cover(videoList.get(i).getThumb_url(), getActivity());
                                // Ratio of wall-clock span to play_duration, e.g. start 0, end
                                // 60000, play_duration 30000 gives 2. A play_duration of 0 makes
                                // this integer division throw.
                                multipleSecond = Integer.parseInt((videoList.get(i).getEnd_time() - videoList.get(i).getStart_time()) + "") / videoList.get(i).getPlay_duration();
                                writeVideoList(videoList, i);
                                if (videoListHouLu == null || videoListHouLu.size() == 0) {
                                    cloud_video_view_houlu.setVisibility(View.GONE);
                                    iv_shuangluyincang.setVisibility(View.GONE);
                                    cloud_video_view_houlu.removeViewHou();
                                    // With no rear segments, the front view is restored as the
                                    // main view and the flag is reset to 0.
                                    if (isqianluxiao == 1) {
                                        qiehuanDianjiQianLu();
                                        cloud_video_view.isBoFangTuPianVis(true);
                                        cloud_video_view_houlu.isBoFangTuPianVis(false);
                                        isqianluxiao = 0;
                                    }
                                } else {
                                    // The front-list index i is reused for the rear list, so front
                                    // and rear segments are paired by position, not by timestamp.
                                    writeVideoListHouLu(videoListHouLu, i);
                                    cloud_video_view_houlu.cover(videoListHouLu.get(i).getThumb_url(), getActivity());
                                    // isqianluxiao picks which view is stacked on top: 0 puts the
                                    // rear view above, otherwise the front view.
                                    if (isqianluxiao == 0) {
                                        cloud_video_view.setgaibianqianhouluxiaceng();
                                        cloud_video_view_houlu.setgaibianqianhoulushangceng();
                                        cloud_video_view_houlu.bringToFront();
                                    } else {
                                        cloud_video_view_houlu.setgaibianqianhouluxiaceng();
                                        cloud_video_view.setgaibianqianhoulushangceng();
                                        cloud_video_view.bringToFront();
                                    }
                                    cloud_video_view_houlu.setVisibility(View.VISIBLE);
                                    cloud_video_view.setVisibility(View.VISIBLE);
                                }
                            }
                            videoList.get(i).getPlay_duration();
                        }
                        // 时间轴时间
                        smoothMarkerMoveTime = getTimeTracks(begin_time, end_time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The loading dialog closes only once all five request flags are true again; the
                // error paths close it directly.
                if (indexRequest && tracksRequest && timeLineRequest && calendarRequest && videoLableRequest) {
                    dismissLoadDialog();
                }
            }

            @Override
            public void onReqStart() {
                // Cleared here and set again in onResponse, so the dialog stays open while this
                // request is pending.
                indexRequest = false;
                // A requestCode of 0 loads without showing the dialog.
                if (requestCode != 0)
                    showLoadDialog("获取数据中...");
            }
        });
    }

    private void writeVideoList(List<Video> videoList2, int i) {
        // This field is shared with writeVideoListHouLu, which stores the same index, so after a
        // dual-camera response both writers have used the front-list position.
        savevideoListi = i;
        // The front playlist has a fixed name in the app's external Movies directory, so each call
        // replaces the previous one.
        videoListFile = new File(CartoolsApplication.getAppContext()
                .getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                .getAbsolutePath() + File.separator + "videoList" + ".ffcat");
        // The writer below opens in append mode, so the old playlist must be deleted first;
        // otherwise a second header and stale entries would be appended to the previous file.
        if (videoListFile.exists()) {
            videoListFile.delete();
            videoListFile = new File(CartoolsApplication.getAppContext()
                    .getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                    .getAbsolutePath() + File.separator + "videoList" + ".ffcat");
        }
        try {
            FileWriter fw = new FileWriter(videoListFile, true);
            BufferedWriter bw = new BufferedWriter(fw);
            // The ffconcat header must be the first line, or the playlist is not read as a concat
            // list.
            bw.write("ffconcat version 1.0");
            bw.newLine();
            for (int j = 0; j < videoList2.size(); j++) {
                // Entries before the matched segment are skipped, so the playlist starts at the
                // segment that contains intermediateTimestamp.
                if (j >= savevideoListi) {
                    String url = videoList2.get(j).getUrl();
                    String[] list = url.split("/");
                    // Each entry goes through the ijkio cache protocol; the cache_file_path,
                    // cache_map_path, auto_save_map and parse_cache_map lines that follow apply to
                    // this file entry.
                    bw.write("file " + "ijkio:cache:ffio:" + videoList2.get(j).getUrl());
                    bw.newLine();
                    // Converts milliseconds to seconds as ffconcat expects, e.g. 12500 becomes
                    // "12.5".
                    String duration1 = ((float) Float.parseFloat(videoList2.get(j).getPlay_duration() + "") / 1000) + "";
                    bw.write("duration " + duration1);
                    bw.newLine();
                    String path = CartoolsApplication.getAppContext()
                            .getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                            .getAbsolutePath() + File.separator + list[list.length - 1];
                    bw.write("cache_file_path " + path);
                    bw.newLine();
                    // Keeps only the text before the first dot of the last URL segment, e.g.
                    // ".../clip.part.mp4" gives "clip.map".
                    String cache_map_path = list[list.length - 1].split("\\.")[0] + ".map";
                    bw.write("cache_map_path " + CartoolsApplication.getAppContext()
                            .getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                            .getAbsolutePath() + File.separator + cache_map_path);
                    bw.newLine();
                    bw.write("auto_save_map" + " " + "1");
                    bw.newLine();
                    bw.write("parse_cache_map" + " " + "1");
                    bw.newLine();
                }
            }
            bw.flush();
            fw.close();
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is handed to the player even if an IOException left the file partly written.
        cloud_video_view.setVideoPath(videoListFile.getPath());
        cloud_video_view.setURL(videoListFile.getPath());
    }

    /**
     * Same format as writeVideoList, written under a different file name so the front and rear
     * playlists do not overwrite each other. Afterwards videoListFile points to this rear file.
     */
    private void writeVideoListHouLu(List<Video> videoList2, int i) {
        savevideoListi = i;
        videoListFile = new File(CartoolsApplication.getAppContext()
                .getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                .getAbsolutePath() + File.separator + "videoListhoulu" + ".ffcat");
        if (videoListFile.exists()) {
            videoListFile.delete();
            videoListFile = new File(CartoolsApplication.getAppContext()
                    .getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                    .getAbsolutePath() + File.separator + "videoListhoulu" + ".ffcat");
        }
        try {
            FileWriter fw = new FileWriter(videoListFile, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write("ffconcat version 1.0");
            bw.newLine();
            for (int j = 0; j < videoList2.size(); j++) {
                if (j >= savevideoListi) {
                    String url = videoList2.get(j).getUrl();
                    String[] list = url.split("/");
                    bw.write("file " + "ijkio:cache:ffio:" + videoList2.get(j).getUrl());
                    bw.newLine();
                    String duration1 = ((float) Float.parseFloat(videoList2.get(j).getPlay_duration() + "") / 1000) + "";
                    bw.write("duration " + duration1);
                    bw.newLine();
                    String path = CartoolsApplication.getAppContext()
                            .getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                            .getAbsolutePath() + File.separator + list[list.length - 1];
                    bw.write("cache_file_path " + path);
                    bw.newLine();
                    String cache_map_path = list[list.length - 1].split("\\.")[0] + ".map";
                    bw.write("cache_map_path " + CartoolsApplication.getAppContext()
                            .getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                            .getAbsolutePath() + File.separator + cache_map_path);
                    bw.newLine();
                    bw.write("auto_save_map" + " " + "1");
                    bw.newLine();
                    bw.write("parse_cache_map" + " " + "1");
                    bw.newLine();
                }
            }
            bw.flush();
            fw.close();
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cloud_video_view_houlu.setVideoPath(videoListFile.getPath());
        cloud_video_view_houlu.setURL(videoListFile.getPath());
    }
}
