/*
 * Binder stub that relays a remote continue-operation result to the app's
 * ContinueOperationCallback. onContinue logs and calls onOperationSuccess; onError logs the error
 * code and passes the same exception to onOperationFailure.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.ContinueOperationCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class ContinueOperationRemote extends IContinueOperationCallback.Stub {
    public final KPPManager manager;
    public final ContinueOperationCallback callback;

    public ContinueOperationRemote(KPPManager manager, ContinueOperationCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(KPPException exception) throws RemoteException {
        this.manager.logImpl.logErrorMessage(KPPManager.TAG, "Continue operate failure" + exception.getCode());
        this.callback.onOperationFailure(exception);
    }

    @Override
    public void onContinue() throws RemoteException {
        this.manager.logImpl.logDebugMessage(KPPManager.TAG, "Continue operate success");
        this.callback.onOperationSuccess();
    }
}
