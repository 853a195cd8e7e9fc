/*
 * Plays stored video of the selected vehicle against a horizontal timeline, with its GPS track on
 * a map and a calendar of days. getTimeLine loads a day's segments, data() turns them into item
 * ranges of itemTime ms, and getTracks and getIndex load one segment's track and clips. getIndex
 * writes the clips into ffconcat playlists for cloud_video_view (channel 0) and
 * cloud_video_view_houlu (other channels), and a one-second handler moves the strip and marker
 * during playback. intermediateTimestamp and zhongjianPosition, the time and item under the
 * strip's centre, are shared by scrolling, playback and map code; five request flags gate the
 * loading dialog.
 */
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
import android.view.ViewTreeObserver;
import com.amap.api.maps.model.Marker;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.QuickShPref;
import java.util.Date;
import org.greenrobot.eventbus.EventBus;
import android.os.Environment;
import android.util.Log;
import com.android.volley.VolleyError;
import com.prilalio.cartools.CartoolsApplication;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import org.json.JSONException;
import org.json.JSONObject;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import androidx.annotation.NonNull;
import butterknife.BindView;
import java.math.BigDecimal;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.FrameLayout;
import com.amap.api.maps.model.Polygon;
import java.text.DateFormat;
import java.text.NumberFormat;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.activity.TaoCanActivity;
import com.prilalio.cartools.util.MediaFileUtils;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.libbase.utils.ToastUtils;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import com.prilalio.cartools.MGBaseLibrary.BaseClickUtils;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.Tools;
import io.reactivex.Observable;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import android.content.ContentValues;
import android.hardware.SensorEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.eventmessage.MessageEvent;
import org.greenrobot.eventbus.Subscribe;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.text.Html;
import android.view.Display;
import com.amap.api.maps.CoordinateConverter;

