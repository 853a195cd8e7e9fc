/*
 * Lets the user place a circular geofence on an AMap map around a vehicle position and send it to
 * the server. The start position arrives as WGS-84 strings in the intent and is converted to
 * GCJ-02 for display. From then on the fence follows the map centre: each camera step redraws the
 * circle and registers a local geofence, and each finished move reverse-geocodes the centre into
 * the address field. The radius is held in banjing and is changed through a dialog opened from the
 * centre marker's info window. Submitting converts the last centre back to WGS-84, creates the
 * fence, then binds it to the current vehicle, and the screen closes only after both calls
 * succeed.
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
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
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
 * The activity is its own geocode, info-window, location, geofence and camera listener; the
 * location and fence-created callbacks have empty bodies here.
 */
public class AddFenceActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener,
        AMap.InfoWindowAdapter, AMapLocationListener, GeoFenceListener, AMap.OnCameraChangeListener {
    /**
     * Inflated on the first getInfoWindow call and reused by every later call.
     */
    View infowindow=null;
    /**
     * Starting position after WGS-84 to GCJ-02 conversion; it places the first marker, circle and
     * fence and is the fallback centre on submit.
     */
    private PositionUtil.LatLng latLng;
    private TextView tv_fence_banjing;
    private TextView tv_addfence_add;
    private ImageView iv_addfence;
    private ImageView iv_addfence_sousuo;
    private EditText et_addfence_address;
    private EditText et_addfence_name;
    private RadioButton rb_addfence_jin;
    private RadioButton rb_addfence_chu;
    private RadioButton rb_addfence_jinchu;

    /**
     * GCJ-02 centre last sent for reverse geocoding; set in init and after every finished camera
     * move, and read on submit as the fence centre.
     */
    private LatLonPoint latLonPoint;

    private View view;
    private TextureMapView tmv_addfence_mapview;
    AMap aMap;
    private VehicleBean currentVehicle;
    private double lat;
    private double lon;
    private GeocodeSearch geocoderSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                 view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_add_fence, null);
                tmv_addfence_mapview = (TextureMapView) view.findViewById(R.id.tmv_addfence_mapview);
        setContentView(view);
        // The map view must receive onCreate with the saved state before getMap is used on the
        // next lines.
        tmv_addfence_mapview.onCreate(savedInstanceState);
        if (aMap==null){
            aMap = tmv_addfence_mapview.getMap();
        }
        aMap.setInfoWindowAdapter(this);
        init();

    }

    /**
     * Registers a local circular geofence at the given point with the current radius. The client
     * is built once and set to report entering, leaving and staying. Every call adds another fence
     * with custom id 1, and onDestroy removes them. banjing must hold an integer string or
     * parseInt throws.
     */
    public void showWeiLan(double lat, double lon) {
        if (mGeoFenceClient == null) {
            mGeoFenceClient = new GeoFenceClient(this);
            mGeoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);

        }
        DPoint centerPoint = new DPoint(lat, lon);
        mGeoFenceClient.addGeoFence(centerPoint, Integer.parseInt(banjing), "1");
        mGeoFenceClient.setGeoFenceListener(this);
    }

    private void init() {
        // The lat and lon extras must be present decimal strings, or parsing throws here; they are
        // WGS-84 and converted to GCJ-02 for the map.
        lat = Double.parseDouble(getIntent().getStringExtra("lat"));

        lon = Double.parseDouble(getIntent().getStringExtra("lon"));
        latLng = PositionUtil.wgs84ToGcj02(new PositionUtil.LatLng(lat, lon));
        tv_addfence_add = (TextView) findViewById(R.id.tv_addfence_add);
        tv_addfence_add.setOnClickListener(this);
        iv_addfence = (ImageView) findViewById(R.id.iv_addfence);
        iv_addfence.setOnClickListener(this);
        iv_addfence_sousuo = (ImageView) findViewById(R.id.iv_addfence_sousuo);
        iv_addfence_sousuo.setOnClickListener(this);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // The vehicle marker and camera are set first, and latLonPoint is assigned here, so submit
        // has a centre even if the camera never moves.
        setDeviceLocation(latLng.latitude, latLng.longitude);
        latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Reverse geocode within 200 metres; the answer arrives in onRegeocodeSearched and fills
        // the address field.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
        // Only registers the map-loaded callback; the centre marker, circle and fence appear once
        // the map has loaded.
        createMark();
        currentVehicle = DataRepository.getInstance().getCurrentVehicle();
        et_addfence_name = (EditText) findViewById(R.id.et_addfence_name);
        et_addfence_address = (EditText) findViewById(R.id.et_addfence_address);
        rb_addfence_jin = (RadioButton) findViewById(R.id.rb_addfence_jin);
        // rb_addfence_jin starts checked, which gives fence type 0 on submit.
        rb_addfence_jin.setChecked(true);
        rb_addfence_chu = (RadioButton) findViewById(R.id.rb_addfence_chu);
        rb_addfence_chu.setChecked(false);
        rb_addfence_jinchu = (RadioButton) findViewById(R.id.rb_addfence_jinchu);
        rb_addfence_jinchu.setChecked(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
    }
    /**
     * The single drawn fence circle; every redraw removes it and adds a new one.
     */
    private Circle circle;
    /**
     * Draws the circle with a radius of banjing metres at the current camera target. The lat and
     * lon arguments are not read, so the circle always sits at the map centre.
     */
    public void circle(double lat,double lon){
        if (circle != null) {
            circle.remove();//不能重复添加圆
        }
        LatLng center = new LatLng(aMap.getCameraPosition().target.latitude, aMap.getCameraPosition().target.longitude);
        circle= aMap.addCircle(new CircleOptions().center(center).radius(Integer.parseInt(banjing)).strokeColor(getResources().getColor(R.color.weilanbeijinxian)).fillColor(getResources().getColor(R.color.weilanbeijin)).strokeWidth(4f));
    }
    /**
     * Adds a vehicle marker at a GCJ-02 point and centres the camera there at zoom 16. Each call
     * adds a new marker, and earlier ones stay on the map.
     */
    public void setDeviceLocation(double lat, double lon) {
        LatLng latLng = new LatLng(lat, lon);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                changeBitmapSize(BitmapFactory
                        .decodeResource(getResources(), R.drawable.qichelanse))));
        markerOptions.setFlat(true);
        aMap.addMarker(markerOptions);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    /**
     * Scales to exactly 50 by 70 pixels whatever the source shape. For example 100 by 140 gives
     * factors 0.5 and 0.5, while 100 by 100 gives 0.5 and 0.7 and stretches it vertically;
     * filtering is on for smoother scaling.
     */
    private Bitmap changeBitmapSize(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int newWidth = 50;
        int newHeight = 70;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        int bulavalueWidth = newbm.getWidth();
        int bulavalueHeight = newbm.getHeight();
        return newbm;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    @Override
    protected void onResume() {
        tmv_addfence_mapview.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Local geofences are removed before the map view is torn down.
        if (mGeoFenceClient != null) {
            mGeoFenceClient.removeGeoFence();
        }
        tmv_addfence_mapview.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        tmv_addfence_mapview.onPause();
        super.onPause();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {


    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A null result leaves the address field as it is; the result code i is not checked.
        if (regeocodeResult == null) {
            return;
        }

        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        String addressName = regeocodeAddress.getFormatAddress();
        et_addfence_address.setText(addressName.toString());
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The info window is the radius label over the centre marker, and clicking it opens the
        // radius picker.
        if (infowindow==null){
            infowindow= LayoutInflater.from(mContext).inflate(R.layout.info_fence_banjing,null);
        }
        tv_fence_banjing=(TextView) infowindow.findViewById(R.id.tv_fence_banjing);
        tv_fence_banjing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choices run from 300 to 1000 metres in 50-metre steps, 15 in all, built on the
                // first click.
                if(meterlist==null){
                    meterlist=new ArrayList<>();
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
                createListDialog("区域范围",meterlist);
            }
        });

        return infowindow;
    }
    /**
     * create List dialog
     */
    private void createListDialog(String title, final List<String> list) {
        // Preselects the row whose text equals banjing; with the default 500 that is index 4.
        BaseRecyclerFenceDialog dialog = BaseRecyclerFenceDialog.newInstance(mContext, true);
        dialog.setTitle(title);
        for (int i=0;i<list.size();i++){
            if (list.get(i).equals(banjing)){
                dialog.setPos(i);
            }
        }
        dialog.initRecyclerView(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_dialog, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView tv = helper.getView(R.id.tvListDialogItem);
                // The row's original colours are kept in its tag on first bind so a recycled row
                // that was shown red can be restored.
                if (tv.getTag(R.id.tvListDialogItem) == null) {
                    tv.setTag(R.id.tvListDialogItem, tv.getTextColors());
                }
                if (item.equals(banjing)){
                    helper.setTextColor(R.id.tvListDialogItem,getResources().getColor(R.color.red));
                } else {
                    tv.setTextColor((ColorStateList) tv.getTag(R.id.tvListDialogItem));
                }
                helper.setText(R.id.tvListDialogItem, item+"米");
            }
        }, (dialog1, view, position) -> {
            // banjing is set before circle and showWeiLan because both read it; the label, circle
            // and fence then all show the new radius.
            tv_fence_banjing.setText("半径"+list.get(position)+"米内");
            banjing=list.get(position);
            circle(latLng.latitude,latLng.longitude);
            showWeiLan(latLng.latitude,latLng.longitude);
            dialog.dismiss();


        });
        dialog.show(getSupportFragmentManager(), "2");
    }
    /**
     * Radius choices in metres as strings, created lazily by the info window click.
     */
    private List<String> meterlist;
    /**
     * get InfoContents
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Fence radius in metres as a decimal string, parsed with Integer.parseInt wherever it is
     * used; starts at 500.
     */
    private String banjing = "500";
    /**
     * Type sent on submit: 0, 1 or 2 for rb_addfence_jin, rb_addfence_chu or rb_addfence_jinchu.
     * If none is checked the previous value stays.
     */
    private int fencejinchu = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_addfence:
                finish();
                break;
            case R.id.iv_addfence_sousuo:
                Intent intent = new Intent(this, SearchFenceActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.tv_addfence_add:
                // An empty or whitespace-only name stops submission with a prompt.
                if (et_addfence_name.getText().toString().trim().equals("")){
                    toast("请填写围栏的名字");
                    return;
                }
                if (rb_addfence_jin.isChecked()){
                    fencejinchu=0;
                }else if (rb_addfence_chu.isChecked()){
                    fencejinchu=1;
                }else if (rb_addfence_jinchu.isChecked()){
                    fencejinchu=2;
                }
                // The holdId extra must be present; a blank value becomes -1, anything else must
                // parse as an int.
                int holdId=getIntent().getStringExtra("holdId").trim().equals("")?-1: Integer.parseInt(getIntent().getStringExtra("holdId"));
                double lat,lon;
                // latLonPoint is already set in init, so the else branch is the usual path.
                if (latLonPoint==null){
                    lat=latLng.latitude;
                    lon=latLng.longitude;
                }else {
                    lat=latLonPoint.getLatitude();
                    lon=latLonPoint.getLongitude();
                }

                // The map's GCJ-02 centre goes up in WGS-84, as the devices report and the edit
                // page sends it. This needs a current vehicle whose object id parses as an int.
                PositionUtil.LatLng wgs84 = PositionUtil.gcj02ToWgs84(new PositionUtil.LatLng(lat, lon));
                getAddFence(holdId, et_addfence_name.getText().toString(), GlobalUserInfo.getUserInfo().getUserid(), Integer.parseInt(currentVehicle.getObjectID()), Integer.parseInt(banjing), et_addfence_address.getText().toString(), wgs84.latitude+"",  wgs84.longitude+"", fencejinchu);
                break;
        }
        // super.onClick runs for every view, after the cases above.
        super.onClick(v);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, is compared with 101. The title extra fills the
        // name field, and absent coordinates default to 0.
        if (resultCode == 101) {
            String text = data.getStringExtra("title");
            String title = data.getStringExtra("text");
            double lat = data.getDoubleExtra("lat", 0f);
            double lon = data.getDoubleExtra("long", 0f);
            et_addfence_name.setText(text);
            // The camera moves to the chosen point first, so circle, which reads the camera
            // target, draws there.
            setDeviceLocation(lat, lon);
            circle(lat,lon);
            showWeiLan(lat,lon);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }


    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> list, int errorCode, String customId) {

    }
    /**
     * Marker held at the screen centre; it carries the radius info window.
     */
    Marker screenMarker = null;

    /**
     * Pins a marker by pixel position so it stays at the screen centre while the map pans, then
     * opens its info window, which calls getInfoWindow.
     */
    private void addMarkerInScreenCenter() {
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        screenMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.weilanbanjingdian)));
        //设置Marker再屏幕上的停留的位置
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        screenMarker.showInfoWindow();
    }

    public void createMark() {
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Camera tracking starts only after load, so the moves made in init don't trigger
                // it.
                aMap.setOnCameraChangeListener(AddFenceActivity.this);
                addMarkerInScreenCenter();
                circle(latLng.latitude,latLng.longitude);
                showWeiLan(latLng.latitude,latLng.longitude);

            }

        });
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        tmv_addfence_mapview.onSaveInstanceState(outState);
    }
    /**
     * Null until the first showWeiLan call after the map has loaded.
     */
    private GeoFenceClient mGeoFenceClient;

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        // Called on every camera step while panning, so the circle is replaced and another fence
        // is added each time.
        circle(cameraPosition.target.latitude,cameraPosition.target.longitude);
        showWeiLan(cameraPosition.target.latitude,cameraPosition.target.longitude);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only the end of a move updates the submit centre and requests a new address.
        latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }
    /**
     * Sends the new fence with WGS-84 coordinates as strings. On error 0 the returned result is
     * taken as the new fence id and passed to getBindFence. The progress dialog is dismissed after
     * a response, a failure or no network.
     */
    private void getAddFence(int fenceID, String fenceName, int userID, int objectID, int distance, String address, String wgsLat, String wgsLon, int fenceType) {
        ApiClient.getAddFence(fenceID, fenceName, userID, objectID, distance, address, wgsLat, wgsLon, fenceType,
                new BaseListener() {
                    @Override
                    public void onNoNetWork() {
                        dismissProgress();
                        toast("网络异常");
                    }

                    @Override
                    public void onReqStart() {
                        showProgress("获取数据中...");
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissProgress();
                        toast("应用异常");
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.getInt("error") == 0) {
                                Log.i("王小明","电子围栏创建成功"+jsonObject.toString());
                                // Arguments go across as new fence id, object id, fence type as
                                // alarm type, user id, and the incoming fenceID (holdId) in the
                                // scope slot.
                                getBindFence(jsonObject.getInt("result"),objectID,fenceType,userID,fenceID);
                            } else {
                                toast("电子围栏创建失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            toast("电子围栏创建失败");
                        }
                        dismissProgress();
                    }
                });
    }
    /**
     * Binds a created fence to a vehicle. It shows no progress dialog and only toasts when
     * something fails.
     */
    private void getBindFence(int fenceId, int objectId, int alarmType, int alarmUserId, int scope) {
        ApiClient.getBindFence(fenceId, objectId, alarmType, alarmUserId, scope,
                new BaseListener() {
                    @Override
                    public void onNoNetWork() {
                        toast("网络异常");
                    }

                    @Override
                    public void onReqStart() {
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        toast("应用异常");
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.getInt("error") == 0) {
                                toast("电子围栏创建成功");
                                // The screen closes only once binding succeeds. A non-zero error
                                // leaves it open with a message.
                                finish();
                            } else {
                                toast("电子围栏创建失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            toast("电子围栏创建失败");
                        }
                    }
                });
    }
}
