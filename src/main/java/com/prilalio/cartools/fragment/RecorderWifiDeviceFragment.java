/*
 * Shows the name of the recorder's Wi-Fi network and opens the recorder activity when its button
 * is tapped. The name is read once, when the view is inflated.
 */
package com.prilalio.cartools.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prilalio.cartools.R;
import com.prilalio.wifirecorder.MainActivity;
import com.prilalio.wifiutils.SPUtils;

/**
 * The device page of a Wi-Fi dash camera: names the recorder's Wi-Fi and enters the recorder's
 * own screen (live view, album, settings over its Wi-Fi).
 */
public class RecorderWifiDeviceFragment extends Fragment implements View.OnClickListener {

    /**
     * Protected so that subclasses can replace the shown name after the view exists.
     */
    protected TextView tvDeviceName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recorder_wifi_device, container, false);
        tvDeviceName = view.findViewById(R.id.tvDeviceName);
        view.findViewById(R.id.btnEnterRecorder).setOnClickListener(this);
        // This reads the stored value under the key "deviceWifiSSID" once, at inflation. A later
        // change to that value shows only when the view is rebuilt.
        tvDeviceName.setText(SPUtils.getString("deviceWifiSSID"));
        return view;
    }

    @Override
    public void onClick(View v) {
        // The button is the only view registered with this listener, so other ids fall through and
        // do nothing.
        if (v.getId() == R.id.btnEnterRecorder) {
            enterRecorder();
        }
    }

    /**
     * 进入记录仪
     */
    public void enterRecorder() {
        // The fragment can be detached when this is called, and starting an activity from a
        // detached fragment throws.
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
    }
}
