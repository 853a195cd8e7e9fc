/*
 * Shows one square video post as a list header (author, description, counters, thumbnail and
 * inline player) above a paged list of its comments, and lets the user play, like, comment on,
 * share, report or delete the post. mReqType gates comment loading: firstRequest, onRefresh and
 * onFooterViewRefresh set it, executeRequest turns it into a page number for
 * ApiClient.getSquareCommentList, and CommentListListener merges the reply according to it and
 * resets it to -1. Header taps reach onClick; replies to like, comment and play requests update
 * mSquareInfo and the header in place, then post EventBus MessageEvents carrying the video id. The
 * Intent must carry a parcelable "info" extra, read before any view is built.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.adapter.FragmentSquareAdapter;
import com.prilalio.cartools.adapter.SquareDetailsAdapter;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.SquareInfo;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.media.widget.media.IjkVideoViewSimple;
import com.prilalio.cartools.tools.SquareShareVideoTools;
import com.prilalio.cartools.util.TimeUtils;
import com.prilalio.cartools.widget.CustomActionBar;
import com.prilalio.cartools.widget.FooterView;
import com.prilalio.cartools.widget.MGCommentInputModelRelativeLayout;
import com.prilalio.cartools.widget.PrilaLioSwipeRefreshLayout;
import com.prilalio.cartools.widget.ShareDialog;
import com.prilalio.cartools.widget.SquareDetailsReportDialog;
import com.prilalio.libbase.utils.GlideUtil;
import com.prilalio.libbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareDetailsActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener,
		FooterView.OnFooterViewRefreshListener, AbsListView.OnScrollListener,
		CustomActionBar.OnMenuClickListener,
		MGCommentInputModelRelativeLayout.OnCommentInputListener,
		AdapterView.OnItemClickListener,
		ShareDialog.ShareDialogClickListener,
		SquareDetailsReportDialog.OnReportPopupClickListener,IjkVideoViewSimple.VideoPlayComptitionListener {

	// 请求类型
	private static final int E_REQTYPE_FIRST = 0;
	/**
	 * Kinds of comment-list request stored in mReqType; the reply handler uses the kind to decide
	 * whether to replace or append rows.
	 */
	private static final int E_REQTYPE_REFRESH = 1;
	private static final int E_REQTYPE_LOAD_MORE = 2;

	/**
	 * The post being shown, mutated in place when like, comment and play-count replies succeed, so
	 * the header always reads its counters from here.
	 */
	private SquareInfo mSquareInfo;
	/**
	 * Comment rows, shared by reference with mAdapter; every change here is followed by
	 * notifyDataSetChanged.
	 */
	private List<SquareInfo.Comment> mDataInfos;

	private PrilaLioSwipeRefreshLayout mSwipeRefreshLayout;
	private SquareDetailsAdapter mAdapter;
	private FooterView mFooterView;
	private ListView mListView;
	/**
	 * A 1-based page number, not an item offset: first/refresh requests use 1 and each load-more
	 * adds 1. A failed or empty load-more subtracts 1 again. Example: after pages 1 and 2, OFFSET
	 * is 2; a load-more asks for 3, and if it fails OFFSET returns to 2.
	 */
	private int OFFSET = 1;
	private static final int LIMIT = 10;
	/**
	 * -1 means no comment-list request is pending; any other value is the kind of the single
	 * pending request.
	 */
	private int mReqType = -1;
	private ShareDialog mShareDialog;
	private InputMethodManager mIMM;
	private SquareDetailsReportDialog mSquareDetailsReportDialog;

	/**
	 * Created once in initView and reused for every request of their kind.
	 */
	private CommentListener mCommentListener;
	private ZanListener mZanListener;
	private CommentListListener mCommentListListener;
	private MGCommentInputModelRelativeLayout mCommentInputModel;
	private View mRootView;

	/**
	 * Built in code and attached to the header's video container only when play is tapped.
	 */
	private IjkVideoViewSimple mVideoView;
	private FragmentSquareAdapter.ViewHolder mHeaderViewHolder;
	private View mHeaderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_square_details);
		
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 让屏幕保持亮屏。
		
		// Required extra: if "info" is absent this is null and the next line throws a
		// NullPointerException.
		mSquareInfo = getIntent().getParcelableExtra("info");
		// Any comment list carried in the parcel is dropped; rows shown on this screen come only
		// from mDataInfos.
		mSquareInfo.setCommentlist(new ArrayList<SquareInfo.Comment>());

		// initView ends by sending the first comment request, so it must run after mSquareInfo is
		// set.
		initView();
	}

	private void initView() {

		mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
		// Back and the square_report icon come back through onMenuClick.
		mCustomActionBar.setOnMenuClickListener(this);
		mCustomActionBar.setTitle(getResources().getString(
				R.string.square_context_detail));
		mCustomActionBar.setHomeButtonEnabled(true);
		mCustomActionBar.addCustomActionBarImageMenu(R.id.square_report,
				R.drawable.more_btn);

		mDataInfos = new ArrayList<>();
		mIMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mShareDialog = new ShareDialog(this);
		mShareDialog.setSharePopupClickListener(this);
		// Mode 1 only when a logged-in user owns the post; other users and logged-out visitors get
		// mode 2.
		if(GlobalUserInfo.islogin()){
			if (mSquareInfo.getUserid() == GlobalUserInfo.getUserInfo().getUserid()) {
				mSquareDetailsReportDialog = new SquareDetailsReportDialog(this, 1);
			}else{
				mSquareDetailsReportDialog = new SquareDetailsReportDialog(this,2);
			}
		}else{
			mSquareDetailsReportDialog = new SquareDetailsReportDialog(this, 2);
		}
		
		mSquareDetailsReportDialog.setOnReportPopupClickListener(this);
		
		mRootView = findViewById(R.id.ll_rootview);
		mCommentInputModel = (MGCommentInputModelRelativeLayout) findViewById(R.id.rl_submit_modle);
		mCommentInputModel.setVisibility(View.VISIBLE);
		mCommentInputModel.setShowable();
		mCommentInputModel.setOnCommentInputListener(this);
		// Default comment target is the post itself with no reply comment; onItemClick and the
		// header comment button replace it.
		SquareInfo.CommentTempInfo mCommentTempInfo = new SquareInfo.CommentTempInfo(
				mSquareInfo.getVedioid());
		mCommentInputModel.setCommentTempInfo(mCommentTempInfo);

		mSwipeRefreshLayout = (PrilaLioSwipeRefreshLayout) findViewById(R.id.swiprefresh);
		mSwipeRefreshLayout.setOnRefreshListener(this);

		mFooterView = (FooterView) LayoutInflater.from(mContext).inflate(
				R.layout.footerview_layout, null);
		mFooterView.setOnFooterViewRefreshListener(this);
		mFooterView.setBackgroundColor(getResources().getColor(R.color.white));

		mListView = (ListView) findViewById(R.id.listview);
		// The load-more footer comes before a blank footer; both, plus the header, are counted by
		// getCount, which the bottom check in onScrollStateChanged relies on.
		mListView.addFooterView(mFooterView);
		mListView.addFooterView(LayoutInflater.from(mContext).inflate(
				R.layout.blank_layout, null));
		
		mListView.setOnScrollListener(this);
		
		mVideoView = new IjkVideoViewSimple(this);
		mVideoView.setVideoPlayComptitionListener(this);
		// The header's comment-preview parts are hidden; full comments appear as list rows below
		// it.
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.square_details_headerview_layout, null);
		View tv_commentmore = mHeaderView.findViewById(R.id.tv_comment_more);
		tv_commentmore.setVisibility(View.GONE);
		View ll_comment_layout = mHeaderView.findViewById(R.id.ll_comment_layout);
		ll_comment_layout.setVisibility(View.GONE);
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		mListView.addHeaderView(mHeaderView);
		mListView.setOnItemClickListener(this);
		initHeaderView();
		
		mAdapter = new SquareDetailsAdapter(mContext,mDataInfos,mListView);
		mListView.setAdapter(mAdapter);

		mSwipeRefreshLayout.setListViewAndSwipeRefreshLayout(mListView);

		mFooterView.reSet();

		mCommentListener = new CommentListener();
		mZanListener = new ZanListener();
		mCommentListListener = new CommentListListener();

		
		// Runs last, once the list, adapter and listeners exist.
		firstRequest();
	}

	/**
	 * Reuses the square list's ViewHolder on the header layout, so that layout must carry the same
	 * view ids. Counters are shown by concatenating ints with "", and every clickable part routes
	 * to this activity's onClick.
	 */
	private void initHeaderView() {
		mHeaderViewHolder = new FragmentSquareAdapter.ViewHolder(mHeaderView);
		mHeaderViewHolder.nickname.setText(mSquareInfo.getUsername());
		// A null or empty description hides the title row entirely.
		if(TextUtils.isEmpty(mSquareInfo.getVediodesc())){
			mHeaderViewHolder.title.setVisibility(View.GONE);
		}else{
			mHeaderViewHolder.title.setVisibility(View.VISIBLE);
		}
		mHeaderViewHolder.title.setText(mSquareInfo.getVediodesc());
		mHeaderViewHolder.comment.setText("" + mSquareInfo.getCommentcount());
		mHeaderViewHolder.zan.setText("" + mSquareInfo.getLovedcount());
		mHeaderViewHolder.watch.setText("" + mSquareInfo.getViewcount());
		GlideUtil.getInstance().showImageViewWithError(mHeaderViewHolder.face,
				mSquareInfo.getUseravatar(), R.drawable.ic_person_header_defalut);
		GlideUtil.getInstance().showImageViewWithVideoPlaceholder(mHeaderViewHolder.thumb,
				mSquareInfo.getThumurl());

		mHeaderViewHolder.time.setText(TimeUtils
				.formatForFragmentEvent(mSquareInfo.getShoottime()));

		// Same two drawables that ZanListener switches between after a like or unlike succeeds.
		if (mSquareInfo.isIsloved()) {
			mHeaderViewHolder.zanimg
					.setBackgroundResource(R.drawable.ic_fragmentsquare_zan_zaned);
		} else {
			mHeaderViewHolder.zanimg
					.setBackgroundResource(R.drawable.selector_fragmentsquare_zan);
		}
		mHeaderViewHolder.zan.setOnClickListener(this);
		mHeaderViewHolder.zanimg.setOnClickListener(this);
		mHeaderViewHolder.comment.setOnClickListener(this);
		mHeaderViewHolder.share.setOnClickListener(this);
		mHeaderViewHolder.play.setOnClickListener(this);

		mHeaderViewHolder.ivMenu.setVisibility(View.GONE);
	}

	/**
	 * Because mReqType is set before autoRefresh, any onRefresh that autoRefresh triggers sees the
	 * guard closed and sends no second request.
	 */
	private void firstRequest() {
		if (mReqType == -1) {
			mReqType = E_REQTYPE_FIRST;
			mSwipeRefreshLayout.autoRefresh();
			executeRequest();
		}
	}

	@Override
	protected void executeRequest() {

		// First and refresh always restart at page 1; load-more advances one page. With mReqType
		// -1 no case matches and the current page is re-sent.
		switch (mReqType) {
		case E_REQTYPE_FIRST:
		case E_REQTYPE_REFRESH:
			OFFSET = 1;
			break;
		case E_REQTYPE_LOAD_MORE:
			OFFSET = OFFSET + 1;
		}

		// The reply is read later by CommentListListener, which uses mReqType at that moment to
		// merge rows.
		ApiClient.getSquareCommentList(OFFSET, LIMIT, mSquareInfo.getVedioid(),
				mCommentListListener);
	}

	@Override
	public void onRefresh() {
		// A pull while any request is pending starts nothing new.
		if (mReqType == -1) {
			mReqType = E_REQTYPE_REFRESH;
			executeRequest();
		}
	}

	@Override
	public void onFooterViewRefresh() {
		// No idle check here, unlike onRefresh; the scroll path checks mReqType before asking the
		// footer to refresh. Sliding is re-enabled in every reply path of CommentListListener.
		mReqType = E_REQTYPE_LOAD_MORE;
		mSwipeRefreshLayout.forbiddenSlide(true);
		executeRequest();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Positions include the header and both footers. Example: 1 header + 10 comments + 2
		// footers gives a count of 13, so this fires when position 12, the blank footer, is
		// visible after scrolling stops.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			if (mReqType == -1) {
				mFooterView.refresh();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Goes through the input model, while onHideSoftInput below asks the IMM directly using the
	 * window token.
	 */
	public void hideSoftInput() {
		mCommentInputModel.hideSoftInput();
	}

	/**
	 * Always scrolls to position 0, the header, after delayMillis; posting on the list runs it on
	 * the UI thread after pending layout.
	 */
	public void setSelection(long delayMillis) {
		mListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setSelection(0);
			}
		}, delayMillis);
	}

	/**
	 * 隐藏键盘
	 * */
	@Override
	public void onHideSoftInput() {
		// 这里隐藏的是当前Activity的键盘
		mIMM.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 提交评论
	 * */
	@Override
	public void onCommentSubmit(SquareInfo.CommentTempInfo info, String str) {
		
		// Logged-out users send nothing; the text is not stored in info in that case.
		if (!GlobalUserInfo.islogin(this)) {
			return;
		}
		
		info.setComment(str);
		// The target is stored on the shared listener before sending so the reply can build the
		// new row. One field means a second submit before the first reply replaces it.
		mCommentListener.setCommentTempInfo(info);
		ApiClient.commentSquare(info.getVedioid(), info.getReplycommentid(),
				str, mCommentListener);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The wrapping adapter reports id -1 for header and footer rows. For comment rows the id
		// is used as an index into mDataInfos, so SquareDetailsAdapter must return the position in
		// that list as the id.
		if (id == -1) {
			return;
		}
		SquareInfo.CommentTempInfo info = new SquareInfo.CommentTempInfo(
				mSquareInfo, mDataInfos.get((int) id));
		mCommentInputModel.showSoftInput(info);
		// Forces the keyboard open after the input model has switched to the reply target.
		mIMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onShareClick(int type, final int modeType) {
		SquareShareVideoTools.shareVideo(mSquareInfo, this, type, modeType);
	}

	@Override
	public void onReportClick(View v) {
		// Delete does not close the dialog here; delEvent's success path closes it.
		switch (v.getId()) {
		case R.id.tv_cancel:
			mSquareDetailsReportDialog.dismiss();
			break;
		case R.id.tv_report:
			Intent intent = new Intent(mContext, ReportActivity.class);
			intent.putExtra("id", mSquareInfo.getVedioid());
			startActivity(intent);
			mSquareDetailsReportDialog.dismiss();
			break;
		case R.id.tvDelete:
			delEvent(mSquareInfo.getVedioid());
			break;
		}
	}

	@Override
	public void onMenuClick(int id) {
		switch (id) {
		case R.id.iv_customactionbar_back:
			finish();
			break;
		case R.id.square_report:
			hideSoftInput();
			mSquareDetailsReportDialog.show();
			break;
		}
	}
	
	public void stopVideoView() {
		mVideoView.stopPlayback();
	}
	
	@Override
	protected void onPause() {
		// Stops playback before the base class pauses, so leaving the screen ends the video.
		stopVideoView();
		super.onPause();
	}

	@Override
	public void onPlayComptition() {
		// Shows the play button again when playback ends so another tap can restart it.
		mHeaderViewHolder.play.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// In landscape, move events are consumed here and never reach the list or swipe layout;
		// down, up and other actions pass through.
		if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_play: {
			// The player may still sit in a container from an earlier tap; removing it first
			// avoids the exception addView throws for a view that has a parent. removeAllViews
			// also clears any other children of that container.
			if (mVideoView.getParent() != null) {
				((ViewGroup) mVideoView.getParent()).removeAllViews();
			}
			mHeaderViewHolder.videoviewlayout.addView(mVideoView);
			mHeaderViewHolder.play.setVisibility(View.GONE);
			// Each tap on play also sends one play-count request.
			mVideoView.start(mSquareInfo.getVediourl());

			// 视频播放统计
			ApiClient.addPlayNumSquare(mSquareInfo.getVedioid(),
					new PlayNumberAddListener(mSquareInfo.getVedioid()));
			break;
		}
		
		case R.id.iv_zan:
		case R.id.tv_zan:
			// Liking requires login. The current liked state is sent, and the local state flips
			// only after a successful reply in ZanListener.
			if (!GlobalUserInfo.islogin(SquareDetailsActivity.this)) {
				return;
			}
			hideSoftInput();
			ApiClient
					.zanSquare(mSquareInfo.getVedioid(),
							mSquareInfo.isIsloved(), mZanListener);
			break;
		case R.id.tv_comment:
			// A new top-level comment on the post, with no reply target.
			SquareInfo.CommentTempInfo commentinfo = new SquareInfo.CommentTempInfo(mSquareInfo.getVedioid());
			mCommentInputModel.showSoftInput(commentinfo);
			mIMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.tv_share:
			hideSoftInput();
			mShareDialog.show();
			break;
		}
	}

	/**
	 * 统计视频播放量
	 * */
	private class PlayNumberAddListener extends BaseListener {

		private int videoid;

		public PlayNumberAddListener(int vedioid) {
			this.videoid = vedioid;
		}
		
		@Override
		public void onNoNetWork() {}

		@Override
		public void onErrorResponse(VolleyError error) {}

		@Override
		public void onResponse(JSONObject response) {
			try {
				// Only a response whose "error" value is 0 raises the view count.
				if (response.getInt("error") != 0) {
					return;
				}
				// A successful reply adds 1 locally instead of reloading the post; the event
				// carries the video id.
				mSquareInfo.setViewcount(mSquareInfo.getViewcount() + 1);
				mHeaderViewHolder.watch.setText("" + mSquareInfo.getViewcount());
				EventBus.getDefault()
						.post(new MessageEvent(
								"event_message_square_detail_play",
								mSquareInfo.getVedioid()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onReqStart() {}
	}
	
	/**
	 * 删除广场视频
	 */
	private void delEvent(int id) {
		// onReqStart shows the progress dialog, and every reply path dismisses it. A non-zero
		// error shows the server's reason. Success posts a delete event, lowers the user's square
		// count by 1, closes the dialog and finishes the screen.
		ApiClient.deleteVideo(id, new BaseListener() {

			@Override
			public void onNoNetWork() {
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
				mProgressDialog.dismiss();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(mContext, "应用异常", Toast.LENGTH_SHORT).show();
				mProgressDialog.dismiss();
			}

			@Override
			public void onResponse(JSONObject response) {
				try {
					int error = response.getInt("error");
					// Both "error" and "reason" must be present; a missing key throws
					// JSONException, which ends in onErrorResponse and its generic toast.
					String reason = response.getString("reason");
					if (error != 0) {
						toast(reason);
					} else {
						EventBus.getDefault().post(
								new MessageEvent("delete_square_success"));
						mSquareDetailsReportDialog.dismiss();
						GlobalUserInfo.getUserInfo().setSqureCount(GlobalUserInfo.getUserInfo().getSqureCount()-1);
						toast("删除成功");
						finish();
					}
					mProgressDialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					onErrorResponse(new VolleyError("请求失败，请重试！"));
				}
			}

			@Override
			public void onReqStart() {
				mProgressDialog.setMessage("删除视频中...");
				mProgressDialog.show();
			}

		});
	}

	/**
	 * 获取评论列表
	 * */
	private class CommentListListener extends BaseListener {

		@Override
		public void onNoNetWork() {
			requestFailed();
			ToastUtils.show(getResources().getString(R.string.no_network));
			mReqType = -1;
		}

		/**
		 * Undoes a failed request's side effects: first/refresh closes the spinner. Load-more
		 * takes back the page bump, re-enables sliding and puts the footer in its failed state.
		 * Callers then reset mReqType to -1.
		 */
		public void requestFailed() {
			switch (mReqType) {
			case E_REQTYPE_FIRST:
			case E_REQTYPE_REFRESH:
				mSwipeRefreshLayout.refreshClose();
				break;
			case E_REQTYPE_LOAD_MORE:
				OFFSET--;
				mSwipeRefreshLayout.forbiddenSlide(false);
				mFooterView.refreshFailed();
				break;
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			requestFailed();
			ToastUtils.show(getResources().getString(R.string.req_error));
			mReqType = -1;
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				final int error = response.getInt("error");
				// Code 0 carries a page of comments, code 1 means there are none for that page,
				// and any other code is treated as a request error.
				switch (error) {
				case 0: {
					JSONObject result = response.getJSONObject("result");
					final int total = result.getInt("total");
					JSONArray commentlist = result.getJSONArray("commentlist");
					List<SquareInfo.Comment> datainfos = JSON.parseArray(
							commentlist.toString(), SquareInfo.Comment.class);

					// First and refresh intentionally fall through into the load-more branch: they
					// clear the rows, then append. Example: a refresh returning 10 comments leaves
					// exactly those 10, while a load-more adds 10 more to the existing rows.
					switch (mReqType) {
					case E_REQTYPE_FIRST:
					case E_REQTYPE_REFRESH:
						mSwipeRefreshLayout.refreshClose();
						mDataInfos.clear();
					case E_REQTYPE_LOAD_MORE:
						mDataInfos.addAll(datainfos);
						// Called with true however many comments came back; an empty page is
						// signalled by error code 1.
						mFooterView.refreshSuccess(true);
						mAdapter.notifyDataSetChanged();
						mSwipeRefreshLayout.forbiddenSlide(false);
						break;
					}
					mReqType = -1;
					break;
				}
				case 1: {
					switch (mReqType) {
					// With no comments at all, the rows are cleared and the footer shows the
					// no-comment text.
					case E_REQTYPE_FIRST:
					case E_REQTYPE_REFRESH:
						mSwipeRefreshLayout.refreshClose();
						mDataInfos.clear();
						mAdapter.notifyDataSetChanged();
						mFooterView
								.setNoData(getResources()
										.getString(
												R.string.fragment_square_list_item_no_comment));
						break;
					case E_REQTYPE_LOAD_MORE:
						// The empty page is taken back, so the next load-more requests the same
						// page again.
						OFFSET--;
						mFooterView.refreshSuccess(false);
						mSwipeRefreshLayout.forbiddenSlide(false);
						break;
					}
					mReqType = -1;
					break;
				}
				default: {
					// Routing through onErrorResponse runs requestFailed and resets mReqType.
					onErrorResponse(new VolleyError());
					break;
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onErrorResponse(new VolleyError());
			}
		}

		@Override
		public void onReqStart() {
		}

	}

	/**
	 * 社区评论
	 * */
	private class CommentListener extends BaseListener {

		/**
		 * Holds the target of the latest submitted comment, read when its reply arrives.
		 */
		private SquareInfo.CommentTempInfo mCommentTempInfo;

		public void setCommentTempInfo(
				SquareInfo.CommentTempInfo commentTempInfo) {
			this.mCommentTempInfo = commentTempInfo;
		}

		@Override
		public void onNoNetWork() {
			ToastUtils.show(getResources().getString(R.string.no_network));
			mProgressDialog.dismiss();
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtils.show(getResources().getString(R.string.req_error));
			mProgressDialog.dismiss();
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				final int error = response.getInt("error");
				switch (error) {
				case 0: {
					// "result" is the new comment's id; the row is built from it plus the stored
					// target, without reloading the list.
					int commentid = response.getInt("result");
					final SquareInfo.Comment commentInfo = new SquareInfo.Comment(
							commentid, mCommentTempInfo);

					mProgressDialog.dismiss();
					ToastUtils.show(getResources().getString(
							R.string.comment_square_success));
					//将刚刚评论成功的评论加入评论列表
					if (mDataInfos.size() == 0) {
						mFooterView.refreshSuccess(false);
					}
					// The new comment goes to index 0 so it appears directly under the header.
					mDataInfos.add(0, commentInfo);
					mAdapter.notifyDataSetChanged();
					//将评论列表数字+1
					mSquareInfo.setCommentcount(mSquareInfo.getCommentcount() +1);
					mHeaderViewHolder.comment.setText("" + mSquareInfo.getCommentcount());
					//发送评论成功通知
					EventBus.getDefault().post(
							new MessageEvent(
									"event_message_square_detail_comment_success",
									new SquareInfo.SquareDetailCommentTempInfo(mSquareInfo.getVedioid(), commentInfo)));
					break;
				}
				default: {
					onErrorResponse(new VolleyError());
					break;
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onErrorResponse(new VolleyError());
			}
		}

		@Override
		public void onReqStart() {
			// The progress dialog opened here is closed by every reply path of this listener.
			mProgressDialog.show();
			mProgressDialog.setMessage(getResources().getString(
					R.string.uploading));
		}

	}

	/**
	 * 点赞动态
	 * */
	private class ZanListener extends BaseListener {

		private int position;

		@Override
		public void onNoNetWork() {
			ToastUtils.show(getResources().getString(R.string.no_network));
			mProgressDialog.dismiss();
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtils.show(getResources().getString(R.string.req_error));
			mProgressDialog.dismiss();
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				final int error = response.getInt("error");
				switch (error) {
				case 0: {
					mProgressDialog.dismiss();
					// The counter is adjusted from the state before the flip. Example: liked with
					// 5 likes, a successful reply gives 4 and not liked; not liked with 5 gives 6
					// and liked.
					if (mSquareInfo.isIsloved()) {
						// 已点赞，进行取消点赞
						mSquareInfo.setLovedcount(mSquareInfo.getLovedcount() - 1);
					} else {
						// 未点赞，进行点赞
						mSquareInfo.setLovedcount(mSquareInfo.getLovedcount() + 1);
					}
					// 更新
					mSquareInfo.setIsloved(!mSquareInfo.isIsloved());
					mHeaderViewHolder.zan.setText("" + mSquareInfo.getLovedcount());
					if (mSquareInfo.isIsloved()) {
						mHeaderViewHolder.zanimg
								.setBackgroundResource(R.drawable.ic_fragmentsquare_zan_zaned);
						// 点赞成功，启动点赞动画
						ScaleAnimation scaleanimation = new ScaleAnimation(1,
								1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF,
								0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						// The scale to 1.3x around the icon's centre and the fade to 0.7 share one
						// 800 ms duration and one interpolator; without fillAfter, the icon
						// returns to normal when the animation ends.
						scaleanimation.setDuration(800);
						AlphaAnimation alphaAnimation = new AlphaAnimation(1,
								0.7f);
						alphaAnimation.setDuration(800);
						AnimationSet set = new AnimationSet(true);
						set.addAnimation(alphaAnimation);
						set.addAnimation(scaleanimation);
						mHeaderViewHolder.zanimg.startAnimation(set);
					} else {
						mHeaderViewHolder.zanimg
								.setBackgroundResource(R.drawable.selector_fragmentsquare_zan);
					}
					// 发送点赞成功通知
					EventBus.getDefault()
							.post(new MessageEvent(
									"event_message_square_detail_zan_success",
									mSquareInfo.getVedioid()));
					break;
				}
				default: {
					onErrorResponse(new VolleyError());
					break;
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onErrorResponse(new VolleyError());
			}
		}

		@Override
		public void onReqStart() {
		}

	}
}
