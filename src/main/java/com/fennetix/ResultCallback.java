/*
 * Callback for an asynchronous result, receiving the typed payload on success or the exception on
 * failure.
 */
package com.fennetix;

public interface ResultCallback<T> {
    void onFailure(Exception e);
    void onSuccess(T payload);
}
