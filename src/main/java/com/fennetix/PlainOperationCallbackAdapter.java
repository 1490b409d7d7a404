/*
 * Forwards the SDK's continue-operation outcome to a remote IContinueOperationCallback: a failure
 * becomes onError with the same KPPException, and a success becomes onContinue.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.callback.ContinueOperationCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Adapts an SDK operation callback to a remote listener; the service argument is not kept.
 */
public class PlainOperationCallbackAdapter extends ContinueOperationCallback {
    public final IContinueOperationCallback listener;

    public PlainOperationCallbackAdapter(KppRemoteBinder service
            , IContinueOperationCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onOperationFailure(KPPException e) {
        // A RemoteException from the listener is only printed, so the caller never learns the
        // notice was lost.
        try {
            this.listener.onError(e);
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onOperationSuccess() {
        try {
            // Success carries no payload; as on the failure path, a RemoteException here is
            // printed and dropped.
            this.listener.onContinue();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
