/*
 * Shows a pageable feed of video posts in one pager page. Entries cached in SquareInfoDao for the
 * current order type are shown first; a network refresh then replaces them, and the list footer
 * loads further pages. The mReqType field works as a small state machine (-1 idle, 0 first
 * refresh, 1 pull refresh, 2 load more). It gates new list requests, and SquareListListener sets
 * it back to -1 in each outcome except a no-network reply after detach. OFFSET tracks the page and
 * is stepped back when a load-more fails. Likes, play counts, comments, sharing and favourites
 * each call ApiClient with their own BaseListener, whose replies update mDataInfos and redraw rows
 * through the adapter, while EventBus messages keep rows in step with the detail screen.
 */
package com.prilalio.cartools.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseLoadingDialog;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.MGBaseLibrary.RecyclerDialogFragment;
import com.prilalio.cartools.MGBaseLibrary.StringAdapter;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.DynamicActivity;
import com.prilalio.cartools.activity.MainActivity;
import com.prilalio.cartools.activity.SquareDetailsActivity;
import com.prilalio.cartools.adapter.FragmentSquareAdapter;
import com.prilalio.cartools.adapter.FragmentSquareOtherAdapter;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.PositionInfo;
import com.prilalio.cartools.bean.SquareInfo;
import com.prilalio.cartools.bean.SquareInfo.Comment;
import com.prilalio.cartools.bean.SquareInfo.CommentTempInfo;
import com.prilalio.cartools.dao.CommentDao;
import com.prilalio.cartools.dao.PositionInfoDao;
import com.prilalio.cartools.dao.SquareInfoDao;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.square.VideoShareActivity;
import com.prilalio.cartools.square.bean.ShareVideoInfo;
import com.prilalio.cartools.tools.SquareShareVideoTools;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.PreferenceUtil;
import com.prilalio.cartools.util.Tools;
import com.prilalio.cartools.widget.EmptyView;
import com.prilalio.cartools.widget.FooterView;
import com.prilalio.cartools.widget.MGCommentInputModelRelativeLayout;
import com.prilalio.cartools.widget.MGProgressDialog;
import com.prilalio.cartools.widget.PrilaLioSwipeRefreshLayout;
import com.prilalio.cartools.widget.ShareDialog;
import com.prilalio.cartools.widget.SoftInputLinearLayout;
import com.prilalio.libbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for refresh, footer paging, scrolling, pager changes, row clicks,
 * adapter row actions, comment input, share dialog and keyboard height, so every callback works on
 * the same fields below.
 */
