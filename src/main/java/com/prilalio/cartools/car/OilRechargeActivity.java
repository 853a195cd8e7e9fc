/*
 * Runs a fuel-card top-up screen. It loads recharge packages into a grid and shows the list price,
 * saving and payable price of the selected package. It checks the entered card number and submits
 * an order whose payment fields go to the WeChat SDK. A presenter does the network work and
 * reports back through onReqSuccess/onReqFailed and onSubmitOrderSuccess/onSubmitOrderFailed,
 * while mReqType decides which list loads may start and which results are applied. Card numbers
 * that are used are kept, newest first and at most ten, in one semicolon-joined preference string
 * that also fills the autocomplete dropdown.
 */
package com.prilalio.cartools.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BrowserActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.BaseActivity;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.car.adapter.OilRechargeAdapter;
import com.prilalio.cartools.car.bean.OilRechargeInfo;
import com.prilalio.cartools.car.presenter.OilRechargePersenter;
import com.prilalio.cartools.car.presenter.OilRechargePersenterImpl;
import com.prilalio.cartools.car.view.OilRechargeView;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.PreferenceUtil;
import com.prilalio.cartools.widget.MGGridViewForScrollView;
import com.prilalio.cartools.widget.PrilaLioSwipeRefreshLayout;
import com.prilalio.cartools.widget.MyAutoCompleteTextView;
import com.prilalio.libbase.utils.ToastUtils;
import com.prilalio.zxing.activity.CaptureActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view and as the listener for grid taps, pull-to-refresh and every
 * click registered with this; onClick calls super first, so BaseActivity's own click handling
 * still runs.
 */
