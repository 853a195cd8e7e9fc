/*
 * Shows an invite QR code for the current vehicle and lets the user share or refresh it. On start,
 * doBusiness shows the spinner and calls onRefresh, which runs SendInvite. A successful reply
 * stores the invite code in result, builds qrcodeurl from it and loads the image with "0"
 * appended. The share click loads the same URL with "1" appended as a bitmap and hands JPEG bytes
 * to MediaFileUtils. The refresh click sends the stored code to UpdateInviteTime and then shows
 * the "0" image again, while a pull gesture re-runs SendInvite.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prilalio.cartools.MGBaseLibrary.BaseClickUtils;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.ApplicationIDUtils;
import com.prilalio.cartools.util.MediaFileUtils;
import com.prilalio.cartools.widget.VerticalSwipeRefreshLayout;
import com.prilalio.libbase.utils.GlideUtil;
import com.prilalio.libbase.utils.ToastUtils;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteQrcodeActivity extends com.prilalio.cartools.MGBaseLibrary.BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Invite code from the last successful SendInvite reply; it stays null until one succeeds,
     * which the refresh button checks.
     */
    private String result;
    private ImageView mIvQrcode;
    /**
     * Base QR URL ending in an open type parameter: callers append "0" for the on-screen image and
     * "1" for the shared one. It is empty until SendInvite succeeds.
     */
    private String qrcodeurl;
    private VerticalSwipeRefreshLayout refreshLayout;

    @Override
    public int bindLayout() {
        return R.layout.activity_qrcode_invite;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar("二维码邀请");
        mIvQrcode = (ImageView) findViewById(R.id.ivQrcode);
        refreshLayout = ((VerticalSwipeRefreshLayout) findViewById(R.id.refresh));
        TextView mTvQrCodeInviteAppContent = (TextView) findViewById(R.id.tv_qrcode_invite_app_content);
        // The app name is read from resources, so the instruction text matches whichever build is
        // running.
        mTvQrCodeInviteAppContent.setText("下载【" + getResources().getString(R.string.app_name) + "】APP，登录注册后点击右上角+，扫描二维码绑定好友的设备。");

        // The two extra invite rows are shown only when isSelectAppId matches this package id, and
        // are hidden for every other build.
        if (ApplicationIDUtils.isSelectAppId("com.prilalio.cartools")) {
            findViewById(R.id.tv_qrcode_invite_weixin).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_qrcode_invite_weixin_content).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_qrcode_invite_weixin).setVisibility(View.GONE);
            findViewById(R.id.tv_qrcode_invite_weixin_content).setVisibility(View.GONE);
        }
    }

    @Override
    public void initParams(Bundle parms) {
    }

    @Override
    public void setListener() {
        findViewById(R.id.cvInvite).setOnClickListener(this);
        findViewById(R.id.tvUpdate).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.cvInvite://分享
                // With no URL yet, the code shows a toast and retries SendInvite instead of
                // sharing.
                if (!TextUtils.isEmpty(qrcodeurl)) {
                    // A null drawable means the "0" image has not loaded yet, so sharing is
                    // refused.
                    if (mIvQrcode.getDrawable() == null) {
                        toast("请先等二维码刷新出来，在分享！");
                    } else {
                        showLoadDialog("加载中");
                        // The shared bitmap is fetched separately with type "1", so it need not be
                        // the image shown on screen.
                        Glide.with(this)
                                .asBitmap()
                                .load(qrcodeurl + "1")
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        try {
                                            // A zero-sized bitmap is skipped silently; the finally
                                            // block still closes the loading dialog.
                                            if (resource.getWidth() > 0 && resource.getHeight() > 0) {
                                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                // Quality 100 keeps JPEG loss minimal; the whole
                                                // image is buffered in memory before shareImage
                                                // receives the byte array.
                                                resource.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                                byte[] bytes = baos.toByteArray();
                                                MediaFileUtils.shareImage(InviteQrcodeActivity.this.mContext, bytes);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            dismissLoadDialog();
                                        }

                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        // Without this call the loading dialog would stay up when
                                        // the share image cannot load.
                                        dismissLoadDialog();
                                    }
                                });
                    }
                } else {
                    toast("图片加载失败！");
                    SendInvite();
                }
                break;
            case R.id.tvUpdate://刷新
                // A click within 2000 ms of the previous one is dropped, so the update request is
                // not sent twice.
                if (BaseClickUtils.isFastClick(2000)) {
                    return;
                }
                // result is null until SendInvite has succeeded, so there is no invite code to
                // update yet.
                if (result == null) {
                    ToastUtils.show("您不是设备管理员，不能刷新二维码分享");
                    return;
                }
                UpdateInviteTime(result);
                // The spinner is started here and is stopped by UpdateInviteTime's callbacks.
                refreshLayout.setRefreshing(true);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    private void SendInvite() {
        // An empty id array is sent along with the current vehicle's object id and type 1.
        long[] objects = new long[]{};
        ApiClient.SendInvite(DataRepository.getInstance().getCurrentVehicle().getObjectID(), objects, 1, new BaseListener() {
            @Override
            public void onNoNetWork() {
                ToastUtils.show("网络异常");
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("应用异常");
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onReqStart() {
            }

            @Override
            public void onResponse(JSONObject object) {
                refreshLayout.setRefreshing(false);
                // The reply must carry both "error" and "reason". If either is missing,
                // JSONException is thrown even when the call succeeded, and the reply is routed to
                // onErrorResponse.
                try {
                    int error = object.getInt("error");
                    String reason = object.getString("reason");
                    // Only error 0 counts as success; any other value shows the server's reason
                    // text.
                    if (error == 0) {
                        result = object.getString("result");
                        qrcodeurl = "https://api.qrinvite.example/znml/api/BindObject/GetInviteQr?inviteCode=" + result + "&type=";
                        Log.e(TAG, "onResponse: " + qrcodeurl);
                        // Skips loading into the view once the activity has started finishing.
                        if (!InviteQrcodeActivity.this.isFinishing() && InviteQrcodeActivity.this.mContext != null) {
                            GlideUtil.getInstance().showImageView(mIvQrcode, qrcodeurl + "0");
                        }
                    } else {
                        toast(reason);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }
        });
    }

    private void UpdateInviteTime(String result) {
        ApiClient.UpdateInviteTime(result, new BaseListener() {
            @Override
            public void onNoNetWork() {
                ToastUtils.show("网络异常");
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("应用异常");
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onReqStart() {
            }

            @Override
            public void onResponse(JSONObject object) {
                // After a reply the spinner stays visible for one more second before stopping, so
                // even a fast reply shows refresh feedback.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
                try {
                    int error = object.getInt("error");
                    String reason = object.getString("reason");
                    if (error == 0) {
                        if (!InviteQrcodeActivity.this.isFinishing() && InviteQrcodeActivity.this.mContext != null) {
                            // Reloads the image from the unchanged "0" URL, because this call does
                            // not change the invite code.
                            GlideUtil.getInstance().showImageView(mIvQrcode, qrcodeurl + "0");
                        }
                    } else {
                        toast(reason);
                        // On a server error the spinner stops at once instead of waiting for the
                        // delayed stop.
                        refreshLayout.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // A pull requests a fresh invite code rather than updating the existing one.
        SendInvite();
    }

    @Override
    public void barLeftClick(View view) {

    }

    @Override
    public void barRightClick(View view) {

    }
}
