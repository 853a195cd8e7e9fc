/*
 * Binds a list of square posts to ListView rows, each showing author, avatar, description,
 * counters, up to three comment previews and a video thumbnail under a play overlay. One
 * IjkVideoViewSimple instance is shared by all rows: playVideo attaches it to the tapped row's
 * video frame and records that row in mCurrentPosition, getView moves it in or out as rows are
 * recycled, and dealPrePlay releases it and resets the position to -1. Taps on like, share, menu
 * and comment views go to an OnSquareAdapterListener, which can then call updateZan, updateComment
 * and updatePlayNum to patch visible rows in place.
 */
package com.prilalio.cartools.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.SquareInfo;
import com.prilalio.cartools.media.widget.media.IjkVideoViewSimple;
import com.prilalio.cartools.util.TimeUtils;
import com.prilalio.cartools.util.Tools;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.List;

/**
 * Acts as the click listener for every row widget and as the playback listener of the shared video
 * view.
 */
public class FragmentSquareOtherAdapter extends BaseAdapter implements View.OnClickListener, IjkVideoViewSimple.VideoPlayComptitionListener {


    /**
     * 列表点击事件回调
     */
    public interface OnSquareAdapterListener {
        //点赞，取消
        void onZan(int position);

        //评论
        void onComment(int position);

        //回复
        void onCommentReply(SquareInfo.CommentTempInfo commentTempInfo, View parentview);

        //播放
        void onPlay(int position);

        //分享
        void onShare(int position);

        //菜单
        void showMenu(int position);
    }

    private Activity mContext;
    private Fragment mFragmentSquare;
    /**
     * The constructor keeps the caller's list itself, so the caller and the adapter share the same
     * SquareInfo objects, and the update methods change those objects directly.
     */
    public List<SquareInfo> mDataInfos;
    private OnSquareAdapterListener mOnSquareAdapterListener;
    /**
     * Needed to map an adapter position to its on-screen child, both for in-place updates and for
     * finding the playing row.
     */
    private ListView mListView;
    /**
     * Created once in the constructor and moved between rows; a View can have only one parent, so
     * every attach first detaches it from the old one.
     */
    private IjkVideoViewSimple mVideoView;
    /**
     * Adapter position of the row whose video is attached, or -1 when none is.
     */
    private int mCurrentPosition = -1;

    public FragmentSquareOtherAdapter(Activity context, Fragment fragment, ListView listView, List<SquareInfo> dataInfos) {
        mContext = context;
        mFragmentSquare = fragment;
        mDataInfos = dataInfos;
        mListView = listView;
        mVideoView = new IjkVideoViewSimple(context);
        mVideoView.setVideoPlayComptitionListener(this);
    }

    /**
     * Sets the receiver of every row callback (like, share, menu, play, reply), not only replies;
     * while it is unset, every tap except play is ignored.
     */
    public void setOnCommentReplyListener(OnSquareAdapterListener commentListener) {
        mOnSquareAdapterListener = commentListener;
    }

