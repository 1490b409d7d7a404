/*
 * Both outcomes take the same path. The service logger records the result, params.callback hears
 * it if it is not null, and service.onInitSdkDone(params) runs last with the same params.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;

/**
 * End of one queued SDK initialisation: the app hears the outcome and the next queued step starts.
 */
public class InitFinishHandler implements AuthCallback {
    public final KPPService service;
    public final KPPService.InitSdkParams params;

    public InitFinishHandler(KPPService service, KPPService.InitSdkParams params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public void onSuccess() {
        service.logger.logInfoMessage(KPPService.LOG_TAG, "Init sdk success");
        // Only a RemoteException from the app's callback is swallowed, so a client process that
        // has gone away does not keep onInitSdkDone from running.
        try {
            if (params.callback != null) {
                params.callback.onInitSuccess();
            }
        } catch (android.os.RemoteException ignored) {
        }
        service.onInitSdkDone(params);
    }

    @Override
    public void onFailure(Exception exception) {
        service.logger.logErrorMessage(KPPService.LOG_TAG, "Init sdk fail", exception);
        try {
            if (params.callback != null) {
                // Any other exception is wrapped with code 1001001 and kept as the cause; a null
                // message becomes the text "null" through String.valueOf.
                params.callback.onInitFailure(exception instanceof KPPException ? (KPPException) exception
                        : new KPPException(1001001, String.valueOf(exception.getMessage()), exception));
            }
        } catch (android.os.RemoteException ignored) {
        }
        service.onInitSdkDone(params);
    }
}
