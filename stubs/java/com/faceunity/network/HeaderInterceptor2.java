package com.faceunity.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stand-in (FaceUnity's TTS SDK): marks each request as JSON from the SDK.
 */
public class HeaderInterceptor2 implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("User-Agent", "FUTtsEngine")
                .build());
    }
}
