/*
 * Lets the user crop an image, given by a file path, into an avatar, then either preview the crop
 * in AvatarCropPreviewActivity or upload it. Both paths shrink crops over 1 MiB by
 * JPEG-compressing them at a quality scaled to the overshoot. The upload runs through two
 * listeners in turn. UserInfoUpdataListener handles the update call and, on success, refetches the
 * user info with UserInfoChangListener. That listener closes the progress dialog, posts a refresh
 * event on EventBus and finishes the screen.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.UserInfo;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.ImageUtils;
import com.prilalio.cartools.widget.ClipImageView;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.libbase.utils.ToastUtils;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像裁剪类
 */
public class AvatarCropActivity extends BaseActivity implements View.OnClickListener,
        CustomActionBar.OnMenuClickListener {
    private static final String TAG = AvatarCropActivity.class.getSimpleName();

    /**
     * Byte threshold of 1 MiB; a cropped bitmap above it is compressed before upload or before
     * being put into the preview Intent.
     */
    private static final int INTENT_BITMAP_MAX_SZIZE = 1024 * 1024; // 定义的要传的bitmap文件的大小

    private ClipImageView mClipImageView;
    private Bitmap mClipedBitmap;
    private Context mContext;

    /**
     * Source image path, read from saved state first so it survives recreation.
     */
    private String mImgPath;
    private UserInfoUpdataListener mUserInfoUpdataListener;
    private UserInfoChangListener mUserInfoChangListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_crop);

        // initListener runs last, but the listeners are only used after button clicks, which
        // arrive after onCreate returns.
        initData(savedInstanceState);
        initViews();
        initListener();
    }

    private void initListener() {
        mUserInfoUpdataListener = new UserInfoUpdataListener();
        mUserInfoChangListener = new UserInfoChangListener();
    }

    private void initData(Bundle savedInstanceState) {
        mContext = this;
        if (savedInstanceState != null) {
            this.mImgPath = savedInstanceState.getString("mImgPath");
        } else {
            // The intent extra key is imgPath, while saved state uses the key mImgPath.
            this.mImgPath = getIntent().getStringExtra("imgPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("mImgPath", mImgPath);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        setupActionBar();
        mClipImageView = (ClipImageView) findViewById(R.id.src_pic);

        if (mImgPath != null) {
            // When mImgPath is null nothing is loaded and the crop view stays empty; the log line
            // is the only trace.
            Bitmap mBitmap = ImageUtils.getResizeBitMap(mContext, mImgPath);
            mClipImageView.setImageBitmap(mBitmap);
        } else {
            GlobalLog.E("mImgPath is NULL ");
        }
        findViewById(R.id.btn_preview).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    private void setupActionBar() {
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setOnMenuClickListener(this);
        mCustomActionBar.setTitle("头像裁剪");
        mCustomActionBar.setHomeButtonEnabled(true);
    }

    private void exit() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // exit runs after the default back handling to add the slide-out animation.
        exit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done: //完成按钮
                mClipedBitmap = mClipImageView.clip();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // getByteCount is the bitmap's in-memory pixel size, not an encoded file size.
                int bmpbyteCount = mClipedBitmap.getByteCount();//得到主图片被裁截后图片的大小
                // Quality is the limit over the size, times 100: a 4,194,304-byte crop gives
                // 1,048,576 / 4,194,304 = 0.25, so quality 25. The JPEG bytes are decoded back
                // into a Bitmap because handleSubmit takes a Bitmap.
                if (bmpbyteCount > INTENT_BITMAP_MAX_SZIZE) {
                    mClipedBitmap
                            .compress(
                                    Bitmap.CompressFormat.JPEG,
                                    (int) (((float) INTENT_BITMAP_MAX_SZIZE / (float) bmpbyteCount) * 100),
                                    baos);
                    byte[] compressedBmpbyte = baos.toByteArray();
                    handleSubmit(BitmapFactory.decodeByteArray(compressedBmpbyte, 0, compressedBmpbyte.length));
                } else {
                    // Crops at or under the limit are submitted uncompressed.
                    handleSubmit(mClipedBitmap);
                }

                break;
            case R.id.btn_preview: //预览按钮,进入预览模式
                mClipedBitmap = mClipImageView.clip();
                baos = new ByteArrayOutputStream();
                int byteCount = mClipedBitmap.getByteCount();//得到主图片被裁截后图片的大小
                // Uses the same quality formula as the done button; under the limit, quality 100
                // is used, since the Intent extra must be bytes either way.
                if (byteCount > INTENT_BITMAP_MAX_SZIZE) {
                    mClipedBitmap
                            .compress(
                                    Bitmap.CompressFormat.JPEG,
                                    (int) (((float) INTENT_BITMAP_MAX_SZIZE / (float) byteCount) * 100),
                                    baos);

                } else {
                    mClipedBitmap
                            .compress(
                                    Bitmap.CompressFormat.JPEG,
                                    100,
                                    baos);

                }
                byte[] bitmapbyte = baos.toByteArray();
                GlobalLog.V(TAG, "bitmapbyte:" + bitmapbyte.length);
                Intent orderIntent = new Intent(mContext,
                        AvatarCropPreviewActivity.class);
                // Sent as a byte array under the key bitmap, which AvatarCropPreviewActivity
                // decodes.
                orderIntent.putExtra("bitmap", bitmapbyte);
                startActivity(orderIntent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onMenuClick(int id) {
        switch (id) {
            case R.id.iv_customactionbar_back:
                exit();
                break;

            default:
                break;
        }
    }

    /**
     * Resends the current user's id, alias, sex and city unchanged, so only the avatar differs;
     * the reply goes to mUserInfoUpdataListener.
     */
    private void handleSubmit(Bitmap mBitmap) {
        UserInfo mUserInfo = GlobalUserInfo.getUserInfo();
        ApiClient.updateUserInfo(mContext, mUserInfo.getUserid(), mUserInfo.getAliasname(), mBitmap, mUserInfo.getSex(),
                mUserInfo.getCity(), null, mUserInfoUpdataListener);
    }

    /**
     * Handles the update request: it shows the progress dialog at the start and dismisses it on
     * errors. On success it leaves the dialog open and chains the user-info refetch.
     */
    public class UserInfoUpdataListener extends BaseListener {

        @Override
        public void onReqStart() {
            mProgressDialog.setMessage(getResources().getString(R.string.reqing));
            mProgressDialog.show();
        }

        @Override
        public void onNoNetWork() {
            ToastUtils.show(getResources().getString(R.string.no_network));
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.req_error));
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                int error = response.getInt("error");
                String reason = response.getString("reason");
                // A non-zero error code shows the server's reason text as a toast.
                if (error != 0) {
                    mProgressDialog.dismiss();
                    ToastUtils.show(reason);
                } else {
                    // 重新获取用户信息
                    GlobalUserInfo.getUserInfo(GlobalUserInfo.getUserInfo(), mUserInfoChangListener);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mProgressDialog.dismiss();
                ToastUtils.show(getResources().getString(R.string.req_error));
            }
        }
    }

    /**
     * Handles the user-info refetch that follows a successful update. Every outcome except request
     * start dismisses the dialog opened by UserInfoUpdataListener, and only success finishes the
     * activity.
     */
    private class UserInfoChangListener extends BaseListener {

        @Override
        public void onReqStart() {

        }

        @Override
        public void onNoNetWork() {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.req_error));
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.req_error));
        }

        @Override
        public void onResponse(JSONObject response) {
            mProgressDialog.dismiss();
            ToastUtils.show(getResources().getString(R.string.change_header_success));
            //通知刷新用户信息
            EventBus.getDefault().post(new MessageEvent("event_message_refresh_userinfo"));
            finish();
        }
    }
}
