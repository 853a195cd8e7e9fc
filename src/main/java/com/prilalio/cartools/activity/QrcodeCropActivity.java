/*
 * Shows the image whose path arrives in the "imgPath" extra in a ClipImageView, then lets the user
 * either preview or submit the cropped region. Preview compresses the crop to JPEG bytes and hands
 * them to AvatarCropPreviewActivity in an extra. Submit writes the crop to a file through
 * saveBitmap, returns the file path to the caller with setResult, and then finishes. The image
 * path survives recreation through onSaveInstanceState, and the image is loaded only after the
 * storage permission request completes with a grant.
 */
package com.prilalio.cartools.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.prilalio.cartools.R;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.ImageUtils;
import com.prilalio.cartools.widget.ClipImageView;
import com.prilalio.cartools.widget.CustomActionBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QrcodeCropActivity extends BaseActivity implements View.OnClickListener, CustomActionBar.OnMenuClickListener{
    private static final String TAG = QrcodeCropActivity.class.getSimpleName();
    /**
     * Limit of 1 * 1024 * 1024 = 1,048,576 bytes, compared against the uncompressed bitmap size
     * before the crop goes into the preview intent.
     */
    private static final int INTENT_BITMAP_MAX_SZIZE = 1 * 1024 * 1024;//intent传输bitmap规定的最大尺寸
    private Context mContext;
    private ClipImageView mClipImageView;
    private String mImgPath;
    private Bitmap mClipedBitmap;
    private TextView tvQrcode;
    private static final String SD_PATH = "/sdcard/jlz/pic/";// 在SD卡保存的路径
    private static final String IN_PATH = "/jlz/pic/";// 在内存手机保存的路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_crop);
        initData(savedInstanceState);
        initViews();
    }
    private void initData(Bundle savedInstanceState) {
        mContext = this;
        // A restored state wins over the launch intent, so a recreated activity keeps the path it
        // was given; the key must match the one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mImgPath = savedInstanceState.getString("mImgPath");
        } else {
            mImgPath = getIntent().getStringExtra("imgPath");
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("mImgPath", mImgPath);
        super.onSaveInstanceState(outState);
    }
    private void initViews() {
        setupActionBar();
        
        tvQrcode = findViewById(R.id.tvDone);
        tvQrcode.setText("识别");

        mClipImageView = (ClipImageView) findViewById(R.id.src_pic);
        // The image is decoded inside the permission callback, so if access is refused nothing is
        // loaded and the clip view stays empty.
        checkPermissions("图片加载失败", "请打开外置存储权限", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                // load image
                if (mImgPath != null) {
                    Bitmap bitmap = ImageUtils.getResizeBitMap(mContext, mImgPath);
                    mClipImageView.setImageBitmap(bitmap);
                } else {
                    GlobalLog.E("mImgPath is NULL ");
                }
            }
        });

        findViewById(R.id.btn_preview).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }
    private void setupActionBar() {
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setOnMenuClickListener(this);
        mCustomActionBar.setTitle("二维码裁剪");
        mCustomActionBar.setHomeButtonEnabled(true);
    }

    private void exit() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exit();
    }
    @Override
    public void onClick(View viewId) {
        switch (viewId.getId()) {
            case R.id.btn_preview:
                mClipedBitmap = mClipImageView.clip();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int byteCount = mClipedBitmap.getByteCount();
                if (byteCount > INTENT_BITMAP_MAX_SZIZE) {//compress bitmap to reduce its size so that it fits into the intent
                    // Quality scales with how far the raw size exceeds the limit: a 1024x1024
                    // ARGB_8888 crop has 4,194,304 bytes, so 1,048,576 / 4,194,304 * 100 gives
                    // quality 25; a raw size above 100 times the limit truncates to 0.
                    mClipedBitmap.compress(Bitmap.CompressFormat.JPEG, (int) (INTENT_BITMAP_MAX_SZIZE / (float) byteCount * 100), baos);
                } else {
                    mClipedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                }
                byte[] bitmapbyte = baos.toByteArray();
                GlobalLog.V(TAG, "bitmapbyte:" + bitmapbyte.length);

                Intent previewIntent = new Intent(mContext, AvatarCropPreviewActivity.class);
                // The preview gets the JPEG bytes under "bitmap", while the submit result uses the
                // same key for a file path string.
                previewIntent.putExtra("bitmap", bitmapbyte);
                startActivity(previewIntent);
               break;
            case R.id.btn_done:
                mClipedBitmap = mClipImageView.clip();//保存裁剪bitmap
                ByteArrayOutputStream baosSubmit = new ByteArrayOutputStream();
                int byteCountSubmit = mClipedBitmap.getByteCount();
                handleSubmit(mClipedBitmap);
                break;
        }
    }
    /**
     * 保存裁剪图片并返回其路径
     *
     * @param mClipedBitmap
     */
    private void handleSubmit(Bitmap mClipedBitmap) {
        Intent intentSubmit = new Intent();

        String path = saveBitmap(this, mClipedBitmap);
        intentSubmit.putExtra("bitmap", path);
        GlobalLog.E("imeipath " +  path);
        // A failed save yields RESULT_CANCELED, and the result intent then carries a null "bitmap"
        // extra.
        setResult(path != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intentSubmit);
        finish();
    }


    /**
     * 保存图片到SD卡上
     *
     * @param bitmap
     * @return
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        String path;
        // With mounted external storage the fixed SD_PATH directory is used; otherwise IN_PATH is
        // appended to the app's internal files directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {// 如果有SD卡，则存至SD卡
            path = SD_PATH;
        } else {// 没有SD卡存至内存
            path = context.getApplicationContext().getFilesDir().getAbsolutePath() + IN_PATH;
        }
        File file;
        FileOutputStream out;
        try {
            // generateFileName already ends in ".jpg", so the file is named qrcodetemp.jpg.jpg,
            // and every save reuses and overwrites that one file.
            file = new File(path + generateFileName() + ".jpg");
            if (!file.exists()) {
                // mkdirs builds the whole directory chain first, because createNewFile throws when
                // the parent directory is absent.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including one from file creation, returns null, which handleSubmit
            // turns into a cancelled result.
            return null;
        }
        return file.getAbsolutePath();
    }
    /**
     * 取得图片的固定文件名
     *
     * @return
     */
    private static String generateFileName() {
        return "qrcodetemp.jpg";
    }
    @Override
    public void onMenuClick(int menuId) {
        // The action bar back icon leaves through exit, using the same slide transition as the
        // back key.
        switch (menuId) {
            case R.id.iv_customactionbar_back:
                exit();
                break;
            default:
                break;
        }
    }
}
