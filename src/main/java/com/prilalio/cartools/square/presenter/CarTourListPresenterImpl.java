/*
 * Connects the car tour list view to its model and to a preference-backed cache. loadCache reads
 * the last stored result synchronously and hands the view two lists, banners and tours. loadNews
 * starts a network request, and GetListListener parses the reply. A successful reply is cached as
 * raw JSON before it is parsed, so the next loadCache reads the same banners and destination keys.
 * release drops the view, and later network callbacks are then ignored.
 */
package com.prilalio.cartools.square.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.square.bean.CarTourInfo;
import com.prilalio.cartools.square.model.CarTourListModel;
import com.prilalio.cartools.square.model.CarTourListModelImpl;
import com.prilalio.cartools.square.tools.CarTourListCacheTools;
import com.prilalio.cartools.square.view.CarTourListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarTourListPresenterImpl implements CarTourListPresenter {

    private CarTourListView mView;
    private CarTourListModel mModel;
    /**
     * One listener instance is reused for every loadNews call, and it reads the presenter's
     * current mView instead of holding its own reference.
     */
    private GetListListener mGetListListener;


    public CarTourListPresenterImpl(CarTourListView carTourListView) {
        this.mView = carTourListView;
        this.mModel = new CarTourListModelImpl();
        this.mGetListListener = new GetListListener();
    }


    @Override
    public void release() {
        mView = null;
    }

    @Override
    public void loadCache() {
        String resultStr = CarTourListCacheTools.getCache();
        // Parsing is attempted only for a non-empty cached string; otherwise the view receives the
        // two empty lists below.
        if (!TextUtils.isEmpty(resultStr)) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                List<CarTourInfo> banner = JSON.parseArray(jsonObject.getString("banners"), CarTourInfo.class);
                List<CarTourInfo> tours = JSON.parseArray(jsonObject.getString("destination"), CarTourInfo.class);
                mView.onLoadCache(banner, tours);
                // Returning here prevents a second, empty onLoadCache call from overwriting the
                // cached data.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This is reached when the cache is empty or its JSON could not be read, so the view gets
        // two empty lists to render instead of no callback.
        mView.onLoadCache(new ArrayList<CarTourInfo>(), new ArrayList<CarTourInfo>());

    }

    @Override
    public void loadNews() {
        mModel.loadNews(mGetListListener);
    }


    /**
     * Turns car tour API callbacks into view calls. mView is checked in each callback because a
     * reply can arrive after release.
     */
    private class GetListListener extends BaseListener {

        @Override
        public void onNoNetWork() {
            if (mView != null) mView.onReqFailed("当前网络不可用，请检查您的网络设置！");
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (mView != null) mView.onReqFailed("请求失败，请重试！");
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            try {
                int error = jsonObject.getInt("error");
                // reason is read before the error check, so a reply that lacks it is treated as
                // malformed even when error is 0.
                String reason = jsonObject.getString("reason");
                if (error != 0) {
                    if (mView != null) mView.onReqFailed(reason);
                } else {
                    JSONObject resultData = jsonObject.getJSONObject("result");
                    // The raw result object is stored before the lists are parsed and regardless
                    // of mView, so it is cached even if the view has already been released.
                    CarTourListCacheTools.cache(resultData.toString());
                    List<CarTourInfo> banner = JSON.parseArray(resultData.getString("banners"), CarTourInfo.class);
                    List<CarTourInfo> tours = JSON.parseArray(resultData.getString("destination"), CarTourInfo.class);
                    if (mView != null) mView.onReqSuccess(banner, tours);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException anywhere above, such as a missing result object, is reported as
                // the generic request failure.
                onErrorResponse(new VolleyError());
            }
        }


        @Override
        public void onReqStart() {
        }

    }

}
