/*
 * Passes every failure on unchanged by throwing the same exception again.
 */
package com.fennetix;

public class RethrowFailureHandler implements FailureHandler {
    public RethrowFailureHandler() {
    }

    @Override
    public Object onFailure(Exception e) throws Exception {
        throw e;
    }
}
