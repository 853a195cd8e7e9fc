/*
 * Detail page for one parking-monitor photo event, passed in as a Parcelable ImgListBean. It shows
 * the event time, the photo, and a map marker at the event's coordinates, converted with
 * Tools.fromGpsToAmap. doBusiness then requests the street address for those coordinates and
 * writes it below. Tapping the photo opens the full-size viewer, and tapping the help text opens
 * an explanation dialog. The map view's lifecycle calls are passed on from the activity's own
 * callbacks.
 */
package com.prilalio.cartools.ui.device.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.bean.PositionInfo;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.personpage.PhotoPreviewActivity;
import com.prilalio.cartools.personpage.bean.ImgListBean;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.TimeUtils;
import com.prilalio.cartools.util.Tools;
import com.prilalio.cartools.widget.MyMapView;
import com.prilalio.libbase.utils.GlideUtil;

import java.io.IOException;
import java.text.ParseException;

import okhttp3.ResponseBody;

/**
 * 停车监控详情页
 */
public class PhotoPreviewHaveMapActivity extends BaseActivity implements AMap.OnMapLoadedListener {
    @BindView(R.id.tv_date_time)
    TextView tvDateTime;
    @BindView(R.id.bmapView)
    MyMapView bmapView;
    @BindView(R.id.iv_pic)
    ImageView ivPic;

    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_what_todo)
    TextView tvWhatTodo;

    /**
     * Obtained from bmapView in initView; it stays null when no row was passed.
     */
    private AMap aMap;

    /**
     * Parses createTime with FORMAT_DATE_TIME and shows it with FORMAT_DATE_MINUTE.
     */
    public static String FORMAT_DATE_MINUTE = "yyyy年MM月dd日  HH:mm";
    public static String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * Intent key under which the list page puts the tapped row.
     */
    public static String IMGLISTBEAN = "IMGLISTBEAN";
    private ImgListBean imgListBean;
    private Marker regeoMarker;

    @Override
    public void initParams(Bundle params) {
        // Null if the intent carries no row under IMGLISTBEAN.
        imgListBean = getIntent().getParcelableExtra(IMGLISTBEAN);
        //修改页面标题
        initTitleBar(getResources().getString(R.string.parking_monitor_details));
    }

    @Override
    public void initView(View parentView, Bundle savedInstanceState) {
        //设置 时间
        try {
            if (imgListBean != null) {
                tvDateTime.setText(TimeUtils.strToStr(imgListBean.getCreateTime(), FORMAT_DATE_TIME, FORMAT_DATE_MINUTE));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Without a row there is nothing to show, so the image and map are not set up.
        if (imgListBean == null) {
            return;
        }

        // Loads the full key image, not the thumbnail, without using Glide's disk cache.
        GlideUtil.getInstance().showImageViewNoDiskCache(ivPic, imgListBean.getKeyImageUrl());

        // The map view needs the saved state handed to its own onCreate before getMap is used.
        bmapView.onCreate(savedInstanceState);
        aMap = bmapView.getMap();
        // 设置加载地图的监听器
        aMap.setOnMapLoadedListener(this);
        // 设置地图操作按钮不显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 设置位置标记的样式
        regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_marker_red)));
        // The row's coordinates are converted before they are used for the camera or the marker.
        LatLonPoint latLonPoint = Tools.fromGpsToAmap(imgListBean.getLat(), imgListBean.getLng(), mContext);
        // Animates to zoom level 16 centred on the event, and the marker is placed at the same
        // point.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), 16f));
        regeoMarker.setPosition(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        bmapView.onSaveInstanceState(outState);
    }

    /**
     * Both save overloads pass the state on to the map view, whichever one the system calls.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        bmapView.onSaveInstanceState(outState);
    }

    @OnClick({R.id.iv_pic, R.id.tv_what_todo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pic:
                navigationToPhotoPreviewActivity();
                break;
            case R.id.tv_what_todo:
                showWhatToDoDialog();
                break;
        }
    }

    /**
     * 跳转 图片查看大图
     */
    private void navigationToPhotoPreviewActivity() {
        Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
        // Passes the photo URL, using the creation time for the time fields and the position, with
        // type 103.
        intent.putExtra("image", new ImgVideoBean(imgListBean.getKeyImageUrl(), imgListBean.getCreateTime(), imgListBean.getCreateTime(), null, imgListBean.getCreateTime(), new PositionInfo(imgListBean.getCreateTime(), imgListBean.getLat(), imgListBean.getLng()), 103));
        mContext.startActivity(intent);
    }

    /**
     * 显示 怎么办弹窗
     */
    private void showWhatToDoDialog() {
        // Uses the shared dialog_i_know layout, with title, content and button texts taken from
        // string resources.
        CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(mContext, true, R.layout.dialog_i_know);
        dialogFragment.setGone(R.id.iv_top, false);
        dialogFragment.setText(R.id.tv_title, R.string.parking_monitor_details_dialog_title);
        dialogFragment.setText(R.id.tv_content, R.string.parking_monitor_details_dialog_content);
        dialogFragment.setText(R.id.btn_know, R.string.parking_monitor_details_dialog_button);
        dialogFragment.addItemClickListener(R.id.btn_know, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single button only closes the dialog.
                dialogFragment.dismiss();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "1");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_photo_preview_have_map;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context context) {
        // The address lookup starts once the page is set up, and it reads imgListBean.
        geocoderV3();
    }

    private void geocoderV3() {
        // Passes longitude before latitude; the two null arguments are forwarded unchanged.
        DataRepository.getInstance()
                .geocoderV3(imgListBean.getLng(), imgListBean.getLat(), null, null)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<ResponseBody>(this) {
                    @Override
                    protected void onErrorMsg(int errorNo, String errorMsg) {
                        // A failed lookup only shows a toast with the server's message, and the
                        // address line stays empty.
                        toast(errorMsg);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The whole response body is shown as the address after the "报警位置："
                            // label; an IOException while reading it is only logged.
                            tvAddress.setText("报警位置：" + responseBody.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback is passed on to the map view.
        bmapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bmapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the @OnClick handler to this activity after super.onCreate
        // returns.
        ButterKnife.bind(this);
    }
}
