/*
 * Shows a pull-to-refresh list of square video posts for one order type, first filling it from the
 * SquareInfoDao cache and then replacing it with pages fetched through ApiClient.getSquareList.
 * The int mReqType is the shared state that ties requests together: -1 means idle, 0 is the first
 * request, 1 a pull refresh and 2 a load-more from the footer. executeRequest derives OFFSET from
 * it, and SquareListListener reads it to choose between clearing plus re-caching and appending,
 * then sets it back to -1. Row actions from the adapter (like, play count, comment reply, share,
 * favourite menu) go through ApiClient to inner listeners that update mDataInfos by row position
 * and refresh the adapter. EventBus messages keep like, play, comment and delete state in step
 * with the detail screen and with other instances of this list.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.prilalio.cartools.activity.MainActivity;
import com.prilalio.cartools.activity.MainActivity3;
import com.prilalio.cartools.activity.SquareDetailsActivity;
import com.prilalio.cartools.adapter.FragmentSquareAdapter;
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
 * Acts as its own listener for the swipe layout, footer, list scrolling, pager changes, row
 * clicks, adapter row actions, comment input, share dialog and keyboard height, so most behaviour
 * is reached through these callbacks rather than direct calls.
 */
public class FragmentSquare extends BaseFragment implements
                                                    SwipeRefreshLayout.OnRefreshListener,
                                                    FooterView.OnFooterViewRefreshListener,
                                                    AbsListView.OnScrollListener,
                                                    ViewPagerChangedListener,
                                                    AdapterView.OnItemClickListener,
                                                    FragmentSquareAdapter.OnSquareAdapterListener,
                                                    MGCommentInputModelRelativeLayout.OnCommentInputListener,
                                                    ShareDialog.ShareDialogClickListener, SoftInputLinearLayout.OnSoftInputShowListener{
    /**
     * Page size sent with every list request; the server's use of it together with OFFSET is
     * outside this class.
     */
    private static final int LIMIT = 10;// 每次加载数据的条数
    private static final String TAG = FragmentSquare.class.getSimpleName();
    /**
     * Compared with the page index reported by onViewPagerChangedListener to tell whether this
     * page has left the screen.
     */
    private int mPosition;// VIewPager中该Fragment的位置

    private View mConvertView;
    private PrilaLioSwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private RecyclerDialogFragment dialog;

    private FragmentSquareAdapter mAdapter;
    /**
     * Request state machine: -1 idle, 0 first load, 1 pull refresh, 2 load more. The value -1
     * gates firstRequest, onRefresh and the footer trigger in onScrollStateChanged.
     */
    private int mReqType = -1;//请求方式
    /**
     * OFFSET counts pages, not rows: executeRequest sets it to 0 for modes 0 and 1 and adds 1 per
     * load-more. Failures and empty pages in mode 2 subtract 1 again, so two successful load-mores
     * leave it at 2.
     */
    private int OFFSET = 1;		//offset=偏移的游标(第offset*limit项开始，第一页从0开始)
    private Context mContext;

    private FooterView mFooterView;

    /**
     * Passed to the adapter's constructor; this fragment mutates the list and then notifies the
     * adapter.
     */
    private List<SquareInfo> mDataInfos;

    private MGCommentInputModelRelativeLayout mCommentInputModel;

    private ShareDialog mShareDialog;

    /**
     * Replaced by a fresh instance on each like so that every request keeps its own row position.
     */
    private ZanListener mZanListener;
    private SquareListListener mSquareListListener;
    /**
     * A single instance is reused for all comment submits; onCommentSubmit sets its temp info
     * before each request.
     */
    private CommentListener mCommentListener;

    private MGProgressDialog mProgressDialog;

    /**
     * Set by onShare and read later by onShareClick once the user picks a share target.
     */
    private int mSharePosition;// 当前分享点击的条目位置

    private EmptyView mEmptyView;

    /**
     * Sent with every list request, used as the key for the SquareInfoDao cache, and stamped onto
     * each fetched item. Value 6 skips cached rows, loads without the lazy-load path and gets its
     * own empty-view icon and tip.
     */
    private int mOrderType = 0;	//0 最近，1 最热
    private InputMethodManager mIMM;
    /**
     * The reply target and the row view are remembered so that onSoftHeigth can redo the scroll
     * once the keyboard height is measured.
     */
    private SquareInfo.CommentTempInfo mCurrentCommentTempInfo;
    private View mCurrentCommentView;


    /** 是否下拉列表，默认为可以下拉 */
    private boolean isrefresh = true;
    /**
     * List position of the last tapped row, or -1. onResume clears it, so only a delete event
     * delivered before this fragment resumes can use it.
     */
    private int itemClick=-1;


    /**
     * @param position 当前Fragment在ViewPager中的位置
     * @param type 排序类型	0 最新,1 最热
     */
    public static FragmentSquare getInstance(int position, int type){
        // Position and order type go into the arguments Bundle so that onCreate can read them
        // back, including when the system re-creates the fragment.
        FragmentSquare fragmentFriends = new FragmentSquare();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("ordertype", type);
        fragmentFriends.setArguments(bundle);
        return fragmentFriends;
    }

    /**
     * @param isrefresh 是否可以下拉
     */
    public static FragmentSquare getInstance(int position, int type,boolean isrefresh){
        FragmentSquare fragmentFriends = new FragmentSquare();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("ordertype", type);
        // Read in initView; false turns off pull-down refresh on the swipe layout.
        fragmentFriends.isrefresh=isrefresh;
        fragmentFriends.setArguments(bundle);
        return fragmentFriends;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so instances are expected to come from
        // getInstance.
        mPosition = getArguments().getInt("position");
        mOrderType = getArguments().getInt("ordertype");
        // Registered for the fragment's whole life and unregistered in onDestroy. Both onEvent and
        // onMessageEvent receive every MessageEvent and filter by message text.
        EventBus.getDefault().register(this);
        // The flag goes on the host activity's window, and nothing in this class clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mConvertView = inflater.inflate(R.layout.fragment_square, container, false);
        GlobalLog.D("setUserVisibleHint:onCreateView");
        initView();
        // Order type 6 loads at once; every other type goes through the base class's
        // excuteLazyLoadData.
        if(mOrderType == 6){// 收藏列表直接加载
            lazyLoadData();
        }else{
            excuteLazyLoadData();
        }
        return mConvertView;
    }

    private void initView() {
        // The application context is used for toasts, intents, resources and screen measurements.
        mContext = getActivity().getApplicationContext();
        mProgressDialog = new MGProgressDialog(getActivity());
        mDataInfos = new ArrayList<>();
        mSwipeRefreshLayout = mConvertView.findViewById(R.id.swiprefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        if(!isrefresh) {
            mSwipeRefreshLayout.fobbidenRefresh();
        }
        SoftInputLinearLayout softInputLinearLayout = mConvertView.findViewById(R.id.ll_root);
        softInputLinearLayout.setOnSoftInputShowListener(this);
        // The footer is inflated without a parent because it is attached to the list as a footer
        // view. Its refresh callback, onFooterViewRefresh, starts a load-more.
        mFooterView = (FooterView) LayoutInflater.from(getActivity()).inflate(R.layout.footerview_layout, null);
        mFooterView.setOnFooterViewRefreshListener(this);

        mEmptyView = mConvertView.findViewById(R.id.empty);
        mEmptyView.setImageResource(R.drawable.no_blog_icon);
        mListView = mConvertView.findViewById(R.id.listview);
        // Footer views are added before setAdapter, which older Android versions require. The
        // second, blank footer is what the last-item check in onScrollStateChanged reaches.
        mListView.addFooterView(mFooterView);
        mListView.addFooterView(LayoutInflater.from(mContext).inflate(R.layout.blank_layout2, null));

        // The adapter receives this fragment as its row-action listener, so likes, plays, shares,
        // replies and the menu come back to the methods below.
        mAdapter = new FragmentSquareAdapter(getActivity(), this, mListView,
                mDataInfos, mOrderType);
        mAdapter.setOnCommentReplyListener(this);
        mListView.setAdapter(mAdapter);
        // EmptyView is shown by the ListView while the adapter has no data rows.
        mListView.setEmptyView(mEmptyView);

        mListView.setOnScrollListener(this);
        mSwipeRefreshLayout.setListViewAndSwipeRefreshLayout(mListView);

        mListView.setOnItemClickListener(this);

        // Resets the footer to its initial state before any page has loaded.
        mFooterView.reSet();

        mCommentInputModel = mConvertView.findViewById(R.id.rl_submit_modle);
        mCommentInputModel.setOnCommentInputListener(this);

        mShareDialog = new ShareDialog(getActivity());
        mShareDialog.showSquareShare();
        mShareDialog.setSharePopupClickListener(this);

        // Used to toggle the keyboard in onCommentReply and to hide it in onHideSoftInput.
        mIMM = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The listeners are created after the views because their callbacks touch the swipe
        // layout, footer, adapter and progress dialog.
        mSquareListListener = new SquareListListener();
        mCommentListener = new CommentListener();
        mZanListener = new ZanListener();

        mConvertView.findViewById(R.id.backtop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListView.smoothScrollToPosition(0);
            }
        });

        // Uses the stored keyboard height from preferences. A stored 0 leaves mInputViewY at 0,
        // which delays the reply scroll until onSoftHeigth reports a height.
        countListViewHeightOnSoftInputShow(PreferenceUtil.getInt("peference_softinput_height", 0));

        if(mOrderType == 6){
            // 我的广场-> 收藏 空布局设置
            ImageView iv = mConvertView.findViewById(R.id.iv_emptyview_icon);
            iv.setImageResource(R.drawable.no_collect_icon);
            TextView tv = mConvertView.findViewById(R.id.tvTip);
            tv.setText("你还没有添加收藏哦");
        }
    }

    @Override
    protected void lazyLoadData() {
        super.lazyLoadData();
        GlobalLog.D("setUserVisibleHint:lazyLoadData");
        // 取得数据库中缓存的数据
        new AsyncTask<Void, Void, List<SquareInfo>>() {
            @Override
            protected List<SquareInfo> doInBackground(Void... params) {
                List<SquareInfo> squareInfoList = SquareInfoDao.getInstance().queryAll(mOrderType);

                for(SquareInfo item : squareInfoList){
                    Log.d("SquareInfo", item.toString());
                }

                List<PositionInfo> positionInfoList = PositionInfoDao.getInstance().query();
                for(PositionInfo positionInfo : positionInfoList){
                    Log.d("SquareInfo", positionInfo.toString());
                }

                List<SquareInfo.Comment> commentList = CommentDao.getInstance().query();
                for(SquareInfo.Comment comment : commentList){
                    Log.d("SquareInfo", comment.toString());
                }

                return squareInfoList;
            }

            @Override
            protected void onPostExecute(List<SquareInfo> squareInfos) {
                // For lists other than 6, the cached rows replace whatever mDataInfos held before
                // the network page arrives.
                if(mOrderType != 6){// 收藏列表不显示缓存数据
                    mDataInfos.clear();
                    // Each cached item's comment collection is copied into an ArrayList through
                    // setCommentArrayList. The comment code and the event handler add to that list
                    // with add(0, ...).
                    for(int i = 0; i < squareInfos.size(); i++){// 处理评论列表
                        SquareInfo item = squareInfos.get(i);
                        ArrayList<SquareInfo.Comment> commentlist = new ArrayList<>(item.getCommentlist());
                        item.setCommentArrayList(commentlist);
                    }
                    mDataInfos.addAll(squareInfos);
                    mFooterView.refreshSuccess(true);
                    mAdapter.notifyDataSetChanged();

                    // An empty cache starts the swipe layout's refresh animation so the user sees
                    // that loading is under way.
                    if(squareInfos.size() == 0){
                        mSwipeRefreshLayout.autoRefresh();
                    }
                }

                // Runs in every case, order type 6 included, and starts the first network page
                // unless a request is already running.
                firstRequest();
            }
        }.execute();
    }


    private void countListViewHeightOnSoftInputShow(int softInputMinHeight){
        // A height of 0 means unknown and keeps the previous mInputViewY.
        if(softInputMinHeight != 0) {
            // Target y for the bottom of the replied comment: screen height minus keyboard, status
            // bar, a 50dp input bar and the action bar. For example, with screen 1920, keyboard
            // 800, status bar 60, 50dp at 150 px and action bar 144, the result is
            // 1920-800-60-150-144 = 766.
            mInputViewY = Tools.getScreenHeight(mContext) - softInputMinHeight - Tools.getStatusBarHeight(mContext)
                    - Tools.dip2px(mContext, 50.0F) - mContext.getResources().getDimensionPixelOffset(R.dimen.custom_actionbar_height);
        }
    }


    /** 没有进行中的请求时发起首次请求 */
    private void firstRequest(){
        // Mode 0 is used only here, so a first request never interrupts a refresh or load-more
        // already running.
        if (mReqType == -1) {
            mReqType = 0;
            executeRequest();
        }
    }

    @Override
    protected void executeRequest() {
        // Modes 0 and 1 restart from page 0. Mode 2 moves one page forward, and a failed or empty
        // response undoes that step in SquareListListener.
        switch (mReqType) {
            case 0:
            case 1:
                OFFSET=0;
                break;
            case 2:
                OFFSET++;
                break;

        }
        // All three modes share mSquareListListener, which reads mReqType when the response
        // arrives to decide how to merge it.
        ApiClient.getSquareList(OFFSET, LIMIT, mOrderType, mSquareListListener);
    }

    @Override
    public void onRefresh() {
        // A pull refresh is ignored while any other list request is running.
        if (mReqType == -1) {
            mReqType = 1;
            executeRequest();
        }

    }

    @Override
    public void onFooterViewRefresh() {
        // The mode is set without checking for a running request. Swiping is blocked until the
        // response handler re-enables it.
        mReqType = 2;
        mSwipeRefreshLayout.forbiddenSlide(true);
        executeRequest();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // getCount includes the two footer views, so this is true only when the blank footer
            // at the very end is on screen. The footer is asked to refresh only while no request
            // is running.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (mReqType == -1) {
                    mFooterView.refresh();
                }
            }
            // Playback is also checked at rest so that a video scrolled off screen stops.
            adjustVideoViewStatus();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll frame; adjustVideoViewStatus only compares indexes unless it has to
        // stop a video.
        adjustVideoViewStatus();
    }

    /**
     * 停止播放不在显示区域的VideoView
     */
    private void adjustVideoViewStatus(){
        // Scroll callbacks can arrive before initView has built the adapter.
        if(mAdapter == null) return;
        int firstItemPosi = mListView.getFirstVisiblePosition();
        int lastItemPosi = mListView.getLastVisiblePosition();
        // Stops the adapter's video when its row index falls outside the visible range. For
        // example, a video playing in row 3 with rows 5 to 9 visible is stopped.
        if (mAdapter.getCurrentPosition() < firstItemPosi
                || mAdapter.getCurrentPosition() > lastItemPosi) {
            mAdapter.stopVideoView();
        }
    }

    @Override
    public void onViewPagerChangedListener(int stopPosi) {
        // 当前不在显示区域，滑动ViewPager停止播放该Fragment加载的VideoView
        if(stopPosi != mPosition){
            if(mAdapter != null){
                mAdapter.stopVideoView();
            }
            hideSoftInput();
        }
    }

    @Override
    public void onPause() {
        // 切换Activity时停止播放
        mAdapter.stopVideoView();

        super.onPause();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView reports id -1 for its footer views, so taps on them do nothing.
        if(id == -1){// FooterView
            return;
        }
        // When the keyboard was open, the first tap only closes it and does not open the detail
        // screen.
        if(hideSoftInput()){
            return;
        }
        // The position is remembered so that a later delete_square_success event can remove this
        // row.
        itemClick=position;
        // The row id, cast to int, is used as the index into mDataInfos.
        SquareInfo squareInfo = mDataInfos.get((int) id);
        Intent intent = new Intent(mContext, SquareDetailsActivity.class);
        intent.putExtra("info", squareInfo);
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Closes any comment input left open and forgets the tapped row when the fragment comes
        // back into view.
        hideSoftInput();
        itemClick =-1;
    }

    /**
     * Returns false while the input model is not yet inflated; otherwise it returns whatever the
     * input model reports from hiding the keyboard.
     */
    public boolean hideSoftInput() {
        if (mCommentInputModel != null) {
            return mCommentInputModel.hideSoftInput();
        } else {
            return false;
        }
    }

    /**
     * Zero until a keyboard height is known from preferences or from onSoftHeigth.
     */
    private int mInputViewY;
    @Override
    public void onCommentReply(SquareInfo.CommentTempInfo commentTempInfo, View itemView) {
        // Users who are not logged in cannot reply; GlobalUserInfo.islogin handles the prompt, if
        // any.
        if (!GlobalUserInfo.islogin(getActivity()))
            return;

        // The host's bottom menu is hidden while typing; onHideSoftInput shows it again.
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).hideBottomMenu();
        if (getActivity() instanceof MainActivity3) ((MainActivity3) getActivity()).isVideoFullScreen(View.GONE);

        mCommentInputModel.showSoftInput(commentTempInfo);
        // The flag is flipped together with toggleSoftInput so that it tracks the keyboard state;
        // onHideSoftInput forces it back to false.
        mIsSoftInputShow = !mIsSoftInputShow;
        mIMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        mCurrentCommentTempInfo = commentTempInfo;
        mCurrentCommentView = itemView;

        // The scroll runs here only if the keyboard has just opened and its height is known.
        // Otherwise onSoftHeigth does it when the layout reports the height.
        if(mIsSoftInputShow && mInputViewY != 0) {
            Log.v("addGlobalLayoutListener", "onCommentReply");
            selectCommentItem(commentTempInfo, itemView);
        }
    }

    @Override
    public void onShare(int position) {
        hideSoftInput();
        // Remembered because the chosen share type arrives later, in onShareClick.
        mSharePosition = position;

        mShareDialog.show();

    }

    /**
     * Each like request gets its own ZanListener, and its position is set just before the request.
     */
    @Override
    public void onZan(int position) {
        // Likes need a logged-in user.
        if (!GlobalUserInfo.islogin(getActivity()))
            return;

        hideSoftInput();
        // Each like request keeps the position of its own row.
        mZanListener = new ZanListener();
        mZanListener.setPosition(position);
        SquareInfo data = mDataInfos.get(position);
        // The row's current liked flag goes with the request. ZanListener calls updateZan on this
        // row only after the server reports error 0.
        ApiClient.zanSquare(data.getVedioid(), data.isIsloved(), mZanListener);
    }

    @Override
    public void onPlay(int position) {
        SquareInfo data = mDataInfos.get(position);
        // The listener keeps the video id as well as the position so that it can check the row
        // still shows the same video before counting the play.
        ApiClient.addPlayNumSquare(data.getVedioid(), new PlayNumberAddListener(position, data.getVedioid()));
    }


    @Override
    public void showMenu(final int position) {

        GlobalLog.E("收藏："+position);
        // The single menu entry depends on the row's stored flag: type 2 when it is already a
        // favourite, type 1 when it is not.
        if(mAdapter.mDataInfos.get(position).isIsStore()){
            //已收藏，显示取消收藏的popwin
            dialog = RecyclerDialogFragment.newInstance(mContext,true)
                    .initRecyclerView(new StringAdapter(R.layout.item_recycler_dialog, Arrays.asList("取消收藏")), new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                    toggleCollection(position,mAdapter.mDataInfos.get(position).getVedioid(),2);
                }
            });

        }else{
            //未收藏，显示收藏的popwin
            dialog = RecyclerDialogFragment.newInstance(mContext,true)
                    .initRecyclerView(new StringAdapter(R.layout.item_recycler_dialog, Arrays.asList("收藏")), new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                    toggleCollection(position,mAdapter.mDataInfos.get(position).getVedioid(),1);
                }
            });
        }
        // The dialog is kept in a field so that toggleCollection can dismiss it after a successful
        // response.
        dialog.show(getFragmentManager(),"1");

    }

    /**
     * Runs the scroll below after delayTime milliseconds through the list's message queue.
     */
    private void selectCommentItem(final SquareInfo.CommentTempInfo commentTempInfo, final View itemView, long delayTime){
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectCommentItem(commentTempInfo, itemView);
            }
        }, delayTime);
    }
    // 将被回复的评论滚动到输入框上方
    private void selectCommentItem(SquareInfo.CommentTempInfo commentTempInfo, View itemView){
        // The reply can be cleared, and onSoftHeigth can fire before any reply has started.
        if(commentTempInfo == null) return;
        int firstView = mListView.getFirstVisiblePosition();
        // Child views exist only for visible rows, so the adapter position is turned into a child
        // index; the result is null when the row is off screen.
        View listItem = mListView.getChildAt(commentTempInfo.getPosition() - firstView);
        if(listItem == null) return;
        FragmentSquareAdapter.ViewHolder viewHolder = (FragmentSquareAdapter.ViewHolder)listItem.getTag();
        if(viewHolder != null) {
            // Bottom of the replied comment relative to the row's top, found by adding the offsets
            // of the bottom module, the comment layout and the comment view, plus the comment
            // view's height.
            float selectedItemY = viewHolder.bottommodule.getY() + viewHolder.commentlayout.getY() + itemView.getY() + itemView.getMeasuredHeight();
            // Distance from the list top at which the row must start so that the comment's bottom
            // lands on mInputViewY. For example, 766 - 400 = 366 puts the row top 366 px down.
            int offset = mInputViewY - (int) (selectedItemY);
            mListView.setSelectionFromTop(commentTempInfo.getPosition(), offset);
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // After the jump has settled, the swipe layout re-checks the list so that
                    // pull-to-refresh follows the new scroll position.
                    mSwipeRefreshLayout.setSwipeRefreshAbility(mListView);
                }
            }, 100);
        }

    }

    /**
     * Tracks whether the comment keyboard is open. onCommentReply flips it and onHideSoftInput
     * clears it.
     */
    private boolean mIsSoftInputShow = false;
    @Override
    public void onHideSoftInput() {
        // Uses the decor view's window token so the keyboard closes wherever focus is.
        mIMM.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).showBottomMenu();
        if (getActivity() instanceof MainActivity3) ((MainActivity3) getActivity()).isVideoFullScreen(View.VISIBLE);
        mIsSoftInputShow = false;
    }

    @Override
    public void onCommentSubmit(SquareInfo.CommentTempInfo commentTempInfo, String text) {
        // The text is stored in the temp info because CommentListener builds the new Comment from
        // it.
        commentTempInfo.setComment(text);

        // The shared listener is pointed at this submit's temp info; its onReqStart shows the
        // upload progress dialog.
        mCommentListener.setCommentTempInfo(commentTempInfo);
        ApiClient.commentSquare(commentTempInfo.getVedioid(), commentTempInfo.getReplycommentid(), text, mCommentListener);

    }

    @Override
    public void onShareClick(int type, int imageId) {
        // Share type 5 opens VideoShareActivity with the video URL and thumbnail. Every other type
        // goes to SquareShareVideoTools with the row and the image id.
        if (type == 5) {
            Intent toVideoIntent = new Intent(mContext, VideoShareActivity.class);
            SquareInfo squareInfo = mDataInfos.get(mSharePosition);
            ShareVideoInfo shareVideoInfo = new ShareVideoInfo(
                    squareInfo.getVediourl(), squareInfo.getThumurl(), -1);
            toVideoIntent.putExtra("info", shareVideoInfo);
            startActivity(toVideoIntent);
        } else {
            SquareShareVideoTools.shareVideo(mDataInfos.get(mSharePosition), getActivity(), type, imageId);
        }
    }

    @Override
    public void onSoftHeigth(int softHeight) {
        // Called once the layout has measured the keyboard. The target y is recomputed from that
        // height and the remembered reply is scrolled into place.
        Log.v("addGlobalLayoutListener", "onSoftHeigth");
        countListViewHeightOnSoftInputShow(softHeight);
        selectCommentItem(mCurrentCommentTempInfo, mCurrentCommentView);
    }

    @Override
    public void onDestroy() {
        // Releases the adapter's resources and stops event delivery before the fragment is gone.
        mAdapter.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Comment success: the comment goes at the top of the matching row's list unless a comment
        // with the same id is already there. This fragment's own CommentListener posts this event
        // after adding the comment itself, so the id check keeps it from appearing twice.
        if(event.message.equals("event_message_square_detail_comment_success")){
            SquareInfo.SquareDetailCommentTempInfo commentTempInfo = (SquareInfo.SquareDetailCommentTempInfo)event.obj;
            for(int i = 0; i < mDataInfos.size(); i++){
                // Only the first row with this video id is updated, and handling stops there.
                if(mDataInfos.get(i).getVedioid() == commentTempInfo.getVodeoid()){
                    List<SquareInfo.Comment> commentArr = mDataInfos.get(i).getCommentArrayList();
                    SquareInfo.Comment comment = commentTempInfo.getComment();
                    // Rows with no comment list yet get a new list that is stored on the row.
                    if(commentArr == null){
                        ArrayList<SquareInfo.Comment> newArr = new ArrayList<>();
                        mDataInfos.get(i).setCommentArrayList(newArr);
                        commentArr = newArr;
                    }else{
                        for(int j = 0; j < commentArr.size(); j++){
                            if(commentArr.get(j).getCommentid() == comment.getCommentid()){
                                return;
                            }
                        }
                    }
                    // Newest first, which matches the insert order in CommentListener.
                    commentArr.add(0, comment);
                    mAdapter.updateComment(i);
                    return;
                }
            }
        }else if(event.message.equals("event_message_refresh_main_pagers")
                || event.message.equals("event_message_refresh_squares")){
            // Both refresh messages reload from page 0, but only while no other request is
            // running.
            firstRequest();
        }else if(event.message.equals("event_message_square_detail_zan_success")){
            // The event carries the video id as an Integer, which is unboxed here.
            int videoId = (int)event.obj;
            for(int i = 0; i < mDataInfos.size(); i++){
                if(mDataInfos.get(i).getVedioid() == videoId){
                    mAdapter.updateZan(i);
                    return;
                }
            }
        }else if(event.message.equals("event_message_square_detail_play")){
            int videoId = (int)event.obj;
            for(int i = 0; i < mDataInfos.size(); i++){
                if(mDataInfos.get(i).getVedioid() == videoId){
                    // The play count changes only for the first row showing this video.
                    mAdapter.updatePlayNum(i);
                    return;
                }
            }
        }

    }

    @Override
    public void onComment(int position) {

    }


    /**
     * 收藏/取消收藏
     */
    private void toggleCollection(int position, int mid, int type){
        // Sends the user id, the video id, the constant 2 and type (1 to add a favourite, 2 to
        // remove one) to ApiClient.ToggleFocus.
        ApiClient.ToggleFocus(GlobalUserInfo.getUserInfo().getUserid(), mid,2,type, new BaseListener() {

            @Override
            public void onNoNetWork() {
                showToast("网络异常");
                dismissLoadDialog();
            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                showToast("应用异常");
                dismissLoadDialog();
            }

            @Override
            public void onResponse(JSONObject result) {
                dismissLoadDialog();
                try {
                    int error = result.getInt("error");
                    String resmsg = result.getString("reason");
                    if (error != 0) {
                        // 收藏失败
                        showToast(resmsg);
                    } else {
                        // On success the row's flag is flipped locally, the list is redrawn and
                        // the menu is closed. On failure the menu stays open and the server's
                        // reason is shown.
                        mAdapter.mDataInfos.get(position).setIsStore(!mAdapter.mDataInfos.get(position).isIsStore());
                        mAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable response is reported through the same path as a network error.
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }

            }

            @Override
            public void onReqStart() {

            }
        });

    }

    private void showToast(String message) {
        // Messages that BaseTextUtils.isNull rejects produce no toast, for example an empty reason
        // from the server.
        if (BaseTextUtils.isNull(message))
            return;

        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoadDialog(String message) {
        // Shows the shared BaseLoadingDialog on this fragment's activity; dismissLoadDialog closes
        // it.
        BaseLoadingDialog.showLoadDialog(getActivity(), getActivity().getSupportFragmentManager(), message);
    }
    public void dismissLoadDialog(){
        BaseLoadingDialog.dismiss();
    }

    /**
     * 广场条目删除成功后，从列表中移除最后点击的条目
     * @param event
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Removes the row at the remembered position and clears that position, so a repeated event
        // removes nothing more.
        if(event.message.equals("delete_square_success")){
            if(itemClick!=-1) {
                mAdapter.mDataInfos.remove(itemClick);
                mAdapter.notifyDataSetChanged();
                itemClick=-1;
            }
        }

    }





    /**
     * Network and server failures are ignored; only a successful response changes the play count
     * on screen.
     */
    private class PlayNumberAddListener extends BaseListener{
        private int position;
        private int videoid;

        public PlayNumberAddListener(int position, int videoid){
            this.position = position;
            this.videoid = videoid;
        }

        @Override
        public void onReqStart() {
        }

        @Override
        public void onNoNetWork() {

        }

        @Override
        public void onErrorResponse(VolleyError arg0) {

        }

        @Override
        public void onResponse(JSONObject result) {
            // The size check keeps get() in range after the list has been refreshed or shortened
            // since the play began.
            try {
                int error = result.getInt("error");
                if (error == 0 && position < mDataInfos.size() && mDataInfos.get(position).getVedioid() == videoid) {// 该位置仍是同一视频时才刷新，避免刷新错条目
                    mAdapter.updatePlayNum(position);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /** -------------------------------------- 内部类 -------------------------------------- */

    /**
     * 点赞
     */
    private class ZanListener extends BaseListener {
        /**
         * Set right after construction in onZan and before the request is sent.
         */
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onReqStart() {

        }

        @Override
        public void onNoNetWork() {
            // Every failure path shows a toast and closes the progress dialog.
            ToastUtils.show(getResources().getString(R.string.no_network));
            mProgressDialog.dismiss();
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {
            ToastUtils.show(getResources().getString(R.string.req_error));
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponse(JSONObject result) {
            try {
                int error = result.getInt("error");
                if (error != 0) {
                    // A non-zero server error goes through the same toast-and-dismiss path as a
                    // network error.
                    onErrorResponse(new VolleyError());
                } else {
                    mProgressDialog.dismiss();
                    mAdapter.updateZan(position);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                onErrorResponse(new VolleyError());
            }
        }

    }

    /**
     * 获取广场列表
     */
    private class SquareListListener extends BaseListener {
        @Override
        public void onReqStart() {
        }

        @Override
        public void onNoNetWork() {
            // requestFailed must run before the reset, because it reads mReqType to know what to
            // undo.
            requestFailed();
            ToastUtils.show(getResources().getString(R.string.no_network));
            mReqType = -1;
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {
            requestFailed();
            // The context check avoids reading resources after the fragment has been detached.
            if (getContext() != null) ToastUtils.show(getResources().getString(R.string.req_error));
            mReqType = -1;
        }

        @Override
        public void onResponse(JSONObject result) {
            try {
                int error = result.getInt("error");
                // Error 0 carries a page of rows, 1 means there are no rows, and any other value
                // is treated as a failure.
                switch (error) {
                    case 0:
                        JSONObject res = result.getJSONObject("result");
                        res.getInt("total");
                        // Parses the vediolist array into SquareInfo objects with fastjson.
                        List<SquareInfo> tempDatas = JSON.parseArray(res.getJSONArray("vediolist").toString(), SquareInfo.class);
                        for(int i = 0; i < tempDatas.size(); i++){
                            SquareInfo item = tempDatas.get(i);
                            // Each item is tagged with this list's order type so that the DAO
                            // stores and deletes it under the right cache key.
                            item.setOrder(mOrderType);
                            item.copyCollectionToList();
                        }

                        switch (mReqType) {
                            case 0:
                            case 1:
                                mSwipeRefreshLayout.refreshClose();
                                // The first page and a refresh replace the whole list.
                                mDataInfos.clear();

                                // In the background, the cache for this order type is swapped for
                                // the fresh first page. Load-more pages are never cached.
                                new AsyncTask<List<SquareInfo>, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(List<SquareInfo>... datas) {
                                        SquareInfoDao.getInstance().delete(mOrderType);

                                        List<SquareInfo> dataList = datas[0];

                                        SquareInfoDao.getInstance().add(dataList);

                                        return null;
                                    }
                                }.execute(tempDatas);

                                break;
                            case 2:
                                break;
                            default:
                                // 非本列表发起的请求，不更新数据
                                mReqType = -1;
                                return;

                        }

                        // Reached for modes 0, 1 and 2; for mode 2 the new page is appended after
                        // the rows already shown.
                        mDataInfos.addAll(tempDatas);

                        mFooterView.refreshSuccess(true);
                        mAdapter.notifyDataSetChanged();
                        // Re-enables swiping, which was blocked by onFooterViewRefresh.
                        mSwipeRefreshLayout.forbiddenSlide(false);
                        mReqType = -1;
                        break;
                    case 1:
                        // With no rows, a first load or refresh empties the list and marks the
                        // footer as having no data. A load-more undoes its page step, so OFFSET 3
                        // goes back to 2 and the next load-more asks for page 3 again.
                        switch (mReqType) {
                            case 0:
                            case 1:
                                mSwipeRefreshLayout.refreshClose();
                                mDataInfos.clear();
                                mFooterView.setNoData("");
                                mAdapter.notifyDataSetChanged();
                                break;
                            case 2:
                                OFFSET--;
                                mFooterView.refreshSuccess(false);
                                mSwipeRefreshLayout.forbiddenSlide(false);
                                break;
                        }
                        mReqType = -1;
                        break;
                    default:
                        // Goes through onErrorResponse, so requestFailed and the reset to -1 still
                        // run.
                        onErrorResponse(new VolleyError());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onErrorResponse(new VolleyError());
            }

        }

        /**
         * Undoes the UI for the mode that failed: a refresh stops its spinner, and a load-more
         * rolls back OFFSET, re-enables swiping and shows the footer's failed state.
         */
        public void requestFailed() {
            switch (mReqType) {
                case 0:
                case 1:
                    mSwipeRefreshLayout.refreshClose();
                    break;
                case 2:
                    OFFSET--;
                    mSwipeRefreshLayout.forbiddenSlide(false);
                    mFooterView.refreshFailed();
                    break;

            }
        }

    }

    /**
     * 评论
     */
    private class CommentListener extends BaseListener {
        private SquareInfo.CommentTempInfo mCommentTempInfo;

        public void setCommentTempInfo(
                SquareInfo.CommentTempInfo commentTempInfo) {
            mCommentTempInfo = commentTempInfo;
        }

        @Override
        public void onReqStart() {
            // Every response path dismisses this dialog.
            mProgressDialog.show();
            mProgressDialog.setMessage(getResources().getString(R.string.uploading));
        }

        @Override
        public void onNoNetWork() {

            ToastUtils.show(getResources().getString(R.string.no_network));
            mProgressDialog.dismiss();
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {

            ToastUtils.show(getResources().getString(R.string.req_error));
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponse(JSONObject result) {
            try {
                GlobalLog.V(TAG, result.toString());
                int error = result.getInt("error");
                if (error != 0) {
                    onErrorResponse(new VolleyError());

                } else {
                    // A successful reply carries the new comment's id in result.
                    int commentId = result.getInt("result");

                    SquareInfo.Comment comment = new SquareInfo.Comment(commentId, mCommentTempInfo);

                    // The row is found by the position captured when the reply began, so the list
                    // must not have changed order in between.
                    SquareInfo squareInfo = mDataInfos.get(mCommentTempInfo
                            .getPosition());
                    if (squareInfo.getCommentArrayList() == null)
                        squareInfo.setCommentArrayList(new ArrayList<SquareInfo.Comment>());

                    List<SquareInfo.Comment> comments = squareInfo.getCommentArrayList();
                    // Inserted at the top, matching how onEvent inserts comments that arrive from
                    // other screens.
                    comments.add(0, comment);

                    mProgressDialog.dismiss();
                    ToastUtils.show(getResources().getString(R.string.comment_square_success));
                    mAdapter.updateComment(mCommentTempInfo.getPosition());

                    // Other square lists and the detail screen pick this up. This fragment's own
                    // onEvent finds the id already present and stops.
                    EventBus.getDefault().post(new MessageEvent("event_message_square_detail_comment_success",
                            new SquareInfo.SquareDetailCommentTempInfo(mCommentTempInfo.getVedioid(), comment)));

                }
            } catch (JSONException e) {
                e.printStackTrace();
                onErrorResponse(new VolleyError());
            }

        }

    }

}
