/*
 * A one-item adapter for a vlayout DelegateAdapter that shows an empty-state icon and tip. An
 * integer type chooses which pair is shown. setEmptyBackgroud changes the type and rebinds the
 * item.
 */
package com.prilalio.cartools.personpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.prilalio.cartools.R;
import com.prilalio.cartools.personpage.OnItemChildClickListener;

public class EmptyViewAdapter extends DelegateAdapter.Adapter<EmptyViewAdapter.EmptyViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Supplied by the caller and returned unchanged from onCreateLayoutHelper.
     */
    private LayoutHelper layoutHelper;
    private ImageView ivEmpty;
    private TextView tvTip;
    /**
     * Values 0 to 3 select an icon and text; any other value leaves the inflated layout's views
     * unchanged.
     */
    private int type = 0;
    private OnItemChildClickListener onItemChildClickListener;

    public EmptyViewAdapter(Context context, LayoutHelper layoutHelper, int type) {
        mContext = context;
        this.layoutHelper = layoutHelper;
        this.type = type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new EmptyViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(EmptyViewHolder holder, int position) {
        // Keeps the views of the most recently bound holder in fields; each bind overwrites them.
        ivEmpty = holder.ivEmpty;
        tvTip = holder.tvTip;

        // Types 0 and 2 use the photo icon and 1 and 3 the video icon; the tip text tells apart
        // captured items from items saved to the album.
        switch (type) {
            case 0:
                ivEmpty.setImageResource(R.drawable.no_photo_icon);//设置图片空白背景
                tvTip.setText("你还没有抓拍图片哦");
                break;
            case 1:
                ivEmpty.setImageResource(R.drawable.no_video_icon);
                tvTip.setText("你还没有抓拍视频哦");
                break;
            case 2:
                ivEmpty.setImageResource(R.drawable.no_photo_icon);
                tvTip.setText("你还没有保存图片到相册哦");
                break;
            case 3:
                ivEmpty.setImageResource(R.drawable.no_video_icon);
                tvTip.setText("你还没有保存视频到相册哦");
                break;
        }

    }

    public void setEmptyBackgroud(int type) {
        this.type = type;
        // A full refresh makes onBindViewHolder run again, so the single item picks up the new
        // type.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked view only when a listener has been set; otherwise the click is
        // ignored.
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(v);
        }

    }

    @Override
    public int getItemCount() {
        // The count is always one, so exactly one empty-state item is shown wherever this adapter
        // is placed.
        return 1;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivEmpty;
        TextView tvTip;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            // Both child views are looked up once per holder and reused on every bind.
            ivEmpty = (ImageView) itemView.findViewById(R.id.ivEmpty);
            tvTip = (TextView) itemView.findViewById(R.id.tvTip);
        }
    }

}
