package com.prilalio.cartools.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.android.volley.VolleyError;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreens;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreensHouLu;
import com.prilalio.cartools.widget.cloud.Calendar;
import com.prilalio.cartools.widget.cloud.CalendarView;
import io.reactivex.disposables.Disposable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CloudDiskFragment<handleMessage> extends com.prilalio.cartools.MGBaseLibrary.BaseFragment implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnCalendarLongClickListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnWeekChangeListener,
        CalendarView.OnViewChangeListener,
        CalendarView.OnCalendarInterceptListener,
        CalendarView.OnYearViewChangeListener, IjkVideoViewOldFullScreens.OnHttpVideoListener, IjkVideoViewOldFullScreensHouLu.OnHttpVideoListener, DialogInterface.OnClickListener, SensorEventListener {
    /**
     * Set from currentVehicle's object id when the page becomes visible.
     */
    private int objectid;  // 点击车辆的id
    private int channel = 0;
    private Context mContext;
    IjkVideoViewOldFullScreens cloud_video_view;
    IjkVideoViewOldFullScreensHouLu cloud_video_view_houlu;
    private SimpleDateFormat simpleDateFormatnianyueri = new SimpleDateFormat("yyyy-MM-dd");

    private int userid;
    private VehicleBean currentVehicle;
    private int quanjuitem;

    // 选择的item序号
    private int highlightItemStart;
    private int highlightItemEnd;

    private Dialog tishidialog;
    ImageView iv_yindao;
    ImageView iv_record;
    ImageView iv_records;
    BaseTextView tvRecordTime;
    private Disposable mRecordCountDownDispo;
    TextureMapView mapview;

    /**
     * wgs转高德坐标
     */
    private LatLng wgsToGaoDe(LatLng sourceLatLng) {
        // Converts a GPS (WGS-84) point into the coordinate system AMap draws in.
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

    private int mWidth = 0;
    /**
     * Set to 1 while playing. onStop copies it into pase so onResume knows to restart.
     */
    public int shifoubofang = 0;  //是否播放
    private int pase = 0;  //是否暂停

    @Override
    protected void initParams(Bundle savedInstanceState) {

    }

    public void clearData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        mapview.onResume();
        // Resumes both players only when onStop found playback running (pase == 1) and the
        // activity is on position 1.
        if ((((MainActivity3) getActivity()).position == 1) && pase == 1) {
            shifoubofang = 1;
            cloud_video_view.start();
            cloud_video_view_houlu.start();

            // Message 1 is queued a second later. onStop removes it so nothing fires while
            // stopped.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (shifoubofang == 1) {
            pase = 1;
        }

        // Any active recording is stopped and its countdown disposed before playback stops. The
        // timer label is reset to 00:00 for the next start.
        if (iv_record.isSelected() || iv_records.isSelected()) {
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
        handler.removeMessages(1);

    }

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

    private JSONArray taocanjsonArray = new JSONArray();
    public JSONArray taocanjsonArrayLive = new JSONArray();

    /**
     * 弹出提示框
     *
     * @param time 点的类型 1是快失效，2是失效，距离和日期没办法绕开都有
     */
    private void tiShiDialog(int time, int lushu, int days) {
        // Returns while a dialog is already showing so prompts never stack. Every close path sets
        // the field back to null.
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
        final int width = display.getWidth();
        final int height = display.getHeight();
        // Sizes the dialog content to the full display.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);

        View view = View.inflate(mContext, R.layout.dialog_taocan_tishi, null);
        tishidialog.setContentView(view, layoutParams);
        getActivity().getWindow().setLayout(-1, -1);

        ImageView iv_cloud_taocandaojishi = (ImageView) view.findViewById(R.id.iv_cloud_taocandaojishi);
        TextView tv_cloud_daoji = (TextView) view.findViewById(R.id.tv_cloud_daoji);

        Button btn_cloud_taocan = (Button) view.findViewById(R.id.btn_cloud_taocan);
        ImageView iv_taocantishi_close = (ImageView) view.findViewById(R.id.iv_taocantishi_close);
        // The font is loaded from assets each time a dialog is built.
        Typeface mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "HanFont.ttf");
        tv_cloud_daoji.setTypeface(mTypeFace);
        // time carries the package state: 2 means expired, 1 means near a limit. For state 1,
        // lushu in (0, 100] takes the mileage texts. Otherwise days decides. A days value of 999
        // (the default) falls to the expired text.
        if (time == 2) {
            iv_cloud_taocandaojishi.setImageResource(R.drawable.taocanshengji);
            tv_cloud_daoji.setText("您的云盘套餐已失效\n将无法继续存储行车的重要视频");
        } else if (time == 1) {
            if ((lushu <= 100) && (lushu > 0)) {
                // With days == 0 the text shows days + 1, so the user sees 1 day rather than 0.
                // days == 1 and days < 0 both show days unchanged.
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
        tishidialog.setCanceledOnTouchOutside(false);
        tishidialog.show();
        btn_cloud_taocan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tishidialog.dismiss();
                tishidialog = null;
                // currentVehicle must be set here. Both buttons dismiss and open the same service
                // page.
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
        // Outside touches are disabled, so this listener also clears the field when the dialog is
        // closed some other way, such as the back key.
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
        try {
            //        等于1时 距离过期少于100公里或者时间少于3天弹窗
            int shiyonglegeshu = 0;
            // Counts packages with state 0. If any exist, the list is emptied below and no dialog
            // is shown.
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
                // This is the remaining mileage divided by 1000, plus one. For example, 150000 -
                // 60500 = 89500 gives 89 + 1 = 90. Integer division truncates, so a small overrun
                // such as -500 still gives 1.
                int shengyuchicun = (taocanjsonArray.getJSONObject(0).getJSONObject("cloud_recorder_package").getInt("total_mileage") -
                        taocanjsonArray.getJSONObject(0).getJSONObject("cloud_recorder_package").getInt("used_mileage")) / 1000 + 1;
                // These defaults mean "not close to expiry" when expired_time is blank or 7 or
                // more days away: 999 days and a year at or after 1970.
                int timeshu = 999;
                int timesi = 2020;
                String daoqitime = taocanjsonArray.getJSONObject(0).getJSONObject("cloud_recorder_package").getString("expired_time");
                if (daoqitime == null || daoqitime.trim().equals("")) {

                } else {
                    long time = Long.valueOf(dateToStamp(daoqitime)) - new Date().getTime();
                    String aa = stampToDate(time + "", simpleDateFormatnianyueri);
                    String[] split = aa.split("-");
                    // The remaining milliseconds are formatted as a date in the default time zone,
                    // so anything under 7 days reads as 1970-01-dd and dd-1 gives whole days left.
                    // For example, 2.5 days in a UTC zone formats as 1970-01-03, so timeshu is 2.
                    if (split[0].equals("1970") && split[1].equals("01") && Integer.parseInt(split[2]) <= 7) {
                        timeshu = Integer.parseInt(split[2]) - 1;
                    }
                    // A negative remaining time formats to a year before 1970. The check below
                    // treats that as already expired.
                    timesi = Integer.parseInt(split[0]);
                }


                // Only the first package is examined. State 1 shows the dialog when 100 or fewer
                // remain, when 3 or fewer days remain, or when the year shows it has expired.
                // State 2 always shows it.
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
                // The list is emptied after every check, so each package fetch can raise the
                // dialog at most once.
                for (int i = taocanjsonArray.length() - 1; i >= 0; i--) {
                    taocanjsonArray.remove(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static int isVis = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //判断Fragment是否可见
        if (isVisibleToUser) {
            // isVis is static, so every instance shares the last visibility change.
            isVis = 1;
            if (iv_yindao != null && iv_yindao.getVisibility() != View.VISIBLE) {
                // The package prompt only appears once the guide image is no longer visible.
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
                // The timeline is fetched again each time the page becomes visible. If the object
                // id is empty, objectid keeps its previous value.
                getTimeLine(objectid, channel, "", 0, 0, 0, 0);
            }
        } else {
            isVis = 0;
        }
    }

    private void getUserPackageInfo(String user_imei, int user_id) {
        ApiClient.getUserPackageInfo(user_imei, user_id, new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.i("李明远", "套餐" + response.toString());
                    // Both lists are cleared before being refilled, so packages from a previous
                    // vehicle or fetch never mix in.
                    if (response.getInt("error") == 0) {
                        for (int i = taocanjsonArray.length() - 1; i >= 0; i--) {
                            taocanjsonArray.remove(i);
                        }
                        for (int i = taocanjsonArrayLive.length() - 1; i >= 0; i--) {
                            taocanjsonArrayLive.remove(i);
                        }

                        JSONArray result = response.getJSONArray("result");
                        if (result.length() == 0) {
                            // An empty result returns before the event below, so no live-package
                            // message is posted.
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
                            // The prompt is only shown while MainActivity3 is on position 1 and
                            // the guide image is hidden.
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
                    // Cleared after posting, so the next fetch starts empty.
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
     * Draws the timeline scale. It holds no data list: item count and colours come from
     * quanjuitem, mWidth and the highlight range.
     */
    private class CloudAdapter extends RecyclerView.Adapter<CloudAdapter.ViewHolder> {

        //创建ViewHolder对象
        public class ViewHolder extends RecyclerView.ViewHolder {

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
            // Every fifth item shows the long tick and the rest show the short tick.
            if ((position + 1) % 5 == 0) {
                holder.tv_duan.setVisibility(View.GONE);
                holder.tv_chang.setVisibility(View.VISIBLE);

            } else {
                holder.tv_chang.setVisibility(View.GONE);
                holder.tv_duan.setVisibility(View.VISIBLE);
            }
            // The first 30 and last 30 items are padding with no ticks.
            if (position >= 0 && position <= 29) {//左边是没数据的时候
                holder.tv_duan.setVisibility(View.GONE);
                holder.tv_chang.setVisibility(View.INVISIBLE);
            }
            // quanjuitem includes both 30-item paddings, so real items run from 30 to quanjuitem -
            // 31.
            if (position >= (quanjuitem - 30)) {//右边是没数据的时候
                holder.tv_duan.setVisibility(View.GONE);
                holder.tv_chang.setVisibility(View.INVISIBLE);
            }
            // Each item is one sixtieth of mWidth, so 60 items span the width. For example, 1080
            // px gives 18 px per item. The 30 padding items fill half the width, which lets the
            // first and last real items reach the middle.
            ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(mWidth / 60, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.ll_a.setLayoutParams(linearParams);//使控件ll_a加载上面设置好的布局参数
            // Real items get the light blue background.
            if (position > 29 && position < (quanjuitem - 30)) {
                holder.ll_a.setBackgroundColor(getResources().getColor(R.color.cloudqianhlan));
            }

            // The selected range overrides the light blue with the darker colour. highlightItemEnd
            // is exclusive.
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
            // Returning the position gives every item its own view type, so a view is only reused
            // for the same position.
            return position;
        }

    }
}
