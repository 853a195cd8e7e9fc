/*
 * Feeds one vlayout DelegateAdapter section that lists saved snapshot images or videos as a flat
 * list of rows, followed by one footer. Each CustomBean row is either a date header or a show row.
 * A row is a date header when its first bean has no image url; otherwise it is a show row with one
 * or two ImgVideoBean thumbnails side by side. The shared type field (1 image, 0 video) picks the
 * icons and play badges, the activity a tap opens and the load-more flag the footer reads.
 * setNewData sets type, and binding a row whose first bean has a video url forces video mode.
 * Selection toggles write back into the beans and rebind the row.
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
 * Adapter positions map one to one onto data indexes, and the footer sits at index data.size().
 */
public class ListSnapShotImgModuleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutHelper layoutHelper;
    private Context mContext;
    public final static int DATEITEM = 1;
    public final static int SHOWITEM = 2;
    public final static int FOOTITEM = 3;
    public final static int VIDEO = 0;
    public final static int IMGAGE = 1;
    private List<CustomBean> data;
    private OnItemChildClickListener onItemChildClickListener;
    /**
     * Per-mode flags read by the footer; a false value shows the footer text for that mode.
     */
    private boolean loadMoreImage = true;
    private boolean loadMoreVideo = true;
    /**
     * Date headers read stored dates with the yyyy-MM-dd pattern and show them with the year,
     * month and day unit characters of the second pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * When true, show rows display a select marker on each thumbnail.
     */
    private boolean isShowDelete = false;
    private onDeleteClickListener onDeleteClickListener;
    /**
     * Current display mode, compared against VIDEO (0) and IMGAGE (1); it starts in image mode.
     */
    private int type = 1;

    public ListSnapShotImgModuleAdapter(Context mContext, LayoutHelper layoutHelper, List<CustomBean> data) {
        this.mContext = mContext;
        this.layoutHelper = layoutHelper;
        this.data = data;
    }

    public boolean getLoadMoreImage() {
        return loadMoreImage;
    }

    /**
     * Refreshes the whole list so the footer rebinds with the new flag.
     */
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
     * Appends to the current list in place, so that list must be mutable; an empty append still
     * refreshes.
     */
    public void addNewData(List<CustomBean> list) {
        this.data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later changes to that list are
     * seen here.
     */
    public void setNewData(List<CustomBean> list, int type) {
        this.data = list;
        notifyDataSetChanged();
        this.type = type;
    }

    public List<CustomBean> getData() {
        return data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come only from getItemViewType; any other value yields null.
        if (viewType == DATEITEM) {
            return new DateViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_snapshot_date, parent, false));
        } else if (viewType == SHOWITEM) {
            return new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_snapshot_video, parent, false));
        } else if (viewType == FOOTITEM) {
            return new FooterHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DateViewHolder) {
            // Placeholder that stays when the stored date fails to parse.
            String saveDate = "----年--月--日";
            try {
                // The header takes its date from the first bean, preferring saveDate over date,
                // and reformats it from yyyy-MM-dd into the display pattern.
                if (data.get(position).getImgBean().get(0).getSaveDate() != null) {
                    saveDate = sdf1.format(sdf.parse(data.get(position).getImgBean().get(0).getSaveDate()));
                } else {
                    saveDate = sdf1.format(sdf.parse(data.get(position).getImgBean().get(0).getDate()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            ((DateViewHolder) holder).tvDate.setText(saveDate);
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder showViewHolder = (ImageViewHolder) holder;
            // Row beans: index 0 fills the left cell and index 1, if present, fills the right
            // cell.
            final List<ImgVideoBean> list = data.get(position).getImgBean();
            // an item with a video url switches the adapter into video mode
            if (list.get(0).getVideourl() != null) {
                type = 0;
            }
            GlideUtil.getInstance().showImageViewWithPlaceholder(showViewHolder.ivLeft, list.get(0).getImgurl(), R.drawable.loading_bgview);
            showViewHolder.rlLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The mode is read when the tap happens, not when the row is bound, so a later
                    // switch to video also changes what an already bound cell opens.
                    if (type == IMGAGE) {
                        Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                        // The bean is passed as a Parcelable extra, so ImgVideoBean must implement
                        // Parcelable or this cast throws.
                        intent.putExtra("image", (Parcelable) list.get(0));
                        mContext.startActivity(intent);
                    } else if (type == VIDEO) {
                        Intent intent = new Intent(mContext, VideoShowActivity.class);
                        // Video taps send an EventInfo built from the bean's gps time, event type,
                        // image url, video url and pos, plus the bean itself.
                        intent.putExtra("info", new EventInfo(list.get(0).getGpstime(), list.get(0).getEventtype(), list.get(0).getImgurl(), list.get(0).getVideourl(), list.get(0).getPos()));
                        intent.putExtra("video", (Parcelable) list.get(0));
                        mContext.startActivity(intent);
                    }
                }
            });
            // The caption prefers saveDate and falls back to date, and shows it as stored, without
            // reformatting.
            if (list.get(0).getSaveDate() != null) {
                showViewHolder.tvLeft.setText(list.get(0).getSaveDate());
            } else {
                showViewHolder.tvLeft.setText(list.get(0).getDate());
            }

            // Image mode hides the video labels and play badges; video mode shows them; each mode
            // sets its own corner icon.
            if (type == IMGAGE) {
                showViewHolder.tvVideoLeft.setVisibility(View.GONE);
                showViewHolder.tvVideoRight.setVisibility(View.GONE);
                showViewHolder.ivIconRight.setImageResource(R.drawable.mine_icon_image);
                showViewHolder.ivIconLeft.setImageResource(R.drawable.mine_icon_image);
                showViewHolder.ivPlayRight.setVisibility(View.GONE);
                showViewHolder.ivPlayLeft.setVisibility(View.GONE);
            } else if (type == VIDEO) {
                showViewHolder.tvVideoRight.setVisibility(View.VISIBLE);
                showViewHolder.tvVideoLeft.setVisibility(View.VISIBLE);
                showViewHolder.ivIconRight.setImageResource(R.drawable.mine_icon_video);
                showViewHolder.ivIconLeft.setImageResource(R.drawable.mine_icon_video);
                showViewHolder.ivPlayRight.setVisibility(View.VISIBLE);
                showViewHolder.ivPlayLeft.setVisibility(View.VISIBLE);
            }
            // Select markers follow isShowDelete on every bind; setShowDelete triggers no refresh,
            // so the caller must rebind for a change to show.
            if (isShowDelete) {
                showViewHolder.ivSelectRight.setVisibility(View.VISIBLE);
                showViewHolder.ivSelectLeft.setVisibility(View.VISIBLE);
            } else {
                showViewHolder.ivSelectRight.setVisibility(View.GONE);
                showViewHolder.ivSelectLeft.setVisibility(View.GONE);
            }

            ImgVideoBean imgVideoBeanLeft = data.get(position).getImgBean().get(0);
            showViewHolder.ivSelectLeft.setSelected(imgVideoBeanLeft.isSelect());
            // The right marker's state is set only when a second bean exists; rows with one bean
            // hide the right cell further down.
            if (data.get(position).getImgBean().size() > 1) {
                ImgVideoBean imgVideoBeanRight = data.get(position).getImgBean().get(1);
                showViewHolder.ivSelectRight.setSelected(imgVideoBeanRight.isSelect());
            }
            // A tap flips the bean's select flag and rebinds only this row, which redraws the
            // marker from the bean. The position used is the one the row was bound at.
            showViewHolder.ivSelectLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImgVideoBean imgVideoBean = data.get(position).getImgBean().get(0);
                    imgVideoBean.setSelect(!imgVideoBean.isSelect());
                    notifyItemChanged(position);
                }
            });
            showViewHolder.ivSelectRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImgVideoBean imgVideoBean = data.get(position).getImgBean().get(1);
                    imgVideoBean.setSelect(!imgVideoBean.isSelect());
                    notifyItemChanged(position);
                }
            });
            // Only a row with exactly two beans fills the right cell; any other count makes it
            // INVISIBLE, so it keeps its layout space.
            if (list.size() == 2) {
                GlideUtil.getInstance().showImageViewWithPlaceholder(showViewHolder.ivRight, list.get(1).getImgurl(), R.drawable.loading_bgview);
                showViewHolder.rlRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (type == IMGAGE) {
                            Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                            intent.putExtra("image", (Parcelable) list.get(1));
                            mContext.startActivity(intent);
                        } else if (type == VIDEO) {
                            Intent intent = new Intent(mContext, VideoShowActivity.class);
                            intent.putExtra("info", new EventInfo(list.get(1).getGpstime(), list.get(1).getEventtype(), list.get(1).getImgurl(), list.get(1).getVideourl(), list.get(1).getPos()));
                            intent.putExtra("video", (Parcelable) list.get(1));
                            mContext.startActivity(intent);
                        }
                    }
                });
                if (list.get(1).getSaveDate() != null) {
                    showViewHolder.tvRight.setText(list.get(1).getSaveDate());
                } else {
                    showViewHolder.tvRight.setText(list.get(1).getDate());
                }
                showViewHolder.rlRight.setVisibility(View.VISIBLE);
            } else {
                showViewHolder.rlRight.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof FooterHolder) {
            // The footer text shows when the current mode's load-more flag is false; for example,
            // type 0 with loadMoreVideo false shows it.
            if (type == IMGAGE) {
                if (!loadMoreImage) {
                    ((FooterHolder) holder).click_load_txt.setVisibility(View.VISIBLE);
                } else {
                    ((FooterHolder) holder).click_load_txt.setVisibility(View.GONE);
                }
            } else if (type == VIDEO) {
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
        // Example: with 4 rows, positions 0 to 3 map to rows and position 4 is the footer.
        if (position == data.size()) {
            return FOOTITEM;
        } else if (data.get(position).getImgBean().get(0).getImgurl() == null) {
            return DATEITEM;
        } else {
            return SHOWITEM;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing, not even a footer; otherwise the count is one more
        // than the rows, so 4 rows give 5 items.
        return (data == null || data.size() == 0) ? 0 : data.size() + 1;
    }

    /**
     * Forwards clicks to the child-click listener when one is set; with none set the click is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(view);
        }
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public void setOnDeleteClickListener(ListSnapShotImgModuleAdapter.onDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;

        public DateViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }

    /**
     * Holds both cells of a show row: for each side an image, caption, type icon, video label,
     * play badge and select marker, plus the clickable container.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRight;
        private TextView tvLeft;
        private TextView tvVideoRight;
        private TextView tvVideoLeft;
        private ImageView ivRight;
        private ImageView ivLeft;
        private ImageView ivIconRight;
        private ImageView ivIconLeft;
        private ImageView ivPlayRight;
        private ImageView ivPlayLeft;
        private ImageView ivSelectLeft;
        private ImageView ivSelectRight;
        private RelativeLayout rlRight;
        private RelativeLayout rlLeft;

        public ImageViewHolder(View itemView) {
            super(itemView);
            tvRight = itemView.findViewById(R.id.tvRight);
            tvLeft = itemView.findViewById(R.id.tvLeft);
            tvVideoRight = itemView.findViewById(R.id.tvVideoRight);
            tvVideoLeft = itemView.findViewById(R.id.tvVideoLeft);

            ivRight = itemView.findViewById(R.id.ivRight);
            ivLeft = itemView.findViewById(R.id.ivLeft);
            ivIconRight = itemView.findViewById(R.id.ivIconRight);
            ivIconLeft = itemView.findViewById(R.id.ivIconLeft);
            ivPlayRight = itemView.findViewById(R.id.ivPlayRight);
            ivPlayLeft = itemView.findViewById(R.id.ivPlayLeft);

            rlRight = itemView.findViewById(R.id.rlRight);
            rlLeft = itemView.findViewById(R.id.rlLeft);

            ivSelectLeft = itemView.findViewById(R.id.ivSelectLeft);
            ivSelectRight = itemView.findViewById(R.id.ivSelectRight);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        private TextView click_load_txt;

        public FooterHolder(View itemView) {
            super(itemView);
            click_load_txt = itemView.findViewById(R.id.click_load_txt);
        }
    }

    /**
     * Callback that takes a bean list, a type and a position; it is stored through
     * setOnDeleteClickListener.
     */
    public interface onDeleteClickListener {
        void onDelete(List<ImgVideoBean> list, int type, int p);
    }
}
