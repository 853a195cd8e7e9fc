/*
 * Lets the user edit an existing geofence for the current vehicle and send the changes to the
 * server. The screen starts from intent extras (radius, coordinates, alarm type, name, address),
 * places the vehicle marker, and after the map loads pins a marker at the screen center whose info
 * window opens a radius picker. While the camera moves, the preview circle is redrawn around the
 * map center and a local geofence is added. When a move ends, the center is stored and
 * reverse-geocoded into the address field. The add button uploads the name, radius, alarm type and
 * center, and closes the screen on success.
 */
package com.prilalio.cartools.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.PositionUtil;
import com.prilalio.cartools.widget.BaseRecyclerFenceDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改电子围栏
 */
public class UpdateFenceActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, AMap.InfoWindowAdapter, AMapLocationListener, GeoFenceListener, AMap.OnCameraChangeListener {
    /**
     * Info window view shared by every marker; getInfoWindow inflates it on first use and reuses
     * it after that.
     */
    View infowindow = null;

    private TextureMapView tmv_updatefence_mapview;
    AMap aMap;
    private TextView tv_updatefence_add;
    private EditText et_updatefence_name;
    private EditText et_updatefence_address;
    private RadioButton rb_updatefence_jin;
    private RadioButton rb_updatefence_chu;
    private RadioButton rb_updatefence_jinchu;
    private ImageView iv_updatefence_sousuo;
    private ImageView iv_updatefence_back;
    private GeocodeSearch geocoderSearch;
    /**
     * Coordinates from the intent extras, in GPS form; map-load drawing, the radius picker and the
     * upload fallback read them.
     */
    private double lat;
    private double lon;
    private TextView tv_fence_banjing;
    private VehicleBean currentVehicle;
    private List<String> meterlist;
    private GeoFenceClient mGeoFenceClient;
    /**
     * Radius in meters, kept as a string. Every use runs it through Integer.parseInt, so it must
     * hold a whole number. init replaces this default with the intent's banjing extra, and the
     * radius picker replaces it again.
     */
    private String banjing = "500";
    /**
     * 0, 1 and 2 match the jin, chu and jinchu radio buttons, both in init and in onClick.
     */
    private int alarmType = 0;
    /**
     * Preview circle that is removed and redrawn on each call to circle; circle1 is drawn once at
     * the first center and kept.
     */
    private Circle circle;
    /**
     * Set by onCameraChangeFinish to the last map center; onClick reads it when uploading.
     */
    private LatLonPoint latLonPoint;
    private Circle circle1;

