/*
 * Builds the app's Retrofit services on one shared OkHttp client. That client has a 10 MB response
 * cache in the external cache directory, 30-second read and connect timeouts, RxJava2 call
 * adapters and a custom Gson converter. The lazily created singleton builds both APIs in its
 * constructor, each against its own base URL. A network interceptor adds authorization, app key,
 * language and user id headers only for requests to one host. It reads the user from
 * DataRepository on every request, so a login change applies without rebuilding the client.
 */
package com.prilalio.MGBaseLibrary;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prilalio.libbase.model.api.RecorderApi;
import com.prilalio.libbase.model.api.ZNMLApi;
import com.prilalio.libbase.model.gsonconverter.CustomGsonConverter;
import com.prilalio.wifiutils.AppGlobals;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit Manager
 */
public class HttpMethods {

    /**
     * Static and read by the interceptor each time a request goes out, so a value set after the
     * client is built still reaches later requests.
     */
    public static String appKey;

    public static final int DEFAULT_TIMEOUT = 30;

    private final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Also read per request inside the interceptor, so reassigning it changes the Authorization
     * header of later calls.
     */
    public String token = "YOUR_AUTH_TOKEN";
    private OkHttpClient mOkhttpClinet;
    //API
    private ZNMLApi znmlApi;
    private RecorderApi mRecorderApi;

    private HttpMethods() {
        znmlApi = createRetrofit("https://api.vendor.example").create(ZNMLApi.class);
        mRecorderApi = createRetrofit("http://203.0.113.1").create(RecorderApi.class);
    }

    public ZNMLApi getZNMLApi() {
        return znmlApi;
    }

    public RecorderApi getRecorderApi() {
        return mRecorderApi;
    }

    /**
     * Each call makes a new Gson and Retrofit, but all of them share the single client returned by
     * createOkhttpClient.
     */
    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .client(createOkhttpClient())
                .addConverterFactory(CustomGsonConverter.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        return retrofit;
    }

    /**
     * okhttp
     */
    public OkHttpClient createOkhttpClient() {
        // The constructor makes the first call, so both services end up on the same client
        // instance and the same cache.
        if (mOkhttpClinet == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            //缓存
            int cacheSize = 10 * 1024 * 1024;
            Cache cache = new Cache(new File(AppGlobals.getApplication().getExternalCacheDir(), "responses"), cacheSize);
            builder.cache(cache);
            builder.addNetworkInterceptor(chain -> {
                Request req = chain.request();
                HttpUrl requrl = req.url();
                Request.Builder backrequest = req.newBuilder();
                if ("api.vendor.example".equals(requrl.host())) {
                    backrequest.addHeader("Authorization", token);
                    backrequest.addHeader("AppKey", appKey);
                    Locale locale = Locale.getDefault();
                    StringBuilder sb = new StringBuilder();
                    // For example, an English default locale in the US gives "en-US", while a
                    // locale with no country gives "en-".
                    sb.append(locale.getLanguage()).append("-").append(locale.getCountry());
                    backrequest.addHeader("language", sb.toString());
                    //userID 厂商用户
                    if (DataRepository.getInstance().getUserInfo() != null) {
                        backrequest.addHeader("userID", String.valueOf(DataRepository.getInstance().getUserInfo().getUserid()));
                    }
                }
                req = backrequest.build();
                Response res = chain.proceed(req);
                return res;
            });
            mOkhttpClinet = builder.build();
        }
        return mOkhttpClinet;
    }

    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 由此处保证线程安全，又由于只有使用时会初始化，所以可以兼顾实时性
    private static class SingletonHolder {
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

}
