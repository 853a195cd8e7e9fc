/*
 * Lets the user pick a location on an AMap map and returns its coordinates to the caller. After
 * the map loads, the screen centres either on a one-shot device location fix or on the geocoded
 * city passed in. Each time the map centre settles, a reverse-geocode fills the lower list with
 * the formatted address followed by nearby places. A debounced search box shows city-limited input
 * tips, and tapping a tip recentres the map. Tapping an entry in the lower list finishes the
 * screen with that entry's latitude and longitude.
 */
package com.prilalio.cartools.ui.peccancy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.util.MyDividerItemDecoration;
import com.prilalio.cartools.util.RxUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 地址选取
 */
public class SelectionLocationPointActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {
    private MapView mMapview;
    private RecyclerView mRecyclerView;
    private AMap mAMap;
    private EditText mEtSearchView;
    private RecyclerView mRvSearchResult;
    private View mIvDelete;
    /**
     * City name from the KEY_CITY extra. When it is empty or null, the device location is used
     * instead. It is also passed as the city for input-tip searches.
     */
    private String mCity;
    /**
     * Created in doBusiness at the initial camera target. moveCamera uses it without a null check,
     * so it must be assigned before any recentring happens. onCameraChange checks it for null.
     */
    private Marker marker;
    /**
     * Lists the reverse-geocode results for the current map centre. Tapping an entry returns it as
     * the result.
     */
    private BaseQuickAdapter<PoiItemBean, BaseViewHolder> mAdapter;
    /**
     * Lists input-tip suggestions for the search box. Tapping one only recentres the map.
     */
    private BaseQuickAdapter<PoiItemBean, BaseViewHolder> mSearchResultAdapter;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private GeocodeSearch geocoderSearch;
    /**
     * Result extras hold the picked coordinates as doubles, and KEY_CITY is read from the starting
     * bundle.
     */
    public static final String KEY_LATITUDE = "LATITUDE";
    public static final String KEY_LONGITUDE = "LONGITUDE";
    public static final String KEY_CITY = "CITY";

    @Override
    public void initParams(Bundle bundle) {
        mCity = bundle.getString(KEY_CITY);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        mMapview = findViewById(R.id.mapview);
        // The MapView must receive the activity lifecycle calls. It gets the saved state here, and
        // onDestroy releases it.
        mMapview.onCreate(bundle);
        mRecyclerView = findViewById(R.id.recyclerView);
        mEtSearchView = findViewById(R.id.et_search_view);
        mRvSearchResult = findViewById(R.id.rv_search_result);
        mIvDelete = findViewById(R.id.iv_delete);
        mIvDelete.setOnClickListener(this::viewClick);
        initTitleBar("违章路段选取");

        mAMap = mMapview.getMap();
        geocoderSearch = new GeocodeSearch(mContext);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new MyDividerItemDecoration(this, 1));
        mAdapter = new BaseQuickAdapter<PoiItemBean, BaseViewHolder>(R.layout.item_select_location_poi) {
            @Override
            protected void convert(BaseViewHolder holder, PoiItemBean item) {
                holder.setText(R.id.tv_name, item.title).setText(R.id.tv_address, item.snippet);

            }
        };
        mAdapter.bindToRecyclerView(mRecyclerView);

