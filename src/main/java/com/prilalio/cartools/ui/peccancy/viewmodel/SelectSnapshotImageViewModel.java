/*
 * Loads one page of captured event images for a car number from the repository and applies the
 * shared network-result handling from RxUtils. Factory builds it with the repository singleton.
 */
package com.prilalio.cartools.ui.peccancy.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.personpage.bean.EventImageBean;
import com.prilalio.cartools.util.RxUtils;

import io.reactivex.Observable;

/**
 * 选取抓拍图片
 */
public class SelectSnapshotImageViewModel extends ViewModel {
    private DataRepository mDataRepository;

    public SelectSnapshotImageViewModel(DataRepository dataRepository) {
        mDataRepository = dataRepository;
    }


    public Observable<EventImageBean> getEventImage(String carNum, int pageNo, int pageSize) {
        // The fourth argument is always passed as an empty string.
        return mDataRepository.getEventImageList(carNum, pageNo, pageSize, "")
                .compose(RxUtils.<EventImageBean>handlerNetWorkResult());
    }

    public static class Factory implements ViewModelProvider.Factory {

        public Factory() {

        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The requested class is ignored, so this factory only suits this view model.
            return (T) new SelectSnapshotImageViewModel(DataRepository.getInstance());
        }


    }
}
