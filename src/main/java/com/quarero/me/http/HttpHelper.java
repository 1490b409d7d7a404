/*
 * Builds Retrofit service proxies from HttpRequestManager clients and runs calls asynchronously,
 * sending each result to an HttpCallback. exc maps a response to onSuccess or to onError with code
 * -10000, then calls onComplete on every path. The default and file clients are shared, while the
 * url variant builds a new client on each call.
 */
package com.quarero.me.http;

import android.util.Log;

import com.quarero.me.net.AvatarRetrofitService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpHelper {

    /**
     * Creates a fresh manager, so each call builds a new OkHttp client for the given base url.
     */
    public static AvatarRetrofitService getService(String url) {
        return HttpRequestManager.getInstance(url).create(AvatarRetrofitService.class);
    }

    public static AvatarRetrofitService getService() {
        return HttpRequestManager.getInstance().create(AvatarRetrofitService.class);
    }

    public static AvatarRetrofitService getFileService() {
        return HttpRequestManager.getFileInstance().create(AvatarRetrofitService.class);
    }

    public static <T extends HttpBaseRes> void exc(Call<T> call, final HttpCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A non-2xx HTTP status reports an error before onComplete.
                if (response.isSuccessful()) {
                    T t = response.body();
                    // A 2xx body still fails unless its own code is 200; for example, code 500 in
                    // the body goes to onError.
                    if (t != null && t.isSuccess()) {
                        callback.onSuccess(t);
                    } else if (t == null) {
                        callback.onError(-10000, "服务器返回空数据");
                    } else {
                        callback.onError(-10000, "请求失败，请稍后再试");
                    }
                } else {
                    callback.onError(-10000, "请求失败，请稍后再试");
                }
                callback.onComplete();
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (t != null) {
                    Log.e("HttpHelper", String.valueOf(t.getMessage()));
                    callback.onError(-10000, "请求失败，请稍后再试");
                }
                callback.onComplete();
            }
        });
    }

}
