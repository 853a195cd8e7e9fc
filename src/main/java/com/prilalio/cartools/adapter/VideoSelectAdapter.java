/*
 * Shows video thumbnails with a select toggle and a play button, and both are reported as child
 * clicks. Single selection is handled by tracking the selected index alongside each bean's select
 * flag, which convert turns into the toggle's selected state.
 */
package com.prilalio.cartools.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.List;

public class VideoSelectAdapter extends BaseQuickAdapter<ImgVideoBean, BaseViewHolder> {

    private int selectedPositon = -1;//-1 表示未选中

    public VideoSelectAdapter(int layoutResId, List<ImgVideoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgVideoBean item) {
        helper.addOnClickListener(R.id.ivSelect)
                .addOnClickListener(R.id.ivPlay);
        GlideUtil.getInstance().showImageView(((ImageView) helper.getView(R.id.ivThumb)), item.getImgurl());
        helper.getView(R.id.ivSelect).setSelected(item.isSelect());
    }

    public int getSelected() {
        return selectedPositon;
    }

    /**
     * Choosing a new index clears the previous bean's flag and marks the new one. Choosing the
     * current index again sets its flag to the negation of selected and resets the index to -1.
     * For example, after selecting 2, calling with (2, true) unselects item 2.
     */
    public void setSelected(int Positon, boolean selected) {
        if (selectedPositon != Positon) {
            if (selectedPositon != -1) {
                mData.get(selectedPositon).setSelect(false);
            }
            selectedPositon = Positon;
            mData.get(selectedPositon).setSelect(true);
        } else {
            mData.get(selectedPositon).setSelect(!selected);
            selectedPositon = -1;
        }
        // Rebinding every row lets convert pick up the changed select flags.
        notifyDataSetChanged();
    }

}
