// Stand-in for okhttputils (com.zhy.http.okhttp.callback.StringCallback): the callback of a
// request whose reply body is read as text.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

public abstract class StringCallback {

    /** Called on the main thread before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** Called on the main thread after onResponse or onError. */
    public void onAfter(int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