public class RefreshDynamicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        FooterView.OnFooterViewRefreshListener,
        AbsListView.OnScrollListener, ViewPagerChangedListener, AdapterView.OnItemClickListener,
        FragmentSquareOtherAdapter.OnSquareAdapterListener, MGCommentInputModelRelativeLayout.OnCommentInputListener,
        ShareDialog.ShareDialogClickListener, SoftInputLinearLayout.OnSoftInputShowListener {
    private static final String TAG = RefreshDynamicFragment.class.getSimpleName();
    /**
     * Page size sent with every list request.
     */
    private static final int LIMIT = 10;
    private Context mContext;
    /**
     * onRefresh and firstRequest move this off -1 only when it is -1; onFooterViewRefresh sets 2
     * without checking, and SquareListListener returns it to -1.
     */
    private int mReqType = -1;// -1无操作 0首次刷新 1下拉刷新 2加载更多
    /**
     * Page index sent to the server: a first or pull refresh sets it to 0 and each load-more adds
     * one. Example: refresh sends 0, two load-mores send 1 then 2, and a failed third load-more
     * goes to 3 and back to 2.
     */
    private int OFFSET = 1;
    /**
     * Page index of this fragment in its pager, compared in onViewPagerChangedListener.
     */
    private int mPosition;
    /**
     * Ordering sent with list requests and used as the key for SquareInfoDao queries and deletes,
     * so each order type keeps its own cache.
     */
    private int mOrderType = 0;
    /**
     * Picks the layout with or without the swipe-refresh container; when false,
     * mSwipeRefreshLayout stays null, hence the null checks around every use.
     */
    private boolean isrefresh = true;
    /**
     * Zero requests the general feed; any other value requests that user's feed.
     */
    private int userid;
    /**
     * Set only by the four-argument factory; adds the share-to-square option to the share dialog.
     */
    private boolean isShowShareToSquare = false;

    private PrilaLioSwipeRefreshLayout mSwipeRefreshLayout;
    private FooterView mFooterView;
    private EmptyView mEmptyView;
    private ListView mListView;

    private List<SquareInfo> mDataInfos;
    private FragmentSquareOtherAdapter mAdapter;

    private ShareDialog mShareDialog;
    /**
     * Row index saved by onShare and read by onShareClick once the user picks a target.
     */
    private int mSharePosition;

    private SquareListListener mSquareListListener;
    /**
     * One instance serves every comment submit, so it holds one pending comment at a time: a
     * second submit before the first reply replaces the stored CommentTempInfo.
     */
    private CommentListener mCommentListener;
    private ZanListener mZanListener;
    private MGCommentInputModelRelativeLayout mCommentInputModel;

    // 当前评论user信息, 回复人顶起弹出输入框的时候需要
    private SquareInfo.CommentTempInfo mCurrentCommentTempInfo;
    // 当前回复点击的item
    private View mCurrentCommentView;

    private InputMethodManager mIMM;
    /**
     * Window y where the bottom of a replied-to comment should sit, just above the keyboard; 0
     * means the keyboard height is not known yet, and onCommentReply skips the reposition.
     */
    private int mInputViewY;
    /**
     * Flipped on each onCommentReply and cleared in onHideSoftInput.
     */
    private boolean mIsSoftInputShow;

    private View mConvertView;

    private MGProgressDialog mProgressDialog;

    /**
     * Only position and ordertype go into the arguments Bundle that onCreate reads back; the
     * overloads below set isrefresh, userid and isShowShareToSquare directly on the instance.
     */
    public static RefreshDynamicFragment getInstance(int position, int orderType) {
        RefreshDynamicFragment instance = new RefreshDynamicFragment();
        Bundle argument = new Bundle();
        argument.putInt("position", position);
        argument.putInt("ordertype", orderType);
        instance.setArguments(argument);
        return instance;
    }

    public static RefreshDynamicFragment getInstance(int position, int orderType, boolean isrefresh) {
        RefreshDynamicFragment instance = new RefreshDynamicFragment();
        Bundle argument = new Bundle();
        argument.putInt("position", position);
        argument.putInt("ordertype", orderType);
        instance.isrefresh = isrefresh;
        instance.setArguments(argument);
        return instance;
    }

    /**
     * A nonzero userid switches executeRequest to getOtherSquareList for that user.
     */
    public static RefreshDynamicFragment getInstance(int position, int orderType, boolean isrefresh, int userid) {
        RefreshDynamicFragment instance = new RefreshDynamicFragment();
        Bundle argument = new Bundle();
        argument.putInt("position", position);
        argument.putInt("ordertype", orderType);
        instance.isrefresh = isrefresh;
        instance.setArguments(argument);
        instance.userid = userid;
        // 显示分享到广场选项
        instance.isShowShareToSquare = true;
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read without a null check, so the fragment has to be built through one
        // of the getInstance factories.
        mPosition = getArguments().getInt("position");
        mOrderType = getArguments().getInt("ordertype");
        // Registered here and unregistered only in onDestroy, so events keep arriving while the
        // fragment is paused, for example while SquareDetailsActivity is on top.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (isrefresh) {
            mConvertView = inflater.inflate(R.layout.fragment_dynamic_refresh, container, false);
        } else {
            mConvertView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        }
        GlobalLog.D("setUserVisibleHint:onCreateView");

        // initView has to run first, because lazyLoadData fills mDataInfos and mAdapter that it
        // creates.
        initView();
        excuteLazyLoadData();
        // Starts the cache load, which in turn starts the first network request.
        lazyLoadData();
        return mConvertView;
    }

    private void initView() {
        // The application context serves toasts, size lookups and intents; the progress dialog
        // below still needs the activity.
        mContext = getActivity().getApplicationContext();
        mProgressDialog = new MGProgressDialog(getActivity());

        mDataInfos = new ArrayList<>();

        if (isrefresh) {
            mSwipeRefreshLayout = mConvertView.findViewById(R.id.swiprefresh);
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }

        SoftInputLinearLayout llRoot = mConvertView.findViewById(R.id.ll_root);
        llRoot.setOnSoftInputShowListener(this);

        // Footer that drives load-more paging through onFooterViewRefresh.
        mFooterView = (FooterView) LayoutInflater.from(getActivity()).inflate(R.layout.footerview_layout, null);
        mFooterView.setOnFooterViewRefreshListener(this);
        mEmptyView = mConvertView.findViewById(R.id.empty);
        mEmptyView.setImageResource(R.drawable.ic_event_emptyview);
        mListView = mConvertView.findViewById(R.id.listview);
        // Both footers count in ListView positions and getCount, so the last-visible check in
        // onScrollStateChanged is made against the blank spacer, and footer clicks arrive with id
        // -1.
        mListView.addFooterView(mFooterView);
        // 列表底部留白
        mListView.addFooterView(LayoutInflater.from(mContext).inflate(R.layout.blank_layout2, null));
        mAdapter = new FragmentSquareOtherAdapter(getActivity(), this, mListView, mDataInfos);
        mAdapter.setOnCommentReplyListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnScrollListener(this);
        // mSwipeRefreshLayout is null here when isrefresh is false.
        mEmptyView.setListViewAndSwipeRefreshLayout(mListView, mSwipeRefreshLayout);
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setListViewAndSwipeRefreshLayout(mListView);
        mListView.setOnItemClickListener(this);
        mFooterView.reSet();

        mCommentInputModel = mConvertView.findViewById(R.id.rl_submit_modle);
        mCommentInputModel.setOnCommentInputListener(this);

        mShareDialog = new ShareDialog(getActivity());
        if (isShowShareToSquare) {
            mShareDialog.showSquareShare();
        }
        mShareDialog.setSharePopupClickListener(this);

        mIMM = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        mSquareListListener = new SquareListListener();
        mCommentListener = new CommentListener();
        mZanListener = new ZanListener();
        
        // Back-to-top button scrolls smoothly to the first row.
        mConvertView.findViewById(R.id.backtop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListView.smoothScrollToPosition(0);
            }
        });

        // Keyboard height stored earlier under this key; the default 0 leaves mInputViewY at 0
        // until onSoftHeigth reports a height.
        int inputHeight = PreferenceUtil.getInt("peference_softinput_height", 0);
        countListViewHeightOnSoftInputShow(inputHeight);
    }

    @Override
    protected void lazyLoadData() {
        super.lazyLoadData();
        GlobalLog.D("setUserVisibleHint:lazyLoadData");
        // Cache reads run on a background thread; views are touched only in onPostExecute on the
        // main thread.
        new AsyncTask<Void, Void, List<SquareInfo>>() {
            @Override
            protected List<SquareInfo> doInBackground(Void... voids) {
                // Cached entries for this order type; the position and comment tables are read
                // only to log their rows.
                List<SquareInfo> squareInfoList = SquareInfoDao.getInstance().queryAll(mOrderType);
                for (SquareInfo si : squareInfoList) {
                    Log.d("SquareInfo", si.toString());
                }
                List<PositionInfo> positionInfoList = PositionInfoDao.getInstance().query();
                for (PositionInfo pi : positionInfoList) {
                    Log.d("SquareInfo", pi.toString());
                }
                List<SquareInfo.Comment> commentList = CommentDao.getInstance().query();
                for (SquareInfo.Comment c : commentList) {
                    Log.d("SquareInfo", c.toString());
                }
                return squareInfoList;
            }

            @Override
            protected void onPostExecute(List<SquareInfo> s) {
                // Clears first so the cached rows replace, rather than add to, what is already
                // listed.
                mDataInfos.clear();
                for (int i = 0; i < s.size(); i++) {
                    SquareInfo squareInfo = s.get(i);
                    // Turns the cached comment collection into the ArrayList that the comment
                    // handlers in this class insert into at index 0.
                    Collection<SquareInfo.Comment> commentlist = squareInfo.getCommentlist();
                    squareInfo.setCommentArrayList(new ArrayList<>(commentlist));
                }
                mDataInfos.addAll(s);
                mFooterView.refreshSuccess(true);
                mAdapter.notifyDataSetChanged();
                // The network refresh starts only after the cache is on screen, and only if no
                // list request is already marked in progress.
                firstRequest();
            }
        }.execute();

    }

    /**
     * Example: screen height 1920, keyboard 800, status bar 60, the 50 dp term giving 150 px and
     * an action bar of 168 px give 1920 - 800 - 60 - 150 - 168 = 742, the y that the comment
     * bottom is aligned to. A height of 0 leaves the previous value untouched.
     */
    private void countListViewHeightOnSoftInputShow(int inputHeight) {
        if (inputHeight != 0) {
            mInputViewY = Tools.getScreenHeight(mContext)
                    - inputHeight
                    - Tools.getStatusBarHeight(mContext)
                    - Tools.dip2px(mContext, 50)
                    - mContext.getResources().getDimensionPixelOffset(R.dimen.custom_actionbar_height);
        }
    }

    /**
     * Does nothing while another list request is in progress.
     */
    private void firstRequest() {
        if (mReqType == -1) {
            mReqType = 0;
            // mReqType is already 0 here, so onRefresh's -1 guard skips it and the executeRequest
            // below is the call that sends the request.
            onRefresh();
            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.autoRefresh();
            executeRequest();
        }
    }

    @Override
    protected void executeRequest() {
        // Both refresh kinds restart from page 0; load-more moves one page on, and
        // SquareListListener moves it back if that page fails or comes back empty.
        if (mReqType == 1 || mReqType == 0) {
            OFFSET = 0;
        } else if (mReqType == 2) {
            OFFSET++;
        }
        // userid 0 selects the general feed; any other id selects that user's feed, with the same
        // paging.
        if (userid == 0) {
            ApiClient.getSquareList(OFFSET, LIMIT, mOrderType, mSquareListListener);
        } else {
            ApiClient.getOtherSquareList(userid, OFFSET, LIMIT, mOrderType, mSquareListListener);
        }
    }

    @Override
    public void onRefresh() {
        // Drops a pull gesture while a list request is marked in progress.
        if (mReqType == -1) {
            mReqType = 1;
            executeRequest();
        }
    }

    @Override
    public void onFooterViewRefresh() {
        // No guard here; the scroll handler only calls mFooterView.refresh() when mReqType is -1.
        // Sliding the swipe layout stays disabled until SquareListListener handles the reply or
        // the failure.
        mReqType = 2;
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.forbiddenSlide(true);
        executeRequest();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page is asked for only when scrolling stops, the last row (the blank spacer
        // footer) is visible and no list request is in progress.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                if (mReqType == -1) {
                    mFooterView.refresh();
                }
            }
            adjustVideoViewStatus();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll frame, so a playing video stops as soon as its row leaves the
        // screen.
        adjustVideoViewStatus();
    }

    private void adjustVideoViewStatus() {
        if (mAdapter == null) return;
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        // The adapter's current position is compared with list positions; outside the visible
        // range its video is stopped.
        if (mAdapter.getCurrentPosition() < firstVisiblePosition || mAdapter.getCurrentPosition() > lastVisiblePosition) {
            mAdapter.stopVideoView();
        }
    }

    @Override
    public void onViewPagerChangedListener(int position) {
        // Another page became current, so this page's video stops and the comment keyboard closes.
        if (position != mPosition) {
            if (mAdapter != null) {
                mAdapter.stopVideoView();
            }
            hideSoftInput();
        }
    }

    @Override
    public void onPause() {
        // Playback stops whenever the fragment pauses.
        mAdapter.stopVideoView();
        super.onPause();
    }

    /**
     * List position of the row last opened in SquareDetailsActivity, removed when a
     * delete_square_success event arrives; -1 means none.
     */
    private int itemClick = -1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Footer rows report id -1 and are ignored.
        if (id == -1) {
            return;
        }

        //此处的处理是在输入法弹起的时候点击item只收起输入法不进入下一页
        if (hideSoftInput()) {
            return;
        }
        itemClick = position;
        // The row id, not the click position, indexes mDataInfos.
        SquareInfo entity = mDataInfos.get((int) id);
        Intent intent = new Intent(mContext, SquareDetailsActivity.class);
        intent.putExtra("info", entity);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because itemClick is cleared here, a delete event has to arrive while the fragment is
        // still paused for onMessageEvent to remove the opened row.
        hideSoftInput();
        itemClick = -1;
    }

    /**
     * Returns what the input model reports; onItemClick stops at true and does not open the detail
     * screen.
     */
    public boolean hideSoftInput() {
        if (mCommentInputModel != null) {
            return mCommentInputModel.hideSoftInput();
        }
        return false;
    }

    @Override
    public void onComment(int position) {// holder的回复按钮点击
    }

    @Override
    public void onShare(int position) {
        hideSoftInput();
        // Stored so onShareClick knows which entry to share after the dialog returns.
        mSharePosition = position;
        mShareDialog.show();
    }

    @Override
    public void onZan(int position) {
        // A false login check ends the tap with no request sent.
        if (!GlobalUserInfo.islogin(getActivity())) {
            return;
        }

        hideSoftInput();
        // A fresh listener for each tap, so overlapping like requests each update their own row.
        mZanListener = new ZanListener();
        mZanListener.setPosition(position);
        SquareInfo entity = mDataInfos.get(position);
        // Sends the current liked flag so the request can act on the state the user saw. The
        // position is stored in a listener created for this request and read back when the
        // response arrives.
        ApiClient.zanSquare(entity.getVedioid(), entity.isIsloved(), mZanListener);
    }

    @Override
    public void onPlay(int position) {
        int videoid = mDataInfos.get(position).getVedioid();
        // The listener carries both position and video id, so the reply can confirm that the row
        // still holds the same video before its count is changed.
        ApiClient.addPlayNumSquare(videoid, new PlayNumberAddListener(position, videoid));
    }

    @Override
    public void showMenu(final int position) {
        // Offers one action chosen from the stored flag: action 2 for an entry already stored, 1
        // otherwise, passed on to toggleCollection.
        if (mAdapter.mDataInfos.get(position).isIsStore()) {
            dialog = RecyclerDialogFragment.newInstance(mContext, true)
                    .initRecyclerView(new StringAdapter(R.layout.item_recycler_dialog, Arrays.asList("取消收藏")), new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                            toggleCollection(position, mAdapter.mDataInfos.get(position).getVedioid(), 2);
                        }
                    });
        } else {
            dialog = RecyclerDialogFragment.newInstance(mContext, true)
                    .initRecyclerView(new StringAdapter(R.layout.item_recycler_dialog, Arrays.asList("收藏")), new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                            toggleCollection(position, mAdapter.mDataInfos.get(position).getVedioid(), 1);
                        }
                    });
        }
        // The dialog is kept in the field so toggleCollection can close it on success.
        dialog.show(getFragmentManager(), "1");
    }

    private RecyclerDialogFragment dialog;

    @Override
    public void onCommentReply(final CommentTempInfo commentTempInfo, final View view) {
        if (!GlobalUserInfo.islogin(getActivity())) {
            return;
        }

        // On MainActivity the bottom menu is hidden while typing and restored in onHideSoftInput.
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).hideBottomMenu();
        mCommentInputModel.showSoftInput(commentTempInfo);
        // The flag is flipped, not set, in step with toggleSoftInput: a second reply tap while the
        // keyboard is up counts as hiding it.
        mIsSoftInputShow = !mIsSoftInputShow;
        mIMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // Saved so onSoftHeigth can reposition the same comment once the keyboard reports its
        // height.
        mCurrentCommentTempInfo = commentTempInfo;
        mCurrentCommentView = view;

        if (mIsSoftInputShow) {
            // Without a known keyboard height, the reposition waits for onSoftHeigth.
            if (mInputViewY != 0) {
                Log.v("addGlobalLayoutListener", "onCommentReply");
                selectCommentItem(commentTempInfo, view);
            }
        }
    }

    private void selectCommentItem(final CommentTempInfo commentTempInfo, final View view, long duration) {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectCommentItem(commentTempInfo, view);
            }
        }, duration);
    }

    /**
     * Scrolls the row so the bottom of the tapped comment view sits at mInputViewY. Example:
     * mInputViewY 742, bottommodule at y 400, commentlayout at 30, the view at 50 with height 40
     * give topMargin 742 - 520 = 222, so the row top lands at 222 and the comment bottom at 742.
     */
    private void selectCommentItem(final CommentTempInfo commentTempInfo, final View view) {
        // onSoftHeigth can fire before any reply tap, when no comment has been stored yet.
        if (commentTempInfo == null) return;
        // 回复项在当前可见子view中的下标
        int firstItemIndex = commentTempInfo.getPosition() - mListView.getFirstVisiblePosition();
        // The holder is read from a visible child, so the replied-to row has to be on screen when
        // this runs.
        FragmentSquareOtherAdapter.ViewHolder holder = (FragmentSquareOtherAdapter.ViewHolder) mListView.getChildAt(firstItemIndex).getTag();
        if (holder != null) {
            // 调整当前的view到目标位置
            int y = view.getMeasuredHeight();
            int topMargin = mInputViewY - (int) (holder.bottommodule.getY() + holder.commentlayout.getY() + view.getY() + y);
            mListView.setSelectionFromTop(commentTempInfo.getPosition(), topMargin);
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 100);
        }
    }

    /**
     * Clears the keyboard flag so the next reply tap toggles the keyboard open again.
     */
    @Override
    public void onHideSoftInput() {
        mIMM.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                0);
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).showBottomMenu();
        mIsSoftInputShow = false;
    }

    @Override
    public void onCommentSubmit(CommentTempInfo commentTempInfo, String content) {
        // The text is stored on the temp info so CommentListener can build the local Comment from
        // it.
        commentTempInfo.setComment(content);
        // Has to come before the request, since the listener reads the stored info in onResponse.
        mCommentListener.setCommentTempInfo(commentTempInfo);
        ApiClient.commentSquare(commentTempInfo.getVedioid(), commentTempInfo.getReplycommentid(), content, mCommentListener);
    }

    @Override
    public void onShareClick(int type, int flag) {
        // Type 5 opens VideoShareActivity with the entry's video and thumbnail URLs; every other
        // type goes to SquareShareVideoTools along with the dialog's flag.
        if (type == 5) {
            Intent intent = new Intent(mContext, VideoShareActivity.class);
            SquareInfo mSquareInfo = mDataInfos.get(mSharePosition);
            ShareVideoInfo mShareVideoInfo = new ShareVideoInfo(mSquareInfo.getVediourl(), mSquareInfo.getThumurl(), -1);
            intent.putExtra("info", mShareVideoInfo);
            startActivity(intent);
        } else {
            SquareInfo squareInfo = mDataInfos.get(mSharePosition);
            SquareShareVideoTools.shareVideo(squareInfo, getActivity(), type, flag);
        }
    }

    @Override
    public void onSoftHeigth(int height) {
        Log.v("addGlobalLayoutListener", "onSoftHeigth");
        // The measured keyboard height replaces the stored one, then the pending reply comment is
        // scrolled into place.
        countListViewHeightOnSoftInputShow(height);
        selectCommentItem(mCurrentCommentTempInfo, mCurrentCommentView);
    }

    @Override
    public void onDestroy() {
        // Adapter resources are released, then the EventBus registration made in onCreate is
        // removed.
        mAdapter.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(MessageEvent greetBean) {
        // This fragment also receives the event it posts itself from CommentListener; the comment
        // id check below keeps that comment from being added twice.
        if (greetBean.message.equals("event_message_square_detail_comment_success")) {
            final SquareInfo.SquareDetailCommentTempInfo commentTempInfo = (SquareInfo.SquareDetailCommentTempInfo) greetBean.obj;
            for (int i = 0; i < mDataInfos.size(); i++) {
                if (mDataInfos.get(i).getVedioid() == commentTempInfo.getVodeoid()) {
                    ArrayList<SquareInfo.Comment> arrayList = mDataInfos.get(i).getCommentArrayList();
                    Comment comment = commentTempInfo.getComment();
                    // A missing list is created and attached to the entry before the insert.
                    if (arrayList == null) {
                        arrayList = new ArrayList<>();
                        mDataInfos.get(i).setCommentArrayList(arrayList);
                    } else {
                        for (int index = 0; index < arrayList.size(); index++) {
                            if (arrayList.get(index).getCommentid() == comment.getCommentid()) {
                                // return leaves onEvent entirely: the comment is already listed,
                                // so nothing is inserted or redrawn.
                                return;
                            }
                        }
                    }
                    // New comments go to the head of the list, as in CommentListener.
                    arrayList.add(0, comment);
                    mAdapter.updateComment(i);
                    // Only the first entry with this video id is updated.
                    break;
                }
            }
        } else if (greetBean.message.equals("event_message_refresh_main_pagers")) {
            // Goes through firstRequest, so the refresh is skipped while a list request is in
            // progress.
            firstRequest();
        } else if (greetBean.message.equals("event_message_square_detail_zan_success")) {
            // obj is cast and unboxed to int, so this event has to carry an Integer video id.
            int videoid = (int) greetBean.obj;
            for (int i = 0; i < mDataInfos.size(); i++) {
                if (mDataInfos.get(i).getVedioid() == videoid) {
                    // Updates the like state of the matching row; unlike onZan, no request is
                    // sent.
                    mAdapter.updateZan(i);
                    break;
                }
            }
        } else if (greetBean.message.equals("event_message_square_detail_play")) {
            // 播放数量的变化
            int videoid = (int) greetBean.obj;
            for (int i = 0; i < mDataInfos.size(); i++) {
                if (mDataInfos.get(i).getVedioid() == videoid) {
                    mAdapter.updatePlayNum(i);
                    break;
                }
            }
        }
    }

    /**
     * Handles every feed page; what it does depends on mReqType at the moment the reply arrives.
     */
    private class SquareListListener extends BaseListener {

        @Override
        public void onResponse(JSONObject response) {
            try {
                // error 0 carries a page, 1 is handled as an empty page, and any other code takes
                // the error path.
                int error = response.getInt("error");
                switch (error) {
                    case 0:
                        JSONObject result = response.getJSONObject("result");
                        int total = result.getInt("total");
                        JSONArray array = result.getJSONArray("vediolist");
                        List<SquareInfo> entities = JSON.parseArray(array.toString(), SquareInfo.class);
                        for (SquareInfo entity : entities) {
                            // Each entry is tagged with the order type so the cache can be deleted
                            // and queried per order.
                            entity.setOrder(mOrderType);
                            entity.copyCollectionToList();
                        }

                        switch (mReqType) {

                            // Refresh closes the spinners, clears the list and rewrites the cache
                            // for this order, then falls through into case 2 to add the new page;
                            // the missing break is what fills the cleared list.
                            case 1:
                            case 0:
                                if (getActivity() != null && getActivity() instanceof DynamicActivity) {
                                    DynamicActivity dynamicActivity = (DynamicActivity) getActivity();
                                    dynamicActivity.refreshComplete(null);
                                }
                                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.refreshClose();
                                mDataInfos.clear();

                                // The cache is replaced off the main thread: old rows for this
                                // order are deleted before the new page is added.
                                new AsyncTask<List<SquareInfo>, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(List<SquareInfo>... lists) {
                                        SquareInfoDao.getInstance().delete(mOrderType);
                                        List<SquareInfo> list = lists[0];
                                        SquareInfoDao.getInstance().add(list);
                                        return null;
                                    }
                                }.execute(entities);

                            // Load-more adds the page to the end; a refresh reaches here with an
                            // empty list, so the page becomes the whole list.
                            case 2:
                                mDataInfos.addAll(entities);
                                mFooterView.refreshSuccess(true);
                                mAdapter.notifyDataSetChanged();
                                // With more than one entry in the page, the list scrolls back to
                                // the first row.
                                if (entities.size() > 1) {
                                    mListView.smoothScrollToPosition(0);
                                }
                                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.forbiddenSlide(false);
                                break;

                            default:
                                break;
                        }
                        // Back to idle, which again allows pull refresh, a first request and
                        // footer paging.
                        mReqType = -1;
                        break;
                    // error 1 during a refresh empties the list and shows the footer's no-data
                    // state; during load-more it undoes the OFFSET step so the same page is asked
                    // for next time.
                    case 1:
                        switch (mReqType) {

                            case 1:
                            case 0:
                                if (getActivity() != null && getActivity() instanceof DynamicActivity) {
                                    DynamicActivity dynamicActivity = (DynamicActivity) getActivity();
                                    dynamicActivity.refreshComplete(null);
                                }
                                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.refreshClose();
                                mDataInfos.clear();
                                mFooterView.setNoData("");
                                mAdapter.notifyDataSetChanged();
                                break;

                            case 2:
                                // Example: OFFSET went from 1 to 2 for this load-more and returns
                                // to 1.
                                OFFSET--;
                                mFooterView.refreshSuccess(false);
                                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.forbiddenSlide(false);
                                break;

                            default:
                                break;
                        }
                        mReqType = -1;
                        break;
                    default:
                        // Unknown codes go through the failure path, which also resets mReqType.
                        onErrorResponse(new VolleyError());
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply is treated as a failed request.
                onErrorResponse(new VolleyError());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Spinners and OFFSET are restored even when detached; only the toast needs a context.
            requestFailed();
            if (getContext() != null) ToastUtils.show(getResources().getString(R.string.req_error));
            mReqType = -1;
        }

        @Override
        public void onNoNetWork() {
            // The reset, mReqType included, happens only while the fragment is attached.
            if (getContext() != null) {
                requestFailed();
                ToastUtils.show(getResources().getString(R.string.no_network));
                mReqType = -1;
            }
        }

        /**
         * Undoes the request's UI state according to mReqType: a refresh closes the spinners;
         * load-more steps OFFSET back one, allows sliding again and shows the footer's failure
         * state.
         */
        public void requestFailed() {
            switch (mReqType) {
                case 1:
                case 0:
                    if (getActivity() != null && getActivity() instanceof DynamicActivity) {
                        DynamicActivity dynamicActivity = (DynamicActivity) getActivity();
                        dynamicActivity.refreshComplete(null);
                    }
                    if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.refreshClose();
                    break;
                case 2:
                    OFFSET--;
                    if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.forbiddenSlide(false);
                    mFooterView.refreshFailed();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onReqStart() {

        }
    }

    /**
     * Created for each like request; position is the row to update once the server confirms.
     */
    private class ZanListener extends BaseListener {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                int error = response.getInt("error");
                switch (error) {
                    case 0:
                        mProgressDialog.dismiss();
                        // The row's like state changes only after the server reports success.
                        mAdapter.updateZan(position);
                        break;
                    default:
                        onErrorResponse(new VolleyError());
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onErrorResponse(new VolleyError());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtils.show(getResources().getString(R.string.req_error));
            mProgressDialog.dismiss();
        }

        @Override
        public void onNoNetWork() {
            if (getContext() != null) {
                ToastUtils.show(getResources().getString(R.string.no_network));
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onReqStart() {

        }

    }

    /**
     * Builds the local comment from the server's new id and the text stored by onCommentSubmit.
     */
    private class CommentListener extends BaseListener {

        private CommentTempInfo mCommentTempInfo;

        public void setCommentTempInfo(CommentTempInfo commentTempInfo) {
            this.mCommentTempInfo = commentTempInfo;
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                GlobalLog.V(TAG, response.toString());
                int error = response.getInt("error");
                switch (error) {
                    case 0:
                        // result holds the id of the new comment, which the duplicate check in
                        // onEvent compares.
                        int result = response.getInt("result");
                        Comment comment = new Comment(result, mCommentTempInfo);
                        // The stored position indexes mDataInfos, so it has to point at the same
                        // entry when the reply arrives.
                        SquareInfo item = mDataInfos.get(mCommentTempInfo.getPosition());
                        if (item.getCommentArrayList() == null) {
                            item.setCommentArrayList(new ArrayList<SquareInfo.Comment>());
                        }
                        item.getCommentArrayList().add(0, comment);
                        mProgressDialog.dismiss();
                        ToastUtils.show(getResources().getString(R.string.comment_square_success));
                        mAdapter.updateComment(mCommentTempInfo.getPosition());
                        // Broadcasts the comment so other screens update; this fragment receives
                        // it too, and its onEvent finds the id already present.
                        EventBus.getDefault().post(new MessageEvent("event_message_square_detail_comment_success", new SquareInfo.SquareDetailCommentTempInfo(mCommentTempInfo.getVedioid(), comment)));
                        break;
                    default:
                        onErrorResponse(new VolleyError());
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onErrorResponse(new VolleyError());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtils.show(getResources().getString(R.string.req_error));
            mProgressDialog.dismiss();
        }

        @Override
        public void onNoNetWork() {
            if (getContext() != null) {
                ToastUtils.show(getResources().getString(R.string.no_network));
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onReqStart() {
            // Shown when the request starts and dismissed by the success and error paths above.
            mProgressDialog.show();
            mProgressDialog.setMessage(getResources().getString(R.string.uploading));
        }

    }

    private class PlayNumberAddListener extends BaseListener {
        private int position;

        private int videoid;

        public PlayNumberAddListener(int position, int videoid) {
            this.position = position;
            this.videoid = videoid;
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                // A nonzero "error" leaves the count as it is, and a missing key ends in the catch.
                int error = response.getInt("error");
                // The range and id checks skip the update when the list was refreshed or shrunk
                // while the request ran.
                if (error == 0 && position < mDataInfos.size() && mDataInfos.get(position).getVedioid() == videoid) {
                    mAdapter.updatePlayNum(position);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * A failure leaves the play count unchanged.
         */
        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onNoNetWork() {
            if (getContext() != null) {
            }
        }

        @Override
        public void onReqStart() {

        }

    }

    /**
     * action is 2 when the entry is already stored and 1 otherwise, as picked in showMenu.
     */
    private void toggleCollection(final int position, int videoid, int action) {
        ApiClient.ToggleFocus(GlobalUserInfo.getUserInfo().getUserid(), videoid, 2, action, new BaseListener() {
            @Override
            public void onResponse(JSONObject response) {
                dismissLoadDialog();
                try {
                    int error = response.getInt("error");
                    // reason is read before the error check, so a reply without it ends in the
                    // catch even when error is 0.
                    String reason = response.getString("reason");
                    if (error != 0) {
                        showToast(reason);
                    } else {
                        // On success only the local flag is flipped, then the list is redrawn and
                        // the menu dialog closed.
                        mAdapter.mDataInfos.get(position).setIsStore(!mAdapter.mDataInfos.get(position).isIsStore());
                        mAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadDialog();
            }

            @Override
            public void onNoNetWork() {
                if (getContext() == null) return;
                dismissLoadDialog();
            }

            @Override
            public void onReqStart() {

            }
        });
    }

    /**
     * A reason that BaseTextUtils.isNull rejects shows no toast.
     */
    private void showToast(String reason) {
        if (!BaseTextUtils.isNull(reason)) {
            Toast.makeText(mContext, reason, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoadDialog(String content) {
        BaseLoadingDialog.showLoadDialog(getActivity(), getActivity().getSupportFragmentManager(), content);
    }

    public void dismissLoadDialog() {
        BaseLoadingDialog.dismiss();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        // Removes the row last opened from this list; itemClick is a ListView position used here
        // as a list index, and it is cleared after use, so a repeated event removes nothing.
        if (messageEvent.message.equals("delete_square_success")) {
            if (itemClick != -1) {
                mAdapter.mDataInfos.remove(itemClick);
                mAdapter.notifyDataSetChanged();
                itemClick = -1;
            }
        }
    }
}
