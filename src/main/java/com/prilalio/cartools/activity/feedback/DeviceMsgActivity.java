/*
 * Reads the plate and IMEI from the launching intent into two text views and, when an IMEI is
 * present, writes it as a 600 by 600 QR image to the cache directory, then decodes that file into
 * the image view.
 */
package com.prilalio.cartools.activity.feedback;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.BaseActivity;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.zxing.utls.QRCodeUtil;

import java.io.File;

/**
 * 设备名片: the vehicle's plate and its device IMEI (extras VEHICLENUM and IMEI), with the IMEI as
 * a QR code that another phone's scanner can read to bind the device.
 */
public class DeviceMsgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_msg);
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setOnMenuClickListener(this);
        mCustomActionBar.setTitle("设备名片");
        mCustomActionBar.setHomeButtonEnabled(true);
        String imei = getIntent().getStringExtra("IMEI");
        ((TextView) findViewById(R.id.tv_device_msg_vehiclenum)).setText(getIntent().getStringExtra("VEHICLENUM"));
        ((TextView) findViewById(R.id.tv_device_msg_imei)).setText(imei);
        // A null or empty IMEI skips the QR step entirely, so no file is written and the image
        // view keeps whatever the layout gives it.
        if (imei != null && !imei.isEmpty()) {
            File file = new File(getCacheDir(), "device_qrcode.jpg");
            // The file name is fixed, so every visit writes to the same cache path; the view is
            // only filled when createQRImage reports success.
            if (QRCodeUtil.createQRImage(imei, 600, 600, null, file.getPath())) {
                ((ImageView) findViewById(R.id.iv_device_msg_qrcode)).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            }
        }
    }
}
