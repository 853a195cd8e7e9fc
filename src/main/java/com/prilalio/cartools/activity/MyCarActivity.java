/*
 * Shows a list of vehicles fetched from the server in a pull-to-refresh list, and reloads it every
 * time the screen returns to the foreground. Both onResume and the swipe gesture go through
 * onRefresh to getCarList. Its listener parses the "result" JSON array into VehicleBean objects
 * and passes them to onCarListGet, which fills the adapter and stops the spinner. A nonzero
 * "error" code shows the empty image instead of the list. Tapping a row opens CarInfoActivity, and
 * the add button opens the QR scanner.
 */
package com.prilalio.cartools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prilalio.cartools.R;
import com.prilalio.cartools.adapter.CarListAdapter;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.qrcode.ZxingScanActivity;
import com.prilalio.cartools.util.RecycleViewDivider;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.libbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:我的车辆界面
 */
public class MyCarActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView rv_carlist;
    private CarListAdapter carListAdapter;
    private ImageView ivEmpty;
    private Button bt_addcar;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner is turned on by hand because setRefreshing(true) does not call the refresh
        // listener, and calling onRefresh directly does not show the spinner; both are needed to
        // get a visible reload.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // mCustomActionBar is not declared in this class, so this assigns the field inherited from
        // BaseActivity.
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setOnMenuClickListener(this);
        mCustomActionBar.setTitle("我的车辆");
        mCustomActionBar.setHomeButtonEnabled(true);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiprefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.black);
        rv_carlist = (RecyclerView) findViewById(R.id.rv_carlist);
        rv_carlist.setLayoutManager(new LinearLayoutManager(mContext));
        rv_carlist.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.recycler_view_divider));
        bt_addcar = (Button) findViewById(R.id.bt_addcar);
        // Clicks go to onClick below, which only reacts to the bt_addcar id.
        bt_addcar.setOnClickListener(this);
        carListAdapter = new CarListAdapter(R.layout.item_carlist, 1);
        carListAdapter.setOnItemClickListener(this);
        rv_carlist.setAdapter(carListAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.prilalio.cartools.R.id.bt_addcar) {
            startActivity(new Intent(mContext, ZxingScanActivity.class));
        }
    }

    @Override
    public void onRefresh() {
        getCarList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        Intent intent = new Intent(this, CarInfoActivity.class);
        // Sends the adapter's whole current list under "data" and the tapped index under
        // "position1", so the receiving screen gets every vehicle, not just the tapped one; the
        // list is cast to ArrayList to fit the Parcelable extra API.
        intent.putParcelableArrayListExtra("data", (ArrayList) adapter.getData());
        intent.putExtra("position1", position);
        startActivity(intent);
    }

    /**
     * 获取车辆列表
     */
    private void getCarList() {
        ApiClient.getCarList(1, 100, new BaseListener() {
            @Override
            public void onNoNetWork() {
                ToastUtils.show("网络异常");
                // Only turns the spinner off if it is running; this check is repeated in every
                // exit path so a failed request never leaves it spinning.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show("应用异常");
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(JSONObject response) {

                try {
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    // Error code 0 means success; the list is made visible before parsing, so the
                    // empty image is hidden even if the result array turns out to be empty.
                    if (error == 0) {
                        ivEmpty.setVisibility(View.GONE);
                        rv_carlist.setVisibility(View.VISIBLE);
                        String jsondata = response.getString("result");
                        // fastjson is given the Type captured by a Gson TypeToken, which carries
                        // the generic List<VehicleBean> so each element is built as a VehicleBean
                        // rather than a generic map.
                        List<VehicleBean> vehicleBeans = JSON.parseObject(jsondata, new TypeToken<List<VehicleBean>>() {
                        }.getType());
                        onCarListGet(vehicleBeans);
                    } else {
                        // On a nonzero code the adapter keeps its previous data but is hidden
                        // behind the empty image.
                        ivEmpty.setVisibility(View.VISIBLE);
                        rv_carlist.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response missing "error", "reason" or "result" is sent down the error
                    // path, so the user gets the same toast and the spinner stops.
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }

            @Override
            public void onReqStart() {
                // Makes sure the spinner is visible for requests started without a swipe, e.g. the
                // one from onResume if the layout state was reset.
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    private void onCarListGet(List<VehicleBean> beans) {
        // A null parse result leaves the previously shown list in place; the spinner is still
        // stopped below.
        if (beans != null) {
            carListAdapter.setNewData(beans);
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
