package com.fennetix;

/**
 * The success step of a promise chain under the name that mapping steps use.
 */
public interface ResponseMapper<T, R> extends SuccessHandler<T, R> {
}
