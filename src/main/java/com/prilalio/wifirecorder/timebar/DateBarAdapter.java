/*
 * Shows a row of date labels from a DateItem list held by reference. The selected label is drawn
 * in the highlight colour and the others in grey. A tap selects the item by its stored date bar
 * position and redraws every row. It then tells the listener the date, the time bar position of
 * that date's first item and the date bar position.
 */
package com.prilalio.wifirecorder.timebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilalio.wifirecorder.R;

import java.util.ArrayList;

/**
 * The date bar above the time bar; tapping a date selects it and reports the time bar position
 * of its first item.
 */
public class DateBarAdapter extends RecyclerView.Adapter<DateBarViewHoler> {

    private static final int COLOR_SELECTED = 0xFF62CFEA;
    private static final int COLOR_NORMAL = 0xFF999999;

    public interface OnDateBarChangeListener {
        void onDateChange(String date, int timeBarPosition, int dateBarPosition);
    }

    private Context mContext;
    private ArrayList<DateItem> mDatas;
    /**
     * -1 matches no row, so nothing is highlighted until something is selected.
     */
    private int mSelectedPosition = -1;
    private OnDateBarChangeListener mOnDateBarChangeListener;

    public DateBarAdapter(Context context, ArrayList<DateItem> datas) {
        // Only the application context is kept, so the adapter holds no reference to an activity.
        this.mContext = context.getApplicationContext();
        this.mDatas = datas;
    }

    public void setOnDateChangeListener(OnDateBarChangeListener listener) {
        this.mOnDateBarChangeListener = listener;
    }

    public DateItem getItemData(int position) {
        return mDatas.get(position);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Every row is refreshed because the old and the new selection both change colour.
        notifyDataSetChanged();
    }

    @Override
    public DateBarViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_datebar_item, parent, false);
        return new DateBarViewHoler(v);
    }

    @Override
    public void onBindViewHolder(DateBarViewHoler holder, int position) {
        DateItem item = mDatas.get(position);
        holder.dateTv.setText(item.getDate());
        holder.dateTv.setTextColor(position == mSelectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
        holder.itemView.setOnClickListener(v -> {
            // Selection uses the item's stored date bar position, not the bound position, so the
            // tapped row lights only when that field equals its index in the list.
            setSelectedPosition(item.getDateBarPosition());
            if (mOnDateBarChangeListener != null) {
                mOnDateBarChangeListener.onDateChange(item.getDate(), item.getPosition(), item.getDateBarPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty bar instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }
}
