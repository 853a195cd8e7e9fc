package com.prilalio.cartools.model.http;

import com.prilalio.cartools.MGBaseLibrary.IBaseView;
import com.prilalio.cartools.exception.TipException;
import com.prilalio.libbase.model.exception.ApiException;

import io.reactivex.observers.ResourceObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Base observer of the cloud requests: shows the loading dialog of the optional view while the
 * request runs and turns every failure into a code and a message for onErrorMsg.
 */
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
            iBaseView.showLoadDialog(lodingTxt);
        }
    }

    @Override
    public void onComplete() {
        if (iBaseView != null) {
            iBaseView.dismissLoadDialog();
        }
    }

    /**
     * Codes: the HTTP status for HttpException, -901 for a failed connection, -902 for a timeout,
     * -904 for TipException and -903 for anything else. ApiException keeps its own code and reason.
     */
    @Override
    public void onError(Throwable e) {
        if (iBaseView != null) {
            iBaseView.dismissLoadDialog();
        }
        if (e instanceof HttpException) {
            onErrorMsg(((HttpException) e).code(), "网络异常");
        } else if (e instanceof ConnectException) {
            onErrorMsg(-901, "无法连接到服务器");
        } else if (e instanceof SocketTimeoutException) {
            onErrorMsg(-902, "timeout");
        } else if (e instanceof ApiException) {
            onErrorMsg(((ApiException) e).getCode(), e.getMessage());
        } else if (e instanceof TipException) {
            onErrorMsg(-904, e.getMessage());
        } else {
            e.printStackTrace();
            onErrorMsg(-903, "error");
        }
    }

    protected abstract void onErrorMsg(int code, String msg);
}
