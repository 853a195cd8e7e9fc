/*
 * Base RxJava observer for HTTP calls that shows a loading indicator on the given view when
 * subscribed and hides it on completion or error. It turns each failure into an integer code and a
 * message and passes them to the subclass's onErrorMsg. With the no-argument constructor no view
 * is touched and only the error mapping applies.
 */
package com.prilalio.MGBaseLibrary;

import android.util.Log;

import com.prilalio.libbase.model.exception.ApiException;
import com.prilalio.libbase.model.exception.TipException;

import io.reactivex.observers.ResourceObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * 1.进入页面显示loading
 * 2.退出页面销毁loading
 * 3.错误提示
 *
 */
public abstract class HttpObserver<T> extends ResourceObserver<T> {

    private IBaseView iBaseView;

    private String lodingTxt;

    public HttpObserver() {
    }

    public HttpObserver(IBaseView iBaseView) {
        this(iBaseView, "");
    }

    public HttpObserver(IBaseView iBaseView, String txt) {
        this.iBaseView = iBaseView;
        this.lodingTxt = txt;
    }

    /**
     * ResourceObserver calls this once on subscription, before any item arrives, so the indicator
     * appears before the request runs.
     */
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
        // The first matching type wins. HTTP errors pass their status code, so a 404 becomes
        // onErrorMsg(404, ...). Connection failures pass -901, timeouts -902, ApiException its own
        // code and message, TipException -904 with its message, and anything else -903.
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            e.printStackTrace();
            onErrorMsg(exception.code(), "网络异常");
            return;
        }//网络未开启
        else if (e instanceof ConnectException) {
            e.printStackTrace();
            onErrorMsg(-901, "无法连接到服务器");
            return;
        }
        // 超时异常
        else if (e instanceof SocketTimeoutException) {
            e.printStackTrace();
            onErrorMsg(-902, "timeout");
            return;
        } else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            onErrorMsg(apiException.getCode(), apiException.getMessage());
        } else if (e instanceof TipException) {
            onErrorMsg(-904, e.getMessage());
        } else {
            e.printStackTrace();
            Log.i("Alex4", "Alex4" + e.getMessage());
            //未知的错误
            onErrorMsg(-903, "error");
        }
    }

    /**
     * 异常 错误信息 两种
     *
     * @param errorCode
     * @param message
     */
    protected abstract void onErrorMsg(int errorCode, String message);


}
