package com.prilalio.cartools.util;

import androidx.lifecycle.LifecycleOwner;

import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.libbase.model.exception.ApiException;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * Rx helpers of the cloud requests; the thread and lifecycle ones are those of libbase.
 */
public class RxUtils {

    public static <T> ObservableTransformer<T, T> rxScheduler() {
        return com.prilalio.libbase.utils.RxUtils.rxScheduler();
    }

    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner owner) {
        return com.prilalio.libbase.utils.RxUtils.bindLifecycle(owner);
    }

    /**
     * Unwraps the envelope: the result of a success (error 0), an ApiException with the error
     * code and reason otherwise.
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> handlerNetWorkResult() {
        return upstream -> upstream.flatMap(response -> {
            if (response.getError() == 0) {
                return Observable.just(response.getResult());
            }
            return Observable.error(new ApiException(response.getError(), response.getReason()));
        });
    }
}
