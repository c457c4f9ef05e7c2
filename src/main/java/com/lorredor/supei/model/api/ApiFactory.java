/*
 * Builds one Retrofit setup for the app and hands out the two service proxies the models call. The
 * private constructor, run once via getInstance, adds a 10 MB disk cache and a body-level logging
 * interceptor to the OkHttp builder and builds the client. It then configures Retrofit with scalar
 * and Gson converters and the RxJava3 call adapter, and creates the proxies in initApi. setMode
 * rebuilds Retrofit with a new base URL and recreates both proxies, while proxy references fetched
 * earlier stay bound to the old URL.
 */
package com.lorredor.supei.model.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.http.HttpLog;
import com.lorredor.supei.utils.UrlAddress;
import com.evtevex.presenter.model.IApiFactory;
import com.evtevex.utils.SystemUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiFactory implements IApiFactory {
    /**
     * All three URL constants hold the same value, so every mode resolves to one server. The
     * trailing slash matters because Retrofit rejects a base URL whose path does not end in '/'.
     */
    public static final String URL_ON_LINE = UrlAddress.server("http://api.backend.example") + "/";
    public static final String URL_ON_GRAY = URL_ON_LINE;
    public static final String URL_ON_TEST = URL_ON_LINE;
    protected int mMode = 0;
    protected String mDevelopModeUrl = URL_ON_LINE;
    /**
     * serializeNulls makes Gson write null fields into JSON request bodies instead of leaving them
     * out.
     */
    protected Gson mGson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .serializeNulls()
            .create();
    protected OkHttpClient.Builder mBuilder = new OkHttpClient.Builder()
            .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
            .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
            .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);
    protected OkHttpClient mOkHttpClient;
    protected Retrofit.Builder mRetrofitBuilder;
    protected Retrofit mRetrofit;

    private ISuPeiApi mSuPeiApi;

    private ISuPeiApiV1 iSuPeiApiV1;

    public ISuPeiApiV1 getSuPeiApiV1() {
        return iSuPeiApiV1;
    }

    public ISuPeiApi getSuPeiApi() {
        return mSuPeiApi;
    }

    private static class SingleInstance {
        /**
         * Holder class: the JVM creates the instance lazily and only once, on the first
         * getInstance call, without explicit locking.
         */
        private static final ApiFactory INSTANVE = new ApiFactory();
    }

    public static ApiFactory getInstance() {
        return SingleInstance.INSTANVE;
    }

    public String getDevelopModeUrl() {
        return mDevelopModeUrl;
    }

    private ApiFactory() {
        Cache cache = getCache();
        // getCache here never returns null, so this check only matters for a subclass that
        // overrides it.
        if (cache != null){
            mBuilder.cache(cache);
        }
        if (isShowLog()){
            // Level.BODY logs the headers and full bodies of every request and response through
            // HttpLog, since isShowLog returns true.
            mBuilder.addInterceptor(new HttpLoggingInterceptor(new HttpLog())
                    .setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        mOkHttpClient = mBuilder.build();
        mRetrofitBuilder = new Retrofit.Builder();
        // Retrofit tries converters in order: the scalars one takes String and primitive bodies,
        // and everything else goes to Gson.
        mRetrofit = mRetrofitBuilder
                .baseUrl(mDevelopModeUrl)
                .client(mOkHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())//多样字符串接收对象
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        initApi();
    }

    private void initApi() {
        mSuPeiApi = mRetrofit.create(ISuPeiApi.class);
        iSuPeiApiV1 = mRetrofit.create(ISuPeiApiV1.class);
    }

    protected Cache getCache(){
        File deviceExternalCacheDir = SystemUtils.getDeviceExternalCacheDir(SuPeiApp.getInstance());
        File file = new File(deviceExternalCacheDir,"supei");
        // 10 * 1024 * 1024 = 10,485,760 bytes, kept in a 'supei' folder under the external cache
        // directory.
        return new Cache(file,10*1024*1024);
    }

    @Override
    public void setMode(int mode) {
        mMode = mode;
        // 0, 1 and 2 pick the test, gray and online URLs. Any other value keeps the previous URL
        // but still rebuilds Retrofit.
        if (mMode == 0){
            mDevelopModeUrl = URL_ON_TEST;
        }else if (mMode == 1){
            mDevelopModeUrl = URL_ON_GRAY;
        }else if (mMode == 2){
            mDevelopModeUrl = URL_ON_LINE;
        }
        // The reused builder still holds the client, converters and call adapter, so only the base
        // URL differs.
        mRetrofit = mRetrofitBuilder.baseUrl(mDevelopModeUrl).build();
        initApi();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Gson getGson() {
        return mGson;
    }

    @Override
    public File cacheFile() {
        return null;
    }

    @Override
    public boolean isShowLog() {
        return true;
    }

    @Override
    public long maxCacheSize() {
        return 0;
    }
}
