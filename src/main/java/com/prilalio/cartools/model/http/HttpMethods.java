package com.prilalio.cartools.model.http;

import com.google.gson.GsonBuilder;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.model.api.OMSAPi;
import com.prilalio.cartools.model.api.OpenAPi;
import com.prilalio.cartools.model.api.ZNMLApi;
import com.prilalio.libbase.model.gsonconverter.CustomGsonConverter;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit stubs of the cloud server: ZNML, Open and OMS apis, each on the HOST its interface
 * names. Requests carry the user's token, the app key, the language and the user id.
 */
public class HttpMethods {

    public static final int DEFAULT_TIMEOUT = 30;

    /**
     * Set by the application at start-up.
     */
    public static String appKey;

    private static HttpMethods mInstance;

    private final ZNMLApi znmlApi;
    private final OpenAPi openAPi;
    private final OMSAPi omsAPi;

    private HttpMethods() {
        OkHttpClient client = createOkhttpClient();
        znmlApi = createRetrofit(ZNMLApi.HOST, client).create(ZNMLApi.class);
        openAPi = createRetrofit(OpenAPi.HOST, client).create(OpenAPi.class);
        omsAPi = createRetrofit(OMSAPi.HOST, client).create(OMSAPi.class);
    }

    public static synchronized HttpMethods getInstance() {
        if (mInstance == null) {
            mInstance = new HttpMethods();
        }
        return mInstance;
    }

    public ZNMLApi getZNMLApi() {
        return znmlApi;
    }

    public OpenAPi getOpenAPi() {
        return openAPi;
    }

    public OMSAPi getOmsAPi() {
        return omsAPi;
    }

    private Retrofit createRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(CustomGsonConverter.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    private OkHttpClient createOkhttpClient() {
        return new OkHttpClient.Builder()
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    if (appKey != null) {
                        builder.header("AppKey", appKey);
                    }
                    Locale locale = Locale.getDefault();
                    builder.header("language", locale.getLanguage() + "-" + locale.getCountry());
                    if (GlobalUserInfo.islogin()) {
                        String token = GlobalUserInfo.getUserInfo().getAuthtoken();
                        builder.header("Authorization", token == null ? "" : token);
                        builder.header("userID", String.valueOf(GlobalUserInfo.getUserInfo().getUserid()));
                    }
                    return chain.proceed(builder.build());
                })
                .build();
    }
}
