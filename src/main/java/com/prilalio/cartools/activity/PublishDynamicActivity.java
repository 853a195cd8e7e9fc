/*
 * Publishes a video post. Opening the screen immediately launches VideoSelectActivity; the chosen
 * video's thumbnail is then shown and a default caption is filled in. The title bar's right button
 * uploads the video and caption through ApiClient.publishVideoToSquare. On success the cached post
 * count is raised by one, an EventBus refresh event is posted and the screen closes. The bean
 * field holds the chosen video, and while it is null publishing is refused.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.android.volley.VolleyError;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseEditText;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.libbase.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishDynamicActivity extends com.prilalio.cartools.MGBaseLibrary.BaseActivity implements View.OnClickListener {
    private CardView mCvAddPhoto;
    private ImageView mIvVideoThumb;
    private CardView mCvThumb;
    /**
     * The selected video; it stays null until a picker result carries a "data" extra, and it is
     * reset to null by a result without one.
     */
    private ImgVideoBean bean;
    private BaseEditText mEtDynamicContent;

    @Override
    public int bindLayout() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar("发布动态", "发布");
        // The picker is opened before the views are looked up, with request code 1;
        // onActivityResult handles every result the same way, whatever its request code.
        startActivityForResult(VideoSelectActivity.class, null, 1);
        mEtDynamicContent = (BaseEditText) findViewById(R.id.etDynamicContent);
        mCvAddPhoto = (CardView) findViewById(R.id.cvAddPhoto);
        mCvAddPhoto.setOnClickListener(this);
        mIvVideoThumb = (ImageView) findViewById(R.id.ivVideoThumb);
        mCvThumb = (CardView) findViewById(R.id.cvThumb);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void viewClick(View v) {
        if (v.getId() == R.id.cvAddPhoto) {
            startActivityForResult(VideoSelectActivity.class, null, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The hint is set on every return from the picker, including a cancel, and only shows
        // while the text field is empty.
        mEtDynamicContent.setHint("尚未添加视频，无法发布动态");
        // A cancelled picker usually returns no Intent, which keeps the previous bean and
        // thumbnail.
        if (data == null) return;
        // An Intent without a "data" extra sets bean to null and hides the thumbnail, so a video
        // chosen earlier can no longer be published.
        bean = data.getParcelableExtra("data");
        if (bean != null) {
            GlideUtil.getInstance().showImageView(mIvVideoThumb, bean.getImgurl());
            mCvThumb.setVisibility(View.VISIBLE);
            // Overwrites whatever the user had already typed each time a video is picked.
            mEtDynamicContent.setText("记路者#随手拍#");
        } else {
            mCvThumb.setVisibility(View.GONE);
        }
    }

    @Override
    public void barLeftClick(View v) {
        finish();
    }

    @Override
    public void barRightClick(View v) {
        if (bean == null) {
            toast("尚未添加视频，无法发布动态");
            return;
        }
        publishDynamic();
    }

    private void publishDynamic() {
        ApiClient.publishVideoToSquare(bean, mEtDynamicContent.getText().toString(), new BaseListener() {
            @Override
            public void onNoNetWork() {
                toast("网络异常");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                toast("应用异常");
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    //error为0表示发布成功
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    if (error == 0) {
                        toast("发布动态成功");
                        // Raises the locally cached post count so screens reading GlobalUserInfo
                        // see the new total without fetching it again; the EventBus event then
                        // asks listeners to reload their square lists.
                        GlobalUserInfo.getUserInfo().setSqureCount(GlobalUserInfo.getUserInfo().getSqureCount() + 1);
                        EventBus.getDefault().post(new MessageEvent("event_message_refresh_squares"));
                        finish();
                    } else {
                        toast(reason);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply missing "error" or "reason" ends in the same "应用异常" toast as a
                    // network error, and the screen stays open.
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }

            @Override
            public void onReqStart() {

            }
        });
    }
}
