/*
 * Starts SDK initialisation as a promise: accept wraps a NativeInitializer for this service in a
 * PromiseExecutor and a Promise, and registers the given callback as the promise's listener.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.service.KPPService;
import com.fennetix.promise.Promise;

public class InitActionRunner implements ResultAcceptor {
    public final KPPService service;

    public InitActionRunner(KPPService service) {
        this.service = service;
    }

    @Override
    public void accept(AuthCallback callback) {
        NativeInitializer step = new NativeInitializer(this);
        PromiseExecutor runner = new PromiseExecutor(step);
        Promise p = new Promise(runner);
        p.addListener(callback);
    }
}
