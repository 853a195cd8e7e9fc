/*
 * Shows a list of photos or videos in a RecyclerView built from vlayout delegate adapters. Types 0
 * and 1 load pages from the server through EventPresenter, and types 2 and 3 read locally saved
 * records from the ORMLite database. Results arrive through the EventImageView callbacks, are
 * grouped into day-header rows and rows of up to two items, and go to one ListImgModuleAdapter,
 * which replaces the empty placeholder adapter on the first result. The scroll listener, onRefresh
 * and the callbacks share the paging state: the next page indexes and an in-flight flag. EventBus
 * registration in onCreate is paired with unregistration in onDestroy, and certain event messages
 * trigger a full refresh.
 */
package com.prilalio.cartools.personpage;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.j256.ormlite.dao.Dao;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.AlbumActivity;
import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.bean.PositionInfo;
import com.prilalio.cartools.commoninterface.RefreshComplete;
import com.prilalio.cartools.eventmessage.MessageEvent;
import com.prilalio.cartools.fragment.BaseFragment;
import com.prilalio.cartools.fragment.ViewPagerChangedListener;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.personpage.adapter.EmptyViewAdapter;
import com.prilalio.cartools.personpage.adapter.ListImgModuleAdapter;
import com.prilalio.cartools.personpage.bean.CustomBean;
import com.prilalio.cartools.personpage.presenter.EventPresenter;
import com.prilalio.cartools.personpage.view.EventImageView;
import com.prilalio.cartools.util.DialogTemplate;
import com.prilalio.cartools.widget.CustomActionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The host activity must implement RefreshComplete, because each load callback casts getActivity()
 * to it whenever the fragment is attached.
 */
public class PhotoVideoFragment extends BaseFragment implements ViewPagerChangedListener, EventImageView, SwipeRefreshLayout.OnRefreshListener, ListImgModuleAdapter.onDeleteClickListener {

    /**
     * Page size sent with each server request; it is also used to work out the last page from the
     * reported total.
     */
    private static final int PSIZE = 10;
    protected CustomActionBar mCustomActionBar;

    private Context mContext;
    private View mContentView;

    private RecyclerView mRecyclerView;
    private DelegateAdapter mDelagateAdapter;
    private List<DelegateAdapter.Adapter> mAdapters;
    private VirtualLayoutManager layoutManager;
    private ListImgModuleAdapter listModuleAdapter;
    private EmptyViewAdapter empty;
    private EventPresenter eventPresenter;

    /**
     * Next server page of images to request, starting at 1. A response is accepted only when its
     * page equals this value, and the value then advances by one.
     */
    private int pIndexImage = 1;

    private List<CustomBean> imageList = new ArrayList<>();

    private int pIndexVideo = 1;

    private List<CustomBean> videoList = new ArrayList<>();
    /**
     * True while a page request is outstanding, so repeated scroll-state events at the bottom do
     * not send duplicate requests. It is cleared by onRefresh, by the failure callbacks and by a
     * success whose page matches.
     */
    private boolean isrequst = false;
    /**
     * Chooses which stream the scroll listener extends and which success callback may push data
     * into an existing adapter; true means images.
     */
    private boolean isShowImgList = true;
    /**
     * Content source set by newInstance: 0 is server images, 1 server videos, 2 locally saved
     * images and 3 locally saved videos, as handled in initData and onDelete.
     */
    private int type = 0;
    private RelativeLayout rlEmpty;
    private ImageView ivEmpty;
    private RxPermissions mRxPermissions;
    /**
     * Local records whose media files still exist; rebuilt on each local query.
     */
    private ArrayList<ImgVideoBean> dataList;
    /**
     * Kept so that a list adapter created later in addList starts with the current delete-button
     * visibility.
     */
    private boolean isShowDelete = false;

