/*
 * Adds authentication headers to an outgoing HttpRequest, either the logged-in user's cookie or a
 * set of timestamp-signed openapi headers.
 */
package com.bririrex.app.sdk.contast;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.VLog;

/**
 * description：服务器常量
 */
public class ServerConstant{
    // success code
    public static final int HTTP_OK = 200;
    public static final int HTTP_FOUND = 302;

    // 请求第三方服务器的header 头签名
    public static void authentication(HttpRequest httpRequest, boolean isCookie) {
        // A null request is ignored and no header is added.
        if (httpRequest == null) return;
        if (isCookie) {
            httpRequest.header("Cookie", AppLib.getInstance().userMgr.cookie);
        } else {
            final long timeStamp = System.currentTimeMillis();
            // The token is the SHA-256 of a fixed string joined with the millisecond timestamp;
            // the same timeStamp value goes into the timestamp header, so both come from a single
            // clock reading.
            String str           = "YOUR_OPENAPI_SECRET" + timeStamp;
            String sha256Str     = CommonUtil.getSHA256Str(str);
            // Only the timestamp is logged, not the hash.
            VLog.v("ServerConstant:", "SHA256:" + timeStamp);
            httpRequest.header("beltetix-openapi-timestamp", timeStamp);
            httpRequest.header("beltetix-openapi-user", "YOUR_OPENAPI_USER");
            httpRequest.header("beltetix-openapi-token", sha256Str);
        }
    }
}
