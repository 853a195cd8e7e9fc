/*
 * Exposes device, stream, SIM-card and vehicle operations to the UI as RxJava streams, mostly by
 * forwarding to DataRepository and sometimes unwrapping responses with
 * RxUtils.handlerNetWorkResult. Two methods chain requests. getSSvidByRetry polls the stream-ID
 * endpoint until the device is ready, using the retryNum counter held on this instance.
 * getSimCardInfo first looks up the card type and then fetches that card's details.
 */
package com.prilalio.cartools.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.prilalio.cartools.bean.DeviceCardTypeBean;
import com.prilalio.libbase.bean.DeviceStatusBean;
import com.prilalio.cartools.bean.ObjectTracksBean;
import com.prilalio.cartools.bean.SsvidInfoBean;
import com.prilalio.cartools.bean.VehicleBean;
import com.prilalio.cartools.bean.VideoCmdBean;
import com.prilalio.cartools.bean.VideoPlayback;
import com.prilalio.cartools.exception.TipException;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.exception.RetryException;
import com.prilalio.cartools.servicepage.bean.CardInfoBean;
import com.prilalio.cartools.servicepage.bean.CardTypeBean;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.util.SignatureAlgorithmUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SnapshotViewModel extends ViewModel {
    public static final String TAG = "SnapshotViewModel";

    private DataRepository mDataRepository;

    /**
     * Counts the current getSSvidByRetry attempt and is sent with each request. It is shared by
     * every retry chain on this ViewModel. It goes back to 1 when a chain succeeds or fails for
     * good.
     */
    int retryNum=1;

    public SnapshotViewModel(DataRepository mDataRepository) {
        this.mDataRepository = mDataRepository;
    }

    public Observable<DeviceStatusBean> getDeviceStatus(){
        return mDataRepository.getDeviceStatus().compose(RxUtils.handlerNetWorkResult());
    }

    /**
     * The channel is sent as its decimal string, for example 3 becomes "3".
     */
    public Observable<BaseResponse> imageCaptrue(List<VehicleBean.CameraInfo> cameraInfos,int channel) {

        return mDataRepository.imageCaptrue(channel + "");
    }

    public Observable<BaseResponse> videoCaptrue(List<VehicleBean.CameraInfo> cameraInfos,int channel) {
        return mDataRepository.videoCaptrue(channel + "");
    }

    public Observable<BaseResponse<VideoCmdBean>> getLiveStreamInfo(String sim, int channel) {
        return mDataRepository.getLiveStreamInfo(sim, channel);
    }

    /**
     * get direct stream active infos of the device.
     * @param sim
     * @param channel
     * @return
     */
    public Observable<Integer> getLiveConnectCount(String sim, int channel) {
        // The result is the total connection count from the stream info response.
        return mDataRepository.getLiveStreamInfo(sim, channel).map(new Function<BaseResponse<VideoCmdBean>, Integer>() {
            @Override
            public Integer apply(BaseResponse<VideoCmdBean> cmdBeanBaseResponse) throws Exception {
                return cmdBeanBaseResponse.getResult().getTotal();
            }
        }).onErrorResumeNext(new Observable<Integer>() {
            @Override
            protected void subscribeActual(Observer<? super Integer> observer) {
                observer.onSubscribe(Disposables.empty());
                observer.onNext(0);
                observer.onComplete();
            }
        });
    }

    private Observable<SsvidInfoBean> getSSVIDInfo(String sim, int channel, int sort,int max,int retry) {
        // Passes the current attempt number to the repository along with the query.
        return mDataRepository.getSSVIDInfo(sim, channel, sort,max,retry).compose(RxUtils.<SsvidInfoBean>handlerNetWorkResult());
    }


    /**
     * Tries up to five requests. Each status-2 reply waits its waitTime in seconds before the next
     * try. Trace: requests 1 to 4 return status 2, so retryNum goes 2, 3, 4, 5 and a wait follows
     * each one. Request 5 also returns status 2, retryNum becomes 6, and the chain fails with
     * TipException.
     */
    public Observable<SsvidInfoBean> getSSvidByRetry(final String sim, final int channel, final int sort, final int max) {


        // Wrapping the call in flatMap makes getSSVIDInfo run again on each resubscription from
        // retryWhen, so every request reads the current retryNum and not the value from when the
        // chain was built.
        return Observable.just("").flatMap(new Function<String, ObservableSource<SsvidInfoBean>>() {
            @Override
            public ObservableSource<SsvidInfoBean> apply(String s) throws Exception {
                return getSSVIDInfo(sim, channel, sort,max,retryNum);
            }
        }).doOnNext(new Consumer<SsvidInfoBean>() {
            @Override
            public void accept(SsvidInfoBean ssvidInfoBean) throws Exception {
                // Status 2 counts as not ready yet. Throwing RetryException sends control to
                // retryWhen with the server's suggested wait.
                if (ssvidInfoBean.getStatus() == 2) {
                    retryNum++;
                    throw new RetryException(ssvidInfoBean.getWaitTime());
                }else{
                    retryNum=1;
                }
            }
        })
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {

                        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {

                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                if (throwable instanceof RetryException) {
                                    // While retryNum is still 5 or less, the timer's single
                                    // emission resubscribes the upstream after the wait.
                                    if (retryNum <= 5) {
                                        return Observable.timer(((RetryException) throwable).getWaitTime(), TimeUnit.SECONDS);
                                    }{
                                        // This block runs only when the test above fails, that is
                                        // after the fifth not-ready reply.
                                        retryNum=1;
                                        return Observable.error(new TipException("获取直播地址失败，请稍后重试"));
                                    }

                                }
                                // Errors that are not RetryException stop the retrying and reach
                                // the subscriber unchanged.
                                retryNum=1;
                                return Observable.error(throwable);
                            }
                        });
                    }
                });
    }

    public Observable<BaseResponse> confirmInvite(int sort,String sn,String uid) {
        return mDataRepository.confirmInvite(sort,sn,uid);
    }



    public Observable<CardTypeBean> getCardType(String iccid){

        // Unix time in whole seconds. The sign is computed from this same string, so both must
        // come from one read of the clock.
        String timeStamp=System.currentTimeMillis()/1000+"";
        Map<String,Object> map=new HashMap<>();
        map.put("userId","YOUR_USER_ID");
        map.put("num",iccid);
        map.put("num_type","iccid");
        map.put("timestamp",timeStamp);
        map.put("sign", SignatureAlgorithmUtil.getSALinsence(timeStamp));

        return mDataRepository.checkTerminal(map).compose(RxUtils.<CardTypeBean>handlerNetWorkResult());
    }

    public Observable<CardInfoBean> getTerminalDetail(int card_type,String iccid){
        String timeStamp=System.currentTimeMillis()/1000+"";
        Map<String,Object> map=new HashMap<>();
        map.put("userId","YOUR_USER_ID");
        map.put("num",iccid);
        map.put("num_type","iccid");
        map.put("timestamp",timeStamp);
        map.put("sign", SignatureAlgorithmUtil.getSALinsence(timeStamp));
        // Names the extra detail fields to return along with the basic card record.
        map.put("optional",new String[]{"package","imei","package_usage","is_reset","surplus_usage","packagesn"});

        return   mDataRepository.getTerminalDetail(map,card_type).compose(RxUtils.<CardInfoBean>handlerNetWorkResult());
    }


    public Observable<CardInfoBean> getSimCardInfo(String iccid){
        // Two requests in sequence: the card type lookup, then the detail fetch for that type. An
        // error in either one ends the stream.
        return  getCardType(iccid).map(new Function<CardTypeBean, Integer>() {
            @Override
            public Integer apply(CardTypeBean cardTypeBean) throws Exception {
                return  cardTypeBean.getCard_type();
            }
        }).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Only types 1 and 2 go on to the detail request. Any other value ends the stream
                // with TipException.
                if(1!=integer&&2!=integer){
                    throw  new TipException("未检测到流量卡");
                }
            }
        }).flatMap(new Function<Integer, ObservableSource<CardInfoBean>>() {
            @Override
            public ObservableSource<CardInfoBean> apply(Integer integer) throws Exception {
                // getTerminalDetail builds its own timestamp and sign, separate from the ones used
                // by the type lookup.
                return  getTerminalDetail(integer,iccid);
            }
        });
    }


    public Observable<BaseResponse<VideoPlayback>> checkConnectDeviceWifiValid(String sim, int channel, String time) {
        // Requests page 1 with a page size of 1 and classify 0, so at most one local video record
        // comes back. The channel fills the position that getVideoPlayBack names sort.
        return mDataRepository.getDevicesLocalVideo(sim, channel, time, 0, 1, 1);
    }

    public Observable<List<VehicleBean>> getVehicleList(int pageNum, int pageSize) {
        // Unwraps the result directly without RxUtils.handlerNetWorkResult, so this method itself
        // does no status check.
        return mDataRepository.getVehicleList(pageNum, pageSize).map(new Function<BaseResponse<List<VehicleBean>>, List<VehicleBean>>() {
            @Override
            public List<VehicleBean> apply(BaseResponse<List<VehicleBean>> response) throws Exception {
                return response.getResult();
            }
        });
    }

    public Observable<BaseResponse> getVehicleString(int pageNum, int pageSize) {
        return mDataRepository.getVehicleString(pageNum, pageSize);
    }

    public Observable<BaseResponse> registerDevice(String vin, String carLicence, String brand, String model, String simNumber, String enterpriseDeviceType, String deviceId, String channel) {
        // A blank or whitespace-only channel means 0 channels. Text that is not numeric makes
        // Integer.parseInt throw NumberFormatException before any Observable is returned.
        int channelCount = 0;
        if (!channel.trim().equals("")) {
            channelCount = Integer.parseInt(channel.trim());
        }
        return mDataRepository.registerDevice(vin, carLicence, brand, model, simNumber, enterpriseDeviceType, deviceId, channelCount);
    }

    public Observable<BaseResponse> deleteVehicle(String deviceId) {
        return mDataRepository.deleteVehicle(deviceId);
    }

    public Observable<ObjectTracksBean> getDeviceTracks() {
        return mDataRepository.getDeviceTracks().compose(RxUtils.<ObjectTracksBean>handlerNetWorkResult());
    }

    /**
     * query imei and iccid is card
     * @return
     * @param imeiOrIccid
     */
    public Observable<BaseResponse<DeviceCardTypeBean>> deviceCardQuery(String imeiOrIccid) {
        return mDataRepository.deviceCardQuery(imeiOrIccid);
    }

    /**
     * 工厂产生ViewModel辅助类
     */
    public static class Factory implements ViewModelProvider.Factory {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Builds a SnapshotViewModel on the DataRepository singleton whatever modelClass is
            // asked for. The cast is unchecked.
            return (T) new SnapshotViewModel(DataRepository.getInstance());
        }
    }
}
