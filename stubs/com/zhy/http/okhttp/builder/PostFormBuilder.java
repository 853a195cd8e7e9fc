// Stand-in for okhttputils (com.zhy.http.okhttp.builder.PostFormBuilder): a form POST, sent as
// multipart when files are added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<String[]> fileNames = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        fileNames.add(new String[]{name, filename});
        files.add(file);
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as empty here, whereas okhttputils hands it to OkHttp's
                // FormBody, which throws.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            for (int i = 0; i < files.size(); i++) {
                String type = URLConnection.guessContentTypeFromName(fileNames.get(i)[1]);
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart(fileNames.get(i)[0], fileNames.get(i)[1], RequestBody.create(mediaType, files.get(i)));
            }
            body = multipart.build();
        }
        try {
            Request.Builder builder = new Request.Builder().url(url).post(body);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.addHeader(e.getKey(), e.getValue());
            }
            return new RequestCall(builder.build(), null);
        } catch (RuntimeException e) {
            // Build errors such as a bad URL reach onError during execute here, whereas
            // okhttputils throws them from build().
            return new RequestCall(null, e);
        }
    }
}
