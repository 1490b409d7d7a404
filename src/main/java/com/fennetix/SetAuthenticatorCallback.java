/*
 * Relays an authenticator result to a remote IAuthenticateCallback and logs it through the
 * service's logger. A KPPException passes its own code and description; any other exception is
 * sent as code 2004001 with its message. A RemoteException from the callback is swallowed.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;

public class SetAuthenticatorCallback implements AuthCallback {

    public final IAuthenticateCallback callback;
    public final KPPService service;

    public SetAuthenticatorCallback(KPPService service, IAuthenticateCallback callback) {
        this.callback = callback;
        this.service = service;
    }

    @Override
    public void onSuccess() {
        try {
            service.logger.logDebugMessage(KPPService.LOG_TAG, "SetAuthenticator success");
            callback.onSuccess();
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onFailure(Exception e) {
        try {
            if (e instanceof KPPException) {
                callback.onFailure(((KPPException) e).getCode(), ((KPPException) e).getDescription());
            } else {
                callback.onFailure(2004001, e.getMessage());
            }
            // The error is logged after the callback, so the log line is skipped if the remote
            // call throws.
            service.logger.logErrorMessage(KPPService.LOG_TAG, "SetAuthenticator failed: " + e.getMessage());
        } catch (RemoteException ignored) {
        }
    }

}
