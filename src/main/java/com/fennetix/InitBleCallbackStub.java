package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;

/**
 * Logs the outcome of BLE init, then forwards it to the wrapped remote callback.
 */
public class InitBleCallbackStub extends ProgressCallback.Stub {
    public final KppRemoteBinder owner;
    public final ProgressCallback callback;

    public InitBleCallbackStub(KppRemoteBinder owner, ProgressCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess() throws RemoteException {
        this.owner.service.logger.logInfoMessage(KPPService.LOG_TAG, "Init ble success");
        this.callback.onSuccess();
    }

    @Override
    public void onFailure(int code, String description) throws RemoteException {
        // Wraps the code and description in a KPPException only so the log gets a stack trace.
        this.owner.service.logger.logErrorMessage(KPPService.LOG_TAG, "Init ble fail", new KPPException(code, description));
        this.callback.onFailure(code, description);
    }
}