    @Override
    public int getCount() {
        return mDataInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the post, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_square_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SquareInfo info = mDataInfos.get(position);

        holder.nickname.setText(info.getUsername());

        if (TextUtils.isEmpty(info.getVediodesc())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
        }
        // The text is set even when the title is hidden, so a recycled row never keeps an older
        // description.
        holder.title.setText(info.getVediodesc());
        holder.comment.setText(info.getCommentcount() + "");
        holder.zan.setText(info.getLovedcount() + "");
        holder.watch.setText(info.getViewcount() + "次阅读");

        if (BaseTextUtils.isNull(info.getUseravatar())) {
            GlideUtil.getInstance().showImageView(holder.face, R.drawable.ic_person_header_defalut);
        } else {
            GlideUtil.getInstance().showImageViewWithError(holder.face, info.getUseravatar(), R.drawable.ic_person_header_defalut);
        }

        // Row widgets carry their adapter position in the tag so onClick can report which item was
        // tapped.
        holder.zan.setTag(position);
        // Once the item is liked, the count text stops reacting to taps, while the like image
        // below keeps its listener.
        if (!mDataInfos.get(position).isIsloved()) {
            holder.zan.setOnClickListener(this);
        } else {
            holder.zan.setOnClickListener(null);
            holder.zan.setClickable(false);
        }
        holder.zanimg.setTag(position);
        holder.zanimg.setOnClickListener(this);
        holder.share.setTag(position);
        holder.share.setOnClickListener(this);


        // The menu is shown only to a logged-in user viewing someone else's post.
        if (GlobalUserInfo.islogin()) {
            if (info.getUserid() == GlobalUserInfo.getUserInfo().getUserid()) {
                holder.ivMenu.setVisibility(View.GONE);
            } else {
                holder.ivMenu.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ivMenu.setVisibility(View.GONE);
        }
        holder.ivMenu.setTag(position);
        holder.ivMenu.setOnClickListener(this);

        GlideUtil.getInstance().showImageView(holder.thumb, info.getThumurl());

        addCommentView(holder, info, position);

        holder.time.setText(TimeUtils.formatForFragmentEvent(info.getShoottime()));
        holder.play.setTag(position);
        holder.play.setOnClickListener(this);


        // Because rows are recycled, the shared video view must follow mCurrentPosition: a row now
        // bound to another item drops the player and shows the play overlay, while the row bound
        // to the playing item hides the overlay and takes the player back, detaching it from any
        // old parent first.
        if (mCurrentPosition != position) {
            holder.play.setVisibility(View.VISIBLE);
            if (mVideoView.getParent() == holder.videoviewlayout) {
                holder.videoviewlayout.removeView(mVideoView);
            }
        } else {
            holder.play.setVisibility(View.GONE);
            if (mVideoView.getParent() != holder.videoviewlayout) {
                if (mVideoView.getParent() != null) {
                    ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
                }
                holder.videoviewlayout.addView(mVideoView);
            }
        }

        // Liked items get a fixed drawable and others a selector, so a fresh bind shows the like
        // state without waiting for updateZan.
        if (info.isIsloved()) {
            holder.zanimg.setBackgroundResource(R.drawable.ic_fragmentsquare_zan_zaned);
        } else {
            holder.zanimg.setBackgroundResource(R.drawable.selector_fragmentsquare_zan);
        }
        return convertView;
    }

    /**
     * Rebuilds the comment preview from scratch on each bind, clearing views left by a recycled
     * row; updateComment reuses it after a new comment.
     */
    private void addCommentView(ViewHolder holder, SquareInfo info, int position) {
        holder.commentlayout.removeAllViews();
        if (info.getCommentArrayList() != null && info.getCommentArrayList().size() > 0) {
            List<SquareInfo.Comment> comments = info.getCommentArrayList();
            // At most three comments are previewed; five comments give three TextViews, each cut
            // to two lines with an ellipsis.
            for (int i = 0; i < (comments.size() > 3 ? 3 : comments.size()); i++) {
                SquareInfo.Comment comment = comments.get(i);
                TextView commentView = new TextView(mContext);
                commentView.setMaxLines(2);
                commentView.setEllipsize(TextUtils.TruncateAt.END);
                commentView.setLineSpacing(Tools.dip2px(mContext, 2f), 1f);
                commentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.fragment_square_list_item_comment_text_size));
                // Every preview shares one id so onClick can route it, and its tag carries the
                // post, the comment and the row position for onCommentReply.
                commentView.setId(R.id.square_comment);
                // A tap on the comment replies to it (onClick, R.id.square_comment).
                commentView.setOnClickListener(this);
                SquareInfo.CommentTempInfo commentTempInfo = new SquareInfo.CommentTempInfo(info, comment);
                commentTempInfo.setPosition(position);
                commentView.setTag(commentTempInfo);
                // A comment is drawn as a plain one when it has no reply target (id 0) or replies
                // to its own author.
                if (comment.getReplyuserid() == 0 || comment.getUserid() == comment.getReplyuserid()) {
                    SpannableString style = new SpannableString(comment.getUsername() + "：" + comment.getCommentcontent());
                    int len1 = comment.getUsername().length();
                    // Colors the name before the full-width colon and the content after it,
                    // leaving the colon itself without a span; for name "ab" in "ab：hi" the spans
                    // are 0–2 and 3–end.
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragment_square_list_item_comment_username_color)), 0, len1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragment_square_list_item_title_color)), len1 + 1, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentView.setText(style);
                } else {
                    SpannableString style = new SpannableString(comment.getUsername() + " " + mContext.getResources().getString(R.string.reply) + " " + comment.getReplyusername() + "：" + comment.getCommentcontent());
                    // The offsets assume the reply word plus its trailing space takes three
                    // characters. For name "ab" and reply target "cd": len1=2, len2=3, len3=6,
                    // len4=8, len5=9, so 0–2 and 6–8 get the name color, 3–6, 8–9 (the colon) and
                    // 9–end get the text color, and the space at 2–3 has none.
                    int len1 = comment.getUsername().length();
                    int len2 = len1 + 1;
                    int len3 = len2 + 3;
                    int len4 = len3 + comment.getReplyusername().length();
                    int len5 = len4 + 1;
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragment_square_list_item_comment_username_color)), 0, len1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragment_square_list_item_title_color)), len2, len3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragment_square_list_item_comment_username_color)), len3, len4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragment_square_list_item_title_color)), len4, len5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragment_square_list_item_title_color)), len5, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentView.setText(style);
                }

                holder.commentlayout.addView(commentView);
            }
            // commentmore is set in both branches, with a string chosen by whether any comment
            // exists.
            holder.commentlayout.setVisibility(View.VISIBLE);
            holder.commentmore.setText(mContext.getResources().getString(R.string.fragment_square_list_item_look_more_comment));
        } else {
            holder.commentlayout.setVisibility(View.GONE);
            holder.commentmore.setText(mContext.getResources().getString(R.string.fragment_square_list_item_no_comment));
        }
    }

    /**
     * Lets the host release the player and clear the playing row; it also works when nothing
     * plays, since getCurrentItem returns null for -1.
     */
    public void stopVideoView() {
        dealPrePlay();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Returns the on-screen row for mCurrentPosition, or null when nothing plays or that row is
     * scrolled off. Children are indexed from the first visible position: position 7 with first
     * visible 5 is child 2.
     */
    private View getCurrentItem() {
        if (mCurrentPosition == -1) {
            return null;
        } else if (mCurrentPosition <= mListView.getLastVisiblePosition() && mCurrentPosition >= mListView.getFirstVisiblePosition()) {
            return mListView.getChildAt(mCurrentPosition - mListView.getFirstVisiblePosition());
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Views reaching here carry a position Integer tag, except square_comment, whose tag is a
        // CommentTempInfo.
        switch (v.getId()) {
            case R.id.tv_zan:
            // The like text and the like image trigger the same callback.
            case R.id.iv_zan:
                if (mOnSquareAdapterListener != null) {
                    mOnSquareAdapterListener.onZan((Integer) v.getTag());
                }
                break;
            case R.id.tv_share:
                if (mOnSquareAdapterListener != null) {
                    mOnSquareAdapterListener.onShare((Integer) v.getTag());
                }
                break;
            case R.id.ivMenu:
                if (mOnSquareAdapterListener != null) {
                    mOnSquareAdapterListener.showMenu((Integer) v.getTag());
                }
                break;
            case R.id.fl_play:
                // The overlay is hidden before playback starts; playVideo or dealPrePlay show it
                // again when another row takes over or playback is reset.
                v.setVisibility(View.GONE);
                playVideo(v);
                break;
            case R.id.square_comment:
                if (mOnSquareAdapterListener != null) {
                    mOnSquareAdapterListener.onCommentReply((SquareInfo.CommentTempInfo) v.getTag(), v);
                }
                break;
        }
    }

    /**
     * Switches playback to the tapped row: detaches the player from the previous row and restores
     * that row's overlay, then attaches it to the new row, starts the item's video URL and reports
     * onPlay.
     */
    private void playVideo(View v) {
        int pos = (int) v.getTag();
        if (mCurrentPosition != -1) {
            // removeAllViews clears the whole video frame of the old row, not only the player.
            if (mVideoView.getParent() != null) {
                ((ViewGroup) mVideoView.getParent()).removeAllViews();
            }
            View preview = getCurrentItem();
            if (preview != null) {
                ViewHolder holder = (ViewHolder) preview.getTag();
                holder.play.setVisibility(View.VISIBLE);
            }
        }

        mCurrentPosition = pos;
        // Relies on the tapped row being visible; mCurrentPosition must be set first because
        // getCurrentItem reads it.
        ViewHolder holder = (ViewHolder) getCurrentItem().getTag();
        holder.videoviewlayout.addView(mVideoView);
        mVideoView.start(mDataInfos.get(mCurrentPosition).getVediourl());
        if (mOnSquareAdapterListener != null) {
            mOnSquareAdapterListener.onPlay(mCurrentPosition);
        }
    }

    /**
     * Releases the player, detaches it, restores the old row's overlay if that row is still
     * visible, then clears mCurrentPosition; the reset must come last because getCurrentItem reads
     * it.
     */
    private void dealPrePlay() {
        mVideoView.release();
        if (mVideoView.getParent() != null) {
            ((ViewGroup) mVideoView.getParent()).removeAllViews();
        }
        View preview = getCurrentItem();
        if (preview != null) {
            ViewHolder holder = (ViewHolder) preview.getTag();
            holder.play.setVisibility(View.VISIBLE);
        }
        mCurrentPosition = -1;
    }

    /**
     * Caches one row's views; stored as the row view's tag and read back in getView, playVideo,
     * dealPrePlay and the update methods.
     */
    public static class ViewHolder {
        public ImageView face;
        public TextView nickname;
        public TextView time;
        public TextView title;
        public TextView comment;
        public TextView zan;
        public ImageView zanimg;
        public TextView share;
        public TextView watch;
        public TextView commentmore;
        public LinearLayout topmodule;
        public LinearLayout bottommodule;
        public FrameLayout videoviewlayout;
        public LinearLayout commentlayout;
        public ImageView thumb;
        public FrameLayout play;
        public ImageView ivMenu;

        public ViewHolder() {
        }

        public ViewHolder(View view) {
            face = view.findViewById(R.id.iv_face);
            nickname = view.findViewById(R.id.tv_name);
            time = view.findViewById(R.id.tv_time);
            title = view.findViewById(R.id.tv_title);
            comment = view.findViewById(R.id.tv_comment);
            zan = view.findViewById(R.id.tv_zan);
            zanimg = view.findViewById(R.id.iv_zan);
            share = view.findViewById(R.id.tv_share);
            watch = view.findViewById(R.id.tv_watch);
            commentmore = view.findViewById(R.id.tv_comment_more);
            commentlayout = view.findViewById(R.id.ll_comment_layout);
            topmodule = view.findViewById(R.id.item_top);
            bottommodule = view.findViewById(R.id.item_bottom);
            videoviewlayout = view.findViewById(R.id.fl_videoview_layout);
            thumb = view.findViewById(R.id.iv_thumb);
            play = view.findViewById(R.id.fl_play);
            ivMenu = view.findViewById(R.id.ivMenu);
        }
    }

    /**
     * The comment count grows even for an off-screen row; only a visible row gets its preview and
     * count text redrawn, the others pick the change up on their next bind.
     */
    public void updateComment(int position) {
        SquareInfo info = mDataInfos.get(position);
        info.setCommentcount(info.getCommentcount() + 1);
        if (position <= mListView.getLastVisiblePosition() && position >= mListView.getFirstVisiblePosition()) {
            ViewHolder holder = (ViewHolder) mListView.getChildAt(position - mListView.getFirstVisiblePosition()).getTag();
            addCommentView(holder, mDataInfos.get(position), position);
            holder.comment.setText(info.getCommentcount() + "");
        }
    }

    /**
     * Toggles the like: an unliked item becomes liked with count +1, a liked one unliked with
     * count -1. The change is made only while the row is visible; for an off-screen position the
     * data is left as it was.
     */
    public void updateZan(int position) {
        if (position <= mListView.getLastVisiblePosition() && position >= mListView.getFirstVisiblePosition()) {
            ViewHolder holder = (ViewHolder) mListView.getChildAt(position - mListView.getFirstVisiblePosition()).getTag();
            SquareInfo info = mDataInfos.get(position);
            if (info.isIsloved()) {
                info.setLovedcount(info.getLovedcount() - 1);
            } else {
                info.setLovedcount(info.getLovedcount() + 1);
            }
            info.setIsloved(!info.isIsloved());
            holder.zan.setText(info.getLovedcount() + "");
            if (info.isIsloved()) {
                holder.zanimg.setBackgroundResource(R.drawable.ic_fragmentsquare_zan_zaned);

                // Scales to 130% around the view's center while fading to 70% alpha, both over 800
                // ms, played only when the item becomes liked.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.3f,
                        1, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(800);

                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.7f);

                alphaAnimation.setDuration(800);

                // true makes both animations share the set's interpolator.
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                holder.zanimg.startAnimation(animationSet);
            } else {
                holder.zanimg.setBackgroundResource(R.drawable.selector_fragmentsquare_zan);
            }
        }
    }

    /**
     * Adds one view and refreshes the counter, again only for a visible row.
     */
    public void updatePlayNum(int position) {
        if (position <= mListView.getLastVisiblePosition() && position >= mListView.getFirstVisiblePosition()) {
            ViewHolder holder = (ViewHolder) mListView.getChildAt(position - mListView.getFirstVisiblePosition()).getTag();
            SquareInfo info = mDataInfos.get(position);
            info.setViewcount(info.getViewcount() + 1);
            holder.watch.setText(info.getViewcount() + "次阅读");
        }
    }

    /**
     * Drops only the fragment reference; the player and the list stay held.
     */
    public void release() {
        mFragmentSquare = null;
    }

    @Override
    public void onPlayComptition() {
        dealPrePlay();
    }
}
