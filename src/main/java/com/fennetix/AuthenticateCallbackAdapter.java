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
    public void onFailure(int i, String str) throws RemoteException {
        this.callback.onFailure(new KPPException(i, str));
    }

    @Override
    public void onSuccess() throws RemoteException {
        this.callback.onSuccess();
    }
}
