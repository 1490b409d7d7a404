/*
 * Passes each Boolean from an IAuthenticatorCallback<Boolean> unchanged, null included, to an
 * app-facing BooleanCallback.
 */
package com.fennetix.uauth;

import com.fennetix.uauth.authenticator.IAuthenticatorCallback;

public class BooleanResultAdapter implements IAuthenticatorCallback<Boolean> {

  public final BooleanCallback callback;

  public BooleanResultAdapter(LocalUAuthApiImpl localUAuthApi, final BooleanCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onResult(final Boolean aBoolean) {
    this.callback.onBooleanResult(aBoolean);
  }
}
