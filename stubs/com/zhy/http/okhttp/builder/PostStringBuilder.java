// Stand-in for okhttputils (com.zhy.http.okhttp.builder.PostStringBuilder): a POST whose body is
// the given text in the given media type.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        try {
            // Null content is sent as an empty body here, whereas okhttputils rejects it by
            // throwing from build().
            Request.Builder builder = new Request.Builder().url(url)
                    .post(RequestBody.create(mediaType, content == null ? "" : content));
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.addHeader(e.getKey(), e.getValue());
            }
            return new RequestCall(builder.build(), null);
        } catch (RuntimeException e) {
            return new RequestCall(null, e);
        }
    }
}
