/*
 * Shows the current vehicle's latest reported position on an AMap map and reloads it every 15
 * seconds while the fragment is visible. Its buttons toggle traffic, map type, zoom and the user's
 * own location, or open pages for playback, trips, parking and fences. setUserVisibleHint starts
 * the cycle with refreshData, which fetches tracks from DataRepository and starts a countdown
 * whose completion calls refreshData again. Each response passes through setDeviceLocation, which
 * picks GPS or base-station coordinates, converts them, redraws the one vehicle marker and stores
 * lat, lon, address and holdId for the fence screen. getInfoWindow reads the bean stored there.
 */
package com.prilalio.cartools.ui.device.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.prilalio.cartools.MGBaseLibrary.BaseFragment;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.CarParkActivity;
import com.prilalio.cartools.activity.FenceActivity;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.bean.ObjectTracksBean;
import com.prilalio.cartools.fragment.ViewPagerChangedListener;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.util.PositionUtil;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.libbase.utils.GlideUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

public class DeviceLocationFragment extends BaseFragment implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener, ViewPagerChangedListener {

    private ImageView ivLogo;
    /**
     * Inflated lazily on the first getInfoWindow call and reused for every later one.
     */
    View infowindow = null;
    /**
     * Re-read from the current vehicle on every click before the switch uses it.
     */
    private String objecid;
    /**
     * Written by setDeviceLocation as strings and handed to FenceActivity; they stay null until
     * the first response arrives.
     */
    private String address, lat, lon, holdId;
    private TextureMapView mMapView = null;
    private TextView tvInfoAddress, tvSpeed, tvDistance, tvInfoTime, tvDeviceName, tvLocType;
    /**
     * Disposed before each new countdown and on every visibility change, so at most one countdown
     * feeds tvTime.
     */
    Disposable mCountDownDisposable;
    /**
     * The single vehicle marker; setDeviceLocation removes it before adding the replacement.
     */
    private Marker marker;//车辆坐标marker
    /**
     * Map-coordinate position of the last drawn marker; cleared when the fragment is hidden or no
     * vehicle is bound, and used by the own-location button to jump back to the car.
     */
    private LatLng mlatlng;
    /**
     * Serves both as the number of ticks taken and as the starting label, so one full cycle lasts
     * 15 seconds.
     */
    private static final int COUNTDOWNTIME = 15;//刷新倒计时(s)
    private AMap mAmap;
    private UiSettings mUiSettings;
    /**
     * Last response; getInfoWindow reads it, and the own-location button checks it for null.
     */
    private ObjectTracksBean bean;
    private ImageView mIvZoomIn, mIvZoomOut, mIvMapType, mIvLukuang, ivLocalMine;
    private int zoomLevel = 17;//放大缩小地图
    /**
     * While true, new positions neither move the camera nor open the info window; it is reset to
     * false each time the fragment becomes visible.
     */
    private boolean isLocMine = false;// 是否点击定位自己
    private TextView tvTime;

    @Override
    public int bindLayout() {
        return R.layout.fragment_carcorder;
    }

