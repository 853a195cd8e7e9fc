/*
 * Shows a vehicle's abnormal events for one day and lets the user browse, play and save them.
 * Pages of events come from ApiClient.GetObjectEventList into abnormalStorageBeanList, which feeds
 * a RecyclerView inside a draggable panel, while the current item's image or video is shown above
 * and its position is marked on an AMap map. Sequential playback runs through the list from
 * ItemPosition: image items move on via the handler's one-second ticks, and video items move on
 * when the player reports an ended clip through onPaseLive. A calendar popup marks the days that
 * have events, and an event-type popup filters the list; both restart paging at page 1. Most
 * methods share the same fields (the list, ItemPosition, pageNum, bofangOrzanting, shifoubofang,
 * pase), so the order in which they are reset matters when changing any request or playback path.
 */
package com.prilalio.cartools.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.j256.ormlite.dao.Dao;
import com.prilalio.cartools.CartoolsApplication;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseClickUtils;
import com.prilalio.cartools.MGBaseLibrary.BaseLoadingDialog;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.bean.PositionInfo;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreens;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.util.DialogTemplate;
import com.prilalio.cartools.util.FileUtils;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.MediaFileUtils;
import com.prilalio.cartools.util.PositionUtil;
import com.prilalio.cartools.util.RecyclerViewPageHelper;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.Tools;
import com.prilalio.cartools.widget.DragView;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.cartools.widget.cloud.Calendar;
import com.prilalio.cartools.widget.cloud.CalendarView;
import com.prilalio.cartools.widget.scale.AbnormalStorageBean;
import com.prilalio.cartools.widget.scale.CalendarStorageBean;
import com.prilalio.libbase.utils.GlideUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as its own click listener for every button and popup entry, as the calendar's month and
 * selection listener, as the player's callback target, and as an accelerometer listener that
 * switches between portrait and full-screen landscape.
 */
public class AbnormalRemindActivity extends BaseActivity implements View.OnClickListener, CalendarView.OnMonthChangeListener, CalendarView.OnCalendarSelectListener, IjkVideoViewOldFullScreens.OnHttpVideoListener, SensorEventListener {
    @BindView(R.id.cl_video)          ConstraintLayout      cl_video;// 视频
    private LinearLayout           ll_abnormalremind_shijian;//事件按钮
    private LinearLayout           ll_abnormalremind_rili;//日历按钮
    private LinearLayout           ll_abnormalremind_p;//弹窗锚点布局
    /**
     * The panel's top edge moves between chuShiY (fully open) and a lower limit computed from the
     * screen, play-bar, item and 55dp heights; setMove, row clicks and GetObjectEventList all set
     * its layout params.
     */
    private DragView ll_cloud_storage_dragview;//滑动布局
    private ImageView              iv_taoabnormalremind_back;//返回按钮
    private RecyclerView           rv_cloud_storage_shijian;//时间列表
    private LinearLayout           ll_abnormalremind_bofang;//播放按钮布局
    private IjkVideoViewOldFullScreens cloud_video_view;//播放器
    private ImageView              iv_screen_shot;//截图
    private ImageView              iv_screen_shots;//全屏截屏
    private ImageView              iv_abnormairemind_tupian;//图片播放器
    private ImageView              iv_abnormairemind_tupian_xiazai;//图片下载
    private ImageView              iv_fullscreen;//全屏
    private ImageView              ivExitfullscreen;//退出全屏
    @BindView(R.id.llFullLeft)   RelativeLayout llFullLeft;
    @BindView(R.id.llFullRight)  LinearLayout   llFullRight;
    @BindView(R.id.rlVideo)           RelativeLayout rlVideo;// 视频
    @BindView(R.id.rl_biaoti)         RelativeLayout rl_biaoti;// 标题
    private ImageView              iv_abnormalremind_bofang;//播放
    private TextureMapView tmv_abnormalremind_mapview;//地图
    private AMap                   aMap;//高德地图
    private LinearLayout           ll_abnormalremind_wuyichang;//没有数据的情况
    @BindView(R.id.tv_abnormalremind_jiazaiwanbi) TextView tv_abnormalremind_jiazaiwanbi;//加载完毕的情况
    private RelativeLayout         rl_abnormairemind_tupian;//图片容器
    private TextView               tv_abnormal_remind_bianji;//编辑
    private TextView               tv_abnormalremind_shijian;//时间
    private TextView               tv_abnormalremind_time;//时间
    private PopupWindow            riliPopupWindow;//日历的popuwindows
    private PopupWindow            shiJianPopupWindow;//事件的popuwindows
    private View                   riliPopupWindowView;//日历的popuwindows布局
    private View                   shiJianPopupWindowView;//事件
    private CalendarView           mcalendarView;
    private TextView               tv_popupwindow_shijian_quanbu;//全部的布局事件
    private TextView               tv_popupwindow_shijian_jiansu;//急速按钮
    private TextView               tv_popupwindow_shijian_tingche;//停车按钮
    /**
     * Screen height in pixels from getWindowHeight; every panel and map height is measured from
     * this bottom edge.
     */
    private int                    pingMuHeight        = 0;//屏幕大高
    /**
     * 55dp converted to pixels in initView; it is subtracted when computing the panel's lowest
     * allowed top.
     */
    private int                    zhuanHuanHeight     = 0;//转换高度
    private View                   view;
    /**
     * Edit mode; when true each bound row shows its delete icon, and toggling it rebinds all rows.
     */
    private boolean                isBianJi;
    /**
     * Page number for the next list request; it starts at 1, is pre-incremented by loadListData,
     * and is reset to 1 whenever the type or date changes.
     */
    private int                    pageNum             = 1;
    private int                    pageSize            = 10;
    /**
     * Height of the play bar, measured on each window focus change and used in the panel's lower
     * limit.
     */
    private int                    bofangHeight        = 0;//播放栏高度
    /**
     * Stays 0 until onWindowFocusChanged has captured chuShiY, so the starting panel top is
     * recorded only once.
     */
    private int                    firstweizhi         = 0;//是否已记录初始位置
    private SimpleDateFormat       simpleDateFormatnianyue = new SimpleDateFormat("yyyy-MM");//时间格式
    private SimpleDateFormat       simpleDateFormatnianyueri = new SimpleDateFormat("yyyy-MM-dd");//时间格式
    private String                 objectid;
    /**
     * 1 while sequential playback started by the play button is running, 0 when paused, finished
     * or reset by a new list; it decides whether the play button starts or pauses.
     */
    private int          bofangOrzanting                     = 0;//是否在播放
    Dao<ImgVideoBean, Integer> dao           = ImgVideoBean.getDao();
    private SimpleDateFormat       sdf                         = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat       sdf1                         = new SimpleDateFormat("HH:mm:ss");
    private VehicleBean            currentVehicle;
    /**
     * Record for the current video, created by saveVideos and completed with local file paths
     * inside saveVideo.
     */
    private ImgVideoBean bean;
    private int    baoCunSchuDiJiGe = 0;
    private ImageView    iv_record;//录像
    private ImageView    iv_records;//录像
    private ImageView    iv_xiazai;//下载
    /**
     * Record for the current image, created by saveImage and written to the database once the
     * bitmap is saved.
     */
    private ImgVideoBean imageBean;
    private RxPermissions mRxPermissions;
    /**
     * Event type sent with both the list and calendar requests: 0 for all, 1 and 2 for the two
     * filter entries in the event popup.
     */
    private int                         sjiantypeid;//事件类型
    private List<CalendarStorageBean> calendarStorageBeanList = new ArrayList<>();//日历数据
    /**
     * All events loaded so far for the current type and date, across pages; ItemPosition indexes
     * into it and saves, deletes and playback read from it.
     */
    private CopyOnWriteArrayList<AbnormalStorageBean> abnormalStorageBeanList = new CopyOnWriteArrayList<>();//事件数据
    /**
     * Only the rows of the most recent response; on page 1 the adapter is given this list, later
     * pages switch the adapter to the full list.
     */
    private CopyOnWriteArrayList<AbnormalStorageBean> abnormalStorageBeanLinShiList = new CopyOnWriteArrayList<>();//临时存放的数据
    /**
     * Set to 1 when a request fails with a non-zero error while rows already exist, which makes
     * loadListData stop asking for more pages; a successful response puts it back to 0.
     */
    private int                         laseshuju           = 0;

    /**
     * Calendar scheme marks keyed by the Calendar's string form, rebuilt from
     * calendarStorageBeanList by addRound.
     */
    private Map<String, Calendar> map;
    /**
     * Temporary match flag used only inside onCalendarSelect and cleared there after a match.
     */
    private boolean            isCalendar       = false;
    /**
     * Date sent with list requests; it starts as today in yyyy-MM-dd form, and after a calendar
     * pick it holds year, month and day without zero padding.
     */
    private String             shijian;//时间
    /**
     * Raw screen Y of the last processed touch event; each drag step measures its offset from here
     * and then updates it.
     */
    private int    markY;
    /**
     * The panel's top when the window first gained focus; it is the highest position the panel can
     * be dragged to and the base for its topMargin.
     */
    private int    chuShiY;
    /**
     * 1 means playback should be restarted in onResume; set by onStop while playing or by a pause
     * report from the player.
     */
    private int    pase         = 0;
    /**
     * Height of a list row, taken from the first layout of a bound row; used in the panel's lower
     * limit and in the map's height.
     */
    private int    ItemHeight   = 0;
    /**
     * Index of the current event in abnormalStorageBeanList; the matching row is highlighted, and
     * playback, map marker and downloads all use it.
     */
    private int    ItemPosition = 0;//当前选中的位置
    private LinearLayoutManager manager;//item滑动
    private int userid;//userid
    @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    private RecyclerViewPageHelper<AbnormalStorageBean> mPageHelper;
    private BaseQuickAdapter<AbnormalStorageBean, BaseViewHolder>         mAdapter;
    /**
     * Subscription of the one-second recording timer; disposed whenever recording stops.
     */
    private Disposable       mRecordCountDownDispo;
    /**
     * Formats elapsed recording time; the UTC zone is set before use so a difference in
     * milliseconds prints as minutes and seconds with no local offset.
     */
    private SimpleDateFormat simpleDateFormatfenmiao = new SimpleDateFormat("mm:ss");
    @BindView(R.id.tvRecordTime) BaseTextView tvRecordTime;
    // 是否可旋转
    private boolean isCanRotate;
    /**
     * While true, sensor readings may switch the screen mode; button presses set it false until
     * the device is held in the matching orientation.
     */
    private boolean isRotate = true;
    /**
     * 1 after the player reports a started stream, 0 after a pause, end or stop; recording is
     * refused while it is 0.
     */
    public int shifoubofang = 0;
    /**
     * Date the calendar scrolls to when reopened; static, so it is shared by every instance of
     * this activity.
     */
    public static String selectShiJian;

