/*
 * OkHttp interceptor that stamps each request with a fresh request id, login values read from
 * stored preferences, a session token and a channel id, then logs only the header names. A static
 * debug switch swaps the stored values for fixed test values, both here and in the two static
 * getters.
 */
package com.quarero.me.net;

import com.quarero.app.common.utils.LogUtils;
import com.quarero.me.utils.Utils;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.utils.SPUtil;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OKHttp拦截器
 */
public class HeaderInterceptor implements Interceptor {

    //调试模式不从SP中获取信息
    public static boolean isDebugMode = false;

    /**
     * Both getters fall back to an empty string when the key is unset.
     */
    public static String getAAAID() {
        if (isDebugMode)
            return "1000000000";

        return SPUtil.getString("APP_3A_UID", "");
    }

    public static String getUserId() {
        if (isDebugMode)
            return "100000";

        return SPUtil.getString("APP_USER_ID", "");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // Read on every request, so a login change takes effect on the next call without
        // rebuilding the client.
        String token = SPUtil.getString("APP_A3_TOKEN", "");
        String aaaID = SPUtil.getString("APP_3A_UID", "");
        String userName = SPUtil.getString("APP_USER_NAME", "");
        String phone = SPUtil.getString("APP_MOBILE", "");
        // The user name is URL-encoded as UTF-8 below because OkHttp rejects header values with
        // non-ASCII characters.
        Request builder;
        // header() replaces any existing value while addHeader() appends, so a request that
        // already has timaToken or channelID sends it twice.
        if (!isDebugMode)
            builder = originalRequest.newBuilder()
                    .header("requestId", Utils.generateRequestID())//系統參數
                    .header("token", token)//Auth认证
                    .header("aaaID", aaaID)//Auth认证
                    .header("userName", URLEncoder.encode(userName, "UTF-8"))// Auth认证
                    .addHeader("timaToken", Config.getToken()) //接口请求会话token
                    .addHeader("channelID", "4")
                    .header("mobile", phone)//Auth认证
                    .build();
        else
            builder = originalRequest.newBuilder()
                    .header("requestId", Utils.generateRequestID())//系統參數
                    .header("token", "YOUR_DEBUG_TOKEN")//Auth认证
                    .header("aaaID", "1000000000")//Auth认证
                    .header("userName", "138****0000")// Auth认证
                    .addHeader("timaToken", Config.getToken()) //接口请求会话token
                    .addHeader("channelID", "4")
                    .header("mobile", "13800000000")//Auth认证
                    .build();

        // 只记录请求头的名称，不输出令牌等敏感值
        LogUtils.d("OKHTTP:" + builder.headers().names().toString());
        // Proceeds with the rebuilt request, so the original request is never sent.
        return chain.proceed(builder);
    }
}
