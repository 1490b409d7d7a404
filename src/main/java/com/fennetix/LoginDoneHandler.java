/*
 * Completes a pending login. The outcome goes to the login's callback when one is set, and then
 * KPPService.finishLogin is called with the same params on both paths. A RemoteException from the
 * callback is printed and swallowed, so finishLogin still runs when the caller's process is gone.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;

public class LoginDoneHandler implements AuthCallback {
    public final KPPService.LoginParams pending;
    public final KPPService service;

    public LoginDoneHandler(KPPService kPPService, KPPService.LoginParams loginParams) {
        this.service = kPPService;
        this.pending = loginParams;
    }

    @Override
    public void onFailure(Exception exc) {
        this.service.logger.logErrorMessage(KPPService.LOG_TAG, "Login fail", exc);
        try {
            // A KPPException keeps its own code and description. Any other exception is reported
            // as code 2004001 with its message, which may be null.
            if (exc instanceof KPPException) {
                if (this.pending.callback != null) {
                    this.pending.callback.onFailure(((KPPException) exc).getCode(), ((KPPException) exc).getDescription());
                }
            } else if (this.pending.callback != null) {
                this.pending.callback.onFailure(2004001, exc.getMessage());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        KPPService.finishLogin(this.service, this.pending);
    }

    @Override
    public void onSuccess() {
        this.service.logger.logDebugMessage(KPPService.LOG_TAG, "Login success");
        try {
            if (this.pending.callback != null) {
                this.pending.callback.onSuccess();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        KPPService.finishLogin(this.service, this.pending);
    }
}
