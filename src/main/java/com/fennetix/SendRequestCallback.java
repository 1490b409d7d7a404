/*
 * Init callback that turns the SDK's renewed init into a Promise<Void>: success resolves it with
 * null, failure rejects it with the KPPException, so later steps can chain on the promise.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.promise.Promise;

/**
 * Outcome of initialising the SDK again before pre-instructions are sent.
 */
public class SendRequestCallback extends InitCallback.Stub {
    public final InstructionManager manager;
    public final Promise<Void> promise;

    public SendRequestCallback(InstructionManager manager, Promise<Void> promise) {
        this.manager = manager;
        this.promise = promise;
    }

    @Override
    public void onInitSuccess() {
        promise.resolve(null);
    }

    @Override
    public void onInitFailure(KPPException exception) {
        promise.reject(exception);
    }

    /**
     * The root CA request is ignored and the callback passed in is never called.
     */
    @Override
    public void onRootCA(DkdCallback callback) {
    }
}
