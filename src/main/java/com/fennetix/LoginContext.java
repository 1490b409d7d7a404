package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;

/**
 * The recovery step after the SDK init of a (re)bound service: logs in again with what the service
 * stored; KppAutoLoginCallback then initialises BLE.
 */
public class LoginContext implements ResultCallback<Void> {
    public final ConnectResultAdapter session;
    public final KppService device;

    public LoginContext(ConnectResultAdapter session, KppService device) {
        this.session = session;
        this.device = device;
    }

    @Override
    public void onSuccess(Void payload) {
        // The session's manager and this service are reused, and the callback gets this context
        // for its next step.
        KPPManager.autoLogin(session.manager, device, new KppAutoLoginCallback(this));
    }

    @Override
    public void onFailure(Exception e) {
        // When the SDK init fails, the error goes straight to the session's callback and no login
        // is tried.
        session.callback.onFailure(e);
    }
}
