/*
 * Failure step that turns any exception into a Promise built with Promise.fromError; the NfcReader
 * argument is ignored.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

public class PromiseFailureHandler implements FailureHandler {
    public PromiseFailureHandler(NfcReader defaultNfcProvider) {
    }

    @Override
    public Object onFailure(Exception exception) throws Exception {
        return Promise.fromError(exception);
    }
}
