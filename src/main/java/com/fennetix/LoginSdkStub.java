/*
 * Relays a login-SDK result from the binder into LoginSdkCallback, logging each outcome through
 * the manager's logImpl first.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.LoginSdkCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class LoginSdkStub extends ILoginSdkCallback.AutoLoginStub {

    public final KPPManager manager;
    public final LoginSdkCallback callback;

    public LoginSdkStub(KPPManager manager, LoginSdkCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorCode, String message) throws RemoteException {
        // Two KPPException objects are built from the same code and message: one is attached to
        // the log entry, and the other goes to the callback.
        this.manager.logImpl.logErrorMessage(KPPManager.TAG, "on login sdk fail", new KPPException(errorCode, message));
        this.callback.onFailure(new KPPException(errorCode, message));
    }

    @Override
    public void onSuccess() throws RemoteException {
        this.manager.logImpl.logInfoMessage(KPPManager.TAG, "on login sdk success");
        this.callback.onSuccess();
    }
}
