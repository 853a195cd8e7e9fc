/*
 * Shows a device's recorded video on a timeline and plays the chosen moment as a remote stream,
 * together with driving-event labels, screenshots, local recording and a save-to-server task.
 * Loading starts in doBusiness: initData checks the device status when the source type is 1, and
 * initTimeLine then fetches the last seven days of time slices and plays from the start of the
 * last one. Every seek goes through getRemotePlayPath, which stores the target in timeStempp and
 * calls stopPlay; the stop request's callback runs getPath, which fetches a play URL and starts
 * the player, and a prepared player starts a 30-second heartbeat. The record button's selected
 * flag, the timer disposable and tuodong/timeStemps together hold a seek back until the recorder
 * reports that it has stopped. isPase keeps the stop callback from restarting playback after
 * onPause.
 */
package com.prilalio.cartools.ui.device.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilalio.cartools.CartoolsApplication;
import com.prilalio.cartools.MGBaseLibrary.BaseClickUtils;
import com.prilalio.cartools.MGBaseLibrary.BaseFragment;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.MGBaseLibrary.BaseTextView;
import com.prilalio.cartools.R;
import com.prilalio.libbase.bean.DeviceStatusBean;
import com.prilalio.cartools.bean.RemotePlayBean;
import com.prilalio.cartools.bean.VideoLable;
import com.prilalio.cartools.media.widget.media.IjkVideoViewRemotePlay;
import com.prilalio.cartools.media.widget.media.TimeLineVideoView;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.ui.device.activity.DeviceRemoteVideoPlayActivity;
import com.prilalio.cartools.ui.device.viewmodel.DeviceRemotePlaybackViewModel;
import com.prilalio.cartools.util.MediaFileUtils;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.widget.TimeLineView;
import com.prilalio.cartools.widget.TimeSlice;
import com.prilalio.cartools.widget.UploadVideoDialog;
import com.prilalio.cartools.widget.VerticalSwipeRefreshLayout;
import com.prilalio.libbase.utils.LogUtil;
import com.prilalio.libbase.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 设备远程回放
 */
