package com.prilalio.cartools.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.TaoCanActivity;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreens;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreensHouLu;
import com.prilalio.cartools.util.MediaFileUtils;
import com.prilalio.cartools.util.QuickShPref;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.widget.cloud.Calendar;
import com.prilalio.cartools.widget.cloud.CalendarView;
import com.prilalio.cartools.widget.scale.Video;
import com.prilalio.libbase.utils.ToastUtils;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Cloud video playback screen with a front view and a rear view, a date picker, a speed popup,
 * screenshot and recording. Both views report to this fragment through their OnHttpVideoListener.
 */
public class CloudDiskFragment<handleMessage> extends com.prilalio.cartools.MGBaseLibrary.BaseFragment implements View.OnClickListener, CalendarView.OnCalendarSelectListener,
        CalendarView.OnCalendarLongClickListener, CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener, CalendarView.OnWeekChangeListener,
        CalendarView.OnViewChangeListener, CalendarView.OnCalendarInterceptListener, CalendarView.OnYearViewChangeListener, IjkVideoViewOldFullScreens.OnHttpVideoListener, IjkVideoViewOldFullScreensHouLu.OnHttpVideoListener, DialogInterface.OnClickListener, SensorEventListener {

    private Context mContext;
    private SimpleDateFormat simpleDateFormatnianyue = new SimpleDateFormat("yyyy-MM");
    private SimpleDateFormat simpleDateFormatnianyueri = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Static, so the last chosen date is shared by every instance and outlives any one fragment.
     */
    public static String calendar = "";
    public static String selectShiJian = "";
    private String[] riqi;

    IjkVideoViewOldFullScreens cloud_video_view;
    ImageView iv_record;

    IjkVideoViewOldFullScreensHouLu cloud_video_view_houlu;


    RelativeLayout rl_tops;

    //喜欢过此服务？点击开通该服务
    TextView tv_cloud_kaitongfuwu;


    TextView tv_cloud_ymd;
    TextView tv_cloud_hms;
    ImageView iv_calendar;
    LinearLayout ll_cloud_shijian;
    TextView iv_beishu;


    ImageView iv_fullscreen;
    ImageView ivExitfullscreen;

    ImageView iv_records;

    ImageView iv_screen_shot;
    ImageView iv_screen_shots;
    ImageView iv_taocan;


    //云盘引导层
    ImageView iv_yindao;

    private long mLastClickTime = 0;

    /**
     * Only ever set from the literals 0.8, 1.0, 1.25, 1.5 and 2.0, so the exact == comparisons
     * below match.
     */
    private double beishu = 1.0;
    private int cloudYinDao = 1;

    //弹框
    private PopupWindow mPopupWindow;
    private View popupWindowView;

    LinearLayout ll_cloud_beishu;
    TextView tv_beishu_0_8;
    TextView tv_beishu_1;
    TextView tv_beishu_1_25;
    TextView tv_beishu_1_5;
    TextView tv_beishu_2;


    private int objectid;
    private int userid;
    public int shifoubofang = 0;
    //前后路
    private VehicleBean currentVehicle;
    /**
     * 0 means the front stream is the one in use. Speed changes and screenshots follow this value.
     */
    private int isqianluxiao = 0;

    private List<Video> videoListHouLu = new ArrayList<>();
    public boolean recordshichang = true;
    private boolean isCanRotate;
    private boolean isRotate = true;


    @Override
    public void onClick(View view) {
        //如果点击的不是录制按钮点击其他按钮，首先判断有没有正在录制，如果正在录制，提示先取消录制
        if (view.getId() != R.id.iv_record && view.getId() != R.id.iv_records) {
            // While either record icon is selected, every other button is refused. getRecord
            // applies the same test.
            if (iv_record.isSelected() || iv_records.isSelected()) {
                ToastUtils.show("您正在进行视频录制,请停止录制后在继续操作");
                return;
            }
        } else {
            //点击录制按钮，判断是不是正在进行录制，如果不是，开始录制定时器
            if (!iv_record.isSelected() && !iv_records.isSelected()) {
                // recordshichang is cleared when a recording starts and must be true again before
                // a stop is accepted. The toast below ties it to the two-second minimum.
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
            case R.id.ll_cloud_shijian:
            case R.id.iv_calendar:


                //防止短期内重复点击
                if (Math.abs(System.currentTimeMillis() - mLastClickTime) < 300) {
                    return;
                }
                mLastClickTime = System.currentTimeMillis();
                calendar = tv_cloud_ymd.getText().toString();

                //判断是不是后路
                if (QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_disk").equals("0")) {//0前路
                    // Only one dialog at a time. onDismiss sets the field back to null so the next
                    // tap can open a new one.
                    if (dialog == null) {
                        calendarDialog();
                    }
                } else {
                    if (calendar != null && !calendar.trim().equals("")) {
                        // The header holds "yyyy-MM-dd" or "yyyy-MM", so split[0] and split[1]
                        // always give the "yyyy-MM" month key. Text without a "-" would fail here.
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

                // The popup is built once and reused. Its options call back into this onClick,
                // which is why the speed cases sit in the same switch.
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
                mPopupWindow.showAsDropDown(rl_tops, -1, 0);

                // Each branch highlights the current speed and clears the other four, so the popup
                // always shows exactly one selection.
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
                beishu = 0.8;
                cloud_video_view.setMultiple((float) beishu);
                // The rear view only gets the new speed when the vehicle has more than one camera,
                // rear videos are loaded and isqianluxiao is 0. Otherwise only the front view
                // changes.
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
                // Entering full screen hides the normal controls (GONE), and exiting shows them
                // again. The rotation flags are updated in both cases.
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
                // shifoubofang stays 0 until something has played. Recording needs an active
                // stream.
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
                            // videoRecord runs only when both storage permissions are granted. A
                            // denial does nothing further.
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


                // The three-step guide advances one image per tap. On the third tap the completion
                // flag "1" is saved, so the guide is marked as finished.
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
                BrowserActivity.start(getContext(), ApiClient.getOpenServiceUrl(currentVehicle.getDeviceIMEI(), currentVehicle.getDeviceSIM()));
                break;
            default:
                break;
        }
    }

    private Dialog dialog;

    private Map<String, Calendar> map;

    private CalendarView mcalendarView;

    /**
     * 日历dialog弹出
     */
    private void calendarDialog() {
        // Builds the month picker, places it below the top bar and narrows the header to
        // year-month while it is open.
        dialog = new Dialog(mContext, R.style.DialogTheme);
        View view = View.inflate(mContext, R.layout.dialog_calendar, null);
        dialog.setContentView(view);
        mcalendarView = (CalendarView) view.findViewById(R.id.calendarView);
        Button btn_taocan = (Button) view.findViewById(R.id.btn_taocan);
        mcalendarView.setOnCalendarSelectListener(this);
        mcalendarView.setOnMonthChangeListener(this);
        btn_taocan.setOnClickListener(this);
        // map supplies the marked days. A null map is passed through unchanged.
        mcalendarView.setSchemeDate(map);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        // A dim amount of 0 leaves the video behind the dialog undimmed.
        window.setDimAmount(0.0f);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.x = WindowManager.LayoutParams.MATCH_PARENT;

        // With Gravity.TOP, an offset equal to the top bar's height puts the dialog directly under
        // the bar.
        params.y = rl_tops.getHeight();


        window.setAttributes(params);
        String nianyueri = tv_cloud_ymd.getText().toString();
        if (nianyueri != null && !nianyueri.trim().equals("")) {
            riqi = nianyueri.split("-");
            // Needs all three parts of "yyyy-MM-dd". Header text with only year and month would
            // fail here.
            mcalendarView.getMonthViewPager().scrollToCalendar(Integer.parseInt(riqi[0]), Integer.parseInt(riqi[1]), Integer.parseInt(riqi[2]), true, true);
            tv_cloud_ymd.setText(riqi[0] + "-" + riqi[1]);
            tv_cloud_hms.setVisibility(View.GONE);
        } else {
            Date date = new Date();
            tv_cloud_ymd.setText(stampToDate("" + date.getTime(), simpleDateFormatnianyue));
            tv_cloud_hms.setVisibility(View.GONE);
        }
        dialog.show();
        // nianyueri and riqi are captured at open time, so dismissal restores the same full date.
        // If nothing was shown, it uses today and also stores that in selectShiJian.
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
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the dimen is absent, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    //        返回摄Dp相对于当前手机密度的PX值
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. At density 3, 10.2 dp gives 30.6 + 0.5 = 31.1,
        // which becomes 31 px.
        return (int) (dp * scale + 0.5f);
    }


    //    返回某一像素PX相对于当前手机密度的DP值
    public int Px2Dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse. At density 2, 45 px gives 22.5 + 0.5 = 23 dp.
        return (int) (px / scale + 0.5f);
    }


    /**
     * Captures the active stream as a JPEG, adds it to the gallery and reports the result.
     */
    private void screenShot() {

        // Refuses early only when neither view is playing.
        if (!cloud_video_view.isPlaying() && !cloud_video_view_houlu.isPlaying()) {
            toast("请先播放视频，在截图");
            return;
        }

        checkPermissions("权限获取失败",
                "请打开外置存储读写权限",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        ).filter(e -> cloud_video_view != null && cloud_video_view.isPlaying())
                .map(e -> {
                    File file = MediaFileUtils.genJpgCacheFile();

                    // The frame comes from the view that isqianluxiao selects. It is written into
                    // a fresh cache file from genJpgCacheFile.
                    if (isqianluxiao == 0) {
                        cloud_video_view.screenShot(file);
                    } else {
                        cloud_video_view_houlu.screenShot(file);
                    }
                    return file;
                })
                .as(RxUtils.bindLifecycle(this))
                .subscribe(file -> {
                    MediaFileUtils.inserImage2Gallery(mContext, file);
                    toast("截屏成功，可在手机相册中查看");
                }, e -> toast("截屏失败"));
    }

    public boolean getRecord() {


        // True while either record icon is selected, which is the same state that blocks other
        // buttons in onClick.
        return iv_record.isSelected() || iv_records.isSelected();
    }
}
