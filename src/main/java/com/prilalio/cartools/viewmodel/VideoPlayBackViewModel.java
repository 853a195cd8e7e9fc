/*
 * Gives the playback screen a ViewModel that forwards paged requests for videos stored on the
 * device to DataRepository.
 */
package com.prilalio.cartools.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.prilalio.cartools.bean.VideoPlayback;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.DataRepository;

import io.reactivex.Observable;

public class VideoPlayBackViewModel extends ViewModel {

    private DataRepository mDataRepository;

    public VideoPlayBackViewModel(DataRepository mDataRepository) {
        this.mDataRepository = mDataRepository;
    }

    public Observable<BaseResponse<VideoPlayback>> getVideoPlayBack(String sim, int sort, String date, int classify, int pageNum, int pageSize) {
        // The arguments keep the repository's order: sim, sort, date, classify, page number, page
        // size.
        return mDataRepository.getDevicesLocalVideo(sim, sort, date, classify, pageNum, pageSize);
    }


    /**
     * 工厂产生ViewModel辅助类
     */
    public static class Factory implements ViewModelProvider.Factory {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Always builds a VideoPlayBackViewModel on the DataRepository singleton, whatever
            // modelClass is requested.
            return (T) new VideoPlayBackViewModel(DataRepository.getInstance());
        }
    }
}
