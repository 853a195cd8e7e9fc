/*
 * Shows a paged feed of square video posts in a ListView, loaded from the server through ApiClient
 * and cached per order type in SquareInfoDao. Each row supports likes, comments, shares, play
 * counts and a collect toggle, and the list supports pull-to-refresh and footer load-more. The
 * mReqType field serializes feed requests: the load paths set it before calling executeRequest,
 * and each handled SquareListListener reply sets it back to -1. Scroll, refresh and event triggers
 * that start a load are therefore ignored while a request is pending. Comment replies open an
 * input bar and scroll the tapped comment to just above the keyboard using mInputViewY. EventBus
 * messages from the detail screen keep likes, plays, comments and deletions in step with this
 * list.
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
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callbacks of the refresh layout, footer, list, pager, row adapter, comment bar,
 * share dialog and root layout; initView wires this instance into the views that call it back.
 */
public class DynamicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, FooterView.OnFooterViewRefreshListener, AbsListView.OnScrollListener, ViewPagerChangedListener, AdapterView.OnItemClickListener, FragmentSquareOtherAdapter.OnSquareAdapterListener, MGCommentInputModelRelativeLayout.OnCommentInputListener, ShareDialog.ShareDialogClickListener, SoftInputLinearLayout.OnSoftInputShowListener {
    private final static String TAG = DynamicFragment.class.getSimpleName();
    private PrilaLioSwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyView mEmptyView;
    private View mConvertView;
    private List<SquareInfo> mDataInfos;
    /**
     * -1 means no feed request is in flight; firstRequest, onRefresh and the bottom-of-list check
     * only start a load from -1, and the handled SquareListListener outcomes set it back to -1.
     */
    private int mReqType = -1;//0:初始化加载 1:下拉刷新 2:加载更多
    private FragmentSquareOtherAdapter mAdapter;
    private ListView mListView;
    private FooterView mFooterView;
    private static final int LIMIT = 10;
    /**
     * Page index sent with LIMIT; executeRequest resets it to 0 for init and refresh and adds one
     * for load-more, and failed or error-1 load-more replies subtract it back. Example: after a
     * refresh OFFSET is 0, the first load-more sends 1, and if that fails it returns to 0 so the
     * next attempt sends 1 again.
     */
    private int OFFSET = 1;
    private int mPosition;
    /**
     * Sent with each feed request and also the key under which SquareInfoDao deletes and stores
     * cached rows.
     */
    private int mOrderType = 0;
    private SquareListListener mSquareListListener;
    private MGCommentInputModelRelativeLayout mCommentInputModel;
    private InputMethodManager mIMM;
    private CommentListener mCommentListener;
    private ZanListener mZanListener;
    /**
     * Index into mDataInfos of the row whose share button opened mShareDialog; onShareClick reads
     * it after the dialog reports a platform.
     */
    private int mSharePosition;
    private ShareDialog mShareDialog;
    /**
     * Pixel offset from the list's top at which the bottom of a tapped comment should land while
     * the keyboard is open; stays 0 until a keyboard height is known.
     */
    private int mInputViewY;
    /**
     * The comment being replied to and its view, kept so onSoftHeigth can scroll to it once the
     * keyboard height arrives.
     */
    private SquareInfo.CommentTempInfo mCurrentCommentTempInfo;
    private MGProgressDialog mProgressDialog;
    private View mCurrentCommentView;
    private Context mContext;
    /**
     * Flipped on each onCommentReply, matching toggleSoftInput, and forced false in
     * onHideSoftInput.
     */
    private boolean mIsSoftInputShow;
    /**
     * Chooses the layout with the swipe-refresh wrapper; when false, mSwipeRefreshLayout stays
     * null, which is why every use of it is null-checked.
     */
    private boolean isrefresh = true;
    private boolean isShowShareToSquare = false;
    /**
     * 0 loads the general feed; any other value loads that user's posts through
     * getOtherSquareList.
     */
    private int userid;

