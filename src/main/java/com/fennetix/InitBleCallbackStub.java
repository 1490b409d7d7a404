/*
 * Binder stub that receives BLE init results, logs each one through the owning binder's service
 * logger, then forwards it unchanged to the wrapped InitBleCallback.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;

public class InitBleCallbackStub extends InitBleCallback.Stub {
    public final KppRemoteBinder owner;
    public final InitBleCallback callback;

    public InitBleCallbackStub(KppRemoteBinder owner, InitBleCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onInitSuccess() throws RemoteException {
        this.owner.service.logger.logInfoMessage(KPPService.LOG_TAG, "Init ble success");
        this.callback.onInitSuccess();
    }

    @Override
    public void onInitFailure(int code, String description) throws RemoteException {
        // The code and description are wrapped in a KPPException only so the logger records them;
        // the callback still gets the raw values.
        this.owner.service.logger.logErrorMessage(KPPService.LOG_TAG, "Init ble fail", new KPPException(code, description));
        this.callback.onInitFailure(code, description);
    }
}
