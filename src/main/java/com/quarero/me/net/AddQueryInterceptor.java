/*
 * OkHttp interceptor that appends fixed client query parameters, plus the sign and user id given
 * at construction, to each outgoing request URL.
 */
package com.quarero.me.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddQueryInterceptor implements Interceptor {
private String sign;
private String userId;

    public AddQueryInterceptor(String sign, String userId) {
        this.sign = sign;
        this.userId = userId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        // addQueryParameter appends rather than replaces, so a URL that already has one of these
        // names ends up with two values; HttpUrl encodes the values.
        HttpUrl authorizedUrlBuilder = originalRequest.url()
                .newBuilder()
                .addQueryParameter("clientType", "2")
                .addQueryParameter("openId", "YOUR_OPEN_ID")
                .addQueryParameter("sign", sign)
                .addQueryParameter("third_user_id", userId)
                .build();
        Request newRequest = originalRequest.newBuilder().url(authorizedUrlBuilder).build();

        return chain.proceed(newRequest);
    }
}
