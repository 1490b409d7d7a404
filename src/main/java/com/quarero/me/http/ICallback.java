/*
 * Receives a request result, or an error code with a message.
 */
package com.quarero.me.http;

public interface ICallback<T> {
    void onSuccess(T t);
    void onError(int code,String msg);
}
