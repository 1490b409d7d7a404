/*
 * Relays the result of setting an authenticator to the owning DkdInitHolder's init callback, so
 * authenticator setup decides whether DKD init succeeds or fails.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.AuthenticateCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class DkdAuthenticateCallback extends AuthenticateCallback {

    public final DkdInitHolder owner;

    public DkdAuthenticateCallback(DkdInitHolder owner) {
        this.owner = owner;
    }

    /**
     * Logs the error description under the KPP manager tag, then passes the same exception on as
     * an init failure.
     */
    @Override
    public void onFailure(KPPException error) {
        AppLogger.logError(
                KPPManager.TAG,
                StringHelper.newStringBuilder("Set authenticator failed: ").append(
                        error.getDescription()).toString()
        );
        owner.initCallback.onDKDInitFailure(error);
    }

    @Override
    public void onSuccess() {
        owner.initCallback.onDKDInitSuccess();
    }
}
