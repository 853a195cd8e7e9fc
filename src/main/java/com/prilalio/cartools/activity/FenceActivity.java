/*
 * Shows the current vehicle's geofences as a list and lets the user add, edit, delete or switch
 * each fence on and off, all backed by server calls through ApiClient. On each resume, getFence
 * loads the fences for the current vehicle, the logged-in user and the "holdId" intent extra,
 * parses them into fenceList and refreshes the adapter. FenceAdapter draws rows straight from that
 * same fenceList. Each row's controls start UpdateFenceActivity, call getRemoveFence or
 * getBindFence, or confirm and then call deleteFence. Every success callback changes fenceList in
 * place and then calls notifyDataSetChanged, so the list and the adapter never hold separate
 * copies.
 */
package com.prilalio.cartools.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.widget.MGWarmDialog;
import com.prilalio.cartools.widget.scale.Fence;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FenceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Root view inflated in onCreate; init looks up all child widgets through it rather than
     * through the activity.
     */
    private View view;
    private RecyclerView rv_fence_list;
    private FenceAdapter fenceAdapter;
    /**
     * Single source of rows shared by the adapter and every network callback; it is cleared and
     * refilled by getFence, and edited in place by delete and toggle.
     */
    private List<Fence> fenceList=new ArrayList<>();
    private ImageView iv_fence_back;
    private LinearLayout ll_fence_create;
    private TextView tv_fence_create;
    /**
     * Refreshed from DataRepository on every onResume; row listeners read its object ID when they
     * call the server, so it must be set before the list has rows.
     */
    private VehicleBean currentVehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
       // Inflated with a null parent, so the layout's root attributes are applied by
       // setContentView rather than by a parent.
       view=inflater.inflate(R.layout.activity_fence,null);
        setContentView(view);
        // Must run after setContentView and before onResume, because onResume's request callbacks
        // touch the widgets and adapter that init creates.
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from AddFenceActivity or
        // UpdateFenceActivity shows their changes without passing results back.
        currentVehicle= DataRepository.getInstance().getCurrentVehicle();

        // Without a vehicle or a logged-in user no request is sent, and whatever fenceList already
        // held stays on screen.
        if(currentVehicle!=null && GlobalUserInfo.getUserInfo()!=null){
            // Both the vehicle object ID and the "holdId" extra must be numeric strings, because
            // Integer.parseInt throws on null or non-digits. For example, "12" becomes 12.
            getFence(Integer.parseInt(currentVehicle.getObjectID()),GlobalUserInfo.getUserInfo().getUserid(),Integer.parseInt(getIntent().getStringExtra("holdId")));
              }


    }

    /**
     * Both the empty-state layout and its text view open the create screen, so both get this
     * activity as their click listener.
     */
    private void init() {
        rv_fence_list=(RecyclerView) view.findViewById(R.id.rv_fence_list);
        iv_fence_back=(ImageView) view.findViewById(R.id.iv_fence_back);
        iv_fence_back.setOnClickListener(this);
        ll_fence_create=(LinearLayout) view.findViewById(R.id.ll_fence_create);
        ll_fence_create.setOnClickListener(this);
        tv_fence_create=(TextView) view.findViewById(R.id.tv_fence_create);
        tv_fence_create.setOnClickListener(this);
        fenceAdapter =new FenceAdapter();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);

        rv_fence_list.setLayoutManager(linearLayoutManager);
        rv_fence_list.setAdapter(fenceAdapter);
    }
    /**
     * Fetches the fence list and switches between the list and the empty-state view; a response
     * with an error code other than 0 leaves the list and the visibility unchanged.
     */
    public void getFence(int objectID,int userID ,int holdid){
        ApiClient.getFence(objectID, userID,holdid,new BaseListener() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json.getInt("error") == 0) {
                        JSONArray fence = json.getJSONArray("result");
                        // An empty result array hides the list and shows the create prompt; one or
                        // more fences do the reverse.
                        if (fence.length()==0){
                            ll_fence_create.setVisibility(View.VISIBLE);
                            rv_fence_list.setVisibility(View.GONE);
                        }else {
                            ll_fence_create.setVisibility(View.GONE);
                            rv_fence_list.setVisibility(View.VISIBLE);
                        }
                        // Cleared only after a successful response, so a failed request keeps the
                        // previous rows on screen.
                        fenceList.clear();
                        for (int i=0;i<fence.length();i++){
                            Fence fence1=new Fence();
                            // Every listed key is read with a getter that throws JSONException
                            // when the key is missing. One bad item stops the loop, leaving
                            // fenceList partly filled and the adapter not notified.
                            fence1.setFenceId(fence.getJSONObject(i).getInt("fenceId"));
                            fence1.setHoldId(fence.getJSONObject(i).getInt("holdId"));
                            fence1.setUserId(fence.getJSONObject(i).getInt("userId"));
                            fence1.setFenceName(fence.getJSONObject(i).getString("fenceName"));
                            fence1.setFenceLat(fence.getJSONObject(i).getString("fenceLat"));
                            fence1.setFenceLon(fence.getJSONObject(i).getString("fenceLon"));
                            fence1.setRadius(fence.getJSONObject(i).getString("radius"));
                            fence1.setAlarmType(fence.getJSONObject(i).getString("alarmType"));
                            fence1.setAddress(fence.getJSONObject(i).getString("address"));
                            fence1.setCreateDate(fence.getJSONObject(i).getString("createDate"));
                            fence1.setPolygonType(fence.getJSONObject(i).getInt("polygonType"));
                            fence1.setAlarmTypeId(fence.getJSONObject(i).getInt("alarmTypeId"));
                            fence1.setIsRemove(fence.getJSONObject(i).getInt("isRemove"));
                            fenceList.add(fence1);
                        }
                        fenceAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the progress dialog is closed even when parsing fails.
                dismissProgress();
            }

            @Override
            public void onReqStart() {
                showProgress("获取数据中...");
            }

            @Override
            public void onNoNetWork() {
                dismissProgress();
                toast("网络异常");
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissProgress();
                toast("应用异常");
            }
        });
    }
    /**
     * position must still index the same fence in fenceList when the response arrives, because the
     * removal is done by index and not by fence ID.
     */
    public void deleteFence(int objectID,int userID ,int fenceid, final int position){
        ApiClient.deleteFence(objectID, userID, fenceid, new BaseListener() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    // The server's "reason" text is shown for both success and failure, before the
                    // error code is checked.
                    toast(json.getString("reason"));
                    if (json.getInt("error") == 0) {
                        // Removing by index and then refreshing the whole adapter rebinds every
                        // row, so the later rows pick up their shifted positions.
                        fenceList.remove(position);
                        fenceAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onReqStart() {
                showProgress("获取数据中...");
            }

            @Override
            public void onNoNetWork() {
                dismissProgress();
                toast("网络异常");
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissProgress();
                toast("应用异常");
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Back closes the screen; both create controls go to the same branch.
        switch (v.getId()){
            case R.id.iv_fence_back:
                finish();
                break;
            case R.id.tv_fence_create:
            case R.id.ll_fence_create:
                Intent intent=new Intent(FenceActivity.this, AddFenceActivity.class);
                // The lat, lon, address and holdId strings are passed on unchanged from this
                // activity's own intent. A null extra is passed on as null.
                intent.putExtra("lat",getIntent().getStringExtra("lat"));
                intent.putExtra("lon",getIntent().getStringExtra("lon"));
                intent.putExtra("address",getIntent().getStringExtra("address"));
                intent.putExtra("holdId",getIntent().getStringExtra("holdId"));
                startActivity(intent);
                break;
        }

        // Called for every click, after the local handling above.
        super.onClick(v);
    }
    /**
     * Row adapter over the outer fenceList; it keeps no data of its own.
     */
    private class FenceAdapter extends RecyclerView.Adapter<FenceAdapter.ViewHolder> {
        @Override
        public FenceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fence_adapter, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.tv_fenceadapter_name.setText(fenceList.get(position).getFenceName());
            // The alarm type is compared as a string: "0" means alarm on entering, "1" means alarm
            // on leaving, and any other value, including an unexpected one, means alarm on both. A
            // null alarm type would throw here.
            if(fenceList.get(position).getAlarmType().equals("0")){
                Log.i("王小明","围栏进");
                holder.tv_fenceadapter_alarmType.setText("进围栏报警");
                holder.tv_fenceadapter_alarmType.setBackground(getResources().getDrawable(R.drawable.drawable_fencelist_weilan_chu));
            }else if(fenceList.get(position).getAlarmType().equals("1")){
                holder.tv_fenceadapter_alarmType.setText("出围栏报警");
                holder.tv_fenceadapter_alarmType.setBackground(getResources().getDrawable(R.drawable.drawable_fencelist_weilan_jin));
            }else {
                holder.tv_fenceadapter_alarmType.setBackground(getResources().getDrawable(R.drawable.drawable_fencelist_weilan_jinchu));
                holder.tv_fenceadapter_alarmType.setText("进出围栏报警");
            }
             holder.tv_fenceadapter_banjing.setText("半径"+fenceList.get(position).getRadius()+"米");
             holder.tv_fenceadapter_address.setText(fenceList.get(position).getAddress());
            // isRemove 0 marks an active fence: switch on, normal colours and icon. Any other
            // value marks it as off: switch off, grey text and an "off" badge that replaces the
            // alarm-type background chosen above.
            if(fenceList.get(position).getIsRemove()==0){
                holder.switch_fenceadapter_anniu.setChecked(true);
                holder.tv_fenceadapter_name.setTextColor(getResources().getColor(R.color.equipment_album_list_item_bottom_text_color));
                holder.tv_fenceadapter_address.setTextColor(getResources().getColor(R.color.title_color));
                holder.iv_fenceadapter_tupian.setImageDrawable(getResources().getDrawable(R.drawable.weilan));
            }else {
                holder.switch_fenceadapter_anniu.setChecked(false);
                   holder.tv_fenceadapter_alarmType.setBackground(getResources().getDrawable(R.drawable.drawable_fencelist_weilan_guan));
                holder.tv_fenceadapter_name.setTextColor(getResources().getColor(R.color.et_hint_color));
                holder.tv_fenceadapter_address.setTextColor(getResources().getColor(R.color.et_hint_color));
                holder.iv_fenceadapter_tupian.setImageDrawable(getResources().getDrawable(R.drawable.weilanan));
            }
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(FenceActivity.this, UpdateFenceActivity.class);
                    intent.putExtra("lat",fenceList.get(position).getFenceLat());
                    intent.putExtra("lon",fenceList.get(position).getFenceLon());
                    intent.putExtra("address",fenceList.get(position).getAddress());
                    // holdId and fenceId go as int extras here, while the create path forwards
                    // holdId as a string extra.
                    intent.putExtra("holdId",fenceList.get(position).getHoldId());
                    intent.putExtra("banjing",fenceList.get(position).getRadius());
                    intent.putExtra("alarmType",fenceList.get(position).getAlarmType());
                    intent.putExtra("fenceName",fenceList.get(position).getFenceName());
                    intent.putExtra("fenceId",fenceList.get(position).getFenceId());
                            startActivity(intent);
                }
            });
            holder.switch_fenceadapter_anniu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before the request, the switch is set back to the model's current state, so
                    // the user's tap does not flip it on its own. It only changes when a success
                    // callback updates isRemove and the adapter rebinds.
                    holder.switch_fenceadapter_anniu.setChecked(fenceList.get(position).getIsRemove()==0);
                    // An active fence (isRemove 0) is switched off with getRemoveFence; otherwise
                    // it is switched back on with getBindFence.
                    if (fenceList.get(position).getIsRemove()==0){
//                              关闭围栏;
                        getRemoveFence(fenceList.get(position).getFenceId(),Integer.parseInt(currentVehicle.getObjectID()),position);

                    }else {
//                        打开围栏；
                        getBindFence(fenceList.get(position).getFenceId(),Integer.parseInt(currentVehicle.getObjectID()),Integer.parseInt(fenceList.get(position).getAlarmType()),fenceList.get(position).getUserId(),fenceList.get(position).getHoldId(),position);
                    }
                }
            });
            holder.llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The red button labelled "删除" (delete) is set through setCancelText, so the
                    // deletion runs in onCancelClickListener, while the "取消" (cancel) button's
                    // confirm callback does nothing.
                    new MGWarmDialog(FenceActivity.this)
                            .setConfirmText("取消")
                            .setCancelText("删除",Color.RED)
                            .setContent("是否删除此条围栏？")
                            .setWarmDialogListener(new MGWarmDialog.WarmDialogListener() {
                                @Override
                                public void onConfirmClickListener() {

                                }

                                @Override
                                public void onCancelClickListener() {
                                    // Needs both currentVehicle and the user info to be non-null
                                    // when the button is pressed; the fence ID is read from
                                    // fenceList at this moment.
                                    deleteFence(Integer.parseInt(currentVehicle.getObjectID()), GlobalUserInfo.getUserInfo().getUserid(),fenceList.get(position).getFenceId(), position);
                                }
                            })
                            .show();

                }
            });
        }

        @Override
        public int getItemCount() {
            return fenceList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holds the row widgets found once in onCreateViewHolder, so onBindViewHolder avoids
         * repeated lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_fenceadapter_name;
            private TextView tv_fenceadapter_alarmType;
            private TextView tv_fenceadapter_banjing;
            private TextView tv_fenceadapter_address;
            private Switch switch_fenceadapter_anniu;
            private ImageView iv_fenceadapter_tupian;
            private LinearLayout content;
            private LinearLayout llDelete;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_fenceadapter_name = (TextView) itemView.findViewById(R.id.tv_fenceadapter_name);
                tv_fenceadapter_alarmType = (TextView) itemView.findViewById(R.id.tv_fenceadapter_alarmType);
                tv_fenceadapter_banjing = (TextView) itemView.findViewById(R.id.tv_fenceadapter_banjing);
                tv_fenceadapter_address = (TextView) itemView.findViewById(R.id.tv_fenceadapter_address);
                switch_fenceadapter_anniu = (Switch) itemView.findViewById(R.id.switch_fenceadapter_anniu);
                iv_fenceadapter_tupian = (ImageView) itemView.findViewById(R.id.iv_fenceadapter_tupian);
                // content is the tappable row body that opens the edit screen, and llDelete is the
                // delete control.
                content = (LinearLayout) itemView.findViewById(R.id.content);
                llDelete = (LinearLayout) itemView.findViewById(R.id.ll_delete);


            }
        }

    }
    /**
     * Switches a fence back on for the vehicle. alarmType must have been a numeric string at the
     * call site, because it was parsed there with Integer.parseInt.
     */
    private void getBindFence(int fenceid,int objectid,int alarmType,int userid, int holdId,final int position){
        ApiClient.getBindFence(fenceid, objectid, alarmType, userid, holdId, new BaseListener() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json.getInt("error") == 0) {
                        // Setting isRemove to 0 and rebinding turns the row's switch on and
                        // restores the active style; a non-zero error code leaves the row as it
                        // was.
                        fenceList.get(position).setIsRemove(0);
                        fenceAdapter.notifyDataSetChanged();
                        toast("围栏已打开");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Unlike getFence and deleteFence, the toggle requests show no progress dialog, so
            // nothing has to be dismissed in any callback.
            @Override
            public void onReqStart() {

            }

            @Override

            public void onNoNetWork() {

                toast("网络异常");
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                toast("应用异常");
            }
        });
    }
    /**
     * Switches a fence off for the vehicle only, using the fence ID and object ID with no user ID.
     */
    private void getRemoveFence(int fenceid,int objectid,final int position){
        ApiClient.getRemoveObjectFence(fenceid, objectid, new BaseListener() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json.getInt("error") == 0) {
                        toast("围栏已关闭");
                        // Setting isRemove to 1 and rebinding turns the switch off and applies the
                        // grey "off" style.
                        fenceList.get(position).setIsRemove(1);
                        fenceAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqStart() {

            }

            @Override
            public void onNoNetWork() {
                toast("网络异常");
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                toast("应用异常");
            }
        });
    }
}
