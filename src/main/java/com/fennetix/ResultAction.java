/*
 * A deferred action that delivers its result of type R through the given callback and may throw.
 */
package com.fennetix;

public interface ResultAction<R> {
    void execute(ResultCallback<R> callback) throws Exception;
}
