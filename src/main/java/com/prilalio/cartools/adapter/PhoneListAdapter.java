/*
 * Lists phone number strings, one row per string, with a delete icon on each row.
 */
package com.prilalio.cartools.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.R;

import java.util.List;

public class PhoneListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mcontext;

    public PhoneListAdapter(int layoutResId, @Nullable List<String> list, Context mcontext) {
        super(layoutResId, list);
        this.mcontext = mcontext;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvPhone, item);
        // Registering the delete icon as a child click sends its taps to the adapter's item-child
        // click listener, which receives the row position to remove.
        helper.addOnClickListener(R.id.ivDelete);
    }
}
