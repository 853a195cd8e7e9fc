/*
 * Feeds a vlayout DelegateAdapter section with a media list where each CustomBean is one row. A
 * bean whose first entry has no image URL becomes a date header, any other bean becomes a row of
 * up to two thumbnails, and one footer row follows the last bean. getItemViewType picks the row
 * kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. An
 * adapter-wide type field (1 for images, 0 for videos) is set by setNewData and switched to 0
 * while binding any row whose first entry has a video URL. That field chooses the icons, the
 * footer text and which activity a tap opens, while flags set by the host drive the delete buttons
 * and the load-more footer.
 */
package com.prilalio.cartools.personpage.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.personpage.OnItemChildClickListener;
import com.prilalio.cartools.personpage.PhotoPreviewActivity;
import com.prilalio.cartools.personpage.VideoShowActivity;
import com.prilalio.cartools.personpage.bean.CustomBean;
import com.prilalio.libbase.utils.GlideUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 图片或视频  Adapter
 */
public class ListImgModuleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutHelper layoutHelper;

    /**
     * VIDEO and IMGAGE are the 0 and 1 kept in the type field; the next three constants are view
     * types, a separate set of values, so DATEITEM sharing 1 with IMGAGE does not clash.
     */
    public static final int VIDEO = 0;
    public static final int IMGAGE = 1;
    public static final int DATEITEM = 1;
    public static final int SHOWITEM = 2;
    public static final int FOOTITEM = 3;
    //图片或视频加载更多
    private boolean loadMoreImage = true;
    /**
     * Load-more flags per media kind: when the flag for the current type is false, the footer
     * shows its click_load_txt text; the setters call notifyDataSetChanged so the footer is
     * rebound.
     */
    private boolean loadMoreVideo = true;

    //数据集合
    private List<CustomBean> data;
    private OnItemChildClickListener onItemChildClickListener;
    /**
     * Parses stored dates in the yyyy-MM-dd pattern; sdf1 writes the same fields back with the 年,
     * 月, 日 unit characters for the date header.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");

    private boolean isShowDelete = false;


    /**
     * Receives delete taps with the row's entry list, the row's position and 0 for the left cell
     * or 1 for the right.
     */
    private onDeleteClickListener onDeleteClickListener;


    //当前数据类型   1：图片    0：视频
    private int type = 1;


    public boolean getLoadMoreImage() {
        return loadMoreImage;
    }

    public void setLoadMoreImage(boolean loadMoreImage) {
        this.loadMoreImage = loadMoreImage;
        notifyDataSetChanged();
    }

    public boolean getLoadMoreVideo() {
        return loadMoreVideo;
    }

    public void setLoadMoreVideo(boolean loadMoreVideo) {
        this.loadMoreVideo = loadMoreVideo;
        notifyDataSetChanged();
    }


    public int getType() {
        return type;
    }

    /**
     * Keeps the given list itself rather than a copy, so later addNewData calls append to the
     * caller's list.
     */
    public ListImgModuleAdapter(Context c, LayoutHelper l, List<CustomBean> dataList) {
        mContext = c;
        layoutHelper = l;
        data = dataList;
    }

    /**
     * Appends in place and rebinds everything; data must be non-null here, unlike getItemCount,
     * which tolerates null.
     */
    public void addNewData(List<CustomBean> dataList) {
        data.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and resets the adapter-wide type, which binding may later switch
     * to 0 again.
     */
    public void setNewData(List<CustomBean> dataList, int type) {
        data = dataList;
        notifyDataSetChanged();
        this.type = type;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CustomBean> getData() {
        return data;
    }


    /**
     * Returns the helper passed to the constructor, which places this section within the
     * vlayout-managed list.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Inflates per view type from getItemViewType; any other value yields null, but
     * getItemViewType only returns the three handled values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == DATEITEM) {

            view = LayoutInflater.from(mContext).inflate(R.layout.item_date, parent, false);
            return new DateViewHolder(view);
        } else if (viewType == SHOWITEM) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false);
            return new ImageViewHolder(view);
        } else if (viewType == FOOTITEM) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            return new FooterHolder(view);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Date header: the first entry's saveDate is preferred, else its date; the text is
        // reparsed and shown with 年, 月, 日 units, and a string that fails to parse shows the dashed
        // placeholder instead.
        if (holder instanceof DateViewHolder) {
            String dateStr = "";
            try {
                if (data.get(position).getImgBean().get(0).getSaveDate() != null) {
                    dateStr = sdf1.format(sdf.parse(data.get(position).getImgBean().get(0).getSaveDate()));
                } else {
                    dateStr = sdf1.format(sdf.parse(data.get(position).getImgBean().get(0).getDate()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
                dateStr = "----年--月--日";
            }
            ((DateViewHolder) holder).tvDate.setText(dateStr);
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imgHolder = (ImageViewHolder) holder;
            // Each show row holds one or two entries: index 0 fills the left cell, index 1 the
            // right.
            final List<ImgVideoBean> list = data.get(position).getImgBean();
            //得到数据类型
            if (list.get(0).getVideourl() != null) {
                // Sets the shared field, not a per-row value; nothing in binding sets it back to
                // 1, so once any video row binds, the image branches stay unused until setNewData
                // is called.
                type = 0;
            }

            // Glide shows loading_bgview until the thumbnail loads.
            GlideUtil.getInstance().showImageViewWithPlaceholder(imgHolder.ivLeft, list.get(0).getImgurl(), R.drawable.loading_bgview);

            // The handler reads type when tapped, not when bound: type 1 opens
            // PhotoPreviewActivity with the entry under image; type 0 opens VideoShowActivity with
            // an EventInfo built from the entry's GPS time, event type, both URLs and getPos
            // value, plus the entry itself under video.
            imgHolder.rlLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(type==1){
                        Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                        intent.putExtra("image", (Parcelable) list.get(0));
                        mContext.startActivity(intent);
                    }else if (type==0){
                        Intent intent = new Intent(mContext, VideoShowActivity.class);
                        intent.putExtra("info", new EventInfo(list.get(0).getGpstime(), list.get(0).getEventtype(), list.get(0).getImgurl(),list.get(0).getVideourl(), list.get(0).getPos()));
                        intent.putExtra("video", (Parcelable) list.get(0));
                        mContext.startActivity(intent);
                    }
                }
            });
            // The cell caption is the raw saved date string when present, falling back to date;
            // unlike the header, it is not reformatted.
            if (list.get(0).getSaveDate() != null) {
                imgHolder.tvLeft.setText(list.get(0).getSaveDate());
            } else {
                imgHolder.tvLeft.setText(list.get(0).getDate());
            }


            //如果当前是图片
            if (type == 1) {

                // Image mode hides the video label and play overlay and uses the image icon in
                // both cells, styling the right cell even when it will be hidden.
                imgHolder.tvVideoLeft.setVisibility(View.GONE);
                imgHolder.tvVideoRight.setVisibility(View.GONE);
                imgHolder.ivIconRight.setImageResource(R.drawable.mine_icon_image);
                imgHolder.ivIconLeft.setImageResource(R.drawable.mine_icon_image);
                imgHolder.ivPlayRight.setVisibility(View.GONE);
                imgHolder.ivPlayLeft.setVisibility(View.GONE);
                //视频
            } else if (type == 0) {
                // Video mode shows the label and play overlay and uses the video icon in both
                // cells.
                imgHolder.tvVideoRight.setVisibility(View.VISIBLE);
                imgHolder.tvVideoLeft.setVisibility(View.VISIBLE);
                imgHolder.ivIconRight.setImageResource(R.drawable.mine_icon_video);
                imgHolder.ivIconLeft.setImageResource(R.drawable.mine_icon_video);
                imgHolder.ivPlayRight.setVisibility(View.VISIBLE);
                imgHolder.ivPlayLeft.setVisibility(View.VISIBLE);
            }
            //是否显示删除按钮
            if (isShowDelete) {
                imgHolder.ivDeleteRight.setVisibility(View.VISIBLE);
                imgHolder.ivDeleteLeft.setVisibility(View.VISIBLE);
            } else {
                imgHolder.ivDeleteRight.setVisibility(View.GONE);
                imgHolder.ivDeleteLeft.setVisibility(View.GONE);
            }

            imgHolder.ivDeleteLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDeleteClickListener != null) {
                        // position is captured at bind time, while the entry list is looked up
                        // again from data when tapped.
                        onDeleteClickListener.onDelete(data.get(position).getImgBean(), position, 0);
                    }
                }
            });
            imgHolder.ivDeleteRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDeleteClickListener != null) {
                        onDeleteClickListener.onDelete(data.get(position).getImgBean(), position, 1);
                    }
                }
            });

            // Only a list of exactly two entries fills the right cell; otherwise the cell is
            // INVISIBLE rather than GONE, so it keeps its layout space.
            if (list.size() == 2) {
                GlideUtil.getInstance().showImageViewWithPlaceholder(imgHolder.ivRight, list.get(1).getImgurl(), R.drawable.loading_bgview);

                imgHolder.rlRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(type==1){
                            Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                            intent.putExtra("image", (Parcelable) list.get(1));
                            mContext.startActivity(intent);
                        }else if (type==0){
                            Intent intent = new Intent(mContext, VideoShowActivity.class);
                            intent.putExtra("info", new EventInfo(list.get(1).getGpstime(), list.get(1).getEventtype(), list.get(1).getImgurl(),list.get(1).getVideourl(), list.get(1).getPos()));
                            intent.putExtra("video", (Parcelable) list.get(1));
                            mContext.startActivity(intent);
                        }
                    }
                });
                if (list.get(1).getSaveDate() != null) {
                    imgHolder.tvRight.setText(list.get(1).getSaveDate());
                } else {
                    imgHolder.tvRight.setText(list.get(1).getDate());
                }
                imgHolder.rlRight.setVisibility(View.VISIBLE);
            } else {
                imgHolder.rlRight.setVisibility(View.INVISIBLE);
            }

        } else if (holder instanceof FooterHolder) {
            // The footer text appears only when loading more is off for the current type; for
            // example, with type 0 and loadMoreVideo false it is shown, whatever loadMoreImage
            // holds.
            if (type == 1) {
                if (!loadMoreImage) {
                    ((FooterHolder) holder).click_load_txt.setVisibility(View.VISIBLE);
                } else {
                    ((FooterHolder) holder).click_load_txt.setVisibility(View.GONE);
                }
            } else if (type == 0) {
                if (!loadMoreVideo) {
                    ((FooterHolder) holder).click_load_txt.setVisibility(View.VISIBLE);
                } else {
                    ((FooterHolder) holder).click_load_txt.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position data.size() is the extra slot added by getItemCount, the footer; every other
        // row needs a non-empty entry list, because its first entry decides header versus show
        // row.
        if (position == data.size()) {
            return FOOTITEM;
        } else {
            if (data.get(position).getImgBean().get(0).getImgurl() == null) {
                return DATEITEM;
            } else {
                return SHOWITEM;
            }
        }
    }


    @Override
    public int getItemCount() {
        // Adds one slot for the footer, so three beans give four items, while an empty or null
        // list gives zero items and no footer.
        return data != null && data.size() != 0 ? data.size() + 1 : 0;
    }

    @Override
    public void onClick(View view) {
        // Forwards clicks from any view that registered this adapter as its listener, doing
        // nothing when no item-child listener is set.
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(view);
        }
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnDeleteClickListener(onDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    /**
     * Does not notify the adapter, so rows already on screen keep their delete buttons until they
     * are bound again.
     */
    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    /**
     * res is 0 for the left cell and 1 for the right; data is the row's entry list.
     */
    public interface onDeleteClickListener {
        void onDelete(List<ImgVideoBean> data, int position, int res);
    }

    /**
     * Header row showing the formatted date of its bean's first entry.
     */
    public static class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;

        public DateViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
        }
    }

    /**
     * Footer row; binding only toggles the visibility of click_load_txt.
     */
    public static class FooterHolder extends RecyclerView.ViewHolder {
        private TextView click_load_txt;

        public FooterHolder(View view) {
            super(view);
            click_load_txt = view.findViewById(R.id.click_load_txt);
        }
    }

    /**
     * Holds two side-by-side cells, left for entry 0 and right for entry 1, each a RelativeLayout
     * with a thumbnail, caption, media icon, video label, play overlay and delete button.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRight, tvLeft, tvVideoRight, tvVideoLeft;
        private ImageView ivRight, ivLeft, ivIconRight, ivIconLeft, ivPlayRight, ivPlayLeft, ivDeleteRight,ivDeleteLeft;
        private RelativeLayout rlRight, rlLeft;

        public ImageViewHolder(View view) {
            super(view);
            tvRight = view.findViewById(R.id.tvRight);
            tvLeft = view.findViewById(R.id.tvLeft);
            tvVideoRight = view.findViewById(R.id.tvVideoRight);
            tvVideoLeft = view.findViewById(R.id.tvVideoLeft);
            ivRight = view.findViewById(R.id.ivRight);
            ivLeft = view.findViewById(R.id.ivLeft);
            ivIconRight = view.findViewById(R.id.ivIconRight);
            ivIconLeft = view.findViewById(R.id.ivIconLeft);
            ivPlayRight = view.findViewById(R.id.ivPlayRight);
            ivPlayLeft = view.findViewById(R.id.ivPlayLeft);
            rlRight = view.findViewById(R.id.rlRight);
            rlLeft = view.findViewById(R.id.rlLeft);
            ivDeleteLeft = view.findViewById(R.id.ivDeleteLeft);
            ivDeleteRight = view.findViewById(R.id.ivDeleteRight);

        }
    }
}
