/*
 * Binder callback for an automatic BLE init: the outcome is logged through AppLogger and turned
 * into a ResultCallback result, null on success and a KPPException carrying code and description
 * on failure.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Reports an automatic BLE init to the recovery step waiting for it.
 */
public class BleInitResultAdapter extends InitBleCallback.Stub {
    public final KPPManager manager;
    public final ResultCallback callback;

    public BleInitResultAdapter(KPPManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onInitSuccess() throws RemoteException {
        AppLogger.logDebug(KPPManager.TAG, "Auto init ble success");
        // Success carries no value, so null is passed.
        callback.onSuccess(null);
    }

    @Override
    public void onInitFailure(int code, String description) throws RemoteException {
        AppLogger.logError(KPPManager.TAG, "Auto init ble failed: " + description);
        callback.onFailure(new KPPException(code, description));
    }
}
