/*
 * Relays an AuthCallback outcome to a remote IBleOtaStatusCallback. Success becomes onStart.
 * Failure becomes onError with a KPPException, and any other exception is wrapped under code 255
 * with its message and cause. A RemoteException from the remote side is logged and not propagated.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class RemoteCallbackAdapter implements AuthCallback {
    public final IBleOtaStatusCallback callback;

    public RemoteCallbackAdapter(BindingSession owner, IBleOtaStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception exception) {
        try {
            if (exception instanceof KPPException)
                callback.onError(((KPPException) exception));
            else
                callback.onError(new KPPException(255, exception.getMessage(), exception));
        } catch (RemoteException tee) {
            AppLogger.logErrorWithCause(BindingSession.TAG, "Callback fail", tee);
        }
    }

    @Override
    public void onSuccess() {
        try {
            callback.onStart();
        } catch (RemoteException tee) {
            AppLogger.logErrorWithCause(BindingSession.TAG, "Callback fail", tee);
        }
    }
}
