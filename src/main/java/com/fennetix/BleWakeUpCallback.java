/*
 * Binder callback stub that passes the result of automatic BLE initialisation to a ResultCallback.
 * Success is reported as null, and failure as a KPPException that carries the remote error code
 * and message. Both outcomes are logged under the BleWakeUpService tag.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.BleWakeUpService;

public class BleWakeUpCallback extends InitBleCallback.Stub {
    public final ResultCallback callback;

    /**
     * The service argument is not kept; only the result callback is stored.
     */
    public BleWakeUpCallback(BleWakeUpService bleWakeUpService, ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onInitSuccess() throws RemoteException {
        AppLogger.logDebug("BleWakeUpService", "Auto init ble success");
        this.callback.onSuccess(null);
    }

    @Override
    public void onInitFailure(int errorCode, String message) throws RemoteException {
        AppLogger.logError("BleWakeUpService", "Auto init ble failed" + message);
        this.callback.onFailure(new KPPException(errorCode, message));
    }
}