    /**
     * Value kept when the device lies too flat for the accelerometer to give a direction; it
     * matches none of the rotation ranges.
     */
    public static final int ORIENTATION_UNKNOWN = -1;
    /**
     * Indexes into SensorEvent.values for the x, y and z accelerometer axes.
     */
    private static final int _DATA_X = 0;
    private static final int _DATA_Y = 1;
    private static final int _DATA_Z = 2;
    /**
     * Counts one-second ticks of the image timer; on the third tick the next event is shown and
     * the count starts again.
     */
    private int tongJiMiao = 0;
    /**
     * Path of the recording in progress; onRecordStop reads it to find the file.
     */
    private String mRecordPath;
    /**
     * Start time of the recording in milliseconds, subtracted from the current time on each timer
     * tick.
     */
    private long recordtime;
    /**
     * Drives sequential playback of images: each message with what 1 is one tick, and ticks keep
     * posting themselves until an advance lands on a video or the list ends. Created with the
     * default constructor on the main thread, so handleMessage touches the views on the UI thread.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            tongJiMiao++;
            // Only every third tick advances; the other two just post the next tick, so an image
            // stays on screen for about three seconds.
            if (tongJiMiao == 3) {
                tongJiMiao = 0;

                // Stops at the last row: with four events and ItemPosition 3, the run ends, the
                // flag resets and the play icon returns, with no further tick posted.
                if (ItemPosition >= abnormalStorageBeanList.size() - 1) {
                    bofangOrzanting = 0;
                    toast("您已全部播放完毕");
                    iv_abnormalremind_bofang.setImageDrawable(getResources().getDrawable(R.drawable.cloudstoragebofang));
                    return;
                }
                ItemPosition = ItemPosition + 1;
                //地图定位
                PositionUtil.LatLng ll = PositionUtil.wgs84ToGcj02(new PositionUtil.LatLng(abnormalStorageBeanList.get(ItemPosition).getLat(), abnormalStorageBeanList.get(ItemPosition).getLng()));
                setDeviceLocation(ll.latitude, ll.longitude);
                // An image item keeps the tick chain going by falling through to the re-post at
                // the end of the method.
                if (abnormalStorageBeanList.get(ItemPosition).getMediaType().equals("image")) {
                    iv_abnormairemind_tupian.setVisibility(View.VISIBLE);
                    rl_abnormairemind_tupian.setVisibility(View.VISIBLE);
                    rlVideo.setVisibility(View.GONE);
                    GlideUtil.getInstance().showImageView(iv_abnormairemind_tupian, abnormalStorageBeanList.get(ItemPosition).getImageurl());
                    mAdapter.notifyDataSetChanged();
                    // The list is rebound so the new ItemPosition row takes the highlight colour,
                    // then scrolled so that row sits at the top.
                    MoveToPosition(manager, ItemPosition);
                } else {
                    iv_abnormairemind_tupian.setVisibility(View.GONE);
                    rl_abnormairemind_tupian.setVisibility(View.GONE);
                    rlVideo.setVisibility(View.VISIBLE);
                    cloud_video_view.cover(abnormalStorageBeanList.get(ItemPosition).getThumurl(), AbnormalRemindActivity.this);
                    cloud_video_view.setVideoPath(abnormalStorageBeanList.get(ItemPosition).getVediourl());
                    cloud_video_view.setURL(abnormalStorageBeanList.get(ItemPosition).getVediourl());
                    cloud_video_view.liveBoFang();
                    // A video ends the tick chain here; moving past it is then handled by
                    // onPaseLive when the player reports the clip has ended.
                    handler.removeMessages(1);
                    mAdapter.notifyDataSetChanged();
                    MoveToPosition(manager, ItemPosition);
                    return;
                }
            }
            // Reached on the first two ticks and after advancing to an image, so the chain
            // continues one second later.
            handler.sendEmptyMessageDelayed(1, 1000);
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated by hand and the current vehicle and user are read before
        // initView, because initView sends the first list request with objectid.
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(AbnormalRemindActivity.this.getApplicationContext()).inflate(R.layout.activity_abnormalremind, null);
        setContentView(view);
        currentVehicle = DataRepository.getInstance().getCurrentVehicle();
        objectid = currentVehicle.getObjectID();
        userid = GlobalUserInfo.getUserInfo().getUserid();
        // initView must run before the page helper is built, because it creates the mAdapter that
        // the helper receives.
        initView(savedInstanceState);
        mPageHelper = new RecyclerViewPageHelper<AbnormalStorageBean>(refreshLayout, rv_cloud_storage_shijian, mAdapter,
                this::loadListData)
                .setPageSize(pageSize);//设置每页数量
        // Pull-to-refresh is disabled, so the helper only triggers load-more through loadListData.
        refreshLayout.setEnabled(false); //禁用下拉刷新功能
    }

    /**
     * Only hides the refresh spinner; no new data is requested.
     */
    private void pageHelperOnRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Adapter 上拉加载 回调
     */
    private void loadListData(int page, int pageSize) {
        if (laseshuju != 1) {
            GetObjectEventList(sjiantypeid, objectid, shijian, ++pageNum, pageSize, true);
        }
    }

    /**
     * Adds a page to the adapter: page 1 replaces the data and later pages append it. A page
     * shorter than pageSize ends load-more; for example, 7 rows with a page size of 10 means there
     * is no further page.
     */
    public void loadListDataSuccess(List<AbnormalStorageBean> data) {
        mAdapter.setEnableLoadMore(true);
        if (pageNum == 1) {//第一页
            mAdapter.setNewData(data);
            refreshLayout.setRefreshing(false);
            if (data.size() < pageSize) {//当这页返回少于分页数,认为没有更多了
                mAdapter.loadMoreEnd();
            }
        } else {
            if (data.size() < pageSize) {//当这页返回少于分页数,认为没有更多了
                mAdapter.loadMoreEnd();
                mAdapter.addData(data);
            } else {
                mAdapter.addData(data);
                mAdapter.loadMoreComplete();
            }
        }

    }

    /**
     * Overload used by GetObjectEventList. Page 1 binds the adapter to the rows of that response;
     * later pages rebind it to the whole accumulated list, since that list already holds the new
     * rows, instead of appending them again. The page-size check again decides between ending
     * load-more and allowing the next page.
     */
    public void loadListDataSuccess(List<AbnormalStorageBean> data, int laseshuju) {
        mAdapter.setEnableLoadMore(true);
        if (pageNum == 1) {//第一页
            mAdapter.setNewData(data);
            refreshLayout.setRefreshing(false);
            mAdapter.notifyItemChanged(0);//刷新那一项
            mAdapter.notifyDataSetChanged();
            if (data.size() < pageSize) {//当这页返回少于分页数,认为没有更多了
                mAdapter.loadMoreEnd();
            }
        } else {
            if (data.size() < pageSize) {//当这页返回少于分页数,认为没有更多了
                mAdapter.setNewData(abnormalStorageBeanList);
                mAdapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.setNewData(abnormalStorageBeanList);
                mAdapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
            }
        }

    }

