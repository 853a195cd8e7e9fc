package com.prilalio.cartools.square.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalio.cartools.R;
import com.prilalio.cartools.square.bean.CarTourInfo;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.List;

/**
 * The car-tour destinations: picture and title per row. The item id is the data index, which
 * FragmentCarTour's item click reads back (header and footer rows get -1 from the ListView).
 */
public class FragmentCarTourAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CarTourInfo> mDestinations;

    public FragmentCarTourAdapter(Context context, List<CarTourInfo> destinations) {
        mContext = context;
        mDestinations = destinations;
    }

    @Override
    public int getCount() {
        return mDestinations.size();
    }

    @Override
    public Object getItem(int position) {
        return mDestinations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cartour, parent, false);
        }
        CarTourInfo info = mDestinations.get(position);
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(info.getTitle());
        GlideUtil.getInstance().showImageView((ImageView) convertView.findViewById(R.id.ivBg), info.getAdimage());
        return convertView;
    }
}
