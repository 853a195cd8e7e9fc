/*
 * Binds a list of FileBean entries to RecyclerView items, one dial view per entry, and sizes each
 * item's root view from the entry's type. The entry's cumulant and item grid counts go into its
 * fileSeekItem through setDialRange. The dial view uses those counts to draw ticks 25 px apart, so
 * a type-0 entry with 60 grid counts gets a root width of 60 × 25 = 1500 px. An empty entry at
 * position 0 and every type-1 entry get half the screen width.
 */
package com.prilalio.wifirecorder.timebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilalio.wifirecorder.R;

import java.util.List;

public class TimeBarAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<FileItem.FileBean> mDatas;
    /**
     * Screen width in pixels, read once in the constructor. Half of it becomes the width of a
     * leading empty item and of every type-1 item.
     */
    private int deviceWidth = 0;

    public TimeBarAdapter(Context context, List<FileItem.FileBean> datas) {
        this.mContext = context.getApplicationContext();
        // Stores the list as passed, without copying it, so changes the caller makes later show up
        // on the next bind.
        this.mDatas = datas;
        this.deviceWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns null when the list is null or when position is at or past its end.
     */
    public FileItem.FileBean getItemData(int position) {
        if (mDatas != null && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    /**
     * Does the same as getItemData.
     */
    public FileItem.FileBean getItem(int position) {
        if (mDatas != null && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_timebar_item, parent, false);
        return new TimeBarViewHoler(v);
    }

    /**
     * Each cast to TimeBarViewHoler holds because onCreateViewHolder creates only that holder
     * type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) return;
        // Has no null check because getItemCount returns 0 for a null list, so RecyclerView never
        // binds in that case.
        FileItem.FileBean item = mDatas.get(position);
        if (item.getType() == TimeBarItem.TYPE_EMPTY) {
            // Only an empty item at position 0 takes half the screen width, which leaves room
            // before the first real item. An empty item anywhere else shrinks to 1 px.
            if (position == 0) {
                ((TimeBarViewHoler) viewHolder).rootView.getLayoutParams().width = deviceWidth / 2;
            } else {
                ((TimeBarViewHoler) viewHolder).rootView.getLayoutParams().width = 1;
            }
            ((TimeBarViewHoler) viewHolder).fileSeekItem.setDialRange(item.getCumulantGridCount(), item.getItemGridCount());// 每一个要显示多少秒
        } else if (item.getType() == 0) {
            ((TimeBarViewHoler) viewHolder).rootView.getLayoutParams().width = (int) item.getItemGridCount() * TimeBarDialView.lineLineInterval;
            ((TimeBarViewHoler) viewHolder).fileSeekItem.setDialRange(item.getCumulantGridCount(), item.getItemGridCount());// 每一个要显示多少秒
        } else if (item.getType() == 1) {
            ((TimeBarViewHoler) viewHolder).rootView.getLayoutParams().width = deviceWidth / 2;
            ((TimeBarViewHoler) viewHolder).fileSeekItem.setDialRange(item.getCumulantGridCount(), item.getItemGridCount());// 每一个要显示多少秒
        }

        ((TimeBarViewHoler) viewHolder).rootView.setTag(item);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an item's id changes when items are inserted or removed
        // before it.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // All items share one view type, so any holder can be reused for any position.
        return 0;
    }
}
