/*
 * Fetches the driving-analysis results from the server and shows them as a list; tapping an entry
 * opens the ranking screen for that entry. BaseRecyclerActivity supplies the flow:
 * setBaseQuickAdapter creates the adapter over an empty list, requestPageData triggers the
 * request, and the response callbacks report back through onListGetSuccess or onListGetFailed.
 * Load-more is off, so the whole list arrives in one request.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.MGBaseLibrary.BaseRecyclerActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.adapter.DriveScoreAdapter;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.DriveScoreBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriveScoreActivity extends BaseRecyclerActivity<DriveScoreAdapter> {

    /**
     * Holds the adapter's initial list, then the parsed result list after each successful request.
     */
    private List<DriveScoreBean.ResultBean> data;

    @Override
    public void initParams(Bundle bundle) {
        // Without load-more, each request replaces the list rather than appending a page.
        setLoadMore(false);
    }

    @Override
    public void doBusiness(Context mContext) {
        initTitleBar("驾驶评分");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The tapped entry's rank details go out as a parcelable list under key "data", which
        // DriveScoreRankActivity reads back in its initParams.
        List<DriveScoreBean.ResultBean.RankDetailBean> rankDetail = ((DriveScoreAdapter) adapter).getData().get(position).getRankDetail();
        bundle.putParcelableArrayList("data", (ArrayList<DriveScoreBean.ResultBean.RankDetailBean>) rankDetail);
        startActivity(DriveScoreRankActivity.class, bundle);
    }

    /**
     * 设置adapter
     */
    @Override
    public DriveScoreAdapter setBaseQuickAdapter() {
        // The field and the adapter start out sharing the same empty list.
        data = new ArrayList<>();
        return new DriveScoreAdapter(R.layout.item_drivescore, data);
    }

    @Override
    public void requestPageData(int page, int pageSize) {
        // The request takes no paging arguments, so any page index loads the full result set.
        getObjectStop();

    }

    private void getObjectStop() {
        ApiClient.getDrivinganalysis(new BaseListener() {

            @Override
            public void onReqStart() {

            }

            @Override
            public void onNoNetWork() {
                // Each failure path reports a fixed message to the base class so it can show its
                // failed state.
                onListGetFailed("网络异常");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onListGetFailed("应用异常");

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The server wraps results in an envelope: a nonzero "error" means failure and
                    // "reason" is the text shown to the user.
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    if (error != 0) {
                        onListGetFailed(reason);
                    } else {
                        // The whole response text is parsed again with fastjson into the bean,
                        // whose result list feeds the adapter.
                        DriveScoreBean fatiDriveBean = JSON.parseObject(response.toString(), DriveScoreBean.class);
                        data = fatiDriveBean.getResult();
                        onListGetSuccess(data);

                    }
                } catch (JSONException e) {
                    // A missing "error" or "reason" key throws here and is treated as a failed
                    // load.
                    e.printStackTrace();
                    onListGetFailed(null);
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }

        });
    }


    @Override
    public void barLeftClick(View v) {

    }

    @Override
    public void barRightClick(View v) {

    }

    @Override
    public void viewClick(View v) {

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public int setEmptViewLayout() {
        // The empty view is shown when the result list has no entries.
        return R.layout.empty_no_drive;
    }

}
