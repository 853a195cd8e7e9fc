// Stand-in for xUtils2's HttpHandler (com.lidroid.xutils.http.HttpHandler): one running download
// that the app can cancel.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpHandler<T> {
    private static final Pattern FILENAME = Pattern.compile("filename=\"?([^\";]+)\"?");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final File target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpHandler(String url, File target, boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    public void start() {
        main.post(() -> {
            if (!cancelled) callBack.onStart();
        });
        // This stub starts a new thread for each download, so nothing limits how many run at once,
        // unlike xUtils2, which runs downloads as tasks on a shared executor with a small pool.
        new Thread(this::run, "xutils-download").start();
    }

    /** Stops the download; no further callbacks are made. */
    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    @SuppressWarnings("unchecked")
    private void run() {
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            long existing = autoResume && target.isFile() ? target.length() : 0;
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            if (existing > 0) c.setRequestProperty("Range", "bytes=" + existing + "-");
            int code = c.getResponseCode();
            File result = target;
            if (code == 416 && existing > 0) {
                // The partial file already holds the whole body.
                deliverSuccess((T) result);
                return;
            }
            if (code >= 300) {
                deliverFailure(new HttpException(code, c.getResponseMessage()), c.getResponseMessage());
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? existing : 0;
            long length = c.getContentLengthLong();
            long total = length < 0 ? -1 : length + current;
            long lastReport = 0;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(target, append)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) return;
                    out.write(buf, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        deliverLoading(total, current);
                    }
                }
            }
            deliverLoading(total, current);
            if (autoRename) {
                String disposition = c.getHeaderField("Content-Disposition");
                Matcher m = disposition == null ? null : FILENAME.matcher(disposition);
                if (m != null && m.find()) {
                    File renamed = new File(target.getParentFile(), new File(m.group(1)).getName());
                    if (target.renameTo(renamed)) result = renamed;
                }
            }
            deliverSuccess((T) result);
        } catch (IOException e) {
            if (!cancelled) deliverFailure(new HttpException(e), e.getMessage());
        } finally {
            HttpURLConnection c = connection;
            if (c != null) c.disconnect();
        }
    }

    private void deliverLoading(long total, long current) {
        main.post(() -> {
            if (!cancelled) callBack.onLoading(total, current, false);
        });
    }

    private void deliverSuccess(T result) {
        main.post(() -> {
            if (!cancelled) callBack.onSuccess(new ResponseInfo<>(result));
        });
    }

    private void deliverFailure(HttpException error, String msg) {
        main.post(() -> {
            if (!cancelled) callBack.onFailure(error, msg);
        });
    }
}
