/*
 * Runs a callback on the Android main thread after a one-off delay (timer) or repeatedly at a
 * fixed period (interval), both through RxJava. Every subscription stores its handle in the single
 * mDisposable field, which cancel disposes, so cancel only reaches the most recently started timer
 * or interval.
 */
package com.prilalio.cartools.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * RxJava版本计时器
 */

public class RxTimer {
    /**
     * All timers share one handle. A new interval cancels the one before it, as nothing else could
     * stop it.
     */
    private Disposable mDisposable;

    /**
     * 延时（毫秒）
     */
    public void timer(long milliseconds, final RxAction rxAction) {
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // This timer's own handle, so that once it ends it cancels the shared field
                    // only if no newer subscription has replaced it.
                    private Disposable mOwn;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mOwn = d;
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        if (rxAction != null) {
                            // Observable.timer emits a single 0, so the action receives 0.
                            rxAction.action(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //有异常发生了 调用该方法
                        if (mDisposable == mOwn) {
                            cancel();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The timer has already finished here; the check keeps it from disposing a
                        // newer subscription stored in the shared field.
                        if (mDisposable == mOwn) {
                            cancel();
                        }
                    }
                });
    }

    /**
     * 定时（毫秒）
     */
    public void interval(long milliseconds, final RxAction rxAction) {
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposes whatever timer or interval was stored before this one takes its
                        // place.
                        cancel();
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        if (rxAction != null) {
                            // The value counts ticks from 0, so after three periods the action has
                            // seen 0, 1 and 2.
                            rxAction.action(value);
                        }
                    }

                    // An interval never completes by itself; only cancel stops it.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 取消订阅
     */
    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * 定时执行类
     */
    public interface RxAction {
        void action(long number);
    }
}
