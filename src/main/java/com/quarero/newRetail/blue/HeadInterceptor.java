package com.quarero.newRetail.blue;

import com.google.gson.Gson;
import com.quarero.newRetail.constant.Config;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class HeadInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        // The identity fields are serialised to JSON and sent in the "identityParam" header on
        // every request. channelID is always "4".
        HashMap mapIden = new HashMap(4);
        mapIden.put("token", Config.getA3Token());
        mapIden.put("channelID", "4");
        mapIden.put("phone", Config.getMobile());
        mapIden.put("userId", Config.getUserId());
        String identityStr = new Gson().toJson(mapIden);
        // The URL is sent as the caller encoded it, for example "%26" stays "%26".
        String originUrl = chain.request().url().toString();
        Request request = chain.request().newBuilder()
                .addHeader("timaToken", Config.getToken())
                .addHeader("identityParam", identityStr)
                .url(originUrl)
                .build();
        // 请求头含有令牌，不写入日志
        Timber.tag("okHttp3").i(String.format("发送请求:%s on %s%n%s",
                request.url(), chain.connection(), request.body()));
        // The request passed on carries both headers and the original URL, not the original
        // request.
        return chain.proceed(request);
    }
}
