package com.fennetix;

/**
 * Success step of a promise chain: maps the value of one link to the value (or, for compose
 * steps, the promise) of the next.
 */
public interface SuccessHandler<T, R> {
    /**
     * Declared to throw any exception, so steps need not catch checked ones.
     */
    R onSuccess(T value) throws Exception;
}
