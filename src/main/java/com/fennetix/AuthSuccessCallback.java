/*
 * Ignores the boolean it receives, copies the owner's pendingValue into the owner's holder, and
 * then reports success to the wrapped callback with null data.
 */
package com.fennetix;

import com.fennetix.uauth.BooleanCallback;

public class AuthSuccessCallback implements BooleanCallback {
    public final AuthFlow owner;
    public final ResultCallback callback;

    public AuthSuccessCallback(AuthFlow owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onBooleanResult(Boolean exists) {
        this.owner.holder.value = this.owner.pendingValue;
        this.callback.onSuccess(null);
    }
}
