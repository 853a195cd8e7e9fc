/*
 * Binds a list of OilRechargeInfo entries to grid cells, each showing two formatted prices and a
 * selected state on the select container and the mark-price text. getView recycles cells through a
 * ViewHolder stored as the view's tag. After a caller changes one entry's isSelected flag,
 * updateView refreshes just that cell in place if it is on screen, without re-binding the whole
 * grid. The list is kept by reference, not copied, so caller changes show up on the next getView
 * or updateView.
 */
package com.prilalio.cartools.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilalio.cartools.R;
import com.prilalio.cartools.car.bean.OilRechargeInfo;
import com.prilalio.cartools.widget.MGGridViewForScrollView;
import com.prilalio.cartools.widget.MGRelativeLayoutCustomHeightWidthRatio;

import java.util.List;

public class OilRechargeAdapter extends BaseAdapter {
    private Context mContext;
    private List<OilRechargeInfo> mOilRechargeInfos;
    private LayoutInflater mInflater;
    /**
     * The grid this adapter feeds; updateView uses it to turn a data position into a visible
     * child, so it must be the same grid the adapter is attached to.
     */
    private MGGridViewForScrollView mGridView;

    public OilRechargeAdapter(List<OilRechargeInfo> oilRechargeInfos, Context context, MGGridViewForScrollView gridView) {
        mOilRechargeInfos = oilRechargeInfos;
        mContext = context;
        mGridView = gridView;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mOilRechargeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mOilRechargeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list is reordered or items are
        // inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and findViewById run only for a fresh cell; a recycled cell reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.oilrecharge_gridview_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OilRechargeInfo oilRechargeInfo = mOilRechargeInfos.get(position);

        // Re-set on every bind because a recycled cell can move to a different position.
        holder.select.setTag(position);

        setSelectStatus(holder, oilRechargeInfo);

        // The mark-price view shows nowprice and the real-price view shows totalprice; each double
        // is turned into text by concatenation before formatting, so 100.0 appears as "100.0".
        holder.markprice.setText(String.format(mContext.getString(R.string.now_price), "" + oilRechargeInfo.getNowprice()));
        holder.realprice.setText(String.format(mContext.getString(R.string.price), "" + oilRechargeInfo.getTotalprice()));

        return convertView;
    }

    /**
     * Applies the flag to the select container and the mark-price text together, so both views'
     * selected state always matches the entry.
     */
    private void setSelectStatus(ViewHolder holder, OilRechargeInfo oilRechargeInfo) {
        if(oilRechargeInfo.isSelected()){
            holder.select.setSelected(true);
            holder.markprice.setSelected(true);
        }else {
            holder.select.setSelected(false);
            holder.markprice.setSelected(false);
        }
    }

    /**
     * The child index is the position minus the first visible position: with first visible 4 and
     * position 6, child 2 is updated. Off-screen positions are skipped and pick up their state
     * from getView when scrolled into view.
     */
    public void updateView(int position){
        int visibleFirstPosi = mGridView.getFirstVisiblePosition();
        int visibleLastPosi = mGridView.getLastVisiblePosition();
        if( position >= visibleFirstPosi && position <= visibleLastPosi ){
            View view = mGridView.getChildAt(position - visibleFirstPosi);
            ViewHolder holder = (ViewHolder) view.getTag();
            setSelectStatus(holder, mOilRechargeInfos.get(position));
        }
    }

    private class ViewHolder{
        public MGRelativeLayoutCustomHeightWidthRatio select;
        public TextView markprice;
        public TextView realprice;

        public ViewHolder(View view){
            select = (MGRelativeLayoutCustomHeightWidthRatio)view.findViewById(R.id.oil_select);
            markprice = (TextView) view.findViewById(R.id.tv_mark_price);
            realprice = (TextView) view.findViewById(R.id.tv_real_price);

        }
    }
}
