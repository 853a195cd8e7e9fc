package com.prilalio.cartools.fragment;
import android.content.DialogInterface;
import android.hardware.SensorEventListener;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.android.volley.VolleyError;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreens;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreensHouLu;
import com.prilalio.cartools.widget.cloud.CalendarView;
import com.prilalio.cartools.widget.scale.CalendarBean;
import com.prilalio.cartools.widget.scale.Time;
import com.prilalio.cartools.widget.scale.TimeLineBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能介绍：云盘视频的播放
 */

public class CloudDiskFragment<handleMessage> extends com.prilalio.cartools.MGBaseLibrary.BaseFragment implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarLongClickListener, CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener, CalendarView.OnWeekChangeListener,
        CalendarView.OnViewChangeListener, CalendarView.OnCalendarInterceptListener, CalendarView.OnYearViewChangeListener, IjkVideoViewOldFullScreens.OnHttpVideoListener,
        IjkVideoViewOldFullScreensHouLu.OnHttpVideoListener,DialogInterface.OnClickListener,SensorEventListener {
    IjkVideoViewOldFullScreens cloud_video_view;
    IjkVideoViewOldFullScreensHouLu cloud_video_view_houlu;
    private VehicleBean currentVehicle;
    ImageView iv_record;
    ImageView iv_records;
    ImageView iv_screen_shot;
    ImageView iv_screen_shots;
    ImageView iv_shuangluyincang;
    LinearLayout ll_cloud_bangdinghoushiyong;
    LinearLayout ll_cloud_right;
    TextView tv_cloud_kaitongfuwu;
    TextView tv_cloud_bangdinghoushiyong;
    TextView tv_cloud_hms;
    TextView tv_cloud_ymd;
    TextView tv_time_shijianzhou;
    private SimpleDateFormat simpleDateFormatnianyueri = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat simpleDateFormatshifen = new SimpleDateFormat("HH:mm:ss");
    private boolean indexRequest = true;
    private boolean timeLineRequest = true;
    private boolean tracksRequest = true;
    /**
     * Each flag is true while its request is not in flight. All five start true.
     */
    private boolean calendarRequest = true;
    private boolean videoLableRequest = true;
    public static String selectShiJian="";
    private List<Time> mTimeList = new ArrayList<>();
    private TimeLineBean mTimeLineBean;
private int userid;
    private  int isqianluxiao=0;
    private List<CalendarBean> calendarBeanList = new ArrayList<>();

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
        ApiClient.getTimeLine(userid, index, pageSize, imei, begin_time, end_time, sliding_type, new BaseListener() {
            @Override
            public void onNoNetWork() {
                // Skipped once the fragment is detached from its context.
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
                    // Restored before parsing, so the flag is true again even if parsing throws.
                    timeLineRequest=true;
                                // The initial request always resets the dates, whatever error code
                                // comes back. The success branch calls initDate() again.
                                if(qingqiufangshi==0){
                                    initDate();
                                }
                    if (response.getInt("error") == 0) {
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

                        for (int i = 0; i < time_linesJsonArray.length(); i++) {
                            Time time = new Time();
                            time.setThumb_url(time_linesJsonArray.getJSONObject(i).getString("thumb_url"));
                            time.setChannel(time_linesJsonArray.getJSONObject(i).getInt("channel"));
                            time.setStart(time_linesJsonArray.getJSONObject(i).getLong("start"));
                            time.setEnd(time_linesJsonArray.getJSONObject(i).getLong("end"));
                            // Entries are appended to the mTimeList field, and that same list is
                            // then set on the bean.
                            mTimeList.add(time);
                        }

                        tv_cloud_ymd.setText(stampToDate(timeLineBean.getBegin_time() + "", simpleDateFormatnianyueri));
                        // This is a static field, shared by every instance of this fragment. It
                        // holds the shown day as a yyyy-MM-dd string.
                        selectShiJian=stampToDate(timeLineBean.getBegin_time() + "", simpleDateFormatnianyueri);
                        // This line reads the last entry of mTimeList, so the list must hold at
                        // least one entry here. On an empty list, get(size() - 1) throws
                        // IndexOutOfBoundsException, which the JSONException handler does not
                        // catch.
                        tv_cloud_hms.setText(stampToDate(mTimeList.get(mTimeList.size() - 1).getStart() + "", simpleDateFormatshifen) + "" + "-" + stampToDate(mTimeList.get(mTimeList.size() - 1).getEnd() + "", simpleDateFormatshifen));
                        timeLineBean.setmTimeList(mTimeList);
                        data(timeLineBean,qingqiufangshi);
                        // mTimeLineBean is updated only after data() has run, so data() still sees
                        // the previous bean through the field.
                        mTimeLineBean = timeLineBean;

                    } else if (response.getInt("error") == 104) {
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
                        // Both lines use the current time, so the header and selectShiJian fall
                        // back to today.
                        tv_cloud_ymd.setText(stampToDate(new Date().getTime() + "", simpleDateFormatnianyueri));
                        selectShiJian=stampToDate(new Date().getTime() + "", simpleDateFormatnianyueri);
                        // Shows the whole day as the range when there is no time-line data.
                        tv_cloud_hms.setText("00:00-23:59");
                        // When isqianluxiao is 0, cloud_video_view_houlu is hidden; otherwise
                        // cloud_video_view is hidden. cloud_video_view was already set to GONE at
                        // the top of this branch.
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
                        // Of the reset branches, only code 1000 shows tv_cloud_kaitongfuwu.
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

                        // Any other code is ignored on the initial request. On a later request it
                        // shows a notice naming the slide direction: 1 means the next day, 0 the
                        // previous day. Any other sliding_type shows the text that was already
                        // there.
                        if (qingqiufangshi != 0) {
                            tv_time_shijianzhou.setVisibility(View.VISIBLE);
                            if (sliding_type==1){
                                tv_time_shijianzhou.setText("没有下一天的数据了");
                            }else if (sliding_type==0){
                                tv_time_shijianzhou.setText("没有前一天的数据了");
                            }
                            // 设置动画的持续时间(单位毫秒)
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                            // The fade runs from fully opaque to transparent over 3000 ms, which
                            // is 3 seconds.
                            alphaAnimation.setDuration(3000L);
                            tv_time_shijianzhou.setAnimation(alphaAnimation);
                            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // INVISIBLE rather than GONE, so the view keeps its place in
                                    // the layout.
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

                // The loading dialog closes only once all five request flags are back to true, so
                // whichever of the parallel requests finishes last dismisses it. Each flag is
                // false while its request is in flight, as timeLineRequest is from onReqStart
                // until onResponse.
                if (indexRequest && tracksRequest && timeLineRequest && calendarRequest && videoLableRequest) {
                    dismissLoadDialog();
                }
            }

            @Override
            public void onReqStart() {
                // Cleared before the request goes out and restored at the top of onResponse. The
                // error and no-network callbacks dismiss the dialog directly instead.
                timeLineRequest = false;
                // Only non-initial requests (qingqiufangshi != 0) show their own loading dialog.
                if(qingqiufangshi!=0){
                    showLoadDialog("获取数据中...");
                }
            }

        });
    }
}
