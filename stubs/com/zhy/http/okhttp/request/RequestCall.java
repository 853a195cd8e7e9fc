// Stand-in for okhttputils (com.zhy.http.okhttp.request.RequestCall): a built request with its
// timeouts, run asynchronously on OkHttp 3.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    /**
     * The client here is fixed, whereas okhttputils uses whatever client the app gave
     * OkHttpUtils.initClient.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Handler sDelivery;

    private final Request request;
    private final Exception buildError;
    private long connTimeOut, readTimeOut, writeTimeOut;

    public RequestCall(Request request, Exception buildError) {
        this.request = request;
        this.buildError = buildError;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        writeTimeOut = millis;
        return this;
    }

    /**
     * Runs the request: onBefore, then onResponse (2xx) or onError, then onAfter, all on the main
     * thread. The id passed to the callbacks is 0, as the app sets none.
     */
    public void execute(final StringCallback callback) {
        final Handler delivery;
        synchronized (RequestCall.class) {
            if (sDelivery == null) {
                sDelivery = new Handler(Looper.getMainLooper());
            }
            delivery = sDelivery;
        }
        final int id = 0;
        if (request == null) {
            delivery.post(() -> {
                // Build errors reach onError here with onBefore skipped, whereas okhttputils
                // throws them from build().
                callback.onError(null, buildError, id);
                callback.onAfter(id);
            });
            return;
        }
        OkHttpClient.Builder clientBuilder = CLIENT.newBuilder();
        if (connTimeOut > 0) clientBuilder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        if (readTimeOut > 0) clientBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        if (writeTimeOut > 0) clientBuilder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        final Call call = clientBuilder.build().newCall(request);
        // onBefore is posted here, whereas okhttputils calls it directly, so here it runs only
        // after execute returns, even on the main thread.
        delivery.post(() -> callback.onBefore(request, id));
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                delivery.post(() -> {
                    callback.onError(c, e, id);
                    callback.onAfter(id);
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                Exception error = null;
                String body = null;
                try {
                    if (response.isSuccessful()) {
                        body = response.body() == null ? "" : response.body().string();
                    } else {
                        error = new IOException("request failed, response's code is : " + response.code());
                    }
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final Exception finalError = error;
                final String finalBody = body;
                delivery.post(() -> {
                    if (finalError != null) {
                        callback.onError(c, finalError, id);
                    } else {
                        callback.onResponse(finalBody, id);
                    }
                    callback.onAfter(id);
                });
            }
        });
    }
}