    /**
     * Factory for the general feed: isrefresh keeps its default true, userid stays 0 and the
     * square-share entry stays off.
     */
    public static DynamicFragment getInstance(int position, int ordertype) {
        DynamicFragment instance = new DynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("ordertype", ordertype);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Same as the two-argument factory but lets the caller drop pull-to-refresh; the flag goes
     * both to the field and to the arguments so onCreate reads back the same value.
     */
    public static DynamicFragment getInstance(int position, int ordertype, boolean isrefresh) {
        DynamicFragment instance = new DynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("ordertype", ordertype);
        instance.isrefresh = isrefresh;
        bundle.putBoolean("isrefresh", isrefresh);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Factory for one user's posts; it always turns on the share-to-square entry in the share
     * dialog.
     */
    public static DynamicFragment getInstance(int position, int ordertype, boolean isrefresh, int userid) {
        DynamicFragment instance = new DynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("ordertype", ordertype);
        instance.isrefresh = isrefresh;
        bundle.putBoolean("isrefresh", isrefresh);
        bundle.putInt("userid", userid);
        bundle.putBoolean("showsharetosquare", true);
        instance.setArguments(bundle);
        instance.userid = userid;
        instance.isShowShareToSquare = true;
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each read falls back to the field's current value, so a fragment rebuilt by the system
        // from its saved arguments gets the same settings the factory gave the original.
        mPosition = getArguments().getInt("position");
        mOrderType = getArguments().getInt("ordertype");
        isrefresh = getArguments().getBoolean("isrefresh", isrefresh);
        userid = getArguments().getInt("userid", userid);
        isShowShareToSquare = getArguments().getBoolean("showsharetosquare", isShowShareToSquare);
        // Registered here and unregistered in onDestroy, so detail-screen events reach this
        // fragment even while it is paused behind another activity.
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
        // initView must run before any load, since the adapter, footer and listeners it creates
        // are used by the request callbacks.
        initView();
        excuteLazyLoadData();
        // Reads the local cache off the main thread and then issues the first network request.
        lazyLoadData();
        return mConvertView;
    }

    private void initView() {
        // The application context is used for intents, inflation, dimensions and screen metrics
        // throughout the fragment.
        mContext = getActivity().getApplicationContext();
        mProgressDialog = new MGProgressDialog(getActivity());
        mDataInfos = new ArrayList<>();
        if (isrefresh) {
            mSwipeRefreshLayout = (PrilaLioSwipeRefreshLayout) mConvertView.findViewById(R.id.swiprefresh);
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
        SoftInputLinearLayout mSoftInputLinearLayout = (SoftInputLinearLayout) mConvertView.findViewById(R.id.ll_root);
        mSoftInputLinearLayout.setOnSoftInputShowListener(this);
        // The footer is inflated without a parent; once added, ListView wraps the adapter so
        // footers sit after the data rows and count in getCount.
        mFooterView = (FooterView) LayoutInflater.from(getActivity()).inflate(R.layout.footerview_layout, null);
        mFooterView.setOnFooterViewRefreshListener(this);
        mEmptyView = (EmptyView) mConvertView.findViewById(R.id.empty);
        mEmptyView.setImageResource(R.drawable.ic_event_emptyview);
        mListView = (ListView) mConvertView.findViewById(R.id.listview);
        mListView.addFooterView(mFooterView);
        // A second, blank footer follows the load-more footer, so the last-position check in
        // onScrollStateChanged is made against this blank row.
        View v = LayoutInflater.from(mContext).inflate(R.layout.blank_layout2, null);
        mListView.addFooterView(v);
        mAdapter = new FragmentSquareOtherAdapter(getActivity(), this, mListView, mDataInfos);
        mAdapter.setOnCommentReplyListener(this);
        mListView.setAdapter(mAdapter);
        // ListView shows the EmptyView when the wrapped adapter has no rows; the footers do not
        // count as content.
        mListView.setEmptyView(mEmptyView);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        mFooterView.reSet();//初始化时footerview默认是隐藏状态
        //输入框区域及软键盘
        mCommentInputModel = (MGCommentInputModelRelativeLayout) mConvertView.findViewById(R.id.rl_submit_modle);
        mCommentInputModel.setOnCommentInputListener(this);
        // Built once and reused for every share; its square-share option is enabled only by the
        // user-feed factory.
        mShareDialog = new ShareDialog(getActivity());
        if (isShowShareToSquare) {
            mShareDialog.showSquareShare();
        }
        mShareDialog.setSharePopupClickListener(this);
        mIMM = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // One list listener and one comment listener are reused for every request; mZanListener is
        // replaced on each like.
        mSquareListListener = new SquareListListener();
        mCommentListener = new CommentListener();
        mZanListener = new ZanListener();

        mConvertView.findViewById(R.id.backtop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
            }
        });

        // If a keyboard height was stored earlier under this key, mInputViewY is ready before the
        // first reply; otherwise onSoftHeigth fills it in.
        countListViewHeightOnSoftInputShow(PreferenceUtil.getInt("peference_softinput_height", 0));

    }

    @Override
    protected void lazyLoadData() {
        super.lazyLoadData();
        GlobalLog.D("setUserVisibleHint:lazyLoadData");
        // The cached rows, positions and comments are read and logged; onPostExecute then starts
        // the server request, and the list itself is filled only by SquareListListener.
        new AsyncTask<Void, Void, List<SquareInfo>>() {
            @Override
            protected List<SquareInfo> doInBackground(Void... voids) {
                List<SquareInfo> squareInfos = SquareInfoDao.getInstance().queryAll(mOrderType);
                for (SquareInfo squareInfo : squareInfos) {
                    Log.d("SquareInfo", squareInfo.toString());
                }
                List<PositionInfo> positionInfos = PositionInfoDao.getInstance().query();
                for (PositionInfo positionInfo : positionInfos) {
                    Log.d("SquareInfo", positionInfo.toString());
                }

                List<SquareInfo.Comment> comments = CommentDao.getInstance().query();
                for (SquareInfo.Comment comment : comments) {
                    Log.d("SquareInfo", comment.toString());
                }
                return squareInfos;
            }

            @Override
            protected void onPostExecute(List<SquareInfo> squareInfos) {
                firstRequest();
            }
        }.execute();
    }

    /**
     * 计算输入框位置（当软键盘打开时才需要用到）
     *
     * @param softInputHeight
     */
    private void countListViewHeightOnSoftInputShow(int softInputHeight) {
        // 0 is the default when no height is stored, so mInputViewY keeps its current value (0 on
        // first use) and onCommentReply skips scrolling.
        if (softInputHeight == 0) {//软键盘还未初始化（未曾刚开打开过）
            return;
        } else {//软键盘已被打开过
            int listViewHeight = softInputHeight;
            // Subtracts keyboard height, status bar, 50 dp converted by Tools.dip2px, and the
            // action bar from the screen height. Example: screen 1920, keyboard 800, status bar
            // 60, 150 for the 50 dp and action bar 168 give 1920 - 800 - 60 - 150 - 168 = 742.
            mInputViewY = Tools.getScreenHeight(mContext) - listViewHeight - Tools.getStatusBarHeight(mContext) - Tools.dip2px(mContext, 50) - mContext.getResources().getDimensionPixelOffset(R.dimen.custom_actionbar_height);
        }

    }

    private void firstRequest() {
        // Starts only from idle; a repeated call, such as from the refresh-pages event, is dropped
        // while a load is running.
        if (mReqType == -1) {
            mReqType = 0;
            // With mReqType already 0, onRefresh's idle check fails, so executeRequest below is
            // what sends the initial request.
            onRefresh();
            executeRequest();
        }
    }

    @Override
    protected void executeRequest() {
        // Sets the page before sending: init and pull-to-refresh restart at page 0, load-more
        // advances by one.
        switch (mReqType) {
            case 0:
            case 1:
                OFFSET = 0;
                break;
            case 2:
                OFFSET++;
                break;
        }
        // userid picks the endpoint; both use the same listener, so the reply handling is
        // identical.
        if (userid == 0)
            ApiClient.getSquareList(OFFSET, LIMIT, mOrderType, mSquareListListener);
        else
            ApiClient.getOtherSquareList(userid, OFFSET, LIMIT, mOrderType, mSquareListListener);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh sends a request only from idle; while another load is pending the
        // gesture sends nothing.
        if (mReqType == -1) {
            mReqType = 1;
            executeRequest();
        }
    }

    @Override
    public void onFooterViewRefresh() {
        // Sets load-more without an idle check; the scroll path checks mReqType before calling
        // mFooterView.refresh, whose listener registered in initView is this method.
        mReqType = 2;
        executeRequest();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE://空闲时候
                // getCount includes both footers, so this holds only when the blank footer at the
                // very end is visible. Example: 10 posts plus two footers give a count of 12, and
                // the check needs last visible position 11.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {//到最底部
                    if (mReqType == -1) {
                        mFooterView.refresh();
                    }
                }
                // Runs on each idle as well as on every onScroll call, so a playing video stops as
                // soon as its row leaves the screen.
                adjustVideoViewStatus();
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        adjustVideoViewStatus();
    }

