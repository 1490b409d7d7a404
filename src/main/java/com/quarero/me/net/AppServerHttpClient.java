/*
 * Lazily created singleton that sends payment requests to the app server through a Retrofit
 * AvatarRetrofitService. The base URL comes from a system property with a built-in default and is
 * fixed when the single instance is built. wxpay enqueues its request asynchronously. A network or
 * conversion failure reaches the caller's onFail with the throwable's message, while a successful
 * body is only logged.
 */
package com.quarero.me.net;

import android.util.Log;

import com.quarero.me.model.request.avatar.PayReq;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 应用服务端请求（当前只处理了支付）
 */
public class AppServerHttpClient {
    private static AppServerHttpClient avatarHttpClient;
    private AvatarRetrofitService service;

    /**
     * Read once, when the instance is created, so changing the system property after getInstance
     * has run has no effect.
     */
    String BASE_PATH = System.getProperty("jac.me.url.app", "https://app-server.example/api/car-control/");
    private AppServerHttpClient() {
        LoggerInterceptor loggerInterceptor = new LoggerInterceptor();
        //https 证书使用系统默认的证书验证
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BASE_PATH)
                .client(okHttpClient)
                .build();

        service = retrofit.create(AvatarRetrofitService.class);

    }

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * saw null from building two clients.
     */
    public static AppServerHttpClient getInstance() {
        if (avatarHttpClient == null) {
            synchronized (AppServerHttpClient.class) {
                if (avatarHttpClient == null) {
                    avatarHttpClient = new AppServerHttpClient();
                }
            }
        }
        return avatarHttpClient;
    }

    /**
     * 微信支付
     */
    public void wxpay(PayReq payReq, final AppServerResponseCallback responseCallback) {
        service.wxpay(payReq).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // bytes() reads and closes the body, so it can be consumed only once.
                        Log.e("支付返回数据",new String(response.body().bytes()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (responseCallback != null) {
                    responseCallback.onFail(t.getMessage());
                }
            }
        });
    }

    /**
     * 支付宝支付
     */
    public void alipay(PayReq payReq) {
    }

    public interface AppServerResponseCallback {
        void onSucess(String res);

        void onFail(String message);
    }
}
