package com.prilalio.cartools.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.prilalio.cartools.MGBaseLibrary.BaseFragment;
import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreens;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreensHouLu;
import com.prilalio.cartools.widget.DZStickyNavLayouts;
import com.prilalio.cartools.widget.cloud.Calendar;
import com.prilalio.cartools.widget.cloud.CalendarView;
import com.prilalio.cartools.widget.scale.CalendarBean;
import com.prilalio.cartools.widget.scale.EventBean;
import com.prilalio.cartools.widget.scale.EventTracksBean;
import com.prilalio.cartools.widget.scale.ItemNode;
import com.prilalio.cartools.widget.scale.Time;
import com.prilalio.cartools.widget.scale.TimeLineBean;
import com.prilalio.cartools.widget.scale.Video;
import io.reactivex.disposables.Disposable;
import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;

/**
 * Hosts a calendar, two IjkVideoView players, a timeline RecyclerView and an AMap. The no-arg
 * Handlers below bind to the looper of the thread that constructs the fragment, so all timeline
 * and map updates run there.
 */
public class CloudDiskFragment<handleMessage> extends BaseFragment implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnCalendarLongClickListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnWeekChangeListener,
        CalendarView.OnViewChangeListener,
        CalendarView.OnCalendarInterceptListener,
        CalendarView.OnYearViewChangeListener, IjkVideoViewOldFullScreens.OnHttpVideoListener,
        IjkVideoViewOldFullScreensHouLu.OnHttpVideoListener, DialogInterface.OnClickListener, SensorEventListener {
    TextView tv_beishu_0_8;
    TextView tv_beishu_1;
    TextView tv_beishu_1_25;
    TextView tv_beishu_1_5;
    TextView tv_beishu_2;

    private static final int S_CLICK_INTERVAL = 300;
    private static final int _DATA_X = 0;
    private static final int _DATA_Y = 1;
    private static final int _DATA_Z = 2;
    /**
     * Static, so shared by every instance of this fragment for the life of the process.
     */
    public static String calendar = "";
    public static int isVis;
    private static long lastClickTime;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message clears shifoubofang, whatever its what value.
            shifoubofang = 0;
            switch (msg.what) {
                case 1:

                    Bundle bundle = msg.getData();
                    // The times come from the message bundle, in milliseconds. Both the track
                    // request and the index request use the same range.
                    tracksStartTime = bundle.getLong("startTime");
                    tracksEndTime = bundle.getLong("endTime");

                    getTracks(simpleDateFormat.format(tracksStartTime), simpleDateFormat.format(tracksEndTime), objectid, 0, 0, 1);
                    getIndex(objectid, channel, tracksStartTime, tracksEndTime, 1);

                    break;
            }
        }
    };
    private int shengyuyaojiandemiao = 0;
    private double yidongbuzuyimiao = 0;
    public boolean recordshichang = true;
    private int recordShiChangs = 0;
    /**
     * Counts handled messages. On the third one, which comes two seconds after the first because
     * of the 1000 ms reposts, recordshichang becomes true again and the count resets. The first
     * message must be posted from elsewhere.
     */
    final Handler recordShiChangHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            recordShiChangs++;
            if (recordShiChangs == 3) {
                recordShiChangs = 0;
                recordshichang = true;
                recordShiChangHandler.removeMessages(1);
            } else {
                recordShiChangHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
    AMap aMap;
    TextureMapView mapview;
    IjkVideoViewOldFullScreens cloud_video_view;
    ImageView ivExitfullscreen;
    IjkVideoViewOldFullScreensHouLu cloud_video_view_houlu;
    LinearLayout ll_cloud_bangdinghoushiyong;
    ImageView iv_record;
    TextView tv_cloud_bangdinghoushiyong;
    TextView tv_cloud_kaitongfuwu;
    LinearLayout ll_cloud_beishu;
    TextView iv_beishu;
    ImageView iv_taocan;
    ImageView iv_yindao;
    TextView tv_cloud_ymd;
    TextView tv_cloud_hms;
    ImageView iv_calendar;
    TextView tv_time_shijianzhou;
    ImageView iv_records;
    LinearLayout ll_cloud_shijian;
    RecyclerView rv_cloud_shijianzhou;
    LinearLayout ll_cloud_disk;
    BaseTextView tvRecordTime;
    RelativeLayout rl_top;
    ImageView iv_fullscreen;
    LinearLayout ll_cloud_right;
    ImageView iv_screen_shot;
    ImageView iv_screen_shots;
    ImageView iv_shuangluyincang;
    DZStickyNavLayouts head_home_layout;
    RelativeLayout rl_tops;
    ConstraintLayout cl_video;
    RelativeLayout llFullLeft;
    LinearLayout llFullRight;
    RelativeLayout llVideo;
    private TimeLineBean mTimeLineBean;
    private CloudAdapter mCloudAdapter;
    private LinearLayoutManager manager;
    private int objectid;
    private int userid;
    private int zhongjianPosition;
    private View viewkongjian;
    private Disposable mRecordCountDownDispo;
    private Dialog dialog;
    private Dialog tishidialog;
    private VehicleBean currentVehicle;
    private int highlightItemEnd;
    private int highlightItemStart;
    private long intermediateTimestamp;
    private boolean isCanRotate;
    private String mRecordPath;
    private Map<String, Calendar> map;
    private CalendarView mcalendarView;
    private View popupWindowView;
    private long recordtime;
    private long requestendTime;
    private long requeststartTime;
    private String[] riqi;
    private SmoothMoveMarker smoothMarker;
    private int smoothMarkerMoveTime;
    private File videoListFile;
    /**
     * SimpleDateFormat is not thread-safe. These instances use the default locale and time zone.
     */
    private SimpleDateFormat simpleDateFormatnianyue = new SimpleDateFormat("yyyy-MM");
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat simpleDateFormatnianyueri = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat simpleDateFormatshifen = new SimpleDateFormat("HH:mm:ss");
    private SimpleDateFormat simpleDateFormatfenmiao = new SimpleDateFormat("mm:ss");
    private long tracksStartTime;
    private long tracksEndTime;
    private boolean indexRequest = true;
    private boolean timeLineRequest = true;
    private boolean tracksRequest = true;
    private boolean calendarRequest = true;
    private boolean videoLableRequest = true;
    private int mWidth = 0;
    private int mHeight = 0;
    private int qianLuChuShiHeigh = 0;
    private int isxiaochuangxianshi = 0;
    private PopupWindow mPopupWindow;
    private List<Video> videoList = new ArrayList<>();
    private List<Video> videoListHouLu = new ArrayList<>();
    private int isShuangLu = 0;
    private int savevideoListi = 0;   //记住前进中的是第几视频


    private List<Time> mTimeList = new ArrayList<>();


    private boolean threemiao = true;
    private int threes = 0;
    /**
     * Same three-message countdown as recordShiChangHandler, applied to threemiao.
     */
    final Handler threeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            threes++;
            if (threes == 3) {
                threes = 0;
                threemiao = true;
                threeHandler.removeMessages(1);
            } else {
                threeHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    private long mLastClickTime = 0;
    private int cloudYinDao = 1;
    private boolean isCalendar = false;
    private List<ItemNode> mCloudList = new ArrayList<>();
    public int shifoubofang = 0;
    private int channel = 0;
    private double timingSecond = 0;
    private double mores = 0;
    private int multipleSecond = 0;
    private boolean isLocMine = false;
    private int yimiao = 0;
    private long playtime = 0;
    /**
     * Carries sub-pixel scroll remainders between ticks. See the handler below.
     */
    private int duoyuxiangsu = 0;
    int savevidei = 0;

    // 按播放进度推动时间轴，并同步地图上的车辆位置
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A duration of -1 stops both players and ends this loop, because no further message
            // is posted.
            long playDuration = cloud_video_view.getPlayDuration();
            if (playDuration == -1) {
                cloud_video_view.stopPlayback();
                cloud_video_view_houlu.stopPlayback();
                return;
            }
            // Ticks with less than 1000 ms of new playback are rescheduled without moving the
            // timeline.
            if (playDuration - playtime < 1000) {
                handler.sendEmptyMessageDelayed(1, 1000);
                return;
            }
            playtime = playDuration;
            double played = Double.parseDouble(new DecimalFormat("###.000").format(playDuration));
            long offset = 0;
            // Skip segments before savevideoListi and subtract each later segment's play duration
            // from played until it fits. The loop stops at the segment currently playing.
            for (int i = 0; i < videoList.size(); i++) {
                if (i >= savevideoListi) {
                    if (!(played > videoList.get(i).getPlay_duration())) {
                        if (savevidei != i) {
                            savevidei = i;
                            int startItem = 0;
                            // Find the timeline group that contains the current centre item. The
                            // offset is then measured from that group's start time, not from the
                            // first segment.
                            for (int j = 0; j < mCloudList.size(); j++) {
                                if (zhongjianPosition >= mCloudList.get(j).getStartItem()
                                        && zhongjianPosition < mCloudList.get(j).getEndItem()) {
                                    startItem = mCloudList.get(j).getStartItem();
                                    offset = videoList.get(i).getStart_time() - mTimeLineBean.getmTimeList().get(j).getStart();
                                }
                            }
                            intermediateTimestamp = videoList.get(i).getStart_time();
                            // itemTime is 20000 ms per item, so an offset of 60000 ms lands 3
                            // items past the group start. Going through parseInt throws
                            // NumberFormatException if the quotient is outside int range.
                            zhongjianPosition = startItem + Integer.parseInt("" + offset / itemTime);
                            // MoveToPosition receives the item 30 before the new centre index.
                            MoveToPosition(manager, zhongjianPosition - 30);
                            mCloudAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    played -= (double) videoList.get(i).getPlay_duration();
                }
                // This sums the recorded span of every segment passed, including those before
                // savevideoListi. A matching timeline group in the inner loop replaces it.
                offset += videoList.get(i).getEnd_time() - videoList.get(i).getStart_time();
            }
            // Segment length divided by its play duration, using integer division. For example,
            // 60000 ms recorded over 15000 ms of play gives 4. Entry savevidei must exist, and its
            // play duration must be nonzero.
            multipleSecond = Integer.parseInt("" + (videoList.get(savevidei).getEnd_time() - videoList.get(savevidei).getStart_time()))
                    / videoList.get(savevidei).getPlay_duration();
            if (msg.what == 1) {
                // Seconds played since the last step, plus the leftover carried in mores. The
                // strip only steps once this exceeds px2miao(), and the excess is kept for the
                // next tick.
                timingSecond = played - timingSecond + mores;
                double secondsPerItem = px2miao();
                if (timingSecond > secondsPerItem) {
                    mores = timingSecond - secondsPerItem;
                    mCloudAdapter.notifyDataSetChanged();
                    double move = Math.abs(multipleSecond * -1) * px2miao();
                    // duoyuxiangsu accumulates (int)move minus multipleSecond*1000. Each time it
                    // reaches 1000, one extra 1000 is added to move, so the strip gains the pixel
                    // that the integer division below would otherwise drop.
                    duoyuxiangsu = duoyuxiangsu + (int) move - multipleSecond * 1000;
                    if (duoyuxiangsu >= 1000) {
                        move += 1000;
                        duoyuxiangsu = duoyuxiangsu - 1000;
                    }
                    // Dividing by 1000 turns move into pixels, and the negative sign shifts
                    // children left so the timeline advances.
                    manager.offsetChildrenHorizontal((int) move / 1000 * -1);
                    intermediateTimestamp = intermediateTimestamp + Math.round(move);
                    for (int i = 0; i < eventTracksBeanList.size(); i++) {
                        try {
                            // Before the first GPS time, the marker stays on the first point.
                            if (intermediateTimestamp <= dateToStamp(eventTracksBeanList.get(0).getGpsTime())) {
                                if (smoothMarker != null) {
                                    smoothMarker.setPosition(wgsToGaoDe(new LatLng(eventTracksBeanList.get(0).getLat(), eventTracksBeanList.get(0).getLon())));
                                    smoothMarker.setRotate(eventTracksBeanList.get(0).getDirect());
                                }
                                break;
                            }
                            // This test must come before the bracket test below, which reads index
                            // i + 1. On the last index the marker snaps to the final point.
                            if (i == eventTracksBeanList.size() - 1) {
                                if (smoothMarker != null) {
                                    smoothMarker.setPosition(wgsToGaoDe(new LatLng(eventTracksBeanList.get(i).getLat(), eventTracksBeanList.get(i).getLon())));
                                    smoothMarker.setRotate(eventTracksBeanList.get(i).getDirect());
                                }
                                break;
                            }
                            if (intermediateTimestamp >= dateToStamp(eventTracksBeanList.get(i).getGpsTime())
                                    && intermediateTimestamp <= dateToStamp(eventTracksBeanList.get(i + 1).getGpsTime())) {
                                if (smoothMarker != null) {
                                    smoothMarker.setPosition(wgsToGaoDe(new LatLng(eventTracksBeanList.get(i).getLat(), eventTracksBeanList.get(i).getLon())));
                                    smoothMarker.setRotate(eventTracksBeanList.get(i).getDirect());
                                }
                                LatLng lng = wgsToGaoDe(new LatLng(eventTracksBeanList.get(i).getLat(), eventTracksBeanList.get(i).getLon()));
                                // The four corners of the visible map region make an invisible
                                // polygon, used only for the containment test below.
                                VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
                                LatLng farLeft = visibleRegion.farLeft;
                                LatLng farRight = visibleRegion.farRight;
                                LatLng nearLeft = visibleRegion.nearLeft;
                                LatLng nearRight = visibleRegion.nearRight;
                                PolygonOptions options = new PolygonOptions();
                                options.add(farLeft);
                                options.add(farRight);
                                options.add(nearLeft);
                                options.add(nearRight);
                                options.visible(false);
                                // 车辆移出可视区域时把地图移回车辆位置
                                if (!aMap.addPolygon(options).contains(lng)) {
                                    // Recentre on the vehicle at zoom 19.
                                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(lng, 19);
                                    aMap.moveCamera(update);
                                    aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom));
                                }
                                break;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only what == 1 keeps the one-second loop going. Any other message runs one pass
                // without reposting.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
            super.handleMessage(msg);
        }
    };
    private int isqianluxiao = 0;
    private int pase = 0;
    private boolean isRotate = true;
    private List<CalendarBean> calendarBeanList = new ArrayList<>();
    private List<LatLng> points = new ArrayList<>();
    private List<LatLng> tracksList = new ArrayList<>();
    private List<LatLng> tracksListfenduan = new ArrayList<>();
    private List<EventTracksBean> eventTracksBeanList = new ArrayList<>();
    Handler fenDuanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Draws the segmented track as a 40-pixel textured polyline. Each message adds another
            // polyline to the map.
            if (msg.what == 1) {
                aMap.addPolyline(new PolylineOptions().addAll(tracksListfenduan).width(40).setUseTexture(true)
                        .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.guijixian)));
            }
        }
    };
    private List<EventBean> eventBeanList = new ArrayList<>();
    private List<LatLng> latLngList = new ArrayList<>();
    private JSONArray taocanjsonArray = new JSONArray();
    public JSONArray taocanjsonArrayLive = new JSONArray();

    private double beishu = 1;

    /**
     * Static like calendar, so shared by every instance for the life of the process.
     */
    public static String selectShiJian = "";
    private int quanjuitem = 0;

    /**
     * Milliseconds of recording represented by one timeline item.
     */
    private int itemTime = 20000;

    private LatLng chezizuobiao;

    public static final int ORIENTATION_UNKNOWN = -1;
    private Context mContext;


}
