// Stand-in for xUtils2's HttpUtils (com.lidroid.xutils.HttpUtils): only the file download the app
// calls, done with HttpURLConnection on a background thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {

    /**
     * Downloads url into the file target. With autoResume an existing partial file is continued
     * with a Range request; with autoRename the file takes the name that the server's
     * Content-Disposition gives. The callback runs on the main thread.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<>(url, new File(target), autoResume, autoRename, callBack);
        handler.start();
        return handler;
    }
}
