/*
 * Displays, in a zoomable PhotoView, the JPEG bytes that AvatarCropActivity passes under the extra
 * bitmap. Decoding waits until storage permissions are granted, and onStart retries on each start
 * until a bitmap has been decoded.
 */
package com.prilalio.cartools.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.github.chrisbanes.photoview.PhotoView;
import com.prilalio.cartools.R;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.widget.CustomActionBar;

/**
 * 头像预览
 */
public class AvatarCropPreviewActivity extends BaseActivity implements
        CustomActionBar.OnMenuClickListener {
    private byte[] mBis;
    private PhotoView mPhoto;
    private Bitmap mCropedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_crop_preview);
        mPhoto = (PhotoView) findViewById(R.id.iv_photo);
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setOnMenuClickListener(this);
        mCustomActionBar.setTitle("图片预览");
        mCustomActionBar.setHomeButtonEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mCropedBitmap == null) {
            // The subscription is bound to this activity's lifecycle through
            // RxUtils.bindLifecycle; a denial leaves the view empty.
            checkPermissions("图片加载失败", "请打开外置存储权限", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .as(RxUtils.bindLifecycle(this))
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            // A missing extra leaves mBis null, so mBis.length throws and the
                            // catch prints the trace instead of crashing.
                            try {
                                mBis = getIntent().getByteArrayExtra("bitmap");
                                mCropedBitmap = BitmapFactory.decodeByteArray(
                                        mBis, 0, mBis.length);
                                mPhoto.setImageBitmap(mCropedBitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void onMenuClick(int id) {
        switch (id) {
            case R.id.iv_customactionbar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
