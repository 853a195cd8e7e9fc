/*
 * Lets the user pick one of five report categories and submit a report through
 * ApiClient.reportSquareVideo. initView pairs each category TextView with a tag ImageView by array
 * index and stores that index as the TextView's tag. onClick reads the tag back and passes it to
 * selectTag, which shows only the matching tag image. Submitting sends the "id" intent extra, and
 * ReportListener shows the progress dialog and closes the screen on success.
 */
package com.prilalio.cartools.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.libbase.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements CustomActionBar.OnMenuClickListener{

    private TextView[] mTvTypes;
    private ImageView[] mIvTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initView();
    }

    private void initView() {
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setOnMenuClickListener(this);
        mCustomActionBar.setTitle(getResources().getString(R.string.report));
        mCustomActionBar.setHomeButtonEnabled(true);

        // Both arrays must keep the same order and length, because a category's index picks the
        // tag image at the same position.
        mTvTypes = new TextView[5];
        mTvTypes[0] = (TextView) findViewById(R.id.tv_zhapian);
        mTvTypes[1] = (TextView) findViewById(R.id.tv_sex_ad);
        mTvTypes[2] = (TextView) findViewById(R.id.tv_eyi_yinxiao);
        mTvTypes[3] = (TextView) findViewById(R.id.tv_yaoyin);
        mTvTypes[4] = (TextView) findViewById(R.id.tv_renshen_gongji);

        for (int i = 0; i < mTvTypes.length; i++) {
            // The index is stored as a boxed Integer; onClick unboxes it with the (int) cast.
            mTvTypes[i].setTag(i);
            mTvTypes[i].setOnClickListener(this);
        }

        mIvTags = new ImageView[5];
        mIvTags[0] = (ImageView) findViewById(R.id.iv_zhapian_tag);
        mIvTags[1] = (ImageView) findViewById(R.id.iv_sex_ad_tag);
        mIvTags[2] = (ImageView) findViewById(R.id.iv_eyi_yinxiao_tag);
        mIvTags[3] = (ImageView) findViewById(R.id.iv_yaoyin_tag);
        mIvTags[4] = (ImageView) findViewById(R.id.iv_renshen_gongji_tag);

        // The first category starts out selected when the screen opens.
        selectTag(0);

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onMenuClick(int viewId) {
        switch (viewId) {
            case R.id.iv_customactionbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zhapian:
            case R.id.tv_sex_ad:
            case R.id.tv_eyi_yinxiao:
            case R.id.tv_yaoyin:
            case R.id.tv_renshen_gongji:
                selectTag((int) v.getTag());
                break;
            case R.id.btn_submit:
                // The id comes from the launching intent; 0 is sent when the extra is missing.
                ApiClient.reportSquareVideo(getIntent().getIntExtra("id",0),new ReportListener());
                break;
        }
    }

    private void selectTag(int index) {
        // Hides every tag image, then shows the one at index, so exactly one is visible; index
        // must be 0 to 4.
        for (int i = 0; i < mIvTags.length; i++) {
            mIvTags[i].setVisibility(View.GONE);
        }
        mIvTags[index].setVisibility(View.VISIBLE);
    }

    private class ReportListener extends BaseListener{

        @Override
        public void onNoNetWork() {
            ToastUtils.show(getResources().getString(R.string.no_network));
            mProgressDialog.dismiss();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtils.show(getResources().getString(R.string.req_error));
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                int error = response.getInt("error");
                // A nonzero error code and a parse failure below both go through onErrorResponse,
                // so they share its toast and dialog dismissal.
                if (error != 0) onErrorResponse(new VolleyError());
                else {
                    mProgressDialog.dismiss();
                    ToastUtils.show(getResources().getString(R.string.report_square_video_success));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onErrorResponse(new VolleyError());
            }
        }

        @Override
        public void onReqStart() {
            // The dialog is shown first and its message set afterwards, so the uploading text
            // replaces whatever message it held.
            mProgressDialog.show();
            mProgressDialog.setMessage(getResources().getString(R.string.uploading));
        }
    }

}
