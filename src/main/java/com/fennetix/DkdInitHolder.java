/*
 * Login callback in the DKD init chain. On login success it calls the manager's setAuthenticator
 * with the stored context and auth type and hands itself to DkdAuthenticateCallback for the next
 * step. On login failure the init callback gets the login's exception.
 */
package com.fennetix;

import android.content.Context;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPDkdInitCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.LoginSdkCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Second step of the DK/DKD start: once logged in, sets the authenticator of the given type;
 * DkdAuthenticateCallback reports the end.
 */
public class DkdInitHolder extends LoginSdkCallback {
    public final KPPManager manager;
    public final Context context;
    public final int authType;
    public final KPPDkdInitCallback initCallback;

    public DkdInitHolder(KPPManager manager, Context context, int authType, KPPDkdInitCallback initCallback) {
        this.manager = manager;
        this.context = context;
        this.authType = authType;
        this.initCallback = initCallback;
    }

    @Override
    public void onSuccess() {
        // This holder is passed on, so the next step can reach its public fields, initCallback
        // among them.
        manager.setAuthenticator(context, authType, false, new DkdAuthenticateCallback(this));
    }

    @Override
    public void onFailure(KPPException e) {
        // The login exception is forwarded unchanged, and setAuthenticator is not tried.
        initCallback.onDKDInitFailure(e);
    }
}