    @Override
    protected void initParams(Bundle parms) {
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        mMapView = view.findViewById(R.id.map);
        // The map view needs the saved state before getMap, and later needs its lifecycle
        // forwarded from onResume, onPause and onDestroyView.
        mMapView.onCreate(savedInstanceState);
        if (mAmap == null) {
            mAmap = mMapView.getMap();
        }
        mUiSettings = mAmap.getUiSettings();
        mUiSettings.setLogoBottomMargin(-50);
        mUiSettings.setZoomControlsEnabled(false);

        ivLocalMine = view.findViewById(R.id.ivLocalMine);
        tvTime = view.findViewById(R.id.tvTime);
        mIvLukuang = view.findViewById(R.id.ivLukuang);
        mIvMapType = view.findViewById(R.id.ivMapType);
        mIvZoomOut = view.findViewById(R.id.ivZoomOut);
        mIvZoomIn = view.findViewById(R.id.ivZoomIn);

        view.findViewById(R.id.tvReplace).setOnClickListener(this::viewClick);
        view.findViewById(R.id.tvCarCorder).setOnClickListener(this::viewClick);
        view.findViewById(R.id.tvPark).setOnClickListener(this::viewClick);
        view.findViewById(R.id.tvFence).setOnClickListener(this::viewClick);

        //初始化高德地图
        try {
            // Runs after the map is created; a RemoteException is only logged, and the view setup
            // above stays in place.
            MapsInitializer.initialize(getActivity());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setListener() {
        // The fragment itself builds the info window and decides what happens when a marker is
        // clicked.
        mAmap.setInfoWindowAdapter(this);
        mAmap.setOnMarkerClickListener(this);// 设置marker的点击事件
        mAmap.setOnMyLocationChangeListener(this);
        ivLocalMine.setOnClickListener(this::viewClick);
        mIvMapType.setOnClickListener(this::viewClick);
        mIvLukuang.setOnClickListener(this::viewClick);
        mIvZoomIn.setOnClickListener(this::viewClick);
        mIvZoomOut.setOnClickListener(this::viewClick);
    }

    public void viewClick(View view) {
        // Every button, including the map controls, needs a bound vehicle; without one the host,
        // cast to MainActivity3, shows its bind-device dialog instead.
        if (DataRepository.getInstance().getCurrentVehicle() == null) {
            ((MainActivity3) getActivity()).showBindDeviceWarmDialog();
            return;
        }

        objecid = DataRepository.getInstance().getCurrentVehicle().getObjectID();

        switch (view.getId()) {
            // Toggle: the first press turns on the own-location layer and shows the car icon on
            // the button; the next press, once a bean exists, moves the camera back to the car at
            // zoom 14. isLocMine flips on every press, even when no car position is known yet.
            case R.id.ivLocalMine:
                // 定位自己
                if (isLocMine && bean != null) {
                    if (mlatlng != null) {
                        mAmap.moveCamera(CameraUpdateFactory.newLatLngZoom(mlatlng, 14));
                        ivLocalMine.setBackgroundResource(R.drawable.mine_location_button);
                    }
                } else {
                    // Own-location style with a custom icon and a fully transparent accuracy
                    // circle and stroke (alpha 0).
                    MyLocationStyle myLocationStyle = new MyLocationStyle();
                    myLocationStyle.myLocationType(1);
                    myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
                    myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.rendaibiao));
                    myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
                    mAmap.setMyLocationStyle(myLocationStyle);
                    mAmap.setMyLocationEnabled(true);
                    ivLocalMine.setBackgroundResource(R.drawable.car_location_button);
                }
                isLocMine = !isLocMine;
                break;
            case R.id.ivLukuang:
                // 实时路况
                view.setSelected(!view.isSelected());
                mAmap.setTrafficEnabled(view.isSelected());
                break;
            case R.id.ivMapType:
                // Selected maps to map type 2, unselected to type 1.
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    mAmap.setMapType(2);
                } else {
                    mAmap.setMapType(1);
                }
                break;
            case R.id.ivZoomIn:
                mAmap.moveCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.ivZoomOut:
                mAmap.moveCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.tvReplace:
                // A bound vehicle can still have an empty object id, so the web pages are guarded
                // separately.
                if (BaseTextUtils.isNull(objecid)) {
                    toast("尚未绑定设备，无法进行轨迹回放");
                    return;
                }
                // Opens the playback web page with the object id appended as a query parameter.
                BrowserActivity.start(mContext, "http://api.cartrack.example/znml/H5/wxpage/tracks/playback.aspx?objectid=" + objecid);
                break;
            case R.id.tvCarCorder:
                if (BaseTextUtils.isNull(objecid)) {
                    toast("尚未绑定设备，无法查看行程");
                    return;
                }
                BrowserActivity.start(mContext, "http://api.cartrack.example/znml/H5/wxpage/obd/tripReport.html?objectId=" + objecid);
                break;
            case R.id.tvPark:
                startActivity(new Intent(mContext, CarParkActivity.class));
                break;
            case R.id.tvFence:
                // Sends the last stored location strings, which are null if no position has been
                // loaded yet.
                Intent intent = new Intent(mContext, FenceActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lon", lon);
                intent.putExtra("address", address);
                intent.putExtra("holdId", holdId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The views are looked up again on every call and stored in fields, so setDeviceLocation
        // can update the time and address of an open window.
        if (infowindow == null) {
            infowindow = LayoutInflater.from(mContext).
                    inflate(R.layout.info_carcorder, null);
        }
        tvInfoTime = infowindow.findViewById(R.id.tvTime);
        tvInfoAddress = infowindow.findViewById(R.id.tvAddress);
        tvDistance = infowindow.findViewById(R.id.tvDistance);
        tvDeviceName = infowindow.findViewById(R.id.tvDeviceName);
        tvSpeed = infowindow.findViewById(R.id.tvSpeed);
        tvLocType = infowindow.findViewById(R.id.tvLocType);
        ivLogo = infowindow.findViewById(R.id.ivLogo);

        if (tvInfoTime != null) {
            // bean is set by then, because the window is only shown for the marker that
            // setDeviceLocation creates after storing it.
            tvDistance.setText("里程:" + bean.getMileage() + "km");
            tvDeviceName.setText(bean.getObjectName());
            tvSpeed.setText("速度:" + bean.getSpeed() + "km/h");
            tvInfoTime.setText("时间:" + bean.getRcvTime());
            // If the first two characters of the GPS flag are "30", the window is labelled GPS and
            // shows the GPS address; any other value shows the base-station address. This label is
            // chosen independently of the source that setDeviceLocation picked for the
            // coordinates.
            if (bean.getGpsFlag().substring(0, 2).equals("30")) {
                tvLocType.setText("定位:GPS");
                tvInfoAddress.setText("位置:" + bean.getGpsLocatinAddr());
            } else {
                tvLocType.setText("定位:基站");
                tvInfoAddress.setText("位置:" + bean.getLbsLocatinAddr());
            }
            // 加载品牌LOGO
            if (!BaseTextUtils.isNull(bean.getBrand_logo())) {
                GlideUtil.getInstance().showImageView(ivLogo, bean.getBrand_logo());
            }
        }
        return infowindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow always returns a view, so null here leaves that custom view in use.
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only the vehicle marker toggles its window; enabling it before showing and disabling it
        // after hiding keeps a later map event from reopening it.
        if (marker.equals(this.marker)) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.setInfoWindowEnable(false);
            } else {
                marker.setInfoWindowEnable(true);
                marker.showInfoWindow();
            }
            // Returning false lets the map's default click handling run as well; clicks on any
            // other marker are consumed with true.
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any running countdown is cancelled on every visibility change, so a hidden fragment
        // stops refreshing once it is cancelled.
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
        // The STARTED check keeps this from running before initView has created tvTime and the
        // map.
        if (isVisibleToUser && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            tvTime.setText(String.valueOf(COUNTDOWNTIME));
            // Resetting isLocMine makes the first refreshed position recenter the camera on the
            // car.
            isLocMine = false;
            refreshData();
        } else {
            mlatlng = null;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onViewPagerChangedListener(int position) {

    }


    @Override
    public void onMyLocationChange(Location location) {

    }

    public void refreshData() {
        // With no vehicle, the map is cleared and no countdown starts, which ends the refresh
        // loop.
        if (DataRepository.getInstance().getCurrentVehicle() != null) {
            getDeviceTracks();
            // The countdown restarts only while visible, so a hidden fragment stops after its
            // current cycle.
            if (getUserVisibleHint()) startCountDown();
        } else {
            if (mAmap != null) mAmap.clear();
            mlatlng = null;
        }

    }

    //获取实时定位信息
    private void getDeviceTracks() {
        // The network result is unwrapped, moved to the right threads and tied to the fragment
        // lifecycle. Errors are ignored, so a failed fetch leaves the previous marker while the
        // countdown still schedules the next try.
        DataRepository.getInstance().getDeviceTracks()
                .compose(RxUtils.handlerNetWorkResult())
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ObjectTracksBean>() {
                    @Override
                    protected void onErrorMsg(int code, String msg) {
                    }

                    @Override
                    public void onNext(ObjectTracksBean responseBean) {
                        setDeviceLocation(responseBean);
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed before the base class tears down the view that contains it.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    // 开始倒计时，结束后刷新数据
    private void startCountDown() {
        // Disposing first keeps two intervals from writing tvTime and each triggering its own
        // refresh.
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
        // Emits 0 to 14 once a second, so the label reads 15, 14 … 1. After the fifteenth tick,
        // onComplete fires.
        mCountDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(COUNTDOWNTIME)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribeWith(new HttpObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        tvTime.setText(String.valueOf(COUNTDOWNTIME - aLong));
                    }

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Restarts the cycle: another fetch plus, if still visible, another
                        // 15-second countdown.
                        refreshData();
                    }
                });
    }

    // 更新位置
    public void setDeviceLocation(ObjectTracksBean bean) {
        // Stored before parsing, so the info window shows the newest bean even if a parse below
        // fails.
        this.bean = bean;
        String time;
        String addressInfo;
        try {
            // 基站或最新坐标缺失时使用GPS数据
            if (TextUtils.isEmpty(bean.getBsLat()) || TextUtils.isEmpty(bean.getLat()) || TextUtils.isEmpty(bean.getBsLon()) || TextUtils.isEmpty(bean.getLon())) {
                lat = bean.getGpsLat();
                lon = bean.getGpsLon();
                address = bean.getGpsLocatinAddr();
                time = bean.getGpsTime();
                addressInfo = bean.getGpsLocatinAddr();
            } else {
                //最新坐标与基站坐标相同时使用基站数据
                if (Double.parseDouble(bean.getBsLat()) == Double.parseDouble(bean.getLat()) && Double.parseDouble(bean.getBsLon()) == Double.parseDouble(bean.getLon())) {
                    lat = bean.getBsLat();
                    lon = bean.getBsLon();
                    address = bean.getLbsLocatinAddr();
                    time = bean.getBsTime();
                    addressInfo = bean.getLbsLocatinAddr();
                } else {
                    lat = bean.getGpsLat();
                    lon = bean.getGpsLon();
                    address = bean.getGpsLocatinAddr();
                    time = bean.getGpsTime();
                    addressInfo = bean.getGpsLocatinAddr();
                }
            }
            PositionUtil.LatLng latLng = null;
            // An empty chosen coordinate leaves latLng null; the text is still updated, but the
            // marker is not.
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                // The reported coordinates are converted with PositionUtil.wgs84ToGcj02 before the
                // map uses them.
                latLng = PositionUtil.wgs84ToGcj02(new PositionUtil.LatLng(Double.parseDouble(lat), Double.parseDouble(lon)));
            }
            // Updates the open info window in place; the fields are null until getInfoWindow has
            // run once.
            if (tvInfoTime != null) {
                tvInfoTime.setText(MessageFormat.format("时间:{0}", time));
                tvInfoAddress.setText(MessageFormat.format("位置:{0}", addressInfo));
            }
            // String concatenation turns a null holdId into the text "null".
            holdId = "" + bean.getHoldId();
            // 无坐标时不更新标记
            if (latLng == null) return;
            mlatlng = new LatLng(latLng.getLatitude(), latLng.getLongitude());
            if (marker != null) marker.remove();

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(mlatlng);
            // The icon colour comes from the vehicle state and is rescaled to 55×82 pixels before
            // use.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(changeBitmapSize(BitmapFactory.decodeResource(getResources(), getCarStateIcon(bean)))));
            markerOptions.setFlat(true);
            marker = mAmap.addMarker(markerOptions);
            // Flat markers rotate with the map; the reported direction is negated before use, and
            // a non-numeric value jumps to the catch.
            marker.setRotateAngle(-Float.parseFloat(bean.getDirect()));
            // When following the user's own location, the car position updates silently without
            // moving the camera.
            if (!isLocMine) {
                mAmap.moveCamera(CameraUpdateFactory.newLatLngZoom(mlatlng, 14));
                marker.showInfoWindow();
            }
        } catch (NumberFormatException e) {
            // A parse failure stops the update partway, and any fields already assigned keep their
            // new values.
            e.printStackTrace();
        }
    }

    // 车辆状态图标
    private int getCarStateIcon(ObjectTracksBean bean) {
        // transType "0" gives grey. With "1", any speed string other than exactly "0" gives green;
        // otherwise isAlarm "1" gives red and anything else blue. Any other transType falls
        // through to grey.
        if (bean.getTransType().equals("0")) {// 灰色
            return R.drawable.qichehuise;
        } else if (bean.getTransType().equals("1")) {
            if (!bean.getSpeed().equals("0")) {
                return R.drawable.qichelvse;// 绿色--运动
            } else {
                if (bean.getIsAlarm().equals("1")) {
                    return R.drawable.qichehongse;// 红色--报警
                } else {
                    return R.drawable.qichelanse;// 蓝色--静止
                }
            }
        }
        return R.drawable.qichehuise;
    }

    private Bitmap changeBitmapSize(Bitmap bitmap) {
        // Scales each axis separately to 55×82 pixels; for example, a 110×164 source gets factors
        // 0.5 and 0.5, and filtering is on.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) 55 / w;
        float scaleHeight = (float) 82 / h;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        w = newbm.getWidth();
        h = newbm.getHeight();
        return newbm;
    }
}
