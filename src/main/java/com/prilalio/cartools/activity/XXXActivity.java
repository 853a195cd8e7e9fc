/*
 * Shows a screen with a single button that opens WiFiLiveActivity. ButterKnife binds btnStart and
 * the click handler through XXXActivity_ViewBinding.
 */
package com.prilalio.cartools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilalio.cartools.R;

public class XXXActivity extends AppCompatActivity {

    @BindView(R.id.btn_start)
    Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xxx);
        // Must run after setContentView, because the binding looks up R.id.btn_start in the
        // content that has just been inflated.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.btn_start})
    public void onViewClicked() {
        startActivity(new Intent(this, WiFiLiveActivity.class));
    }
}
