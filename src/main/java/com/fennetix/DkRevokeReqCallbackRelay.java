/*
 * Turns the binder's revoke results into the app's sign callbacks. A revoke success becomes
 * onSignSuccess with the same string, and a revoke failure becomes onSignFailure.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.DkRevokeReqCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Relays both signing outcomes, unchanged, to the app-facing revoke callback that was given at
 * construction.
 */
public class DkRevokeReqCallbackRelay extends IDkRevokeReqCallback.DkRevokeReqCallbackStub {

  /**
   * Must be non-null, because neither method checks it.
   */
  public final DkRevokeReqCallback callback;

  public DkRevokeReqCallbackRelay(KPPManager ownerController, DkRevokeReqCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onRevokeSuccess(String data) throws RemoteException {
    // The data string is neither read nor checked here.
    callback.onSignSuccess(data);
  }

  @Override
  public void onRevokeFailure(KPPException error) throws RemoteException {
    callback.onSignFailure(error);
  }
}
