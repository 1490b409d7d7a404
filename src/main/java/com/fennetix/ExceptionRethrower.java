/*
 * FailureHandler that recovers from nothing: onFailure rethrows the exception it receives
 * unchanged.
 */
package com.fennetix;

public class ExceptionRethrower implements FailureHandler {
    @Override
    public Object onFailure(Exception exception) throws Exception {
        throw exception;
    }
}