    private void adjustVideoViewStatus() {
        if (mAdapter == null) {
            return;
        }
        int firstVisibleItemPosition = mListView.getFirstVisiblePosition();
        int lastVisibleItemPosition = mListView.getLastVisiblePosition();
        // The adapter's current video row is compared with the visible range; a row above the
        // first or below the last visible one is off screen and its video is stopped.
        if (mAdapter.getCurrentPosition() < firstVisibleItemPosition || mAdapter.getCurrentPosition() > lastVisibleItemPosition) {//不可播放
            mAdapter.stopVideoView();
        }
    }

    @Override
    public void onViewPagerChangedListener(int position) {
        // When the pager moves to another page, this page's video and keyboard are closed;
        // selecting this same page leaves them alone.
        if (position != mPosition) {
            if (mAdapter != null) {
                mAdapter.stopVideoView();
            }
            hideSoftInput();
        }
    }

    @Override
    public void onPause() {
        // Relies on mAdapter having been set by initView, so the view must have been created
        // before the fragment pauses.
        mAdapter.stopVideoView();
        super.onPause();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Footer rows report an id of -1 through the list's footer wrapper, so clicks on them stop
        // here.
        if (id == AbsListView.INVALID_POSITION) {
            return;
        }
        // hideSoftInput returns whether the keyboard was up, so a tap while it is open only closes
        // it.
        if (hideSoftInput()) {//软键盘正在显示时只隐藏软键盘，不响应点击
            return;
        } else {
            // Kept so a later delete_square_success event knows which row to remove.
            itemClick = position;
            // The row id, not the list position, indexes mDataInfos.
            SquareInfo squareInfo = mDataInfos.get((int) id);
            Intent intent = new Intent(mContext, SquareDetailsActivity.class);
            intent.putExtra("info", squareInfo);
            startActivity(intent);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        hideSoftInput();
        // Returning to this screen clears the remembered row; a delete event must arrive before
        // this to remove it.
        itemClick = -1;
    }

    /**
     * 隐藏软键盘
     *
     * @return 隐藏之前是否是显示着的
     */
    public boolean hideSoftInput() {
        // Before initView runs there is no input bar, and the keyboard is reported as hidden.
        if (mCommentInputModel != null) {
            return mCommentInputModel.hideSoftInput();
        }
        return false;
    }

    @Override
    public void onComment(int position) {
    }

    /**
     * Does nothing when islogin returns false. Otherwise it hides the main activity's bottom menu,
     * opens the input bar for this comment, flips the keyboard, and remembers the comment so
     * onSoftHeigth can scroll to it later.
     */
    @Override
    public void onCommentReply(SquareInfo.CommentTempInfo commentTempInfo, View mCurrentComment) {//点击评论
        if (GlobalUserInfo.islogin(getActivity())) {
            if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).hideBottomMenu();
            mCommentInputModel.showSoftInput(commentTempInfo);
            // Flipped rather than set, to follow toggleSoftInput below, which also flips the
            // keyboard's state.
            mIsSoftInputShow = !mIsSoftInputShow;
            mIMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            mCurrentCommentTempInfo = commentTempInfo;
            mCurrentCommentView = mCurrentComment;
            // Scrolls now only when a stored keyboard height has already produced mInputViewY;
            // otherwise the scroll waits for onSoftHeigth.
            if (mIsSoftInputShow && mInputViewY != 0) {
                Log.v("addGlobalLayoutListener", "onCommentReply");
                selectCommentItem(commentTempInfo, mCurrentComment);
            }
        }
    }

