/*
 * Forwards continue-operation results to a remote IContinueOperationCallback: success becomes
 * onContinue and failure becomes onError. A null remote callback makes both calls no-ops.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.callback.ContinueOperationCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * 将操作结果转发给远程回调
 */
public class OperationCallbackAdapter extends ContinueOperationCallback {
    public final IContinueOperationCallback callback;

    public OperationCallbackAdapter(KppRemoteBinder remoteBinder, IContinueOperationCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onOperationFailure(KPPException error) {
        if (callback != null) {
            // A RemoteException, such as when the remote process is gone, is printed and
            // swallowed, so the operation never sees it.
            try {
                callback.onError(error);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOperationSuccess() {
        if (callback != null) {
            try {
                callback.onContinue();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
