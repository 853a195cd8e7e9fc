/*
 * Base subscriber for the Observables in this package. It shows a loading indicator on subscribe,
 * hides it on completion or error, and turns each failure into a numeric code and message for the
 * subclass's onErrorMsg; subclasses also supply onNext. HTTP errors pass their status code,
 * ApiException passes its own code and message, and connection, timeout, tip and all other
 * failures get fixed negative codes. With the no-argument constructor no view is touched.
 */
package com.prilalio.libbase.model;

import android.util.Log;

import com.prilalio.libbase.base.IBaseView;
import com.prilalio.libbase.model.exception.ApiException;
import com.prilalio.libbase.model.exception.TipException;

import io.reactivex.observers.ResourceObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class HttpObserver<T> extends ResourceObserver<T> {

    private IBaseView iBaseView;

    private String lodingTxt;

    public HttpObserver() {

    }

    public HttpObserver(IBaseView iBaseView, String lodingTxt) {
        this.iBaseView = iBaseView;
        this.lodingTxt = lodingTxt;
    }

    public HttpObserver(IBaseView iBaseView) {
        this(iBaseView, "");
    }

    @Override
    protected void onStart() {
        if (iBaseView != null) {
            iBaseView.showLoding(lodingTxt);
        }
    }

    @Override
    public void onComplete() {
        if (iBaseView != null) {
            iBaseView.dismissLoading();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (iBaseView != null) {
            iBaseView.dismissLoading();
        }
        if (e instanceof HttpException) {
            e.printStackTrace();
            onErrorMsg(((HttpException) e).code(), "网络异常");
        } else if (e instanceof ConnectException) {
            e.printStackTrace();
            onErrorMsg(-901, "无法连接到服务器");
        } else if (e instanceof SocketTimeoutException) {
            e.printStackTrace();
            onErrorMsg(-902, "timeout");
        } else if (e instanceof ApiException) {
            ApiException e1 = (ApiException) e;
            onErrorMsg(e1.getCode(), e1.getMessage());
        } else if (e instanceof TipException) {
            onErrorMsg(-904,e.getMessage());
        }
        else {
            e.printStackTrace();
            String stackTraceString = Log.getStackTraceString(e);
            Log.i("DebugTag1", "DebugTag" + e.getMessage());
            onErrorMsg(-903, "error");
        }
    }

    protected abstract void onErrorMsg(int code, String msg);
}
