/*
 * Creates and holds Retrofit instances set up with Gson conversion, a header interceptor and, when
 * isDebug is set, logging interceptors. Two shared instances are created on first use: the default
 * one with 20-second timeouts and the file one with very long timeouts. getInstance(url) instead
 * returns a new, unshared instance. Callers then get service proxies through create.
 */
package com.quarero.me.http;

import android.text.TextUtils;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.quarero.me.FUApplication;
import com.quarero.me.net.HeaderInterceptor;
import com.quarero.me.net.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpRequestManager {

    private Retrofit mRetrofit;

    /**
     * Both lazy singletons are created under the class lock and are never replaced once set.
     */
    private static HttpRequestManager mHttpRequestManager;
    private static HttpRequestManager mHttpRequestManagerUpload;
    public static boolean isDebug = true;

    /**
     * Read once from a system property when the class loads, falling back to the built-in address;
     * used whenever no url is passed.
     */
    public static String AVATAR_BASE_PATH = System.getProperty("jac.me.url.avatar", "https://avatar.example:19000/s931mebackstage/avatar/");

    public static HttpRequestManager getInstance() {
        if (mHttpRequestManager == null) {
            synchronized (HttpRequestManager.class) {
                if (mHttpRequestManager == null) {
                    mHttpRequestManager = new HttpRequestManager(false, null);
                }
            }
        }
        return mHttpRequestManager;
    }

    public static HttpRequestManager getInstance(String url) {
        return new HttpRequestManager(false, url);
    }

    public static HttpRequestManager getFileInstance() {
        if (mHttpRequestManagerUpload == null) {
            synchronized (HttpRequestManager.class) {
                if (mHttpRequestManagerUpload == null) {
                    mHttpRequestManagerUpload = new HttpRequestManager(true, null);
                }
            }
        }
        return mHttpRequestManagerUpload;
    }

    private HttpRequestManager(boolean isUpload, String url) {
        init(isUpload, url);
    }

    /**
     * 上传时连接和读取几乎不限时，否则均为20秒；url为空时使用默认地址
     *
     * @param isUpload
     */
    public void init(boolean isUpload, String url) {
        OkHttpClient.Builder okHttpBuilderOld = new OkHttpClient.Builder();
        if (isUpload) {
            // Integer.MAX_VALUE - 10 milliseconds is about 24.8 days, so uploads in effect do not
            // time out.
            okHttpBuilderOld.connectTimeout(Integer.MAX_VALUE - 10, TimeUnit.MILLISECONDS);
            okHttpBuilderOld.readTimeout(Integer.MAX_VALUE - 10, TimeUnit.MILLISECONDS);
        } else {
            okHttpBuilderOld.connectTimeout(20, TimeUnit.SECONDS);
            okHttpBuilderOld.readTimeout(20, TimeUnit.SECONDS);
        }
        // Headers are added first, so the debug interceptors added after it see the request with
        // those headers.
        okHttpBuilderOld.addInterceptor(new HeaderInterceptor());
        if (isDebug) {
            new LoggerInterceptor();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            okHttpBuilderOld.addInterceptor(loggingInterceptor);

            ChuckInterceptor chuckInterceptor = null;
            // Chuck needs a Context, so it is skipped when the application instance is not yet
            // available.
            if (FUApplication.getInstance() != null) {
                chuckInterceptor = new ChuckInterceptor(FUApplication.getInstance());
                okHttpBuilderOld.addInterceptor(chuckInterceptor);
            }
        }
        // An empty or null url falls back to AVATAR_BASE_PATH; Retrofit's baseUrl requires a
        // trailing slash.
        String URL = TextUtils.isEmpty(url) ? AVATAR_BASE_PATH : url;
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(URL)
                .client(okHttpBuilderOld.build())
                .build();

    }


    public Retrofit getRetrofit() {
        return mRetrofit;
    }


    /**
     * Returns a proxy whose methods build calls against this instance's base url and client.
     */
    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }
}
