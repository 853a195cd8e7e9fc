// Stand-in for xUtils2's ResponseInfo (com.lidroid.xutils.http.ResponseInfo): the result handed
// to onSuccess.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
