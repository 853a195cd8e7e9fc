package com.prilalio.wifirecorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prilalio.libbase.utils.ToastUtils;
import com.prilalio.wifiapi.api.ApiClient;
import com.prilalio.wifiapi.api.listener.BaseListener;
import com.prilalio.wifibean.ImgVideoBean;

/**
 * Shows one photo of the dashcam album full screen and deletes it on the device. The Intent
 * carries "imageName" (the device file name), "imageTime" and "image" (ImgVideoBean with the
 * photo URL). After a delete the result carries "imageName", so the album removes that row.
 */
public class PhotoPreviewActivity extends BaseActivity {

    private String imageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview_wifi);
        imageName = getIntent().getStringExtra("imageName");
        ImgVideoBean bean = getIntent().getParcelableExtra("image");
        ((TextView) findViewById(R.id.tv_preview_time)).setText(getIntent().getStringExtra("imageTime"));
        findViewById(R.id.tv_preview_back).setOnClickListener(this);
        findViewById(R.id.tv_preview_delete).setOnClickListener(this);
        if (bean != null) {
            Glide.with(this).load(bean.getImgurl())
                    .placeholder(R.mipmap.ic_video_default)
                    .error(R.mipmap.ic_video_default)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into((ImageView) findViewById(R.id.iv_preview_image));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_preview_back) {
            finish();
        } else if (id == R.id.tv_preview_delete) {
            delPhoto();
        }
    }

    /**
     * Same request as the video screen's delete: slashes of the file name are sent as "$".
     */
    private void delPhoto() {
        ApiClient.delPhoto("del", imageName.replace("/", "$"), new BaseListener() {
            @Override
            public void onReqStart() {
                showProgress("正在删除");
            }

            @Override
            public void onNoNetWork() {
                ToastUtils.show("删除失败!");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("删除失败!");
                dissMissProgress();
            }

            @Override
            public void onResponse(String response) {
                ToastUtils.show("删除成功!");
                dissMissProgress();
                Intent intent = new Intent();
                intent.putExtra("imageName", imageName);
                setResult(101, intent);
                finish();
            }
        });
    }
}
