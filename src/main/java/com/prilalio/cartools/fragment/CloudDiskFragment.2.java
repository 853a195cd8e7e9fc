package com.prilalio.cartools.fragment;

import android.content.DialogInterface;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.prilalio.cartools.MGBaseLibrary.BaseFragment;
import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreens;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreensHouLu;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.QuickShPref;
import com.prilalio.cartools.widget.DZStickyNavLayouts;
import com.prilalio.cartools.widget.cloud.CalendarView;
import com.prilalio.cartools.widget.scale.CalendarBean;
import com.prilalio.cartools.widget.scale.TimeLineBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CloudDiskFragment<handleMessage> extends BaseFragment implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnCalendarLongClickListener, CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener, CalendarView.OnWeekChangeListener,
        CalendarView.OnViewChangeListener,
        CalendarView.OnCalendarInterceptListener, CalendarView.OnYearViewChangeListener,
        IjkVideoViewOldFullScreens.OnHttpVideoListener,
        IjkVideoViewOldFullScreensHouLu.OnHttpVideoListener,
        DialogInterface.OnClickListener,
        SensorEventListener {

    /**
     * This field is static, so its value outlives a single fragment instance.
     */
    public static String selectShiJian = "";

    RelativeLayout llVideo;
    BaseTextView tvRecordTime;
    LinearLayout llFullRight;
    ImageView iv_shuangluyincang,iv_yindao;
    RelativeLayout llFullLeft;
    private View viewkongjian;
    private VehicleBean currentVehicle;

    private TimeLineBean mTimeLineBean;

    LinearLayout ll_cloud_disk;
    TextView tv_time_shijianzhou, tv_cloud_bangdinghoushiyong, tv_cloud_kaitongfuwu, tv_cloud_hms, iv_beishu;
    ImageView iv_screen_shot,iv_screen_shots,iv_record,iv_records,iv_taocan,iv_fullscreen,  iv_calendar;
    IjkVideoViewOldFullScreens cloud_video_view;
    IjkVideoViewOldFullScreensHouLu cloud_video_view_houlu;
    TextView tv_cloud_ymd;
    ImageView ivExitfullscreen;
    LinearLayout ll_cloud_bangdinghoushiyong,ll_cloud_shijian,ll_cloud_right;
    RecyclerView rv_cloud_shijianzhou;
    RelativeLayout rl_top, rl_tops;
    DZStickyNavLayouts head_home_layout;
    TextureMapView mapview;
    AMap aMap;

    private int channel = 0;//通道号
    private int objectid;//车辆objectid
    /**
     * SimpleDateFormat is not thread-safe, so this shared instance should only be used from one
     * thread.
     */
    private SimpleDateFormat simpleDateFormatnianyueri = new SimpleDateFormat("yyyy-MM-dd");

    ConstraintLayout cl_video;
    private int mWidth = 0, mHeight = 0;

    private int qianLuChuShiHeigh = 0;//前录窗口初始高度
    private int isxiaochuangxianshi = 0;//窗口显示状态 0为双窗口 1为单窗口
    public int shifoubofang = 0;//视频是否播放 0为没有播放 1为播放 属于播放中的所有状态
    private int isqianluxiao = 0;//0前录小窗口  1后录小窗口
    private int pase = 0;//表示没有暂停  1表示暂停播放

    private SmoothMoveMarker smoothMarker;

    private List<CalendarBean> calendarBeanList = new ArrayList<>();

    /**
     * Binds every view field from viewkongjian, which must already hold the inflated root. Of
     * these views, only tv_cloud_kaitongfuwu gets its click listener here; the others are wired in
     * initView.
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

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        viewkongjian = view;
        // a() looks every view up through viewkongjian, so the field must be set before this call.
        a();

        int statusBarHeight1 = getStatusBarHeight(getContext());
        // Window width and height are read once here and are not refreshed later in this method.
        mWidth = getWindowWidth(getContext());
        mHeight = getWindowHeight(getContext());
        // The top bar height is the status bar plus 50dp. For example, with a 72px status bar and
        // 50dp worth 150px, it becomes 222px.
        rl_top.getLayoutParams().height = statusBarHeight1 + Dp2Px(getContext(), 50);

        // This instance now receives posted events. EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);

        // The map view needs onCreate forwarded with the saved state before the map is fetched and
        // used.
        mapview.onCreate(savedInstanceState);
        // An existing aMap is kept, so a repeated initView on the same instance reuses it.
        if (aMap == null) {
            aMap = mapview.getMap();
        }

        //获取前录窗口的高
        ViewTreeObserver observer1 = cloud_video_view.getViewTreeObserver();
        // Layout passes can run before this view is measured, so a zero height is skipped. The
        // listener stays attached until a non-zero height is captured, then removes itself so
        // later resizes no longer change qianLuChuShiHeigh.
        observer1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                qianLuChuShiHeigh = cloud_video_view.getHeight();
                if (qianLuChuShiHeigh != 0) {
                    cloud_video_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });


        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Returning true consumes the click, so the map's default marker handling does not
                // run.
                return true;
            }
        });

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

        // Both players send their record-stop state to the same handler.
        cloud_video_view.setOnRecordStopListener(stopState -> {
            onRecordStop(stopState);
        });

        cloud_video_view_houlu.setOnOnHttpVideoListener(this);

        cloud_video_view_houlu.setOnRecordStopListener(stopState -> {
            onRecordStop(stopState);
        });

        iv_shuangluyincang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isxiaochuangxianshi flips between 0 and 1. Hiding removes whichever player
                // isqianluxiao marks as the small window, and the large one keeps running.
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
                    // Nothing is playing, so pase is reset and both players are stopped before
                    // both windows are shown again.
                    if (shifoubofang == 0) {//没有播放
                        pase = 0;
                        cloud_video_view_houlu.stopPlayback();//停止播放
                        cloud_video_view.stopPlayback();//停止播放
                    }
                    // The player in the small window is put on the upper layer so it draws over
                    // the full-size one.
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

        slidingMonitor();//滑动监听

        head_home_layout.setOnStartActivity(new DZStickyNavLayouts.OnStartActivityListener() {
            @Override
            public void onStart() {
                cloud_video_view.stopAnim();
                cloud_video_view.stopPlayback();
                cloud_video_view_houlu.stopAnim();
                cloud_video_view_houlu.stopPlayback();
                // Drops any queued message with what 1, so it cannot run after playback has been
                // stopped above.
                handler.removeMessages(1);
                if (smoothMarker != null) {
                    smoothMarker.stopMove();
                }
                // Both callbacks stop both players and the marker, drop the pending message, then
                // reload the same timeline range. They differ only in the second-to-last argument:
                // 1 here and 0 in onStartLeft.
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

        // The guide image is shown when the flag is "0" or blank. Because of trim, a
        // whitespace-only value also counts as unset.
        if (QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_FIRST").equals("0") || QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_FIRST").trim().equals("")) {
            iv_yindao.setVisibility(View.VISIBLE);
        }

        currentVehicle = DataRepository.getInstance().getCurrentVehicle();//当前选择车辆
        // With no vehicle selected, the bind prompt is shown and the service, screenshot and
        // record buttons are hidden. The calendar is reset to today with a full-day range.
        if (currentVehicle == null) {
            cloud_video_view.setVisibility(View.GONE);
            // This check repeats the outer one, so only the first message can appear here.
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
            // The current time in milliseconds is turned into a decimal string because stampToDate
            // takes a string.
            tv_cloud_ymd.setText(stampToDate(new Date().getTime() + "", simpleDateFormatnianyueri));//今日年月日
            // selectShiJian is static, so this yyyy-MM-dd string is shared by every instance of
            // this fragment.
            selectShiJian = stampToDate(new Date().getTime() + "", simpleDateFormatnianyueri);//选择上日期
            tv_cloud_hms.setText("00:00-23:59");
            addRound();
        }
    }

}
