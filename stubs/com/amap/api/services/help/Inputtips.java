// Stand-in for the AMap search SDK's Inputtips (com.amap.api.services.help): there is no place
// data, so every request answers, on the main thread, with success (1000) and no suggestions.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final InputtipsListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onGetInputtips(new ArrayList<Tip>(), 1000));
        }
    }
}
