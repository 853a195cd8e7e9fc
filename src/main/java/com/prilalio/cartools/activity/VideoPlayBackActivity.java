/*
 * Lists the video files stored on a vehicle's device, which is reached through its Wi-Fi hotspot,
 * grouped under date headers, and lets the user open a file in a player screen or delete it. The
 * state that selects a list is shared: pageNum, lockType, cannel and lastDay. initView, onRefresh
 * and the tab clicks in onClick set it and call requestPageData. A reply with error 0 or 504 is
 * parsed with fastjson into VideoPlayback, castToSectionData inserts date headers, and
 * onListGetSuccess replaces or appends the adapter data. Failures end in onListGetFailed, which
 * resets the spinner and load-more state. A single inline player, mVideoView, is moved between a
 * list cell and fullScreenLayout as the orientation changes.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.prilalio.cartools.MGBaseLibrary.BaseDialogFragment;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.R;
import com.prilalio.cartools.adapter.VideoPlayBackAdapter;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.EventInfo;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.bean.PositionInfo;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.bean.VideoPlayback;
import com.prilalio.cartools.dialog.PopListMenu;
import com.prilalio.cartools.media.widget.media.IjkVideoViewListFullScreen;
import com.prilalio.cartools.personpage.VideoShowNoMapActivity;
import com.prilalio.cartools.personpage.VideoShowNoMapRtspActivity;
import com.prilalio.cartools.util.Constant;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.TimeUtils;
import com.prilalio.cartools.util.WifiUtils;
import com.prilalio.libbase.utils.GlideUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayBackActivity extends com.prilalio.cartools.MGBaseLibrary.BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, IjkVideoViewListFullScreen.FullScreenListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    /**
     * When false, no load-more listener is registered, onLoadMoreRequested does nothing and
     * onListGetSuccess always replaces the list instead of appending.
     */
    public boolean isLoadMore = true;
    /**
     * When false, pull-to-refresh is disabled in initView, the spinner is never shown at start and
     * onListGetSuccess always replaces the list.
     */
    public boolean isRefresh = true;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public VideoPlayBackAdapter mAdapter;
    /**
     * Intent extra key for the VehicleBean read in initParams and passed on to
     * ConnectDeviceWifiActivity when the device hotspot is not connected.
     */
    public static final String KEY_VEHICLE = "VEHICLE";
    /**
     * Date part (first 10 characters of the file time) of the last item added to the list, so a
     * header is only added when the date changes; it is cleared each time the list restarts at
     * page 1.
     */
    String lastDay = "";
    /**
     * Last page that loaded successfully; onResponse sets it only for error codes 0 and 504, so a
     * failed load-more asks for the same next page again.
     */
    private int pageNum = 1;
    /**
     * Files requested per page; a page that yields fewer list entries than this ends load-more.
     */
    private int pageSize = 10;
    private PopListMenu popListMenu;
    private VehicleBean vehicle;
    /**
     * Camera picked in the drop-down menu; null stands for the "全部" entry, which getChannel maps
     * to -1.
     */
    private VehicleBean.CameraInfo mCurrentCamera;
    /**
     * Container that holds the player while the screen is in landscape.
     */
    private FrameLayout fullScreenLayout;
    /**
     * 列表正在播放的位置
     **/
    private int mPlayingPosition = -1;
    /**
     * Single player instance shared by list rows and full-screen mode; it is attached to at most
     * one parent, which stopPlay and onConfigurationChanged detach it from.
     */
    private IjkVideoViewListFullScreen mVideoView;
    /* 当前锁类型 */
    private int lockType = 1;//0 普通 1 碰撞 2 无碰撞

    /**
     * Set by the tab clicks so that onListGetSuccess replaces the data rather than appending it,
     * since the spinner is not running on a tab switch; cleared on both success and failure.
     */
    private boolean isClick = false;  //点击的时候强制刷新

    private TextView tv_video_playback_lock;// 碰撞
    private TextView tv_video_playback_ordinary;// 普通
    private TextView tv_video_playback_chenei; // 车内
    private TextView tv_video_playback_cheqian; // 车前
    private ImageView iv_video_playback_back; //返回键
    private LinearLayout ll_video_playback_cheqian;// 车前
    private LinearLayout ll_video_playback_chenei; //车内
    private LinearLayout ll_video_playback_wenjian; // 文件
    private TextView tv_video_playback_chenei_xian;
    private TextView tv_video_playback_cheqian_xian;
    /**
     * Sent as the channel argument of every list request, together with lockType.
     */
    private int cannel = 0;// 0 车前  1 车内
    /**
     * Kept in a field so the request callbacks in localFileModify can dismiss the dialog.
     */
    private BaseDialogFragment deleteDialogFragment;

    @Override
    public void initParams(Bundle params) {
        // vehicle must be present: the list request, the delete call and the camera menu all
        // dereference it.
        vehicle = params.getParcelable(KEY_VEHICLE);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Constant.wiFiLiveOrDevicesXiangce = "DevicesXiangce";
        fullScreenLayout = findViewById(R.id.fl_videoview_full_screen_layout);
        refreshLayout = findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.black);// 设置指示器显示的颜色
        recyclerView = findViewById(R.id.recyclerView);

        ll_video_playback_chenei = findViewById(R.id.ll_video_playback_chenei);
        ll_video_playback_chenei.setOnClickListener(this);

        ll_video_playback_cheqian = findViewById(R.id.ll_video_playback_cheqian);
        ll_video_playback_cheqian.setOnClickListener(this);

        tv_video_playback_lock = findViewById(R.id.tv_video_playback_lock);
        tv_video_playback_lock.setOnClickListener(this);

        tv_video_playback_ordinary = findViewById(R.id.tv_video_playback_ordinary);
        tv_video_playback_ordinary.setOnClickListener(this);

        tv_video_playback_chenei = findViewById(R.id.tv_video_playback_chenei);
        tv_video_playback_cheqian = findViewById(R.id.tv_video_playback_cheqian);

        tv_video_playback_cheqian_xian = findViewById(R.id.tv_video_playback_cheqian_xian);
        tv_video_playback_chenei_xian = findViewById(R.id.tv_video_playback_chenei_xian);

        iv_video_playback_back = findViewById(R.id.iv_video_playback_back);
        iv_video_playback_back.setOnClickListener(this);

        ll_video_playback_wenjian = findViewById(R.id.ll_video_playback_wenjian);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new VideoPlayBackAdapter();
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.empty_no_data);
        if (!isRefresh) {
            refreshLayout.setEnabled(false);
        }
        recyclerView.setAdapter(mAdapter);
        mVideoView = new IjkVideoViewListFullScreen(this);
        // The spinner is shown and load-more disabled while page 1 loads, so reaching the bottom
        // of the list cannot request page 2 first; onListGetSuccess or onListGetFailed enables it
        // again.
        if (refreshLayout != null && isRefresh) {
            refreshLayout.setRefreshing(true);
            mAdapter.setEnableLoadMore(false);
        }
        pageNum = 1;

        // When the isdevice_album_lock extra is 0 or missing, the lock/ordinary file tabs are
        // hidden and only lockType 2 is listed; otherwise lockType keeps its starting value 1.
        if (getIntent().getIntExtra("isdevice_album_lock", 0) == 0) {
            ll_video_playback_wenjian.setVisibility(View.GONE);
            lockType = 2;  // 无碰撞的视频
        }
        requestPageData(pageSize, pageNum, lockType, cannel);
        // lastDay is cleared after the request is sent, so the reply must be handled after this
        // method returns, otherwise page 1 would be grouped against the old date.
        lastDay = "";
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video_playback;
    }

    @Override
    public void viewClick(View view) {

    }

    @Override
    public void barRightClick(View view) {
        if (null != popListMenu) {
            // The menu exists only after initMultiCameraMeun has run; until then the right bar
            // button does nothing.
            popListMenu.showAsDropDown(tvBarRight);
        }
    }

    @Override
    public void barLeftClick(View view) {
        finish();
    }

    @Override
    public void doBusiness(Context mContext) {
        showStatusBarSpace(R.color.gray1);
        setDarkStatusIcon(true);
    }

    public boolean hasMultiCamera() {
        // True only for two or more cameras; a null or single-entry camera list means one camera.
        return vehicle.getCameraInfo() != null && vehicle.getCameraInfo().size() > 1;
    }

    /**
     * Item 0 is the "全部" entry, so menu position p maps to camera p - 1; for example position 2
     * selects cameraInfo.get(1), and position 0 clears the selection.
     */
    public void initMultiCameraMeun() {
        popListMenu = new PopListMenu(this);
        popListMenu.addItem(new PopListMenu.Item("全部"));
        final List<VehicleBean.CameraInfo> cameraInfo = vehicle.getCameraInfo();
        for (VehicleBean.CameraInfo camera : cameraInfo) {
            popListMenu.addItem(new PopListMenu.Item(camera.getName()));
        }
        popListMenu.setOnItemClickListener((adapter, view, position) -> {
            if (position == 0) {
                mCurrentCamera = null;
            } else {
                mCurrentCamera = cameraInfo.get(position - 1);
            }
            tvBarRight.setText(mCurrentCamera == null ? "全部" : mCurrentCamera.getName());
            // The bar text shows the chosen camera, and the list is then reloaded from page 1.
            onRefresh();
            popListMenu.dismiss();
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.cv_item:
                // A fixed PositionInfo is attached to both the EventInfo and ImgVideoBean extras;
                // its gpstime also fills both time fields of ImgVideoBean.
                PositionInfo info = new PositionInfo();
                info.setLng(113.926292);
                info.setLat(22.545055);
                info.setGpstime("2019-03-08 11:44:46");
                // The clicked row must be a file row; header entities are built with only a title
                // and carry no IndexsBean in t.
                VideoPlayback.IndexsBean item = ((VideoPlayback.IndexsBean) ((SectionEntity) mAdapter.getItem(position)).t);
                Intent intent;
                // A live URL containing "http" opens VideoShowNoMapActivity; any other address
                // opens the RTSP player, which also receives the duration under "shijian".
                if (item.getLiveUrl().contains("http")) {
                    intent = new Intent(mContext, VideoShowNoMapActivity.class);

                } else {
                    intent = new Intent(mContext, VideoShowNoMapRtspActivity.class);
                    intent.putExtra("shijian",item.getDuration());
                }

                intent.putExtra("playMode",item.getPlayMode());
                intent.putExtra("lockType", lockType);
                intent.putExtra("isShare", false);
                intent.putExtra("info", new EventInfo(item.getFileModifyTime(),
                        item.getEventType(),
                        item.getThumbUrl(),
                        item.getLiveUrl(),
                        info));
                intent.putExtra("video", new ImgVideoBean(item.getThumbUrl(),
                        info.getGpstime(),
                       null,
                        item.getLiveUrl(),
                        info.getGpstime(),
                        info,
                        item.getEventType()));
                intent.putExtra("local_file_path", item.getLocalFilePath());
                intent.putExtra("duration", item.getDuration());
                mContext.startActivity(intent);
                break;
            case R.id.fl_delete:
                // The confirm button deletes with modifyType 0. The position is read from the
                // adapter again when confirm is pressed, so it uses the data present at that
                // moment.
                deleteDialogFragment = CommonDialogFragment.newInstance(mContext, true, R.layout.dialog_snapshot_delete)
                        .setWidth(-1)
                        .setGravity(Gravity.BOTTOM)
                        .setDialogAnimation(R.style.showPopupAnimation)
                        .addItemClickListener(R.id.tv_dialog_cancel, v -> deleteDialogFragment.dismiss())
                        .addItemClickListener(R.id.tv_dialog_confirm, v -> localFileModify((VideoPlayback.IndexsBean) ((SectionEntity) mAdapter.getItem(position)).t, 0));
                deleteDialogFragment.show(getSupportFragmentManager(), "1");
                break;
            default:
                break;

        }
    }

    /**
     * 删除视频
     */
    public void localFileModify(VideoPlayback.IndexsBean item, int modifyType) {
        // The device HTTP call is made only while the phone is joined to this vehicle's hotspot;
        // otherwise the user is sent to ConnectDeviceWifiActivity with the vehicle and nothing is
        // deleted.
        if (WifiUtils.isConnectToTagetDevice(vehicle.getHotspotName())) {
            ApiClient.localFileModify(vehicle.getWifiHotPotLocalIP(), "" + vehicle.getLocalHttpPort(), vehicle.getDeviceIMEI(),
                    item.getLocalFileName(), item.getLocalFilePath(), modifyType, item.getEventType(), new BaseListener() {
                        @Override
                        public void onReqStart() {
                        }
                        @Override
                        public void onNoNetWork() {
                            // Goes through the list failure path, which toasts the message after
                            // 500 ms and resets the spinner and load-more state.
                            onListGetFailed("网络异常");
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            if (error.networkResponse != null) {
                                GlobalLog.V("statusCode", error.networkResponse.statusCode + "");
                            }
                            // The dialog is closed before the toast so the user can try again from
                            // the list.
                            deleteDialogFragment.dismiss();
                            toast("请求失败，请重试！");
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            // On success the list reloads from page 1, so the deleted file
                            // disappears and the date headers are rebuilt.
                            deleteDialogFragment.dismiss();
                            onRefresh();
                        }

                    });
        } else {
            Intent intent = new Intent();
            intent.putExtra(KEY_VEHICLE, vehicle);
            startActivity(intent.setClass(mContext, ConnectDeviceWifiActivity.class));
        }
    }

    @Override
    public void setListener() {
        if (isLoadMore) {
            mAdapter.setOnLoadMoreListener(this, recyclerView);
        }
        // The adapter's scroll listener is set up here, after the adapter was bound to the
        // RecyclerView in initView.
        mAdapter.initScrollListener();
        refreshLayout.setOnRefreshListener(this);
        mAdapter.setOnItemChildClickListener(this);
        // A scroll that leaves the playing row entirely outside the visible range stops the
        // player; mPlayingPosition -1 means no row is playing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (mPlayingPosition != -1
                        && (mPlayingPosition < layoutManager.findFirstVisibleItemPosition()
                        || mPlayingPosition > layoutManager.findLastVisibleItemPosition())) {
                    //释放视频播放
                    stopPlay();
                }
            }
        });
        // Lets the player call onExpend and onShrik when the user toggles full screen.
        mVideoView.setFullScreenListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshLayout != null) {
            mVideoView.isPlaying();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused, not released, so it stays attached to its container while the
        // activity is in the background.
        mVideoView.pausePlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and detaches it from whatever container holds it.
        stopPlay();
        GlobalLog.D("onDestroy");
    }

    @Override
    public void onRefresh() {
        // Restarts the list with the same steps initView uses; the lock extra is checked again so
        // lockType stays 2 for an album without lock tabs.
        if (refreshLayout != null && isRefresh) {
            refreshLayout.setRefreshing(true);
            mAdapter.setEnableLoadMore(false);
        }
        pageNum = 1;
        if (getIntent().getIntExtra("isdevice_album_lock", 0) == 0) {
            ll_video_playback_wenjian.setVisibility(View.GONE);
            lockType = 2; //无碰撞的视频
        }
        requestPageData(pageSize, pageNum, lockType, cannel);
        lastDay = "";
    }

    private void playVideo(int position) {
        if (mVideoView.isPlaying()) {
            stopPlay();
        }
        //根据position 获取控件
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View itemView = layoutManager.findViewByPosition(position);
        FrameLayout frameLayout = itemView.findViewById(R.id.fl_videoview_layout);
        //如果父控件存在，移除处理
        if (mVideoView.getParent() != null && mVideoView.getParent() != frameLayout) {
            ViewGroup parent = (ViewGroup) mVideoView.getParent();
            parent.removeAllViews();
            parent.setVisibility(View.GONE);
        }
        GlideUtil.getInstance().showImageView(mVideoView.thumbImageView,
                ((VideoPlayback.IndexsBean) ((SectionEntity) mAdapter.getItem(position)).t).getThumbUrl());
        //显示控件
        frameLayout.setVisibility(View.VISIBLE);
        layoutManager.findViewByPosition(position);
        frameLayout.addView(mVideoView);
        mVideoView.setVideoPath(((VideoPlayback.IndexsBean) ((SectionEntity) mAdapter.getItem(position)).t).getLiveUrl());
        mVideoView.Play();
        mPlayingPosition = position;
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // The player is stopped and released first, then removed from its parent, which may be a
        // list cell or fullScreenLayout; that parent is hidden so no empty frame stays on screen.
        mVideoView.stopPlayback();
        mVideoView.release(true);
        mVideoView.stopBackgroundPlay();
        ViewGroup parent = (ViewGroup) mVideoView.getParent();
        if (parent != null) {
            parent.removeAllViews();
            parent.setVisibility(View.GONE);
        }
    }


    @Override
    public void onExpend() {
        // Hides the system bars on the full-screen container and asks for landscape; the player
        // itself is moved in onConfigurationChanged once the rotation is delivered to this
        // activity.
        fullScreenLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navigation bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN//hide status bar
        );
        //设置为横屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The window's own flags are cleared; the hiding flags remain set on fullScreenLayout.
        getWindow().getDecorView().setSystemUiVisibility(0);
    }

    @Override
    public void onShrik() {
        // Restores a stable layout on the container and asks for portrait; onConfigurationChanged
        // then puts the player back into its list row.
        fullScreenLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        //设置竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().getDecorView().setSystemUiVisibility(0);
    }

    /**
     * newConfig参数为改变后的配置
     **/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //这里分别处理横竖屏的逻辑
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setShowNaviBar(false);
            // The player must already be attached when the screen turns to landscape, since its
            // parent is dereferenced here.
            ViewGroup parent = (ViewGroup) mVideoView.getParent();
            //将视频移除移到全屏页面
            parent.removeView(mVideoView);
            fullScreenLayout.addView(mVideoView);
            //填充满全屏的高度和宽度
            fullScreenLayout.setVisibility(View.VISIBLE);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int navigationBarHeight = 0;
            int statusBarHeight = 0;
            // The status bar height comes from the platform dimen resource and stays 0 if that
            // resource is absent.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            ViewGroup.LayoutParams params = fullScreenLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The container height is the screen height minus the status bar; for example 1080
            // pixels with a 63-pixel status bar gives 1017.
            params.height = dm.heightPixels - statusBarHeight - navigationBarHeight;
            mVideoView.setFullScreen(true);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setShowNaviBar(true);
            FrameLayout parentView = (FrameLayout) findViewById(R.id.fl_videoview_full_screen_layout);
            //将视频从全屏页面移回列表
            parentView.removeView(mVideoView);
            // The row at mPlayingPosition must be laid out, because findViewByPosition returns
            // null for rows the layout manager does not hold.
            FrameLayout frameLayout = (FrameLayout) ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(mPlayingPosition).findViewById(R.id.fl_videoview_layout);
            frameLayout.addView(mVideoView);
            parentView.setVisibility(View.GONE);
            mVideoView.setFullScreen(false);
            GlobalLog.D("width" + mVideoView.getWidth() + "    height" + mVideoView.getHeight());
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back returns to portrait instead of closing the activity.
        if (mVideoView != null && mVideoView.isFullScreen()) {
            onShrik();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * collType carries lockType and channel carries cannel. The page number is saved to pageNum
     * only when the reply is a success, so for example a load-more for page 3 sets pageNum to 3
     * only after page 3 arrives.
     */
    public void requestPageData(int pageSize, int pagenum, int collType, int channel) {
        ApiClient.getDeviceLocalDir(vehicle.getWifiHotPotLocalIP(), vehicle.getLocalHttpPort(), vehicle.getDeviceIMEI(), channel, pagenum, pageSize, collType, new BaseListener() {
            @Override
            public void onReqStart() {
            }

            @Override
            public void onNoNetWork() {
                onListGetFailed("网络异常");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (error.networkResponse != null) {
                    GlobalLog.V("statusCode", error.networkResponse.statusCode + "");
                }
                onListGetFailed("请求失败，请重试！");
            }

            @Override
            public void onResponse(JSONObject response) {
                GlobalLog.D(response.toString());
                try {
                    int err = response.getInt("error");
                    String reason = response.getString("reason");
                    // Codes 0 and 504 are both handled as a delivered page.
                    if (err == 0 || err == 504) pageNum = pagenum;
                    switch (err) {
                        case 0:
                            // A success reply without a result object counts as an empty page,
                            // which still stops the spinner.
                            if (response.optJSONObject("result") != null) {
                                String result = response.optJSONObject("result").toString();
                                VideoPlayback gson2DeviceList = JSON.parseObject(result, VideoPlayback.class);
                                castToSectionData(gson2DeviceList);
                            } else {
                                onListGetSuccess(new ArrayList<>());
                            }
                            break;
                        case 504:
                            // The break sits inside the if, so a 504 with a result never falls
                            // through to the empty-page call below.
                            if (response.optJSONObject("result") != null) {
                                String result = response.optJSONObject("result").toString();
                                VideoPlayback gson2DeviceList = JSON.parseObject(result, VideoPlayback.class);
                                castToSectionData(gson2DeviceList);
                                break;
                            }
                            onListGetSuccess(new ArrayList<>());
                            break;
                        default:
                            //请求失败的时候根据当前请求的页码判断
                            if (pagenum == 1) {
                                mAdapter.getData().clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            onListGetFailed(reason);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON errors take the same path as network errors: the stack trace is printed
                    // and the failure toast is shown.
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }
        });
    }

    /**
     * Data replaces the list when the spinner is running (start or refresh) or when load-more or
     * refresh is disabled. It also replaces the list on a tab switch (isClick). Otherwise it is a
     * load-more page and is appended. The size test counts header entries too: 10 files spread
     * over two dates give 12 entries and load-more continues, while 8 files with one new date give
     * 9 entries, fewer than 10, and the list ends.
     */
    public void onListGetSuccess(List<SectionEntity<VideoPlayback.IndexsBean>> sectionDatas) {
        if (refreshLayout.isRefreshing() || !isLoadMore || !isRefresh) {
            refreshLayout.setRefreshing(false);
            mAdapter.setNewData(sectionDatas);
        } else {
            if (isClick) {
                isClick = false;
                refreshLayout.setRefreshing(false);
                mAdapter.setNewData(sectionDatas);
            } else {
                mAdapter.addData(sectionDatas);
                if (sectionDatas.size() < pageSize) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
                refreshLayout.setRefreshing(false);
            }
        }
        // Load-more is switched on again here because initView and onRefresh disable it while page
        // 1 loads.
        mAdapter.setEnableLoadMore(true);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * isClick is cleared at once, so the next success after a failed tab switch is treated like a
     * normal page. The UI reset runs 500 ms later on the refresh view's thread. No toast is shown
     * when BaseTextUtils.isNull reports the message as empty. loadMoreFail is called only while a
     * load is running, so the footer offers a retry of the same page.
     */
    public void onListGetFailed(final String msg) {
        isClick = false;
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!BaseTextUtils.isNull(msg)) {
                    toast(msg);
                }
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                if (mAdapter.isLoading()) mAdapter.loadMoreFail();
                dismissLoadDialog();
                mAdapter.setEnableLoadMore(true);
            }
        }, 500);
    }

    private void castToSectionData(VideoPlayback gson2DeviceList) {
        // getIndexs must not be null, since the loop reads it directly.
        List<VideoPlayback.IndexsBean> datas = gson2DeviceList.getIndexs();
        List data = new ArrayList<>();
        for (VideoPlayback.IndexsBean indexsBean : datas) {
            // Characters 0 to 9 of a "yyyy-MM-dd HH:mm:ss" time are the date (yyyy-MM-dd), so a
            // new header is added whenever the date differs from the previous item. Every file time
            // must be at least 10 characters long. lastDay persists across pages, so a page that
            // continues the same day adds no new header.
            String substring = indexsBean.getFileModifyTime().substring(0, 10);
            if (!substring.equals(lastDay)) {
                lastDay = substring;
                String time = null;
                try {
                    // The header text is the file time rewritten from "yyyy-MM-dd HH:mm:ss" to the
                    // "yyyy年MM月dd日" form; if parsing fails, time stays null and the header is
                    // still added with a null title.
                    time = TimeUtils.strToStr(indexsBean.getFileModifyTime(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SectionEntity sectionEntity = new SectionEntity(true, time) {
                };
                data.add(sectionEntity);
            }
            // Each file becomes a non-header entry whose t holds the IndexsBean, which the click
            // handlers read back.
            SectionEntity sectionEntity1 = new SectionEntity(indexsBean) {
            };
            data.add(sectionEntity1);

        }
        // Every parsed page, empty or not, ends in onListGetSuccess, which decides whether to
        // replace or append.
        onListGetSuccess(data);
    }

    @Override
    public void onLoadMoreRequested() {
        // The pageSize, lockType and cannel in effect now are sent with the next page number.
        if (isLoadMore) {
            // The next page is requested; pageNum advances only when that page arrives.
            requestPageData(pageSize, pageNum + 1, lockType,cannel);
        }
    }

    public int getChannel() {
        // Returns -1 when "全部" is selected, otherwise the chosen camera's channel.
        return mCurrentCamera == null ? -1 : mCurrentCamera.getChannel();
    }

    @Override
    public void onClick(View v) {
        // Each tab click resets pageNum and lastDay, sets isClick and requests page 1 with the new
        // settings before updating the tab colours.
        switch (v.getId()) {
            case R.id.iv_video_playback_back: //返回键
                finish();
                break;
            case R.id.ll_video_playback_chenei: //车内
                // Switching channel also resets lockType to 1 (or 2 for an album without lock
                // tabs), and the lock tab is highlighted to match lockType 1.
                cannel = 1;
                if (getIntent().getIntExtra("isdevice_album_lock", 0) == 0) {
                    ll_video_playback_wenjian.setVisibility(View.GONE);
                    lockType = 2; //无碰撞的视频
                } else {
                    lockType = 1;
                }
                isClick = true;
                pageNum = 1; // 恢复第一页
                lastDay = "";
                requestPageData(pageSize, 1, lockType, cannel);
                tv_video_playback_chenei_xian.setVisibility(View.VISIBLE);
                tv_video_playback_cheqian_xian.setVisibility(View.GONE);
                tv_video_playback_cheqian.setTextColor(getResources().getColor(R.color.video_playback_noselect_che_color)); //设置前驾为灰色
                tv_video_playback_chenei.setTextColor(getResources().getColor(R.color.video_playback_select_che_color)); //设置内驾为橙色
                tv_video_playback_lock.setBackgroundColor(getResources().getColor(R.color.video_playback_background_color));
                tv_video_playback_lock.setTextColor(getResources().getColor(R.color.white));
                tv_video_playback_ordinary.setTextColor(getResources().getColor(R.color.video_playback_noselect_wenjian_color));
                tv_video_playback_ordinary.setBackgroundColor(getResources().getColor(R.color.white));

                break;
            case R.id.ll_video_playback_cheqian://车前
                // Same steps as the inside-camera tab, with channel 0.
                if (getIntent().getIntExtra("isdevice_album_lock", 0) == 0) {
                    ll_video_playback_wenjian.setVisibility(View.GONE);
                    lockType = 2; //无碰撞的视频
                } else {
                    lockType = 1;
                }
                cannel = 0;
                isClick = true;
                pageNum = 1; // 恢复第一页
                lastDay = "";
                requestPageData(pageSize, 1, lockType, cannel);
                tv_video_playback_chenei_xian.setVisibility(View.GONE);
                tv_video_playback_cheqian_xian.setVisibility(View.VISIBLE);
                tv_video_playback_cheqian.setTextColor(getResources().getColor(R.color.video_playback_select_che_color)); //设置前驾为橙色
                tv_video_playback_chenei.setTextColor(getResources().getColor(R.color.video_playback_noselect_che_color)); //设置内驾为灰色
                tv_video_playback_lock.setBackgroundColor(getResources().getColor(R.color.video_playback_background_color));
                tv_video_playback_lock.setTextColor(getResources().getColor(R.color.white));
                tv_video_playback_ordinary.setTextColor(getResources().getColor(R.color.video_playback_noselect_wenjian_color));
                tv_video_playback_ordinary.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_video_playback_lock:  // 碰撞文件
                // Collision files use lockType 1; the channel is kept.
                lockType = 1;
                isClick = true;
                pageNum = 1; // 恢复第一页
                lastDay = "";
                requestPageData(pageSize, 1, lockType, cannel);
                tv_video_playback_lock.setBackgroundColor(getResources().getColor(R.color.video_playback_background_color));
                tv_video_playback_ordinary.setBackgroundColor(getResources().getColor(R.color.white));
                tv_video_playback_lock.setTextColor(getResources().getColor(R.color.white));
                tv_video_playback_ordinary.setTextColor(getResources().getColor(R.color.video_playback_noselect_wenjian_color));
                break;
            case R.id.tv_video_playback_ordinary: // 普通文件
                // Ordinary files use lockType 0; the channel is kept and the highlight moves to
                // this tab.
                lockType = 0;
                isClick = true;
                pageNum = 1; // 恢复第一页
                lastDay = "";
                requestPageData(pageSize, 1, lockType, cannel);
                tv_video_playback_lock.setBackgroundColor(getResources().getColor(R.color.white));
                tv_video_playback_ordinary.setBackgroundColor(getResources().getColor(R.color.video_playback_background_color));
                tv_video_playback_lock.setTextColor(getResources().getColor(R.color.video_playback_noselect_wenjian_color));
                tv_video_playback_ordinary.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }



}
