/*
 * Receives the result of an SDK init started by the wake-up service. On success it logs, reports a
 * null value to the result callback, then sends the `RECOVER_SDK` broadcast through the service.
 * On failure it logs the exception and passes it on unchanged.
 */
package com.fennetix;

import android.content.Intent;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.XiaomiWakeUpService;

public class InitSdkCallback extends InitCallback.Stub {
    public final XiaomiWakeUpService service;
    public final ResultCallback callback;

    public InitSdkCallback(XiaomiWakeUpService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    /**
     * The request is refused with code -1 at once rather than being left pending, so the caller
     * gets an answer without a root CA.
     */
    @Override
    public void onRootCA(DkdCallback dkdCallback) throws RemoteException {
        // Init from background, can't get rootCA
        dkdCallback.onGetRootCAFailure(-1, "Init from background, can't get root CA");
    }

    @Override
    public void onInitSuccess() throws RemoteException {
        AppLogger.logDebug("XiaomiWakeUpService", "Auto init sdk success");
        callback.onSuccess(null);

        AppLogger.logInfo("XiaomiWakeUpService", "sendBroadcast action: com.fennetix.kppsdk.action.RECOVER_SDK");
        // The broadcast goes out only after `callback.onSuccess`, so the callback learns of
        // success before any broadcast receiver does.
        Intent myIntent = new Intent();
        myIntent.setAction("com.fennetix.kppsdk.action.RECOVER_SDK");
        service.sendBroadcast(myIntent);
    }

    @Override
    public void onInitFailure(KPPException e) throws RemoteException {
        AppLogger.logErrorWithCause("XiaomiWakeUpService", "Auto init sdk failed", e);
        callback.onFailure(e);
    }
}
