/*
 * Binder callback for a BLE init the app asked for: each outcome is logged through the manager's
 * logger, then passed to the app's KPPBleInitCallback, with the failure code and description
 * wrapped in a KPPException.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPBleInitCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Reports the BLE init that the app asked for to its callback.
 */
public class BleInitCallbackAdapter extends InitBleCallback.Stub {
    public final KPPManager manager;
    public final KPPBleInitCallback callback;

    public BleInitCallbackAdapter(KPPManager manager, KPPBleInitCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onInitSuccess() throws RemoteException {
        manager.logImpl.logInfoMessage(KPPManager.TAG, "on init ble success");
        callback.BleInitSuccess();
    }

    @Override
    public void onInitFailure(int code, String description) throws RemoteException {
        // The same exception object is logged and handed to the app, so both see one code and
        // message.
        KPPException e = new KPPException(code, description);
        manager.logImpl.logErrorMessage(KPPManager.TAG, "on init ble fail", e);
        callback.BleInitFailure(e);
    }
}
