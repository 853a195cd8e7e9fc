package com.prilalio.libbase.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.prilalio.libbase.bean.BaseResponse;
import com.prilalio.libbase.model.exception.ApiException;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Rx helpers of the requests: threads, lifecycle binding, envelope unwrapping and file download.
 */
public class RxUtils {

    /**
     * Works on the io threads and answers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> rxScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For {@code .as(...)}: the subscription is disposed when the owner is destroyed.
     */
    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner owner) {
        return AutoDispose.autoDisposable(() -> Completable.create(emitter -> {
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onComplete();
                }
            };
            owner.getLifecycle().addObserver(observer);
            emitter.setCancellable(() -> AndroidSchedulers.mainThread().scheduleDirect(
                    () -> owner.getLifecycle().removeObserver(observer)));
        }));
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

    /**
     * Writes the body to the file and emits the share written so far (0..1).
     */
    public static ObservableTransformer<ResponseBody, Float> downLoadTransFormer(File file) {
        return upstream -> upstream.flatMap(body -> Observable.<Float>create(emitter -> {
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
                int read;
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        emitter.onNext(done / (float) total);
                    }
                }
            }
            emitter.onNext(1f);
            emitter.onComplete();
        }));
    }
}
