/*
 * Shows two date-grouped, two-column grids of media held on the device at the Wi-Fi gateway:
 * captured photos and emergency event videos, switched by two title tabs. Each resume requests
 * both lists through the device repository. Each response is rebuilt into a flat list in which a
 * date header comes before each run of same-day entries, and that list is handed to its adapter.
 * The integer tab flag decides which grid or the empty-state panel a load, an error or a tab click
 * reveals. Tapping an entry opens a preview for result, and a name sent back removes that entry
 * from its grid.
 */
package com.prilalio.wifirecorder;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.prilalio.MGBaseLibrary.NetworkUtils;
import com.prilalio.libbase.bean.SnapShotVideoListBean;
import com.prilalio.libbase.model.DeviceDataRepository;
import com.prilalio.libbase.model.HttpObserver;
import com.prilalio.libbase.utils.RxUtils;
import com.prilalio.wifibean.ImgVideoBean;
import com.prilalio.wifibean.PositionInfo;
import com.prilalio.wifiutils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 相册
 */
public class PhotoAlbumActivity extends BaseActivity {

    /**
     * The two xiahuaxian views mark the selected tab: the snap one is shown with the photo tab and
     * the emergency one with the video tab. The two zanwu labels hold the empty-state title and
     * description.
     */
    private TextView tvTitleSnap, tvTitleEmergency, tv_snap_xiahuaxian, tv_emergency_xiahuaxian, tv_photo_album_zanwu, tv_photo_album_zanwumiaoshu;
    private RecyclerView mRecyclerViewimvage;//根据时间排序的列表
    private RecyclerView mRecyclerViewvideo;//根据时间排序的列表
    private SectionAdapter sectionAdapter;//抓拍
    private SectionVideoAdapter sectionAdapterVideo;//紧急
    /**
     * Headers and photo entries from the last successful photo load. It stays null until the first
     * response arrives, and the tab and result handlers read its size.
     */
    private List<SectionEntity<SnapShotVideoListBean.EventEntity>> sectionEntityList;//抓拍
    /**
     * Same as the photo list, for videos; it is also null until the first video response.
     */
    private List<SectionEntity<SnapShotVideoListBean.EventEntity>> sectionEntityListvideo;//紧急
    /**
     * Gateway address read in onCreate. It is put in front of every entry name to form the HTTP
     * address of the file and of its thumbnail.
     */
    private String mIp;
    /**
     * Holds the full time of the last entry placed in the photo list. A date header is inserted
     * only when the next entry's day differs from it, so headers group only neighbouring entries
     * of one day. This relies on the list arriving in time order. Each load starts it afresh.
     */
    private String lastDate = "0000-00-00 00:00:00";
    /**
     * Plays the same role as lastDate, but for the video list, and is reset on each video load.
     */
    private String lastDateVideo = "0000-00-00 00:00:00";
    /**
     * sdf_date_time parses entry times, sdf_time formats the clock shown in each cell, and
     * sdf_date formats header text and the today and yesterday strings it is compared with.
     */
    private SimpleDateFormat sdf_time = new SimpleDateFormat(FORMAT_TIME);
    private SimpleDateFormat sdf_date = new SimpleDateFormat(FORMAT_DATE);
    private SimpleDateFormat sdf_date_time =
            new SimpleDateFormat(FORMAT_DATE_TIME);
    public static String FORMAT_TIME = "HH:mm:ss";
    public static String FORMAT_DATE = "yyyy年MM月dd日";
    public static String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private ImageView iv_photo_zanwu;
    private LinearLayout ll_photoxiangce_back, ll_photo_album_zanwu;
    /**
     * Load callbacks change visibility only when this flag names their own tab, so a load for the
     * other tab only refreshes that tab's adapter.
     */
    private int jinjirozhuapai = 0;//0代表抓拍 1代表紧急

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up both grids and the click hooks but fetches nothing, because onResume loads both
        // lists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        tvTitleSnap = findViewById(R.id.tvTitleSnap);
        tvTitleEmergency = findViewById(R.id.tvTitleEmergency);
        tvTitleSnap.setOnClickListener(this);
        tvTitleEmergency.setOnClickListener(this);
        mRecyclerViewimvage = findViewById(R.id.rv_image);
        mRecyclerViewvideo = findViewById(R.id.rv_video);
        tv_snap_xiahuaxian = findViewById(R.id.tv_snap_xiahuaxian);
        tv_emergency_xiahuaxian = findViewById(R.id.tv_emergency_xiahuaxian);
        iv_photo_zanwu = findViewById(R.id.iv_photo_zanwu);
        tv_photo_album_zanwu = findViewById(R.id.tv_photo_album_zanwu);
        tv_photo_album_zanwumiaoshu = findViewById(R.id.tv_photo_album_zanwumiaoshu);
        ll_photo_album_zanwu = findViewById(R.id.ll_photo_album_zanwu);//占位背景
        ll_photoxiangce_back = findViewById(R.id.ll_photoxiangce_back);
        ll_photoxiangce_back.setOnClickListener(this);
        mRecyclerViewimvage.setLayoutManager(new GridLayoutManager(mContext, 2));

