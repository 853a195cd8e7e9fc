package com.prilalio.cartools.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.hardware.SensorEventListener;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.prilalio.cartools.CartoolsApplication;
import com.prilalio.cartools.MGBaseLibrary.BaseClickUtils;
import com.prilalio.cartools.MGBaseLibrary.BaseFragment;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreens;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreensHouLu;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.MediaFileUtils;
import com.prilalio.cartools.util.QuickShPref;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.Tools;
import com.prilalio.cartools.widget.cloud.Calendar;
import com.prilalio.cartools.widget.cloud.CalendarView;
import com.prilalio.cartools.widget.scale.CalendarBean;
import com.prilalio.cartools.widget.scale.ItemNode;
import com.prilalio.cartools.widget.scale.Time;
import com.prilalio.cartools.widget.scale.TimeLineBean;
import com.prilalio.cartools.widget.scale.Video;
import com.prilalio.libbase.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 云盘
 */
public class CloudDiskFragment<handleMessage> extends BaseFragment implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarLongClickListener, CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener, CalendarView.OnWeekChangeListener, CalendarView.OnViewChangeListener, CalendarView.OnCalendarInterceptListener, CalendarView.OnYearViewChangeListener, IjkVideoViewOldFullScreens.OnHttpVideoListener, IjkVideoViewOldFullScreensHouLu.OnHttpVideoListener, DialogInterface.OnClickListener, SensorEventListener {

    private Dialog dialog;
    //设备需要的参数
    private int userid;
    private int objectid;
    private VehicleBean currentVehicle;
    /**
     * One timeline item spans 20000 ms. Every position-to-time conversion divides by this value.
     */
    private int itemTime = 20000;//20s
    private int channel = 0;
    private SimpleDateFormat simpleDateFormatfenmiao = new SimpleDateFormat("mm:ss");
    IjkVideoViewOldFullScreens cloud_video_view;
    IjkVideoViewOldFullScreensHouLu cloud_video_view_houlu;

    ConstraintLayout cl_video;
    ImageView iv_record;
    ImageView iv_records;
    ImageView iv_shuangluyincang;
    RelativeLayout llFullLeft;
    LinearLayout llFullRight;
    RelativeLayout llVideo;
    LinearLayout ll_cloud_right;
    RelativeLayout rl_top;
    BaseTextView tvRecordTime;
    TextView tv_cloud_ymd;

    /**
     * 上次点击时间
     */
    private static long lastClickTime;

    /**
     * 选时间
     */
    public static String selectShiJian = "";
    private int mWidth = 0;//设置VideoView 全屏的宽度
    private int mHeight = 0;//设置VideoView 全屏的高度
    private int qianLuChuShiHeigh = 0;
    private List<Video> videoList = new ArrayList<>();
    private List<Video> videoListHouLu = new ArrayList<>();
    /**
     * 重复回放控制
     **/
    public int shifoubofang = 0;
    private boolean isCalendar = false;
    private List<ItemNode> mCloudList = new ArrayList<>();
    private CloudDiskFragment<handleMessage>.CloudAdapter mCloudAdapter;
    private LinearLayoutManager manager;
    private int zhongjianPosition;//时间轴中间坐标
    private long intermediateTimestamp;//时间轴中间坐标秒 =  帧起始时间+播放时间

    private long playtime = 0;//播放时间
    private int isqianluxiao = 0;//全屏前后路切换控制前路为0后路为1
    private int pase = 0;
    /**
     * 录制
     */
    private Disposable mRecordCountDownDispo;
    private long recordtime;
    /**
     * 录像存储路径
     */
    private String mRecordPath;
    private List<CalendarBean> calendarBeanList = new ArrayList<>();
    private Map<String, Calendar> map;
    private Context mContext;

    /**
     * 时间轴选中数据
     */
    private TimeLineBean mTimeLineBean;

