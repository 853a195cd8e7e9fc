package com.prilalio.cartools.fragment;
import android.content.DialogInterface;
import android.hardware.SensorEventListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.android.volley.VolleyError;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreens;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreensHouLu;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.QuickShPref;
import com.prilalio.cartools.widget.cloud.CalendarView;
import com.prilalio.cartools.widget.scale.CalendarBean;
import com.prilalio.cartools.widget.scale.EventBean;
import com.prilalio.cartools.widget.scale.EventTracksBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云盘
 */

public class CloudDiskFragment<handleMessage> extends com.prilalio.cartools.MGBaseLibrary.BaseFragment
        implements View.OnClickListener, CalendarView.OnCalendarSelectListener,
        CalendarView.OnCalendarLongClickListener, CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener,
        CalendarView.OnWeekChangeListener, CalendarView.OnViewChangeListener, CalendarView.OnCalendarInterceptListener,
        CalendarView.OnYearViewChangeListener, IjkVideoViewOldFullScreens.OnHttpVideoListener,
        IjkVideoViewOldFullScreensHouLu.OnHttpVideoListener, DialogInterface.OnClickListener, SensorEventListener {

    public static String selectShiJian = "";
    AMap aMap;
    IjkVideoViewOldFullScreens cloud_video_view;
    private VehicleBean currentVehicle;
    ImageView iv_record;
    ImageView iv_records;
    ImageView iv_screen_shot;
    ImageView iv_screen_shots;
    ImageView iv_shuangluyincang;
    LinearLayout ll_cloud_bangdinghoushiyong;
    RecyclerView rv_cloud_shijianzhou;
    private SmoothMoveMarker smoothMarker;
    TextView tv_cloud_bangdinghoushiyong;
    TextView tv_cloud_hms;
    TextView tv_cloud_kaitongfuwu;
    TextView tv_cloud_ymd;


    @Subscribe
    public void onMessageEvent(MessageEvent event) {


        currentVehicle = DataRepository.getInstance().getCurrentVehicle();

        // A vehicle refresh reloads the package info and rebuilds the cloud view for the vehicle
        // now held by DataRepository.
        if (event.message.equals("event_message_refresh_vehicle")) {
            // 从末尾开始删除，保证全部清空
            for (int i = taocanjsonArray.length() - 1; i >= 0; i--) {
                // Removing upward from index 0 would skip entries, because each removal shifts the
                // rest down. With 4 entries, a forward loop removes only two before i passes
                // length() - 1.
                taocanjsonArray.remove(i);
            }
//获取套餐的方法
            if (null != GlobalUserInfo.getUserInfo() && null != currentVehicle && !currentVehicle.getObjectID().equals("")) {
                userid = GlobalUserInfo.getUserInfo().getUserid();
                // Stored for later requests. If this branch is skipped, objectid keeps the value
                // of the previous vehicle.
                objectid = Integer.parseInt(currentVehicle.getObjectID());
                getUserPackageInfo(objectid + "", userid);
            }
            // With the flag "0", the player and capture buttons are hidden, and the calendar and
            // time axis are reset to today over the full day.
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
                // Stored in the same yyyy-MM-dd form as the label above.
                selectShiJian = stampToDate(new Date().getTime() + "", simpleDateFormatnianyueri);
                tv_cloud_hms.setText("00:00-23:59");
                addRound();
            }
            else {
                // threemiao is cleared before the request, so repeated refresh events issue at
                // most one timeline request until it is set back to true.
                if (threemiao) {
                    threemiao = false;
                    //根据选择车辆，切换画面
                    if (null != currentVehicle && null != GlobalUserInfo.getUserInfo()) {
                        // Uses objectid from the package lookup above and the default channel 0.
                        getTimeLine(objectid, channel, "", 0, 0, 0, 0);
                    }
                    threeHandler.sendEmptyMessage(1);
                }
                if (!TextUtils.isEmpty(QuickShPref.getString("KEY_SELECTED_VEHICLE_OBJECT_ID"))) {
                    cloud_video_view.setVisibility(View.VISIBLE);
                    // The dual-view icon appears only when the vehicle reports more than one
                    // camera.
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

    private int objectid;
    private int userid;
    private int channel = 0;

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat simpleDateFormatnianyueri = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats the track request duration. Only minutes and seconds are kept, so an hour or more
     * wraps: 3,723,000 ms reads 02:03.
     */
    private SimpleDateFormat simpleDateFormatfenmiao = new SimpleDateFormat("mm:ss");
    /**
     * Each request flag is false while its request is in flight and true after its response.
     * Several callbacks dismiss the load dialog only when all five are true.
     */
    private boolean indexRequest = true;
    private boolean timeLineRequest = true;
    private boolean tracksRequest = true;
    private boolean calendarRequest = true;
    private boolean videoLableRequest = true;//事件
    /**
     * Set to 0 after a track is drawn unless it is already 1.
     */
    public int shifoubofang = 0;
    private List<CalendarBean> calendarBeanList = new ArrayList<>();
    private List<LatLng> points = new ArrayList<>();
    private List<LatLng> tracksList = new ArrayList<>();
    private List<LatLng> tracksListfenduan = new ArrayList<>();
    private List<EventTracksBean> eventTracksBeanList = new ArrayList<>();
    private List<EventBean> eventBeanList = new ArrayList<>();
    private List<LatLng> latLngList = new ArrayList<>();
    private boolean threemiao = true;
    /**
     * Emptied on every vehicle refresh before getUserPackageInfo is called for the new vehicle.
     */
    private JSONArray taocanjsonArray = new JSONArray();

    /**
     * 查询某辆车的轨迹数据
     *
     * @param objectId     车的ID
     * @param pageNO       起始页
     * @param pageSize     每页数量
     * @param initialRequest 0-不显示数据加载dialog
     */
    public void getTracks(String stime, String etime, int objectId, int pageNO, int pageSize, int initialRequest) {
        // Request start time, used only in the duration log below.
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
                // aMap.clear() removes every overlay, including event markers from an earlier
                // getVideoLable, so each response redraws the map from scratch.
                points.clear();
                tracksList.clear();
                aMap.clear();
                eventTracksBeanList.clear();
                // Set before the all-done check below so that this response counts as finished.
                tracksRequest = true;
                Date hstart = new Date();
                Log.i("王小明", "轨迹" + response.toString());
                try {
                    // All five request flags are reset in onReqStart and set in onResponse. The
                    // dialog closes only when none is still pending.
                    if (indexRequest && tracksRequest && timeLineRequest && calendarRequest && videoLableRequest) {
                        dismissLoadDialog();
                    }

                    if (response.getInt("error") == 0) {
                        JSONArray jsonArray = response.getJSONArray("result");
                        // An empty result returns before getVideoLable, so no event markers are
                        // requested for a range with no track points.
                        if (jsonArray.length() <= 0) {
                            dismissLoadDialog();
                            return;
                        }
                        Log.i("王小明", "轨迹点数" + jsonArray.length() + "轨迹开始请求时间" + stampToDate(abc + "", simpleDateFormat) + "轨迹请求结束时间" + stampToDate(hstart.getTime() + "", simpleDateFormat) + "轨迹请求耗时时间" + stampToDate(
                                (hstart.getTime() - abc) + "", simpleDateFormatfenmiao));
                        // The points are parsed and drawn on this thread. getVideoLable at the end
                        // of onResponse is called without waiting for it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int i2 = 0;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    EventTracksBean eventTracksBean = new EventTracksBean();
                                    try {
                                        // Every key is required. A missing or mistyped field
                                        // throws into the catch below, which drops only that point
                                        // and does not count it in i2.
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
                                        eventTracksBeanList.add(eventTracksBean);

                                        LatLng sourceLatLng = new LatLng(jsonArray.getJSONObject(i).getDouble("lat"), jsonArray.getJSONObject(i).getDouble("lon"));
                                        // points and tracksList get the converted coordinate.
                                        // eventTracksBeanList keeps the raw lat and lon from the
                                        // response.
                                        LatLng wgsLatLng = wgsToGaoDe(sourceLatLng);
                                        points.add(wgsLatLng);
                                        tracksList.add(wgsLatLng);
                                        i2 += 1;
                                        tracksListfenduan.add(wgsLatLng);
                                        // 每满2000个点画一段轨迹线，最后剩余的点在最后一个点处画出
                                        if (i2 == 2000) {
                                            i2 = 0;
                                            aMap.addPolyline(new PolylineOptions().addAll(
                                                    tracksListfenduan).width(40).setUseTexture(true)
                                                    .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.guijixian)));
                                            tracksListfenduan.clear();
                                            Thread.sleep(2000);
                                        }
                                        else if (i == jsonArray.length() - 1) {
                                            i2 = 0;
                                            aMap.addPolyline(new PolylineOptions().addAll(
                                                    tracksListfenduan).width(40).setUseTexture(true)
                                                    .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.guijixian)));
                                            tracksListfenduan.clear();
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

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

                                    // eventTracksBeanList and tracksList are filled in the same
                                    // try block, so index 0 of each describes the same first
                                    // point.
                                    smoothMarker.setRotate(eventTracksBeanList.get(0).getDirect());

                                    // 起点标记
                                    MarkerOptions markerOptionss = new MarkerOptions();
                                    // points and tracksList are cleared together and filled with
                                    // the same value in the same order, so index 0 is the start
                                    // point in both.
                                    markerOptionss.snippet(tracksList.get(0).latitude
                                                                   + "," + points.get(0).longitude);
                                    markerOptionss.position(tracksList.get(0));
                                    markerOptionss.draggable(false);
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
                                    // Only 0 and 1 appear here. The value 1 is kept and any other
                                    // value becomes 0.
                                    if (shifoubofang != 1) {
                                        shifoubofang = 0;
                                    }
                                }
                            }
                        }).start();
                    }
                    // Reached for any error code, but not after an empty result or a JSON
                    // exception in the lines above.
                    getVideoLable(stime, etime, objectId, 3, initialRequest);

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqStart() {
                tracksRequest = false;
                // 0 means a silent reload: the request runs but no load dialog is shown.
                if (initialRequest != 0)
                    showLoadDialog("获取数据中...");
            }
        });
    }

    /**
     * A null or empty list, or a missing map, leaves the camera where it is. Otherwise the view
     * fits every point with 50 px padding.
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
     * Includes every point, not just the ends, so the box covers the full track and the event
     * positions.
     */
    private LatLngBounds getLatLngBounds(List<LatLng> latLngs) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < latLngs.size(); i++) {
            b.include(latLngs.get(i));
        }
        return b.build();
    }

    /**
     * Fetches event labels for the same time range and puts a marker at each event's start
     * position. getTracks calls it with pageNO 3.
     */
    public void getVideoLable(String stime, String etime, int objectId, int pageNO, int initialRequest) {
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
                    // Only the lists are reset here. Earlier markers stay on the map unless
                    // getTracks has cleared it.
                    eventBeanList.clear();
                    latLngList.clear();
                    // On a non-zero error the lists stay empty, no markers are added, and
                    // zoomToSpan still refits to the track points.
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
                            // Only the start coordinate is plotted; the stop coordinates are
                            // stored but not drawn.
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
                        // Event markers stand up from the map, while the track's start and end
                        // markers lie flat.
                        markerOptionss.setFlat(false);
                        aMap.addMarker(markerOptionss);
                        // Appending events to points makes the following zoomToSpan fit the track
                        // and its events together.
                        points.add(latLngList.get(i));
                    }
                    zoomToSpan(points);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSON exception, so a bad response still releases the dialog
                // once the other requests are done.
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


}
