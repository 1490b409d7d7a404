/*
 * Passes the local pairing result to the binder-side IGenericCallback. A RemoteException from a
 * receiver that is gone is ignored, and the result is then lost.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Outcome of pairing the phone with the connected vehicle, for the app.
 */
public class BindDeviceCallback implements AuthCallback {
    public final KppRemoteBinder binder;
    public final IGenericCallback callback;

    public BindDeviceCallback(KppRemoteBinder binder, IGenericCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        try {
            callback.onSuccess();
        } catch (android.os.RemoteException ignored) {
        }
    }

    @Override
    public void onFailure(Exception exception) {
        try {
            // A KPPException keeps its own code and text. Any other exception is replaced by a
            // generic pairing failure, so, for example, an IOException's message does not reach
            // the app.
            callback.onFailure(exception instanceof KPPException ? (KPPException) exception : new KPPException(10004004, "Pairing fail"));
        } catch (android.os.RemoteException ignored) {
        }
    }
}
