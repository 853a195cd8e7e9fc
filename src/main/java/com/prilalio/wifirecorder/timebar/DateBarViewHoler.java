/*
 * Holds the one TextView of a date bar row, looked up once when the holder is made so each bind
 * can reuse it.
 */
package com.prilalio.wifirecorder.timebar;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilalio.wifirecorder.R;

/**
 * View holder for one date bar label.
 */
public class DateBarViewHoler extends RecyclerView.ViewHolder {

    public TextView dateTv;

    public DateBarViewHoler(View itemView) {
        super(itemView);
        dateTv = itemView.findViewById(R.id.dateTv);
    }
}