    @Override
    public void onShare(int position) {
        hideSoftInput();
        // Read later by onShareClick once the user picks a platform.
        mSharePosition = position;
        mShareDialog.show();
    }

    @Override
    public void onZan(final int position) {
        // Likes need a logged-in user; otherwise the tap is ignored.
        if (!GlobalUserInfo.islogin(getActivity())) {
            return;
        }
        hideSoftInput();
        // Each like gets its own listener, so every reply updates the row it was sent for.
        mZanListener = new ZanListener();
        mZanListener.setPosition(position);
        // The row's current isIsloved value is sent with the request, and the row changes through
        // updateZan only after a successful reply.
        SquareInfo squareInfo = mDataInfos.get(position);
        ApiClient.zanSquare(squareInfo.getVedioid(), squareInfo.isIsloved(), mZanListener);
    }

    @Override
    public void onPlay(int position) {
        // Each play is reported with its own listener that carries the row index and the video id
        // it was sent for.
        int videoId = mDataInfos.get(position).getVedioid();
        ApiClient.addPlayNumSquare(videoId, new PlayNumberAddListener(position, videoId));
    }

    private class PlayNumberAddListener extends BaseListener {

        private int position;
        private int videoid;

        public PlayNumberAddListener(int position, int videoid) {
            this.position = position;
            this.videoid = videoid;
        }

