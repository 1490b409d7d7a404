/*
 * Builds Retrofit service proxies that convert with Gson and return RxJava2 types, aimed at a
 * given base URL or the current global host. Every create call builds a new OkHttpClient and
 * Retrofit, so nothing is cached and the singleton holds no state. The client sets 15-second
 * timeouts and bypasses any system proxy. It takes its socket factory, trust manager and hostname
 * verifier from SSLSocketClient, and passes each request through RequestIntercept, whose hook adds
 * identity headers and rewrites the URL.
 */
package com.quarero.newRetail.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.mananger.GlobeHttpHandler;
import com.quarero.newRetail.mananger.RequestIntercept;
import com.quarero.newRetail.utils.SSLSocketClient;

import java.net.Proxy;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit2 + okhttp + rxjava2
 * http请求工具类
 */
public class RestApi {

    public static synchronized RestApi getInstance() {
        // The holder class is loaded on the first call, so the JVM creates the instance lazily and
        // only once.
        return RestApi.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RestApi INSTANCE = new RestApi();

        private SingletonHolder() {
            throw new UnsupportedOperationException("u can't instantiate SingletonHolder...");
        }
    }

    public <T> T create(Class<T> service) {
        return createApiClient(ConstantHttp.getHttpHostCurrentGlobal()).create(service);
    }

    /**
     * A null or empty baseUrl falls back to the global host, the same one the single-argument
     * create uses.
     */
    public <T> T create(String baseUrl, Class<T> service) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = ConstantHttp.getHttpHostCurrentGlobal();
        }
        return createApiClient(baseUrl).create(service);
    }

    private Retrofit createApiClient(String baseUrl) {
        // Retrofit rejects a base URL that does not end in '/', so both create paths require the
        // host string to end that way.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createOkHttpClient(false))
                .build();
    }

    /**
     * @param from3A 当前未使用，请求头始终按3A账号设置
     * @return OkHttpClient
     */
    private OkHttpClient createOkHttpClient(boolean from3A) {
        //设置http 超时时间
        return new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                //禁用代理
                .proxy(Proxy.NO_PROXY)
                // token校验
                .addInterceptor(new RequestIntercept(new GlobeHttpHandler() {
                    @Override
                    public Request onHttpRequestBefore(Interceptor.Chain chain, Request request) {
                        //在这里你可以做一些想做的,对已经请求到的request进行配置
                        Request.Builder builder = request.newBuilder();
                        // Values are read from Config on every request, so a changed token applies
                        // without rebuilding the client.
                        builder.addHeader("timaToken", Config.getToken());

                        HashMap<String, String> identityParam = new HashMap<>(4);
                        identityParam.put("token", Config.getA3Token());
                        identityParam.put("channelID", "5");
                        identityParam.put("phone", Config.getMobile());
                        identityParam.put("userId", Config.getUid3A());
                        // The four identity values travel as one JSON object in a single header,
                        // and HashMap gives no fixed key order inside it.
                        builder.addHeader("identityParam", new Gson().toJson(identityParam));

                        builder.addHeader("channelId", "5");
                        builder = builder.method(request.method(), request.body());
                        try {
                            String url = URLDecoder.decode(request.url().newBuilder().query(null).build().toString(), "UTF-8");
                            String query = request.url().encodedQuery();
                            return builder.url(query == null ? url : url + "?" + query).build();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If decoding or URL parsing fails, the original request goes out with
                            // neither the added headers nor the URL rewrite.
                            return request;
                        }
                    }

                    @Override
                    public Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response) {
                        // Responses pass through unchanged.
                        return response;
                    }
                }))
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .build();
    }

}
