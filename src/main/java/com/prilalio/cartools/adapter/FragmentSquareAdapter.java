/*
 * Binds a list of square posts (SquareInfo) into list rows and plays at most one post video at a
 * time. Each row shows the author, avatar, description, counts, up to three comment previews and a
 * video thumbnail. A single shared IjkVideoViewSimple is moved into whichever row's video frame is
 * active, and mCurrentPosition records that row, or -1 when nothing plays. getView re-attaches or
 * detaches the player as rows are recycled, while playVideo, dealPrePlay and the
 * playback-completion callback change which row owns it. Row controls route through one onClick by
 * view id and are forwarded to an optional OnSquareAdapterListener; the update methods patch the
 * data item and only the visible row, without refreshing the whole list.
 */
package com.prilalio.cartools.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.DynamicActivity;
import com.prilalio.cartools.bean.SquareInfo;
import com.prilalio.cartools.media.widget.media.IjkVideoViewSimple;
import com.prilalio.cartools.util.TimeUtils;
import com.prilalio.cartools.util.Tools;
import com.prilalio.libbase.utils.GlideUtil;

import java.util.List;

/**
 * Serves as both the click listener for every row control and the player's completion listener, so
 * one instance receives both kinds of event.
 */
public class FragmentSquareAdapter extends BaseAdapter implements OnClickListener,
		IjkVideoViewSimple.VideoPlayComptitionListener {

	private Activity mContext;
	/**
	 * Positions index straight into this caller-supplied list, so the row order on screen is the
	 * list order.
	 */
	public List<SquareInfo> mDataInfos;
	private Fragment mFragmentSquare;
	/**
	 * Kept so that a data position can be mapped to its on-screen child view when a single row is
	 * patched in place.
	 */
	private ListView mListView;
	private int mCurrentPosition = -1;
	/**
	 * The only player instance; a view can have one parent, so at most one row's frame holds it at
	 * any moment.
	 */
	private IjkVideoViewSimple mVideoView;
	private OnSquareAdapterListener mOnSquareAdapterListener;
	private int morderType;

	/**
	 * Creates the shared player and registers this adapter for its completion callback, so a
	 * finished video resets the playing row.
	 */
	public FragmentSquareAdapter(Activity context, Fragment fragmentSquare, ListView listView,
			List<SquareInfo> dataInfos) {
		mContext = context;
		mFragmentSquare = fragmentSquare;
		mDataInfos = dataInfos;
		mListView = listView;
		mVideoView = new IjkVideoViewSimple(mContext);
		mVideoView.setVideoPlayComptitionListener(this);

	}

	public FragmentSquareAdapter(Activity context, Fragment fragmentSquare,
								 ListView listView, List<SquareInfo> dataInfos, int orderType) {
		mContext = context;
		mFragmentSquare = fragmentSquare;
		mDataInfos = dataInfos;
		mListView = listView;
		morderType = orderType;
		mVideoView = new IjkVideoViewSimple(mContext);
		mVideoView.setVideoPlayComptitionListener(this);

	}

	/**
	 * The listener may stay null; every forwarding call in onClick and playVideo checks for null
	 * first.
	 */
	public void setOnCommentReplyListener(OnSquareAdapterListener onSquareAdapterListener) {
		mOnSquareAdapterListener = onSquareAdapterListener;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Recycled rows reuse the ViewHolder stored in the tag instead of repeating the
		// findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_square_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Final so that the avatar and nickname click listeners created below can capture the item
		// bound at this moment.
		final SquareInfo info = mDataInfos.get(position);
		viewHolder.nickname.setText(info.getUsername());

		// The description is still set below even when hidden, so a recycled row never keeps text
		// from an earlier item.
		if (TextUtils.isEmpty(info.getVediodesc())) {
			viewHolder.title.setVisibility(View.GONE);
		} else {
			viewHolder.title.setVisibility(View.VISIBLE);
		}

		viewHolder.title.setText(info.getVediodesc());
		viewHolder.comment.setText("" + info.getCommentcount());
		viewHolder.zan.setText("" + info.getLovedcount());
		viewHolder.watch.setText(info.getViewcount() + "次阅读");


		if (BaseTextUtils.isNull(info.getUseravatar())) {
			GlideUtil.getInstance().showImageView(viewHolder.face, R.drawable.ic_person_header_defalut);
		} else {
			GlideUtil.getInstance().showImageViewWithError(viewHolder.face, info.getUseravatar(),
					R.drawable.ic_person_header_defalut);
		}


		// Opens the author's page only when someone is logged in; an author id of 0 shows a toast
		// instead of starting DynamicActivity.
		viewHolder.face.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalUserInfo.islogin()) {
					Intent intent = new Intent(mContext, DynamicActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("userid", info.getUserid());
					if (info.getUserid() == 0) {
						Toast.makeText(mContext, "他的个人主页无法访问", Toast.LENGTH_SHORT).show();
					} else {
						mContext.startActivity(intent);
					}
				}
			}
		});
		// Same as the avatar handler but without the login check, so it also acts when nobody is
		// logged in.
		viewHolder.nickname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DynamicActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("userid", info.getUserid());
				if (info.getUserid() == 0) {
					Toast.makeText(mContext, "他的个人主页无法访问", Toast.LENGTH_SHORT).show();
				} else {
					mContext.startActivity(intent);
				}
			}
		});

		// Each clickable control carries its row position in its tag, which onClick casts back to
		// int to tell the listener which item was hit.
		viewHolder.zan.setTag(position);
		// A post already liked gets no listener on its count text, but the like icon below always
		// keeps one.
		if (!mDataInfos.get(position).isIsloved()) {
			viewHolder.zan.setOnClickListener(this);
		} else {
			viewHolder.zan.setOnClickListener(null);
			viewHolder.zan.setClickable(false);
		}

		viewHolder.zanimg.setTag(position);
		viewHolder.zanimg.setOnClickListener(this);

		viewHolder.share.setTag(position);
		viewHolder.share.setOnClickListener(this);

		// The menu button shows only for a logged-in user viewing someone else's post.
		if (GlobalUserInfo.islogin()) {
			if (info.getUserid() == GlobalUserInfo.getUserInfo().getUserid()) {
				viewHolder.ivMenu.setVisibility(View.GONE);
			} else {
				viewHolder.ivMenu.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.ivMenu.setVisibility(View.GONE);
		}
		viewHolder.ivMenu.setTag(position);
		viewHolder.ivMenu.setOnClickListener(this);

		GlideUtil.getInstance().showImageView(viewHolder.thumb, info.getThumurl());

		// Comment previews are rebuilt from scratch on each bind because a recycled row may hold
		// previews of another post.
		addCommentView(viewHolder, info, position);

		viewHolder.time.setText(TimeUtils.formatForFragmentEvent(info.getShoottime()));
		viewHolder.play.setTag(position);
		viewHolder.play.setOnClickListener(this);

		// A recycled row that is not the playing position but still holds the player from its
		// earlier item drops it. The playing row takes the player back, first removing it from any
		// other parent, because Android refuses to add a view that already has a parent.
		if (mCurrentPosition != position) {
			viewHolder.play.setVisibility(View.VISIBLE);
			if (mVideoView.getParent() == viewHolder.videoviewlayout) {
				viewHolder.videoviewlayout.removeView(mVideoView);
			}
		} else {
			viewHolder.play.setVisibility(View.GONE);
			if (mVideoView.getParent() != viewHolder.videoviewlayout) {
				if (mVideoView.getParent() != null) {
					((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
				}
				viewHolder.videoviewlayout.addView(mVideoView);
			}
		}

		// Liked posts get the filled icon and the blue count; others get the selector icon and a
		// black count.
		if (info.isIsloved()) {
			viewHolder.zanimg.setBackgroundResource(R.drawable.ic_fragmentsquare_zan_zaned);
			viewHolder.zan.setTextColor(mContext.getResources().getColor(R.color.mian_color_blue));
		} else {
			viewHolder.zanimg.setBackgroundResource(R.drawable.selector_fragmentsquare_zan);
			viewHolder.zan.setTextColor(mContext.getResources().getColor(R.color.black));
		}

		return convertView;
	}

	/**
	 * Clears the row's comment container and adds one two-line, end-ellipsized TextView per
	 * previewed comment, then sets the footer text to "more comments" or "no comments".
	 */
	private void addCommentView(ViewHolder viewHolder, SquareInfo info, final int position) {
		viewHolder.commentlayout.removeAllViews();
		if (info.getCommentArrayList() != null && info.getCommentArrayList().size() > 0) {
			List<SquareInfo.Comment> list = info.getCommentArrayList();
			// Shows at most three comments: a list of 5 yields 3 views, a list of 2 yields 2.
			for (int i = 0; i < (list.size() > 3 ? 3 : list.size()); i++) {
				SquareInfo.Comment comment = list.get(i);
				TextView commentView = new TextView(mContext);
				commentView.setMaxLines(2);
				commentView.setEllipsize(TextUtils.TruncateAt.END);
				commentView.setLineSpacing(Tools.dip2px(mContext, 2), 1);
				commentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(
						R.dimen.fragment_square_list_item_comment_text_size));
				// All previews share one id, so onClick routes each of them to the comment-reply
				// case.
				commentView.setId(R.id.square_comment);
				// A tap on the comment replies to it (onClick, R.id.square_comment).
				commentView.setOnClickListener(this);
				// The tag bundles the post, the comment and the row position, so the reply
				// callback knows which comment was tapped.
				SquareInfo.CommentTempInfo commentTempInfo = new SquareInfo.CommentTempInfo(info, comment);
				commentTempInfo.setPosition(position);
				commentView.setTag(commentTempInfo);
				// Uses the reply layout "name label replyName：content" only when the reply target
				// is set and is not the commenter; otherwise it uses the plain "name：content"
				// layout.
				if (comment.getReplyuserid() != 0 && comment.getUserid() != comment.getReplyuserid()) {//回复
					SpannableString spannableString = new SpannableString(comment.getUsername() + " " + mContext.getResources().getString(R.string.reply) + " " + comment.getReplyusername() + "：" + comment.getCommentcontent());
					int nameLength = comment.getUsername().length();
					int replyStart = nameLength + 1;
					// Spans follow the string layout. With name "Ann" (3) and reply name "Bo" (2):
					// name 0–3, the next three characters 4–7, the reply name 7–9, the colon 9–10,
					// then the content to the end. The second span always covers exactly three
					// characters, starting just after the space that follows the name.
					int replyEnd = replyStart + 3;
					int replynameLength = comment.getReplyusername().length();
					int replynameend = replyEnd + replynameLength;
					int replymaohaoend = replynameend + 1;
					spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragment_square_list_item_comment_username_color)), 0, nameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragment_square_list_item_title_color)), replyStart, replyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragment_square_list_item_comment_username_color)), replyEnd, replynameend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragment_square_list_item_title_color)), replynameend, replymaohaoend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragment_square_list_item_title_color)), replymaohaoend, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					commentView.setText(spannableString);
				} else {//评论
					SpannableString spannableString = new SpannableString(comment.getUsername() + "：" + comment.getCommentcontent());
					int nameLength = comment.getUsername().length();
					spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragment_square_list_item_comment_username_color)), 0, nameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The content span starts at nameLength + 1, so the colon at index nameLength
					// falls under neither span. For name "Ann", index 3 keeps the default color.
					spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fragment_square_list_item_title_color)), nameLength + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					commentView.setText(spannableString);
				}
				viewHolder.commentlayout.addView(commentView);
			}

			viewHolder.commentlayout.setVisibility(View.VISIBLE);
			// The footer offers "more comments" whenever at least one comment exists, even when
			// there are three or fewer.
			viewHolder.commentmore.setText(mContext.getResources().getString(R.string.fragment_square_list_item_look_more_comment));
		} else {
			viewHolder.commentlayout.setVisibility(View.GONE);
			viewHolder.commentmore.setText(mContext.getResources().getString(R.string.fragment_square_list_item_no_comment));
		}

	}

	/**
	 * Public entry point for callers that need playback stopped; it resets the row state the same
	 * way as a finished video.
	 */
	public void stopVideoView() {
		dealPrePlay();
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	/**
	 * Returns the playing row's on-screen view, or null when nothing plays or that row is scrolled
	 * off. The child index is position minus the first visible position: position 7 with first
	 * visible 5 gives child 2.
	 */
	private View getCurrentItem() {
		if (mCurrentPosition == -1) {
			return null;
		}

		if (mCurrentPosition <= mListView.getLastVisiblePosition() && mCurrentPosition >= mListView
				.getFirstVisiblePosition()) {
			return mListView.getChildAt(mCurrentPosition - mListView.getFirstVisiblePosition());
		} else {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The play overlay hides itself before playback starts; dealPrePlay or a later
			// playVideo makes it visible again.
			case R.id.fl_play:
				v.setVisibility(View.GONE);
				playVideo(v);
				break;
			case R.id.tv_zan:
			case R.id.iv_zan:
				if (mOnSquareAdapterListener != null) {
					mOnSquareAdapterListener.onZan((int) v.getTag());
				}
				break;
			case R.id.ivMenu:
				if (mOnSquareAdapterListener != null) {
					mOnSquareAdapterListener.showMenu((int) v.getTag());
				}
				break;
			case R.id.square_comment:

				if (mOnSquareAdapterListener != null) {
					mOnSquareAdapterListener.onCommentReply((SquareInfo.CommentTempInfo) v.getTag(), v);
				}
				break;
			case R.id.tv_share:
				if (mOnSquareAdapterListener != null) {
					mOnSquareAdapterListener.onShare((int) v.getTag());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Tears down the previous row (detaches the player and restores its play button) before
	 * claiming the new one. This must happen first because getCurrentItem reads mCurrentPosition,
	 * which is then overwritten.
	 */
	private void playVideo(View v) {
		int position = (int) v.getTag();
		if (mCurrentPosition != -1) {
			if (mVideoView.getParent() != null) {
				((ViewGroup) mVideoView.getParent()).removeAllViews();
			}

			View prevItem = null;
			prevItem = getCurrentItem();
			if (prevItem != null) {
				ViewHolder prevViewHolder = (ViewHolder) prevItem.getTag();
				prevViewHolder.play.setVisibility(View.VISIBLE);
			}
		}

		// Position is set before getCurrentItem is called again, so the lookup now resolves to the
		// tapped row.
		mCurrentPosition = position;
		ViewHolder currViewHolder = (ViewHolder) getCurrentItem().getTag();
		currViewHolder.videoviewlayout.addView(mVideoView);
		// Starts the tapped item's video URL, then tells the listener which position began
		// playing.
		mVideoView.start(mDataInfos.get(mCurrentPosition).getVediourl());
		if (mOnSquareAdapterListener != null) {
			mOnSquareAdapterListener.onPlay(mCurrentPosition);
		}
	}

	/**
	 * Releases the player, detaches it and restores the play button of the row that was playing.
	 * The lookup runs before mCurrentPosition is reset to -1, because afterwards getCurrentItem
	 * would return null.
	 */
	private void dealPrePlay() {
		mVideoView.release();
		if (mVideoView.getParent() != null) {
			((ViewGroup) mVideoView.getParent()).removeAllViews();
		}

		View prevItem = null;
		prevItem = getCurrentItem();
		if (prevItem != null) {
			ViewHolder prevViewHolder = (ViewHolder) prevItem.getTag();
			prevViewHolder.play.setVisibility(View.VISIBLE);
		}
		mCurrentPosition = -1;
	}

	/**
	 * 
	 * @param position
	 *            评论位置
	 */
	public void updateComment(int position) {
		// The comment count on the data item always increases by one. The row itself is redrawn
		// only if it is visible; an off-screen row picks up the new count on its next getView.
		SquareInfo info = mDataInfos.get(position);
		info.setCommentcount(info.getCommentcount()+1);
		// Visibility is tested before getChildAt, because only on-screen positions have a child
		// view.
		if (position <= mListView.getLastVisiblePosition() && position >= mListView.getFirstVisiblePosition()) {
			// 第position条数据可见
			View view = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			addCommentView(viewHolder, mDataInfos.get(position), position);
			viewHolder.comment.setText("" + info.getCommentcount());
		}
	}

	/**
	 * 
	 * @param position
	 *            点赞位置
	 */
	public void updateZan(int position) {
		// Toggles the like state and adjusts the count by one in the matching direction. All of
		// this, including the data change, happens only when the row is on screen.
		if (position <= mListView.getLastVisiblePosition() && position >= mListView.getFirstVisiblePosition()) {
			// 第position条数据可见
			View view = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
			ViewHolder viewHolder = (ViewHolder) view.getTag();

			SquareInfo info = mDataInfos.get(position);
			if (info.isIsloved()) {
				info.setLovedcount(info.getLovedcount() - 1);
			} else {
				info.setLovedcount(info.getLovedcount() + 1);
			}
			info.setIsloved(!info.isIsloved());
			viewHolder.zan.setText("" + info.getLovedcount());
			if (info.isIsloved()) {
				viewHolder.zanimg.setBackgroundResource(R.drawable.ic_fragmentsquare_zan_zaned);
				viewHolder.zan.setTextColor(mContext.getResources().getColor(R.color.mian_color_blue));
				// Scales the icon from 1.0 to 1.3 around its centre while fading it to 0.7 alpha
				// over 800 ms. AnimationSet(true) makes both parts share one interpolator, and
				// without fillAfter the icon returns to its normal look when the animation ends.
				ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(800);
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.7f);
				alphaAnimation.setDuration(800);

				AnimationSet animationSet = new AnimationSet(true);
				animationSet.addAnimation(alphaAnimation);
				animationSet.addAnimation(scaleAnimation);
				viewHolder.zanimg.startAnimation(animationSet);

			} else {
				viewHolder.zanimg.setBackgroundResource(R.drawable.selector_fragmentsquare_zan);
				viewHolder.zan.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		}
	}

	/**
	 * 更新播放次数
	 * 
	 * @param position
	 */
	public void updatePlayNum(int position) {
		// Adds one view to the item's count and refreshes the label, but only for a visible row,
		// like updateZan.
		if (position <= mListView.getLastVisiblePosition() && position >= mListView.getFirstVisiblePosition()) {
			// 第position条数据可见
			View view = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			SquareInfo info = mDataInfos.get(position);
			info.setViewcount(info.getViewcount() + 1);
			viewHolder.watch.setText(info.getViewcount() + "次阅读");
		}
	}

	/**
	 * Only drops the fragment reference; the player is not released here.
	 */
	public void release() {
		mFragmentSquare = null;
	}

	/**
	 * Called by the player when a video finishes, so the playing row goes back to showing its play
	 * button.
	 */
	@Override
	public void onPlayComptition() {
		dealPrePlay();
	}

	/**
	 * Caches each row's child views in the row's tag. Code outside getView reads it back through
	 * getChildAt(...).getTag().
	 */
	public static class ViewHolder {
		public ImageView face;
		public TextView nickname;
		public TextView time;
		public TextView title;
		public TextView comment;
		public TextView zan;
		public TextView watch;
		public ImageView zanimg;
		public TextView share;
		public TextView commentmore;
		public LinearLayout commentlayout;
		public LinearLayout topmodule;
		public LinearLayout bottommodule;
		public FrameLayout videoviewlayout;
		public ImageView thumb;
		public FrameLayout play;
		public ImageView ivMenu;

		/**
		 * Leaves every field null; only the View-taking constructor performs the lookups.
		 */
		public ViewHolder() {
		}

		public ViewHolder(View convertView) {
			face = (ImageView) convertView.findViewById(R.id.iv_face);
			nickname = (TextView) convertView.findViewById(R.id.tv_name);
			time = (TextView) convertView.findViewById(R.id.tv_time);
			title = (TextView) convertView.findViewById(R.id.tv_title);
			comment = (TextView) convertView.findViewById(R.id.tv_comment);
			zan = (TextView) convertView.findViewById(R.id.tv_zan);
			zanimg = (ImageView) convertView.findViewById(R.id.iv_zan);
			share = (TextView) convertView.findViewById(R.id.tv_share);
			watch = (TextView) convertView.findViewById(R.id.tv_watch);
			commentmore = (TextView) convertView.findViewById(R.id.tv_comment_more);
			commentlayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_layout);
			topmodule = (LinearLayout) convertView.findViewById(R.id.item_top);
			bottommodule = (LinearLayout) convertView.findViewById(R.id.item_bottom);
			videoviewlayout = (FrameLayout) convertView.findViewById(R.id.fl_videoview_layout);
			thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
			play = (FrameLayout) convertView.findViewById(R.id.fl_play);
			ivMenu = (ImageView) convertView.findViewById(R.id.ivMenu);
		}
	}

	/**
	 * Callbacks receive either a row position (an index into mDataInfos) or, for replies, the
	 * tapped comment's tag together with its view.
	 */
	public interface OnSquareAdapterListener {

		void onCommentReply(SquareInfo.CommentTempInfo commentTempInfo, View view);

		void onPlay(int position);

		void onComment(int position);

		void onShare(int position);

		void onZan(int position);

		void showMenu(int position);
	}

}
