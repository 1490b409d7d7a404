/*
 * Receives authenticator results on the binder side and passes them to the app's
 * AuthenticateCallback, which must be non-null because neither method checks it.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.callback.AuthenticateCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Adapts the binder's (code, message) failure into a KPPException for the app-level callback.
 */
public class AuthenticateCallbackAdapter extends IAuthenticateCallback.AuthenticateStub {

    public final AuthenticateCallback callback;

    public AuthenticateCallbackAdapter(AuthenticateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String description) throws RemoteException {
        // A new exception is built for each failure, with the code and description carried over
        // unchanged.
        this.callback.onFailure(new KPPException(code, description));
    }

    @Override
    public void onSuccess() throws RemoteException {
        this.callback.onSuccess();
    }
}