        mRvSearchResult.setLayoutManager(new LinearLayoutManager(mContext));
        mRvSearchResult.addItemDecoration(new MyDividerItemDecoration(this, 1));
        mSearchResultAdapter = new BaseQuickAdapter<PoiItemBean, BaseViewHolder>(R.layout.item_select_location_search) {
            @Override
            protected void convert(BaseViewHolder holder, PoiItemBean item) {
                holder.setText(R.id.tv_name, item.title);

            }
        };
        mSearchResultAdapter.bindToRecyclerView(mRvSearchResult);
    }

    @Override
    public void setListener() {
        // The camera and geocode listeners, and the first positioning, are set up only after the
        // map has loaded, so camera moves apply to a ready map.
        mAMap.setOnMapLoadedListener(() -> {
            mAMap.setOnCameraChangeListener(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
            // No city means a location fix is requested. Otherwise the city string is geocoded,
            // used both as the address and as the city.
            if (TextUtils.isEmpty(mCity)) {
                //初始化定位
                mlocationClient = new AMapLocationClient(mContext);
                //初始化定位参数
                mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                mlocationClient.setLocationListener(this::onLocationChanged);
                //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                // Location results arrive in onLocationChanged.
                mlocationClient.startLocation();
            } else {
                geocodeQuery(mCity, mCity);
            }
        });
        // Picking a nearby place ends the screen with RESULT_OK and the coordinates under
        // KEY_LATITUDE and KEY_LONGITUDE.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PoiItemBean item = mAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra(KEY_LATITUDE, item.latitude);
            intent.putExtra(KEY_LONGITUDE, item.longitude);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        // Hides the suggestions and recentres on the tip. moveCamera then reverse-geocodes the new
        // point, so the lower list refreshes without ending the screen.
        mSearchResultAdapter.setOnItemClickListener((adapter, view, position) -> {
            PoiItemBean item = mSearchResultAdapter.getItem(position);
            mRvSearchResult.setVisibility(View.GONE);
            moveCamera(item.latitude, item.longitude);

        });
        // Typing is debounced by 500 ms, so only a pause triggers a lookup. Empty text clears and
        // hides the suggestions and the delete button. Non-empty text is queried, and the
        // subscription is tied to the activity lifecycle.
        RxTextView.textChanges(mEtSearchView)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString)
                .doOnNext(text -> {
                    if (TextUtils.isEmpty(text)) {
                        mSearchResultAdapter.getData().clear();
                        mSearchResultAdapter.notifyDataSetChanged();
                        mRvSearchResult.setVisibility(View.GONE);
                        mIvDelete.setVisibility(View.GONE);
                    } else {
                        mIvDelete.setVisibility(View.VISIBLE);
                    }
                })
                .filter(s -> !TextUtils.isEmpty(s))
                .flatMap(text -> inputTipsQuery(text.toString(), mCity).toObservable()
                        .onErrorResumeNext(Observable.<List<PoiItemBean>>empty()))
                .subscribeOn(AndroidSchedulers.mainThread())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(poiItems -> {
                    // Replaces the suggestions wholesale and shows the list, which may have been
                    // hidden by an empty query or a tap.
                    mSearchResultAdapter.setNewData(poiItems);
                    mRvSearchResult.setVisibility(View.VISIBLE);
                    mSearchResultAdapter.notifyDataSetChanged();
                }, Throwable::printStackTrace);

    }

    @Override
    public void doBusiness(Context mContext) {
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // The marker starts at whatever target the camera has before any positioning. The camera
        // callbacks and moveCamera move it from then on.
        CameraPosition mCameraPosition = mAMap.getCameraPosition();
        MarkerOptions markerOption = new MarkerOptions()
                .position(mCameraPosition.target);
        marker = mAMap.addMarker(markerOption);
    }

    @Override
    public void barLeftClick(View view) {

    }

    @Override
    public void barRightClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_selection_location_point;
    }

    /**
     * Only a non-null fix with error code 0 is used. Location is stopped on the first success,
     * which makes the fix one-shot.
     */
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null
                && amapLocation.getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            mlocationClient.stopLocation();
            // The two locals hold each other's values, so the call below passes the fix's latitude
            // first and its longitude second, matching moveCamera's parameter order.
            double latitude = amapLocation.getLongitude();
            double longitude = amapLocation.getLatitude();

            moveCamera(longitude, latitude);

        }
    }

    public void moveCamera(double latitude, double longitude) {
        // Zoom 14, tilt 0, bearing 0. The camera jumps without animation, and the marker and
        // reverse-geocode are updated directly from the given point.
        CameraPosition cp1 = new CameraPosition(new LatLng(latitude, longitude), 14, 0, 0);
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(cp1);
        mAMap.moveCamera(mCameraUpdate);
        LatLng mTarget = new LatLng(latitude, longitude);
        marker.setPosition(mTarget);
        regeocodeQuery(latitude, longitude);
    }

    /**
     * Wraps the callback-based Inputtips request in an Observable. Code 1000 emits the tip list
     * once and completes, and any other code fails with a bare Throwable. Tips without a POI id or
     * point are dropped, and toList produces an empty list when none remain.
     */
    public Single<List<PoiItemBean>> inputTipsQuery(String keyWord, String city) {
        return Observable.<List<Tip>>create(emitter -> {
            InputtipsQuery inputquery = new InputtipsQuery(keyWord, city);
            // Restricts the tips to the given city.
            inputquery.setCityLimit(true);
            Inputtips inputTips = new Inputtips(mContext, inputquery);
            inputTips.setInputtipsListener((List<Tip> tipList, int rCode) -> {
                if (rCode == 1000) {
                    emitter.onNext(tipList);
                    emitter.onComplete();
                } else {
                    emitter.onError(new Throwable());
                }
            });
            inputTips.requestInputtipsAsyn();
        })
                .flatMap(Observable::fromIterable)
                .filter(item -> !TextUtils.isEmpty(item.getPoiID()) && item.getPoint() != null)
                .map(tip -> {
                    LatLonPoint point = tip.getPoint();
                    return new PoiItemBean(tip.getName(), tip.getAddress(), point.getLatitude(), point.getLongitude());
                })
                .toList()
        ;

    }


    /**
     * One row in either list. Title and snippet are shown, and the coordinates are taken as
     * returned by the map services.
     */
    class PoiItemBean {
        String title;
        String snippet;
        double latitude;
        double longitude;

        public PoiItemBean(String title, String snippet, double latitude, double longitude) {
            this.title = title;
            this.snippet = snippet;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }


    public void regeocodeQuery(double latitude, double longitude) {
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        // Searches within a 200-metre radius, with the point given in AMap coordinates. The answer
        // arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // On failure the list is emptied, so places from an earlier centre can't be picked.
        if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
            mAdapter.setNewData(new ArrayList<>());
            return;
        }
        // Captured by the lambdas below. The formatted-address entry, which has an empty title, is
        // added first, and nearby POIs are appended in the service's order.
        List<PoiItemBean> list = new ArrayList<>();
        Observable.just(result)
                .debounce(500, TimeUnit.MILLISECONDS)
                .doOnNext(regeocodeResult -> {
                    LatLonPoint latLonPoint = result.getRegeocodeQuery().getPoint();
                    RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                    list.add(new PoiItemBean("", regeocodeAddress.getFormatAddress(), latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                })
                // 将RegeocodeAddress对象直接转换Observable<PoiItem>
                .flatMap(regeocodeResult -> Observable.fromIterable(regeocodeResult.getRegeocodeAddress().getPois()))
                .map(poiItem -> {
                    LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                    return new PoiItemBean(poiItem.getTitle(), poiItem.getSnippet(), latLonPoint.getLatitude(), latLonPoint.getLongitude());
                })
                .toList()
                .filter(list1 -> list1.size() > 0 || !list.isEmpty())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(poiItems -> {
                    list.addAll(poiItems);
                    mAdapter.setNewData(list);
                    // Scrolls back to the top so the address entry is visible after each refresh.
                    mRecyclerView.scrollToPosition(0);
                }, Throwable::printStackTrace);
    }

    /**
     * The first argument is the address to look up and the second is the city. The answer arrives
     * in onGeocodeSearched.
     */
    public void geocodeQuery(String cityCode, String city) {
        GeocodeQuery query = new GeocodeQuery(cityCode, city);
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode != 1000 || result == null) {
            return;
        }
        List<GeocodeAddress> addressList = result.getGeocodeAddressList();
        if (addressList == null || addressList.isEmpty()) {
            return;
        }
        // Only the first match is used for centring.
        GeocodeAddress geocodeAddress = addressList.get(0);
        LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();

        double latitude = latLonPoint.getLatitude();
        double longitude = latLonPoint.getLongitude();
        moveCamera(latitude, longitude);


    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (marker != null) {
            // Keeps the marker on the map centre while dragging, without starting any queries.
            marker.setPosition(cameraPosition.target);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The reverse lookup runs only once movement ends, not on every frame.
        regeocodeQuery(cameraPosition.target.latitude, cameraPosition.target.longitude);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client exists only when the screen started without a city.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mMapview.onDestroy();
    }

    @Override
    public void viewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_delete) {
            // Clearing the text drives the search pipeline's empty branch after the debounce,
            // which hides the suggestions and this button.
            mEtSearchView.setText("");
        }
    }
}
