/*
 * Binder callback that logs the outcome of a BLE init and maps it onto a ResultCallback. Success
 * calls onSuccess with null. Failure wraps the code and message into a KPPException.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.XiaomiWakeUpService;

/**
 * Binder callback of a BLE init started by the Xiaomi wake-up service; maps the result onto the
 * given ResultCallback.
 */
public class XiaomiInitBleCallback extends InitBleCallback.Stub {
    public final ResultCallback callback;

    public XiaomiInitBleCallback(XiaomiWakeUpService service, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInitSuccess() throws RemoteException {
        AppLogger.logDebug("XiaomiWakeUpService", "Auto init ble success");
        // There is no result value for init, so null is passed.
        callback.onSuccess(null);
    }

    @Override
    public void onInitFailure(int code, String message) throws RemoteException {
        AppLogger.logError("XiaomiWakeUpService", "Auto init ble failed: " + message);
        // The numeric code and the message are carried into the exception unchanged.
        callback.onFailure(new KPPException(code, message));
    }
}