public class CloudDiskFragment extends BaseFragment implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnCalendarLongClickListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnWeekChangeListener,
        CalendarView.OnViewChangeListener,
        CalendarView.OnCalendarInterceptListener,
        CalendarView.OnYearViewChangeListener, IjkVideoViewOldFullScreens.OnHttpVideoListener,
        IjkVideoViewOldFullScreensHouLu.OnHttpVideoListener, DialogInterface.OnClickListener, SensorEventListener {
    /**
     * The five playback-speed option views live in the popup layout and are looked up the first
     * time the speed button opens it, so they stay null until then; their taps come back to
     * onClick.
     */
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
     * Holds the date text copied from tv_cloud_ymd when the calendar is opened; being public and
     * static, one value is shared by every instance of the fragment.
     */
    public static String calendar = "";
    /**
     * Set to 1 when setUserVisibleHint reports the fragment visible and to 0 when hidden; it is
     * static, so the last call from any instance wins.
     */
    public static int isVis;
    /**
     * Uptime in milliseconds of the last tap isFastDoubleClick accepted, kept in a static field
     * and so shared by every instance.
     */
    private static long lastClickTime;
    /**
     * Loads the clips and track of one time segment after the timeline settles.
     * onScrollStateChanged posts message 1 with startTime and endTime in a Bundle and a 1000 ms
     * delay, and onScrolled removes it, so a new drag within that second cancels the load. Any
     * message also resets shifoubofang to 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shifoubofang = 0;
            switch (msg.what) {
                case 1:

                    Bundle bundle = msg.getData();
                    tracksStartTime = bundle.getLong("startTime");
                    tracksEndTime = bundle.getLong("endTime");

                    // Track first and then clips, both with a final argument of 1 so each request
                    // shows the loading dialog; tracksStartTime and tracksEndTime are kept so
                    // moveMarker can tell whether the centre time lies inside the loaded track.
                    getTracks(simpleDateFormat.format(tracksStartTime), simpleDateFormat.format(tracksEndTime), objectid, 0, 0, 1);
                    getIndex(objectid, channel, tracksStartTime, tracksEndTime, 1);

                    break;
            }
        }
    };
    /**
     * Whole milliseconds onScrolled still has to move intermediateTimestamp by; the backward and
     * forward loops shrink it when a move spills into the previous or next segment.
     */
    private int shengyuyaojiandemiao = 0;
    /**
     * Signed sum of scroll distance converted to milliseconds; onScrolled moves the time only once
     * the absolute sum reaches 1000 and keeps the fractional part, negated for leftward drags, for
     * the next scroll event.
     */
    private double yidongbuzuyimiao = 0;
    /**
     * Becomes false when a recording starts and true again once recordShiChangHandler has counted
     * three ticks; onClick refuses to stop a recording while it is false.
     */
    public boolean recordshichang = true;
    private int recordShiChangs = 0;
    /**
     * Counts ticks for the recording guard. onClick sends the first message with no delay, and
     * each message short of the third reschedules itself after 1000 ms, so the count reaches 1 at
     * 0 s, 2 at 1 s and 3 at 2 s. recordshichang therefore returns to true about two seconds after
     * recording starts.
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
    /**
     * aMap comes from mapview in initView; mapview needs its lifecycle forwarded from onResume,
     * onPause, onSaveInstanceState and onDestroy.
     */
    AMap aMap;
    TextureMapView mapview;
    @BindView(R.id.cloud_video_view)
    IjkVideoViewOldFullScreens cloud_video_view;
    ImageView ivExitfullscreen;
    @BindView(R.id.cloud_video_view_houlu)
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
    @BindView(R.id.tv_cloud_hms)
    TextView tv_cloud_hms;
    ImageView iv_calendar;
    @BindView(R.id.tv_time_shijianzhou)
    TextView tv_time_shijianzhou;
    ImageView iv_records;
    LinearLayout ll_cloud_shijian;
    @BindView(R.id.rv_cloud_shijianzhou)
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
    /**
     * Bean of the day being shown. After getTimeLine succeeds its time list is the same object as
     * mTimeList, so clearing mTimeList in initDate also empties it.
     */
    private TimeLineBean mTimeLineBean;
    /**
     * Adapter and layout manager are built once by data() and reused when later timelines arrive.
     */
    private CloudAdapter mCloudAdapter;
    private LinearLayoutManager manager;
    /**
     * objectid and userid are taken from the selected vehicle and user in onMessageEvent and
     * setUserVisibleHint and passed to the data requests.
     */
    private int objectid;
    private int userid;
    /**
     * Adapter position of the item under the centre of the timeline strip. With 60 items across
     * the screen, scrolling position n - 30 to the left edge puts item n in the middle.
     */
    private int zhongjianPosition;
    /**
     * Root view from initView; a() and initDate look views up in it.
     */
    private View viewkongjian;
    private Disposable mRecordCountDownDispo;
    private Dialog dialog;
    private Dialog tishidialog;
    private VehicleBean currentVehicle;
    /**
     * Item range [highlightItemStart, highlightItemEnd) drawn in the darker colour by
     * CloudAdapter, set to the segment that holds the centre time.
     */
    private int highlightItemEnd;
    private int highlightItemStart;
    /**
     * Epoch milliseconds at the centre of the timeline. Scrolling, playback ticks, segment jumps
     * and moveMarker all read and write it, and clip lookups compare it with each Video start and
     * end time.
     */
    private long intermediateTimestamp;
    /**
     * Enables onSensorChanged; the full-screen button sets it true and the exit button sets it
     * false.
     */
    private boolean isCanRotate;
    private String mRecordPath;
    /**
     * Scheme marks for the calendar, keyed by Calendar.toString(); addRound rebuilds it and
     * calendarDialog hands it to the CalendarView.
     */
    private Map<String, Calendar> map;
    private CalendarView mcalendarView;
    private View popupWindowView;
    private long recordtime;
    /**
     * Start and end of the segment whose clips are requested after a scroll; copied into the
     * Bundle sent to mHandler.
     */
    private long requestendTime;
    private long requeststartTime;
    /**
     * The year, month and day parts of tv_cloud_ymd captured when the calendar dialog opens, used
     * to restore the label when it is dismissed.
     */
    private String[] riqi;
    /**
     * Marker moved along the track; getTracks creates a new one for each loaded track, and every
     * use here checks it for null first.
     */
    private SmoothMoveMarker smoothMarker;
    private int smoothMarkerMoveTime;
    /**
     * Last playlist file written; writeVideoList and writeVideoListHouLu both assign it, so after
     * a pair of calls it names the videoListhoulu file.
     */
    private File videoListFile;
    /**
     * simpleDateFormat formats track request bounds and gpsTime-style stamps, the others build
     * labels; simpleDateFormatfenmiao is switched to UTC when a recording starts so it can format
     * elapsed time.
     */
    private SimpleDateFormat simpleDateFormatnianyue = new SimpleDateFormat("yyyy-MM");
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat simpleDateFormatnianyueri = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat simpleDateFormatshifen = new SimpleDateFormat("HH:mm:ss");
    private SimpleDateFormat simpleDateFormatfenmiao = new SimpleDateFormat("mm:ss");
    /**
     * Bounds of the loaded track segment; moveMarker repositions the marker only while
     * intermediateTimestamp lies between them.
     */
    private long tracksStartTime;
    private long tracksEndTime;
    /**
     * Each flag is false while its request is in flight (set in onReqStart) and true once a
     * response arrives; the shared check dismisses the loading dialog only when all five are true.
     * Error and no-network callbacks dismiss it directly without touching the flag.
     */
    private boolean indexRequest = true;
    private boolean timeLineRequest = true;
    private boolean tracksRequest = true;
    private boolean calendarRequest = true;
    private boolean videoLableRequest = true;
    /**
     * Screen width and height in pixels from initView; the adapter sizes each item as mWidth / 60
     * and full screen swaps the two.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Height of cloud_video_view after its first non-zero layout, used to restore the small-screen
     * size when leaving full screen.
     */
    private int qianLuChuShiHeigh = 0;
    /**
     * 0 while the small overlay window is shown and 1 after iv_shuangluyincang has hidden it.
     */
    private int isxiaochuangxianshi = 0;
    private PopupWindow mPopupWindow;
    /**
     * Clips of the current segment split by channel: getIndex puts channel 0 entries in videoList
     * and every other channel in videoListHouLu.
     */
    private List<Video> videoList = new ArrayList<>();
    private List<Video> videoListHouLu = new ArrayList<>();
    private int isShuangLu = 0;
    /**
     * Index of the first clip written into the current playlist; the playback handler starts its
     * clip search from it, so played time is measured from that clip.
     */
    private int savevideoListi = 0;   //记住前进中的是第几视频


    /**
     * Segments of the shown day as returned by getTimeLine; it becomes the list held inside
     * mTimeLineBean.
     */
    private List<Time> mTimeList = new ArrayList<>();


    /**
     * threemiao gates the getTimeLine call in onMessageEvent; threeHandler turns it back on about
     * two seconds later with the same three-tick count as recordShiChangHandler.
     */
    private boolean threemiao = true;
    private int threes = 0;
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

    /**
     * Time of the last accepted calendar tap; taps within 300 ms of it are ignored.
     */
    private long mLastClickTime = 0;
    /**
     * Step of the three-image guide shown over the page; each tap on iv_yindao advances it.
     */
    private int cloudYinDao = 1;
    /**
     * Set when the tapped calendar day appears in calendarBeanList and cleared once the timeline
     * for that day is requested.
     */
    private boolean isCalendar = false;
    /**
     * One ItemNode per segment of mTimeLineBean in the same order, holding its item range; index i
     * here matches index i of the time list, which the scroll and playback code relies on.
     */
    private List<ItemNode> mCloudList = new ArrayList<>();
    /**
     * 1 while playback runs, set by onStartLive, onStartLiveHouLu and onResume; pauses, stop(), a
     * new clip list and mHandler reset it to 0.
     */
    public int shifoubofang = 0;
    /**
     * Passed as the second argument of getTimeLine and as the channel of getIndex.
     */
    private int channel = 0;
    /**
     * timingSecond and mores carry played time between playback ticks; onPaseLive resets
     * timingSecond to 0.
     */
    private double timingSecond = 0;
    private double mores = 0;
    /**
     * Ratio of a clip's wall-clock span to its play duration, by integer division: a clip spanning
     * 60000 ms that plays in 6000 ms gives 10.
     */
    private int multipleSecond = 0;
    private boolean isLocMine = false;
    private int yimiao = 0;
    /**
     * Play position in ms at the last tick the handler acted on; onStartLive resets it to 0.
     */
    private long playtime = 0;
    /**
     * Running remainder the playback handler uses to add an extra 1000 to a move once enough has
     * built up.
     */
    private int duoyuxiangsu = 0;
    /**
     * Index of the clip the playback handler last synced the timeline to; a different index
     * triggers a jump.
     */
    int savevidei = 0;

    // 按播放进度推动时间轴，并同步地图上的车辆位置
    final Handler handler = new Handler() {
        // Runs once per second while playing: reads the play position, finds which clip it falls
        // in, jumps the timeline when a new clip begins, then moves the strip and the marker by
        // the time that passed. onStartLive starts the loop with message 1, and pauses, stops and
        // scroll settles remove it.
        @Override
        public void handleMessage(Message msg) {
            long playDuration = cloud_video_view.getPlayDuration();
            // -1 from getPlayDuration stops both players and ends the loop, because nothing is
            // rescheduled on this path.
            if (playDuration == -1) {
                cloud_video_view.stopPlayback();
                cloud_video_view_houlu.stopPlayback();
                return;
            }
            // Less than one second of new playback since the last handled tick: try again in 1000
            // ms without changing any state.
            if (playDuration - playtime < 1000) {
                handler.sendEmptyMessageDelayed(1, 1000);
                return;
            }
            playtime = playDuration;
            // Formatting to three decimals and parsing back gives the position as a double of
            // milliseconds.
            double played = Double.parseDouble(new DecimalFormat("###.000").format(playDuration));
            long offset = 0;
            // Walks the clips from savevideoListi, taking each finished clip's play_duration off
            // played until the clip holding the position is found, while offset sums the
            // wall-clock spans of the clips passed.
            for (int i = 0; i < videoList.size(); i++) {
                if (i >= savevideoListi) {
                    if (!(played > videoList.get(i).getPlay_duration())) {
                        // A new clip has begun, so the timeline jumps to its start. Example with
                        // itemTime 20000: a clip starting 60000 ms after its segment's start lands
                        // 3 items after that segment's start item.
                        if (savevidei != i) {
                            savevidei = i;
                            int startItem = 0;
                            for (int j = 0; j < mCloudList.size(); j++) {
                                if (zhongjianPosition >= mCloudList.get(j).getStartItem()
                                        && zhongjianPosition < mCloudList.get(j).getEndItem()) {
                                    startItem = mCloudList.get(j).getStartItem();
                                    offset = videoList.get(i).getStart_time() - mTimeLineBean.getmTimeList().get(j).getStart();
                                }
                            }
                            // The centre time snaps to the new clip's start before the strip is
                            // scrolled and redrawn.
                            intermediateTimestamp = videoList.get(i).getStart_time();
                            zhongjianPosition = startItem + Integer.parseInt("" + offset / itemTime);
                            MoveToPosition(manager, zhongjianPosition - 30);
                            mCloudAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    played -= (double) videoList.get(i).getPlay_duration();
                }
                offset += videoList.get(i).getEnd_time() - videoList.get(i).getStart_time();
            }
            // Recomputed every tick for the clip found above; parseInt on the span throws
            // NumberFormatException if the span exceeds int range.
            multipleSecond = Integer.parseInt("" + (videoList.get(savevidei).getEnd_time() - videoList.get(savevidei).getStart_time()))
                    / videoList.get(savevidei).getPlay_duration();
            // Only message 1 moves the strip and reschedules; timingSecond is compared with
            // px2miao(), the milliseconds one pixel stands for.
            if (msg.what == 1) {
                timingSecond = played - timingSecond + mores;
                double secondsPerItem = px2miao();
                if (timingSecond > secondsPerItem) {
                    mores = timingSecond - secondsPerItem;
                    mCloudAdapter.notifyDataSetChanged();
                    // Example with multipleSecond 10 and px2miao 1111.111: move is 11111.11,
                    // duoyuxiangsu gains 11111 - 10000 = 1111, which reaches 1000, so move becomes
                    // 12111.11 and 111 is kept. The strip then shifts 12 px left and
                    // intermediateTimestamp grows by 12111.
                    double move = Math.abs(multipleSecond * -1) * px2miao();
                    duoyuxiangsu = duoyuxiangsu + (int) move - multipleSecond * 1000;
                    if (duoyuxiangsu >= 1000) {
                        move += 1000;
                        duoyuxiangsu = duoyuxiangsu - 1000;
                    }
                    // A negative offset scrolls the children left so later times come under the
                    // centre.
                    manager.offsetChildrenHorizontal((int) move / 1000 * -1);
                    intermediateTimestamp = intermediateTimestamp + Math.round(move);
                    // Finds the track point for the new time: a time before the first point uses
                    // the first, reaching the last index uses the last, and otherwise the pair [i,
                    // i + 1] that brackets it picks point i.
                    for (int i = 0; i < eventTracksBeanList.size(); i++) {
                        try {
                            if (intermediateTimestamp <= dateToStamp(eventTracksBeanList.get(0).getGpsTime())) {
                                if (smoothMarker != null) {
                                    smoothMarker.setPosition(wgsToGaoDe(new LatLng(eventTracksBeanList.get(0).getLat(), eventTracksBeanList.get(0).getLon())));
                                    smoothMarker.setRotate(eventTracksBeanList.get(0).getDirect());
                                }
                                break;
                            }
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
                                // The four visible-region corners form an invisible polygon used
                                // only for its contains test; if the converted point lies outside,
                                // the camera recentres on it.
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
                                    // The camera moves to the point at zoom 19, and the second
                                    // call then zooms to the camera's current zoom.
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
                // Schedules the next tick; other message codes run through once.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 0 means cloud_video_view_houlu is the small window on top, 1 means cloud_video_view is;
     * onQieHuan flips it together with the layout swap, and the speed, recording, screenshot and
     * full-screen code pick views by it.
     */
    private int isqianluxiao = 0;
    /**
     * 1 after a touch pause or when onStop hits during playback; onResume restarts playback when
     * it is 1, and the layout swaps stop both players first when it is 1.
     */
    private int pase = 0;
    /**
     * false right after a full-screen button press so onSensorChanged does not undo it; set true
     * again once the device points the same way as the requested orientation.
     */
    private boolean isRotate = true;
    private List<CalendarBean> calendarBeanList = new ArrayList<>();
    private List<LatLng> points = new ArrayList<>();
    private List<LatLng> tracksList = new ArrayList<>();
    /**
     * Buffer of converted points filled on the getTracks worker thread and flushed as a polyline
     * every 2000 points.
     */
    private List<LatLng> tracksListfenduan = new ArrayList<>();
    private List<EventTracksBean> eventTracksBeanList = new ArrayList<>();
    /**
     * Posts to the looper of the thread that built the fragment; getTracks and addFenDuan use it
     * to add polylines and markers from the worker thread, and message 1 draws tracksListfenduan
     * with the textured line.
     */
    Handler fenDuanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                aMap.addPolyline(new PolylineOptions().addAll(tracksListfenduan).width(40).setUseTexture(true)
                        .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.guijixian)));
            }
        }
    };
    private List<EventBean> eventBeanList = new ArrayList<>();
    private List<LatLng> latLngList = new ArrayList<>();
    /**
     * Packages whose cloud_recorder_package is not JSON null; tantaodialog reads its first entry
     * and then empties it. taocanjsonArrayLive holds the rest until they are posted over EventBus.
     */
    private JSONArray taocanjsonArray = new JSONArray();
    public JSONArray taocanjsonArrayLive = new JSONArray();

    /**
     * Current playback speed; the popup highlight compares it with the same literals it is
     * assigned from, so exact double equality holds.
     */
    private double beishu = 1;

    /**
     * Date label of the selected day, static and public, updated alongside tv_cloud_ymd.
     */
    public static String selectShiJian = "";
    /**
     * Total adapter items: 30 blank items, the items of every segment, then 30 blank items.
     */
    private int quanjuitem = 0;

    /**
     * Milliseconds each timeline item stands for; with 60 items per screen width one screen spans
     * 1200000 ms.
     */
    private int itemTime = 20000;

    private LatLng chezizuobiao;

    public static final int ORIENTATION_UNKNOWN = -1;
    /**
     * Context given to doBusiness; dialogs, gallery inserts and dp conversions in full screen use
     * it.
     */
    private Context mContext;



    /**
     * Looks up the fragment's views in viewkongjian and hooks tv_cloud_kaitongfuwu to onClick;
     * initView calls it right after storing the root view, before any view field is used.
     */
    private void a() {
        iv_shuangluyincang = (ImageView) viewkongjian.findViewById(R.id.iv_shuangluyincang);
        ll_cloud_disk = (LinearLayout) viewkongjian.findViewById(R.id.ll_cloud_disk);
        iv_beishu = (TextView) viewkongjian.findViewById(R.id.iv_beishu);
        tv_cloud_bangdinghoushiyong = (TextView) viewkongjian.findViewById(R.id.tv_cloud_bangdinghoushiyong);
        ll_cloud_bangdinghoushiyong = (LinearLayout) viewkongjian.findViewById(R.id.ll_cloud_bangdinghoushiyong);
        tv_cloud_kaitongfuwu = (TextView) viewkongjian.findViewById(R.id.tv_cloud_kaitongfuwu);
        tv_cloud_kaitongfuwu.setOnClickListener(this);
        iv_yindao = (ImageView) viewkongjian.findViewById(R.id.iv_yindao);
        iv_taocan = (ImageView) viewkongjian.findViewById(R.id.iv_taocan);
        ll_cloud_shijian = (LinearLayout) viewkongjian.findViewById(R.id.ll_cloud_shijian);
        rl_top = (RelativeLayout) viewkongjian.findViewById(R.id.rl_top);
        rl_tops = (RelativeLayout) viewkongjian.findViewById(R.id.rl_tops);
        head_home_layout = (DZStickyNavLayouts) viewkongjian.findViewById(R.id.head_home_layout);
        tv_time_shijianzhou = (TextView) viewkongjian.findViewById(R.id.tv_time_shijianzhou);
        iv_fullscreen = (ImageView) viewkongjian.findViewById(R.id.iv_fullscreen);
        iv_screen_shots = (ImageView) viewkongjian.findViewById(R.id.iv_screen_shots);
        iv_record = (ImageView) viewkongjian.findViewById(R.id.iv_record);
        iv_records = (ImageView) viewkongjian.findViewById(R.id.iv_records);
        tvRecordTime = (BaseTextView) viewkongjian.findViewById(R.id.tvRecordTime);
        ivExitfullscreen = (ImageView) viewkongjian.findViewById(R.id.ivExitfullscreen);
        llFullLeft = (RelativeLayout) viewkongjian.findViewById(R.id.llFullLeft);
        llFullRight = (LinearLayout) viewkongjian.findViewById(R.id.llFullRight);
        cl_video = (ConstraintLayout) viewkongjian.findViewById(R.id.cl_video);
        llVideo = (RelativeLayout) viewkongjian.findViewById(R.id.llVideo);
        ll_cloud_right = (LinearLayout) viewkongjian.findViewById(R.id.ll_cloud_right);
        mapview = (TextureMapView) viewkongjian.findViewById(R.id.mapview);
        cloud_video_view = (IjkVideoViewOldFullScreens) viewkongjian.findViewById(R.id.cloud_video_view);
        cloud_video_view_houlu = (IjkVideoViewOldFullScreensHouLu) viewkongjian.findViewById(R.id.cloud_video_view_houlu);
        iv_calendar = (ImageView) viewkongjian.findViewById(R.id.iv_calendar);
        tv_cloud_ymd = (TextView) viewkongjian.findViewById(R.id.tv_cloud_ymd);
        tv_cloud_hms = (TextView) viewkongjian.findViewById(R.id.tv_cloud_hms);
        rv_cloud_shijianzhou = (RecyclerView) viewkongjian.findViewById(R.id.rv_cloud_shijianzhou);
        iv_screen_shot = (ImageView) viewkongjian.findViewById(R.id.iv_screen_shot);

    }
    /**
     * Binds views, sizes the top bar, starts the map, wires the listeners of both players, the
     * timeline and the pull layout, and shows the no-vehicle state when no vehicle is selected.
     * Data itself is loaded later from setUserVisibleHint and onMessageEvent.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {

        viewkongjian = view;
        a();

        // Top bar height is the status bar plus 50 dp: a 72 px status bar at density 3 gives 72 +
        // 150 = 222 px.
        int statusBarHeight1 = getStatusBarHeight(getContext());
        mWidth = getWindowWidth(getContext());
        mHeight = getWindowHeight(getContext());
        rl_top.getLayoutParams().height = statusBarHeight1 + Dp2Px(getContext(), 50);

        // Registered here and unregistered in onDestroy, so onMessageEvent receives refresh events
        // until then.
        EventBus.getDefault().register(this);

        // The map view needs onCreate with the saved state before getMap returns a usable map.
        mapview.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapview.getMap();
        }

        //获取前录窗口的高
        ViewTreeObserver observer1 = cloud_video_view.getViewTreeObserver();
        // Records the first non-zero height of cloud_video_view and then detaches itself; layout
        // passes before the view has a height leave the listener in place.
        observer1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                qianLuChuShiHeigh = cloud_video_view.getHeight();
                if (qianLuChuShiHeigh != 0) {
                    cloud_video_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });


        // Returning true consumes marker taps, so the map's default tap handling for markers does
        // not run.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                return true;
            }
        });

        // Both players hide their bottom controls and are put in the mode isLive() sets before any
        // playlist is loaded.
        cloud_video_view.setmControlLayoutBottomHide(true);
        cloud_video_view.isLive();

        cloud_video_view_houlu.setmControlLayoutBottomHide(true);
        cloud_video_view_houlu.isLive();


        cloud_video_view_houlu.isBoFangTuPianVis(false);//播放图片

        iv_calendar.setOnClickListener(this);
        iv_taocan.setOnClickListener(this);
        iv_screen_shot.setOnClickListener(this);
        iv_screen_shots.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        iv_records.setOnClickListener(this);
        iv_beishu.setOnClickListener(this);
        iv_fullscreen.setOnClickListener(this);
        ivExitfullscreen.setOnClickListener(this);
        ll_cloud_shijian.setOnClickListener(this);
        iv_yindao.setOnClickListener(this);
        ll_cloud_disk.setOnClickListener(this);


        cloud_video_view.setOnOnHttpVideoListener(this);

        // Both players report the end of a recording to onRecordStop, which checks its length and
        // saves it.
        cloud_video_view.setOnRecordStopListener(stopState -> {
            onRecordStop(stopState);
        });

        cloud_video_view_houlu.setOnOnHttpVideoListener(this);

        cloud_video_view_houlu.setOnRecordStopListener(stopState -> {
            onRecordStop(stopState);
        });

        // Toggles the small overlay window. Hiding removes the view isqianluxiao marks as small;
        // showing stops both players when nothing plays, makes both visible and restores which one
        // is the upper layer.
        iv_shuangluyincang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isxiaochuangxianshi == 0) {//点击消失
                    isxiaochuangxianshi = 1;
                    if (isqianluxiao == 0) {//是前录显示在小的地方
                        cloud_video_view_houlu.setVisibility(View.GONE);
                        cloud_video_view_houlu.removeViewHou();//销毁后录
                    } else {
                        cloud_video_view.setVisibility(View.GONE);
                        cloud_video_view.removeViewQian();

                    }
                } else {//点击显示
                    isxiaochuangxianshi = 0;
                    if (shifoubofang == 0) {//没有播放
                        pase = 0;
                        cloud_video_view_houlu.stopPlayback();//停止播放
                        cloud_video_view.stopPlayback();//停止播放
                    }
                    if (isqianluxiao == 0) {//是前录显示在小的地方
                        cloud_video_view_houlu.setVisibility(View.VISIBLE);
                        cloud_video_view.setVisibility(View.VISIBLE);
                        cloud_video_view_houlu.setgaibianqianhoulushangceng();//显示在上面
                        cloud_video_view.setgaibianqianhouluxiaceng();

                    } else {
                        cloud_video_view.setVisibility(View.VISIBLE);
                        cloud_video_view_houlu.setVisibility(View.VISIBLE);
                        cloud_video_view.setgaibianqianhoulushangceng();//显示在上面
                        cloud_video_view_houlu.setgaibianqianhouluxiaceng();
                    }
                }
            }
        });

        // Installs the scroll listener that turns timeline movement into time and playback
        // changes.
        slidingMonitor();//滑动监听

        // Pulling past either edge of the sticky layout stops playback, the tick and the marker,
        // then requests the neighbouring day relative to the current bean's begin and end times,
        // with sliding_type 1 for onStart and 0 for onStartLeft.
        head_home_layout.setOnStartActivity(new DZStickyNavLayouts.OnStartActivityListener() {
            @Override
            public void onStart() {
                cloud_video_view.stopAnim();
                cloud_video_view.stopPlayback();
                cloud_video_view_houlu.stopAnim();
                cloud_video_view_houlu.stopPlayback();
                handler.removeMessages(1);
                if (smoothMarker != null) {
                    smoothMarker.stopMove();
                }
                getTimeLine(objectid, channel, "", mTimeLineBean.getBegin_time(), mTimeLineBean.getEnd_time(), 1, 1);
            }

            @Override
            public void onStartLeft() {
                cloud_video_view.stopAnim();
                cloud_video_view.stopPlayback();
                cloud_video_view_houlu.stopAnim();
                cloud_video_view_houlu.stopPlayback();
                handler.removeMessages(1);
                if (smoothMarker != null) {
                    smoothMarker.stopMove();
                }
                getTimeLine(objectid, channel, "", mTimeLineBean.getBegin_time(), mTimeLineBean.getEnd_time(), 0, 1);
            }
        });

        // The guide image is shown while the stored flag is "0" or blank; the third guide tap
        // stores "1".
        if (QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_FIRST").equals("0") || QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_FIRST").trim().equals("")) {
            iv_yindao.setVisibility(View.VISIBLE);
        }

        // The selected vehicle is read once here; onMessageEvent refreshes it when the vehicle
        // changes.
        currentVehicle = DataRepository.getInstance().getCurrentVehicle();//当前选择车辆
        // With no selected vehicle the player and tools are hidden, a message takes their place,
        // and the timeline, map and calendar marks are reset with today's date in the labels.
        if (currentVehicle == null) {
            cloud_video_view.setVisibility(View.GONE);
            if (currentVehicle == null) {
                tv_cloud_bangdinghoushiyong.setText("请绑定云存储设备后使用");
            } else {
                tv_cloud_bangdinghoushiyong.setText("当前设备不支持云存储服务功能");
            }

            ll_cloud_bangdinghoushiyong.setVisibility(View.VISIBLE);
            tv_cloud_kaitongfuwu.setVisibility(View.GONE);//开通服务按键

            iv_screen_shot.setVisibility(View.GONE);//截图
            iv_record.setVisibility(View.GONE);
            iv_records.setVisibility(View.GONE);
            iv_screen_shots.setVisibility(View.GONE);
            initDate();
            calendarBeanList.clear();
            tv_cloud_ymd.setText(stampToDate(new Date().getTime() + "", simpleDateFormatnianyueri));//今日年月日
            selectShiJian = stampToDate(new Date().getTime() + "", simpleDateFormatnianyueri);//选择上日期
            tv_cloud_hms.setText("00:00-23:59");
            addRound();
        }
    }

    /**
     * Fetches the clip index for one time range, splits it by channel and loads the clip holding
     * intermediateTimestamp into the players through playlist files. isShuangLu is sent as the
     * channel, switched to -1 when the vehicle has more than one camera.
     */
    private void getIndex(final int vehicleid, int channel, final long begin_time, final long end_time, final int requestCode) {
        isShuangLu = channel;
        if (currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1) {
            isShuangLu = -1;
        }
        // A running recording is ended before the source changes, since the new playlist replaces
        // what is being recorded; without a player only the UI state and timer are reset.
        if (iv_record.isSelected() || iv_records.isSelected()) {
            stopHouLuRecord();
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
        // onReqStart clears indexRequest and onResponse sets it again before checking whether all
        // five requests are done.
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
                // Both lists are emptied before the error code is read, so a non-zero error leaves
                // no clips loaded.
                videoList.clear();
                videoListHouLu.clear();
                try {
                    indexRequest = true;
                    Log.i("张三", "文件列表" + response.toString());
                    // On success playback is reset to stopped and the tool column shown before the
                    // new clips are parsed.
                    if (response.getInt("error") == 0) {
                        ll_cloud_right.setVisibility(View.VISIBLE);
                        shifoubofang = 0;
                        pase = 0;
                        cloud_video_view.stopPlayback();
                        cloud_video_view_houlu.stopPlayback();
                        JSONArray jsonArray = response.getJSONObject("result").getJSONArray("indexes");
                        // Channel 0 entries go to videoList and every other channel to
                        // videoListHouLu, in response order.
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
                            if (jsonArray.getJSONObject(i).getInt("channel") == 0) {
                                videoList.add(video);
                            } else {
                                videoListHouLu.add(video);
                            }
                        }
                        // Only a clip whose [start_time, end_time] holds intermediateTimestamp is
                        // loaded; if none holds it, no playlist is written here.
                        for (int i = 0; i < videoList.size(); i++) {
                            if (intermediateTimestamp >= videoList.get(i).getStart_time() && intermediateTimestamp <= videoList.get(i).getEnd_time()) {
                                cloud_video_view.cover(videoList.get(i).getThumb_url(), getActivity());
                                multipleSecond = Integer.parseInt((videoList.get(i).getEnd_time() - videoList.get(i).getStart_time()) + "") / videoList.get(i).getPlay_duration();
                                // Writes the playlist from clip i onward and hands it to
                                // cloud_video_view; savevideoListi becomes i.
                                writeVideoList(videoList, i);
                                // With no clips on the other channel its view and the toggle are
                                // hidden, and if that view was the large one the layout is swapped
                                // back and isqianluxiao reset to 0.
                                if (videoListHouLu == null || videoListHouLu.size() == 0) {
                                    cloud_video_view_houlu.setVisibility(View.GONE);
                                    iv_shuangluyincang.setVisibility(View.GONE);
                                    cloud_video_view_houlu.removeViewHou();
                                    if (isqianluxiao == 1) {
                                        qiehuanDianjiQianLu();
                                        cloud_video_view.isBoFangTuPianVis(true);
                                        cloud_video_view_houlu.isBoFangTuPianVis(false);
                                        isqianluxiao = 0;
                                    }
                                } else {
                                    // The other channel's playlist starts at the same index i as
                                    // the channel 0 list; its thumbnail is used only when that
                                    // index exists in videoListHouLu.
                                    writeVideoListHouLu(videoListHouLu, i);
                                    if (i < videoListHouLu.size()) {
                                        cloud_video_view_houlu.cover(videoListHouLu.get(i).getThumb_url(), getActivity());
                                    }
                                    // Draw order follows isqianluxiao: the small view is marked as
                                    // the upper layer and brought to the front.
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
                // Closes the loading dialog only if no other request is still pending.
                if (indexRequest && tracksRequest && timeLineRequest && calendarRequest && videoLableRequest) {
                    dismissLoadDialog();
                }
            }

            // requestCode 0 loads silently; any other value shows the loading dialog.
            @Override
            public void onReqStart() {
                indexRequest = false;
                if (requestCode != 0)
                    showLoadDialog("获取数据中...");
            }
        });
    }
    /**
     * Writes an ffconcat playlist of the clips from index i to the end and points cloud_video_view
     * at it. Each entry gives the clip URL behind the ijkio cache prefix, its duration in seconds
     * and per-clip cache and map paths in the app's Movies folder; savevideoListi records i for
     * the playback handler.
     */
    private void writeVideoList(List<Video> videoList2, int i) {
        savevideoListi = i;
        videoListFile = new File(CartoolsApplication.getAppContext()
                .getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                .getAbsolutePath() + File.separator + "videoList" + ".ffcat");
        // The writer below opens the file in append mode, so an old playlist has to be deleted
        // first or entries from earlier segments would pile up.
        if (videoListFile.exists()) {
            videoListFile.delete();
            videoListFile = new File(CartoolsApplication.getAppContext()
                    .getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                    .getAbsolutePath() + File.separator + "videoList" + ".ffcat");
        }
        try {
            FileWriter fw = new FileWriter(videoListFile, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write("ffconcat version 1.0");
            bw.newLine();
            for (int j = 0; j < videoList2.size(); j++) {
                if (j >= savevideoListi) {
                    String url = videoList2.get(j).getUrl();
                    // The last path segment of the URL names the local cache file, and the part
                    // before its first dot plus ".map" names the cache map, e.g. "clip.ts" gives
                    // "clip.map".
                    String[] list = url.split("/");
                    bw.write("file " + "ijkio:cache:ffio:" + videoList2.get(j).getUrl());
                    bw.newLine();
                    // play_duration is in ms while ffconcat durations are in seconds: 6000 is
                    // written as 6.0.
                    String duration1 = (Float.parseFloat(videoList2.get(j).getPlay_duration() + "") / 1000) + "";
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
            // An IOException while writing is only logged, and the path is still handed to the
            // player afterwards.
            bw.flush();
            fw.close();
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The player's video path and URL are both set to the playlist file.
        cloud_video_view.setVideoPath(videoListFile.getPath());
        cloud_video_view.setURL(videoListFile.getPath());
    }
    /**
     * Same playlist format as writeVideoList, written to the videoListhoulu file for
     * cloud_video_view_houlu. It also overwrites savevideoListi and videoListFile, so the order of
     * the two writes decides their final values.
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
                    String duration1 = (Float.parseFloat(videoList2.get(j).getPlay_duration() + "") / 1000) + "";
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

    /**
     * 获取时间轴
     *
     * @param index    分页码 告诉服务器端要取哪一页的数据
     * @param pageSize 每页的大小
     * @param imei     根据车辆的imei号取时间轴数据
     * @param begin_time  开始时间
     * @param end_time    结束时间
     * @param sliding_type 滑屏的类型 0前一天 1下一天
     * @param qingqiufangshi 请求时间轴方式 0为初次请求
     */
    private void getTimeLine(final int index, int pageSize, final String imei, long begin_time, long end_time, final int sliding_type, final int qingqiufangshi) {
        // Requests the segments of a day. Success rebuilds the timeline through data(), the codes
        // 104, 103 and 1000 switch to a message screen, and any other error during a pull
        // (qingqiufangshi not 0) shows a fading notice chosen by sliding_type.
        ApiClient.getTimeLine(userid, index, pageSize, imei, begin_time, end_time, sliding_type, new BaseListener() {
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
                    Log.i("王小明","时间轴"+response.toString());
                    // The flag is set back before the error code is read, so the final dismiss
                    // check sees this request as finished.
                    timeLineRequest=true;
                                // qingqiufangshi 0 resets state before the result is checked, so a
                                // silent load clears the old day whatever the outcome.
                                if(qingqiufangshi==0){
                                    initDate();
                                }
                    if (response.getInt("error") == 0) {
                        // initDate clears mTimeList and makes a fresh mTimeLineBean, so the
                        // segments below replace the old ones rather than adding to them.
                        initDate();
                        cloud_video_view.setVisibility(View.VISIBLE);
                        //显示双录音仓
                        if(currentVehicle!=null&&currentVehicle.getCameraInfo()!=null&&currentVehicle.getCameraInfo().size()>1){
                            cloud_video_view.setVisibility(View.VISIBLE);
                            iv_shuangluyincang.setVisibility(View.VISIBLE);
                        }
                        ll_cloud_bangdinghoushiyong.setVisibility(View.GONE);
                        tv_cloud_kaitongfuwu.setVisibility(View.GONE);
                        iv_screen_shot.setVisibility(View.VISIBLE);
                        iv_record.setVisibility(View.VISIBLE);
                        iv_records.setVisibility(View.VISIBLE);
                        iv_screen_shots.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = response.getJSONObject("result");
                        JSONArray time_linesJsonArray = jsonObject.getJSONArray("time_lines");
                        TimeLineBean timeLineBean = new TimeLineBean();
                        timeLineBean.setObjectId(jsonObject.getInt("objectId"));
                        timeLineBean.setBegin_time(jsonObject.getLong("begin_time"));
                        timeLineBean.setEnd_time(jsonObject.getLong("end_time"));
                        timeLineBean.setImei(jsonObject.getString("imei"));

                        // Segments are appended to mTimeList in response order; data() starts on
                        // the last entry.
                        for (int i = 0; i < time_linesJsonArray.length(); i++) {
                            Time time = new Time();
                            time.setThumb_url(time_linesJsonArray.getJSONObject(i).getString("thumb_url"));
                            time.setChannel(time_linesJsonArray.getJSONObject(i).getInt("channel"));
                            time.setStart(time_linesJsonArray.getJSONObject(i).getLong("start"));
                            time.setEnd(time_linesJsonArray.getJSONObject(i).getLong("end"));
                            mTimeList.add(time);
                        }

                        // The day label comes from the bean's begin_time, while tv_cloud_hms shows
                        // the range of the last segment.
                        tv_cloud_ymd.setText(stampToDate(timeLineBean.getBegin_time() + "", simpleDateFormatnianyueri));
                        selectShiJian=stampToDate(timeLineBean.getBegin_time() + "", simpleDateFormatnianyueri);
                        // This line reads the last entry of mTimeList, so it and data() run only
                        // when the list holds at least one entry.
                        if (!mTimeList.isEmpty()) {
                            tv_cloud_hms.setText(stampToDate(mTimeList.get(mTimeList.size() - 1).getStart() + "", simpleDateFormatshifen) + "" + "-" + stampToDate(mTimeList.get(mTimeList.size() - 1).getEnd() + "", simpleDateFormatshifen));
                        }
                        // The bean keeps a reference to mTimeList rather than a copy of it.
                        timeLineBean.setmTimeList(mTimeList);
                        if (!mTimeList.isEmpty()) {
                            data(timeLineBean,qingqiufangshi);
                        }
                        mTimeLineBean = timeLineBean;

                    } else if (response.getInt("error") == 104) {
                        // Codes 104, 103 and 1000 show the server's reason instead of the player,
                        // hide the tools, reset the timeline and calendar marks to today and hide
                        // whichever view is the small one; of the three, only 1000 also shows
                        // tv_cloud_kaitongfuwu.
                        cloud_video_view.setVisibility(View.GONE);
                        tv_cloud_bangdinghoushiyong.setText(response.getString("reason"));
                        ll_cloud_bangdinghoushiyong.setVisibility(View.VISIBLE);
                        tv_cloud_kaitongfuwu.setVisibility(View.GONE);
                        iv_screen_shot.setVisibility(View.GONE);
                        iv_record.setVisibility(View.GONE);
                        iv_records.setVisibility(View.GONE);
                        iv_screen_shots.setVisibility(View.GONE);
                        initDate();
                        calendarBeanList.clear();
                        tv_cloud_ymd.setText(stampToDate(new Date().getTime() + "", simpleDateFormatnianyueri));
                        selectShiJian=stampToDate(new Date().getTime() + "", simpleDateFormatnianyueri);
                        tv_cloud_hms.setText("00:00-23:59");
                        if(isqianluxiao==0){
                            cloud_video_view_houlu.setVisibility(View.GONE);
                        }else{
                            cloud_video_view.setVisibility(View.GONE);
                        }
                        ll_cloud_right.setVisibility(View.GONE);
                        addRound();
                    } else if (response.getInt("error") == 103) {
                        cloud_video_view.setVisibility(View.GONE);
                        tv_cloud_bangdinghoushiyong.setText(response.getString("reason"));
                        ll_cloud_bangdinghoushiyong.setVisibility(View.VISIBLE);
                        tv_cloud_kaitongfuwu.setVisibility(View.GONE);
                        iv_screen_shot.setVisibility(View.GONE);
                        iv_record.setVisibility(View.GONE);
                        iv_records.setVisibility(View.GONE);
                        iv_screen_shots.setVisibility(View.GONE);
                        initDate();
                        calendarBeanList.clear();
                        tv_cloud_ymd.setText(stampToDate(new Date().getTime() + "", simpleDateFormatnianyueri));
                        selectShiJian=stampToDate(new Date().getTime() + "", simpleDateFormatnianyueri);
                        tv_cloud_hms.setText("00:00-23:59");
                            if(isqianluxiao==0){
                                cloud_video_view_houlu.setVisibility(View.GONE);
                            }else{
                                cloud_video_view.setVisibility(View.GONE);
                            }
                        ll_cloud_right.setVisibility(View.GONE);


                        addRound();
                    } else if (response.getInt("error") == 1000) {
                        cloud_video_view.setVisibility(View.GONE);
                        tv_cloud_bangdinghoushiyong.setText(response.getString("reason"));
                        ll_cloud_bangdinghoushiyong.setVisibility(View.VISIBLE);
                        iv_screen_shot.setVisibility(View.GONE);
                        iv_record.setVisibility(View.GONE);
                        iv_records.setVisibility(View.GONE);
                        iv_screen_shots.setVisibility(View.GONE);
                        tv_cloud_kaitongfuwu.setVisibility(View.VISIBLE);
                        initDate();
                        calendarBeanList.clear();
                        tv_cloud_ymd.setText(stampToDate(new Date().getTime() + "", simpleDateFormatnianyueri));
                        selectShiJian=stampToDate(new Date().getTime() + "", simpleDateFormatnianyueri);
                        tv_cloud_hms.setText("00:00-23:59");
                        if(isqianluxiao==0){
                            cloud_video_view_houlu.setVisibility(View.GONE);
                        }else{
                            cloud_video_view.setVisibility(View.GONE);
                        }
                        ll_cloud_right.setVisibility(View.GONE);


                        addRound();

                    } else {

                        // Any other error during a pull tells which direction had no data and
                        // fades the notice over 3000 ms, hiding it when the animation ends.
                        if (qingqiufangshi != 0) {
                            tv_time_shijianzhou.setVisibility(View.VISIBLE);
                            if (sliding_type==1){
                                tv_time_shijianzhou.setText("没有下一天的数据了");
                            }else if (sliding_type==0){
                                tv_time_shijianzhou.setText("没有前一天的数据了");
                            }
                            // 设置动画的持续时间(单位毫秒)
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                            alphaAnimation.setDuration(3000L);
                            tv_time_shijianzhou.setAnimation(alphaAnimation);
                            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    tv_time_shijianzhou.setVisibility(View.INVISIBLE);
                                }
                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            tv_time_shijianzhou.startAnimation(alphaAnimation);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (indexRequest && tracksRequest && timeLineRequest && calendarRequest && videoLableRequest) {
                    dismissLoadDialog();
                }
            }

            @Override
            public void onReqStart() {
                // Cleared until the response arrives; qingqiufangshi 0 loads without the dialog.
                timeLineRequest = false;
                if(qingqiufangshi!=0){
                    showLoadDialog("获取数据中...");
                }
            }

        });
    }

    /**
     * 滑动监听
     */
    private void slidingMonitor() {
        //滑动监听
        rv_cloud_shijianzhou.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Tracks the centre item and, when scrolling stops, aligns the time to it and seeks or
            // loads playback. The centre is the average of the first and last visible positions,
            // rounded down: 10 and 69 give 39.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();//LinearLayoutManager
                //最后一个可见位置 + 第一个可见位置 = 中间数 /2
                int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int findFirstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                zhongjianPosition = (lastVisibleItemPosition + findFirstVisibleItemPosition) / 2;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://结束
                        // Pending requests tagged "VolleyPatterns" are cancelled before the new
                        // position is handled.
                        ApiClient.canceRequests("VolleyPatterns");
                        if (layoutManager instanceof LinearLayoutManager) {
                            // Without segments there is nothing to seek to, so both players stop
                            // and the settle is ignored.
                            if (mCloudList.size() == 0 || mTimeLineBean.getmTimeList().size() == 0) {
                                cloud_video_view.stopPlayback();
                                cloud_video_view_houlu.stopPlayback();
                                return;
                            } else {
                                // Position 29 is the last blank item; it is treated as the first
                                // real item, 30.
                                if (zhongjianPosition == 29) {
                                    zhongjianPosition = 30;
                                }
                                if (zhongjianPosition == mCloudList.size() - 30) {
                                    intermediateTimestamp = mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getEnd();//获取最后一个item的 End时间戳
                                    tv_time_shijianzhou.setText("" + stampToDate("" + intermediateTimestamp, simpleDateFormatshifen));
                                } else if (zhongjianPosition == 29) {
                                    intermediateTimestamp = mTimeLineBean.getmTimeList().get(0).getStart();//获取当前item的 Start时间戳
                                    requeststartTime = mTimeLineBean.getmTimeList().get(0).getStart();
                                    requestendTime = mTimeLineBean.getmTimeList().get(0).getEnd();
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("startTime", requeststartTime);
                                    bundle.putLong("endTime", requestendTime);
                                    Message m = new Message();
                                    m.what = 1;
                                    m.setData(bundle);
                                    mHandler.sendMessageDelayed(m, 1000);
                                    tv_time_shijianzhou.setText("" + stampToDate("" + intermediateTimestamp, simpleDateFormatshifen));
                                } else {
                                    // Finds the segment whose item range holds the centre;
                                    // zhongjianwz is the item offset inside it.
                                    boolean isHas = false;
                                    for (int i = 0; i < mCloudList.size(); i++) {
                                        if (zhongjianPosition >= mCloudList.get(i).getStartItem() && zhongjianPosition < mCloudList.get(i).getEndItem()) {
                                            int zhongjianwz = zhongjianPosition - mCloudList.get(i).getStartItem();//视频中的中间位置
                                            if (i >= mTimeLineBean.getmTimeList().size()) {
                                                return;
                                            } else {
                                                // The stored time is replaced only when it is more
                                                // than one item away from the centre item, so small
                                                // drift from playback does not snap it. The new time
                                                // is the segment start plus (zhongjianwz + 1) items:
                                                // 4 items in gives start + 100000 ms.
                                                if (Math.abs(intermediateTimestamp - (mTimeLineBean.getmTimeList().get(i).getStart() + (itemTime * zhongjianwz))) > itemTime) {
                                                    highlightItemStart = mCloudList.get(i).getStartItem();
                                                    highlightItemEnd = mCloudList.get(i).getEndItem();
                                                    intermediateTimestamp = mTimeLineBean.getmTimeList().get(i).getStart() + zhongjianwz * itemTime;
                                                    intermediateTimestamp = intermediateTimestamp + itemTime;
                                                    tv_time_shijianzhou.setText("" + stampToDate("" + intermediateTimestamp, simpleDateFormatshifen));
                                                }
                                                // Playback stops on every settle that reaches a
                                                // segment; the tick is cancelled along with it.
                                                cloud_video_view.stopPlayback();
                                                cloud_video_view_houlu.stopPlayback();
                                                handler.removeMessages(1);
                                                // Only clips loaded by the last getIndex are
                                                // searched; when a clip holds the time both
                                                // playlists are rewritten from it, and if several
                                                // hold it the last one found wins.
                                                for (int j = 0; j < videoList.size(); j++) {
                                                    if (intermediateTimestamp >= videoList.get(j).getStart_time() && intermediateTimestamp <= videoList.get(j).getEnd_time()) {

                                                        cloud_video_view.cover(videoList.get(j).getThumb_url(), getActivity());
                                                        writeVideoList(videoList, j);
                                                        writeVideoListHouLu(videoListHouLu, j);
                                                        if (videoListHouLu.size() != 0) {
                                                            cloud_video_view_houlu.cover(videoListHouLu.get(j).getThumb_url(), getActivity());
                                                        }
                                                        multipleSecond = Integer.parseInt((videoList.get(j).getEnd_time() - videoList.get(j).getStart_time()) + "") / videoList.get(j).getPlay_duration();
                                                        // Playback resumes only if it was running before the
                                                        // settle.
                                                        if (shifoubofang == 1) {
                                                            cloud_video_view.liveBoFang();
                                                            // The other-channel view resumes only for
                                                            // multi-camera vehicles with clips on that channel.
                                                            if (currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1 && videoListHouLu.size() != 0) {//如果有后路的话在查询后路的
                                                                cloud_video_view_houlu.liveBoFang();
                                                            }

                                                        }
                                                        isHas = true;
                                                    }
                                                }
                                            }

                                            // No loaded clip covers the time, so the segment's
                                            // clips and track are requested through mHandler after
                                            // 1000 ms and tv_cloud_hms shows the segment's range.
                                            if (isHas) {
                                                isHas = false;
                                            } else {
                                                requeststartTime = mTimeLineBean.getmTimeList().get(i).getStart();
                                                requestendTime = mTimeLineBean.getmTimeList().get(i).getEnd();
                                                Bundle bundle = new Bundle();
                                                bundle.putLong("startTime", requeststartTime);
                                                bundle.putLong("endTime", requestendTime);
                                                Message m = new Message();
                                                m.what = 1;
                                                m.setData(bundle);
                                                mHandler.sendMessageDelayed(m, 1000);
                                                tv_cloud_hms.setText("" + stampToDate("" + requeststartTime, simpleDateFormatshifen) + "-" + stampToDate("" + requestendTime, simpleDateFormatshifen));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Tells cloud_video_view dragging has ended; onScrolled sets it false
                        // while moving.
                        cloud_video_view.setIsTuoDong(true);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动中
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://滑动中
                        break;
                }
            }

            // Converts horizontal scroll into time and moves intermediateTimestamp across
            // segments, skipping the gaps between them. Each scroll also cancels a pending segment
            // load and shows the time label, fading it out over 3000 ms.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Calls with no horizontal movement, such as layout passes, are ignored.
                if (dx == 0) return;
                cloud_video_view.setIsTuoDong(false);
                mHandler.removeMessages(1);
                tv_time_shijianzhou.setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);//（一开始完全不透明，然后到完全透明）
                alphaAnimation.setDuration(3000);
                tv_time_shijianzhou.setAnimation(alphaAnimation);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tv_time_shijianzhou.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                tv_time_shijianzhou.startAnimation(alphaAnimation);

                // dx pixels times the milliseconds per pixel, rounded half-up to 3 places. At 1440
                // px width a pixel is 833.333 ms: a 1 px drag stays below 1000 and only
                // accumulates, and a second one reaches 1666.666, moving 1666 ms and keeping
                // 0.666.
                double multiple = dx * px2miao();
                BigDecimal b = new BigDecimal(multiple).setScale(3, BigDecimal.ROUND_HALF_UP);
                yidongbuzuyimiao = Double.parseDouble(b.toString()) + yidongbuzuyimiao;//用来求和 绝对值达到1000的时候就进行跳转
                if (Math.abs(yidongbuzuyimiao) < 1000) {//1000毫秒
                    return;
                }
                yidongbuzuyimiao = Math.abs(yidongbuzuyimiao);
                Double aDouble = new Double(yidongbuzuyimiao);
                shengyuyaojiandemiao = aDouble.intValue();
                yidongbuzuyimiao = yidongbuzuyimiao - shengyuyaojiandemiao;//减去剩余的
                if (dx < 0) {
                    yidongbuzuyimiao = 0 - yidongbuzuyimiao;
                }
                // Backward move: from the last segment down, the one holding the time either
                // absorbs the whole move or hands the leftover to the previous segment by setting
                // the time to that segment's end, which the descending loop checks next.
                if (dx < 0) {//向右滑动 围绕该点为中心 (快退)
                    for (int i = mTimeLineBean.getmTimeList().size() - 1; i >= 0; i--) {
                        if (intermediateTimestamp >= mTimeLineBean.getmTimeList().get(i).getStart() && intermediateTimestamp <= mTimeLineBean.getmTimeList().get(i).getEnd()) {//如果时间戳符合这个items
                            long bigIntegerStart = mTimeLineBean.getmTimeList().get(i).getStart();
                            if (intermediateTimestamp - bigIntegerStart >= shengyuyaojiandemiao) {//可以完全移动这个剩余秒数
                                intermediateTimestamp = intermediateTimestamp - shengyuyaojiandemiao;//调转到该剩余秒数对应秒数
                                tv_time_shijianzhou.setText("" + stampToDate("" + intermediateTimestamp, simpleDateFormatshifen));//调转时间
                                if (intermediateTimestamp >= mTimeLineBean.getmTimeList().get(i).getStart() && intermediateTimestamp < mTimeLineBean.getmTimeList().get(i).getEnd()) {
                                    highlightItemStart = mCloudList.get(i).getStartItem();
                                    highlightItemEnd = mCloudList.get(i).getEndItem();
                                }
                                mCloudAdapter.notifyDataSetChanged();
                                moveMarker(recyclerView);
                                break;
                            } else {//剩余秒数还有多余的 跳转上一个items继续快退
                                int i1 = i - 1;//上一个Items坐标
                                // No earlier segment exists, so the time clamps to the start of
                                // the first one.
                                if (i1 < 0) {//上一个items已经没有数据
                                    intermediateTimestamp = mTimeLineBean.getmTimeList().get(i).getStart();//获取当前item的 Start值
                                    tv_time_shijianzhou.setText("" + stampToDate("" + intermediateTimestamp, simpleDateFormatshifen));
                                } else {//把当前time剩余秒数减去赋值给上一个
                                    long b1 = intermediateTimestamp - mTimeLineBean.getmTimeList().get(i).getStart();
                                    shengyuyaojiandemiao = (int) (shengyuyaojiandemiao - b1);
                                    intermediateTimestamp = mTimeLineBean.getmTimeList().get(i1).getEnd();
                                }
                            }
                        }
                    }
                } else if (dx > 0) {//向左滑动  围绕改点为中心 (快进)
                    // Forward move mirrors the backward case: the leftover past a segment's end
                    // continues from the next segment's start, which the ascending loop visits
                    // next, and the time clamps to the last segment's end when none follows.
                    for (int i = 0; i < mTimeLineBean.getmTimeList().size(); i++) {
                        if (intermediateTimestamp >= mTimeLineBean.getmTimeList().get(i).getStart() && intermediateTimestamp <= mTimeLineBean.getmTimeList().get(i).getEnd()) {//如果时间戳符合这个items
                            long remaining = mTimeLineBean.getmTimeList().get(i).getEnd() - intermediateTimestamp;//用Items结束时间减去当前时间，如果结果大于等于则快进剩余秒数
                            if (remaining >= shengyuyaojiandemiao) {//如果这个items需要快进的时间大于等于剩余快进时间
                                intermediateTimestamp = intermediateTimestamp + shengyuyaojiandemiao;//把中点快进并显示
                                tv_time_shijianzhou.setText("" + stampToDate("" + intermediateTimestamp, simpleDateFormatshifen));//调转时间
                                if (intermediateTimestamp >= mTimeLineBean.getmTimeList().get(i).getStart() && intermediateTimestamp < mTimeLineBean.getmTimeList().get(i).getEnd()) {
                                    highlightItemStart = mCloudList.get(i).getStartItem();
                                    highlightItemEnd = mCloudList.get(i).getEndItem();
                                }
                                moveMarker(recyclerView);
                                mCloudAdapter.notifyDataSetChanged();
                                break;
                            } else {//不足则继续快进到下一个items
                                int i1 = i + 1;
                                if (i1 >= mTimeLineBean.getmTimeList().size()) {//下一个items不存在了
                                    intermediateTimestamp = mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getEnd();//获取最后一个item的 end值
                                    tv_time_shijianzhou.setText("" + stampToDate("" + intermediateTimestamp, simpleDateFormatshifen));
                                } else {//把当前time剩余秒数减去赋值给下一个
                                    long b1 = mTimeLineBean.getmTimeList().get(i).getEnd() - intermediateTimestamp;
                                    shengyuyaojiandemiao = (int) (shengyuyaojiandemiao - b1);
                                    intermediateTimestamp = mTimeLineBean.getmTimeList().get(i1).getStart();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Puts the marker on the track point for intermediateTimestamp, recentres the map when it
     * leaves the view and gives the marker the play time left from the current clip. Nothing
     * happens while the time is outside the loaded track range or no track points are loaded.
     */
    private void moveMarker(RecyclerView mRecyclerView) {
        //移动标注和摄像头目标定位
        if (intermediateTimestamp >= tracksStartTime && intermediateTimestamp <= tracksEndTime) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // The centre rounds up on an odd sum here: first 10 and last 69 give 40, where
            // onScrollStateChanged would give 39.
            int de = lastVisibleItem + firstVisibleItem;
            if (de % 2 == 0) {
                zhongjianPosition = de / 2;
            } else {
                zhongjianPosition = de / 2 + 1;
            }
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);
            if (tracksList.size() == 0){

            }else {
                // dateToStamp parses each gpsTime in the default time zone; a point that fails to
                // parse is logged and the loop moves on.
                for (int i = 0; i < eventTracksBeanList.size(); i++) {
                    try {
                        if (intermediateTimestamp <= dateToStamp(eventTracksBeanList.get(0).getGpsTime())) {
                            if (smoothMarker != null) {
                                smoothMarker.setPosition(wgsToGaoDe(new LatLng(eventTracksBeanList.get(0).getLat(), eventTracksBeanList.get(0).getLon())));
                                smoothMarker.setRotate(eventTracksBeanList.get(0).getDirect());
                            }
                            break;
                        } else {
                            if (i == eventTracksBeanList.size() - 1) {
                                if (smoothMarker != null) {
                                    smoothMarker.setPosition(wgsToGaoDe(new LatLng(eventTracksBeanList.get(i).getLat(), eventTracksBeanList.get(i).getLon())));
                                    smoothMarker.setRotate(eventTracksBeanList.get(i).getDirect());
                                }
                                break;
                            }
                            if (intermediateTimestamp >= dateToStamp(eventTracksBeanList.get(i).getGpsTime()) && intermediateTimestamp <= dateToStamp(eventTracksBeanList.get(i + 1).getGpsTime())) {
                                if (smoothMarker != null) {
                                    smoothMarker.setPosition(wgsToGaoDe(new LatLng(eventTracksBeanList.get(i).getLat(), eventTracksBeanList.get(i).getLon())));
                                    smoothMarker.setRotate(eventTracksBeanList.get(i).getDirect());
                                }

                                LatLng mapCenter = wgsToGaoDe(new LatLng(eventTracksBeanList.get(i).getLat(), eventTracksBeanList.get(i).getLon()));

                                VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
                                LatLng farLeft = visibleRegion.farLeft;
                                LatLng farRight = visibleRegion.farRight;
                                LatLng nearLeft = visibleRegion.nearLeft;
                                LatLng nearRight = visibleRegion.nearRight;
                                PolygonOptions polygonOptions = new PolygonOptions();
                                polygonOptions.add(farLeft);
                                polygonOptions.add(farRight);
                                polygonOptions.add(nearLeft);
                                polygonOptions.add(nearRight);
                                polygonOptions.visible(false);

                                Polygon polygon = aMap.addPolygon(polygonOptions);
                                boolean b = polygon.contains(mapCenter);
                                if (!b) {
                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mapCenter, 19);
                                    aMap.moveCamera(cameraUpdate);
                                    aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom));
                                }
                                break;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                //设置总时间
                int setDuration = 0;
                // one ends as the last clip holding the time, or 0 if none does; the play_duration
                // sum from there on, in whole seconds, becomes the marker's total duration, e.g.
                // 6000 + 6000 ms gives 12.
                int one = 0;
                for (int i = 0; i < videoList.size(); i++) {
                    if (intermediateTimestamp >= videoList.get(i).getStart_time() && intermediateTimestamp <= videoList.get(i).getEnd_time()) {
                        one = i;
                    }
                }
                for (int i = one; i < videoList.size(); i++) {
                    setDuration += videoList.get(i).getPlay_duration();
                }
                if (smoothMarker != null) {
                    smoothMarker.setTotalDuration(setDuration / 1000);
                }
            }
        }
    }
    /**
     * Lays out the timeline for a day and starts on its last segment. Items start at 30 and each
     * segment gets (end - start) / itemTime items, so spans of 600000 and 100000 ms give ranges
     * [30, 60) and [60, 65) and quanjuitem becomes 95. The last segment is then highlighted,
     * centred, and its track and clips requested.
     */
    private void data(TimeLineBean mTimeLineBean, int initialRequest) {
        int i1 = 30;
        for (int i = 0; i < mTimeLineBean.getmTimeList().size(); i++) {
            ItemNode itemNode = new ItemNode();
            long start2 = mTimeLineBean.getmTimeList().get(i).getStart();
            long end2 = mTimeLineBean.getmTimeList().get(i).getEnd();
            long itemDifferer = end2 - start2;
            // parseInt throws NumberFormatException for a span beyond int range; a span shorter
            // than itemTime gives an empty range.
            int itemDiffererSecond = Integer.parseInt(itemDifferer + "");
            int mCloudBeanLength = itemDiffererSecond / itemTime;
            itemNode.setStartItem(i1);
            i1 = i1 + mCloudBeanLength;
            itemNode.setEndItem(i1);
            mCloudList.add(itemNode);
        }
        quanjuitem = i1 + 30;
        if (mCloudAdapter == null) {
            List<Integer> mRVList = new ArrayList<>();
            for (int i = 0; i < quanjuitem; i++) {
                mRVList.add(i);
            }
            mCloudAdapter = new CloudAdapter();
            // Horizontal manager that refuses scrolling while a recording runs, keeping the source
            // unchanged until it stops.
            manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    if (iv_record.isSelected() || iv_records.isSelected()) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            rv_cloud_shijianzhou.setLayoutManager(manager);
        }

        // Set again on every call so the RecyclerView rebinds with the new quanjuitem.
        rv_cloud_shijianzhou.setAdapter(mCloudAdapter);
        // The last segment's start becomes the centre time and its item range the highlight.
        intermediateTimestamp = mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getStart();
        highlightItemStart = mCloudList.get(mCloudList.size() - 1).getStartItem();
        highlightItemEnd = mCloudList.get(mCloudList.size() - 1).getEndItem();
        tv_time_shijianzhou.setText(stampToDate(mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getStart() + "", simpleDateFormatshifen));
        zhongjianPosition = mCloudList.get(mCloudList.size() - 1).getStartItem();
        // Scrolling to zhongjianPosition - 30 at offset 0 places the segment's start item in the
        // middle of the 60-item screen.
        MoveToPosition(manager, zhongjianPosition - 30);

        // These bounds match the track fetched below, which moveMarker checks against.
        tracksStartTime = mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getStart();
        tracksEndTime = mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getEnd();


        // initialRequest is passed through, so a silent timeline load also loads tracks and clips
        // without the dialog.
        getTracks(simpleDateFormat.format(tracksStartTime), simpleDateFormat.format(tracksEndTime), objectid, 0, 0, initialRequest);

        getIndex(objectid, channel, mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getStart(), mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getEnd(), initialRequest);
    }
    /**
     * Formats a millisecond epoch given as a decimal string; a non-numeric string throws
     * NumberFormatException.
     */
    public static String stampToDate(String s, SimpleDateFormat simpleDateFormat) {
        String res;
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds, with a new
     * formatter each call; text that does not match throws ParseException.
     */
    public long dateToStamp(String s) throws ParseException {
        long res;
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(s);
        res = date.getTime();
        return res;
    }
    /**
     * Resets the timeline, the centre time, the track bounds, the players' sources and cover, the
     * loaded track and the map overlays, ready for a new day. Clip lists and calendar data are
     * left untouched.
     */
    private void initDate() {
        mCloudList.clear();
        mTimeList.clear();
        shengyuyaojiandemiao = 0;
        yidongbuzuyimiao = 0;
        mTimeLineBean = new TimeLineBean();
        intermediateTimestamp = 0;
        highlightItemStart = 0;
        highlightItemEnd = 0;
        quanjuitem = 0;

        tracksStartTime = 0;
        tracksEndTime = 0;
        if (mCloudAdapter != null) {
            mCloudAdapter.notifyDataSetChanged();
        }
        if (cloud_video_view != null){
            cloud_video_view.setLiveUrl("");
            cloud_video_view.setURL("");
            cloud_video_view.cover("", getActivity());
        }else {
            cloud_video_view = viewkongjian.findViewById(R.id.cloud_video_view);
        }
        points.clear();
        tracksList.clear();
        // aMap.clear() also removes the track polylines, the start and end markers and the event
        // markers.
        aMap.clear();
    }
    /**
     * Milliseconds one timeline pixel stands for: items are width / 60 px wide, so at 1080 px an
     * item is 18 px and a pixel is 20000 / 18 = 1111.111 ms after rounding to 3 places.
     */
    public double px2miao() {

        DecimalFormat decimalFormat = new DecimalFormat("###.000");
        float density = getWindowWidth(getContext()) / 60f;
        double canshu = itemTime / density;
        String format = decimalFormat.format(canshu);
        double parseDouble = Double.parseDouble(format);
        return parseDouble;
    }
    /**
     * Stores the context that calendarDialog, tiShiDialog, full screen and the gallery inserts
     * use, so those need this call first.
     */
    @Override
    public void doBusiness(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * Forwards destroy to the map view and unregisters from EventBus, matching the registration in
     * initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapview != null) {
            mapview.onDestroy();
        }

        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }
    /**
     * Cancels pending requests tagged "VolleyPatterns" and pauses the map view.
     */
    @Override
    public void onPause() {
        super.onPause();
        ApiClient.canceRequests("VolleyPatterns");

        mapview.onPause();
    }
    /**
     * Aligns both params to the parent's bottom left; the rules take effect once the params are
     * set on children of a RelativeLayout.
     */
    private void layout(RelativeLayout.LayoutParams r1, RelativeLayout.LayoutParams r2) {
        r1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        r1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        r2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        r2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Width of the default display from its metrics; getWindowHeight does the same for the height.
     */
    public int getWindowWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }
    public int getWindowHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }
    /**
     * Makes cloud_video_view the small window: it takes the size and position
     * cloud_video_view_houlu had, and cloud_video_view_houlu gets the full width and
     * cloud_video_view's old height. A paused session is stopped first and pase cleared.
     */
    private void qiehuanDianjiHouLu() {
        if (pase == 1) {
            cloud_video_view_houlu.stopPlayback();
            cloud_video_view.stopPlayback();
            pase = 0;
        }
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) cloud_video_view.getLayoutParams();
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) cloud_video_view_houlu.getLayoutParams();


        // requestLayout does not lay out synchronously, so the sizes read below come from the last
        // completed layout pass.
        cloud_video_view.requestLayout();
        cloud_video_view_houlu.requestLayout();



        int width1 = cloud_video_view_houlu.getWidth();
        int height1 = cloud_video_view_houlu.getHeight();
        int leftMargin = cloud_video_view_houlu.getTop();
        int leftMargins = cloud_video_view_houlu.getLeft();

        int height2 = cloud_video_view.getHeight();
        layoutParams1.width = width1;
        layoutParams1.height = height1;
        layoutParams1.topMargin = leftMargin;
        layoutParams1.leftMargin = leftMargins;
        layoutParams2.width = mWidth;
        layoutParams2.height = height2;
        layoutParams2.topMargin = 0;
        layoutParams2.leftMargin = 0;

        cloud_video_view.setLayoutParams(layoutParams1);
        cloud_video_view_houlu.setLayoutParams(layoutParams2);

        // cloud_video_view is marked as the upper layer and brought to the front so the small
        // window draws over the large one.
        cloud_video_view_houlu.setgaibianqianhouluxiaceng();
        cloud_video_view.setgaibianqianhoulushangceng();
        cloud_video_view.bringToFront();


    }
    /**
     * Reverse of qiehuanDianjiHouLu: cloud_video_view_houlu takes cloud_video_view's current size
     * and position as the small window, and cloud_video_view fills the width with
     * cloud_video_view_houlu's old height.
     */
    private void qiehuanDianjiQianLu() {
        if (pase == 1) {
            cloud_video_view_houlu.stopPlayback();
            cloud_video_view.stopPlayback();
            pase = 0;
        }
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) cloud_video_view.getLayoutParams();
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) cloud_video_view_houlu.getLayoutParams();
        cloud_video_view.requestLayout();
        cloud_video_view_houlu.requestLayout();
        int width1 = cloud_video_view.getWidth();
        int height1 = cloud_video_view.getHeight();
        int leftMargin = cloud_video_view.getTop();
        int leftMargins = cloud_video_view.getLeft();

        int height2 = cloud_video_view_houlu.getHeight();
        layoutParams1.width = mWidth;
        layoutParams1.height = height2;
        layoutParams1.topMargin = 0;
        layoutParams1.leftMargin = 0;
        layoutParams2.width = width1;
        layoutParams2.height = height1;
        layoutParams2.topMargin = leftMargin;
        layoutParams2.leftMargin = leftMargins;
        cloud_video_view.setLayoutParams(layoutParams1);
        cloud_video_view_houlu.setLayoutParams(layoutParams2);
        cloud_video_view.setgaibianqianhouluxiaceng();
        cloud_video_view_houlu.setgaibianqianhoulushangceng();
        cloud_video_view_houlu.bringToFront();
    }

    /**
     * Handles the page's buttons, the speed popup and the calendar dialog's button. The recording
     * guard runs first: while recording any other button is refused, starting a recording arms the
     * two-second timer, and stopping before that timer has run out is refused.
     */
    @Override
    public void onClick(View view) {
        //如果点击的不是录制按钮点击其他按钮，首先判断有没有正在录制，如果正在录制，提示先取消录制
        if (view.getId() != R.id.iv_record && view.getId() != R.id.iv_records) {
            if (iv_record.isSelected() || iv_records.isSelected()) {
                ToastUtils.show("您正在进行视频录制,请停止录制后在继续操作");
                return;
            }
        } else {
            //点击录制按钮，判断是不是正在进行录制，如果不是，开始录制定时器
            if (!iv_record.isSelected() && !iv_records.isSelected()) {
                if (recordshichang) {
                    recordshichang = false;
                    recordShiChangHandler.sendEmptyMessage(1);
                }
            } else {
                //判断结束录制的时候视频时长不能小于2秒
                if (!recordshichang) {
                    ToastUtils.show("录制视频的时长需要大于2秒钟");
                    return;
                }
            }
        }
        switch (view.getId()) {
            // Calendar taps within 300 ms of the last accepted one are dropped before anything
            // else runs.
            case R.id.ll_cloud_shijian:
            case R.id.iv_calendar:


                //防止短期内重复点击
                if (Math.abs(System.currentTimeMillis() - mLastClickTime) < 300) {
                    return;
                }
                mLastClickTime = System.currentTimeMillis();
                // With the preference KEY_SELECTED_VEHICLE_CLOUD_disk at "0" the dialog opens at
                // once without month data; otherwise the month of the label is fetched and
                // getCalendar opens the dialog on response. A "yyyy-MM-dd" label is cut to
                // "yyyy-MM" for the request.
                calendar = tv_cloud_ymd.getText().toString();

                //判断是不是后路
                if (QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_disk").equals("0")) {//0前路
                    if (dialog == null) {
                        calendarDialog();
                    }
                } else {
                    if (calendar != null && !calendar.trim().equals("")) {
                        String[] split = calendar.split("-");
                        //月份日历获取
                        getCalendar(userid, objectid, split[0] + "-" + split[1], 1);
                    } else {
                        Date date = new Date();
                        //月份日历获取
                        getCalendar(userid, objectid, simpleDateFormatnianyue.format(date.getTime()), 1);
                    }
                }

                break;
            case R.id.iv_beishu://倍数

                // The popup and its option views are built on first use and kept for later taps.
                if (mPopupWindow == null) {
                    popupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.cloud_storage_window, null);
                    mPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    ll_cloud_beishu = (LinearLayout) popupWindowView.findViewById(R.id.ll_cloud_beishu);
                    tv_beishu_0_8 = (TextView) popupWindowView.findViewById(R.id.tv_beishu_0_8);
                    tv_beishu_1 = (TextView) popupWindowView.findViewById(R.id.tv_beishu_1);
                    tv_beishu_1_25 = (TextView) popupWindowView.findViewById(R.id.tv_beishu_1_25);
                    tv_beishu_1_5 = (TextView) popupWindowView.findViewById(R.id.tv_beishu_1_5);
                    tv_beishu_2 = (TextView) popupWindowView.findViewById(R.id.tv_beishu_2);

                    tv_beishu_0_8.setOnClickListener(this);
                    tv_beishu_1.setOnClickListener(this);
                    tv_beishu_1_25.setOnClickListener(this);
                    tv_beishu_1_5.setOnClickListener(this);
                    tv_beishu_2.setOnClickListener(this);
                    Drawable drawable = getResources().getDrawable(R.drawable.drawable_cloud_beishu);
                    mPopupWindow.setBackgroundDrawable(drawable);
                    mPopupWindow.setTouchable(true);
                    mPopupWindow.setOutsideTouchable(true);
                    mPopupWindow.setFocusable(true);
                }
                // Shown under rl_tops, shifted 1 px left.
                mPopupWindow.showAsDropDown(rl_tops, -1, 0);

                // Marks the option equal to beishu with the highlight background and colour and
                // clears the other four.
                if (beishu == 0.8) {
                    tv_beishu_0_8.setBackground(getResources().getDrawable(R.drawable.drawable_cloud_beishu));
                    tv_beishu_0_8.setTextColor(getResources().getColor(R.color.seekBarColor));
                    tv_beishu_1.setBackground(null);
                    tv_beishu_1.setTextColor(getResources().getColor(R.color.white));
                    tv_beishu_1_25.setBackground(null);
                    tv_beishu_1_25.setTextColor(getResources().getColor(R.color.white));
                    tv_beishu_1_5.setBackground(null);
                    tv_beishu_1_5.setTextColor(getResources().getColor(R.color.white));
                    tv_beishu_2.setBackground(null);
                    tv_beishu_2.setTextColor(getResources().getColor(R.color.white));

                } else if (beishu == 1.0) {
                    tv_beishu_1.setBackground(getResources().getDrawable(R.drawable.drawable_cloud_beishu));
                    tv_beishu_1.setTextColor(getResources().getColor(R.color.seekBarColor));
                    tv_beishu_0_8.setBackground(null);
                    tv_beishu_0_8.setTextColor(getResources().getColor(R.color.white));
                    tv_beishu_1_25.setBackground(null);
                    tv_beishu_1_25.setTextColor(getResources().getColor(R.color.white));
                    tv_beishu_1_5.setBackground(null);
                    tv_beishu_1_5.setTextColor(getResources().getColor(R.color.white));
                    tv_beishu_2.setBackground(null);
                    tv_beishu_2.setTextColor(getResources().getColor(R.color.white));
                } else if (beishu == 1.25) {

                    tv_beishu_1_25.setBackground(getResources().getDrawable(R.drawable.drawable_cloud_beishu));
                    tv_beishu_1_25.setTextColor(getResources().getColor(R.color.seekBarColor));
                    tv_beishu_0_8.setBackground(null);
                    tv_beishu_0_8.setTextColor(getResources().getColor(R.color.white));
                    tv_beishu_1.setBackground(null);
                    tv_beishu_1.setTextColor(getResources().getColor(R.color.white));
                    tv_beishu_1_5.setBackground(null);
                    tv_beishu_1_5.setTextColor(getResources().getColor(R.color.white));
                    tv_beishu_2.setBackground(null);
                    tv_beishu_2.setTextColor(getResources().getColor(R.color.white));
                } else if (beishu == 1.5) {
                    tv_beishu_1_5.setBackground(getResources().getDrawable(R.drawable.drawable_cloud_beishu));
                    tv_beishu_1_5.setTextColor(getResources().getColor(R.color.seekBarColor));
                    tv_beishu_0_8.setBackground(null);
                    tv_beishu_0_8.setTextColor(getResources().getColor(R.color.white));
                    tv_beishu_1.setBackground(null);
                    tv_beishu_1.setTextColor(getResources().getColor(R.color.white));
                    tv_beishu_1_25.setBackground(null);
                    tv_beishu_1_25.setTextColor(getResources().getColor(R.color.white));
                    tv_beishu_2.setBackground(null);
                    tv_beishu_2.setTextColor(getResources().getColor(R.color.white));
                } else if (beishu == 2.0) {

                    tv_beishu_2.setBackground(getResources().getDrawable(R.drawable.drawable_cloud_beishu));
                    tv_beishu_2.setTextColor(getResources().getColor(R.color.seekBarColor));
                    tv_beishu_0_8.setBackground(null);
                    tv_beishu_0_8.setTextColor(getResources().getColor(R.color.white));
                    tv_beishu_1.setBackground(null);
                    tv_beishu_1.setTextColor(getResources().getColor(R.color.white));
                    tv_beishu_1_25.setBackground(null);
                    tv_beishu_1_25.setTextColor(getResources().getColor(R.color.white));
                    tv_beishu_1_5.setBackground(null);
                    tv_beishu_1_5.setTextColor(getResources().getColor(R.color.white));
                }

                break;
            case R.id.tv_beishu_0_8://0.8倍
                // A speed choice sets cloud_video_view's speed; cloud_video_view_houlu follows
                // only with more than one camera, clips on its channel and isqianluxiao 0.
                beishu = 0.8;
                cloud_video_view.setMultiple((float) beishu);
                if (currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1) {
                    //视频是否存在
                    if (videoListHouLu.size() > 0) {
                        //判断现在播放的是不是前路
                        if (isqianluxiao == 0) {
                            cloud_video_view_houlu.setMultiple((float) beishu);
                        }
                    }
                }

                iv_beishu.setText("0.8x");
                mPopupWindow.dismiss();
                break;
            case R.id.tv_beishu_1:
                beishu = 1.0;
                cloud_video_view.setMultiple((float) beishu);
                if (currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1) {
                    //视频是否存在
                    if (videoListHouLu.size() > 0) {
                        //判断现在播放的是不是前路
                        if (isqianluxiao == 0) {
                            cloud_video_view_houlu.setMultiple((float) beishu);
                        }
                    }
                }
                iv_beishu.setText("1x");
                mPopupWindow.dismiss();
                break;
            case R.id.tv_beishu_1_25:
                beishu = 1.25;
                cloud_video_view.setMultiple((float) beishu);
                if (currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1) {
                    //视频是否存在
                    if (videoListHouLu.size() > 0) {
                        //判断现在播放的是不是前路
                        if (isqianluxiao == 0) {
                            cloud_video_view_houlu.setMultiple((float) beishu);
                        }
                    }
                }
                iv_beishu.setText("1.25x");
                mPopupWindow.dismiss();
                break;
            case R.id.tv_beishu_1_5:
                beishu = 1.5;
                cloud_video_view.setMultiple((float) beishu);
                if (currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1) {
                    //视频是否存在
                    if (videoListHouLu.size() > 0) {
                        //判断现在播放的是不是前路
                        if (isqianluxiao == 0) {
                            cloud_video_view_houlu.setMultiple((float) beishu);
                        }
                    }
                }
                iv_beishu.setText("1.5x");
                mPopupWindow.dismiss();
                break;
            case R.id.tv_beishu_2:
                beishu = 2.0;
                cloud_video_view.setMultiple((float) beishu);

                if (currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1) {
                    //视频是否存在
                    if (videoListHouLu.size() > 0) {
                        //判断现在播放的是不是前路
                        if (isqianluxiao == 0) {
                            cloud_video_view_houlu.setMultiple((float) beishu);
                        }
                    }
                }
                iv_beishu.setText("2x");
                mPopupWindow.dismiss();
                break;
            case R.id.iv_fullscreen:
                // View.GONE has the value 8, which isVideoFullScreen treats as landscape, and
                // View.VISIBLE (0) gives portrait. isRotate false keeps the sensor from reverting
                // the change until the device matches it.
                isVideoFullScreen(View.GONE);
                isRotate = false;
                isCanRotate = true;
                break;
            case R.id.ivExitfullscreen:
                isVideoFullScreen(View.VISIBLE);
                isRotate = false;
                isCanRotate = false;
                break;
            case R.id.iv_record:
            case R.id.iv_records:
                // Recording needs running playback; the storage permissions are requested and
                // videoRecord runs only when they are granted.
                if (shifoubofang == 0) {
                    ToastUtils.show("请先播放视频在进行录制");
                    return;
                }
                checkPermissions("权限获取失败",
                        "请打开外置存储读写权限",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                ).as(RxUtils.bindLifecycle(this))
                        .subscribe(e -> {
                            if (e)
                                videoRecord(view);
                        });
                break;
            case R.id.iv_screen_shot:
            case R.id.iv_screen_shots:
                screenShot();
                break;
            case R.id.btn_taocan:
            case R.id.iv_taocan:
                startActivity(new Intent(getContext(), TaoCanActivity.class));
                break;
            case R.id.iv_yindao:


                // Three guide images: taps go 1 to 2 to 3, and the tap on the third hides the
                // guide, stores it as done and checks the package for a reminder.
                if (cloudYinDao == 1) {//从第一张到第二张
                    cloudYinDao = 2;
                    iv_yindao.setImageResource(R.drawable.cloudyindaoer);
                } else if (cloudYinDao == 2) {
                    cloudYinDao = 3;
                    iv_yindao.setImageResource(R.drawable.cloudyindaosan);
                } else if (cloudYinDao == 3) {
                    //记录一次引导页已经完成
                    QuickShPref.putValueObject("KEY_SELECTED_VEHICLE_CLOUD_FIRST", "1");
                    iv_yindao.setVisibility(View.GONE);
                    tantaodialog();


                }
                break;
            case R.id.tv_cloud_kaitongfuwu://喜欢过此服务？点击开通该服务
                // Opens the service page for the vehicle's IMEI and SIM, so currentVehicle must be
                // set.
                BrowserActivity.start(getContext(), ApiClient.getOpenServiceUrl(currentVehicle.getDeviceIMEI(), currentVehicle.getDeviceSIM()));
                break;
            default:
                break;
        }
    }
    /**
     * 日历dialog弹出
     */
    private void calendarDialog() {
        // Builds the calendar dialog at the top of the window under rl_tops, without dimming,
        // showing the scheme marks from map. While it is open the date label shows year and month
        // only; dismissing restores the full date and clears the dialog field so the next tap
        // builds a new one.
        dialog = new Dialog(mContext, R.style.DialogTheme);
        View view = View.inflate(mContext, R.layout.dialog_calendar, null);
        dialog.setContentView(view);
        mcalendarView = (CalendarView) view.findViewById(R.id.calendarView);
        Button btn_taocan = (Button) view.findViewById(R.id.btn_taocan);
        mcalendarView.setOnCalendarSelectListener(this);
        mcalendarView.setOnMonthChangeListener(this);
        // The dialog's package button routes to onClick's btn_taocan case, which opens
        // TaoCanActivity.
        btn_taocan.setOnClickListener(this);
        // map is shared, so later addRound calls followed by update() in getCalendar change the
        // marks this view shows.
        mcalendarView.setSchemeDate(map);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setDimAmount(0.0f);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.x = WindowManager.LayoutParams.MATCH_PARENT;

        // The window is offset down by the height of rl_tops so it opens below the header.
        params.y = rl_tops.getHeight();


        window.setAttributes(params);
        String nianyueri = tv_cloud_ymd.getText().toString();
        // The label must be "yyyy-MM-dd" here: its three parts scroll the calendar to that day and
        // stay in riqi for the dismiss handler.
        if (nianyueri != null && !nianyueri.trim().equals("")) {
            riqi = nianyueri.split("-");
            mcalendarView.getMonthViewPager().scrollToCalendar(Integer.parseInt(riqi[0]), Integer.parseInt(riqi[1]), Integer.parseInt(riqi[2]), true, true);
            tv_cloud_ymd.setText(riqi[0] + "-" + riqi[1]);
            tv_cloud_hms.setVisibility(View.GONE);
        } else {
            Date date = new Date();
            tv_cloud_ymd.setText(stampToDate("" + date.getTime(), simpleDateFormatnianyue));
            tv_cloud_hms.setVisibility(View.GONE);
        }
        dialog.show();
        // On dismiss the label is set back to the parts in riqi, or to today when it was empty; a
        // successful timeline load for a picked day then writes that day's date.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //dialog消失
                if (nianyueri != null && !nianyueri.trim().equals("")) {
                    tv_cloud_ymd.setText(riqi[0] + "-" + riqi[1] + "-" + riqi[2]);
                    tv_cloud_hms.setVisibility(View.VISIBLE);
                } else {

                    tv_cloud_ymd.setText(stampToDate("" + new Date().getTime(), simpleDateFormatnianyueri));
                    selectShiJian = stampToDate("" + new Date().getTime(), simpleDateFormatnianyueri);
                    tv_cloud_hms.setVisibility(View.VISIBLE);
                }

                CloudDiskFragment.this.dialog = null;

            }
        });
    }
    //        获取顶部状态栏高度
    public static int getStatusBarHeight(Context context) {
        // Reads the platform's status_bar_height dimension by name; if the name were missing,
        // getIdentifier returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }
    //        返回摄Dp相对于当前手机密度的PX值
    public int Dp2Px(Context context, float dp) {
        // Rounds half up: 50 dp at density 3 gives 150 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    //    返回某一像素PX相对于当前手机密度的DP值
    public int Px2Dp(Context context, float px) {
        // Inverse of Dp2Px with the same rounding: 150 px at density 3 gives 50.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
    /**
     * Saves the current frame of a playing view into the gallery once the storage permissions are
     * granted; playback is checked before asking and again afterwards, since it can stop while the
     * permission prompt is open.
     */
    private void screenShot() {

        if (!cloud_video_view.isPlaying() && !cloud_video_view_houlu.isPlaying()) {
            toast("请先播放视频，在截图");
            return;
        }

        checkPermissions("权限获取失败",
                "请打开外置存储读写权限",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        ).filter(e -> e && cloud_video_view != null && (cloud_video_view.isPlaying() || cloud_video_view_houlu.isPlaying()))
                .map(e -> {
                    File file = MediaFileUtils.genJpgCacheFile();

                    // The frame comes from the view that isqianluxiao selects, unless only the
                    // other view is playing. It is written into a fresh cache file from
                    // genJpgCacheFile.
                    if ((isqianluxiao == 0 && cloud_video_view.isPlaying()) || !cloud_video_view_houlu.isPlaying()) {
                        cloud_video_view.screenShot(file);
                    } else {
                        cloud_video_view_houlu.screenShot(file);
                    }
                    return file;
                })
                .as(RxUtils.bindLifecycle(this))
                .subscribe(file -> {
                    // A failure anywhere in the chain, the capture included, ends in the error
                    // toast instead.
                    MediaFileUtils.inserImage2Gallery(mContext, file);
                    toast("截屏成功，可在手机相册中查看");
                }, e -> toast("截屏失败"));
    }
    /**
     * True while a recording runs; both record buttons are selected and cleared together.
     */
    public boolean getRecord() {


        return iv_record.isSelected() || iv_records.isSelected();
    }

    /**
     * Toggles recording. Starting requires cloud_video_view's player to exist and play, records a
     * timestamped .mp4 in the Movies folder from the view isqianluxiao marks as large, and shows
     * elapsed time every second. Stopping ends whichever view is flagged as recording and resets
     * the timer.
     */
    public void videoRecord(View view) {
        if (cloud_video_view.mMediaPlayer == null) {
            toast("尚未开始直播，无法进行视频录制");
            return;
        }

        if (!cloud_video_view.isPlaying()) {
            toast("尚未开始直播，无法进行视频录制");
            return;
        }

        if (!view.isSelected()) {
            mRecordPath = CartoolsApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
            if (isqianluxiao == 0) {//前路
                //从视频播放开始录制
                ((IjkMediaPlayer) cloud_video_view.mMediaPlayer).startRecord(mRecordPath, 0, 0);
                cloud_video_view.setIsRecord(true);
                cloud_video_view.setHorizontalScrollBarEnabled(false);

            } else {//后路
                ((IjkMediaPlayer) cloud_video_view_houlu.mMediaPlayer).startRecord(mRecordPath, 0, 0);
                cloud_video_view_houlu.setIsRecord(true);
                cloud_video_view_houlu.setHorizontalScrollBarEnabled(false);

            }


            iv_record.setSelected(true);
            iv_records.setSelected(true);
            showCenterToast("开始录制");
            // Formatting in UTC makes the difference read as elapsed time: 65000 ms shows 01:05
            // whatever the device's zone.
            simpleDateFormatfenmiao.setTimeZone(TimeZone.getTimeZone("UTC"));
            //开启定时器
            recordtime = new Date().getTime();
            tvRecordTime.setVisibility(View.VISIBLE);
            // Ticks every 1000 ms from 0; the disposable is kept so stopping, pausing, leaving the
            // page or loading new clips can end the timer, and it is also bound to the fragment
            // lifecycle.
            mRecordCountDownDispo = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .compose(RxUtils.rxScheduler())
                    .as(RxUtils.bindLifecycle(this))
                    .subscribe(aLong -> {
                        //开始录制时间
                        String time = simpleDateFormatfenmiao.format(new Date(new Date().getTime() - recordtime));
                        tvRecordTime.setText(time);
                    }, Throwable::printStackTrace);
        } else {
            //视频停止录制
            if (cloud_video_view.getIsRecord()) {
                ((IjkMediaPlayer) cloud_video_view.mMediaPlayer).stopRecord();

                cloud_video_view.setIsRecord(false);
            } else if (cloud_video_view_houlu.getIsRecord()) {
                ((IjkMediaPlayer) cloud_video_view_houlu.mMediaPlayer).stopRecord();

                cloud_video_view_houlu.setIsRecord(false);

            }
            iv_record.setSelected(false);
            iv_records.setSelected(false);
            //关闭定时器
            if (mRecordCountDownDispo != null) {
                mRecordCountDownDispo.dispose();
            }
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");

        }


    }
    /**
     * Ends a recording on cloud_video_view_houlu if it is flagged and has a player; callers stop
     * cloud_video_view themselves.
     */
    private void stopHouLuRecord() {
        if (cloud_video_view_houlu.getIsRecord() && cloud_video_view_houlu.mMediaPlayer != null) {
            ((IjkMediaPlayer) cloud_video_view_houlu.mMediaPlayer).stopRecord();
            cloud_video_view_houlu.setIsRecord(false);
        }
    }
    /**
     * 当录制停止
     *
     * @param seconds
     */
    private void onRecordStop(int seconds) {

        // Recordings under 3 seconds are deleted and reported as failed; longer ones are inserted
        // into the gallery and the outcome reported.
        File file = new File(mRecordPath);
        GlobalLog.D("save_record", "源文件" + file.getAbsolutePath() + "  size" + file.length());
        if (seconds < 3) {
            showCenterToast("录制失败,请重试");
            file.delete();
            return;
        }
        boolean isSucess = MediaFileUtils.inserVideo2Gallery(mContext, file);
        if (isSucess) {
            showCenterToast("录制视频成功，请在手机相册中查看");
        } else {
            showCenterToast("录制失败,请重试");
        }

    }
    /**
     * 显示操作结果
     *
     * @param msg 操作结果
     */
    public void showCenterToast(String msg) {
        // The toast is skipped when BaseClickUtils.isFastClick(207) is true or the message is
        // empty per BaseTextUtils.isNull.
        if (BaseClickUtils.isFastClick(207)) return;
        if (BaseTextUtils.isNull(msg)) return;
        ToastUtils.show(msg);
    }
    /**
     * 进入视频全屏的回调
     *
     * @param requestedOrientation 8 横屏 ,其他 竖屏
     */
    public void isVideoFullScreen(int requestedOrientation) {

        // 8 enters full screen and any other value leaves it. Full screen hides the small window
        // and gives the large view the swapped size mHeight x mWidth; leaving restores the boxed
        // layout and the two-window arrangement. Both then notify the host and recentre the
        // timeline on intermediateTimestamp.
        if (getActivity() == null) return;
        if (requestedOrientation == 8) {
            //横屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Tools.hideStatusBar(getActivity());
            llFullLeft.setVisibility(View.VISIBLE);
            llFullRight.setVisibility(View.VISIBLE);
            rl_top.setVisibility(View.GONE);
            ll_cloud_right.setVisibility(View.GONE);
        } else {
            //竖屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Tools.showStatusBar(getActivity());
            llFullLeft.setVisibility(View.GONE);
            llFullRight.setVisibility(View.GONE);
            rl_top.setVisibility(View.VISIBLE);
            ll_cloud_right.setVisibility(View.VISIBLE);
        }


        ConstraintLayout.LayoutParams paramtwo = (ConstraintLayout.LayoutParams) cl_video.getLayoutParams();
        ConstraintLayout.LayoutParams paramone = (ConstraintLayout.LayoutParams) llVideo.getLayoutParams();
        int xiaobanWZ = Tools.dip2px(mContext, 5); //小屏边距

        if (requestedOrientation == 8) {
            //全屏
            paramtwo.setMargins(0, 0, 0, 0);
            paramone.height = Tools.getFullScreenHeight(mContext);
            if (isqianluxiao == 0) {//前路
                cloud_video_view_houlu.setVisibility(View.GONE);
                cloud_video_view_houlu.removeViewHou();
                iv_shuangluyincang.setVisibility(View.GONE);

            } else {
                cloud_video_view.setVisibility(View.GONE);
                cloud_video_view.removeViewQian();
                iv_shuangluyincang.setVisibility(View.GONE);
            }


            // Width and height are swapped because the activity turns to landscape, so the
            // portrait height becomes the width.
            FrameLayout.LayoutParams fullscreen = new FrameLayout.LayoutParams(mHeight, mWidth);
            if (isqianluxiao == 0) {//前路
                cloud_video_view.setLayoutParams(fullscreen);
            } else {
                cloud_video_view_houlu.setLayoutParams(fullscreen);
            }

        } else {
            //小屏
            paramtwo.setMargins(xiaobanWZ, xiaobanWZ, xiaobanWZ, xiaobanWZ);
            // The small-screen box is 9/16 of the shorter screen side high: 1080 px gives 607.
            paramone.height = (Math.min(Tools.getScreenWidth(mContext), Tools.getScreenHeight(mContext)) * 9) / 16;
            // Leaving full screen while nothing plays stops both players and clears pase.
            if (shifoubofang == 0) {
                pase = 0;
                cloud_video_view_houlu.stopPlayback();
                cloud_video_view.stopPlayback();
            }
            if (currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1 && videoListHouLu.size() > 0 && isqianluxiao == 0) {//前路
                cloud_video_view_houlu.setVisibility(View.VISIBLE);
                iv_shuangluyincang.setVisibility(View.VISIBLE);
                cloud_video_view_houlu.setgaibianqianhoulushangceng();
                cloud_video_view.setgaibianqianhouluxiaceng();
            } else if (currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1 && videoListHouLu.size() > 0 && isqianluxiao == 1) {
                cloud_video_view.setVisibility(View.VISIBLE);
                iv_shuangluyincang.setVisibility(View.VISIBLE);
                cloud_video_view.setgaibianqianhoulushangceng();
                cloud_video_view_houlu.setgaibianqianhouluxiaceng();
            }

            // qianLuChuShiHeigh is the height recorded in initView; if that listener never saw a
            // non-zero height it is 0 here.
            FrameLayout.LayoutParams fullscreensmall = new FrameLayout.LayoutParams(mWidth, qianLuChuShiHeigh);
            if (isqianluxiao == 0) {//前路
                cloud_video_view.setLayoutParams(fullscreensmall);
            } else {
                cloud_video_view_houlu.setLayoutParams(fullscreensmall);
            }

        }
        // The new params are applied, then the host, which must be MainActivity3 for the cast
        // below, is told about the change.
        cl_video.setLayoutParams(paramtwo);
        llVideo.setLayoutParams(paramone);

        //发送 全屏转换
        ((MainActivity3) getActivity()).isVideoFullScreen(requestedOrientation);
        // Without segments there is no timeline to recentre.
        if (mCloudList.isEmpty()) return;

        // The centre is clamped to the last segment's end, then set to the containing segment's
        // start item plus the whole items elapsed since that segment's start: 45000 ms in gives 2
        // items.
        int hengshuniandangdkedu = 0;
        long qundaoshijian = 0;
        //中间坐标不超过最后一段的结束刻度
        if (zhongjianPosition > mCloudList.get(mCloudList.size() - 1).getEndItem()) {
            zhongjianPosition = mCloudList.get(mCloudList.size() - 1).getEndItem();
        }

        for (int i = 0; i < mCloudList.size(); i++) {
            if (zhongjianPosition >= mCloudList.get(i).getStartItem() && zhongjianPosition <= mCloudList.get(i).getEndItem()) {
                hengshuniandangdkedu = mCloudList.get(i).getStartItem();
                qundaoshijian = intermediateTimestamp - mTimeLineBean.getmTimeList().get(i).getStart();//帧起始时间+播放时间
            }
        }

        zhongjianPosition = hengshuniandangdkedu + Integer.parseInt("" + qundaoshijian / itemTime);//注意播放时间要从当前视频段开始时间累加播放时间

        MoveToPosition(manager, zhongjianPosition - 30);
        mCloudAdapter.notifyDataSetChanged();

    }
    /**
     * 日期年月变化更新
     *
     * @param i
     * @param i1
     */
    @Override
    public void onMonthChange(int i, int i1) {
        // Updates the label as "yyyy-MM" with the month zero-padded, e.g. month 3 gives "-03";
        // when the preference is not "0" the month's data is requested as well.
        if (QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_disk").equals("0")) {//实时在线
            if (("" + i1).toString().length() == 1) {
                tv_cloud_ymd.setText(i + "-0" + i1);
            } else {
                tv_cloud_ymd.setText(i + "-" + i1);
            }

        } else {
            if (("" + i1).toString().length() == 1) {
                tv_cloud_ymd.setText(i + "-0" + i1);
                getCalendar(userid, objectid, i + "-0" + i1, 1);
            } else {
                tv_cloud_ymd.setText(i + "-" + i1);
                getCalendar(userid, objectid, i + "-" + i1, 1);
            }
        }
    }
    /************     ！！！！日历设置选择的时间！！！    ***********/
    @Override
    public void onCalendarSelect(com.prilalio.cartools.widget.cloud.Calendar calendar, boolean isClick) {

        // Only clicks count: a day listed in calendarBeanList loads that day's timeline and closes
        // the dialog, and other days get a toast. The label uses the unpadded month and day while
        // the request uses padded ones, e.g. month 3 day 7 sends "-03-07".
        if (isClick) {
            for (int i = 0; i < calendarBeanList.size(); i++) {
                String[] temp = calendarBeanList.get(i).getDate().split("-");
                int year = Integer.parseInt(temp[0]);
                int month = Integer.parseInt(temp[1]);
                int day = Integer.parseInt(temp[2]);
                if ((calendar.getYear() == year) && (calendar.getMonth() == month) && (calendar.getDay() == day)) {
                    isCalendar = true;
                }
            }

            //调用获取设备时间轴的接口 写在了里面
            String mM = ("" + calendar.getMonth()).toString().length() == 1 ? "0" + calendar.getMonth() : "" + calendar.getMonth();
            String mD = ("" + calendar.getDay()).toString().length() == 1 ? "0" + calendar.getDay() : "" + calendar.getDay();

            if (isCalendar) {//判断该天是否有视频点击
                tv_cloud_ymd.setText(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
                selectShiJian = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                isCalendar = false;
                // The padded date goes in the third argument, with zero begin and end times and
                // sliding_type 0.
                getTimeLine(objectid, channel, calendar.getYear() + "-" + mM + "-" + mD, 0L, 0L, 0, 1);
                dialog.dismiss();
                dialog = null;
            } else {
                ToastUtils.show("您选的该天没有视频，请重新选择");
            }
        }


    }
    /**
     * Rebuilds the scheme map from calendarBeanList: each listed day gets a red mark with one of
     * three labels, chosen by is_enable first and then by event_count above 0. Keys are the
     * Calendar's toString(), so a date listed twice keeps its last entry.
     */
    private void addRound() {
        if (map != null) {
            map.clear();
        } else {
            map = new HashMap<>();
        }

        for (int i = 0; i < calendarBeanList.size(); i++) {
            String temp[] = calendarBeanList.get(i).getDate().split("-");
            int year = Integer.parseInt(temp[0]);
            int month = Integer.parseInt(temp[1]);
            int day = Integer.parseInt(temp[2]);
            if (!calendarBeanList.get(i).isIs_enable()) {
                map.put(getSchemeCalendar(year, month, day, getResources().getColor(R.color.red), "失效").toString(),
                        getSchemeCalendar(year, month, day, getResources().getColor(R.color.red), "失效"));
            } else {
                if (calendarBeanList.get(i).getEvent_count() > 0) {//有事件记录标为紧急
                    map.put(getSchemeCalendar(year, month, day, getResources().getColor(R.color.red), "紧急").toString(),
                            getSchemeCalendar(year, month, day, getResources().getColor(R.color.red), "紧急"));
                } else {
                    map.put(getSchemeCalendar(year, month, day, getResources().getColor(R.color.red), "有").toString(),
                            getSchemeCalendar(year, month, day, getResources().getColor(R.color.red), "有"));
                }

            }
        }
    }
    /**
     * Builds a Calendar for the day carrying the mark's colour and label.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }
    @Override
    public void onStartLive(String obj) {
        // Called when cloud_video_view starts: keeps the small window on top, snaps the time to
        // the start of the clip holding it, recentres the strip and starts the one-second tick at
        // once. mCloudList must not be empty here.
        if (isqianluxiao == 0) {//回放为后路时候置顶
            cloud_video_view_houlu.bringToFront();
        } else {
            cloud_video_view.bringToFront();
        }
        //对界面调整
        if (obj.equals("zhantinghoubofang") && currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1 && videoListHouLu.size() > 0 && isqianluxiao == 0) {//为停止后加载
            // When obj equals "zhantinghoubofang", a multi-camera vehicle with clips on the other
            // channel and isqianluxiao 0 also starts cloud_video_view_houlu through Plays.
            cloud_video_view_houlu.Plays();
        }
        // playtime 0 lets the first tick act on any position of at least 1000 ms.
        playtime = 0;

        //执行点击播放动作后轴时间对其并获取当前播放点的时间戳
        for (int i = 0; i < videoList.size(); i++) {
            // The range is half-open here, so a time exactly at a clip's end is not snapped.
            if (intermediateTimestamp >= videoList.get(i).getStart_time() && intermediateTimestamp < videoList.get(i).getEnd_time()) {
                intermediateTimestamp = videoList.get(i).getStart_time();
            }
        }

        int hengshuniandangdkedu = 0;
        long qundaoshijian = 0;
        //中间坐标不超过最后一段的结束刻度
        if (zhongjianPosition > mCloudList.get(mCloudList.size() - 1).getEndItem()) {
            zhongjianPosition = mCloudList.get(mCloudList.size() - 1).getEndItem();
        }

        for (int i = 0; i < mCloudList.size(); i++) {
            if (zhongjianPosition >= mCloudList.get(i).getStartItem() && zhongjianPosition <= mCloudList.get(i).getEndItem()) {
                hengshuniandangdkedu = mCloudList.get(i).getStartItem();
                qundaoshijian = intermediateTimestamp - mTimeLineBean.getmTimeList().get(i).getStart();//帧起始时间+播放时间
            }
        }

        zhongjianPosition = hengshuniandangdkedu + Integer.parseInt("" + qundaoshijian / itemTime);//注意播放时间要从当前视频段开始时间累加播放时间
        MoveToPosition(manager, zhongjianPosition - 30); //设置滑动
        mCloudAdapter.notifyDataSetChanged();

        handler.removeMessages(1);
        shifoubofang = 1;
        handler.sendEmptyMessage(1);


    }
    @Override
    public void onDianJiBoFang() {
        // Starts cloud_video_view and, for multi-camera vehicles with clips on the other channel,
        // also cloud_video_view_houlu, drawn on top.
        cloud_video_view.liveBoFang();
        if (currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1 && videoListHouLu.size() != 0) {
            cloud_video_view_houlu.liveBoFang();
            cloud_video_view.setgaibianqianhouluxiaceng();
            cloud_video_view_houlu.setgaibianqianhoulushangceng();
            cloud_video_view_houlu.bringToFront();//强制置顶
        }
    }
    @Override
    public void onQieHuan() {
        // Swaps which view is the small window, ignoring taps within 2000 ms of the last accepted
        // one; isBoFangTuPianVis(true) goes to the view that becomes large.
        if (isFastDoubleClick()) {
            return;
        } else if (isqianluxiao == 0) {//前路
            isqianluxiao = 1;
            qiehuanDianjiHouLu();

            cloud_video_view.isBoFangTuPianVis(false);
            cloud_video_view_houlu.isBoFangTuPianVis(true);

        } else {
            isqianluxiao = 0;
            qiehuanDianjiQianLu();

            cloud_video_view_houlu.isBoFangTuPianVis(false);
            cloud_video_view.isBoFangTuPianVis(true);

        }
    }
    /**
     * Returns true for a call within 2000 ms of the last call that returned false; uptimeMillis is
     * unaffected by wall-clock changes, and the static field is shared across instances.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    /**
     * ！！！！主辑逻辑修改要慎重！！！修改控制！！！
     *
     * @param pointx
     * @param pointy
     */
    @Override
    public void onTuoDongYiDong(int pointx, int pointy, int point_dx, int point_dy) {//onTuoDongYiDong 监听中控拖动
        //pointx 小屏相对手指x轴移动距离
        //pointy 小屏相对手指y轴移动距离

        if (cloud_video_view.getLeft() + pointx < cloud_video_view_houlu.getLeft() || cloud_video_view.getTop() + pointy < cloud_video_view_houlu.getTop() || cloud_video_view.getRight() + point_dx > cloud_video_view_houlu.getRight() || cloud_video_view.getBottom() + point_dy > cloud_video_view_houlu.getBottom()) {
            //各种边界控制
        } else {
            // Moves cloud_video_view by the drag deltas only while its new edges stay inside
            // cloud_video_view_houlu; the margins are written too so the next layout pass does not
            // put it back.
            cloud_video_view.layout(cloud_video_view.getLeft() + pointx, cloud_video_view.getTop() + pointy, cloud_video_view.getRight() + point_dx, cloud_video_view.getBottom() + point_dy);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cloud_video_view.getLayoutParams();
            cloud_video_view.requestLayout();
            layoutParams.leftMargin = cloud_video_view.getLeft() + pointx;
            layoutParams.topMargin = cloud_video_view.getTop() + pointy;
            cloud_video_view.setLayoutParams(layoutParams);
            cloud_video_view.setMoveXianShi(pointx, pointy);
        }

    }

    /**
     * 拖动后路视频窗口，不超出前路视频范围
     */
    @Override
    public void onTuoDongYiDongHouLu(int TLeft, int TTop, int TRight, int TBottom) {
        // New edges are checked against cloud_video_view's, and fresh params with the current size
        // and new margins keep the position across layout passes.
        if ((cloud_video_view_houlu.getLeft() + TLeft) >= cloud_video_view.getLeft() && (cloud_video_view_houlu.getTop() + TTop) >= cloud_video_view.getTop() &&
                (cloud_video_view_houlu.getRight() + TRight) <= cloud_video_view.getRight() && (cloud_video_view_houlu.getBottom() + TBottom) <= cloud_video_view.getBottom()) {
            cloud_video_view_houlu.layout(cloud_video_view_houlu.getLeft() + TLeft, cloud_video_view_houlu.getTop() + TTop, cloud_video_view_houlu.getRight() + TRight, cloud_video_view_houlu.getBottom() + TBottom);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cloud_video_view_houlu.getWidth(), cloud_video_view_houlu.getHeight());
            cloud_video_view_houlu.requestLayout();
            layoutParams.leftMargin = cloud_video_view_houlu.getLeft() + TLeft;
            layoutParams.topMargin = cloud_video_view_houlu.getTop() + TTop;
            cloud_video_view_houlu.setLayoutParams(layoutParams);
            cloud_video_view_houlu.setMoveXianShi(TLeft, TTop);
        }
    }
    /**
     * 设置后路视频窗口位置
     */
    @Override
    public void onTuoDongTaiQiHouLu(int TLlX, int TLlY, int TRrX, int TRrY) {
        // layout() alone places the view; without matching layout params the parent's next layout
        // pass can move it back.
        cloud_video_view_houlu.layout(TLlX, TLlY, TRrX, TRrY);
    }
    /**
     * 是否移动网络
     */
    public static boolean isMobileDataEnable(Context context) {
        // false when the device reports no mobile network info or it is neither connected nor
        // connecting; isWifiDataEnable does the same for Wi-Fi.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * 是否WiFi网络
     */
    public static boolean isWifiDataEnable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * Builds media columns for an mp4: title and display name from the file name, the three date
     * columns from paramLong, and the size from File.length(), which is 0 for a missing file.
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
        // Called when cloud_video_view_houlu starts: with "zhantinghoubofang" cloud_video_view is
        // restarted through Plays, and in every case playback is marked running and
        // cloud_video_view started.
        if (delayUntilStart.equals("zhantinghoubofang")) {
            cloud_video_view.Plays();
        }
        shifoubofang = 1;
        cloud_video_view.start();
    }
    /**
     * 停止播放
     */
    public void stop() {
        // Public stop for outside callers: clears the running flag, stops both players and cancels
        // the tick.
        shifoubofang = 0;
        cloud_video_view.stopPlayback();
        cloud_video_view_houlu.stopPlayback();
        handler.removeMessages(1);
    }
    @Override
    public void onDianJiLiveHouLu() {
        // Starts both players like onDianJiBoFang but leaves cloud_video_view as the upper layer
        // in front.
        cloud_video_view.liveBoFang();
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
        // Pause callback from cloud_video_view_houlu: ends a running recording on both views along
        // with the timer, stops the tick, and for isTouch 0 pauses cloud_video_view and the
        // marker.
        shifoubofang = 0;
        if (iv_record.isSelected() || iv_records.isSelected()) {
            stopHouLuRecord();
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
            cloud_video_view.pausePlay();
            if (smoothMarker != null) {
                smoothMarker.stopMove();
            }
        }
    }
    /**
     * isTouch 为 0 时暂停，否则跳到下一段录像继续播放
     */
    @Override
    public void onPaseLive(int isTouch) {
        // Ends a running recording and the tick, then either pauses (isTouch 0) or moves on to the
        // next clip or segment.
        shifoubofang = 0;
        if (iv_record.isSelected() || iv_records.isSelected()) {
            stopHouLuRecord();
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
        // distance sums the spans of the clips before and including the one holding the time. If
        // that clip is the last, or the time is past the last clip, flag becomes false and the
        // next segment is loaded; otherwise the next clip's playlists are written. With 60000 ms
        // clips and the time in clip 1, distance is 120000.
        for (int i = 0; i < videoList.size(); i++) {
            if (intermediateTimestamp >= videoList.get(i).getStart_time() && intermediateTimestamp <= videoList.get(i).getEnd_time()) {
                if (i == videoList.size() - 1) {
                    distance = distance + (videoList.get(i).getEnd_time() - videoList.get(i).getStart_time());
                    intermediateTimestamp = videoList.get(i).getStart_time();
                    flag = false;
                    break;
                } else {
                    // 检查网络是否可用
                    boolean netType = isMobileDataEnable(getContext());
                    // Without mobile data or Wi-Fi the advance stops with a toast, leaving both
                    // players stopped.
                    boolean networkType = isWifiDataEnable(getContext());
                    if (netType || networkType) {
                        distance = distance + (videoList.get(i).getEnd_time() - videoList.get(i).getStart_time());
                        intermediateTimestamp = videoList.get(i + 1).getStart_time();
                        cloud_video_view.cover(videoList.get(i + 1).getThumb_url(), getActivity());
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

        int isScrollToSelectedPosition = 0;
        for (int i = 0; i < mCloudList.size(); i++) {
            if (zhongjianPosition >= mCloudList.get(i).getStartItem() && zhongjianPosition < mCloudList.get(i).getEndItem()) {
                isScrollToSelectedPosition = mCloudList.get(i).getStartItem();
            }
        }
        int nextIndex = -1;
        // flag false: the centre moves to the start of the next segment, which is highlighted and
        // kept in nextIndex; on the last segment it clamps to that segment's end instead.
        if (!flag) {
            for (int i = 0; i < mCloudList.size(); i++) {
                if (zhongjianPosition >= mCloudList.get(i).getStartItem() && zhongjianPosition <= mCloudList.get(i).getEndItem()) {
                    if (i != mCloudList.size() - 1) {
                        nextIndex = i + 1;
                        zhongjianPosition = mCloudList.get(i + 1).getStartItem();
                        //时间轴移动
                        highlightItemStart = mCloudList.get(i + 1).getStartItem();
                        highlightItemEnd = mCloudList.get(i + 1).getEndItem();
                        intermediateTimestamp = mTimeLineBean.getmTimeList().get(i + 1).getStart();
                        break;
                    } else {
                        zhongjianPosition = mCloudList.get(i).getEndItem();
                        highlightItemStart = mCloudList.get(i).getStartItem();
                        highlightItemEnd = mCloudList.get(i).getEndItem();
                        intermediateTimestamp = mTimeLineBean.getmTimeList().get(i).getEnd();
                    }
                }
            }
        } else {
            // flag true: the centre becomes the segment's start item plus distance in whole items,
            // so 120000 ms gives 6.
            int b = Integer.parseInt("" + distance / itemTime);
            zhongjianPosition = isScrollToSelectedPosition + b;
        }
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
            // At the end of the last segment only the last thumbnails are shown; otherwise the
            // next segment's range is shown and its clips and track requested with the dialog.
            if (nextIndex == -1) {
                if ((currentVehicle.getCameraInfo() != null) && currentVehicle.getCameraInfo().size() > 1
                        && videoListHouLu.size() != 0) {
                    cloud_video_view_houlu.cover(videoListHouLu.get(videoListHouLu.size() - 1).getThumb_url(), getActivity());
                    cloud_video_view.cover(videoList.get(videoList.size() - 1).getThumb_url(), getActivity());
                }
            } else {
                tv_cloud_hms.setText(stampToDate(mTimeLineBean.getmTimeList().get(nextIndex).getStart() + "", simpleDateFormatshifen) + "-" + stampToDate(mTimeLineBean.getmTimeList().get(nextIndex).getEnd() + "", simpleDateFormatshifen));
                getIndex(objectid, channel, mTimeLineBean.getmTimeList().get(nextIndex).getStart(), mTimeLineBean.getmTimeList().get(nextIndex).getEnd(), 1);
                getTracks(simpleDateFormat.format(mTimeLineBean.getmTimeList().get(nextIndex).getStart()), simpleDateFormat.format(mTimeLineBean.getmTimeList().get(nextIndex).getEnd()), objectid, 0, 0, 1);
            }
        }
    }
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Switches full screen from accelerometer values while isCanRotate is set. The atan2 angle
        // is scaled to degrees and turned into a 0 to 359 orientation, computed only when the
        // device is tilted well away from flat, where (x² + y²) × 4 ≥ z².
        if (!isCanRotate) {
            return;
        }
        float[] values = sensorEvent.values;
        float x = -values[0];
        float y = -values[1];
        float z = -values[2];
        int orientation = -1;
        if ((x * x + y * y) * 4 >= z * z) {
            float angle = (float) Math.atan2(-y, x) * 57.29578F;
            orientation = 90 - Math.round(angle);
            orientation = (orientation % 360 + 360) % 360;
        }
        // With isRotate true, an orientation in (225, 315) calls isVideoFullScreen with
        // REVERSE_LANDSCAPE, whose value 8 means full screen, and one in (315, 360) or (0, 45)
        // calls it with LANDSCAPE, value 0, which leaves it. Exact boundary values and -1 change
        // nothing.
        if (isRotate) {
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
            // After a button press, isRotate turns true again only once the device points the same
            // way as the orientation the activity requested.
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
    /**
     * Scrolls position n to the left edge with no offset and sets stack-from-end; callers pass the
     * centre item minus 30, and a null manager throws, so data() must have run.
     */
    public static void MoveToPosition(LinearLayoutManager manager, int n) {
        manager.scrollToPositionWithOffset(n, 0);
        manager.setStackFromEnd(true);
    }
    //片段之间的间距（秒）
    private int getTimeTracks(long start, long end) {
        // Whole seconds, truncated: 1999 ms gives 1.
        return (int) ((end - start) / 1000);
    }
    /**
     * 查询月视频信息
     */
    public void getCalendar(int vehicleIds, int year, String month, int initialRequest) {
        // Fetches the days with recordings for a month and redraws the marks. The dialog opens
        // after the response whether or not parsing worked, unless one is already open.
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
                if (dialog == null) {
                    calendarDialog();
                }
                if (indexRequest && tracksRequest && timeLineRequest && calendarRequest && videoLableRequest) {
                    dismissLoadDialog();
                }
            }

            @Override
            public void onReqStart() {
                calendarRequest = false;
                if (initialRequest != 0) {
                    showLoadDialog("获取数据中...");
                }
            }
        });
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {


        // A vehicle refresh reloads the package info and either shows the no-cloud state or
        // reloads the timeline at most once per about two seconds; a main-pager refresh resets the
        // timeline.
        currentVehicle = DataRepository.getInstance().getCurrentVehicle();

        if (event.message.equals("event_message_refresh_vehicle")) {
            // 从末尾开始删除，保证全部清空
            for (int i = taocanjsonArray.length() - 1; i >= 0; i--) {
                taocanjsonArray.remove(i);
            }
//获取套餐的方法
            if (null != GlobalUserInfo.getUserInfo() && null != currentVehicle && !currentVehicle.getObjectID().equals("")) {
                // ids change only for a logged-in user and a vehicle with a non-empty object id;
                // otherwise the earlier objectid stays in use below.
                userid = GlobalUserInfo.getUserInfo().getUserid();
                objectid = Integer.parseInt(currentVehicle.getObjectID());
                getUserPackageInfo(objectid + "", userid);
            }
            // Preference "0" shows the no-cloud message, choosing the text by whether a vehicle is
            // selected, and resets everything to today.
            if (QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_disk").equals("0")) {
                cloud_video_view.setVisibility(View.GONE);
                //云存储设备绑定或者启用标记
                if (currentVehicle == null) {
                    tv_cloud_bangdinghoushiyong.setText("请绑定云存储设备后使用");
                }
                else {
                    tv_cloud_bangdinghoushiyong.setText("当前设备不支持云存储服务功能");
                }
                ll_cloud_bangdinghoushiyong.setVisibility(View.VISIBLE);
                tv_cloud_kaitongfuwu.setVisibility(View.GONE);
                iv_screen_shot.setVisibility(View.GONE);
                iv_record.setVisibility(View.GONE);
                iv_records.setVisibility(View.GONE);
                iv_screen_shots.setVisibility(View.GONE);
                //初始化日历的时间和时间轴时间，右侧的时间点
                initDate();
                calendarBeanList.clear();
                tv_cloud_ymd.setText(stampToDate(new Date().getTime() + "", simpleDateFormatnianyueri));
                selectShiJian = stampToDate(new Date().getTime() + "", simpleDateFormatnianyueri);
                tv_cloud_hms.setText("00:00-23:59");
                addRound();
            }
            else {
                // threemiao drops repeat loads within about two seconds; threeHandler turns it
                // back on.
                if (threemiao) {
                    threemiao = false;
                    //根据选择车辆，切换画面
                    if (null != currentVehicle && null != GlobalUserInfo.getUserInfo()) {
                        getTimeLine(objectid, channel, "", 0, 0, 0, 0);
                    }
                    threeHandler.sendEmptyMessage(1);
                }
                // The tools show when a vehicle object id is stored in preferences and hide
                // otherwise.
                if (!TextUtils.isEmpty(QuickShPref.getString("KEY_SELECTED_VEHICLE_OBJECT_ID"))) {
                    cloud_video_view.setVisibility(View.VISIBLE);
                    if (currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1) {
                        cloud_video_view.setVisibility(View.VISIBLE);
                        iv_shuangluyincang.setVisibility(View.VISIBLE);
                    }
                    ll_cloud_bangdinghoushiyong.setVisibility(View.GONE);
                    tv_cloud_kaitongfuwu.setVisibility(View.GONE);
                    iv_screen_shot.setVisibility(View.VISIBLE);
                    iv_screen_shots.setVisibility(View.VISIBLE);
                    iv_record.setVisibility(View.VISIBLE);
                    iv_records.setVisibility(View.VISIBLE);
                }
                else {
                    cloud_video_view.setVisibility(View.GONE);
                    ll_cloud_bangdinghoushiyong.setVisibility(View.VISIBLE);
                    tv_cloud_kaitongfuwu.setVisibility(View.GONE);
                    iv_screen_shot.setVisibility(View.GONE);
                    iv_screen_shots.setVisibility(View.GONE);
                    iv_record.setVisibility(View.GONE);
                    iv_records.setVisibility(View.GONE);
                }
            }

        }
        else if (event.message.equals("event_message_refresh_main_pagers")) {
            //初始化日历的时间和时间轴时间，右侧的时间点
            initDate();
        }
    }
    /**
     * 查询某辆车的轨迹数据
     *
     * @param objectId     车的ID
     * @param pageNO       起始页
     * @param pageSize     每页数量
     * @param initialRequest 0-不显示数据加载dialog
     */
    public void getTracks(String stime, String etime, int objectId, int pageNO, int pageSize, int initialRequest) {
        // Loads the GPS track for a time range, draws it on the map in batches from a worker
        // thread and then requests the event labels for the same range. abc is the request start
        // time used by the timing log.
        long abc = new Date().getTime();
        ApiClient.getTracks(stime, etime, objectId, pageNO, pageSize, new BaseListener() {
            @Override
            public void onNoNetWork() {
                if (getContext() == null)
                    return;
                dismissLoadDialog();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadDialog();
            }

            @Override
            public void onResponse(JSONObject response) {
                // The previous track, points, events and map overlays are cleared before the
                // response is read, whatever it holds.
                points.clear();
                tracksList.clear();
                aMap.clear();
                eventTracksBeanList.clear();
                tracksRequest = true;
                Date hstart = new Date();
                Log.i("王小明", "轨迹" + response.toString());
                try {
                    if (indexRequest && tracksRequest && timeLineRequest && calendarRequest && videoLableRequest) {
                        dismissLoadDialog();
                    }

                    if (response.getInt("error") == 0) {
                        JSONArray jsonArray = response.getJSONArray("result");
                        // An empty track ends here, so no event labels are requested for that
                        // range.
                        if (jsonArray.length() <= 0) {
                            dismissLoadDialog();
                            return;
                        }
                        // The request's duration is formatted with simpleDateFormatfenmiao as
                        // mm:ss.
                        Log.i("王小明", "轨迹点数" + jsonArray.length() + "轨迹开始请求时间" + stampToDate(abc + "", simpleDateFormat) + "轨迹请求结束时间" + stampToDate(hstart.getTime() + "", simpleDateFormat) + "轨迹请求耗时时间" + stampToDate(
                                (hstart.getTime() - abc) + "", simpleDateFormatfenmiao));
                        // The points are parsed on this thread and drawn on the main thread.
                        // getVideoLable at the end of onResponse is called without waiting for it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int i2 = 0;
                                final List<EventTracksBean> beans = new ArrayList<>();
                                final List<LatLng> latLngs = new ArrayList<>();
                                // A point that fails to parse is logged and skipped, and the batch
                                // counter counts parsed points only.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    EventTracksBean eventTracksBean = new EventTracksBean();
                                    try {
                                        eventTracksBean.setDirect(jsonArray.getJSONObject(i).getInt("direct"));
                                        eventTracksBean.setGpsTime(jsonArray.getJSONObject(i).getString("gpsTime"));
                                        eventTracksBean.setId(jsonArray.getJSONObject(i).getInt("id"));
                                        eventTracksBean.setLat(jsonArray.getJSONObject(i).getDouble("lat"));
                                        eventTracksBean.setLon(jsonArray.getJSONObject(i).getDouble("lon"));
                                        eventTracksBean.setMile(jsonArray.getJSONObject(i).getInt("mile"));
                                        eventTracksBean.setPosmode(jsonArray.getJSONObject(i).getString("posmode"));
                                        eventTracksBean.setRcvTime(jsonArray.getJSONObject(i).getString("rcvTime"));
                                        eventTracksBean.setRlat(jsonArray.getJSONObject(i).getDouble("rlat"));
                                        eventTracksBean.setRlon(jsonArray.getJSONObject(i).getDouble("rlon"));
                                        eventTracksBean.setSpeed(jsonArray.getJSONObject(i).getInt("speed"));
                                        eventTracksBean.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                        beans.add(eventTracksBean);

                                        LatLng sourceLatLng = new LatLng(jsonArray.getJSONObject(i).getDouble("lat"), jsonArray.getJSONObject(i).getDouble("lon"));
                                        LatLng wgsLatLng = wgsToGaoDe(sourceLatLng);
                                        latLngs.add(wgsLatLng);
                                        i2 += 1;
                                        tracksListfenduan.add(wgsLatLng);
                                        // 每满2000个点画一段轨迹线，最后剩余的点在最后一个点处画出
                                        if (i2 == 2000) {
                                            // Every 2000 points a copy of the batch is drawn and
                                            // the thread sleeps 2000 ms, and the last point
                                            // flushes the rest. 4500 points draw 2000, 2000 and
                                            // 500; 4000 points end on this branch, sleeping after
                                            // the final batch.
                                            i2 = 0;
                                            addFenDuan(new ArrayList<>(tracksListfenduan));
                                            tracksListfenduan.clear();
                                            Thread.sleep(2000);
                                        }
                                        else if (i == jsonArray.length() - 1) {
                                            i2 = 0;
                                            addFenDuan(new ArrayList<>(tracksListfenduan));
                                            tracksListfenduan.clear();
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                // Lists and markers are updated on the handler's thread after all
                                // batches: the camera animates to the first and last points, a new
                                // marker starts at the first point's direction, start and end
                                // markers are added, then the camera fits every point and
                                // moveMarker places the marker.
                                fenDuanHandler.post(() -> {
                                eventTracksBeanList.addAll(beans);
                                points.addAll(latLngs);
                                tracksList.addAll(latLngs);
                                if (tracksList != null && !tracksList.isEmpty() && tracksList.get(0) != null)
                                {
                                    // 获取轨迹坐标点
                                    LatLngBounds bounds = new LatLngBounds(tracksList.get(0), tracksList.get(tracksList.size() - 1));
                                    // 移动地图，所有marker自适应显示。LatLngBounds与地图边缘50像素的填充区域
                                    aMap.animateCamera(CameraUpdateFactory
                                            .newLatLngBounds(bounds, 50));
                                    smoothMarker = new SmoothMoveMarker(aMap);
                                    //                                    设置滑动的图标
                                    smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.qiche));

                                    smoothMarker.setRotate(eventTracksBeanList.get(0).getDirect());

                                    // 起点标记
                                    MarkerOptions markerOptionss = new MarkerOptions();
                                    markerOptionss.snippet(tracksList.get(0).latitude
                                                                   + "," + points.get(0).longitude);
                                    markerOptionss.position(tracksList.get(0));
                                    markerOptionss.draggable(false);
                                    // getActivity() must be attached here, since the marker icons
                                    // are inflated from the activity's inflater.
                                    View views = getActivity().getLayoutInflater().inflate(R.layout.markeroptionsicon, null);
                                    ImageView page_images = views.findViewById(R.id.page_image);
                                    ImageView page_image_qi = views.findViewById(R.id.page_image_qi);
                                    ImageView page_image_zhong = views.findViewById(R.id.page_image_zhong);
                                    page_images.setVisibility(View.GONE);
                                    page_image_qi.setVisibility(View.VISIBLE);
                                    page_image_zhong.setVisibility(View.GONE);
                                    markerOptionss.icon(BitmapDescriptorFactory.fromView(views));
                                    markerOptionss.setFlat(true);
                                    aMap.addMarker(markerOptionss);

                                    // 终点标记
                                    MarkerOptions markerOptionssZhongDian = new MarkerOptions();
                                    markerOptionssZhongDian.snippet(tracksList.get(tracksList.size() - 1).latitude + ","
                                                                            + points.get(points.size() - 1).longitude);
                                    markerOptionssZhongDian.position(tracksList.get(tracksList.size() - 1));
                                    markerOptionssZhongDian.draggable(false);
                                    View viewsZhongDian = getActivity().getLayoutInflater().inflate(R.layout.markeroptionsicon, null);
                                    ImageView page_imagesZhongDian = viewsZhongDian.findViewById(R.id.page_image);
                                    ImageView page_image_qiZhongDian = viewsZhongDian.findViewById(R.id.page_image_qi);
                                    ImageView page_image_zhongZhongDian = viewsZhongDian.findViewById(R.id.page_image_zhong);
                                    page_imagesZhongDian.setVisibility(View.GONE);
                                    page_image_qiZhongDian.setVisibility(View.GONE);
                                    page_image_zhongZhongDian.setVisibility(View.VISIBLE);
                                    markerOptionssZhongDian.icon(BitmapDescriptorFactory.fromView(viewsZhongDian));
                                    markerOptionssZhongDian.setFlat(true);
                                    aMap.addMarker(markerOptionssZhongDian);

                                    zoomToSpan(points);
                                    moveMarker(rv_cloud_shijianzhou);
                                    if (shifoubofang != 1) {
                                        shifoubofang = 0;
                                    }
                                }
                                });
                            }
                        }).start();
                    }
                    // Requested right after the worker starts, with page 3 and the same dialog
                    // setting, without waiting for the drawing.
                    getVideoLable(stime, etime, objectId, 3, initialRequest);

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqStart() {
                tracksRequest = false;
                if (initialRequest != 0)
                    showLoadDialog("获取数据中...");
            }
        });
    }
    /**
     * Posts one textured 40 px polyline for the batch to fenDuanHandler; callers pass a copy
     * because the buffer is cleared right after.
     */
    private void addFenDuan(final List<LatLng> fenduan) {
        fenDuanHandler.post(() -> aMap.addPolyline(new PolylineOptions().addAll(fenduan).width(40).setUseTexture(true)
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.guijixian))));
    }
    /**
     * Moves the camera without animation to fit every point with 50 px padding; empty or null
     * lists and a missing map do nothing.
     */
    public void zoomToSpan(List<LatLng> latLngs) {
        if (latLngs != null && latLngs.size() > 0) {
            if (aMap == null) {
                return;
            }
            LatLngBounds bounds = getLatLngBounds(latLngs);
            aMap.moveCamera(CameraUpdateFactory
                                    .newLatLngBounds(bounds, 50));
        }
    }
    /**
     * The builder's bounds grow to include each point.
     */
    private LatLngBounds getLatLngBounds(List<LatLng> latLngs) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < latLngs.size(); i++) {
            b.include(latLngs.get(i));
        }
        return b.build();
    }
    public void getVideoLable(String stime, String etime, int objectId, int pageNO, int initialRequest) {
        // Fetches event labels for a time range and adds one non-flat marker per event at its
        // converted start position. The positions join points and the camera refits, so the view
        // covers the track and the events.
        ApiClient.getVideoLable(stime, etime, objectId, pageNO, new BaseListener() {
            @Override
            public void onNoNetWork() {
                if (getContext() == null)
                    return;
                dismissLoadDialog();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadDialog();
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    videoLableRequest = true;
                    Log.i("王小明", "事件" + response.toString());
                    // Old events are cleared before the error code is read.
                    eventBeanList.clear();
                    latLngList.clear();
                    if (response.getInt("error") == 0) {
                        JSONArray jsonArray = response.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            EventBean eventBean = new EventBean();
                            eventBean.setEventID(jsonArray.getJSONObject(i).getInt("eventID"));
                            eventBean.setLableSubType(jsonArray.getJSONObject(i).getInt("lableSubType"));
                            eventBean.setLableType(jsonArray.getJSONObject(i).getInt("lableType"));
                            eventBean.setLableDesc(jsonArray.getJSONObject(i).getString("lableDesc"));
                            eventBean.setRcvTime(jsonArray.getJSONObject(i).getString("rcvTime"));
                            eventBean.setGPSTime(jsonArray.getJSONObject(i).getString("GPSTime"));
                            eventBean.setStartTime(jsonArray.getJSONObject(i).getString("startTime"));
                            eventBean.setStopTime(jsonArray.getJSONObject(i).getString("stopTime"));
                            eventBean.setStartLon(jsonArray.getJSONObject(i).getDouble("startLon"));
                            eventBean.setStartLat(jsonArray.getJSONObject(i).getDouble("startLat"));
                            eventBean.setStopLon(jsonArray.getJSONObject(i).getDouble("stopLon"));
                            eventBean.setStopLat(jsonArray.getJSONObject(i).getDouble("stopLat"));
                            eventBeanList.add(eventBean);
                            LatLng sourceLatLng = new LatLng(jsonArray.getJSONObject(i).getDouble("startLat"), jsonArray.getJSONObject(i).getDouble("startLon"));
                            LatLng wgsLatLng = wgsToGaoDe(sourceLatLng);
                            latLngList.add(wgsLatLng);
                        }
                    }
                    for (int i = 0; i < latLngList.size(); i++) {
                        MarkerOptions markerOptionss = new MarkerOptions();
                        markerOptionss.snippet(latLngList.get(i).latitude + "," + latLngList.get(i).longitude);
                        markerOptionss.position(latLngList.get(i));
                        markerOptionss.draggable(false);
                        View views = getActivity().getLayoutInflater().inflate(R.layout.markeroptionsicon, null);
                        ImageView page_images = views.findViewById(R.id.page_image);
                        ImageView page_image_qi = views.findViewById(R.id.page_image_qi);
                        ImageView page_image_zhong = views.findViewById(R.id.page_image_zhong);
                        page_images.setVisibility(View.VISIBLE);
                        page_image_qi.setVisibility(View.GONE);
                        page_image_zhong.setVisibility(View.GONE);
                        markerOptionss.icon(BitmapDescriptorFactory.fromView(views));
                        markerOptionss.setFlat(false);
                        aMap.addMarker(markerOptionss);
                        points.add(latLngList.get(i));
                    }
                    zoomToSpan(points);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                if (indexRequest && tracksRequest && timeLineRequest && calendarRequest && videoLableRequest) {
                    dismissLoadDialog();
                }
            }

            @Override
            public void onReqStart() {
                videoLableRequest = false;
                if (initialRequest != 0)
                    showLoadDialog("获取数据中...");
            }
        });
    }

    /**
     * wgs转高德坐标
     */
    private LatLng wgsToGaoDe(LatLng sourceLatLng) {
        // Uses a new CoordinateConverter for each point; getTracks calls this once per track point
        // on its worker thread.
        CoordinateConverter converter = new CoordinateConverter(getContext());
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        return converter.convert();
    }
    @Override
    public int bindLayout() {
        return R.layout.fragment_disk_cloud;
    }
    @Override
    public void setListener() {

    }
    @Override
    protected void initParams(Bundle savedInstanceState) {

    }
    public void clearData() {

    }
    @Override
    public void onResume() {
        // Forwards resume to the map view, and when the host's position is 1 and pase is 1,
        // restarts both players and the tick after 1000 ms.
        super.onResume();
        mapview.onResume();
        if ((((MainActivity3) getActivity()).position == 1) && pase == 1) {
            shifoubofang = 1;
            cloud_video_view.start();
            cloud_video_view_houlu.start();

            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }
    @Override
    public void onStop() {
        // Keeps a running playback in pase so onResume can restart it, ends any recording, stops
        // both players and cancels the tick.
        super.onStop();
        if (shifoubofang == 1) {
            pase = 1;
        }

        if (iv_record.isSelected() || iv_records.isSelected()) {
            stopHouLuRecord();
            ((IjkMediaPlayer) cloud_video_view.mMediaPlayer).stopRecord();
            iv_record.setSelected(false);
            iv_records.setSelected(false);
            cloud_video_view.setIsRecord(false);
            if (mRecordCountDownDispo != null) {
                mRecordCountDownDispo.dispose();
            }
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");
        }
        cloud_video_view.stopPlayback();
        cloud_video_view_houlu.stopPlayback();
        handler.removeMessages(1);

    }
    /**
     * The remaining calendar, sensor accuracy and drag callbacks are required by the interfaces
     * and do nothing here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }
    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        return false;
    }
    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

    }
    @Override
    public void onCalendarLongClickOutOfRange(Calendar calendar) {

    }
    @Override
    public void onCalendarLongClick(Calendar calendar) {

    }
    @Override
    public void onYearChange(int year) {

    }
    @Override
    public void onWeekChange(List<Calendar> weekCalendars) {

    }
    @Override
    public void onViewChange(boolean isMonthView) {

    }
    @Override
    public void onYearViewChange(boolean isClose) {

    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    @Override
    public void onTuoDongTaiQi(int distance, int x, int y, int w) {

    }
    @Override
    public void onTuoDongDianJi() {

    }
    @Override
    public void onTuoDongDianJiHouLu() {

    }
    /**
     * 弹出提示框
     *
     * @param time 点的类型 1是快失效，2是失效，距离和日期没办法绕开都有
     */
    private void tiShiDialog(int time, int lushu, int days) {
        // Shows one reminder at a time; a call while one is open returns. time 2 shows the expired
        // text, and time 1 picks between a lushu text, a days text and the expired text by lushu
        // and days.
        if (tishidialog != null) {
            return;
        }
        tishidialog = new Dialog(mContext, R.style.DialogTheme);
        Window window = tishidialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        WindowManager manager = getActivity().getWindowManager();
        Display display = manager.getDefaultDisplay();
        // The content is sized to the whole display.
        final int width = display.getWidth();
        final int height = display.getHeight();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);

        View view = View.inflate(mContext, R.layout.dialog_taocan_tishi, null);
        tishidialog.setContentView(view, layoutParams);
        getActivity().getWindow().setLayout(-1, -1);

        ImageView iv_cloud_taocandaojishi = (ImageView) view.findViewById(R.id.iv_cloud_taocandaojishi);
        TextView tv_cloud_daoji = (TextView) view.findViewById(R.id.tv_cloud_daoji);

        Button btn_cloud_taocan = (Button) view.findViewById(R.id.btn_cloud_taocan);
        ImageView iv_taocantishi_close = (ImageView) view.findViewById(R.id.iv_taocantishi_close);
        // The text uses the HanFont.ttf asset; a missing asset makes createFromAsset throw.
        Typeface mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "HanFont.ttf");
        tv_cloud_daoji.setTypeface(mTypeFace);
        if (time == 2) {
            iv_cloud_taocandaojishi.setImageResource(R.drawable.taocanshengji);
            tv_cloud_daoji.setText("您的云盘套餐已失效\n将无法继续存储行车的重要视频");
        } else if (time == 1) {
            // lushu 51 with days 999 shows lushu; lushu 51 with days 0 shows 1 day; lushu 0 shows
            // the expired text; lushu 500 with days 2 shows 2 days; lushu 500 with days 5 shows
            // the expired text.
            if ((lushu <= 100) && (lushu > 0)) {
                if (days > 1) {
                    iv_cloud_taocandaojishi.setImageResource(R.drawable.taocandaojishi);
                    tv_cloud_daoji.setText(Html.fromHtml("您的云盘套餐仅剩<font color='#1a7cff'>" +
                            "<big><b><tt>" + (lushu + "公里</tt></b></big></font> <br>将无法继续存储行车的重要视频<br/>"))
                    );
                } else if (days == 0) {
                    iv_cloud_taocandaojishi.setImageResource(R.drawable.taocandaojishi);
                    tv_cloud_daoji.setText(Html.fromHtml("您的云盘套餐不足<font color='#1a7cff'>" +
                            "<big><b><tt>" + ((days + 1) + "天</tt></b></big></font> <br>将无法继续存储行车的重要视频<br/>"))
                    );
                } else {
                    iv_cloud_taocandaojishi.setImageResource(R.drawable.taocandaojishi);
                    tv_cloud_daoji.setText(Html.fromHtml("您的云盘套餐不足<font color='#1a7cff'>" +
                            "<big><b><tt>" + (days + "天</tt></b></big></font> <br>将无法继续存储行车的重要视频<br/>"))
                    );
                }
            } else if (lushu <= 0) {
                iv_cloud_taocandaojishi.setImageResource(R.drawable.taocanshengji);
                tv_cloud_daoji.setText("您的云盘套餐已失效\n将无法继续存储行车的重要视频");
            } else if ((days < 3 && days >= 1)) {
                iv_cloud_taocandaojishi.setImageResource(R.drawable.taocandaojishi);
                tv_cloud_daoji.setText(Html.fromHtml("您的云盘套餐不足<font color='#1a7cff'>" +
                        "<big><b><tt>" + (days + "天</tt></b></big></font><br>将无法继续存储行车的重要视频<br/>"))
                );
            } else if (days == 0) {
                iv_cloud_taocandaojishi.setImageResource(R.drawable.taocandaojishi);
                tv_cloud_daoji.setText(Html.fromHtml("您的云盘套餐不足<font color='#1a7cff'>" +
                        "<big><b><tt>" + ((days + 1) + "天</tt></b></big></font> <br>将无法继续存储行车的重要视频<br/>"))
                );
            } else {
                iv_cloud_taocandaojishi.setImageResource(R.drawable.taocanshengji);
                tv_cloud_daoji.setText("您的云盘套餐已失效\n将无法继续存储行车的重要视频");
            }
        }
        // Touching outside does not close it; the two service targets open the service page and
        // the close icon only dismisses, each clearing tishidialog.
        tishidialog.setCanceledOnTouchOutside(false);
        tishidialog.show();
        btn_cloud_taocan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tishidialog.dismiss();
                tishidialog = null;
                BrowserActivity.start(getContext(), ApiClient.getOpenServiceUrl(currentVehicle.getDeviceIMEI(), currentVehicle.getDeviceSIM()));
            }
        });
        tv_cloud_daoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tishidialog.dismiss();
                tishidialog = null;
                BrowserActivity.start(getContext(), ApiClient.getOpenServiceUrl(currentVehicle.getDeviceIMEI(), currentVehicle.getDeviceSIM()));
            }
        });
        iv_taocantishi_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tishidialog.dismiss();
                tishidialog = null;
            }
        });
        tishidialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tishidialog = null;
            }
        });
    }
    /**
     * 弹出判断剩余天数或剩余公里数
     */
    private void tantaodialog() {
        // Decides on the package reminder from the first package in taocanjsonArray, then empties
        // the array so the check runs once per fetch. Any package with state 0 suppresses the
        // reminder.
        try {
            //        等于1时 距离过期少于100公里或者时间少于3天弹窗
            int shiyonglegeshu = 0;
            for (int i = 0; i < taocanjsonArray.length(); i++) {
                if (taocanjsonArray.getJSONObject(i).getInt("state") == 0) {
                    shiyonglegeshu++;
                }
            }
            if (taocanjsonArray == null || taocanjsonArray.length() == 0) {

            } else if (shiyonglegeshu >= 1) {
                for (int i = taocanjsonArray.length() - 1; i >= 0; i--) {
                    taocanjsonArray.remove(i);
                }
            } else {
                // Remaining amount is (total_mileage - used_mileage) / 1000 + 1 in integer maths:
                // 500000 and 450000 give 51.
                int shengyuchicun = (taocanjsonArray.getJSONObject(0).getJSONObject("cloud_recorder_package").getInt("total_mileage") -
                        taocanjsonArray.getJSONObject(0).getJSONObject("cloud_recorder_package").getInt("used_mileage")) / 1000 + 1;
                int timeshu = 999;
                int timesi = 2020;
                String daoqitime = taocanjsonArray.getJSONObject(0).getJSONObject("cloud_recorder_package").getString("expired_time");
                if (daoqitime == null || daoqitime.trim().equals("")) {

                } else {
                    // The time left is formatted as a local date from the epoch: under about 7
                    // days it reads year "1970", month "01", and the day number minus one gives
                    // timeshu, so 2.5 days in UTC reads day 3 and gives 2. A past expiry gives a
                    // year below 1970.
                    long time = Long.valueOf(dateToStamp(daoqitime)) - new Date().getTime();
                    String aa = stampToDate(time + "", simpleDateFormatnianyueri);
                    String[] split = aa.split("-");
                    if (split[0].equals("1970") && split[1].equals("01") && Integer.parseInt(split[2]) <= 7) {
                        timeshu = Integer.parseInt(split[2]) - 1;
                    }
                    timesi = Integer.parseInt(split[0]);
                }


                // state 1 prompts at 100 or less remaining, 3 or fewer days, or a past expiry;
                // state 2 prompts unconditionally.
                if (taocanjsonArray.getJSONObject(0).getInt("state") == 1) {
                    //                剩余距离小于100公里
                    if (shengyuchicun <= 100) {
                        tiShiDialog(taocanjsonArray.getJSONObject(0).getInt("state"), shengyuchicun, timeshu);
                    } else if (timeshu <= 3) {//过期时间低于3天
                        tiShiDialog(taocanjsonArray.getJSONObject(0).getInt("state"), shengyuchicun, timeshu);
                    } else if (timesi < 1970) {//过期时间低于0
                        tiShiDialog(taocanjsonArray.getJSONObject(0).getInt("state"), shengyuchicun, timeshu);
                    }
                } else if (taocanjsonArray.getJSONObject(0).getInt("state") == 2) {
                    tiShiDialog(taocanjsonArray.getJSONObject(0).getInt("state"), shengyuchicun, timeshu);
                }
                for (int i = taocanjsonArray.length() - 1; i >= 0; i--) {
                    taocanjsonArray.remove(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On becoming visible: marks isVis, checks the package reminder when the guide is hidden,
        // hides the player controls and reloads the timeline silently for the selected vehicle.
        // The null checks cover calls that arrive before the views exist.
        super.setUserVisibleHint(isVisibleToUser);
        //判断Fragment是否可见
        if (isVisibleToUser) {
            isVis = 1;
            if (iv_yindao != null && iv_yindao.getVisibility() != View.VISIBLE) {
                tantaodialog();
            }
            if (cloud_video_view != null) {
                cloud_video_view.setmControlLayoutBottomHide(true);
            }
            if (currentVehicle != null) {
                userid = GlobalUserInfo.getUserInfo().getUserid();
                String vid = currentVehicle.getObjectID();
                if (!TextUtils.isEmpty(vid)) {
                    objectid = Integer.parseInt(vid);
                }
                getTimeLine(objectid, channel, "", 0, 0, 0, 0);
            }
        } else {
            isVis = 0;
        }
    }
    private void getUserPackageInfo(String user_imei, int user_id) {
        // Fetches the user's packages and splits them: entries whose cloud_recorder_package prints
        // as "null" go to taocanjsonArrayLive, the rest to taocanjsonArray. The reminder check
        // runs when the host shows position 1 and the guide is hidden, and the live list is posted
        // as event_message_taocan_live and cleared.
        ApiClient.getUserPackageInfo(user_imei, user_id, new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.i("李明远", "套餐" + response.toString());
                    if (response.getInt("error") == 0) {
                        for (int i = taocanjsonArray.length() - 1; i >= 0; i--) {
                            taocanjsonArray.remove(i);
                        }
                        for (int i = taocanjsonArrayLive.length() - 1; i >= 0; i--) {
                            taocanjsonArrayLive.remove(i);
                        }

                        JSONArray result = response.getJSONArray("result");
                        // An empty result returns before the EventBus post.
                        if (result.length() == 0) {
                            return;
                        } else {
                            for (int i = 0; i < result.length(); i++) {
                                //判断是否是直播套餐
                                if (!result.getJSONObject(i).get("cloud_recorder_package").toString().equals("null")) {
                                    taocanjsonArray.put(result.getJSONObject(i));
                                } else {
                                    //直播套餐
                                    taocanjsonArrayLive.put(result.getJSONObject(i));
                                }
                            }
                            if (((MainActivity3) getActivity()).position == 1) {
                                if (iv_yindao.getVisibility() != View.VISIBLE) {
                                    tantaodialog();
                                }

                            }

                        }
                    }
//                    给服务发送一条信息
                    //发送套餐为null的
                    EventBus.getDefault().post(new MessageEvent("event_message_taocan_live", taocanjsonArrayLive.toString()));
                    for (int i = taocanjsonArrayLive.length() - 1; i >= 0; i--) {
                        taocanjsonArrayLive.remove(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onNoNetWork() {
                if (getContext() == null) {
                    return;
                }
            }
        });
    }
    /**
     * Draws the timeline strip: quanjuitem cells, each mWidth / 60 px wide, so 60 cells span the
     * screen. Every fifth cell outside the padding shows the long tick, the 30 cells at each end
     * are blank, data cells get the light colour and the highlighted segment the dark one.
     */
    private class CloudAdapter extends RecyclerView.Adapter<CloudAdapter.ViewHolder> {

        //创建ViewHolder对象
        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * tv_duan and tv_chang are the short and long tick marks; ll_a is the cell whose width
             * and colour are set.
             */
            TextView tv_duan;
            TextView tv_chang;
            LinearLayout ll_a;

            //自定义布局
            public ViewHolder(View view) {
                super(view);
                tv_duan = view.findViewById(R.id.tv_duan);
                tv_chang = view.findViewById(R.id.tv_chang);
                ll_a = view.findViewById(R.id.ll_a);
            }
        }

        //创建ViewHoulder对象 ：加载自定义的布局文件
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //创建视图  参数又是上下文   布局  根布局
            View view = View.inflate(getContext(), R.layout.storage_cloud_adapter, null);
            return new ViewHolder(view);//给自定义的ViewHolder穿一个参数
        }

        /**
         * 绑定ViewHolder对象 : 就是设置数据
         *
         * @param holder        ViewHolder对象
         * @param position 数据在集合中的位置
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Positions 4, 9, 14 and so on show the long tick, the rest the short one.
            if ((position + 1) % 5 == 0) {
                holder.tv_duan.setVisibility(View.GONE);
                holder.tv_chang.setVisibility(View.VISIBLE);

            } else {
                holder.tv_chang.setVisibility(View.GONE);
                holder.tv_duan.setVisibility(View.VISIBLE);
            }
            // The first 30 and last 30 positions are padding that let the first and last real
            // items reach the centre of the screen.
            if (position >= 0 && position <= 29) {//左边是没数据的时候
                holder.tv_duan.setVisibility(View.GONE);
                holder.tv_chang.setVisibility(View.INVISIBLE);
            }
            if (position >= (quanjuitem - 30)) {//右边是没数据的时候
                holder.tv_duan.setVisibility(View.GONE);
                holder.tv_chang.setVisibility(View.INVISIBLE);
            }
            // A cell is mWidth / 60 wide, 18 px at 1080 px; px2miao assumes this width.
            ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(mWidth / 60, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.ll_a.setLayoutParams(linearParams);//使控件ll_a加载上面设置好的布局参数
            if (position > 29 && position < (quanjuitem - 30)) {
                holder.ll_a.setBackgroundColor(getResources().getColor(R.color.cloudqianhlan));
            }

            // The highlight range is half-open, so highlightItemEnd itself keeps the light colour.
            if (position >= (highlightItemStart) && position < highlightItemEnd) {
                holder.ll_a.setBackgroundColor(getResources().getColor(R.color.cloudshenlan));
            }

        }

        //获取数据集多少个条目
        @Override
        public int getItemCount() {
            return quanjuitem;
        }

        //使用指定条目值,直接返回
        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type gives every position its own type, so
            // holders are reused only for the same position.
            return position;
        }

    }
}
