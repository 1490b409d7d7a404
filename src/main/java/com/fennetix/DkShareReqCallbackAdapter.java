/*
 * Receives share signing results through the ShareCallback Binder stub and passes each straight to
 * the wrapped DkShareReqCallback: signSuccess goes to onSignSuccess with the data string,
 * signFailure to onSignFailure with the error.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.DkShareReqCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class DkShareReqCallbackAdapter extends ShareCallback.ShareCallbackStub {

  public final DkShareReqCallback callback;

  public DkShareReqCallbackAdapter(KPPManager ownerController,
      DkShareReqCallback callback) {
    this.callback = callback;
  }

  @Override
  public void signSuccess(String data) throws RemoteException {
    callback.onSignSuccess(data);
  }

  @Override
  public void signFailure(KPPException error) throws RemoteException {
    callback.onSignFailure(error);
  }
}
