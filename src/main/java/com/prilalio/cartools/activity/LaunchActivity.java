package com.prilalio.cartools.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.util.PreferenceUtil;
import com.prilalio.wifiutils.Constant;

/**
 * The launcher: on first use the guide (whose last page opens the login page, which it clears the
 * first-use setting for), else the home page when a user is logged in, else the login page.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (PreferenceUtil.getBoolean(Constant.PREFERENCE_FIRST_USE_APP, true)) {
            intent = new Intent(this, GuideActivity.class).putExtra("type", true);
        } else if (GlobalUserInfo.islogin()) {
            intent = new Intent(this, MainActivity3.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
