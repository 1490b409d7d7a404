/*
 * Binder stub for IDkRevokeReqCallback that forwards revoke outcomes to a client
 * DkRevokeReqCallback: a revoke success with its string arrives as onSignSuccess, and a revoke
 * failure with its KPPException arrives as onSignFailure.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.DkRevokeReqCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class DkRevokeReqCallbackAdapter extends IDkRevokeReqCallback.DkRevokeReqCallbackStub {

    public final DkRevokeReqCallback callback;

    public DkRevokeReqCallbackAdapter(KPPManager kppManager, DkRevokeReqCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRevokeSuccess(String s) throws RemoteException {
        // The string is passed on as received, without checks.
        callback.onSignSuccess(s);
    }

    @Override
    public void onRevokeFailure(KPPException e) throws RemoteException {
        callback.onSignFailure(e);
    }

}
