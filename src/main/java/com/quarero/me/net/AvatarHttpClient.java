/*
 * Lazily created singleton that wraps the avatar and ornament Retrofit service, with 20-second
 * connect and read timeouts. Each request passes through basic HTTP logging and HeaderInterceptor,
 * and also through a Chuck inspector when context was set before the instance was built. The
 * ornament calls run asynchronously and hand either the parsed body or an error message to an
 * AvatarResponseCallback. File download runs synchronously and returns null when the call throws.
 */
package com.quarero.me.net;

import android.content.Context;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.quarero.me.http.HttpRequestManager;
import com.quarero.me.model.request.avatar.DownloadFileReq;
import com.quarero.me.model.response.avatar.AllOrnamentTypesRes;
import com.quarero.me.model.response.avatar.AvatarBaseRes;
import com.quarero.me.model.response.avatar.CurrentUserAllOrnamentRes;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AvatarHttpClient {
    /**
     * Captured when the instance is constructed.
     */
    String AVATAR_BASE_PATH = HttpRequestManager.AVATAR_BASE_PATH;
    private static AvatarHttpClient avatarHttpClient;
    private AvatarRetrofitService service;

    /**
     * Must be set before the first getInstance call, because the client is built once and a
     * context assigned later never adds the Chuck interceptor.
     */
    public static Context context;

    private AvatarHttpClient() {
        LoggerInterceptor loggerInterceptor = new LoggerInterceptor();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);

        // Interceptors run in the order they are added, so the logging interceptor sees the
        // request before HeaderInterceptor adds its headers.
        builder.addInterceptor(httpLoggingInterceptor);
        builder.addInterceptor(new HeaderInterceptor());
        if (null != context)
            builder.addInterceptor(new ChuckInterceptor(context));

        OkHttpClient okHttpClient = builder.build();
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl(AVATAR_BASE_PATH)
                .client(okHttpClient)
                .build();

        service = retrofit.create(AvatarRetrofitService.class);

    }

    public static AvatarHttpClient getInstance() {
        if (avatarHttpClient == null) {
            synchronized (AvatarHttpClient.class) {
                if (avatarHttpClient == null) {
                    avatarHttpClient = new AvatarHttpClient();
                }
            }
        }
        return avatarHttpClient;
    }


    /**
     * 获取所有的装饰品类型 eg：头部、上身、下身
     */
    public void getAllOrnamentTypes(final AvatarResponseCallback responseCallback) {

        // isSuccessful only means an HTTP 2xx status, and the body may still carry a code other
        // than 200, which callers check with isSuccess.
        service.getAllOrnamentTypes().enqueue(new Callback<AllOrnamentTypesRes>() {
            @Override
            public void onResponse(Call<AllOrnamentTypesRes> call, Response<AllOrnamentTypesRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSuccess(response.body());
                } else {
                    // On a non-2xx status, message() is the HTTP reason phrase, not the server's
                    // message field.
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<AllOrnamentTypesRes> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });

    }

    /**
     * 获取当前用户所有的装饰品
     */
    public void getOwnedOrnamentsByCustomerId(AvatarResponseCallback responseCallback) {
        // responseCallback is used without a null check, so callers must pass one.
        service.getOwnedOrnamentsByCustomerId().enqueue(new Callback<CurrentUserAllOrnamentRes>() {
            @Override
            public void onResponse(Call<CurrentUserAllOrnamentRes> call, Response<CurrentUserAllOrnamentRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSuccess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }

            }

            @Override
            public void onFailure(Call<CurrentUserAllOrnamentRes> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });
    }


    /**
     * 网络下载
     */
    public Response<ResponseBody> downloadFileForApp(DownloadFileReq fileModel) {
        // execute() blocks the calling thread until the response arrives, so this must run off the
        // Android main thread.
        Call<ResponseBody> call = service.downloadFileForApp(fileModel);
        try {
            try {
                return call.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Throwable e) {
        }
        // Reached when execute throws, so callers get null, while a non-2xx response is still
        // returned as it is.
        return null;
    }



    /**
     * Both ornament calls pass their typed body as AvatarBaseRes, which their response classes
     * extend.
     */
    public interface AvatarResponseCallback {
        void onSuccess(AvatarBaseRes res);

        void onFail(String message);
    }
}
