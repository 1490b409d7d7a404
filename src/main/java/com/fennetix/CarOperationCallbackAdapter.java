/*
 * Forwards a car command's reply data, or its KPPException, to the app's CarOperationCallback. A
 * failure is first logged through the manager's logger under KPPManager.TAG. Both methods run on
 * whichever thread delivers the call, and neither switches threads.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.CarOperationCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Hands the car's reply to a command, or the failure, to the app's callback.
 */
public class CarOperationCallbackAdapter extends PendingCallback.Stub {
    public final KPPManager manager;
    public final CarOperationCallback callback;

    public CarOperationCallbackAdapter(KPPManager manager, CarOperationCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onData(byte[] data) throws RemoteException {
        callback.onOperationSuccess(data);
    }

    @Override
    public void onError(KPPException e) throws RemoteException {
        // Logging comes first, so the failure is recorded even if the app's callback throws.
        manager.logImpl.logErrorMessage(KPPManager.TAG, "Operate car fail", e);
        callback.onOperationFailure(e);
    }
}
