/*
 * Generic success/failure callback carrying a typed result or the Throwable that ended the call.
 */
package com.quarero.newRetail.mananger;

public interface BaseResponseCallback<T> {
    void onSuccess(T t);
    void onFailure(Throwable e);
}
