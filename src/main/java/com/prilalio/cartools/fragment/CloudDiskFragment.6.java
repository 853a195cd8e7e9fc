package com.prilalio.cartools.fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreens;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreensHouLu;
import com.prilalio.cartools.widget.cloud.CalendarView;
import com.prilalio.cartools.widget.scale.EventTracksBean;
import com.prilalio.cartools.widget.scale.ItemNode;
import com.prilalio.cartools.widget.scale.Time;
import com.prilalio.cartools.widget.scale.TimeLineBean;
import com.prilalio.cartools.widget.scale.Video;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CloudDiskFragment<handleMessage> extends com.prilalio.cartools.MGBaseLibrary.BaseFragment implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnCalendarLongClickListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnWeekChangeListener,
        CalendarView.OnViewChangeListener,
        CalendarView.OnCalendarInterceptListener,
        CalendarView.OnYearViewChangeListener, IjkVideoViewOldFullScreens.OnHttpVideoListener, IjkVideoViewOldFullScreensHouLu.OnHttpVideoListener, DialogInterface.OnClickListener, SensorEventListener {

    TextureMapView mapview;

    AMap aMap;

    RecyclerView rv_cloud_shijianzhou;


    private CloudAdapter mCloudAdapter;
    private int objectid;
    private Context mContext;
    private long intermediateTimestamp;
    private View viewkongjian;
    TextView tv_time_shijianzhou;
    private LinearLayoutManager manager;
    private int highlightItemStart;
    private int highlightItemEnd;
    private int quanjuitem;
    ImageView iv_record;
    ImageView iv_records;

    private int zhongjianPosition;

    private long tracksStartTime;
    private long tracksEndTime;
    private int channel = 0;
    IjkVideoViewOldFullScreens cloud_video_view;
    IjkVideoViewOldFullScreensHouLu cloud_video_view_houlu;

    private int pase = 0;
    private SmoothMoveMarker smoothMarker;
    private List<LatLng> points = new ArrayList<>();
    private List<LatLng> tracksList = new ArrayList<>();
    private List<EventTracksBean> eventTracksBeanList = new ArrayList<>();

    /**
     * Moves the marker to the track point for intermediateTimestamp, only while that time lies
     * inside the loaded track window. A point is used as is: the marker is not placed between two
     * points.
     */
    private void moveMarker(RecyclerView mRecyclerView) {
        //移动标注和摄像头目标定位
        if (intermediateTimestamp >= tracksStartTime && intermediateTimestamp <= tracksEndTime) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // The middle visible item rounds up. For example, first 10 and last 21 give 31, so the
            // middle is 16.
            int de = lastVisibleItem + firstVisibleItem;
            if (de % 2 == 0) {
                zhongjianPosition = de / 2;
            } else {
                zhongjianPosition = de / 2 + 1;
            }
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);
            // Nothing is moved until a track has been loaded.
            if (tracksList.size() == 0){

            }else {
                for (int i = 0; i < eventTracksBeanList.size(); i++) {
                    try {
                        // A time before the first GPS point puts the marker on the first point.
                        if (intermediateTimestamp <= dateToStamp(eventTracksBeanList.get(0).getGpsTime())) {
                            if (smoothMarker != null) {
                                smoothMarker.setPosition(wgsToGaoDe(new LatLng(eventTracksBeanList.get(0).getLat(), eventTracksBeanList.get(0).getLon())));
                                smoothMarker.setRotate(eventTracksBeanList.get(0).getDirect());
                            }
                            break;
                        } else {
                            // The last point is handled before i + 1 is read, so get(i + 1) never
                            // runs past the end.
                            if (i == eventTracksBeanList.size() - 1) {
                                if (smoothMarker != null) {
                                    smoothMarker.setPosition(wgsToGaoDe(new LatLng(eventTracksBeanList.get(i).getLat(), eventTracksBeanList.get(i).getLon())));
                                    smoothMarker.setRotate(eventTracksBeanList.get(i).getDirect());
                                }
                                break;
                            }
                            // Between point i and point i + 1 the marker stays on point i.
                            if (intermediateTimestamp >= dateToStamp(eventTracksBeanList.get(i).getGpsTime()) && intermediateTimestamp <= dateToStamp(eventTracksBeanList.get(i + 1).getGpsTime())) {
                                if (smoothMarker != null) {
                                    smoothMarker.setPosition(wgsToGaoDe(new LatLng(eventTracksBeanList.get(i).getLat(), eventTracksBeanList.get(i).getLon())));
                                    smoothMarker.setRotate(eventTracksBeanList.get(i).getDirect());
                                }

                                LatLng mapCenter = wgsToGaoDe(new LatLng(eventTracksBeanList.get(i).getLat(), eventTracksBeanList.get(i).getLon()));

                                // Builds a hidden polygon from the four corners of the visible map
                                // to test whether the marker is still on screen.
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
                                // The camera moves to zoom 19 only when the marker has left the
                                // view.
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
                int one = 0;
                // The last video whose range holds the timestamp wins. If none holds it, one stays
                // 0 and every video is counted.
                for (int i = 0; i < videoList.size(); i++) {
                    if (intermediateTimestamp >= videoList.get(i).getStart_time() && intermediateTimestamp <= videoList.get(i).getEnd_time()) {
                        one = i;
                    }
                }
                for (int i = one; i < videoList.size(); i++) {
                    // Adds the remaining play time from that video to the end. For example, 60000
                    // + 45500 ms gives 105500, and /1000 gives 105 whole seconds.
                    setDuration += videoList.get(i).getPlay_duration();
                }
                if (smoothMarker != null) {
                    smoothMarker.setTotalDuration(setDuration / 1000);
                }
            }
        }
    }

    private int shengyuyaojiandemiao = 0;
    private double yidongbuzuyimiao = 0;

    private TimeLineBean mTimeLineBean;
    private List<ItemNode> mCloudList = new ArrayList<>();
    private int itemTime = 10 * 1000 * 2;
    private int mWidth = 0;
    /**
     * Turns each time segment into a run of timeline items of itemTime ms each, with 30 padding
     * items before the first run and 30 after the last. mTimeList must not be empty, or the
     * get(size - 1) calls below throw.
     */
    private void data(TimeLineBean mTimeLineBean, int initialRequest) {
        int i1 = 30;
        for (int i = 0; i < mTimeLineBean.getmTimeList().size(); i++) {
            ItemNode itemNode = new ItemNode();
            long start2 = mTimeLineBean.getmTimeList().get(i).getStart();
            long end2 = mTimeLineBean.getmTimeList().get(i).getEnd();
            long itemDifferer = end2 - start2;
            // A segment longer than Integer.MAX_VALUE ms makes parseInt throw
            // NumberFormatException.
            int itemDiffererSecond = Integer.parseInt(itemDifferer + "");
            // The remainder is dropped. A 300000 ms segment gives 15 items, 30..45. A segment
            // under 20000 ms gives 0 items, so its start and end are equal.
            int mCloudBeanLength = (int) (itemDiffererSecond / itemTime);
            itemNode.setStartItem(i1);
            i1 = i1 + mCloudBeanLength;
            itemNode.setEndItem(i1);
            // The list grows on each call; initDate clears it first.
            mCloudList.add(itemNode);
        }
        quanjuitem = i1 + 30;
        // The adapter and layout manager are built only once and reused on later calls.
        if (mCloudAdapter == null) {
            List<Integer> mRVList = new ArrayList<>();
            for (int i = 0; i < quanjuitem; i++) {
                mRVList.add(i);
            }
            mCloudAdapter = new CloudAdapter();
            manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    // The timeline cannot be scrolled by hand while either record icon is
                    // selected.
                    if (iv_record.isSelected() || iv_records.isSelected()) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            rv_cloud_shijianzhou.setLayoutManager(manager);
        }

        rv_cloud_shijianzhou.setAdapter(mCloudAdapter);
        // The last segment starts out selected: the highlight, the time label, the track and the
        // index are all set from it.
        intermediateTimestamp = mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getStart();
        highlightItemStart = mCloudList.get(mCloudList.size() - 1).getStartItem();
        highlightItemEnd = mCloudList.get(mCloudList.size() - 1).getEndItem();
        tv_time_shijianzhou.setText(stampToDate(mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getStart() + "", simpleDateFormatshifen));
        zhongjianPosition = mCloudList.get(mCloudList.size() - 1).getStartItem();
        // The 30 here matches the 30 leading padding items.
        MoveToPosition(manager, zhongjianPosition - 30);

        tracksStartTime = mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getStart();
        tracksEndTime = mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getEnd();


        getTracks(simpleDateFormat.format(tracksStartTime), simpleDateFormat.format(tracksEndTime), objectid, 0, 0, initialRequest);

        getIndex(objectid, channel, mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getStart(), mTimeLineBean.getmTimeList().get(mTimeLineBean.getmTimeList().size() - 1).getEnd(), initialRequest);
    }

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat simpleDateFormatshifen = new SimpleDateFormat("HH:mm:ss");

    /**
     * s must be a decimal count of milliseconds, or NumberFormatException is thrown.
     */
    public static String stampToDate(String s, SimpleDateFormat simpleDateFormat) {
        String res;
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Parses in the default time zone. Text that is not in "yyyy-MM-dd HH:mm:ss" form throws
     * ParseException.
     */
    public long dateToStamp(String s) throws ParseException {
        long res;
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(s);
        res = date.getTime();
        return res;
    }


    /**
     * Resets all timeline, track and map state before new data is loaded. aMap.clear() also
     * removes the marker and any polygons.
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
        aMap.clear();
    }


    private List<Video> videoList = new ArrayList<>();

    /**
     * Gives itemTime divided by one sixtieth of the screen width, rounded to three decimals. For
     * example, a width of 1080 gives 20000 / 18 = 1111.111.
     */
    public double px2miao() {

        DecimalFormat decimalFormat = new DecimalFormat("###.000");
        float density = getWindowWidth(getContext()) / 60f;
        double canshu = itemTime / density;
        String format = decimalFormat.format(canshu);
        double parseDouble = Double.parseDouble(format);
        return parseDouble;
    }

    private List<Time> mTimeList = new ArrayList<>();

    @Override
    public void doBusiness(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapview != null) {
            mapview.onDestroy();
        }

        // Matches the EventBus registration so the bus stops delivering to this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending requests tagged "VolleyPatterns" so their callbacks do not arrive
        // while paused.
        ApiClient.canceRequests("VolleyPatterns");

        mapview.onPause();
    }


    /**
     * Pins both views to the parent's bottom-left corner.
     */
    private void layout(RelativeLayout.LayoutParams r1, RelativeLayout.LayoutParams r2) {
        r1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        r1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        r2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        r2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The + 0.5f rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 +
        // 0.5, which is 28.
        return (int) (dpValue * scale + 0.5f);
    }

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
     * Swaps the two video views. cloud_video_view takes the rear view's current size and place,
     * and the rear view fills the width mWidth at cloud_video_view's height.
     */
    private void qiehuanDianjiHouLu() {
        // When pase is 1, both players are stopped before the swap and pase goes back to 0.
        if (pase == 1) {
            cloud_video_view_houlu.stopPlayback();
            cloud_video_view.stopPlayback();
            pase = 0;
        }
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) cloud_video_view.getLayoutParams();
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) cloud_video_view_houlu.getLayoutParams();


        cloud_video_view.requestLayout();
        cloud_video_view_houlu.requestLayout();



        // The sizes come from the last finished layout pass, because requestLayout does not
        // re-measure at once. The vertical offset goes into topMargin and the horizontal one into
        // leftMargin.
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

        cloud_video_view_houlu.setgaibianqianhouluxiaceng();
        cloud_video_view.setgaibianqianhoulushangceng();
        // It is brought to the front so the smaller view draws above the full-width one.
        cloud_video_view.bringToFront();


    }


    /**
     * Mirror of qiehuanDianjiHouLu: cloud_video_view takes the full width, and the rear view takes
     * its former size and place and is brought to the front.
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
}
