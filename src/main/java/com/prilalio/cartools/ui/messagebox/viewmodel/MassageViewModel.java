/*
 * Wraps DataRepository's message calls for the message screens and fills in the signed-in user's
 * id from GlobalUserInfo, so callers pass only message parameters. The list, snapshot and unread
 * queries go through RxUtils.handlerNetWorkResult() to yield their payload types, while read and
 * delete return the raw BaseResponse. The nested Factory supplies the repository singleton, so
 * instances are meant to come from ViewModelProvider with that factory.
 */
package com.prilalio.cartools.ui.messagebox.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.bean.MessageBean;
import com.prilalio.cartools.bean.SnapShotBean;
import com.prilalio.cartools.bean.UnreadBean;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.RxUtils;

import io.reactivex.Observable;

import java.util.List;

public class MassageViewModel extends ViewModel {
    /**
     * Repository supplied by the factory; each method below delegates to it.
     */
    private DataRepository mDataRepository;

    public MassageViewModel(DataRepository dataRepository) {
        mDataRepository = dataRepository;
    }

    public Observable<MessageBean> getMassageList(int messagetype, String CreateTime, int pageNum, int pageSize) {
        // With no user info the list is still requested, using user id 0.
        if (GlobalUserInfo.getUserInfo()==null){
            return mDataRepository.getMassageList(0,messagetype,CreateTime,pageNum,pageSize).compose(RxUtils.handlerNetWorkResult());
        }
        return mDataRepository.getMassageList(GlobalUserInfo.getUserInfo().getUserid(), messagetype, CreateTime, pageNum, pageSize).compose(RxUtils.handlerNetWorkResult());
    }

    public Observable<SnapShotBean> getDeviceEvent(String eventId) {
        return mDataRepository.getDeviceEvent(eventId).compose(RxUtils.handlerNetWorkResult());

    }

    //获取消息红点
    public Observable<List<UnreadBean>> getUnreadList(String objectId) {
        return mDataRepository.getUnreadList(GlobalUserInfo.getUserInfo().getUserid(),objectId).compose(RxUtils.handlerNetWorkResult());
    }

    /**
     * Not composed with handlerNetWorkResult, so the caller inspects the BaseResponse itself;
     * deleteMessage below does the same.
     */
    public Observable<BaseResponse> readMessage(int typeReading, String id) {
        return mDataRepository.readMessage(GlobalUserInfo.getUserInfo().getUserid(),typeReading,id);
    }
    public Observable<BaseResponse> deleteMessage( String id) {
        return mDataRepository.deleteMessage(GlobalUserInfo.getUserInfo().getUserid(),id);
    }
    /**
     * 创建 MassageViewModel 的工厂。
     */
    public static class Factory implements ViewModelProvider.Factory {

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new MassageViewModel(DataRepository.getInstance());
        }
    }


}
