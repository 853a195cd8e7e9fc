/*
 * Adapter that binds each string of its list into the tvItem text view of the item layout passed
 * to the constructor.
 */
package com.prilalio.cartools.MGBaseLibrary;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.R;

import java.util.List;

public class StringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StringAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvItem, item);
    }
}