        sectionAdapter = new SectionAdapter();
        mRecyclerViewimvage.setAdapter(sectionAdapter);

        mRecyclerViewvideo.setLayoutManager(new GridLayoutManager(mContext, 2));
        sectionAdapterVideo = new SectionVideoAdapter();
        mRecyclerViewvideo.setAdapter(sectionAdapterVideo);
        // This must be set before onResume starts the loads, since every request and every URL
        // uses it.
        mIp = NetworkUtils.getGatewayIp(PhotoAlbumActivity.this);

        sectionAdapterVideo.setOnItemClickListener((adapter, view, position) -> onItemClickVideo(adapter, view, position));
        sectionAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists reload on every resume, including the return from a preview, so each grid is
        // rebuilt from the device after any local removal. The arguments pass to the repository
        // unchanged.
        loadDataSnap("dir", "Photo", "jpeg", "0", "9999", "backward");
        loadDataVideo("dir", "Event", "all", "0", "9999", "backward");
    }

    //图片点击
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Headers hold only a date and no entity, so tapping one does nothing. For an entry, it
        // builds the file URL and opens the photo preview.
        SectionEntity<SnapShotVideoListBean.EventEntity> item
                = sectionAdapter.getItem(position);
        if (item.isHeader) {
            return;
        }
        SnapShotVideoListBean.EventEntity video = item.t;
        final String url = "http://" + mIp + video.getName();
        PositionInfo positionInfo = new PositionInfo();

        // The name is sent so the preview can send it back, which onActivityResult uses to find
        // the entry. Request code 101 routes that result to the photo branch.
        Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
        intent.putExtra("imageName", video.getName());//名字
        intent.putExtra("imageTime", video.getTime());//时间
        intent.putExtra("image", new ImgVideoBean(url, "", "", "", video.getTime(), positionInfo, 0));
        startActivityForResult(intent, 101);
    }
    //视频点击
    private void onItemClickVideo(BaseQuickAdapter adapter, View view, int position) {
        // The header check comes first because a header cell has no entity to read a name or time
        // from.
        if (sectionAdapterVideo.getItem(position).isHeader) {
            return;
        }
        PositionInfo positionInfo = new PositionInfo();
        SectionEntity<SnapShotVideoListBean.EventEntity> item
                = sectionAdapterVideo.getItem(position);
        SnapShotVideoListBean.EventEntity video = item.t;
        Intent intent = new Intent(PhotoAlbumActivity.this, PhotoAlbumVideoActivity.class);
        // The video URL and its thumbnail URL differ only by /thumb inserted between the host and
        // the entry name.
        intent.putExtra("path", "http://" + mIp + video.getName());//视频
        intent.putExtra("videoName", video.getName());//名字
        intent.putExtra("pathimage", "http://" + mIp + "/thumb" + video.getName());//视频截图
        intent.putExtra("video", new ImgVideoBean("", "", null, "http://" + mIp + video.getName(), video.getTime(), positionInfo, 0));
        // Request code 102 marks a video preview, though any code other than 101 falls into the
        // video branch of onActivityResult.
        startActivityForResult(intent, 102);
    }

    /**
     * 预览回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return, onActivityResult runs before onResume. Setting the tab flag here therefore
        // makes the reload started by onResume show the tab the preview came from.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {//101预览图片
            jinjirozhuapai = 0;
            // A null intent, a missing name or an empty name leaves the grid untouched. A
            // non-empty name removes the matching entry.
            if (data != null && data.getStringExtra("imageName") != null && !data.getStringExtra("imageName").equals("")) {
                int itemPosition = -1;//0以上都是图片下标
                // Every non-header cell is compared, and the last matching index is kept, so with
                // duplicate names the later cell is removed. Example: cells [header, a, b, header,
                // c] and the returned name b give index 2.
                for (int i = 0; i < sectionEntityList.size(); i++) {
                    if (!sectionAdapter.getData().get(i).isHeader) {
                        if (data.getStringExtra("imageName").equals(sectionAdapter.getData().get(i).t.getName())) {
                            itemPosition = i;
                        }
                    }
                }
                // Only the entry is removed. The date header of that day stays, even when it no
                // longer has any entries under it.
                if (itemPosition != -1) {//删除
                    sectionAdapter.remove(itemPosition);
                }
            }
        } else {//102视频预览
            jinjirozhuapai = 1;
            if (data != null && data.getStringExtra("videoName") != null && !data.getStringExtra("videoName").equals("")) {
                int itemPosition = -1;//0以上都是视频下标
                // Same scan as the photo branch, over the video cells, matching on the returned
                // video name.
                for (int i = 0; i < sectionEntityListvideo.size(); i++) {
                    if (!sectionAdapterVideo.getData().get(i).isHeader) {
                        if (data.getStringExtra("videoName").equals(sectionAdapterVideo.getData().get(i).t.getName())) {
                            itemPosition = i;
                        }
                    }
                }
                if (itemPosition != -1) {//删除
                    sectionAdapterVideo.remove(itemPosition);
                }

            }
        }


    }


    /**
     * 视频
     */
    public void loadDataVideo(String path, String name, String extension_name, String index, String amount, String sort) {
        // Requests the event list from the device at mIp. The call is wrapped with the RxUtils
        // scheduler and the lifecycle binding for this activity.
        DeviceDataRepository.getInstance().getSnapShotVideoList(
                mIp, path, name, extension_name, index, amount, sort)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<List<SnapShotVideoListBean.EventEntity>>() {
                    @Override
                    public void onNext(List<SnapShotVideoListBean.EventEntity> eventEntities) {
                        Log.i("李明数据视频", "李明数据" + eventEntities.size());

                        // A fresh list and a reset day marker on each response keep the headers
                        // and entries of an earlier load out of this one.
                        sectionEntityListvideo = new ArrayList<>();
                        lastDateVideo = "0000-00-00 00:00:00";
                        for (int i = 0; i < eventEntities.size(); i++) {
                            try {
                                Log.i("李明数据图片11", "李明数据" + i + eventEntities.get(i).getName());
                                SnapShotVideoListBean.EventEntity video = eventEntities.get(i);
                                // A header goes in only when this entry's day differs from the
                                // previous entry's day. Example: two entries on one day and then
                                // one on the next give header, entry, entry, header, entry. A
                                // later entry back on the first day would get a second header.
                                if (!TimeUtils.isSameDay(lastDateVideo, video.getTime(), FORMAT_DATE_TIME)) {
                                    // If a time that starts a new day fails to parse, the catch
                                    // skips both its header and the entry itself.
                                    Date dateDate = sdf_date_time.parse(video.getTime());
                                    // The header text uses the sdf_date pattern, which is the same
                                    // pattern convertHead uses to build today and yesterday for
                                    // comparison.
                                    String date = sdf_date.format(dateDate);
                                    Log.i("李明aa", "aaa");
                                    sectionEntityListvideo.add(new SectionEntity<SnapShotVideoListBean.EventEntity>(true, date) {
                                    });
                                }
                                Log.i("李明aa11", "aaa");
                                sectionEntityListvideo.add(new SectionEntity<SnapShotVideoListBean.EventEntity>(video) {
                                });

                                // This is updated only after the entry is added, so the next entry
                                // is compared with this one.
                                lastDateVideo = video.getTime();

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        sectionAdapterVideo.setNewData(sectionEntityListvideo);
                        sectionAdapterVideo.notifyDataSetChanged();
                        // Visibility changes only while the video tab is selected. Otherwise the
                        // grid is refreshed quietly for a later tab switch.
                        if (jinjirozhuapai == 1) {
                            if (sectionEntityListvideo.size() == 0) {//没视频
                                ll_photo_album_zanwu.setVisibility(View.VISIBLE);
                                mRecyclerViewimvage.setVisibility(View.GONE);
                                mRecyclerViewvideo.setVisibility(View.GONE);
                                iv_photo_zanwu.setImageResource(R.mipmap.zanwushipin);
                                tv_photo_album_zanwu.setText("暂无视频");
                                tv_photo_album_zanwumiaoshu.setText("您还没有紧急视频哦");
                            } else {
                                ll_photo_album_zanwu.setVisibility(View.GONE);
                                mRecyclerViewimvage.setVisibility(View.GONE);
                                mRecyclerViewvideo.setVisibility(View.VISIBLE);
                            }
                            // A list holding nothing but one date header is treated like an empty
                            // list: the empty-state image and texts for videos are shown and the
                            // emergency tab marker is set.
                            if (sectionEntityListvideo != null && sectionEntityListvideo.size() == 1) {
                                if (sectionEntityListvideo.get(0).isHeader) {
                                    ll_photo_album_zanwu.setVisibility(View.VISIBLE);
                                    mRecyclerViewimvage.setVisibility(View.GONE);
                                    mRecyclerViewvideo.setVisibility(View.GONE);
                                    iv_photo_zanwu.setImageResource(R.mipmap.zanwushipin);
                                    tv_photo_album_zanwu.setText("暂无视频");
                                    tv_photo_album_zanwumiaoshu.setText("您还没有紧急视频哦");
                                    tv_emergency_xiahuaxian.setVisibility(View.VISIBLE);
                                    tv_snap_xiahuaxian.setVisibility(View.GONE);
                                    mRecyclerViewvideo.setVisibility(View.VISIBLE);
                                    mRecyclerViewimvage.setVisibility(View.GONE);
                                } else {
                                    tv_emergency_xiahuaxian.setVisibility(View.VISIBLE);
                                    tv_snap_xiahuaxian.setVisibility(View.GONE);
                                    mRecyclerViewvideo.setVisibility(View.VISIBLE);
                                    mRecyclerViewimvage.setVisibility(View.GONE);
                                    ll_photo_album_zanwu.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        // On failure the list from the last successful load is kept. The video tab
                        // shows it if it has cells, and shows the video empty state if it is null
                        // or empty.
                        if (jinjirozhuapai == 1) {
                            if (sectionEntityListvideo != null && sectionEntityListvideo.size() != 0) {
                                ll_photo_album_zanwu.setVisibility(View.GONE);//有数据隐藏占位背景
                                mRecyclerViewimvage.setVisibility(View.GONE);
                                mRecyclerViewvideo.setVisibility(View.VISIBLE);
                            } else {
                                ll_photo_album_zanwu.setVisibility(View.VISIBLE);
                                mRecyclerViewimvage.setVisibility(View.GONE);
                                mRecyclerViewvideo.setVisibility(View.GONE);
                                iv_photo_zanwu.setImageResource(R.mipmap.zanwushipin);
                                tv_photo_album_zanwu.setText("暂无视频");
                                tv_photo_album_zanwumiaoshu.setText("您还没有紧急视频哦");
                            }
                            // Same lone-header check as on success, applied to the list kept from
                            // the last successful load.
                            if (sectionEntityListvideo != null && sectionEntityListvideo.size() == 1) {
                                if (sectionEntityListvideo.get(0).isHeader) {
                                    ll_photo_album_zanwu.setVisibility(View.VISIBLE);
                                    mRecyclerViewimvage.setVisibility(View.GONE);
                                    mRecyclerViewvideo.setVisibility(View.GONE);
                                    iv_photo_zanwu.setImageResource(R.mipmap.zanwushipin);
                                    tv_photo_album_zanwu.setText("暂无视频");
                                    tv_photo_album_zanwumiaoshu.setText("您还没有紧急视频哦");
                                    tv_emergency_xiahuaxian.setVisibility(View.VISIBLE);
                                    tv_snap_xiahuaxian.setVisibility(View.GONE);
                                    mRecyclerViewvideo.setVisibility(View.VISIBLE);
                                    mRecyclerViewimvage.setVisibility(View.GONE);
                                } else {
                                    tv_emergency_xiahuaxian.setVisibility(View.VISIBLE);
                                    tv_snap_xiahuaxian.setVisibility(View.GONE);
                                    mRecyclerViewvideo.setVisibility(View.VISIBLE);
                                    mRecyclerViewimvage.setVisibility(View.GONE);
                                    ll_photo_album_zanwu.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 图片
     */
    public void loadDataSnap(String path, String name, String extension_name, String index, String amount, String sort) {
        // Same flow as loadDataVideo, applied to the photo list with the photo adapter and the
        // photo empty-state texts. It has no lone-header check.
        DeviceDataRepository.getInstance().getSnapShotVideoList(
                mIp, path, name, extension_name, index, amount, sort)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<List<SnapShotVideoListBean.EventEntity>>() {
                    @Override
                    public void onNext(List<SnapShotVideoListBean.EventEntity> eventEntities) {
                        Log.i("李明数据图片", "李明数据" + eventEntities.size());

                        // A fresh list and a reset day marker keep entries from the previous photo
                        // load out of this one.
                        sectionEntityList = new ArrayList<>();
                        lastDate = "0000-00-00 00:00:00";
                        for (int i = 0; i < eventEntities.size(); i++) {
                            try {
                                Log.i("李明数据图片11", "李明数据" + i + eventEntities.get(i).getName());
                                SnapShotVideoListBean.EventEntity video = eventEntities.get(i);
                                // Each header marks a change of day relative to the previous entry
                                // only, so grouping depends on the order of the response.
                                if (!TimeUtils.isSameDay(lastDate, video.getTime(), FORMAT_DATE_TIME)) {
                                    // A time that fails to parse here drops both the would-be
                                    // header and its entry through the catch.
                                    Date dateDate = sdf_date_time.parse(video.getTime());
                                    String date = sdf_date.format(dateDate);
                                    Log.i("李明aa", "aaa");
                                    sectionEntityList.add(new SectionEntity<SnapShotVideoListBean.EventEntity>(true, date) {
                                    });
                                }
                                Log.i("李明aa11", "aaa");
                                sectionEntityList.add(new SectionEntity<SnapShotVideoListBean.EventEntity>(video) {
                                });

                                lastDate = video.getTime();

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        sectionAdapter.setNewData(sectionEntityList);
                        sectionAdapter.notifyDataSetChanged();
                        // Visibility changes only while the photo tab is selected. The adapter
                        // data above is replaced in either case.
                        if (jinjirozhuapai == 0) {
                            if (sectionEntityList.size() == 0) {//没图片
                                ll_photo_album_zanwu.setVisibility(View.VISIBLE);
                                mRecyclerViewimvage.setVisibility(View.GONE);
                                mRecyclerViewvideo.setVisibility(View.GONE);
                                iv_photo_zanwu.setImageResource(R.mipmap.zanwutupian);
                                tv_photo_album_zanwu.setText("暂无图片");
                                tv_photo_album_zanwumiaoshu.setText("您还没有抓拍过哦");
                            } else {
                                ll_photo_album_zanwu.setVisibility(View.GONE);
                                mRecyclerViewimvage.setVisibility(View.VISIBLE);
                                mRecyclerViewvideo.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        // The list kept from the last successful photo load decides between
                        // showing the photo grid and the photo empty state.
                        if (jinjirozhuapai == 0) {
                            if (sectionEntityList != null && sectionEntityList.size() != 0) {
                                ll_photo_album_zanwu.setVisibility(View.GONE);//有数据隐藏占位背景
                                mRecyclerViewimvage.setVisibility(View.VISIBLE);
                                mRecyclerViewvideo.setVisibility(View.GONE);
                            } else {
                                ll_photo_album_zanwu.setVisibility(View.VISIBLE);
                                mRecyclerViewimvage.setVisibility(View.GONE);
                                mRecyclerViewvideo.setVisibility(View.GONE);
                                iv_photo_zanwu.setImageResource(R.mipmap.zanwutupian);
                                tv_photo_album_zanwu.setText("暂无图片");
                                tv_photo_album_zanwumiaoshu.setText("您还没有抓拍过哦");
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Switches the tab flag and shows the matching grid or the empty state using lists that
        // are already loaded. No request is made here.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tvTitleSnap) {
            jinjirozhuapai = 0;
            // A null list, meaning no photo response yet, is handled the same way as an empty one.
            if (sectionEntityList != null && sectionEntityList.size() != 0) {//有数据
                tv_emergency_xiahuaxian.setVisibility(View.GONE);
                tv_snap_xiahuaxian.setVisibility(View.VISIBLE);
                mRecyclerViewimvage.setVisibility(View.VISIBLE);
                mRecyclerViewvideo.setVisibility(View.GONE);
                ll_photo_album_zanwu.setVisibility(View.GONE);//占位背景
            } else {//没数据
                ll_photo_album_zanwu.setVisibility(View.VISIBLE);
                mRecyclerViewimvage.setVisibility(View.GONE);
                mRecyclerViewvideo.setVisibility(View.GONE);
                iv_photo_zanwu.setImageResource(R.mipmap.zanwutupian);
                tv_photo_album_zanwu.setText("暂无图片");
                tv_photo_album_zanwumiaoshu.setText("您还没有抓拍过哦");

                tv_emergency_xiahuaxian.setVisibility(View.GONE);
                tv_snap_xiahuaxian.setVisibility(View.VISIBLE);
                mRecyclerViewimvage.setVisibility(View.VISIBLE);
                mRecyclerViewvideo.setVisibility(View.GONE);
            }
        } else if (i == R.id.tvTitleEmergency) {
            jinjirozhuapai = 1;
            // A null video list, meaning no response yet, falls into the empty-state branch just
            // like an empty list.
            if (sectionEntityListvideo != null && sectionEntityListvideo.size() > 0) {
                tv_emergency_xiahuaxian.setVisibility(View.VISIBLE);
                tv_snap_xiahuaxian.setVisibility(View.GONE);
                mRecyclerViewvideo.setVisibility(View.VISIBLE);
                mRecyclerViewimvage.setVisibility(View.GONE);
                ll_photo_album_zanwu.setVisibility(View.GONE);
            } else {
                ll_photo_album_zanwu.setVisibility(View.VISIBLE);
                mRecyclerViewimvage.setVisibility(View.GONE);
                mRecyclerViewvideo.setVisibility(View.GONE);
                iv_photo_zanwu.setImageResource(R.mipmap.zanwushipin);
                tv_photo_album_zanwu.setText("暂无视频");
                tv_photo_album_zanwumiaoshu.setText("您还没有紧急视频哦");

                tv_emergency_xiahuaxian.setVisibility(View.VISIBLE);
                tv_snap_xiahuaxian.setVisibility(View.GONE);
                mRecyclerViewvideo.setVisibility(View.VISIBLE);
                mRecyclerViewimvage.setVisibility(View.GONE);
            }
            // A video list holding a single header has no entries, so the empty-state image and
            // texts are applied as for an empty list.
            if (sectionEntityListvideo != null && sectionEntityListvideo.size() == 1) {//只有一个日期头
                if (sectionEntityListvideo.get(0).isHeader) {
                    ll_photo_album_zanwu.setVisibility(View.VISIBLE);
                    mRecyclerViewimvage.setVisibility(View.GONE);
                    mRecyclerViewvideo.setVisibility(View.GONE);
                    iv_photo_zanwu.setImageResource(R.mipmap.zanwushipin);
                    tv_photo_album_zanwu.setText("暂无视频");
                    tv_photo_album_zanwumiaoshu.setText("您还没有紧急视频哦");
                    tv_emergency_xiahuaxian.setVisibility(View.VISIBLE);
                    tv_snap_xiahuaxian.setVisibility(View.GONE);
                    mRecyclerViewvideo.setVisibility(View.VISIBLE);
                    mRecyclerViewimvage.setVisibility(View.GONE);
                } else {
                    tv_emergency_xiahuaxian.setVisibility(View.VISIBLE);
                    tv_snap_xiahuaxian.setVisibility(View.GONE);
                    mRecyclerViewvideo.setVisibility(View.VISIBLE);
                    mRecyclerViewimvage.setVisibility(View.GONE);
                    ll_photo_album_zanwu.setVisibility(View.GONE);
                }
            }
        } else if (i == R.id.ll_photoxiangce_back) {
            // The back area closes the screen without returning any result.
            finish();
        }
    }

    /**
     * 图片列表数据
     */
    class SectionAdapter extends BaseSectionQuickAdapter<SectionEntity<SnapShotVideoListBean.EventEntity>, BaseViewHolder> {

        /**
         * Photo grid adapter. Entry cells use the image layout and header cells use the shared
         * head layout. It starts with null data until setNewData is called.
         */
        public SectionAdapter() {
            super(R.layout.item_snapshot_list_content_image, R.layout.item_snapshot_list_head, null);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, SectionEntity<SnapShotVideoListBean.EventEntity> item) {
            // Labels a header as today or yesterday by formatting both days with sdf_date and
            // comparing the text with the header. Any other day shows its stored text.
            // Calendar.add moves back across month and year ends, so on the first of a month
            // yesterday is the last day of the previous month.
            Date date = new Date(System.currentTimeMillis());
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -1);
            Date dateM = c.getTime();

            Log.i("李明日期", "" + sdf_date.format(dateM));
            if (sdf_date.format(date).equals(item.header)) {
                helper.setText(R.id.tv_date, "今天");
            } else if (sdf_date.format(dateM).equals(item.header)) {
                helper.setText(R.id.tv_date, "昨天");
            } else {
                helper.setText(R.id.tv_date, item.header);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, SectionEntity<SnapShotVideoListBean.EventEntity> item) {


            // Memory and disk caching are both off, so each bind fetches the image from the device
            // again. The placeholder and the error image are the same default.
            final String url = "http://" + mIp + item.t.getName();
            //加载图片
            Glide.with(mContext)
                    .load(url)
                    .placeholder(R.mipmap.ic_video_default)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.mipmap.ic_video_default)
                    .into((ImageView) helper.getView(R.id.iv_thum));

            // A time that fails to parse leaves tv_time showing whatever this recycled holder
            // showed before.
            try {
                Date date = sdf_date_time.parse(item.t.getTime());
                String time = sdf_time.format(date);
                helper.setText(R.id.tv_time, time);//时间
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 视频列表数据
     */
    class SectionVideoAdapter extends BaseSectionQuickAdapter<SectionEntity<SnapShotVideoListBean.EventEntity>, BaseViewHolder> {

        /**
         * Video grid adapter. It shares the head layout with the photo adapter but uses the video
         * cell layout, and it also starts with null data.
         */
        public SectionVideoAdapter() {
            super(R.layout.item_snapshot_list_content_video, R.layout.item_snapshot_list_head, null);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, SectionEntity<SnapShotVideoListBean.EventEntity> item) {

            // Uses the same today and yesterday labelling as the photo adapter, again based on
            // sdf_date text equality with the header.
            Date date = new Date(System.currentTimeMillis());
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -1);

            Date dateM = c.getTime();

            Log.i("李明日期", "" + sdf_date.format(dateM));
            if (sdf_date.format(date).equals(item.header)) {
                helper.setText(R.id.tv_date, "今天");
            } else if (sdf_date.format(dateM).equals(item.header)) {
                helper.setText(R.id.tv_date, "昨天");
            } else {
                helper.setText(R.id.tv_date, item.header);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, SectionEntity<SnapShotVideoListBean.EventEntity> item) {

            // Only the thumbnail is loaded in the grid. It is fetched without caching on every
            // bind, with one default image as both placeholder and error image.
            final String url = "http://" + mIp + "/thumb" + item.t.getName();
            //加载缩略图
            Glide.with(mContext)
                    .load(url)
                    .placeholder(R.mipmap.ic_home_page_live_default_bg)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.mipmap.ic_home_page_live_default_bg)
                    .into((ImageView) helper.getView(R.id.iv_thum));

            // The label is set inside the try, so a parse failure skips it as well as the time,
            // leaving both as they were on the recycled holder.
            try {
                Date date = sdf_date_time.parse(item.t.getTime());
                String time = sdf_time.format(date);
                helper.setText(R.id.tv_time, time);//时间
                helper.setText(R.id.tv_snapshot, "紧急");

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }


}
