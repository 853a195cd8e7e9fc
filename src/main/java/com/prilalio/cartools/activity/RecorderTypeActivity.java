/*
 * Entry screen for picking how a recorder connects. The WIFI option opens
 * DeviceWIFIConnectActivity. The 4G option starts the QR scanner and sets a flag that onResume
 * checks to open MainActivity3. A skip link just closes the screen, and every click on these views
 * also finishes the activity.
 */
package com.prilalio.cartools.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalio.cartools.CartoolsApplication;
import com.prilalio.cartools.R;
import com.prilalio.cartools.qrcode.ZxingScanActivity;

/**
 * 摄像机默认界面
 */
public class RecorderTypeActivity extends BaseActivity {
    private LinearLayout ll_recordertype_wifi;
    private LinearLayout ll_recordertype_4g;
    private TextView tv_tiaoguo;

    private View view;

    /**
     * Set to 1 by the 4G option; onResume starts MainActivity3 once and resets it to 0.
     */
    private int is4g = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_recorde_type, null);
        setContentView(view);
        initView();
    }

    @Override
    public void onMenuClick(int menuId) {
        switch (menuId) {
            case R.id.iv_customactionbar_back:
                finish();
                break;
        }
    }

    private void initView() {
        ll_recordertype_wifi = (LinearLayout) findViewById(R.id.ll_recordertype_wifi);
        ll_recordertype_4g = (LinearLayout) findViewById(R.id.ll_recordertype_4g);

        ll_recordertype_wifi.setOnClickListener(this);
        ll_recordertype_4g.setOnClickListener(this);

        tv_tiaoguo =  findViewById(R.id.tv_tiaoguo);
        // The skip link is shown and clickable only when the "size" extra is present and
        // non-empty; otherwise it is removed from the layout.
        if(getIntent().getStringExtra("size")!=null && !getIntent().getStringExtra("size").equals("")){
            tv_tiaoguo.setVisibility(View.VISIBLE);
            tv_tiaoguo.setOnClickListener(this);
        }else{
            tv_tiaoguo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_recordertype_wifi:
                startActivity(new Intent(this, DeviceWIFIConnectActivity.class));
                break;
            case R.id.ll_recordertype_4g:
                is4g = 1;
                ZxingScanActivity.start(this,R.style.XQRCodeTheme_Custom);
                break;
            case R.id.tv_tiaoguo:
                finish();
                break;
        }
        // Runs after every branch, so choosing any option also closes this screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (is4g == 1) {
            startActivity(new Intent(this, MainActivity3.class));
            is4g = 0;
        }
    }

    private void backToMainPager (){
        CartoolsApplication application =(CartoolsApplication) this.getApplication();
        Activity activity = application.getLastActivity();
        if (activity == null){
            // When the application reports no last activity, this screen is started again.
            Intent intent = new Intent(mContext, RecorderTypeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
