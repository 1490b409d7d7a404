/*
 * Every get and postJson overload funnels into the header-map form. request() copies in the
 * headers, and enqueue() sends the call asynchronously and turns the result into a body string or
 * an error text. The singleton is created with the class, so all callers share one client, with
 * its 15-second connect, read and write timeouts.
 */
package com.quarero.newRetail.mananger;

import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.utils.SSLSocketClient;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain JSON calls to the backend on one shared client. The callback runs on OkHttp's thread:
 * onSuccess with the body of a 2xx answer, else onFailure with the text for the error
 * (ExceptionHandler).
 */
public class OkhttpMananger {

    /**
     * RequestBody.create encodes the JSON string with this UTF-8 charset.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkhttpMananger INSTANCE = new OkhttpMananger();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager())
            .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
            .build();

    public static OkhttpMananger getInstance() {
        return INSTANCE;
    }

    /**
     * Passes an immutable empty map; request() only reads from it, so that is enough.
     */
    public void get(String url, MyCallBack callBack) {
        get(url, Collections.emptyMap(), callBack);
    }

    public void get(String url, Map<String, String> headers, MyCallBack callBack) {
        enqueue(request(url, headers).get().build(), callBack);
    }

    public void postJson(String url, String json, MyCallBack callBack) {
        postJson(url, json, Collections.emptyMap(), callBack);
    }

    /** With withToken the user's token goes in the timaToken header. */
    public void postJson(String url, String json, boolean withToken, MyCallBack callBack) {
        // A new mutable map is needed because the token may be added to it.
        Map<String, String> headers = new HashMap<>();
        if (withToken) {
            // A null token does not fail here; request() turns it into an empty header value.
            headers.put(Config.HTTP_SHOW_HEAD_KEY_TOKEN, Config.getToken());
        }
        postJson(url, json, headers, callBack);
    }

    public void postJson(String url, String json, Map<String, String> headers, MyCallBack callBack) {
        // A null json is sent as an empty body that still carries the JSON content type.
        enqueue(request(url, headers).post(RequestBody.create(JSON, json == null ? "" : json)).build(), callBack);
    }

    private Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // OkHttp rejects null header values, so null becomes "". header() replaces any earlier
            // value with the same name.
            builder.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
        }
        return builder;
    }

    private void enqueue(Request request, MyCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures with no answer at all, such as timeouts or refused connections, reach
                // the caller only as the text ExceptionHandler makes of them.
                callBack.onFailure(ExceptionHandler.handleException(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it. It runs once, before the branch,
                // because a body can be consumed only once.
                String body = response.body() == null ? "" : response.body().string();
                // isSuccessful means a code from 200 to 299. A 404, for example, becomes
                // HttpException("404", message) and goes to onFailure, and its body is dropped.
                if (response.isSuccessful()) {
                    callBack.onSuccess(body);
                } else {
                    callBack.onFailure(ExceptionHandler.handleException(
                            new HttpException(String.valueOf(response.code()), response.message())));
                }
            }
        });
    }

    public interface MyCallBack {
        void onSuccess(String response);

        void onFailure(String error);
    }
}
