/*
 * Continues login once the auto-login step finishes. On success it starts BLE initialisation for
 * the owner's device and chains a login callback back to this object. On failure it logs the error
 * and forwards it to the session's callback.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;

public class KppAutoLoginCallback implements ResultCallback {
    public final LoginContext owner;

    public KppAutoLoginCallback(LoginContext owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        AppLogger.logError(KPPManager.TAG, "Auto login failed: " + e);
        ResultCallback callback = owner.session.callback;
        // The session callback is optional, so without one the failure is only logged.
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    @Override
    public void onSuccess(Object o) {
        KPPManager.initBle(owner.session.manager, owner.device, new KppLoginCallback(this));
    }
}
