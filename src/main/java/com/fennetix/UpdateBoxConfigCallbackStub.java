/*
 * Forwards the outcome of a remote call to a local GenericCallback. A failure's KPPException goes
 * on unchanged to onFailure, and a success becomes a plain onSuccess with no value.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.GenericCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Binder-side adapter that forwards remote success and failure to a local GenericCallback. The
 * KPPManager argument is accepted but not kept.
 */
public class UpdateBoxConfigCallbackStub extends IGenericCallback.Stub {

    public final GenericCallback callback;

    public UpdateBoxConfigCallbackStub(KPPManager kppManager, GenericCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(KPPException exception) throws RemoteException {
        // A null callback is allowed; the event is then dropped silently.
        if (callback != null) {
            callback.onFailure(exception);
        }
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The same null rule as onFailure applies, so a missing callback drops the success.
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
