/*
 * Shows where the current vehicle was parked on a chosen day. A horizontal RecyclerView lists
 * every day from the first of the month two months back up to today, a ViewPager above it shows
 * the matching year-month labels, and the map draws one numbered marker per stop. initDateData
 * builds the day list, the month pages and the cumulative month-end positions that both scroll
 * listeners use to keep list and pager in step, with the isScroll flag swallowing the echo each
 * programmatic move causes. Starting the screen or picking a day calls getObjectStop, which turns
 * the selected day and visible month into a date string, requests the stops and hands them to
 * showAllMark. The shared index mainMarkerCount decides which stop the single reused info window
 * describes, so it is set before each showInfoWindow call.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.R;
import com.prilalio.cartools.adapter.ParkDateAdapter;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.ParkResponseBean;
import com.prilalio.cartools.fragment.ViewPagerChangedListener;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.AmapUtils;
import com.prilalio.cartools.util.PositionUtil;
import com.prilalio.cartools.util.ZoomOutPageTransformer;
import com.prilalio.libbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停车分布页面
 */
public class CarParkActivity extends com.prilalio.cartools.MGBaseLibrary.BaseActivity implements AMap.InfoWindowAdapter,
        AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener, ViewPagerChangedListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Inflated on the first getInfoWindow call and reused for every marker afterwards; only its
     * three text fields are refilled.
     */
    View infowindow = null;
    private AMap mAmap;
    private ImageView mIvZoomOut;
    private ImageView mIvZoomIn;
    private ImageView mIvMapType;
    //定位按钮
    private ImageView ivLocalMine;
    private MapView mMapView = null;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvDuration;
    // 地图上的Mark集合
    private List<Marker> markerList;
    // 主界面的停留点计数
    private int mainMarkerCount = 0;
    // 地图上的停留点集合的点
    private LatLng mlatlng;
    /**
     * Last successful stop response; getInfoWindow and the locate button read its result list,
     * whose indexes match markerList and the marker titles.
     */
    private ParkResponseBean data;
    //viewpager和recyclerview
    private ViewPager mViewPager;
    private RecyclerView recyclerView;

    private String objecid;
    private ParkDateAdapter mAdapter;
    private List<ParkDateAdapter.ParkDateBean> list;
    private List<View> viewList;

    //当前的年月日
    private int year, month, day;
    /**
     * Number of months covered by the date strip and the pager; each per-month array below runs
     * from index 0 for the oldest month to MONTH_NUM - 1 for the current month.
     */
    private final static int MONTH_NUM = 3;
    /**
     * Days shown per month: full month lengths for the older months, but only up to today for the
     * current one.
     */
    private int[] dayOfMonth = new int[MONTH_NUM];
    //recyclervView对应天的位置
    private int[] dayOfMonthPosition = new int[MONTH_NUM];
    //viewpager对应月的位置
    private String[] monthOfYear = new String[MONTH_NUM];
    /**
     * Request prefixes built as year, dash, month, dash, with the month not zero padded (a third
     * month ends in -3-), so appending the day number gives the date string sent to the server.
     */
    private String[] monthOfYearRequest = new String[MONTH_NUM];
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1.
     */
    private String[] dayOfWeek = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Set to false just before one widget moves the other; the other widget's listener then sees
     * false, resets it to true and returns, so the pager and the day list do not keep driving each
     * other.
     */
    private boolean isScroll = true;
    /**
     * True when the visible part of the day list crosses a month boundary; getObjectStop uses it
     * to decide which month a selected day number belongs to.
     */
    private boolean isContain2Month = false;

    /**
     * mMapView.onCreate must get the saved state before getMap is used; the lifecycle overrides at
     * the end forward onResume, onPause and onDestroy to the same MapView.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {

        initTitleBar("停车分布");
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        if (mAmap == null) {
            mAmap = mMapView.getMap();
        }

        UiSettings uiSettings = mAmap.getUiSettings();
        // 地图上没有地图的图标
        uiSettings.setLogoBottomMargin(-50);
        // 隐藏缩小放大的符号
        uiSettings.setZoomControlsEnabled(false);

        ivLocalMine = (ImageView) findViewById(R.id.ivLocalMine);
        mIvMapType = (ImageView) findViewById(R.id.ivMapType);
        mIvZoomOut = (ImageView) findViewById(R.id.ivZoomOut);
        mIvZoomIn = (ImageView) findViewById(R.id.ivZoomIn);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Horizontal so the day strip scrolls sideways under the pager of months.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

    }

    @Override
    public void initParams(Bundle parms) {
    }

    /**
     * Registers this activity as click listener for the buttons whose ids viewClick switches on,
     * and wires the two scroll listeners that keep the month pager and the day list aligned.
     */
    @Override
    public void setListener() {
        ivLocalMine.setOnClickListener(this);
        mAmap.setInfoWindowAdapter(this);// 添加显示infowindow的adapter
        mAmap.setOnMarkerClickListener(this);
        mAmap.setOnMyLocationChangeListener(this);

        mIvMapType.setOnClickListener(this);
        mIvZoomIn.setOnClickListener(this);
        mIvZoomOut.setOnClickListener(this);
        findViewById(R.id.ivSwitchLeft).setOnClickListener(this);
        findViewById(R.id.ivSwitchRight).setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll started by onPageSelected lands here; consuming the flag keeps the list
                // from pushing the pager back.
                if (!isScroll) {
                    isScroll = true;
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Day numbers restart at 1 in a new month, so a first visible day not smaller
                    // than the last visible one means two months are on screen, e.g. 28 at the
                    // left edge and 3 at the right.
                    if (mAdapter.getData().get(firstVisibleItemPosition).getDayOfMonth() >= mAdapter.getData().get(lastVisibleItemPosition).getDayOfMonth()) {
                        isContain2Month = true;
                    } else {
                        isContain2Month = false;
                    }

                    // Finds the month whose item range holds the first visible item. With day
                    // counts [31, 28, 10] the ends are [31, 59, 69], giving ranges 0-31, 31-59 and
                    // 59-69; scanning from the newest month makes a shared edge such as 31, the
                    // first day of the middle month, resolve to the later month.
                    for (int i = dayOfMonthPosition.length - 1; i >= 0; i--) {
                        int leftIndex = i == 0 ? 0 : dayOfMonthPosition[i - 1];
                        int rightIndex = dayOfMonthPosition[i];
                        if (leftIndex <= firstVisibleItemPosition && firstVisibleItemPosition <= rightIndex) {
                            if (mViewPager.getCurrentItem() != i) {
                                // Marks the coming page change as programmatic so onPageSelected
                                // skips its own list scroll.
                                isScroll = false;
                                mViewPager.setCurrentItem(i);
                            }
                            break;
                        }
                    }
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Consumes the flag set by onScrolled so this page change does not scroll the list
                // again.
                if (!isScroll) {
                    isScroll = true;
                    return;
                }
                isScroll = false;
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // End position minus day count is that month's first item, e.g. 59 - 28 = 31 for
                // the middle month above, which is placed at the left edge.
                layoutManager.scrollToPositionWithOffset(dayOfMonthPosition[position] - dayOfMonth[position], 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_car_park;
    }

    /**
     * initDateData must run first because it creates mAdapter; then today is marked as the
     * selected day and today's stops are fetched.
     */
    @Override
    public void doBusiness(Context mContext) {
        initDateData();
        mAdapter.setSelectedDay(day);
        // Posted so it runs after the list has laid out and visible positions are known;
        // getObjectStop below runs before this runnable.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (mAdapter.getData().get(firstVisibleItemPosition).getDayOfMonth() >= mAdapter.getData().get(lastVisibleItemPosition).getDayOfMonth()) {
                        isContain2Month = true;
                    } else {
                        isContain2Month = false;
                    }

                }
            }
        });
        getObjectStop();
    }

    /**
     * 初始化时间
     */
    public void initDateData() {

        // Fills the per-month arrays from today backwards, builds the day list oldest first with
        // weekday names, attaches both adapters and finally scrolls pager and list to today.
        Calendar calendar = Calendar.getInstance();
        //当前的年月日
        year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so one is added to get 1 to 12 for the labels and request
        // strings.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        viewList = new ArrayList<>();

        //每月的天数，例如下标0代表第一个月有几天
        //当前天数距离星期一的偏量
        int weekOfDayPerMonth = calendar.get(Calendar.DAY_OF_WEEK) + 1050;
        //获取月份,使数据降序
        for (int i = 0; i < MONTH_NUM; i++) {
            // Index MONTH_NUM - i - 1 fills from the current month backwards; the current month
            // counts only up to today.
            if (i == 0) {
                dayOfMonth[MONTH_NUM - i - 1] = day;
            } else {
                dayOfMonth[MONTH_NUM - i - 1] = getDaysByYearMonth(year, month);
            }
            // Subtracting every month's day count moves the counter back to the first listed day.
            // It starts at DAY_OF_WEEK + 1050, a multiple of 7 that keeps it positive, and the
            // list loops add one per day, so today gets DAY_OF_WEEK + 1049, whose remainder mod 7
            // is DAY_OF_WEEK - 1, today's weekday index.
            weekOfDayPerMonth -= dayOfMonth[MONTH_NUM - i - 1];
            monthOfYear[MONTH_NUM - i - 1] = year + "年" + month + "月";
            monthOfYearRequest[MONTH_NUM - i - 1] = year + "-" + month + "-";

            //添加viewpager数据
            TextView tvYearMonth = ((TextView) getLayoutInflater().inflate(
                    R.layout.view_carpark, null).findViewById(R.id.tvYearMonth));
            tvYearMonth.setText(monthOfYear[MONTH_NUM - i - 1]);
            // Prepending keeps viewList in the same oldest-first order as the arrays.
            viewList.add(0, tvYearMonth);

            // Steps to the previous month, wrapping January to December of the year before.
            month--;
            if (month <= 0) {
                month = 12;
                year--;
            }
        }

        //重新换算为recyclervView对应天的位置
        for (int i = 0; i < MONTH_NUM; i++) {
            // Running totals: dayOfMonthPosition[i] is the list position just past the last day of
            // month i, the value both scroll listeners compare against.
            if (i == 0) {
                dayOfMonthPosition[i] = dayOfMonth[i];
            } else {
                dayOfMonthPosition[i] = dayOfMonthPosition[i - 1] + dayOfMonth[i];
            }
        }

        list = new ArrayList<>();
        // Older months get every day; the current month is added separately below so today can be
        // flagged.
        for (int i = 0; i <= MONTH_NUM - 2; i++) {
            //上月和当月的日期数据添加
            for (int j = 1; j <= dayOfMonth[i]; j++) {
                list.add(new ParkDateAdapter.ParkDateBean(dayOfWeek[weekOfDayPerMonth % 7], j));
                weekOfDayPerMonth++;
            }
        }


        //上月和当月的日期数据添加->当前天设置选中
        for (int i = 1; i <= day; i++) {
            if (i == day) {
                // The extra 1 is the same type value onItemClick gives the highlighted day.
                list.add(new ParkDateAdapter.ParkDateBean(dayOfWeek[weekOfDayPerMonth % 7], i, 1));
            } else {
                list.add(new ParkDateAdapter.ParkDateBean(dayOfWeek[weekOfDayPerMonth % 7], i));
            }
            weekOfDayPerMonth++;
        }

        // mAdapter exists only from here on, so callers such as doBusiness must run this method
        // first.
        mAdapter = new ParkDateAdapter(R.layout.item_carpark, list);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);


        mViewPager.setAdapter(new ParkPager(mContext, viewList));
        // With three pages, a limit of 3 keeps every month label attached.
        mViewPager.setOffscreenPageLimit(3);
        // A negative margin lets the neighbouring month labels overlap into view beside the
        // current one.
        mViewPager.setPageMargin(-180);
        mViewPager.setPageTransformer(false, new ZoomOutPageTransformer());
        // Starts on the current month, and below on the last list item, which is today.
        mViewPager.setCurrentItem(viewList.size() - 1);

        recyclerView.scrollToPosition(mAdapter.getData().size() - 1);

    }

    /**
     * Returns the length of a month given as 1 to 12: it sets the 1st, then rolls the date back
     * one, which wraps to the month's last day without changing the month, e.g. February of a
     * non-leap year gives 28.
     */
    public int getDaysByYearMonth(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * The locate button runs showAllMark again, which moves the camera back to the first stop and
     * opens its window; the switch arrows step through markerList with wraparound, setting
     * mainMarkerCount before showInfoWindow because getInfoWindow reads it.
     */
    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ivLocalMine:
                if (data != null && data.getResult() != null) {
                    showAllMark(data.getResult());
                }
                break;
            case R.id.ivMapType:
                // The button's selected state holds the current map type, so each tap toggles
                // between satellite and normal.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    mAmap.setMapType(AMap.MAP_TYPE_SATELLITE);   //设置卫星地图模式，aMap是地图控制器对象。
                } else {
                    mAmap.setMapType(AMap.MAP_TYPE_NORMAL);//白天地图模式
                }
                break;
            case R.id.ivZoomIn:
                mAmap.moveCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.ivZoomOut:
                mAmap.moveCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.ivSwitchLeft:
                if (markerList != null && markerList.size() > 0) {
                    if (mainMarkerCount > 0) {
                        mainMarkerCount--;
                        // Keeps the index inside the list if it was left beyond the last marker.
                        if (mainMarkerCount > markerList.size() - 1) {
                            mainMarkerCount = markerList.size() - 1;
                        }
                        Marker marker = markerList.get(mainMarkerCount);
                        marker.showInfoWindow();
                        mAmap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                    } else {
                        // 移动到最后一个点
                        mainMarkerCount = markerList.size() - 1;
                        Marker marker = markerList.get(mainMarkerCount);
                        marker.showInfoWindow();
                        mAmap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                    }

                }
                break;
            case R.id.ivSwitchRight:
                if (markerList != null && markerList.size() > 0) {
                    // Stepping right past the last stop wraps to the first; stepping left from 0
                    // wraps to the last.
                    if (mainMarkerCount < markerList.size() - 1) {
                        mainMarkerCount++;
                        Marker marker = markerList.get(mainMarkerCount);
                        marker.showInfoWindow();
                        mAmap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                    } else {
                        // 移动到第一个
                        mainMarkerCount = 0;
                        Marker marker = markerList.get(mainMarkerCount);
                        marker.showInfoWindow();
                        mAmap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void barLeftClick(View v) {

    }

    @Override
    public void barRightClick(View v) {

    }

    /**
     * Fills the shared view from mainMarkerCount, not from the marker argument, so that index must
     * already point at the marker being opened; data is set here because markers are only added
     * from a response or after the locate button checks data.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (infowindow == null) {
            infowindow = LayoutInflater.from(mContext).inflate(
                    R.layout.info_carpark, null);
        }
        tvStartTime = ((TextView) infowindow.findViewById(R.id.tvStartTime));
        tvEndTime = ((TextView) infowindow.findViewById(R.id.tvEndTime));
        tvDuration = ((TextView) infowindow.findViewById(R.id.tvDuration));
        if (data.getResult() != null) {
            initInfoWindowMsg(mainMarkerCount);
        }
        return infowindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * The title holds the marker's zero-based index as text, set in showAllMark, so it converts
     * straight back to a position in markerList and the result list. A click on an open window
     * hides it and disables it until the next click; returning false leaves the click unconsumed.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
            marker.setInfoWindowEnable(false);
        } else {
            marker.setInfoWindowEnable(true);
            // 根据标签内的停留点的编号，拿到当前list中的list的索引值
            mainMarkerCount = Integer.valueOf(marker.getTitle());
            marker.showInfoWindow();
        }
        return false;
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    /**
     * 查询当前车辆在选中日期的停车点
     */
    private void getObjectStop() {

        // Stops with a toast when the current vehicle has no bound device id.
        if (DataRepository.getInstance().getCurrentVehicle() != null) {
            objecid = DataRepository.getInstance().getCurrentVehicle().getObjectID();
            if (BaseTextUtils.isNull(objecid)) {
                toast("尚未绑定设备，无法查看行程");
                return;
            }
        }

        // A day number alone does not say which month it is in when two months are visible. On the
        // current month's page, days below 15 stay in this month and others go to the previous
        // one; on an earlier page, days above 15 stay and others go to the next. E.g. on the last
        // page with 27 selected, the middle month's prefix is used.
        String time = "";
        if (isContain2Month) {
            if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1) {
                if (mAdapter.getSelectedDay() < 15) {
                    time = monthOfYearRequest[mViewPager.getCurrentItem()] + mAdapter.getSelectedDay();
                } else {
                    time = monthOfYearRequest[mViewPager.getCurrentItem() - 1] + mAdapter.getSelectedDay();
                }
            } else {
                if (mAdapter.getSelectedDay() > 15) {
                    time = monthOfYearRequest[mViewPager.getCurrentItem()] + mAdapter.getSelectedDay();
                } else {
                    time = monthOfYearRequest[mViewPager.getCurrentItem() + 1] + mAdapter.getSelectedDay();
                }
            }
        } else {
            // Only one month is visible, so the pager's current month holds the day.
            time = monthOfYearRequest[mViewPager.getCurrentItem()] + mAdapter.getSelectedDay();
        }
        // Sends the vehicle id with the date string built above.
        ApiClient.getObjectStop(objecid, time, new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onNoNetWork() {
                ToastUtils.show("网络异常");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("应用异常");
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int errcode = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // error 0 means success; any other code clears the map and shows the server's
                    // reason text.
                    if (errcode == 0) {
                        data = JSON.parseObject(jsonObject.toString(), ParkResponseBean.class);
                        // 清空地图上的点
                        mAmap.clear();
                        if (data.getResult() == null) {
                            ToastUtils.show("该天无停车数据");
                            return;
                        }
                        // 显示停留点
                        showAllMark(data.getResult());
                    } else {
                        mAmap.clear();
                        toast(reason);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is reported the same way as a failed request.
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }
        });
    }


    /**
     * 显示所有的停留点到地图上
     *
     * @param resultBean 停留点列表
     */
    private void showAllMark(List<ParkResponseBean.ResultBean> resultBean) {
        // Rebuilds markerList in result order so list index, marker title and result index stay
        // equal.
        markerList = new ArrayList<>();
        // The new day starts at P1, whose info window opens below.
        mainMarkerCount = 0;
        for (int i = 0; i < resultBean.size(); i++) {
            PositionUtil.LatLng latLng2 = resultBean.get(i).getLatLng();
            // 保存到地图上的点
            mlatlng = new LatLng(latLng2.getLatitude(),
                    latLng2.getLongitude());
            // 添加标记到地图上
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(mlatlng);
            // Icon is the parking drawable labelled P1, P2 and so on, one-based for display.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(AmapUtils.getMyBitmap(mContext, R.drawable.cc_paking_location_icon, "P" + (i + 1))));
            // The zero-based index as title lets onMarkerClick recover the position.
            markerOptions.title(String.valueOf(i));
            markerOptions.setFlat(true);// 设置marker平贴地图效果
            Marker marker = mAmap.addMarker(markerOptions);
            markerList.add(marker);
            // Only the first stop moves the camera, at zoom 19, and opens its window.
            if (i == 0) {

                // 移动地图至标记点。
                mAmap.moveCamera(CameraUpdateFactory.newLatLngZoom(mlatlng, 19));
                marker.showInfoWindow();
            }
        }
    }

    /**
     * 显示停留点的弹窗消息
     *
     * @param mainMarkerCount 停留点索引
     */
    private void initInfoWindowMsg(int mainMarkerCount) {
        // The minute span is cast to int before dividing, so 135 minutes shows as 2时15分.
        ParkResponseBean.ResultBean resultBean = data.getResult().get(mainMarkerCount);
        tvDuration.setText("停留约 " + (int) resultBean.getMinuteSpan() / 60 + "时"
                + (int) resultBean.getMinuteSpan() % 60 + "分");
        tvStartTime.setText("从 " + resultBean.getSTime());
        tvEndTime.setText("到 " + resultBean.getETime());
    }

    @Override
    public void onViewPagerChangedListener(int position) {

    }

    /**
     * The map view gets each lifecycle call forwarded; on destroy it is torn down before the
     * activity's own onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Moves the type 1 highlight from the adapter's selected position to the clicked item, records
     * the clicked day and refetches; only the day number is stored, so getObjectStop works out the
     * month.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        mAdapter.getData().get(mAdapter.getSelectedPosition()).setType(0);
        mAdapter.getData().get(position).setType(1);
        mAdapter.notifyDataSetChanged();
        mAdapter.setSelectedDay(mAdapter.getData().get(position).getDayOfMonth());
        getObjectStop();
    }

    /**
     * Serves the month label views built in initDateData; each page object is the view itself,
     * which is why isViewFromObject compares identity and destroyItem removes the object directly.
     */
    class ParkPager extends PagerAdapter {
        Context context;
        List<View> ivGoodsList;

        public ParkPager(Context c, List<View> iv) {
            context = c;
            ivGoodsList = iv;
        }

        @Override
        public int getCount() {
            return ivGoodsList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((TextView) object);
        }

        @Override
        public TextView instantiateItem(ViewGroup container, int position) {
            TextView tvYearMonth = (TextView) ivGoodsList.get(position);
            // Text size is set in dip each time a page is added to the container.
            tvYearMonth.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            container.addView(tvYearMonth);
            return tvYearMonth;
        }
    }

}
