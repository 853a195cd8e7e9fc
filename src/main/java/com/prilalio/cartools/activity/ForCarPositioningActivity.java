/*
 * Shows one device location, passed in as lat/lon extras, on an embedded map, together with an
 * optional photo, an optional video and the user's own live position, and offers navigation to
 * that point. onCreate builds the views and map state, then starts a background thread that scans
 * installed user apps and fills stringList with the menu entries, adding one entry for each of the
 * two known external map apps it finds. The navigation button waits until that list exists, then
 * shows a dialog whose item handler converts the raw coordinates and either opens in-app route
 * planning or hands them to the chosen external app by URI. The map view is forwarded the
 * activity's lifecycle callbacks.
 */
package com.prilalio.cartools.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.R;
import com.prilalio.cartools.listener.MyNaviInfoCallback;
import com.prilalio.cartools.media.widget.media.IjkVideoViewOldFullScreen;
import com.prilalio.cartools.util.PositionUtil;
import com.prilalio.cartools.widget.BaseRecyclerDialog;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ForCarPositioningActivity extends BaseActivity {
    private TextureMapView mapView;
    private AMap aMap;
    private ImageView iv_back, iv_positioning;
    private Button btn_navigation;
    private View mRootview;
    private MyLocationStyle myLocationStyle;
    private List<LatLng> pointList;
    private List<String> stringList;
    public static List<String> mLocalInstallApps;
    /**
     * Package names of installed user apps; getPackage appends into this same list and returns it,
     * so the thread's assignment keeps the same object.
     */
    private List<String> stringListpackage = new ArrayList<String>();
    /**
     * Matched against the scanned package names to decide whether the first external map app entry
     * is offered.
     */
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap";
    private IjkVideoViewOldFullScreen video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater localInflater = LayoutInflater
                .from(getApplicationContext());
        mRootview = localInflater.inflate(R.layout.activity_for_car_positioning, null);
        setContentView(mRootview);
        initView();
        // TextureMapView needs onCreate forwarded with the saved state; the lifecycle overrides
        // below forward the rest.
        mapView.onCreate(savedInstanceState);
        // Scanning every installed package can be slow, so it runs off the main thread. Until it
        // finishes, stringList stays null and the navigation button only shows a toast.
        new Thread() {
            @Override
            public void run() {
                super.run();
                stringListpackage = getPackage(getPackageManager());

                // The two fixed entries come first, so a device with both map apps gets four
                // entries: the named target, quick navigation, then the map apps in scan order.
                if (stringList == null) {
                    stringList = new ArrayList<>();
                    stringList.add("导航到 " + getIntent().getStringExtra("name"));
                    stringList.add("快速导航");
                }
                for (int i = 0; i < stringListpackage.size(); i++) {
                    if (stringListpackage.get(i).equals(PN_GAODE_MAP)) {
                        stringList.add("高德地图");
                    } else if (stringListpackage.get(i).equals(BAIDUMAP_PACKAGENAME)) {
                        stringList.add("百度地图");
                    }

                }
            }
        }.start();

    }

    private void initView() {
        mapView = (TextureMapView) mRootview.findViewById(R.id.mv_positioning);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        btn_navigation = (Button) mRootview.findViewById(R.id.btn_navigation);
        btn_navigation.setOnClickListener(this);
        iv_back = (ImageView) mRootview.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        video_view = (IjkVideoViewOldFullScreen) mRootview.findViewById(R.id.video_view);
        iv_positioning = (ImageView) mRootview.findViewById(R.id.iv_positioning);
        // A missing or empty photo URL hides the image view; the video check also trims, so a URL
        // of only spaces hides the player as well.
        if (getIntent().getStringExtra("imageurl") == null || getIntent().getStringExtra("imageurl").equals("")) {
            iv_positioning.setVisibility(View.GONE);
        } else {
            iv_positioning.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().showImageView(iv_positioning,
                    getIntent().getStringExtra("imageurl"));
        }
        if (getIntent().getStringExtra("videoUrl") == null || getIntent().getStringExtra("videoUrl").trim().equals("")) {
            video_view.setVisibility(View.GONE);
        } else {
            video_view.setVisibility(View.VISIBLE);
            String url = getIntent().getStringExtra("videoUrl");
            video_view.setVideoPath(url);
            GlideUtil.getInstance().showImageView(video_view.thumbImageView, getIntent().getStringExtra("thumUrl"));
        }
        positioning();
        // Missing extras default to 0, so without coordinates the marker is built from latitude 0,
        // longitude 0.
        deviceLocation(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lon", 0));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigation:
                // stringList is null until the background thread creates it, and both checks show
                // the same toast.
                if (stringList == null) {
                    toast("请稍后尝试");
                    return;
                }
                if (stringList.size() == 0) {
                    toast("请稍后尝试");
                    return;
                }
                createListDialog("", stringList);
                break;
            case R.id.iv_back:
                video_view.stopPlayback();
                finish();
                break;
        }
    }

    private void createListDialog(String title, List<String> list) {
        BaseRecyclerDialog dialog = BaseRecyclerDialog.newInstance(mContext, true);
        dialog.setTitle(title);
        dialog.isTitleVisible(false);
        dialog.initRecyclerView(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_dialog, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tvListDialogItem, item);
            }
        }, (adapter1, view, position) -> {
            // The intent carries WGS-84 coordinates. Both the in-app route and the external app
            // URIs use the converted GCJ-02 values, which are computed on every tap whichever
            // entry is chosen.
            PositionUtil.LatLng wgs84ToGcj02 = PositionUtil.wgs84ToGcj02(new PositionUtil.LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lon", 0)));
            // Labels are matched by their text, so these strings must stay identical to the ones
            // added in onCreate; an entry that matches none of them, such as the first one, only
            // closes the dialog.
            if (list.get(position).equals("快速导航")) {
                Poi end = new Poi("设备位置", new LatLng(wgs84ToGcj02.getLatitude(), wgs84ToGcj02.getLongitude()), "");
                // Only an end point is passed, with car routing, so the route page plans from the
                // current position to the device.
                AmapNaviPage.getInstance().showRouteActivity(mContext, new AmapNaviParams(null, null, end, AmapNaviType.DRIVER), new MyNaviInfoCallback());
            } else if (list.get(position).equals("高德地图")) {//从高德地图进入导航页面
                if (stringListpackage == null || stringListpackage.size() == 0) {
                    toast("请稍候尝试");
                    return;
                }
                boolean has = false;
                // The label is only added when this package was found, and this second scan checks
                // the same list again before launching.
                for (int i = 0; i < stringListpackage.size(); i++) {
                    if (stringListpackage.get(i).equals(PN_GAODE_MAP)) {
                        has = true;
                    }
                }
                if (has) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The destination name is the URI-encoded address extra, and setPackage makes
                    // the view intent go only to that app.
                    Uri uri = Uri.parse("amapuri://route/plan/?sid=&slat=&slon=&sname=&did=&dlat=" + wgs84ToGcj02.getLatitude() + "&dlon=" + wgs84ToGcj02.getLongitude() + "&dname=" + Uri.encode(getIntent().getStringExtra("address")) + "&dev=0&t=0");
                    //将功能Scheme以URI的方式传入data
                    intent.setPackage("com.autonavi.minimap");
                    intent.setData(uri);
                    //启动该页面即可
                    startActivity(intent);
                } else {
                    toast("请先下载高德地图APP");
                }
            } else if (list.get(position).equals("百度地图")) {
                if (stringListpackage == null || stringListpackage.size() == 0) {
                    toast("请稍候尝试");
                    return;
                }
                boolean has = false;
                for (int i = 0; i < stringListpackage.size(); i++) {
                    if (stringListpackage.get(i).equals(BAIDUMAP_PACKAGENAME)) {
                        has = true;
                    }
                }
                if (has) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // coord_type=gcj02 tells the receiving app that the destination is already in
                    // the converted system; latitude comes before longitude, separated by a comma.
                    intent.setData(Uri.parse("baidumap://map/direction?region="
                            + Uri.encode(getIntent().getStringExtra("address")) + "&origin=&destination="
                            + wgs84ToGcj02.getLatitude() + "," + wgs84ToGcj02.getLongitude()
                            + "&coord_type=gcj02&mode=walking&src=andr.baidu.openAPIdemo"));
                    intent.setPackage("com.baidu.BaiduMap");
                    startActivity(intent);
                } else {
                    toast("请先下载百度地图APP");
                }
            }
            // The early returns above skip this call, so in those cases the dialog stays open.
            dialog.dismiss();
        });
        dialog.show(getSupportFragmentManager(), "2");
    }

    /**
     * Returns user-installed packages that have an icon, with system apps excluded by FLAG_SYSTEM.
     * Any exception ends the scan silently and returns what was gathered so far. Results are
     * appended to the field, so a second call would add duplicate entries.
     */
    public List<String> getPackage(PackageManager pm) {
        try {
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                String displayName;
                ApplicationInfo info = packageInfo.applicationInfo;
                displayName = info.name;
                String packageName = info.packageName;
                String programName = (String) pm.getApplicationLabel(info);
                // only user-installed apps that have an icon
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    if (packageInfo.applicationInfo.loadIcon(pm) != null) {
                        stringListpackage.add(packageName);
                    }
                }
            }
        } catch (Exception e) {
        }
        return stringListpackage;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        // Playback is stopped on every pause as well as when the back button is pressed.
        video_view.stopPlayback();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mapView.onSaveInstanceState(outState);
    }

    private void positioning() {
        myLocationStyle = new MyLocationStyle();
        // Location updates come every 2000 ms, and follow mode keeps the camera on the user's own
        // position as it changes.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
        myLocationStyle.strokeColor(getResources().getColor(R.color.touming));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    private void deviceLocation(double latitude, double longitude) {

        MarkerOptions markerOptions = new MarkerOptions();
        // The marker uses the map SDK's converter from GPS coordinates, while navigation uses
        // PositionUtil; both start from the same raw extras.
        LatLng latLng = wgsToGaoDe(new LatLng(latitude, longitude));
        markerOptions.snippet(latitude + "," + longitude);
        markerOptions.position(latLng);
        markerOptions.draggable(false);
        // The marker icon is a view rendered to a bitmap, with only the page_image_qi image left
        // visible.
        final View markerView = getLayoutInflater().inflate(R.layout.markeroptionsicon, null);
        ((ImageView) markerView.findViewById(R.id.page_image)).setVisibility(View.GONE);
        ((ImageView) markerView.findViewById(R.id.page_image_qi)).setVisibility(View.VISIBLE);
        ((ImageView) markerView.findViewById(R.id.page_image_zhong)).setVisibility(View.GONE);
        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
        // This replaces the coordinate snippet set above, so the marker keeps the address text;
        // its info window is disabled in any case.
        markerOptions.snippet(getIntent().getStringExtra("address"));
        markerOptions.infoWindowEnable(false);
        markerOptions.setFlat(true);
        aMap.addMarker(markerOptions);
    }

    private LatLng wgsToGaoDe(LatLng latLng) {
        CoordinateConverter converter = new CoordinateConverter(this);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点
        converter.coord(latLng);
        // 执行转换操作
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    /**
     * Fits the camera to all given points with 50 px padding; a null or empty list, or a missing
     * map, leaves the camera unchanged.
     */
    public void zoomToSpan(List<LatLng> latlngList) {
        if (latlngList != null && latlngList.size() > 0) {
            if (aMap == null) {
                return;
            }
            LatLngBounds bounds = getLatLngBounds(latlngList);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }
    }

    private LatLngBounds getLatLngBounds(List<LatLng> latlngList) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < latlngList.size(); i++) {
            b.include(latlngList.get(i));
        }
        return b.build();
    }

}
