package com.quarero.app.common.network.func;

import com.google.gson.JsonParseException;
import com.quarero.app.common.network.exception.CommonException;

import org.json.JSONException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import retrofit2.HttpException;

/**
 * Turns any error of a request into a CommonException with a code and a message to show; a
 * CommonException (or ApiException) passes unchanged. HTTP 403 keeps the code "403" (login no
 * longer valid), so that the screen can offer to log in again.
 */
public class ExceptionFunc<T> implements Function<Throwable, ObservableSource<T>> {

    @Override
    public ObservableSource<T> apply(Throwable e) {
        return Observable.error(convert(e));
    }

    public static CommonException convert(Throwable e) {
        // An error that is already converted, ApiException included, keeps its code and message.
        if (e instanceof CommonException) {
            return (CommonException) e;
        }
        CommonException result;
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            // The code is the status as text, so 500 gives "500"; only 403 gets the log-in-again
            // message.
            result = new CommonException(String.valueOf(code), code == 403 ? "登录信息已失效，请重新登录" : "服务器异常(" + code + ")，请稍后再试");
        } else if (e instanceof SocketTimeoutException) {
            result = new CommonException("1001", "网络请求超时，请稍后再试");
        } else if (e instanceof UnknownHostException || e instanceof IOException) {
            result = new CommonException("1000", "网络连接失败，请检查网络设置");
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            result = new CommonException("1002", "数据解析错误");
        } else {
            result = new CommonException("5", "请求失败，请稍后再试");
        }
        // The original error stays as the cause; RetryWhenNetworkException reads it to spot I/O
        // failures.
        result.initCause(e);
        return result;
    }
}
