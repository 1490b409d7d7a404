/*
 * Holds only the client callback and relays each update outcome to it: success as
 * onUpdateListSuccess, failure with its KPPException as onUpdateListFailure. It behaves exactly
 * like UpdateDkListCallbackAdapter, so either fits where an UpdateCallback stub is expected.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPUpdateDkListCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Adapter class to map {@link UpdateCallback} to {@link KPPUpdateDkListCallback}.
 *
 */
public class UpdateDkListCallbackRelay extends UpdateCallback.Stub {

    /**
     * Set once in the constructor and never replaced.
     */
    public final KPPUpdateDkListCallback callback;

    public UpdateDkListCallbackRelay(KPPManager kppManager, KPPUpdateDkListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUpdateSuccess() throws RemoteException {
        callback.onUpdateListSuccess();
    }

    @Override
    public void onUpdateFailure(KPPException e) throws RemoteException {
        callback.onUpdateListFailure(e);
    }

}