        @Override
        public void onNoNetWork() {

        }

        @Override
        public void onReqStart() {

        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                int error = response.getInt("error");
                // The list may have been refreshed or shortened since the request, so the count is
                // bumped only if the row still exists and holds the same video. Example: if a
                // refresh replaced row 3 with another video, the reply for the old row 3 is
                // dropped.
                if (error == 0 && position < mDataInfos.size() && mDataInfos.get(position).getVedioid() == videoid) {
                    mAdapter.updatePlayNum(position);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

    @Override
    public void onDestroy() {
        // Releases the adapter before unregistering; the unregister pairs with the register in
        // onCreate.
        mAdapter.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private class SquareListListener extends BaseListener {

        @Override
        public void onNoNetWork() {
            // Resets the spinner or footer before clearing mReqType, since requestFailed branches
            // on the type that failed.
            requestFailed();
            ToastUtils.show(getResources().getString(R.string.no_network));
            mReqType = -1;
        }

        @Override
        public void onReqStart() {

        }

        /**
         * For init or refresh it stops the spinner and tells a DynamicActivity host the refresh
         * ended; for load-more it undoes the page increment and marks the footer failed. Example:
         * load-more sent page 2, the call fails, OFFSET returns to 1.
         */
        public void requestFailed() {
            switch (mReqType) {
                case 0:
                case 1:
                    if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                    if (getActivity() != null && getActivity() instanceof DynamicActivity) {
                        ((DynamicActivity) getActivity()).refreshComplete(null);
                    }
                    break;
                case 2:
                    OFFSET--;
                    mFooterView.refreshFailed();
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            requestFailed();
            // The reply can arrive after the fragment is detached, when getResources would throw,
            // so the toast needs a context.
            if (getContext() != null) ToastUtils.show(getResources().getString(R.string.req_error));
            mReqType = -1;
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                int error = response.getInt("error");
                switch (error) {
                    case 0:
                        // On error 0 the posts are under result.vediolist; each is tagged with
                        // mOrderType so the cache can be replaced per order, and
                        // copyCollectionToList runs on each before it is shown or stored.
                        JSONObject result = response.getJSONObject("result");
                        int total = result.getInt("total");
                        String volist = result.getJSONArray("vediolist").toString();
                        List<SquareInfo> squareInfos = JSON.parseArray(volist, SquareInfo.class);
                        for (SquareInfo squareInfo : squareInfos) {
                            squareInfo.setOrder(mOrderType);
                            squareInfo.copyCollectionToList();
                        }
                        switch (mReqType) {
                            case 0:
                            case 1://刷新
                                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                                if (getActivity() != null && getActivity() instanceof DynamicActivity) {
                                    ((DynamicActivity) getActivity()).refreshComplete(null);
                                }
                                // Refresh replaces the rows: the list is cleared, the cache for
                                // this order type is deleted and rewritten off the main thread,
                                // and the new page becomes the whole list.
                                mDataInfos.clear();
                                new AsyncTask<List<SquareInfo>, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(List<SquareInfo>... lists) {
                                        SquareInfoDao.getInstance().delete(mOrderType);
                                        List<SquareInfo> squareInfos = lists[0];
                                        SquareInfoDao.getInstance().add(squareInfos);
                                        return null;
                                    }
                                }.execute(squareInfos);
                                // The same list object is handed to the background cache write and
                                // appended here.
                                mDataInfos.addAll(squareInfos);
                                mFooterView.refreshSuccess(true);
                                mAdapter.notifyDataSetChanged();
                                break;
                            case 2://加载更多
                                // Load-more appends the page after the rows already shown.
                                mDataInfos.addAll(squareInfos);
                                mFooterView.refreshSuccess(true);
                                mAdapter.notifyDataSetChanged();
                                break;
                        }
                        // Back to idle, which lets the next refresh or bottom-of-list load start.
                        mReqType = -1;
                        break;
                    case 1:
                        // Error code 1 gets no toast: refresh only stops the spinner and keeps the
                        // current rows, while load-more rolls back the page and passes false to
                        // refreshSuccess.
                        switch (mReqType) {
                            case 0:
                            case 1:
                                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                                if (getActivity() != null && getActivity() instanceof DynamicActivity) {
                                    ((DynamicActivity) getActivity()).refreshComplete(null);
                                }
                                break;
                            case 2:
                                OFFSET--;
                                mFooterView.refreshSuccess(false);
                                break;

                        }
                        mReqType = -1;
                        break;
                    default:
                        // Any other code takes the same failure path as a network error, including
                        // the req_error toast.
                        onErrorResponse(new VolleyError());
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that does not parse also takes the failure path, so mReqType still
                // returns to -1.
                onErrorResponse(new VolleyError());
            }
        }
    }

    /**
     * Posts selectCommentItem to the list's message queue to run after delaymills.
     */
    private void selectCommentItem(final SquareInfo.CommentTempInfo mCurrentCommentTempInfo, final View view, long delaymills) {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectCommentItem(mCurrentCommentTempInfo, view);
            }
        }, delaymills);
    }

