package com.fennetix;

/**
 * The failure step of a promise chain under the name that mapping steps use.
 */
public interface FailureMapper<R> extends FailureHandler<R> {
}