public class OilRechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener, OilRechargeView, SwipeRefreshLayout.OnRefreshListener {
    private MyAutoCompleteTextView mEtOilNum;
    private MGGridViewForScrollView mGvRecharge;
    /**
     * Backing list handed to mEtAdapter at construction, so the dropdown shows exactly what this
     * list holds; saveOilNum rebuilds it after every save.
     */
    private List<String> mOilNumList;
    /**
     * Packages shown in the grid. onReqSuccess marks only index 0, and onItemClick clears the
     * first selected entry before setting the tapped one, so at most one package is selected.
     */
    private List<OilRechargeInfo> mOilRechargeInfoLists;
    private OilRechargeAdapter mOilRechargeAdapter;
    private TextView mTvAttentionContent;
    private TextView mTvMarkMoney;
    private TextView mTvSavaMoney;
    private TextView mTvRealMoney;
    /**
     * Created in initPay and used only in onSubmitOrderSuccess to launch payment.
     */
    private IWXAPI api;
    private OilRechargePersenter mOilRechargePersenter;
    // 刷新控件
    private PrilaLioSwipeRefreshLayout mSwipeRefreshLayout;
    // 当前请求类型：-1 无请求，0 首次加载，1 下拉刷新
    private int mReqType = -1;
    private ArrayAdapter<String> mEtAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_recharge);
        // Order matters: firstRequest uses mSwipeRefreshLayout and mOilRechargePersenter, and both
        // are created inside initView through initEtOil.
        initPay();
        initView();
        firstRequest();
    }

    private void initPay() {
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        // Registration uses the same id string as creation and is skipped when the factory returns
        // null.
        if (api != null) {
            api.registerApp("YOUR_WX_APP_ID");
        }
    }

    private void initView() {
        initActionbar();
        initEtOil();
        // Both buttons route to this activity's onClick switch.
        findViewById(R.id.iv_scan).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mTvMarkMoney = (TextView) findViewById(R.id.tv_mark_money);
        mTvSavaMoney = (TextView) findViewById(R.id.tv_save_money);
        mTvRealMoney = (TextView) findViewById(R.id.tv_real_money);
        findViewById(R.id.tv_oil_recharge_history).setOnClickListener(this);
    }

    private void initEtOil() {
        mOilNumList = new ArrayList<>();
        String oldnum = PreferenceUtil.getString("peference_oil_num_list", "");
        GlobalLog.V("oilnum", "old:" + oldnum);
        // A stored value such as "A;B;" splits to ["A","B"], because split drops trailing empty
        // parts. An empty preference splits to [""], which the isEmpty check below discards.
        String[] numstrs = oldnum.split(";");
        mOilNumList.clear();
        for (int i = 0; i < numstrs.length; i++) {
            GlobalLog.V("oilnum", "numstrs[" + i + "}:" + numstrs[i]);
            if (!TextUtils.isEmpty(numstrs[i]))
                mOilNumList.add(numstrs[i]);
        }
        mEtOilNum = (MyAutoCompleteTextView) findViewById(R.id.et_oil_num);
        mEtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, mOilNumList);
        mEtOilNum.setAdapter(mEtAdapter);
        // Choosing a suggestion moves that number to the front of the saved history at once,
        // before any submit.
        mEtOilNum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String curtxt = (String)parent.getItemAtPosition(position);
                saveOilNum(curtxt);
            }
        });
        mOilRechargeInfoLists = new ArrayList<>();
        mGvRecharge = (MGGridViewForScrollView) findViewById(R.id.gv_recharge);
        mOilRechargeAdapter = new OilRechargeAdapter(mOilRechargeInfoLists, mContext, mGvRecharge);
        mGvRecharge.setAdapter(mOilRechargeAdapter);
        mGvRecharge.setOnItemClickListener(this);
        mTvAttentionContent = (TextView) findViewById(R.id.tv_attention_content);
        // The movement method is needed; without it the ClickableSpan in the text never receives
        // taps.
        mTvAttentionContent.setText(getClickableSpan());
        mTvAttentionContent.setMovementMethod(LinkMovementMethod.getInstance());
        mSwipeRefreshLayout = (PrilaLioSwipeRefreshLayout) findViewById(R.id.swiprefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The presenter is created last and holds this activity as its view for every callback.
        mOilRechargePersenter = new OilRechargePersenterImpl(this);
    }

    private void firstRequest() {
        // When the user is not logged in with a bound device, no load starts and swipe is
        // disabled. The grid stays empty and countPrice does not run here.
        if (GlobalUserInfo.isLoginAndBindDevice()) {
            // 允许滑动刷新
            mSwipeRefreshLayout.forbiddenSlide(false);
            // The -1 guard keeps a second load from starting while one is in flight; mReqType 0
            // marks this first load.
            if (mReqType == -1) {
                // 开启刷新加载显示
                mSwipeRefreshLayout.autoRefresh();
                mReqType = 0;
                mOilRechargePersenter.loadRechargeList();
            }
        } else {
            // 禁止滑动刷新
            mSwipeRefreshLayout.forbiddenSlide(true);
        }
    }

    /***************************
     * 从“《”开始到文案末尾设置可点击的链接样式
     **************************/
    private SpannableString getClickableSpan() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        String value = getResources().getString(R.string.attention_content2);
        final SpannableString spanableInfo = new SpannableString(value);
        // With no "《" the text stays plain. For "abc《d》", start is 3 and end is 7, so "《d》"
        // becomes the link.
        int start = value.indexOf("《");
        int end = spanableInfo.length();
        if (start != -1)
            spanableInfo.setSpan(new Clickable(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Declared as an inner class so it can read mContext for the link colour.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            // Forwards the tap to the listener given to the constructor.
            mListener.onClick(v);//重写父类的点击事件
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Same colour as the payable-price highlight that countPrice applies.
            ds.setColor(mContext.getResources().getColor(R.color.fragmentcar_oil_link_color));
            ds.setUnderlineText(false);  //去掉下划线
        }
    }

    @Override
    public void onReqFailed(String msg) {
        ToastUtils.show(msg);
        // The toast always shows. The spinner closes and the gate reopens only if a list load was
        // pending.
        if (mReqType == 0 || mReqType == 1) {
            mSwipeRefreshLayout.refreshClose();
            mReqType = -1;
        }
    }

    @Override
    public void onReqSuccess(List<OilRechargeInfo> data) {
        // Results that arrive while mReqType is -1 are ignored entirely.
        if (mReqType == 0 || mReqType == 1) {
            mSwipeRefreshLayout.refreshClose();
            mReqType = -1;
            mOilRechargeInfoLists.clear();
            mOilRechargeInfoLists.addAll(data);
            // The first package is preselected so prices show at once. Empty data leaves nothing
            // selected, and countPrice then shows zero for all three fields.
            if (data.size() > 0)
                data.get(0).setIsSelected(true);
            mOilRechargeAdapter.notifyDataSetChanged();
            countPrice();
        }
    }

    /**
     * Takes the first selected package and shows its total price as the list price, total minus
     * now-price as the saving, and the now-price as the payable amount in the link colour.
     */
    private void countPrice() {
        OilRechargeInfo selectOil = null;
        for (int i = 0; i < mOilRechargeInfoLists.size(); i++) {
            if (mOilRechargeInfoLists.get(i).isSelected()) {
                selectOil = mOilRechargeInfoLists.get(i);
                break;
            }
        }

        if (selectOil != null) {
            mTvMarkMoney.setText(String.format(getResources().getString(R.string.price), selectOil.getTotalprice() + ""));
            // Example: a total of 100.0 and a now-price of 95.0 give a saving of 5.0, shown
            // through the double's string form "5.0".
            double save = selectOil.getTotalprice() - selectOil.getNowprice();
            mTvSavaMoney.setText(String.format(getResources().getString(R.string.price), save + ""));
            String real_price = String.format(getResources().getString(R.string.price), selectOil.getNowprice() + "");
            SpannableString ss1 = new SpannableString(real_price);
            // The colour span runs from index 0 to length-1, so every character of the formatted
            // text except the last is coloured.
            ss1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragmentcar_oil_link_color)), 0, real_price.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvRealMoney.setText(ss1);
        } else {
            mTvMarkMoney.setText(String.format(getResources().getString(R.string.price), "0"));
            mTvSavaMoney.setText(String.format(getResources().getString(R.string.price), "0"));
            String real_price = String.format(getResources().getString(R.string.price), "0");
            SpannableString ss1 = new SpannableString(real_price);
            ss1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragmentcar_oil_link_color)), 0, real_price.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvRealMoney.setText(ss1);
        }
    }

    @Override
    public void onSubmitOrderFailed(String msg) {
        ToastUtils.show(msg);
        // The dialog was shown in onClick before submitOrder, and each submit callback dismisses
        // it.
        mProgressDialog.dismiss();
    }

    @Override
    public void onSubmitOrderSuccess(OilRechargeInfo.WeiXinPayInfo data) {
        mProgressDialog.dismiss();
        ToastUtils.show(getResources().getString(R.string.fragmentcar_oil_submit_order_success));

        // Copies the server-supplied payment fields into a PayReq and hands it to WeChat; this
        // class does not handle the payment result.
        PayReq req = new PayReq();
        req.appId = data.appid;
        req.partnerId = data.partnerid;
        req.prepayId = data.prepayid;
        req.packageValue = data.wxpackage;
        req.nonceStr = data.noncestr;
        req.timeStamp = data.timestamp;
        req.sign = data.sign;
        api.sendReq(req);
    }

    @Override
    public void onRefresh() {
        // A swipe made while a request is pending does nothing; otherwise it starts a load tagged
        // 1.
        if (mReqType == -1) {
            mSwipeRefreshLayout.autoRefresh();
            mReqType = 1;
            mOilRechargePersenter.loadRechargeList();
        }
    }

    @Override
    protected void initActionbar() {
        super.initActionbar();
        mCustomActionBar.setTitle(getResources().getString(R.string.oil_recharge));
        mCustomActionBar.setHomeButtonEnabled(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_scan:
                //打开二维码扫描的页面
                Intent intent = new Intent(mContext, CaptureActivity.class);
                // Request code 200 is matched in onActivityResult.
                startActivityForResult(intent, 200);
                break;
            case R.id.btn_submit:
                // trim removes only leading and trailing whitespace; inner spaces are stripped
                // further down.
                String oilnum = mEtOilNum.getText().toString().trim();
                if (TextUtils.isEmpty(oilnum)) {
                    ToastUtils.show(getResources().getString(R.string.oil_num_is_empty));
                    return;
                }
                // Spaces are removed before validation, so the checked, saved and submitted number
                // carries none.
                oilnum = oilnum.replace(" ", "");
                // Only two shapes pass: 19 characters starting with "1", or 16 starting with "9".
                if ((oilnum.length() == 19 && oilnum.startsWith("1")) ||
                        (oilnum.length() == 16 && oilnum.startsWith("9"))) {

                } else {
                    ToastUtils.show(getResources().getString(R.string.oil_num_is_not_full));
                    return;
                }
                // The number is saved once its shape passes and before the package check, so it is
                // remembered even if no package is selected.
                saveOilNum(oilnum);

                // The price is multiplied by 100; for example, a now-price of 95.5 gives 9550.0.
                // It stays 0 when nothing is selected or the selected price is zero.
                double money = 0;
                for (int i = 0; i < mOilRechargeInfoLists.size(); i++) {
                    if (mOilRechargeInfoLists.get(i).isSelected()) {
                        money = mOilRechargeInfoLists.get(i).getNowprice() * 100;
                        break;
                    }
                }
                if (money == 0) {
                    ToastUtils.show(getResources().getString(R.string.money_is_empty));
                    return;
                }


                mProgressDialog.show();
                mProgressDialog.setMessage(getResources().getString(R.string.reqing));
                // The order body holds one product of type 2, whose price is in the ×100 unit
                // computed above.
                JSONArray prodarr = new JSONArray();  //订单详情
                JSONObject prod = new JSONObject();
                try {
                    prod.put("id", 0);
                    prod.put("type", 2);
                    prod.put("name", "油卡充值");
                    prod.put("price", money);
                    prod.put("remark", "油卡充值");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                prodarr.put(prod);

                // The card number has its spaces removed, and 2 is also passed as the order-level
                // argument.
                mOilRechargePersenter.submitOrder(oilnum, prodarr, 2);
                break;
            case R.id.tv_oil_recharge_history:
                //加油卡充值记录
                BrowserActivity.start(mContext, ApiClient.getOilRechargeHistoryUrl());
                break;
        }

    }

    /**
     * Moves the number to the front and keeps ten entries. For "A;B;", saving B gives "B;A;" and
     * saving C gives "C;A;B;". Preference, list and dropdown are rewritten each time.
     */
    private void saveOilNum(String oilnum) {
        //1.去保存看看以前是否已经保存过
        String old = PreferenceUtil.getString("peference_oil_num_list", "");
        String oldfix = old;

        // contains is a substring test, while the replace removes only the exact "number;" text.
        if (old.contains(oilnum)) { //包含此卡号，先移除相同的卡号，然后添加到头部
            oldfix = old.replace(oilnum + ";", "");
            String newnum = oilnum + ";" + oldfix;
            String[] newlist = newnum.split(";");
            mOilNumList.clear();
            old = "";
            for (int i = 0; i < newlist.length; i++) {
                // Entries past the tenth are dropped from both the list and the rebuilt string.
                if (i < 10) {
                    mOilNumList.add(newlist[i]);
                    old = old + newlist[i] + ";";
                } else
                    break;
            }
            // A copy is needed because mEtAdapter wraps mOilNumList itself. clear() empties that
            // same list, and addAll(nums) refills it from the copy.
            List<String> nums = new ArrayList<>(mOilNumList);
            mEtAdapter.clear();
            mEtAdapter.addAll(nums);
            // Writes the rebuilt, semicolon-terminated string back, replacing the old history.
            PreferenceUtil.commitString("peference_oil_num_list", old);
        } else {  //不包含此卡号，直接在最新的数据头部添加即可
            String newnum = oilnum + ";" + old;
            String[] newlist = newnum.split(";");
            mOilNumList.clear();
            old = "";
            for (int i = 0; i < newlist.length; i++) {
                if (i < 10) {
                    mOilNumList.add(newlist[i]);
                    old = old + newlist[i] + ";";
                } else
                    break;
            }
            List<String> nums = new ArrayList<>(mOilNumList);
            mEtAdapter.clear();
            mEtAdapter.addAll(nums);
            PreferenceUtil.commitString("peference_oil_num_list", old);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                // Only result code 100 from the scanner is accepted, and its text is read from the
                // "result" extra.
                if (resultCode == 100) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result");
                    if (!TextUtils.isEmpty(scanResult)) {
                        // The scanned text fills the field with the cursor at its end; it is
                        // checked and saved only on submit.
                        mEtOilNum.setText(scanResult);
                        mEtOilNum.setSelection(scanResult.length());
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears the first selected package and refreshes that cell, then selects and refreshes
        // the tapped one. Tapping the package that is already selected selects it again.
        for (int i = 0; i < mOilRechargeInfoLists.size(); i++) {
            OilRechargeInfo oilRechargeInfo = mOilRechargeInfoLists.get(i);
            if (oilRechargeInfo.isSelected()) {
                oilRechargeInfo.setIsSelected(false);
                mOilRechargeAdapter.updateView(i);
                break;
            }
        }
        mOilRechargeInfoLists.get(position).setIsSelected(true);
        mOilRechargeAdapter.updateView(position);
        countPrice();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy.
        mOilRechargePersenter.release();
        super.onDestroy();
    }
}
