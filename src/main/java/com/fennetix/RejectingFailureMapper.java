/*
 * Works as a FailureMapper; the SecureSessionManager argument is not kept, and the returned
 * promise's task holds both this mapper and the error.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

/**
 * Turns a failure into a promise that rejects with the same error.
 */
public class RejectingFailureMapper implements FailureMapper {

    public RejectingFailureMapper(SecureSessionManager secureSessionManager) {
        // empty
    }

    @Override
    public Object onFailure(Exception error) throws Exception {
        // The failure is carried on into the promise chain.
        Promise<Void> promise = new Promise<>(new FailedResultTask(this, error));
        return promise;
    }

}