    private View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_update_fence, null);
        setContentView(view);
        tmv_updatefence_mapview = (TextureMapView) view.findViewById(R.id.tmv_updatefence_mapview);

        // The map view must get onCreate with the saved state before getMap is called. The
        // activity also forwards onResume, onPause, onDestroy and onSaveInstanceState to it.
        tmv_updatefence_mapview.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = tmv_updatefence_mapview.getMap();
        }
        aMap.setInfoWindowAdapter(this);
        // init must run after aMap is assigned, because it adds a marker and moves the camera.
        init();

    }


    /**
     * Adds a round geofence at the given point with the current radius. The first call creates the
     * GeoFenceClient with enter, exit and stay triggers. Each call adds one more fence with custom
     * id "1", and onDestroy removes them. A non-integer banjing makes parseInt throw here.
     */
    public void showWeiLan(double lat, double lot) {

        if (mGeoFenceClient == null) {
            mGeoFenceClient = new GeoFenceClient(this);
            mGeoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);

        }
        DPoint centerPoint = new DPoint(lat, lot);

        mGeoFenceClient.addGeoFence(centerPoint, Integer.parseInt(banjing), "1");
        mGeoFenceClient.setGeoFenceListener(this);
    }

    private void init() {
        // Requires the banjing, lat, lon and alarmType extras as strings. If lat, lon or alarmType
        // is missing or not numeric, the parse calls below throw.
        banjing = getIntent().getStringExtra("banjing");
        lat = Double.parseDouble(getIntent().getStringExtra("lat"));
        lon = Double.parseDouble(getIntent().getStringExtra("lon"));
        alarmType = Integer.parseInt(getIntent().getStringExtra("alarmType"));
        tv_updatefence_add = (TextView) findViewById(R.id.tv_updatefence_add);
        tv_updatefence_add.setOnClickListener(this);
        iv_updatefence_sousuo = (ImageView) findViewById(R.id.iv_updatefence_sousuo);
        iv_updatefence_sousuo.setOnClickListener(this);
        iv_updatefence_back = (ImageView) findViewById(R.id.iv_updatefence_back);
        iv_updatefence_back.setOnClickListener(this);
        // The vehicle marker and camera position are set now. createMark only registers a
        // listener, so the center marker, circle and first fence appear only after the map loads.
        setDeviceLocation(lat, lon);
        createMark();

        currentVehicle = DataRepository.getInstance().getCurrentVehicle();

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        et_updatefence_name = (EditText) findViewById(R.id.et_updatefence_name);
        et_updatefence_name.setText(getIntent().getStringExtra("fenceName"));
        et_updatefence_address = (EditText) findViewById(R.id.et_updatefence_address);
        et_updatefence_address.setText(getIntent().getStringExtra("address"));
        rb_updatefence_jin = (RadioButton) findViewById(R.id.rb_updatefence_jin);
        // jin is checked by default. The branches below change this for alarmType 1 or 2, and any
        // other value keeps jin checked.
        rb_updatefence_jin.setChecked(true);
        rb_updatefence_chu = (RadioButton) findViewById(R.id.rb_updatefence_chu);
        rb_updatefence_chu.setChecked(false);
        rb_updatefence_jinchu = (RadioButton) findViewById(R.id.rb_updatefence_jinchu);
        rb_updatefence_jinchu.setChecked(false);
        if (alarmType == 0) {
            rb_updatefence_jin.setChecked(true);
            rb_updatefence_chu.setChecked(false);
            rb_updatefence_jinchu.setChecked(false);
        } else if (alarmType == 1) {
            rb_updatefence_jin.setChecked(false);
            rb_updatefence_chu.setChecked(true);
            rb_updatefence_jinchu.setChecked(false);
        } else if (alarmType == 2) {
            rb_updatefence_jin.setChecked(false);
            rb_updatefence_chu.setChecked(false);
            rb_updatefence_jinchu.setChecked(true);
        }

        // Replaces the zoom 14 that setDeviceLocation set with 16, keeping the same target.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
    }

    /**
     * Draws the preview circle around the current camera target with the radius in banjing; the
     * lat and lot arguments do not set its center. The previous circle is removed first, so one
     * moving circle exists at a time. circle1 is added only on the first call and stays at that
     * first center.
     */
    public void circle(double lat, double lot) {
        if (null != circle)
            circle.remove();
        LatLng center = new LatLng(aMap.getCameraPosition().target.latitude, aMap.getCameraPosition().target.longitude);
        circle = aMap.addCircle(new CircleOptions().center(center)
                .radius(Integer.parseInt(banjing)).strokeColor(getResources().getColor(R.color.weilanbeijinxian))
                .fillColor(getResources().getColor(R.color.weilanbeijin))
                .strokeWidth(4f));
        //一开始的时候中心点画个跟地图中心点重合的圆形
        if (null == circle1) {
            LatLng center1 = new LatLng(center.latitude, center.longitude);
            circle1 = aMap.addCircle(new CircleOptions().center(center1)
                    .radius(Integer.parseInt(banjing)).strokeColor(getResources().getColor(R.color.weilanbeijinxian))
                    .fillColor(getResources().getColor(R.color.weilanbeijin))
                    .strokeWidth(4f));
        }
    }

    /**
     * Converts a GPS point to map coordinates, adds a flat vehicle marker there with a 65x65 icon,
     * and centers the camera on it at zoom 14. Each call adds a new marker, and earlier markers
     * stay on the map.
     */
    public void setDeviceLocation(double lat, double lot) {
        LatLng oldlatLng = new LatLng(lat, lot);
        //gps坐标转高德地图的坐标--start
        CoordinateConverter coordinateConverter = new CoordinateConverter(this);
        // CoordType.GPS 待转换坐标类型
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点 LatLng类型
        coordinateConverter.coord(oldlatLng);
        // 执行转换操作
        LatLng newlatlng = coordinateConverter.convert();
        //gps坐标转高德地图的坐标--end
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(newlatlng);

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(this.changeBitmapSize(BitmapFactory.decodeResource(this.getResources(),
                R.drawable.weilanche))));
        markerOptions.setFlat(true);//设置marker平贴地图效果
        aMap.addMarker(markerOptions);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(newlatlng, 14));
    }

    /**
     * 重置图标大小
     *
     * @param bitmap 原始图标
     * @return 缩放后的bitmap
     */
    private Bitmap changeBitmapSize(Bitmap bitmap) {
        //获取原始大小
        int width = bitmap.getWidth();
        int heigth = bitmap.getHeight();
        //设置最终显示的image大小
        int newWidth = 65;
        int newheight = 65;
        // The two factors aim at a fixed 65x65 pixel size whatever the source aspect ratio; for
        // example, a 130x100 source gives 0.5 and 0.65.
        float scaleWidth = ((float) newWidth / width);
        float scaleHeight = ((float) newheight / heigth);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // createBitmap applies the matrix with filtering on to produce the scaled copy.
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width,
                heigth, matrix, true);
        int width1 = newbm.getWidth();
        int heigth1 = newbm.getHeight();
        return newbm;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    @Override
    protected void onResume() {
        tmv_updatefence_mapview.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes every fence added through showWeiLan before the map view is torn down. The
        // client stays null if no fence was ever added.
        if (mGeoFenceClient != null) {
            mGeoFenceClient.removeGeoFence();
        }
        tmv_updatefence_mapview.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        tmv_updatefence_mapview.onPause();
        super.onPause();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Receives the async reply to the query sent from onCameraChangeFinish and overwrites the
        // address field with the formatted address. A null result leaves the field unchanged.
        if (result == null) {
            return;
        }
        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();

        et_updatefence_address.setText(regeocodeAddress.getFormatAddress().toString());


    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        //解析result获取坐标信息
        GeocodeAddress mGeocodeAddress = result.getGeocodeAddressList().get(0);
        // Only the first geocode match is read, and its coordinates are only logged.
        LatLonPoint mLatLonPoint = mGeocodeAddress.getLatLonPoint();
        double mLatitude = mLatLonPoint.getLatitude();
        double mLongitude = mLatLonPoint.getLongitude();
        Log.i("李明", "解析经纬度" + mLatLonPoint);
    }


    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker arg0) {
        // The view is inflated once and reused. The label and click listener are bound again on
        // every call, so the label shows the current radius.
        if (infowindow == null) {
            infowindow = LayoutInflater.from(mContext).inflate(
                    R.layout.info_fence_banjing, null);
        }

        tv_fence_banjing = ((TextView) infowindow.findViewById(R.id.tv_fence_banjing));
        tv_fence_banjing.setText("半径" + banjing + "米内");
        tv_fence_banjing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Radius choices from 300 to 1000 meters in steps of 50, 15 entries in all. The
                // list is built on the first tap and reused afterwards.
                if (meterlist == null) {
                    meterlist = new ArrayList<>();
                    meterlist.add("300");
                    meterlist.add("350");
                    meterlist.add("400");
                    meterlist.add("450");
                    meterlist.add("500");
                    meterlist.add("550");
                    meterlist.add("600");
                    meterlist.add("650");
                    meterlist.add("700");
                    meterlist.add("750");
                    meterlist.add("800");
                    meterlist.add("850");
                    meterlist.add("900");
                    meterlist.add("950");
                    meterlist.add("1000");
                }
                createListDialog("区域范围", meterlist);
            }
        });
        return infowindow;
    }

    /**
     * Shows the radius picker. The loop preselects the entry equal to banjing; for example, "500"
     * selects index 4. If no entry matches, setPos is never called.
     */
    private void createListDialog(String title, List<String> list) {
        final BaseRecyclerFenceDialog dialog = BaseRecyclerFenceDialog.newInstance(mContext, true);
        dialog.setTitle(title);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(banjing)) {
                dialog.setPos(i);
            }
        }
        dialog.initRecyclerView(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_dialog, list) {

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView tv = helper.getView(R.id.tvListDialogItem);
                // On a row's first bind, its original text colors are saved in a tag. A recycled
                // row that showed the current radius in red can then get its normal color back.
                if (tv.getTag(R.id.tvListDialogItem) == null) {
                    tv.setTag(R.id.tvListDialogItem, tv.getTextColors());
                }
                if (item.equals(banjing)) {
                    helper.setTextColor(R.id.tvListDialogItem, getResources().getColor(R.color.red));
                } else {
                    tv.setTextColor((ColorStateList) tv.getTag(R.id.tvListDialogItem));
                }
                helper.setText(R.id.tvListDialogItem, item + "米");
            }
        }, (adapter, view, position) -> {
            // A pick updates the label, the radius and the preview circle. It also adds a fence at
            // the intent's lat and lon, then closes the dialog.
            tv_fence_banjing.setText("半径" + list.get(position) + "米内");
            banjing = list.get(position);
            circle(lat, lon);
            showWeiLan(lat, lon);
            dialog.dismiss();
        });
        dialog.show(getSupportFragmentManager(), "2");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_updatefence_back:
                UpdateFenceActivity.this.finish();
                break;
            case R.id.iv_updatefence_sousuo:
                startActivityForResult(new Intent(this, SearchFenceActivity.class), 101);
                break;
            case R.id.tv_updatefence_add:
                // A blank name stops here with a toast, so super.onClick is skipped for this tap.
                if (et_updatefence_name.getText().toString().trim().equals("")) {
                    toast("请填写围栏的名字");
                    return;
                }
                // The checked radio button sets alarmType. If none is checked, the value from the
                // intent or an earlier tap stays.
                if (rb_updatefence_jin.isChecked()) {
                    alarmType = 0;
                } else if (rb_updatefence_chu.isChecked()) {
                    alarmType = 1;
                } else if (rb_updatefence_jinchu.isChecked()) {
                    alarmType = 2;
                }

                // A missing or zero holdId extra is sent as -1.
                int holdId = getIntent().getIntExtra("holdId", 0) == 0 ? -1 : getIntent().getIntExtra("holdId", 0);
                double lat;
                double lon;
                // latLonPoint is null until the camera first finishes moving; until then the
                // intent's coordinates are sent. The intent's coordinates are already GPS and are
                // sent as they are; the camera point is converted GCJ-02 to WGS-84 before upload.
                if (latLonPoint == null) {
                    PositionUtil.LatLng latLng = new PositionUtil.LatLng(UpdateFenceActivity.this.lat, UpdateFenceActivity.this.lon);
                    lat = latLng.latitude;
                    lon = latLng.longitude;
                } else {
                    PositionUtil.LatLng latLng = new PositionUtil.LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                    latLng = PositionUtil.gcj02ToWgs84(latLng);
                    lat = latLng.getLatitude();
                    lon = latLng.getLongitude();
                }

                // fenceId defaults to 0 when the extra is missing. The vehicle object id and the
                // radius are parsed to int, so a non-numeric value in either throws here.
                getUpdateFence(getIntent().getIntExtra("fenceId", 0),
                        holdId,
                        et_updatefence_name.getText().toString(),
                        GlobalUserInfo.getUserInfo().getUserid(),
                        Integer.parseInt(currentVehicle.getObjectID()),
                        Integer.parseInt(banjing),
                        et_updatefence_address.getText().toString(),
                        lat + "",
                        lon + "",
                        alarmType);

                break;
        }
        // Every click other than a blank-name submit is also passed on to the base class.
        super.onClick(v);

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> list, int i, String s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branch checks resultCode, not requestCode. A result code of 101 carries the chosen
        // place, and lat and long default to 0 when they are absent.
        switch (resultCode) {
            case 101:
                String title = data.getStringExtra("title");
                String address = data.getStringExtra("text");
                double double1 = data.getDoubleExtra("lat", 0);
                double double2 = data.getDoubleExtra("long", 0);
                // The place title becomes the fence name.
                et_updatefence_name.setText(title);
                // Treats the picked coordinates as GPS, adds another vehicle marker there and
                // moves the camera. The circle and a new fence are drawn as well.
                setDeviceLocation(double1, double2);
                circle(double1, double2);
                showWeiLan(double1, double2);

                break;
        }
    }

    //In the center of the marker
    Marker screenMarker = null;

    /**
     * 功能：在屏幕中心添加marker
     */
    private void addMarkerInScreenCenter() {
        LatLng latLng = aMap.getCameraPosition().target;
        // The camera target is turned into a screen pixel and the marker is pinned to that pixel.
        // It therefore stays at the screen center while the map pans, lining up with the circle
        // drawn around the camera target.
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        screenMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.weilanbanjingdian)));
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        // Opening the info window calls getInfoWindow, which shows the radius label that opens the
        // picker.
        screenMarker.showInfoWindow();
    }

    public void createMark() {
        // Work that needs a loaded map waits for this callback: the camera listener, the center
        // marker, the first circle and the first fence. Camera moves that happen before the map
        // loads do not reach this activity's listener.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                aMap.setOnCameraChangeListener(UpdateFenceActivity.this);
                addMarkerInScreenCenter();
                circle(lat, lon);
                showWeiLan(lat, lon);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        tmv_updatefence_mapview.onSaveInstanceState(outState);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Called repeatedly while the camera moves. Each call redraws the circle at the new center
        // and adds another fence.
        circle(cameraPosition.target.latitude, cameraPosition.target.longitude);
        showWeiLan(cameraPosition.target.latitude, cameraPosition.target.longitude);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The stored center is used by the upload in onClick. The reverse-geocode reply arrives in
        // onRegeocodeSearched.
        latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);//第一个参数表示纬度，第二个参数表示经度
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);//第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);//设置异步逆地理编码请求
    }

    /**
     * Submits the edited fence. onReqStart shows a progress dialog and each of the other callbacks
     * closes it; on success, finish() is called before the dialog is dismissed.
     */
    private void getUpdateFence(int fenceId, int holdId, String fenceName, int userId, int objId, int radius, String address, String latitude, String longitude, int alarmType) {
        ApiClient.getUpdateFence(fenceId, holdId, fenceName, userId, objId, radius, address, latitude, longitude, alarmType,
                new BaseListener() {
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
                            // Only error == 0 closes the screen. Any other code, or a missing
                            // error field, shows a failure message.
                            if (response.getInt("error") == 0) {
                                UpdateFenceActivity.this.toast("电子围栏修改成功");
                                finish();
                            } else {
                                UpdateFenceActivity.this.toast("电子围栏修改失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UpdateFenceActivity.this.toast("电子围栏修改失败");
                        }
                        // Runs after the success path, the failure path and the JSON error path
                        // alike.
                        dismissProgress();
                    }

                    @Override
                    public void onReqStart() {
                        showProgress("获取数据中...");
                    }
                });

    }
}
