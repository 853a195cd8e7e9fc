/*
 * View holder for one time bar cell; it looks up the cell's root view and dial view once, and
 * TimeBarView reads the root view's tag as the cell's FileBean.
 */
package com.prilalio.wifirecorder.timebar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilalio.wifirecorder.R;

public class TimeBarViewHoler extends RecyclerView.ViewHolder {

    public View rootView;
    public TimeBarDialView fileSeekItem;

    public TimeBarViewHoler(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.rootView);
        fileSeekItem = itemView.findViewById(R.id.fileSeekItem);
    }
}
