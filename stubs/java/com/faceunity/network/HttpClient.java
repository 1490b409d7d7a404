package com.faceunity.network;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in (FaceUnity's TTS SDK): its one HTTP client; enqueue() sends a request and reports the
 * reply's body text (onSuccess) or the failure on OkHttp's thread.
 */
public class HttpClient {
    public Context mContext;
    public OkHttpClient okHttpClient;

    public static class InstanceHolder {
        private static final HttpClient INSTANCE = new HttpClient();

        public static HttpClient getInstance() {
            return INSTANCE;
        }
    }

    public void enqueue(HttpCallback callback, Request request) {
        callback.onStart();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure("HTTP " + response.code());
                }
            }
        });
    }

    public void cancelAll() {
        if (okHttpClient != null) okHttpClient.dispatcher().cancelAll();
    }

    public abstract static class HttpCallback {
        public void onStart() {
        }

        public abstract void onSuccess(Object result);

        public abstract void onFailure(String error);
    }
}
