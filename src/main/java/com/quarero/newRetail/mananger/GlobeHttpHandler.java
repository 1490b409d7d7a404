package com.quarero.newRetail.mananger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hook around an OkHttp interceptor that can rewrite the request before it is sent and the
 * response after it returns.
 */
public interface GlobeHttpHandler {

    /**
     * 这里可以提前对请求参数进行一些预处理
     *
     * @param chain
     * @param request
     * @return
     */
    Request onHttpRequestBefore(Interceptor.Chain chain, Request request);

    /**
     * 处理从服务器返回来的数据fromServer
     *
     * @param httpContent
     * @param chain
     * @param response
     * @return
     */
    Response onHttpResultResponse(String httpContent, Interceptor.Chain chain, Response response);

}
