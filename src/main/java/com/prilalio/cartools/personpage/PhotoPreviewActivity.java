/*
 * Shows one image full screen in a zoomable PhotoView. The image comes either from an "imageurl"
 * extra or from an ImgVideoBean "image" extra. The activity offers back, save, share and rotate
 * actions. For a remote image, save downloads it as a JPEG and records it in the ORMLite table;
 * for a local path, save inserts the file into the phone gallery once storage permissions are
 * granted. In selector mode the same button instead returns the URL and a toggled selection flag
 * to the caller. An accelerometer listener drives the requested orientation, and isRotate pauses
 * it after a manual rotate.
 */
package com.prilalio.cartools.personpage;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.j256.ormlite.dao.Dao;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseClickUtils;
import com.prilalio.cartools.MGBaseLibrary.BaseLoadingDialog;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.util.ApplicationIDUtils;
import com.prilalio.cartools.util.DialogTemplate;
import com.prilalio.cartools.util.MediaFileUtils;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.Tools;
import com.prilalio.libbase.utils.GlideUtil;
import com.prilalio.libbase.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoPreviewActivity extends AppCompatActivity implements View.OnClickListener, SensorEventListener {
    /**
     * Used as the result-intent key in selector mode; onCreate reads the same literal value to get
     * the incoming URL.
     */
    public static final String KEY_IMAGE_URL = "imageurl";
    private   String imageUrl;
    private ImageView ivBack;
    private TextView tvSave,tvShare,tvRotate;
    private PhotoView mPhotoView;
    /**
     * sdf holds the save day and sdf1 the save time, both written onto the bean when a remote
     * image is saved.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf1=new SimpleDateFormat("HH:mm:ss");
    private ImgVideoBean bean;
    /**
     * Used both as the save button label for local files and as the marker onClick compares the
     * label against to choose gallery insertion over downloading.
     */
    private String name="保存到手机相册";

    private View status_bar_placeholder;
    private Context mContext;
    private Sensor sensor;
    private SensorManager sensorManager;
    private RxPermissions mRxPermissions;
    /**
     * Set from the intent after initData. When true, the save button only reports a selection back
     * and never writes files.
     */
    private boolean selectorMode;
    private boolean selectorModeSelected;
    public static final String KEY_SELECTOR_MODE = "SELECTOR_MODE";
    public static final String KEY_SELECTOR_MODE_SELECTED = "SELECTOR_MODE_SELECTED";
    /**
     * While true the accelerometer may change the requested orientation. The rotate button clears
     * it. onSensorChanged sets it again once the device tilt agrees with the orientation the user
     * picked.
     */
    private boolean isRotate=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        this.mContext = this;
        // Same key value as KEY_IMAGE_URL, so a caller's URL extra is picked up here.
        this.imageUrl = getIntent().getStringExtra("imageurl");
        this.bean = getIntent().getParcelableExtra("image");

        status_bar_placeholder = findViewById(R.id.status_bar_placeholder);
        mPhotoView = findViewById(R.id.photoView);
        ivBack=findViewById(R.id.back);
        ivBack.setOnClickListener(this);
        tvSave=findViewById(R.id.tvSave);
        tvSave.setOnClickListener(this);
        tvRotate = findViewById(R.id.tvRotate);
        tvRotate.setOnClickListener(this);
        tvShare=findViewById(R.id.tvShare);
        tvShare.setOnClickListener(this);
        // Share stays visible only when ApplicationIDUtils.isSelectAppId accepts this id.
        if(!ApplicationIDUtils.isSelectAppId("com.prilalio.cartools")){
            tvShare.setVisibility(View.GONE);
        }
        // initData may call finish() when no image source exists, but onCreate still goes on to
        // apply the selector-mode settings below.
        initData();

        selectorMode = getIntent().getBooleanExtra(KEY_SELECTOR_MODE, false);
        if (selectorMode) {
            selectorModeSelected = getIntent().getBooleanExtra(KEY_SELECTOR_MODE_SELECTED, false);
            // Overrides any label initData set. The label no longer matters for saving, because
            // the selector branch in onClick returns before the label is checked.
            tvSave.setText(selectorModeSelected ? "取消选择" : "选择");
            tvSave.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the image from one of three sources, checked in order. A non-empty URL is loaded with
     * Glide's full disk cache. Otherwise the bean's imgurl is loaded without cache, and save is
     * made visible. With neither source, a toast is shown and the activity closes. The chosen URL
     * then decides the save button's state.
     */
    private void initData() {
        // The view is turned 90 degrees before any image is loaded, and the sensor is registered
        // before the source is checked.
        mPhotoView.setRotationBy(90);
        initSensor();
        if(!TextUtils.isEmpty(imageUrl)){
            Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mPhotoView);
        }else if(bean!=null){
            imageUrl=bean.getImgurl();
            GlideUtil.getInstance().showImageViewNoCache(mPhotoView,imageUrl);
            tvSave.setVisibility(View.VISIBLE);
        }else{
            ToastUtils.show("图片显示异常");
            finish();
            return;
        }
        // Any URL without "http" (which also excludes "https") is treated as a local file path.
        if(!imageUrl.contains("http")) {
            tvSave.setText(name);
        }else{
            Dao<ImgVideoBean,Integer> dao=ImgVideoBean.getDao();
            try {
                // Matches the row the save path writes: oldImgurl holds the remote URL and type is
                // 0. So an image that was already downloaded hides its save button.
                List<ImgVideoBean> list = dao.queryBuilder().where().eq("oldImgurl", imageUrl).and().eq("type", 0).query();
                if (list != null && list.size() != 0) {
                    tvSave.setVisibility(View.GONE);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets the manager and accelerometer only once. If the device has no accelerometer, no
     * listener is registered and only the rotate button changes orientation. onDestroy unregisters
     * the listener.
     */
    private void initSensor() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        }
        if(sensorManager != null && sensor == null){
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if(sensor != null){
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tvShare:
                // A local path is shared as is. A remote image is first fetched into Glide's
                // cache, then copied to a fixed cache file name, share_temp.jpg, which is the file
                // shared.
                if(!imageUrl.contains("http")) {
                    MediaFileUtils.shareImage(this, new File(imageUrl));
                }else{
                    Glide.with(mContext).asFile().load(imageUrl).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            File cache=MediaFileUtils.genJpgCacheFile("share_temp.jpg");
                            MediaFileUtils.copyFile(resource.getAbsolutePath(),cache.getAbsolutePath());
                            MediaFileUtils.shareImage(PhotoPreviewActivity.this,cache);
                        }
                    });
                }
                break;
            case R.id.tvSave:


                // Returns the opposite of the incoming selection state. For example, opened with
                // SELECTOR_MODE_SELECTED=true, the result carries false, meaning deselect.
                if (selectorMode){
                    Intent intent = new Intent();
                    intent.putExtra(KEY_IMAGE_URL,imageUrl);
                    intent.putExtra(KEY_SELECTOR_MODE_SELECTED,!selectorModeSelected);
                    setResult(RESULT_OK,intent);
                    finish();
                    return;
                }

                // Taps that BaseClickUtils.isFastClick flags are ignored, so repeated taps do not
                // start overlapping saves.
                if(!BaseClickUtils.isFastClick(506)) {
                    // Any label other than name means a remote image: it is decoded to a bitmap,
                    // re-encoded as JPEG at quality 100, and written to an image file.
                    if(!name.equals(tvSave.getText().toString())) {
                        BaseLoadingDialog.showLoadDialog(this,getSupportFragmentManager(),"开始保存图片");
                        Glide.with(mContext)
                                .asBitmap()
                                .load(imageUrl)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        try {
                                            if (resource.getWidth() > 0 && resource.getHeight() > 0) {
                                                // The file name is the last path segment, with
                                                // ".jpg" appended when absent. For example,
                                                // ".../pic.png" becomes "pic.png.jpg", while
                                                // "pic.jpg" stays unchanged.
                                                String photoName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                                                if (!photoName.endsWith(".jpg")) {
                                                    photoName += ".jpg";
                                                }

                                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                                resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                                byte[] bytes = bos.toByteArray();
                                                File imgfile = MediaFileUtils.genImageFile(photoName);
                                                MediaFileUtils.savaBitmap(imgfile, bytes);

                                                tvSave.setVisibility(View.GONE);
                                                // Only a bean-backed image gets a database row.
                                                // oldImgurl keeps the remote URL for initData's
                                                // duplicate query, and imgurl is switched to the new
                                                // local file. createIfNotExists skips a bean whose
                                                // id already exists.
                                                if (bean != null) {
                                                    bean.setType(0);
                                                    bean.setSaveDay(sdf.format(new Date()));
                                                    bean.setSaveDate(sdf1.format(new Date()));
                                                    bean.setUserid(GlobalUserInfo.getUserInfo().getUserid());
                                                    bean.setOldImgurl(bean.getImgurl());
                                                    bean.setImgurl(imgfile.getAbsolutePath());
                                                    Dao dao = bean.getDao();
                                                    dao.createIfNotExists(bean);
                                                    ToastUtils.show("保存图片成功，可在应用相册中查看");
                                                } else {
                                                    ToastUtils.show("图片保存失败!");
                                                }
                                                BaseLoadingDialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            BaseLoadingDialog.dismiss();
                                            ToastUtils.show("图片保存失败");
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        BaseLoadingDialog.dismiss();
                                        ToastUtils.show("图片保存失败");
                                    }
                                });
                    }else{
                        //已经下载过手机相册的内容
                        checkPermissions()
                                .as(RxUtils.bindLifecycle(this))
                                .subscribe(aBoolean->{
                                    // Runs only when both permissions are granted, because
                                    // checkPermissions filters out false. A denial emits nothing
                                    // here and shows the permission dialog instead.
                                    MediaFileUtils.inserImage2Gallery(mContext,new File(imageUrl));
                                    ToastUtils.show("图片已成功保存到手机相册!");
                                },e->{
                                    e.printStackTrace();
                                });
                    }
                }
                break;
            case R.id.tvRotate:
                // Any requested orientation other than landscape, including the initial
                // unspecified one, switches to landscape on the first tap.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    Tools.showStatusBar(this);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    Tools.hideStatusBar(this);
                }
                // Stops the sensor from at once undoing the manual choice while the device is
                // still held the other way.
                isRotate=false;
                break;
        }
    }

    public String getUriRealPath(Uri contentUri) {
        String path = "";
        if (ContentResolver.SCHEME_CONTENT.equals(contentUri.getScheme())) {
            Cursor cursor = getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 方向对外的常量：未定义。
     */
    public static final int ORIENTATION_UNKNOWN = -1;

    /**
     * Indexes into SensorEvent.values for the accelerometer's x, y and z axes.
     */
    private static final int _DATA_X = 0;
    private static final int _DATA_Y = 1;
    private static final int _DATA_Z = 2;


    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = -event.values[_DATA_X];
        float y = -event.values[_DATA_Y];
        float z = -event.values[_DATA_Z];
        // Squared horizontal component. The check below keeps the angle only when x²+y² is at
        // least z²/4. For example, lying flat gives about (0, 0, 9.8): 0 < 96, so the result stays
        // -1.
        float magnitude = x * x + y * y;
        // Don't trust the angle if the magnitude is small compared to the z value
        int orientation = ORIENTATION_UNKNOWN;
        if (magnitude * 4 >= z * z) {
            float oneEightyOverPi = 180 / 3.14159265f;
            float angle = (float)
                    Math.atan2(-y, x) * oneEightyOverPi;
            // Worked example: held upright, values are about (0, 9.8, 0), so y=-9.8, atan2(9.8,
            // 0)=90°, and orientation = (90-90) mod 360 = 0.
            orientation = ((90 - Math.round(angle)) % 360 + 360) % 360;
        }
        // Readings of 226–314 request landscape, and 316–359 or 1–44 request portrait. Any other
        // value, including -1, 0, 45–225 and 315, leaves the orientation alone. For example, on
        // its side the values are about (9.8, 0, 0): x=-9.8, atan2(0,-9.8)=180°, and (90-180) mod
        // 360 = 270, which means landscape.
        if(isRotate) {
            if (orientation > 225 && orientation < 315) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    Tools.hideStatusBar(this);
                }
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    Tools.showStatusBar(this);
                }
            }
        }else{
            // After a manual rotate, automatic control resumes only when the tilt falls in the
            // range that matches the orientation already requested.
            if (orientation > 225 && orientation < 315) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    isRotate=true;
                }
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    isRotate=true;
                }
            }
        }

    }

    /**
     * Accuracy changes are ignored; only the raw values in onSensorChanged are used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The placeholder is hidden in landscape, matching the status bar hidden by the landscape
        // switch, and shown again in any other orientation.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            status_bar_placeholder.setVisibility(View.GONE);
        }else{
            status_bar_placeholder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    /**
     * Requests write and read external storage together. A false result shows the permission
     * dialog and is then filtered out, so subscribers see only a true value.
     */
    public Observable<Boolean> checkPermissions() {

        if (mRxPermissions == null)
            mRxPermissions = new RxPermissions(this);

        return mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .doOnNext(v -> {
                    if (!v) {
                        DialogTemplate.showPermisstionDialog(this, "操作失败", "请打开读写外置存储权限");
                    }
                })
                .filter(v -> v);
    }
}
