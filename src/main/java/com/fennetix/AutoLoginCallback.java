/*
 * Bridges the remote service's auto login result to a ResultCallback, logging each outcome under
 * the BleWakeUpService tag first.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.BleWakeUpService;

/**
 * Forwards the auto login result of the remote service to a result callback.
 */
public class AutoLoginCallback extends ILoginSdkCallback.AutoLoginStub {
    public final ResultCallback callback;

    public AutoLoginCallback(BleWakeUpService service, ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Success carries no payload, so the result callback always receives null.
     */
    @Override
    public void onSuccess() throws RemoteException {
        AppLogger.logDebug("BleWakeUpService", "Auto login success");
        callback.onSuccess(null);
    }

    /**
     * The raw code and message are wrapped in a KPPException so the result callback sees a single
     * error type.
     */
    @Override
    public void onFailure(int code, String message) throws RemoteException {
        AppLogger.logError("BleWakeUpService", "Auto login failed: " + message);
        callback.onFailure(new KPPException(code, message));
    }
}