    public void videoRecord(View view) {
        if (cloud_video_view.mMediaPlayer == null) {
            toast("尚未开始直播，无法进行视频录制");
            return;
        }

        if (!cloud_video_view.isPlaying()) {
            toast("尚未开始直播，无法进行视频录制");
            return;
        }

        // The selected state of the clicked view decides between start and stop. Both record
        // buttons are kept in the same state.
        if (!view.isSelected()) {
            // The name has second resolution, so two recordings started in the same second share
            // one path.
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
            //开启定时器
            recordtime = new Date().getTime();
            tvRecordTime.setVisibility(View.VISIBLE);
            // The initial delay of 0 makes the label update immediately. With the mm:ss pattern,
            // minutes show modulo 60.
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
     * 当录制停止
     *
     * @param seconds
     */
    private void onRecordStop(int seconds) {

        File file = new File(mRecordPath);
        GlobalLog.D("save_record", "源文件" + file.getAbsolutePath() + "  size" + file.length());
        // Recordings under 3 seconds are deleted and reported as failed instead of being added to
        // the gallery.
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
        // Messages arriving during a fast-click window, and null messages, are dropped.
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

        // In landscape only the selected camera's view stays. The other one is hidden and its
        // content removed.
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


            // This takes mHeight as width and mWidth as height.
            FrameLayout.LayoutParams fullscreen = new FrameLayout.LayoutParams(mHeight, mWidth);
            if (isqianluxiao == 0) {//前路
                cloud_video_view.setLayoutParams(fullscreen);
            } else {
                cloud_video_view_houlu.setLayoutParams(fullscreen);
            }

        } else {
            //小屏
            paramtwo.setMargins(xiaobanWZ, xiaobanWZ, xiaobanWZ, xiaobanWZ);
            // Portrait height is 16:9 of the shorter screen side, so it is right even if the
            // rotation has not been applied yet. For example, a 1080 px side gives 1080 * 9 / 16 =
            // 607.
            paramone.height = (Math.min(Tools.getScreenWidth(mContext), Tools.getScreenHeight(mContext)) * 9) / 16;
            // When playback has not been marked as running (shifoubofang == 0), returning to
            // portrait stops both players and resets pase.
            if (shifoubofang == 0) {
                pase = 0;
                cloud_video_view_houlu.stopPlayback();
                cloud_video_view.stopPlayback();
            }
            // The other camera's view comes back as the upper layer only when more than one camera
            // exists and rear videos were loaded.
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

            FrameLayout.LayoutParams fullscreensmall = new FrameLayout.LayoutParams(mWidth, qianLuChuShiHeigh);
            if (isqianluxiao == 0) {//前路
                cloud_video_view.setLayoutParams(fullscreensmall);
            } else {
                cloud_video_view_houlu.setLayoutParams(fullscreensmall);
            }

        }
        cl_video.setLayoutParams(paramtwo);
        llVideo.setLayoutParams(paramone);

        //发送 全屏转换
        ((MainActivity3) getActivity()).isVideoFullScreen(requestedOrientation);

        int hengshuniandangdkedu = 0;
        long qundaoshijian = 0;
        //中间坐标不超过最后一段的结束刻度
        if (zhongjianPosition > mCloudList.get(mCloudList.size() - 1).getEndItem()) {
            zhongjianPosition = mCloudList.get(mCloudList.size() - 1).getEndItem();
        }

        // Entries of mCloudList and mTimeLineBean.getmTimeList() must line up by index. The loop
        // does not break, so when the position sits on a shared boundary the last matching segment
        // wins. If no segment matches, both values stay 0 and the position becomes 0.
        for (int i = 0; i < mCloudList.size(); i++) {
            if (zhongjianPosition >= mCloudList.get(i).getStartItem() && zhongjianPosition <= mCloudList.get(i).getEndItem()) {
                hengshuniandangdkedu = mCloudList.get(i).getStartItem();
                qundaoshijian = intermediateTimestamp - ((Time) mTimeLineBean.getmTimeList().get(i)).getStart();//帧起始时间+播放时间
            }
        }

        // Timeline item = start item of the matched segment + whole items elapsed in it. For
        // example, a start item of 100 and 65000 ms into the segment give 100 + 65000 / 20000 =
        // 103, because integer division drops the remaining 5000 ms.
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
        // When the stored value is "0", only the label changes. Otherwise the calendar for that
        // month is fetched as well.
        if (QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_disk").equals("0")) {//实时在线
            // A single-digit month gets a leading zero, so month 3 becomes "03".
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

    /**
     *
     * @param calendar 返回的日历选择
     * @param isClick 是否点击
     */
    /************     ！！！！日历设置选择的时间！！！    ***********/
    @Override
    public void onCalendarSelect(com.prilalio.cartools.widget.cloud.Calendar calendar, boolean isClick) {

        if (isClick) {
            // Dates in calendarBeanList must split on "-" into year, month and day. isCalendar
            // becomes true if any of them equals the selected day.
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
                // The label and selectShiJian use the unpadded month and day. The timeline request
                // below uses the zero-padded mM and mD.
                tv_cloud_ymd.setText(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
                selectShiJian = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                isCalendar = false;
                getTimeLine(objectid, channel, calendar.getYear() + "-" + mM + "-" + mD, 0L, 0L, 0, 1);
                // The dialog must be non-null here, and it is cleared after dismissal.
                dialog.dismiss();
                dialog = null;
            } else {
                ToastUtils.show("您选的该天没有视频，请重新选择");
            }
        }


    }

    private void addRound() {
        if (map != null) {
            map.clear();
        } else {
            map = new HashMap<>();
        }

        // Map keys are the Calendar's toString(), so a repeated day overwrites the earlier entry.
        // The scheme text is chosen by priority: disabled ("失效"), then days with events ("紧急"),
        // then "有". All marks are red.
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
        // The view of the camera not being played back is brought to the front.
        if (isqianluxiao == 0) {//回放为后路时候置顶
            cloud_video_view_houlu.bringToFront();
        } else {
            cloud_video_view.bringToFront();
        }
        //对界面调整
        if (obj.equals("zhantinghoubofang") && currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1 && videoListHouLu.size() > 0 && isqianluxiao == 0) {//为停止后加载
            cloud_video_view_houlu.Plays();
        }
        playtime = 0;

        //执行点击播放动作后轴时间对其并获取当前播放点的时间戳
        for (int i = 0; i < videoList.size(); i++) {
            // Start is inclusive and end is exclusive, so a timestamp equal to one video's end
            // matches the next video. Together with playtime = 0 above, playback is counted from
            // the start of the containing video.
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
                qundaoshijian = intermediateTimestamp - ((Time) mTimeLineBean.getmTimeList().get(i)).getStart();//帧起始时间+播放时间
            }
        }

        // Same item arithmetic as in isVideoFullScreen. Because intermediateTimestamp was just
        // snapped to a video start, this lands on that video's first item plus whole items since
        // its segment began.
        zhongjianPosition = hengshuniandangdkedu + Integer.parseInt("" + qundaoshijian / itemTime);//注意播放时间要从当前视频段开始时间累加播放时间
        MoveToPosition(manager, zhongjianPosition - 30); //设置滑动
        mCloudAdapter.notifyDataSetChanged();

        // Removing pending message 1 before sending it keeps a single periodic update running,
        // even if playback starts again.
        handler.removeMessages(1);
        shifoubofang = 1;
        handler.sendEmptyMessage(1);


    }

    @Override
    public void onDianJiBoFang() {
        cloud_video_view.liveBoFang();
        // The rear view plays and is raised above the front view only when more than one camera
        // exists and rear videos are loaded.
        if (currentVehicle.getCameraInfo() != null && currentVehicle.getCameraInfo().size() > 1 && videoListHouLu.size() != 0) {
            cloud_video_view_houlu.liveBoFang();
            cloud_video_view.setgaibianqianhouluxiaceng();
            cloud_video_view_houlu.setgaibianqianhoulushangceng();
            cloud_video_view_houlu.bringToFront();//强制置顶
        }
    }

    @Override
    public void onQieHuan() {
        // Switches between front (0) and rear (1). Only the newly selected view shows its play
        // image.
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
     * Accepts at most one click per 2000 ms of uptime, a clock that wall-clock changes do not
     * move. lastClickTime is static, so the window is shared by every instance. It is updated only
     * when a click is accepted, so taps that are too fast do not extend the window.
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
            // layout() moves the view at once. The margins written below keep the new place on the
            // next layout pass, which would otherwise snap the view back.
            cloud_video_view.layout(cloud_video_view.getLeft() + pointx, cloud_video_view.getTop() + pointy, cloud_video_view.getRight() + point_dx, cloud_video_view.getBottom() + point_dy);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cloud_video_view.getLayoutParams();
            cloud_video_view.requestLayout();
            layoutParams.leftMargin = cloud_video_view.getLeft() + pointx;
            layoutParams.topMargin = cloud_video_view.getTop() + pointy;
            cloud_video_view.setLayoutParams(layoutParams);
            cloud_video_view.setMoveXianShi(pointx, pointy);
        }

    }

}
