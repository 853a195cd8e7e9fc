/*
 * Drives remote playback of a device's recorded video: loading the timeline, starting and stopping
 * a play session, sending heartbeats, listing labels and managing upload tasks. The calls share
 * state held on the instance: objectID and sourceType from the Factory, channel, cloudType taken
 * from the latest timeline or play response, and mCurrentPlayId from the latest start.
 * getRemotePlayPath must succeed before stopRemotePlay or remotePlayHeartBeat send anything. All
 * request times go through one shared sdf pattern.
 */
package com.prilalio.cartools.ui.device.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.prilalio.cartools.CartoolsApplication;
import com.prilalio.cartools.R;
import com.prilalio.libbase.bean.DeviceStatusBean;
import com.prilalio.cartools.bean.RemotePlayBean;
import com.prilalio.cartools.bean.TimeLineBean;
import com.prilalio.cartools.bean.UploadTaskBean;
import com.prilalio.cartools.bean.VideoLable;
import com.prilalio.cartools.exception.TipException;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpMethods;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.widget.TimeSlice;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceRemotePlaybackViewModel extends AndroidViewModel {

    private DataRepository mDataRepository;

    /**
     * Play id of the active session. getRemotePlayPath sets it and a successful stopRemotePlay
     * clears it; it is null before any play starts.
     */
    private String mCurrentPlayId;
    private String objectID;
    /**
     * Starts at 0. Each timeline and play response overwrites it, and the play, stop and heartbeat
     * requests send it back.
     */
    private int cloudType;
    private int sourceType;
    /**
     * Sent with every request. No code in this class assigns it, so it keeps its default of 0.
     */
    private int channel;
    /**
     * Formats request times as yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public DeviceRemotePlaybackViewModel(Application application, DataRepository dataRepository, String objectID, int sourceType ) {
        super(application);
        mDataRepository = dataRepository;
        this.objectID = objectID;
        this.sourceType=sourceType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public Observable<BaseResponse> setDeviceSettingCmd(int cmd, String ctrl_value, String ctrl_bit, String state_value) {
        return mDataRepository.setDeviceSettingCmd(cmd, ctrl_value, ctrl_bit, state_value);
    }

    public Observable<List<TimeSlice>> getTimeLineList(long start, long end) {
        // Takes start and end in epoch milliseconds and formats them for the request. Slice bounds
        // in the response are in seconds and are multiplied by 1000, e.g. 1700000000 becomes
        // 1700000000000. Every slice gets the seekBarColor resource colour, and cloudType is
        // stored for later play calls.
        return mDataRepository.getTimeLineList(objectID, channel, sourceType, sdf.format(new Date(start)), sdf.format(new Date(end)))
                .compose(RxUtils.handlerNetWorkResult())
                .map(timeLineBean -> {
                    cloudType = timeLineBean.getCloudType();
                    List<TimeSlice> timeSliceList = new ArrayList<>();
                    for (TimeLineBean.TimeSliceBean item : timeLineBean.getTimeLine()) {
                        long timeStart=Long.valueOf(item.getStart()) * 1000;
                        long timeEnd=Long.valueOf(item.getEnd()) * 1000;
                        timeSliceList.add(new TimeSlice(timeStart, timeEnd, getApplication().getResources().getColor(R.color.seekBarColor)));
                    }
                    return timeSliceList;
                });
    }


    public Observable<RemotePlayBean> getRemotePlayPath(long start) {
        // Sends the current cloudType, then records the returned cloudType and play id.
        // stopRemotePlay and remotePlayHeartBeat depend on both values.
        return mDataRepository.getRemotePlay(objectID, channel, sourceType, cloudType, sdf.format(new Date(start)))
                .compose(RxUtils.handlerNetWorkResult())
                .doOnNext(remotePlayBean -> {
                    cloudType = remotePlayBean.getCloudType();
                    mCurrentPlayId = remotePlayBean.getPlayId();
                });
    }

    public Observable<BaseResponse> stopRemotePlay() {
        // With no play id, fails at once with a TipException and makes no repository call.
        if (mCurrentPlayId == null) {
            return Observable.error(new TipException("当前没有在播放"));
        }
        // The play id is cleared only when a stop response arrives. An error leaves it set, so
        // heartbeats keep being sent.
        return mDataRepository.stopRemotePlay(objectID, channel, sourceType, cloudType, mCurrentPlayId)
                .doOnNext(baseResponse -> mCurrentPlayId = null);
    }

    public Observable<List<VideoLable>> getVideoLable(Date startDate, Date endDate) {
        return mDataRepository.getVideoLable(objectID, channel, sourceType, sdf.format(startDate), sdf.format(endDate))
                .compose(RxUtils.handlerNetWorkResult());
    }

    public Observable<DeviceStatusBean> getDeviceStatus() {
        return mDataRepository.getDeviceStatus(objectID)
                .compose(RxUtils.handlerNetWorkResult());
    }

    public Observable<BaseResponse> remotePlayHeartBeat() {
        // A null or empty play id completes at once without emitting, so no heartbeat request is
        // made.
        if (TextUtils.isEmpty(mCurrentPlayId)) {
            return Observable.empty();
        }
        return mDataRepository.remotePlayHeartBeat(mCurrentPlayId, objectID, channel, sourceType, cloudType);
    }

    public Observable<BaseResponse<List<UploadTaskBean>>> getDeviceTask(int page) {
        // Sends channel, a fixed 0 and the page number, and returns the raw BaseResponse.
        return mDataRepository.getDeviceTask(channel, 0, page);
    }

    public Observable<BaseResponse> addDeviceTask(Date startDate, Date endDate) {
        // Calls the ZNML API from HttpMethods directly, bypassing DataRepository, with a fixed
        // first argument of 0.
        return HttpMethods.getInstance().getZNMLApi().addDeviceTask(0, objectID, channel, sdf.format(startDate),
                sdf.format(endDate));
    }

    @SuppressWarnings("unchecked")
    public static class Factory implements ViewModelProvider.Factory {
        private String objectID;
        private int sourceType;

        /**
         * Keeps the device id and source type so each view model it creates receives them through
         * its constructor.
         */
        public Factory(String objectID, int sourceType) {
            this.objectID = objectID;
            this.sourceType = sourceType;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new DeviceRemotePlaybackViewModel(CartoolsApplication.getAppContext(),
                    DataRepository.getInstance(), objectID, sourceType);
        }
    }

}
