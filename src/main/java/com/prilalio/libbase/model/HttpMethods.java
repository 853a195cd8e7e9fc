/*
 * Holds the process-wide Retrofit instances and the lazily built service proxies that
 * DeviceDataRepository and other callers use. init() must run first: it builds four Retrofit
 * instances, three on clients from createOkhttpClient that share one cache and one on a
 * short-timeout client. Each service getter then creates its proxy from the matching Retrofit on
 * first use, with double-checked locking. The cached clients' network interceptor adds auth and
 * locale headers to cloud requests, reading the instance's token and the static appKey at request
 * time, so later changes to them apply to later requests.
 */
package com.prilalio.libbase.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prilalio.libbase.model.api.LianYongRecorderApi;
import com.prilalio.libbase.model.api.OpenAPi;
import com.prilalio.libbase.model.api.RecorderApi;
import com.prilalio.libbase.model.api.ZNMLApi;
import com.prilalio.libbase.model.gsonconverter.CustomGsonConverter;
import com.prilalio.wifiutils.AppGlobals;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpMethods {

    private static HttpMethods mInstance;
    /**
     * Only init() sets these fields. The getters dereference them, so calling a getter before
     * init() throws NullPointerException.
     */
    private static Retrofit sZNMLRetrofit;
    private static Retrofit sOpenApiRetrofit;
    private static Retrofit sRecorderApiRetrofit;
    private static Retrofit sLianYongRetrofit;  // 恋永行车记录仪

    /**
     * Each proxy is kept after its first getter call, and each getter locks on its own interface
     * class, so the getters never wait on one another.
     */
    private static OpenAPi openAPi;
    private static ZNMLApi znmlApi;


    private static LianYongRecorderApi mLianYongRecorderApi; // 恋永行车记录仪
    private static RecorderApi mRecorderApi;
    /**
     * Created on the first createOkhttpClient call and reused by every later one, so all cached
     * clients write to one cache.
     */
    private static Cache sCache;

    /**
     * Seconds, used for both the connect and read timeouts of createOkhttpClient clients.
     */
    public static final int DEFAULT_TIMEOUT = 30;

    /**
     * Read by the interceptor on every cloud request and sent as the Authorization header.
     */
    public String token = "YOUR_AUTH_TOKEN";
    public static String appKey;
    private HttpMethods() {
    }

    public static HttpMethods getInstance() {
        if (mInstance == null) {
            synchronized (HttpMethods.class) {
                if (mInstance == null) {
                    mInstance = new HttpMethods();
                }
            }
        }
        return mInstance;
    }

    /**
     * Rebuilds all four Retrofit instances on each call but keeps proxies that already exist, so
     * proxies made before a second init stay on the earlier instances.
     */
    public void init() {
        sZNMLRetrofit = createRetrofit("https://api.carservice.example", 0);
        sOpenApiRetrofit = createRetrofit("http://192.72.1.1", 0);
        sRecorderApiRetrofit = createRetrofit("http://192.72.1.1", 0);
        sLianYongRetrofit = createRetrofit("http://192.168.1.254", 1);
    }

    public ZNMLApi getZNMLApi() {
        if (znmlApi == null) {
            synchronized (ZNMLApi.class) {
                if (znmlApi == null) {
                    znmlApi = sZNMLRetrofit.create(ZNMLApi.class);
                }
            }
        }
        return znmlApi;
    }

    public OpenAPi getOPENApi() {
        if (openAPi == null) {
            synchronized (OpenAPi.class) {
                if (openAPi == null) {
                    openAPi = sOpenApiRetrofit.create(OpenAPi.class);
                }
            }
        }
        return openAPi;
    }

    public LianYongRecorderApi getLianYongApi() {
        if (null == mLianYongRecorderApi) {
            synchronized (LianYongRecorderApi.class) {
                if (null == mLianYongRecorderApi) {
                    mLianYongRecorderApi = sLianYongRetrofit.create(LianYongRecorderApi.class);
                }
            }
        }
        return mLianYongRecorderApi;
    }

    public RecorderApi getRecorderApi() {
        if (null == mRecorderApi) {
            synchronized (RecorderApi.class) {
                if (null == mRecorderApi) {
                    mRecorderApi = sRecorderApiRetrofit.create(RecorderApi.class);
                }
            }
        }

        return mRecorderApi;
    }


    /**
     * A tag of 0 selects the cached client with headers, and any other value selects the
     * short-timeout client. Both get the same converter and the RxJava2 call adapter, which lets
     * service methods return Observable.
     */
    public Retrofit createRetrofit(String baseUrl, int tag) {
        Gson gson = new GsonBuilder()
                .create();
        Retrofit.Builder mBuilder = new Retrofit.Builder();
        mBuilder.
                addConverterFactory(CustomGsonConverter.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl);
        if (tag == 0) {
            mBuilder.client(createOkhttpClient());
        } else {
            mBuilder.client(createOkhttpClientForLianYong());
        }
        return mBuilder.build();
    }

    public OkHttpClient createOkhttpClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).retryOnConnectionFailure(true);

        //设置缓存策略
        File cacheFile = new File(AppGlobals.getApplication().getExternalCacheDir(), "responses");
        if (sCache == null) {
            // 1024 * 1024 * 10 = 10485760 bytes, the largest size the cache may reach on disk.
            sCache = new Cache(cacheFile, 1024 * 1024 * 10);
        }
        builder.cache(sCache);

        //设置拦截器
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(final Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                Request.Builder builder1 = request.newBuilder();
                // Headers are added only when the request host is the cloud API host.
                // Requests to the devices on the local network carry no auth headers.
                if ("api.carservice.example".equals(url.host())) {
                    builder1.addHeader("Authorization", token);
                    builder1.addHeader("AppKey", appKey);
                    Locale locale = Locale.getDefault();
                    // A default locale of en_US gives "en-US"; a locale with no country gives a
                    // trailing dash, as in "en-".
                    builder1.addHeader("language", locale.getLanguage() + "-" + locale.getCountry());
                    builder1.addHeader("Connection", "close");
                    // header() replaces any Accept-Encoding already set, whereas the addHeader
                    // calls above append.
                    builder1.header("Accept-Encoding", "identity");
                    // The userID header is sent only when user info is present; otherwise the
                    // request goes out without it.
                    if (DataRepository.getInstance().getUserInfo() != null) {
                        builder1.addHeader("userID", String.valueOf(DataRepository.getInstance().getUserInfo().getUserid()));
                    }
                }
                builder.retryOnConnectionFailure(false);
                builder.followRedirects(true);
                return chain.proceed(builder1.build());
            }
        };

        // As a network interceptor it runs only for requests that reach the network, so responses
        // served from the cache do not pass through it.
        builder.addNetworkInterceptor(interceptor);
        addLogInterceptor(builder);
        return builder.retryOnConnectionFailure(true).build();

    }

    /**
     * Connect, read and write each time out after 3 seconds; this client has no cache and no
     * header interceptor.
     */
    public OkHttpClient createOkhttpClientForLianYong() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS);

        addLogInterceptor(builder);
        return builder.build();
    }

    private void addLogInterceptor(OkHttpClient.Builder builder) {
    }


}