public class DeviceRemotePlaybackFragment extends BaseFragment {
    @BindView(R.id.video_view)
    IjkVideoViewRemotePlay videoView;
    @BindView(R.id.rv_event_list)
    RecyclerView rvEventList;
    @BindView(R.id.timeline_view)
    TimeLineView timelineView;
    @BindView(R.id.timeline_videoview)
    TimeLineVideoView timelineVideoview;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;
    @BindView(R.id.iv_exit_full_screen)
    ImageView ivExitFullScreen;
    /**
     * 截屏按钮
     */
    @BindView(R.id.iv_screen_shot)
    ImageView ivScreenShot;
    /**
     * 录制按钮
     */
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.btn_save_to_cloud)
    Button btnSaveToCloud;
    @BindView(R.id.refresh_layout)
    VerticalSwipeRefreshLayout refreshLayout;
    @BindView(R.id.tvRecordTime)
    BaseTextView tvRecordTime;
    @BindView(R.id.cl_off_line)
    ConstraintLayout clOffLine;
    @BindView(R.id.cl_sleep)
    ConstraintLayout clSleep;
    @BindView(R.id.cl_nodata)
    ConstraintLayout clNodata;
    /**
     * Created in initParams with the serial number from the arguments; it owns the source type and
     * every network call made here.
     */
    private DeviceRemotePlaybackViewModel mViewModel;
    private BaseQuickAdapter<VideoLable, BaseViewHolder> mAdapter;
    /**
     * Parses the event start-time strings in onEventItemClick, so label times must use this exact
     * pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 录制秒数-时间器
     */
    private Disposable mRecordCountDownDispo;
    private TimePickerView timePicker;
    /**
     * 用于标记事件列表显示到了哪一天
     */
    private int eventDay;
    /**
     * Counts reconnects after error -10000; reset when the player prepares, on a fresh drag seek
     * and on a source change.
     */
    int retryCount;
    /**
     * The pending play-URL request; disposed before each new seek so a late reply for an older
     * time cannot start that stream.
     */
    Disposable playPathDisposable;
    /**
     * Formats the elapsed recording time; the UTC zone is set before use so a millisecond
     * difference prints as a duration and not as a local clock time.
     */
    private SimpleDateFormat recordSDF = new SimpleDateFormat("mm:ss");
    /**
     * Path of the current or last recording; onRecordStop reads it to save or delete the file.
     */
    private String mRecordPath;
    private UploadVideoDialog mUploadVideoDialog;
    /**
     * URL of the running stream, reused by the single retry in onPlayError and cleared in
     * stopPlay.
     */
    private String mPlayUrl;
    /**
     * Wall-clock millisecond time at which recording began; the timer subtracts it from now.
     */
    private long recordtime;
    /**
     * 0 means no seek is pending; onEventItemClick and onDrapTimeLine set 1 when they must stop a
     * recording first, and onRecordStop then replays timeStemps and resets it.
     */
    private int tuodong = 0;
    /**
     * Seek target saved while a recording is being stopped.
     */
    private long timeStemps;
    /**
     * Set to 1 by onPause and back to 0 by getRemotePlayPath; while it is 1 the stop callback does
     * not fetch a new stream.
     */
    private int isPase = 0;
    /**
     * Time passed to the last getRemotePlayPath call, used by getPath both for the slice check and
     * for the URL request.
     */
    private long timeStempp = 0;

    /**
     * Distinct codes compared only by setViewStatus; their values matter only in being different
     * from each other.
     */
    private static final int STATUS_OFFLINE = 0x3D;//离线
    private static final int STATUS_SLEEP = 0x389;//休眠
    private static final int STATUS_NODATA = 0x2A;//无视频数据
    private static final int STATUS_NORMAL = 0xA5;//正常播放
    /**
     * Heartbeat timer for the running stream; disposed in stopPlay and before each restart.
     */
    private Disposable mHeartBeatDisp;

    /**
     * The serial number is stored under "OBJECT_ID", the key initParams reads back.
     */
    public static DeviceRemotePlaybackFragment newInstance(String sn) {
        Bundle args = new Bundle();
        args.putString("OBJECT_ID", sn);
        DeviceRemotePlaybackFragment fragment = new DeviceRemotePlaybackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initParams(Bundle bundle) {
        String sn = bundle.getString("OBJECT_ID");
        // The factory supplies the serial number, so the ViewModel is tied to this fragment's
        // lifecycle and survives configuration changes such as the orientation switch in
        // onFullScreen.
        mViewModel = ViewModelProviders.of(this, new DeviceRemotePlaybackViewModel.Factory(sn, 1)).get(DeviceRemotePlaybackViewModel.class);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_device_remote_playback;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        rvEventList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row shows an icon by label type, the description and the start time; top and bottom
        // connector lines are hidden on the first and last rows so the rows join into one vertical
        // line.
        mAdapter = new BaseQuickAdapter<VideoLable, BaseViewHolder>(R.layout.item_driving_event) {
            @Override
            protected void convert(BaseViewHolder helper, VideoLable item) {
                // Type 1 chooses among three icons by subtype 0, 1 or 2; types 2 and 3, and type 1
                // with any other subtype, set no icon here, and every other type gets the default
                // icon.
                switch (item.getLableType()) {
                    case 1:
                        switch (item.getLableSubType()) {
                            case 1:
                                helper.setImageResource(R.id.iv_symbol, R.drawable.ic_remote_event_sharp_slowdown);
                                break;
                            case 2:
                                helper.setImageResource(R.id.iv_symbol, R.drawable.ic_remote_event_sharp_turn);
                                break;
                            case 0:
                                helper.setImageResource(R.id.iv_symbol, R.drawable.ic_remote_event_accelerate);
                                break;
                        }
                        break;
                    case 2:
                    case 3:
                        break;
                    default:
                        helper.setImageResource(R.id.iv_symbol, R.drawable.ic_remote_event_default);
                }
                helper.setText(R.id.tv_event_name, item.getLableDesc())
                        .setVisible(R.id.top_line, helper.getLayoutPosition() != 0)
                        .setVisible(R.id.bottom_line, helper.getLayoutPosition() != getItemCount() - 1)
                        .setText(R.id.tv_time, item.getStartTime());
            }
        };
        // Binding attaches the adapter to the list so setNewData and notifyDataSetChanged refresh
        // it.
        mAdapter.bindToRecyclerView(rvEventList);
        videoView.resetVideoParam();
        videoView.setMax_duration_start_play("500");
        videoView.setMin_multiple_play_threshold("500");
        // onRecordStop runs when the player reports that a recording ended, which is where pending
        // seeks are resumed.
        videoView.setOnRecordStopListener(this::onRecordStop);
        // The save-to-cloud button is shown only for source type 1; setSourceType, initData and
        // onFullScreen apply the same rule.
        btnSaveToCloud.setVisibility(mViewModel.getSourceType() == 1 ? View.VISIBLE : View.GONE);
        mUploadVideoDialog = new UploadVideoDialog(getActivity());
        // A time range picked in the upload dialog becomes a server task through onTimeSelected.
        mUploadVideoDialog.setOnSelectTimeRangeListener(this::onTimeSelected);
    }


    @Override
    public void setListener() {
        // A drag reports every move, but onDrapTimeLine seeks only when isDragging is false, that
        // is once the finger is released.
        timelineVideoview.setOnDragTimeLineListener(this::onDrapTimeLine);
        timelineVideoview.setOnFullScreenListener(this::onFullScreen);
        timelineVideoview.setOnPreparedListener(this::onPlayPrepared);
        mAdapter.setOnItemClickListener(this::onEventItemClick);
        timelineVideoview.setOnErrorLisener(this::onPlayError);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        timelineVideoview.setOnTimeLinePlayEndListener(this::onPlayTimeSliceEnd);
        // When playback crosses into another day, the event list reloads for the new current time;
        // initEventList skips the request if that day is already loaded.
        timelineVideoview.setOnTimeLineDayChangeListener(() -> initEventList(timelineView.getCurrentTime()));
        timelineView.setOnViewClickListener(this::showTimePicker);
    }

    @Override
    public void doBusiness(Context mContext) {
        initData(mViewModel.getSourceType());
    }

    /**
     * Called to switch between sources: clears labels, forces a label reload with eventDay = -1,
     * resets retries and reloads status and timeline for the new type.
     */
    public void setSourceType(int sourceType) {
        btnSaveToCloud.setVisibility(sourceType == 1 ? View.VISIBLE : View.GONE);
        refreshLayout.setRefreshing(false);
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        eventDay = -1;
        retryCount = 0;
        mViewModel.setSourceType(sourceType);
        initData(sourceType);
    }

    /**
     * For source type 1 the device status decides the view: 0 shows the offline panel, 1 loads the
     * timeline, 2 shows the sleep panel, and any other status changes nothing. Other source types
     * load the timeline directly. Status errors are ignored.
     */
    private void initData(int sourceType) {
        mViewModel.getDeviceStatus()
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<DeviceStatusBean>() {
                    @Override
                    protected void onErrorMsg(int retCode, String message) {
                    }

                    @Override
                    public void onNext(DeviceStatusBean deviceStatusBean) {
                        if (sourceType == 1) {
                            switch (deviceStatusBean.getStatus()) {
                                case 0:
                                    //离线
                                    setViewStatus(STATUS_OFFLINE);
                                    break;
                                case 1:
                                    //在线
                                    initTimeLine();
                                    break;
                                case 2:
                                    //休眠
                                    setViewStatus(STATUS_SLEEP);
                                    break;
                            }
                        } else {
                            initTimeLine();
                        }
                        btnSaveToCloud.setVisibility(sourceType == 1 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Clearing eventDay makes initEventList ignore its same-day check, so pull-to-refresh always
     * refetches the labels for the current timeline day.
     */
    private void onRefresh() {
        eventDay = -1;
        initEventList(timelineView.getCurrentTime());
    }

    /**
     * The picker is built once, on the first call; its allowed range is fixed at the timeline's
     * start and end at that moment. Later calls only preset the wheel to the timeline's current
     * time before showing it.
     */
    private void showTimePicker() {
        if (timePicker == null) {
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(timelineView.getStartTimeStamp());
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(timelineView.getEndTimeStamp());
            // Confirming a date moves the timeline cursor and seeks to that millisecond through
            // the usual stop-then-fetch path.
            timePicker = new TimePickerBuilder(getContext(), (date, v) -> {
                timelineVideoview.setTimeLineCurrentTime(date.getTime());
                getRemotePlayPath(date.getTime());
            })
                    .setType(new boolean[]{false, true, true, true, true, true})
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setTitleSize(20)
                    .setContentTextSize(16)
                    .setTitleText("时间选择")
                    .setOutSideCancelable(true)
                    .isCyclic(false)
                    .setTitleColor(Color.BLACK)
                    .setSubmitColor(getResources().getColor(R.color.deep_blue))
                    .setCancelColor(getResources().getColor(R.color.deep_blue))
                    .setTitleBgColor(getResources().getColor(R.color.gray1))
                    .setBgColor(Color.WHITE)
                    .setRangDate(start, end)
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(true)
                    .isDialog(false)
                    .setDecorView((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
        }
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(timelineView.getCurrentTime());
        timePicker.setDate(selectedDate);
        timePicker.show();
    }

    @OnClick({R.id.iv_screen_shot, R.id.iv_record, R.id.btn_save_to_cloud, R.id.btn_goto_upload, R.id.btn_wake_up_device})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_goto_upload:
                ((DeviceRemoteVideoPlayActivity) getActivity()).setSourceType(1);
                break;

            case R.id.iv_screen_shot:
                //截图
                checkPermissions("权限获取失败", "请打开外置存储读写权限", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .filter(success -> videoView != null && videoView.isPlaying())
                        .map(success -> {
                            File file = MediaFileUtils.genJpgCacheFile();
                            // The frame is written to a new cache JPEG, which is then inserted
                            // into the gallery; any exception on the way shows the failure toast.
                            videoView.screenShot(file);
                            return file;
                        })
                        .as(RxUtils.bindLifecycle(this))
                        .subscribe(file -> {
                            MediaFileUtils.inserImage2Gallery(mContext, file);
                            toast("截屏成功，可在手机相册中查看");
                        }, throwable -> {
                            toast("截屏失败");
                        });
                break;

            case R.id.btn_wake_up_device:
                // Hides the sleep panel and reloads the timeline; no separate wake request is sent
                // from here.
                clSleep.setVisibility(View.GONE);
                initTimeLine();
                break;

            case R.id.iv_record:
                //视频录制
                checkPermissions("权限获取失败", "请打开外置存储读写权限", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .as(RxUtils.bindLifecycle(this))
                        .subscribe(granted -> {
                            if (granted) {
                                // The clicked view is the record button, whose selected state
                                // tells videoRecord whether to start or stop.
                                this.videoRecord(view);
                            }
                        });

                break;

            case R.id.btn_save_to_cloud:
                //缓存至服务器
                showUploadDialog();
                break;
        }

    }

    /**
     * Zips the pending task list with the device status, so both requests must succeed and an
     * error in either shows its message. A non-empty task list gives 891; otherwise status 2,
     * which initData treats as sleeping, gives 367, and anything else gives 618. The dialog
     * decides what to show from that code.
     */
    public void showUploadDialog() {

        Observable.zip(mViewModel.getDeviceTask(0).compose(RxUtils.handlerNetWorkResult()),
                mViewModel.getDeviceStatus(),
                (list, status) -> {

                    if (list != null && list.size() > 0) {
                        return 891;//已创建保存视频任务
                    }
                    if (status.getStatus() == 2) {
                        return 367;
                    }
                    return 618;
                }).compose(RxUtils.rxScheduler()).as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<Integer>() {
                    @Override
                    protected void onErrorMsg(int retCode, String message) {
                        toast(message);
                    }

                    @Override
                    public void onNext(Integer taskStatus) {
                        mUploadVideoDialog.showStatus(taskStatus);
                    }
                });
    }

    /**
     * Sends the chosen range as a save task; success moves the dialog to status 650, and a failure
     * message appears inside the dialog instead of as a toast.
     */
    private void onTimeSelected(Date beginDate, Date endDate) {
        mViewModel.addDeviceTask(beginDate, endDate)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<BaseResponse>(this) {
                    @Override
                    protected void onErrorMsg(int retCode, String message) {
                        mUploadVideoDialog.showNoVideoTips(message);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        mUploadVideoDialog.showStatus(650);
                    }
                });
    }

    /**
     * 录制视频
     */
    public void videoRecord(View iv) {
        // Both a missing player and a stopped one give the same toast and abort.
        if (videoView.mMediaPlayer == null) {
            toast("尚未开始直播，无法进行视频录制");
            return;
        } else if (!videoView.isPlaying()) {
            toast("尚未开始直播，无法进行视频录制");
            return;
        }

        // Not selected means not recording: start a new file. Selected means the second tap, which
        // stops it.
        if (!iv.isSelected()) {
            // The file name is the start time to the second, for example 20240105143012.mp4 (year,
            // month, day, hour, minute, second), inside the app's external Movies directory.
            mRecordPath = CartoolsApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath()
                    + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
            ((IjkMediaPlayer) videoView.mMediaPlayer).startRecord(mRecordPath, 0, 0);
            ivRecord.setSelected(true);
            recordSDF.setTimeZone(TimeZone.getTimeZone("UTC"));
            toast("开始录制");
            recordtime = new Date().getTime();
            tvRecordTime.setVisibility(View.VISIBLE);
            // Ticks every second starting at once; for example 75 000 ms elapsed prints "01:15".
            mRecordCountDownDispo = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .compose(RxUtils.rxScheduler())
                    .as(RxUtils.bindLifecycle(this))
                    .subscribe(aLong -> {
                        long diffTime = new Date().getTime() - recordtime;
                        String timeStr = recordSDF.format(new Date(diffTime));
                        tvRecordTime.setText(timeStr);
                    }, Throwable::printStackTrace);

        } else {
            ((IjkMediaPlayer) videoView.mMediaPlayer).stopRecord();
            ivRecord.setSelected(false);
            if (mRecordCountDownDispo != null)
                mRecordCountDownDispo.dispose();
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");
        }

    }


    /**
     * code below 3 means failure: the file is deleted, any pending seek is dropped and the method
     * returns. Otherwise the file is copied into the gallery, and a seek stored by a click or drag
     * during recording resumes with getRemotePlayPath(timeStemps).
     */
    private void onRecordStop(int code) {
        File org = new File(mRecordPath);
        Log.e("save_record", "源文件" + org.getAbsolutePath() + "  size" + org.length());
        // For example code 2 deletes the file, while code 3 saves it and continues to the
        // pending-seek check.
        if (code < 3) {
            showCenterToast("录制失败,请重试");
            org.delete();
            tuodong = 0;
            return;
        } else {
            if (MediaFileUtils.inserVideo2Gallery(mContext, org)) {
                toast("录制视频成功，请在手机相册中查看");
            } else {
                toast("录制失败,请重试");
            }
        }
        // The pending seek runs after the save attempt whether or not the gallery insert
        // succeeded.
        if (tuodong == 1) {
            retryCount = 0;
            tuodong = 0;
            getRemotePlayPath(timeStemps);
        } else if (tuodong == 2) {
            tuodong = 0;
            getRemotePlayPath(timeStemps);
        }
    }

    /**
     * Toasts are skipped when BaseClickUtils.isFastClick(207) reports a recent call, and for
     * messages BaseTextUtils.isNull treats as empty.
     */
    public void showCenterToast(String message) {
        if (BaseClickUtils.isFastClick(207)) {
            return;
        }
        if (BaseTextUtils.isNull(message)) {
            return;
        }
        ToastUtils.show(message);
    }

    private void onEventItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Start times use the "yyyy-MM-dd HH:mm:ss" pattern; a string that fails to parse leaves
        // timeStemp at 0 and the click is ignored.
        String time = mAdapter.getItem(position).getStartTime();
        long timeStemp = 0;
        try {
            timeStemp = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (timeStemp != 0) {
            // While recording, the seek cannot start yet: recording is stopped and the target is
            // kept in timeStemps for onRecordStop.
            if (ivRecord.isSelected()) {
                ((IjkMediaPlayer) videoView.mMediaPlayer).stopRecord();
                ivRecord.setSelected(false);
                if (mRecordCountDownDispo != null)
                    mRecordCountDownDispo.dispose();
                tvRecordTime.setVisibility(View.GONE);
                tvRecordTime.setText("00:00");
                tuodong = 1;
                timeStemps = timeStemp;
            } else {
                getRemotePlayPath(timeStemp);
            }
        }
    }

    /**
     * Full screen forces landscape and normal view portrait; the save button is hidden in full
     * screen and for any source type other than 1.
     */
    private void onFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        }
        btnSaveToCloud.setVisibility((isFullScreen || mViewModel.getSourceType() != 1) ? View.GONE : View.VISIBLE);
    }

    /**
     * Loads the labels for the whole calendar day containing msDate, from 00:00:00 to 23:59:59,
     * unless that day of month is already loaded.
     */
    private void initEventList(long msDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(msDate);
        // Only the day-of-month number is compared, for example 14 for the 14th.
        int today = calendar.get(Calendar.DATE);
        if (eventDay == today) return;
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        Date begin = calendar.getTime();
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        Date end = calendar.getTime();
        // Set before the request returns, so repeated calls for the same day do not start
        // duplicate requests.
        eventDay = calendar.get(Calendar.DATE);

        mViewModel.getVideoLable(begin, end)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<List<VideoLable>>() {

                    @Override
                    public void onNext(List<VideoLable> s) {
                        mAdapter.setNewData(s);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void onErrorMsg(int retCode, String message) {
                        refreshLayout.setRefreshing(false);
                        mAdapter.getData().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Requests slices from midnight seven days back until now: if now is day 10 at 15:30, the
     * range starts at day 3, 00:00:00.
     */
    private void initTimeLine() {
        long currentTimeStamp = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeStamp);
        calendar.add(Calendar.DATE, -7);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        long beginStamp = calendar.getTimeInMillis();

        mViewModel.getTimeLineList(beginStamp, currentTimeStamp)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(DeviceRemotePlaybackFragment.this))
                .subscribe(new HttpObserver<List<TimeSlice>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadDialog("正在获取时间片段");
                    }

                    @Override
                    protected void onErrorMsg(int retCode, String message) {
                        // A failed slice request shows the no-data panel (only for source type 2),
                        // empties the timeline, puts the cursor at now and stops any stream.
                        setViewStatus(STATUS_NODATA);
                        timelineVideoview.setTimeLineSliceData(new ArrayList<>());
                        timelineVideoview.setTimeLineCurrentTime(System.currentTimeMillis());
                        dismissLoadDialog();
                        stopPlay();
                    }

                    @Override
                    public void onNext(List<TimeSlice> s) {
                        // The upload range runs from the first slice's start to the last slice's
                        // end; with no slices both ends are now and no playback starts.
                        setViewStatus(STATUS_NORMAL);
                        long msDate = System.currentTimeMillis();
                        long endTime = System.currentTimeMillis();
                        if (s.size() > 0) {
                            msDate = s.get(0).getStartTime();
                            if (s.size() > 1)
                                endTime = s.get(s.size() - 1).getEndTime();
                            else
                                endTime = s.get(0).getEndTime();
                        }

                        mUploadVideoDialog.setSelectTimeRange(msDate, endTime);
                        timelineVideoview.setTimeLineSliceData(s);
                        if (s.size() > 0) {
                            // Playback starts at the beginning of the newest slice.
                            long time = s.get(s.size() - 1).getStartTime();
                            getRemotePlayPath(time);
                        }
                        dismissLoadDialog();
                    }
                });

    }


    /**
     * Clears the URL, stops the player and heartbeat and sends the stop request, whose callback
     * may fetch the next stream; a running recording is also stopped, but without setting tuodong,
     * so no seek follows it.
     */
    public void stopPlay() {
        mPlayUrl = null;
        timelineVideoview.stopPlay();
        stopPushStream();
        if (mHeartBeatDisp != null) mHeartBeatDisp.dispose();
        if (ivRecord.isSelected()) {
            ((IjkMediaPlayer) videoView.mMediaPlayer).stopRecord();
            ivRecord.setSelected(false);
            if (mRecordCountDownDispo != null)
                mRecordCountDownDispo.dispose();
            tvRecordTime.setVisibility(View.GONE);
            tvRecordTime.setText("00:00");
        }
    }

    /**
     * Either outcome of the stop request continues to getPath, but only while
     * isPase is not 1, that is unless the stop came from onPause.
     */
    private void stopPushStream() {
        mViewModel.stopRemotePlay()
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(DeviceRemotePlaybackFragment.this))
                .subscribe(new HttpObserver<BaseResponse>() {
                    @Override
                    protected void onErrorMsg(int retCode, String message) {
                        if (isPase != 1) {
                            getPath();
                        }
                    }


                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // isPase is 1 from onPause until the next play request, so the stop
                        // sent on pausing starts no new stream.
                        if (isPase != 1) {
                            getPath();
                        }
                    }

                });
    }

    /**
     * Error -10000 gets one retry with the same URL: the first call sees retryCount 0, restarts
     * and sets it to 1, and the second shows the dialog and stops. Any other error stops at once.
     * Because isPase is 0 after a seek, stopPlay's stop request then fetches a fresh URL for
     * timeStempp.
     */
    private boolean onPlayError(IMediaPlayer iMediaPlayer, int i, int i1) {
        if (i == -10000) {
            if (retryCount < 1) {
                timelineVideoview.startPlay(mPlayUrl);
                retryCount++;
            } else {
                new AlertDialog.Builder(getContext(), R.style.base_dialog)
                        .setTitle("连接断开，请重新播放")
                        .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                        .show();
                stopPlay();
            }

        } else {
            new AlertDialog.Builder(getContext(), R.style.base_dialog)
                    .setTitle("连接断开，请重新播放")
                    .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                    .show();
            stopPlay();
        }

        // Returning false leaves the error unhandled for the player's own error handling.
        return false;
    }

    /**
     * A prepared stream clears the retry count, so each later disconnect again gets one retry, and
     * starts the heartbeat.
     */
    private void onPlayPrepared(IMediaPlayer iMediaPlayer) {

        retryCount = 0;
        startHeartBeat();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPase is set before stopPlay so that the stop callback does not start a new stream
        // while the fragment is paused.
        isPase = 1;
        stopPlay();
    }

    /**
     * Acts only on release; while recording it stores the target in timeStemps for onRecordStop,
     * otherwise it resets retries and seeks at once.
     */
    private void onDrapTimeLine(long msDate, boolean isDragging) {


        if (!isDragging) {

            if (ivRecord.isSelected()) {
                ((IjkMediaPlayer) videoView.mMediaPlayer).stopRecord();
                ivRecord.setSelected(false);
                if (mRecordCountDownDispo != null)
                    mRecordCountDownDispo.dispose();
                tvRecordTime.setVisibility(View.GONE);
                tvRecordTime.setText("00:00");
                tuodong = 1;
                this.timeStemps = msDate;
            } else {
                retryCount = 0;
                getRemotePlayPath(msDate);
            }

        }
    }

    /**
     * Reloads labels if the day changed, moves the cursor, cancels an unfinished URL request,
     * stores the target and clears isPase; stopPlay's stop request then calls getPath, so playback
     * starts only after the old stream is stopped.
     */
    public void getRemotePlayPath(long time) {
        LogUtil.d("获取播放地址" + new Date().getTime());
        initEventList(time);
        timelineVideoview.setTimeLineCurrentTime(time);
        if (playPathDisposable != null && !playPathDisposable.isDisposed()) {
            playPathDisposable.dispose();
        }
        timeStempp = time;
        isPase = 0;
        stopPlay();
    }

    /**
     * Requests a URL only when timeStempp falls inside a slice on the timeline; otherwise it
     * returns with no request and no message.
     */
    private void getPath() {
        if (timelineView.getTimeSliceBytimeStamp(timeStempp) == null) {
            return;
        }
        playPathDisposable = mViewModel.getRemotePlayPath(timeStempp)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(DeviceRemotePlaybackFragment.this))
                .subscribeWith(new HttpObserver<RemotePlayBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(RemotePlayBean s) {
                        LogUtil.d("得到播放地址" + new Date().getTime());
                        mPlayUrl = s.getPlayUrl();
                        timelineVideoview.startPlay(mPlayUrl);
                    }

                    @Override
                    protected void onErrorMsg(int retCode, String message) {
                        toast("该时间段无视频");
                    }
                });
    }


    /**
     * Registered as the timeline's end-of-slice listener; reaching the end of a slice does nothing
     * further here.
     */
    private void onPlayTimeSliceEnd() {
    }

    /**
     * Sends a heartbeat immediately and then every 30 seconds; onErrorResumeNext turns a failed
     * beat into an empty result, so one failure does not end the timer.
     */
    public void startHeartBeat() {
        if (mHeartBeatDisp != null) mHeartBeatDisp.dispose();
        mHeartBeatDisp = Observable.interval(0, 30, TimeUnit.SECONDS)
                .flatMap(o -> mViewModel.remotePlayHeartBeat().onErrorResumeNext(Observable.empty()))
                .as(RxUtils.bindLifecycle(this))
                .subscribeWith(new HttpObserver<BaseResponse>() {
                    @Override
                    protected void onErrorMsg(int retCode, String message) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                    }
                });
    }


    /**
     * 设置视图显隐
     */
    public void setViewStatus(int code) {
        int sourceType = mViewModel.getSourceType();
        clOffLine.setVisibility(code == STATUS_OFFLINE && sourceType == 1 ? View.VISIBLE : View.GONE);
        clSleep.setVisibility(code == STATUS_SLEEP && sourceType == 1 ? View.VISIBLE : View.GONE);
        clNodata.setVisibility(code == STATUS_NODATA && sourceType == 2 ? View.VISIBLE : View.GONE);
    }

}