    public static PhotoVideoFragment newInstance(int type) {
        PhotoVideoFragment photoVideoFragment = new PhotoVideoFragment();
        // Written straight into the field, so initVlayout and initData read it when the view is
        // created.
        photoVideoFragment.type = type;
        return photoVideoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is undone in onDestroy; while registered, onMessageEvent receives
        // refresh messages.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_person, container, false);
        mContext = getActivity();
        // initView must run first, because initData uses eventPresenter and, through the
        // callbacks, the adapters that initView sets up.
        initView();
        initData();
        return mContentView;
    }

    //权限请求
    public Observable<Boolean> checkPermissions() {

        // Created on first use and reused for later permission requests.
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);

        }
        // Requests both storage permissions together. A denial shows a settings dialog, and the
        // filter then drops the false value, so subscribers run only after a grant.
        return mRxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .doOnNext(granted -> {
                    if (!granted) {
                        DialogTemplate.showPermisstionDialog(getActivity(), "读取文件失败", "请打开读写外置存储权限");
                    }
                })
                .filter(granted -> {
                    return granted;
                });

    }

    private void initView() {
        // The presenter reports back through this fragment's EventImageView callbacks.
        eventPresenter = new EventPresenter(this);
        mRecyclerView = mContentView.findViewById(R.id.recyclerView);
        rlEmpty = mContentView.findViewById(R.id.rlEmpty);
        ivEmpty = mContentView.findViewById(R.id.ivEmpty);

        initVlayout();
    }

    /**
     * Groups records, assumed sorted so that equal days are adjacent, into rows: a header row per
     * new day, then rows of at most two items. For example, days A,A,A,B give [header A], [a1,a2],
     * [a3], [header B], [b1]. The row [a3] is flushed when B starts, and [b1] is flushed after the
     * loop.
     */
    private List<CustomBean> getCustomBeanList(List<ImgVideoBean> li) {
        List<CustomBean> cbList = new ArrayList<>();
        List<ImgVideoBean> tempList = new ArrayList<>();
        // Seed for the previous item's day, compared against the first item's day.
        String temp = "0";
        for (ImgVideoBean ivb : li) {
            String[] str = new String[]{ivb.getSaveDay(), ivb.getSaveDay()};
            // On a new day, any half-filled row is emitted before the header, so a row never mixes
            // two days.
            if (!str[0].equals(temp)) {
                if (tempList.size() != 0) {
                    cbList.add(new CustomBean(tempList));
                    tempList = new ArrayList<>();
                }

                // Header row: a bean with a null first argument and the day as both other
                // arguments, wrapped alone in its own CustomBean.
                tempList.add(new ImgVideoBean(null, str[0], str[1]));
                cbList.add(new CustomBean(tempList));
                tempList = new ArrayList<>();
                tempList.add(ivb);
            } else {
                // Same day: an empty buffer takes one item and waits, while a buffer holding one
                // item is completed into a pair and emitted.
                if (tempList.size() == 0)
                    tempList.add(ivb);
                else {
                    tempList.add(ivb);
                    cbList.add(new CustomBean(tempList));
                    tempList = new ArrayList<>();
                }
            }
            temp = str[0];
        }
        // Emits a final single-item row.
        if (tempList.size() != 0) {
            cbList.add(new CustomBean(tempList));
        }
        return cbList;
    }

    private void initVlayout() {
        layoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mDelagateAdapter = new DelegateAdapter(layoutManager, false);

        mAdapters = new ArrayList<>();
        final SingleLayoutHelper empHelper = new SingleLayoutHelper();
        empty = new EmptyViewAdapter(getActivity(), empHelper, type);

        // Starts with only the placeholder; addList swaps it for the list adapter once data
        // arrives.
        mAdapters.add(empty);

        mDelagateAdapter.setAdapters(mAdapters);
        mRecyclerView.setAdapter(mDelagateAdapter);
        // Only server-backed types page on scroll; the local albums load everything in one query.
        if (type <= 1) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (isShowImgList) {//加载图片list
                        // canScrollVertically(1) returning false means the list cannot move
                        // further down. A request also needs a current vehicle, an adapter that
                        // still allows more, and no request in flight.
                        if (!recyclerView.canScrollVertically(1) && DataRepository.getInstance().getCurrentVehicle() != null
                                && (listModuleAdapter != null && listModuleAdapter.getLoadMoreImage()) && !isrequst) {
                            // Hands the presenter the adapter's current data together with the
                            // next page index. isrequst is set right after, to block repeats until
                            // a callback clears it.
                            eventPresenter.getEventImg(listModuleAdapter.getData(), DataRepository.getInstance()
                                    .getCurrentVehicle().getObjectID(), PSIZE, pIndexImage, getChannel());
                            isrequst = true;
                        }
                    } else {//加载视频list
                        if (!recyclerView.canScrollVertically(1) && DataRepository.getInstance().getCurrentVehicle() != null
                                && (listModuleAdapter != null && listModuleAdapter.getLoadMoreVideo()) && !isrequst) {
                            // Video requests also send the user id as a string.
                            eventPresenter.getEventVideo(listModuleAdapter.getData(), GlobalUserInfo.getUserInfo().getUserid() + "", DataRepository.getInstance()
                                    .getCurrentVehicle().getObjectID(), PSIZE, pIndexVideo, getChannel());
                            isrequst = true;
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }

    }

    private void initData() {
        // Nothing loads without user info, and types 0 and 1 also need a current vehicle.
        if (GlobalUserInfo.getUserInfo() != null) {
            switch (type) {
                case 0:
                    if (DataRepository.getInstance().getCurrentVehicle() != null) {
                        isShowImgList = true;
                        eventPresenter.getEventImg(new ArrayList<>(), DataRepository.getInstance()
                                .getCurrentVehicle().getObjectID(), PSIZE, pIndexImage, getChannel());
                    }

                    break;
                case 1:
                    if (DataRepository.getInstance().getCurrentVehicle() != null) {
                        isShowImgList = false;
                        eventPresenter.getEventVideo(new ArrayList<>(), GlobalUserInfo.getUserInfo().getUserid() + "", DataRepository.getInstance()
                                .getCurrentVehicle().getObjectID(), PSIZE, pIndexVideo, getChannel());
                    }
                    break;
                case 2://抓拍图片
                    // The local query runs only after storage permission is granted; a denial
                    // leaves the placeholder in place.
                    checkPermissions().subscribe(b -> {
                        Dao<ImgVideoBean, Integer> dao = ImgVideoBean.getDao();
                        try {
                            // Newest records first (descending id), limited to this user's rows
                            // with type 0, which are images.
                            List<ImgVideoBean> li = dao.queryBuilder()
                                    .orderBy("id", false)
                                    .where().eq("userid", GlobalUserInfo.getUserInfo().getUserid()).and().eq("type", 0).query();
                            dataList = new ArrayList<>();

                            for (ImgVideoBean ivb : li) {
                                File file = new File(ivb.getImgurl());
                                // Records whose file is gone are deleted from the database, so
                                // stale entries are pruned on every local load.
                                if (file.exists()) {
                                    dataList.add(ivb);
                                } else {
                                    dao.delete(ivb);
                                }
                            }
                            if (dataList != null && dataList.size() > 0) {
                                // Reported as page 1 of total 1. pIndexImage starts at 1, so the
                                // page matches, and max = 1 / 10 = 0 is below 1, so loading more
                                // is switched off.
                                onImageGet(getCustomBeanList(dataList), 1, 1);
                            } else {
                                // With no addList call the placeholder stays. For type 2 the
                                // clearing branch in onImageFailed does not apply, so only the
                                // host is notified.
                                onImageFailed("尚未保存图片到相册");
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }, error -> error.printStackTrace());
                    break;
                case 3:
                    checkPermissions().subscribe(b -> {
                        Dao<ImgVideoBean, Integer> dao = ImgVideoBean.getDao();
                        try {
                            List<ImgVideoBean> li = dao.queryBuilder()
                                    .orderBy("id", false)
                                    .where().eq("userid", GlobalUserInfo.getUserInfo().getUserid()).and().eq("type", 1).query();
                            dataList = new ArrayList<>();

                            for (ImgVideoBean ivb : li) {
                                // Each video record gets a position object built from its stored
                                // GPS time, latitude and longitude before display.
                                ivb.setPos(new PositionInfo(ivb.getGpstime(), ivb.getLat(), ivb.getLng()));
                                File file = new File(ivb.getVideourl());
                                if (file.exists()) {
                                    dataList.add(ivb);
                                } else {
                                    dao.delete(ivb);
                                }
                            }
                            if (dataList != null && dataList.size() > 0) {
                                // Same single-page case as the image branch: page 1 of total 1
                                // disables further video loading.
                                onVideoGet(getCustomBeanList(dataList), 1, 1);
                            } else {
                                onVideoFailed("尚未保存视频到相册");
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }, error -> error.printStackTrace());
                    break;
            }
        }

    }


    @Override
    public void onRefresh() {
        // Resets paging so the next requests start again from page 1. The presenter is reset too
        // and the in-flight flag is cleared, so a pending request cannot block the fresh one.
        pIndexImage = 1;
        pIndexVideo = 1;
        imageList = new ArrayList<>();
        videoList = new ArrayList<>();
        // Types 2 and 3 end up with isShowImgList false and issue no new request here.
        if (type == 0) {
            isShowImgList = true;
        } else {
            isShowImgList = false;
        }
        eventPresenter.reset();
        isrequst = false;
        if (DataRepository.getInstance().getCurrentVehicle() != null) {
            if (type == 0) {
                eventPresenter.getEventImg(new ArrayList<>(), DataRepository.getInstance()
                        .getCurrentVehicle().getObjectID(), PSIZE, pIndexImage, getChannel());
            } else if (type == 1) {
                eventPresenter.getEventVideo(new ArrayList<>(), GlobalUserInfo.getUserInfo().getUserid() + "", DataRepository.getInstance()
                        .getCurrentVehicle().getObjectID(), PSIZE, pIndexVideo, getChannel());
            }
        }
    }

    @Override
    public void onViewPagerChangedListener(int index) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        // All three message kinds trigger the same full reload; any other message is ignored.
        if (messageEvent.message.equals("event_message_refresh_userinfo")) {
            onRefresh();

        } else if (messageEvent.message.equals("event_message_refresh_main_pagers")) {
            onRefresh();

        } else if (messageEvent.message.equals("event_message_refresh_person_pages")) {
            onRefresh();
        }
    }

    @Override
    public void onImageGet(List<CustomBean> imglist, int pIndex, int total) {
        // A response for any page other than the expected one is ignored, which discards late
        // replies after a refresh has reset the index.
        if (pIndexImage == pIndex) {
            isrequst = false;
            if (getActivity() != null) {
                ((RefreshComplete) getActivity()).refreshComplete(null);
            }
            pIndexImage = pIndex + 1;
            this.imageList = imglist;
            // The first result builds the list adapter. After that, data replaces the adapter's
            // content only while images are the shown stream.
            if (listModuleAdapter == null) {
                addList(imglist);
            } else {
                if (isShowImgList) {
                    listModuleAdapter.setNewData(imglist, 1);
                }
            }
            // Integer division: with total 25, max = 2, so loading stays on after pages 1 and 2
            // and stops after page 3 (2 < 3). With total 20 the cutoff also comes after page 3.
            int max = total / PSIZE;
            if (max < pIndex) {//设置不再加载图片
                listModuleAdapter.setLoadMoreImage(false);
            }
        }
    }

    @Override
    public void onImageFailed(String errorMsg) {
        isrequst = false;
        if (getActivity() != null) {
            ((RefreshComplete) getActivity()).refreshComplete(errorMsg);
        }
        // && binds tighter than ||, so this reads as (first image page and type 0) or (first video
        // page and type 1). Failures on later pages keep what is shown.
        if (pIndexImage == 1 && type == 0 || (pIndexVideo == 1 && type == 1)) {
            if (listModuleAdapter != null) {
                listModuleAdapter.getData().clear();
                listModuleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onVideoGet(List<CustomBean> videoList, int pIndex, int total) {
        // Same page matching and paging as onImageGet; the flag passed to setNewData is 0 here and
        // 1 for images.
        if (pIndexVideo == pIndex) {
            isrequst = false;
            if (getActivity() != null) {
                ((RefreshComplete) getActivity()).refreshComplete(null);
            }

            pIndexVideo = pIndex + 1;
            this.videoList = videoList;

            if (this.listModuleAdapter == null) {
                addList(videoList);
            } else {
                if (!isShowImgList) {
                    listModuleAdapter.setNewData(videoList, 0);
                }
            }

            // Same cutoff rule: total 15 gives max 1, so loading stops after page 2.
            int max = total / PSIZE;
            if (max < pIndex) {//设置不再加载视频
                listModuleAdapter.setLoadMoreVideo(false);
            }
        }
    }

    @Override
    public void onVideoFailed(String errorMsg) {
        isrequst = false;
        if (getActivity() != null) {
            ((RefreshComplete) getActivity()).refreshComplete(errorMsg);
        }
    }

    /**
     * Removes the placeholder and either refills the existing list adapter or creates and
     * registers a new one, then redraws.
     */
    private void addList(List<CustomBean> cb) {
        if (mAdapters.contains(empty)) {
            mAdapters.remove(empty);
        }
        // An adapter that is already registered is reused and keeps its current type flag.
        if (mAdapters.contains(listModuleAdapter)) {
            listModuleAdapter.setNewData(cb, listModuleAdapter.getType());
        } else {
            final LinearLayoutHelper listHelper = new LinearLayoutHelper();
            // Without an attached activity no list adapter is created, and only the redraw below
            // runs.
            if (getActivity() != null) {
                listModuleAdapter = new ListImgModuleAdapter(getActivity(), listHelper, cb);
                // Delete taps come back to onDelete in this fragment.
                listModuleAdapter.setOnDeleteClickListener(this);
                listModuleAdapter.setShowDelete(isShowDelete);
                mAdapters.add(listModuleAdapter);
                // setAdapters is called again after mAdapters changes, so the delegate adapter
                // sees the new list.
                mDelagateAdapter.setAdapters(mAdapters);
            }
        }
        mDelagateAdapter.notifyDataSetChanged();
    }

    private void addEmpty() {
        // Removing the old placeholder first keeps mAdapters from holding two placeholders.
        if (mAdapters.contains(empty)) {
            mAdapters.remove(empty);
        }
        if (mAdapters.contains(listModuleAdapter)) {
            mAdapters.remove(listModuleAdapter);
        }
        final SingleLayoutHelper empHelper = new SingleLayoutHelper();
        // A fresh placeholder replaces both adapters when the last album item is deleted.
        empty = new EmptyViewAdapter(getActivity(), empHelper, 0);
        mAdapters.add(empty);
        mDelagateAdapter.setAdapters(mAdapters);
        mDelagateAdapter.notifyDataSetChanged();
        // The background is chosen by this fragment's type after the adapter has been built with
        // 0.
        empty.setEmptyBackgroud(type);
    }

    @Override
    public void onDelete(List<ImgVideoBean> imgVideoBeans, int type, int childAdapterPosition) {
        CommonDialogFragment commonDialogFragment = CommonDialogFragment
                .newInstance(getActivity(), true);
        switch (this.type) {
            case 2:
                commonDialogFragment.setText(R.id.tvContent, "是否从相册中删除该图片？");
                commonDialogFragment.addItemClickListener(R.id.llSure, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picks the item by its position within the tapped row's beans and deletes
                        // its file first.
                        File file = new File(imgVideoBeans.get(childAdapterPosition).getImgurl());
                        file.delete();
                        Dao<ImgVideoBean, Integer> dao = ImgVideoBean.getDao();
                        try {
                            // Re-running the pruning query removes the deleted item's database
                            // record, because its file no longer exists, and rebuilds the grouped
                            // rows.
                            List<ImgVideoBean> li = dao.queryBuilder().orderBy("id", false).where()
                                    .eq("userid", GlobalUserInfo.getUserInfo().getUserid()).and().eq("type", 0).query();
                            dataList = new ArrayList<>();
                            for (ImgVideoBean ivb : li) {
                                File ivbFile = new File(ivb.getImgurl());
                                if (ivbFile.exists()) {
                                    dataList.add(ivb);
                                } else {
                                    dao.delete(ivb);
                                }
                            }
                            if (dataList != null && dataList.size() > 0) {
                                // Flag 1 marks image rows, matching onImageGet.
                                listModuleAdapter.setNewData(getCustomBeanList(dataList), 1);
                            } else {
                                // With the last item gone, the list is swapped for the
                                // placeholder.
                                PhotoVideoFragment.this.addEmpty();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        commonDialogFragment.dismiss();
                    }
                }).addItemClickListener(R.id.tvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commonDialogFragment.dismiss();
                    }
                });
                break;
            case 3:
                commonDialogFragment.setText(R.id.tvContent, "是否从相册中删除该视频？");
                commonDialogFragment.addItemClickListener(R.id.llSure, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same flow as the image case, using the video file path and the type 1
                        // rows.
                        File file = new File(imgVideoBeans.get(childAdapterPosition).getVideourl());
                        file.delete();
                        Dao<ImgVideoBean, Integer> dao = ImgVideoBean.getDao();
                        try {
                            List<ImgVideoBean> li = dao.queryBuilder().orderBy("id", false).where()
                                    .eq("userid", GlobalUserInfo.getUserInfo().getUserid()).and().eq("type", 1).query();
                            dataList = new ArrayList<>();
                            for (ImgVideoBean ivb : li) {
                                ivb.setPos(new PositionInfo(ivb.getGpstime(), ivb.getLat(), ivb.getLng()));
                                File ivbFile = new File(ivb.getVideourl());
                                if (ivbFile.exists()) {
                                    dataList.add(ivb);
                                } else {
                                    dao.delete(ivb);
                                }
                            }
                            if (dataList != null && dataList.size() > 0) {
                                // Flag 0 marks video rows, matching onVideoGet.
                                listModuleAdapter.setNewData(getCustomBeanList(dataList), 0);
                            } else {
                                PhotoVideoFragment.this.addEmpty();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        commonDialogFragment.dismiss();
                    }
                }).addItemClickListener(R.id.tvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commonDialogFragment.dismiss();
                    }
                });
                break;
        }
        // Needs an attached activity to reach its fragment manager.
        commonDialogFragment.show(getActivity().getSupportFragmentManager(), "1");
    }

    /**
     * Stores the flag first so it also applies to a list adapter created later, and redraws an
     * existing adapter right away.
     */
    public void isShowDelete(boolean show) {
        isShowDelete = show;
        if (listModuleAdapter != null) {
            listModuleAdapter.setShowDelete(show);
            listModuleAdapter.notifyDataSetChanged();
        }


    }

    public String getChannel() {
        // The channel comes from AlbumActivity when that activity hosts the fragment; otherwise
        // null is passed to every server request.
        if (getActivity() instanceof AlbumActivity) {
            return ((AlbumActivity) getActivity()).getChannel();
        } else {
            return null;
        }
    }
}
