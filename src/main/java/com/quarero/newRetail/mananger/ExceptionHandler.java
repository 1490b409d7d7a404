/*
 * Turns any Throwable from a request into a user-facing message. It first reduces the error to a
 * code string and then looks that code up in HttpExceptionConvertor. HttpException supplies its
 * own code, socket timeouts and unknown hosts become "time out", and other messages are normalized
 * by substring checks. When the lookup finds nothing, the generic system-error text is returned.
 */
package com.quarero.newRetail.mananger;

import android.text.TextUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import timber.log.Timber;

public class ExceptionHandler {
    private static final String ERROR_CODE_GLOBAL_STRING = "系统异常，请稍后再试！";

    public static String handleException(Throwable e) {
        Timber.tag("ExceptionHandler").w("---handleException --"+e.getMessage());
        String errorCode = "";
        String msg = e.getMessage();
        if (e instanceof HttpException) {
            errorCode = ((HttpException) e).getErrorCode();
        } else if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            // UnknownHostException is also mapped to "time out", so it gets the timeout message
            // rather than the host-resolution one.
            errorCode = "time out";
        } else {
            if (msg == null) {
                msg = "";
            }
            // For example, "connect timed out" becomes "time out", which then becomes the code and
            // matches the timeout entry.
            if (msg.contains("time out") || msg.contains("timeout") || msg.contains("timed out")) {
                msg = "time out";
            }
            if (msg.contains("failed to connect")) {
                msg = "failed to connect";
            }
            if (msg.contains("json parse error")) {
                errorCode = "json parse error";
            } else {
                errorCode = msg;
            }
            // A null or empty message falls back to "system error", which has its own entry in the
            // table.
            if (TextUtils.isEmpty(errorCode)) {
                errorCode = "system error";
            }
        }
        String converted = HttpExceptionConvertor.convert(errorCode);
        return TextUtils.isEmpty(converted) ? ERROR_CODE_GLOBAL_STRING : converted;
    }
}
