/*
 * Hands a failure to a shared BlockingResult so a thread blocked in getValue sees it, then
 * rethrows the same exception to the caller.
 */
package com.fennetix;

public class FutureCallbackAdapter implements FailureHandler {
    public final BlockingResult result;

    public FutureCallbackAdapter(SecureSessionManager owner, BlockingResult result) {
        this.result = result;
    }

    @Override
    public Object onFailure(Exception exception) throws Exception {
        result.setException(exception);
        throw exception;
    }
}
