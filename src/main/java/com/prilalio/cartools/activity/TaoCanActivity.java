/*
 * Shows the cloud-recorder packages held by the selected vehicle and lets the user open the
 * purchase page for its device. onCreate captures the current vehicle and user id, initView binds
 * the header and builds an adapter over the empty taoCanList, and each onResume requests the
 * package list again. The response callback refills that shared list and attaches the adapter. The
 * inner adapter turns each package's state, expiry time and mileage into status text, a progress
 * bar style and a detail dialog opened by tapping the row.
 */
package com.prilalio.cartools.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.QuickShPref;
import com.prilalio.cartools.widget.scale.TaoCan;
import com.prilalio.libbase.utils.GlideUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaoCanActivity extends BaseActivity implements View.OnClickListener {


    private View view;
    private ImageView iv_taocan;


    private ImageView iv_taocan_chelogo;

    private RecyclerView rv_taocan_taocan;

    private ImageView iv_taocan_qiche;


    private Button btn_taocan;
    /**
     * User id read once in onCreate and sent with every package request.
     */
    private int userid;

    private TextView tv_taocan_chepai;

    private LinearLayoutManager manager;

    private TaoCanAdapter taoCanAdapter;
    /**
     * Captured once in onCreate; onResume and the buy button use this snapshot, so switching
     * vehicles elsewhere does not change it while the activity lives.
     */
    private VehicleBean currentVehicle;


    /**
     * Shared between the network callback, which clears and refills it, and the adapter, which
     * holds this same list rather than a copy.
     */
    private List<TaoCan> taoCanList = new ArrayList<>();
    private VehicleBean vehicleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept in a field because initView looks up every child through it.
        view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_taocan, null);

        setContentView(view);
        currentVehicle = DataRepository.getInstance().getCurrentVehicle();
        userid = GlobalUserInfo.getUserInfo().getUserid();
        initView();

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Without a vehicle no request is made and the list stays empty, so the progress dialog is
        // never shown.
        if (currentVehicle != null) {
            getUserPackageInfo(currentVehicle.getObjectID(), userid);
        }

    }

    private void initView() {

        // Read from the repository a second time, separately from currentVehicle, to fill the logo
        // and name header.
        vehicleBean = DataRepository.getInstance().getCurrentVehicle();


        iv_taocan = (ImageView) view.findViewById(R.id.iv_taocan);
        iv_taocan.setOnClickListener(this);
        iv_taocan_chelogo = (ImageView) view.findViewById(R.id.iv_taocan_chelogo);
        tv_taocan_chepai = (TextView) view.findViewById(R.id.tv_taocan_chepai);
        if (vehicleBean != null) {
            GlideUtil.getInstance().showImageView(iv_taocan_chelogo, vehicleBean.getLogoURL());
            tv_taocan_chepai.setText(vehicleBean.getObjectName());
        }

        iv_taocan_qiche = (ImageView) view.findViewById(R.id.iv_taocan_qiche);

        rv_taocan_taocan = (RecyclerView) view.findViewById(R.id.rv_taocan_taocan);

        btn_taocan = (Button) view.findViewById(R.id.btn_taocan);
        btn_taocan.setOnClickListener(this);
        // The adapter is only attached to the RecyclerView once a successful response arrives, so
        // the list shows nothing before then.
        taoCanAdapter = new TaoCanAdapter(taoCanList);
        manager = new LinearLayoutManager(this);
        rv_taocan_taocan.setLayoutManager(manager);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_taocan:
                finish();
                break;
            case R.id.btn_taocan:

                if (currentVehicle == null) {
                    toast("请先添加设备，再购买套餐");

                    return;
                }
                // A stored value of "0" for this preference key blocks the purchase page; any
                // other value lets it open.
                if (QuickShPref.getString("KEY_SELECTED_VEHICLE_CLOUD_disk").equals("0")) {
                    toast("该设备不支持云存储服务功能，请重新选择设备");
                    return;
                }
                // The service URL is built from the vehicle's device IMEI and SIM, so both must be
                // set on the captured vehicle.
                BrowserActivity.start(this, ApiClient.getOpenServiceUrl(currentVehicle.getDeviceIMEI(), currentVehicle.getDeviceSIM()));

                break;
        }

    }

    /**
     * Each step of the request drives the progress dialog: onReqStart shows it, and the error,
     * no-network and response callbacks each dismiss it.
     */
    private void getUserPackageInfo(String objectID, int userid) {

        ApiClient.getUserPackageInfo(objectID, userid, new BaseListener() {
            @Override
            public void onNoNetWork() {
                dismissProgress();
                toast("网络异常");

            }

            @Override
            public void onErrorResponse(VolleyError error) {

                dismissProgress();
                toast("应用异常");
            }

            @Override
            public void onResponse(JSONObject response) {


                try {
                    // Only error code 0 rebuilds the list; any other code leaves the previous rows
                    // in place.
                    if (response.getInt("error") == 0) {
                        taoCanList.clear();
                        JSONArray result = response.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            // A JSON null makes get return JSONObject.NULL, whose string form is
                            // "null", so entries without a recorder package are skipped. A missing
                            // key instead throws and ends parsing at that entry.
                            if (!result.getJSONObject(i).get("cloud_recorder_package").toString().equals("null")) {
                                TaoCan taoCan = new TaoCan();


                                taoCan.setPackage_id(result.getJSONObject(i).getInt("package_id"));
                                taoCan.setPackage_title(result.getJSONObject(i).getString("package_title"));
                                taoCan.setPackage_subtitle(result.getJSONObject(i).getString("package_subtitle"));
                                taoCan.setPackage_desc(result.getJSONObject(i).getString("package_desc"));
                                taoCan.setPackage_type(result.getJSONObject(i).getInt("package_type"));
                                // Period, activation, effective and expiry times and the mileage
                                // and playback figures all come from the nested package object,
                                // while the ids, titles, type, buy time and state come from the
                                // entry itself.
                                taoCan.setPeriod(result.getJSONObject(i).getJSONObject("cloud_recorder_package").getInt("period"));
                                taoCan.setUser_package_id(result.getJSONObject(i).getInt("user_package_id"));
                                taoCan.setBuy_time(result.getJSONObject(i).getString("buy_time"));
                                taoCan.setState(result.getJSONObject(i).getInt("state"));
                                taoCan.setActive_time(result.getJSONObject(i).getJSONObject("cloud_recorder_package").getString("active_time"));
                                taoCan.setEffect_time(result.getJSONObject(i).getJSONObject("cloud_recorder_package").getString("effect_time"));
                                taoCan.setExpired_time(result.getJSONObject(i).getJSONObject("cloud_recorder_package").getString("expired_time"));
                                taoCan.setTotal_mileage(result.getJSONObject(i).getJSONObject("cloud_recorder_package").getInt("total_mileage"));
                                taoCan.setUsed_mileage(result.getJSONObject(i).getJSONObject("cloud_recorder_package").getInt("used_mileage"));
                                taoCan.setTotal_play_duration(result.getJSONObject(i).getJSONObject("cloud_recorder_package").getInt("total_play_duration"));
                                taoCanList.add(taoCan);
                            }
                        }
                        // Setting the adapter again re-binds every row from the refilled list. If
                        // a JSONException interrupts parsing, this is skipped, but the progress
                        // dialog is still dismissed below.
                        rv_taocan_taocan.setAdapter(taoCanAdapter);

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
        });

    }

    /**
     * Scratch value written while binding a row. It holds 999 unless that row's package expires
     * within about a week, in which case it holds 0 to 6.
     */
    private int shengyutianshu = 999;
    /**
     * Holds the most recently opened detail dialog so its close button can dismiss it.
     */
    private Dialog dialog;

    /**
     * Binds each package to a row. The row's look is chosen from state (0 not started, 1 active, 2
     * expired), then adjusted for a full mileage quota or an expiry that is close.
     */
    private class TaoCanAdapter extends RecyclerView.Adapter<TaoCanAdapter.ViewHolder> {
        /**
         * Used only to format the time left until expiry as a calendar date, which the near-expiry
         * check then reads.
         */
        private SimpleDateFormat simpleDateFormatnianyueri = new SimpleDateFormat("yyyy-MM-dd");
        private List<TaoCan> list;

        public TaoCanAdapter(List<TaoCan> list) {
            this.list = list;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(TaoCanActivity.this, R.layout.taocan_taocan_adapter, null);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The value is reset on every bind so a row never inherits another row's day count.
            shengyutianshu = 999;
            // Because each position has its own view type, a holder is never reused at another
            // position, so this hint stays visible only on the first row.
            if (position == 0) {
                holder.tv_taocantishi_kong.setVisibility(View.VISIBLE);
            }

            String expired_time = list.get(position).getExpired_time();
            if (expired_time != null && !expired_time.trim().equals("")) {
                try {
                    long value = dateToStamp(expired_time);

                    // The time left in milliseconds is formatted as a date counted from the epoch
                    // in the default time zone. For example, 3.5 days left formats as 1970-01-04.
                    String str1970 = stampToDate(""+(value-new Date().getTime()), simpleDateFormatnianyueri);

                    String[] str1970s = str1970.split("-");
                    // Only the first seven days of January 1970 count, i.e. less than seven full
                    // days remain. The day of the month minus one is the number of whole days
                    // left, so 1970-01-04 gives 3 and 1970-01-01 gives 0.
                    if (str1970s[0].equals("1970") && str1970s[1].equals("01") && Integer.parseInt(str1970s[2]) <= 7) {
                        shengyutianshu = Integer.parseInt(str1970s[2]) - 1;

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


            holder.tv_taocan_title.setText(list.get(position).getPackage_title());
            String expired_time1 = list.get(position).getExpired_time();
            // State 0 shows "not used" in red with the mileage line, and the progress bar is left
            // at its layout default.
            if (list.get(position).getState() == 0) {
                holder.tv_taocan_daoqi.setText("未使用");
                holder.tv_taocan_daoqi.setTextColor(getResources().getColor(R.color.red));
                holder.tv_taocan_mileage.setText(Html.fromHtml("已使用<font color='#f7bd2b'><middle>" + list.get(position).getUsed_mileage() / 1000 + "km</middle></font>" + "/" + list.get(position).getTotal_mileage() / 1000 + "km"));

            } else if (list.get(position).getState() == 1) {
                try {
                    // While an active package is still before its expiry time, it shows the date
                    // part of the expiry and the used percentage. Otherwise it is drawn the same
                    // way as state 2.
                    if (dateToStamp(expired_time) > new Date().getTime()) {
                        holder.tv_taocan_daoqi.setText("到期日期：" + expired_time1.split(" ")[0]);
                        holder.tv_taocan_daoqi.setTextColor(getResources().getColor(R.color.taocanhuang));
                        // The percentage is computed on whole kilometres, truncated. For example,
                        // 2500 m used of 10000 m gives 2 of 10 km, which is 20. A total under 1 km
                        // gives 0 and avoids dividing by zero.
                        int ptheight = list.get(position).getTotal_mileage() / 1000 == 0 ? 0 : (list.get(position).getUsed_mileage() / 1000)*100/(list.get(position).getTotal_mileage() / 1000);
                        holder.pb_taocan_jindu.setProgress(ptheight);

                        holder.pb_taocan_jindu.setProgressDrawable(getResources().getDrawable(
                                R.drawable.progressbar_bg));
                        holder.tv_taocan_mileage.setText(Html.fromHtml("已使用<font color='#f7bd2b'><middle>" + list.get(position).getUsed_mileage() / 1000 + "km</middle></font>" + "/" + list.get(position).getTotal_mileage() / 1000 + "km"));
                    } else {
                        holder.pb_taocan_jindu.setProgressDrawable(getResources().getDrawable(
                                R.drawable.progressbar_bghui));
                        holder.tv_taocan_mileage.setText("购买云守护后自动开启保护");
                        holder.tv_taocan_mileage.setTextColor(getResources().getColor(R.color.taocanhuang));
                        holder.tv_taocan_daoqi.setText("已到期");
                        holder.tv_taocan_daoqi.setTextColor(getResources().getColor(R.color.red));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // A full quota takes precedence and hides the expiry text. Otherwise a near expiry
                // replaces the date text with the remaining day count, so these checks overwrite
                // what the expiry branch above set.
                if (list.get(position).getUsed_mileage() >= list.get(position).getTotal_mileage()) {

                    holder.pb_taocan_jindu.setProgressDrawable(getResources().getDrawable(
                            R.drawable.progressbar_bghong));
                    holder.tv_taocan_mileage.setText("保护存储已满，请续费");
                    holder.tv_taocan_mileage.setTextColor(getResources().getColor(R.color.red));
                    holder.tv_taocan_daoqi.setVisibility(View.GONE);
                } else if (shengyutianshu == 0) {
                    holder.pb_taocan_jindu.setProgressDrawable(getResources().getDrawable(
                            R.drawable.progressbar_bg));
                    holder.tv_taocan_mileage.setText(Html.fromHtml("已使用<font color='#f7bd2b'><middle>" + list.get(position).getUsed_mileage() / 1000 + "km</middle></font>" + "/" + list.get(position).getTotal_mileage() / 1000 + "km"));
                    holder.tv_taocan_daoqi.setText("到期日期：不足" + (shengyutianshu + 1) + "天");
                    holder.tv_taocan_daoqi.setTextColor(getResources().getColor(R.color.red));
                } else if (shengyutianshu <= 7 && shengyutianshu > 0) {
                    holder.pb_taocan_jindu.setProgressDrawable(getResources().getDrawable(
                            R.drawable.progressbar_bg));
                    holder.tv_taocan_mileage.setText(Html.fromHtml("已使用<font color='#f7bd2b'><middle>" + list.get(position).getUsed_mileage() / 1000 + "km</middle></font>" + "/" + list.get(position).getTotal_mileage() / 1000 + "km"));
                    holder.tv_taocan_daoqi.setText("到期日期：剩余" + shengyutianshu + "天");
                    holder.tv_taocan_daoqi.setTextColor(getResources().getColor(R.color.red));
                }
            } else if (list.get(position).getState() == 2) {
                holder.pb_taocan_jindu.setProgressDrawable(getResources().getDrawable(
                        R.drawable.progressbar_bghui));
                holder.tv_taocan_mileage.setText("购买云守护后自动开启保护");
                holder.tv_taocan_mileage.setTextColor(getResources().getColor(R.color.taocanhuang));
                holder.tv_taocan_daoqi.setText("已到期");
                holder.tv_taocan_daoqi.setTextColor(getResources().getColor(R.color.red));
            }






            // The row keeps its own day count; the field holds the last row bound.
            final int days = shengyutianshu;
            holder.ll_taocan_quanbu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog(list.get(position).getState(), days, list.get(position).getPackage_desc(), list.get(position).getPackage_title(), list.get(position).getUsed_mileage(), list.get(position).getTotal_mileage());
                }
            });

        }

        /*
         * 将时间戳转换为时间
         */
        public String stampToDate(String s,SimpleDateFormat simpleDateFormat) {
            String res;
            // The string is parsed as a signed long, so a negative difference (already expired)
            // yields a date before 1970 and fails the near-expiry check.
            long lt = new Long(s);
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
            return res;
        }

        /*
         * 将时间转换为时间戳
         */
        public long dateToStamp(String s) throws ParseException {
            // Expiry times must match this pattern exactly, or parse throws and the row keeps its
            // default day count of 999.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(s);
            long ts = date.getTime();
            return ts;
        }

        /**
         * Builds a new dialog on every tap and stores it in the activity field. The title depends
         * on the state, and a notice line appears only for a full quota or an expiry under a week.
         */
        private void dialog(int type, int day, String miaoshu, String taozhong, int used_mileage, int total_mileage) {

            dialog = new Dialog(TaoCanActivity.this, R.style.DialogTheme);

            View view = View.inflate(TaoCanActivity.this, R.layout.dialog_tao_can, null);
            dialog.setContentView(view);

            TextView tv_dialog_taocanname = view.findViewById(R.id.tv_dialog_taocanname);
            TextView tv_dialog_taocanmiaoshu = view.findViewById(R.id.tv_dialog_taocanmiaoshu);
            TextView tv_dialog_daoqi = view.findViewById(R.id.tv_dialog_daoqi);
            Button btn_dialog_taocan = view.findViewById(R.id.btn_dialog_taocan);

            btn_dialog_taocan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Any state other than 1 or 2, including 0, is titled as a package about to take
            // effect.
            if (type == 1) {

                tv_dialog_taocanname.setText("当前使用套餐:" + taozhong);
            } else if (type == 2) {
                tv_dialog_taocanname.setText("当前使用套餐已失效");
            } else {
                tv_dialog_taocanname.setText("即将生效套餐:" + taozhong);
            }
            // Unlike the row, the dialog checks the mileage and day count for every state, not
            // only state 1.
            if (used_mileage >= total_mileage) {
                tv_dialog_daoqi.setVisibility(View.VISIBLE);
                tv_dialog_daoqi.setText("保护存储已满，请续费");
            } else if (day <= 7) {
                tv_dialog_daoqi.setVisibility(View.VISIBLE);
                if (day == 0) {
                    tv_dialog_daoqi.setText("到期日期：不足" + (day + 1) + "天");
                } else {
                    tv_dialog_daoqi.setText("到期日期：剩余" + day + "天");
                }


            } else {
                tv_dialog_daoqi.setVisibility(View.GONE);
            }

            tv_dialog_taocanmiaoshu.setText(miaoshu);

            dialog.show();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row a distinct view type, which stops
            // RecyclerView from recycling a holder across positions.
            return position;
        }


        /**
         * Caches the row's views once per created row so binding does not look them up again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_taocan_title;
            private TextView tv_taocan_daoqi;
            private TextView tv_taocan_mileage;
            private LinearLayout ll_taocan_quanbu;
            private ProgressBar pb_taocan_jindu;

            private TextView tv_taocantishi_kong;


            public ViewHolder(View itemView) {
                super(itemView);
                tv_taocan_title = (TextView) itemView.findViewById(R.id.tv_taocan_title);
                tv_taocan_daoqi = (TextView) itemView.findViewById(R.id.tv_taocan_daoqi);
                tv_taocan_mileage = (TextView) itemView.findViewById(R.id.tv_taocan_mileage);
                ll_taocan_quanbu = (LinearLayout) itemView.findViewById(R.id.ll_taocan_quanbu);
                pb_taocan_jindu = (ProgressBar) itemView.findViewById(R.id.pb_taocan_jindu);
                tv_taocantishi_kong = itemView.findViewById(R.id.tv_taocantishi_kong);


            }
        }
    }

}