    /**
     * The map view needs its onResume call. If playback was stopped by onStop or by a pause
     * report, the player is restarted, and the image tick chain restarts as well when the player's
     * full-play flag is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //高德地图执行
        if (tmv_abnormalremind_mapview != null) {
            tmv_abnormalremind_mapview.onResume();
        }
        if (pase == 1) {
            shifoubofang = 1;
            cloud_video_view.start();
            if (cloud_video_view.isQuanBuBoFang) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    /**
     * Reads the default display's height in pixels from its metrics.
     */
    public int getWindowHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    //初始化事件
    private void initView(Bundle savedInstanceState) {
        pingMuHeight = getWindowHeight(this);
        // For example, at a density of 1.5, dip2px turns 55dp into 83 pixels.
        zhuanHuanHeight = dip2px(this, 55);
        ll_abnormalremind_shijian = findViewById(R.id.ll_abnormalremind_shijian);
        ll_abnormalremind_shijian.setOnClickListener(this);
        ll_abnormalremind_rili = findViewById(R.id.ll_abnormalremind_rili);
        ll_abnormalremind_rili.setOnClickListener(this);
        ll_abnormalremind_p = findViewById(R.id.ll_abnormalremind_p);
        ll_cloud_storage_dragview = findViewById(R.id.ll_cloud_storage_dragview);
        iv_taoabnormalremind_back = findViewById(R.id.iv_taoabnormalremind_back);
        iv_taoabnormalremind_back.setOnClickListener(this);
        rv_cloud_storage_shijian = findViewById(R.id.rv_cloud_storage_shijian);
        ll_abnormalremind_bofang = findViewById(R.id.ll_abnormalremind_bofang);

        cloud_video_view = findViewById(R.id.cloud_video_view);
        cloud_video_view.setOnOnHttpVideoListener(this);
        cloud_video_view.isLive();
        // The player reports the length of a finished recording through this listener, which leads
        // to onRecordStop.
        cloud_video_view.setOnRecordStopListener(duration -> onRecordStop(duration));

        // The player is told not to hide its bottom control layout.
        cloud_video_view.setmControlLayoutBottomHide(false);
        iv_abnormairemind_tupian = findViewById(R.id.iv_abnormairemind_tupian);
        rl_abnormairemind_tupian = findViewById(R.id.rl_abnormairemind_tupian);
        iv_abnormalremind_bofang = findViewById(R.id.iv_abnormalremind_bofang);
        iv_abnormalremind_bofang.setOnClickListener(this);
        tv_abnormalremind_shijian = findViewById(R.id.tv_abnormalremind_shijian);
        tv_abnormalremind_time = findViewById(R.id.tv_abnormalremind_time);
        tmv_abnormalremind_mapview = findViewById(R.id.tmv_abnormalremind_mapview);
        ll_abnormalremind_wuyichang = findViewById(R.id.ll_abnormalremind_wuyichang);
        tv_abnormal_remind_bianji = findViewById(R.id.tv_abnormal_remind_bianji);
        tv_abnormal_remind_bianji.setOnClickListener(this);
        // The AMap instance is fetched only once and reused by every later marker update.
        if (aMap == null) {
            aMap = tmv_abnormalremind_mapview.getMap();
        }
        // The map view must be given onCreate with the saved state; onResume, onPause and
        // onDestroy are forwarded to it as well.
        tmv_abnormalremind_mapview.onCreate(savedInstanceState);
        iv_records = findViewById(R.id.iv_records);
        iv_records.setOnClickListener(this);
        iv_record = findViewById(R.id.iv_record);
        iv_record.setOnClickListener(this);
        iv_xiazai = findViewById(R.id.iv_xiazai);
        iv_xiazai.setOnClickListener(this);

        iv_abnormairemind_tupian_xiazai = findViewById(R.id.iv_abnormairemind_tupian_xiazai);
        iv_abnormairemind_tupian_xiazai.setOnClickListener(this);

        iv_screen_shot = findViewById(R.id.iv_screen_shot);
        iv_screen_shot.setOnClickListener(this);
        iv_screen_shots = findViewById(R.id.iv_screen_shots);
        iv_screen_shots.setOnClickListener(this);
        iv_fullscreen = findViewById(R.id.iv_fullscreen);
        iv_fullscreen.setOnClickListener(this);
        ivExitfullscreen = findViewById(R.id.ivExitfullscreen);
        ivExitfullscreen.setOnClickListener(this);
        // setMove reads the size fields at touch time, so it can be installed before the play bar
        // and rows have been measured.
        setMove();
        Date date = new Date();
        // Both dates start as today in yyyy-MM-dd form: one is sent with requests, the other is
        // where the calendar scrolls to.
        shijian = simpleDateFormatnianyueri.format(date.getTime());
        selectShiJian = simpleDateFormatnianyueri.format(date.getTime());
        manager = new LinearLayoutManager(this);
        rv_cloud_storage_shijian.setLayoutManager(manager);
        // Binds one event row: thumbnail, type icon, address, classification, time, highlight,
        // delete icon, and the row and delete click handlers.
        mAdapter = new BaseQuickAdapter<AbnormalStorageBean, BaseViewHolder>(R.layout.abnormal_remind_adapter) {
            @Override
            protected void convert(BaseViewHolder helper, AbnormalStorageBean item) {
                ImageView iv_abnormal_remind_fengmiantu = helper.getView(R.id.iv_abnormal_remind_fengmiantu);
                // Image events show their image and hide the play overlay; any other media type
                // shows the video thumbnail with the overlay visible.
                if (item.getMediaType().equals("image")) {
                    helper.setGone(R.id.iv_abnormal_remind_bofang, false);
                    GlideUtil.getInstance().showImageView(iv_abnormal_remind_fengmiantu, item.getImageurl());
                } else {
                    helper.setGone(R.id.iv_abnormal_remind_bofang, true);
                    GlideUtil.getInstance().showImageView(iv_abnormal_remind_fengmiantu, item.getThumurl());
                }

                // The delete icon is visible only in edit mode; notifyDataSetChanged after each
                // toggle rebinds every row.
                if (isBianJi == false) {
                    helper.setGone(R.id.iv_abnormal_remind_tupian_schu, false);
                } else {
                    helper.setGone(R.id.iv_abnormal_remind_tupian_schu, true);
                }
                // The row at ItemPosition gets the highlight colour and all others the normal
                // colour, so any change of ItemPosition needs a rebind.
                if (ItemPosition == helper.getPosition()) {
                    helper.setTextColor(R.id.tv_abnormal_remind_jiansu_yujin, getResources().getColor(R.color.video_playback_background_color));
                } else {
                    helper.setTextColor(R.id.tv_abnormal_remind_jiansu_yujin, getResources().getColor(R.color.parking_monitor_details_content_color));
                }
                // Event type id 102 gets its own icon; every other id uses the default reminder
                // icon.
                if (item.getEventtypeid() == 102) {
                    helper.setImageDrawable(R.id.iv_abnormal_remind_tupian_tixing, getResources().getDrawable(R.drawable.cloudstoragezhendong));
                } else {
                    helper.setImageDrawable(R.id.iv_abnormal_remind_tupian_tixing, getResources().getDrawable(R.drawable.cloudstoragetixing));
                }
                helper.setText(R.id.tv_abnormal_remind_address, item.getAddress());
                helper.setText(R.id.tv_abnormal_remind_jiansu_yujin, item.getEventclassify());
                helper.setText(R.id.tv_abnormal_remind_shijian, item.getEventtime());
                helper.setOnClickListener(R.id.iv_abnormal_remind_tupian_schu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button labels are swapped: the confirm button is labelled cancel and
                        // does nothing, while the cancel button, labelled delete in red, carries
                        // out the deletion.
                        new MGWarmDialog(AbnormalRemindActivity.this).setConfirmText("取消").setCancelText("删除",Color.RED)
                                .setContent("消息删除后不可找回，是否确认删除？")
                                .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                                    @Override
                                    public void onConfirmClickListener() {

                                    }

                                    @Override
                                    public void onCancelClickListener() {
                                        // The event id goes to the server as a string, and the row
                                        // position is used later as the index to remove from
                                        // abnormalStorageBeanList.
                                        delete(item.getVedioid() + "", helper.getPosition());
                                    }
                                }).show();
                    }
                });
                // Tapping a row shows its media, drops the panel to its lowest position, scrolls
                // the row to the top, makes it current and moves the map marker to it.
                helper.setOnClickListener(R.id.ll_abnormal_remind, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getMediaType().equals("image")) {
                            iv_abnormairemind_tupian.setVisibility(View.VISIBLE);
                            rl_abnormairemind_tupian.setVisibility(View.VISIBLE);
                            rlVideo.setVisibility(View.GONE);
                            GlideUtil.getInstance().showImageView(iv_abnormairemind_tupian,item.getImageurl());
                        } else {
                            iv_abnormairemind_tupian.setVisibility(View.GONE);
                            rl_abnormairemind_tupian.setVisibility(View.GONE);
                            rlVideo.setVisibility(View.VISIBLE);
                            cloud_video_view.setVideoPath(item.getVediourl());
                            cloud_video_view.cover(item.getThumurl(), AbnormalRemindActivity.this);
                            cloud_video_view.liveBoFang();
                            // Marks this as a single play rather than a sequential run, so when
                            // the clip ends onPaseLive stops instead of moving on.
                            cloud_video_view.setIsOnclickLive(false);
                        }
                        // Lowest allowed panel top, the same bound setMove uses. For example, a
                        // screen of 2000 with a 150 play bar, 200 rows and 165 for 55dp gives
                        // 1485; with chuShiY 400 the topMargin becomes 1085 and the height 515.
                        int i = pingMuHeight - bofangHeight - ItemHeight - zhuanHuanHeight;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_cloud_storage_dragview
                                .getLayoutParams();
                        params.topMargin = i - chuShiY;
                        params.height = pingMuHeight - i;
                        params.width = ll_cloud_storage_dragview.getWidth();
                        ll_cloud_storage_dragview.setLayoutParams(params);
                        MoveToPosition(manager, helper.getPosition());
                        ItemPosition = helper.getPosition();
                        PositionUtil.LatLng ll = PositionUtil.wgs84ToGcj02(new PositionUtil.LatLng(item.getLat(), item.getLng()));
                        setDeviceLocation(ll.latitude, ll.longitude);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                LinearLayout ll_abnormal_remind = helper.getView(R.id.ll_abnormal_remind);
                // Measures the row once after layout and removes the listener at once; ItemHeight
                // is shared, so the last row to lay out sets the value used everywhere.
                ll_abnormal_remind.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                //当布局的状态或者控件的可见性发生改变回调的接口
                                int bottm = ll_abnormal_remind.getHeight();
                                ItemHeight = bottm;
                                ll_abnormal_remind.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });

            }
        };
        // BaseQuickAdapter is attached to the RecyclerView here, which also sets it as the
        // adapter; load-more needs that binding.
        mAdapter.bindToRecyclerView(rv_cloud_storage_shijian);
        rv_cloud_storage_shijian.setAdapter(mAdapter);
        // The first request uses type 0 (the field's default), today's date and page 1, and
        // replaces the list.
        GetObjectEventList(sjiantypeid, objectid, shijian, pageNum, pageSize, false);
        // The player is put in mode 0 while this screen is open; onDestroy sets it back to 1.
        cloud_video_view.setPlayMode(0);

    }

    /**
     * Deletes one event on the server; only a response with error 0 removes the row at the given
     * position and rebinds the adapter to the full list. Network or server failures and other
     * error codes leave the list unchanged and just close the progress dialog.
     */
    private void delete(String s, int position) {
        ApiClient.GetDeleteObjectEvent(s, new BaseListener() {
            @Override
            public void onNoNetWork() {
                dismissProgress();
                toast("网络异常");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                toast("应用异常");
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("error") == 0) {
                        abnormalStorageBeanList.remove(position);
                        mAdapter.setNewData(abnormalStorageBeanList);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onReqStart() {
                showProgress("获取数据中...");
            }
        });
    }

    /**
     * Scrolls so row n sits at the top of the list with no offset, then sets the manager to stack
     * from the end.
     */
    public static void MoveToPosition(LinearLayoutManager manager, int n) {
        manager.scrollToPositionWithOffset(n, 0);
        manager.setStackFromEnd(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending tick so the handler does not touch views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        //高德地图销毁
        if (tmv_abnormalremind_mapview != null) {
            tmv_abnormalremind_mapview.onDestroy();
        }

        // 停止播放
        if (cloud_video_view != null) {
            cloud_video_view.stopPlayback();
        }
        cloud_video_view.setPlayMode(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tmv_abnormalremind_mapview != null) {
            tmv_abnormalremind_mapview.onPause();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        bofangHeight = ll_abnormalremind_bofang.getHeight();
        if (firstweizhi == 0) {
            firstweizhi = 1;
            chuShiY = ll_cloud_storage_dragview.getTop();
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tmv_abnormalremind_mapview
                .getLayoutParams();
        params.topMargin = 0;
        params.height = pingMuHeight - tmv_abnormalremind_mapview.getTop() - ItemHeight;
        params.width = tmv_abnormalremind_mapview.getWidth();
        tmv_abnormalremind_mapview.setLayoutParams(params);
    }

    /**
     * Clears all map overlays first, so only the current event's marker is shown, then adds a flat
     * marker with the icon scaled to 50 by 50 pixels and moves the camera there at zoom 16 without
     * animation.
     */
    public void setDeviceLocation(double latitude, double longitude) {
        aMap.clear();
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(changeBitmapSize(BitmapFactory.decodeResource(getResources(), R.drawable.shijian))));
        markerOption.setFlat(true);// 设置marker平贴地图效果
        aMap.addMarker(markerOption);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    // 将图标缩放为 50x50 像素
    private Bitmap changeBitmapSize(Bitmap bitmap) {
        int i = bitmap.getWidth();
        int j = bitmap.getHeight();
        float scaleWidth = 50;
        float scaleHeight = 50;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth / i, scaleHeight / j);
        // 得到新的图片
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, i, j, matrix, true);
        int width = resizeBitmap.getWidth();
        int height = resizeBitmap.getHeight();
        return resizeBitmap;
    }

    /**
     * Multiplies by the screen density and adds 0.5 so the cast to int rounds to the nearest
     * pixel: 55dp at density 1.5 gives 82.5 + 0.5 = 83.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Lets the user drag the event panel vertically between chuShiY and the lower limit, and snaps
     * it to whichever end is nearer on release. It returns false, so each event still goes on to
     * the view's own touch handling.
     */
    public void setMove() {
        ll_cloud_storage_dragview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        markY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offset since the previous event; markY is updated in every branch, so
                        // each move is measured from the last one and not from the first touch.
                        int i1 = (int) event.getRawY() - markY;
                        // Above the top limit the panel is pinned at chuShiY instead of following
                        // the finger.
                        if (v.getTop() + i1 <= chuShiY) {
                            int l = chuShiY;
                            int b = v.getBottom();
                            int r = v.getRight();
                            v.layout(0, l, r, b);
                            markY = (int) event.getRawY();
                        } else if (v.getTop() + i1 >= (pingMuHeight - bofangHeight - ItemHeight - zhuanHuanHeight)) {
                            int l = pingMuHeight - bofangHeight - ItemHeight - zhuanHuanHeight;
                            int b = v.getBottom();
                            int r = v.getRight();
                            v.layout(0, l, r, b);
                            markY = (int) event.getRawY();
                        } else {
                            // Within the limits the panel moves by the offset. The layout params
                            // are updated as well, because a later layout pass would otherwise
                            // undo a change made only through layout().
                            int l = v.getTop() + i1;
                            int b = v.getBottom() + i1;
                            int r = v.getRight();
                            v.layout(0, l, r, b);
                            markY = (int) event.getRawY();
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_cloud_storage_dragview
                                    .getLayoutParams();
                            params.topMargin = l - chuShiY;
                            params.height = pingMuHeight - l;
                            params.width = ll_cloud_storage_dragview.getWidth();
                            ll_cloud_storage_dragview.setLayoutParams(params);

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Snaps to whichever end is nearer: with a lower limit of 1485 and chuShiY
                        // 400 the midpoint is 942, so a top of 900 goes back up and 1000 goes
                        // down.
                        if (v.getTop() <= ((pingMuHeight - bofangHeight - ItemHeight - zhuanHuanHeight + chuShiY) / 2)) {
                            int l = chuShiY;
                            int b = v.getBottom();
                            int r = v.getRight();
                            v.layout(0, l, r, b);
                            markY = (int) event.getRawY();
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_cloud_storage_dragview
                                    .getLayoutParams();
                            params.topMargin = l - chuShiY;
                            params.height = pingMuHeight - l;
                            params.width = ll_cloud_storage_dragview.getWidth();
                            ll_cloud_storage_dragview.setLayoutParams(params);
                        } else {
                            int l = pingMuHeight - bofangHeight - ItemHeight - zhuanHuanHeight;
                            int b = v.getBottom();
                            int r = v.getRight();
                            v.layout(0, l, r, b);
                            markY = (int) event.getRawY();
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_cloud_storage_dragview
                                    .getLayoutParams();
                            params.topMargin = l - chuShiY;
                            params.height = pingMuHeight - l;
                            params.width = ll_cloud_storage_dragview.getWidth();
                            ll_cloud_storage_dragview.setLayoutParams(params);

                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Saves the current event's image to the gallery and records it in the local database. It
     * returns at once for an empty list or a repeated tap. Glide loads the bitmap, which is
     * written as JPEG at quality 100 under a name taken from the URL's last segment, with .jpg
     * added if missing: a name ending .png becomes .png.jpg.
     */
    private void saveImage() {
        if (abnormalStorageBeanList == null || abnormalStorageBeanList.size() == 0) {
            toast("没有可下载的图片");
            return;
        }
        if (BaseClickUtils.isFastClick(506)) {
            return;
        }
        AbnormalStorageBean item = abnormalStorageBeanList.get(ItemPosition);
        // The position record is built from the event's GPS time and coordinates and stored
        // together with the image record.
        PositionInfo pos = new PositionInfo(item.getGpstime(), item.getLat(), item.getLng());
        imageBean = new ImgVideoBean(abnormalStorageBeanList.get(ItemPosition).getImageurl(), pos.getGpstime(), null, null, pos.getGpstime(), pos, abnormalStorageBeanList.get(ItemPosition).getEventtypeid());
        BaseLoadingDialog.showLoadDialog(this, getSupportFragmentManager(), "开始保存图片");
        Glide.with(mContext).asBitmap()
                .load(abnormalStorageBeanList.get(ItemPosition).getImageurl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            if (resource.getWidth() > 0 && resource.getHeight() > 0) {
                                String fileName = abnormalStorageBeanList.get(ItemPosition).getImageurl().substring(abnormalStorageBeanList.get(ItemPosition).getImageurl().lastIndexOf("/") + 1);
                                if (!fileName.endsWith(".jpg")) {
                                    fileName = fileName.concat(".jpg");
                                }
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                byte[] byteArray = baos.toByteArray();
                                File file = MediaFileUtils.genImageFile(fileName);
                                MediaFileUtils.savaBitmap(file, byteArray);
                                // Type 0 marks the record as an image; the remote URL is kept as
                                // the old URL and the local path replaces it before the row is
                                // created.
                                if (imageBean != null) {
                                    imageBean.setType(0);
                                    imageBean.setSaveDay(sdf.format(new Date()));
                                    imageBean.setSaveDate(sdf1.format(new Date()));
                                    imageBean.setUserid(GlobalUserInfo.getUserInfo().getUserid());
                                    imageBean.setOldImgurl(imageBean.getImgurl());
                                    imageBean.setImgurl(file.getAbsolutePath());
                                    ImgVideoBean.getDao().createIfNotExists(imageBean);
                                    MediaFileUtils.inserImage2Gallery(mContext, new File(imageBean.getImgurl()));
                                    toast("图片已成功保存到手机相册");
                                } else {
                                    toast("图片保存失败");
                                }
                                BaseLoadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            BaseLoadingDialog.dismiss();
                            toast("图片保存失败");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        BaseLoadingDialog.dismiss();
                        toast("图片保存失败");
                    }
                });

    }

    /**
     * Saves the current event's video. Storage permission is requested first, and only a grant
     * continues. URLs containing http are downloaded through saveVideo; anything else is treated
     * as a local path and added to the gallery directly.
     */
    private void saveVideos() {
        if (abnormalStorageBeanList == null || abnormalStorageBeanList.size() == 0) {
            toast("没有可下载的视频");
            return;
        }

        AbnormalStorageBean item = abnormalStorageBeanList.get(ItemPosition);
        PositionInfo pos = new PositionInfo(item.getGpstime(), item.getLat(), item.getLng());

        // The record is built before the repeated-tap check, so a dropped tap still replaces bean.
        bean = new ImgVideoBean(abnormalStorageBeanList.get(ItemPosition).getThumurl(),pos.getGpstime(),null, abnormalStorageBeanList.get(ItemPosition).getVediourl(),pos.getGpstime(), pos, abnormalStorageBeanList.get(ItemPosition).getEventtypeid());
        if (BaseClickUtils.isFastClick(502)) {
            return;
        }
        checkPermissions().as(RxUtils.bindLifecycle(this)).subscribe(aBoolean -> {
            showProgress("开始保存视频");
            if (abnormalStorageBeanList.get(ItemPosition).getVediourl().contains("http")) {
                saveVideo();//下载网络录像
            } else {
                MediaFileUtils.inserVideo2Gallery(mContext, new File(abnormalStorageBeanList.get(ItemPosition).getVediourl()));
                toast("保存成功，可在手机相册中查看");
                dismissProgress();
            }
        }, throwable -> {
            throwable.printStackTrace();
            toast("保存失败");
        });

    }

    /**
     * Downloads the current event's thumbnail into the media folder under its URL's last segment
     * and emits the saved path. The URL is read when the method is called, not when the download
     * runs.
     */
    public Observable<String> downLoadImage() {
        final String thumurl = abnormalStorageBeanList.get(ItemPosition).getThumurl();
        return DataRepository.getInstance().downloadFile(thumurl)
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody body) throws Exception {
                        // 对请求成功的数据进行处理
                        String fileName = thumurl.substring(thumurl.lastIndexOf("/") + 1);
                        return FileUtils.saveFile(body.byteStream(), MediaFileUtils.FILE_PATH_MEDIA, fileName);
                    }
                });
    }

    /**
     * Downloads the current event's video into the media folder and emits its path; .mp4 is added
     * when the name lacks it, so a name without an extension ends in .mp4.
     */
    public Observable<String> downloadVidoe() {
        final String vediourl = abnormalStorageBeanList.get(ItemPosition).getVediourl();
        return DataRepository.getInstance().downloadFile(vediourl)
                .map(new Function<ResponseBody, String>() {

            @Override
            public String apply(ResponseBody body) throws Exception {
                String fileName = vediourl.substring(vediourl.lastIndexOf("/") + 1);
                if (!fileName.endsWith(".mp4")) {
                    fileName = fileName.concat(".mp4");
                }
                return FileUtils.saveFile(body.byteStream(), MediaFileUtils.FILE_PATH_MEDIA, fileName);
            }
        });
    }

    /**
     * zip waits for both downloads and pairs their paths: s is the thumbnail path and s2 the video
     * path. The combined record is marked as type 1, keeps both remote URLs as old URLs, and is
     * stored. A database error is only printed, so the video still goes into the gallery. If
     * either download fails, the error callback shows the failure toast.
     */
    public void saveVideo() {

        Observable.zip(downLoadImage(), downloadVidoe(),
                (s, s2) -> {
                    bean.setType(1);
                    bean.setSaveDay(sdf.format(new Date()));
                    bean.setSaveDate(sdf1.format(new Date()));
                    bean.setLat(bean.getPos().getLat());
                    bean.setLng(bean.getPos().getLng());
                    bean.setUserid(GlobalUserInfo.getUserInfo().getUserid());
                    bean.setOldImgurl(bean.getImgurl());
                    bean.setImgurl(s);
                    bean.setOldVideourl(bean.getVideourl());
                    bean.setVideourl(s2);
                    Dao<ImgVideoBean, Integer> dao = ImgVideoBean.getDao();
                    try {
                        dao.createIfNotExists(bean);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    return bean;
                }).compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ImgVideoBean>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showProgress("开始保存视频");
                    }

                    @Override
                    public void onNext(ImgVideoBean imgVideoBean) {
                        MediaFileUtils.inserVideo2Gallery(mContext, new File(imgVideoBean.getVideourl()));
                        toast("保存成功，可在系统相册中查看");
                        dismissProgress();
                    }

                    @Override
                    public void onErrorMsg(int code, String msg) {
                        toast("保存失败");
                        dismissProgress();
                    }
                });
    }

    /**
     * Requests both storage permissions. A denial shows a dialog and is then filtered out, so
     * subscribers receive only a granted value and simply get nothing when access is refused.
     */
    public Observable<Boolean> checkPermissions() {
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        return mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .doOnNext(aBoolean -> {
                    if (!aBoolean) {
                        DialogTemplate.showPermisstionDialog(AbnormalRemindActivity.this, "保存失败", "请打开读写外置存储权限");
                    }
                }).filter(aBoolean -> aBoolean);
    }

    @Override
    public void onClick(View v) {
        // Handles every button and popup entry. The play and record branches can return early,
        // which skips the super.onClick call at the end.
        switch (v.getId()) {
            case R.id.iv_taoabnormalremind_back:
                finish();
                break;
            case R.id.ll_abnormalremind_shijian:
                shiJianPopupWindow();
                break;
            case R.id.ll_abnormalremind_rili:
                // The calendar only exists after the popup's first display, so scrolling to the
                // last picked date happens only on later opens; the month request itself shows the
                // popup.
                String[] split = shijian.split("-");
                if (riliPopupWindowView != null) {
                    String[] split1 = selectShiJian.split("-");
                    // selectShiJian parses whether or not the month and day are zero padded, since
                    // Integer.parseInt accepts both forms.
                    mcalendarView.getMonthViewPager().scrollToCalendar(Integer.parseInt(split1[0]), Integer.parseInt(split1[1]), Integer.parseInt(split1[2]), true, true);
                }
                getObjectEventCalendar(sjiantypeid, objectid, split[0] + "-" + split[1]);
                break;
            case R.id.tv_abnormal_remind_bianji:
                if (isBianJi == false) {
                    tv_abnormal_remind_bianji.setText("完成");
                    isBianJi = true;
                    mAdapter.notifyDataSetChanged();
                } else {
                    tv_abnormal_remind_bianji.setText("编辑");
                    isBianJi = false;
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_screen_shot:
            case R.id.iv_screen_shots:
                screenShot();
                break;
            case R.id.iv_abnormalremind_bofang:
                if (abnormalStorageBeanList.size() == 0) {
                    toast("今天没有异常视频可以播放");
                    return;
                }
                if (bofangOrzanting == 0) {
                    // Playing again from the last row starts over: with five events and
                    // ItemPosition 4, playback restarts at 0.
                    if (ItemPosition == abnormalStorageBeanList.size() - 1) {
                        ItemPosition = 0;
                    }
                    iv_abnormalremind_bofang.setImageDrawable(getResources().getDrawable(R.drawable.cloudstoragezanting));
                    if (abnormalStorageBeanList.size() > 0) {
                        bofangOrzanting = 1;
                        // Marks the run as sequential, so the end of each clip makes onPaseLive
                        // move to the next event.
                        cloud_video_view.setIsOnclickLive(true);
                        // Keeps the index inside the list, which may have shrunk after a delete.
                        if (ItemPosition >= abnormalStorageBeanList.size()) {
                            ItemPosition = abnormalStorageBeanList.size() - 1;
                        }
                        //地图定位
                        PositionUtil.LatLng ll = PositionUtil.wgs84ToGcj02(new PositionUtil.LatLng(abnormalStorageBeanList.get(ItemPosition).getLat(), abnormalStorageBeanList.get(ItemPosition).getLng()));
                        setDeviceLocation(ll.latitude, ll.longitude);
                        if (abnormalStorageBeanList.get(ItemPosition).getMediaType().equals("image")) {
                            iv_abnormairemind_tupian.setVisibility(View.VISIBLE);
                            rl_abnormairemind_tupian.setVisibility(View.VISIBLE);
                            rlVideo.setVisibility(View.GONE);
                            GlideUtil.getInstance().showImageView(iv_abnormairemind_tupian, abnormalStorageBeanList.get(ItemPosition).getImageurl());
                            // The first tick is sent at once, so with the counter at 0 this image
                            // moves on after about two seconds; later images get three.
                            handler.sendEmptyMessage(1);
                        } else {
                            iv_abnormairemind_tupian.setVisibility(View.GONE);
                            rl_abnormairemind_tupian.setVisibility(View.GONE);
                            rlVideo.setVisibility(View.VISIBLE);
                            cloud_video_view.cover(abnormalStorageBeanList.get(ItemPosition).getThumurl(), this);
                            cloud_video_view.setVideoPath(abnormalStorageBeanList.get(ItemPosition).getVediourl());
                            cloud_video_view.setURL(abnormalStorageBeanList.get(ItemPosition).getVediourl());
                            cloud_video_view.liveBoFang();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    MoveToPosition(manager, ItemPosition);
                    //恢复
                } else {
                    iv_abnormalremind_bofang.setImageDrawable(getResources().getDrawable(R.drawable.cloudstoragebofang));
                    bofangOrzanting = 0;
                    cloud_video_view.setIsOnclickLive(false);
                    handler.removeMessages(1);
                    cloud_video_view.pause();

                }
                break;
            case R.id.iv_record:
            case R.id.iv_records:
                // Recording needs a stream that has started, which onStartLive records.
                if (shifoubofang == 0) {
                    toast("请先播放视频在进行录制");
                    return;
                }
                // Uses the base class's permission check with a failure title and message;
                // recording starts or stops only when the result is true.
                checkPermissions("权限获取失败", "请打开外置存储读写权限", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .as(RxUtils.bindLifecycle(this))
                        .subscribe(aBoolean -> {
                            if (aBoolean)
                                videoRecord(v);
                        });
                break;
            case R.id.iv_xiazai:
                saveVideos();
                break;
            case R.id.iv_abnormairemind_tupian_xiazai:
                saveImage();
                break;
            // Each filter entry sets the type, resets to page 1 and replaces the list; the labels
            // set here name the chosen filter in the title.
            case R.id.tv_popupwindow_shijian_jiansu:
                sjiantypeid = 1;
                pageNum = 1;
                shiJianPopupWindow.dismiss();
                tv_abnormalremind_shijian.setText("行车预警");
                GetObjectEventList(sjiantypeid, objectid, shijian, pageNum, pageSize, false);
                break;
            case R.id.tv_popupwindow_shijian_quanbu:
                sjiantypeid = 0;
                pageNum = 1;
                shiJianPopupWindow.dismiss();
                tv_abnormalremind_shijian.setText("全部事件");
                GetObjectEventList(sjiantypeid, objectid, shijian, pageNum, pageSize, false);
                break;
            case R.id.tv_popupwindow_shijian_tingche:
                sjiantypeid = 2;
                pageNum = 1;
                shiJianPopupWindow.dismiss();
                tv_abnormalremind_shijian.setText("震动报警");
                GetObjectEventList(sjiantypeid, objectid, shijian, pageNum, pageSize, false);
                break;
            // Leaving full screen turns sensor handling off completely; isRotate also stays false
            // until the device is upright again.
            case R.id.ivExitfullscreen:
                isVideoFullScreen(0);
                isRotate = false;
                isCanRotate = false;
                break;
            // Entering full screen turns sensor handling on, but isRotate stays false until the
            // device reaches landscape, so the sensor does not switch back straight away.
            case R.id.iv_fullscreen:
                isVideoFullScreen(8);
                isRotate = false;
                isCanRotate = true;
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * 横屏全屏
     *
     * @param visibility
     */
    public void isVideoFullScreen(int visibility) {
        if (visibility == 8) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Tools.hideStatusBar(this);
            llFullLeft.setVisibility(View.VISIBLE);
            llFullRight.setVisibility(View.VISIBLE);
            rl_biaoti.setVisibility(View.GONE);
            ll_abnormalremind_p.setVisibility(View.GONE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Tools.showStatusBar(this);
            llFullLeft.setVisibility(View.GONE);
            llFullRight.setVisibility(View.GONE);
            rl_biaoti.setVisibility(View.VISIBLE);
            ll_abnormalremind_p.setVisibility(View.VISIBLE);
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cl_video.getLayoutParams();
        ConstraintLayout.LayoutParams playerParams = (ConstraintLayout.LayoutParams) rlVideo.getLayoutParams();
        int margin = Tools.dip2px(mContext, 5f);
        if (visibility == 8) {
            params.setMargins(0, 0, 0, 0);
            playerParams.height = Tools.getFullScreenHeight(mContext);
        } else {
            params.setMargins(margin, margin, margin, margin);
            // 16:9
            playerParams.height = Math.min(Tools.getScreenWidth(mContext), Tools.getScreenHeight(mContext)) * 9 / 16;
        }
        cl_video.setLayoutParams(params);
        rlVideo.setLayoutParams(playerParams);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (isCanRotate == false) {
            return;
        }
        //加速度传感器返回的x,y,z轴加速度值, 手机平放在桌子上, x=0, y=0, z=9.81, 顺时针旋转90度, x=9.81, 逆时针旋转90度, x=-9.81
        float x = -event.values[_DATA_X];
        float y = -event.values[_DATA_Y];
        float z = -event.values[_DATA_Z];
        // The orientation is only computed when the horizontal pull is strong enough compared with
        // the vertical one; a device lying almost flat keeps ORIENTATION_UNKNOWN and matches no
        // range.
        float magnitude = x * x + y * y;

        int orientation = ORIENTATION_UNKNOWN;
        if (magnitude * 4 >= z * z) {
            // 57.29578 is degrees per radian. Java's % keeps the sign, so 360 is added before the
            // final % and a raw -90 becomes 270. Example: upright portrait reads y = 9.81, negated to -9.81,
            // atan2(9.81, 0) = 90°, and 90 - 90 gives 0.
            orientation = ((90 - Math.round((float) Math.atan2(-y, x) * 57.29578f)) % 360 + 360) % 360;
        }
        // When armed, readings strictly between 225 and 315 go to full screen (only when a vehicle
        // is loaded), and readings between 315 and 360 or 0 and 45 return to portrait; the exact
        // values 0, 45 and 315 match neither.
        if (isRotate) {

            // 开启的时候，往左边转满屏
            if (orientation > 225 && orientation < 315) {
                if (currentVehicle != null) {
                    isVideoFullScreen(8);
                }
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                // 正向开启
                isVideoFullScreen(0);
            }
        } else {

            if (orientation > 225 && orientation < 315 && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                isRotate = true;
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45) && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                isRotate = true;
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 截屏
     */
    private void screenShot() {
        if (!cloud_video_view.isPlaying()) {
            toast("请先播放视频，在截图");
            return;
        }
        checkPermissions("权限获取失败", "请打开外置存储读写权限", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).filter(aBoolean -> cloud_video_view != null && cloud_video_view.isPlaying()).map(aBoolean -> {
            File file = MediaFileUtils.genJpgCacheFile();
            cloud_video_view.screenShot(file);
            return file;
        }).as(RxUtils.bindLifecycle(this)).subscribe(file -> {
            MediaFileUtils.inserImage2Gallery(mContext, file);
            toast("截屏成功，可在手机相册中查看");
        }, throwable -> {
            toast("截屏失败");
        });
    }

    /**
     * Starts or stops recording the playing stream, using the tapped button's selected state as
     * the switch. Both record buttons are selected together, so either one stops a recording the
     * other started.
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
            // Files go to the app's external Movies folder, named by the local time in
            // yyyyMMddHHmmss form with .mp4 added.
            mRecordPath = CartoolsApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
            ((IjkMediaPlayer) cloud_video_view.mMediaPlayer).startRecord(mRecordPath, 0, 0);
            iv_record.setSelected(true);
            iv_records.setSelected(true);
            cloud_video_view.setIsRecord(true);
            cloud_video_view.setHorizontalScrollBarEnabled(false);
            showCenterToast("开始录制");
            recordtime = new Date().getTime();
            simpleDateFormatfenmiao.setTimeZone(TimeZone.getTimeZone("UTC"));
            tvRecordTime.setVisibility(View.VISIBLE);
            // Ticks at once and then every second; each tick shows the time since recordtime, for
            // example 65000 ms as 01:05.
            mRecordCountDownDispo = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .compose(RxUtils.rxScheduler())
                    .as(RxUtils.bindLifecycle(this))
                    .subscribe(aLong -> {
                        String ddd = simpleDateFormatfenmiao.format(new Date(new Date().getTime() - recordtime));
                        tvRecordTime.setText(ddd);
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        } else {
            ((IjkMediaPlayer) cloud_video_view.mMediaPlayer).stopRecord();
            iv_record.setSelected(false);
            iv_records.setSelected(false);
            cloud_video_view.setIsRecord(false);
            if (mRecordCountDownDispo != null)
                mRecordCountDownDispo.dispose();
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");
        }
    }

    /**
     * Handles the length reported when a recording ends: below 3 the file is deleted and a failure
     * shown; otherwise it is added to the gallery and the result reported.
     */
    private void onRecordStop(int duration) {
        File sourceFile = new File(mRecordPath);
        GlobalLog.D("save_record", "源文件" + sourceFile.getAbsolutePath() + "  size" + sourceFile.length());
        if (duration < 3) {
            showCenterToast("录制失败,请重试");
            sourceFile.delete();
            return;
        }
        if (MediaFileUtils.inserVideo2Gallery(mContext, sourceFile)) {
            showCenterToast("录制视频成功，请在手机相册中查看");
        } else {
            showCenterToast("录制失败,请重试");
        }

    }

    /**
     * Drops a message that arrives within BaseClickUtils' repeat window of the previous call, or
     * one that BaseTextUtils.isNull treats as empty, so one of two quick messages may not appear.
     */
    public void showCenterToast(String message) {
        if (BaseClickUtils.isFastClick(207)) {
            return;
        }
        if (BaseTextUtils.isNull(message)) {
            return;
        }
        toast(message);
    }

    /**
     * Creates the calendar popup and its listeners on first use, then shows it below the anchor on
     * every call; mcalendarView is null until the first call.
     */
    private void riliPopupWindow() {
        if (riliPopupWindow == null) {
            // 一个自定义的布局，作为显示的内容
            riliPopupWindowView = LayoutInflater.from(this).inflate(
                    R.layout.popupwindow_calendar, null);
            // 创建弹出窗口
            riliPopupWindow = new PopupWindow(riliPopupWindowView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mcalendarView = (CalendarView) riliPopupWindowView.findViewById(R.id.calendarView);
            //日期选择和月份改变监听
            mcalendarView.setOnCalendarSelectListener(this);
            mcalendarView.setOnMonthChangeListener(this);
            riliPopupWindow.setTouchable(true);
            riliPopupWindow.setOutsideTouchable(true);
            riliPopupWindow.setFocusable(true);
        }
        riliPopupWindow.showAsDropDown(ll_abnormalremind_p, -1, 0);
    }

    /**
     * Creates the event-type popup on first use, then colours the entry for the current type and
     * shows it below the anchor.
     */
    private void shiJianPopupWindow() {
        if (shiJianPopupWindow == null) {
            // 一个自定义的布局，作为显示的内容
            shiJianPopupWindowView = LayoutInflater.from(this).inflate(
                    R.layout.popupwindow_shijian, null);
            // 创建弹出窗口
            shiJianPopupWindow = new PopupWindow(shiJianPopupWindowView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_popupwindow_shijian_quanbu = shiJianPopupWindowView.findViewById(R.id.tv_popupwindow_shijian_quanbu);
            tv_popupwindow_shijian_quanbu.setOnClickListener(this);
            tv_popupwindow_shijian_jiansu = shiJianPopupWindowView.findViewById(R.id.tv_popupwindow_shijian_jiansu);
            tv_popupwindow_shijian_jiansu.setOnClickListener(this);
            tv_popupwindow_shijian_tingche = shiJianPopupWindowView.findViewById(R.id.tv_popupwindow_shijian_tingche);
            tv_popupwindow_shijian_tingche.setOnClickListener(this);
            shiJianPopupWindow.setTouchable(true);
            shiJianPopupWindow.setOutsideTouchable(true);
            shiJianPopupWindow.setFocusable(true);
        }
        if (sjiantypeid == 0) {
            tv_popupwindow_shijian_quanbu.setTextColor(getResources().getColor(R.color.clondweek));
            tv_popupwindow_shijian_jiansu.setTextColor(getResources().getColor(R.color.equipment_album_list_item_bottom_text_color));
            tv_popupwindow_shijian_tingche.setTextColor(getResources().getColor(R.color.equipment_album_list_item_bottom_text_color));
        } else if (sjiantypeid == 1) {
            tv_popupwindow_shijian_jiansu.setTextColor(getResources().getColor(R.color.clondweek));
            tv_popupwindow_shijian_tingche.setTextColor(getResources().getColor(R.color.equipment_album_list_item_bottom_text_color));
            tv_popupwindow_shijian_quanbu.setTextColor(getResources().getColor(R.color.equipment_album_list_item_bottom_text_color));
        } else if (sjiantypeid == 2) {
            tv_popupwindow_shijian_tingche.setTextColor(getResources().getColor(R.color.clondweek));
            tv_popupwindow_shijian_jiansu.setTextColor(getResources().getColor(R.color.equipment_album_list_item_bottom_text_color));
            tv_popupwindow_shijian_quanbu.setTextColor(getResources().getColor(R.color.equipment_album_list_item_bottom_text_color));
        }
        shiJianPopupWindow.showAsDropDown(ll_abnormalremind_p, -1, 0);
    }

    /**
     * Opens the calendar popup first, so mcalendarView exists before the marks are applied, then
     * fetches the days that have events in the given month. addRound also runs when the error code
     * is non-zero, which leaves the calendar with no marks because the list was cleared first.
     */
    public void getObjectEventCalendar(int eventtypeid, String objectid, String date) {
        riliPopupWindow();
        calendarStorageBeanList.clear();
        ApiClient.GetObjectEventCalendar(eventtypeid, objectid, date, new BaseListener() {
            @Override
            public void onNoNetWork() {
                dismissProgress();
                toast("网络异常");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                toast("应用异常");
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("error") == 0) {
                        JSONArray result = response.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            CalendarStorageBean calendarStorageBean = new CalendarStorageBean();
                            calendarStorageBean.setEventCount(result.getJSONObject(i).getInt("eventCount"));
                            calendarStorageBean.setEventDate(result.getJSONObject(i).getString("eventDate"));
                            calendarStorageBeanList.add(calendarStorageBean);
                        }
                    }
                    addRound();
                    if (mcalendarView != null) {
                        mcalendarView.update();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onReqStart() {
                showProgress("获取数据中...");
            }
        });
    }

    /**
     * Fetches one page of events. shangla false means a fresh list (first load, new type or new
     * date) that replaces everything and stops sequential playback; true means the next page,
     * appended. A field missing from a row throws JSONException, which skips the remaining steps
     * but still closes the progress dialog.
     */
    public void GetObjectEventList(int eventTypeId, String objectId, String date, int pageNum, int pageSize, boolean shangla) {
        ApiClient.GetObjectEventList(eventTypeId, objectId, date, pageNum, pageSize, new BaseListener() {
            @Override
            public void onNoNetWork() {
                dismissProgress();
                toast("网络异常");
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                toast("应用异常");
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (shangla == false) {
                        abnormalStorageBeanList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // The temporary list is cleared on every response and the panel goes back to
                    // its fully open position, whether the response is new data or an append.
                    abnormalStorageBeanLinShiList.clear();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_cloud_storage_dragview
                            .getLayoutParams();
                    params.topMargin = 0;
                    params.height = pingMuHeight - chuShiY;
                    params.width = ll_cloud_storage_dragview.getWidth();
                    ll_cloud_storage_dragview.setLayoutParams(params);

                    if (response.getInt("error") == 0) {
                        // ItemPosition returns to 0 after every successful response, appends
                        // included, so the highlight and downloads refer to the first row.
                        ItemPosition = 0;
                        laseshuju = 0;
                        if (shangla == false) {
                            bofangOrzanting = 0;
                            cloud_video_view.setIsOnclickLive(false);
                            handler.removeMessages(1);
                            // The player is stopped only when a stream had started.
                            if (shifoubofang == 1) {
                                cloud_video_view.stopPlayback();
                            }
                            iv_abnormalremind_bofang.setImageDrawable(getResources().getDrawable(R.drawable.cloudstoragebofang));
                        }
                        JSONArray result = response.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            AbnormalStorageBean abnormalStorageBean = new AbnormalStorageBean();
                            abnormalStorageBean.setObjectid(result.getJSONObject(i).getInt("objectid"));
                            abnormalStorageBean.setVedioid(result.getJSONObject(i).getInt("vedioid"));
                            abnormalStorageBean.setMediaType(result.getJSONObject(i).getString("mediaType"));
                            abnormalStorageBean.setVediourl(result.getJSONObject(i).getString("vediourl"));
                            abnormalStorageBean.setThumurl(result.getJSONObject(i).getString("thumurl"));
                            abnormalStorageBean.setImageurl(result.getJSONObject(i).getString("imageurl"));
                            abnormalStorageBean.setEventtime(result.getJSONObject(i).getString("eventtime"));
                            abnormalStorageBean.setCreatetime(result.getJSONObject(i).getString("createtime"));
                            abnormalStorageBean.setGpstime(result.getJSONObject(i).getString("gpstime"));
                            abnormalStorageBean.setEventtypeid(result.getJSONObject(i).getInt("eventtypeid"));
                            abnormalStorageBean.setEventType(result.getJSONObject(i).getString("eventType"));
                            abnormalStorageBean.setEventclassify(result.getJSONObject(i).getString("eventclassify"));
                            abnormalStorageBean.setSpeed(result.getJSONObject(i).getInt("speed"));
                            abnormalStorageBean.setDirect(result.getJSONObject(i).getInt("direct"));
                            abnormalStorageBean.setLng(result.getJSONObject(i).getDouble("lng"));
                            abnormalStorageBean.setLat(result.getJSONObject(i).getDouble("lat"));
                            abnormalStorageBean.setAddress(result.getJSONObject(i).getString("address"));
                            abnormalStorageBeanList.add(abnormalStorageBean);
                            abnormalStorageBeanLinShiList.add(abnormalStorageBean);
                        }
                        if (abnormalStorageBeanList.size() > 0) {
                            ll_abnormalremind_wuyichang.setVisibility(View.GONE);
                            ll_cloud_storage_dragview.setClickable(true);
                            // On a fresh list the first event is shown and marked on the map, but
                            // playback does not start.
                            if (shangla == false) {//如果不是上拉，而是下拉的状态
                                PositionUtil.LatLng ll = PositionUtil.wgs84ToGcj02(new PositionUtil.LatLng(abnormalStorageBeanList.get(0).getLat(), abnormalStorageBeanList.get(0).getLng()));
                                setDeviceLocation(ll.latitude, ll.longitude);
                                if (abnormalStorageBeanList.get(0).getMediaType().equals("image")) {
                                    iv_abnormairemind_tupian.setVisibility(View.VISIBLE);
                                    rl_abnormairemind_tupian.setVisibility(View.VISIBLE);
                                    rlVideo.setVisibility(View.GONE);
                                    GlideUtil.getInstance().showImageView(iv_abnormairemind_tupian, abnormalStorageBeanList.get(0).getImageurl());
                                } else {
                                    iv_abnormairemind_tupian.setVisibility(View.GONE);
                                    rl_abnormairemind_tupian.setVisibility(View.GONE);
                                    rlVideo.setVisibility(View.VISIBLE);
                                    cloud_video_view.cover(abnormalStorageBeanList.get(0).getThumurl(), AbnormalRemindActivity.this);
                                    cloud_video_view.setVideoPath(abnormalStorageBeanList.get(0).getVediourl());
                                    cloud_video_view.setURL(abnormalStorageBeanList.get(0).getVediourl());
                                }
                            }
                        } else {
                            tv_abnormalremind_jiazaiwanbi.setVisibility(View.GONE);
                        }
                        loadListDataSuccess(abnormalStorageBeanLinShiList, laseshuju);

                    } else if (abnormalStorageBeanList.size() > 0) {
                        tv_abnormalremind_jiazaiwanbi.setVisibility(View.GONE);
                        ll_cloud_storage_dragview.setClickable(true);
                        laseshuju = 1;
                        loadListDataSuccess(abnormalStorageBeanLinShiList, laseshuju);
                    } else {
                        tv_abnormalremind_jiazaiwanbi.setVisibility(View.GONE);
                        iv_abnormairemind_tupian.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_page_live_default_bg_an));
                        iv_abnormairemind_tupian.setVisibility(View.VISIBLE);
                        rl_abnormairemind_tupian.setVisibility(View.VISIBLE);
                        rlVideo.setVisibility(View.GONE);

                        ll_abnormalremind_wuyichang.setVisibility(View.VISIBLE);
                        ll_cloud_storage_dragview.setClickable(false);
                    }
                    // A fresh list scrolls back to the first row.
                    if (shangla == false) {
                        manager.scrollToPosition(0);
                    }
                    refreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onReqStart() {
                showProgress("获取数据中...");
            }
        });
    }

    // 将有事件的日期标记到日历上
    private void addRound() {
        if (map != null) {
            map.clear();
        } else {
            map = new HashMap<>();
        }
        for (int i = 0; i < calendarStorageBeanList.size(); i++) {
            String[] split = calendarStorageBeanList.get(i).getEventDate().split("-");
            int year = Integer.parseInt(split[0]);
            int month = Integer.parseInt(split[1]);
            int day = Integer.parseInt(split[2]);
            map.put(
                    getSchemeCalendar(year, month, day,
                            getResources().getColor(R.color.red), "紧急").toString(),
                    getSchemeCalendar(year, month, day,
                            getResources().getColor(R.color.red), "紧急"));
        }
        mcalendarView.setSchemeDate(map);

    }

    /**
     * 生成带标记颜色和文本的日期
     *
     * @param year
     * @param month
     * @param day
     * @param color 标记颜色
     * @param text  日期旁边显示的提示文本
     * @return
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        //日期旁边显示提示文本
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onMonthChange(int year, int month) {
        if (("" + month).toString().length() == 1) {
            getObjectEventCalendar(sjiantypeid, objectid, year + "-0" + month);
        } else {
            getObjectEventCalendar(sjiantypeid, objectid, year + "-" + month);
        }
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (isClick == true) {
            for (int i = 0; i < calendarStorageBeanList.size(); i++) {
                String[] split = calendarStorageBeanList.get(i).getEventDate().split("-");
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                if (calendar.getYear() == year && calendar.getMonth() == month && calendar.getDay() == day) {
                    isCalendar = true;
                }
            }
            if (isCalendar == true) {
                pageNum = 1;
                isCalendar = false;
                shijian = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                selectShiJian = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                tv_abnormalremind_time.setText(shijian);
                GetObjectEventList(sjiantypeid, objectid, shijian, pageNum, pageSize, false);
                riliPopupWindow.dismiss();
            } else {
                toast("当前所选日期没有异常信息哦");
            }


        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (shifoubofang == 1) {
            pase = 1;
        }
        if (iv_record.isSelected() || iv_records.isSelected()) {
            ((IjkMediaPlayer) cloud_video_view.mMediaPlayer).stopRecord();
            iv_record.setSelected(false);
            iv_records.setSelected(false);
            cloud_video_view.setIsRecord(false);
            if (mRecordCountDownDispo != null)
                mRecordCountDownDispo.dispose();
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");
        }
        cloud_video_view.pause();
    }

    @Override
    public void onPaseLive(int ispase) {
        shifoubofang = 0;
        if (iv_record.isSelected() || iv_records.isSelected()) {
            ((IjkMediaPlayer) cloud_video_view.mMediaPlayer).stopRecord();
            iv_record.setSelected(false);
            iv_records.setSelected(false);
            cloud_video_view.setIsRecord(false);
            if (mRecordCountDownDispo != null)
                mRecordCountDownDispo.dispose();
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");
        }
        if (ispase == 0) {
            pase = 1;
        } else {
            pase = 0;
            cloud_video_view.setPlaystart(false);
            if (cloud_video_view.isOnclickLive()) {//是否是点击的播放
                cloud_video_view.stopPlayback();
                // Ending on the last row finishes the run; for example, with three events and
                // ItemPosition 2 nothing further is played.
                if (ItemPosition >= abnormalStorageBeanList.size() - 1) {
                    bofangOrzanting = 0;
                    toast("您已全部播放完毕");
                    iv_abnormalremind_bofang.setImageDrawable(getResources().getDrawable(R.drawable.cloudstoragebofang));
                    return;
                }
                ItemPosition = ItemPosition + 1;
                //地图定位
                PositionUtil.LatLng ll = PositionUtil.wgs84ToGcj02(new PositionUtil.LatLng(abnormalStorageBeanList.get(ItemPosition).getLat(), abnormalStorageBeanList.get(ItemPosition).getLng()));
                setDeviceLocation(ll.latitude, ll.longitude);
                if (abnormalStorageBeanList.get(ItemPosition).getMediaType().equals("image")) {
                    iv_abnormairemind_tupian.setVisibility(View.VISIBLE);
                    rl_abnormairemind_tupian.setVisibility(View.VISIBLE);
                    rlVideo.setVisibility(View.GONE);
                    GlideUtil.getInstance().showImageView(iv_abnormairemind_tupian, abnormalStorageBeanList.get(ItemPosition).getImageurl());
                    // An image restarts the tick chain one second later; a video relies on its own
                    // end report instead.
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    cloud_video_view.cover(abnormalStorageBeanList.get(ItemPosition).getThumurl(), this);
                    cloud_video_view.setVideoPath(abnormalStorageBeanList.get(ItemPosition).getVediourl());
                    cloud_video_view.setURL(abnormalStorageBeanList.get(ItemPosition).getVediourl());
                    cloud_video_view.liveBoFang();
                    handler.removeMessages(1);
                }
                MoveToPosition(manager, ItemPosition);
            } else {
                shifoubofang = 0;
                iv_abnormalremind_bofang.setImageDrawable(getResources().getDrawable(R.drawable.cloudstoragebofang));
                cloud_video_view.stopPlayback();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStartLive(String url) {
        cloud_video_view.setPlaystart(true);
        shifoubofang = 1;//表式播放了
    }

    @Override
    public void onDianJiBoFang() {
        cloud_video_view.liveBoFang();
    }

    /**
     * The player's drag and switch callbacks need no action on this screen.
     */
    @Override
    public void onTuoDongYiDong(int left, int top, int right, int bottom) {

    }

    @Override
    public void onTuoDongDianJi() {

    }

    @Override
    public void onTuoDongTaiQi(int left, int top, int right, int bottom) {

    }

    @Override
    public void onQieHuan() {

    }

    /**
     * Public stop: clears the playing flag, ends any recording, stops the player and drops pending
     * image ticks.
     */
    public void stop() {
        shifoubofang = 0;
        if (iv_record.isSelected() || iv_records.isSelected()) {
            ((IjkMediaPlayer) cloud_video_view.mMediaPlayer).stopRecord();
            iv_record.setSelected(false);
            iv_records.setSelected(false);
            cloud_video_view.setIsRecord(false);
            if (mRecordCountDownDispo != null)
                mRecordCountDownDispo.dispose();
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");
        }
        cloud_video_view.stopPlayback();
        handler.removeMessages(1);
    }

    /**
     * Holds the row views of the event item layout, looked up once by id in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView          tv_abnormal_remind_address;
        private TextView          tv_abnormal_remind_jiansu_yujin;
        private TextView          tv_abnormal_remind_shijian;
        private ImageView         iv_abnormal_remind_tupian_tixing;
        private ImageView         iv_abnormal_remind_fengmiantu;
        private LinearLayout      ll_abnormal_remind;
        private ImageView         iv_abnormal_remind_bofang;
        private RelativeLayout    rl_abnormal_remind_bofang;

        public ViewHolder(View view) {
            super(view);
            tv_abnormal_remind_address = view.findViewById(R.id.tv_abnormal_remind_address);
            tv_abnormal_remind_jiansu_yujin = view.findViewById(R.id.tv_abnormal_remind_jiansu_yujin);
            tv_abnormal_remind_shijian = view.findViewById(R.id.tv_abnormal_remind_shijian);
            iv_abnormal_remind_tupian_tixing = view.findViewById(R.id.iv_abnormal_remind_tupian_tixing);
            iv_abnormal_remind_fengmiantu = view.findViewById(R.id.iv_abnormal_remind_fengmiantu);
            ll_abnormal_remind = view.findViewById(R.id.ll_abnormal_remind);
            iv_abnormal_remind_bofang = view.findViewById(R.id.iv_abnormal_remind_bofang);
            rl_abnormal_remind_bofang = view.findViewById(R.id.rl_abnormal_remind_bofang);
        }

    }

    /**
     * Calls onLoadMore when scrolling comes to rest with the last row fully visible and the latest
     * scroll had a positive dy. For example, with 10 rows, stopping while row 9 is fully visible
     * triggers it.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        private boolean isSlidingUpward = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The cast requires the RecyclerView to use a LinearLayoutManager.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
            int itemCount = manager.getItemCount();
            // 判断是否滚动到底部，并且是向上滑动
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition == (itemCount - 1) && isSlidingUpward) {
                //加载更多功能的代码
                onLoadMore();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only the sign of the latest dy is kept; zero counts as not moving toward later rows.
            super.onScrolled(recyclerView, dx, dy);
            // 大于0表示，正在向下滚动，小于等于0表示停止或向上滚动
            isSlidingUpward = dy > 0;
        }

        public abstract void onLoadMore();
    }

}
