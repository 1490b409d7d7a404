/*
 * Raw-typed adapter for initialization results: it casts each payload to Boolean and forwards it,
 * so null passes through while a non-Boolean payload throws ClassCastException.
 */
package com.fennetix.uauth;

import com.fennetix.uauth.authenticator.IAuthenticatorCallback;

public class InitResultAdapter implements IAuthenticatorCallback {

    public final BooleanCallback callback;

    public InitResultAdapter(LocalUAuthApiImpl localUAuthApi, final BooleanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object data) {
        Boolean result = (Boolean) data;
        this.callback.onBooleanResult(result);
    }
}
