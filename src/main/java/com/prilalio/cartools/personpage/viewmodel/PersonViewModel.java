/*
 * Exposes the repository's unread-list and user-info requests as Observables for a person screen.
 * The constructor is package-private, so instances come from Factory, which supplies the shared
 * DataRepository instance.
 */
package com.prilalio.cartools.personpage.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.prilalio.cartools.bean.UnreadBean;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.RxUtils;

import io.reactivex.Observable;

import java.util.List;

public class PersonViewModel extends ViewModel {
    private DataRepository mDataRepository;



    PersonViewModel(DataRepository dataRepository) {
        mDataRepository = dataRepository;
    }

    /**
     * Unlike getUserInfo, this stream is passed through RxUtils.handlerNetWorkResult, which yields
     * the list type returned here.
     */
    public Observable<List<UnreadBean>> getUnreadList(int userId,String imei) {
        return mDataRepository.getUnreadList(userId,imei)
                .compose(RxUtils.handlerNetWorkResult());
    }

    public Observable<BaseResponse> getUserInfo(int userId) {
        return mDataRepository.getUserInfo(userId);
    }


    @SuppressWarnings("unchecked")
    public static class Factory implements ViewModelProvider.Factory {
        public Factory() {
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored, so this factory always builds a PersonViewModel regardless of
            // the class requested; the cast to T is unchecked.
            return (T) new PersonViewModel(DataRepository.getInstance());
        }
    }
}
