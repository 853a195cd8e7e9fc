package com.prilalio.cartools.fragment;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.android.volley.VolleyError;
import com.prilalio.cartools.MGBaseLibrary.BaseFragment;
import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreens;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreensHouLu;
import com.prilalio.cartools.widget.cloud.CalendarView;
import com.prilalio.cartools.widget.scale.CalendarBean;
import com.prilalio.cartools.widget.scale.ItemNode;
import com.prilalio.cartools.widget.scale.Time;
import com.prilalio.cartools.widget.scale.TimeLineBean;
import com.prilalio.cartools.widget.scale.Video;
import com.prilalio.libbase.utils.ToastUtils;
import io.reactivex.disposables.Disposable;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CloudDiskFragment<handleMessage> extends BaseFragment implements View.OnClickListener, CalendarView.OnCalendarSelectListener,
        CalendarView.OnCalendarLongClickListener, CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener,
        CalendarView.OnWeekChangeListener
        , CalendarView.OnViewChangeListener, CalendarView.OnCalendarInterceptListener, CalendarView.OnYearViewChangeListener
        , IjkVideoViewOldFullScreens.OnHttpVideoListener
        , IjkVideoViewOldFullScreensHouLu.OnHttpVideoListener, DialogInterface.OnClickListener, SensorEventListener {

    private Disposable mRecordCountDownDispo;

    private int channel = 0;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat simpleDateFormatshifen = new SimpleDateFormat("HH:mm:ss");
    /**
     * True means the request is idle or finished. Each is cleared when its request starts.
     */
    private boolean indexRequest = true;
    private boolean timeLineRequest = true;
    private boolean tracksRequest = true;
    private boolean calendarRequest = true;
    private boolean videoLableRequest = true;
    private List<Video> videoList = new ArrayList<>();
    private List<Video> videoListHouLu = new ArrayList<>();

    private CalendarView mcalendarView;

    private List<ItemNode> mCloudList = new ArrayList<>();

    BaseTextView tvRecordTime;

    IjkVideoViewOldFullScreens cloud_video_view;

    IjkVideoViewOldFullScreensHouLu cloud_video_view_houlu;

    TextView tv_cloud_hms;

    ImageView iv_record;

    ImageView iv_records;

    private TimeLineBean mTimeLineBean;
    private int zhongjianPosition;
    private long intermediateTimestamp;
    private int highlightItemStart;
    private int highlightItemEnd;
    private LinearLayoutManager manager;
    private CloudDiskFragment<handleMessage>.CloudAdapter mCloudAdapter;
    private SmoothMoveMarker smoothMarker;

    /**
     * 拖动后路视频窗口，不超出前路视频范围
     */
    @Override
    public void onTuoDongYiDongHouLu(int TLeft, int TTop, int TRight, int TBottom) {
        // The rear window moves only if all four shifted edges stay inside the front video view.
        // Otherwise the drag step is ignored.
        if ((cloud_video_view_houlu.getLeft() + TLeft) >= cloud_video_view.getLeft() && (cloud_video_view_houlu.getTop() + TTop) >= cloud_video_view.getTop() &&
                (cloud_video_view_houlu.getRight() + TRight) <= cloud_video_view.getRight() && (cloud_video_view_houlu.getBottom() + TBottom) <= cloud_video_view.getBottom()) {
            cloud_video_view_houlu.layout(cloud_video_view_houlu.getLeft() + TLeft, cloud_video_view_houlu.getTop() + TTop, cloud_video_view_houlu.getRight() + TRight, cloud_video_view_houlu.getBottom() + TBottom);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cloud_video_view_houlu.getWidth(), cloud_video_view_houlu.getHeight());
            cloud_video_view_houlu.requestLayout();
            layoutParams.leftMargin = cloud_video_view_houlu.getLeft() + TLeft;
            layoutParams.topMargin = cloud_video_view_houlu.getTop() + TTop;
            cloud_video_view_houlu.setLayoutParams(layoutParams);
            // The view is laid out at once and also given matching layout params, so a later
            // layout pass keeps the new position.
            cloud_video_view_houlu.setMoveXianShi(TLeft, TTop);
        }
    }

    /**
     * 设置后路视频窗口位置
     */
    @Override
    public void onTuoDongTaiQiHouLu(int TLlX, int TLlY, int TRrX, int TRrY) {
        cloud_video_view_houlu.layout(TLlX, TLlY, TRrX, TRrY);
    }

    /**
     * 是否移动网络
     */
    public static boolean isMobileDataEnable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no such network. A connection still being set up counts as
        // enabled.
        NetworkInfo mNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * 是否WiFi网络
     */
    public static boolean isWifiDataEnable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no Wi-Fi network. A connection still being set up counts as
        // enabled.
        NetworkInfo mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * MediaStore-style columns. The same timestamp goes into the taken, modified and added
     * columns. The size is read from the file at call time, and is 0 if the file does not exist.
     */
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("title", paramFile.getName());
        localContentValues.put("_display_name", paramFile.getName());
        localContentValues.put("mime_type", "video/mp4");
        localContentValues.put("datetaken", Long.valueOf(paramLong));
        localContentValues.put("date_modified", Long.valueOf(paramLong));
        localContentValues.put("date_added", Long.valueOf(paramLong));
        localContentValues.put("_data", paramFile.getAbsolutePath());
        localContentValues.put("_size", Long.valueOf(paramFile.length()));
        return localContentValues;
    }

    @Override
    public void onStartLiveHouLu(String delayUntilStart) {
        // Plays is called first only for this exact marker string; start always follows.
        if (delayUntilStart.equals("zhantinghoubofang")) {
            cloud_video_view.Plays();
        }
        shifoubofang = 1;
        cloud_video_view.start();
    }

    /**
     * 1 after playback starts, 0 after any pause or stop.
     */
    public int shifoubofang = 0;

    /**
     * 停止播放
     */
    public void stop() {
        shifoubofang = 0;
        cloud_video_view.stopPlayback();
        cloud_video_view_houlu.stopPlayback();
        // Removes pending message 1 so it cannot fire after playback stops.
        handler.removeMessages(1);
    }

    @Override
    public void onDianJiLiveHouLu() {
        cloud_video_view.liveBoFang();
        // The rear view plays only when the vehicle has more than one camera and rear clips were
        // loaded. currentVehicle must be set.
        if ((currentVehicle.getCameraInfo() != null) &&
                currentVehicle.getCameraInfo().size() > 1
                && videoListHouLu.size() != 0) {
            cloud_video_view_houlu.liveBoFang();
        }
        cloud_video_view.setgaibianqianhoulushangceng();
        cloud_video_view.bringToFront();
    }

    @Override
    public void onPaseLiveHouLu(int isTouch) {
        shifoubofang = 0;
        // Any running recording is stopped and its timer disposed before pausing, so the record
        // buttons and time label reset.
        if (iv_record.isSelected() || iv_records.isSelected()) {
            ((IjkMediaPlayer) (cloud_video_view.mMediaPlayer)).stopRecord();
            iv_record.setSelected(false);
            iv_records.setSelected(false);
            cloud_video_view.setIsRecord(false);
            if (mRecordCountDownDispo != null) {
                mRecordCountDownDispo.dispose();
            }
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");
        }
        handler.removeMessages(1);
        // Only isTouch 0 pauses. This callback pauses the front view, the counterpart of
        // onPaseLive, which pauses the rear one.
        if (isTouch == 0) {
            pase = 1;
            cloud_video_view.pausePlay();
            if (smoothMarker != null) {
                smoothMarker.stopMove();
            }
        }
    }

    /**
     * 自定义dialog
     */
    private Dialog dialog;
    private VehicleBean currentVehicle;
    /**
     * Length of one timeline item, in the same units as the clip timestamps.
     */
    private int itemTime = 20000;

    /**
     * isTouch 为 0 时暂停，否则跳到下一段录像继续播放
     */
    @Override
    public void onPaseLive(int isTouch) {
        shifoubofang = 0;
        if (iv_record.isSelected() || iv_records.isSelected()) {
            ((IjkMediaPlayer) (cloud_video_view.mMediaPlayer)).stopRecord();
            iv_record.setSelected(false);
            iv_records.setSelected(false);
            cloud_video_view.setIsRecord(false);
            if (mRecordCountDownDispo != null) {
                mRecordCountDownDispo.dispose();
            }
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");
        }
        handler.removeMessages(1);
        if (isTouch == 0) {
            pase = 1;
            cloud_video_view_houlu.pausePlay();
            if (smoothMarker != null) {
                smoothMarker.stopMove();
            }
            return;
        }
        pase = 0;
        cloud_video_view.stopPlayback();
        cloud_video_view_houlu.stopPlayback();
        timingSecond = 0;
        if (smoothMarker != null) {
            smoothMarker.stopMove();
        }
        long distance = 0;
        // flag 为 true 时在当前时间段内继续播放下一段视频
        boolean flag = true;
        // Walks the clips to find the one holding intermediateTimestamp. Every clip before it adds
        // its length to distance. flag stays true only when a following clip exists in the same
        // time segment.
        for (int i = 0; i < videoList.size(); i++) {
            if (intermediateTimestamp >= videoList.get(i).getStart_time() && intermediateTimestamp <= videoList.get(i).getEnd_time()) {
                // The timestamp sits in the last clip, so playback cannot continue inside this
                // segment and moves to the next one below.
                if (i == videoList.size() - 1) {
                    distance = distance + (videoList.get(i).getEnd_time() - videoList.get(i).getStart_time());
                    intermediateTimestamp = videoList.get(i).getStart_time();
                    flag = false;
                    break;
                } else {
                    // 检查网络是否可用
                    boolean netType = isMobileDataEnable(getContext());
                    boolean networkType = isWifiDataEnable(getContext());
                    // Moving to the next clip needs a mobile or Wi-Fi connection. Otherwise a
                    // toast is shown and nothing is scrolled or played.
                    if (netType || networkType) {
                        distance = distance + (videoList.get(i).getEnd_time() - videoList.get(i).getStart_time());
                        intermediateTimestamp = videoList.get(i + 1).getStart_time();
                        cloud_video_view.cover(videoList.get(i + 1).getThumb_url(), getActivity());
                        // Clip span divided by its play duration, using integer division, so the
                        // duration must be non-zero. The span must also fit in an int, or parseInt
                        // throws.
                        multipleSecond = Integer.parseInt("" + (videoList.get(i + 1).getEnd_time() - videoList.get(i + 1).getStart_time())) / videoList.get(i + 1).getPlay_duration();
                        writeVideoList(videoList, i + 1);
                        writeVideoListHouLu(videoListHouLu, i + 1);
                        if (videoListHouLu != null && videoListHouLu.size() != 0) {
                            cloud_video_view_houlu.cover(videoListHouLu.get(i + 1).getThumb_url(), getActivity());
                        }
                        break;
                    } else {
                        ToastUtils.show("请检查网络是否打开");
                        return;
                    }
                }
            } else if (intermediateTimestamp <= videoList.get(videoList.size() - 1).getEnd_time()) {
                distance = distance + (videoList.get(i).getEnd_time() - videoList.get(i).getStart_time());
            } else {
                distance = distance + (videoList.get(i).getEnd_time() - videoList.get(i).getStart_time());
                intermediateTimestamp = videoList.get(i).getStart_time();
                flag = false;
                break;
            }
        }

        // Start item of the segment whose [start, end) range holds the cursor. If several match,
        // the last one wins; if none match, it stays 0.
        int isScrollToSelectedPosition = 0;
        for (int i = 0; i < mCloudList.size(); i++) {
            if (zhongjianPosition >= mCloudList.get(i).getStartItem() && zhongjianPosition < mCloudList.get(i).getEndItem()) {
                isScrollToSelectedPosition = mCloudList.get(i).getStartItem();
            }
        }
        int nextIndex = -1;
        if (!flag) {
            // Jumps to the next segment. mCloudList and the timeline's time list are indexed
            // together, so both must keep the same order and length.
            for (int i = 0; i < mCloudList.size(); i++) {
                if (zhongjianPosition >= mCloudList.get(i).getStartItem() && zhongjianPosition <= mCloudList.get(i).getEndItem()) {
                    if (i != mCloudList.size() - 1) {
                        nextIndex = i + 1;
                        zhongjianPosition = mCloudList.get(i + 1).getStartItem();
                        //时间轴移动
                        highlightItemStart = mCloudList.get(i + 1).getStartItem();
                        highlightItemEnd = mCloudList.get(i + 1).getEndItem();
                        intermediateTimestamp = ((Time) mTimeLineBean.getmTimeList().get(i + 1)).getStart();
                        break;
                    } else {
                        zhongjianPosition = mCloudList.get(i).getEndItem();
                        highlightItemStart = mCloudList.get(i).getStartItem();
                        highlightItemEnd = mCloudList.get(i).getEndItem();
                        intermediateTimestamp = ((Time) mTimeLineBean.getmTimeList().get(i)).getEnd();
                    }
                }
            }
        } else {
            // Converts elapsed time into timeline items. For example, distance 60000 with itemTime
            // 20000 places the cursor 3 items after the segment's start item.
            int b = Integer.parseInt("" + distance / itemTime);
            zhongjianPosition = isScrollToSelectedPosition + b;
        }
        // Scrolls so the target sits 30 items below the first visible position.
        MoveToPosition(manager, zhongjianPosition - 30);
        mCloudAdapter.notifyDataSetChanged();
        if (flag) {
            cloud_video_view.liveBoFang();
            if ((currentVehicle.getCameraInfo() != null) &&
                    currentVehicle.getCameraInfo().size() > 1
                    && videoListHouLu.size() != 0) {
                cloud_video_view_houlu.liveBoFang();
            }
        } else {
            // No next segment: only the last thumbnails are shown, and only when a rear camera
            // feed exists.
            if (nextIndex == -1) {
                if ((currentVehicle.getCameraInfo() != null) && currentVehicle.getCameraInfo().size() > 1
                        && videoListHouLu.size() != 0) {
                    cloud_video_view_houlu.cover(videoListHouLu.get(videoListHouLu.size() - 1).getThumb_url(), getActivity());
                    cloud_video_view.cover(videoList.get(videoList.size() - 1).getThumb_url(), getActivity());
                }
            } else {
                tv_cloud_hms.setText(stampToDate(((Time) mTimeLineBean.getmTimeList().get(nextIndex)).getStart() + "", simpleDateFormatshifen) + "-" + stampToDate(((Time) mTimeLineBean.getmTimeList().get(nextIndex)).getEnd() + "", simpleDateFormatshifen));
                getIndex(objectid, channel, ((Time) mTimeLineBean.getmTimeList().get(nextIndex)).getStart(), ((Time) mTimeLineBean.getmTimeList().get(nextIndex)).getEnd(), 1);
                getTracks(simpleDateFormat.format(((Time) mTimeLineBean.getmTimeList().get(nextIndex)).getStart()), simpleDateFormat.format(((Time) mTimeLineBean.getmTimeList().get(nextIndex)).getEnd()), objectid, 0, 0, 1);
            }
        }
    }

    private boolean isCanRotate; // 是否允许屏幕旋转
    private double timingSecond = 0;
    private int multipleSecond = 0;

    //是否暂停
    private int pase = 0;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (!isCanRotate) {
            return;
        }
        float[] values = sensorEvent.values;
        float x = -values[0];
        float y = -values[1];
        float z = -values[2];
        int orientation = -1;
        // Orientation is computed only when the sideways tilt outweighs the vertical part, so (x²
        // + y²)·4 ≥ z². A phone lying flat keeps -1 and matches neither range.
        if ((x * x + y * y) * 4 >= z * z) {
            // 57.29578 converts radians to degrees.
            float angle = (float) Math.atan2(-y, x) * 57.29578F;
            orientation = 90 - Math.round(angle);
            orientation = Math.abs(orientation % 360);
        }
        if (isRotate) {
            // The bounds are exclusive, so exactly 0, 45, 225 and 315 degrees trigger nothing.
            if (orientation > 225 && orientation < 315) {
                //手机左转
                if (currentVehicle == null) {
                    return;
                }
                isVideoFullScreen(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45))) {
                //手机不转
                isVideoFullScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            // With rotation locked, it unlocks again only once the physical position matches the
            // orientation the activity already requested.
            if (orientation > 225 && orientation < 315) {
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    isRotate = true;
                }
            } else if (((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45))) {
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    isRotate = true;
                }
            }
        }
    }

    private boolean isRotate = true;
    public static void MoveToPosition(LinearLayoutManager manager, int n) {
        manager.scrollToPositionWithOffset(n, 0);
        // Stacking from the end keeps the list anchored to its bottom edge after the jump.
        manager.setStackFromEnd(true);
    }

    //片段之间的间距（秒）
    private int getTimeTracks(long start, long end) {
        // Milliseconds to whole seconds, truncated. For example, 90500 gives 90.
        return (int) ((end - start) / 1000);
    }

    private int objectid;

    /**
     * 查询月视频信息
     */
    public void getCalendar(int vehicleIds, int year, String month, int initialRequest) {
        // Cleared before the request, so a failed or empty response leaves the calendar with no
        // days from a previous month.
        calendarBeanList.clear();
        ApiClient.getCalendar(vehicleIds, year, month, new BaseListener() {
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
                try {
                    calendarRequest = true;
                    Log.i("李明", "日历" + response.toString());
                    // A non-zero error code adds no days, but addRound and the calendar refresh
                    // still run.
                    if (response.getInt("error") == 0) {
                        JSONArray jsonArray = response.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CalendarBean calendarBean = new CalendarBean();
                            calendarBean.setDate(jsonArray.getJSONObject(i).getString("date"));
                            calendarBean.setEvent_count(jsonArray.getJSONObject(i).getInt("event_count"));
                            calendarBean.setIs_enable(jsonArray.getJSONObject(i).getBoolean("is_enable"));
                            calendarBean.setVideo_duration(jsonArray.getJSONObject(i).getInt("video_duration"));
                            calendarBeanList.add(calendarBean);
                        }
                    }
                    addRound();

                    if (mcalendarView != null) {
                        mcalendarView.update();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The calendar dialog is built once, on the first response that arrives.
                if (dialog == null) {
                    calendarDialog();
                }
                // Each request clears its flag on start and sets it on response. The loading
                // dialog closes only when all five are back.
                if (indexRequest && tracksRequest && timeLineRequest && calendarRequest && videoLableRequest) {
                    dismissLoadDialog();
                }
            }

            @Override
            public void onReqStart() {
                calendarRequest = false;
                // A zero initialRequest loads without showing the loading dialog.
                if (initialRequest != 0) {
                    showLoadDialog("获取数据中...");
                }
            }
        });
    }

    //日历数据
    private List<CalendarBean> calendarBeanList = new ArrayList<>();
}
