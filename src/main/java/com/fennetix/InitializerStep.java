/*
 * Adapts an AuthCallback to a ResultCallback. Success becomes onSuccess with a null result, and a
 * failure's exception is passed on unchanged.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.service.KPPService;

public class InitializerStep implements AuthCallback {
    public final ResultCallback callback;

    public InitializerStep(KPPService kPPService, ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onFailure(Exception exc) {
        this.callback.onFailure(exc);
    }

    @Override
    public void onSuccess() {
        this.callback.onSuccess(null);
    }
}