    private void selectCommentItem(SquareInfo.CommentTempInfo mCurrentCommentTempInfo, View view) {
        // Nothing to scroll to when no comment has been tapped yet.
        if (mCurrentCommentTempInfo == null) {
            return;
        }
        // Child views exist only for visible rows, so the adapter position is turned into a child
        // index. Example: a comment on row 7 with first visible row 5 gives child 2.
        int index = mCurrentCommentTempInfo.getPosition() - mListView.getFirstVisiblePosition();
        View convertView = mListView.getChildAt(index);
        FragmentSquareOtherAdapter.ViewHolder holder = (FragmentSquareOtherAdapter.ViewHolder) convertView.getTag();
        if (holder == null) {
            return;
        }
        // Adds the Y offsets of the bottom module, the comment layout and the comment view, plus
        // the comment view's measured height, to get the comment's bottom inside the row.
        int commentTopY = (int) (holder.bottommodule.getY() + holder.commentlayout.getY() + view.getY() + view.getMeasuredHeight());
        // Offsetting the row by mInputViewY minus that value puts the comment's bottom at
        // mInputViewY. Example: mInputViewY 742 and a value of 500 put the row's top 242 px below
        // the list's top; a value above 742 gives a negative offset and the row starts above the
        // list.
        int itemTopY = mInputViewY - commentTopY;
        mListView.setSelectionFromTop(mCurrentCommentTempInfo.getPosition(), itemTopY);
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }


    @Override
    public void onHideSoftInput() {
        // Hides the keyboard for the whole window, restores the main activity's bottom menu and
        // resets the flag.
        mIMM.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).showBottomMenu();
        mIsSoftInputShow = false;
    }

    @Override
    public void onCommentSubmit(SquareInfo.CommentTempInfo commentTempInfo, String comment) {
        // Stored on the temp info before sending, since CommentListener builds the new Comment
        // from it.
        commentTempInfo.setComment(comment);
        // One listener serves every submit, so its target is the comment last passed here.
        mCommentListener.setCommentTempInfo(commentTempInfo);
        ApiClient.commentSquare(commentTempInfo.getVedioid(), commentTempInfo.getReplycommentid(), comment, mCommentListener);
    }

    @Override
    public void onShareClick(int sharePlatform, int shareFlag) {
        if (sharePlatform == 5) {//分享到广场
            Intent intent = new Intent(mContext, VideoShareActivity.class);
            // Both share paths read the row saved by onShare.
            SquareInfo dataInfo = mDataInfos.get(mSharePosition);
            ShareVideoInfo shareVideoInfo = new ShareVideoInfo(dataInfo.getVediourl(), dataInfo.getThumurl(), -1);
            intent.putExtra("info", shareVideoInfo);
            startActivity(intent);
        } else {
            SquareShareVideoTools.shareVideo(mDataInfos.get(mSharePosition), getActivity(), sharePlatform, shareFlag);
        }
    }

