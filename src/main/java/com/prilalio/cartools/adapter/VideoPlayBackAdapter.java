/*
 * Binds a sectioned list of playback videos. Header entries show a group name, and item entries
 * show a thumbnail, start time, duration and two clickable areas, all read from the
 * SectionEntity's t field. The adapter starts with an empty list, so data arrives later through
 * the base adapter's data methods.
 */
package com.prilalio.cartools.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.VideoPlayback;
import com.prilalio.cartools.util.TimeUtils;
import com.prilalio.libbase.utils.GlideUtil;

import java.text.ParseException;
import java.util.ArrayList;

public class VideoPlayBackAdapter extends BaseSectionQuickAdapter<SectionEntity<VideoPlayback.IndexsBean>, BaseViewHolder> {

    public VideoPlayBackAdapter() {
        super(R.layout.item_video_playback, R.layout.item_video_playback_head, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionEntity<VideoPlayback.IndexsBean> item) {
        // If the begin time cannot be parsed, the whole call chain stops, so that row gets neither
        // its texts nor its click listeners. The thumbnail below still loads.
        try {
            // The duration is multiplied by 1000 because formatTime works in milliseconds. For
            // example, 95 becomes 95000 and is shown as minutes and seconds.
            helper.setText(R.id.tv_modif_time, TimeUtils.strToStr(item.t.getBeginTime(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日  HH:mm:ss"))
                    .setText(R.id.tv_video_duration, TimeUtils.formatTime(item.t.getDuration() * 1000L, "m分s秒"))
                    .addOnClickListener(R.id.cv_item)
                    .addOnClickListener(R.id.fl_delete);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        GlideUtil.getInstance().showImageViewWithPlaceholder((ImageView) helper.getView(R.id.iv_thumb), item.t.getThumbUrl(), R.drawable.ic_home_page_live_default_bg);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity<VideoPlayback.IndexsBean> item) {
        // Hides the header divider only for the header at the very top of the list.
        helper.setGone(R.id.v_header, helper.getLayoutPosition() == 0);
        helper.setText(R.id.tv_group_name, item.header);
    }

    public void initScrollListener() {

    }

}
