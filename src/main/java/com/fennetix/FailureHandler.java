package com.fennetix;

/**
 * Failure step of a promise chain: returns a value to recover, or throws to pass the failure on.
 */
public interface FailureHandler<R> {
    /**
     * Any returned value, null included, counts as recovery; only a throw keeps the chain failing.
     */
    R onFailure(Exception exception) throws Exception;
}