    @Override
    public void onSoftHeigth(int softInputHeight) {
        Log.v("addGlobalLayoutListener", "onSoftHeigth");
        // Receives the measured keyboard height, recomputes mInputViewY and scrolls to the pending
        // comment, if any.
        countListViewHeightOnSoftInputShow(softInputHeight);
        selectCommentItem(mCurrentCommentTempInfo, mCurrentCommentView);

    }

    private class CommentListener extends BaseListener {
        /**
         * Target of the current comment request, set by onCommentSubmit before each send.
         */
        private SquareInfo.CommentTempInfo mCommentTempInfo;

        public void setCommentTempInfo(SquareInfo.CommentTempInfo commentTempInfo) {
            mCommentTempInfo = commentTempInfo;
        }

        @Override
        public void onNoNetWork() {
            ToastUtils.show(getResources().getString(R.string.no_network));
            mProgressDialog.dismiss();
        }

        @Override
        public void onReqStart() {
            // The progress dialog shown here is dismissed by each outcome below.
            mProgressDialog.show();
            mProgressDialog.setMessage(getResources().getString(R.string.uploading));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtils.show(getResources().getString(R.string.req_error));
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                GlobalLog.V(TAG, response.toString());
                int error = response.getInt("error");
                switch (error) {
                    case 0:
                        // The int under result is combined with the submitted temp info to build
                        // the local Comment.
                        int result = response.getInt("result");
                        SquareInfo.Comment comment = new SquareInfo.Comment(result, mCommentTempInfo);

                        SquareInfo squareInfo = mDataInfos.get(mCommentTempInfo.getPosition());
                        if (squareInfo.getCommentArrayList() == null) {
                            squareInfo.setCommentArrayList(new ArrayList<SquareInfo.Comment>());
                        }
                        // New comments go first; the list is created for posts that had none.
                        squareInfo.getCommentArrayList().add(0, comment);
                        mProgressDialog.dismiss();
                        ToastUtils.show(getResources().getString(R.string.comment_square_success));
                        mAdapter.updateComment(mCommentTempInfo.getPosition());

                        SquareInfo.SquareDetailCommentTempInfo squareDetailCommentTempInfo = new SquareInfo.SquareDetailCommentTempInfo(mCommentTempInfo.getVedioid(), comment);
                        // This fragment's own onEvent also receives the event and finds the same
                        // commentid already in the list, so the comment is not inserted twice.
                        EventBus.getDefault().post(new MessageEvent("event_message_square_detail_comment_success", squareDetailCommentTempInfo));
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
    }

    private class ZanListener extends BaseListener {

        /**
         * Row index set by onZan before the request; the reply updates only this row.
         */
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onNoNetWork() {
            ToastUtils.show(getResources().getString(R.string.no_network));
            mProgressDialog.dismiss();
        }

        @Override
        public void onReqStart() {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtils.show(getResources().getString(R.string.req_error));
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                int error = response.getInt("error");
                switch (error) {
                    case 0:
                        mProgressDialog.dismiss();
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
    }

    private RecyclerDialogFragment dialog;

    @Override
    public void showMenu(final int position) {
        // The menu offers one action chosen by the stored flag: option 2 for a row already stored,
        // option 1 otherwise.
        if (mAdapter.mDataInfos.get(position).isIsStore()) {
            dialog = RecyclerDialogFragment.newInstance(mContext, true).initRecyclerView(new StringAdapter(R.layout.item_recycler_dialog, Arrays.asList("取消收藏")), new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position1) {
                    toggleCollection(position, mAdapter.mDataInfos.get(position).getVedioid(), 2);
                }
            });
        } else {
            dialog = RecyclerDialogFragment.newInstance(mContext, true).initRecyclerView(new StringAdapter(R.layout.item_recycler_dialog, Arrays.asList("收藏")), new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position1) {
                    toggleCollection(position, mAdapter.mDataInfos.get(position).getVedioid(), 1);
                }
            });
        }
        // Kept in the field so toggleCollection can dismiss it on success.
        dialog.show(getFragmentManager(), "1");
    }

