package com.quarero.newRetail.mananger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lets a GlobeHttpHandler rewrite each request before it is sent and see the response body
 * (read without consuming it) after it returns; logs both.
 */
public class RequestIntercept implements Interceptor {

    private final GlobeHttpHandler handler;

    public RequestIntercept(GlobeHttpHandler handler) {
        this.handler = handler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Without a handler the request and the response pass through unchanged.
        Request request = handler != null ? handler.onHttpRequestBefore(chain, chain.request()) : chain.request();
        Response response = chain.proceed(request);
        HttpIntercept.logHandle(request, response);
        // peekBody copies the body, so it can still be read downstream; the whole body is held in
        // memory.
        String body = response.peekBody(Long.MAX_VALUE).string();
        return handler != null ? handler.onHttpResultResponse(body, chain, response) : response;
    }
}
