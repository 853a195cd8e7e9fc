/*
 * Builds violation evidence from photos and submits the report. uploadImage fetches one upload
 * token, compresses each photo, uploads it to Qiniu, and reads the EXIF time and GPS position from
 * the original file. It converts that position to AMap coordinates and emits one IllegalEvidence
 * per photo. uploadPeccancy puts the non-empty image URLs into the report bean and sends it
 * through the repository.
 */
package com.prilalio.cartools.ui.peccancy.viewmodel;

import android.app.Application;
import android.media.ExifInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.prilalio.cartools.CartoolsApplication;
import com.prilalio.cartools.bean.IllegalEvidence;
import com.prilalio.cartools.bean.UploadPeccancyBean;
import com.prilalio.cartools.exception.TipException;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.util.Compressor;
import com.prilalio.cartools.util.PositionUtil;
import com.prilalio.cartools.util.TimeUtils;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.List;

import org.json.JSONException;

/**
 * 上传违章
 */
public class PeccancyViewModel extends AndroidViewModel {
    private DataRepository mDataRepository;

    public PeccancyViewModel(@NonNull Application application, DataRepository dataRepository) {
        super(application);
        mDataRepository = dataRepository;
    }

    /**
     * One token serves all paths. Each path is mapped to its own inner Observable, and the final
     * flatMap merges them, so evidence can arrive in completion order rather than path order.
     */
    public Observable<IllegalEvidence> uploadImage(String... paths) {
        return mDataRepository.getUploadToken()
                .flatMap(uploadToken -> Observable.fromArray(paths).map(path -> {
                    return new Compressor(getApplication())
                            .compressToFileAsObservable(new File(path))
                            .flatMap(file -> upload2Qiniu(file, uploadToken.getToken(), uploadToken.getBaseurl()))
                            .map(url -> {
                                // EXIF is read from the original path, not from the compressed
                                // file that was uploaded.
                                ExifInterface exifInterface = new ExifInterface(path);
                                String datetime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                                String gpsLatitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                                String gpsLongitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                                double latitudeLong = PositionUtil.convertToDegree(gpsLatitude);
                                double longitudeLong = PositionUtil.convertToDegree(gpsLongitude);
                                LatLng amapConvert = gpsConvert2Amap(latitudeLong, longitudeLong);
                                IllegalEvidence illegalEvidence = new IllegalEvidence();
                                illegalEvidence.setImage(url);
                                // When the conversion fails, null is returned and 0,0 is stored as
                                // the location.
                                illegalEvidence.setLatitude(null == amapConvert ? 0 : amapConvert.latitude);
                                illegalEvidence.setLongitude(null == amapConvert ? 0 : amapConvert.longitude);
                                // EXIF timestamps use the "yyyy:MM:dd HH:mm:ss" pattern, with
                                // colons in the date part.
                                illegalEvidence.setDatetime(TimeUtils.strToLong(datetime, "yyyy:MM:dd HH:mm:ss"));
                                return illegalEvidence;
                            });
                }))
                .flatMap(observable -> observable);
    }

    /**
     * Uploads without giving a key and builds the public URL from the key in the response, as
     * baseurl + "/" + key. A null response or a missing "key" field both fail with the same
     * TipException.
     */
    public Observable<String> upload2Qiniu(File file, String token, String url) {
        return Observable.create(emitter -> {
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(file,
                    null,
                    token,
                    (key, info, response) -> {
                        try {
                            if (response == null) {
                                emitter.onError(new TipException("图片上传失败"));
                            } else {
                                String uploadedKey = response.getString("key");
                                emitter.onNext(url + "/" + uploadedKey);
                                emitter.onComplete();
                            }
                        } catch (JSONException e) {
                            emitter.onError(new TipException("图片上传失败"));
                        }
                    }
                    , null);
        });

    }

    /**
     * Treats the input as GPS coordinates and returns AMap coordinates. Any exception is logged
     * and yields null.
     */
    public LatLng gpsConvert2Amap(double lat, double lng) {
        CoordinateConverter converter = new CoordinateConverter(CartoolsApplication.getAppContext());
        converter.from(CoordinateConverter.CoordType.GPS);
        try {
            converter.coord(new com.amap.api.maps.model.LatLng(lat, lng));
            return converter.convert();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Images are collected before the report is sent, and the bean is changed in place.
     */
    public Observable<BaseResponse> uploadPeccancy(List<IllegalEvidence> illegalEvidenceList, UploadPeccancyBean uploadPeccancyBean) {
        return getvalidImaUrl(illegalEvidenceList)
                .flatMapObservable(images -> {
                    uploadPeccancyBean.setImage(images);
                    return mDataRepository.uploadPeccancy(uploadPeccancyBean);
                });
    }

    /**
     * Drops evidence whose image is null or empty and keeps the order of the rest.
     */
    public Single<List<String>> getvalidImaUrl(List<IllegalEvidence> illegalEvidenceList) {
        return Observable.fromIterable(illegalEvidenceList)
                .filter(bean -> !TextUtils.isEmpty(bean.getImage()))
                .map(IllegalEvidence::getImage)
                .toList();
    }

    public static class Factory implements ViewModelProvider.Factory {

        private Application mApplication;

        public Factory(Application application) {
            mApplication = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The requested class is ignored, so this factory only suits PeccancyViewModel.
            return (T) new PeccancyViewModel(mApplication, DataRepository.getInstance());
        }
    }
}