    private void toggleCollection(final int position, int vedioId, int option) {
        // Sends the user's id, the video id, a fixed 2, and the option chosen in showMenu.
        ApiClient.ToggleFocus(GlobalUserInfo.getUserInfo().getUserid(), vedioId, 2, option, new BaseListener() {
            @Override
            public void onNoNetWork() {
                showToast("网络异常");
                dismissLoadDialog();
            }

            @Override
            public void onReqStart() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("应用异常");
                dismissLoadDialog();
            }

            @Override
            public void onResponse(JSONObject response) {
                // Dismissed on every reply, before the body is read, so parse errors also close
                // it.
                dismissLoadDialog();
                try {
                    int error = response.getInt("error");
                    String reason = response.getString("reason");
                    if (error == 0) {
                        // On success the stored flag is flipped locally instead of reloading, so
                        // the next showMenu offers the opposite action.
                        mAdapter.mDataInfos.get(position).setIsStore(!mAdapter.mDataInfos.get(position).isIsStore());
                        mAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    } else {
                        // A failed reply shows the server's reason text.
                        showToast(reason);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }
        });
    }

    private void showToast(String s) {
        // Text that BaseTextUtils.isNull rejects shows no toast.
        if (!BaseTextUtils.isNull(s))
            ToastUtils.show(s);
    }

    public void showLoadDialog(String message) {
        BaseLoadingDialog.showLoadDialog(getActivity(), getActivity().getSupportFragmentManager(), message);
    }

    public void dismissLoadDialog() {
        BaseLoadingDialog.dismiss();
    }

    /**
     * List position of the row last opened in the detail screen, or -1; set by onItemClick,
     * cleared by onResume and after a delete.
     */
    private int itemClick = -1;

    @Subscribe
    public void onMessageEvent(MessageEvent mms) {
        if (mms.message.equals("delete_square_success")) {
            // Removes the remembered row only once; the index is cleared right after.
            if (itemClick != -1) {
                mAdapter.mDataInfos.remove(itemClick);
                mAdapter.notifyDataSetChanged();
                itemClick = -1;
            }
        }
    }

    @Subscribe
    public void onEvent(MessageEvent ms) {
        if (ms.message.equals("event_message_square_detail_comment_success")) {//评论成功，更新对应View
            SquareInfo.SquareDetailCommentTempInfo squareDetailCommentTempInfo = (SquareInfo.SquareDetailCommentTempInfo) ms.obj;
            // Rows are matched by video id, since the event carries no list position.
            for (int i = 0; i < mDataInfos.size(); i++) {
                if (mDataInfos.get(i).getVedioid() == squareDetailCommentTempInfo.getVodeoid()) {//对应视频的那一条数据，更新评论列表
                    List<SquareInfo.Comment> commentList = mDataInfos.get(i).getCommentArrayList();
                    SquareInfo.Comment comment = squareDetailCommentTempInfo.getComment();
                    if (commentList == null) {
                        commentList = new ArrayList<>();
                        mDataInfos.get(i).setCommentArrayList((ArrayList<SquareInfo.Comment>) commentList);
                    } else {
                        for (int j = 0; j < commentList.size(); j++) {
                            if (commentList.get(j).getCommentid() == comment.getCommentid()) {//评论已存在
                                return;
                            }
                        }
                    }
                    // Only a new comment is put first and redrawn; the loop stops at the first row
                    // holding that video.
                    commentList.add(0, comment);
                    mAdapter.updateComment(i);
                    return;
                }
            }
        } else if (ms.message.equals("event_message_refresh_main_pagers")) {
            // Reloads only when no other feed request is pending.
            firstRequest();
        } else if (ms.message.equals("event_message_square_detail_zan_success")) {
            // The payload is an Integer video id; only the first row with that id gets its like
            // updated.
            int videoId = (Integer) ms.obj;
            for (int i = 0; i < mDataInfos.size(); i++) {
                if (mDataInfos.get(i).getVedioid() == videoId) {
                    mAdapter.updateZan(i);
                    return;
                }
            }
        } else if (ms.message.equals("event_message_square_detail_play")) {
            // Same lookup for play counts: the first row with the event's video id is bumped.
            int videoId = (Integer) ms.obj;
            for (int i = 0; i < mDataInfos.size(); i++) {
                if (mDataInfos.get(i).getVedioid() == videoId) {
                    mAdapter.updatePlayNum(i);
                    return;
                }
            }
        }
    }
}
